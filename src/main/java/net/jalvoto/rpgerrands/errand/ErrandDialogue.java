/*
 * Each of the three steps below ties an rpg_errands id to a codec in the matching dialogue
 * registry. RpgErrands.init calls this after the run-log bootstrap and before the errands
 * themselves load.
 */
package net.jalvoto.rpgerrands.errand;

import net.jalvoto.rpgdialogue.dialogue.DialogueAction;
import net.jalvoto.rpgdialogue.dialogue.DialogueCondition;
import net.jalvoto.rpgdialogue.dialogue.DialogueValue;
import net.jalvoto.rpgerrands.RpgErrands;

/**
 * Registers the errand conditions, values and actions with the dialogue registries.
 */
public final class ErrandDialogue {

    private ErrandDialogue() {
    }

    public static void init() {
        RpgErrands.LOGGER.info("Registering errand conditions, values and actions");

        conditions();
        values();
        actions();
    }

    private static void conditions() {
        // A condition of type rpg_errands:errand with a "state" field tests the errand standing
        // between the player and the dialogue's target.
        DialogueCondition.register(RpgErrands.id("errand"), ErrandConditions.Stands.CODEC);
        DialogueCondition.register(RpgErrands.id("errand_kind"), ErrandConditions.OfKind.CODEC);
        // Without bounds this condition holds for any count, since at_least defaults to 0 and
        // at_most to Integer.MAX_VALUE.
        DialogueCondition.register(RpgErrands.id("errands_run"), ErrandConditions.Run.CODEC);
    }

    private static void values() {
        DialogueValue.register(RpgErrands.id("errand_item"), ErrandValues.WantedItem.CODEC);
        DialogueValue.register(RpgErrands.id("errand_count"), ErrandValues.WantedCount.CODEC);
        DialogueValue.register(RpgErrands.id("errand_remaining"), ErrandValues.StillWanted.CODEC);
    }

    private static void actions() {
        // Speak_of_errand and hand_in_errand are the two actions that
        // ErrandActions.speaksOfErrands looks for in a dialogue's choices.
        DialogueAction.register(RpgErrands.id("speak_of_errand"), ErrandActions.SpeakOfErrand.CODEC);
        DialogueAction.register(RpgErrands.id("take_errand"), ErrandActions.TakeErrand.CODEC);
        DialogueAction.register(RpgErrands.id("hand_in_errand"), ErrandActions.HandInErrand.CODEC);
        DialogueAction.register(RpgErrands.id("drop_errand"), ErrandActions.DropErrand.CODEC);
    }

}
