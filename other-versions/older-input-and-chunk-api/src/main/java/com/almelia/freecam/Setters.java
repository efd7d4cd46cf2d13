/*
 * Static helpers that change player, ability, world and network state, mostly by fetching the
 * current object through Getters and then setting a field or calling a setter on it.
 * FreeCam.enable and disable call them in sequence to move state between the local player and the
 * dummy. A few write final fields through Utils.setValueToFinal instead.
 */
package com.almelia.freecam;

import com.almelia.freecam.utils.Utils;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.network.PacketListener;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.chunk.ChunkStatus;

public class Setters {
	public static void setPlayerInput(LocalPlayer player, Input input) {
		player.input = input;
	}


	public static void removePlayer(LocalPlayer player) {
		player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
	}

	/**
	 * Returns false when the player was not in the list.
	 */
	public static boolean removeWorldPlayer(LocalPlayer player) {
		return Getters.getWorldPlayers().remove(player);
	}

	public static void setLocalMcGameMode(GameType gameMode) {
		Getters.getMcGameMode().setLocalMode(gameMode);
	}

	/**
	 * Copies six properties: flying, mayfly, instabuild, invulnerable and both speeds. mayBuild on
	 * the target is left as it was.
	 */
	public static void transferAbilities(Abilities from, Abilities to) {
		to.flying = from.flying;
		to.mayfly = from.mayfly;
		to.instabuild = from.instabuild;
		to.invulnerable = from.invulnerable;
		to.setWalkingSpeed(from.getWalkingSpeed());
		to.setFlyingSpeed(from.getFlyingSpeed());
	}

	public static void setAbilitiesFlySpeed(LocalPlayer player, float flyingSpeed) {
		Getters.getPlayerAbilities(player).setFlyingSpeed(flyingSpeed);
	}

	public static void setAbilitiesWalkSpeed(LocalPlayer player, float walkingSpeed) {
		Getters.getPlayerAbilities(player).setWalkingSpeed(walkingSpeed);
	}

	public static void setAbilitiesDamageResistant(LocalPlayer player, boolean invulnerable) {
		Getters.getPlayerAbilities(player).invulnerable = invulnerable;
	}

	public static void setAbilitiesCreative(LocalPlayer player, boolean instabuild) {
		Getters.getPlayerAbilities(player).instabuild = instabuild;
	}

	public static void setAbilitiesFlying(LocalPlayer player, boolean flying) {
		Getters.getPlayerAbilities(player).flying = flying;
	}

	public static void setAbilitiesCanFly(LocalPlayer player, boolean canFly) {
		Getters.getPlayerAbilities(player).mayfly = canFly;
	}

	public static void setAbilitiesCanBuild(LocalPlayer player, boolean canBuild) {
		Getters.getPlayerAbilities(player).mayBuild = canBuild;
	}


	/**
	 * The destination comes first and the source second. Position is set first, then pitch and
	 * yaw, all read from the source.
	 */
	public static void transferPlayerPosition(LocalPlayer to, LocalPlayer from) {
		to.setPos(Getters.getPlayerVec3x(from), Getters.getPlayerVec3y(from), Getters.getPlayerVec3z(from));
		setPlayerPitchXrot(to, Getters.getPlayerPitchXrot(from));
		setPlayerYawYrot(to, Getters.getPlayerYawYrot(from));
	}

	public static void setPlayerYawYrot(LocalPlayer player, float value) {
		player.setYRot(value);
	}

	public static void setPlayerPitchXrot(LocalPlayer player, float value) {
		player.setXRot(value);
	}

	public static void setPlayerVelocity(LocalPlayer player, double x, double y, double z) {
		player.setDeltaMovement(x, y, z);
	}

	public static void addEntityToChunk(LocalPlayer player) {
		// Chunk coordinates are the block coordinates divided by 16 and floored, so x = 33 gives
		// 2.0625 and chunk 2, while x = -5.5 gives -0.34375 and chunk -1; a plain int cast would
		// give 0. Only x and z are used.
		Getters.getChunkManager().getChunk(Mth.floor(Getters.getPlayerVec3x(player) / 16.0D), Mth.floor(Getters.getPlayerVec3z(player) / 16.0D), ChunkStatus.FULL, true).addEntity(player);
	}

	public static void addEntityToWorldLevel(LocalPlayer player) {
		Getters.getWorldLevel().addEntity(player);
	}

	public static void setPlayerCheatAbilities(LocalPlayer player) {
		// The field to replace is matched by the runtime class of the current abilities object.
		// Each setter below fetches the abilities again, so the three flags land on whatever
		// object this write installed.
		Utils.setValueToFinal(Player.class, player, Getters.getPlayerAbilities(player).getClass(), new AbilitiesModified(FreeCam.getInstance()));
		setAbilitiesCanFly(player, true);
		setAbilitiesFlying(player, true);
		setAbilitiesCanBuild(player, false);
	}


	public static void setGameTypeToPlayerInfo(ClientPacketListener handler, GameType gameModePlayer) {
		Utils.setValueToFinal(Getters.getNetHandlerPlayerInfo(handler), GameType.class, gameModePlayer);
	}



	public static boolean setPacketListenerToNetHandlerConnection(Object packetListener) {
		// Returns the boolean from Utils.setValueToFinal unchanged.
		return Utils.setValueToFinal(Connection.class, Getters.getNetHandlerConnection() , PacketListener.class, packetListener);
	}
}
