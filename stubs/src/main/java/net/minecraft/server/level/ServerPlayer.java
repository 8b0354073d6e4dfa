// Stand-in for Minecraft 1.21.1 (not served here): the player as the server sees it.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {

    public ServerPlayer(ServerLevel level, UUID uuid) {
        super(BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.parse("player")).orElseThrow(), level, uuid);
    }
}
