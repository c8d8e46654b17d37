// Stand-in for the game's enchantment: its definition as the data pack gives it.
package net.minecraft.world.item.enchantment;

import com.google.gson.JsonObject;

public record Enchantment(JsonObject definition) {
}
