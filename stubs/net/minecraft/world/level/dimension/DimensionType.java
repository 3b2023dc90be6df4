// Stand-in for the game's dimension type: the numbers the mod reads.
package net.minecraft.world.level.dimension;

public record DimensionType(double coordinateScale, boolean hasCeiling, int minY, int height, int logicalHeight) {
}
