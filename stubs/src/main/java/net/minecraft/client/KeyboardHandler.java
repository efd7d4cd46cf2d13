// Stand-in for the game's keyboard handler, as the loader's patched game has it: it sets the key mappings bound to
// the key, then posts NeoForge's key input event.
package net.minecraft.client;

import net.minecraft.client.input.KeyEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

public class KeyboardHandler {
    public static final int RELEASE = 0;
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void keyPress(long window, int action, KeyEvent event) {
        for (KeyMapping mapping : minecraft.options.keyMappings) {
            if (mapping.getKey() == event.key()) {
                mapping.setDown(action != RELEASE);
            }
        }
        NeoForge.EVENT_BUS.post(new InputEvent.Key(event.key(), action));
    }
}
