// Stand-in for Minecraft 1.21.1 (not served here): the integrated server, with its one level and its players.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {

    private final Path worldPath;
    private final ServerLevel level = new ServerLevel();
    private final PlayerList playerList = new PlayerList();
    private int tickCount;

    public MinecraftServer(Path worldPath) {
        this.worldPath = worldPath;
    }

    public Path getWorldPath() {
        return worldPath;
    }

    public ServerLevel overworld() {
        return level;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int getTickCount() {
        return tickCount;
    }

    /**
     * Only the Post tick event is posted; NeoForge also posts ServerTickEvent.Pre before the
     * levels tick.
     */
    public void tickServer() {
        tickCount++;
        level.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
