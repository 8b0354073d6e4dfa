// Stand-in for Minecraft 1.21.1 (not served here): the particle kinds the mod shows.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType HAPPY_VILLAGER = new SimpleParticleType("minecraft:happy_villager");

    private ParticleTypes() {
    }
}
