// Stand-in for Minecraft 1.21.1 (not served here): the stream codecs for bytes, VarInts and maps.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.util.Map;
import java.util.function.IntFunction;

/**
 * Only these codecs are here; Minecraft's class also holds many more, such as strings, booleans
 * and collections.
 */
public final class ByteBufCodecs {

    public static final StreamCodec<ByteBuf, Byte> BYTE = new StreamCodec<>() {
        @Override
        public Byte decode(ByteBuf buffer) {
            return buffer.readByte();
        }

        @Override
        public void encode(ByteBuf buffer, Byte value) {
            buffer.writeByte(value);
        }
    };

    /** Seven bits a byte, low bits first; the top bit says another byte follows. */
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override
        public Integer decode(ByteBuf buffer) {
            int value = 0;
            for (int shift = 0; ; shift += 7) {
                if (shift >= 35) {
                    throw new IllegalArgumentException("VarInt too big");
                }
                byte next = buffer.readByte();
                value |= (next & 0x7F) << shift;
                if ((next & 0x80) == 0) {
                    return value;
                }
            }
        }

        @Override
        public void encode(ByteBuf buffer, Integer value) {
            int left = value;
            while ((left & ~0x7F) != 0) {
                buffer.writeByte((left & 0x7F) | 0x80);
                left >>>= 7;
            }
            buffer.writeByte(left);
        }
    };

    /** A VarInt count, then each key and value. */
    public static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(
            IntFunction<? extends M> factory, StreamCodec<? super B, K> keys, StreamCodec<? super B, V> values) {
        return new StreamCodec<>() {
            @Override
            public M decode(B buffer) {
                int count = VAR_INT.decode(buffer);
                M map = factory.apply(count);
                for (int i = 0; i < count; i++) {
                    map.put(keys.decode(buffer), values.decode(buffer));
                }
                return map;
            }

            @Override
            public void encode(B buffer, M map) {
                VAR_INT.encode(buffer, map.size());
                map.forEach((key, value) -> {
                    keys.encode(buffer, key);
                    values.encode(buffer, value);
                });
            }
        };
    }

    private ByteBufCodecs() {
    }
}
