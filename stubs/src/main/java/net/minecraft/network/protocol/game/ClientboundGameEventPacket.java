// Stand-in for the game's game event packet, such as a change of game mode (the mode's id as parameter).
package net.minecraft.network.protocol.game;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;

public record ClientboundGameEventPacket(Type getEvent, float getParam) implements Packet<ClientPacketListener> {
    public static final Type CHANGE_GAME_MODE = new Type(3);

    public record Type(int id) {
    }

    @Override
    public void handle(ClientPacketListener listener) {
        listener.handleGameEvent(this);
    }
}
