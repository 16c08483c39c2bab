/* Stand-in for the Bukkit 1.8 API: the static door to the stand-in Server. */
package org.bukkit;

import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static Server server;

    public static Server getServer() {
        return server;
    }

    /**
     * Unlike Bukkit, which refuses a second server, this stub replaces the server each time.
     */
    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static CommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    public static Player getPlayer(UUID uuid) {
        return server.getPlayer(uuid);
    }
}
