/*
 * While freecam is enabled, changes how incoming packets are applied so that server state meant
 * for the local player lands on the dummy player or is ignored. Teleports and ability updates are
 * cancelled and applied to the dummy; a teleport is also acknowledged and answered with the
 * dummy's position. Game mode changes are blocked, whether they come as a game event or as a
 * player info update naming the local player. Motion and move packets for the local player go
 * through Utils.setValueToFinal with the dummy's id before vanilla handling. Some entity events
 * and any respawn turn freecam off.
 */
package com.almelia.freecam.mixin;

import com.almelia.freecam.FreeCam;
import com.almelia.freecam.Getters;
import com.almelia.freecam.Setters;
import com.almelia.freecam.utils.Utils;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.DummyPlayer;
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
import net.minecraft.world.entity.RelativeMovement;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public abstract class MixinClientPacketListener {
    @Unique
    private final FreeCam freeCam = FreeCam.getInstance();

    @Inject(method = "handleMovePlayer", at = @At("HEAD"), cancellable = true)
    private void onHandleMovePlayer(ClientboundPlayerPositionPacket packet, CallbackInfo ci){
        if (freeCam.isEnabled()) {
            ci.cancel();
            // Cancelling first means that if this call hands the packet to the client thread, the
            // vanilla handler is skipped here too, and the hook runs again there.
            PacketUtils.ensureRunningOnSameThread(packet, (ClientPacketListener) (Object) this, Minecraft.getInstance());
            DummyPlayer dummyPlayer = freeCam.dummyPlayer;
            Set<RelativeMovement> relativeArgs = packet.getRelativeArguments();
            // Each axis is absolute unless its relative flag is set; e.g. with X relative, packet
            // x 2.0 and dummy x 10.0, x becomes 12.0, otherwise 2.0.
            double x = !relativeArgs.contains(RelativeMovement.X) ? packet.getX() : dummyPlayer.getX() + packet.getX();
            double y = !relativeArgs.contains(RelativeMovement.Y) ? packet.getY() : dummyPlayer.getY() + packet.getY();
            double z = !relativeArgs.contains(RelativeMovement.Z) ? packet.getZ() : dummyPlayer.getZ() + packet.getZ();
            float yRot = !relativeArgs.contains(RelativeMovement.Y_ROT) ? packet.getYRot() : dummyPlayer.getYRot() + packet.getYRot();
            float xRot = !relativeArgs.contains(RelativeMovement.X_ROT) ? packet.getXRot() : dummyPlayer.getXRot() + packet.getXRot();

            dummyPlayer.setPos(x, y, z);
            dummyPlayer.setYRot(yRot);
            dummyPlayer.setXRot(xRot);

            // The connection is reached through an accessor interface cast on this listener.
            Connection connection = ((ClientCommonPacketListenerImplAccessor)this).freecam$getConnection();

            // The teleport id is acknowledged first, then the dummy's resulting position is
            // confirmed with onGround always false.
            connection.send(new ServerboundAcceptTeleportationPacket(packet.getId()));
            connection.send(
                    new ServerboundMovePlayerPacket.PosRot(dummyPlayer.getX(), dummyPlayer.getY(), dummyPlayer.getZ(), dummyPlayer.getYRot(), dummyPlayer.getXRot(), false));
        }
    }

    @Inject(method = "handlePlayerAbilities", at = @At("HEAD"), cancellable = true)
    private void onAbilities(ClientboundPlayerAbilitiesPacket packet, CallbackInfo ci){
        if (freeCam.isEnabled()) {
            ci.cancel();
            PacketUtils.ensureRunningOnSameThread(packet, (ClientPacketListener) (Object) this, Minecraft.getInstance());
            // The incoming abilities are applied to the dummy player, never to the local player.
            Setters.transferAbilities(packet, Getters.getPlayerAbilities(freeCam.dummyPlayer));
        }
    }

    @Inject(method = "handleGameEvent", at = @At("HEAD"), cancellable = true)
    private void onGameEvent(ClientboundGameEventPacket packet, CallbackInfo ci){
        if (freeCam.isEnabled()) {
            // Only the game-mode change is cancelled; every other game event is handled normally.
            if (packet.getEvent() == ClientboundGameEventPacket.CHANGE_GAME_MODE) {
                ci.cancel();
            }
        }
    }

    // Motion aimed at the local player is redirected to the dummy player
    @Inject(method = "handleSetEntityMotion", at = @At("HEAD"))
    private void onMotion(ClientboundSetEntityMotionPacket packet, CallbackInfo ci){
        if (freeCam.isEnabled()) {
            // The null check covers packets arriving with no local player; the ids are compared so
            // that only motion aimed at that player is changed.
            if (Minecraft.getInstance().player != null && Minecraft.getInstance().player.getId() == packet.getId()) {
                // The hook does not cancel, so vanilla handling continues with whatever the packet
                // holds after this call.
                Utils.setValueToFinal(packet, int.class, freeCam.dummyPlayer.getId());
            }
        }
    }

    @Inject(method = "handleMoveEntity", at = @At("HEAD"))
    private void onMoveEntity(ClientboundMoveEntityPacket packet, CallbackInfo ci){
        if (freeCam.isEnabled()) {
            // The level is read on the client thread only, as in the teleport hook.
            PacketUtils.ensureRunningOnSameThread(packet, (ClientPacketListener) (Object) this, Minecraft.getInstance());
            // getEntity looks the packet's id up in the current level; a missing entity gives
            // null, and instanceof is false for null.
            Entity entity = packet.getEntity(Minecraft.getInstance().level);
            // DummyPlayer also extends LocalPlayer, so a packet already naming the dummy matches
            // too and is given the same id again.
            if (entity instanceof LocalPlayer) {
                Utils.setValueToFinal(packet, int.class, freeCam.dummyPlayer.getId());
            }
        }
    }

    @Inject(method = "handleEntityEvent", at = @At("HEAD"))
    private void onEntityEvent(ClientboundEntityEventPacket packet, CallbackInfo ci){
        if (freeCam.isEnabled()) {
            PacketUtils.ensureRunningOnSameThread(packet, (ClientPacketListener) (Object) this, Minecraft.getInstance());
            Entity entity = packet.getEntity(Minecraft.getInstance().level);
            if (entity instanceof LocalPlayer) {
                byte eventId = packet.getEventId();
                // Only these nine event ids, aimed at a LocalPlayer (the dummy included), turn
                // freecam off; any other id leaves it on.
                if (eventId == 2 || eventId == 3 || eventId == 21 || eventId == 33 || eventId == 35 || eventId == 36 || eventId == 37 || eventId == 44 || eventId == 57) {
                    // Nothing is cancelled, so vanilla still handles the event after freecam is
                    // disabled.
                    freeCam.disable();
                }
            }
        }
    }

    @Inject(method = "handleRespawn", at = @At("HEAD"))
    private void onRespawn(ClientboundRespawnPacket packet, CallbackInfo ci){
        if (freeCam.isEnabled()) {
            // Freecam is turned off on the client thread, before the vanilla respawn handling runs.
            PacketUtils.ensureRunningOnSameThread(packet, (ClientPacketListener) (Object) this, Minecraft.getInstance());
            freeCam.disable();
        }
    }

    @Inject(method = "handlePlayerInfoUpdate", at = @At("HEAD"))
    private void onInfo(ClientboundPlayerInfoUpdatePacket packet, CallbackInfo ci){
        // A packet changes only if at least one of its entries has the local player's profile id;
        // other players' updates pass untouched.
        if (freeCam.isEnabled() && packet.entries().stream().anyMatch(entry -> entry.profileId().equals(Getters.getLocalPlayerGameProfileId()))) {
            // The action set of a packet that names the local player is changed in place before
            // the vanilla handler reads it, so game mode updates in this packet are ignored.
            packet.actions().remove(ClientboundPlayerInfoUpdatePacket.Action.UPDATE_GAME_MODE);
        }
    }
}
