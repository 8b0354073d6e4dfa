// Stand-in for rpg_dialogue (not served here): data kept on each player.
package net.jalvoto.rpgdialogue.platform.services;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public interface IAttachmentHelper {

    /**
     * Data kept on each player and saved with them through {@code codec}; a player with nothing stored reads
     * {@code empty}. {@code copyOnDeath} keeps it through respawning, which this one world never does.
     */
    <T> Attached<T> persistent(ResourceLocation id, Codec<T> codec, Supplier<T> empty, boolean copyOnDeath);

    interface Attached<T> {
        T get(ServerPlayer player);

        void set(ServerPlayer player, T value);
    }
}
