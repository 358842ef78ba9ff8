// Stand-in for Minecraft's MessageSignature: a signed chat message's signature.
package net.minecraft.network.chat;

public record MessageSignature(byte[] bytes) { }
