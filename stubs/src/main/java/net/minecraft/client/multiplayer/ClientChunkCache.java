// Stand-in for the client's chunk cache: chunks by their coordinates, made when first asked for with load set.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;

public class ClientChunkCache {
    private final Map<Long, LevelChunk> chunks = new HashMap<>();

    public LevelChunk getChunk(int x, int z, ChunkStatus status, boolean load) {
        long key = ((long) x << 32) | (z & 0xFFFFFFFFL);
        return load ? chunks.computeIfAbsent(key, k -> new LevelChunk()) : chunks.get(key);
    }

    public void removeEntity(Entity entity) {
        chunks.values().forEach(chunk -> chunk.removeEntity(entity));
    }
}
