/* Stand-in for the Bukkit 1.8 Plugin. */
package org.bukkit.plugin;

public interface Plugin {

    String getName();

    boolean isEnabled();
}
