/*
 * Drives the client between overworld and End ticks against two one-colour panoramas and inspects
 * the sky renderer's End texture and buffer. The setup ticks once outside the End and saves the
 * vanilla texture and buffer, which later tests compare by identity. share() counts texels of
 * whatever is uploaded now. The world, renderer and pack are static, and each ordered test starts
 * where the previous one left the player.
 */
package com.telsano.lbb.client.sky;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.telsano.lbb.client.ClientTestWorld;

import java.io.IOException;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.file.Path;

import net.minecraft.client.renderer.SkyRenderer;
import net.minecraft.client.renderer.texture.AbstractTexture;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** The End sky through client ticks; in order, as LbbSky keeps its state for the session (the last test stops it). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LbbSkyTest {
    /** Test panoramas: violet_highlands black, amber_barrens white (ABGR as uploaded); halfway between them. */
    private static final int VIOLET = 0xFF000000, AMBER = 0xFFFFFFFF, HALFWAY = 0xFF7F7F7F;
    /**
     * Block x positions inside the violet_highlands and amber_barrens bands.
     */
    private static final int AT_VIOLET = 50, AT_AMBER = 150;

    /**
     * Static, so one folder serves the whole class; it is filled and added before any test runs.
     */
    @TempDir
    static Path pack;
    static ClientTestWorld world;
    static SkyRenderer sky;
    static AbstractTexture vanillaTex;
    static GpuBuffer vanillaBuf;

    @BeforeAll
    static void startInOverworld() throws IOException {
        world = new ClientTestWorld();
        ClientTestWorld.writeImage(pack, "textures/environment/sky_violet_highlands.png", 1152, 768, 0x000000);
        ClientTestWorld.writeImage(pack, "textures/environment/sky_amber_barrens.png", 1152, 768, 0xFFFFFF);
        world.mc.addResourcePack(pack);
        world.mc.reloadResources();
        // The saves below happen in the overworld, before any End tick can replace the texture and
        // buffer.
        world.moveTo(world.overworld, 0);
        world.ticks(1);
        sky = world.mc.levelRenderer.skyRenderer;
        vanillaTex = sky.endSkyTexture;
        vanillaBuf = sky.endSkyBuffer;
    }

    /** Share of the uploaded sky texels that have this colour. */
    private static double share(int abgr) {
        // Native byte order makes each int read back in the same form as the ABGR constants.
        IntBuffer px = sky.endSkyTexture.getTexture().pixels().order(ByteOrder.nativeOrder()).asIntBuffer();
        int n = 0;
        for (int i = 0; i < px.limit(); i++) if (px.get(i) == abgr) n++;
        // Returns a fraction from 0 to 1; the tests read above 0.5 as the sky showing that colour.
        return n / (double) px.limit();
    }

    @Test
    @Order(1)
    void firstEndTickSwapsInThePaintedBiomeSky() {
        world.moveTo(world.end, AT_VIOLET);
        world.ticks(1);
        assertNotSame(vanillaTex, sky.endSkyTexture);
        assertNotSame(vanillaBuf, sky.endSkyBuffer);
        // 24 vertices of 24 bytes each: 6 faces of 4 corners, the layout SkyGeometryTest reads.
        assertEquals(24 * 24, sky.endSkyBuffer.size());
        assertTrue(share(VIOLET) > 0.5, "violet panorama uploaded");
    }

    @Test
    @Order(2)
    void biomeChangeIsDebouncedThenCrossfadedOver60Ticks() {
        // Each amber stay lasts 1 or 9 ticks before a violet tick breaks it, so there is no
        // 10-tick run before the check.
        world.moveTo(world.end, AT_AMBER);
        world.ticks(1);
        world.moveTo(world.end, AT_VIOLET);
        world.ticks(1);
        world.moveTo(world.end, AT_AMBER);
        world.ticks(9);
        world.moveTo(world.end, AT_VIOLET);
        world.ticks(1);
        world.moveTo(world.end, AT_AMBER);
        world.ticks(9);
        assertTrue(share(VIOLET) > 0.5, "dips shorter than 10 ticks keep the sky");
        // The 10th tick in amber starts the fade; 29 ticks later it is half done, 59 ticks later over.
        world.ticks(1 + 29);
        assertTrue(share(HALFWAY) > 0.5, "half-way blend");
        world.ticks(29);
        // 58 ticks into the fade, the blend is not yet amber.
        assertTrue(share(AMBER) < 0.5, "still fading");
        world.ticks(1);
        assertTrue(share(AMBER) > 0.5, "amber sky");
    }

    @Test
    @Order(3)
    void leavingTheEndPutsBackTheVanillaSky() {
        world.moveTo(world.overworld, 0);
        world.ticks(1);
        // These are the same objects, not copies: the originals were kept and put back.
        assertSame(vanillaTex, sky.endSkyTexture);
        assertSame(vanillaBuf, sky.endSkyBuffer);
    }

    @Test
    @Order(4)
    void aFailureInTheTickPutsBackTheVanillaSkyAndStopsTheFeature() {
        world.moveTo(world.end, AT_VIOLET);
        world.ticks(1);
        assertNotSame(vanillaTex, sky.endSkyTexture);
        world.moveTo(world.end, 1000);   // no biome key there: reading it throws
        world.ticks(1);
        // One failing tick is enough to swap the vanilla objects back.
        assertSame(vanillaTex, sky.endSkyTexture);
        assertSame(vanillaBuf, sky.endSkyBuffer);
        world.moveTo(world.end, AT_VIOLET);
        // Two ticks back on violet still leave the vanilla sky: the feature stays off for the
        // session, so this test runs last.
        world.ticks(2);
        assertSame(vanillaTex, sky.endSkyTexture);
    }
}
