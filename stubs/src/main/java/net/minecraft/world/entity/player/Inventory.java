// Stand-in for Minecraft 1.21.1 (not served here): a player's 36 slots.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

public final class Inventory {

    private final ItemStack[] slots = new ItemStack[36];

    public int getContainerSize() {
        return slots.length;
    }

    public ItemStack getItem(int slot) {
        return slots[slot] == null || slots[slot].isEmpty() ? ItemStack.EMPTY : slots[slot];
    }

    /** Takes up to {@code count} from the slot and gives what was taken. */
    public ItemStack removeItem(int slot, int count) {
        ItemStack stack = getItem(slot);
        int taken = Math.min(count, stack.getCount());
        stack.shrink(taken);
        return taken == 0 ? ItemStack.EMPTY : new ItemStack(stack.getItem(), taken);
    }

    /** Puts the stack in the first empty slot; false when there is none. */
    public boolean add(ItemStack stack) {
        for (int slot = 0; slot < slots.length; slot++) {
            if (getItem(slot).isEmpty()) {
                slots[slot] = stack;
                return true;
            }
        }
        return false;
    }
}
