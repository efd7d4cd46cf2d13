/*
 * Tests the toggle key and a full enable/disable cycle: how the key is registered and rebound, and
 * what enabling does to the body and to the camera player. It also covers how each loader handles
 * the thread and the lack of a world, how the player is restored by a second press or by leaving
 * the world, and how forced abilities return after being cleared. FORGE selects the
 * loader-specific cases through assumptions.
 */
package com.almelia.freecam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.almelia.freecam.mixin.LocalPlayerAccessor;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1-4, 9 and 10: the key, turning freecam on and off, leaving the world, forced abilities. */
class ToggleJobsTest extends GameTest {
    @Test
    void toggleKeyIsAmongTheKeyBindings() {
        assertTrue(List.of(mc.options.keyMappings).contains(FreeCamLoader.TOGGLE_KEY));
        // The status output shows the toggle mapping bound to code 295, which the tests press as
        // F6.
        assertTrue(type("status").contains("freecam_by_exampledev(ON/OFF)=295"));
    }

    @Test
    void forgeRunBuildsTheFreeCamWhichAddsItsF6KeyReadsItsSavedBindingAndRenamesDev(@TempDir Path dir) throws Exception {
        assumeTrue(FORGE);
        // The saved binding of 296 must be read into the key mapping that the new run builds.
        Files.writeString(dir.resolve("options.txt"), "key_freecam_by_exampledev(ON/OFF):296\n");
        FreeCam before = freeCam();
        start(dir);
        assertNotSame(before, freeCam());
        KeyMapping[] keys = mc.options.keyMappings;
        KeyMapping f6 = freeCam().getKeys().getFirst();
        // The freecam's first key is added after all the others, at the end of the options'
        // mapping array.
        assertSame(f6, keys[keys.length - 1]);
        assertEquals(296, f6.getKey());
        assertEquals("exampledev", mc.getUser().getName());
    }

    @Test
    void f6LeavesTheBodyWhereThePlayerStoodAndTheCameraFlies() {
        LocalPlayer player = player();
        type("teleport 3 64 -5 90 10", "tick");
        String out = toggle();
        // Only the NeoForge handler writes a chat line on enable.
        if (!FORGE) {
            assertTrue(out.contains("chat: [FreeCam] enabled"), out);
        }
        DummyPlayer body = body();
        assertEquals(new Vec3(3, 64, -5).toString(), body.position().toString());
        assertEquals(90, body.getYRot());
        assertEquals(10, body.getXRot());
        // The body takes the player's last on-ground state at the moment of the toggle.
        assertTrue(((LocalPlayerAccessor) body).freecam$getLastOnGround());
        assertFalse(body.getAbilities().flying);
        assertSame(body, mc.level.getEntity(body.getId()));
        assertTrue(mc.level.players().contains(body));
        // z -5 floors to chunk -1 and x 3 floors to chunk 0.
        assertTrue(mc.level.getChunkSource().getChunk(0, -1, null, false).getEntities().contains(body));

        Abilities abilities = player.getAbilities();
        assertInstanceOf(AbilitiesModified.class, abilities);
        assertTrue(abilities.flying && abilities.mayfly && !abilities.mayBuild);
        assertEquals(GameType.SPECTATOR, mc.gameMode.getPlayerMode());
        assertEquals(GameType.SPECTATOR, info().getGameMode());
        assertTrue(player.isSpectator());
        assertFalse(body.isSpectator() || body.isCreative());

        type("press W", "press SPACE", "tick 2", "release W", "release SPACE");
        // With yaw 90, forward points toward negative x, so two ticks take the camera from x 3 to
        // 2 and up to y 65 while the body stays put.
        assertEquals(new Vec3(2, 65, -5).toString(), player.position().toString());
        assertEquals(new Vec3(3, 64, -5).toString(), body.position().toString());
    }

    @Test
    void neoForgeTogglesOnTheClientThreadOnlyWithAPlayerAndShowsAFailure() {
        assumeFalse(FORGE);
        // On NeoForge the raw key press only queues the toggle, and it takes effect when the
        // client thread runs its tasks.
        mc.keyboardHandler.keyPress(1L, 1, new KeyEvent(295, 0, 0));
        assertFalse(freeCam().isEnabled());
        mc.runAllTasks();
        assertTrue(freeCam().isEnabled());
        toggle();

        type("disconnect");
        // With no world the toggle produces no output at all.
        assertEquals("", toggle());
        type("join");
        // A null position makes enable fail. The exception is reported in chat and freecam stays
        // off.
        player().setPos((Vec3) null);
        assertTrue(toggle().contains("chat: [FreeCam] error: java.lang.NullPointerException"));
        assertFalse(freeCam().isEnabled());
    }

    @Test
    void forgeF6WithoutAWorldDoesNothing() {
        assumeTrue(FORGE);
        type("disconnect");
        assertEquals("", toggle());
        assertFalse(freeCam().isEnabled());
    }

    @Test
    void secondF6PutsThePlayerBackOnTheBody() {
        LocalPlayer player = player();
        type("teleport 1 64 1 30 5");
        toggle();
        DummyPlayer body = body();
        // Moving the camera first makes the later check meaningful: the player must be back on the
        // body, not at the camera.
        type("press S", "press SHIFT", "tick 3", "release S", "release SHIFT");
        String out = toggle();
        if (!FORGE) {
            assertTrue(out.contains("chat: [FreeCam] disabled"), out);
        }
        assertFalse(freeCam().isEnabled());
        assertEquals(body.position().toString(), player.position().toString());
        assertEquals(30, player.getYRot());
        assertEquals(5, player.getXRot());
        // The plain Abilities class is restored, holding the same values as the body's.
        assertSame(Abilities.class, player.getAbilities().getClass());
        assertEquals(body.getAbilities().toString(), player.getAbilities().toString());
        assertEquals(GameType.SURVIVAL, mc.gameMode.getPlayerMode());
        assertFalse(player.isSpectator());
        // The body is removed from the entity lookup, the player list and its chunk.
        assertNull(mc.level.getEntity(body.getId()));
        assertFalse(mc.level.players().contains(body));
        assertFalse(mc.level.getChunkSource().getChunk(0, 0, null, false).getEntities().contains(body));
    }

    @Test
    void leavingTheWorldEndsFreecam() {
        LocalPlayer player = player();
        toggle();
        DummyPlayer body = body();
        // The camera moves before the disconnect, so the matching position shows that the player
        // was put back on the body.
        type("press D", "tick 2", "release D", "disconnect");
        assertFalse(freeCam().isEnabled());
        assertSame(Abilities.class, player.getAbilities().getClass());
        assertEquals(body.position().toString(), player.position().toString());
    }

    @Test
    void clearedFlagsComeBackAtTheNextSpeedReadOrWrite() {
        toggle();
        Abilities abilities = player().getAbilities();
        // Clears the forced flags directly on the replaced abilities object.
        abilities.flying = abilities.mayfly = abilities.invulnerable = false;
        abilities.mayBuild = true;
        type("tick");
        // One tick brings every forced flag back.
        assertTrue(abilities.flying && abilities.mayfly && abilities.invulnerable && !abilities.mayBuild);
        abilities.flying = false;
        // A speed write also restores flying, without waiting for a tick.
        abilities.setWalkingSpeed(0.2F);
        assertTrue(abilities.flying);

        toggle();
        // The variable still holds the replaced object, but once freecam is off a speed read no
        // longer restores flying.
        abilities.flying = false;
        abilities.getFlyingSpeed();
        assertFalse(abilities.flying);
    }
}
