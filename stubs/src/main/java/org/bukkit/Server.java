/*
 * Stand-in for the Minecraft server behind Bukkit: one flat world named "world" held in memory,
 * the entities in it by name, a console that prints, plugins, commands and a scheduler.
 */
package org.bukkit;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private final File root;
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Entity> entities = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<String> consoleLines = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            consoleLines.add(message);
            System.out.println(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public Server(File root) {
        this.root = root;
        worlds.put("world", new World("world"));
        Bukkit.setServer(this);
    }

    public File getRoot() {
        return root;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public List<String> getConsoleLines() {
        return consoleLines;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public Entity getEntity(String name) {
        return entities.get(name.toLowerCase());
    }

    public Player getPlayer(UUID uuid) {
        for (Entity entity : entities.values()) {
            if (entity instanceof Player && entity.getUniqueId().equals(uuid)) {
                return (Player) entity;
            }
        }
        return null;
    }

    /**
     * A player's UUID comes from its name, as on an offline-mode server, so it stays the same
     * when the player joins again.
     */
    public Player join(String name, boolean op) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Player player = new Player(uuid, name, new Location(getWorld("world"), 0.5, 64, 0.5), op);
        entities.put(name.toLowerCase(), player);
        return player;
    }

    public void addEntity(Entity entity) {
        entities.put(entity.getName().toLowerCase(), entity);
    }

    public void quit(Player player) {
        player.setOnline(false);
        entities.remove(player.getName().toLowerCase());
    }

    public void registerCommand(String label, PluginCommand command) {
        commands.put(label.toLowerCase(), command);
    }

    public PluginCommand getPluginCommand(String label) {
        return commands.get(label.toLowerCase());
    }

    /**
     * Runs a typed command line, without its slash, through the executor of the command or alias
     * it starts with. False when no plugin has that command.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            return false;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }
}
