/* Stand-in for the Bukkit 1.8 EventPriority: handlers are called from LOWEST to MONITOR. */
package org.bukkit.event;

public enum EventPriority {

    LOWEST,
    LOW,
    NORMAL,
    HIGH,
    HIGHEST,
    MONITOR
}
