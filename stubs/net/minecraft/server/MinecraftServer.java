// Stand-in for the game's server: its levels by dimension, the respawn point, the players and their
// operator rights, the command table, and the game tick.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.flat.FlatLevelSource;
import net.minecraft.world.level.storage.LevelData;

public class MinecraftServer {
    /** Chunks made full around each player, in chunks each way. */
    private static final int PLAYER_CHUNK_RADIUS = 1;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    /**
     * The spawn is fixed at 0, 64, 0 in the overworld and nothing here changes it; the game reads
     * it from saved level data.
     */
    private final LevelData.RespawnData respawnData = new LevelData.RespawnData(new GlobalPos(Level.OVERWORLD, new BlockPos(0, 64, 0)), 0, 0);
    private final Set<String> operators = new HashSet<>();
    /** Made with the server, so mods register their commands (RegisterCommandsEvent) as it starts. */
    private final Commands commands = new Commands();

    /**
     * Starts a server with the three levels: a flat overworld (bedrock and stone up to y 63, plains), a
     * flat nether (scale 8, bedrock floor and ceiling, netherrack around an open band from y 32 to 95)
     * and the End as the mod's data builds it.
     */
    public static MinecraftServer start(long seed) {
        MinecraftServer server = new MinecraftServer();
        BlockState bedrock = Blocks.BEDROCK.defaultBlockState(), netherrack = Blocks.NETHERRACK.defaultBlockState();
        server.addLevel(new ServerLevel(server, Level.OVERWORLD, new DimensionType(1.0, false, 0, 256, 256),
                new FlatLevelSource(biome("plains"), layers(1, bedrock, 63, Blocks.STONE.defaultBlockState())), seed));
        server.addLevel(new ServerLevel(server, Level.NETHER, new DimensionType(8.0, true, 0, 128, 128),
                new FlatLevelSource(biome("nether_wastes"), layers(1, bedrock, 31, netherrack, 64, null, 31, netherrack, 1, bedrock)), seed));
        LevelStem end = LevelStem.load(Identifier.withDefaultNamespace("the_end"), seed);
        server.addLevel(new ServerLevel(server, Level.END, end.type(), end.generator(), seed));
        return server;
    }

    private static Holder<Biome> biome(String name) {
        return RegistryAccess.INSTANCE.lookupOrThrow(Registries.BIOME)
                .getOrThrow(ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace(name)));
    }

    /** Pairs of a count and a block (null = air), from the bottom up. */
    private static List<BlockState> layers(Object... countsAndBlocks) {
        List<BlockState> out = new ArrayList<>();
        for (int i = 0; i < countsAndBlocks.length; i += 2) {
            out.addAll(Collections.nCopies((Integer) countsAndBlocks[i], (BlockState) countsAndBlocks[i + 1]));
        }
        return out;
    }

    public void addLevel(ServerLevel level) { levels.put(level.dimension(), level); }

    /** Null for a dimension the server has not loaded. */
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public LevelData.RespawnData getRespawnData() { return respawnData; }

    public Commands getCommands() { return commands; }

    /** The console's source: permission level 4, no player. */
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, null, 4); }

    /** 4 for an operator (the game's default op permission level), 0 for everyone else. */
    public int getProfilePermissions(String playerName) { return operators.contains(playerName) ? 4 : 0; }

    /** A player joins {@code level} at the position, as an operator or not; the chunks around it become full. */
    public ServerPlayer addPlayer(String name, boolean operator, ServerLevel level, double x, double y, double z) {
        if (operator) operators.add(name);
        ServerPlayer player = new ServerPlayer(this, level, name);
        player.setPos(x, y, z);
        level.addFreshEntity(player);
        loadChunksAround(player);
        return player;
    }

    /** Full chunks follow the players, as the game keeps the chunks around them loaded. */
    private void loadChunksAround(ServerPlayer player) {
        // Only the 3 x 3 chunks under each player become full; the game keeps every chunk within
        // its distance settings loaded.
        int cx = player.blockPosition().getX() >> 4, cz = player.blockPosition().getZ() >> 4;
        for (int dx = -PLAYER_CHUNK_RADIUS; dx <= PLAYER_CHUNK_RADIUS; dx++) {
            for (int dz = -PLAYER_CHUNK_RADIUS; dz <= PLAYER_CHUNK_RADIUS; dz++) player.level().getChunk(cx + dx, cz + dz);
        }
    }

    public void tickServer() {
        for (ServerLevel level : levels.values()) {
            for (ServerPlayer player : level.players()) loadChunksAround(player);
            level.tick();
        }
    }
}
