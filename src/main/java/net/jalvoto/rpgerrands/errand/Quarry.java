package net.jalvoto.rpgerrands.errand;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * What an errand wants killed.
 */
public sealed interface Quarry permits Quarry.One, Quarry.Any {
    /**
     * Written as a string: {@code #namespace:path} is a tag, anything else one
     * creature type.
     */
    Codec<Quarry> CODEC = Codec.STRING.comapFlatMap(Quarry::parse, Quarry::written);

    /**
     * Matches only this exact type.
     */
    record One(EntityType<?> type) implements Quarry {
        @Override
        public boolean matches(Entity entity) {
            return entity.getType() == type;
        }

        @Override
        public boolean exists() {
            return true;
        }

        @Override
        public Component name() {
            return type.getDescription();
        }
    }

    /**
     * Matches any type in the tag. The tag is not checked when parsed, so it may name creatures
     * from mods that are absent.
     */
    record Any(TagKey<EntityType<?>> tag) implements Quarry {
        @Override
        public boolean matches(Entity entity) {
            return entity.getType().is(tag);
        }

        @Override
        public boolean exists() {
            // A tag counts only once something is in it.
            return BuiltInRegistries.ENTITY_TYPE.getTag(tag).filter(held -> held.size() > 0).isPresent();
        }

        @Override
        public Component name() {
            // Translated by key where a translation exists, otherwise titled from
            // the last part of the tag's path.
            ResourceLocation id = tag.location();
            String path = id.getPath();
            // With no slash in the path, lastIndexOf gives -1 and the whole path is used. For
            // example, "foes/cave_spiders" gives the key suffix "foes.cave_spiders" and the
            // fallback "Cave Spiders".
            String last = path.substring(path.lastIndexOf('/') + 1);
            return Component.translatableWithFallback(
                    "rpg_errands.quarry." + id.getNamespace() + "." + path.replace('/', '.'),
                    readable(last));
        }
    }

    boolean matches(Entity entity);

    /**
     * @return whether this world can produce one at all
     */
    boolean exists();

    /**
     * What a request for it is called.
     */
    Component name();

    /**
     * A tag parses whether or not it exists. A single id fails to decode unless it is in the
     * entity registry.
     */
    private static DataResult<Quarry> parse(String written) {
        if (written.startsWith("#")) {
            return ResourceLocation.read(written.substring(1))
                    .map(id -> new Any(TagKey.create(Registries.ENTITY_TYPE, id)));
        }
        // A single creature must exist in the registry.
        return ResourceLocation.read(written)
                .flatMap(id -> BuiltInRegistries.ENTITY_TYPE.getOptional(id)
                        .<DataResult<Quarry>>map(type -> DataResult.success(new One(type)))
                        .orElseGet(() -> DataResult.error(
                                () -> "No such creature: " + id + " (write it as a tag, #"
                                        + id + ", if the mod adding it may be absent)")));
    }

    /**
     * Inverse of parse. A One is written by its registry key.
     */
    private static String written(Quarry quarry) {
        return quarry instanceof Any any
                ? "#" + any.tag().location()
                : BuiltInRegistries.ENTITY_TYPE.getKey(((One) quarry).type()).toString();
    }

    /**
     * The title-cased fallback name given to
     * {@link Component#translatableWithFallback} for a tag nobody translated.
     */
    static String readable(String path) {
        // Splitting on underscores: empty pieces from doubled underscores are skipped, so "a__b"
        // gives "A B", and an empty path gives "". Only the first letter of each word is changed.
        String[] words = path.split("_");
        StringBuilder title = new StringBuilder(path.length());
        for (String word : words) {
            if (word.isEmpty()) {
                continue;
            }
            if (!title.isEmpty()) {
                title.append(' ');
            }
            title.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return title.toString();
    }
}
