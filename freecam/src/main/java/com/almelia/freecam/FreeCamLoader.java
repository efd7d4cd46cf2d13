/*
 * Declares a client-only key mapping, F6 by default, and registers it when Forge fires the
 * key-mapping registration event.
 */
package com.almelia.freecam;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod(FreeCam.MODID)
@Mod.EventBusSubscriber(modid = FreeCam.MODID, value = Dist.CLIENT)
public class FreeCamLoader {

    /**
     * Built once when the class loads, labelled from the mod id, with its category taken from
     * Getters.
     */
    public static final KeyMapping TOGGLE_KEY = new KeyMapping(FreeCam.MODID + "(ON/OFF)", GLFW.GLFW_KEY_F6, Getters.getCategoryMisc());

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(TOGGLE_KEY);
    }

}
