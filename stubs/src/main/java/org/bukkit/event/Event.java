/* Stand-in for the Bukkit 1.8 Event. */
package org.bukkit.event;

public abstract class Event {
}
