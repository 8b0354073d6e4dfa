// Stand-in for rpg_dialogue (not served here): persistent player attachments, saved as JSON, one file a player, in the world folder.
package net.jalvoto.rpgdialogue.platform;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.jalvoto.rpgdialogue.platform.services.IAttachmentHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.LoggerFactory;

public final class PlayerAttachments implements IAttachmentHelper {

    private static final Gson GSON = new Gson();
    private final List<Stored<?>> stored = new ArrayList<>();

    @Override
    public <T> Attached<T> persistent(ResourceLocation id, Codec<T> codec, Supplier<T> empty, boolean copyOnDeath) {
        Stored<T> attached = new Stored<>(id, codec, empty, new HashMap<>());
        stored.add(attached);
        return attached;
    }

    /** Reads what was saved for {@code player} in {@code folder}, if anything was. */
    public void load(Path folder, UUID player) {
        Path file = folder.resolve(player + ".json");
        if (!Files.isRegularFile(file)) {
            return;
        }
        try {
            JsonObject saved = GSON.fromJson(Files.readString(file), JsonObject.class);
            stored.forEach(attached -> attached.read(player, saved.get(attached.id().toString())));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes every player's attachments to {@code folder}, then forgets them. */
    public void saveAll(Path folder) {
        Set<UUID> players = new HashSet<>();
        stored.forEach(attached -> players.addAll(attached.values().keySet()));
        try {
            Files.createDirectories(folder);
            for (UUID player : players) {
                JsonObject saved = new JsonObject();
                stored.forEach(attached -> attached.write(player, saved));
                Files.writeString(folder.resolve(player + ".json"), GSON.toJson(saved));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        stored.forEach(attached -> attached.values().clear());
    }

    private record Stored<T>(ResourceLocation id, Codec<T> codec, Supplier<T> empty, Map<UUID, T> values)
            implements Attached<T> {

        @Override
        public T get(ServerPlayer player) {
            return values.getOrDefault(player.getUUID(), empty.get());
        }

        @Override
        public void set(ServerPlayer player, T value) {
            values.put(player.getUUID(), value);
        }

        void read(UUID player, JsonElement json) {
            if (json != null) {
                codec.parse(JsonOps.INSTANCE, json)
                        .resultOrPartial(error -> LoggerFactory.getLogger("RPG Dialogue").error("Could not read {}: {}", id, error))
                        .ifPresent(value -> values.put(player, value));
            }
        }

        void write(UUID player, JsonObject saved) {
            if (values.containsKey(player)) {
                saved.add(id.toString(), codec.encodeStart(JsonOps.INSTANCE, values.get(player)).getOrThrow());
            }
        }
    }
}
