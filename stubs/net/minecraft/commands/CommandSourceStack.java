// Stand-in for the game's command source: who runs a command (the console or a player), with what
// permission level, and the feedback the command sends back.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private static final SimpleCommandExceptionType ERROR_NOT_PLAYER =
            new SimpleCommandExceptionType(Component.translatable("permissions.requires.player"));
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;
    private final List<Feedback> feedback = new ArrayList<>();

    /** One message sent back to the source; {@code success} is false for a failure. */
    public record Feedback(boolean success, Component message) {
        @Override public String toString() { return (success ? "" : "Failed: ") + message.getString(); }
    }

    /** {@code player} is null for the console. */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() { return server; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw ERROR_NOT_PLAYER.create();
        return player;
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    /** The message is made only when sent; {@code allowLogging} (telling the operators) has no one to tell here. */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        feedback.add(new Feedback(true, message.get()));
    }

    public void sendFailure(Component message) {
        feedback.add(new Feedback(false, message));
    }

    /** What this source was sent, in order. */
    public List<Feedback> feedback() { return List.copyOf(feedback); }
}
