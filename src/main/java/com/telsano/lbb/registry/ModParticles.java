/*
 * Registers one particle type, lbb:green_ash, with no options beyond its type. Attaching PARTICLES
 * to the mod event bus makes it exist.
 */
package com.telsano.lbb.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModParticles {

    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "lbb");

    /**
     * The false argument means this particle obeys the client's particle-count setting instead of
     * bypassing it.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> GREEN_ASH =
            PARTICLES.register("green_ash", () -> new SimpleParticleType(false));

    private ModParticles() {}
}
