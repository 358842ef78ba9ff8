/*
 * Client entry point: loads the config first, since the command handler and the tick callbacks
 * below read BetterChatConfig.get(), then registers the .bc chat hook and a callback that, at the
 * end of every client tick, runs ChatRuntime and then PlayerWatcher.
 */
package com.evbenor.betterchat;

import com.evbenor.betterchat.chat.ChatCommands;
import com.evbenor.betterchat.chat.ChatRuntime;
import com.evbenor.betterchat.config.BetterChatConfig;
import com.evbenor.betterchat.watcher.PlayerWatcher;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BetterChatClient implements ClientModInitializer {
    public static final String MOD_ID = "cipher-betterchat";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitializeClient() {
        BetterChatConfig.load();
        ChatCommands.register();
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            ChatRuntime.tick(client);
            PlayerWatcher.tick(client);
        });
        LOGGER.info("BetterChat by Cipher Client is active with Cipher HUB integration.");
    }
}
