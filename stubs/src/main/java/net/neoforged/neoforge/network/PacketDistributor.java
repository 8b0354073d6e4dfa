// Stand-in for NeoForge 21.1 (not served here): sends a payload to a player: encoded with its registered codec,
// one line printed, then decoded and handed to the client's handler, as both sides run in this one process.
package net.neoforged.neoforge.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        send(player, payload, PayloadRegistrar.TO_CLIENT.get(payload.type().id()));
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void send(ServerPlayer player, CustomPacketPayload payload,
                                                             PayloadRegistrar.Registered<T> registered) {
        if (registered == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " was never registered");
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registered.codec().encode(buffer, (T) payload);
        System.out.println("[network] sent " + payload.type().id() + " (" + buffer.readableBytes() + " bytes) to " + player);
        T received = registered.codec().decode(buffer);
        registered.handler().handle(received, () -> player);
    }

    private PacketDistributor() {
    }
}
