// Stand-in for Minecraft's ChatFormatting: the colours that BetterChat and its settings name.
package net.minecraft;

public enum ChatFormatting { DARK_GRAY, YELLOW, GOLD, AQUA, LIGHT_PURPLE, RED, GREEN }
