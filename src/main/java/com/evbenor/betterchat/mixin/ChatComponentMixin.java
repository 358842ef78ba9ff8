package com.evbenor.betterchat.mixin;

import com.evbenor.betterchat.chat.ChatProcessor;

import net.minecraft.client.GuiMessageTag;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Every shown chat line passes here, player chat, server lines and the mod's own alike. A line
 * that ChatProcessor.allow refuses is dropped; one that passes is shown as ChatProcessor.transform
 * builds it.
 */
@Mixin(ChatComponent.class)
public abstract class ChatComponentMixin {
    /** Set while the transformed line is handed on, so it is not filtered a second time. */
    @Unique private static boolean betterchat$showing;

    @Inject(method = "addMessage(Lnet/minecraft/network/chat/Component;Lnet/minecraft/network/chat/MessageSignature;Lnet/minecraft/client/GuiMessageTag;)V", at = @At("HEAD"), cancellable = true)
    private void betterchat$filter(Component message, MessageSignature signature, GuiMessageTag tag, CallbackInfo info) {
        if (betterchat$showing) return;
        info.cancel();
        if (!ChatProcessor.allow(message)) return;
        betterchat$showing = true;
        try { ((ChatComponent) (Object) this).addMessage(ChatProcessor.transform(message), signature, tag); }
        finally { betterchat$showing = false; }
    }
}
