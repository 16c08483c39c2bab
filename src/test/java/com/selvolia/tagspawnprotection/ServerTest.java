package com.selvolia.tagspawnprotection;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Starts the built plugin on the stand-in server from its plugin.yml, with FeatherBoard present,
 * as the console does. Each test class runs in a JVM of its own, since the plugin's state is static.
 */
abstract class ServerTest {

    @TempDir
    static File root;

    static Console console;

    static Server server;

    @BeforeAll
    static void start() throws Exception {
        console = new Console(root, new File("target/classes"), true);
        server = console.getServer();
    }

    static void run(String... lines) {
        for (String line : lines) {
            console.run(line);
        }
    }

    static Player player(String name) {
        return (Player) server.getEntity(name);
    }

    /**
     * What the player is sent while the lines run.
     */
    static List<String> sent(String player, String... lines) {
        List<String> received = player(player).getReceived();
        int start = received.size();
        run(lines);
        return new ArrayList<>(received.subList(start, received.size()));
    }

    static String last(String player) {
        List<String> received = player(player).getReceived();
        return received.get(received.size() - 1);
    }

    /**
     * The block changes the player was sent, "MATERIAL:data" by "x y z", the latest for each.
     */
    static Map<String, String> blocks(String player) {
        Map<String, String> blocks = new HashMap<>();
        for (String line : player(player).getReceived()) {
            String[] words = line.split(" ");
            if (words[0].equals("block")) {
                blocks.put(words[1] + " " + words[2] + " " + words[3], words[4]);
            }
        }
        return blocks;
    }

    static boolean cancelled(Event event) {
        server.getPluginManager().callEvent(event);
        return ((Cancellable) event).isCancelled();
    }

    static File dataFile(String name) {
        return new File(root, "plugins/TagSpawnProtection/" + name);
    }

    static YamlConfiguration saved(String name) {
        return YamlConfiguration.loadConfiguration(dataFile(name));
    }

    /**
     * Changes one setting in config.yml, null to leave it out, and reloads the plugin.
     */
    static void setConfig(String path, Object value) throws Exception {
        YamlConfiguration config = saved("config.yml");
        config.set(path, value);
        config.save(dataFile("config.yml"));
        run("/tsp reload");
    }

    /**
     * The player, an op who joins if not there yet, selects the two corners with a wooden axe.
     */
    static void select(String player, String corner1, String corner2) {
        if (player(player) == null) {
            run("join " + player + " op");
        }
        run(player + " hold wood_axe", player + " left " + corner1, player + " right " + corner2);
    }
}
