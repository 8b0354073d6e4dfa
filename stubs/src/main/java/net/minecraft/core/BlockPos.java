// Stand-in for Minecraft 1.21.1 (not served here): a block's position, written as [x, y, z].
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.List;

public record BlockPos(int x, int y, int z) {

    /**
     * Reads and writes a list of three ints, where the game's codec uses an int stream, so NBT
     * stores an int array.
     */
    public static final Codec<BlockPos> CODEC = Codec.INT.listOf().comapFlatMap(
            xyz -> xyz.size() == 3 ? DataResult.success(new BlockPos(xyz.get(0), xyz.get(1), xyz.get(2)))
                    : DataResult.error(() -> "Not a block position: " + xyz),
            pos -> List.of(pos.x, pos.y, pos.z));

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public double distSqr(BlockPos other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }
}
