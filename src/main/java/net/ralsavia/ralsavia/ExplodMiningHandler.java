/*
 * When a player breaks a block on the server with an explod-enchanted main-hand tool, this also
 * breaks other whitelisted blocks. They lie in a 3x3 area around the mined block, one to three
 * layers deep away from the mined face. MiningAreaCalculator supplies the positions. Each one must
 * pass canAttemptBreak, is broken through the player's game mode, and may then cost one durability
 * point by the configured percent chance in place of the game's own wear. The static
 * breakingSecondary flag keeps the break events raised by those extra breaks from starting further
 * area breaks.
 */
package net.ralsavia.ralsavia;

import java.util.List;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class ExplodMiningHandler {
    /**
     * True only while the secondary-break loop runs, and cleared in finally. destroyBlock raises
     * the same AFTER event for each extra block, and this flag makes those nested calls return at
     * once.
     */
    private static boolean breakingSecondary;

    private final ConfigManager configManager;

    private ExplodMiningHandler(ConfigManager configManager) {
        this.configManager = configManager;
    }

    public static void register(ConfigManager configManager) {
        ExplodMiningHandler handler = new ExplodMiningHandler(configManager);
        PlayerBlockBreakEvents.AFTER.register(handler::afterBlockBreak);
    }

    private void afterBlockBreak(Level world, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity) {
        // Client-side worlds and non-server players are ignored, so the area break only runs where
        // the game mode can destroy blocks.
        if (breakingSecondary || !(world instanceof ServerLevel level) || !(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        // Sneaking or spectating skips the area break entirely.
        if (serverPlayer.isSpectator() || serverPlayer.isShiftKeyDown()) {
            return;
        }

        ItemStack tool = serverPlayer.getMainHandItem();
        if (tool.isEmpty()) {
            return;
        }

        int enchantmentLevel = ExplodEnchantments.getLevel(level, tool);
        if (enchantmentLevel <= 0) {
            return;
        }

        // The config file is re-read here only if its modification time changed. The originally
        // mined block must itself be whitelisted before any neighbour is considered.
        RalsaviaConfig config = configManager.loadIfChanged();
        if (!config.isWhitelisted(state)) {
            return;
        }

        Direction minedFace = inferMinedFace(serverPlayer, pos);
        // For example, level 2 yields 18 positions, including pos itself. That position is skipped
        // below because it is already broken.
        List<BlockPos> positions = MiningAreaCalculator.calculate(pos, minedFace, enchantmentLevel);

        breakingSecondary = true;
        try {
            for (BlockPos target : positions) {
                if (target.equals(pos)) {
                    continue;
                }
                // Compares items only, not stack identity, so the loop continues as long as the
                // main hand holds the same kind of item.
                if (!sameMainHandTool(serverPlayer, tool)) {
                    break;
                }
                if (!canAttemptBreak(level, serverPlayer, target, config)) {
                    continue;
                }
                if (!breakSecondary(level, serverPlayer, target, tool, config)) {
                    continue;
                }
                // The break or the durability charge may have used up the tool, so the loop stops
                // rather than mining on with whatever is now in hand.
                if (!sameMainHandTool(serverPlayer, tool)) {
                    break;
                }
            }
        } finally {
            breakingSecondary = false;
        }
    }

    private static boolean canAttemptBreak(ServerLevel level, ServerPlayer player, BlockPos pos, RalsaviaConfig config) {
        if (!level.isInWorldBounds(pos) || !level.isLoaded(pos) || !player.mayInteract(level, pos)) {
            return false;
        }

        BlockState state = level.getBlockState(pos);
        // A negative destroy speed marks an unbreakable block. Each neighbour must be whitelisted
        // on its own, not just the mined block.
        if (state.isAir() || state.getDestroySpeed(level, pos) < 0.0F || !config.isWhitelisted(state)) {
            return false;
        }
        // Blocks with block entities are never area-broken. This is checked both on the state and
        // on the live world.
        if (state.hasBlockEntity() || level.getBlockEntity(pos) != null) {
            return false;
        }

        ItemStack tool = player.getMainHandItem();
        // Outside creative mode, the held tool must also be allowed to destroy the block.
        return player.isCreative() || tool.canDestroyBlock(state, level, pos, player);
    }

    private static boolean breakSecondary(ServerLevel level, ServerPlayer player, BlockPos pos, ItemStack originalTool, RalsaviaConfig config) {
        ItemStack currentTool = player.getMainHandItem();
        if (currentTool.isEmpty() || currentTool.getItem() != originalTool.getItem()) {
            return false;
        }

        // Creative players and undamageable tools take no durability handling at all.
        boolean compensateDurability = !player.isCreative() && currentTool.isDamageableItem();
        int originalDamage = compensateDurability ? currentTool.getDamageValue() : 0;
        if (compensateDurability && currentTool.nextDamageWillBreak()) {
            // Keep the tool from breaking inside destroyBlock; the original damage is restored afterwards
            // and the configured cost is charged separately.
            currentTool.setDamageValue(Math.max(0, originalDamage - 1));
        }

        boolean broke = player.gameMode.destroyBlock(pos);
        // Read again because destroyBlock may have changed or emptied the main hand.
        currentTool = player.getMainHandItem();
        if (compensateDurability && !currentTool.isEmpty() && currentTool.getItem() == originalTool.getItem()) {
            // Restoring originalDamage undoes any wear destroyBlock applied, so the only
            // durability cost of a secondary break is the chance-based charge below.
            currentTool.setDamageValue(originalDamage);
        }
        if (broke) {
            chargeConfiguredDurability(level, player, config);
        }
        return broke;
    }

    private static void chargeConfiguredDurability(ServerLevel level, ServerPlayer player, RalsaviaConfig config) {
        if (player.isCreative() || config.durabilityCostPercent() <= 0) {
            return;
        }
        // nextInt(100) returns 0..99, so a percent of 10 charges on 10 of every 100 rolls on
        // average, and 100 charges every time.
        if (level.getRandom().nextInt(100) >= config.durabilityCostPercent()) {
            return;
        }

        ItemStack tool = player.getMainHandItem();
        if (!tool.isEmpty() && tool.isDamageableItem()) {
            // hurtAndBreak may break the tool. The callback tells the player the main-hand item
            // broke, after which sameMainHandTool ends the loop.
            tool.hurtAndBreak(1, level, player, item -> player.onEquippedItemBroken(item, EquipmentSlot.MAINHAND));
        }
    }

    private static boolean sameMainHandTool(ServerPlayer player, ItemStack originalTool) {
        ItemStack current = player.getMainHandItem();
        return !current.isEmpty() && current.getItem() == originalTool.getItem();
    }

    private static Direction inferMinedFace(ServerPlayer player, BlockPos pos) {
        Vec3 eyes = player.getEyePosition();
        // Vector from the block's centre to the player's eyes, whose nearest axis direction is
        // taken as the mined face. For example, eyes 3 blocks above and 1 block east give UP.
        double dx = eyes.x() - (pos.getX() + 0.5D);
        double dy = eyes.y() - (pos.getY() + 0.5D);
        double dz = eyes.z() - (pos.getZ() + 0.5D);
        return Direction.getApproximateNearest(dx, dy, dz);
    }
}
