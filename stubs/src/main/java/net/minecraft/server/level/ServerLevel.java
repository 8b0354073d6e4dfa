// Stand-in for Minecraft 1.21.1 (not served here): the one level the server runs; particles print a line.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {

    private final List<Entity> entities = new ArrayList<>();
    private long dayTime;
    private long gameTime;

    @Override
    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    @Override
    public List<Entity> getEntities() {
        return entities;
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    /** One tick: time moves on, and the dead are taken away. */
    public void tick() {
        dayTime++;
        gameTime++;
        entities.removeIf(entity -> !entity.isAlive());
        entities.forEach(Entity::setOldPos);
    }

    /**
     * Prints one line and ignores the spread and speed, unlike Minecraft, which sends the
     * particles to players nearby.
     */
    public void sendParticles(SimpleParticleType type, double x, double y, double z, int count,
                              double xSpread, double ySpread, double zSpread, double speed) {
        System.out.printf("[particles] %d %s at (%.1f, %.1f, %.1f)%n", count, type.name(), x, y, z);
    }
}
