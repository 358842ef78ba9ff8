// Stand-in for Minecraft's SoundEvent: a sound known by its location.
package net.minecraft.sounds;

public record SoundEvent(String location) { }
