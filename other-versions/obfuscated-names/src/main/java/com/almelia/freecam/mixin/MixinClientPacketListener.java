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

/**
 * While free cam is enabled, server updates aimed at the local player are either redirected to the
 * dummy player or suppressed.
 */
@Mixin(ClientPacketListener.class)
public abstract class MixinClientPacketListener {

    @Unique
    private final FreeCam freeCam = FreeCam.getInstance();


    @Inject(method = "handleMovePlayer",at = @At("HEAD"), cancellable = true)
    private void onHandleMovePlayer(ClientboundPlayerPositionPacket packet, CallbackInfo ci) {
        if (freeCam.isEnabled()) {
            ci.cancel();
            PacketUtils.m_131363_(packet, (ClientPacketListener) (Object) this, Minecraft.m_91087_());
            DummyPlayer dummy = freeCam.dummyPlayer;
            // When dummy.m_20159_() is true the position change is skipped, but the teleport is
            // still acknowledged and a position sent below.
            if (!dummy.m_20159_()) {

                // interpolatePos is false, so the non-interpolating branch of
                // freecam$setValuesFromPositionPacket always runs; its return value is ignored.
                this.freecam$setValuesFromPositionPacket(packet.f_347229_(),packet.f_347169_(),dummy,false);

            }

            ClientCommonPacketListenerImplAccessor accessor = (ClientCommonPacketListenerImplAccessor) this;
            // The teleport id is acknowledged and dummy's position is reported with both flags
            // false, so the server gets a reply even though the local player was not moved.
            accessor.freecam$getConnection().m_129512_(new ServerboundAcceptTeleportationPacket(packet.f_132802_()));
            accessor.freecam$getConnection().m_129512_(new ServerboundMovePlayerPacket.PosRot(dummy.m_20185_(), dummy.m_20186_(), dummy.m_20189_(), dummy.m_146908_(), dummy.m_146909_(), false, false));
        }
    }

    @Inject(method = "handlePlayerAbilities",at = @At("HEAD"), cancellable = true)
    private void onAbilities(ClientboundPlayerAbilitiesPacket packet, CallbackInfo ci) {
        if (freeCam.isEnabled()) {
            ci.cancel();
            PacketUtils.m_131363_(packet, (ClientPacketListener) (Object) this, Minecraft.m_91087_());
            // The vanilla handler is cancelled, so the packet's abilities are not applied to the
            // local player. The dummy takes them instead.
            Setters.transferAbilities(packet, Getters.getPlayerAbilities(this.freeCam.dummyPlayer));
        }
    }

    @Inject(method = "handleGameEvent",at = @At("HEAD"), cancellable = true)
    private void onGameEvent(ClientboundGameEventPacket packet, CallbackInfo ci) {
        // Only game event f_132156_ is blocked; every other event reaches the vanilla handler.
        if (freeCam.isEnabled() && packet.m_132178_() == ClientboundGameEventPacket.f_132156_) {
            ci.cancel();
        }
    }

    @Inject(method = "handleSetEntityMotion",at = @At("HEAD"))
    private void onMotion(ClientboundSetEntityMotionPacket packet, CallbackInfo ci) {
        if (freeCam.isEnabled()) {
            if (
                Minecraft.m_91087_().f_91074_ != null &&
                Minecraft.m_91087_().f_91074_.m_19879_() == packet.m_133192_()
            ) {
                // This hook does not cancel, so the vanilla handler runs afterwards with the
                // packet's int field rewritten to the dummy's id.
                Utils.setValueToFinal(packet,int.class,freeCam.dummyPlayer.m_19879_());
            }
        }
    }

    @Inject(method = "handleMoveEntity",at = @At("HEAD"))
    private void onMoveEntity(ClientboundMoveEntityPacket packet, CallbackInfo ci) {
        if (freeCam.isEnabled()) {
            // The level is read on the client thread only, as in the teleport hook.
            PacketUtils.m_131363_(packet, (ClientPacketListener) (Object) this, Minecraft.m_91087_());
            // The entity is resolved before the rewrite; only moves for a LocalPlayer are
            // redirected.
            Entity entity = packet.m_132519_(Minecraft.m_91087_().f_91073_);
            if (entity instanceof LocalPlayer) {
                Utils.setValueToFinal(packet,int.class,freeCam.dummyPlayer.m_19879_());
            }
        }
    }

    @Inject(method = "handleEntityEvent",at = @At("HEAD"))
    private void onEntityEvent(ClientboundEntityEventPacket packet, CallbackInfo ci) {
        if (freeCam.isEnabled()) {
            PacketUtils.m_131363_(packet, (ClientPacketListener) (Object) this, Minecraft.m_91087_());
            Entity entity = packet.m_132094_(Minecraft.m_91087_().f_91073_);
            if (entity instanceof LocalPlayer) {
                // Entity events on the local player that end free cam
                byte event = packet.m_132102_();
                // Any other event byte leaves free cam on, and the event still reaches the vanilla
                // handler.
                if (event == 2 || event == 3 || event == 21 || event == 33 || event == 35 || event == 36 || event == 37 || event == 44 || event == 57) {
                    freeCam.disable();
                }
            }
        }
    }

    @Inject(method = "handleRespawn",at = @At("HEAD"))
    private void onRespawn(ClientboundRespawnPacket packet, CallbackInfo ci) {
        if (freeCam.isEnabled()) {
            // Free cam is disabled on the client thread, before the vanilla respawn handling runs.
            PacketUtils.m_131363_(packet, (ClientPacketListener) (Object) this, Minecraft.m_91087_());
            freeCam.disable();
        }
    }

    @Inject(method = "handlePlayerInfoUpdate",at = @At("HEAD"))
    private void onInfo(ClientboundPlayerInfoUpdatePacket packet, CallbackInfo ci) {
        if (this.freeCam.isEnabled()) {
            // Removes the action from the packet's own set in place, so that set must be mutable.
            packet.m_246097_().remove(ClientboundPlayerInfoUpdatePacket.Action.UPDATE_GAME_MODE);
        }
    }


    // Applies a server position change to the entity; returns true if it was interpolated
    @Unique
    private boolean freecam$setValuesFromPositionPacket(PositionMoveRotation change, Set<Relative> relatives, Entity entity,boolean interpolatePos) {
        PositionMoveRotation current = PositionMoveRotation.m_354094_(entity);
        PositionMoveRotation absolute = PositionMoveRotation.m_354139_(current, change, relatives);
        // A move whose m_82557_ from the current position exceeds 4096.0 is never interpolated,
        // even if interpolatePos is true.
        boolean tooFar = current.f_348674_().m_82557_(absolute.f_348674_()) > 4096.0;
        if (interpolatePos && !tooFar) {
            entity.m_384288_(absolute.f_348674_(), absolute.f_347286_(), absolute.f_348044_());
            entity.m_20256_(absolute.f_349143_());
            return true;
        } else {

            entity.m_146884_(absolute.f_348674_());
            entity.m_20256_(absolute.f_349143_());
            entity.m_146922_(absolute.f_347286_());
            entity.m_146926_(absolute.f_348044_());
            // The same change and relatives are applied again to a state built from
            // entity.m_356620_(), a zero vector, and entity.f_19859_ and entity.f_19860_, and the
            // result goes to m_355988_.
            PositionMoveRotation old = new PositionMoveRotation(
                entity.m_356620_(), Vec3.f_82478_, entity.f_19859_, entity.f_19860_
            );
            PositionMoveRotation oldAbsolute = PositionMoveRotation.m_354139_(old, change, relatives);
            entity.m_355988_(oldAbsolute.f_348674_(), oldAbsolute.f_347286_(), oldAbsolute.f_348044_());
            return false;
        }
    }

}
