/*
 * Ties a FreeCam instance to the client lifecycle and blocks player actions while it is active.
 * run creates the instance in a static field and calls doClientStuff, disconnect notifies it, and
 * the attack, use and pick hooks cut their methods short whenever isHandlingReady is true.
 */
package com.almelia.freecam.mixin;

import com.almelia.freecam.FreeCam;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Minecraft.class)
public class MinecraftClientMixin {
    /**
     * Assigned in run and read by every other hook in this class.
     */
    private static FreeCam freeCam;

    // ! Must be at HEAD
    @Inject(at = @At("HEAD"), method = "run")
    private void run(CallbackInfo info) {
        freeCam = new FreeCam();
        // ! DO THIS LAST
        freeCam.doClientStuff();
    }

    @Inject(at = @At("HEAD"), method = "disconnect(Lnet/minecraft/client/gui/screens/Screen;Z)V")
    private void disconnect(CallbackInfo info) {
        freeCam.onDisconnect();
    }

    // ? Block most player-gated interactions while freecam is active.
    // When freecam is disabled, always allow interactions (do not cancel).
    @Inject(
        method = "startAttack",
        at = @At("HEAD"),
        cancellable = true,
        require = 0
    )
    private void freecam$blockAttack(CallbackInfoReturnable<Boolean> cir) {
        // Setting a return value of false cancels startAttack before its body runs.
        if (freeCam != null && freeCam.isHandlingReady()) {
            cir.setReturnValue(false);
        }
    }

    /**
     * With require = 0, a listed method that cannot be found is skipped without failing the mixin.
     */
    @Inject(
        method = {
            "continueAttack",
            "startUseItem",
            "pickBlock",
            "pickBlockOrEntity",
        },
        at = @At("HEAD"),
        cancellable = true,
        require = 0
    )
    private void freecam$blockInteraction(CallbackInfo ci) {
        if (freeCam != null && freeCam.isHandlingReady()) {
            ci.cancel();
        }
    }
}
