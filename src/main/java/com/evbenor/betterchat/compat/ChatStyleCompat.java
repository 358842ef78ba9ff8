/*
 * Builds a decorated copy of a chat message from independent flags: a dark-gray clock prefix, a
 * coloured mention marker, a plain-text replacement for link messages, and a click-to-copy
 * wrapper. The plain string is read once at the start, so the replacement text and the copied text
 * match.
 */
package com.evbenor.betterchat.compat;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;

/** Builds styled chat messages with optional timestamp, mention, safe-link and copy decorations. */
public final class ChatStyleCompat {
    private ChatStyleCompat() { }

    public static Component decorate(Component message, boolean timestamps, String timeFormat, boolean copy, boolean mention, String mentionColor, boolean safeLink) {
        String plain = message.getString();
        MutableComponent out = Component.empty();
        if (timestamps) {
            // Only the exact, case-sensitive value "12H" selects 12-hour time, and anything else
            // gives 24-hour. At 14:05 the prefix is "[14:05] ", or "02:05" followed by the
            // locale's day-period text.
            DateTimeFormatter formatter = timeFormat.equals("12H")
                ? DateTimeFormatter.ofPattern("hh:mm a") : DateTimeFormatter.ofPattern("HH:mm");
            out.append(Component.literal("[" + LocalTime.now().format(formatter) + "] ").withStyle(ChatFormatting.DARK_GRAY));
        }
        if (mention) out.append(Component.literal("[MENTION] ").withStyle(formatting(mentionColor)));
        // With safeLink set, the original component is dropped and only its plain string is
        // appended, so the source message's own styling and click events are lost.
        if (safeLink) out.append(Component.literal("[SAFE LINK] ").withStyle(ChatFormatting.YELLOW)).append(Component.literal(plain));
        else out.append(message);
        if (copy) {
            // Wrapping everything in a fresh empty parent makes the click and hover style cover
            // the prefixes as well as the body, while the clipboard gets only the plain message.
            out = Component.empty().append(out).withStyle(style -> style
                .withClickEvent(new ClickEvent.CopyToClipboard(plain))
                .withHoverEvent(new HoverEvent.ShowText(Component.literal("Click to copy"))));
        }
        return out;
    }

    /**
     * Colour names that are unknown or differ in case, such as "gold", fall back to GOLD.
     */
    private static ChatFormatting formatting(String name) {
        try { return ChatFormatting.valueOf(name); }
        catch (IllegalArgumentException ignored) { return ChatFormatting.GOLD; }
    }
}
