/*
 * Checks two freecam behaviours. On Forge, attack, use and pick send nothing to the server while
 * freecam is on, and send their usual packets once it is off. A camera sunk into the ground
 * reports no in-block overlay while freecam is on, while a player standing in the ground with
 * freecam off gets one.
 */
package com.almelia.freecam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.extract.LevelExtractor;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

/** Jobs 7 and 8: interactions blocked under Forge, no in-block overlay for the camera. */
class InteractionJobsTest extends GameTest {
    @Test
    void forgeAttackUseAndPickDoNothingWhileFreecamIsOn() {
        assumeTrue(FORGE);
        toggle();
        // Backing the camera off for two ticks puts the body in view, which the next assertion
        // relies on.
        type("press S", "tick 2", "release S");
        assertEquals(body(), mc.entityInSight());
        assertFalse(type("attack", "use", "pick").contains("server received"));

        toggle();
        // A pitch of 60 tilts the view downward, so with freecam off the three actions have
        // something to act on.
        type("teleport 0.5 64 0.5 0 60");
        String out = type("attack", "use", "pick");
        assertTrue(out.contains("ServerboundSwingPacket") && out.contains("ServerboundUseItemOnPacket"), out);
        assertTrue(out.contains("ServerboundPickItemFromBlockPacket"), out);
    }

    @Test
    void cameraInTheGroundShowsNoOverlayWhileFreecamIsOn() {
        toggle();
        // Twelve ticks of sneaking fly the camera down below y 60, into the ground.
        type("press SHIFT", "tick 12", "release SHIFT");
        assertTrue(player().getY() < 60);
        assertTrue(type("status").contains("overlay block: none"));

        toggle();
        // The player's eyes stand about 1.62 above the feet, so feet at y 60 put the eyes near
        // 61.62, inside block y 61.
        type("teleport 0.5 60 0.5");
        assertEquals(new BlockPos(0, 61, 0), LevelExtractor.getOverlayBlock(player(), new Frustum()));
    }
}
