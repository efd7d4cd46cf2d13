/*
 * Forwards key presses to the freecam controller once the game's own key handling has finished.
 */
package com.almelia.freecam.mixin;

import com.almelia.freecam.FreeCam;

import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardHandler.class)
public class KeyboardMixin {
  @Inject(at = @At("TAIL"), method = "keyPress")
    private void keyPress(long window, int action, KeyEvent event, CallbackInfo ci) {
        FreeCam freeCam = FreeCam.getInstance();
        // Only GLFW_PRESS counts, so releases and held-key repeats are ignored; a missing instance
        // means no call is made.
        if(action == GLFW.GLFW_PRESS && freeCam != null) {
            freeCam.onKey();
        }
    }
}
