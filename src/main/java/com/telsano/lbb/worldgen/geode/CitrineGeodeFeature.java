/*
 * Places citrine geodes within the amber_barrens biome, at most one per chunk call. With
 * LbbEndBiomeSource, the chunk must hold a slot in the patch's precomputed GeodePlan, and up to
 * four seeds derived from that slot are tried. With any other biome source, a 1-in-45 roll gates a
 * single random seed. Each seed goes to CitrineGeodeGen, and a result is kept only if its center
 * lies in amber_barrens. The result's cell grid is then written as air, citrine, budding citrine
 * or rock, and its buds are placed last, only into air.
 */
package com.telsano.lbb.worldgen.geode;

import com.telsano.lbb.block.BuddingCitrineBlock;
import com.telsano.lbb.registry.ModBlocks;
import com.telsano.lbb.worldgen.LbbEndBiomeSource;
import com.telsano.lbb.worldgen.terrain.PatchInfo;
import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class CitrineGeodeFeature extends Feature<NoneFeatureConfiguration> {
    private static final ResourceKey<Biome> AMBER =
            ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("lbb", "amber_barrens"));

    private static final int Y_MIN = 36;
    private static final int Y_MAX = 108;
    private static final int ATTEMPTS = 4;
    private static final Direction[] DIRS = Direction.values();

    public CitrineGeodeFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        if (!level.getBiome(origin).is(AMBER)) {
            return false;
        }

        // Shifting right and left by 4 snaps to the chunk's minimum corner; for example, x = -5
        // gives -1 and then -16.
        int x0 = (origin.getX() >> 4) << 4;
        int z0 = (origin.getZ() >> 4) << 4;

        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // The generator reads terrain through this lambda, which reuses the shared cursor; this is
        // fine because generation ends before the cursor is reset for writing.
        CitrineGeodeGen.World world = (x, y, z) -> !level.getBlockState(cursor.set(x, y, z)).isAir();

        long[] seeds;
        if (context.chunkGenerator().getBiomeSource() instanceof LbbEndBiomeSource src) {
            // The patch is looked up at the chunk center, so the whole chunk uses one patch's
            // plan.
            PatchInfo patch = src.patchInfoAt(x0 + 8, z0 + 8);
            if (patch == null) {
                return false;
            }
            List<GeodePlan.Slot> plan = GeodePlan.planFor(patch, src.knownSalt(), Y_MIN, Y_MAX);
            GeodePlan.Slot slot = null;
            int idx = -1;
            for (int i = 0; i < plan.size(); i++) {
                if (plan.get(i).chunkX() == x0 >> 4 && plan.get(i).chunkZ() == z0 >> 4) {
                    slot = plan.get(i);
                    idx = i;
                    break;
                }
            }
            // Plan slots at index 2 or higher are kept only when their seed is odd, which thins
            // out the later slots.
            if (slot == null || idx >= 2 && (slot.seed() & 1L) == 0L) {
                return false;
            }
            seeds = new long[ATTEMPTS];
            for (int t = 0; t < ATTEMPTS; t++) {
                // The seeds come from the slot seed and the attempt number, so the same chunk
                // tries the same candidates on every run.
                seeds[t] = GeodePlan.attemptSeed(slot.seed(), t);
            }
        } else {
            if (context.random().nextInt(45) != 0) {
                return false;
            }
            seeds = new long[]{context.random().nextLong()};
        }

        CitrineGeodeGen.Result result = null;
        for (long seed : seeds) {
            result = CitrineGeodeGen.generate(world, x0, z0, seed, Y_MIN, Y_MAX);
            // A geode whose center leaves amber_barrens is discarded, and the next seed is tried.
            if (result != null && level.getBiome(cursor.set(result.centerX(), result.centerY(), result.centerZ())).is(AMBER)) {
                break;
            }
            result = null;
        }
        if (result == null) {
            return false;
        }

        BlockState citrine = ModBlocks.CITRINE_BLOCK.get().defaultBlockState();
        BlockState budding = ModBlocks.BUDDING_CITRINE.get().defaultBlockState();
        BlockState rock = ModBlocks.END_ROCK.get().defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();

        // Cell codes: 0 = untouched, 1 = air, 2 = citrine, 3 = budding citrine, anything else = rock
        for (int y = 0; y < result.h(); y++) {
            for (int z = 0; z < result.d(); z++) {
                for (int x = 0; x < result.w(); x++) {
                    // Cells are stored as y-major, then z, then x; for example, with w = 4 and d =
                    // 3, cell (x = 1, y = 2, z = 1) sits at (2·3 + 1)·4 + 1 = 29.
                    byte cell = result.cells()[(y * result.d() + z) * result.w() + x];
                    if (cell == CitrineGeodeGen.UNTOUCHED) {
                        continue;
                    }
                    cursor.set(result.x0() + x, result.y0() + y, result.z0() + z);
                    BlockState state = switch (cell) {
                        case CitrineGeodeGen.AIR -> air;
                        case CitrineGeodeGen.CITRINE -> citrine;
                        case CitrineGeodeGen.BUDDING -> budding;
                        default -> rock;
                    };
                    // Air cells over blocks that are already air are skipped, which avoids
                    // redundant writes.
                    if (cell == CitrineGeodeGen.AIR && level.getBlockState(cursor).isAir()) {
                        continue;
                    }
                    // Flag 2 sends the change to clients without neighbor block updates.
                    level.setBlock(cursor, state, 2);
                }
            }
        }

        for (CitrineGeodeGen.Bud bud : result.buds()) {
            // Stages 0 to 2 map to the small, medium and large buds, and any other stage becomes a
            // full cluster.
            Block block = switch (bud.stage()) {
                case 0 -> ModBlocks.SMALL_CITRINE_BUD.get();
                case 1 -> ModBlocks.MEDIUM_CITRINE_BUD.get();
                case 2 -> ModBlocks.LARGE_CITRINE_BUD.get();
                default -> ModBlocks.CITRINE_CLUSTER.get();
            };
            cursor.set(bud.x(), bud.y(), bud.z());
            // Buds never replace a block, so a bud whose spot was filled by the cell pass is
            // dropped.
            if (!level.getBlockState(cursor).isAir()) {
                continue;
            }
            level.setBlock(cursor,
                    block.defaultBlockState()
                            .setValue(AmethystClusterBlock.FACING, DIRS[bud.dir()])
                            .setValue(AmethystClusterBlock.WATERLOGGED, false),
                    2);
        }
        return true;
    }
}
