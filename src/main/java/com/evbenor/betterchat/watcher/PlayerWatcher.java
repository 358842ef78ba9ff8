/*
 * Reports player joins and leaves in local chat by polling the tab list every fifth tick and
 * comparing it with the previous snapshot. All state is static, and the first snapshot after each
 * reset only sets the baseline, so players already online are never announced.
 */
package com.evbenor.betterchat.watcher;

import com.evbenor.betterchat.chat.ChatOutput;
import com.evbenor.betterchat.compat.PlayerListCompat;
import com.evbenor.betterchat.compat.SoundCompat;
import com.evbenor.betterchat.config.BetterChatConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

/**
 * Local feed of player joins/leaves, derived by diffing the tab list
 * every few ticks.
 */
public final class PlayerWatcher {
    /**
     * Last snapshot, keyed by UUID; leave messages read names from here because departed players
     * are absent from the new snapshot.
     */
    private static final Map<UUID, String> KNOWN = new HashMap<>();
    private static boolean primed = false;
    private static int timer = 0;
    private static ClientPacketListener lastConnection = null;

    private PlayerWatcher() {}

    public static void tick(Minecraft client) {
        BetterChatConfig conf = BetterChatConfig.get();
        ClientPacketListener conn = client.getConnection();
        if (!conf.enabled || !conf.playerWatcher || client.player == null || conn == null) {
            reset();
            return;
        }

        // A new connection object restarts priming, so the old server's players are not reported
        // as leaving.
        if (conn != lastConnection) {
            reset();
            lastConnection = conn;
        }

        // Polls on every fifth call: calls one to four return early, call five snapshots and
        // zeroes the timer.
        if (++timer < 5) return;
        timer = 0;

        Map<UUID, String> current = PlayerListCompat.snapshot(conn);

        if (!primed) {
            KNOWN.putAll(current);
            primed = true;
            return;
        }

        boolean any = false;

        if (conf.watcherJoins) {
            for (Map.Entry<UUID, String> entry : current.entrySet()) {
                if (!KNOWN.containsKey(entry.getKey())) {
                    ChatOutput.send("§a+ §f" + entry.getValue() + " §7joined");
                    any = true;
                }
            }
        }

        if (conf.watcherLeaves) {
            for (Map.Entry<UUID, String> entry : KNOWN.entrySet()) {
                if (!current.containsKey(entry.getKey())) {
                    ChatOutput.send("§c- §f" + entry.getValue() + " §7left");
                    any = true;
                }
            }
        }

        // One sound per poll, however many messages were sent.
        if (any && conf.watcherSound) SoundCompat.play("PLING", 0.35F);

        // The baseline is replaced even when join or leave reporting is off, so re-enabling it
        // later does not announce stale differences.
        KNOWN.clear();
        KNOWN.putAll(current);
    }

    private static void reset() {
        KNOWN.clear();
        primed = false;
        timer = 0;
        lastConnection = null;
    }
}
