package com.telsano.lbb.worldgen.geode;

import com.telsano.lbb.worldgen.terrain.AmberFragments;
import com.telsano.lbb.worldgen.terrain.LbbNoise;
import com.telsano.lbb.worldgen.terrain.PatchInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Deterministic citrine geode slots per patch. A pure function of
 * (patch, salt, height range): candidate chunks are rolled inside the patch,
 * tested with {@link CitrineGeodeGen} against a solidity view of the patch
 * density, and the first three spaced, valid ones are kept. Results are cached.
 */
public final class GeodePlan {
    private GeodePlan() {}

    /** Chosen chunk inside a patch and the seed to generate its geode with. */
    public record Slot(int chunkX, int chunkZ, long seed) {}

    public static final int COUNT = 3;
    private static final int MAX_TRIES = 400;
    private static final double MIN_SPACING = 80.0;
    // Margin kept between candidate positions and the patch edge.
    private static final double EDGE_MARGIN = 150.0;

    private static final Map<Long, List<Slot>> CACHE = new ConcurrentHashMap<>();

    /** The patch's (up to 3) citrine geode slots. */
    public static List<Slot> planFor(PatchInfo p, long salt, int yLo, int yHi) {
        // The cache key covers salt and patch hash only. Calls with a different yLo/yHi for the
        // same patch return the first result computed.
        long key = LbbNoise.mix(salt ^ LbbNoise.mix(p.hash()));
        return CACHE.computeIfAbsent(key, k -> compute(p, salt, yLo, yHi));
    }

    static List<Slot> compute(PatchInfo p, long salt, int yLo, int yHi) {
        AmberFragments shape = new AmberFragments();
        // The patch is copied with -100.0 as its fifth field, and all other fields are kept
        // unchanged.
        PatchInfo model = new PatchInfo(p.index(), p.cx(), p.cz(), p.radius(), -100.0, p.hash());
        CitrineGeodeGen.World world = (x, y, z) -> shape.density(x, y, z, model, salt) > 0;
        // Candidates stay EDGE_MARGIN inside the patch radius, but never closer to the centre than
        // 10 blocks.
        double maxR = Math.max(10.0, p.radius() - EDGE_MARGIN);
        List<Slot> out = new ArrayList<>();
        for (int i = 0; out.size() < COUNT && i < MAX_TRIES; i++) {
            long h = LbbNoise.mix(p.hash() ^ (0x51ED27L + i * 0x9E3779B97F4A7C15L));
            double ang = LbbNoise.unit(h) * Math.PI * 2;
            // The square root of a uniform value spreads positions evenly over the disc's area,
            // not bunched at the centre.
            double rr = Math.sqrt(LbbNoise.unit(LbbNoise.mix(h + 1))) * maxR;
            int cxk = Math.floorDiv((int) Math.floor(p.cx() + Math.cos(ang) * rr), 16);
            int czk = Math.floorDiv((int) Math.floor(p.cz() + Math.sin(ang) * rr), 16);
            boolean spaced = true;
            for (Slot s : out) {
                // Spacing is measured between chunk corners in blocks, so 80 blocks means 5
                // chunks.
                if (Math.hypot((s.chunkX() - cxk) * 16.0, (s.chunkZ() - czk) * 16.0) < MIN_SPACING) {
                    spaced = false;
                    break;
                }
            }
            if (!spaced) continue;
            // The seed depends only on the patch and chunk, so a caller can rebuild the same geode
            // later from the Slot.
            long seed = seedFor(p.hash(), cxk, czk);
            if (CitrineGeodeGen.generate(world, cxk * 16, czk * 16, seed, yLo, yHi) != null) {
                out.add(new Slot(cxk, czk, seed));
            }
        }
        // The cached list cannot be modified, so all callers share it.
        return List.copyOf(out);
    }

    /** Geode seed for a chunk of a patch. */
    public static long seedFor(long patchHash, int chunkX, int chunkZ) {
        return LbbNoise.mix(patchHash ^ (chunkX * 341873128712L) ^ (chunkZ * 132897987541L) ^ 0x6E0DEL);
    }

    /** Seed for retry {@code t}; retry 0 uses the given seed unchanged. */
    public static long attemptSeed(long seed, int t) {
        return t == 0 ? seed : LbbNoise.mix(seed + t * 0x9E3779B97F4A7C15L);
    }
}
