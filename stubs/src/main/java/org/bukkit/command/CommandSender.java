/* Stand-in for the Bukkit 1.8 CommandSender. */
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String permission);
}
