// Stand-in for the game's entity: id, place, facing, the place a tick ago, motion and the level it stands in.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId = 1;
    private int id = nextId++;
    protected Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 oldPosition = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    public boolean noPhysics;
    public boolean horizontalCollision;
    protected boolean onGround;
    private Entity vehicle;

    protected Entity(Level level) {
        this.level = level;
    }

    public enum RemovalReason {
        DISCARDED, UNLOADED_WITH_PLAYER
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Level level() {
        return level;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public void setPos(double x, double y, double z) {
        setPos(new Vec3(x, y, z));
    }

    public void setPos(Vec3 pos) {
        this.position = pos;
    }

    public Vec3 oldPosition() {
        return oldPosition;
    }

    public void setOldPosAndRot(Vec3 pos, float yRot, float xRot) {
        this.oldPosition = pos;
        this.yRotO = yRot;
        this.xRotO = xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void lerpMotion(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public boolean onGround() {
        return onGround;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public boolean startRiding(Entity vehicle) {
        this.vehicle = vehicle;
        return true;
    }

    public void remove(RemovalReason reason) {
        if (level instanceof EntityRemover remover) {
            remover.removeEntity(this);
        }
    }

    /** Effects of an entity event (sounds, particles): nothing is drawn here. */
    public void handleEntityEvent(byte id) {
    }

    /** Saves the place and facing of the tick before, as every entity tick begins. */
    public void tick() {
        setOldPosAndRot(position, yRot, xRot);
    }

    /** A level that drops a removed entity from its lists. */
    public interface EntityRemover {
        void removeEntity(Entity entity);
    }
}
