package com.evbenor.betterchat.compat;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

/** Local-only message delivery as a system message. */
public final class ChatCompat {
    private ChatCompat() { }

    /**
     * Shows the text only on this client as a system message; nothing goes to the server.
     */
    public static void send(LocalPlayer player, String text) {
        player.sendSystemMessage(Component.literal(text));
    }
}
