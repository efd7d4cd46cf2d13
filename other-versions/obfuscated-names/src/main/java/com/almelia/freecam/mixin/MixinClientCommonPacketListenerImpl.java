/*
 * Changes what the client sends while freeCam reports isHandlingReady, using a HEAD hook on send
 * in ClientCommonPacketListenerImpl. Input, vehicle-move, interact, use-item and player-command
 * packets are dropped with nothing sent in their place. A START_FALL_FLYING command also calls
 * m_386394_ on the local player and, for a ClientPacketListener, Methods.setupLocalPlayer.
 * Movement and abilities packets are dropped and rebuilt from the dummy player's state, then
 * written straight to the connection. Every other packet, and every packet while not ready, goes
 * out unchanged.
 */
package com.almelia.freecam.mixin;

import com.almelia.freecam.FreeCam;
import com.almelia.freecam.Getters;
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
     * Taken once per listener from FreeCam.getInstance(); each send reads its current state, so
     * toggling free cam takes effect without rebuilding the listener.
     */
    @Unique
    private final FreeCam freeCam = FreeCam.getInstance();

    /**
     * Mixin generates this getter for the target's connection field, so replacement packets can be
     * written below the send hook.
     */
    @Accessor("connection")
    abstract Connection freecam$connection();

    /**
     * cancellable must stay true, because each branch stops the original packet with ci.cancel().
     */
    @Inject(method = "send(Lnet/minecraft/network/protocol/Packet;)V",at = @At("HEAD"), cancellable = true)
    private void onSend(Packet<?> packet, CallbackInfo ci) {
        if (freeCam.isHandlingReady()) {
            // fakePlayer is only dereferenced in the movement and abilities branches.
            DummyPlayer fakePlayer = freeCam.dummyPlayer;

            if (packet instanceof ServerboundPlayerInputPacket) {
                ci.cancel();
            } else if (packet instanceof ServerboundMoveVehiclePacket) {
                ci.cancel();
            } else if (packet instanceof ServerboundInteractPacket) {
                ci.cancel();
            } else if (packet instanceof ServerboundUseItemOnPacket) {
                ci.cancel();
            } else if (packet instanceof ServerboundUseItemPacket) {
                ci.cancel();
            } else if (packet instanceof ServerboundPlayerCommandPacket) {
                ServerboundPlayerCommandPacket cmd = (ServerboundPlayerCommandPacket) packet;

                if (cmd.m_134320_() == ServerboundPlayerCommandPacket.Action.START_FALL_FLYING) {
                    Getters.getLocalPlayer().m_386394_();

                    // The (Object) cast lets this mixin instance, which is the target at runtime,
                    // be tested against ClientPacketListener; only instances of that class get
                    // setupLocalPlayer.
                    if ((Object) this instanceof ClientPacketListener) {
                        Methods.setupLocalPlayer((ClientPacketListener) (Object) this);
                    }
                }

                // Runs after the fall-flying handling, so every player command is dropped,
                // including START_FALL_FLYING.
                ci.cancel();
            } else if (packet instanceof ServerboundMovePlayerPacket) {
                // The original is cancelled and a packet of the same subtype (PosRot, Pos, Rot or
                // StatusOnly) is sent instead, filled from fakePlayer. The replacement goes to the
                // Connection object, not back through this listener's send, so this hook does not
                // see it again.
                ci.cancel();

                // Replace the local player's movement with the dummy player's state
                if (packet instanceof ServerboundMovePlayerPacket.PosRot) {
                    // Each replacement keeps its subtype's argument order: coordinates from
                    // m_20185_, m_20186_ and m_20189_, then the two angles, then the two flags
                    // m_20096_ and f_19862_. Pos leaves out the angles, Rot leaves out the
                    // coordinates, and StatusOnly keeps only the flags.
                    this.freecam$connection().m_129512_(new ServerboundMovePlayerPacket.PosRot(fakePlayer.m_20185_(), fakePlayer.m_20186_(),
                            fakePlayer.m_20189_(), fakePlayer.m_146908_(), fakePlayer.m_146909_(), fakePlayer.m_20096_(), fakePlayer.f_19862_));
                } else if (packet instanceof ServerboundMovePlayerPacket.Pos) {
                    this.freecam$connection().m_129512_(new ServerboundMovePlayerPacket.Pos(fakePlayer.m_20185_(), fakePlayer.m_20186_(),
                            fakePlayer.m_20189_(), fakePlayer.m_20096_(), fakePlayer.f_19862_));
                } else if (packet instanceof ServerboundMovePlayerPacket.Rot) {
                    this.freecam$connection().m_129512_(new ServerboundMovePlayerPacket.Rot(fakePlayer.m_146908_(), fakePlayer.m_146909_(),
                            fakePlayer.m_20096_(), fakePlayer.f_19862_));
                } else if (packet instanceof ServerboundMovePlayerPacket.StatusOnly) {
                    // A movement packet of any other subtype is still cancelled above, and nothing
                    // is sent in its place.
                    this.freecam$connection().m_129512_(new ServerboundMovePlayerPacket.StatusOnly(fakePlayer.m_20096_(),fakePlayer.f_19862_));
                }
            } else if (packet instanceof ServerboundPlayerAbilitiesPacket) {
                // The cancel comes first, so only the rebuilt packet reaches the server, never
                // both.
                ci.cancel();
                // The abilities sent are fakePlayer's, not those in the cancelled packet.
                this.freecam$connection().m_129512_(new ServerboundPlayerAbilitiesPacket(fakePlayer.m_150110_()));
            }

        }
    }
}
