/*
 * Tests combat tagging around a spawn region built once for the class over 0 64 0 to 4 66 4: hits
 * touching spawn are cancelled with a message, hits outside tag per the combat-tag settings, mobs
 * count only when enabled, and death, quit and expiry cut or clear tags. A test that changes a
 * setting puts it back before it ends, so later tests see the earlier value.
 */
package com.selvolia.tagspawnprotection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvolia.tagspawnprotection.combat.barrier.BarrierManager;
import com.selvolia.tagspawnprotection.combat.tag.TagManager;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CombatTest extends ServerTest {

    @BeforeAll
    static void createSpawn() {
        select("admin", "0 64 0", "4 66 4");
        run("admin /tsp region create spawn");
    }

    /**
     * True while any tag time remains for the entity found by that name.
     */
    static boolean tagged(String name) {
        return TagManager.isInCombat(server.getEntity(name).getUniqueId());
    }

    /**
     * Fires the damage event straight at the listeners and reports whether one cancelled it.
     */
    static boolean hitCancelled(Entity damager, String victim) {
        return cancelled(new EntityDamageByEntityEvent(damager, server.getEntity(victim)));
    }

    @Test
    void hitsWithTheAttackerOrTheVictimInSpawnAreCancelledAndTheAttackerTold() {
        run("join in", "join out", "in move 2 64 2", "out move 6 64 2");
        assertTrue(hitCancelled(player("in"), "out"));
        assertEquals("§cYou cannot fight while you are in spawn.", last("in"));
        // The reverse also holds: out at x 6 is outside the box, yet hitting someone inside is
        // cancelled too, with a different message.
        assertTrue(hitCancelled(player("out"), "in"));
        assertEquals("§cYou cannot attack someone who is in spawn.", last("out"));
        // An arrow whose shooter stands in spawn is cancelled as well, the shooter counting as the
        // attacker.
        assertTrue(hitCancelled(new Projectile(player("in")), "out"));
        assertFalse(tagged("in") || tagged("out"));

        // The box's faces count as inside; one step past them does not.
        run("in move 0 66 3");
        assertTrue(hitCancelled(player("in"), "out"));
        run("in move -1 64 2");
        assertFalse(hitCancelled(player("in"), "out"));
    }

    @Test
    void hitsOutsideSpawnTagAsTheCombatTagSettingsSay() throws Exception {
        run("join a", "join b", "join c", "a move 20 64 20", "b move 21 64 20", "c move 22 64 20", "a hit b");
        // With both settings on, attacker and victim are each tagged, and an arrow tags its
        // shooter.
        assertTrue(tagged("a") && tagged("b"));
        run("c hit a arrow");
        assertTrue(tagged("c"));

        setConfig("combat-tag.apply-damager", false);
        run("join d", "join e", "d move 20 64 22", "e move 21 64 22", "d hit e");
        // With apply-damager off only the victim is tagged; with apply-hit off below, only the
        // attacker is.
        assertTrue(tagged("e") && !tagged("d"));

        setConfig("combat-tag.apply-damager", true);
        setConfig("combat-tag.apply-hit", false);
        run("join f", "join g", "f move 20 64 24", "g move 21 64 24", "f hit g");
        assertTrue(tagged("f") && !tagged("g"));
        setConfig("combat-tag.apply-hit", true);
    }

    @Test
    void mobsAreLeftAloneUnlessTheSettingTakesThemIn() throws Exception {
        run("join m", "m move 31 64 30", "spawn zombie 30 64 30", "spawn ghoul 2 64 2", "zombie hit m", "m hit zombie");
        // With mobs off, mob hits neither tag anyone nor get cancelled, even from a mob standing
        // in spawn.
        assertFalse(tagged("m") || tagged("zombie"));
        assertFalse(hitCancelled(server.getEntity("ghoul"), "m"));

        setConfig("combat-tag.mobs", true);
        // Turning the setting on makes the same in-spawn mob hit cancelled.
        assertTrue(hitCancelled(server.getEntity("ghoul"), "m"));
        run("zombie hit m");
        assertTrue(tagged("m") && tagged("zombie"));
        run("join n", "n move 31 64 32", "spawn skeleton 30 64 32", "n hit skeleton");
        assertTrue(tagged("n") && tagged("skeleton"));
        run("join o", "o move 31 64 34", "spawn spider 30 64 34", "o hit spider arrow");
        assertTrue(tagged("o") && tagged("spider"));
        setConfig("combat-tag.mobs", false);
    }

    @Test
    void taggedPlayersAreNotHeldOutOfSpawnWhileUnlicensed() {
        run("join p", "join q", "p move 10 64 10", "q move 11 64 10", "p hit q");
        Location inside = new Location(server.getWorld("world"), 2.5, 64, 2.5);

        // A tagged player walking or teleporting into spawn is let through, and the teleport
        // target is left unchanged.
        assertFalse(cancelled(new PlayerMoveEvent(player("p"), player("p").getLocation(), inside)));
        PlayerTeleportEvent teleport = new PlayerTeleportEvent(player("p"), player("p").getLocation(), inside);
        assertFalse(cancelled(teleport));
        assertEquals(inside, teleport.getTo());
        // The teleport monitor still keeps a tagged player's destination.
        assertEquals(inside, BarrierManager.lastValidLocation.get(player("p").getUniqueId()));
    }

    @Test
    void deathAndQuitCutTagsAndEndedTagsAreQueuedForClearing() throws Exception {
        run("join r", "join s", "r move 6 64 2", "s move 7 64 2", "r hit s", "s die");
        UUID s = player("s").getUniqueId();
        assertTrue(tagged("r"));
        // Death cuts s's tag at once while r keeps its own.
        assertFalse(tagged("s"));
        run("tick 21");
        // After 21 ticks the ended entry has been dropped and s queued for its barrier blocks to
        // be cleared.
        assertTrue(BarrierManager.getPlayersToClear().contains(s));

        UUID r = player("r").getUniqueId();
        run("r tp 6 64 3");
        // At 6 64 3, two blocks past spawn's x=4 face, r is sent barrier blocks and gets a last
        // valid location.
        assertTrue(BarrierManager.lastValidLocation.containsKey(r) && BarrierManager.getPlayerAlteredBlocks().containsKey(r));
        run("r quit");
        assertFalse(TagManager.isInCombat(r));
        // Quitting ends r's tag and drops r from both per-player maps.
        assertFalse(BarrierManager.lastValidLocation.containsKey(r) || BarrierManager.getPlayerAlteredBlocks().containsKey(r));

        setConfig("combat-tag.duration.finish", null);
        run("join t", "join u", "t move 20 64 30", "u move 21 64 30", "t hit u", "u die");
        // With no finish duration set, death leaves the victim tagged; setting it back to 0 undoes
        // the change.
        assertTrue(tagged("u"));
        setConfig("combat-tag.duration.finish", 0);
    }

    @Test
    void tagsCountDownAndAreOnlyEverCut() {
        UUID id = UUID.randomUUID();
        TagManager.registerInCombat(id, 10000);
        // registerInCombat stores now plus 10000, so the time left starts just under 10000.
        assertTrue(TagManager.getTagTime(id) > 9000 && TagManager.getTagTime(id) <= 10000);
        TagManager.removeCombatTags(id, 20000);
        // removeCombatTags keeps the earlier end: 20000 from now is later, so the tag is not
        // lengthened.
        assertTrue(TagManager.getTagTime(id) <= 10000);
        TagManager.removeCombatTags(id, 2000);
        // 2000 from now is earlier, so the tag drops to about 2 seconds.
        assertTrue(TagManager.getTagTime(id) > 1000 && TagManager.getTagTime(id) <= 2000);

        UUID untagged = UUID.randomUUID();
        TagManager.removeCombatTags(untagged, 1000);
        // computeIfPresent adds nothing for an unknown UUID.
        assertFalse(TagManager.isInCombat(untagged));

        TagManager.updatePlayerTagData();
        assertTrue(TagManager.getTaggedPlayers().contains(id));
        // With about 2 seconds left the tag survives the sweep and nothing is queued for clearing.
        assertFalse(BarrierManager.getPlayersToClear().contains(id));
    }
}
