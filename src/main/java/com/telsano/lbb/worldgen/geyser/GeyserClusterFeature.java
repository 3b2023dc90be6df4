/*
 * Places one geyser cluster by handing the level to GeyserClusterGen through its World interface
 * and then writing the returned geometry. End rock is written first, then magma, then the geyser,
 * and this order matters. Magma only replaces cells that are end rock by then. The geyser needs
 * end rock at its cell, and in a magma cluster it also needs magma directly below. A single
 * mutable cursor is shared by the adapter and the write loops, and every use sets it before
 * reading.
 */
package com.telsano.lbb.worldgen.geyser;

import com.telsano.lbb.registry.ModBlocks;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Places the cluster that {@link GeyserClusterGen} builds around the feature
 * origin, limited to Amber Barrens surface. A placed geyser block gets a tick
 * scheduled right away.
 */
public class GeyserClusterFeature extends Feature<NoneFeatureConfiguration> {
    private static final ResourceKey<Biome> AMBER =
            ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("lbb", "amber_barrens"));

    public GeyserClusterFeature(Codec<NoneFeatureConfiguration> codec) { super(codec); }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        int cx = origin.getX();
        int cz = origin.getZ();
        // One long drawn from the context seeds the whole cluster, so its shape depends only on
        // this value and the surface that the adapter reports.
        long seed = context.random().nextLong();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        GeyserClusterGen.World world = new GeyserClusterGen.World() {
            @Override public int surface(int x, int z) {
                int g = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);
                // Columns near the bottom or within 24 of the top count as having no surface,
                // which leaves headroom for the dome and the generator's air check above it.
                if (g < 8 || g > level.getMaxY() - 24) return GeyserClusterGen.NO_SURFACE;
                // The biome is sampled at the surface block itself (g - 1), the same cell the
                // vines feature checks.
                if (!level.getBiome(cursor.set(x, g - 1, z)).is(AMBER)) return GeyserClusterGen.NO_SURFACE;
                return g;
            }
            @Override public boolean solid(int x, int y, int z) {
                return !level.getBlockState(cursor.set(x, y, z)).isAir();
            }
        };
        GeyserClusterGen.Result r = GeyserClusterGen.generate(world, cx, cz, seed);
        // null means the centre column was unusable or the footprint held fewer than 8 columns.
        if (r == null) return false;

        BlockState rock = ModBlocks.END_ROCK.get().defaultBlockState();
        // For a column with g=64, up=2 and down=3, cells 61..63 are buried and only replace
        // non-air, so cave air stays open, while 64..65 are caps that only fill air.
        for (GeyserClusterGen.Cell c : r.rock()) {
            cursor.set(c.x(), c.y(), c.z());
            BlockState cur = level.getBlockState(cursor);
            boolean ok = c.under() ? !cur.isAir() : cur.isAir(); // buried cells replace terrain, caps only fill air
            if (ok) level.setBlock(cursor, rock, 2);
        }
        BlockState magma = Blocks.MAGMA_BLOCK.defaultBlockState();
        for (int[] m : r.magma()) {
            cursor.set(m[0], m[1], m[2]);
            // A magma cell is skipped when its rock cell was not written, for example when a
            // buried cell was cave air.
            if (level.getBlockState(cursor).is(ModBlocks.END_ROCK.get()))
                level.setBlock(cursor, magma, 2);
        }
        if (r.geyser() != null) {
            int[] g = r.geyser();
            cursor.set(g[0], g[1], g[2]);
            // The generator's first magma cell lies directly under the geyser, so magmaBelow fails
            // when that cell was skipped; then the geyser is not placed.
            boolean magmaCluster = !r.magma().isEmpty();
            boolean magmaBelow = level.getBlockState(cursor.below()).is(Blocks.MAGMA_BLOCK);
            if (level.getBlockState(cursor).is(ModBlocks.END_ROCK.get())
                    && (!magmaCluster || magmaBelow)) {
                // scheduleTick is given an immutable copy because the cursor is still mutable.
                level.setBlock(cursor, ModBlocks.GEYSER.get().defaultBlockState(), 2);
                // Start the geyser's tick cycle immediately.
                level.scheduleTick(cursor.immutable(), ModBlocks.GEYSER.get(), 1);
            }
        }
        // true once the generator returned geometry, even if every cell check above rejected its
        // write.
        return true;
    }
}
