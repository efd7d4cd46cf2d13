// Stand-in for the game's client-side game mode of the local player.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.level.GameType;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private GameType localPlayerMode = GameType.SURVIVAL;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public GameType getPlayerMode() {
        return localPlayerMode;
    }

    /** Sets the mode and gives the local player that mode's ability flags. */
    public void setLocalMode(GameType mode) {
        this.localPlayerMode = mode;
        if (minecraft.player != null) {
            Abilities abilities = minecraft.player.getAbilities();
            abilities.mayfly = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
            abilities.instabuild = mode == GameType.CREATIVE;
            abilities.invulnerable = abilities.mayfly;
            abilities.flying = mode == GameType.SPECTATOR || abilities.mayfly && abilities.flying;
            abilities.mayBuild = mode == GameType.SURVIVAL || mode == GameType.CREATIVE;
        }
    }
}
