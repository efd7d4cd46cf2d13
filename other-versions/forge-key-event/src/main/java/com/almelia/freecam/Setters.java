/*
 * Static helpers that write player, ability, entity and network state for FreeCam's switch between
 * the real player and its dummy. Most are one-line writes to public fields or setters. The rest
 * replace final fields through Utils.setValueToFinal and pass on its boolean result. Many read
 * their targets through Getters, so they act on whatever client, level and player Getters returns
 * at call time.
 */
package com.almelia.freecam;

import com.almelia.freecam.utils.Utils;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.ClientInput;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.network.PacketListener;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.phys.Vec3;

public class Setters {
	public static void setPlayerInput(LocalPlayer player, ClientInput input) {
		player.input = input;
	}

	public static void removePlayer(LocalPlayer player) {
		player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
	}

	/**
	 * Returns true only if the player was found in the collection that Getters.getWorldPlayers
	 * returns.
	 */
	public static boolean removeWorldPlayer(LocalPlayer player) {
		return Getters.getWorldPlayers().remove(player);
	}

	public static void setLocalMcGameMode(GameType gameType) {
		Getters.getMcGameMode().setLocalMode(gameType);
	}

	/**
	 * Copies flying, mayfly, instabuild, invulnerable and both speeds. mayBuild is not copied, so
	 * the target keeps its own value.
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

	public static void setAbilitiesCanFly(LocalPlayer player, boolean allow) {
		Getters.getPlayerAbilities(player).mayfly = allow;
	}

	public static void setAbilitiesCanBuild(LocalPlayer player, boolean allow) {
		Getters.getPlayerAbilities(player).mayBuild = allow;
	}

	/**
	 * Takes the target first: position, pitch and yaw are read from the from player and written to
	 * the to player.
	 */
	public static void transferPlayerPosition(LocalPlayer to, LocalPlayer from) {
		to.setPos(Getters.getPlayerVec3x(from), Getters.getPlayerVec3y(from), Getters.getPlayerVec3z(from));
		setPlayerPitchXrot(to, Getters.getPlayerPitchXrot(from));
		setPlayerYawYrot(to, Getters.getPlayerYawYrot(from));
	}

	public static void setPlayerYawYrot(LocalPlayer player, float yaw) {
		player.setYRot(yaw);
	}

	public static void setPlayerPitchXrot(LocalPlayer player, float pitch) {
		player.setXRot(pitch);
	}

	/**
	 * Velocity is set through lerpMotion. FreeCam passes zeros so that neither player carries
	 * momentum across the switch.
	 */
	public static void setPlayerVelocity(LocalPlayer player, double x, double y, double z) {
		player.lerpMotion(new Vec3(x, y, z));
	}

	public static void setPlayerNoPhysics(LocalPlayer player, boolean noPhysics) {
		player.noPhysics = noPhysics;
	}

	public static void setPlayerNoGravity(LocalPlayer player, boolean noGravity) {
		player.setNoGravity(noGravity);
	}

	/**
	 * Replaces whatever input object the player had with a new KeyboardInput built from the game
	 * options.
	 */
	public static void restorePlayerInput(LocalPlayer player) {
		player.input = new KeyboardInput(Getters.getGameOptions());
	}

	public static boolean setEntityUuid(LocalPlayer player, UUID uuid) {
		return Utils.setValueToFinal(Entity.class, player, UUID.class, uuid);
	}

	public static void addEntityToChunk(LocalPlayer player) {
		// Block coordinates become chunk coordinates by floor division by 16. For example, x = -1
		// gives chunk -1 and x = 31 gives chunk 1.
		int chunkX = Mth.floor(Getters.getPlayerVec3x(player) / 16.0D);
		// Mth.floor is needed because a plain int cast truncates toward zero: x = -1 gives
		// -0.0625, which casts to 0 but floors to -1.
		int chunkZ = Mth.floor(Getters.getPlayerVec3z(player) / 16.0D);

		// getChunk asks for the chunk at FULL status with its load flag set, and the player is
		// then registered as an entity of that chunk.
		Getters.getChunkManager().getChunk(chunkX, chunkZ, ChunkStatus.FULL, true).addEntity(player);
	}

	public static void addEntityToWorldLevel(LocalPlayer player) {
		Getters.getWorldLevel().addEntity(player);
	}

	/** Makes the player able to fly.
	 **/
	public static void setPlayerCheatAbilities(LocalPlayer player) {
		AbilitiesModified modifiedAbilities = new AbilitiesModified(FreeCam.getInstance());
		// The field is picked by the runtime class of the player's current abilities object. The
		// flag writes come after the swap, so they land on whatever abilities object the player
		// holds once the swap is done.
		Utils.setValueToFinal(Player.class, player, Getters.getPlayerAbilities(player).getClass(), modifiedAbilities);

		Setters.setAbilitiesCanFly(player, true);
		Setters.setAbilitiesFlying(player, true);
		Setters.setAbilitiesCanBuild(player, false);
	}

	public static void setGameTypeToPlayerInfo(ClientPacketListener clientHandler, GameType gameType) {
		// This overload takes no owner class, so the player info object and the GameType field
		// type alone pick the field.
		Utils.setValueToFinal(Getters.getNetHandlerPlayerInfo(clientHandler), GameType.class, gameType);
	}

	/** Modifies netManager, returns success.
	 */
	public static boolean setPacketListenerToNetHandlerConnection(Object packetListener) {
		// Accepts any Object as the new listener and returns the success result of writing the
		// Connection's PacketListener field.
		return Utils.setValueToFinal(Connection.class, Getters.getNetHandlerConnection(), PacketListener.class, packetListener);
	}

	public static boolean setLocalPlayerPacketListener(ClientPacketListener packetListener) { return Utils.setValueToFinal(LocalPlayer.class, Getters.getLocalPlayer(), ClientPacketListener.class, packetListener); }
}
