/*
 * Exposes the BetterChat settings to the hub as a fixed list of descriptors, and reads and writes
 * config values by name through reflection. Each descriptor key must equal a public field name of
 * BetterChatConfig, because get and set look up fields by that key. set converts the incoming
 * string according to the field's type: boolean, int, or kept as text. Changes stay in memory
 * until save writes the file.
 */
package com.evbenor.betterchat.hub;

import com.evbenor.betterchat.chat.ChatRuntime;
import com.evbenor.betterchat.config.BetterChatConfig;
import com.evbenor.hub.api.CipherExtension;
import com.evbenor.hub.api.CipherSetting;

import java.lang.reflect.Field;
import java.util.List;

public final class BetterChatExtension implements CipherExtension {
    /**
     * Choice lists and numeric ranges here only describe the settings to the hub. set performs no
     * range or choice check of its own, so mentionVolume=250 would be stored as 250.
     */
    private static final List<CipherSetting> SETTINGS = List.of(
        CipherSetting.bool("enabled", "BetterChat", "Master switch for all chat enhancements", true),
        CipherSetting.bool("timestamps", "Timestamps", "Add a time before every message", true),
        CipherSetting.choice("timeFormat", "Time format", "24-hour or 12-hour timestamps", "24H", "24H", "12H"),
        CipherSetting.bool("clickToCopy", "Click to copy", "Click a message to copy its plain text", true),
        CipherSetting.bool("antiClear", "Anti-clear", "Block blank-line chat clearing", true),
        CipherSetting.bool("mentions", "Chat Mentions", "Detect your name and custom keywords", true),
        CipherSetting.bool("mentionHighlight", "Mention highlight", "Add a coloured mention marker", true),
        CipherSetting.choice("mentionColor", "Mention colour", "Colour used for mention markers", "GOLD", "GOLD", "YELLOW", "AQUA", "LIGHT_PURPLE", "RED", "GREEN"),
        CipherSetting.choice("mentionSound", "Mention sound", "Sound played for a mention", "PLING", "PLING", "BELL", "XP", "OFF"),
        CipherSetting.integer("mentionVolume", "Mention volume", "Sound volume percentage; right-click decreases", 40, 0, 100, 10),
        CipherSetting.bool("mentionOnlyUnfocused", "Sound only unfocused", "Only ping while Minecraft is unfocused", false),
        CipherSetting.bool("mentionIgnoreOwn", "Ignore own messages", "Do not trigger from your own chat lines", true),
        CipherSetting.text("mentionKeywords", "Mention keywords", "Comma-separated names, nicknames or clan tags", ""),
        CipherSetting.bool("unreadCounter", "Unread counter", "Count messages received while chat is closed", true),
        CipherSetting.bool("collapseDuplicates", "Collapse duplicates", "Suppress repeated consecutive messages", true),
        CipherSetting.choice("joinLeaveMode", "Server join/leave", "Watcher-only avoids duplicate server announcements", "WATCHER_ONLY", "WATCHER_ONLY", "SHOW", "COMPACT", "HIDE"),
        CipherSetting.text("mutedWords", "Muted words", "Comma-separated words that hide a message", ""),
        CipherSetting.text("mutedPlayers", "Muted players", "Comma-separated player names to hide", ""),
        CipherSetting.bool("safeLinks", "Safe links", "Turn URL messages into copy-only text", true),
        CipherSetting.bool("privateReply", "Quick private reply", "Enable .bc reply <message>", true),
        CipherSetting.integer("historySize", "History size", "Number of searchable messages", 1_000, 100, 5_000, 100),
        CipherSetting.bool("retainHistory", "Retain on reconnect", "Keep local history between server connections", true),
        CipherSetting.bool("chatLogging", "Permanent logging", "Write chat to logs; disabled by default for privacy", false),
        CipherSetting.bool("playerWatcher", "PlayerWatcher", "Detect joins/leaves through the tab list", true),
        CipherSetting.bool("watcherJoins", "Watcher joins", "Show detected player joins", true),
        CipherSetting.bool("watcherLeaves", "Watcher leaves", "Show detected player leaves", true),
        CipherSetting.bool("watcherSound", "Watcher sound", "Play a soft sound for joins/leaves", true));
    /**
     * The id equals the config file's name without its .json suffix.
     */
    @Override public String id() { return "cipher-betterchat"; }
    @Override public String name() { return "BetterChat"; }
    /**
     * The description is rebuilt on every call, so it shows the unread count ChatRuntime reports
     * at that moment.
     */
    @Override public String description() { return "Chat suite + PlayerWatcher | unread: " + ChatRuntime.unreadCount(); }
    @Override public List<CipherSetting> settings() { return SETTINGS; }
    @Override public String get(String key) {
        // Lookup is by public field name, so a key missing from SETTINGS, such as pinnedMessages,
        // still resolves. Values come back in String.valueOf form: true/false, decimal digits, or
        // "null" for an unset string.
        try { Object value = BetterChatConfig.class.getField(key).get(BetterChatConfig.get()); return String.valueOf(value); }
        catch (ReflectiveOperationException error) { throw new IllegalArgumentException("Unknown BetterChat setting: " + key, error); }
    }
    @Override public void set(String key, String value) {
        try {
            Field field = BetterChatConfig.class.getField(key);
            // Boolean.parseBoolean never fails. Any value other than a case-insensitive "true"
            // stores false, so "yes" turns a switch off. For int fields, input such as "40.5" or
            // "" throws NumberFormatException, which is wrapped below.
            if (field.getType() == boolean.class) field.setBoolean(BetterChatConfig.get(), Boolean.parseBoolean(value));
            else if (field.getType() == int.class) field.setInt(BetterChatConfig.get(), Integer.parseInt(value));
            else field.set(BetterChatConfig.get(), value);
        } catch (ReflectiveOperationException | NumberFormatException error) {
            // Unknown keys and unparsable numbers both surface as IllegalArgumentException naming
            // the key and value, with the original exception attached as the cause.
            throw new IllegalArgumentException("Invalid BetterChat setting: " + key + "=" + value, error);
        }
    }
    /**
     * Writes the current in-memory settings through the config's temporary-file save. set alone
     * persists nothing.
     */
    @Override public void save() { BetterChatConfig.save(); }
}
