/*
 * A LocalPlayer subclass that always reports neither spectator nor creative, and whose per-tick
 * step keeps its flying ability flag as it was before the parent's update.
 */
package net.minecraft.client.entity.player;

import com.almelia.freecam.Getters;
import com.almelia.freecam.Setters;

import net.minecraft.client.ClientRecipeBook;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.stats.StatsCounter;

public class DummyPlayer extends LocalPlayer {
    public DummyPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection, StatsCounter stats, ClientRecipeBook recipeBook) {
        super(minecraft, level, connection, stats, recipeBook, false, false);
    }

    @Override
    public boolean isSpectator(){return false;}

    @Override
    public boolean isCreative(){return false;}

    @Override
    public void aiStep() {
        // The flag is saved before super.aiStep and restored after, so any change the parent makes
        // to it during the tick is undone.
        boolean isFlying = Getters.getAbilitiesFlying(this);
        super.aiStep();
        Setters.setAbilitiesFlying(this, isFlying);
    }
}
