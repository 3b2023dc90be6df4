/*
 * Registers every deferred registry of the mod on the mod event bus when the loader constructs the
 * mod class, and hooks command registration onto the game-wide NeoForge bus. Blocks, items, tabs,
 * biome sources, particles, density function types and features all flow through this one
 * constructor.
 */
package com.telsano.lbb;

import com.telsano.lbb.command.LbbCommands;
import com.telsano.lbb.registry.ModBiomeSources;
import com.telsano.lbb.registry.ModBlocks;
import com.telsano.lbb.registry.ModCreativeTabs;
import com.telsano.lbb.registry.ModDensityFunctions;
import com.telsano.lbb.registry.ModFeatures;
import com.telsano.lbb.registry.ModItems;
import com.telsano.lbb.registry.ModParticles;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

@Mod(LbbMod.MODID)
public class LbbMod {
    public static final String MODID = "lbb";

    /**
     * The mod event bus is injected by the loader; each register call must run here, before
     * registry events fire, or its entries never exist.
     */
    public LbbMod(IEventBus modEventBus) {
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModCreativeTabs.TABS.register(modEventBus);
        ModBiomeSources.BIOME_SOURCES.register(modEventBus);
        ModParticles.PARTICLES.register(modEventBus);
        ModDensityFunctions.DENSITY_FUNCTION_TYPES.register(modEventBus);
        ModFeatures.FEATURES.register(modEventBus);
        // Commands listen on the global game bus rather than the mod bus, because command
        // registration is a game event.
        NeoForge.EVENT_BUS.addListener(LbbCommands::register);
    }
}
