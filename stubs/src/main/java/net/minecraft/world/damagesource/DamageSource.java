// Stand-in for Minecraft 1.21.1 (not served here): what did the damage, and who is behind it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

/** @param causingEntity who is behind the damage: the shooter of a projectile, or the one who struck */
public record DamageSource(@Nullable Entity directEntity, @Nullable Entity causingEntity) {

    @Nullable
    public Entity getEntity() {
        return causingEntity;
    }
}
