/*
 * Filters and restyles incoming chat. allow decides whether a line is shown: it drops blank lines
 * when antiClear is on, lines with muted words or players, hidden join/leave lines and consecutive
 * duplicates, and each line it keeps is counted as unread, stored in ChatHistory and scanned for a
 * private-message sender. transform plays the mention sound, compacts join/leave lines and passes
 * the result to ChatStyleCompat. Both let the mod's own output through untouched and do nothing
 * when the config is disabled. The duplicate run and the last sender are static state kept across
 * calls.
 */
package com.evbenor.betterchat.chat;

import com.evbenor.betterchat.compat.ChatStyleCompat;
import com.evbenor.betterchat.compat.PlayerListCompat;
import com.evbenor.betterchat.compat.SoundCompat;
import com.evbenor.betterchat.config.BetterChatConfig;

import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public final class ChatProcessor {
    private static final Pattern URL = Pattern.compile("(?i)https?://\\S+");
    /**
     * The whole line must be a name of 1 to 32 characters followed by " joined the game" or "
     * joined": "Steve joined the game" captures "Steve".
     */
    private static final Pattern JOIN = Pattern.compile("(?i)^(.{1,32}?) (?:joined the game|joined)$");
    private static final Pattern LEAVE = Pattern.compile("(?i)^(.{1,32}?) (?:left the game|left)$");
    /**
     * Each pattern captures a sender name of 1 to 16 letters, digits or underscores in group 1.
     * They are tried in this order.
     */
    private static final Pattern[] PRIVATE_MESSAGES = {
            Pattern.compile("(?i)^from ([A-Za-z0-9_]{1,16}):"),
            Pattern.compile("(?i)^([A-Za-z0-9_]{1,16}) whispers(?: to you)?:"),
            Pattern.compile("(?i)^\\[([A-Za-z0-9_]{1,16}) -> (?:me|you)]")
    };
    /**
     * Trimmed text of the last line allow let through; duplicateCount counts the copies suppressed
     * since.
     */
    private static String lastMessage = "";
    private static int duplicateCount;
    private static String lastPrivateSender = "";

    private ChatProcessor() {}

    public static boolean allow(Component message) {
        if (ChatOutput.isInternal()) return true;
        BetterChatConfig config = BetterChatConfig.get();
        if (!config.enabled) return true;
        String plain = message.getString().trim();
        if (config.antiClear && plain.isBlank()) return false;
        // Muted words match as case-insensitive substrings, muted players only as whole words.
        if (containsAny(plain, config.mutedWords) || containsPlayer(plain, config.mutedPlayers)) return false;
        if (isJoinLeave(plain) && (config.joinLeaveMode.equals("HIDE") || config.joinLeaveMode.equals("WATCHER_ONLY"))) return false;
        // Only the last shown line is compared, and lastMessage changes only when a line passes.
        // So A, a muted line, then A again still collapses the second A.
        if (config.collapseDuplicates && plain.equals(lastMessage)) {
            duplicateCount++;
            return false;
        }
        // The summary waits for the next distinct line that passes. Three identical lines leave
        // duplicateCount at 2 and print "×3". It is queued on the client thread rather than sent
        // from inside this filter, and ChatOutput marks it internal so it passes here.
        if (duplicateCount > 0) {
            int repeats = duplicateCount + 1;
            Minecraft.getInstance().execute(() -> ChatOutput.send("§7Previous message repeated §f×" + repeats));
            duplicateCount = 0;
        }
        lastMessage = plain;
        ChatRuntime.onIncoming();
        ChatHistory.add(plain);
        detectPrivateSender(plain);
        return true;
    }

    public static Component transform(Component message) {
        if (ChatOutput.isInternal()) return message;
        BetterChatConfig config = BetterChatConfig.get();
        if (!config.enabled) return message;
        String plain = message.getString();
        // A mention by the player's own message plays no sound; when mentionIgnoreOwn is set, the
        // else branch also clears the flag, so no highlight follows.
        boolean mention = config.mentions && isMention(plain, config);
        if (mention && !isOwnMessage(plain, config)) {
            // mentionVolume is a percentage: 80 becomes 0.8f. With mentionOnlyUnfocused on, the
            // sound plays only while the game window is inactive.
            boolean soundAllowed = !config.mentionOnlyUnfocused || !Minecraft.getInstance().isWindowActive();
            if (soundAllowed) SoundCompat.play(config.mentionSound, config.mentionVolume / 100.0f);
        } else if (config.mentionIgnoreOwn && isOwnMessage(plain, config)) {
            mention = false;
        }
        // "Steve left the game" becomes the plain literal "- Steve left", which drops any styling
        // the original component had.
        boolean compactJoinLeave = config.joinLeaveMode.equals("COMPACT") && isJoinLeave(plain);
        if (compactJoinLeave) {
            Matcher join = JOIN.matcher(plain);
            Matcher leave = LEAVE.matcher(plain);
            if (join.matches()) message = Component.literal("+ " + join.group(1) + " joined");
            else if (leave.matches()) message = Component.literal("- " + leave.group(1) + " left");
        }
        // The link flag is set when the plain text holds any http or https URL.
        return ChatStyleCompat.decorate(message, config.timestamps, config.timeFormat, config.clickToCopy,
                mention && config.mentionHighlight, config.mentionColor, config.safeLinks && URL.matcher(plain).find());
    }

    public static String lastPrivateSender() { return lastPrivateSender; }

    /**
     * A line mentions the player if their profile name or any comma-separated keyword appears in
     * it as a whole word.
     */
    private static boolean isMention(String message, BetterChatConfig config) {
        Minecraft client = Minecraft.getInstance();
        if (client.player != null && wholeWord(message, PlayerListCompat.profileName(client.player.getGameProfile()))) return true;
        for (String keyword : split(config.mentionKeywords)) if (wholeWord(message, keyword)) return true;
        return false;
    }

    private static boolean isOwnMessage(String message, BetterChatConfig config) {
        if (!config.mentionIgnoreOwn) return false;
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) return false;
        String name = PlayerListCompat.profileName(client.player.getGameProfile());
        if (name == null) return false;
        String lower = message.toLowerCase(Locale.ROOT);
        String own = name.toLowerCase(Locale.ROOT);
        // Own lines are recognised case-insensitively by the prefixes "<name>", "name:" or "[name
        // ->".
        return lower.startsWith("<" + own + ">") || lower.startsWith(own + ":") || lower.startsWith("[" + own + " ->");
    }

    /**
     * A word counts only when no letter, digit or underscore touches it on either side: "Steve" is
     * found in "hi Steve!" but not in "Steve2". The word is trimmed and quoted, so regex
     * characters in it match literally.
     */
    private static boolean wholeWord(String text, String word) {
        if (word == null || word.isBlank()) return false;
        return Pattern.compile("(?iu)(?<![\\p{L}\\p{N}_])" + Pattern.quote(word.trim()) + "(?![\\p{L}\\p{N}_])")
                .matcher(text).find();
    }

    private static boolean containsAny(String message, String csv) {
        String lower = message.toLowerCase(Locale.ROOT);
        for (String word : split(csv)) if (lower.contains(word.toLowerCase(Locale.ROOT))) return true;
        return false;
    }

    private static boolean containsPlayer(String message, String csv) {
        for (String player : split(csv)) if (wholeWord(message, player)) return true;
        return false;
    }

    /**
     * ", a, b,,c " gives ["a", "b", "c"]; null or blank text gives an empty array.
     */
    private static String[] split(String csv) {
        if (csv == null || csv.isBlank()) return new String[0];
        return Arrays.stream(csv.split(",")).map(String::trim).filter(s -> !s.isEmpty()).toArray(String[]::new);
    }

    private static boolean isJoinLeave(String message) { return JOIN.matcher(message).matches() || LEAVE.matcher(message).matches(); }

    /**
     * The first pattern that matches sets the sender; a line matching none keeps the previous
     * sender.
     */
    private static void detectPrivateSender(String message) {
        for (Pattern pattern : PRIVATE_MESSAGES) {
            Matcher matcher = pattern.matcher(message);
            if (matcher.find()) {
                lastPrivateSender = matcher.group(1);
                return;
            }
        }
    }
}
