// Stand-in for rpg_dialogue (not served here): a registry of kinds, read and written by a "type" key.
package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;

public final class DialogueTypes<T> {

    private final Map<ResourceLocation, MapCodec<? extends T>> byId = new HashMap<>();
    private final Map<MapCodec<? extends T>, ResourceLocation> ids = new HashMap<>();
    private final Codec<T> codec;

    public DialogueTypes(Function<T, MapCodec<? extends T>> codecOf) {
        this.codec = ResourceLocation.CODEC.dispatch("type", value -> ids.get(codecOf.apply(value)), byId::get);
    }

    public void register(ResourceLocation id, MapCodec<? extends T> type) {
        byId.put(id, type);
        ids.put(type, id);
    }

    public Codec<T> codec() {
        return codec;
    }
}
