// Stand-in for the game's player-info update: the actions it carries, applied to each entry.
package net.minecraft.network.protocol.game;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.GameType;

public record ClientboundPlayerInfoUpdatePacket(EnumSet<Action> actions, List<Entry> entries) implements Packet<ClientPacketListener> {
    /**
     * Only two actions exist here, while the game's enum also has ADD_PLAYER and others.
     */
    public enum Action {
        UPDATE_GAME_MODE, UPDATE_LATENCY
    }

    public record Entry(UUID profileId, int latency, GameType gameMode) {
    }

    @Override
    public void handle(ClientPacketListener listener) {
        listener.handlePlayerInfoUpdate(this);
    }
}
