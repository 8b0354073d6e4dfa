// Stand-in for Minecraft 1.21.1 (not served here): an entity that lives, sleeps and can die.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {

    private boolean sleeping;

    public LivingEntity(EntityType<?> type, Level level, UUID uuid) {
        super(type, level, uuid);
    }

    public boolean isSleeping() {
        return sleeping;
    }

    public void setSleeping(boolean sleeping) {
        this.sleeping = sleeping;
    }
}
