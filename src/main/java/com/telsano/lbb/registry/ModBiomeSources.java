/*
 * Registers the LbbEndBiomeSource codec in the biome source registry under the "lbb" namespace.
 */
package com.telsano.lbb.registry;

import com.telsano.lbb.worldgen.LbbEndBiomeSource;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.biome.BiomeSource;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBiomeSources {

    public static final DeferredRegister<MapCodec<? extends BiomeSource>> BIOME_SOURCES =
            DeferredRegister.create(Registries.BIOME_SOURCE, "lbb");

    /**
     * The entry id is lbb:end, so dimension data can name this biome source type; it exists only
     * once BIOME_SOURCES is attached to the mod event bus.
     */
    public static final DeferredHolder<MapCodec<? extends BiomeSource>, MapCodec<LbbEndBiomeSource>> END =
            BIOME_SOURCES.register("end", () -> LbbEndBiomeSource.CODEC);

    private ModBiomeSources() {}
}
