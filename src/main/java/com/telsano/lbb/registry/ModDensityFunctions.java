/*
 * Registers the codecs of two custom density function types so that worldgen noise settings data
 * can refer to them by id. The DeferredRegister must be attached to the mod event bus for them to
 * be registered.
 */
package com.telsano.lbb.registry;

import com.telsano.lbb.worldgen.density.LbbEndPatchBlend;
import com.telsano.lbb.worldgen.density.LbbEndTerrain;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModDensityFunctions {

    public static final DeferredRegister<MapCodec<? extends DensityFunction>> DENSITY_FUNCTION_TYPES =
            DeferredRegister.create(Registries.DENSITY_FUNCTION_TYPE, "lbb");

    /**
     * lbb:end_terrain maps to LbbEndTerrain's codec, which decodes that function from data.
     */
    public static final DeferredHolder<MapCodec<? extends DensityFunction>, MapCodec<LbbEndTerrain>> END_TERRAIN =
            DENSITY_FUNCTION_TYPES.register("end_terrain", () -> LbbEndTerrain.MAP_CODEC);

    /**
     * lbb:end_patch_blend maps to LbbEndPatchBlend's codec in the same way.
     */
    public static final DeferredHolder<MapCodec<? extends DensityFunction>, MapCodec<LbbEndPatchBlend>> END_PATCH_BLEND =
            DENSITY_FUNCTION_TYPES.register("end_patch_blend", () -> LbbEndPatchBlend.MAP_CODEC);

    private ModDensityFunctions() {}
}
