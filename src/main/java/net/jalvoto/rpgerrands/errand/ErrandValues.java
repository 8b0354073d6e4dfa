package net.jalvoto.rpgerrands.errand;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.chat.Component;
import net.jalvoto.rpgdialogue.dialogue.DialogueContext;
import net.jalvoto.rpgdialogue.dialogue.DialogueValue;
import net.jalvoto.rpgdialogue.dialogue.NumberStyle;

/**
 * Values an errand contributes to the lines a villager speaks of it.
 */
public final class ErrandValues {
    /**
     * What is wanted, named.
     */
    public record WantedItem() implements DialogueValue {
        /**
         * No fields, so the codec only needs the value's type.
         */
        public static final MapCodec<WantedItem> CODEC = MapCodec.unit(WantedItem::new);

        @Override
        public MapCodec<? extends DialogueValue> codec() {
            return CODEC;
        }

        @Override
        public Component resolve(DialogueContext context) {
            // Resolved afresh each time a line is spoken. When no errand stands, a generic
            // translatable name is used instead.
            Undertaken standing = Errands.spokenOf(context.player(), context.target());
            return standing == null
                    ? Component.translatable("rpg_errands.wanted.something")
                    : standing.errand().name();
        }
    }

    /**
     * How many are wanted, written out for the line to place.
     *
     * @param style how the number is dressed
     */
    public record WantedCount(NumberStyle style) implements DialogueValue {
        /**
         * The style's fields are read inline, alongside this value's own fields.
         */
        public static final MapCodec<WantedCount> CODEC =
                RecordCodecBuilder.mapCodec(instance -> instance.group(
                        NumberStyle.MAP_CODEC.forGetter(WantedCount::style)
                ).apply(instance, WantedCount::new));

        @Override
        public MapCodec<? extends DialogueValue> codec() {
            return CODEC;
        }

        @Override
        public Component resolve(DialogueContext context) {
            Undertaken standing = Errands.spokenOf(context.player(), context.target());
            // Renders 0 when no errand stands between player and target.
            return style.render(standing == null ? 0 : standing.required());
        }
    }

    /**
     * How many are still owed, as the player stands now rather than when asked.
     *
     * @param style how the number is dressed
     */
    public record StillWanted(NumberStyle style) implements DialogueValue {
        public static final MapCodec<StillWanted> CODEC =
                RecordCodecBuilder.mapCodec(instance -> instance.group(
                        NumberStyle.MAP_CODEC.forGetter(StillWanted::style)
                ).apply(instance, StillWanted::new));

        @Override
        public MapCodec<? extends DialogueValue> codec() {
            return CODEC;
        }

        @Override
        public Component resolve(DialogueContext context) {
            Undertaken standing = Errands.spokenOf(context.player(), context.target());
            // Read at the moment the line resolves, so the count reflects progress made since the
            // errand was taken. Renders 0 when no errand stands.
            return style.render(standing == null ? 0 : standing.remaining());
        }
    }

    private ErrandValues() {
    }
}
