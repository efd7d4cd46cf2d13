/*
 * Abilities subclass that, while the FreeCam it holds reports enabled, forces flying, mayfly and
 * invulnerable on and building and instabuild off on every read or write of either speed, before
 * the base class handles the speed. With freecam off it behaves like plain Abilities.
 */
package com.almelia.freecam;

import net.minecraft.world.entity.player.Abilities;

public class AbilitiesModified extends Abilities {
    private final FreeCam freeCam;

    public AbilitiesModified(FreeCam freeCam) {
        this.freeCam = freeCam;
    }

    @Override
    public void setFlyingSpeed(float flySpeedIn) {
        if (this.freeCam.isEnabled()) {
            this.setUp();
        }

        super.setFlyingSpeed(flySpeedIn);
    }

    @Override
    public void setWalkingSpeed(float walkSpeedIn) {
        if (this.freeCam.isEnabled()) {
            this.setUp();
        }

        super.setWalkingSpeed(walkSpeedIn);
    }

    /**
     * Runs on reads as well as writes, so even a speed getter overwrites flags set just before,
     * for example by Setters.transferAbilities.
     */
    private void setUp() {
        this.flying = true;
        this.mayBuild = false;
        this.mayfly = true;
        this.instabuild = false;
        this.invulnerable = true;
    }

    @Override
    public float getFlyingSpeed() {
        if (this.freeCam.isEnabled()) {
            this.setUp();
        }

        return super.getFlyingSpeed();
    }

    @Override
    public float getWalkingSpeed() {
        if (this.freeCam.isEnabled()) {
            this.setUp();
        }
        return super.getWalkingSpeed();
    }
}
