/*
 * Runs barrier rendering end to end on ServerTest's server: regions and patterns are made by
 * command, players are tagged by hitting each other, ticks are run, and the blocks each player was
 * sent are compared with the expected border. Untagged or out-of-range players see nothing, and
 * leaving range or deleting the region sends air back to the same positions.
 */
package com.selvolia.tagspawnprotection;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvolia.tagspawnprotection.combat.barrier.material.pattern.BarrierPattern;
import com.selvolia.tagspawnprotection.combat.barrier.material.pattern.BarrierPatternGenerator;
import com.selvolia.tagspawnprotection.utilities.bukkit.BlockRegion;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.material.MaterialData;
import org.junit.jupiter.api.Test;

class BarrierTest extends ServerTest {

    /**
     * The "x y z" of every block on the vertical sides of the box.
     */
    static Set<String> border(int minX, int maxX, int minY, int maxY, int minZ, int maxZ) {
        Set<String> border = new HashSet<>();
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                // The loop condition stops at once for inner columns, so only columns on the x or
                // z edges get their whole height added.
                for (int y = minY; y <= maxY && (x == minX || x == maxX || z == minZ || z == maxZ); y++) {
                    border.add(x + " " + y + " " + z);
                }
            }
        }
        return border;
    }

    @Test
    void taggedPlayersInRangeAreSentTheBorderWhereItIsAir() {
        run("set 100 64 102 stone");
        select("admin", "100 64 100", "104 65 104");
        run("admin /tsp region create wall", "join near", "join far", "join calm",
                "near move 106 64 102", "far move 150 64 150", "calm move 106 64 103", "near hit far", "tick 25");

        // A 5 by 5 box two high has 16 edge columns, times 2 gives 32, less the stone block
        // already there, 31 positions.
        Set<String> expected = border(100, 104, 64, 65, 100, 104);
        expected.remove("100 64 102");
        Map<String, String> blocks = blocks("near");
        assertEquals(expected, blocks.keySet());
        assertTrue(asList("STAINED_GLASS:14", "AIR:0").containsAll(blocks.values()), blocks.values().toString());
        // far is tagged but out of range; calm is in range but untagged.
        assertTrue(blocks("far").isEmpty() && blocks("calm").isEmpty());

        // Out of view distance, what was sent is taken back.
        List<String> reverted = sent("near", "near move 112 64 102", "tick 5");
        // From x 112 the 17 blocks with x at most 102 go back: 9 on the x=100 face without the
        // stone, and 4 each on x=101 and x=102, all sent as air since the world is empty there.
        assertEquals(17, reverted.size());
        for (String line : reverted) {
            String[] words = line.split(" ");
            assertTrue(Integer.parseInt(words[1]) <= 102 && words[4].equals("AIR:0"), line);
        }
    }

    @Test
    void aPatternBarrierRepeatsItsColumnUpTheBorder() {
        run("set 120 64 120 wool:14", "set 121 64 120 wool:14", "set 120 65 120 glass", "set 121 65 120 glass");
        select("admin", "120 64 120", "121 65 120");
        run("admin /tsp pattern create flag");
        select("admin", "130 64 130", "133 66 133");
        run("admin /tsp region create flagged flag", "join pat", "join pal",
                "pat move 135 64 131", "pal move 135 64 133", "pat hit pal", "tick 25");

        Map<String, String> blocks = blocks("pat");
        assertEquals(border(130, 133, 64, 66, 130, 133), blocks.keySet());
        for (Map.Entry<String, String> block : blocks.entrySet()) {
            // The 2-high column repeats upward over the 3-high border: wool at 64, glass at 65,
            // wool again at 66.
            String expected = block.getKey().split(" ")[1].equals("65") ? "GLASS:0" : "WOOL:14";
            assertTrue(asList(expected, "AIR:0").contains(block.getValue()), block.toString());
        }
    }

    @Test
    void deletingARegionTakesItsBarrierBackFromPlayers() {
        select("admin", "160 64 160", "162 64 162");
        run("admin /tsp region create temp", "join del", "join dee", "del move 163 64 161", "dee move 164 64 161", "del hit dee", "tick 25");
        Set<String> shown = blocks("del").keySet();
        // A one-high 3 by 3 box has 8 edge blocks.
        assertEquals(8, shown.size());

        List<String> cleared = sent("del", "admin /tsp region delete temp");
        assertEquals(8, cleared.size());
        // blocks still lists the same 8 positions, each one last sent as air.
        assertEquals(shown, blocks("del").keySet());
        assertTrue(cleared.stream().allMatch(line -> line.endsWith(" AIR:0")));
    }

    @Test
    void patternsReadTheBorderInOrderAndReuseEqualColumns() {
        World world = server.getWorld("world");
        run("set 140 70 140 wool:0", "set 141 70 140 wool:1", "set 142 70 140 wool:2", "set 142 70 141 wool:3",
                "set 142 70 142 wool:0", "set 141 70 142 wool:5", "set 140 70 142 wool:6", "set 140 70 141 wool:7");
        BarrierPattern ring = BarrierPatternGenerator.generate("ring", world, new BlockRegion(world.getBlockAt(140, 70, 140), world.getBlockAt(142, 70, 142)));
        // The 3 by 3 ring is read from 140 140 along +x, then +z, then -x, then back along -z; 142
        // 70 142 holds wool:0 like the start, so it reuses column 1, and new columns are numbered
        // in order of first sight.
        assertEquals(asList("1", "2", "3", "4", "1", "5", "6", "7"), ring.getColumnOrder());
        assertEquals(asList(new MaterialData(Material.WOOL, (byte) 7)), ring.getColumns().get("7"));

        run("set 150 70 151 wool:4");
        BarrierPattern flat = BarrierPatternGenerator.generate("flat", world, new BlockRegion(world.getBlockAt(150, 70, 150), world.getBlockAt(150, 71, 152)));
        assertEquals(asList("1", "2", "1"), flat.getColumnOrder());
        // Columns run bottom to top; the z 150 and z 152 columns are all air and share number 1.
        assertEquals(asList(new MaterialData(Material.WOOL, (byte) 4), new MaterialData(Material.AIR)), flat.getColumns().get("2"));
    }
}
