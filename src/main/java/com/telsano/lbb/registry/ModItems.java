/*
 * Registers one block item for each mod block, plus the standalone citrine shard item, in the
 * "lbb" namespace. Each block item takes its block holder from ModBlocks and shares that block's
 * name, so the item id matches the block id. ModCreativeTabs reads these holders to fill the tab.
 * Items are registered after blocks, so the block holders resolve when each item is built.
 */
package com.telsano.lbb.registry;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {

    /**
     * createItems gives the item-specific register helpers used below; it must be attached to the
     * mod event bus.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("lbb");

    /**
     * registerSimpleBlockItem wraps the block in a plain BlockItem with default properties, and
     * the block holder is resolved lazily at registration.
     */
    public static final DeferredItem<BlockItem> END_GRASS = ITEMS.registerSimpleBlockItem("end_grass", ModBlocks.END_GRASS);
    public static final DeferredItem<BlockItem> END_FERN = ITEMS.registerSimpleBlockItem("end_fern", ModBlocks.END_FERN);
    public static final DeferredItem<BlockItem> END_FLOWER = ITEMS.registerSimpleBlockItem("end_flower", ModBlocks.END_FLOWER);
    public static final DeferredItem<BlockItem> END_ROCK = ITEMS.registerSimpleBlockItem("end_rock", ModBlocks.END_ROCK);
    public static final DeferredItem<BlockItem> END_ROCK_STAIRS = ITEMS.registerSimpleBlockItem("end_rock_stairs", ModBlocks.END_ROCK_STAIRS);
    public static final DeferredItem<BlockItem> END_ROCK_SLAB = ITEMS.registerSimpleBlockItem("end_rock_slab", ModBlocks.END_ROCK_SLAB);
    /**
     * The button and pressure plate are declared before the wall here; the creative tab uses its
     * own order, so reordering these fields does not move items in the tab.
     */
    public static final DeferredItem<BlockItem> END_ROCK_BUTTON = ITEMS.registerSimpleBlockItem("end_rock_button", ModBlocks.END_ROCK_BUTTON);
    public static final DeferredItem<BlockItem> END_ROCK_PRESSURE_PLATE = ITEMS.registerSimpleBlockItem("end_rock_pressure_plate", ModBlocks.END_ROCK_PRESSURE_PLATE);
    public static final DeferredItem<BlockItem> END_ROCK_WALL = ITEMS.registerSimpleBlockItem("end_rock_wall", ModBlocks.END_ROCK_WALL);
    public static final DeferredItem<BlockItem> POLISHED_END_ROCK = ITEMS.registerSimpleBlockItem("polished_end_rock", ModBlocks.POLISHED_END_ROCK);
    /**
     * The cracked polished base block is declared before the polished stairs, slab and wall, and
     * its own variants follow them.
     */
    public static final DeferredItem<BlockItem> CRACKED_POLISHED_END_ROCK = ITEMS.registerSimpleBlockItem("cracked_polished_end_rock", ModBlocks.CRACKED_POLISHED_END_ROCK);
    public static final DeferredItem<BlockItem> POLISHED_END_ROCK_STAIRS = ITEMS.registerSimpleBlockItem("polished_end_rock_stairs", ModBlocks.POLISHED_END_ROCK_STAIRS);
    public static final DeferredItem<BlockItem> POLISHED_END_ROCK_SLAB = ITEMS.registerSimpleBlockItem("polished_end_rock_slab", ModBlocks.POLISHED_END_ROCK_SLAB);
    public static final DeferredItem<BlockItem> POLISHED_END_ROCK_WALL = ITEMS.registerSimpleBlockItem("polished_end_rock_wall", ModBlocks.POLISHED_END_ROCK_WALL);
    public static final DeferredItem<BlockItem> CRACKED_POLISHED_END_ROCK_STAIRS = ITEMS.registerSimpleBlockItem("cracked_polished_end_rock_stairs", ModBlocks.CRACKED_POLISHED_END_ROCK_STAIRS);
    public static final DeferredItem<BlockItem> CRACKED_POLISHED_END_ROCK_SLAB = ITEMS.registerSimpleBlockItem("cracked_polished_end_rock_slab", ModBlocks.CRACKED_POLISHED_END_ROCK_SLAB);
    public static final DeferredItem<BlockItem> CRACKED_POLISHED_END_ROCK_WALL = ITEMS.registerSimpleBlockItem("cracked_polished_end_rock_wall", ModBlocks.CRACKED_POLISHED_END_ROCK_WALL);

    /**
     * Citrine block items follow the blocks from solid and budding forms through three bud sizes
     * to the cluster.
     */
    public static final DeferredItem<BlockItem> CITRINE_BLOCK = ITEMS.registerSimpleBlockItem("citrine_block", ModBlocks.CITRINE_BLOCK);
    public static final DeferredItem<BlockItem> BUDDING_CITRINE = ITEMS.registerSimpleBlockItem("budding_citrine", ModBlocks.BUDDING_CITRINE);
    public static final DeferredItem<BlockItem> SMALL_CITRINE_BUD = ITEMS.registerSimpleBlockItem("small_citrine_bud", ModBlocks.SMALL_CITRINE_BUD);
    public static final DeferredItem<BlockItem> MEDIUM_CITRINE_BUD = ITEMS.registerSimpleBlockItem("medium_citrine_bud", ModBlocks.MEDIUM_CITRINE_BUD);
    public static final DeferredItem<BlockItem> LARGE_CITRINE_BUD = ITEMS.registerSimpleBlockItem("large_citrine_bud", ModBlocks.LARGE_CITRINE_BUD);
    public static final DeferredItem<BlockItem> CITRINE_CLUSTER = ITEMS.registerSimpleBlockItem("citrine_cluster", ModBlocks.CITRINE_CLUSTER);

    /**
     * The geyser and ember vine blocks get plain block items like the rest.
     */
    public static final DeferredItem<BlockItem> GEYSER = ITEMS.registerSimpleBlockItem("geyser", ModBlocks.GEYSER);
    public static final DeferredItem<BlockItem> EMBER_VINE = ITEMS.registerSimpleBlockItem("ember_vine", ModBlocks.EMBER_VINE);

    /**
     * The shard is the only entry with no block; registerItem builds it with Item::new from
     * default properties.
     */
    public static final DeferredItem<Item> CITRINE_SHARD = ITEMS.registerItem("citrine_shard", Item::new);

    /**
     * The mushroom and its mushroom block each get their own item.
     */
    public static final DeferredItem<BlockItem> ETHEREAL_MUSHROOM = ITEMS.registerSimpleBlockItem("ethereal_mushroom", ModBlocks.ETHEREAL_MUSHROOM);
    public static final DeferredItem<BlockItem> ETHEREAL_MUSHROOM_BLOCK = ITEMS.registerSimpleBlockItem("ethereal_mushroom_block", ModBlocks.ETHEREAL_MUSHROOM_BLOCK);

    private ModItems() {}
}
