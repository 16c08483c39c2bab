/*
 * Schedules the two repeating barrier tasks on the Bukkit scheduler and keeps each handle. A
 * repeat call then cancels the running task before starting a new one, which is what
 * Manager.initialize relies on when it runs again.
 */
package com.selvolia.tagspawnprotection;

import com.selvolia.tagspawnprotection.combat.barrier.task.BarrierRefreshCacheTask;
import com.selvolia.tagspawnprotection.combat.barrier.task.BarrierUpdateBlocksTask;
import com.selvolia.tagspawnprotection.data.ConfigDataManager;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;

public abstract class TaskManager {

    private static BukkitTask barrierCacheRefreshTask;

    private static BukkitTask barrierRenderTask;

    /**
     * The refresh interval serves as both the initial delay and the period: 100 ticks means a
     * first run after 100 ticks (5 seconds at 20 ticks per second), then every 100. A null
     * interval cancels any old task and schedules nothing.
     */
    public static void runBarrierCacheRefreshTask() {
        if(barrierCacheRefreshTask != null) {
            barrierCacheRefreshTask.cancel();
        }
        if(ConfigDataManager.getBarrierCacheRefreshTicks() != null) {
            barrierCacheRefreshTask = Bukkit.getScheduler().runTaskTimer(Main.getPluginInstance(),
                    new BarrierRefreshCacheTask(),
                    ConfigDataManager.getBarrierCacheRefreshTicks().intValue(),
                    ConfigDataManager.getBarrierCacheRefreshTicks().intValue());
        }
    }

    /**
     * The render task is always scheduled, first after 20 ticks and then at the configured period.
     * The async setting only chooses whether it runs on the main server thread or off it.
     */
    public static void runBarrierRenderTask() {
        if(barrierRenderTask != null) {
            barrierRenderTask.cancel();
        }
        if(ConfigDataManager.getBarrierRenderAsync()) {
            barrierRenderTask = Bukkit.getScheduler().runTaskTimerAsynchronously(Main.getPluginInstance(),
                    new BarrierUpdateBlocksTask(),
                    20L,
                    ConfigDataManager.getBarrierRenderTicks());
        } else {
            barrierRenderTask = Bukkit.getScheduler().runTaskTimer(Main.getPluginInstance(),
                    new BarrierUpdateBlocksTask(),
                    20L,
                    ConfigDataManager.getBarrierRenderTicks());
        }

    }
}
