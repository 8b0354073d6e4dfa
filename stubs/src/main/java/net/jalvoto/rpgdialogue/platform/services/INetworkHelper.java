// Stand-in for rpg_dialogue (not served here): sends payloads.
package net.jalvoto.rpgdialogue.platform.services;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public interface INetworkHelper {
    void sendTo(ServerPlayer player, CustomPacketPayload payload);
}
