// Stand-in for the game server at the other end of the connection: it keeps every packet the client sends.
package stubs.host;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;

public class StandInServer {
    private final List<Packet<?>> received = new ArrayList<>();

    public void receive(Packet<?> packet) {
        received.add(packet);
    }

    public List<Packet<?>> getReceived() {
        return received;
    }
}
