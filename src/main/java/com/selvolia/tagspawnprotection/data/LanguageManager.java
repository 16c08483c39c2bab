/*
 * Serves messages from language.yml with & codes turned into colour codes on each lookup; reload
 * must run before getString, as data starts null.
 */
package com.selvolia.tagspawnprotection.data;

import com.selvolia.tagspawnprotection.utilities.bukkit.CustomConfig;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * The plugin's messages from language.yml, with & colour codes.
 */
public abstract class LanguageManager {

    private static CustomConfig data;

    public static void reload() {
        data = CustomConfig.load(data, "language.yml");
    }

    public static String getString(String key) {
        return ChatColor.translateAlternateColorCodes('&', data.getConfig().getString(key));
    }

    public static void sendMessage(CommandSender sender, String message) {
        // Sends the text as given; colour codes are translated only by getString.
        sender.sendMessage(message);
    }
}
