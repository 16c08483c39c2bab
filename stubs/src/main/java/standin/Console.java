/*
 * The stand-in server's console: loads the plugin (and, when asked, a plugin named FeatherBoard
 * before it), enables them, then runs the lines of standard input one by one.
 */
package standin;

import be.maximvdw.featherboard.api.PlaceholderAPI;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Console {

    private final Server server;
    private final World world;

    /**
     * A server whose folder is root, with the plugin from its jar or folder of classes.
     */
    public Console(File root, File plugin, boolean featherBoard) throws Exception {
        server = new Server(root);
        world = server.getWorld("world");
        if (featherBoard) {
            JavaPlugin featherBoardPlugin = new JavaPlugin() {
            };
            featherBoardPlugin.init("FeatherBoard", null);
            server.getPluginManager().enablePlugin(featherBoardPlugin);
        }
        server.getPluginManager().enablePlugin(server.getPluginManager().loadPlugin(plugin));
    }

    public Server getServer() {
        return server;
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("Usage: java -jar stubs.jar <plugin jar> [featherboard]");
            return;
        }
        Console console = new Console(new File("."), new File(args[0]), args.length > 1 && args[1].equalsIgnoreCase("featherboard"));
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            try {
                console.run(line);
            } catch (RuntimeException e) {
                System.out.println("Could not run \"" + line + "\": " + e);
            }
        }
    }

    /**
     * Runs one line; a line starting with # is a comment.
     */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        String first = words[0].toLowerCase();
        if (first.isEmpty() || first.startsWith("#")) {
            return;
        }
        if (first.startsWith("/")) {
            command(server.getConsoleSender(), words, 0);
        } else if (first.equals("join")) {
            server.join(words[1], words.length > 2 && words[2].equalsIgnoreCase("op"));
        } else if (first.equals("spawn")) {
            server.addEntity(new LivingEntity(UUID.randomUUID(), words[1], location(words, 2)));
        } else if (first.equals("set")) {
            String[] material = words[4].split(":");
            Block block = block(words, 1);
            block.setType(material(material[0]));
            block.setData(material.length > 1 ? Byte.parseByte(material[1]) : 0);
        } else if (first.equals("tick")) {
            for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                server.getScheduler().tick();
            }
        } else if (first.equals("placeholder") && server.getEntity(words[1]) instanceof Player) {
            System.out.println("placeholder " + words[2] + " of " + words[1] + ": " + PlaceholderAPI.request(words[2], (Player) server.getEntity(words[1])));
        } else if (words.length < 2 || server.getEntity(first) == null || !act(server.getEntity(first), words)) {
            System.out.println("Unknown line: " + line);
        }
    }

    private boolean act(Entity entity, String[] words) {
        String verb = words[1].toLowerCase();
        Player player = entity instanceof Player ? (Player) entity : null;
        if (verb.equals("hit") && server.getEntity(words[2]) != null) {
            Entity damager = words.length > 3 && words[3].equalsIgnoreCase("arrow") ? new Projectile((LivingEntity) entity) : entity;
            call(new EntityDamageByEntityEvent(damager, server.getEntity(words[2])));
        } else if (verb.equals("die")) {
            call(new EntityDeathEvent((LivingEntity) entity));
        } else if (player == null) {
            return false;
        } else if (verb.startsWith("/")) {
            command(player, words, 1);
        } else if (verb.equals("hold")) {
            player.setItemInHand(new ItemStack(material(words[2])));
        } else if (verb.equals("left") || verb.equals("right")) {
            call(new PlayerInteractEvent(player, verb.equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, player.getItemInHand(), block(words, 2)));
        } else if (verb.equals("move") || verb.equals("tp")) {
            PlayerMoveEvent event = verb.equals("tp")
                    ? new PlayerTeleportEvent(player, player.getLocation(), location(words, 2))
                    : new PlayerMoveEvent(player, player.getLocation(), location(words, 2));
            if (!call(event)) {
                player.teleport(event.getTo());
            }
        } else if (verb.equals("quit")) {
            call(new PlayerQuitEvent(player));
            server.quit(player);
        } else {
            return false;
        }
        return true;
    }

    private void command(CommandSender sender, String[] words, int start) {
        String commandLine = String.join(" ", Arrays.copyOfRange(words, start, words.length)).substring(1);
        if (!server.dispatchCommand(sender, commandLine)) {
            System.out.println("Unknown command: /" + commandLine);
        }
    }

    /**
     * Calls the event's handlers; true when it ends cancelled.
     */
    private boolean call(Event event) {
        server.getPluginManager().callEvent(event);
        boolean cancelled = event instanceof Cancellable && ((Cancellable) event).isCancelled();
        if (cancelled) {
            System.out.println("(cancelled)");
        }
        return cancelled;
    }

    private Block block(String[] words, int index) {
        return world.getBlockAt(Integer.parseInt(words[index]), Integer.parseInt(words[index + 1]), Integer.parseInt(words[index + 2]));
    }

    private Location location(String[] words, int index) {
        Block block = block(words, index);
        return new Location(world, block.getX() + 0.5, block.getY(), block.getZ() + 0.5);
    }

    private static Material material(String name) {
        Material material = name.matches("\\d+") ? Material.getMaterial(Integer.parseInt(name)) : Material.getMaterial(name.toUpperCase());
        if (material == null) {
            throw new IllegalArgumentException("unknown material " + name);
        }
        return material;
    }
}
