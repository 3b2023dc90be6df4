/*
 * Scatters short ember-vine stalks on the surface around the feature origin. Each of 14 attempts
 * picks a random column, checks that the block under the surface is non-air, not a geyser, sturdy
 * on top and in the Amber Barrens biome, and then needs a clear run of air for the stalk. One
 * mutable position is reused for every read and write. The feature reports success if any attempt
 * placed a stalk.
 */
package com.telsano.lbb.worldgen.geyser;

import com.telsano.lbb.registry.ModBlocks;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
 * Sparse ember vines: 1–5 block stalks on sturdy surfaces in the Amber Barrens.
 */
public class EmberVinesFeature extends Feature<NoneFeatureConfiguration> {
    private static final ResourceKey<Biome> AMBER =
            ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("lbb", "amber_barrens"));
    private static final int ATTEMPTS = 14;
    private static final int SPREAD = 6;

    public EmberVinesFeature(Codec<NoneFeatureConfiguration> codec) { super(codec); }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        RandomSource random = context.random();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        BlockState body = ModBlocks.EMBER_VINE_BODY.get().defaultBlockState();
        boolean placed = false;

        for (int i = 0; i < ATTEMPTS; i++) {
            // nextInt(-SPREAD, SPREAD + 1) draws from -6..6 inclusive, so columns cover a 13x13
            // square centred on the origin.
            int x = origin.getX() + random.nextInt(-SPREAD, SPREAD + 1);
            int z = origin.getZ() + random.nextInt(-SPREAD, SPREAD + 1);
            int y = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);
            // y is the first cell above the surface; the upper margin leaves room for a stalk of
            // up to 5 blocks below the build limit.
            if (y < 8 || y > level.getMaxY() - 12) continue;

            // Points pos at the floor block just under the surface for the floor and biome checks.
            pos.set(x, y - 1, z);
            BlockState floor = level.getBlockState(pos);
            if (floor.isAir() || floor.is(ModBlocks.GEYSER.get())) continue;
            if (!floor.isFaceSturdy(level, pos, Direction.UP)) continue;
            if (!level.getBiome(pos).is(AMBER)) continue;

            // 1 + nextInt(5) gives heights 1..5.
            int height = 1 + random.nextInt(5);
            boolean clear = true;
            for (int k = 0; k < height && clear; k++) {
                // The loop stops at the first non-air cell, so a stalk is placed only when its
                // whole run is air.
                clear = level.getBlockState(pos.set(x, y + k, z)).isAir();
            }
            if (!clear) continue;
            for (int k = 0; k < height - 1; k++) level.setBlock(pos.set(x, y + k, z), body, 2);
            // The top cell gets the vine's placement state; with height 1 the body loop writes
            // nothing and only this tip is placed.
            level.setBlock(pos.set(x, y + height - 1, z),
                    ModBlocks.EMBER_VINE.get().getStateForPlacement(random), 2);
            placed = true;
        }
        return placed;
    }
}
