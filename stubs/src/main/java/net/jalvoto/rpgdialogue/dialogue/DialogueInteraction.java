// Stand-in for rpg_dialogue (not served here): speaking to an entity opens the dialogue bound to it.
package net.jalvoto.rpgdialogue.dialogue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class DialogueInteraction {

    private static final SpeakerBindings BINDINGS = new SpeakerBindings();

    public static SpeakerBindings bindings() {
        return BINDINGS;
    }

    public static void interact(ServerPlayer player, Entity target) {
        SpeakerBindings.Chosen chosen = BINDINGS.forEntity(target, new DialogueContext(player, target));
        if (chosen == null) {
            System.out.println("(" + target + " has nothing to say)");
            return;
        }
        DialogueManager.carryOn(player, chosen.dialogue(), target);
    }

    private DialogueInteraction() {
    }
}
