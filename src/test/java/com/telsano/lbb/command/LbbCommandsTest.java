package com.telsano.lbb.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.flat.FlatLevelSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** /lbb typed as text on a started server. */
class LbbCommandsTest {

    @BeforeAll
    static void load() {
        ModLoader.load(Dist.CLIENT);
    }

    /** Runs one typed line as the source and returns the feedback it got. */
    private static List<String> run(CommandSourceStack source, String line) {
        // performPrefixedCommand takes the line with or without a leading slash; the tests use
        // both.
        source.getServer().getCommands().performPrefixedCommand(source, line);
        return source.feedback().stream().map(Object::toString).toList();
    }

    /** The command succeeds and leaves the player standing in {@code dim} near (bx, bz). */
    private static void travels(ServerPlayer player, String line, ResourceKey<Level> dim, int bx, int bz) {
        // A new source stack per line keeps feedback from earlier commands out of the list.
        List<String> feedback = run(player.createCommandSourceStack(), line);
        BlockPos feet = player.blockPosition();
        // The message must be the only feedback and name the exact block the player ended on.
        assertEquals(List.of("Traveled to " + dim.identifier() + " at " + feet.getX() + ", " + feet.getY() + ", " + feet.getZ()), feedback);
        ServerLevel level = player.level();
        assertSame(dim, level.dimension());
        // The spot may lie up to 48 blocks from the target on x and z.
        assertTrue(Math.abs(feet.getX() - bx) <= 48 && Math.abs(feet.getZ() - bz) <= 48, feedback::toString);
        // A solid block under the feet, and free space at feet and head height.
        assertFalse(level.getBlockState(feet.below()).getCollisionShape(level, feet.below()).isEmpty());
        assertTrue(level.getBlockState(feet).getCollisionShape(level, feet).isEmpty()
                && level.getBlockState(feet.above()).getCollisionShape(level, feet.above()).isEmpty());
    }

    @Test
    void operatorTravelsToSafeSpots() {
        MinecraftServer server = MinecraftServer.start(7L);
        // true makes this player an operator; the guest below gets false.
        ServerPlayer op = server.addPlayer("op", true, server.overworld(), 800.5, 64, 0.5);
        // x=800 over the nether's coordinate scale 8 is 100; the spot is under the nether's ceiling.
        travels(op, "lbb nether", Level.NETHER, 100, 0);
        assertTrue(op.getY() < 128);
        // The End target is near x 0, z 10.
        travels(op, "lbb end", Level.END, 0, 10);
        // Leaving the End: the respawn point is in the overworld, so the nether's origin is the base.
        travels(op, "/lbb dim minecraft:the_nether", Level.NETHER, 0, 0);
    }

    @Test
    void failuresComeBackAsMessages() {
        // A server with no nether and an End of nothing but air.
        MinecraftServer server = new MinecraftServer();
        var plains = RegistryAccess.INSTANCE.lookupOrThrow(Registries.BIOME)
                .getOrThrow(ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace("plains")));
        DimensionType type = new DimensionType(1.0, false, 0, 64, 64);
        // A single stone layer at y 0, so the player at y 1 stands on it.
        server.addLevel(new ServerLevel(server, Level.OVERWORLD, type, new FlatLevelSource(plains, List.of(Blocks.STONE.defaultBlockState())), 0));
        // An empty layer list leaves the End all air, with nothing to stand on.
        server.addLevel(new ServerLevel(server, Level.END, type, new FlatLevelSource(plains, List.of()), 0));
        ServerPlayer op = server.addPlayer("op", true, server.overworld(), 0.5, 1, 0.5);

        // An unknown id and a nether that was never added both read as an unknown dimension
        // through dim.
        assertEquals(List.of("Failed: Unknown dimension 'lbb:nowhere'"), run(op.createCommandSourceStack(), "lbb dim lbb:nowhere"));
        assertEquals(List.of("Failed: Unknown dimension 'minecraft:the_nether'"),
                run(op.createCommandSourceStack(), "lbb dim minecraft:the_nether"));
        // The nether subcommand reports the same missing nether as not loaded.
        assertEquals(List.of("Failed: Dimension minecraft:the_nether is not loaded"), run(op.createCommandSourceStack(), "lbb nether"));
        assertEquals(List.of("Failed: No safe spot to stand on was found there"), run(op.createCommandSourceStack(), "lbb end"));
        // A failed travel leaves the player where they were.
        assertSame(server.overworld(), op.level());
        // The server's own source is not a player.
        assertEquals(List.of("Failed: Only a player can run this command"), run(server.createCommandSourceStack(), "lbb end"));

        // Only operators see the command at all: typed by a non-operator, it is unknown and the player stays.
        ServerPlayer guest = server.addPlayer("guest", false, server.overworld(), 0.5, 1, 0.5);
        assertEquals(List.of("Failed: Unknown or incomplete command"), run(guest.createCommandSourceStack(), "/lbb end"));
        assertSame(server.overworld(), guest.level());
    }
}
