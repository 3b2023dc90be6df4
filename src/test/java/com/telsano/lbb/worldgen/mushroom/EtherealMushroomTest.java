/*
 * Exercises the ethereal mushroom features and plant on small flat test levels from
 * TestLevels.flat rather than on the generated End. In these tests each origin sits one block
 * above the number passed to flat. Features are looked up in the registry and placed with a random
 * seeded from the origin. placeMushroom is also called directly, so its planned cells can be
 * compared with the blocks in the level. The plant block is driven by random ticks and bone meal,
 * and biome gating is checked by repeating placements on amber_barrens levels.
 */
package com.telsano.lbb.worldgen.mushroom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telsano.lbb.block.TestLevels;
import com.telsano.lbb.registry.ModBlocks;
import com.telsano.lbb.worldgen.island.AzureIslandGen;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HugeMushroomBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import org.junit.jupiter.api.Test;

class EtherealMushroomTest {
    private static final String AZURE = "lbb:azure_gardens";
    /**
     * y 10 is one above the ground of the level flat(AZURE, 9, ...) that most tests here build.
     */
    private static final BlockPos ORIGIN = new BlockPos(0, 10, 0);
    /** The face flags in Direction order. */
    private static final BooleanProperty[] FACES = {HugeMushroomBlock.DOWN, HugeMushroomBlock.UP,
            HugeMushroomBlock.NORTH, HugeMushroomBlock.SOUTH, HugeMushroomBlock.WEST, HugeMushroomBlock.EAST};

    /** Places the registered feature of that name at the origin. */
    @SuppressWarnings("unchecked")
    private static boolean place(String feature, ServerLevel level, BlockPos origin) {
        var f = (Feature<NoneFeatureConfiguration>) BuiltInRegistries.FEATURE.getValue(Identifier.parse("lbb:" + feature));
        // Seeding the random from origin.asLong() makes the same origin give the same placement on
        // every run.
        return f.place(new FeaturePlaceContext<>(level, level.getChunkGenerator(), RandomSource.create(origin.asLong()),
                origin, NoneFeatureConfiguration.INSTANCE));
    }

    /**
     * The box spans center plus or minus r on both horizontal axes and plus or minus dy
     * vertically; with r 8 and dy 0 it is a 17 by 17 layer at the centre's height.
     */
    private static int count(ServerLevel level, Block block, BlockPos center, int r, int dy) {
        return TestLevels.count(level, block, center.offset(-r, -dy, -r), center.offset(r, dy, r));
    }

    /** A mega mushroom: stem from the origin up under a cap, within 44 blocks, faces open where not against itself. */
    @Test
    void placeMushroomBuildsStemUnderCap() {
        ServerLevel level = TestLevels.flat(AZURE, 9, 1L);
        EtherealMushroomGen.Result res = EtherealMushroomFeature.placeMushroom(level, ORIGIN, 7L, EtherealMushroomGen.Size.TALL);
        assertNotNull(res);
        Set<BlockPos> cells = new HashSet<>();
        for (EtherealMushroomGen.Cell c : res.cells()) cells.add(new BlockPos(c.x(), c.y(), c.z()));
        EtherealMushroomGen.Cell top = res.cells().get(0);
        for (EtherealMushroomGen.Cell c : res.cells()) {
            BlockPos p = new BlockPos(c.x(), c.y(), c.z());
            BlockState s = level.getBlockState(p);
            assertTrue(s.is(c.cap() ? ModBlocks.ETHEREAL_MUSHROOM_BLOCK.get() : Blocks.MUSHROOM_STEM), p.toString());
            // Cells must run from the origin's y 10 up to, but not including, y 54.
            assertTrue(c.y() >= 10 && c.y() < 10 + 44);
            // A face flag is true exactly where the neighbour in that direction is not one of the
            // mushroom's own cells; a stem block with stem above it has UP false.
            for (Direction d : Direction.values()) assertEquals(!cells.contains(p.relative(d)), s.getValue(FACES[d.ordinal()]));
            if (c.y() > top.y()) top = c;
        }
        assertTrue(level.getBlockState(ORIGIN).is(Blocks.MUSHROOM_STEM));
        assertTrue(top.cap());

        // The same plan with one of its cells taken places nothing.
        ServerLevel blocked = TestLevels.flat(AZURE, 9, 1L);
        // Stone in the topmost planned cell blocks the plan.
        blocked.setBlock(new BlockPos(top.x(), top.y(), top.z()), Blocks.STONE.defaultBlockState(), 3);
        assertNull(EtherealMushroomFeature.placeMushroom(blocked, ORIGIN, 7L, EtherealMushroomGen.Size.TALL));
        // The origin stays air, so a blocked plan writes nothing at all, not even its base.
        assertTrue(blocked.getBlockState(ORIGIN).isAir());
    }

    /** lbb:ethereal_mushroom grows one on thick azure_gardens ground; not on floating ground or in another biome. */
    @Test
    void featureNeedsGroundedAzureGardens() {
        ServerLevel level = TestLevels.flat(AZURE, 20, 1L);
        assertTrue(place("ethereal_mushroom", level, new BlockPos(0, 21, 0)));
        assertEquals(1, count(level, Blocks.MUSHROOM_STEM, new BlockPos(0, 21, 0), 4, 0));
        assertFalse(place("ethereal_mushroom", TestLevels.flat(AZURE, 5, 1L), new BlockPos(0, 6, 0)));
        assertFalse(place("ethereal_mushroom", TestLevels.flat("lbb:amber_barrens", 20, 1L), new BlockPos(0, 21, 0)));
    }

    /** An azure island with a mushroom gets mushroom-stem roots that join its stem and reach under the island. */
    @Test
    void islandMushroomGetsRootsJoinedToItsStem() {
        long seed = 1L;
        ServerLevel level = TestLevels.flat(AZURE, 29, seed);
        AzureIslandGen.Island island = null;
        // Scans up to 200 island cells; candidate returns null for a cell with no island, and the
        // first island with a mushroom is kept.
        for (int cell = 0; island == null && cell < 200; cell++) {
            int[] o = AzureIslandGen.candidate(seed, cell, 0);
            AzureIslandGen.Island is = o == null ? null
                    : AzureIslandGen.generate((x, z) -> 29, o[0], o[1], AzureIslandGen.cellHash(seed, cell, 0));
            if (is != null && is.mushroom) island = is;
        }
        assertNotNull(island);
        assertTrue(place("azure_island", level, new BlockPos(island.cx, 30, island.cz)));
        // Every mushroom-stem block joined to the stem's base.
        Set<BlockPos> joined = new HashSet<>();
        ArrayDeque<BlockPos> todo = new ArrayDeque<>();
        // Flood fill from the mushroom's base through all six neighbours, following only mushroom
        // stem.
        todo.add(new BlockPos(island.mx, island.my, island.mz));
        while (!todo.isEmpty()) {
            BlockPos p = todo.poll();
            // A false result from add means the block was already visited, which keeps the fill
            // from looping.
            if (!level.getBlockState(p).is(Blocks.MUSHROOM_STEM) || !joined.add(p)) continue;
            for (Direction d : Direction.values()) todo.add(p.relative(d));
        }
        // A stem block with end stone directly above it is a root under the island.
        assertTrue(joined.stream().anyMatch(p -> level.getBlockState(p.above()).is(Blocks.END_STONE)),
                "no root under the island among " + joined.size());
    }

    /** lbb:ethereal_mushroom_wild scatters plants on azure_gardens ground, none in another biome. */
    @Test
    void wildPlantsOnlyInAzureGardens() {
        ServerLevel azure = TestLevels.flat(AZURE, 9, 1L);
        assertTrue(place("ethereal_mushroom_wild", azure, ORIGIN));
        int n = count(azure, ModBlocks.ETHEREAL_MUSHROOM.get(), ORIGIN, 8, 0);
        assertTrue(n > 0);
        // Counting again with 20 layers above and below gives the same number, so every plant
        // stands on the origin's layer.
        assertEquals(n, count(azure, ModBlocks.ETHEREAL_MUSHROOM.get(), ORIGIN, 8, 20));
        ServerLevel amber = TestLevels.flat("lbb:amber_barrens", 9, 1L);
        assertFalse(place("ethereal_mushroom_wild", amber, ORIGIN));
        assertEquals(0, count(amber, ModBlocks.ETHEREAL_MUSHROOM.get(), ORIGIN, 8, 20));
    }

    /** Random ticks spread the plant onto the ground next to it, until five stand around it. */
    @Test
    void plantSpreadsUpToTheCrowdLimit() {
        ServerLevel level = TestLevels.flat(AZURE, 9, 1L);
        level.setBlock(ORIGIN, ModBlocks.ETHEREAL_MUSHROOM.get().defaultBlockState(), 3);
        // 5000 ticks give the spread ample tries to reach its limit.
        for (int i = 0; i < 5000; i++) level.getBlockState(ORIGIN).randomTick(level, ORIGIN, level.getRandom());
        assertEquals(5, count(level, ModBlocks.ETHEREAL_MUSHROOM.get(), ORIGIN, 4, 1));
        assertEquals(5, count(level, ModBlocks.ETHEREAL_MUSHROOM.get(), ORIGIN, 4, 0));
    }

    /** Bone meal grows the plant into a mega mushroom (a 40% roll); with no room the plant stays. */
    @Test
    void boneMealGrowsAMegaMushroom() {
        ServerLevel level = TestLevels.flat(AZURE, 9, 1L);
        // The second plant, 20 blocks east, gets stone directly above it so it has no room to
        // grow.
        BlockPos roofed = ORIGIN.offset(20, 0, 0);
        level.setBlock(ORIGIN, ModBlocks.ETHEREAL_MUSHROOM.get().defaultBlockState(), 3);
        level.setBlock(roofed, ModBlocks.ETHEREAL_MUSHROOM.get().defaultBlockState(), 3);
        level.setBlock(roofed.above(), Blocks.STONE.defaultBlockState(), 3);
        for (int i = 0; i < 30; i++) {
            if (level.getBlockState(ORIGIN).is(ModBlocks.ETHEREAL_MUSHROOM.get())) {
                // Bone meal is applied only while the plant is still there; the call must report
                // success even when the 40% roll fails. Thirty failures in a row have a chance of
                // about 0.6^30, roughly 2e-7.
                assertTrue(BoneMealItem.growCrop(new ItemStack(Items.BONE_MEAL), level, ORIGIN));
            }
            BoneMealItem.growCrop(new ItemStack(Items.BONE_MEAL), level, roofed);
        }
        assertTrue(level.getBlockState(ORIGIN).is(Blocks.MUSHROOM_STEM));
        // The box centred 20 above the origin spans y 10 to 50, where the cap must have some
        // blocks.
        assertTrue(count(level, ModBlocks.ETHEREAL_MUSHROOM_BLOCK.get(), ORIGIN.above(20), 8, 20) > 0);
        assertTrue(level.getBlockState(roofed).is(ModBlocks.ETHEREAL_MUSHROOM.get()));
    }
}
