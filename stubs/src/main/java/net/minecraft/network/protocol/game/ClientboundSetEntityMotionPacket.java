// Stand-in for the game's packet that sets an entity's motion; a plain class whose first int field is the entity id.
package net.minecraft.network.protocol.game;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;

public class ClientboundSetEntityMotionPacket implements Packet<ClientPacketListener> {
    private final int id;
    private final double xa;
    private final double ya;
    private final double za;

    public ClientboundSetEntityMotionPacket(int id, double xa, double ya, double za) {
        this.id = id;
        this.xa = xa;
        this.ya = ya;
        this.za = za;
    }

    public int getId() {
        return id;
    }

    public double getXa() {
        return xa;
    }

    public double getYa() {
        return ya;
    }

    public double getZa() {
        return za;
    }

    @Override
    public void handle(ClientPacketListener listener) {
        listener.handleSetEntityMotion(this);
    }
}
