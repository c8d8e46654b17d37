/*
 * Sets up and drives the mod as the game would. start runs every main entrypoint and then builds
 * Commands. playerAtWall builds a stone wall with a survival player facing it, and explodTool
 * makes a tool carrying Explod as read from its data JSON. main uses them to break one block with
 * Explod II on a 5×5 wall, then prints each layer of the wall, the pickaxe's damage and the reply
 * to /ralsavia reload.
 */
package net.ralsavia.ralsavia;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Blocks;

/** Plays the game's part on the stand-in game, as the tests do. */
public final class ExplodExample {
    private ExplodExample() {
    }

    /** Starts the mod through the loader's main entrypoints, then builds the commands as the game does. */
    static Commands start() {
        // Must come before new Commands: its constructor fires CommandRegistrationCallback once,
        // so only listeners already registered get to add commands.
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        return new Commands(Commands.CommandSelection.DEDICATED, new RegistryAccess());
    }

    /** A survival player north of a stone wall 3 deep from z=0, reaching half blocks from x=0 and y=centreY. */
    static ServerPlayer playerAtWall(int half, int centreY, ItemStack tool) {
        ServerPlayer player = new ServerPlayer(new ServerLevel());
        for (int x = -half; x <= half; x++) {
            for (int y = centreY - half; y <= centreY + half; y++) {
                for (int z = 0; z <= 2; z++) {
                    player.level().setBlockAndUpdate(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState());
                }
            }
        }
        // The eyes end 1.62 above the feet, at y centreY+0.62 and z -2.5, so block (0, centreY, 0)
        // lies almost straight ahead along +z.
        player.setPos(0.5D, centreY - 1.0D, -2.5D);
        player.setItemSlot(EquipmentSlot.MAINHAND, tool);
        return player;
    }

    static Holder.Reference<Enchantment> explod() {
        // Reads the enchantment from its data JSON on each call; orElseThrow fails when that
        // resource is missing.
        return new RegistryAccess().lookupOrThrow(Registries.ENCHANTMENT).get(ExplodEnchantments.EXPLOD_KEY).orElseThrow();
    }

    static ItemStack explodTool(String toolKind, int maxDamage, int level) {
        ItemStack tool = new ItemStack(new Item(toolKind, maxDamage));
        tool.enchant(explod(), level);
        return tool;
    }

    public static void main(String[] args) {
        Commands commands = start();
        ServerPlayer player = playerAtWall(2, 65, explodTool("pickaxe", 1561, 2));
        player.gameMode.destroyBlock(new BlockPos(0, 65, 0));
        System.out.println("Explod II broke x=0 y=65 z=0 from the north. The wall, z=0 to 2 left to right, y=67 on top, '.' where gone:");
        for (int y = 67; y >= 63; y--) {
            for (int z = 0; z <= 2; z++) {
                for (int x = -2; x <= 2; x++) {
                    System.out.print(player.level().getBlockState(new BlockPos(x, y, z)).isAir() ? '.' : '#');
                }
                // Each printed row shows the layers z=0, 1 and 2 side by side, x=-2 to 2 in each,
                // two spaces apart.
                System.out.print(z < 2 ? "  " : "\n");
            }
        }
        System.out.println("Pickaxe damage: " + player.getMainHandItem().getDamageValue());

        CommandSourceStack operator = new CommandSourceStack(Commands.LEVEL_GAMEMASTERS);
        commands.getDispatcher().execute("ralsavia reload", operator);
        // get(0) throws if the command sent no message.
        System.out.println("/ralsavia reload: " + operator.messages.get(0));
    }
}
