// Stand-in for the game's item stack.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Map<Holder<Enchantment>, Integer> enchantments = new HashMap<>();
    private Item item;
    private int damage;

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean isEmpty() {
        return item == null;
    }

    public Item getItem() {
        return item;
    }

    public boolean isDamageableItem() {
        return item != null && item.maxDamage > 0;
    }

    public int getDamageValue() {
        return damage;
    }

    public void setDamageValue(int damage) {
        this.damage = damage;
    }

    public boolean nextDamageWillBreak() {
        return isDamageableItem() && damage >= item.maxDamage - 1;
    }

    /**
     * Ignores level and player, so unlike the game there is no creative exemption and no
     * Unbreaking reduction, and breaking clears the item instead of shrinking the stack's count.
     */
    public void hurtAndBreak(int amount, ServerLevel level, ServerPlayer player, Consumer<Item> onBroken) {
        if (isDamageableItem() && (damage += amount) >= item.maxDamage) {
            Item broken = item;
            item = null;
            onBroken.accept(broken);
        }
    }

    public boolean canDestroyBlock(BlockState state, Level level, BlockPos pos, Player player) {
        String needed = state.getBlock().requiredTool;
        return needed == null || item != null && needed.equals(item.toolKind);
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    public Map<Holder<Enchantment>, Integer> getEnchantments() {
        return enchantments;
    }
}
