/*
 * Switches the client between normal play and a detached camera. enable snapshots the local
 * player's packet listener, abilities, noPhysics and noGravity flags into a GameParameters, spawns
 * a DummyPlayer at the player's spot in both the level and its chunk, then hands the local player
 * to Methods.setupLocalPlayer. disable writes the snapshot back, returns the local player to the
 * dummy's position and removes the dummy. The enabled flag makes each call a no-op when already in
 * the target state, and gameParameters only exists between the two calls.
 */
package com.almelia.freecam;

import com.almelia.freecam.utils.Utils;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FreeCam {
    public static final String MODID = "freecam_by_example";
    private static final Logger LOGGER = LogManager.getLogger(MODID);
	private final ArrayList<KeyMapping> keys = new ArrayList<>();
    private boolean handlingReady;
	/**
	 * Set by each constructor call, so the last FreeCam created is the one getInstance returns; it
	 * is null until then.
	 */
	public static FreeCam instance = null;
	private boolean enabled = false;
	public DummyPlayer dummyPlayer;
	private GameParameters gameParameters;

	public FreeCam() {
		FreeCam.instance = this;
    }

	public static FreeCam getInstance() {
		return instance;
	}

	public void doClientStuff() {
		User user = Getters.getMc().getUser();
		// Change Minecraft username for dev environment only
		if (user.getName().equals("Dev"))
			Utils.setValueToFinal(Minecraft.class, Getters.getMc(), User.class, new User("ExampleUser", user.getProfileId(), user.getAccessToken(), user.getXuid(), user.getClientId()));
	}

	public void enable() {
		if (enabled)
			return;

		gameParameters = new GameParameters();
		gameParameters.setPacketListener(Getters.getClientPlayerNetworkHandler());
		gameParameters.setAbilities(Getters.getPlayerAbilities(Getters.getLocalPlayer()));
		gameParameters.setNoPhysics(Getters.getLocalPlayer().noPhysics);
		gameParameters.setNoGravity(Getters.getLocalPlayer().isNoGravity());

		dummyPlayer = new DummyPlayer(Getters.getMc(), Getters.getWorldLevel(), gameParameters.getPacketListener(), Getters.getStats(), Getters.getRecipeBook(), Getters.getLocalPlayer().getLastSentInput());
		// The dummy takes its input from Getters.getCustomInput and gets a fresh random UUID, so
		// its UUID differs from the local player's.
		Setters.setPlayerInput(dummyPlayer, Getters.getCustomInput());
		Setters.setEntityUuid(dummyPlayer, UUID.randomUUID());

		// The dummy starts with a copy of the local player's abilities, position and rotation and
		// with zero velocity. Only then is it added to the level and the chunk.
		Setters.transferAbilities(Getters.getPlayerAbilities(Getters.getLocalPlayer()), Getters.getPlayerAbilities(dummyPlayer));
		Setters.transferPlayerPosition(dummyPlayer, Getters.getLocalPlayer());
		Setters.setPlayerVelocity(dummyPlayer, 0, 0, 0);
		Setters.addEntityToWorldLevel(dummyPlayer);
		Setters.addEntityToChunk(dummyPlayer);
        
        handlingReady = true;
        gameParameters.setPlayerMode(Getters.getMcGameModePlayerMode());

        Methods.setupLocalPlayer(Getters.getClientPlayerNetworkHandler());

		enabled = true;
	}

	public void disable() {
		if (!enabled)
			return;

		Setters.setGameTypeToPlayerInfo(Getters.getClientPlayerNetworkHandler(), gameParameters.getPlayerMode());
		Abilities abilities = new Abilities();
		// A fresh Abilities object receives the dummy's values and replaces the local player's
		// abilities field, rather than editing the object the player already holds.
		Setters.transferAbilities(Getters.getPlayerAbilities(dummyPlayer), abilities);
		Utils.setValueToFinal(Player.class, Getters.getLocalPlayer(), Abilities.class, abilities);

		// The local player goes back to where the dummy stood. Fall distance is reset so that this
		// jump does not count as a fall.
		Setters.transferPlayerPosition(Getters.getLocalPlayer(), dummyPlayer);
		Getters.getLocalPlayer().resetFallDistance();
		Setters.restorePlayerInput(Getters.getLocalPlayer());

		Setters.setPlayerNoPhysics(Getters.getLocalPlayer(), gameParameters.isNoPhysics());
		Setters.setPlayerNoGravity(Getters.getLocalPlayer(), gameParameters.isNoGravity());
		Setters.setPlayerVelocity(Getters.getLocalPlayer(), 0, 0, 0);

		Setters.removePlayer(dummyPlayer);
		Setters.removeWorldPlayer(dummyPlayer);

		Setters.setLocalMcGameMode(gameParameters.getPlayerMode());
        
        handlingReady = false;
		gameParameters = null;
		enabled = false;
    }

	public boolean isEnabled() {
		return enabled;
	}

    public boolean isHandlingReady() {
        return handlingReady;
    }

	public void toggle() {
		if (enabled) {
			LOGGER.info("FreeCam toggle: disabling");
			disable();
		} else {
			LOGGER.info("FreeCam toggle: enabling");
			enable();
		}
	}

	public void onKey() {
		// Requires at least one mapping in keys, because getFirst throws NoSuchElementException on
		// an empty list.
		if (keys.getFirst().isDown()) {
			if (enabled) disable();
			else enable();
		}
	}

	public ArrayList<KeyMapping> getKeys() { 
		return keys; 
	}

	public void onDisconnect() {
		disable();
	}
}
