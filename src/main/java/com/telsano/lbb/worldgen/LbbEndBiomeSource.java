package com.telsano.lbb.worldgen;

import com.telsano.lbb.worldgen.terrain.LbbPatches;
import com.telsano.lbb.worldgen.terrain.PatchInfo;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.DensityFunction;

/**
 * Source de biomes do End:
 *
 *  - Centro (raio de 64 chunks): bioma central.
 *  - Fora do centro: bioma-mancha, se houver um no ponto.
 *  - Senão, pelo ruído de erosão: highlands (alto), midlands, barrens ou
 *    small_islands (erosão bem baixa).
 */
public class LbbEndBiomeSource extends BiomeSource {

    /**
     * The codec field names are the keys read from the dimension JSON; renaming one breaks
     * existing data files.
     */
    public static final MapCodec<LbbEndBiomeSource> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Biome.CODEC.fieldOf("center").forGetter(s -> s.center),
            Biome.CODEC.fieldOf("highlands").forGetter(s -> s.highlands),
            Biome.CODEC.fieldOf("midlands").forGetter(s -> s.midlands),
            Biome.CODEC.fieldOf("barrens").forGetter(s -> s.barrens),
            Biome.CODEC.fieldOf("small_islands").forGetter(s -> s.smallIslands),
            Biome.CODEC.listOf().fieldOf("patches").forGetter(s -> s.patches)
    ).apply(instance, instance.stable(LbbEndBiomeSource::new)));

    private final Holder<Biome> center;
    private final Holder<Biome> highlands;
    private final Holder<Biome> midlands;
    private final Holder<Biome> barrens;
    private final Holder<Biome> smallIslands;
    private final List<Holder<Biome>> patches;

    // Salt global de patches, derivado do ruído de erosão. Calculado sob demanda
    // (o sampler só existe lá). Volatile: vários threads de chunk podem ler.
    private volatile boolean saltReady;
    private volatile long salt;

    public LbbEndBiomeSource(Holder<Biome> center, Holder<Biome> highlands, Holder<Biome> midlands,
                             Holder<Biome> barrens, Holder<Biome> smallIslands, List<Holder<Biome>> patches) {
        this.center = center;
        this.highlands = highlands;
        this.midlands = midlands;
        this.barrens = barrens;
        this.smallIslands = smallIslands;
        // Copied so the patch count used as a modulus by LbbPatches.query cannot change after
        // construction.
        this.patches = List.copyOf(patches);
    }

    @Override
    protected MapCodec<? extends BiomeSource> codec() {
        return CODEC;
    }

    @Override
    protected Stream<Holder<Biome>> collectPossibleBiomes() {
        // Every biome getNoiseBiome can return must be listed here, including each patch biome.
        Stream<Holder<Biome>> base = Stream.of(center, highlands, midlands, barrens, smallIslands);
        return Stream.concat(base, patches.stream());
    }

    @Override
    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
        int x = QuartPos.toBlock(quartX);
        int y = QuartPos.toBlock(quartY);
        int z = QuartPos.toBlock(quartZ);
        int secX = SectionPos.blockToSectionCoord(x);
        int secZ = SectionPos.blockToSectionCoord(z);

        // Centro: bioma central.
        if ((long) secX * secX + (long) secZ * secZ <= 64L * 64L) {
            return center;
        }

        // Bioma-mancha, se houver um neste ponto.
        Holder<Biome> patch = patchAt(x, z, sampler);
        if (patch != null) {
            return patch;
        }

        // Erosão amostrada no centro da seção.
        int sx = (secX * 2 + 1) * 8;
        int sz = (secZ * 2 + 1) * 8;
        double erosion = sampler.erosion().compute(new DensityFunction.SinglePointContext(sx, y, sz));
        if (erosion > 0.25) {
            return highlands;
        }
        if (erosion >= -0.0625) {
            return midlands;
        }
        // Erosões bem baixas dão ilhotas; o resto, barrens.
        if (erosion < -0.21875) {
            return smallIslands;
        }
        return barrens;
    }

    /**
     * Bioma-mancha no ponto (x, z), ou null fora de uma mancha.
     */
    public Holder<Biome> patchAt(int x, int z, Climate.Sampler sampler) {
        if (patches.isEmpty()) {
            return null;
        }
        PatchInfo info = LbbPatches.query(x, z, salt(sampler), patches.size());
        return info == null ? null : patches.get(info.index());
    }

    /**
     * Info da mancha em (x, z); null se o salt ainda não foi calculado, se não há
     * patches ou fora de uma mancha. Não chama o sampler.
     */
    public PatchInfo patchInfoAt(int x, int z) {
        // Reads only the cached salt, so callers without a sampler get null until getNoiseBiome or
        // patchAt has run once.
        if (!saltReady || patches.isEmpty()) {
            return null;
        }
        return LbbPatches.query(x, z, salt, patches.size());
    }

    /** Salt atual (0 enquanto ainda não foi calculado). */
    public long knownSalt() {
        return salt;
    }

    /**
     * Double-checked locking: saltReady is volatile and is written after salt, so a reader that
     * sees true also sees the final salt.
     */
    private long salt(Climate.Sampler sampler) {
        if (!saltReady) {
            synchronized (this) {
                if (!saltReady) {
                    // Determinístico pelo ruído de erosão; imune a ordem de
                    // chamada e a paralelismo.
                    salt = LbbPatches.saltFrom((px, pz) ->
                            sampler.erosion().compute(new DensityFunction.SinglePointContext(px, 64, pz)));
                    // Set last so no thread can read a half-computed salt.
                    saltReady = true;
                }
            }
        }
        return salt;
    }
}
