/*
 * Holds the values FreeCam captures in enable and needs again in disable: the packet listener, the
 * game mode, the abilities and the local player's noPhysics and noGravity flags, plus a second
 * packet listener slot. It is a plain bean with no validation, so each field stays null or false
 * until it is set.
 */
package com.almelia.freecam;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.level.GameType;

public class GameParameters {
    private ClientPacketListener packetListener;
    private GameType playerMode;
    private Abilities abilities;
    private ClientPacketListener modifiedPacketListener;
    private boolean noPhysics;
    private boolean noGravity;

    public ClientPacketListener getPacketListener() { return packetListener; }
    public void setPacketListener(ClientPacketListener packetListener) { this.packetListener = packetListener; }

    /**
     * Stored after the dummy is spawned and read back in disable to restore both the player info
     * entry and the local game mode.
     */
    public void setPlayerMode(GameType playerMode) { this.playerMode = playerMode; }
    public GameType getPlayerMode() { return playerMode; }

    public void setAbilities(Abilities abilities) { this.abilities = abilities; }
    public Abilities getAbilities() { return abilities; }

    public ClientPacketListener getModifiedPacketListener() { return modifiedPacketListener; }
    public void setModifiedPacketListener(ClientPacketListener packetListener) { modifiedPacketListener = packetListener; }

    public boolean isNoPhysics() { return noPhysics; }
    public void setNoPhysics(boolean noPhysics) { this.noPhysics = noPhysics; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
}
