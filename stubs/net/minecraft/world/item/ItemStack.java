// Stand-in for the game's item stack.
package net.minecraft.world.item;

/**
 * Holds only an item and a count here; the game's stack also carries data components.
 */
public final class ItemStack {
    private final Item item;
    private int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    public Item getItem() { return item; }

    public void shrink(int n) { count -= n; }

    @Override public String toString() { return count + " " + item; }
}
