/*
 * Computes the positions for an area break: a 3x3 square in the plane of the mined face, repeated
 * for each layer going into the block away from the player.
 */
package net.ralsavia.ralsavia;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public final class MiningAreaCalculator {
    private MiningAreaCalculator() {
    }

    public static List<BlockPos> calculate(BlockPos center, Direction minedFace, int enchantmentLevel) {
        // Levels are clamped to 1..3 layers, so level 5 still gives 27 positions and level 0 gives
        // 9.
        int depth = Math.max(1, Math.min(3, enchantmentLevel));
        // minedFace points toward the player, so layers step the opposite way.
        Direction intoWall = minedFace.getOpposite();
        Offset depthStep = Offset.of(intoWall);
        Plane plane = planeFor(minedFace);

        List<BlockPos> positions = new ArrayList<>(9 * depth);
        // Layer 0 comes first and contains center itself, so callers must skip it.
        for (int d = 0; d < depth; d++) {
            for (int a = -1; a <= 1; a++) {
                for (int b = -1; b <= 1; b++) {
                    // For face UP at (0,64,0) and level 2, layer 0 covers x and z from -1 to 1 at
                    // y=64, and layer 1 covers the same at y=63.
                    int x = center.getX() + depthStep.x * d + plane.u().x * a + plane.v().x * b;
                    int y = center.getY() + depthStep.y * d + plane.u().y * a + plane.v().y * b;
                    int z = center.getZ() + depthStep.z * d + plane.u().z * a + plane.v().z * b;
                    positions.add(new BlockPos(x, y, z));
                }
            }
        }
        return positions;
    }

    private static Plane planeFor(Direction face) {
        // Each case gives the two unit axes perpendicular to the face's axis, which span the 3x3
        // square.
        return switch (face.getAxis()) {
            case X -> new Plane(new Offset(0, 1, 0), new Offset(0, 0, 1));
            case Y -> new Plane(new Offset(1, 0, 0), new Offset(0, 0, 1));
            case Z -> new Plane(new Offset(1, 0, 0), new Offset(0, 1, 0));
        };
    }

    private record Plane(Offset u, Offset v) {
    }

    private record Offset(int x, int y, int z) {
        static Offset of(Direction direction) {
            return new Offset(direction.getStepX(), direction.getStepY(), direction.getStepZ());
        }
    }
}
