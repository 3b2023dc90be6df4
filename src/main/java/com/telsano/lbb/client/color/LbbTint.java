package com.telsano.lbb.client.color;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

public final class LbbTint {

    public static final String MODID = "lbb";

    // Organic-field tuning (block units). u = U(x,z), v = V(x,z) in [0,1].
    private static final double SCALE_U = 56.0;
    private static final double SCALE_V = 28.0;
    private static final double FINE_U = 6.0;
    private static final double FINE_V = 4.0;
    // The amplitude lets u/v run past 0..1, so clamping saturates into contiguous patches of one
    // colormap region; the fine value noise adds per-block grain.
    private static final double FINE_MIX = 0.15;
    private static final double AMPLITUDE = 1.0;
    private static final int SEED_U = 1337;
    private static final int SEED_V = 7331;

    /** Fallback color used when the biome has no colormap. */
    private static final int FALLBACK_RGB = 0x5C7D2E;

    /** Single static resolver instance (one for the whole mod). */
    public static final ColorResolver RESOLVER = LbbTint::resolve;

    /** Per-biome colormap cache, keyed by biome identity. */
    private static final Map<Biome, int[]> BIOME_MAPS = new IdentityHashMap<>();
    /**
     * Shared empty sentinel compared by identity, so a missing or malformed map is cached and not
     * retried until the next reload.
     */
    private static final int[] NO_MAP = new int[0];

    private static final Map<String, int[]> LOADED = new HashMap<>();

    /** Tint source for blocks that sample a fixed named colormap instead of following the biome. */
    public static final class FixedMapTintSource implements BlockTintSource {
        private final String map;
        private final int fallback;
        public FixedMapTintSource(String map, int fallback) { this.map = map; this.fallback = fallback; }
        @Override public int color(BlockState state) {
        // Inventory and held stacks have no position, so the flat fallback is returned with full
        // alpha.
        return 0xFF000000 | fallback;
    }
        @Override public int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) {
        if (pos == null) return color(state);
        return 0xFF000000 | resolveFixed(map, pos.getX(), pos.getZ(), fallback);
    }
    }

    /** Tint source for the End ground blocks. */
    public static final class BiomeTintSource implements BlockTintSource {
        @Override public int color(BlockState state) {
        return 0xFF000000 | FALLBACK_RGB;
    }
        @Override public int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) {
        if (level == null || pos == null) return color(state);
        // Resolver output is raw RGB; the alpha byte is forced to opaque here.
        return 0xFF000000 | level.getBlockTint(pos, RESOLVER);
    }
    }

    private LbbTint() {
    }

    /** ColorResolver callback: sample the biome's palette with organic UVs at this column. */
    private static int resolve(Biome biome, double x, double z) {
        int[] map = mapFor(biome);
        // Non-LBB biomes, unloaded maps and a null client level all land here.
        if (map == NO_MAP) return FALLBACK_RGB;
        return sample(map, x, z);
    }

    /** Resolve a fixed-block tint from a named colormap (raw RGB out, fallback RGB if map missing). */
    public static synchronized int resolveFixed(String name, double x, double z, int fallbackRgb) {
        int[] map = load(name);
        if (map == NO_MAP) return fallbackRgb;
        return sample(map, x, z);
    }

    /** Organic palette sample: blended multi-scale U(x,z),V(x,z) -> nearest texel (raw RGB). */
    private static int sample(int[] map, double x, double z) {
        // Weights sum to 1 (0.85 coarse + 0.15 fine), so nu stays within the noise range of
        // roughly -1..1.
        double nu = fbm(x, z, SCALE_U, SEED_U) * (1.0 - FINE_MIX) + valueNoise(x / FINE_U, z / FINE_U, SEED_U + 57) * FINE_MIX;
        double nv = fbm(x, z, SCALE_V, SEED_V) * (1.0 - FINE_MIX) + valueNoise(x / FINE_V, z / FINE_V, SEED_V + 57) * FINE_MIX;
        // With amplitude 1, nu = -0.5 or below clamps u to 0, giving flat patches at the map edge.
        double u = clamp01(0.5 + nu * AMPLITUDE);
        double v = clamp01(0.5 + nv * AMPLITUDE);
        // u in 0..1 maps to texel 0..255, e.g. u = 0.5 rounds to 128; the map must be exactly 256
        // wide.
        int px = (int) Math.round(u * 255.0);
        int py = (int) Math.round(v * 255.0);
        return map[py * 256 + px] & 0xFFFFFF;
    }

    /** Colormap for this biome, cached per biome instance. */
    private static synchronized int[] mapFor(Biome biome) {
        int[] cached = BIOME_MAPS.get(biome);
        if (cached != null) return cached;
        ClientLevel level = Minecraft.getInstance().level;
        // Returning without caching means the lookup is retried once a level exists.
        if (level == null) return NO_MAP;                  // transient: don't cache the miss
        int[] result = NO_MAP;
        // Only LBB biomes have a colormap (named after the biome); any other biome uses the fallback.
        Identifier key = level.registryAccess().lookupOrThrow(Registries.BIOME).getKey(biome);
        // Only the biome path is used, so colormap files must be named after the LBB biome.
        if (key != null && MODID.equals(key.getNamespace())) result = load(key.getPath());
        BIOME_MAPS.put(biome, result);
        return result;
    }

    /** Flush cached maps (on resource reload). */
    public static synchronized void clearCache() {
        BIOME_MAPS.clear();
        LOADED.clear();
    }

    /** Load a 256x256 colormap; NO_MAP if missing/malformed (callers fall back to a fixed color). */
    private static int[] load(String name) {
        int[] map = LOADED.get(name);
        if (map != null) return map;
        Identifier id = Identifier.fromNamespaceAndPath(MODID, "textures/colormap/" + name + ".png");
        map = NO_MAP;
        try {
            Optional<Resource> res = Minecraft.getInstance().getResourceManager().getResource(id);
            if (res.isPresent()) {
                try (InputStream in = res.get().open()) {
                    // getRGB returns packed ARGB, matching the raw RGB mask in sample.
                    BufferedImage img = ImageIO.read(in);   // ARGB already — no channel shuffle
                    // Any other size leaves NO_MAP, because sample indexes as 256x256.
                    if (img != null && img.getWidth() == 256 && img.getHeight() == 256) {
                        map = new int[256 * 256];
                        img.getRGB(0, 0, 256, 256, map, 0, 256);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        LOADED.put(name, map);
        return map;
    }

    private static double hash(int ix, int iz, int seed) {
        // Integer overflow is intended wrapping; the result is deterministic per cell and seed.
        int h = ix * 374761393 + iz * 668265263 + seed * 1442695041;
        h = (h ^ (h >>> 13)) * 1274126177;
        h = h ^ (h >>> 16);
        // The low 24 bits span 0..16777215; dividing by half that and subtracting 1 gives about
        // -1..1.
        return ((h & 0xFFFFFF) / 8388607.5) - 1.0;
    }

    private static double valueNoise(double x, double z, int seed) {
        int x0 = (int) Math.floor(x);
        int z0 = (int) Math.floor(z);
        double fx = x - x0;
        double fz = z - z0;
        // Smoothstep easing removes creases at cell borders.
        fx = fx * fx * (3 - 2 * fx);
        fz = fz * fz * (3 - 2 * fz);
        double a = hash(x0, z0, seed);
        double b = hash(x0 + 1, z0, seed);
        double c = hash(x0, z0 + 1, seed);
        double d = hash(x0 + 1, z0 + 1, seed);
        double top = a + (b - a) * fx;
        double bottom = c + (d - c) * fx;
        return top + (bottom - top) * fz;
    }

    private static double fbm(double x, double z, double scale, int seed) {
        double sum = 0;
        double amp = 1;
        double total = 0;
        double f = 1.0 / scale;
        // Three octaves at weights 1, 0.5 and 0.25; dividing by their total of 1.75 keeps the sum
        // in the noise range.
        for (int o = 0; o < 3; o++) {
            sum += valueNoise(x * f, z * f, seed + o * 101) * amp;
            total += amp;
            amp *= 0.5;
            f *= 2.0;
        }
        return sum / total;
    }

    private static double clamp01(double v) {
        return v < 0 ? 0 : (v > 1 ? 1 : v);
    }
}
