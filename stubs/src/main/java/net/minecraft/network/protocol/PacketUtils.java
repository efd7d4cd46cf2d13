// Stand-in for the game's check that a packet is handled on the client thread.
package net.minecraft.network.protocol;

import net.minecraft.client.Minecraft;
import net.minecraft.network.PacketListener;

public class PacketUtils {
    /** Off the client thread the packet is queued for the client thread and the current handling is aborted. */
    public static <T extends PacketListener> void ensureRunningOnSameThread(Packet<T> packet, T listener, Minecraft minecraft) {
        if (!minecraft.isSameThread()) {
            minecraft.execute(() -> packet.handle(listener));
            throw new IllegalStateException("packet handling moved to the client thread");
        }
    }
}
