// Stand-in for Minecraft's GuiMessageTag: the marker shown beside a chat line.
package net.minecraft.client;

public record GuiMessageTag(String text) { }
