// Stand-in for the game's Brigadier Message: text carried by a command error.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
