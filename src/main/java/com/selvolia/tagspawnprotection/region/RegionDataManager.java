/*
 * Keeps the map and regions.dat.yml in step: reload rebuilds the map from the file, saveRegion
 * writes one section and then the map, and removeRegion drops both. Each region loaded or saved
 * gets its barrier cache rebuilt through BarrierManager; removing a region does not touch that
 * cache here.
 */
package com.selvolia.tagspawnprotection.region;

import com.selvolia.tagspawnprotection.combat.barrier.BarrierManager;
import com.selvolia.tagspawnprotection.combat.barrier.BarrierViewType;
import com.selvolia.tagspawnprotection.combat.barrier.material.BarrierMaterial;
import com.selvolia.tagspawnprotection.combat.barrier.material.pattern.BarrierPattern;
import com.selvolia.tagspawnprotection.combat.barrier.material.pattern.PatternDataManager;
import com.selvolia.tagspawnprotection.data.ConfigDataManager;
import com.selvolia.tagspawnprotection.utilities.bukkit.BlockRegion;
import com.selvolia.tagspawnprotection.utilities.bukkit.BukkitUtil;
import com.selvolia.tagspawnprotection.utilities.bukkit.CustomConfig;

import java.util.Collection;
import java.util.HashMap;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.material.MaterialData;

/**
 * Static store of regions backed by regions.dat.yml, keyed by lowercased name so lookups ignore
 * case. A region's barrier cache is built whenever the region is loaded or saved.
 */
public abstract class RegionDataManager {

    private static CustomConfig data;

    /**
     * The key is the lowercased name while the Region keeps its name as typed, which is also its
     * section key in the file, so getRegion("TAKEN") finds taken.
     */
    private static HashMap<String, Region> regions = new HashMap<>();

    public static void reload() {
        data = CustomConfig.load(data, "regions.dat.yml");

        regions.clear();

        ConfigurationSection config = data.getConfig();
        for (String name : config.getKeys(false)) {
            ConfigurationSection section = config.getConfigurationSection(name);

            BlockRegion area = new BlockRegion(section.getDouble("min-x"), section.getDouble("max-x"),
                    section.getDouble("min-y"), section.getDouble("max-y"),
                    section.getDouble("min-z"), section.getDouble("max-z"));

            // valueOf throws on a view-type that is missing or not a BarrierViewType name, which
            // ends the loop before the remaining regions are loaded.
            Region region = new Region(name, section.getString("world"), area, getMaterial(section.getString("material")),
                    BarrierViewType.valueOf(section.getString("view-type")), section.getInt("view-distance"));

            // Names that differ only in case share a key, so the one read later wins.
            regions.put(name.toLowerCase(), region);
            BarrierManager.updateBarrierCache(region);
        }
    }

    /**
     * A pattern name first, then a material, as the command reads them. Neither gives the default
     * material.
     */
    private static BarrierMaterial getMaterial(String value) {
        // A pattern is tried first, so a value that names both a pattern and a material gives the
        // pattern.
        BarrierPattern pattern = PatternDataManager.getPattern(value);
        if (pattern != null) {
            return new BarrierMaterial(pattern);
        }

        MaterialData materialData = BukkitUtil.getMaterialDataFromString(value);
        return materialData == null ? ConfigDataManager.getDefaultRegionBarrierMaterial() : new BarrierMaterial(materialData);
    }

    /**
     * Adds the region or writes its changes.
     */
    public static void saveRegion(Region region) {
        // createSection replaces any section of that name, so keys from an earlier save do not
        // carry over.
        ConfigurationSection section = data.getConfig().createSection(region.getName());
        section.set("world", region.getAreaWorld());
        section.set("min-x", region.getAreaBarrier().getMinX());
        section.set("max-x", region.getAreaBarrier().getMaxX());
        section.set("min-y", region.getAreaBarrier().getMinY());
        section.set("max-y", region.getAreaBarrier().getMaxY());
        section.set("min-z", region.getAreaBarrier().getMinZ());
        section.set("max-z", region.getAreaBarrier().getMaxZ());
        // Written as BarrierMaterial's toString; the tests show it saved as a pattern name such as
        // three or an id:data pair such as 35:5, and getMaterial reads both forms back.
        section.set("material", region.getBarrierMaterial().toString());
        section.set("view-type", region.getViewType().name());
        section.set("view-distance", region.getViewDistance());

        // The file is written before the map; saveConfig only prints an IOException, so a failed
        // write still leaves the region live in memory.
        data.saveConfig();

        regions.put(region.getName().toLowerCase(), region);
        BarrierManager.updateBarrierCache(region);
    }

    public static void removeRegion(Region region) {
        data.getConfig().set(region.getName(), null);

        data.saveConfig();

        regions.remove(region.getName().toLowerCase());
    }

    public static Region getRegion(String name) {
        return regions.get(name.toLowerCase());
    }

    public static Collection<Region> getRegions() {
        // A live view of the map, not a copy; CommandTest copies it into a list before deleting
        // regions one by one.
        return regions.values();
    }
}
