// Stand-in for Minecraft 1.21.1 (not served here): a player, with an inventory.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {

    private final Inventory inventory = new Inventory();

    public Player(EntityType<?> type, Level level, UUID uuid) {
        super(type, level, uuid);
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * Always 0.9 of the height here, while the game takes eye height from the pose.
     */
    public double getEyeY() {
        return getY() + getBbHeight() * 0.9;
    }
}
