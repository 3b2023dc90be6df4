/*
 * Checks the lbb:end biome source on a sampled grid of the End. Within 64 sections of the origin
 * it must give minecraft:the_end; elsewhere it gives the patch biome that LbbPatches reports, or
 * else a vanilla band chosen by the generator's erosion value. A second test rebuilds the End
 * generator from data with two seeds and compares the biome layouts.
 */
package com.telsano.lbb.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telsano.lbb.worldgen.terrain.LbbPatches;
import com.telsano.lbb.worldgen.terrain.PatchInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.DensityFunction;
import org.junit.jupiter.api.Test;

/** The lbb:end biome source of the End built from the mod's data. */
class LbbEndBiomeSourceTest {
    /**
     * Indexed by PatchInfo.index(): 0 is azure, 1 amber, 2 violet and 3 moss.
     */
    private static final List<String> PATCHES = List.of(TheEnd.AZURE, TheEnd.AMBER, TheEnd.VIOLET, TheEnd.MOSS);

    /** Centre within 64 sections (even over a patch), then the patch that LbbPatches finds, else the erosion band. */
    @Test
    void centerThenPatchesThenErosionBands() {
        TheEnd.level();
        long salt = TheEnd.source().knownSalt();
        DensityFunction erosion = TheEnd.level().getChunkGenerator().climateSampler().erosion();
        int centerOverPatch = 0;
        Set<String> seen = new TreeSet<>();
        // 201 x values by 29 z values: dense along x, sparse along z.
        for (int x = -4000; x <= 4000; x += 40) {
            for (int z = -4000; z <= 4000; z += 280) {
                String biome = TheEnd.biome(x, 64, z);
                seen.add(biome);
                PatchInfo patch = LbbPatches.query(x, z, salt, 4);
                // The shift floors, so x = -40 gives -3. Example: x = 1000, z = 0 gives sx = 62,
                // and 62 * 62 = 3844 ≤ 4096, so the point is in the centre.
                long sx = x >> 4, sz = z >> 4;
                if (sx * sx + sz * sz <= 64 * 64) {
                    assertEquals("minecraft:the_end", biome, x + "," + z);
                    if (patch != null) centerOverPatch++;
                    continue;
                }
                if (patch != null) {
                    assertEquals(PATCHES.get(patch.index()), biome, x + "," + z);
                } else {
                    // Erosion is read at the section's centre block, sx * 16 + 8.
                    double e = erosion.compute(new DensityFunction.SinglePointContext((int) sx * 16 + 8, 64, (int) sz * 16 + 8));
                    // Above 0.25 is highlands, -0.0625 to 0.25 is midlands, below -0.21875 is
                    // small islands, and the range between is barrens.
                    String band = e > 0.25 ? "minecraft:end_highlands" : e >= -0.0625 ? "minecraft:end_midlands"
                            : e < -0.21875 ? "minecraft:small_end_islands" : "minecraft:end_barrens";
                    assertEquals(band, biome, x + "," + z + " erosion " + e);
                }
            }
        }
        // At least one centre point lies over a patch, which shows that the centre rule takes
        // precedence.
        assertTrue(centerOverPatch > 0);
        // Every patch biome and every erosion band occurs.
        assertEquals(9, seen.size(), seen.toString());
    }

    /** The End built with one seed lays its patches the same each time, and with another seed elsewhere. */
    @Test
    void patchesFollowTheWorldSeed() {
        assertEquals(layout(8675309L), layout(8675309L));
        assertNotEquals(layout(8675309L), layout(-4242L));
    }

    private static List<String> layout(long seed) {
        TheEnd.level();
        ChunkGenerator end = LevelStem.load(Identifier.withDefaultNamespace("the_end"), seed).generator();
        List<String> biomes = new ArrayList<>();
        for (int x = -4000; x <= 4000; x += 400) {
            // 21 by 21 gives 441 biomes; orElseThrow fails if any of them has no key.
            for (int z = -4000; z <= 4000; z += 400) biomes.add(end.getBiome(x, 64, z).unwrapKey().orElseThrow().identifier().toString());
        }
        return biomes;
    }
}
