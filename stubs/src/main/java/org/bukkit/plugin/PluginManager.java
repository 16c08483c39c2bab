/*
 * Stand-in for the Bukkit 1.8 PluginManager: loads a plugin from its plugin.yml, enables it, and
 * calls the @EventHandler methods that take an event's own class, from LOWEST to MONITOR.
 */
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {

    private final Map<String, Plugin> plugins = new HashMap<>();
    private final List<Map.Entry<Method, Listener>> handlers = new ArrayList<>();

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /**
     * Reads plugin.yml from a plugin jar or a folder of compiled classes, makes its main class and
     * registers its commands with their aliases.
     */
    public JavaPlugin loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        Map<?, ?> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init((String) description.get("name"), loader);
        Map<?, ?> commands = (Map<?, ?>) description.get("commands");
        for (Map.Entry<?, ?> entry : commands == null ? Collections.<Map.Entry<?, ?>>emptySet() : commands.entrySet()) {
            PluginCommand command = new PluginCommand((String) entry.getKey());
            Bukkit.getServer().registerCommand(command.getName(), command);
            Object aliases = entry.getValue() instanceof Map ? ((Map<?, ?>) entry.getValue()).get("aliases") : null;
            for (Object alias : aliases instanceof List ? (List<?>) aliases : Collections.singletonList(aliases)) {
                if (alias != null) {
                    Bukkit.getServer().registerCommand(alias.toString(), command);
                }
            }
        }
        return plugin;
    }

    public void enablePlugin(JavaPlugin plugin) {
        System.out.println("Enabling " + plugin.getName());
        // Plugins reach getPlugin only once enabled, while Bukkit finds them as soon as they are
        // loaded.
        plugins.put(plugin.getName(), plugin);
        plugin.setEnabled(true);
    }

    /**
     * The plugin argument is ignored and only public methods are scanned, whereas Bukkit refuses a
     * disabled plugin and also registers private handler methods.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new AbstractMap.SimpleEntry<>(method, listener));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.getKey().getAnnotation(EventHandler.class).priority()));
    }

    public void callEvent(Event event) {
        for (Map.Entry<Method, Listener> handler : new ArrayList<>(handlers)) {
            if (handler.getKey().getParameterTypes()[0] == event.getClass()) {
                try {
                    handler.getKey().invoke(handler.getValue(), event);
                } catch (ReflectiveOperationException e) {
                    // A handler that throws stops the handlers after it and surfaces as an
                    // IllegalStateException, where Bukkit logs the error and goes on.
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + handler.getKey(), e);
                }
            }
        }
    }
}
