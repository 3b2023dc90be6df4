/*
 * Computes a patch-layout salt from a density function the first time it is asked for, then caches
 * it for all later callers, including concurrent threads.
 */
package com.telsano.lbb.worldgen.density;

import com.telsano.lbb.worldgen.terrain.LbbPatches;

import net.minecraft.world.level.levelgen.DensityFunction;

final class PatchSalt {
    private final DensityFunction source;
    /**
     * ready is volatile and is written only after salt, so any thread that reads ready as true
     * also sees the stored salt.
     */
    private volatile boolean ready;
    private long salt;

    PatchSalt(DensityFunction source) {
        this.source = source;
    }

    DensityFunction source() {
        return this.source;
    }

    long get() {
        if (!this.ready) {
            // The second check inside the lock keeps two racing threads from both running
            // saltFrom.
            synchronized (this) {
                if (!this.ready) {
                    // The source is sampled at y = 64, at the x/z points LbbPatches.saltFrom asks
                    // for.
                    this.salt = LbbPatches.saltFrom((x, z) -> this.source.compute(new DensityFunction.SinglePointContext(x, 64, z)));
                    this.ready = true;
                }
            }
        }
        return this.salt;
    }
}
