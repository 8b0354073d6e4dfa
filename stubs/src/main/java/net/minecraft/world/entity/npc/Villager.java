// Stand-in for Minecraft 1.21.1 (not served here): a villager, with profession, age, sleep and gossip.
package net.minecraft.world.entity.npc;

import java.util.UUID;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.gossip.GossipContainer;
import net.minecraft.world.level.Level;

public class Villager extends LivingEntity {

    private final VillagerData data;
    private final boolean baby;
    private final GossipContainer gossips = new GossipContainer(this);

    public Villager(EntityType<?> type, Level level, UUID uuid, VillagerProfession profession, boolean baby) {
        super(type, level, uuid);
        this.data = new VillagerData(profession);
        this.baby = baby;
    }

    public VillagerData getVillagerData() {
        return data;
    }

    public boolean isBaby() {
        return baby;
    }

    public GossipContainer getGossips() {
        return gossips;
    }

    /**
     * Halves only the height for a baby; Minecraft scales a baby villager's width too.
     */
    @Override
    public float getBbHeight() {
        return baby ? super.getBbHeight() / 2 : super.getBbHeight();
    }
}
