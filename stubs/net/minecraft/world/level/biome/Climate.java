// Stand-in for the game's climate: the sampler that hands biome sources the noise router's erosion.
package net.minecraft.world.level.biome;

import net.minecraft.world.level.levelgen.DensityFunction;

public final class Climate {
    private Climate() {}

    /**
     * Erosion only, unlike the game's sampler, which carries six climate parameters.
     */
    public record Sampler(DensityFunction erosion) {
    }
}
