// Stand-in for Minecraft's ClientPacketListener: one connection to the stand-in server, with its
// tab list; commands sent to the server are printed as "[command] <command>".
package net.minecraft.client.multiplayer;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class ClientPacketListener {
    /** The tab list by player name. */
    public final Map<String, PlayerInfo> players = new LinkedHashMap<>();

    public Collection<PlayerInfo> getOnlinePlayers() { return players.values(); }

    public void sendCommand(String command) { System.out.println("[command] " + command); }
}
