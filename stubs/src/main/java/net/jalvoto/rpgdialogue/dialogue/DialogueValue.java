// Stand-in for rpg_dialogue (not served here): a value a line fills in where it names it.
package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public interface DialogueValue {

    DialogueTypes<DialogueValue> TYPES = new DialogueTypes<>(DialogueValue::codec);
    Codec<DialogueValue> CODEC = TYPES.codec();

    static void register(ResourceLocation id, MapCodec<? extends DialogueValue> codec) {
        TYPES.register(id, codec);
    }

    MapCodec<? extends DialogueValue> codec();

    Component resolve(DialogueContext context);
}
