// Stand-in for Minecraft 1.21.1 (not served here): the client's level; in one process it sees the server's.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {

    private final ServerLevel integrated;

    public ClientLevel(ServerLevel integrated) {
        this.integrated = integrated;
    }

    @Override
    public long getDayTime() {
        return integrated.getDayTime();
    }

    @Override
    public long getGameTime() {
        return integrated.getGameTime();
    }

    @Override
    public List<Entity> getEntities() {
        return integrated.getEntities();
    }
}
