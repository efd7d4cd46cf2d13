/*
 * Replaces the inherited KeyboardInput method so every call sets the held Input to seven false
 * flags and the movement vector to a zero Vec2 passed through m_165902_, whatever keys the options
 * hold.
 */
package com.almelia.freecam;

import net.minecraft.client.Options;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;

public class MovementInputFromOptionsCustom extends KeyboardInput {
    public MovementInputFromOptionsCustom (Options options) {
        super(options);
    }


    @Override
    public void m_234117_() {
        this.f_349144_ = new Input(false,false,false,false,false,false,false);
        this.f_381292_ = new Vec2(0,0).m_165902_();
    }
}
