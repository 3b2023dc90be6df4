/*
 * Checks ambient client particles. There are none in violet_highlands. In mossy_expanse they are
 * only GreenAshParticle instances that fall less than 0.05 blocks per tick and are gone once their
 * lifetime has passed.
 */
package com.telsano.lbb.client.particle;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telsano.lbb.client.ClientTestWorld;

import java.util.List;

import net.minecraft.client.particle.Particle;

import org.junit.jupiter.api.Test;

class GreenAshParticleTest {

    @Test
    void mossyExpanseSpawnsAshAroundThePlayerThatDriftsDownSlowlyAndExpires() {
        ClientTestWorld world = new ClientTestWorld();
        world.ticks(100);
        assertTrue(world.mc.particleEngine.particles().isEmpty(), "no ambient particle in violet_highlands");
        // x = 350 lies in the mossy_expanse band.
        world.moveTo(world.end, 350);
        world.ticks(100);
        // Copied so that later ticks cannot change the list being checked.
        List<Particle> ash = List.copyOf(world.mc.particleEngine.particles());
        assertFalse(ash.isEmpty());
        assertTrue(ash.stream().allMatch(p -> p instanceof GreenAshParticle));
        Particle flake = ash.get(ash.size() - 1);
        double y = flake.getPos().y;
        world.ticks(1);
        double fall = y - flake.getPos().y;
        assertTrue(fall > 0 && fall < 0.05, "slow fall: " + fall);
        // A full lifetime counted from here outlasts the flake's remaining age.
        world.ticks(flake.getLifetime());
        assertFalse(flake.isAlive());
        assertFalse(world.mc.particleEngine.particles().contains(flake));
    }
}
