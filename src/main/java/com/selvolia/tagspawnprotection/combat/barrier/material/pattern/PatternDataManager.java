/*
 * Keeps saved BarrierPatterns in a static map keyed by lower-cased name, backed by the
 * patterns.dat.yml CustomConfig. reload must run before the other methods, since they all read
 * data; it loads the file and rebuilds the map. savePattern and removePattern write the config,
 * save it to disk, then update the map so lookups follow the file.
 */
package com.selvolia.tagspawnprotection.combat.barrier.material.pattern;

import com.selvolia.tagspawnprotection.utilities.bukkit.BukkitUtil;
import com.selvolia.tagspawnprotection.utilities.bukkit.CustomConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.material.MaterialData;

public abstract class PatternDataManager
{
	private static CustomConfig data;
	/**
	 * Keys are lower-cased names, so lookups ignore case. The stored pattern keeps its original
	 * name.
	 */
	private static HashMap<String, BarrierPattern> patterns = new HashMap<String, BarrierPattern>();
	
	public static CustomConfig getData()
	{
		return data;
	}
	
	public static void reload()
	{
		data = CustomConfig.load(data, "patterns.dat.yml");
		
		loadPatterns();
	}
	
	private static void loadPatterns()
	{
		// Cleared first so that patterns gone from the file do not linger after a reload.
		patterns.clear();
		
		ConfigurationSection config = data.getConfig();
		
		// Each top-level key of the file is one pattern's name.
		for (String key : config.getConfigurationSection("").getKeys(false))
		{
			ConfigurationSection pattern_section = config.getConfigurationSection(key);
			
			HashMap<String, List<MaterialData>> columns = new HashMap<String, List<MaterialData>>();
			// A pattern saved without columns loads with none.
			ConfigurationSection columns_section = pattern_section.getConfigurationSection("columns");
			for (String columnKey : columns_section == null ? Collections.<String>emptySet() : columns_section.getKeys(false))
			{
				List<MaterialData> blocks = new ArrayList<MaterialData>();
				
				for (String string : pattern_section.getStringList("columns." + columnKey))
				{
					MaterialData materialData = BukkitUtil.getMaterialDataFromString(string);
					// An entry that yields null is replaced with glass, so the column keeps its
					// length.
					materialData = materialData == null ? new MaterialData(Material.GLASS) : materialData;
					
					blocks.add(materialData);
				}
				
				// Column keys are lower-cased here, but the order list below is read as stored and
				// is not lower-cased.
				columns.put(columnKey.toLowerCase(), blocks);
			}
			
			BarrierPattern pattern = new BarrierPattern(key, columns, pattern_section.getStringList("order"));
			
			patterns.put(key.toLowerCase(), pattern);
		}
	}
	
	@SuppressWarnings("deprecation")
	public static void savePattern(BarrierPattern pattern)
	{
		ConfigurationSection config = data.getConfig();
		
		// createSection replaces any section with this name, so saving under an existing name
		// overwrites it. A section whose name differs only in case is removed first.
		BarrierPattern existing = getPattern(pattern.getName());
		if (existing != null)
		{
			config.set(existing.getName(), null);
		}
		ConfigurationSection pattern_section = config.createSection(pattern.getName());
		// Order is saved as a string list. Each column is saved as "typeId:data" strings, the form
		// parsed through BukkitUtil on load.
		pattern_section.set("order", pattern.getColumnOrder());
		
		for (Map.Entry<String, List<MaterialData>> entry : pattern.getColumns().entrySet())
		{
			List<String> blocks = new ArrayList<String>();
			
			for (MaterialData materialData : entry.getValue())
			{
				blocks.add(materialData.getItemTypeId() + ":" +  materialData.getData());
			}
			
			pattern_section.set("columns." + entry.getKey(), blocks);
		}
		
		data.saveConfig();
		
		// Replaces any cached pattern whose name matches ignoring case.
		patterns.put(pattern.getName().toLowerCase(), pattern);
	}
	
	public static void removePattern(BarrierPattern pattern)
	{
		ConfigurationSection config = data.getConfig();
		
		// The config entry is removed by exact name, while the cache entry is removed ignoring
		// case.
		config.set(pattern.getName(), null);
		
		data.saveConfig();
		
		patterns.remove(pattern.getName().toLowerCase());
	}
	
	public static BarrierPattern getPattern(String name)
	{
		return patterns.get(name.toLowerCase());
	}
	
	public static Collection<BarrierPattern> getPatterns()
	{
		// Returns the map's live values view, so it reflects later saves and reloads.
		return patterns.values();
	}
}
