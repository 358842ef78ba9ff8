/*
 * Builds a UUID-to-name map of the players the client connection currently lists, reading each
 * profile by reflection so both getter-style and record-style accessors work. A profile with a
 * missing or blank name, or no id, is skipped, and a repeated id keeps the last name seen.
 */
package com.evbenor.betterchat.compat;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;

/** Reads GameProfile accessors reflectively under either their getter or record-style name. */
public final class PlayerListCompat {
    private PlayerListCompat() { }

    public static Map<UUID, String> snapshot(ClientPacketListener connection) {
        Map<UUID, String> result = new HashMap<>();
        for (PlayerInfo info : connection.getOnlinePlayers()) {
            Object profile = info.getProfile();
            String name = profileName(profile);
            UUID id = invoke(profile, "getId", "id", UUID.class);
            if (name != null && !name.isBlank() && id != null) result.put(id, name);
        }
        return result;
    }

    public static String profileName(Object profile) {
        return invoke(profile, "getName", "name", String.class);
    }

    /**
     * Tries oldName and then newName as public no-argument methods. A missing method, a failed
     * call or a result of the wrong type moves on to the next name, and null is returned when both
     * fail.
     */
    private static <T> T invoke(Object target, String oldName, String newName, Class<T> type) {
        for (String methodName : new String[] { oldName, newName }) {
            try {
                Method method = target.getClass().getMethod(methodName);
                return type.cast(method.invoke(target));
            } catch (ReflectiveOperationException | ClassCastException ignored) {
                // Try the next accessor name.
            }
        }
        return null;
    }
}
