/*
 * Static mutators that FreeCam uses to build, swap and tear down the freecam setup. They set
 * player input, abilities, position, rotation and velocity, add the dummy to the level and its
 * chunk and remove it again, and change the game type locally and in the player-list entry.
 * Several write final fields through Utils.setValueToFinal. Most read client state through the
 * statically imported Getters, so they act on whatever level and player are loaded at call time.
 */
package com.almelia.freecam;

import static com.almelia.freecam.Getters.*;

import com.almelia.freecam.utils.Utils;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.ClientInput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.chunk.status.ChunkStatus;

public class Setters {

    public static void setPlayerInput(LocalPlayer player, ClientInput input) {
        player.input = input;
    }
    public static void removePlayer(LocalPlayer player) {
        // Marks the entity removed; the level's player list is cleared separately by
        // removeWorldPlayer, which FreeCam.disable calls next.
        player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
    }
    public static boolean removeWorldPlayer(LocalPlayer player) {
        // Returns whether the player was in the list; FreeCam.disable ignores the result.
        return getWorldPlayers().remove(player);
    }
    public static void setLocalMcGameMode(GameType gameType) {
        // Changes only the client's MultiPlayerGameMode; the player-list entry is set by
        // setGameTypeToPlayerInfo.
        getMcGameMode().setLocalMode(gameType);
    }
    /**
     * Flags are written before speeds: if toAbilities is an AbilitiesModified and freecam is on,
     * each speed setter reruns setUp and overrides the copied flags. Reading the speeds does the
     * same to fromAbilities when it is such an object.
     */
    public static void transferAbilities(Abilities fromAbilities, Abilities toAbilities) {
        toAbilities.flying = fromAbilities.flying;
        toAbilities.mayfly = fromAbilities.mayfly;
        toAbilities.instabuild = fromAbilities.instabuild;
        toAbilities.invulnerable = fromAbilities.invulnerable;
        toAbilities.setWalkingSpeed(fromAbilities.getWalkingSpeed());
        toAbilities.setFlyingSpeed(fromAbilities.getFlyingSpeed());
    }
    /**
     * The server's abilities, applied in the same order as transferAbilities.
     */
    public static void transferAbilities(ClientboundPlayerAbilitiesPacket fromPacket, Abilities toAbilities) {
        // mayBuild is not copied here or in the other overload, so the target keeps its own value.
        toAbilities.flying = fromPacket.isFlying();
        toAbilities.mayfly = fromPacket.canFly();
        toAbilities.instabuild = fromPacket.canInstabuild();
        toAbilities.invulnerable = fromPacket.isInvulnerable();
        toAbilities.setWalkingSpeed(fromPacket.getWalkingSpeed());
        toAbilities.setFlyingSpeed(fromPacket.getFlyingSpeed());
    }
    public static void setAbilitiesFlySpeed(LocalPlayer toPlayer, float flySpeed) {
        getPlayerAbilities(toPlayer).setFlyingSpeed(flySpeed);
    }
    public static void setAbilitiesWalkSpeed(LocalPlayer toPlayer, float walkSpeed) {
        getPlayerAbilities(toPlayer).setWalkingSpeed(walkSpeed);
    }
    public static void setAbilitiesDamageResistant(LocalPlayer toPlayer, boolean invulnerable) {
        getPlayerAbilities(toPlayer).invulnerable = invulnerable;
    }
    public static void setAbilitiesCreative(LocalPlayer toPlayer, boolean creative) {
        getPlayerAbilities(toPlayer).instabuild = creative;
    }
    public static void setAbilitiesFlying(LocalPlayer toPlayer, boolean flying) {
        getPlayerAbilities(toPlayer).flying = flying;
    }
    public static void setAbilitiesCanFly(LocalPlayer toPlayer, boolean canFly) {
        getPlayerAbilities(toPlayer).mayfly = canFly;
    }
    public static void setAbilitiesCanBuild(LocalPlayer toPlayer, boolean canBuild) {
        getPlayerAbilities(toPlayer).mayBuild = canBuild;
    }
    /**
     * Destination comes first, the reverse of transferAbilities; x, y and z come from position(),
     * then pitch is set before yaw.
     */
    public static void transferPlayerPosition(LocalPlayer toPlayer, LocalPlayer fromPlayer) {
        toPlayer.setPos(getPlayerVec3x(fromPlayer), getPlayerVec3y(fromPlayer), getPlayerVec3z(fromPlayer));
        setPlayerPitchXrot(toPlayer, getPlayerPitchXrot(fromPlayer));
        setPlayerYawYrot(toPlayer, getPlayerYawYrot(fromPlayer));
    }
    public static void setPlayerYawYrot(LocalPlayer player, float yaw) {
        player.setYRot(yaw);
    }
    public static void setPlayerPitchXrot(LocalPlayer player, float pitch) {
        player.setXRot(pitch);
    }

    public static void setPlayerVelocity(LocalPlayer player, double x, double y, double z) {
        // FreeCam passes 0, 0, 0 so the player has no motion after being moved.
        player.lerpMotion(x, y, z);
    }

    public static void addEntityToChunk(LocalPlayer player) {
        // Chunk coordinates are the position divided by 16 and floored: x = 37.5 gives 2, while x
        // = -5.0 gives floor(-0.3125) = -1, so small negative positions land in chunk -1 rather
        // than chunk 0.
        getChunkManager().getChunk(Mth.floor(getPlayerVec3x(player) / 16.0D), Mth.floor(getPlayerVec3z(player) / 16.0D), ChunkStatus.FULL, true).addEntity(player);
    }

    public static void addEntityToWorldLevel(LocalPlayer player) {
        getWorldLevel().addEntity(player);
    }

    public static void setPlayerCheatAbilities(LocalPlayer player) {
        // Bound to the singleton, so its forcing starts only once FreeCam sets enabled after this
        // call.
        AbilitiesModified abilities = new AbilitiesModified(FreeCam.getInstance());

        // The field type passed is the runtime class of the player's current abilities, read
        // before the new object is installed.
        Utils.setValueToFinal(Player.class, player, getPlayerAbilities(player).getClass(), abilities);

        // These writes reach the newly installed object, because getPlayerAbilities reads the
        // player's field again.
        setAbilitiesCanFly(player, true);
        setAbilitiesFlying(player, true);
        setAbilitiesCanBuild(player, false);
    }
    public static void setGameTypeToPlayerInfo(ClientPacketListener netHandler, GameType gameType) {
        // Targets the PlayerInfo for the local player's profile id in netHandler's player list.
        Utils.setValueToFinal(getNetHandlerPlayerInfo(netHandler), GameType.class, gameType);
    }
    public static boolean setPacketListenerToNetHandlerConnection(Object newListener) {
        return Utils.setValueToFinal(Connection.class, getNetHandlerConnection(), PacketListener.class, newListener);
    }
}
