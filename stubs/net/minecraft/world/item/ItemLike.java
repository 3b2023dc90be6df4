// Stand-in for the game's "has an item" interface.
package net.minecraft.world.item;

public interface ItemLike {
    Item asItem();
}
