// Stand-in for Minecraft 1.21.1 (not served here): the kinds of gossip villagers share.
package net.minecraft.world.entity.ai.gossip;

public enum GossipType {
    MAJOR_NEGATIVE, MINOR_NEGATIVE, MINOR_POSITIVE, MAJOR_POSITIVE, TRADING
}
