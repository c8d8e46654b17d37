// Stand-in for the game's block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public final float destroySpeed;
    public final String requiredTool;
    public final boolean hasBlockEntity;
    /**
     * Each block has one state here, unlike the game, where block properties give many states.
     */
    private final BlockState defaultState = new BlockState(this);

    public Block(float destroySpeed, String requiredTool, boolean hasBlockEntity) {
        this.destroySpeed = destroySpeed;
        this.requiredTool = requiredTool;
        this.hasBlockEntity = hasBlockEntity;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
