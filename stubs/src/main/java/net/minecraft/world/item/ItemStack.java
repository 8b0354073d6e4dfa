// Stand-in for Minecraft 1.21.1 (not served here): a count of one item.
package net.minecraft.world.item;

public final class ItemStack {

    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /**
     * Gives null for EMPTY; Minecraft gives air for every empty stack.
     */
    public Item getItem() {
        return item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public void shrink(int by) {
        count -= by;
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
