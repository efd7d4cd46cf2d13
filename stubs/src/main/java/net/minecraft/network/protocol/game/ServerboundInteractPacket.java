// Stand-in for the game's packet of that name, sent from the client to the server.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ServerboundInteractPacket(int entityId, boolean attack) implements Packet<ServerGamePacketListener> {
}
