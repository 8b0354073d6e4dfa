// Stand-in for Minecraft 1.21.1 (not served here): a thing in the level, with id, UUID, type, position and box.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id = NEXT_ID.getAndIncrement();
    private final EntityType<?> type;
    private final Level level;
    private final UUID uuid;
    private double x, y, z;
    public double xOld, yOld, zOld;
    private boolean removed;

    public Entity(EntityType<?> type, Level level, UUID uuid) {
        this.type = type;
        this.level = level;
        this.uuid = uuid;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Called at the start of each tick, so the last tick's position is kept for interpolation. */
    public void setOldPos() {
        xOld = x;
        yOld = y;
        zOld = z;
    }

    public float getBbWidth() {
        return type.width();
    }

    public float getBbHeight() {
        return type.height();
    }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2;
        return new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public double distanceToSqr(Vec3 point) {
        return new Vec3(x, y, z).distanceToSqr(point);
    }

    /**
     * Only a discard ends life here; Minecraft's LivingEntity also counts one with no health left
     * as dead.
     */
    public boolean isAlive() {
        return !removed;
    }

    /**
     * Only sets the flag, so the entity stays listed until the next ServerLevel tick; Minecraft
     * takes it out of the level at once.
     */
    public void discard() {
        removed = true;
    }

    @Override
    public String toString() {
        return "#" + id + " " + type;
    }
}
