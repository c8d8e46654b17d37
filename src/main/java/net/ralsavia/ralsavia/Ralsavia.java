/*
 * Mod entry point: creates the single ConfigManager, loads the config once, then hands that same
 * manager to the block-break handler and the command.
 */
package net.ralsavia.ralsavia;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Ralsavia implements ModInitializer {
    public static final String MOD_ID = "ralsavia";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Null until onInitialize runs, and ExplodEnchantments checks for that null.
     */
    private static ConfigManager configManager;

    @Override
    public void onInitialize() {
        configManager = new ConfigManager();
        configManager.loadIfChanged();

        ExplodMiningHandler.register(configManager);
        RalsaviaCommands.register(configManager);

        LOGGER.info("Ralsavia initialized");
    }

    public static ConfigManager configManager() {
        return configManager;
    }
}
