// Stand-in for Minecraft 1.21.1 (not served here): what a villager says of players; each addition prints a line.
package net.minecraft.world.entity.ai.gossip;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.Entity;

public final class GossipContainer {

    private final Entity owner;
    private final Map<UUID, Map<GossipType, Integer>> gossips = new HashMap<>();

    public GossipContainer(Entity owner) {
        this.owner = owner;
    }

    public void add(UUID target, GossipType type, int value) {
        int now = gossips.computeIfAbsent(target, who -> new HashMap<>()).merge(type, value, Integer::sum);
        System.out.println("[gossip] " + owner + " " + type + " +" + value + " about " + target + " (now " + now + ")");
    }
}
