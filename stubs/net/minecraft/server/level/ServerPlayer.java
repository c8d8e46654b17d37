// Stand-in for the game's server-side player.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final ServerLevel level;
    private Vec3 eyes = new Vec3(0.0D, 1.62D, 0.0D);
    private boolean sneaking;
    private GameType gameType = GameType.SURVIVAL;
    private ItemStack mainHand = ItemStack.EMPTY;

    public ServerPlayer(ServerLevel level) {
        this.level = level;
    }

    public ServerLevel level() {
        return level;
    }

    public void setPos(double x, double y, double z) {
        eyes = new Vec3(x, y + 1.62D, z);
    }

    public Vec3 getEyePosition() {
        return eyes;
    }

    public void setShiftKeyDown(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean isShiftKeyDown() {
        return sneaking;
    }

    public void setGameMode(GameType gameType) {
        this.gameType = gameType;
    }

    public boolean isCreative() {
        return gameType == GameType.CREATIVE;
    }

    public boolean isSpectator() {
        return gameType == GameType.SPECTATOR;
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        // Every slot sets the main hand here; the game keeps slots apart.
        mainHand = stack;
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public boolean mayInteract(ServerLevel level, BlockPos pos) {
        return !level.protectedPositions.contains(pos);
    }

    /**
     * Does nothing here; the game plays the item's break effects.
     */
    public void onEquippedItemBroken(Item item, EquipmentSlot slot) {
    }
}
