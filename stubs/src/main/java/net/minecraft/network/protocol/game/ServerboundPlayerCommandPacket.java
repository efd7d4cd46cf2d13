// Stand-in for the game's packet of a player action such as sprinting or starting to glide.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ServerboundPlayerCommandPacket(int id, Action action) implements Packet<ServerGamePacketListener> {
    public enum Action {
        START_SPRINTING, STOP_SPRINTING, START_FALL_FLYING
    }

    public Action getAction() {
        return action;
    }
}
