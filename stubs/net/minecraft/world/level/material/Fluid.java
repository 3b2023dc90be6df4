// Stand-in for the game's fluid type.
package net.minecraft.world.level.material;

public class Fluid {
    private final String name;
    private final FluidState source;

    Fluid(String name, boolean empty) {
        this.name = name;
        this.source = new FluidState(this, !empty);
    }

    public FluidState defaultFluidState() { return source; }

    @Override public String toString() { return name; }
}
