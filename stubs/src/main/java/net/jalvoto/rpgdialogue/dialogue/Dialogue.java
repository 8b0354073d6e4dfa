// Stand-in for rpg_dialogue (not served here): one line, with values to fill in, and the choices a player may answer with.
package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;

/** @param line the words, where {name} stands for the value of that name */
public record Dialogue(Component line, Map<String, DialogueValue> values, List<Choice> choices) {

    public static final Codec<Dialogue> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ComponentSerialization.CODEC.fieldOf("line").forGetter(Dialogue::line),
            Codec.unboundedMap(Codec.STRING, DialogueValue.CODEC).optionalFieldOf("values", Map.of()).forGetter(Dialogue::values),
            Choice.CODEC.listOf().optionalFieldOf("choices", List.of()).forGetter(Dialogue::choices)
    ).apply(instance, Dialogue::new));

    /** The line as it is said in this context. */
    public String said(DialogueContext context) {
        String said = line.getString();
        for (Map.Entry<String, DialogueValue> value : values.entrySet()) {
            said = said.replace("{" + value.getKey() + "}", value.getValue().resolve(context).getString());
        }
        return said;
    }

    public record Choice(Component text, List<DialogueCondition> requires, List<DialogueAction> actions) {

        public static final Codec<Choice> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                ComponentSerialization.CODEC.fieldOf("text").forGetter(Choice::text),
                DialogueCondition.CODEC.listOf().optionalFieldOf("requires", List.of()).forGetter(Choice::requires),
                DialogueAction.CODEC.listOf().optionalFieldOf("actions", List.of()).forGetter(Choice::actions)
        ).apply(instance, Choice::new));

        public boolean shown(DialogueContext context) {
            return requires.stream().allMatch(condition -> condition.test(context));
        }
    }
}
