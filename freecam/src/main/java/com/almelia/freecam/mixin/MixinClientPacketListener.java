/*
 * Redirects server updates aimed at the local player while free-cam is enabled. Teleports are
 * applied to the dummy and acknowledged with the dummy's position. Abilities updates are copied
 * onto the dummy. Game mode changes are suppressed, both as a game event and as a player-info
 * action. Motion and move packets for the local player are rewritten in place to carry the dummy's
 * id before vanilla handles them. Some entity events on the local player, and any respawn, turn
 * free-cam off.
 */
package com.almelia.freecam.mixin;

import com.almelia.freecam.DummyPlayer;
import com.almelia.freecam.FreeCam;
import com.almelia.freecam.Getters;
import com.almelia.freecam.Setters;
import com.almelia.freecam.utils.Utils;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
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
import net.minecraft.world.entity.Relative;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public abstract class MixinClientPacketListener {
    /**
     * Singleton fetched at construction; each hook checks isEnabled at call time, so enabling or
     * disabling takes effect on the next packet.
     */
    @Unique
    private final FreeCam freeCam = FreeCam.getInstance();

    @Inject(method = "handleMovePlayer", at = @At("HEAD"), cancellable = true)
    private void onHandleMovePlayer(ClientboundPlayerPositionPacket packet, CallbackInfo ci) {
        if (freeCam.isEnabled()) {
            // The vanilla teleport never reaches the local player, which therefore stays wherever
            // the camera is.
            ci.cancel();
            // Off the client thread, this schedules the packet to be handled again on that thread
            // and throws. The code below therefore only ever runs on the client thread.
            PacketUtils.ensureRunningOnSameThread(packet, (ClientPacketListener) (Object) this, Minecraft.getInstance());
            DummyPlayer dummy = freeCam.dummyPlayer;
            // A dummy that is riding something is not moved, but the teleport is still
            // acknowledged below.
            if (!dummy.isPassenger()) {
            freecam$setValuesFromPositionPacket(packet.change(), packet.relatives(), dummy, false);
            }

            Connection connection =  ((ClientCommonPacketListenerImplAccessor) this).freecam$getConnection();


            // The teleport id is acknowledged as vanilla would do it. A full position-and-rotation
            // packet taken from the dummy follows, with both on-ground and horizontal collision
            // sent as false.
            connection.send(new ServerboundAcceptTeleportationPacket (packet.id()));

            connection.send(new ServerboundMovePlayerPacket.PosRot(
                    dummy.getX(), dummy.getY(), dummy.getZ(),
                    dummy.getYRot(), dummy.getXRot(),
                    false, false
            ));
        }
    }

    @Inject(method = "handlePlayerAbilities", at = @At("HEAD"), cancellable = true)
    private void onHandlePlayerAbilities(ClientboundPlayerAbilitiesPacket packet, CallbackInfo ci) {
        if (freeCam.isEnabled()) {
            // While enabled, the server's abilities are never applied to the camera player. The
            // dummy takes them instead.
            ci.cancel();
            PacketUtils.ensureRunningOnSameThread(packet, (ClientPacketListener) (Object) this, Minecraft.getInstance());
            DummyPlayer dummy = freeCam.dummyPlayer;
            // The packet's values are copied onto the dummy's own abilities object, leaving the
            // camera player's abilities as they were.
            Setters.transferAbilities(packet, Getters.getPlayerAbilities(dummy));
        }
    }

    @Inject(method = "handleGameEvent", at = @At("HEAD"), cancellable = true)
    private void onHandleGameEvent(ClientboundGameEventPacket packet, CallbackInfo ci) {
        if (freeCam.isEnabled()) {
            // Only game mode change events are blocked; every other game event falls through to
            // vanilla.
            if (packet.getEvent() == ClientboundGameEventPacket.CHANGE_GAME_MODE) {
                ci.cancel();
            }
        }
    }

    /**
     * Not cancellable: the packet is edited here and then handled by vanilla as usual.
     */
    @Inject(method="handleSetEntityMotion", at = @At("HEAD"))
    private void onHandleSetEntityMotion(ClientboundSetEntityMotionPacket packet, CallbackInfo ci) {
        if (freeCam.isEnabled()) {
            // When the motion targets the local player, the packet's first declared int field is
            // overwritten with the dummy's id. This is the field that setValueToFinal picks.
            if (Minecraft.getInstance().player != null && Minecraft.getInstance().player.getId() == packet.getId()) {
                Utils.setValueToFinal(packet, int.class, freeCam.dummyPlayer.getId());
            }
        }
    }

    @Inject(method="handleMoveEntity", at = @At("HEAD"))
    private void onHandleMoveEntity(ClientboundMoveEntityPacket packet, CallbackInfo ci) {
        if (freeCam.isEnabled()) {
            // The level is read on the client thread only, as in the teleport hook.
            PacketUtils.ensureRunningOnSameThread(packet, (ClientPacketListener) (Object) this, Minecraft.getInstance());
            // The entity is resolved from the packet's original id, so this check still sees the
            // real local player before the swap.
            Entity entity = packet.getEntity(Minecraft.getInstance().level);
            if (entity instanceof LocalPlayer) {
                Utils.setValueToFinal(packet, int.class, freeCam.dummyPlayer.getId());
            }
        }
    }

    @Inject(method="handleEntityEvent", at = @At("HEAD"))
    private void onHandleEntityEvent(ClientboundEntityEventPacket packet, CallbackInfo ci) {
        if (freeCam.isEnabled()) {
            PacketUtils.ensureRunningOnSameThread(packet, (ClientPacketListener) (Object) this, Minecraft.getInstance());
            Entity entity = packet.getEntity(Minecraft.getInstance().level);
            if (entity instanceof LocalPlayer) {
                // Entity events on the local player that end free-cam
                switch (packet.getEventId()) {
                    // Any other event id on the local player leaves free-cam running.
                    case 2, 3, 21, 33, 35, 36, 37, 44, 57 -> {
                        freeCam.disable();
                    }
                }
            }
        }
    }

    @Inject(method="handleRespawn", at = @At("HEAD"))
    private void onHandleRespawn(ClientboundRespawnPacket packet, CallbackInfo ci) {
        if (freeCam.isEnabled()) {
            // Free-cam is disabled on the client thread, before the vanilla respawn handling runs.
            PacketUtils.ensureRunningOnSameThread(packet, (ClientPacketListener) (Object) this, Minecraft.getInstance());
            freeCam.disable();
        }
    }

    @Inject(method="handlePlayerInfoUpdate", at = @At("HEAD"))
    private void onHandlePlayerInfoUpdate(ClientboundPlayerInfoUpdatePacket packet, CallbackInfo ci) {
        // The local player is matched by game profile id, so a packet whose entries are only for
        // other players is left whole.
        if (freeCam.isEnabled() && packet.entries().stream().anyMatch(entry -> entry.profileId().equals(Getters.getLocalPlayerGameProfileId()))) {
            // Only the game mode action is stripped, and only from a packet that names the local
            // player. The other actions in the same packet still apply.
            packet.actions().remove(ClientboundPlayerInfoUpdatePacket.Action.UPDATE_GAME_MODE);
        }
    }

    @Unique
    private boolean freecam$setValuesFromPositionPacket(PositionMoveRotation change, Set<Relative> relatives, Entity entity, boolean interp) {
        PositionMoveRotation current = PositionMoveRotation.of(entity);
        // For example, with X in relatives, a current x of 100 and a change x of 5, the new x is
        // 105; without X, it is 5.
        PositionMoveRotation absolute = PositionMoveRotation.calculateAbsolute(current, change, relatives);

        entity.setPos(absolute.position());
        entity.setDeltaMovement(absolute.deltaMovement());
        entity.setYRot(absolute.yRot());
        entity.setXRot(absolute.xRot());

        // The previous-tick position is shifted by the same change, with zero motion, so
        // interpolation does not sweep from the pre-teleport spot. With the example above and an
        // old x of 99, the old x becomes 104.
        PositionMoveRotation old = new PositionMoveRotation(entity.oldPosition(), Vec3.ZERO, entity.yRotO, entity.xRotO);
        PositionMoveRotation oldAbsolute = PositionMoveRotation.calculateAbsolute(old, change, relatives);
        entity.setOldPosAndRot(oldAbsolute.position(), oldAbsolute.yRot(), oldAbsolute.xRot());

        return false;
    }
}
