package net.jalvoto.rpgerrands.errand;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.jalvoto.rpgerrands.RpgErrands;

/**
 * Reads the world's errands out of {@code data/<namespace>/errands/*.json}.
 *
 * <p>An errand that does not read is logged and left out; the rest still load.
 */
public class ErrandLoader extends SimpleJsonResourceReloadListener {

    public static final String DIRECTORY = "errands";
    public static final ResourceLocation ID = RpgErrands.id(DIRECTORY);

    private static final Gson GSON = new Gson();

    private Map<ResourceLocation, Errand> errands = Map.of();

    public ErrandLoader() {
        // An errand's id is its file's namespace and path without the folder and .json. For
        // example, data/foo/errands/fetch_wheat.json becomes foo:fetch_wheat.
        super(GSON, DIRECTORY);
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager resourceManager, ProfilerFiller profiler) {
        Map<ResourceLocation, Errand> loaded = new HashMap<>();

        // An error is logged, and only a whole result loads: a partial one, such as a value
        // outside its range, is left out with the rest of the file.
        files.forEach((id, json) -> Errand.CODEC.parse(JsonOps.INSTANCE, json)
                .ifError(error -> RpgErrands.LOGGER.error("Could not read errand {}: {}", id, error.message()))
                .result()
                .ifPresent(errand -> {
                    // An errand that pays nothing is warned about, yet still loaded.
                    if (errand.rewards().isEmpty() && errand.favour() == 0) {
                        RpgErrands.LOGGER.warn("Errand {} pays nothing at all", id);
                    }
                    loaded.put(id, errand);
                }));

        // The set is built aside and swapped in whole as an unmodifiable copy, so readers see the
        // old set or the new, never half of one.
        this.errands = Map.copyOf(loaded);
        RpgErrands.LOGGER.info("Loaded {} errand(s)", errands.size());
    }

    public Errand get(ResourceLocation id) {
        // Gives null for an id that did not load.
        return errands.get(id);
    }

    public Map<ResourceLocation, Errand> all() {
        return errands;
    }

}
