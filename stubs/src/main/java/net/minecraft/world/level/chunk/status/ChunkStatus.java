// Stand-in for the game's chunk generation status; only FULL is asked for.
package net.minecraft.world.level.chunk.status;

public enum ChunkStatus {
    FULL
}
