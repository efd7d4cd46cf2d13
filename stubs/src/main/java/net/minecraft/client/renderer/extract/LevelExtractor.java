// Stand-in for the renderer's level extraction: which block, if any, the camera's eyes are inside of.
package net.minecraft.client.renderer.extract;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class LevelExtractor {
    /** The solid block at the player's eyes, drawn over the screen, or null. */
    public static BlockPos getOverlayBlock(LocalPlayer player, Frustum frustum) {
        Vec3 eyes = player.getEyePosition();
        return ((ClientLevel) player.level()).isSolid(eyes) ? BlockPos.containing(eyes) : null;
    }
}
