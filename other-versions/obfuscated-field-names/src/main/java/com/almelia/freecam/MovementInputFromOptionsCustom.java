package com.almelia.freecam;

import net.minecraft.client.Options;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.world.entity.player.Input;

/**
 * Since super.tick is never called, key bindings are never read.
 */
public class MovementInputFromOptionsCustom extends KeyboardInput {

    public MovementInputFromOptionsCustom(Options pOptions) {
        super(pOptions);
    }

    // Ignores the keyboard and reports no movement keys held, so the player stays still
    @Override
    public void tick() {
        // Reassigned every tick, replacing any value set elsewhere.
        this.f_349144_ = new Input(false, false, false, false, false, false, false);
    }
}
