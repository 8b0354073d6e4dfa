// Stand-in for rpg_dialogue (not served here): who speaks with whom.
package net.jalvoto.rpgdialogue.dialogue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public record DialogueContext(ServerPlayer player, Entity target) {
}
