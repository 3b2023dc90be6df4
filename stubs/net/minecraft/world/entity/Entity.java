// Stand-in for the game's entity: position, rotation, motion and a 0.6 x 1.8 box (no physics).
package net.minecraft.world.entity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private Level level;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    protected final float width = 0.6F, height = 1.8F;
    /** Set when the motion changed and must be sent to the client. */
    public boolean hurtMarked;
    public double fallDistance;

    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public AABB getBoundingBox() {
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }

    public void setDeltaMovement(double dx, double dy, double dz) { setDeltaMovement(new Vec3(dx, dy, dz)); }

    public void resetFallDistance() { fallDistance = 0; }

    /** Nothing removes an entity here; a living entity can still die. */
    public boolean isAlive() { return true; }

    public Component getName() { return Component.literal(getClass().getSimpleName()); }

    /** Moves the entity, into another level when the target differs; relative flags add to the current values. */
    public boolean teleportTo(ServerLevel target, double x, double y, double z, Set<Relative> relatives, float yRot, float xRot,
            boolean setCamera) {
        // The same object moves to the other level; the game recreates a non-player entity in the
        // target level.
        if (target != level) {
            level.removeEntity(this);
            target.addFreshEntity(this);
        }
        setPos(relatives.contains(Relative.X) ? this.x + x : x, relatives.contains(Relative.Y) ? this.y + y : y,
                relatives.contains(Relative.Z) ? this.z + z : z);
        setRot(relatives.contains(Relative.Y_ROT) ? this.yRot + yRot : yRot, relatives.contains(Relative.X_ROT) ? this.xRot + xRot : xRot);
        return true;
    }
}
