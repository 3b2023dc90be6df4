package com.telsano.lbb.worldgen.terrain;

/**
 * A clearing's own density field: the shape it carves into the terrain. Positive density means
 * solid terrain.
 */
public interface TerrainShape {
    /**
     * Implementations must return the same value for the same inputs; the density is signed, with
     * positive meaning solid.
     */
    double density(double x, double y, double z, PatchInfo patch, long salt);
}
