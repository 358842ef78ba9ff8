/*
 * Holds the mod's settings as public fields in one shared instance, stored as pretty-printed JSON
 * in the Fabric config directory. load reads the file once and falls back to defaults when the
 * file is absent or unreadable. It then writes the result back, so fields added later reach the
 * disk. get loads lazily, and save writes through a temporary file.
 */
package com.evbenor.betterchat.config;

import com.evbenor.betterchat.BetterChatClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

public final class BetterChatConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("cipher-betterchat.json");
    /**
     * Stays null until the first load, and is read through get.
     */
    private static BetterChatConfig instance;

    public boolean enabled = true, timestamps = true;
    public String timeFormat = "24H";
    public boolean clickToCopy = true, antiClear = true, mentions = true, mentionHighlight = true;
    public String mentionColor = "GOLD", mentionSound = "PLING";
    /**
     * Holds a percentage. The hub settings list offers 0 to 100.
     */
    public int mentionVolume = 40;
    public boolean mentionOnlyUnfocused = false, mentionIgnoreOwn = true;
    public String mentionKeywords = "";
    public boolean unreadCounter = true, collapseDuplicates = true;
    public String joinLeaveMode = "WATCHER_ONLY", mutedWords = "", mutedPlayers = "";
    public boolean safeLinks = true, privateReply = true;
    public int historySize = 1_000;
    public boolean retainHistory = true, chatLogging = false, playerWatcher = true, watcherJoins = true, watcherLeaves = true, watcherSound = true;
    public List<String> pinnedMessages = new ArrayList<>();

    private BetterChatConfig() { }
    public static synchronized void load() {
        if (instance != null) return;
        if (Files.isRegularFile(PATH)) {
            // A parse failure is only logged and leaves instance null, so defaults are used and
            // the save below overwrites the unreadable file.
            try { instance = GSON.fromJson(Files.readString(PATH, StandardCharsets.UTF_8), BetterChatConfig.class); }
            catch (Exception error) { BetterChatClient.LOGGER.error("Could not read {}", PATH, error); }
        }
        if (instance == null) instance = new BetterChatConfig();
        // A file that omits pinnedMessages or sets it to null would leave the list null, so it is
        // replaced with an empty list before any caller appends to it.
        if (instance.pinnedMessages == null) instance.pinnedMessages = new ArrayList<>();
        save();
    }
    /**
     * get itself is unsynchronized, but load checks instance again under the class lock, so two
     * first callers still end up with one instance.
     */
    public static BetterChatConfig get() { if (instance == null) load(); return instance; }
    public static synchronized void save() {
        if (instance == null) return;
        try {
            Files.createDirectories(PATH.getParent());
            // The JSON goes to cipher-betterchat.json.tmp first and is then moved over the real
            // file. A failure during the write therefore leaves the previous file untouched.
            Path temporary = PATH.resolveSibling(PATH.getFileName() + ".tmp");
            Files.writeString(temporary, GSON.toJson(instance), StandardCharsets.UTF_8);
            // If the file system rejects an atomic move, it is retried as a plain replacing move.
            try { Files.move(temporary, PATH, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE); }
            catch (IOException unsupportedAtomicMove) { Files.move(temporary, PATH, StandardCopyOption.REPLACE_EXISTING); }
        } catch (IOException error) { BetterChatClient.LOGGER.error("Could not save {}", PATH, error); }
    }
}
