// Stand-in for the server's side of the game protocol, which the client's packets are addressed to.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ServerGamePacketListener extends PacketListener {
}
