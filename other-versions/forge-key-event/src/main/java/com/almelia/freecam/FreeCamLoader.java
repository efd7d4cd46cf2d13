/*
 * Wires the F6 toggle into Forge's client event bus. It registers a key mapping and watches raw
 * key events, toggling the FreeCam singleton once per physical press. The static f6Pressed latch
 * persists between events, so key repeats do not toggle again.
 */
package com.almelia.freecam;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(FreeCam.MODID)
@Mod.EventBusSubscriber(modid = FreeCam.MODID, value = Dist.CLIENT)
public class FreeCamLoader {
    private static final Logger LOGGER = LogManager.getLogger(FreeCam.MODID);
    /**
     * Defaults to F6 in the misc category. consumeToggleClick drains this mapping's pending
     * clicks, while onKeyInput ignores the mapping.
     */
    private static final KeyMapping TOGGLE_KEY = new KeyMapping(FreeCam.MODID + "(ON/OFF)", InputConstants.KEY_F6, Getters.getCategoryMisc());
    private static boolean f6Pressed;

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(TOGGLE_KEY);
        LOGGER.info("Registered FreeCam toggle key mapping with default keycode {}", InputConstants.KEY_F6);
    }

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        // Press and repeat both count as down, and only a release of F6 clears the latch. This
        // checks the raw key code, not the registered mapping.
        boolean isF6Down = event.getKey() == InputConstants.KEY_F6 && event.getAction() != InputConstants.RELEASE;
        if (isF6Down && !f6Pressed) {
            // The latch is set before the player check, so a press with no world is used up.
            // Holding F6 until a world loads then does nothing until the key is released.
            f6Pressed = true;
            FreeCam freeCam = FreeCam.getInstance();
            // FreeCam is built lazily on the first F6 press, and doClientStuff runs once along
            // with it.
            if (freeCam == null) {
                freeCam = new FreeCam();
                freeCam.doClientStuff();
            }
            // Without a world there is no player to toggle.
            if (Getters.getLocalPlayer() == null) {
                return;
            }
            LOGGER.info("Forge InputEvent.Key detected F6 press; toggling FreeCam");
            freeCam.toggle();
        } else if (!isF6Down && event.getKey() == InputConstants.KEY_F6) {
            f6Pressed = false;
        }
    }

    public static boolean consumeToggleClick() {
        boolean consumed = TOGGLE_KEY.consumeClick();
        if (consumed) {
            LOGGER.info("FreeCam key mapping consumeClick triggered");
        }
        return consumed;
    }
}
