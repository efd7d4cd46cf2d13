// Stand-in for the game's player abilities: flags and speeds.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean mayfly;
    public boolean instabuild;
    public boolean mayBuild = true;
    private float flyingSpeed = 0.05F;
    private float walkingSpeed = 0.1F;

    public float getFlyingSpeed() {
        return flyingSpeed;
    }

    public void setFlyingSpeed(float flyingSpeed) {
        this.flyingSpeed = flyingSpeed;
    }

    public float getWalkingSpeed() {
        return walkingSpeed;
    }

    public void setWalkingSpeed(float walkingSpeed) {
        this.walkingSpeed = walkingSpeed;
    }

    @Override
    public String toString() {
        // The speeds are read first, as the game reads them before it looks at the flags.
        String speeds = " flySpeed=" + getFlyingSpeed() + " walkSpeed=" + getWalkingSpeed();
        return "flying=" + flying + " mayfly=" + mayfly + " invulnerable=" + invulnerable + " instabuild=" + instabuild
                + " mayBuild=" + mayBuild + speeds;
    }
}
