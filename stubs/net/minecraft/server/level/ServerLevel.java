// Stand-in for the game's server level; no one may build at protectedPositions.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    public final Set<BlockPos> protectedPositions = new HashSet<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final Random random = new Random();

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public Random getRandom() {
        return random;
    }

    public boolean isInWorldBounds(BlockPos pos) {
        // Fixed here; the game takes the height range from the dimension.
        return pos.getY() >= -64 && pos.getY() < 320;
    }

    public boolean isLoaded(BlockPos pos) {
        return true;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public void setBlockAndUpdate(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        // A new, empty BlockEntity per call; the game keeps one per position.
        return getBlockState(pos).hasBlockEntity() ? new BlockEntity() : null;
    }
}
