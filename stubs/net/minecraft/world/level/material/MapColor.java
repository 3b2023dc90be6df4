// Stand-in for the game's map colours that the mod names (no ids or colour values: nothing here reads them).
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor PLANT = new MapColor();
    public static final MapColor SAND = new MapColor();
    public static final MapColor COLOR_ORANGE = new MapColor();
    public static final MapColor COLOR_PURPLE = new MapColor();
    public static final MapColor COLOR_BLUE = new MapColor();

    private MapColor() {}
}
