// Stand-in for the game's blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Blocks {
    public static final Block AIR = register("air", 0.0F, null, false);
    public static final Block STONE = register("stone", 1.5F, "pickaxe", false);
    public static final Block DIRT = register("dirt", 0.5F, null, false);
    public static final Block BEDROCK = register("bedrock", -1.0F, null, false);
    public static final Block CHEST = register("chest", 2.5F, null, true);

    static {
        for (String path : ("cobblestone mossy_cobblestone deepslate cobbled_deepslate granite diorite andesite tuff netherrack"
                + " blackstone basalt end_stone terracotta orange_terracotta yellow_terracotta brown_terracotta red_terracotta"
                + " white_terracotta light_gray_terracotta").split(" ")) {
            // Every listed block gets stone's 1.5 speed, though the game's values differ, such as
            // cobblestone 2.0 and netherrack 0.4.
            register(path, 1.5F, "pickaxe", false);
        }
    }

    public static void bootstrap() {
    }

    private static Block register(String path, float destroySpeed, String requiredTool, boolean hasBlockEntity) {
        return BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace(path), new Block(destroySpeed, requiredTool, hasBlockEntity));
    }
}
