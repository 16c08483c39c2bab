/* Stand-in for the Bukkit 1.8 LivingEntity. */
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

/**
 * Nothing here goes beyond Entity, unlike Bukkit's LivingEntity.
 */
public class LivingEntity extends Entity {

    public LivingEntity(UUID uuid, String name, Location location) {
        super(uuid, name, location);
    }
}
