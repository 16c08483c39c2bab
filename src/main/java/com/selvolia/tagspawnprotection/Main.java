/*
 * On enable, stores the instance that CustomConfig.load reads through getPluginInstance before
 * anything else runs, then runs Manager.initialize, binds the tagspawnprotection command to
 * CommandManager and registers EventListener.
 */
package com.selvolia.tagspawnprotection;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    private static Main pluginInstance;

    public static Main getPluginInstance() {
        return pluginInstance;
    }

    @Override
    public void onEnable() {
        pluginInstance = this;

        Manager.initialize();

        getCommand("tagspawnprotection").setExecutor(new CommandManager());
        Bukkit.getPluginManager().registerEvents(new EventListener(), this);
    }
}
