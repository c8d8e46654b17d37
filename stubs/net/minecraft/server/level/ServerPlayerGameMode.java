// Stand-in for the game's block breaking by a player.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** Breaks the block, wears the tool by 1 outside creative, and fires AFTER. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        BlockEntity blockEntity = level.getBlockEntity(pos);
        // Unlike the game with Fabric API, there are no drops, no adventure or spectator check and
        // no BEFORE event here.
        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        if (!player.isCreative()) {
            player.getMainHandItem().hurtAndBreak(1, level, player, item -> player.onEquippedItemBroken(item, EquipmentSlot.MAINHAND));
        }
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level, player, pos, state, blockEntity);
        return true;
    }
}
