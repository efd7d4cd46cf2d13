/*
 * While freecam reports it is ready, intercepts each packet the client sends and makes the server
 * see the dummy player instead of the local one. Input, vehicle, interaction, item-use and
 * player-command packets are dropped. Movement and abilities packets are dropped and rebuilt from
 * the dummy player's state. Replacements go straight to the raw connection rather than back
 * through send, so they never re-enter this hook.
 */
package com.almelia.freecam.mixin;

import com.almelia.freecam.FreeCam;
import com.almelia.freecam.Methods;

import net.minecraft.client.entity.player.DummyPlayer;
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
     * Singleton captured when the listener is constructed; the same instance is read by the
     * incoming-packet mixin.
     */
    @Unique
    private final FreeCam freeCam = FreeCam.getInstance();

    /**
     * Gives access to the target's connection field so replacement packets can be written below
     * the intercepted send method.
     */
    @Accessor("connection")
    abstract Connection freecam$connection();

    // While freecam is active, movement and ability packets are resent with the dummy player's state
    @Inject(method = "send(Lnet/minecraft/network/protocol/Packet;)V", at = @At("HEAD"), cancellable = true)
    private void onSend(Packet<?> packet, CallbackInfo ci){
        // When not ready, the method returns without touching ci, so every packet goes out
        // unchanged.
        if (freeCam.isHandlingReady()) {
            DummyPlayer dummyPlayer = freeCam.dummyPlayer;
            if (packet instanceof ServerboundPlayerInputPacket ||
                    packet instanceof ServerboundMoveVehiclePacket ||
                    packet instanceof ServerboundInteractPacket ||
                    packet instanceof ServerboundUseItemOnPacket ||
                    packet instanceof ServerboundUseItemPacket) {
                // Cancelling at HEAD stops the packet before it reaches the connection; nothing is
                // sent in its place.
                ci.cancel();
            } else if (packet instanceof ServerboundPlayerCommandPacket serverboundPlayerCommandPacket) {
                // The (Object) cast is needed because the mixin class is not itself a
                // ClientPacketListener; the instanceof limits setup to game-phase listeners, since
                // the common base class is shared with other listener types.
                if (serverboundPlayerCommandPacket.getAction() == ServerboundPlayerCommandPacket.Action.START_FALL_FLYING && (Object)this instanceof ClientPacketListener) {
                    Methods.setupLocalPlayer((ClientPacketListener) (Object) this);
                }
                // The command is dropped whatever its action, including the fall-flying case that
                // triggered setup.
                ci.cancel();
            } else if (packet instanceof ServerboundMovePlayerPacket) {
                // The original is cancelled first and a replacement of the same subtype is built.
                // A move packet matching none of the four subtypes is dropped without replacement.
                ci.cancel();
                if (packet instanceof ServerboundMovePlayerPacket.PosRot) {
                    // For example, if the camera has moved to x=100 while the dummy stays at x=10,
                    // the server still receives x=10.
                    this.freecam$connection().send(new ServerboundMovePlayerPacket.PosRot(
                            dummyPlayer.getX(), dummyPlayer.getY(), dummyPlayer.getZ(),
                            dummyPlayer.getYRot(), dummyPlayer.getXRot(), dummyPlayer.onGround()
                    ));
                }
                else if (packet instanceof ServerboundMovePlayerPacket.Pos) {
                    this.freecam$connection().send(new ServerboundMovePlayerPacket.Pos(
                            dummyPlayer.getX(), dummyPlayer.getY(), dummyPlayer.getZ(),
                            dummyPlayer.onGround()
                    ));
                }
                else if (packet instanceof ServerboundMovePlayerPacket.Rot) {
                    this.freecam$connection().send(new ServerboundMovePlayerPacket.Rot(
                            dummyPlayer.getYRot(), dummyPlayer.getXRot(),
                            dummyPlayer.onGround()
                    ));
                }
                else if (packet instanceof ServerboundMovePlayerPacket.StatusOnly) {
                    // StatusOnly carries only the ground flag, so that flag is the one value taken
                    // from the dummy here.
                    this.freecam$connection().send(new ServerboundMovePlayerPacket.StatusOnly(
                            dummyPlayer.onGround()
                    ));
                }
            } else if (packet instanceof ServerboundPlayerAbilitiesPacket) {
                ci.cancel();
                // The dummy's abilities replace the local player's in the outgoing packet.
                this.freecam$connection().send(new ServerboundPlayerAbilitiesPacket(dummyPlayer.getAbilities()));
            }
        }
    }
}
