// Stand-in for Minecraft's client and the stand-in game session that the stand-in loader starts:
// the player Nova connected to a stand-in server. The game runs 20 ticks (queued tasks, then
// END_CLIENT_TICK) at the start and after each action, one line of standard input. A plain line is typed
// into chat; "!server <text>", "!chat <name> <text>", "!join <name>", "!leave <name>", "!open",
// "!close", "!focus", "!unfocus", "!reconnect", "!hub [<key> <value>]" and "!quit" do the host's part.
package net.minecraft.client;

import com.evbenor.hub.CipherHub;
import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer player;
    public Object screen;
    public final Gui gui = new Gui();
    private ClientPacketListener connection;
    private boolean windowActive = true;
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public static Minecraft getInstance() { return instance; }

    public ClientPacketListener getConnection() { return connection; }

    public void execute(Runnable task) { tasks.add(task); }

    public boolean isWindowActive() { return windowActive; }

    public static void main(String[] args) throws IOException {
        instance = new Minecraft();
        instance.player = new LocalPlayer(profile("Nova"));
        instance.connect();
        instance.runTicks();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null && !line.equals("!quit"); ) {
            instance.act(line);
            instance.runTicks();
        }
    }

    private void act(String line) {
        if (!line.startsWith("!")) {
            if (!ClientSendMessageEvents.ALLOW_CHAT.invoker().allowSendChatMessage(line)) return;
            System.out.println("[sent] " + line);
            line = "!chat " + player.getGameProfile().name() + " " + line;  // the server echoes it back
        }
        String[] words = line.substring(1).split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "server" -> gui.getChat().addMessage(Component.literal(rest));
            case "chat" -> gui.getChat().addMessage(Component.literal("<" + rest.replaceFirst(" ", "> ")));
            case "join" -> connection.players.put(rest, new PlayerInfo(profile(rest)));
            case "leave" -> connection.players.remove(rest);
            case "open" -> screen = new ChatScreen();
            case "close" -> screen = null;
            case "focus", "unfocus" -> windowActive = words[0].equals("focus");
            case "reconnect" -> connect();
            case "hub" -> CipherHub.command(rest);
            default -> System.out.println("Unknown action: " + line);
        }
    }

    private void runTicks() {
        for (int tick = 0; tick < 20; tick++) {
            for (Runnable task; (task = tasks.poll()) != null; ) task.run();
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        }
    }

    /** A new connection to a server whose tab list holds only this player. */
    private void connect() {
        connection = new ClientPacketListener();
        connection.players.put(player.getGameProfile().name(), new PlayerInfo(player.getGameProfile()));
    }

    private static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
    }
}
