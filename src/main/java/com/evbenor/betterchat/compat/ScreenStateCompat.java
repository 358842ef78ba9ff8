package com.evbenor.betterchat.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;

/** Reads the active screen to tell whether chat is open. */
public final class ScreenStateCompat {
    private ScreenStateCompat() { }

    /**
     * Reads the client's screen field first, and only if that gives null asks the gui object for a
     * screen method; a failed gui lookup counts as chat closed.
     */
    public static boolean isChatOpen(Minecraft client) {
        Object screen = client.screen;
        if (screen == null) {
            Object gui = readField(client, "gui");
            screen = invokeNoArgs(gui, "screen");
        }
        return screen instanceof ChatScreen;
    }

    private static Object readField(Object owner, String name) {
        if (owner == null) return null;
        try {
            Field field;
            try {
                // Public fields, including inherited ones, come first; the fallback only sees
                // fields declared on the exact runtime class.
                field = owner.getClass().getField(name);
            } catch (NoSuchFieldException ignored) {
                field = owner.getClass().getDeclaredField(name);
                field.setAccessible(true);
            }
            return field.get(owner);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    private static Object invokeNoArgs(Object owner, String name) {
        if (owner == null) return null;
        try {
            Method method = owner.getClass().getMethod(name);
            return method.invoke(owner);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }
}
