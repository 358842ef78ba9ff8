/*
 * Keeps a bounded in-memory list of accepted chat lines for search and pinning, and when
 * chatLogging is on appends each line with a timestamp to logs/cipher-betterchat.log under the
 * game directory. Every method is synchronized on the class, so one lock guards the deque. Pins
 * live in the config's pinnedMessages list and each change is saved at once.
 */
package com.evbenor.betterchat.chat;

import com.evbenor.betterchat.BetterChatClient;
import com.evbenor.betterchat.config.BetterChatConfig;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

public final class ChatHistory {
    private static final Deque<String> MESSAGES = new ArrayDeque<>();
    private static final DateTimeFormatter LOG_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Path LOG = FabricLoader.getInstance().getGameDir().resolve("logs/cipher-betterchat.log");
    private ChatHistory() {}
    public static synchronized void add(String message) {
        // The limit never drops below 100: a historySize of 50 still keeps 100 lines, 500 keeps
        // 500. The oldest lines are dropped first.
        int limit = Math.max(100, BetterChatConfig.get().historySize);
        MESSAGES.addLast(message);
        while (MESSAGES.size() > limit) MESSAGES.removeFirst();
        if (BetterChatConfig.get().chatLogging) {
            try {
                // The directory is created on every append so the first write works even if logs/
                // is missing; a failed write is only logged, and the line stays in memory.
                Files.createDirectories(LOG.getParent());
                Files.writeString(LOG, "[" + LocalDateTime.now().format(LOG_TIME) + "] " + message + System.lineSeparator(), StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException error) { BetterChatClient.LOGGER.error("Could not append BetterChat log", error); }
        }
    }
    public static synchronized List<String> search(String query, int maximum) {
        String needle = query.toLowerCase();
        List<String> found = new ArrayList<>();
        for (String message : MESSAGES) if(message.toLowerCase().contains(needle)) found.add(message);
        int from = Math.max(0, found.size() - maximum);
        return List.copyOf(found.subList(from, found.size()));
    }
    /**
     * Returns null when the history is empty.
     */
    public static synchronized String last() { return MESSAGES.peekLast(); }
    public static synchronized void clear() { MESSAGES.clear(); }
    public static synchronized void pinLast() {
        String last = last();
        // Does nothing when history is empty or the line is already pinned, so no pin is stored
        // twice and nothing is saved.
        if(last != null && !BetterChatConfig.get().pinnedMessages.contains(last)) { BetterChatConfig.get().pinnedMessages.add(last); BetterChatConfig.save(); }
    }
    public static synchronized void clearPins() { BetterChatConfig.get().pinnedMessages.clear(); BetterChatConfig.save(); }
}
