/*
 * Checks the rules the toggle depends on. A repeated enable or disable changes nothing, and the
 * body joins the chunk found by flooring its coordinates. Only a fresh press of the bound key
 * toggles, and a body that was flying keeps its flying flag once it is on the ground.
 */
package com.almelia.freecam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the toggle rests on: one body at a time, its chunk, which key events toggle, the body's flying flag. */
class RulesTest extends GameTest {
    /**
     * Counts the DummyPlayer entities among those the level renders, which is how many bodies
     * exist.
     */
    private long bodies() {
        int count = 0;
        for (Entity entity : mc.level.entitiesForRendering()) {
            count += entity instanceof DummyPlayer ? 1 : 0;
        }
        return count;
    }

    @Test
    void aSecondEnableOrDisableChangesNothing() {
        freeCam().enable();
        freeCam().enable();
        assertEquals(1, bodies());
        freeCam().disable();
        freeCam().disable();
        assertEquals(0, bodies());
        assertFalse(player().isSpectator());
    }

    @Test
    void theBodyGoesIntoTheChunkOfItsFlooredCoordinates() {
        // Chunk coordinates are floor(x / 16) and floor(z / 16), so x -1 gives -1 and z 33 gives
        // 2, placing the body in chunk (-1, 2).
        type("teleport -1 64 33");
        toggle();
        assertTrue(mc.level.getChunkSource().getChunk(-1, 2, null, false).getEntities().contains(body()));
    }

    @Test
    void onlyAPressOfTheToggleKeyToggles(@TempDir Path dir) throws Exception {
        // A fresh options file binds the toggle key to code 296, which the test presses as F7.
        Files.writeString(dir.resolve("options.txt"), "key_freecam_by_exampledev(ON/OFF):296\n");
        start(dir);
        type("join");
        type("press F7");
        // Forge's FreeCam reads its rebound mapping; NeoForge's handler reads the raw F6 code.
        assertEquals(FORGE, freeCam().isEnabled());
        // A release followed by a new press of F6 flips the state only on NeoForge, whose handler
        // reads the raw code.
        type("release F6", "press F6");
        assertEquals(!FORGE, freeCam().isEnabled());
        // Action 2 is a GLFW repeat event for the held key, and it must not toggle again even
        // after the queued tasks run.
        mc.keyboardHandler.keyPress(1L, 2, new KeyEvent(295, 0, 0));
        mc.runAllTasks();
        type("release F6");
        assertEquals(!FORGE, freeCam().isEnabled());
    }

    @Test
    void theBodyKeepsFlyingOnTheGround() {
        type("gamemode creative", "abilities flying,mayfly,invulnerable,instabuild");
        toggle();
        type("tick 3");
        assertTrue(body().onGround() && body().getAbilities().flying);
    }
}
