/*
 * Holds what FreeCam.enable records before changing the player: the packet listener, the player's
 * Abilities object and the game type. A new instance is made per enable, and disable reads the
 * game type back to restore both the local mode and the player-list entry.
 */
package com.almelia.freecam;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.level.GameType;

public class GameParameters {

    private boolean flying;

    private ClientPacketListener packetListener;
    private GameType playerMode;
    /**
     * Stored as the same object passed in, not a copy.
     */
    private Abilities abilities;

    public GameParameters() {
    }

    public ClientPacketListener getPacketListener() {
        return this.packetListener;
    }

    public void setPacketListener(ClientPacketListener clientPacketListener) {
        this.packetListener = clientPacketListener;
    }

    public void setPlayerMode(GameType newGameType) {
        this.playerMode = newGameType;
    }

    public GameType getPlayerMode() {
        return this.playerMode;
    }

    public void setAbilities(Abilities playerAbilities) {
        this.abilities = playerAbilities;
    }
    public Abilities getAbilities() {
        return this.abilities;
    }

}
