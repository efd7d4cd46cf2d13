// Stand-in for a loaded chunk: a 16x16 column that holds the entities standing in it.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

public class LevelChunk {
    private final List<Entity> entities = new ArrayList<>();

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    public boolean removeEntity(Entity entity) {
        return entities.remove(entity);
    }

    public List<Entity> getEntities() {
        return entities;
    }
}
