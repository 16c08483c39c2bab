/*
 * Stand-in for the Bukkit 1.8 Player. An op holds every permission, anyone else none. What the
 * server sends the player (messages, block changes, sounds) is kept and printed.
 */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player extends LivingEntity implements CommandSender {

    private final boolean op;
    private boolean online = true;
    private ItemStack itemInHand;
    private final List<String> received = new ArrayList<>();

    public Player(UUID uuid, String name, Location location, boolean op) {
        super(uuid, name, location);
        this.op = op;
    }

    public List<String> getReceived() {
        return received;
    }

    private synchronized void receive(String line) {
        received.add(line);
        System.out.println("[" + getName() + "] " + line);
    }

    @Override
    public void sendMessage(String message) {
        receive(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    public void sendBlockChange(Location location, Material material, byte data) {
        receive("block " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ() + " " + material + ":" + data);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        receive("sound " + sound);
    }

    /**
     * On the ground when the block under the player's feet is not air.
     */
    public boolean isOnGround() {
        Location location = getLocation();
        return getWorld().getBlockAt(location.getBlockX(), location.getBlockY() - 1, location.getBlockZ()).getType() != Material.AIR;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public void setItemInHand(ItemStack itemInHand) {
        this.itemInHand = itemInHand;
    }
}
