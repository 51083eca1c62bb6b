package com.welvinia.commanddoesnotexist;

import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class. Loads the config, sets the /cdne executor and registers the listener.
 */
public class CommandDoesNotExist extends JavaPlugin {

    static boolean DEBUG = false;
    static Logger LOGGER = Logger.getLogger("Minecraft");
    CommandDoesNotExistConfig config;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        config = new CommandDoesNotExistConfig(this, getConfig());
        getCommand("cdne").setExecutor(new CommandDoesNotExistCommandExecutor(this));

        CommandDoesNotExistEventListener listener = new CommandDoesNotExistEventListener(this);
        getServer().getPluginManager().registerEvents(listener, this);
        // Tab-completion blocking needs ProtocolLib, a soft dependency.
        if (getServer().getPluginManager().isPluginEnabled("ProtocolLib"))
            listener.setTabPrevention();
    }
}
