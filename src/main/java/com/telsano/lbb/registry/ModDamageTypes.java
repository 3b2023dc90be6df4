/*
 * Holds resource keys for three damage types in the "lbb" namespace and turns a key into a
 * DamageSource for a given level. The types themselves come from data, and the keys only name
 * them.
 */
package com.telsano.lbb.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;

public final class ModDamageTypes {

    public static final ResourceKey<DamageType> GEYSER_STEAM = key("geyser_steam");
    public static final ResourceKey<DamageType> GEYSER_HEAT = key("geyser_heat");
    public static final ResourceKey<DamageType> EMBER_VINE = key("ember_vine");

    private ModDamageTypes() {}

    /**
     * Builds the registry key lbb:<name> in the damage type registry.
     */
    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE,
                Identifier.fromNamespaceAndPath("lbb", name));
    }

    /**
     * Looks the key up in the level's registry access; lookupOrThrow and getOrThrow throw if the
     * damage type is missing from loaded data.
     */
    public static DamageSource source(Level level, ResourceKey<DamageType> key) {
        return new DamageSource(level.registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE).getOrThrow(key));
    }
}
