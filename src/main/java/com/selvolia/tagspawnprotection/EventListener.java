/*
 * Handles Bukkit events for wand selection, damage protection around spawn areas, combat tagging,
 * and keeping tagged players out of deny areas. Each hit passes through two handlers:
 * entityDmgProtection at HIGH priority cancels hits that touch a region's deny area, then
 * entityDmgTag at MONITOR sees only the hits left uncancelled and registers tags with TagManager.
 * The move and teleport handlers check TagManager and RegionDataManager, and they send tagged
 * players back to BarrierManager.lastValidLocation. That map is filled by grounded moves and the
 * MONITOR teleport handler, and emptied per player on quit. Death and quit remove tags only when
 * the matching configured duration is non-null.
 */
package com.selvolia.tagspawnprotection;

import com.selvolia.tagspawnprotection.combat.barrier.BarrierManager;
import com.selvolia.tagspawnprotection.combat.tag.TagManager;
import com.selvolia.tagspawnprotection.data.ConfigDataManager;
import com.selvolia.tagspawnprotection.data.ConfigurationUtil;
import com.selvolia.tagspawnprotection.data.LanguageManager;
import com.selvolia.tagspawnprotection.region.Region;
import com.selvolia.tagspawnprotection.region.RegionDataManager;

import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class EventListener implements Listener {

    @EventHandler
    public void interact(PlayerInteractEvent event) {
        // Only a wooden axe held by a player with the tsp.modify permission counts as a wand; any
        // other item or player falls through with the event untouched.
        if (event.getItem() != null && event.getItem().getType() == Material.WOOD_AXE && event.getPlayer().hasPermission("tsp.modify")) {
            if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
                // The corner is stored even when WorldEdit or WorldGuard is enabled. In that case
                // the message and the cancel are skipped, so the click stays uncancelled for other
                // handlers.
                SelectionManager.setSelection1(event.getPlayer().getUniqueId(), event.getClickedBlock());
                if(!SelectionManager.isWorldEditEnabled()) {
                    event.getPlayer().sendMessage("§dSelected position 1");
                    event.setCancelled(true);
                }
            } else if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
                SelectionManager.setSelection2(event.getPlayer().getUniqueId(), event.getClickedBlock());
                if(!SelectionManager.isWorldEditEnabled()) {
                    event.getPlayer().sendMessage("§dSelected position 2");
                    event.setCancelled(true);
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void entityDmgProtection(EntityDamageByEntityEvent event) {
        if(!event.isCancelled()) {
            if(event.getEntity() instanceof LivingEntity) {
                LivingEntity target = (LivingEntity) event.getEntity(); // defender
                LivingEntity attacker;
                // The attacker is the living damager itself or the living shooter of a projectile.
                // Any other damager, such as lightning or a projectile from a block source, ends
                // the check with the hit allowed.
                if(event.getDamager() instanceof LivingEntity) {
                    attacker = (LivingEntity) event.getDamager();
                } else if(event.getDamager() instanceof Projectile) {
                    Projectile projectile  = (Projectile)event.getDamager();
                    if(projectile == null || projectile.getShooter() == null || !(projectile.getShooter() instanceof LivingEntity)) {
                        return; // not a mob or player
                    }
                    attacker = (LivingEntity)projectile.getShooter();
                } else {
                    return; // not a mob or player
                }
                // A player hit by their own projectile resolves to attacker equal to target, so
                // self-damage is never cancelled here.
                if(target.equals(attacker)) { // damaged themselves
                    return;
                }
                // then only enter if a player was attacked or hit
                if ((attacker instanceof Player) || (target instanceof Player)) {
                    if ((attacker instanceof Player && target instanceof Player) ||
                            ConfigDataManager.getCombatTagMobs()) {
                        // Regions are matched against the target's world only. The attacker's
                        // location is tested against the same region's deny area.
                        for(Region area : RegionDataManager.getRegions()) {
                            if (target.getWorld().getName().equalsIgnoreCase(area.getAreaWorld())) {
                                // iterates through each area
                                boolean attackerInSpawn = area.getAreaDeny().isWithin(attacker.getLocation());
                                if (area.getAreaDeny().isWithin(target.getLocation()) || attackerInSpawn) {
                                    if (attacker instanceof Player) { // only the player should be notified
                                        Player player = (Player) attacker;
                                        // An attacker standing inside gets damage.inspawn. Otherwise
                                        // the victim is the one inside, and the attacker gets
                                        // damage.outspawn.
                                        if(attackerInSpawn) {
                                            LanguageManager.sendMessage(player, LanguageManager.getString("damage.inspawn"));
                                        } else {
                                            LanguageManager.sendMessage(player, LanguageManager.getString("damage.outspawn"));
                                        }
                                    }
                                    // Breaking after the first matching region means one cancel
                                    // and at most one message per hit, even when several regions
                                    // overlap.
                                    event.setCancelled(true);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void entityDmgTag(EntityDamageByEntityEvent event) {
        if(!event.isCancelled()) {
            // This compares the raw damager. A player's own arrow is a different entity and passes
            // here, and is stopped instead by the attacker != player check below.
            if (event.getEntity().equals(event.getDamager())) {
                return;
            }
            if(event.getEntity() instanceof Player) {
                final Player player = (Player) event.getEntity();
                LivingEntity attacker;
                if(event.getDamager() instanceof Projectile) {
                    Projectile projectile  = (Projectile)event.getDamager();
                    if(projectile == null || projectile.getShooter() == null || !(projectile.getShooter() instanceof LivingEntity)) {
                        return; // not a mob or player
                    }
                    attacker = (LivingEntity)projectile.getShooter();
                } else if(event.getDamager() instanceof LivingEntity) {
                    attacker = (LivingEntity) event.getDamager();
                } else {
                    return;
                }
                if ((ConfigDataManager.getCombatTagMobs() || attacker instanceof Player) &&
                        attacker != player) { // cannot tag the player if they self-injure
                    // The two apply flags pick who is tagged: both flags register attacker and
                    // victim together, hit alone tags the victim, and damager alone tags the
                    // attacker only if it is a player. For example, with hit on, damager off and
                    // mob tagging on, a zombie hitting a player tags just the player.
                    if (ConfigDataManager.getCombatTagApplyDamager() && ConfigDataManager.getCombatTagApplyHit()) {
                        TagManager.registerInCombat(attacker.getUniqueId(), player.getUniqueId(),
                                ConfigDataManager.getCombatTagDurationEnter());
                    } else if (ConfigDataManager.getCombatTagApplyHit()) {
                        TagManager.registerInCombat(player.getUniqueId(),
                                ConfigDataManager.getCombatTagDurationEnter());
                    } else if (ConfigDataManager.getCombatTagApplyDamager() && attacker instanceof Player) {
                        // apply damager cannot apply to mobs
                        TagManager.registerInCombat(attacker.getUniqueId(),
                                ConfigDataManager.getCombatTagDurationEnter());
                    }
                }
            } else if(event.getDamager() instanceof Player || (event.getDamager() instanceof Projectile && ((Projectile) event.getDamager()).getShooter() instanceof Player)) {
                // Reached only when the hit entity is not a player, so this branch tags nothing
                // unless mob tagging is enabled. A projectile's hit counts as its shooter's.
                final Player player = (Player) (event.getDamager() instanceof Projectile ? ((Projectile) event.getDamager()).getShooter() : event.getDamager());
                if(!(event.getEntity() instanceof LivingEntity)) {
                    return;
                }
                LivingEntity target = (LivingEntity) event.getEntity();
                // The target here is never a player, so the mob-tagging setting decides whether
                // anyone is tagged.
                if ((ConfigDataManager.getCombatTagMobs() || target instanceof Player) &&
                        target != player) { // cannot tag if they self-injure
                    if (ConfigDataManager.getCombatTagApplyDamager() && ConfigDataManager.getCombatTagApplyHit()) {
                        TagManager.registerInCombat(player.getUniqueId(), target.getUniqueId(),
                                ConfigDataManager.getCombatTagDurationEnter());
                    } else if (ConfigDataManager.getCombatTagApplyHit() && target instanceof Player) {
                        TagManager.registerInCombat(target.getUniqueId(),
                                ConfigDataManager.getCombatTagDurationEnter());
                    } else if (ConfigDataManager.getCombatTagApplyDamager()) {
                        TagManager.registerInCombat(player.getUniqueId(),
                                ConfigDataManager.getCombatTagDurationEnter());
                    }
                }
            }
        }
    }

    @EventHandler
    public void playerMove(PlayerMoveEvent event) {
        // When configIdentifiers is false, movement is neither blocked nor recorded.
        if(!ConfigurationUtil.configIdentifiers) {
            return; // no need to check
        }
        // Only block-coordinate changes trigger the region scan. Moving from x 10.2 to x 10.8
        // stays in block 10 and skips it, which keeps the scan off most move events.
        if(TagManager.isInCombat(event.getPlayer().getUniqueId()) &&
                (event.getTo().getBlockX() != event.getFrom().getBlockX() ||
                        event.getTo().getBlockY() != event.getFrom().getBlockY() ||
                        event.getTo().getBlockZ() != event.getFrom().getBlockZ())) { // yaw and pitch changes are ignored
            for(Region area : RegionDataManager.getRegions()) {
                if(event.getTo().getWorld().getName().equalsIgnoreCase(area.getAreaWorld())) {
                    if(area.getAreaDeny().isWithin(event.getTo())) {
                        // The player is put back at the last stored position. If nothing was
                        // stored yet, for example when the player was tagged mid-air and has not
                        // touched ground since, the move is cancelled instead.
                        if (BarrierManager.lastValidLocation.containsKey(event.getPlayer().getUniqueId())) {
                            event.setTo(BarrierManager.lastValidLocation.get(event.getPlayer().getUniqueId()));
                        } else { // no last valid location was stored, so cancel the event
                            event.setCancelled(true);
                        }
                        // Returning here also skips recording the blocked destination as a valid
                        // location.
                        return;
                    }
                }
            }
            // A move cancelled by a handler at lower priority is not recorded.
            if(!event.isCancelled()) {
                // only remember locations where the player stands on the ground
                if(event.getPlayer().isOnGround()) {
                    BarrierManager.lastValidLocation.put(event.getPlayer().getUniqueId(), event.getTo());
                }
            }
        }
    }

    @EventHandler
    public void playerTeleport(PlayerTeleportEvent event) {
        if(!ConfigurationUtil.configIdentifiers) {
            return; // no need to check
        }
        if(TagManager.isInCombat(event.getPlayer().getUniqueId())) {
            for (Region area : RegionDataManager.getRegions()) {
                if (event.getTo().getWorld().getName().equalsIgnoreCase(area.getAreaWorld())) {
                    if (area.getAreaDeny().isWithin(event.getTo())) {
                        if (BarrierManager.lastValidLocation.containsKey(event.getPlayer().getUniqueId())) {
                            event.setTo(BarrierManager.lastValidLocation.get(event.getPlayer().getUniqueId()));
                        } else { // no last valid location was stored, so cancel the event
                            event.setCancelled(true);
                        }
                        return;
                    }
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void playerTeleportMonitor(PlayerTeleportEvent event) {
        if(!event.isCancelled()) {
            if(TagManager.isInCombat(event.getPlayer().getUniqueId())) {
                BarrierManager.lastValidLocation.put(event.getPlayer().getUniqueId(), event.getTo());
            }
        }
    }

    @EventHandler
    public void entityDeath(EntityDeathEvent event) {
        // A null finish duration leaves the dead entity's tags in place. Otherwise the dead
        // entity's id and that duration go to TagManager.
        if(ConfigDataManager.getCombatTagDurationFinish() != null) {
            TagManager.removeCombatTags(event.getEntity().getUniqueId(), ConfigDataManager.getCombatTagDurationFinish());
        }
    }

    @EventHandler
    public void playerQuit(PlayerQuitEvent event) {
        // Per-player barrier state is cleared on every quit, whatever the configuration. Tags are
        // removed only when a logout duration is configured.
        BarrierManager.lastValidLocation.remove(event.getPlayer().getUniqueId());
        BarrierManager.getPlayerAlteredBlocks().remove(event.getPlayer().getUniqueId());
        if(ConfigDataManager.getCombatTagDurationLogout() != null) {
            TagManager.removeCombatTags(event.getPlayer().getUniqueId(), ConfigDataManager.getCombatTagDurationLogout());
        }
    }
}
