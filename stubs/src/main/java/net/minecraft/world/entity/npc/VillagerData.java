// Stand-in for Minecraft 1.21.1 (not served here): what a villager is.
package net.minecraft.world.entity.npc;

public record VillagerData(VillagerProfession profession) {

    public VillagerProfession getProfession() {
        return profession;
    }
}
