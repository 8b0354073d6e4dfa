// Stand-in for Minecraft 1.21.1 (not served here): a registry of ids to things, with tags bound from data packs.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public final class Registry<T> {

    private final ResourceKey<Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new LinkedHashMap<>();
    private Map<ResourceLocation, List<T>> tags = Map.of();

    public Registry(ResourceKey<Registry<T>> key) {
        this.key = key;
    }

    /**
     * In this stub a repeated id quietly replaces the earlier entry, unlike the game's registries,
     * which throw on a duplicate key.
     */
    public <V extends T> V register(String id, V value) {
        ResourceLocation location = ResourceLocation.parse(id);
        byId.put(location, value);
        ids.put(value, location);
        return value;
    }

    public ResourceLocation getKey(T value) {
        return ids.get(value);
    }

    public Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id));
    }

    public Codec<T> byNameCodec() {
        return ResourceLocation.CODEC.flatXmap(
                id -> getOptional(id).map(DataResult::success)
                        .orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key.location() + ": " + id)),
                value -> DataResult.success(getKey(value)));
    }

    public Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) {
        return Optional.ofNullable(tags.get(tag.location())).map(HolderSet.Named::new);
    }

    /** Replaces every tag with those read from the data packs. */
    public void bindTags(Map<ResourceLocation, List<T>> read) {
        tags = Map.copyOf(read);
    }
}
