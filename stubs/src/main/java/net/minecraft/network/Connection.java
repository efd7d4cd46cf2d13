// Stand-in for the game's network connection: sent packets go to a stand-in server that keeps them.
package net.minecraft.network;

import net.minecraft.network.protocol.Packet;

import stubs.host.StandInServer;

public class Connection {
    private final StandInServer server;
    private PacketListener packetListener;

    public Connection(StandInServer server) {
        this.server = server;
    }

    public void setListener(PacketListener listener) {
        this.packetListener = listener;
    }

    public void send(Packet<?> packet) {
        server.receive(packet);
    }
}
