// Stand-in for the game's Brigadier CommandSyntaxException: a failed parse or command, with its message.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message message;

    public CommandSyntaxException(Message message) {
        this.message = message;
    }

    public Message getRawMessage() { return message; }

    @Override
    public String getMessage() { return message.getString(); }
}
