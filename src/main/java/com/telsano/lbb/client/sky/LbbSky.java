package com.telsano.lbb.client.sky;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.logging.LogUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SkyRenderer;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.AddClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.slf4j.Logger;

/**
 * Dynamic End sky: swaps the End sky texture and buffer by the player's biome, cross-fading between
 * biome skies instead of snapping. Each biome sky is loaded from
 * (assets/lbb/textures/environment/sky_&lt;biome&gt;.png); the End falls back to a procedural starfield.
 * Per-biome effects are painted over the shown sky every tick.
 *
 * <p>Biome switches are <b>debounced</b>: a new biome must be the raw reading for
 * {@link #DEBOUNCE_TICKS} consecutive client ticks before it becomes the crossfade target, so a brief
 * dip into a neighbouring biome doesn't make the sky blip to the wrong biome and straight back.
 *
 * <p>The swap reassigns the renderer's own public fields, and is undone as soon as {@link #broken} trips.
 */
@EventBusSubscriber(modid = "lbb", value = Dist.CLIENT)
public final class LbbSky {

    private static final Logger LOG = LogUtils.getLogger();

    /** No biome / vanilla End sentinel (falls back to the procedural starfield). */
    private static final int NONE = SkyAtlases.END;

    /** A new biome must read consistently for this many client ticks (~0.5 s @ 20 TPS) before
     *  it becomes the crossfade target. */
    private static final int DEBOUNCE_TICKS = 10;

    /** Crossfade duration in ticks (~3 s @ 20 TPS). */
    private static final int FADE_TICKS = 60;

    /** The renderer we are bound to, or null before the first bind. */
    private static SkyRenderer boundSky = null;
    /** Vanilla params captured at bind-time, restored on uninstall. */
    private static AbstractTexture vanillaTex;
    private static GpuBuffer vanillaBuf;
    /** The buffer we built (one per bound renderer). */
    private static GpuBuffer myBuf;
    private static boolean active = false;          // swap is currently installed on the bound renderer

    /** Dynamic texture + CPU composite buffers (allocated on first use). */
    private static LbbSkyTexture tex;
    /** The frame painted into the texture this tick. */
    private static int[] frame;
    private static int[] blendBuf;   // blend result while fading
    private static int[] fromBuf;    // snapshot of the "from" sky when a fade is retargeted mid-fade
    /** The sky used as the painter base this tick — the reference for restoring painted pixels. */
    private static int[] shown;
    /** The two panoramas being crossfaded. */
    private static int[] fromArr, toArr;
    /** The panorama painter and the lazily created per-biome effects. */
    private static SkyPainter painter;
    private static final SkyEffects.Effect[] FX = new SkyEffects.Effect[SkyAtlases.END + 1];

    /**
     * Committed (visible) sky biome. {@code -2} = uninitialised.
     * {@code previous} is the biome faded from (held for the whole fade); {@code pending}/
     * {@code pendingTicks} are the debounced candidate that must dwell before becoming the target.
     */
    private static int committed = -2;
    private static int previous  = NONE;
    private static int pending = -2;
    private static int pendingTicks = 0;
    private static boolean fading = false;
    private static int fadeTick = 0;
    /** Client-tick clock driving the sky effects. */
    private static long tickCount = 0;

    /** Fail-safe trip: once set, the feature disables itself permanently for the session. */
    private static boolean broken = false;

    private LbbSky() {
    }

    /** Drive the biome sky from a client tick, fully guarded. */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (broken) return;
        try {
            tick();
        } catch (Throwable t) {
            // Set before uninstall so a failure there can't cause a retry loop; the feature stays
            // off for the session.
            broken = true;
            LOG.error("[LBB] erro no ceu por bioma; voltando ao ceu vanilla", t);
            try { uninstall(); } catch (Throwable ignored) { /* already off */ }
        }
    }

    /** On a resource reload, drop the cached atlases and force a repaint on the next tick. */
    @SubscribeEvent
    public static void addReloadListeners(AddClientReloadListenersEvent event) {
        event.addListener(Identifier.fromNamespaceAndPath("lbb", "skies"),
                (ResourceManagerReloadListener) manager -> {
                    SkyAtlases.invalidate();   // refetch the biome art from the pack
                    // A committed value of -2 makes the next End tick reload atlases and repaint
                    // from scratch.
                    committed = -2;            // force the next tick to reinitialise and repaint the sky
                });
    }

    private static void tick() {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        LocalPlayer player = mc.player;
        if (level == null || player == null || !Level.END.equals(level.dimension())) {
            if (active) uninstall();
            // Leaving the End resets state, so re-entry seeds directly without fading from a stale
            // biome.
            committed = -2;                 // re-force a paint on the next End entry
            return;
        }
        SkyRenderer sky = mc.levelRenderer.skyRenderer;
        if (sky == null) return;            // not built yet — retry next tick
        // Rebinding on a new renderer drops the install flag, so install below re-applies the
        // swap.
        bind(sky);

        tickCount++;
        int desired = biomeIndex(level, player.blockPosition());

        // --- Biome resolution: debounce the target, then advance / start a crossfade -----------------
        if (committed == -2) {
            // First frame in the End: seed base, previous and pending to the same sky and paint it once.
            allocate();                                     // also sets `painter`
            // All three are set equal so no debounce or fade runs on entry.
            committed = desired; previous = desired; pending = desired;
            fading = false; shown = SkyAtlases.get(committed);
            painter.setBase(shown);
            System.arraycopy(shown, 0, frame, 0, frame.length);
            painter.begin();
            pushFull();   // paint the base frame so the swap has texels to draw
        } else {
            if (desired != committed) {
                // Candidate differs from what's shown: dwell before committing (cancels single-tick jitter).
                if (desired == pending) pendingTicks++; else { pending = desired; pendingTicks = 1; }
                if (pendingTicks >= DEBOUNCE_TICKS) startFade(desired);
            } else {
                pending = committed; pendingTicks = 0;   // reverted to what's shown — drop the candidate
            }
        }
        if (!active) install();

        // --- Render: paint onto the base sky, or onto the blend result while fading ----
        double e = 1.0;
        if (fading) {
            fadeTick++;
            double x = Math.min(1.0, fadeTick / (double) FADE_TICKS);
            // Smoothstep e.g. x = 0.5 gives e = 0.5, and x = 0.25 gives e = 0.156; e eases in and
            // out.
            e = x * x * (3 - 2 * x);   // smooth step
            blend(e);
            // Painter restores touched pixels from blendBuf, which is rewritten whole every fade
            // tick.
            painter.setBase(blendBuf); shown = blendBuf;
            System.arraycopy(blendBuf, 0, frame, 0, frame.length);
            if (fadeTick >= FADE_TICKS) {
                fading = false; shown = toArr; painter.setBase(toArr);
                // Frame is reset to the clean target because the last blend used e = 1 with the
                // same content.
                previous = committed; System.arraycopy(toArr, 0, frame, 0, frame.length);
            }
        } else {
            int[] t = painter.touched();                    // clear last tick's painted pixels back to the base
            // Only pixels painted last tick are reset, avoiding a full 1152x768 copy each steady
            // tick.
            for (int n = painter.touchedCount(), i = 0; i < n; i++) frame[t[i]] = shown[t[i]];
        }
        painter.begin();
        // Both effects are weighted by the fade so they cross-fade together with the sky.
        if (fading) { effect(previous).tick(painter, tickCount, 1.0 - e); effect(committed).tick(painter, tickCount, e); }
        else        { effect(committed).tick(painter, tickCount, 1.0); }

        // Full upload of the frame each tick.
        pushFull();
    }

    // The per-biome effect for a sky index (lazily built; out-of-range indices get the no-op).
    private static final SkyEffects.Effect NOOP = (p, t, k) -> { };
    private static SkyEffects.Effect effect(int biome) {
        if (biome < 0 || biome > SkyAtlases.END) return NOOP;
        if (FX[biome] == null) FX[biome] = SkyEffects.create(biome);
        return FX[biome];
    }

    /** Latch a debounced target biome: snapshot the source sky, then start crossfading to it. */
    private static void startFade(int newIdx) {
        // A mid-fade retarget uses the transient blendBuf as `from` — snapshot it before it's overwritten.
        previous = committed;
        // blendBuf is overwritten next tick, so a mid-fade source must be copied into fromBuf
        // first.
        if (shown == blendBuf) { System.arraycopy(blendBuf, 0, fromBuf, 0, fromBuf.length); fromArr = fromBuf; }
        else fromArr = shown;
        committed = newIdx; pending = newIdx; pendingTicks = 0;
        toArr = SkyAtlases.get(newIdx); fading = true; fadeTick = 0;
    }

    /** Integer crossfade of the two panoramas into blendBuf at weight e, via fixed-point (w in 0..256). */
    private static void blend(double e) {
        // Fixed point: e = 0.5 gives w = 128 and iw = 128, an even mix; e = 1 gives w = 256, so
        // the target is exact.
        int w = (int) (e * 256.0), iw = 256 - w;
        int[] a = fromArr, b = toArr, o = blendBuf;
        for (int i = 0; i < o.length; i++) {
            int p = a[i], q = b[i];
            int r = ((p & 0xFF) * iw + (q & 0xFF) * w) >> 8;
            int g = (((p >> 8) & 0xFF) * iw + ((q >> 8) & 0xFF) * w) >> 8;
            int bl = (((p >> 16) & 0xFF) * iw + ((q >> 16) & 0xFF) * w) >> 8;
            // Channels are kept in ABGR order, the same as the atlases and the texture upload.
            o[i] = 0xFF000000 | (bl << 16) | (g << 8) | r;
        }
    }

    /** Map the entered biome to a sky index (NONE = procedural fallback: vanilla End, unknown biomes). */
    private static int biomeIndex(ClientLevel level, BlockPos pos) {
        Holder<Biome> holder = level.getBiome(pos);
        Optional<ResourceKey<Biome>> key = holder.unwrapKey();
        if (key.isEmpty()) return NONE;
        Identifier id = key.get().identifier();
        if (!"lbb".equals(id.getNamespace())) return NONE; // vanilla End -> no custom sky
        // Indices must match SkyAtlases.NAMES order and stay below END.
        return switch (id.getPath()) {
            case "violet_highlands" -> SkyEffects.VIOLET;
            case "amber_barrens" -> SkyEffects.AMBER;
            case "azure_gardens" -> SkyEffects.AZURE;
            case "mossy_expanse" -> SkyEffects.MOSSY;
            default -> NONE;
        };
    }

    /**
     * Bind to a renderer instance, capturing its vanilla texture and buffer. On a renderer swap, frees
     * the buffer the old renderer no longer holds.
     */
    private static void bind(SkyRenderer sky) {
        if (sky == boundSky) return;
        // Installed: the old renderer holds our buffer, so the orphaned vanilla one is freed;
        // otherwise it holds its own, so ours is freed.
        if (boundSky != null) {
            // While installed, the old renderer holds myBuf, so vanillaBuf is the orphan;
            // otherwise myBuf is unused.
            if (active) {
                if (vanillaBuf != null && !vanillaBuf.isClosed()) vanillaBuf.close();
            } else {
                if (myBuf != null && !myBuf.isClosed()) myBuf.close();
            }
        }
        boundSky = sky;
        // Captured before any install, so uninstall restores true vanilla params.
        vanillaTex = sky.endSkyTexture;
        vanillaBuf = sky.endSkyBuffer;
        myBuf = null;
        active = false;
    }

    private static void install() {
        if (active || boundSky == null) return;
        if (myBuf == null || myBuf.isClosed()) myBuf = SkyBuffer.create();
        boundSky.endSkyTexture = tex;     // our dynamic texture
        boundSky.endSkyBuffer = myBuf;    // our own vertex buffer
        active = true;
    }

    private static void uninstall() {
        if (!active || boundSky == null) {
            active = false;
            return;
        }
        boundSky.endSkyTexture = vanillaTex;   // restore vanilla params -> vanilla End restored
        boundSky.endSkyBuffer = vanillaBuf;
        active = false;
    }

    private static void allocate() {
        if (tex == null) {
            int n = 1152 * 768;
            tex = new LbbSkyTexture();
            frame = new int[n]; blendBuf = new int[n]; fromBuf = new int[n];
            // Painter receives blendBuf as its initial base; setBase switches it per tick.
            painter = new SkyPainter(blendBuf, frame);
        }
    }

    private static void pushFull() {
        ByteBuffer bb = tex.getPixels().getPixelBytes();
        // Native order makes each int land as the in-memory R,G,B,A bytes of the pixel buffer.
        bb.order(ByteOrder.nativeOrder());   // write the frame ints in native byte order
        // clear resets the position to 0 so put writes from the first pixel.
        bb.clear();
        bb.asIntBuffer().put(frame);
        tex.upload();
    }
}
