// Stand-in for Minecraft's SoundEvents: the sounds BetterChat plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public final class SoundEvents {
    /**
     * These locations are bare strings without the minecraft namespace that Minecraft's resource
     * locations carry.
     */
    public static final Holder<SoundEvent> NOTE_BLOCK_PLING = Holder.direct(new SoundEvent("block.note_block.pling"));
    public static final Holder<SoundEvent> NOTE_BLOCK_BELL = Holder.direct(new SoundEvent("block.note_block.bell"));
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = new SoundEvent("entity.experience_orb.pickup");

    private SoundEvents() { }
}
