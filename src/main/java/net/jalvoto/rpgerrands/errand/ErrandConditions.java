package net.jalvoto.rpgerrands.errand;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.jalvoto.rpgdialogue.dialogue.DialogueCondition;
import net.jalvoto.rpgdialogue.dialogue.DialogueContext;

/**
 * Dialogue conditions about errands.
 */
public final class ErrandConditions {

    private ErrandConditions() {
    }

    /**
     * Whether the errand between you and this villager stands at the given state.
     */
    public record Stands(ErrandState state) implements DialogueCondition {

        public static final MapCodec<Stands> CODEC = RecordCodecBuilder.mapCodec(instance ->
                instance.group(
                        ErrandState.CODEC.fieldOf("state").forGetter(Stands::state)
                ).apply(instance, Stands::new));

        @Override
        public MapCodec<? extends DialogueCondition> codec() {
            return CODEC;
        }

        @Override
        public boolean test(DialogueContext context) {
            // Exactly one state matches. The state comes from Errands.between for this player and
            // target.
            return Errands.between(context.player(), context.target()) == state;
        }

    }

    /**
     * Whether the errand this villager speaks of has a task of the given kind.
     */
    public record OfKind(ResourceLocation kind) implements DialogueCondition {

        public static final MapCodec<OfKind> CODEC = RecordCodecBuilder.mapCodec(instance ->
                instance.group(
                        ResourceLocation.CODEC.fieldOf("kind").forGetter(OfKind::kind)
                ).apply(instance, OfKind::new));

        @Override
        public MapCodec<? extends DialogueCondition> codec() {
            return CODEC;
        }

        @Override
        public boolean test(DialogueContext context) {
            var standing = Errands.spokenOf(context.player(), context.target());
            // A task codec missing from Task.IDS gives null, which never equals kind, so the
            // condition fails.
            return standing != null && kind.equals(Task.IDS.get(standing.errand().task().codec()));
        }

    }

    /**
     * Whether the number of errands you have run lies between {@code atLeast} and {@code atMost},
     * both inclusive: of one errand, or of them all together when no id is given.
     *
     * @param errand the errand to count, or empty for all of them together
     */
    public record Run(Optional<ResourceLocation> errand, int atLeast, int atMost)
            implements DialogueCondition {

        /**
         * The defaults 0 and Integer.MAX_VALUE make an empty condition match any count. Nothing
         * checks at_least ≤ at_most, so a reversed range matches no count.
         */
        public static final MapCodec<Run> CODEC = RecordCodecBuilder.mapCodec(instance ->
                instance.group(
                        ResourceLocation.CODEC.optionalFieldOf("errand").forGetter(Run::errand),
                        Codec.INT.optionalFieldOf("at_least", 0).forGetter(Run::atLeast),
                        Codec.INT.optionalFieldOf("at_most", Integer.MAX_VALUE).forGetter(Run::atMost)
                ).apply(instance, Run::new));

        @Override
        public MapCodec<? extends DialogueCondition> codec() {
            return CODEC;
        }

        @Override
        public boolean test(DialogueContext context) {
            // For example, {"at_least": 3} with no errand passes once three errands of any kind
            // have been run.
            int run = errand
                    .map(id -> ErrandLog.timesRun(context.player(), id))
                    .orElseGet(() -> ErrandLog.totalRun(context.player()));
            // Both ends are inclusive: at_least 2 with at_most 2 means exactly two.
            return run >= atLeast && run <= atMost;
        }

    }

}
