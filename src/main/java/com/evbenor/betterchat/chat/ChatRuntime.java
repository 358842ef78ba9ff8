/*
 * Counts incoming lines while the chat screen is closed and resets history when the connection
 * changes. onIncoming adds one only when unreadCounter is on and chat is closed. tick, run every
 * client tick, zeroes the count while chat is open.
 */
package com.evbenor.betterchat.chat;

import com.evbenor.betterchat.compat.ScreenStateCompat;
import com.evbenor.betterchat.config.BetterChatConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

public final class ChatRuntime {
    private static int unread;
    private static ClientPacketListener lastConnection;
    private ChatRuntime() {}
    public static void onIncoming() {
        Minecraft client = Minecraft.getInstance();
        if (BetterChatConfig.get().unreadCounter && !ScreenStateCompat.isChatOpen(client)) unread++;
    }
    public static void tick(Minecraft client) {
        if (ScreenStateCompat.isChatOpen(client)) unread = 0;
        ClientPacketListener connection = client.getConnection();
        // The connection is compared by identity, so joining, leaving (null) or switching servers
        // each count as a change and clear the history, unless retainHistory is set.
        if (connection != lastConnection) {
            if (!BetterChatConfig.get().retainHistory) ChatHistory.clear();
            lastConnection = connection;
        }
    }
    public static int unreadCount() { return unread; }
}
