/*
 * Places one water pool in the azure_gardens biome. It wraps the WorldGenLevel in an
 * AzurePoolGen.World view, lets AzurePoolGen plan the pool from a seed, and then writes that plan.
 * The view's top() reports a surface block only when the column passes the height bounds, the
 * biome check and the IslandGuard floating check. Otherwise it reports NO_SURFACE, which makes
 * generate reject the whole pool. The planned air cells are cleared before any water is written.
 */
package com.telsano.lbb.worldgen.azure;

import com.telsano.lbb.worldgen.island.IslandGuard;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.material.Fluids;

/** Instala uma {@link AzurePoolGen} planejada; tudo fora do bioma é filtrado por World. */
public class AzurePoolFeature extends Feature<NoneFeatureConfiguration> {

    private static final ResourceKey<Biome> AZURE =
            ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("lbb", "azure_gardens"));

    public AzurePoolFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        BlockPos origin = ctx.origin();
        // The seed is drawn once, so the whole pool plan comes from one value of the feature's
        // random.
        long seed = ctx.random().nextLong();

        // Both view methods and both write loops reuse this single mutable cursor, which is
        // created per call rather than shared between placements.
        final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(); // instancia, não campo (thread-safety)
        AzurePoolGen.World world = new AzurePoolGen.World() {
            @Override
            public int top(int x, int z) {
                // WORLD_SURFACE_WG gives the first free Y above the column, so g - 1 is the top
                // block. Columns with g below 12, or above maxY - 24 (for example above 231 when
                // maxY is 255), count as having no surface.
                int g = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);
                if (g < 12 || g > level.getMaxY() - 24) return AzurePoolGen.NO_SURFACE;
                if (!level.getBiome(cursor.set(x, g - 1, z)).is(AZURE)) return AzurePoolGen.NO_SURFACE;
                if (IslandGuard.floating(level, x, g - 1, z)) return AzurePoolGen.NO_SURFACE; // solo flutuante
                return g - 1;
            }

            @Override
            public boolean solid(int x, int y, int z) {
                return !level.getBlockState(cursor.set(x, y, z)).isAir();
            }
        };

        AzurePoolGen.Result r = AzurePoolGen.generate(world, origin.getX(), origin.getZ(), seed);
        if (r == null) return false;

        for (int[] a : r.air()) { // limpa o que está acima da água
            cursor.set(a[0], a[1], a[2]);
            if (!level.getBlockState(cursor).isAir()) {
                level.setBlock(cursor, Blocks.AIR.defaultBlockState(), 2);
            }
        }
        // Water is written only after every air cell is cleared, so no cleared cell wipes a
        // freshly placed water block.
        for (int[] w : r.water()) { // água + tick garantido
            cursor.set(w[0], w[1], w[2]);
            level.setBlock(cursor, Blocks.WATER.defaultBlockState(), 2);
            // A zero-delay fluid tick is scheduled at an immutable copy, because the cursor is
            // overwritten on the next iteration.
            level.scheduleTick(cursor.immutable(), Fluids.WATER, 0);
        }
        return true;
    }
}
