package com.telsano.lbb.worldgen.smooth;

import com.telsano.lbb.worldgen.island.IslandGuard;
import com.mojang.serialization.Codec;

import java.util.List;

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
 * Suaviza la superficie de los Jardines Azules en cada chunk con SurfaceSmoothGen y aplica
 * los cambios de altura columna a columna. Ignora columnas fuera del bioma, fuera del rango
 * de altura o sobre islas flotantes.
 */
public class AzureSmoothFeature extends Feature<NoneFeatureConfiguration> {

    private static final ResourceKey<Biome> AZURE = ResourceKey.create(
            Registries.BIOME, Identifier.fromNamespaceAndPath("lbb", "azure_gardens"));

    public AzureSmoothFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        BlockPos origin = ctx.origin();
        // Round the origin down to its chunk's corner. The arithmetic shift floors negatives too:
        // -5 >> 4 << 4 gives -16, not 0.
        int x0 = (origin.getX() >> 4) << 4;
        int z0 = (origin.getZ() >> 4) << 4;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        // Altura del bloque de superficie de cada columna, o NO_SURFACE fuera de rango,
        // fuera del bioma o sobre una isla flotante.
        SurfaceSmoothGen.World world = (x, z) -> {
            // WORLD_SURFACE_WG is the first free block above the surface, so the surface block
            // itself sits at top - 1.
            int top = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);
            // Columns too near the floor or within 24 blocks of the world top are left alone, so
            // raising one by up to 4 (two passes of up to 2) stays inside the world.
            if (top < 12 || top > level.getMaxY() - 24) return SurfaceSmoothGen.NO_SURFACE;
            // The lambda reuses cursor, so the lambda and the write loop below must not run
            // interleaved.
            if (!level.getBiome(cursor.set(x, top - 1, z)).is(AZURE)) {
                return SurfaceSmoothGen.NO_SURFACE;
            }
            if (IslandGuard.floating(level, x, top - 1, z)) {
                return SurfaceSmoothGen.NO_SURFACE;
            }
            return top - 1;
        };

        List<SurfaceSmoothGen.Change> changes = SurfaceSmoothGen.compute(world, x0, z0);
        // Returning false tells the caller nothing was placed in this chunk.
        if (changes.isEmpty()) return false;

        for (SurfaceSmoothGen.Change c : changes) {
            // Read both blocks before any write, because lowering overwrites the original surface
            // position with air.
            BlockState surface = level.getBlockState(cursor.set(c.x(), c.fromTop(), c.z()));
            BlockState under = level.getBlockState(cursor.set(c.x(), c.fromTop() - 1, c.z()));
            // An air gap under the surface would fill a raised column with air, so end stone is
            // used instead.
            if (under.isAir()) under = Blocks.END_STONE.defaultBlockState();

            if (c.toTop() < c.fromTop()) {
                // Bajar: vacía de aire desde la nueva altura hasta la anterior.
                for (int y = c.toTop() + 1; y <= c.fromTop(); y++) {
                    level.setBlock(cursor.set(c.x(), y, c.z()), Blocks.AIR.defaultBlockState(), 2);
                }
                level.setBlock(cursor.set(c.x(), c.toTop(), c.z()), surface, 2);
            } else {
                // Subir: rellena con el bloque de debajo desde la altura original y
                // coloca encima el bloque de superficie original.
                level.setBlock(cursor.set(c.x(), c.fromTop(), c.z()), under, 2);
                // toTop is at most 4 above fromTop, so this loop runs at most three times.
                for (int y = c.fromTop() + 1; y < c.toTop(); y++) {
                    level.setBlock(cursor.set(c.x(), y, c.z()), under, 2);
                }
                level.setBlock(cursor.set(c.x(), c.toTop(), c.z()), surface, 2);
            }
        }
        // Flag 2 sends the change to clients without block updates, which worldgen does not need.
        return true;
    }
}
