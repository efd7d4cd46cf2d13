/*
 * Rewrites outgoing packets while free-cam handling is ready, so the server keeps seeing the dummy
 * player rather than the camera. The hook runs at the head of every send. Input, vehicle-movement,
 * interaction, item-use and player-command packets are dropped. Movement and abilities packets are
 * swallowed and rebuilt from the dummy's state. The rebuilt packets are written straight to the
 * connection through the accessor. When handling is not ready, every packet passes through
 * untouched.
 */
package com.almelia.freecam.mixin;

import com.almelia.freecam.DummyPlayer;
import com.almelia.freecam.FreeCam;
import com.almelia.freecam.Methods;

import net.minecraft.client.multiplayer.ClientCommonPacketListenerImpl;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.network.protocol.game.ServerboundMoveVehiclePacket;
import net.minecraft.network.protocol.game.ServerboundPlayerAbilitiesPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerInputPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientCommonPacketListenerImpl.class)
public abstract class MixinClientCommonPacketListenerImpl {
    /**
     * Fetched once when each listener instance is constructed; every hook reads the handling state
     * and the dummy from it at call time.
     */
    @Unique
    private final FreeCam freeCam = FreeCam.getInstance();

    /**
     * Exposes the listener's connection field so that replacement packets can be written to the
     * raw connection.
     */
    @Accessor("connection")
    abstract Connection freecam$connection();


    /**
     * Runs before the vanilla send body, so cancelling here means the original packet never
     * reaches the connection.
     */
    @Inject(method = "send(Lnet/minecraft/network/protocol/Packet;)V", at = @At("HEAD"), cancellable = true)
    private void onSend(Packet<?> packet, CallbackInfo ci) {
        // The check is on isHandlingReady, not on enabled state alone; when it is false, nothing
        // is cancelled or replaced.
        if (freeCam.isHandlingReady()) {
            DummyPlayer fakePlayer = freeCam.dummyPlayer;
            // These kinds are discarded with no replacement, so the server receives no input,
            // vehicle, interaction or item-use actions.
            if (packet instanceof ServerboundPlayerInputPacket ||
                    packet instanceof ServerboundMoveVehiclePacket ||
                    packet instanceof ServerboundInteractPacket ||
                    packet instanceof ServerboundUseItemOnPacket ||
                    packet instanceof ServerboundUseItemPacket) {
                ci.cancel();
            } else if (packet instanceof ServerboundPlayerCommandPacket commandPacket) {
                // Starting fall flying also calls setupLocalPlayer with this listener, but only
                // when this instance is a ClientPacketListener. The command packet itself is
                // dropped either way.
                if (commandPacket.getAction() == ServerboundPlayerCommandPacket.Action.START_FALL_FLYING &&
                        (Object) this instanceof ClientPacketListener listener) {
                    Methods.setupLocalPlayer(listener);
                }
                ci.cancel();
            } else if (packet instanceof ServerboundMovePlayerPacket) {
                // The camera's move packet is cancelled first, and the same subtype is then
                // rebuilt from the dummy's coordinates, rotation, ground flag and horizontal
                // collision. A move subtype not matched below is dropped and nothing is sent in
                // its place.
                ci.cancel();
                if (packet instanceof ServerboundMovePlayerPacket.PosRot) {
                    // This goes through Connection.send rather than this listener's send, so the
                    // replacement does not re-enter this hook and get rewritten a second time.
                    this.freecam$connection().send(new ServerboundMovePlayerPacket.PosRot(
                            fakePlayer.getX(), fakePlayer.getY(), fakePlayer.getZ(),
                            fakePlayer.getYRot(), fakePlayer.getXRot(),
                            fakePlayer.onGround(), fakePlayer.horizontalCollision
                    ));
                } else if (packet instanceof ServerboundMovePlayerPacket.Pos) {
                    this.freecam$connection().send(new ServerboundMovePlayerPacket.Pos(
                            fakePlayer.getX(), fakePlayer.getY(), fakePlayer.getZ(),
                            fakePlayer.onGround(), fakePlayer.horizontalCollision
                    ));
                } else if (packet instanceof ServerboundMovePlayerPacket.Rot) {
                    this.freecam$connection().send(new ServerboundMovePlayerPacket.Rot(
                            fakePlayer.getYRot(), fakePlayer.getXRot(),
                            fakePlayer.onGround(), fakePlayer.horizontalCollision
                    ));
                } else if (packet instanceof ServerboundMovePlayerPacket.StatusOnly) {
                    this.freecam$connection().send(new ServerboundMovePlayerPacket.StatusOnly(
                            fakePlayer.onGround(), fakePlayer.horizontalCollision
                    ));
                }
            } else if (packet instanceof ServerboundPlayerAbilitiesPacket) {
                ci.cancel();
                // The server is sent the dummy's abilities instead of the local player's.
                this.freecam$connection().send(new ServerboundPlayerAbilitiesPacket(fakePlayer.getAbilities()));
            }
        }
    }

}
