/*
 * Intercepts outgoing chat whose trimmed, lowercased text starts with .bc, keeps it from reaching
 * the server and runs the second word as a subcommand. Subcommands read or change ChatHistory, the
 * pinned list in BetterChatConfig, ChatRuntime's unread count and ChatProcessor's last private
 * sender, and answer through ChatOutput, so replies appear only locally.
 */
package com.evbenor.betterchat.chat;

import com.evbenor.betterchat.compat.ConnectionCompat;
import com.evbenor.betterchat.config.BetterChatConfig;

import java.util.List;

import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.minecraft.client.Minecraft;

public final class ChatCommands {
    private ChatCommands() {}
    public static void register() {
        ClientSendMessageEvents.ALLOW_CHAT.register(message -> {
            // This is a prefix test, not a word test: ".bcx status" is also swallowed and runs
            // status, because only the words after the first one are read.
            if (!message.trim().toLowerCase().startsWith(".bc")) return true;
            handle(message.trim());
            // Returning false cancels the send, so no .bc line ever goes to the server as chat.
            return false;
        });
    }
    private static void handle(String input) {
        // A limit of 3 keeps everything after the subcommand as one argument: ".bc search foo bar"
        // gives [".bc", "search", "foo bar"]. Only the subcommand is lowercased; the argument
        // keeps its case.
        String[] parts = input.split("\\s+", 3);
        String command = parts.length > 1 ? parts[1].toLowerCase() : "help";
        switch (command) {
            case "help" -> { ChatOutput.send("§dCommands: §f.bc status, search <text>, pin last, pins, unpin all, reply <text>, clearhistory"); ChatOutput.send("§7All feature options are managed in the required Cipher HUB."); }
            // Searching for "" with no limit matches every stored line, so the list size is the
            // full history count.
            case "status" -> ChatOutput.send("Unread: §d" + ChatRuntime.unreadCount() + "§f | History: §d" + ChatHistory.search("", Integer.MAX_VALUE).size() + "§f | Pins: §d" + BetterChatConfig.get().pinnedMessages.size());
            // At most the ten newest matches are shown, oldest first.
            case "search" -> { if(parts.length < 3 || parts[2].isBlank()) { ChatOutput.send("Usage: .bc search <text>"); return; } List<String> results = ChatHistory.search(parts[2], 10); ChatOutput.send("Search results for §d" + parts[2] + "§f: " + results.size()); for (String result : results) ChatOutput.send("§7• §f" + result); }
            case "pin" -> { if(parts.length < 3 || !parts[2].equalsIgnoreCase("last")) { ChatOutput.send("Usage: .bc pin last"); return; } ChatHistory.pinLast(); ChatOutput.send("Last message pinned."); }
            case "pins" -> { if(BetterChatConfig.get().pinnedMessages.isEmpty()) ChatOutput.send("No pinned messages."); else BetterChatConfig.get().pinnedMessages.forEach(pin -> ChatOutput.send("§d★ §f" + pin)); }
            case "unpin" -> { if(parts.length < 3 || !parts[2].equalsIgnoreCase("all")) { ChatOutput.send("Usage: .bc unpin all"); return; } ChatHistory.clearPins(); ChatOutput.send("All pins removed."); }
            // Three checks must pass before anything is sent: the privateReply option is on, a
            // text is given, and a sender was seen. The reply goes out as the command "msg
            // <sender> <text>"; with no connection nothing is sent and nothing is reported.
            case "reply" -> { if(!BetterChatConfig.get().privateReply) { ChatOutput.send("Quick reply is disabled in Cipher HUB."); return; } if(parts.length < 3 || parts[2].isBlank()) { ChatOutput.send("Usage: .bc reply <message>"); return; } String target = ChatProcessor.lastPrivateSender(); if(target.isBlank()) { ChatOutput.send("No recent private-message sender detected."); return; } if(Minecraft.getInstance().getConnection() != null) { ConnectionCompat.sendCommand(Minecraft.getInstance().getConnection(), "msg " + target + " " + parts[2]); ChatOutput.send("Reply sent to §d" + target); } }
            case "clearhistory" -> { ChatHistory.clear(); ChatOutput.send("Searchable history cleared."); }
            default -> ChatOutput.send("Unknown command. Use .bc help");
        }
    }
}
