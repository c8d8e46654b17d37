// Stand-in for the game's enchantment offer, which the enchanting table picks by weight.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;

public record EnchantmentInstance(Holder<Enchantment> enchantment, int level) {
    public int weight() {
        return enchantment.value().definition().get("weight").getAsInt();
    }
}
