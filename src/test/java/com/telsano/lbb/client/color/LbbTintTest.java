/*
 * Checks that End grass and ember vine tints come from lbb colormap textures. It writes one-colour
 * maps into a temp resource pack for a ClientTestWorld client. The fallback tints hold until the
 * resources are reloaded.
 */
package com.telsano.lbb.client.color;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telsano.lbb.client.ClientTestWorld;
import com.telsano.lbb.registry.ModBlocks;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LbbTintTest {
    /**
     * Opaque tints returned while no colormap is loaded for the block.
     */
    private static final int FALLBACK = 0xFF5C7D2E, EMBER_FALLBACK = 0xFFFF9100;

    @TempDir
    Path pack;

    @Test
    void endGrassAndEmberVinesTakeTheirColormapsOnceReloaded() throws IOException {
        Minecraft mc = new ClientTestWorld().mc;
        BlockState grass = ModBlocks.END_GRASS.get().defaultBlockState();
        BlockState vine = ModBlocks.EMBER_VINE.get().defaultBlockState();
        // x = 250 lies in azure_gardens, and x = 350 in mossy_expanse.
        BlockPos azure = new BlockPos(250, 64, 0), mossy = new BlockPos(350, 64, 0);
        assertEquals(FALLBACK, mc.getBlockColors().getColor(grass, mc.level, azure, 0));
        assertEquals(EMBER_FALLBACK, mc.getBlockColors().getColor(vine, mc.level, azure, 0));

        // A one-colour map gives the same tint wherever it is sampled; 0x123456 comes back as
        // 0xFF123456, with full alpha added.
        ClientTestWorld.writeImage(pack, "textures/colormap/azure_gardens.png", 256, 256, 0x123456);
        ClientTestWorld.writeImage(pack, "textures/colormap/amber_barrens.png", 256, 256, 0xABCDEF);
        mc.addResourcePack(pack);
        assertEquals(FALLBACK, mc.getBlockColors().getColor(grass, mc.level, azure, 0), "cached until a reload");
        mc.reloadResources();
        assertEquals(0xFF123456, mc.getBlockColors().getColor(grass, mc.level, azure, 0));
        assertEquals(0xFFABCDEF, mc.getBlockColors().getColor(vine, mc.level, azure, 0), "vines use amber_barrens anywhere");
        assertEquals(FALLBACK, mc.getBlockColors().getColor(grass, mc.level, mossy, 0), "no mossy_expanse map");
    }
}
