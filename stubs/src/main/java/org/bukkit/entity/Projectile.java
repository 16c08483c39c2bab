/* Stand-in for the Bukkit 1.8 Projectile: shot from where its shooter stands. */
package org.bukkit.entity;

import java.util.UUID;

public class Projectile extends Entity {

    private final LivingEntity shooter;

    public Projectile(LivingEntity shooter) {
        super(UUID.randomUUID(), "arrow", shooter.getLocation());
        this.shooter = shooter;
    }

    public LivingEntity getShooter() {
        return shooter;
    }
}
