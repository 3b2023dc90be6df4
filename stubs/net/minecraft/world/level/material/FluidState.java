// Stand-in for the game's fluid state; the stand-in holds source fluids only.
package net.minecraft.world.level.material;

public final class FluidState {
    private final Fluid type;
    private final boolean source;

    FluidState(Fluid type, boolean source) {
        this.type = type;
        this.source = source;
    }

    public boolean isEmpty() { return type == Fluids.EMPTY; }

    /** A full (source) block of fluid. */
    public boolean isFull() { return source; }
}
