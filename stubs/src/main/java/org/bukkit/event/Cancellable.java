/* Stand-in for the Bukkit 1.8 Cancellable. */
package org.bukkit.event;

public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
