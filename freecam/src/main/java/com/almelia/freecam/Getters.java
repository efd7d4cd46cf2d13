/*
 * Static shortcuts that read the current state of the Minecraft client singleton: options, level,
 * local player and its connection, abilities, position and rotation. Nothing is cached; each call
 * goes back through Minecraft.getInstance(), so results follow whatever player and world are
 * loaded. Many player-based getters dereference getLocalPlayer() and expect a player to exist;
 * FreeCam.onKey checks for one before enable runs.
 */
package com.almelia.freecam;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.ClientRecipeBook;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.ClientChunkCache;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.stats.StatsCounter;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.level.GameType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Getters {
    public static Minecraft getMc() {
        return Minecraft.getInstance();
    }

    public static ClientPacketListener getClientPlayerNetworkHandler() {
        // Throws a NullPointerException when no player is loaded, as do getStats, getRecipeBook
        // and the profile getters.
        return getLocalPlayer().connection;
    }

    @NotNull
    public static ClientLevel getWorldLevel() {
        // The assert is evaluated only when the JVM runs with assertions enabled; otherwise a
        // missing level is returned as null.
        assert getMc().level != null;
        return getMc().level;
    }

    @NotNull
    public static StatsCounter getStats() {
        return getLocalPlayer().getStats();
    }

    @NotNull
    public static MovementInputFromOptionsCustom getCustomInput() {
        // Builds a new input object on every call, whose tick reports no pressed keys;
        // FreeCam.enable gives it to the dummy.
        return new MovementInputFromOptionsCustom(getGameOptions());
    }

    @NotNull
    public static Options getGameOptions() {
        return getMc().options;
    }

    @NotNull
    public static ClientRecipeBook getRecipeBook() {
        return getLocalPlayer().getRecipeBook();
    }

    public static LocalPlayer getLocalPlayer() {
        return getMc().player;
    }

    @NotNull
    public static List<AbstractClientPlayer> getWorldPlayers() {
        // Setters.removeWorldPlayer removes the dummy directly from the list returned here.
        return getWorldLevel().players();
    }

    @Nullable
    public static MultiPlayerGameMode getMcGameMode() {
        return getMc().gameMode;
    }

    @NotNull
    public static GameProfile getLocalPlayerGameProfile() {
        return getLocalPlayer().getGameProfile();
    }

    public static UUID getLocalPlayerGameProfileId() {
        return getLocalPlayerGameProfile().getId();
    }

    @NotNull
    public static GameType getMcGameModePlayerMode() {
        // getMcGameMode is marked nullable and is dereferenced here, so this requires a game mode
        // to be present.
        return getMcGameMode().getPlayerMode();
    }

    @NotNull
    public static Connection getNetHandlerConnection() {
        return getClientPlayerNetworkHandler().getConnection();
    }

    @NotNull
    public static Abilities getPlayerAbilities(LocalPlayer player) {
        // Returns the player's own Abilities object, so writes through it reach the player; when
        // it is an AbilitiesModified with freecam on, the speed getters below also force its
        // flags.
        return player.getAbilities();
    }

    public static float getAbilitiesWalkSpeed(LocalPlayer fromPlayer) {
        return getPlayerAbilities(fromPlayer).getWalkingSpeed();
    }

    public static float getAbilitiesFlySpeed(LocalPlayer fromPlayer) {
        return getPlayerAbilities(fromPlayer).getFlyingSpeed();
    }

    public static boolean getAbilitiesCanFly(LocalPlayer fromPlayer) {
        return getPlayerAbilities(fromPlayer).mayfly;
    }

    public static boolean getAbilitiesDamageResistant(LocalPlayer fromPlayer) {
        return getPlayerAbilities(fromPlayer).invulnerable;
    }

    public static boolean getAbilitiesCreative(LocalPlayer fromPlayer) {
        return getPlayerAbilities(fromPlayer).instabuild;
    }
    public static boolean getAbilitiesFlying(LocalPlayer fromPlayer) {
        return getPlayerAbilities(fromPlayer).flying;
    }

    /**
     * Position components come from position(); Setters.transferPlayerPosition reads these and the
     * two rotation getters below.
     */
    public static double getPlayerVec3x(LocalPlayer player) {
        return player.position().x;
    }
    public static double getPlayerVec3y(LocalPlayer player) {
        return player.position().y;
    }
    public static double getPlayerVec3z(LocalPlayer player) {
        return player.position().z;
    }

    public static float getPlayerYawYrot(LocalPlayer player) {
        return player.getYRot();
    }

    public static float getPlayerPitchXrot(LocalPlayer player) {
        return player.getXRot();
    }

    @NotNull
    public static ClientChunkCache getChunkManager() {
        return getWorldLevel().getChunkSource();
    }

    public static PlayerInfo getNetHandlerPlayerInfo(ClientPacketListener clientNetHandler) {
        // Keyed by the local player's profile id, whichever listener is passed.
        return clientNetHandler.getPlayerInfo(getLocalPlayerGameProfileId());
    }

    public static GameType getGameTypeSpectator() {
        return GameType.SPECTATOR;
    }

    public static KeyMapping[] getOptionsKeyMappings() {
        // The array currently held by the options; FreeCam.doClientStuff builds a longer one from
        // it.
        return getGameOptions().keyMappings;
    }

    public static String getCategoryMisc() {
        // Translation key for the miscellaneous category of the controls screen, where the F6
        // mapping is listed.
        return "key.categories.misc";
    }
}
