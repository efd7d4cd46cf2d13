// Stand-in for the game's packet that sets the player's abilities.
package net.minecraft.network.protocol.game;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;

public class ClientboundPlayerAbilitiesPacket implements Packet<ClientPacketListener> {
    private final boolean invulnerable;
    private final boolean isFlying;
    private final boolean canFly;
    private final boolean instabuild;
    private final float flyingSpeed;
    private final float walkingSpeed;

    /**
     * Here the packet is built from separate flags, while the game's packet is built from an
     * Abilities object.
     */
    public ClientboundPlayerAbilitiesPacket(boolean invulnerable, boolean isFlying, boolean canFly, boolean instabuild,
            float flyingSpeed, float walkingSpeed) {
        this.invulnerable = invulnerable;
        this.isFlying = isFlying;
        this.canFly = canFly;
        this.instabuild = instabuild;
        this.flyingSpeed = flyingSpeed;
        this.walkingSpeed = walkingSpeed;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public boolean isFlying() {
        return isFlying;
    }

    public boolean canFly() {
        return canFly;
    }

    public boolean canInstabuild() {
        return instabuild;
    }

    public float getFlyingSpeed() {
        return flyingSpeed;
    }

    public float getWalkingSpeed() {
        return walkingSpeed;
    }

    @Override
    public void handle(ClientPacketListener listener) {
        listener.handlePlayerAbilities(this);
    }
}
