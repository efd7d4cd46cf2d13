// Stand-in for the game's packet listener type that a connection hands incoming packets to.
package net.minecraft.network;

public interface PacketListener {
}
