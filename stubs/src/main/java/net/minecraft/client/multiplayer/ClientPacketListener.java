// Stand-in for the game's play-phase listener: the player-info list and the ordinary handling of eight server packets.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.ItemActivation;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketUtils;
import net.minecraft.network.protocol.game.ClientboundEntityEventPacket;
import net.minecraft.network.protocol.game.ClientboundGameEventPacket;
import net.minecraft.network.protocol.game.ClientboundMoveEntityPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.network.protocol.game.ClientboundRespawnPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.network.protocol.game.ServerboundAcceptTeleportationPacket;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.PositionMoveRotation;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.level.GameType;

public class ClientPacketListener extends ClientCommonPacketListenerImpl {
    private final Map<UUID, PlayerInfo> playerInfoMap = new HashMap<>();

    public ClientPacketListener(Minecraft minecraft, Connection connection) {
        super(minecraft, connection);
    }

    public PlayerInfo getPlayerInfo(UUID profileId) {
        return playerInfoMap.get(profileId);
    }

    public void addPlayerInfo(GameProfile profile, GameType gameMode) {
        playerInfoMap.put(profile.getId(), new PlayerInfo(profile, gameMode));
    }

    public void handleMovePlayer(ClientboundPlayerPositionPacket packet) {
        PacketUtils.ensureRunningOnSameThread(packet, this, minecraft);
        LocalPlayer player = minecraft.player;
        PositionMoveRotation to = PositionMoveRotation.calculateAbsolute(PositionMoveRotation.of(player), packet.change(), packet.relatives());
        player.setPos(to.position());
        player.setDeltaMovement(to.deltaMovement());
        player.setYRot(to.yRot());
        player.setXRot(to.xRot());
        player.setOldPosAndRot(to.position(), to.yRot(), to.xRot());
        connection.send(new ServerboundAcceptTeleportationPacket(packet.id()));
        connection.send(new ServerboundMovePlayerPacket.PosRot(player.getX(), player.getY(), player.getZ(),
                player.getYRot(), player.getXRot(), false, false));
    }

    public void handlePlayerAbilities(ClientboundPlayerAbilitiesPacket packet) {
        PacketUtils.ensureRunningOnSameThread(packet, this, minecraft);
        Abilities abilities = minecraft.player.getAbilities();
        abilities.flying = packet.isFlying();
        abilities.instabuild = packet.canInstabuild();
        abilities.invulnerable = packet.isInvulnerable();
        abilities.mayfly = packet.canFly();
        abilities.setFlyingSpeed(packet.getFlyingSpeed());
        abilities.setWalkingSpeed(packet.getWalkingSpeed());
    }

    public void handleGameEvent(ClientboundGameEventPacket packet) {
        PacketUtils.ensureRunningOnSameThread(packet, this, minecraft);
        // Only the game-mode change is handled; the game's handler also acts on its other event
        // types, which this stub ignores.
        if (packet.getEvent() == ClientboundGameEventPacket.CHANGE_GAME_MODE) {
            minecraft.gameMode.setLocalMode(GameType.byId((int) packet.getParam()));
        }
    }

    public void handleSetEntityMotion(ClientboundSetEntityMotionPacket packet) {
        PacketUtils.ensureRunningOnSameThread(packet, this, minecraft);
        Entity entity = minecraft.level.getEntity(packet.getId());
        if (entity != null) {
            entity.lerpMotion(packet.getXa(), packet.getYa(), packet.getZa());
        }
    }

    public void handleMoveEntity(ClientboundMoveEntityPacket packet) {
        PacketUtils.ensureRunningOnSameThread(packet, this, minecraft);
        Entity entity = packet.getEntity(minecraft.level);
        if (entity != null) {
            // The deltas are added to the position at once; the game decodes them through the
            // entity's position codec, interpolates, and applies rotation too.
            entity.setPos(entity.position().add(packet.getXa(), packet.getYa(), packet.getZa()));
        }
    }

    public void handleEntityEvent(ClientboundEntityEventPacket packet) {
        PacketUtils.ensureRunningOnSameThread(packet, this, minecraft);
        Entity entity = packet.getEntity(minecraft.level);
        if (entity != null) {
            entity.handleEntityEvent(packet.getEventId());
        }
    }

    /** A new local player with the old one's id takes its place in the level. */
    public void handleRespawn(ClientboundRespawnPacket packet) {
        PacketUtils.ensureRunningOnSameThread(packet, this, minecraft);
        LocalPlayer old = minecraft.player;
        ClientLevel level = minecraft.level;
        // The packet's contents are ignored: the level is kept and the old position copied, while
        // the game's handler may switch level and keeps data by the packet's flags.
        old.remove(Entity.RemovalReason.DISCARDED);
        level.players().remove(old);
        LocalPlayer player = new LocalPlayer(minecraft, level, this, old.getStats(), old.getRecipeBook(), Input.EMPTY, false,
                null, new ItemActivation());
        player.setId(old.getId());
        player.setPos(old.position());
        player.input = new KeyboardInput(minecraft.options);
        minecraft.player = player;
        minecraft.addPlayerToLevel(player);
    }

    public void handlePlayerInfoUpdate(ClientboundPlayerInfoUpdatePacket packet) {
        PacketUtils.ensureRunningOnSameThread(packet, this, minecraft);
        for (ClientboundPlayerInfoUpdatePacket.Entry entry : packet.entries()) {
            PlayerInfo info = playerInfoMap.get(entry.profileId());
            // Entries start only through addPlayerInfo; the game's handler creates them on the
            // add-player action, which this stub does not read.
            if (info == null) {
                continue;
            }
            if (packet.actions().contains(ClientboundPlayerInfoUpdatePacket.Action.UPDATE_GAME_MODE)) {
                info.setGameMode(entry.gameMode());
            }
            if (packet.actions().contains(ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LATENCY)) {
                info.setLatency(entry.latency());
            }
        }
    }
}
