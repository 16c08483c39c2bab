/*
 * Stand-in for the Bukkit 1.8 BukkitScheduler, advanced tick by tick by the host. Asynchronous
 * tasks run on their tick too, so what they do stays in step with the ticks.
 */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    /**
     * A delay below one tick runs the task on the next tick.
     */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask bukkitTask = new BukkitTask(task, currentTick + Math.max(1, delay), Math.max(1, period));
        tasks.add(bukkitTask);
        return bukkitTask;
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return runTaskTimer(plugin, task, delay, period);
    }

    public List<BukkitTask> getPendingTasks() {
        tasks.removeIf(BukkitTask::isCancelled);
        return new ArrayList<>(tasks);
    }

    public void tick() {
        currentTick++;
        for (BukkitTask task : getPendingTasks()) {
            task.runIfDue(currentTick);
        }
    }
}
