package com.telsano.lbb.client.sky;

import com.mojang.logging.LogUtils;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.Optional;
import java.util.Random;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;

/**
 * Loads + caches each per-biome 1152x768 sky panorama from the resource pack. The End uses its own
 * panorama if present, else a procedural purple starfield with per-texel brightness noise.
 * Biomes without a panorama fall back to the End sky.
 */
final class SkyAtlases {

    /**
     * Index 4 follows the four named biomes; callers size arrays to END + 1.
     */
    static final int END = 4;

    private static final String[] NAMES = {"violet_highlands", "amber_barrens", "azure_gardens", "mossy_expanse"};

    /** Per-biome atlas (lazily filled; null = not loaded yet). */
    private static final int[][] CACHE = new int[END + 1][];

    private SkyAtlases() {
    }

    /** Drop everything so the next {@link #get} re-fetches from the (reloaded) pack. */
    static synchronized void invalidate() {
        for (int i = 0; i < CACHE.length; i++) CACHE[i] = null;
    }

    /** The 1152x768 atlas for {@code index}; a missing biome falls back to the End atlas. */
    static synchronized int[] get(int index) {
        if (CACHE[index] == null) {
            int[] a;
            if (index == END) {
                a = load("the_end");
                // The seeded random makes the procedural starfield identical on every load.
                if (a == null) a = makeEnd();
            } else {
                a = load(NAMES[index]);
            }
            // A missing biome shares the End atlas array; only a failed END falls back to all-zero
            // pixels.
            CACHE[index] = a != null ? a : (index == END ? new int[1152 * 768] : get(END));
        }
        return CACHE[index];
    }

    /** Flat purple + per-texel brightness noise (fills every texel). */
    private static int[] makeEnd() {
        int n = 1152 * 768;
        int[] out = new int[n];
        Random rnd = new Random(5L);
        double mr = 18.08627450980392, mg = 13.75686274509804, mb = 24.43921568627451;
        for (int i = 0; i < n; i++) {
            double f = Math.max(0.0, 1.0 + 0.55 * rnd.nextGaussian()); // brightness noise, clamped positive
            // Channels are packed ABGR like loaded atlases; the brightness factor can exceed 1, so
            // each channel is capped at 255.
            int r = (int) Math.min(255, mr * f), g = (int) Math.min(255, mg * f), b = (int) Math.min(255, mb * f);
            out[i] = 0xFF000000 | (b << 16) | (g << 8) | r;
        }
        return out;
    }

    /** Load one sky panorama PNG, or null if it's missing / malformed (so it falls back). */
    private static int[] load(String name) {
        Identifier id = Identifier.fromNamespaceAndPath("lbb", "textures/environment/sky_" + name + ".png");
        try {
            Optional<Resource> res = Minecraft.getInstance().getResourceManager().getResource(id);
            if (res.isEmpty()) return null;
            try (InputStream in = res.get().open()) {
                BufferedImage img = ImageIO.read(in);
                if (img == null || img.getWidth() != 1152 || img.getHeight() != 768) {
                    LogUtils.getLogger().warn("[LBB] ceu {} tem tamanho inesperado (esperado {}x{})", id, 1152, 768);
                    return null;               // a wrong-size atlas cannot be blended
                }
                // Passing null lets getRGB allocate the 1152*768 array.
                int[] argb = img.getRGB(0, 0, 1152, 768, null, 0, 1152);
                for (int i = 0; i < argb.length; i++) {
                    int p = argb[i];
                    // Converts ARGB to ABGR with alpha forced opaque, the byte layout pushFull
                    // uploads.
                    argb[i] = 0xFF000000 | ((p & 0xFF) << 16) | (p & 0xFF00) | ((p >> 16) & 0xFF); // swap R and B
                }
                return argb;
            }
        } catch (Exception e) {
            LogUtils.getLogger().warn("[LBB] falha ao carregar o ceu {}: {}", id, e.toString());
            return null;
        }
    }
}
