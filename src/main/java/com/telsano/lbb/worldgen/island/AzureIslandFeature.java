/*
 * Places floating islands by finding, for each grid cell that overlaps the current chunk, a seeded
 * candidate position, and building an island only when that candidate falls inside this chunk. The
 * island shape comes from AzureIslandGen.generate, which reads ground heights through groundTop.
 * placeIsland then writes the island blocks and, for islands flagged with a mushroom, grows a
 * mushroom and adds roots built from its stem cells. One mutable cursor is shared by the height
 * lookups and the block writes.
 */
package com.telsano.lbb.worldgen.island;

import com.telsano.lbb.block.EndGrassBlock;
import com.telsano.lbb.registry.ModBlocks;
import com.telsano.lbb.worldgen.mushroom.EtherealMushroomFeature;
import com.telsano.lbb.worldgen.mushroom.EtherealMushroomGen;
import com.mojang.serialization.Codec;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HugeMushroomBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Azure Gardens floating islands, at most one candidate per 32x32 block cell. The
 * chunk containing an island's candidate position generates the whole island, so
 * parts that extend into a neighbor chunk may be clipped at the chunk seam.
 */
public class AzureIslandFeature extends Feature<NoneFeatureConfiguration> {
    private static final ResourceKey<Biome> AZURE =
            ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("lbb", "azure_gardens"));

    public AzureIslandFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    /** A land column's walkable surface (y of the grass cap), or MIN_VALUE if not an Azure Gardens land column. */
    private static int groundTop(WorldGenLevel level, BlockPos.MutableBlockPos cursor, int x, int z) {
        int hm = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);
        // Columns whose heightmap is below 12, or within 24 blocks of the world top, are rejected
        // before any scanning.
        if (hm < 12 || hm > level.getMaxY() - 24) return Integer.MIN_VALUE;
        int run = 0;
        // Scans downward at most 129 blocks and never below y=12, counting consecutive end stone
        // or end grass blocks; any other block resets the count.
        for (int y = hm - 1; y >= 12 && y > hm - 130; y--) {
            BlockState s = level.getBlockState(cursor.set(x, y, z));
            if (s.is(Blocks.END_STONE) || s.is(ModBlocks.END_GRASS.get())) {
                if (++run >= 14) {
                    // For example, with hm=70 and blocks 69 down to 56 all solid, the count
                    // reaches 14 at y=56, so top is 69.
                    int top = y + 13; // top of the 14-block solid run
                    if (!level.getBiome(cursor.set(x, top, z)).is(AZURE)) return Integer.MIN_VALUE;
                    return top;
                }
            } else run = 0;
        }
        return Integer.MIN_VALUE;
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        long worldSeed = level.getSeed();
        // Rounds the origin down to the chunk's minimum corner, so x0..x0+15 spans the chunk,
        // including negative coordinates.
        int x0 = (origin.getX() >> 4) << 4;
        int z0 = (origin.getZ() >> 4) << 4;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        AzureIslandGen.World world = (x, z) -> groundTop(level, cursor, x, z);
        boolean placed = false;
        // Computes the range of grid cells overlapping this chunk; with a 32-block cell this is
        // usually a single cell.
        int cx0 = Math.floorDiv(x0, AzureIslandGen.CELL);
        int cx1 = Math.floorDiv(x0 + 15, AzureIslandGen.CELL);
        int cz0 = Math.floorDiv(z0, AzureIslandGen.CELL);
        int cz1 = Math.floorDiv(z0 + 15, AzureIslandGen.CELL);
        for (int cx = cx0; cx <= cx1; cx++) {
            for (int cz = cz0; cz <= cz1; cz++) {
                int[] c = AzureIslandGen.candidate(worldSeed, cx, cz);
                // Keeping only candidates inside this chunk means only one chunk builds each
                // island.
                if (c == null || c[0] < x0 || c[0] > x0 + 15 || c[1] < z0 || c[1] > z0 + 15) continue;
                AzureIslandGen.Island is = AzureIslandGen.generate(world, c[0], c[1],
                        AzureIslandGen.cellHash(worldSeed, cx, cz));
                // The island is skipped unless its top plus 48 blocks stays below the world's
                // maximum height.
                if (is == null || is.maxY + 44 + 4 >= level.getMaxY()) continue;
                placeIsland(level, cursor, is);
                placed = true;
            }
        }
        return placed;
    }

    private static void placeIsland(WorldGenLevel level, BlockPos.MutableBlockPos cursor, AzureIslandGen.Island is) {
        BlockState grass = ModBlocks.END_GRASS.get().defaultBlockState();
        BlockState stone = Blocks.END_STONE.defaultBlockState();
        for (AzureIslandGen.Cell c : is.cells) {
            cursor.set(c.x(), c.y(), c.z());
            BlockState cur = level.getBlockState(cursor);
            // Only air or replaceable blocks are overwritten, so existing terrain is kept; flag 2
            // sends the change to clients without neighbor updates.
            if (cur.isAir() || cur.canBeReplaced()) level.setBlock(cursor, c.grass() ? grass : stone, 2);
        }
        if (!is.mushroom) return;

        // stem mega-mushroom: retries with smaller sizes; on total failure the bare island still exists
        EtherealMushroomGen.Result res = null;
        BlockPos mo = new BlockPos(is.mx, is.my, is.mz);
        // Tries up to four times, each with a different seed: the island's own size twice, then
        // MEDIUM, then SMALL.
        for (int t = 0; t < 4 && res == null; t++) {
            res = EtherealMushroomFeature.placeMushroom(level, mo, is.mushSeed + t,
                    t < 2 ? is.size : (t == 2 ? EtherealMushroomGen.Size.MEDIUM : EtherealMushroomGen.Size.SMALL));
        }
        if (res == null) return;
        Set<Long> stem = new HashSet<>();
        // Collects only non-cap cells as stem keys, which roots uses to attach roots to the stem.
        for (EtherealMushroomGen.Cell c : res.cells()) if (!c.cap()) stem.add(AzureIslandGen.stemKey(c.x(), c.y(), c.z()));
        List<AzureIslandGen.Root> roots = AzureIslandGen.roots(is, stem);
        BlockState stemBase = Blocks.MUSHROOM_STEM.defaultBlockState();
        for (AzureIslandGen.Root r : roots) {
            cursor.set(r.x(), r.y(), r.z());
            BlockState cur = level.getBlockState(cursor);
            // Roots go only into air, or into replaceable blocks that hold no fluid.
            if (!cur.isAir() && !(cur.canBeReplaced() && cur.getFluidState().isEmpty())) continue;
            // Each mask bit sets one face: 1 down, 2 up, 4 north, 8 south, 16 west, 32 east; mask
            // 3 sets DOWN and UP true and the other four false.
            BlockState st = stemBase
                    .setValue(HugeMushroomBlock.DOWN, (r.mask() & 1) != 0)
                    .setValue(HugeMushroomBlock.UP, (r.mask() & 2) != 0)
                    .setValue(HugeMushroomBlock.NORTH, (r.mask() & 4) != 0)
                    .setValue(HugeMushroomBlock.SOUTH, (r.mask() & 8) != 0)
                    .setValue(HugeMushroomBlock.WEST, (r.mask() & 16) != 0)
                    .setValue(HugeMushroomBlock.EAST, (r.mask() & 32) != 0);
            level.setBlock(cursor, st, 2);
        }
    }
}
