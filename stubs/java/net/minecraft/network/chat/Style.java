// Stand-in for Minecraft's Style: colour, click and hover of a chat text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, null, null);

    public Style withColor(ChatFormatting newColor) { return new Style(newColor, clickEvent, hoverEvent); }

    public Style withClickEvent(ClickEvent event) { return new Style(color, event, hoverEvent); }

    public Style withHoverEvent(HoverEvent event) { return new Style(color, clickEvent, event); }
}
