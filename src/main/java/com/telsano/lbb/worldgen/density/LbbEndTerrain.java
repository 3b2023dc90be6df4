/*
 * Defines a density function that draws one terrain shape inside one patch and returns a constant
 * void value everywhere else. Both the shape and the patch are chosen in JSON, and several
 * instances with different index values can together cover all patches of a layout. Each column is
 * mapped to a patch with LbbPatches.query, using patch_count and a salt sampled lazily from
 * salt_source. Only when the patch index matches this instance's index does the shape's density
 * see the position, the patch and the salt.
 */
package com.telsano.lbb.worldgen.density;

import com.telsano.lbb.worldgen.terrain.LbbPatches;
import com.telsano.lbb.worldgen.terrain.LbbShape;
import com.telsano.lbb.worldgen.terrain.PatchInfo;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.DensityFunction;

public final class LbbEndTerrain implements DensityFunction {
    /**
     * Returned for every point outside the selected patch, and for points where no patch is found.
     */
    public static final double VOID = -64.0;

    /**
     * Shapes are serialized by their string id; an id unknown to LbbShape.byId fails decoding with
     * an error instead of producing null.
     */
    private static final Codec<LbbShape> SHAPE_CODEC = Codec.STRING.comapFlatMap(
            s -> {
                LbbShape shape = LbbShape.byId(s);
                return shape != null
                        ? DataResult.success(shape)
                        : DataResult.error(() -> "Terreno desconhecido: " + s);
            },
            LbbShape::id
    );

    public static final MapCodec<LbbEndTerrain> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            SHAPE_CODEC.fieldOf("shape").forGetter(o -> o.shape),
            Codec.intRange(0, 1024).fieldOf("index").forGetter(o -> o.index),
            Codec.intRange(1, 1024).optionalFieldOf("patch_count", 4).forGetter(o -> o.patchCount),
            DensityFunction.CODEC.fieldOf("salt_source").forGetter(o -> o.salt.source())
    ).apply(i, LbbEndTerrain::new));

    public static final KeyDispatchDataCodec<LbbEndTerrain> CODEC = KeyDispatchDataCodec.of(MAP_CODEC);

    private final LbbShape shape;
    private final int index;
    private final int patchCount;
    private final PatchSalt salt;

    public LbbEndTerrain(LbbShape shape, int index, int patchCount, DensityFunction saltSource) {
        this.shape = shape;
        this.index = index;
        this.patchCount = patchCount;
        this.salt = new PatchSalt(saltSource);
    }

    @Override
    public double compute(DensityFunction.FunctionContext ctx) {
        int x = ctx.blockX();
        int z = ctx.blockZ();
        long s = this.salt.get();
        PatchInfo p = LbbPatches.query(x, z, s, this.patchCount);
        // A null patch and a patch with a different index both give VOID.
        if (p == null || p.index() != this.index) {
            return VOID;
        }
        return this.shape.shape.density(x, ctx.blockY(), z, p, s);
    }

    @Override
    public void fillArray(double[] values, DensityFunction.ContextProvider ctx) {
        ctx.fillAllDirectly(values, this);
    }

    @Override
    public DensityFunction mapChildren(DensityFunction.Visitor visitor) {
        // Only the salt source is a child function; shape, index and count carry over unchanged,
        // and the new instance samples its salt again on first use.
        return new LbbEndTerrain(this.shape, this.index, this.patchCount, visitor.apply(this.salt.source()));
    }

    @Override
    public double minValue() {
        // These are fixed bounds reported to the density framework, not values derived from the
        // shape.
        return -1024.0;
    }

    @Override
    public double maxValue() {
        return 1024.0;
    }

    @Override
    public KeyDispatchDataCodec<? extends DensityFunction> codec() {
        return CODEC;
    }
}
