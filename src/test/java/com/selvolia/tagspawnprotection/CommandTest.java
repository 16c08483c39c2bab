/*
 * Drives /tsp and wooden-axe selection as players and as the console, checking each reply, the
 * click sound that ends the successful ones, and what is written to regions.dat.yml and
 * patterns.dat.yml. Subcommand words are matched without regard to case and accept the aliases
 * seen here: r, reg and area for region, texture for pattern, set for create, del, remove and rem
 * for delete, edit and change for modify, and ls for list. Region and pattern names are matched
 * ignoring case too, and players joined with op pass the permission checks that liam fails.
 */
package com.selvolia.tagspawnprotection;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvolia.tagspawnprotection.region.Region;
import com.selvolia.tagspawnprotection.region.RegionDataManager;
import com.selvolia.tagspawnprotection.utilities.bukkit.BlockRegion;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {

    /**
     * Sent to a player without permission, each time followed by the click sound.
     */
    static final String NO_PERMISSION = "§4Error§8: §cYou do not have permission to use this command.";

    @Test
    void woodenAxeClicksByHoldersOfModifySetTheCorners() {
        // alice joins as an operator and bob does not.
        run("join alice op", "join bob");
        Player alice = player("alice");
        Block block = server.getWorld("world").getBlockAt(1, 64, 2);
        ItemStack axe = new ItemStack(Material.WOOD_AXE);

        assertTrue(cancelled(new PlayerInteractEvent(alice, Action.LEFT_CLICK_BLOCK, axe, block)));
        assertEquals("§dSelected position 1", last("alice"));
        assertTrue(cancelled(new PlayerInteractEvent(alice, Action.RIGHT_CLICK_BLOCK, axe, server.getWorld("world").getBlockAt(3, 66, -5))));
        assertEquals("§dSelected position 2", last("alice"));
        BlockRegion area = SelectionManager.getSelectedArea(alice.getUniqueId());
        // Corners 1 64 2 and 3 66 -5 are sorted per axis, so z runs from -5 to 2.
        assertEquals(asList(1, 64, -5, 3, 66, 2), asList(area.getMinBlockX(), area.getMinBlockY(), area.getMinBlockZ(),
                area.getMaxBlockX(), area.getMaxBlockY(), area.getMaxBlockZ()));

        // Any other item, or a player without permission, leaves the click alone, and bob is sent
        // nothing at all.
        assertFalse(cancelled(new PlayerInteractEvent(alice, Action.LEFT_CLICK_BLOCK, new ItemStack(Material.STONE), block)));
        assertFalse(cancelled(new PlayerInteractEvent(player("bob"), Action.LEFT_CLICK_BLOCK, axe, block)));
        assertTrue(player("bob").getReceived().isEmpty());
    }

    @Test
    void regionCreateSavesTheSelectionWithTheGivenOrDefaultMaterialAndDistance() {
        select("carol", "0 64 0", "4 65 4");
        assertEquals(asList("§2Success! §aRegion created under the name \"§fspawn§a\".", "sound CLICK"),
                sent("carol", "carol /tsp region create spawn"));
        run("carol /tsp r set arena wool:5 7");

        YamlConfiguration saved = saved("regions.dat.yml");
        // Without the optional arguments the region takes material 95:14, view type
        // PROXIMITY_HEIGHT and distance 10; corners are saved as doubles.
        assertEquals(asList("world", 0.0, 4.0, 64.0, 65.0, "95:14", "PROXIMITY_HEIGHT", 10), asList(saved.getString("spawn.world"),
                saved.getDouble("spawn.min-x"), saved.getDouble("spawn.max-z"), saved.getDouble("spawn.min-y"), saved.getDouble("spawn.max-y"),
                saved.getString("spawn.material"), saved.getString("spawn.view-type"), saved.getInt("spawn.view-distance")));
        // The typed wool:5 is saved in its numeric id:data form.
        assertEquals(asList("35:5", 7), asList(saved.getString("arena.material"), saved.getInt("arena.view-distance")));
    }

    @Test
    void regionCreateRefusesBadArguments() {
        run("/tsp region create nowhere");
        // The console is refused before any selection check.
        assertEquals("§4Error§8: §cYou must be a player to use this command.", server.getConsoleLines().get(server.getConsoleLines().size() - 1));
        run("join dave op");
        // dave is an operator but has no selection yet.
        assertEquals(asList("§4Error§8: §cYou must select the region with a wooden axe."), sent("dave", "dave /tsp region create nowhere"));

        select("dave", "10 64 10", "12 64 12");
        run("dave /tsp region create taken");
        // TAKEN clashes with taken because names ignore case.
        assertEquals(asList("§4Error§8: §cA region with that name already exists."), sent("dave", "dave /tsp region create TAKEN"));
        assertEquals(asList("§4Error§8: §cInvalid material argument §8(§7Material or pattern not found§8)."), sent("dave", "dave /tsp region create x nothing"));
        // wood_axe names a material, but not a block.
        assertEquals(asList("§4Error§8: §cInvalid material argument §8(§7Not a block§8)."), sent("dave", "dave /tsp region create x wood_axe"));
        String badDistance = "§4Error§8: §cInvalid activation distance argument §8(§7Must be a positive integer§8).";
        // Distance 0 and a word both fail the positive integer check, and none of the refused
        // commands leaves a region x behind.
        assertEquals(asList(badDistance), sent("dave", "dave /tsp region create x glass 0"));
        assertEquals(asList(badDistance), sent("dave", "dave /tsp region create x glass far"));
        assertNull(RegionDataManager.getRegion("x"));
    }

    @Test
    void aPatternThatDoesNotTileTheBorderIsWarnedAbout() {
        select("erin", "20 70 20", "22 70 20");
        run("erin /tsp pattern create three");
        select("erin", "20 70 20", "23 70 20");
        run("erin /tsp pattern create four");

        select("erin", "30 64 30", "34 65 34");
        // The 5 by 5 border is 16 columns round; 16 divides by the 4-wide pattern but not by the
        // 3-wide one, so only three draws the warning.
        assertEquals(asList("§2Success! §aRegion created under the name \"§fodd§a\".",
                "§eWarning: §cThe dimensions of the region and the specified pattern do not match. It may be cropped at one of the corners and won't give the appearance of looping.",
                "sound CLICK"), sent("erin", "erin /tsp region create odd three"));
        // Without a warning the reply is only the success line and the sound.
        assertEquals(2, sent("erin", "erin /tsp region create even four").size());

        // modify warns with slightly different wording and still saves the new material.
        assertEquals("§eWarning: §cThe dimensions of the region and the pattern do not match. It may be cropped at one of the corners and won't give the appearance of looping.",
                sent("erin", "erin /tsp region modify even material three").get(1));
        assertEquals("three", saved("regions.dat.yml").getString("even.material"));
    }

    @Test
    void regionDeleteRemovesItFromTheFile() {
        select("fred", "40 64 40", "41 64 41");
        run("fred /tsp region create gone");
        // del and the upper-case GONE still reach the region.
        assertEquals("§2Success! §aThe specified region has been removed.", sent("fred", "fred /tsp region del GONE").get(0));
        assertFalse(saved("regions.dat.yml").contains("gone"));
        // remove is another alias; a second removal finds nothing.
        assertEquals("§4Error§8: §cA region with the specified name does not exist.", sent("fred", "fred /tsp region remove gone").get(0));
    }

    @Test
    void regionModifyChangesTheMaterialOrTheDistance() {
        select("gina", "50 64 50", "51 64 51");
        run("gina /tsp region create edited");
        // block names the material attribute; the numeric 20 is saved as 20:0.
        assertEquals("§2Success! §aThe border material has been updated.", sent("gina", "gina /tsp region modify edited block 20").get(0));
        // view names the distance attribute; 007 is stored as 7 but echoed as typed.
        assertEquals("§2Success! §aThe view distance has been updated to §f007§a.", sent("gina", "gina /tsp region edit edited view 007").get(0));
        assertEquals(asList("20:0", 7), asList(saved("regions.dat.yml").getString("edited.material"), saved("regions.dat.yml").getInt("edited.view-distance")));

        // change with no further arguments lists the attributes instead of failing.
        assertEquals(asList("§aModifiable region attributes:", " §7- §fMaterial", " §7- §fDistance", "sound CLICK"), sent("gina", "gina /tsp region change"));
        // A missing value gives the usage line, with the typed REG shown in lower case.
        assertEquals("§c/tsp reg Modify <Region Name> <Attribute> <New Value>", sent("gina", "gina /tsp REG modify edited view").get(0));
        assertEquals("§4Error§8: §cA region with the specified name does not exist.", sent("gina", "gina /tsp region modify nothing view 3").get(0));
        assertEquals("§4Error§8: §cUnknown attribute §8(§7Or isn't modifiable§8).", sent("gina", "gina /tsp region modify edited name x").get(0));
        // 9999 matches no material or pattern, while 271 is found but is not a block.
        assertEquals("§4Error§8: §cInvalid attribute value argument §8(§7Material or pattern not found§8).", sent("gina", "gina /tsp region modify edited material 9999").get(0));
        assertEquals("§4Error§8: §cInvalid attribute value argument §8(§7Not a block§8).", sent("gina", "gina /tsp region modify edited material 271").get(0));
        assertEquals("§4Error§8: §cInvalid attribute value argument §8(§7Must be a positive integer§8).", sent("gina", "gina /tsp region modify edited distance -2").get(0));
    }

    @Test
    void regionListShowsEachRegionOrTheEmptyNotice() {
        run("join hana op");
        // Copied first, as getRegions is a live view that the deletes change.
        for (Region region : new ArrayList<>(RegionDataManager.getRegions())) {
            run("hana /tsp region delete " + region.getName());
        }
        // With every region gone, area ls gives only the empty notice.
        assertEquals(asList("§aThere are currently no regions set up to display.", "sound CLICK"), sent("hana", "hana /tsp area ls"));

        select("hana", "60 64 60", "62 66 61");
        run("hana /tsp region create listed 35:5");
        // Each entry shows the name, the world, the min and max block corners, and the material's
        // display name with its id and data.
        assertEquals(asList("§alisted §8| §fworld §7[§f60§7,§f64§7,§f60 §7| §f62§7,§f66§7,§f61§7] §8| §cWool§8(§c35§8)§7:§c5 §7(§fMaterial§7)", "sound CLICK"),
                sent("hana", "hana /tsp region list"));
    }

    @Test
    void patternCreateSavesTheColumnsOfTheSelectedBlocks() {
        // x 70 and x 72 hold wool:1 twice; x 71 holds glass under air.
        run("set 70 64 70 wool:1", "set 70 65 70 wool:1", "set 71 64 70 glass", "set 72 64 70 wool:1", "set 72 65 70 wool:1");
        select("ivan", "70 64 70", "72 65 70");
        assertEquals(asList("§2Success! §aPattern has been created from a 2D Texture under the name \"§fflag§a\".", "sound CLICK"),
                sent("ivan", "ivan /tsp pattern create flag"));
        YamlConfiguration saved = saved("patterns.dat.yml");
        // The two equal end columns share number 1, and each column is stored bottom to top.
        assertEquals(asList("1", "2", "1"), saved.getStringList("flag.order"));
        assertEquals(asList("35:1", "35:1"), saved.getStringList("flag.columns.1"));
        assertEquals(asList("20:0", "0:0"), saved.getStringList("flag.columns.2"));
        assertEquals("§4Error§8: §cA pattern with that name already exists.", sent("ivan", "ivan /tsp pattern create FLAG").get(0));

        select("ivan", "70 64 70", "72 65 72");
        // A selection with depth in z is taken as a 3D map rather than a 2D texture; texture set
        // works as pattern create.
        assertEquals("§2Success! §aPattern has been created from a 3D Map under the name \"§fmap§a\".", sent("ivan", "ivan /tsp texture set map").get(0));

        select("ivan", "70 64 70", "70 64 70");
        assertEquals("§4Error§8: §cA pattern must be bigger than 1x1x1. Use a material ID for plain materials.", sent("ivan", "ivan /tsp pattern create dot").get(0));
    }

    @Test
    void patternDeleteAndList() {
        select("jack", "80 64 80", "83 66 80");
        run("jack /tsp pattern create gate");
        // The size 4 by 3 is the selection's x width by its height.
        assertTrue(sent("jack", "jack /tsp pattern ls").contains("§agate §8| §7[§f4 §7x §f3§7]"));
        assertEquals("§2Success! §aThe specified pattern has been removed.", sent("jack", "jack /tsp pattern delete gate").get(0));
        assertFalse(saved("patterns.dat.yml").contains("gate"));
        assertEquals("§4Error§8: §cA pattern with the specified name does not exist.", sent("jack", "jack /tsp pattern rem gate").get(0));
    }

    @Test
    void usageLinesAndNoPermission() {
        run("join kate op", "join liam");
        // A bare region, or an unknown pattern subcommand, gets that group's usage lines.
        assertEquals(asList("§c/tsp region Create <Region Name> [Material/Pattern] [Distance]", "§c/tsp region Delete <Region Name>",
                "§c/tsp region Modify <Region Name> <Attribute> <New Value>", "§c/tsp region List", "sound CLICK"), sent("kate", "kate /tsp Region"));
        assertEquals(asList("§c/tsp pattern Create <Pattern Name>", "§c/tsp pattern Delete <Pattern Name>", "§c/tsp pattern List", "sound CLICK"),
                sent("kate", "kate /tsp pattern what"));
        // Without op, liam is refused each subcommand and the bare /tsp alike.
        assertEquals(asList(NO_PERMISSION, "sound CLICK", NO_PERMISSION, "sound CLICK", NO_PERMISSION, "sound CLICK"),
                sent("liam", "liam /tsp region list", "liam /tsp pattern list", "liam /tsp"));
    }
}
