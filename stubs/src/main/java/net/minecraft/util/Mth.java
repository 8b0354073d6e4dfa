// Stand-in for Minecraft 1.21.1 (not served here): the maths helpers the mod calls.
package net.minecraft.util;

public final class Mth {

    public static float sin(float radians) {
        return (float) Math.sin(radians);
    }

    public static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    private Mth() {
    }
}
