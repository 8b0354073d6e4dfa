// Stand-in for rpg_dialogue (not served here): which dialogue an entity opens with: the one named after its entity type.
package net.jalvoto.rpgdialogue.dialogue;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public final class SpeakerBindings {

    /** @return the bound dialogue, or null when none is */
    @Nullable
    public Chosen forEntity(Entity entity, DialogueContext context) {
        ResourceLocation named = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        return DialogueManager.get(named) == null ? null : new Chosen(named);
    }

    public record Chosen(ResourceLocation dialogue) {
    }
}
