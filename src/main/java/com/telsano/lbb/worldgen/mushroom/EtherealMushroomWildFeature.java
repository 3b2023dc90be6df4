/*
 * Scatters small ethereal mushroom plants around a feature origin. Each call makes six tries at
 * random columns near the origin and plants a mushroom on a column's first free block. A try is
 * skipped if the ground below that block is outside the Azure Gardens biome, the spot is not air,
 * or the plant's own survival rule rejects it. The call succeeds if any try set a block.
 */
package com.telsano.lbb.worldgen.mushroom;

import com.telsano.lbb.registry.ModBlocks;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A few small ethereal mushroom plants scattered on Azure Gardens ground around the origin.
 */
public class EtherealMushroomWildFeature extends Feature<NoneFeatureConfiguration> {
    private static final ResourceKey<Biome> AZURE =
            ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("lbb", "azure_gardens"));
    private static final int ATTEMPTS = 6;
    /**
     * nextInt(-SPREAD, SPREAD + 1) draws -5..5 inclusive, so tries fall in an 11 by 11 square
     * centred on the origin, and two tries may pick the same column.
     */
    private static final int SPREAD = 5;

    public EtherealMushroomWildFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        RandomSource random = context.random();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        BlockState plant = ModBlocks.ETHEREAL_MUSHROOM.get().defaultBlockState();
        // Stays false when every try is skipped, which tells the caller that nothing was placed.
        boolean placed = false;
        for (int i = 0; i < ATTEMPTS; i++) {
            int x = origin.getX() + random.nextInt(-SPREAD, SPREAD + 1);
            int z = origin.getZ() + random.nextInt(-SPREAD, SPREAD + 1);
            // The first free block above the ground; the biome is read at the ground below it.
            pos.set(x, level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z), z);
            if (!level.getBiome(pos.below()).is(AZURE)) continue;
            // canSurvive checks the plant's placement rule against the block below pos, so a
            // column whose ground the mushroom rejects is skipped.
            if (!level.getBlockState(pos).isAir() || !plant.canSurvive(level, pos)) continue;
            // The |= keeps an earlier success. Flag 2 sends the change to clients without
            // neighbour updates.
            placed |= level.setBlock(pos, plant, 2);
        }
        return placed;
    }
}
