// Stand-in for Minecraft 1.21.1 (not served here): UUIDs written as strings.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.UUID;

public final class UUIDUtil {

    public static final Codec<UUID> STRING_CODEC = Codec.STRING.comapFlatMap(written -> {
        try {
            return DataResult.success(UUID.fromString(written));
        } catch (IllegalArgumentException e) {
            return DataResult.error(() -> "Invalid UUID " + written + ": " + e.getMessage());
        }
    }, UUID::toString);

    private UUIDUtil() {
    }
}
