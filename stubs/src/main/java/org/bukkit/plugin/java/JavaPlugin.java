/* Stand-in for the Bukkit 1.8 JavaPlugin: a plugin with a data folder under plugins/ and its jar's resources. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private String name;
    private File dataFolder;
    private ClassLoader classLoader;
    private boolean enabled;

    public final void init(String name, ClassLoader classLoader) {
        this.name = name;
        this.classLoader = classLoader;
        this.dataFolder = new File(new File(Bukkit.getServer().getRoot(), "plugins"), name);
    }

    @Override
    public String getName() {
        return name;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            }
        }
    }

    public void onEnable() {
    }

    /**
     * The named file from the plugin's jar, or null when the jar has none.
     */
    public InputStream getResource(String filename) {
        URL url = classLoader == null ? null : classLoader.getResource(filename);
        try {
            return url == null ? null : url.openStream();
        } catch (IOException e) {
            return null;
        }
    }

    public PluginCommand getCommand(String name) {
        return Bukkit.getServer().getPluginCommand(name);
    }
}
