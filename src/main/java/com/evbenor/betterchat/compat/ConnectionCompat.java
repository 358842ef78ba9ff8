package com.evbenor.betterchat.compat;

import net.minecraft.client.multiplayer.ClientPacketListener;

/** Sends chat commands through the client connection. */
public final class ConnectionCompat {
    private ConnectionCompat() { }

    /**
     * Forwards the command unchanged through the client's packet listener.
     */
    public static void sendCommand(ClientPacketListener connection, String command) {
        connection.sendCommand(command);
    }
}
