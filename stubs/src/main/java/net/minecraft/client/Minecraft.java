// Stand-in for Minecraft 1.21.1 (not served here): the client, with its level, timer and buffers.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.server.packs.resources.ResourceManager;

import org.jetbrains.annotations.Nullable;

public final class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    @Nullable
    public ClientLevel level;
    private final RenderBuffers renderBuffers = new RenderBuffers();
    /**
     * The partial tick stays 0 in this stub, while the game's timer advances it every frame.
     */
    private final DeltaTracker timer = new DeltaTracker(0f);
    private ResourceManager resourceManager;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public DeltaTracker getTimer() {
        return timer;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public void setResourceManager(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }
}
