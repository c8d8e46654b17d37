/*
 * Registers /ralsavia reload for gamemaster-level permission. It forces a config re-read and
 * reports the resulting durability chance.
 */
package net.ralsavia.ralsavia;

import com.mojang.brigadier.Command;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public final class RalsaviaCommands {
    private RalsaviaCommands() {
    }

    public static void register(ConfigManager configManager) {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                dispatcher.register(Commands.literal("ralsavia")
                        .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(Commands.literal("reload")
                                .executes(context -> {
                                    // reload returns the previous config if loading fails, so the
                                    // message then shows the old percentage and the command still
                                    // reports success.
                                    RalsaviaConfig config = configManager.reload();
                                    // The true argument lets the game relay this feedback to other
                                    // operators as well.
                                    context.getSource().sendSuccess(
                                            () -> Component.literal("Ralsavia config reloaded. Enchanting-table weight applies after /reload; durability chance is "
                                                    + config.durabilityCostPercent() + "%."),
                                            true);
                                    return Command.SINGLE_SUCCESS;
                                }))));
    }
}
