/*
 * Two helper steps: reloading the game options from file, and turning the local player into a
 * flying, non-building spectator both on the client and in its player-list entry.
 */
package com.almelia.freecam;

import net.minecraft.client.multiplayer.ClientPacketListener;

public class Methods {

    public static void loadMcOptions() {
        Getters.getGameOptions().load();
    }

    public static void setupLocalPlayer(ClientPacketListener clientPacketListener) {
        Setters.setPlayerCheatAbilities(Getters.getLocalPlayer());
        Setters.setLocalMcGameMode(Getters.getGameTypeSpectator());
        Setters.setGameTypeToPlayerInfo(clientPacketListener, Getters.getGameTypeSpectator());
    }
}
