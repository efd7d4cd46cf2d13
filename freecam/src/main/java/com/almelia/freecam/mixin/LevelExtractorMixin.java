/*
 * Hides the block overlay chosen for the player's view while freecam is on, by returning null at
 * the head of getOverlayBlock before the game's lookup runs.
 */
package com.almelia.freecam.mixin;

import com.almelia.freecam.FreeCam;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.extract.LevelExtractor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LevelExtractor.class)
public class LevelExtractorMixin {
    @Inject(method = "getOverlayBlock", at = @At("HEAD"), cancellable = true)
    private static void freecam$skipBlockOverlay(LocalPlayer player, Frustum frustum, CallbackInfoReturnable<?> cir) {
        FreeCam freeCam = FreeCam.getInstance();
        // An instance must exist, freecam must be enabled and the player must have noPhysics set;
        // if any check fails, the original method runs unchanged.
        if (freeCam != null && freeCam.isEnabled() && player.noPhysics) {
            cir.setReturnValue(null);
        }
    }
}
