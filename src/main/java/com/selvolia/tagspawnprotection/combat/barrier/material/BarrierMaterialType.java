/*
 * Tags which kind of value a BarrierMaterial holds.
 */
package com.selvolia.tagspawnprotection.combat.barrier.material;

public enum BarrierMaterialType
{
	MATERIAL,
	PATTERN;
}
