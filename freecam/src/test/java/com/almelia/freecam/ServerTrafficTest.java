package com.almelia.freecam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundEntityEventPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket;
import net.minecraft.network.protocol.game.ClientboundRespawnPacket;
import net.minecraft.network.protocol.game.ServerboundAcceptTeleportationPacket;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.network.protocol.game.ServerboundMoveVehiclePacket;
import net.minecraft.network.protocol.game.ServerboundPlayerAbilitiesPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerInputPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Jobs 5 and 6: what the server receives while freecam is on, and what its packets do to the player and body. */
class ServerTrafficTest extends GameTest {
    /**
     * Held back while freecam is on, but sent unchanged while it is off.
     */
    private static final ServerboundPlayerCommandPacket.Action FALL_FLYING = ServerboundPlayerCommandPacket.Action.START_FALL_FLYING;

    /** Toggles on, flies the camera up and away from the body, and forgets what was sent so far. */
    private void cameraAway() {
        // The teleport fixes the body's pose at (2, 64, 2) with yaw 90, which later assertions
        // compare against.
        type("teleport 2 64 2 90 0", "tick");
        toggle();
        // Two ticks of forward and jump carry the camera away from the body, so rewritten packets
        // can be told apart from the camera's own.
        type("press W", "press SPACE", "tick 2", "release W", "release SPACE");
        received();
    }

    @Test
    void serverSeesTheBodyInPlaceOfTheCamera() {
        type("teleport 2 64 2 90 0", "tick");
        toggle();
        // Clears what the toggle itself sent, so the next tick's packets head the list.
        received();
        type("tick");
        // The first packet after the toggle reports not flying even though the camera flies, so
        // the server sees the body's flag.
        assertFalse(assertInstanceOf(ServerboundPlayerAbilitiesPacket.class, received().get(0)).isFlying());
        type("press W", "tick", "release W");
        List<Packet<?>> sent = received();
        assertEquals(1, sent.size(), sent.toString());
        // Walking the camera yields exactly one movement packet, and it carries the body's
        // unchanged pose and ground state.
        assertEquals("PosRot[x=2.00, y=64.00, z=2.00, yRot=90.0, xRot=0.0, onGround=true, horizontalCollision=false]", sent.get(0).toString());
    }

    @Test
    void eachOutgoingKindIsDroppedOrRebuiltFromTheBody() {
        cameraAway();
        ClientPacketListener connection = mc.getConnection();
        // Set on the body only, so the StatusOnly packet below can show that its collision flag
        // comes from the body.
        body().horizontalCollision = true;
        List.of(new ServerboundPlayerInputPacket(Input.EMPTY), new ServerboundMoveVehiclePacket(Vec3.ZERO, 0, 0, false),
                new ServerboundInteractPacket(1, true), new ServerboundUseItemOnPacket(new BlockPos(0, 63, 0)),
                new ServerboundUseItemPacket(), new ServerboundPlayerCommandPacket(1, ServerboundPlayerCommandPacket.Action.START_SPRINTING))
                .forEach(connection::send);
        // None of these six kinds of packet reach the server while freecam is on.
        assertEquals(List.of(), received());

        // The camera-like values (9, 9, 9 and 7, 7) must be replaced by the body's.
        connection.send(new ServerboundMovePlayerPacket.Pos(9, 9, 9, false, false));
        connection.send(new ServerboundMovePlayerPacket.Rot(7, 7, false, false));
        connection.send(new ServerboundMovePlayerPacket.StatusOnly(false, false));
        List<Packet<?>> sent = received();
        ServerboundMovePlayerPacket pos = assertInstanceOf(ServerboundMovePlayerPacket.Pos.class, sent.get(0));
        ServerboundMovePlayerPacket rot = assertInstanceOf(ServerboundMovePlayerPacket.Rot.class, sent.get(1));
        ServerboundMovePlayerPacket status = assertInstanceOf(ServerboundMovePlayerPacket.StatusOnly.class, sent.get(2));
        assertEquals(new Vec3(2, 64, 2).toString(), new Vec3(pos.x, pos.y, pos.z).toString());
        assertEquals(90, rot.yRot);
        // Every packet was built with onGround false, so true here comes from the body, and the
        // collision flag comes from the earlier assignment.
        assertTrue(pos.onGround && rot.onGround && status.onGround && status.horizontalCollision);

        // Survival is set locally and in the player info before the send. Afterwards both read
        // spectator again, with flying on and building off.
        mc.gameMode.setLocalMode(GameType.SURVIVAL);
        info().setGameMode(GameType.SURVIVAL);
        connection.send(new ServerboundPlayerCommandPacket(1, FALL_FLYING));
        assertEquals(List.of(), received());
        assertEquals(GameType.SPECTATOR, info().getGameMode());
        assertEquals(GameType.SPECTATOR, mc.gameMode.getPlayerMode());
        assertTrue(player().getAbilities().flying && !player().getAbilities().mayBuild);
    }

    @Test
    void withFreecamOffEveryPacketGoesOutUnchanged() {
        List<Packet<?>> packets = List.of(new ServerboundPlayerInputPacket(Input.EMPTY), new ServerboundPlayerCommandPacket(1, FALL_FLYING),
                new ServerboundMovePlayerPacket.Pos(9, 9, 9, false, false), new ServerboundPlayerAbilitiesPacket(true));
        packets.forEach(mc.getConnection()::send);
        // The same packets come out in the same order.
        assertEquals(packets, received());
    }

    @Test
    void serverTeleportMovesTheBodyAndIsAnsweredFromIt() {
        cameraAway();
        Vec3 camera = player().position();
        type("teleport 5 70 5 45 10");
        assertEquals(new Vec3(5, 70, 5).toString(), body().position().toString());
        assertEquals(45, body().getYRot());
        // The teleport moves only the body; the camera keeps its position.
        assertEquals(camera.toString(), player().position().toString());
        List<Packet<?>> sent = received();
        // The teleport is answered with an accept followed by a PosRot echo of the body's new
        // pose.
        assertInstanceOf(ServerboundAcceptTeleportationPacket.class, sent.get(0));
        ServerboundMovePlayerPacket echo = assertInstanceOf(ServerboundMovePlayerPacket.PosRot.class, sent.get(1));
        assertEquals("PosRot[x=5.00, y=70.00, z=5.00, yRot=45.0, xRot=10.0, onGround=false, horizontalCollision=false]", echo.toString());

        // The offsets are added to the body's position: 5 + 1, 70 - 2 and 5 + 3 give (6, 68, 8),
        // and the yaw stays at 45.
        type("teleport 1 -2 3 X,Y,Z");
        assertEquals(new Vec3(6, 68, 8).toString(), body().position().toString());
        assertEquals(45, body().getYRot());

        received();
        // While the body rides the player, a teleport leaves the body where it is, yet two packets
        // still go out.
        body().startRiding(player());
        type("teleport 0 64 0");
        assertEquals(new Vec3(6, 68, 8).toString(), body().position().toString());
        assertEquals(2, received().size());
    }

    @Test
    void serverChangesForThePlayerGoToTheBodyOrAreHeldBack() {
        cameraAway();
        LocalPlayer player = player();
        Vec3 camera = player.position();
        int id = player.getId();
        new ClientboundPlayerAbilitiesPacket(false, false, false, false, 0.2F, 0.3F).handle(mc.getConnection());
        // The flying speed stays 0.05 instead of taking the packet's 0.3.
        assertEquals(0.05F, player.getAbilities().getFlyingSpeed());
        // Each command targets the player's id. The checks below show which effects land on the
        // body, which are held back and which still apply.
        type("gamemode creative", "motion " + id + " 1 0 0", "move " + id + " 0 3 0", "playerinfo survival 77", "event " + id + " 9");
        assertEquals(GameType.SPECTATOR, mc.gameMode.getPlayerMode());
        assertEquals(GameType.SPECTATOR, info().getGameMode());
        // The latency from the player info update applies, while its survival mode does not.
        assertEquals(77, info().getLatency());
        assertEquals(new Vec3(1, 0, 0).toString(), body().getDeltaMovement().toString());
        // The move of (0, 3, 0) is added to the body's (2, 64, 2), giving (2, 67, 2).
        assertEquals(new Vec3(2, 67, 2).toString(), body().position().toString());
        assertEquals(camera.toString(), player.position().toString());
        assertEquals(Vec3.ZERO.toString(), player.getDeltaMovement().toString());
        assertTrue(freeCam().isEnabled());
    }

    @Test
    void deathEventsAndRespawnEndFreecamFirst() {
        // Each of these event ids must end freecam, so the loop toggles it back on before every
        // event.
        for (int event : new int[] {2, 3, 21, 33, 35, 36, 37, 44, 57}) {
            toggle();
            type("event " + player().getId() + " " + event);
            assertFalse(freeCam().isEnabled(), "event " + event);
        }
        toggle();
        LocalPlayer old = player();
        type("respawn");
        assertFalse(freeCam().isEnabled());
        assertNotSame(old, player());
        // A new player instance replaces the old one and takes the spot where the body stood.
        assertEquals(body().position().toString(), player().position().toString());
    }

    /** Hands the packet to the client as the network thread does; the client thread runs it at its next tasks. */
    private void fromNetwork(Packet<ClientPacketListener> packet) throws InterruptedException {
        ClientPacketListener connection = mc.getConnection();
        Thread network = new Thread(() -> {
            try {
                packet.handle(connection);
            } catch (IllegalStateException movedToTheClientThread) {
            }
        });
        network.start();
        network.join();
    }

    @Test
    void deathEventsAndRespawnFromTheNetworkEndFreecamOnTheClientThread() throws InterruptedException {
        toggle();
        fromNetwork(new ClientboundEntityEventPacket(player().getId(), (byte) 3));
        // Freecam is still on at this point, so the disable happens only when the client thread
        // runs its tasks.
        assertTrue(freeCam().isEnabled());
        mc.runAllTasks();
        assertFalse(freeCam().isEnabled());
        toggle();
        fromNetwork(new ClientboundRespawnPacket());
        assertTrue(freeCam().isEnabled());
        mc.runAllTasks();
        assertFalse(freeCam().isEnabled());
    }

    @Test
    void withFreecamOffServerPacketsActOnThePlayer() {
        int id = player().getId();
        type("teleport 4 66 4", "move " + id + " 1 0 0", "motion " + id + " 0 1 0", "playerinfo creative 5", "gamemode creative");
        // The teleport puts the player at (4, 66, 4), and the move adds 1 to x, giving (5, 66, 4).
        assertEquals(new Vec3(5, 66, 4).toString(), player().position().toString());
        assertEquals(new Vec3(0, 1, 0).toString(), player().getDeltaMovement().toString());
        assertEquals(GameType.CREATIVE, info().getGameMode());
        assertEquals(GameType.CREATIVE, mc.gameMode.getPlayerMode());
    }
}
