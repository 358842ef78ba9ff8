/*
 * Plays the chosen notification sound to the local player, and does nothing when there is no
 * player, the choice is OFF or the volume is zero or less.
 */
package com.evbenor.betterchat.compat;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/** Plays vanilla notification sounds for the local player, resolving Holder-backed events. */
public final class SoundCompat {
    private SoundCompat() { }

    public static void play(String sound, float volume) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || sound.equals("OFF") || volume <= 0.0F) return;
        // Any unrecognised name falls through to the note-block pling, as PLING does.
        SoundEvent event = switch (sound) {
            case "BELL" -> SoundEvents.NOTE_BLOCK_BELL.value();
            case "XP" -> SoundEvents.EXPERIENCE_ORB_PICKUP;
            default -> SoundEvents.NOTE_BLOCK_PLING.value();
        };
        // Volume is capped at 1.0, so 1.5 plays at 1.0. Pitch is always 1.4.
        client.player.playSound(event, Math.max(0.0F, Math.min(1.0F, volume)), 1.4F);
    }
}
