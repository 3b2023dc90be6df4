// Stand-in for the game's block shape: a union of boxes in block-local coordinates (0..1).
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean isEmpty() { return boxes.isEmpty(); }

    public VoxelShape move(Vec3 offset) {
        return new VoxelShape(boxes.stream().map(b -> b.move(offset.x, offset.y, offset.z)).toList());
    }

    /** True when one box covers the whole face of the block on that side. */
    public boolean coversFace(Direction d) {
        for (AABB b : boxes) {
            boolean touches = switch (d) {
                case DOWN -> b.minY <= 0; case UP -> b.maxY >= 1;
                case NORTH -> b.minZ <= 0; case SOUTH -> b.maxZ >= 1;
                case WEST -> b.minX <= 0; case EAST -> b.maxX >= 1;
            };
            boolean spansX = b.minX <= 0 && b.maxX >= 1, spansY = b.minY <= 0 && b.maxY >= 1, spansZ = b.minZ <= 0 && b.maxZ >= 1;
            boolean covers = switch (d) {
                case DOWN, UP -> spansX && spansZ;
                case NORTH, SOUTH -> spansX && spansY;
                case WEST, EAST -> spansY && spansZ;
            };
            if (touches && covers) return true;
        }
        return false;
    }
}
