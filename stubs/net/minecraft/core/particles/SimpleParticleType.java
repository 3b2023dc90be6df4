// Stand-in for the game's particle type without options: it is its own options.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    /** {@code overrideLimiter} only matters to the game's particle limit, which the stand-in does not have. */
    public SimpleParticleType(boolean overrideLimiter) {
    }

    @Override public SimpleParticleType getType() { return this; }
}
