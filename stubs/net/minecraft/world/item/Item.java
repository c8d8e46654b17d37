// Stand-in for the game's item.
package net.minecraft.world.item;

public class Item {
    final String toolKind;
    final int maxDamage;

    public Item(String toolKind, int maxDamage) {
        this.toolKind = toolKind;
        this.maxDamage = maxDamage;
    }
}
