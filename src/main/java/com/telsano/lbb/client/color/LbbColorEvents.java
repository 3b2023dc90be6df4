/*
 * Registers the mod's biome color resolver and block tint sources with the client, and adds a
 * reload listener that empties LbbTint's colormap caches so later lookups read the colormap PNGs
 * again.
 */
package com.telsano.lbb.client.color;

import com.telsano.lbb.registry.ModBlocks;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.AddClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

/** Wires the biome-tint system into the client. */
@EventBusSubscriber(modid = LbbTint.MODID, value = Dist.CLIENT)
public final class LbbColorEvents {

    private LbbColorEvents() {
    }

    @SubscribeEvent
    public static void registerResolvers(RegisterColorHandlersEvent.ColorResolvers event) {
        // This must be the same instance that BiomeTintSource passes to getBlockTint, so the level
        // can look up and blend its colors per column.
        event.register(LbbTint.RESOLVER);
    }

    @SubscribeEvent
    public static void registerBlockTints(RegisterColorHandlersEvent.BlockTintSources event) {
        // Grass, fern and flower follow their biome's colormap; they use 0x5C7D2E in inventory,
        // for non-lbb biomes, or when no colormap loads.
        event.register(List.of(new LbbTint.BiomeTintSource()),
                new Block[]{ModBlocks.END_GRASS.get(), ModBlocks.END_FERN.get(), ModBlocks.END_FLOWER.get()});
        // Fixed-map tint (flat inventory color + per-position world color).
        event.register(List.of(new LbbTint.FixedMapTintSource("amber_barrens", 0xFF9100)),
                new Block[]{ModBlocks.EMBER_VINE.get(), ModBlocks.EMBER_VINE_BODY.get()});
    }

    /** Clear cached colormaps on resource reload so changes show without restarting. */
    @SubscribeEvent
    public static void addReloadListeners(AddClientReloadListenersEvent event) {
        // Clearing both maps is enough, because mapFor and load refill them lazily on the next
        // lookup.
        event.addListener(Identifier.fromNamespaceAndPath(LbbTint.MODID, "colormaps"),
                (ResourceManagerReloadListener) manager -> LbbTint.clearCache());
    }
}
