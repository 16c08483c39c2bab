/*
 * Builds a BarrierPattern by reading blocks from a world region. generate walks the region as
 * columns, either one flat wall or the four sides of a box in turn, and reads each column from
 * lowest to highest y. It hands the columns to generateFromColumnData, which gives each distinct
 * column a numeric key and records the sequence of keys. compareListContents decides when two
 * columns count as the same.
 */
package com.selvolia.tagspawnprotection.combat.barrier.material.pattern;

import com.selvolia.tagspawnprotection.utilities.bukkit.BlockRegion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.material.MaterialData;

public class BarrierPatternGenerator
{
	public static BarrierPattern generate(String name, World world, BlockRegion blockRegion)
	{
		List<List<MaterialData>> columnData = new ArrayList<List<MaterialData>>();
		// When either horizontal extent is zero, the region is a single wall read as one face.
		// Otherwise its four sides are read as a ring.
		if (blockRegion.getMinX() == blockRegion.getMaxX() || blockRegion.getMinZ() == blockRegion.getMaxZ())
		{
			// Regions that are already flat
			if (blockRegion.getMinBlockX() == blockRegion.getMaxBlockX())
			{
				// YZ flat region
				for (int z = blockRegion.getMinBlockZ(); z <= blockRegion.getMaxBlockZ(); ++z)
				{
					// One column per Z at the fixed minimum X, filled bottom to top.
					List<MaterialData> data = new ArrayList<MaterialData>();
					
					for (int y = blockRegion.getMinBlockY(); y <= blockRegion.getMaxBlockY(); ++y)
					{
						Block block = world.getBlockAt(blockRegion.getMinBlockX(), y, z);
						data.add(new MaterialData(block.getType(), block.getData()));
					}
					
					columnData.add(data);
				}
			}
			else
			{
				// XY flat region
				for (int x = blockRegion.getMinBlockX(); x <= blockRegion.getMaxBlockX(); ++x)
				{
					// Any other flat region is read along X at the minimum Z, one column per X.
					List<MaterialData> data = new ArrayList<MaterialData>();
					
					for (int y = blockRegion.getMinBlockY(); y <= blockRegion.getMaxBlockY(); ++y)
					{
						Block block = world.getBlockAt(x, y, blockRegion.getMinBlockZ());
						data.add(new MaterialData(block.getType(), block.getData()));
					}
					
					columnData.add(data);
				}
			}
		}
		else
		{
			// +X +Z face
			for (int x = blockRegion.getMinBlockX(); x < blockRegion.getMaxBlockX(); ++x)
			{
				// Each side runs from one corner up to but not including the next, so every corner
				// is read once. For X 0..3 and Z 0..2 this gives 3 + 2 + 3 + 2 = 10 columns,
				// ending next to where it started.
				List<MaterialData> data = new ArrayList<MaterialData>();
				
				for (int y = blockRegion.getMinBlockY(); y <= blockRegion.getMaxBlockY(); ++y)
				{
					Block block = world.getBlockAt(x, y, blockRegion.getMinBlockZ());
					data.add(new MaterialData(block.getType(), block.getData()));
				}
				
				columnData.add(data);
			}
			
			// +Z -X face
			for (int z = blockRegion.getMinBlockZ(); z < blockRegion.getMaxBlockZ(); ++z)
			{
				List<MaterialData> data = new ArrayList<MaterialData>();
				
				for (int y = blockRegion.getMinBlockY(); y <= blockRegion.getMaxBlockY(); ++y)
				{
					Block block = world.getBlockAt(blockRegion.getMaxBlockX(), y, z);
					data.add(new MaterialData(block.getType(), block.getData()));
				}
				
				columnData.add(data);
			}
			
			// -X -Z face
			for (int x = blockRegion.getMaxBlockX(); x > blockRegion.getMinBlockX(); --x)
			{
				// X descends along the maximum Z side so the columns keep their order around the
				// ring.
				List<MaterialData> data = new ArrayList<MaterialData>();
				
				for (int y = blockRegion.getMinBlockY(); y <= blockRegion.getMaxBlockY(); ++y)
				{
					Block block = world.getBlockAt(x, y, blockRegion.getMaxBlockZ());
					data.add(new MaterialData(block.getType(), block.getData()));
				}
				
				columnData.add(data);
			}
			
			// -Z +X face
			for (int z = blockRegion.getMaxBlockZ(); z > blockRegion.getMinBlockZ(); --z)
			{
				List<MaterialData> data = new ArrayList<MaterialData>();
				
				for (int y = blockRegion.getMinBlockY(); y <= blockRegion.getMaxBlockY(); ++y)
				{
					Block block = world.getBlockAt(blockRegion.getMinBlockX(), y, z);
					data.add(new MaterialData(block.getType(), block.getData()));
				}
				
				columnData.add(data);
			}
		}
		
		// Columns are passed on in walking order, and duplicates are merged there.
		return generateFromColumnData(name, columnData);
	}
	
	public static BarrierPattern generateFromColumnData(String name, List<List<MaterialData>> columnDatas)
	{
		// Keys are "1", "2", ... in order of first appearance, and a column equal to an earlier
		// one reuses its key. For columns A, B, A the map holds 1 for A and 2 for B, and the order
		// is 1, 2, 1.
		HashMap<String, List<MaterialData>> columns = new HashMap<String, List<MaterialData>>();
		List<String> columnOrder = new ArrayList<String>();
		int nextKey = 1;
		for (List<MaterialData> columnData : columnDatas)
		{
			boolean columnKnown = false;
			
			// Only unmatched columns are ever stored, so at most one stored entry can match and
			// the map's iteration order does not change the result.
			for (Map.Entry<String, List<MaterialData>> entry : columns.entrySet())
			{
				if (compareListContents(columnData, entry.getValue()))
				{
					columnKnown = true;
					columnOrder.add(entry.getKey());
					break;
				}
			}
			
			if (columnKnown == false)
			{
				// The given list itself is stored, not a copy.
				columns.put(String.valueOf(nextKey), columnData);
				columnOrder.add(String.valueOf(nextKey));
				nextKey++;
			}
		}
		
		return new BarrierPattern(name, columns, columnOrder);
	}
	
	/**
	 * Two columns match only when they have the same length and equal MaterialData at every
	 * height. The size check comes first so get(i) on literal stays in range.
	 */
	private static <T> boolean compareListContents(List<T> check, List<T> literal)
	{
		// Check to see if lists are the same size
		if (check.size() != literal.size())
		{
			return false;
		}
		
		// Loop through until a mismatch is found
		for (int i = 0; i < check.size(); ++i)
		{
			if (check.get(i).equals(literal.get(i)) == false)
			{
				return false;
			}
		}
		
		return true;
	}
}
