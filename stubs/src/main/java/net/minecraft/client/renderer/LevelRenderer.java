// Stand-in for Minecraft 1.21.1 (not served here): light is not simulated, so everywhere is fully lit.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class LevelRenderer {

    /** Full block light and full sky light, packed as the game packs them. */
    private static final int FULL_BRIGHT = 0xF000F0;

    public static int getLightColor(Level level, BlockPos pos) {
        return FULL_BRIGHT;
    }

    private LevelRenderer() {
    }
}
