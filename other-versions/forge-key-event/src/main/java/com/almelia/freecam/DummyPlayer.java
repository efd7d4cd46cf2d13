package com.almelia.freecam;

import net.minecraft.client.ClientRecipeBook;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.stats.StatsCounter;
import net.minecraft.world.entity.player.Input;

public class DummyPlayer extends LocalPlayer {
    public DummyPlayer(Minecraft mc, ClientLevel world, ClientPacketListener networkHandler, StatsCounter stats, ClientRecipeBook recipeBook, Input input) {
        super(mc, world, networkHandler, stats, recipeBook, input, false, null);
    }

    @Override
    public boolean isSpectator() {
        return false;
    }

    @Override
    public boolean isCreative() {
        return false;
    }

    /**
     * The flying flag is read before the base tick and written back after it, so the base step can
     * never change whether this player is flying.
     */
    @Override
    public void aiStep() {
        boolean flying = Getters.getAbilitiesFlying(this);
        super.aiStep();
        Setters.setAbilitiesFlying(this, flying);
    }
}
