// Stand-in for the game's packet type; a packet for the client calls the listener's handler for it.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
    default void handle(T listener) {
    }
}
