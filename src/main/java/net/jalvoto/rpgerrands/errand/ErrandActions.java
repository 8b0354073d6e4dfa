package net.jalvoto.rpgerrands.errand;

import com.mojang.serialization.MapCodec;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.jalvoto.rpgdialogue.dialogue.Dialogue;
import net.jalvoto.rpgdialogue.dialogue.DialogueAction;
import net.jalvoto.rpgdialogue.dialogue.DialogueContext;
import net.jalvoto.rpgdialogue.dialogue.DialogueManager;

/**
 * The actions a dialogue performs on an errand: speaking of one, taking it, handing it in and
 * dropping it.
 */
public final class ErrandActions {

    private ErrandActions() {
    }

    /**
     * Opens the dialogue of the errand this villager will speak of: the asking line when it is on
     * offer, the reminding line while it runs or is ready. With neither, nothing changes.
     */
    public record SpeakOfErrand() implements DialogueAction {

        public static final MapCodec<SpeakOfErrand> CODEC = MapCodec.unit(SpeakOfErrand::new);

        @Override
        public MapCodec<? extends DialogueAction> codec() {
            return CODEC;
        }

        @Override
        public boolean opensScreen() {
            return true;
        }

        @Override
        public void run(DialogueContext context) {
            // With no errand spoken of, the dialogue is left as it is.
            var standing = Errands.spokenOf(context.player(), context.target());
            if (standing == null) {
                return;
            }
            // The switch covers every ErrandState with no default, so a new state will not compile
            // until it is placed here.
            ResourceLocation said = switch (Errands.between(context.player(), context.target())) {
                case OFFERED -> Errands.asking(standing.errand());
                case RUNNING, READY -> Errands.reminding(standing.errand());
                case NONE, SETTLED -> null;
            };
            // said is null for NONE and SETTLED, and the check also catches asking or reminding
            // giving none.
            if (said != null) {
                DialogueManager.carryOn(context.player(), said, context.target());
            }
        }

    }

    /**
     * Takes the errand on offer, and goes no further.
     */
    public record TakeErrand() implements DialogueAction {

        public static final MapCodec<TakeErrand> CODEC = MapCodec.unit(TakeErrand::new);

        @Override
        public MapCodec<? extends DialogueAction> codec() {
            return CODEC;
        }

        @Override
        public void run(DialogueContext context) {
            Entity giver = context.target();
            if (giver == null) {
                return;
            }

            // A taken errand is not taken again, so repeating this action changes nothing.
            Undertaken offered = Errands.standing(context.player(), giver);
            if (offered == null || offered.taken()) {
                return; // nothing on offer, or already taken — there is nothing to take
            }

            ErrandLog.take(context.player(), giver, offered.id(), offered.required());
        }

    }

    /**
     * Hands in the errand you carry: verifies the work is done, collects it, pays out, and speaks
     * the thanks. Leaves everything untouched when there is nothing to hand in, or the work is not
     * yet done.
     */
    public record HandInErrand() implements DialogueAction {

        public static final MapCodec<HandInErrand> CODEC = MapCodec.unit(HandInErrand::new);

        @Override
        public MapCodec<? extends DialogueAction> codec() {
            return CODEC;
        }

        @Override
        public boolean opensScreen() {
            return true;
        }

        @Override
        public void run(DialogueContext context) {
            Entity settledWith = context.target();
            if (settledWith == null) {
                return;
            }

            // The errand must be taken and not yet settled to be handed in.
            Undertaken standing = Errands.standing(context.player(), settledWith);
            if (standing == null || !standing.taken() || standing.settled()) {
                return; // nothing to hand in, or already settled
            }

            // the work is re-checked here rather than trusted
            if (standing.done() < standing.required()) {
                return;
            }

            // nothing is settled or paid unless the task can collect what it needs
            if (!standing.errand().task().collect(context.player(), standing.required())) {
                return;
            }

            // This is keyed by the giver held in the standing, not by the entity spoken to. It is
            // recorded after collecting, and before any reward runs or thanks are given.
            ErrandLog.settle(context.player(), standing.giver(), standing.id());

            // Rewards run in their listed order, with the hand-in's own context.
            for (DialogueAction reward : standing.errand().rewards()) {
                reward.run(context);
            }
            // Favour is granted after the rewards, with the amount from the errand, 0–200.
            Errands.thank(context.player(), settledWith, standing.errand().favour());

            // The thanks dialogue is opened last, once everything has been paid.
            DialogueManager.carryOn(context.player(), Errands.thanking(standing.errand()), settledWith);
        }

    }

    /**
     * Drops the errand held with this villager, unless it is already settled.
     */
    public record DropErrand() implements DialogueAction {

        public static final MapCodec<DropErrand> CODEC = MapCodec.unit(DropErrand::new);

        @Override
        public MapCodec<? extends DialogueAction> codec() {
            return CODEC;
        }

        @Override
        public void run(DialogueContext context) {
            Entity giver = context.target();
            if (giver == null) {
                return;
            }

            Undertaking held = ErrandLog.held(context.player(), giver);
            // A settled errand stays in the log; only an unsettled one is dropped.
            if (held == null || held.settled()) {
                return;
            }

            ErrandLog.drop(context.player(), giver);
        }

    }

    /**
     * Whether any choice of this dialogue speaks of an errand or hands one in.
     */
    public static boolean speaksOfErrands(Dialogue dialogue) {
        // Only speaking of and handing in count; taking or dropping an errand does not.
        return dialogue.choices().stream()
                .flatMap(choice -> choice.actions().stream())
                .anyMatch(action -> action instanceof SpeakOfErrand
                        || action instanceof HandInErrand);
    }

}
