// Stand-in for the game's density function: a value per block position. CODEC reads a number (a
// constant), or a typed object {"type": <registered density function type>, ...}; the vanilla types
// that the mod's data names are stand-ins in DensityFunctions.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;

import net.minecraft.util.KeyDispatchDataCodec;

public interface DensityFunction {
    /**
     * A string naming a registered function is an error here; the game looks it up.
     */
    Codec<DensityFunction> CODEC = DensityFunctions::decode;

    double compute(FunctionContext context);

    void fillArray(double[] values, ContextProvider provider);

    DensityFunction mapChildren(Visitor visitor);

    double minValue();

    double maxValue();

    KeyDispatchDataCodec<? extends DensityFunction> codec();

    interface FunctionContext {
        int blockX();

        int blockY();

        int blockZ();
    }

    record SinglePointContext(int blockX, int blockY, int blockZ) implements FunctionContext {
    }

    interface ContextProvider {
        FunctionContext forIndex(int index);

        default void fillAllDirectly(double[] values, DensityFunction function) {
            for (int i = 0; i < values.length; i++) values[i] = function.compute(forIndex(i));
        }
    }

    interface Visitor {
        DensityFunction apply(DensityFunction function);
    }
}
