// Stand-in for Minecraft's ChatScreen: the open chat input.
package net.minecraft.client.gui.screens;

public class ChatScreen { }
