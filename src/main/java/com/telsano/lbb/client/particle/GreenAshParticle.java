package com.telsano.lbb.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

/**
 * Green ash (mossy_expanse's ambient particle): a small flake like the vanilla ash, tinted moss green,
 * that falls slowly and sways sideways until its lifetime runs out.
 */
public class GreenAshParticle extends SingleQuadParticle {

    GreenAshParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, TextureAtlasSprite sprite) {
        super(level, x, y, z, sprite);
        // A light pull and strong air drag keep the fall slow; the spawn motion only nudges the flake.
        this.gravity = 0.0125F;
        // Motion is multiplied by 0.96 every tick, which slowly damps both the fall and the sway.
        this.friction = 0.96F;
        // The spawn motion is cut to a tenth, plus up to 0.01 of random drift either way.
        this.xd = xd * 0.1 + (random.nextFloat() - 0.5F) * 0.02F;
        // Always at least 0.01 and up to 0.02 downward on top of the scaled spawn motion.
        this.yd = yd * 0.1 - 0.01 - random.nextFloat() * 0.01F;
        this.zd = zd * 0.1 + (random.nextFloat() - 0.5F) * 0.02F;
        // Moss green, each flake a little lighter or darker.
        float shade = 0.75F + random.nextFloat() * 0.25F;
        // The base colour (0.36, 0.62, 0.24) is scaled by a shade of 0.75..1, so a darkest flake
        // is (0.27, 0.465, 0.18).
        this.rCol = 0.36F * shade;
        this.gCol = 0.62F * shade;
        this.bCol = 0.24F * shade;
        // Size ends up 0.75 to 1.25 times the default quad.
        this.quadSize *= 0.75F + random.nextFloat() * 0.5F;
        // Lives 40 to 79 ticks.
        this.lifetime = 40 + random.nextInt(40);
    }

    @Override
    public void tick() {
        super.tick();
        // super.tick may remove an expired flake, so it gets no push then.
        if (!removed) {
            // Sideways sway: a small random push each tick, damped by the friction.
            xd += (random.nextFloat() - 0.5F) * 0.004F;
            zd += (random.nextFloat() - 0.5F) * 0.004F;
        }
    }

    @Override
    protected Layer getLayer() {
        // Drawn in the opaque layer, without blending.
        return Layer.OPAQUE;
    }

    /** Makes green ash flakes, each with a sprite picked from the type's sprite set. */
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                       double xd, double yd, double zd, RandomSource random) {
            return new GreenAshParticle(level, x, y, z, xd, yd, zd, sprites.get(random));
        }
    }
}
