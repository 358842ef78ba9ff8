// Stand-in for Minecraft's LocalPlayer: system lines go to the chat, sounds are printed as
// "[sound] <location> volume <volume>".
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;

public class LocalPlayer {
    private final GameProfile profile;

    public LocalPlayer(GameProfile profile) { this.profile = profile; }

    public GameProfile getGameProfile() { return profile; }

    public void sendSystemMessage(Component message) { Minecraft.getInstance().gui.getChat().addMessage(message); }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        System.out.println("[sound] " + sound.location() + " volume " + volume);
    }
}
