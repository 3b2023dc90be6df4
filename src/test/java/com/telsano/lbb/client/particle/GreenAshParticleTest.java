package com.telsano.lbb.client.particle;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telsano.lbb.client.ClientTestWorld;
import com.telsano.lbb.registry.ModParticles;

import net.minecraft.client.particle.Particle;

import org.junit.jupiter.api.Test;

class GreenAshParticleTest {

    @Test
    void registeredProviderMakesAshThatDriftsDownSlowlyAndExpires() {
        ClientTestWorld world = new ClientTestWorld();
        Particle ash = world.mc.particleEngine.createParticle(ModParticles.GREEN_ASH.get(), 350.5, 80, 0.5, 0, 0, 0);
        assertInstanceOf(GreenAshParticle.class, ash);
        int lifetime = ash.getLifetime();
        world.ticks(lifetime);
        double fall = 80 - ash.getPos().y;
        assertTrue(ash.isAlive());
        assertTrue(fall > 0 && fall < 0.05 * lifetime, "slow fall: " + fall);
        world.ticks(1);
        assertFalse(ash.isAlive());
    }
}
