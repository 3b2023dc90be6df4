package com.telsano.lbb.worldgen.density;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.telsano.lbb.worldgen.TheEnd;
import com.telsano.lbb.worldgen.terrain.LbbNoise;
import com.telsano.lbb.worldgen.terrain.LbbPatches;
import com.telsano.lbb.worldgen.terrain.LbbShape;
import com.telsano.lbb.worldgen.terrain.PatchInfo;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.DensityFunctions;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The End's final density from the mod's noise settings: lbb:end_patch_blend over lbb:end_terrain children. */
class EndDensityTest {
    private static final List<String> BIOMES = List.of(TheEnd.AZURE, TheEnd.AMBER, TheEnd.VIOLET, TheEnd.MOSS);
    private static final List<LbbShape> SHAPES = List.of(LbbShape.AZURE, LbbShape.AMBER, LbbShape.VIOLET, LbbShape.MOSS);
    /**
     * Heights spread from under the islands to above them.
     */
    private static final int[] YS = {10, 40, 60, 75, 90, 115};
    private static DensityFunction finalDensity, vanilla;
    private static long salt;

    @BeforeAll
    static void end() {
        finalDensity = ((NoiseBasedChunkGenerator) TheEnd.level().getChunkGenerator()).finalDensity();
        // The vanilla End's density as the level builds it, seeded with the level's seed.
        vanilla = DensityFunctions.seeded(1L).apply(DensityFunction.CODEC.parse(RegistryAccess.readJson("data/lbb/worldgen/noise_settings/end.json")
                .getAsJsonObject("noise_router").getAsJsonObject("final_density").get("vanilla")).getOrThrow());
        // Read after level() has made the source derive its salt.
        salt = TheEnd.source().knownSalt();
    }

    private static double at(DensityFunction f, int x, int y, int z) {
        return f.compute(new DensityFunction.SinglePointContext(x, y, z));
    }

    /** The child's value read as block heights (12 = 1), clamped and scaled to 0.64. */
    private static double shaped(int index, int x, int y, int z) {
        PatchInfo p = LbbPatches.query(x, z, salt, 4);
        // Dividing by 12 makes 12 block heights equal 1; for example, 24 clamps to 1 and gives
        // 0.64, and -6 gives -0.32.
        return LbbNoise.clamp(SHAPES.get(index).shape.density(x, y, z, p, salt) / 12.0, -1, 1) * 0.64;
    }

    /** Inside a patch beyond the main island the terrain is its biome's shape; at its rim it blends with the vanilla End. */
    @Test
    void patchesBeyondTheMainIslandHaveTheirShape() {
        for (int i = 0; i < 4; i++) {
            // The nearest patch for each biome index.
            PatchInfo p = TheEnd.patches(i).get(0);
            int x = (int) p.cx(), z = (int) p.cz();
            assertEquals(BIOMES.get(i), TheEnd.biome(x, 64, z));
            // Inside the patch nothing vanilla is mixed in; it matches to 1e-9.
            for (int y : YS) assertEquals(shaped(i, x, y, z), at(finalDensity, x, y, z), 1e-9, BIOMES.get(i) + " y " + y);

            // Walk out to where the rim blend has begun.
            int rx = x;
            while (LbbPatches.query(rx, z, salt, 4).edge() < -24) rx++;
            // The walk stops at the first block whose edge is -24 or more, so -edge / 48 is at
            // most 0.5 there; an edge of -24 gives smooth(0.5).
            double w = LbbNoise.smooth(-LbbPatches.query(rx, z, salt, 4).edge() / 48.0);
            assertTrue(w > 0 && w < 1);
            for (int y : YS) {
                // w = 0 would be fully vanilla and w = 1 fully the biome's shape.
                assertEquals(LbbNoise.lerp(w, at(vanilla, rx, y, z), shaped(i, rx, y, z)), at(finalDensity, rx, y, z), 1e-9);
            }
        }
    }

    /** Near the origin, even where a patch lies, and outside patches, the value is the vanilla End's. */
    @Test
    void vanillaNearTheOriginAndOutsidePatches() {
        int underPatch = 0, outside = 0;
        // Steps of 50 along x and 150 along z, covering ±1500.
        for (int x = -1500; x <= 1500; x += 50) {
            for (int z = -1500; z <= 1500; z += 150) {
                PatchInfo p = LbbPatches.query(x, z, salt, 4);
                // Within 1024 blocks every point must be vanilla even under a patch; beyond that,
                // only points outside patches are checked.
                boolean near = Math.hypot(x, z) < 1024;
                if (!near && p != null) continue;
                if (near && p != null) underPatch++;
                if (!near) outside++;
                for (int y : YS) assertEquals(at(vanilla, x, y, z), at(finalDensity, x, y, z), x + "," + y + "," + z);
            }
        }
        // Makes sure both cases were actually sampled, so the loop cannot pass vacuously.
        assertTrue(underPatch > 0 && outside > 0);
    }

    /** The codecs refuse an unknown shape, and an index or blend outside its range. */
    @Test
    void codecsRejectBadFields() {
        // Gson's lenient parser accepts the single quotes.
        String terrain = "{'type':'lbb:end_terrain','shape':'%s','index':%d,'salt_source':0}";
        assertTrue(error(String.format(terrain, "lava", 0)).contains("Terreno desconhecido: lava"));
        // 1025 and -1 fall outside the index range, while 3 parses.
        assertTrue(error(String.format(terrain, "moss", 1025)).contains("outside of range"));
        assertTrue(error(String.format(terrain, "moss", -1)).contains("outside of range"));
        assertTrue(DensityFunction.CODEC.parse(JsonParser.parseString(String.format(terrain, "moss", 3))).isSuccess());
        String blend = "{'type':'lbb:end_patch_blend','vanilla':0,'salt_source':0,'children':[],'blend':%s}";
        // Both 0.5 and 257 fall outside the blend range.
        assertTrue(error(String.format(blend, "0.5")).contains("outside of range"));
        assertTrue(error(String.format(blend, "257")).contains("outside of range"));
    }

    private static String error(String json) {
        // orElseThrow also fails the test if the JSON parses successfully.
        return DensityFunction.CODEC.parse(JsonParser.parseString(json)).error().orElseThrow().message();
    }
}
