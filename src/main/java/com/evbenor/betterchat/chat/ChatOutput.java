package com.evbenor.betterchat.chat;

import com.evbenor.betterchat.compat.ChatCompat;

import net.minecraft.client.Minecraft;

public final class ChatOutput {
    // Set while the mod sends its own messages, so the chat filters let them through untouched.
    private static final ThreadLocal<Boolean> INTERNAL = ThreadLocal.withInitial(() -> false);
    private ChatOutput() {}
    public static boolean isInternal() { return INTERNAL.get(); }
    /**
     * Dropped when no player exists. The flag is reset in finally, so a failing send cannot leave
     * later messages bypassing the filters.
     */
    public static void send(String message) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) return;
        INTERNAL.set(true);
        try { ChatCompat.send(client.player, "§5[§dBetterChat§5] §f" + message); } 
        finally { INTERNAL.set(false); }
    }
}
