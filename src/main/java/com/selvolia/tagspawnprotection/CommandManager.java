/*
 * Handles the plugin's single administrative command, sending each subcommand (reload, region,
 * pattern) to its own branch by the first argument and any alias of it. Region and pattern
 * creation take a player's area selection from SelectionManager, which is looked up by the
 * player's UUID. Changes are persisted through RegionDataManager and PatternDataManager. The
 * reload and modify permissions guard the branches and decide which help lines the fallback shows.
 * A confirming click sound is played at the end of any path that does not return early.
 */
package com.selvolia.tagspawnprotection;

import com.selvolia.tagspawnprotection.combat.barrier.BarrierManager;
import com.selvolia.tagspawnprotection.combat.barrier.BarrierViewType;
import com.selvolia.tagspawnprotection.combat.barrier.material.BarrierMaterial;
import com.selvolia.tagspawnprotection.combat.barrier.material.BarrierMaterialType;
import com.selvolia.tagspawnprotection.combat.barrier.material.pattern.BarrierPattern;
import com.selvolia.tagspawnprotection.combat.barrier.material.pattern.BarrierPatternGenerator;
import com.selvolia.tagspawnprotection.combat.barrier.material.pattern.PatternDataManager;
import com.selvolia.tagspawnprotection.data.ConfigDataManager;
import com.selvolia.tagspawnprotection.data.ConfigurationUtil;
import com.selvolia.tagspawnprotection.data.LanguageManager;
import com.selvolia.tagspawnprotection.region.Region;
import com.selvolia.tagspawnprotection.region.RegionDataManager;
import com.selvolia.tagspawnprotection.utilities.MathUtil;
import com.selvolia.tagspawnprotection.utilities.StringUtil;
import com.selvolia.tagspawnprotection.utilities.bukkit.BlockRegion;
import com.selvolia.tagspawnprotection.utilities.bukkit.BukkitUtil;

import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.material.MaterialData;

/**
 * Registered as the executor for the plugin's command, so Bukkit calls onCommand for every use of
 * it or its aliases. It keeps no state of its own; all region, pattern and selection data lives in
 * the static managers it calls.
 */
public class CommandManager implements CommandExecutor {

    /**
     * The deprecation suppression covers the Bukkit MaterialData API and the numeric item id and
     * data value getters used when parsing and listing materials. Every early error path returns
     * false, and Bukkit then also shows the command's usage string. Such paths also skip the
     * closing click sound.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // /TagSpawnProtection
        if(cmd.getName().equalsIgnoreCase("tagspawnprotection")) {

            // /TSP reload
            if(args.length >= 1 && (args[0].equalsIgnoreCase("reload") || args[0].equalsIgnoreCase("rl") || args[0].equalsIgnoreCase("load"))) {

                // Only the reload permission is checked here, so a sender holding just the modify
                // permission cannot reload.
                if(sender.hasPermission("tsp.reload")) {

                    // Re-runs the plugin's central initialisation, and the success text is sent
                    // unconditionally once that call returns.
                    Manager.initialize();
                    sender.sendMessage("§2Success! §aConfiguration files have been reloaded.");

                } else {

                    sender.sendMessage(LanguageManager.getString("command.nopermission"));
                }

            // /TSP region
            } else if(args.length >= 1 && (args[0].equalsIgnoreCase("region") || args[0].equalsIgnoreCase("reg") || args[0].equalsIgnoreCase("r") || args[0].equalsIgnoreCase("area"))) {

                // This one permission check covers every region subcommand, including the
                // read-only list.
                if(sender.hasPermission("tsp.modify")) {

                    // /TSP region create <name> <material/pattern> <view distance>
                    if(args.length >= 3 && args.length <= 5 && (args[1].equalsIgnoreCase("create") || args[1].equalsIgnoreCase("set"))) {

                        // A console sender has no selection, because selections are stored per
                        // player UUID, so creation is refused for non-players.
                        if(!(sender instanceof Player)) {
                            sender.sendMessage("§4Error§8: §cYou must be a player to use this command.");
                            return false;
                        }

                        Player player = (Player) sender;
                        // World and area are fetched separately from the same player's selection,
                        // and a missing value for either one aborts creation.
                        World world = SelectionManager.getSelectedWorld(player.getUniqueId());
                        BlockRegion blockRegion = SelectionManager.getSelectedArea(player.getUniqueId());
                        if(blockRegion == null || world == null) {
                            sender.sendMessage("§4Error§8: §cYou must select the region with a wooden axe.");
                            return false;
                        }

                        String name = args[2];
                        // Names must be unique as judged by RegionDataManager.getRegion, and the
                        // check comes before any material parsing, so a duplicate name fails even
                        // with a bad material argument.
                        if(RegionDataManager.getRegion(name) != null) {
                            sender.sendMessage("§4Error§8: §cA region with that name already exists.");
                            return false;
                        }

                        boolean hasMismatch = false;
                        BarrierMaterial newMaterial;

                        // The material argument is optional. A pattern with that name takes
                        // priority, and only when no pattern matches is it parsed as a block
                        // material.
                        if(args.length >= 4) {

                            String materialArgument = args[3];

                            BarrierPattern barrierPattern = PatternDataManager.getPattern(materialArgument);
                            if(barrierPattern != null) {
                                // The barrier's perimeter is computed as 2 * (dx + dz), with dx
                                // and dz being max minus min block coordinates. For x 0..9 and z
                                // 0..4 that gives 26; with a pattern width of 4, 26 % 4 = 2, so a
                                // mismatch is flagged, while a width of 13 divides evenly.
                                if(((2 * (blockRegion.getMaxBlockX() - blockRegion.getMinBlockX() + blockRegion.getMaxBlockZ() - blockRegion.getMinBlockZ())) % barrierPattern.getWidth()) != 0) {
                                    // A mismatch is only remembered and never aborts; the region
                                    // is still saved and the warning follows the success message.
                                    hasMismatch = true;
                                }
                                newMaterial = new BarrierMaterial(barrierPattern);

                            } else {

                                // The string is treated as a block material only as a fallback,
                                // and it must both parse and be a placeable block rather than an
                                // item.
                                MaterialData materialData = BukkitUtil.getMaterialDataFromString(materialArgument);
                                if(materialData == null) {
                                    sender.sendMessage("§4Error§8: §cInvalid material argument §8(§7Material or pattern not found§8).");
                                    return false;
                                }
                                if(!materialData.getItemType().isBlock()) {
                                    sender.sendMessage("§4Error§8: §cInvalid material argument §8(§7Not a block§8).");
                                    return false;
                                }
                                newMaterial = new BarrierMaterial(materialData);
                            }

                        } else {
                            // With no material argument, the configured default barrier material
                            // is used.
                            newMaterial = ConfigDataManager.getDefaultRegionBarrierMaterial();
                        }

                        int viewDistance;

                        // The isInteger check runs first and short-circuits, so parseInt is only
                        // reached for strings it accepts. Values such as "0" or "-3" are rejected,
                        // while "32" becomes the view distance.
                        if(args.length >= 5) {

                            // Check if distance is a positive integer
                            if(!MathUtil.isInteger(args[4]) || Integer.parseInt(args[4]) <= 0) {
                                sender.sendMessage("§4Error§8: §cInvalid activation distance argument §8(§7Must be a positive integer§8).");
                                return false;
                            }

                            viewDistance = Integer.parseInt(args[4]);

                        } else {
                            // With no fifth argument, the configured default display distance is
                            // used.
                            viewDistance = ConfigDataManager.getDefaultDisplayDistance();
                        }

                        // The view type is always PROXIMITY_HEIGHT for new regions, and the region
                        // keeps the world's name rather than the World object.
                        Region newRegion = new Region(
                                name,
                                world.getName(),
                                blockRegion,
                                newMaterial,
                                BarrierViewType.PROXIMITY_HEIGHT,
                                viewDistance
                        );

                        // Saving happens before the reply, so the mismatch warning below is
                        // informational and the region already exists when it is shown.
                        RegionDataManager.saveRegion(newRegion);
                        sender.sendMessage("§2Success! §aRegion created under the name \"§f" + name + "§a\".");

                        if(hasMismatch) {
                            sender.sendMessage("§eWarning: §cThe dimensions of the region and the specified pattern do not match. It may be cropped at one of the corners and won't give the appearance of looping.");
                        }

                    // /TSP region remove <name>
                    } else if(args.length == 3 && (args[1].equalsIgnoreCase("delete") || args[1].equalsIgnoreCase("del") || args[1].equalsIgnoreCase("remove") || args[1].equalsIgnoreCase("rem"))) {

                        // Deletion needs exactly three arguments, and any other count falls
                        // through to the region help text.
                        Region toRemove = RegionDataManager.getRegion(args[2]);
                        if(toRemove == null) {
                            sender.sendMessage("§4Error§8: §cA region with the specified name does not exist.");
                            return false;
                        }

                        // The region is dropped from storage first, then its displayed barrier
                        // blocks are cleared using the same object, which is still held locally.
                        RegionDataManager.removeRegion(toRemove);
                        BarrierManager.clearBlocks(toRemove);
                        sender.sendMessage("§2Success! §aThe specified region has been removed.");

                    // /TSP region modify <name> <argument> <value>
                    } else if(args.length >= 2 && (args[1].equalsIgnoreCase("modify") || args[1].equalsIgnoreCase("edit") || args[1].equalsIgnoreCase("change"))) {

                        // Exactly five arguments apply a change, two arguments list the modifiable
                        // attributes, and any other count prints the modify syntax.
                        if(args.length == 5) {

                            Region region = RegionDataManager.getRegion(args[2]);

                            if(region == null) {
                                sender.sendMessage("§4Error§8: §cA region with the specified name does not exist.");
                                return false;
                            }

                            // Change material
                            if(args[3].equalsIgnoreCase("material") || args[3].equalsIgnoreCase("pattern") || args[3].equalsIgnoreCase("border") || args[3].equalsIgnoreCase("barrier") || args[3].equalsIgnoreCase("block") || args[3].equalsIgnoreCase("display")) {

                                // Mirrors the create branch, but the perimeter is measured from
                                // the region's stored barrier area instead of the current
                                // selection, so no selection or player sender is needed.
                                boolean hasMismatch = false;
                                BarrierMaterial newMaterial;

                                // As with creation, a pattern name wins over a material name when
                                // both could match.
                                BarrierPattern barrierPattern = PatternDataManager.getPattern(args[4]);
                                if(barrierPattern != null) {
                                    if(((2 * (region.getAreaBarrier().getMaxBlockX() - region.getAreaBarrier().getMinBlockX() + region.getAreaBarrier().getMaxBlockZ() - region.getAreaBarrier().getMinBlockZ())) % barrierPattern.getWidth()) != 0) {
                                        hasMismatch = true;
                                    }
                                    newMaterial = new BarrierMaterial(barrierPattern);

                                } else {

                                    // If pattern not found, must be a block
                                    MaterialData materialData = BukkitUtil.getMaterialDataFromString(args[4]);
                                    if(materialData == null) {
                                        sender.sendMessage("§4Error§8: §cInvalid attribute value argument §8(§7Material or pattern not found§8).");
                                        return false;
                                    }
                                    if(!materialData.getItemType().isBlock()) {
                                        sender.sendMessage("§4Error§8: §cInvalid attribute value argument §8(§7Not a block§8).");
                                        return false;
                                    }
                                    newMaterial = new BarrierMaterial(materialData);
                                }

                                // The region object is changed in place and then saved again,
                                // which persists the new material under the same region.
                                region.setBarrierMaterial(newMaterial);
                                RegionDataManager.saveRegion(region);
                                sender.sendMessage("§2Success! §aThe border material has been updated.");

                                if(hasMismatch) {
                                    sender.sendMessage("§eWarning: §cThe dimensions of the region and the pattern do not match. It may be cropped at one of the corners and won't give the appearance of looping.");
                                }

                            // Change view distance
                            } else if(args[3].equalsIgnoreCase("distance") || args[3].equalsIgnoreCase("dis") || args[3].equalsIgnoreCase("activationdistance") || args[3].equalsIgnoreCase("view") || args[3].equalsIgnoreCase("viewdistance")) {

                                // Check if distance is a positive integer
                                if(!MathUtil.isInteger(args[4]) || Integer.parseInt(args[4]) <= 0) {
                                    // The same positive integer rule as at creation applies, so
                                    // "0" or a non-number leaves the stored distance unchanged.
                                    sender.sendMessage("§4Error§8: §cInvalid attribute value argument §8(§7Must be a positive integer§8).");
                                    return false;
                                }

                                // The reply echoes the raw argument text rather than the parsed
                                // number.
                                region.setViewDistance(Integer.parseInt(args[4]));
                                RegionDataManager.saveRegion(region);
                                sender.sendMessage("§2Success! §aThe view distance has been updated to §f" + args[4] + "§a.");

                            } else {
                                // Reached when the attribute name matches neither alias group, for
                                // example "name", and nothing is saved.
                                sender.sendMessage("§4Error§8: §cUnknown attribute §8(§7Or isn't modifiable§8).");
                            }

                        } else if(args.length == 2) {

                            sender.sendMessage("§aModifiable region attributes:");
                            sender.sendMessage(" §7- §fMaterial");
                            sender.sendMessage(" §7- §fDistance");

                        } else {
                            sender.sendMessage("§c/" + label + " " + args[0].toLowerCase() + " Modify <Region Name> <Attribute> <New Value>");
                        }

                    // /TSP region list
                    } else if(args.length == 2 && (args[1].equalsIgnoreCase("list") || args[1].equalsIgnoreCase("ls") || args[1].equalsIgnoreCase("view") || args[1].equalsIgnoreCase("show"))) {

                        // An empty region collection gets a single notice instead of a blank
                        // reply.
                        if(!RegionDataManager.getRegions().isEmpty()) {

                            for(Region region : RegionDataManager.getRegions()) {

                                // This fallback text stays only if the barrier material type is
                                // neither MATERIAL nor PATTERN.
                                String materialToDisplay = "§cMaterial unknown";

                                // The material type decides how the generic getMaterialData value
                                // is cast, as MaterialData for plain blocks or BarrierPattern for
                                // patterns.
                                if(region.getBarrierMaterial().getType() == BarrierMaterialType.MATERIAL) {

                                    MaterialData tempMaterialData = (MaterialData) region.getBarrierMaterial().getMaterialData();
                                    // The enum name is reformatted by replacing underscores and
                                    // lowercasing, so STAINED_GLASS becomes "stained glass" before
                                    // StringUtil.capitalizeFirstLetters, and the numeric id and
                                    // data value are appended in brackets.
                                    materialToDisplay = StringUtil.capitalizeFirstLetters(tempMaterialData.getItemType().toString().replaceAll("_", " ").toLowerCase()) + "§8(§c" + tempMaterialData.getItemTypeId() + "§8)§7:§c" + tempMaterialData.getData() + " §7(§fMaterial§7)";

                                } else if(region.getBarrierMaterial().getType() == BarrierMaterialType.PATTERN) {

                                    BarrierPattern tempBarrierPattern = (BarrierPattern) region.getBarrierMaterial().getMaterialData();
                                    materialToDisplay = tempBarrierPattern.getName() + " §7(§fPattern§7)";
                                }

                                // Each region prints on one line as name, world, the minimum and
                                // maximum block corners, then the material description.
                                sender.sendMessage("§a" + region.getName() + " §8| "
                                        + "§f" + region.getAreaWorld() + " §7[§f" + region.getAreaBarrier().getMinBlockX() + "§7,§f" + region.getAreaBarrier().getMinBlockY() + "§7,§f" + region.getAreaBarrier().getMinBlockZ()
                                        + " §7| §f" + region.getAreaBarrier().getMaxBlockX() + "§7,§f" + region.getAreaBarrier().getMaxBlockY() + "§7,§f" + region.getAreaBarrier().getMaxBlockZ() + "§7] §8| "
                                        + "§c" + materialToDisplay);
                            }

                        } else {
                            sender.sendMessage("§aThere are currently no regions set up to display.");
                        }

                    // /TSP region .....
                    } else {

                        // Any unmatched region subcommand or argument count, including a bare
                        // "/tsp region", shows the full region syntax using the label the sender
                        // typed.
                        sender.sendMessage("§c/" + label + " " + args[0].toLowerCase() + " Create <Region Name> [Material/Pattern] [Distance]");
                        sender.sendMessage("§c/" + label + " " + args[0].toLowerCase() + " Delete <Region Name>");
                        sender.sendMessage("§c/" + label + " " + args[0].toLowerCase() + " Modify <Region Name> <Attribute> <New Value>");
                        sender.sendMessage("§c/" + label + " " + args[0].toLowerCase() + " List");
                    }

                } else {
                    LanguageManager.sendMessage(sender, LanguageManager.getString("command.nopermission"));
                }

            // /TSP pattern
            } else if(args.length >= 1 && (args[0].equalsIgnoreCase("pattern") || args[0].equalsIgnoreCase("texture") || args[0].equalsIgnoreCase("logo") || args[0].equalsIgnoreCase("picture") || args[0].equalsIgnoreCase("image"))) {

                // Pattern management shares the modify permission with region management.
                if(sender.hasPermission("tsp.modify")) {

                    // /TSP pattern create <name>
                    if(args.length >= 3 && args.length <= 5 && (args[1].equalsIgnoreCase("create") || args[1].equalsIgnoreCase("set"))) {

                        // Pattern creation also reads the per-player selection, so a non-player
                        // sender is refused.
                        if(!(sender instanceof Player)) {
                            sender.sendMessage("§4Error§8: §cYou must be a player to use this command.");
                            return false;
                        }

                        Player player = (Player) sender;
                        World world = SelectionManager.getSelectedWorld(player.getUniqueId());
                        BlockRegion blockRegion = SelectionManager.getSelectedArea(player.getUniqueId());
                        // Only the area is checked here, unlike region creation, and the selected
                        // world is passed on to the generator as returned.
                        if(blockRegion == null) {
                            sender.sendMessage("§4Error§8: §cYou must select the pattern area with a wooden axe.");
                            return false;
                        }

                        // A selection whose minimum equals its maximum on all three axes is a
                        // single block, and it is refused in favour of a plain material.
                        if(blockRegion.getMinX() == blockRegion.getMaxX() && blockRegion.getMinY() == blockRegion.getMaxY() && blockRegion.getMinZ() == blockRegion.getMaxZ()) {
                            sender.sendMessage("§4Error§8: §cA pattern must be bigger than 1x1x1. Use a material ID for plain materials.");
                            return false;
                        }

                        // Only args[2] is read, so a fourth or fifth argument is accepted but
                        // ignored.
                        String name = args[2];
                        if(PatternDataManager.getPattern(name) != null) {
                            sender.sendMessage("§4Error§8: §cA pattern with that name already exists.");
                            return false;
                        }

                        // The pattern is sampled from the blocks inside the selection in that
                        // world, and then saved under the given name.
                        BarrierPattern newPattern = BarrierPatternGenerator.generate(name, world, blockRegion);
                        PatternDataManager.savePattern(newPattern);
                        // The label is "3D Map" only when the selection spans more than one block
                        // on both X and Z. For x 0..15, z 0..15 it says 3D Map, while for x 5..5,
                        // z 0..15 it says 2D Texture.
                        sender.sendMessage("§2Success! §aPattern has been created from a " + ((blockRegion.getMinX() != blockRegion.getMaxX() && blockRegion.getMinZ() != blockRegion.getMaxZ()) ? "3D Map" : "2D Texture") + " under the name \"§f" + name + "§a\".");

                    // /TSP pattern remove <name>
                    } else if(args.length == 3 && (args[1].equalsIgnoreCase("delete") || args[1].equalsIgnoreCase("del") || args[1].equalsIgnoreCase("remove") || args[1].equalsIgnoreCase("rem"))) {

                        // Lookup uses the same name matching as creation, and an unknown name
                        // stops before anything is removed.
                        BarrierPattern toRemove = PatternDataManager.getPattern(args[2]);
                        if(toRemove == null) {
                            sender.sendMessage("§4Error§8: §cA pattern with the specified name does not exist.");
                            return false;
                        }

                        PatternDataManager.removePattern(toRemove);
                        sender.sendMessage("§2Success! §aThe specified pattern has been removed.");

                    // /TSP pattern list
                    } else if(args.length == 2 && (args[1].equalsIgnoreCase("list") || args[1].equalsIgnoreCase("ls") || args[1].equalsIgnoreCase("view") || args[1].equalsIgnoreCase("show"))) {

                        // Each pattern prints its name and its width by height dimensions, the
                        // same width used by the perimeter checks.
                        if(!PatternDataManager.getPatterns().isEmpty()) {

                            for(BarrierPattern barrierPattern : PatternDataManager.getPatterns()) {
                                sender.sendMessage("§a" + barrierPattern.getName() + " §8| §7[§f" + barrierPattern.getWidth() + " §7x §f" + barrierPattern.getHeight() + "§7]");
                            }

                        } else {
                            sender.sendMessage("§aThere are currently no patterns to display.");
                        }

                    // /TSP pattern .......
                    } else {

                        // Any unmatched pattern subcommand or argument count, including a bare
                        // "/tsp pattern", lands here.
                        sender.sendMessage("§c/" + label + " " + args[0].toLowerCase() + " Create <Pattern Name>");
                        sender.sendMessage("§c/" + label + " " + args[0].toLowerCase() + " Delete <Pattern Name>");
                        sender.sendMessage("§c/" + label + " " + args[0].toLowerCase() + " List");
                    }

                } else {
                    LanguageManager.sendMessage(sender, LanguageManager.getString("command.nopermission"));
                }

            } else {

                // A sender holding either permission gets help, while one with neither gets only
                // the no-permission message.
                if(!sender.hasPermission("tsp.reload") && !sender.hasPermission("tsp.modify")) {
                    LanguageManager.sendMessage(sender, LanguageManager.getString("command.nopermission"));
                } else {

                    // The reload line appears for either permission, but the region and pattern
                    // lines need modify.
                    sender.sendMessage("§c/" + label + " Reload");

                    if(sender.hasPermission("tsp.modify")) {
                        sender.sendMessage("§c/" + label + " Region ...");
                        sender.sendMessage("§c/" + label + " Pattern ...");
                    }
                }
            }

            // The click sound plays only for players, and only while
            // ConfigurationUtil.configIdentifiers is false. It runs after every branch that
            // returned nothing early, including help and permission messages, at a volume of 0.2
            // and a pitch of 1.8.
            if(!ConfigurationUtil.configIdentifiers && sender instanceof Player) {

                Player player = (Player) sender;
                player.playSound(player.getLocation(), Sound.CLICK, 0.2f, 1.8f);
            }
        }

        // Every path that reaches this point has sent its own reply, so the server adds no usage.
        return true;
    }
}
