// Stand-in for rpg_dialogue (not served here): text and icons floating over entities, fading with distance.
package net.jalvoto.rpgdialogue.client;

public final class FloatingText {

    /**
     * The colour with its alpha thinned the farther away it is: whole up close, none at {@code farthestSqr}.
     * Both distances are squared.
     */
    public static int thinnedByDistance(int argb, double distanceSqr, double farthestSqr) {
        double left = Math.max(0, 1 - Math.sqrt(distanceSqr / farthestSqr));
        int alpha = (int) Math.round((argb >>> 24) * left);
        return alpha << 24 | argb & 0xFFFFFF;
    }

    private FloatingText() {
    }
}
