/*
 * Replaces End terrain density outside the main island with per-patch child density functions,
 * falling back to the vanilla function elsewhere. For each column, compute first fades in by
 * distance from the origin past the 1024-block main island radius. It then asks LbbPatches which
 * patch covers the column, using a salt sampled once from salt_source, and weights the chosen
 * child by how deep the column lies inside that patch's edge. The vanilla function is evaluated
 * only when the final weight is below 1, so fully inside a patch the child value stands alone.
 * mapChildren rebuilds the whole function with a fresh PatchSalt, so the salt is sampled again
 * from the visited source.
 */
package com.telsano.lbb.worldgen.density;

import com.telsano.lbb.worldgen.terrain.LbbNoise;
import com.telsano.lbb.worldgen.terrain.LbbPatches;
import com.telsano.lbb.worldgen.terrain.PatchInfo;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.DensityFunction;

public final class LbbEndPatchBlend implements DensityFunction {
    private static final double BLOCKS_PER_UNIT = 12.0;
    private static final double SCALE = 0.64;
    private static final double MAIN_ISLAND_RADIUS = 1024.0;

    public static final MapCodec<LbbEndPatchBlend> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            DensityFunction.CODEC.fieldOf("vanilla").forGetter(o -> o.vanilla),
            DensityFunction.CODEC.fieldOf("salt_source").forGetter(o -> o.salt.source()),
            DensityFunction.CODEC.listOf().fieldOf("children").forGetter(o -> o.children),
            Codec.doubleRange(1.0, 256.0).optionalFieldOf("blend", 48.0).forGetter(o -> o.blend)
    ).apply(i, LbbEndPatchBlend::new));

    public static final KeyDispatchDataCodec<LbbEndPatchBlend> CODEC = KeyDispatchDataCodec.of(MAP_CODEC);

    private final DensityFunction vanilla;
    private final PatchSalt salt;
    private final List<DensityFunction> children;
    private final double blend;

    public LbbEndPatchBlend(DensityFunction vanilla, DensityFunction saltSource,
                            List<DensityFunction> children, double blend) {
        this.vanilla = vanilla;
        this.salt = new PatchSalt(saltSource);
        // The list is copied, so the child count handed to LbbPatches.query cannot change after
        // construction.
        this.children = List.copyOf(children);
        this.blend = blend;
    }

    @Override
    public double compute(DensityFunction.FunctionContext ctx) {
        int x = ctx.blockX();
        int z = ctx.blockZ();

        // Example: at (1000, 0) with blend 48, hypot is 1000 and smooth receives (1000 - 1024) /
        // 48 = -0.5; at (1072, 0) it receives 1.0.
        double fadeMain = LbbNoise.smooth((Math.hypot(x, z) - MAIN_ISLAND_RADIUS) / blend);
        if (fadeMain <= 0.0) {
            return this.vanilla.compute(ctx);
        }

        // The query receives the child count, so the returned patch index is used below to pick
        // the child function.
        PatchInfo patch = LbbPatches.query(x, z, this.salt.get(), this.children.size());
        if (patch == null) {
            return this.vanilla.compute(ctx);
        }

        // The edge value is negated before smoothing, and the result is multiplied by fadeMain, so
        // both the patch edge and the island fade scale the child's share.
        double weight = LbbNoise.smooth(-patch.edge() / this.blend) * fadeMain;
        if (weight <= 0.0) {
            return this.vanilla.compute(ctx);
        }

        double childValue = this.children.get(patch.index()).compute(ctx);
        // The child output is divided by 12 and kept within -1..1 before the 0.64 scale; for
        // example, a child value of 6 gives 0.5 and then 0.32.
        double clamped = LbbNoise.clamp(childValue / BLOCKS_PER_UNIT, -1.0, 1.0) * SCALE;
        if (weight >= 1.0) {
            return clamped;
        }
        // Vanilla is computed only on this partial-weight path and on the early returns above.
        return LbbNoise.lerp(weight, this.vanilla.compute(ctx), clamped);
    }

    @Override
    public void fillArray(double[] values, DensityFunction.ContextProvider ctx) {
        // Each array slot is filled by calling compute for that point.
        ctx.fillAllDirectly(values, this);
    }

    @Override
    public DensityFunction mapChildren(DensityFunction.Visitor visitor) {
        List<DensityFunction> mapped = new ArrayList<>(this.children.size());
        for (DensityFunction c : this.children) {
            mapped.add(visitor.apply(c));
        }
        return new LbbEndPatchBlend(visitor.apply(this.vanilla), visitor.apply(this.salt.source()), mapped, this.blend);
    }

    @Override
    public double minValue() {
        // No bound is reported, because compute can return vanilla values.
        return Double.NEGATIVE_INFINITY;
    }

    @Override
    public double maxValue() {
        return Double.POSITIVE_INFINITY;
    }

    @Override
    public KeyDispatchDataCodec<? extends DensityFunction> codec() {
        return CODEC;
    }
}
