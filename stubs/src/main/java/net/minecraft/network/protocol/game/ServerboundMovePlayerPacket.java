// Stand-in for the game's packets that tell the server the player's place, facing and ground flags.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public abstract class ServerboundMovePlayerPacket implements Packet<ServerGamePacketListener> {
    /**
     * These fields are public here, while the game keeps them protected and reads them through
     * getters such as getX(fallback), which return the fallback when hasPos or hasRot is unset.
     */
    public final double x;
    public final double y;
    public final double z;
    public final float yRot;
    public final float xRot;
    public final boolean onGround;
    public final boolean horizontalCollision;
    public final boolean hasPos;
    public final boolean hasRot;

    protected ServerboundMovePlayerPacket(double x, double y, double z, float yRot, float xRot, boolean onGround,
            boolean horizontalCollision, boolean hasPos, boolean hasRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
        this.onGround = onGround;
        this.horizontalCollision = horizontalCollision;
        this.hasPos = hasPos;
        this.hasRot = hasRot;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + (hasPos ? String.format("x=%.2f, y=%.2f, z=%.2f, ", x, y, z) : "")
                + (hasRot ? "yRot=" + yRot + ", xRot=" + xRot + ", " : "")
                + "onGround=" + onGround + ", horizontalCollision=" + horizontalCollision + "]";
    }

    public static class PosRot extends ServerboundMovePlayerPacket {
        public PosRot(double x, double y, double z, float yRot, float xRot, boolean onGround, boolean horizontalCollision) {
            super(x, y, z, yRot, xRot, onGround, horizontalCollision, true, true);
        }
    }

    public static class Pos extends ServerboundMovePlayerPacket {
        public Pos(double x, double y, double z, boolean onGround, boolean horizontalCollision) {
            super(x, y, z, 0, 0, onGround, horizontalCollision, true, false);
        }
    }

    public static class Rot extends ServerboundMovePlayerPacket {
        public Rot(float yRot, float xRot, boolean onGround, boolean horizontalCollision) {
            super(0, 0, 0, yRot, xRot, onGround, horizontalCollision, false, true);
        }
    }

    public static class StatusOnly extends ServerboundMovePlayerPacket {
        public StatusOnly(boolean onGround, boolean horizontalCollision) {
            super(0, 0, 0, 0, 0, onGround, horizontalCollision, false, false);
        }
    }
}
