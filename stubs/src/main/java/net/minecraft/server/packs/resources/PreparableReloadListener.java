// Stand-in for Minecraft 1.21.1 (not served here): something read again on every data-pack (re)load.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager manager);
}
