// Stand-in for rpg_dialogue (not served here): something that must hold for a choice to be shown.
package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.resources.ResourceLocation;

public interface DialogueCondition {

    DialogueTypes<DialogueCondition> TYPES = new DialogueTypes<>(DialogueCondition::codec);
    Codec<DialogueCondition> CODEC = TYPES.codec();

    static void register(ResourceLocation id, MapCodec<? extends DialogueCondition> codec) {
        TYPES.register(id, codec);
    }

    MapCodec<? extends DialogueCondition> codec();

    boolean test(DialogueContext context);
}
