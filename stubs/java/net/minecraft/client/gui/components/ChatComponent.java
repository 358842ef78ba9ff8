// Stand-in for Minecraft's ChatComponent: every shown chat line is printed as
// "[chat] <plain text>", with its copy text and hover where a click event is set.
package net.minecraft.client.gui.components;

import net.minecraft.client.GuiMessageTag;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MessageSignature;

public class ChatComponent {
    public void addMessage(Component message) { addMessage(message, null, null); }

    public void addMessage(Component message, MessageSignature signature, GuiMessageTag tag) {
        String line = "[chat] " + message.getString();
        if (message.getStyle().clickEvent() instanceof ClickEvent.CopyToClipboard copy) line += " {copy: " + copy.value() + "}";
        if (message.getStyle().hoverEvent() instanceof HoverEvent.ShowText hover) line += " {hover: " + hover.value().getString() + "}";
        System.out.println(line);
    }
}
