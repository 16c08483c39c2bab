/* Stand-in for the Bukkit 1.8 Sound. */
package org.bukkit;

public enum Sound {

    CLICK
}
