// Stand-in for rpg_dialogue (not served here): something a choice does when it is taken.
package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.resources.ResourceLocation;

public interface DialogueAction {

    DialogueTypes<DialogueAction> TYPES = new DialogueTypes<>(DialogueAction::codec);
    Codec<DialogueAction> CODEC = TYPES.codec();

    static void register(ResourceLocation id, MapCodec<? extends DialogueAction> codec) {
        TYPES.register(id, codec);
    }

    MapCodec<? extends DialogueAction> codec();

    void run(DialogueContext context);

    /** Whether the action keeps the conversation open; when no action of a choice does, it ends. */
    default boolean opensScreen() {
        return false;
    }
}
