package net.jalvoto.rpgerrands.errand;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.jalvoto.rpgdialogue.dialogue.DialogueAction;
import net.jalvoto.rpgdialogue.dialogue.DialogueCondition;
import net.jalvoto.rpgdialogue.dialogue.DialogueContext;

/**
 * One kind of errand, read from a {@code data/<namespace>/errands/*.json} file: which task finishes
 * it, who may ask, what must hold first, and what it is worth.
 *
 * <p>Who may ask is read off whoever is doing the asking: a villager whose profession is listed, or
 * any entity whose type is listed.
 */
public record Errand(Task task,
                     Optional<Component> called,
                     List<VillagerProfession> professions,
                     List<EntityType<?>> entities,
                     List<DialogueCondition> requires,
                     List<DialogueAction> rewards,
                     int favour,
                     Optional<ResourceLocation> asking,
                     Optional<ResourceLocation> reminding,
                     Optional<ResourceLocation> thanking,
                     boolean repeatable,
                     int weight) {

    /** The most one errand may want. */
    public static final int MOST = 256;

    /**
     * Task.MAP_CODEC is a map codec, so the task's fields sit at the top level of the errand
     * object. Unlisted fields default to: anyone may ask, no requirements, no rewards, favour 0,
     * repeatable, weight 1.
     */
    public static final Codec<Errand> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Task.MAP_CODEC.forGetter(Errand::task),
            ComponentSerialization.CODEC.optionalFieldOf("called").forGetter(Errand::called),
            BuiltInRegistries.VILLAGER_PROFESSION.byNameCodec().listOf().optionalFieldOf("professions", List.of()).forGetter(Errand::professions),
            BuiltInRegistries.ENTITY_TYPE.byNameCodec().listOf().optionalFieldOf("entities", List.of()).forGetter(Errand::entities),
            DialogueCondition.CODEC.listOf().optionalFieldOf("requires", List.of()).forGetter(Errand::requires),
            DialogueAction.CODEC.listOf().optionalFieldOf("rewards", List.of()).forGetter(Errand::rewards),
            Codec.intRange(0, 200).optionalFieldOf("favour", 0).forGetter(Errand::favour),
            ResourceLocation.CODEC.optionalFieldOf("asking").forGetter(Errand::asking),
            ResourceLocation.CODEC.optionalFieldOf("reminding").forGetter(Errand::reminding),
            ResourceLocation.CODEC.optionalFieldOf("thanking").forGetter(Errand::thanking),
            Codec.BOOL.optionalFieldOf("repeatable", true).forGetter(Errand::repeatable),
            Codec.intRange(1, 1000).optionalFieldOf("weight", 1).forGetter(Errand::weight)
    ).apply(instance, Errand::new));

    /**
     * What the errand calls itself — the author's name, or else the task's.
     */
    public Component name() {
        // The task's name is only built when no called is given.
        return called.orElseGet(task::name);
    }

    /**
     * @param asker the entity that would ask for the errand
     */
    public boolean couldBeAskedBy(Entity asker) {
        // An errand whose task reports it does not exist is never asked for, whatever the lists
        // hold.
        if (!task.exists()) {
            return false;
        }

        // with no professions or entities listed, anyone may ask
        if (professions.isEmpty() && entities.isEmpty()) {
            return true;
        }

        // A listed entity type is enough on its own, whatever the profession.
        if (entities.contains(asker.getType())) {
            return true;
        }

        // Professions count only for a Villager. Other entities can match only through entities.
        return asker instanceof Villager villager
                && professions.contains(villager.getVillagerData().getProfession());
    }

    public boolean fits(DialogueContext context) {
        // An empty requires list fits every context. Testing stops at the first condition that
        // fails.
        return requires.stream().allMatch(condition -> condition.test(context));
    }

}
