/*
 * Reloads language, configuration, pattern and region data in that order, then restarts the two
 * barrier tasks. FeatherBoard support is set up only when that plugin is both present and enabled.
 */
package com.selvolia.tagspawnprotection;

import com.selvolia.tagspawnprotection.addons.featherboard.FeatherBoardManager;
import com.selvolia.tagspawnprotection.combat.barrier.material.pattern.PatternDataManager;
import com.selvolia.tagspawnprotection.data.ConfigDataManager;
import com.selvolia.tagspawnprotection.data.LanguageManager;
import com.selvolia.tagspawnprotection.region.RegionDataManager;

import org.bukkit.Bukkit;

public abstract class Manager {

    public static void initialize() {
        LanguageManager.reload();
        ConfigDataManager.reload();
        PatternDataManager.reload();
        RegionDataManager.reload();

        // Runs at the start
        TaskManager.runBarrierCacheRefreshTask();
        TaskManager.runBarrierRenderTask();

        // Feather Board
        if(Bukkit.getPluginManager().getPlugin("FeatherBoard") != null &&
                Bukkit.getPluginManager().getPlugin("FeatherBoard").isEnabled()) {
            FeatherBoardManager.initialize();
        }
    }
}
