// Stand-in for Minecraft 1.21.1 (not served here): a villager's trade.
package net.minecraft.world.entity.npc;

public record VillagerProfession(String name) {
}
