package com.almelia.freecam;

import net.minecraft.client.Options;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.world.entity.player.Input;

public class MovementInputFromOptionsCustom extends KeyboardInput {
    public MovementInputFromOptionsCustom(Options gameSettingsIn) {
        super(gameSettingsIn);
    }

    // Keeps the camera body still: no key is ever reported as pressed.
    @Override
    public void tick() {

        // A new all-false Input on every tick overwrites any key state set elsewhere before
        // movement reads it.
        this.keyPresses = new Input(
            false, false, false,
            false, false, false, false
        );
    }
}
