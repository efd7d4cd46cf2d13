// Stand-in for the game's place, motion and facing of a teleport.
package net.minecraft.world.entity;

import java.util.Set;

import net.minecraft.world.phys.Vec3;

public record PositionMoveRotation(Vec3 position, Vec3 deltaMovement, float yRot, float xRot) {
    public static PositionMoveRotation of(Entity entity) {
        return new PositionMoveRotation(entity.position(), entity.getDeltaMovement(), entity.getYRot(), entity.getXRot());
    }

    /** Each field named in relatives is added to the current value; every other field is taken as it is. */
    public static PositionMoveRotation calculateAbsolute(PositionMoveRotation current, PositionMoveRotation change, Set<Relative> relatives) {
        Vec3 p = current.position, dp = change.position, m = current.deltaMovement, dm = change.deltaMovement;
        return new PositionMoveRotation(
                new Vec3(pick(relatives, Relative.X, p.x, dp.x), pick(relatives, Relative.Y, p.y, dp.y), pick(relatives, Relative.Z, p.z, dp.z)),
                new Vec3(pick(relatives, Relative.DELTA_X, m.x, dm.x), pick(relatives, Relative.DELTA_Y, m.y, dm.y), pick(relatives, Relative.DELTA_Z, m.z, dm.z)),
                (float) pick(relatives, Relative.Y_ROT, current.yRot, change.yRot),
                (float) pick(relatives, Relative.X_ROT, current.xRot, change.xRot));
    }

    private static double pick(Set<Relative> relatives, Relative field, double current, double change) {
        return relatives.contains(field) ? current + change : change;
    }
}
