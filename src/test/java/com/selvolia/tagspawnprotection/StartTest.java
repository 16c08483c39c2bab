/*
 * Checks the plugin as the console sees it: what enabling leaves on disk and on the console, how
 * /tsp reload reads hand-written pattern and region files back, and what the FeatherBoard
 * placeholder answers. The three tests share the one server that ServerTest starts for the class,
 * so each joins players under names of its own.
 */
package com.selvolia.tagspawnprotection;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.maximvdw.featherboard.api.PlaceholderAPI;

import com.selvolia.tagspawnprotection.combat.barrier.material.pattern.PatternDataManager;

import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

    @Test
    void enablingLoadsTheFilesAndRegistersTheCommandTheListenerAndTheTasks() {
        for (String file : asList("config.yml", "language.yml", "patterns.dat.yml", "regions.dat.yml")) {
            assertTrue(dataFile(file).isFile(), file);
            // The load message must match with every colour code, so a change to the prefix or its
            // colours fails here.
            assertTrue(server.getConsoleLines().contains("§8[§bTag§3Spawn§9Protection§8] §aLoaded data from §2" + file + "§a."), file);
        }
        // Two tasks stay pending after enabling, so adding a task to enabling or removing one
        // changes this count.
        assertEquals(2, server.getScheduler().getPendingTasks().size());

        run("join alice op");
        // The click sound is sent after the three help lines.
        assertEquals(asList("§c/tsp Reload", "§c/tsp Region ...", "§c/tsp Pattern ...", "sound CLICK"), sent("alice", "alice /tsp"));
        assertEquals("§c/tagspawnprotection Reload", sent("alice", "alice /tagspawnprotection").get(0));
        assertEquals(asList("§dSelected position 1"), sent("alice", "alice hold wood_axe", "alice left 1 64 1"));
    }

    @Test
    void reloadReadsRegionsAndPatternsBackFromTheirFiles() throws Exception {
        // The files are overwritten by hand before the reload; Stripes has three entries in its
        // order and two blocks in its first column, which the list below shows as 3 x 2.
        Files.write(dataFile("patterns.dat.yml").toPath(), asList("Stripes:", "  order: [1, 2, 1]", "  columns:",
                "    1: ['35:14', 'nonsense']", "    2: ['GLASS']", "Bare:", "  order: []"));
        Files.write(dataFile("regions.dat.yml").toPath(), asList(
                "spawn: {world: world, min-x: 0, max-x: 4, min-y: 64, max-y: 65, min-z: 0, max-z: 4, material: stripes, view-type: WHOLE, view-distance: 8}",
                "lost: {world: world, min-x: 9, max-x: 9, min-y: 64, max-y: 64, min-z: 9, max-z: 9, material: gone, view-type: WHOLE, view-distance: 8}"));
        run("join bob", "join carol op");

        assertEquals(asList("§4Error§8: §cYou do not have permission to use this command.", "sound CLICK"), sent("bob", "bob /tsp load"));
        assertEquals("§2Success! §aConfiguration files have been reloaded.", sent("carol", "carol /tsp rl").get(0));

        // A pattern without columns loads empty and does not stop the others.
        assertTrue(sent("carol", "carol /tsp pattern list").containsAll(asList("§aStripes §8| §7[§f3 §7x §f2§7]", "§aBare §8| §7[§f0 §7x §f0§7]")));
        // A block that does not parse is read as glass.
        assertEquals(asList(new MaterialData(Material.WOOL, (byte) 14), new MaterialData(Material.GLASS)),
                PatternDataManager.getPattern("stripes").getColumns().get("1"));
        // The region material stripes matches the pattern Stripes despite the case; gone matches
        // nothing, and that region is listed with stained glass 95 and data 14.
        assertTrue(sent("carol", "carol /tsp region list").containsAll(asList(
                "§aspawn §8| §fworld §7[§f0§7,§f64§7,§f0 §7| §f4§7,§f65§7,§f4§7] §8| §cStripes §7(§fPattern§7)",
                "§alost §8| §fworld §7[§f9§7,§f64§7,§f9 §7| §f9§7,§f64§7,§f9§7] §8| §cStained Glass§8(§c95§8)§7:§c14 §7(§fMaterial§7)")));
    }

    @Test
    void tagTimePlaceholderGivesTheSecondsLeftOfTaggedPlayersOnly() {
        run("join dave", "join erin", "join fred", "dave move 50 64 50", "erin move 51 64 50", "dave hit erin");

        // The comma is swapped so the value parses whether it comes with a decimal comma or point.
        double seconds = Double.parseDouble(PlaceholderAPI.request("tsp_tagtime", player("erin")).replace(',', '.'));
        assertTrue(seconds > 14 && seconds <= 15, "seconds " + seconds);
        // Fred never fought, so the handler gives null and request passes it on.
        assertNull(PlaceholderAPI.request("tsp_tagtime", player("fred")));
    }
}
