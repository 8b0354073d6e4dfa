/*
 * Carries errand marks from server to client as a map from entity id to ErrandState. CODEC writes
 * the map's size, then each id as a var-int paired with a one-byte state, and reads the entries
 * back into a HashMap.
 */
package net.jalvoto.rpgerrands.network;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.jalvoto.rpgerrands.RpgErrands;
import net.jalvoto.rpgerrands.errand.ErrandState;

/**
 * S→C: errand marks, as entity id → state. Only identity and state travel.
 */
public record ErrandMarksPayload(Map<Integer, ErrandState> marks) implements CustomPacketPayload {

    public static final Type<ErrandMarksPayload> ID =
            new Type<>(RpgErrands.id("errand_marks"));

    /**
     * A state travels as its ordinal in one byte, and decoding indexes values() with that byte, so
     * both sides need the same enum order. A byte with no matching ordinal throws on read.
     */
    private static final StreamCodec<ByteBuf, ErrandState> STATE =
            ByteBufCodecs.BYTE.map(b -> ErrandState.values()[b], s -> (byte) s.ordinal());

    /**
     * Example: {42 → ordinal 1} encodes as var-int 1 (size), var-int 42, byte 1.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ErrandMarksPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.map(HashMap::new, ByteBufCodecs.VAR_INT, STATE),
                    ErrandMarksPayload::marks,
                    ErrandMarksPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
