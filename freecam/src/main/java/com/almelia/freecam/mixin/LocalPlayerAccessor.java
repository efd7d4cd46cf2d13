/*
 * Mixin accessor pair that reads and overwrites the local player's private lastOnGround field once
 * the player is cast to this interface.
 */
package com.almelia.freecam.mixin;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LocalPlayer.class)
public interface LocalPlayerAccessor {
    @Accessor("lastOnGround")
    boolean freecam$getLastOnGround();

    @Accessor("lastOnGround")
    void freecam$setLastOnGround(boolean value);
}
