/* Stand-in for the Bukkit 1.8 BukkitTask: a repeating task of the stand-in scheduler. */
package org.bukkit.scheduler;

/**
 * This is a class without a task id or owner, while Bukkit's BukkitTask is an interface.
 */
public class BukkitTask {

    private final Runnable task;
    private final long period;
    private long nextRun;
    private boolean cancelled;

    BukkitTask(Runnable task, long firstRun, long period) {
        this.task = task;
        this.nextRun = firstRun;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    void runIfDue(long tick) {
        if (!cancelled && tick >= nextRun) {
            nextRun = tick + period;
            task.run();
        }
    }
}
