// Stand-in for the game's item.
package net.minecraft.world.item;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    /** The item of each block that has one. */
    public static final Map<Block, Item> BY_BLOCK = new IdentityHashMap<>();
    private final ResourceKey<Item> id;

    /**
     * An unset id is accepted here; the game's Item throws when Properties has no id.
     */
    public Item(Properties properties) {
        this.id = properties.id;
    }

    @Override public Item asItem() { return this; }

    public ItemStack getDefaultInstance() { return new ItemStack(this); }

    @Override public String toString() { return "Item{" + (id == null ? "?" : id.identifier()) + "}"; }

    public static class Properties {
        ResourceKey<Item> id;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }
    }
}
