// Stand-in for the game's own density function types, and the decoding behind DensityFunction.CODEC.
package net.minecraft.world.level.levelgen;

import com.google.gson.JsonElement;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.KeyDispatchDataCodec;

public final class DensityFunctions {
    private DensityFunctions() {}

    /** A number is a constant; an object names its registered type. */
    static DataResult<DensityFunction> decode(JsonElement json) {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) return DataResult.success(constant(json.getAsDouble()));
        if (!json.isJsonObject() || !json.getAsJsonObject().has("type")) return DataResult.error(() -> "Not a density function: " + json);
        Identifier type = Identifier.parse(json.getAsJsonObject().get("type").getAsString());
        MapCodec<? extends DensityFunction> codec = BuiltInRegistries.DENSITY_FUNCTION_TYPE.getValue(type);
        if (codec == null) return DataResult.error(() -> "Unknown density function type: " + type);
        return codec.decode(json.getAsJsonObject()).map(f -> (DensityFunction) f);
    }

    public static DensityFunction constant(double value) {
        return new Constant(value);
    }

    record Constant(double value) implements DensityFunction {
        static final KeyDispatchDataCodec<Constant> CODEC = KeyDispatchDataCodec.of(MapCodec.of(
                obj -> DataResult.success(new Constant(obj.get("argument").getAsDouble()))));

        @Override public double compute(FunctionContext c) { return value; }
        @Override public void fillArray(double[] values, ContextProvider p) { java.util.Arrays.fill(values, value); }
        @Override public DensityFunction mapChildren(Visitor v) { return v.apply(this); }
        @Override public double minValue() { return value; }
        @Override public double maxValue() { return value; }
        @Override public KeyDispatchDataCodec<? extends DensityFunction> codec() { return CODEC; }
    }
}
