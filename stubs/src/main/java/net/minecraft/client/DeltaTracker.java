// Stand-in for Minecraft 1.21.1 (not served here): how far the frame lies between two ticks.
package net.minecraft.client;

public record DeltaTracker(float partialTick) {

    public float getGameTimeDeltaPartialTick(boolean runsNormally) {
        return partialTick;
    }
}
