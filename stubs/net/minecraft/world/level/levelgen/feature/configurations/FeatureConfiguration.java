// Stand-in for the game's feature configuration marker.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
}
