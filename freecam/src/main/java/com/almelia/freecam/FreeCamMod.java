package com.almelia.freecam;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registers the toggle key and hooks key presses and level unload.
 */
@Mod(FreeCam.MODID)
public class FreeCamMod {
    private static final Logger LOGGER = LoggerFactory.getLogger("FreeCam");
    private static final int KEY_F6 = GLFW.GLFW_KEY_F6;

    /**
     * This is the only FreeCam, and constructing it also sets FreeCam.instance.
     */
    public static final FreeCam INSTANCE = new FreeCam();

    public FreeCamMod(IEventBus modEventBus, ModContainer modContainer){
        modEventBus.addListener(FreeCamMod::onRegisterKeyMappings);
        NeoForge.EVENT_BUS.addListener(FreeCamMod::onKeyInput);
        NeoForge.EVENT_BUS.addListener(FreeCamMod::onLevelUnload);
    }

    private static void onRegisterKeyMappings(RegisterKeyMappingsEvent event){
        event.register(FreeCamLoader.TOGGLE_KEY);
    }

    private static void onLevelUnload(LevelEvent.Unload event){
        // Only client-side level unloads leave freecam.
        if(event.getLevel().isClientSide()){
            INSTANCE.onDisconnect();
        }
    }

    private static void onKeyInput(InputEvent.Key event){
        // Reacts only to the first press of the raw F6 code. Repeats, releases and any rebinding
        // of TOGGLE_KEY are ignored.
        if(event.getKey() != KEY_F6 || event.getAction() != GLFW.GLFW_PRESS){
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        if(mc.player == null){
            return;
        }

        // The toggle runs on the client thread, and the player is checked again because it may be
        // gone by then.
        mc.execute(() -> {
            if(mc.player == null){
                return;
            }

            try{
                if(INSTANCE.isEnabled()){
                    INSTANCE.disable();
                    mc.player.sendSystemMessage(Component.literal("[FreeCam] disabled"));
                }else{
                    INSTANCE.enable();
                    mc.player.sendSystemMessage(Component.literal("[FreeCam] enabled"));
                }
            }catch(Exception e){
                // A failure is logged and shown in chat rather than thrown out of the task.
                LOGGER.error("FreeCam toggle error", e);
                mc.player.sendSystemMessage(Component.literal("[FreeCam] error: " + e));
            }
        });
    }
}
