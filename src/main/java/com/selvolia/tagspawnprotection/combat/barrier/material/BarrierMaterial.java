/*
 * Holds how a barrier looks: either one MaterialData or a named BarrierPattern. The
 * BarrierMaterialType tag tells callers which cast getMaterialData needs, and toString turns
 * either form back into text.
 */
package com.selvolia.tagspawnprotection.combat.barrier.material;

import com.selvolia.tagspawnprotection.combat.barrier.material.pattern.BarrierPattern;

import org.bukkit.material.MaterialData;

public class BarrierMaterial
{
	private BarrierMaterialType type;
	private Object value;
	
	
	public BarrierMaterial(MaterialData materialData)
	{
		this(BarrierMaterialType.MATERIAL, materialData);
	}
	
	public BarrierMaterial(BarrierPattern pattern)
	{
		this(BarrierMaterialType.PATTERN, pattern);
	}
	
	public BarrierMaterial(BarrierMaterialType type, Object data)
	{
		this.type = type;
		this.value = data;
	}
	
	public BarrierMaterialType getType()
	{
		return this.type;
	}
	
	public Object getMaterialData()
	{
		return this.value;
	}
	
	@Override
	public String toString()
	{
		// MATERIAL prints as "typeId:data", so type id 1 with data 0 gives "1:0". PATTERN prints
		// the pattern's name. Any other tag falls back to the value's own toString.
		if (this.type == BarrierMaterialType.MATERIAL)
		{
			MaterialData materialData = (MaterialData) this.value;
			
			return materialData.getItemTypeId() + ":" + materialData.getData();
		}
		else if (this.type == BarrierMaterialType.PATTERN)
		{
			BarrierPattern pattern = (BarrierPattern) this.value;
			return pattern.getName();
		}
		
		return this.value.toString();
	}
}
