// Stand-in for Minecraft 1.21.1 (not served here): reads data/<ns>/<folder>/**.json by id, then hands them on.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.LoggerFactory;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {

    private final Gson gson;
    private final String directory;

    protected SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler);

    /**
     * Reads and applies in one call on the caller's thread, unlike Minecraft, which prepares the
     * files off the main thread before apply runs.
     */
    @Override
    public void reload(ResourceManager manager) {
        Map<ResourceLocation, JsonElement> files = new LinkedHashMap<>();
        manager.listResources(directory, id -> id.getPath().endsWith(".json")).forEach((file, path) -> {
            String name = file.getPath().substring(directory.length() + 1, file.getPath().length() - ".json".length());
            try (Reader reader = Files.newBufferedReader(path)) {
                files.put(ResourceLocation.fromNamespaceAndPath(file.getNamespace(), name), gson.fromJson(reader, JsonElement.class));
            } catch (IOException | JsonParseException e) {
                LoggerFactory.getLogger(getClass()).error("Couldn't parse data file {}: {}", file, e.getMessage());
            }
        });
        apply(files, manager, ProfilerFiller.INACTIVE);
    }
}
