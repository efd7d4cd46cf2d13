/*
 * A client-side LocalPlayer subclass that never reports spectator or creative mode and keeps its
 * flying flag fixed through each movement tick.
 */
package com.almelia.freecam;

import net.minecraft.client.ClientRecipeBook;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.ItemActivation;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.stats.StatsCounter;
import net.minecraft.world.entity.player.Input;

public class DummyPlayer
extends LocalPlayer
{

	public DummyPlayer(
			Minecraft mc,
			ClientLevel world,
			ClientPacketListener netHandler,
			StatsCounter stats,
			ClientRecipeBook recipeBook,
			Input input)
	{
		super(
				mc,
				world,
				netHandler,
				stats,
				recipeBook,
				input,
				false,
				null,
				new ItemActivation());
		// Fixes this entity's id at -1 once the inherited constructor has run.
		setId(-1);
	}

	public boolean isSpectator()
	{
		return false;
	}

	public boolean isCreative()
	{
		return false;
	}

	public void aiStep()
	{
		// Captures the flying flag before the inherited tick and restores it afterwards, undoing
		// any change the tick makes to it.
		boolean flying = Getters.getAbilitiesFlying(this);
		super.aiStep();
		Setters.setAbilitiesFlying(this, flying);
	}

}
