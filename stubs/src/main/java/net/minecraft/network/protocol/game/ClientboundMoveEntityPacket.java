// Stand-in for the game's packet that moves an entity by an offset; a plain class whose first int field is the entity id.
package net.minecraft.network.protocol.game;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientboundMoveEntityPacket implements Packet<ClientPacketListener> {
    private final int entityId;
    private final double xa;
    private final double ya;
    private final double za;

    public ClientboundMoveEntityPacket(int entityId, double xa, double ya, double za) {
        this.entityId = entityId;
        this.xa = xa;
        this.ya = ya;
        this.za = za;
    }

    public Entity getEntity(Level level) {
        return level.getEntity(entityId);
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
        listener.handleMoveEntity(this);
    }
}
