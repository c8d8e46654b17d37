/*
 * Passes the result of EnchantmentInstance.weight() through
 * ExplodEnchantments.enchantingTableWeight, together with the instance's enchantment, and returns
 * what that gives in place of the game's weight.
 */
package net.ralsavia.ralsavia.mixin;

import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.ralsavia.ralsavia.ExplodEnchantments;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnchantmentInstance.class)
public abstract class EnchantmentInstanceMixin {
    @Inject(method = "weight", at = @At("RETURN"), cancellable = true)
    private void ralsavia$configuredWeight(CallbackInfoReturnable<Integer> cir) {
        // The cast through Object lets the mixin class stand for its target type.
        cir.setReturnValue(ExplodEnchantments.enchantingTableWeight(((EnchantmentInstance) (Object) this).enchantment(), cir.getReturnValue()));
    }
}
