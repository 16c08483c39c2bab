/*
 * Describes a barrier face as columns of blocks, each listed bottom to top. columns maps a key to
 * one distinct column, and columnOrder lists keys left to right, so a key may appear more than
 * once. Width counts order entries and height is the tallest stored column.
 */
package com.selvolia.tagspawnprotection.combat.barrier.material.pattern;

import java.util.HashMap;
import java.util.List;

import org.bukkit.material.MaterialData;

public class BarrierPattern
{
	private String name;
	private HashMap<String, List<MaterialData>> columns;
	private List<String> columnOrder;

	public BarrierPattern(String name, HashMap<String, List<MaterialData>> columns, List<String> columnOrder)
	{
		this.name = name;
		this.columns = columns;
		this.columnOrder = columnOrder;
	}
	
	public String getName()
	{
		return this.name;
	}

	public HashMap<String, List<MaterialData>> getColumns()
	{
		return this.columns;
	}
	
	public void setColumns(HashMap<String, List<MaterialData>> columns)
	{
		this.columns = columns;
	}

	public List<String> getColumnOrder()
	{
		return this.columnOrder;
	}
	
	public void setColumnOrder(List<String> columnOrder)
	{
		this.columnOrder = columnOrder;
	}
	
	/**
	 * Every column is scanned because stored lists may differ in length. An empty map gives 0.
	 */
	public int getHeight()
	{
		int height = 0;
		
		for (List<MaterialData> materialDataColumn : this.columns.values())
		{
			if (materialDataColumn.size() > height)
			{
				height = materialDataColumn.size();
			}
		}
		
		return height;
	}
	
	public int getWidth()
	{
		return this.columnOrder.size();
	}
}
