// Stand-in for the game's own density function types, and the decoding behind DensityFunction.CODEC.
// The vanilla types that the mod's data names are plain: add, y_clamped_gradient and end_islands (the
// End's island noise as a plain 2D field, not the game's formula, laid out by the world seed). As with the
// mod's own types, mapChildren hands its direct children to the visitor.
package net.minecraft.world.level.levelgen;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.SplittableRandom;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.KeyDispatchDataCodec;

public final class DensityFunctions {
    private DensityFunctions() {}

    /** Registers the vanilla types under minecraft ids; the loader calls it once, before mods register. */
    public static void bootstrap() {
        register("add", Add.CODEC);
        register("y_clamped_gradient", YClampedGradient.CODEC);
        register("end_islands", EndIslands.CODEC);
    }

    private static void register(String name, KeyDispatchDataCodec<? extends DensityFunction> codec) {
        Registry.register(BuiltInRegistries.DENSITY_FUNCTION_TYPE, Identifier.withDefaultNamespace(name), codec.codec());
    }

    /** A number is a constant; an object names its registered type. */
    static DataResult<DensityFunction> decode(JsonElement json) {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) return DataResult.success(constant(json.getAsDouble()));
        if (!json.isJsonObject() || !json.getAsJsonObject().has("type")) return DataResult.error(() -> "Not a density function: " + json);
        Identifier type = Identifier.parse(json.getAsJsonObject().get("type").getAsString());
        MapCodec<? extends DensityFunction> codec = BuiltInRegistries.DENSITY_FUNCTION_TYPE.getValue(type);
        if (codec == null) return DataResult.error(() -> "Unknown density function type: " + type);
        return codec.decode(json.getAsJsonObject()).map(f -> (DensityFunction) f);
    }

    /** Seeds every end_islands with the world seed, as the game does when it builds a level's noise. */
    public static DensityFunction.Visitor seeded(long seed) {
        return new DensityFunction.Visitor() {
            @Override
            public DensityFunction apply(DensityFunction function) {
                return function instanceof EndIslands ? new EndIslands(seed) : function.mapChildren(this);
            }
        };
    }

    public static DensityFunction constant(double value) {
        return new Constant(value);
    }

    /** Read from a plain number (see decode), never by a codec of its own. */
    record Constant(double value) implements DensityFunction {
        @Override public double compute(FunctionContext c) { return value; }
        @Override public void fillArray(double[] values, ContextProvider p) { java.util.Arrays.fill(values, value); }
        @Override public DensityFunction mapChildren(Visitor v) { return this; }
        @Override public double minValue() { return value; }
        @Override public double maxValue() { return value; }
        /**
         * Null here; in the game a constant has its own codec and registered type,
         * minecraft:constant.
         */
        @Override public KeyDispatchDataCodec<? extends DensityFunction> codec() { return null; }
    }

    /** A function of its own fields only: computed point by point, no children to map. */
    private interface Plain extends DensityFunction {
        @Override default void fillArray(double[] values, ContextProvider p) { p.fillAllDirectly(values, this); }
        @Override default DensityFunction mapChildren(Visitor v) { return this; }
    }

    record Add(DensityFunction argument1, DensityFunction argument2) implements Plain {
        static final KeyDispatchDataCodec<Add> CODEC = KeyDispatchDataCodec.of(RecordCodecBuilder.mapCodec(i -> i.group(
                DensityFunction.CODEC.fieldOf("argument1").forGetter(Add::argument1),
                DensityFunction.CODEC.fieldOf("argument2").forGetter(Add::argument2)).apply(i, Add::new)));

        @Override public double compute(FunctionContext c) { return argument1.compute(c) + argument2.compute(c); }
        @Override public DensityFunction mapChildren(Visitor v) { return new Add(v.apply(argument1), v.apply(argument2)); }
        @Override public double minValue() { return argument1.minValue() + argument2.minValue(); }
        @Override public double maxValue() { return argument1.maxValue() + argument2.maxValue(); }
        @Override public KeyDispatchDataCodec<? extends DensityFunction> codec() { return CODEC; }
    }

    /** from_value at from_y and below, to_value at to_y and above, linear between. */
    record YClampedGradient(int fromY, int toY, double fromValue, double toValue) implements Plain {
        static final KeyDispatchDataCodec<YClampedGradient> CODEC = KeyDispatchDataCodec.of(RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.INT.fieldOf("from_y").forGetter(YClampedGradient::fromY),
                Codec.INT.fieldOf("to_y").forGetter(YClampedGradient::toY),
                Codec.DOUBLE.fieldOf("from_value").forGetter(YClampedGradient::fromValue),
                Codec.DOUBLE.fieldOf("to_value").forGetter(YClampedGradient::toValue)).apply(i, YClampedGradient::new)));

        @Override
        public double compute(FunctionContext c) {
            double t = Math.min(1.0, Math.max(0.0, (c.blockY() - fromY) / (double) (toY - fromY)));
            return fromValue + (toValue - fromValue) * t;
        }

        @Override public double minValue() { return Math.min(fromValue, toValue); }
        @Override public double maxValue() { return Math.max(fromValue, toValue); }
        @Override public KeyDispatchDataCodec<? extends DensityFunction> codec() { return CODEC; }
    }

    /**
     * The End's islands as a 2D field: 0.5625 on the main island (about 60 blocks around the origin), falling
     * to 0 at 96 blocks and to the void value -0.78125 beyond; past 1024 blocks, every other 96-block cell or
     * so holds an outer island of radius 10-40 whose value is (radius - distance) / 64, in the same bounds.
     * Which cells hold one, where and how large, follows the seed (0 until the level's seed is given).
     */
    record EndIslands(long seed) implements Plain {
        static final KeyDispatchDataCodec<EndIslands> CODEC = KeyDispatchDataCodec.of(MapCodec.of(obj -> DataResult.success(new EndIslands(0L))));
        private static final int CELL = 96;
        private static final double MIN = -0.78125, MAX = 0.5625;

        @Override
        public double compute(FunctionContext c) {
            int x = c.blockX(), z = c.blockZ();
            double v = (96.0 - Math.hypot(x, z)) / 64.0;
            int gx = Math.floorDiv(x, CELL), gz = Math.floorDiv(z, CELL);
            // Centres stay in the middle half of their cell, so an island's reach (radius + 50) never passes the 3x3 cells.
            for (int cx = gx - 1; cx <= gx + 1; cx++) {
                for (int cz = gz - 1; cz <= gz + 1; cz++) {
                    // The cell's own stream, mixed once more with the seed.
                    SplittableRandom r = new SplittableRandom(seed + new SplittableRandom((long) cx << 32 | (cz & 0xFFFFFFFFL)).nextLong());
                    if (r.nextDouble() >= 0.5) continue;
                    double px = (cx + 0.25 + 0.5 * r.nextDouble()) * CELL, pz = (cz + 0.25 + 0.5 * r.nextDouble()) * CELL;
                    if (Math.hypot(px, pz) < 1024.0) continue;
                    v = Math.max(v, (10.0 + 30.0 * r.nextDouble() - Math.hypot(x - px, z - pz)) / 64.0);
                }
            }
            return Math.min(MAX, Math.max(MIN, v));
        }

        @Override public double minValue() { return MIN; }
        @Override public double maxValue() { return MAX; }
        @Override public KeyDispatchDataCodec<? extends DensityFunction> codec() { return CODEC; }
    }
}
