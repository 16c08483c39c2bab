package com.selvolia.tagspawnprotection.utilities.bukkit;

import com.selvolia.tagspawnprotection.Main;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One YAML file in the plugin's data folder.
 */
public class CustomConfig {

	private JavaPlugin plugin;

	private File file;

	private FileConfiguration config;

	public CustomConfig(JavaPlugin plugin, String fileName) {
		this.plugin = plugin;
		this.file = new File(plugin.getDataFolder(), fileName);
	}

	/**
	 * The first call creates the file and later calls reread it.
	 */
	public static CustomConfig load(CustomConfig data, String fileName) {
		if (data == null) {
			data = new CustomConfig(Main.getPluginInstance(), fileName);
			data.createIfNotExists();
		} else {
			data.reloadConfig();
		}

		Bukkit.getConsoleSender().sendMessage("\u00a78[\u00a7bTag\u00a73Spawn\u00a79Protection\u00a78] \u00a7aLoaded data from \u00a72" + fileName + "\u00a7a.");
		return data;
	}

	/**
	 * A new file is a copy of the jar's resource of the same name, or empty when the jar has none.
	 */
	public void createIfNotExists() {
		if (!file.exists()) {
			file.getParentFile().mkdirs();

			try (InputStream resource = plugin.getResource(file.getName())) {
				if (resource != null) {
					Files.copy(resource, file.toPath());
				} else {
					file.createNewFile();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		reloadConfig();
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(file);
	}

	public FileConfiguration getConfig() {
		return config;
	}

	public void saveConfig() {
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
