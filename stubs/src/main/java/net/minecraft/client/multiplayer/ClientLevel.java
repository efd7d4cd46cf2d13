// Stand-in for the client's level: entities by id, the players in it, chunks, and ground that is solid below y 64.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ClientLevel extends Level implements Entity.EntityRemover {
    public static final int GROUND_TOP = 64;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final List<AbstractClientPlayer> players = new ArrayList<>();
    private final ClientChunkCache chunkSource = new ClientChunkCache();

    @Override
    public boolean isClientSide() {
        return true;
    }

    public List<AbstractClientPlayer> players() {
        return players;
    }

    public void addEntity(Entity entity) {
        entities.put(entity.getId(), entity);
        if (entity instanceof AbstractClientPlayer player) {
            players.add(player);
        }
    }

    @Override
    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public Iterable<Entity> entitiesForRendering() {
        return entities.values();
    }

    public ClientChunkCache getChunkSource() {
        return chunkSource;
    }

    /** A removed entity leaves the level and its chunk; the players list is the caller's to change. */
    @Override
    public void removeEntity(Entity entity) {
        entities.remove(entity.getId(), entity);
        chunkSource.removeEntity(entity);
    }

    public boolean isSolid(Vec3 pos) {
        return Mth.floor(pos.y) < GROUND_TOP;
    }

    public void tickEntities() {
        List.copyOf(entities.values()).forEach(Entity::tick);
    }
}
