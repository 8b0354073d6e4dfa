// Stand-in for Minecraft 1.21.1 (not served here): a level, with day time, game time and its entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public abstract class Level {

    public abstract long getDayTime();

    public abstract long getGameTime();

    public abstract List<Entity> getEntities();

    @Nullable
    public Entity getEntity(int id) {
        return getEntities().stream().filter(entity -> entity.getId() == id).findFirst().orElse(null);
    }

    /**
     * Also finds discarded entities until the next ServerLevel tick, where Minecraft's lookup no
     * longer holds them.
     */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> kind, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : getEntities()) {
            if (kind.isInstance(entity) && entity.getBoundingBox().intersects(area) && filter.test(kind.cast(entity))) {
                found.add(kind.cast(entity));
            }
        }
        return found;
    }
}
