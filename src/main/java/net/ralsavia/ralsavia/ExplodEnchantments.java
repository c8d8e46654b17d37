/*
 * Finds the explod enchantment by a fixed registry key. getLevel reads its level on a stack
 * through the server level's enchantment registry, and enchantingTableWeight substitutes the
 * configured weight for that one enchantment.
 */
package net.ralsavia.ralsavia;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public final class ExplodEnchantments {
    /**
     * Resolves to ralsavia:explod.
     */
    public static final Identifier EXPLOD_ID = Identifier.fromNamespaceAndPath(Ralsavia.MOD_ID, "explod");
    public static final ResourceKey<Enchantment> EXPLOD_KEY = ResourceKey.create(Registries.ENCHANTMENT, EXPLOD_ID);

    private ExplodEnchantments() {
    }

    public static int getLevel(ServerLevel level, ItemStack stack) {
        HolderLookup.RegistryLookup<Enchantment> enchantments = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        Optional<Holder.Reference<Enchantment>> holder = enchantments.get(EXPLOD_KEY);
        // When the registry has no entry for EXPLOD_KEY, the Optional is empty and the level is 0,
        // so callers treat the stack as unenchanted.
        return holder.map(enchantment -> EnchantmentHelper.getItemEnchantmentLevel(enchantment, stack)).orElse(0);
    }

    /**
     * Explod's weight is the config's (0: never picked); others, or all before onInitialize, keep theirs.
     */
    public static int enchantingTableWeight(Holder<Enchantment> enchantment, int originalWeight) {
        ConfigManager configManager = Ralsavia.configManager();
        // The weight is read from current() at each call, so it follows whatever config was last
        // loaded, clamped by RalsaviaConfig to 0..100.
        return configManager != null && enchantment.is(EXPLOD_KEY) ? configManager.current().enchantingTableWeight() : originalWeight;
    }
}
