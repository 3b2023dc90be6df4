/*
 * Registers the mod's nine custom worldgen feature types in the feature registry under the "lbb"
 * namespace. Each one is built lazily by its supplier when registration runs. Each uses
 * NoneFeatureConfiguration, so configured and placed feature data supplies no settings and only
 * controls where and how often a feature runs. Attaching FEATURES to the mod event bus makes all
 * nine entries exist.
 */
package com.telsano.lbb.registry;

import com.telsano.lbb.worldgen.azure.AzurePoolFeature;
import com.telsano.lbb.worldgen.azure.CraterRingFeature;
import com.telsano.lbb.worldgen.geode.CitrineGeodeFeature;
import com.telsano.lbb.worldgen.geyser.EmberVinesFeature;
import com.telsano.lbb.worldgen.geyser.GeyserClusterFeature;
import com.telsano.lbb.worldgen.island.AzureIslandFeature;
import com.telsano.lbb.worldgen.mushroom.EtherealMushroomFeature;
import com.telsano.lbb.worldgen.mushroom.EtherealMushroomWildFeature;
import com.telsano.lbb.worldgen.smooth.AzureSmoothFeature;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModFeatures {

    /**
     * Java code reads the DeferredHolder fields below with get(), which works only after the
     * feature registry is populated.
     */
    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.FEATURE, "lbb");

    /**
     * The supplier creates the single feature instance at registration time, and the codec accepts
     * an empty config.
     */
    public static final DeferredHolder<Feature<?>, CitrineGeodeFeature> CITRINE_GEODE = FEATURES.register(
            "citrine_geode",
            () -> new CitrineGeodeFeature(NoneFeatureConfiguration.CODEC));

    public static final DeferredHolder<Feature<?>, GeyserClusterFeature> GEYSER_CLUSTER = FEATURES.register(
            "geyser_cluster",
            () -> new GeyserClusterFeature(NoneFeatureConfiguration.CODEC));

    public static final DeferredHolder<Feature<?>, EmberVinesFeature> EMBER_VINES = FEATURES.register(
            "ember_vines",
            () -> new EmberVinesFeature(NoneFeatureConfiguration.CODEC));

    /**
     * The azure pool, azure crater ring, azure smooth and azure island feature types each map to
     * their own feature class in the same way.
     */
    public static final DeferredHolder<Feature<?>, AzurePoolFeature> AZURE_POOL = FEATURES.register(
            "azure_pool",
            () -> new AzurePoolFeature(NoneFeatureConfiguration.CODEC));

    public static final DeferredHolder<Feature<?>, CraterRingFeature> AZURE_CRATER_RING = FEATURES.register(
            "azure_crater_ring",
            () -> new CraterRingFeature(NoneFeatureConfiguration.CODEC));

    public static final DeferredHolder<Feature<?>, EtherealMushroomFeature> ETHEREAL_MUSHROOM = FEATURES.register(
            "ethereal_mushroom",
            () -> new EtherealMushroomFeature(NoneFeatureConfiguration.CODEC));

    /**
     * The wild mushroom variant is a separate type from ethereal_mushroom, so data can place the
     * two independently.
     */
    public static final DeferredHolder<Feature<?>, EtherealMushroomWildFeature> ETHEREAL_MUSHROOM_WILD = FEATURES.register(
            "ethereal_mushroom_wild",
            () -> new EtherealMushroomWildFeature(NoneFeatureConfiguration.CODEC));

    public static final DeferredHolder<Feature<?>, AzureSmoothFeature> AZURE_SMOOTH = FEATURES.register(
            "azure_smooth",
            () -> new AzureSmoothFeature(NoneFeatureConfiguration.CODEC));

    public static final DeferredHolder<Feature<?>, AzureIslandFeature> AZURE_ISLAND = FEATURES.register(
            "azure_island",
            () -> new AzureIslandFeature(NoneFeatureConfiguration.CODEC));

    private ModFeatures() {}
}
