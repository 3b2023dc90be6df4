/*
 * Builds the shared client test setup: it loads the mod, lays four lbb biomes as 100-block bands
 * over an End with no terrain, adds an empty flat overworld, puts a player into the End and joins
 * the client to that server. Biomes come from getNoiseBiome, which turns the quart x into a block
 * x and picks a band. Outside the bands it returns a holder whose value is the vanilla End biome
 * but whose key lookup throws, which tests use to force a failure. Tests then move the player with
 * moveTo, advance the client with ticks and make resource-pack textures with writeImage.
 */
package com.telsano.lbb.client;

import com.mojang.serialization.MapCodec;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunks;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.DensityFunctions;
import net.minecraft.world.level.levelgen.flat.FlatLevelSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * A server with a flat overworld and an End whose lbb biomes lie in 100-block bands along x from x = 0
 * (violet_highlands, amber_barrens, azure_gardens, mossy_expanse; anywhere else the biome's key cannot be read), and
 * a player in the End at x = 50 whom the client has joined.
 */
public final class ClientTestWorld {
    /**
     * Both levels join this server before the player is created in the End.
     */
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel end;
    public final ServerLevel overworld;
    public final ServerPlayer player;
    public final Minecraft mc;

    public ClientTestWorld() {
        ModLoader.load(Dist.CLIENT);
        Registry<Biome> biomes = RegistryAccess.INSTANCE.lookupOrThrow(Registries.BIOME);
        // List order fixes the bands: index 0 covers x 0 to 99, and index 3 covers x 300 to 399.
        List<Holder<Biome>> bands = Stream.of("lbb:violet_highlands", "lbb:amber_barrens", "lbb:azure_gardens", "lbb:mossy_expanse")
                .<Holder<Biome>>map(id -> biomes.getOrThrow(ResourceKey.create(Registries.BIOME, Identifier.parse(id)))).toList();
        Holder<Biome> theEnd = biomes.getOrThrow(ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace("the_end")));
        BiomeSource source = new BiomeSource() {
            @Override protected MapCodec<? extends BiomeSource> codec() { return null; }

            @Override protected Stream<Holder<Biome>> collectPossibleBiomes() { return bands.stream(); }

            @Override public Holder<Biome> getNoiseBiome(int qx, int qy, int qz, Climate.Sampler sampler) {
                // Example: qx = 62 gives block x 248, and floorDiv(248, 100) = 2, which is
                // azure_gardens; any negative x gives -1 and falls through.
                int band = Math.floorDiv(QuartPos.toBlock(qx), 100);
                if (band >= 0 && band < bands.size()) return bands.get(band);
                // Code that only reads value() sees the vanilla End biome; code that asks for the
                // key fails, with the block x in the message.
                return new Holder<Biome>() {
                    @Override public Biome value() { return theEnd.value(); }

                    @Override public Optional<ResourceKey<Biome>> unwrapKey() {
                        throw new IllegalStateException("No biome key at x = " + QuartPos.toBlock(qx));
                    }
                };
            }
        };
        ChunkGenerator bandsGenerator = new ChunkGenerator(source) {
            // A constant zero climate keeps a sampler defined, although the band choice above
            // ignores it.
            @Override public Climate.Sampler climateSampler() { return new Climate.Sampler(DensityFunctions.constant(0.0)); }

            // Writes no blocks, so this End is all air.
            @Override public void fillTerrain(int chunkX, int chunkZ, int minY, int height, LevelChunks.BlockSink sink) { }
        };
        DimensionType type = new DimensionType(1.0, false, 0, 256, 256);
        end = new ServerLevel(server, Level.END, type, bandsGenerator, 1L);
        Holder<Biome> plains = biomes.getOrThrow(ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace("plains")));
        // An empty layer list gives an overworld with no blocks.
        overworld = new ServerLevel(server, Level.OVERWORLD, type, new FlatLevelSource(plains, List.of()), 1L);
        server.addLevel(overworld);
        server.addLevel(end);
        player = new ServerPlayer(server, end, "dev");
        end.addFreshEntity(player);
        // x = 50 lies in the violet_highlands band.
        moveTo(end, 50);
        mc = Minecraft.getInstance();
        // The join comes last, so the client finds the player already placed in the End.
        mc.joinServer(server, player);
    }

    /** Teleports the player to (x, 64, 0) of a level. */
    public void moveTo(ServerLevel level, double x) {
        // The empty relative set makes x, 64 and 0 absolute; yaw and pitch become 0.
        player.teleportTo(level, x, 64, 0, Set.of(), 0, 0, false);
    }

    public void ticks(int n) {
        // Each step is one client tick; the sky and particle tests count these exactly.
        for (int i = 0; i < n; i++) mc.tick();
    }

    /** Writes a one-colour (RGB) PNG to assets/lbb/{path} of a resource pack folder. */
    public static void writeImage(Path pack, String path, int width, int height, int rgb) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // One int per pixel, row after row; setRGB reads the array with a scan width of width, and
        // TYPE_INT_RGB drops any alpha.
        int[] px = new int[width * height];
        Arrays.fill(px, rgb);
        img.setRGB(0, 0, width, height, px, 0, width);
        Path file = pack.resolve("assets/lbb/" + path);
        // Creates missing folders, such as textures/colormap, before the write.
        Files.createDirectories(file.getParent());
        ImageIO.write(img, "png", file.toFile());
    }
}
