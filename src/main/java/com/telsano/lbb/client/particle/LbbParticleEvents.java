package com.telsano.lbb.client.particle;

import com.telsano.lbb.registry.ModParticles;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

/** Wires the mod's particle providers into the client. */
@EventBusSubscriber(modid = "lbb", value = Dist.CLIENT)
public final class LbbParticleEvents {

    private LbbParticleEvents() {
    }

    /** Bind each particle type to its sprite set. */
    @SubscribeEvent
    public static void registerProviders(RegisterParticleProvidersEvent event) {
        // GreenAshParticle.Provider is built with the sprite set loaded for GREEN_ASH.
        event.registerSpriteSet(ModParticles.GREEN_ASH.get(), GreenAshParticle.Provider::new);
    }
}
