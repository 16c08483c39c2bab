/* Stand-in for the Bukkit 1.8 Entity: a named thing with a UUID at a location. */
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

    private final UUID uuid;
    private final String name;
    private Location location;

    public Entity(UUID uuid, String name, Location location) {
        this.uuid = uuid;
        this.name = name;
        this.location = location;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * This always succeeds here, whereas Bukkit's teleport can return false, for example for a
     * dead entity.
     */
    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }
}
