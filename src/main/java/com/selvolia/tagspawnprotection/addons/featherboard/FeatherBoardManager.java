/*
 * Registers a FeatherBoard placeholder, tsp_tagtime, that shows a player's remaining combat tag
 * time in seconds with one decimal place. initialize must run once for the placeholder to exist,
 * and each request reads TagManager afresh.
 */
package com.selvolia.tagspawnprotection.addons.featherboard;

import be.maximvdw.featherboard.api.PlaceholderAPI;

import com.selvolia.tagspawnprotection.combat.tag.TagManager;

import java.text.DecimalFormat;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class FeatherBoardManager {

    private static final DecimalFormat DECIMAL_FORMAT_SECONDS = new DecimalFormat("0.0");

    public static void initialize() {
        Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Tag" + ChatColor.DARK_AQUA + "Spawn" + ChatColor.BLUE + "Protection" + ChatColor.DARK_GRAY + "] " + ChatColor.GREEN + "Enabled support for " + ChatColor.GOLD + "FeatherBoard" + ChatColor.GREEN + ".");

        PlaceholderAPI.registerPlaceholder("tsp_tagtime", new PlaceholderAPI.PlaceholderRequestEventHandler() {
            @Override
            public String onPlaceholderRequest(PlaceholderAPI.PlaceholderRequestEvent placeholderRequestEvent) {
                // Called before each read, so the tag data is updated on every placeholder
                // request.
                TagManager.updatePlayerTagData();

                if(TagManager.isInCombat(placeholderRequestEvent.getPlayer().getUniqueId())) {
                    long tagtime = TagManager.getTagTime(placeholderRequestEvent.getPlayer().getUniqueId());

                    // getTagTime is treated as milliseconds and divided by 1000, then formatted
                    // with the "0.0" pattern; e.g. 12600 becomes "12.6".
                    return DECIMAL_FORMAT_SECONDS.format((double) tagtime / 1000);
                }

                // Untagged players get null rather than a time.
                return null;
            }
        });
    }

}
