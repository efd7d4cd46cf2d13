/*
 * Toggles a free camera on the client by spawning a detached DummyPlayer at the local player's
 * position, then copying its state back to the local player when toggled off. doClientStuff must
 * run first: it registers the single toggle key in the game options, and onKey reads that key to
 * call enable or disable. enable stores the packet listener, abilities and player mode in a
 * GameParameters object; disable reads them back to restore the game type, then drops the object.
 * The enabled flag turns repeated enable or disable calls into no-ops.
 */
package com.almelia.freecam;

import com.almelia.freecam.utils.Utils;

import java.util.ArrayList;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.User;
import net.minecraft.client.entity.player.DummyPlayer;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;

import org.apache.commons.lang3.ArrayUtils;
import org.lwjgl.glfw.GLFW;

public class FreeCam {
	public static final String MODID = "freecam_by_exampledev";

	private final ArrayList<KeyMapping> keys = new ArrayList<>();

	private boolean handlingReady;

	public static FreeCam instance = null;

	private boolean enabled = false;
	public DummyPlayer dummyPlayer;
	private GameParameters gameParameters;

	public FreeCam() {
		instance = this;
	}

	public static FreeCam getInstance() {
		return instance;
	}

	public void doClientStuff() {
		keys.add(new KeyMapping(MODID + "(ON/OFF)", GLFW.GLFW_KEY_F6, Getters.getCategoryMisc()));
		/* Keybindings */
		Options options = Getters.getGameOptions();
		KeyMapping[] keyBindings = Getters.getOptionsKeyMappings();
		// Joins the existing key array with the new mappings and passes both the combined array
		// and the old array to Utils.setValueToFinal. Methods.loadMcOptions runs only after that
		// replacement.
		Utils.setValueToFinal(options.getClass(), options, KeyMapping[].class, ArrayUtils.addAll(keyBindings, keys.toArray(new KeyMapping[] {})), keyBindings, -1);
		Methods.loadMcOptions();

		/* Replace the default development username */
		User user = Getters.getMc().getUser();
		// Only a user named exactly "Dev" is replaced; the new User keeps every other field of the
		// old one.
		if(user.getName().equals("Dev")) Utils.setValueToFinal(Minecraft.class, Getters.getMc(), User.class, new User("exampledev", user.getProfileId(), user.getAccessToken(), user.getXuid(), user.getClientId(), user.getType()));
	}

	public void enable() {
		if(enabled) return;
		/* Constructing GameParameters */
		gameParameters = new GameParameters();
		gameParameters.setPacketListener(Getters.getClientPlayerNetworkHandler());
		gameParameters.setAbilities(Getters.getPlayerAbilities(Getters.getLocalPlayer()));

		/* Creating dummy player */
		dummyPlayer = new DummyPlayer(Getters.getMc(), Getters.getWorldLevel(), gameParameters.getPacketListener(), Getters.getStats(), Getters.getRecipeBook());
		Setters.setPlayerInput(dummyPlayer, Getters.getCustomInput());
		Setters.transferAbilities(Getters.getPlayerAbilities(Getters.getLocalPlayer()), Getters.getPlayerAbilities(dummyPlayer));
		Setters.transferPlayerPosition(dummyPlayer, Getters.getLocalPlayer());
		Setters.setPlayerVelocity(dummyPlayer, 0, 0, 0);

		/* Spawning dummyPlayer */
		Setters.addEntityToWorldLevel(dummyPlayer);
		// handlingReady becomes true only once the dummy has been added to both the level and its
		// chunk.
		Setters.addEntityToChunk(dummyPlayer);
		handlingReady = true;

		// The mode is read before Methods.setupLocalPlayer runs. disable later writes this saved
		// value to both the player info and the local game mode.
		gameParameters.setPlayerMode(Getters.getMcGameModePlayerMode());
		Methods.setupLocalPlayer(Getters.getClientPlayerNetworkHandler());
		enabled = true;
	}

	public void disable() {
		if(!enabled) return;
		Setters.setGameTypeToPlayerInfo(Getters.getClientPlayerNetworkHandler(), gameParameters.getPlayerMode());
		Abilities abilities = new Abilities();
		Setters.transferAbilities(Getters.getPlayerAbilities(dummyPlayer), abilities);
		// The local player gets a new Abilities object holding the dummy's flying, mayfly,
		// instabuild, invulnerable and speed values. mayBuild is not copied.
		Utils.setValueToFinal(Player.class, Getters.getLocalPlayer(), Abilities.class, abilities);
		Setters.transferPlayerPosition(Getters.getLocalPlayer(), dummyPlayer);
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

	public void onKey() {
		// Reads index 0, so doClientStuff must have filled keys first; otherwise get throws
		// IndexOutOfBoundsException.
		if(keys.get(0).isDown()) {
			if(enabled) disable();
			else enable();
		}
	}

	public ArrayList<KeyMapping> getKeys() {
		return keys;
	}


	public void onDisconnect() {
		// Does nothing while freecam is off, because disable returns early.
		disable();
	}
}
