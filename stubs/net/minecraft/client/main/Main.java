// Stand-in for the game's client main: loads the mods client-side, starts the server, joins an operator
// in the overworld, runs each argument as a typed command (printing the feedback) and then ticks the
// server and the client for a while.
package net.minecraft.client.main;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

public final class Main {
    private static final int TICKS = 100;

    private Main() {}

    /** Each argument is one whole command line, e.g. {@code "lbb end"}. */
    public static void main(String[] args) {
        ModLoader.load(Dist.CLIENT);
        MinecraftServer server = MinecraftServer.start(0L);
        ServerPlayer player = server.addPlayer("Dev", true, server.overworld(), 800.5, 64, 0.5);
        Minecraft.getInstance().joinServer(server, player);
        for (String command : args) {
            CommandSourceStack source = player.createCommandSourceStack();
            server.getCommands().performPrefixedCommand(source, command);
            System.out.println("/" + command);
            source.feedback().forEach(f -> System.out.println("  " + f));
        }
        for (int i = 0; i < TICKS; i++) {
            server.tickServer();
            Minecraft.getInstance().tick();
        }
        System.out.printf("%s ended in %s at %.1f, %.1f, %.1f after %d ticks%n", player.getName().getString(),
                player.level().dimension().identifier(), player.getX(), player.getY(), player.getZ(), TICKS);
    }
}
