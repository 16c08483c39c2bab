/*
 * Keeps an axis-aligned box as exact double bounds plus integer block bounds, which are recomputed
 * whenever the doubles change. Point tests use the exact values, while block iteration covers only
 * the whole blocks inside the box. The constructors sort two corners into min and max, expand
 * grows the box, and the getters, centre and block-set methods read the cached fields.
 */
package com.selvolia.tagspawnprotection.utilities.bukkit;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;

public class BlockRegion {

	/**
	 * Exact bounds; after construction each min is no greater than its max because every pair
	 * comes from Math.min and Math.max.
	 */
	private double minX, minY, minZ, maxX, maxY, maxZ;

	/**
	 * Whole-block bounds derived from the doubles; they must be refreshed through
	 * updateBlockBoundaries after any change to them.
	 */
	private int minBX, minBY, minBZ, maxBX, maxBY, maxBZ;

	/**
	 * Uses each block's location, its lowest corner, so blocks (0,0,0) and (3,3,3) give 0..3 on
	 * every axis and the far block's own volume lies past the max.
	 */
	public BlockRegion(Block pos1, Block pos2) {
		this(pos1.getLocation(), pos2.getLocation());
	}

	public BlockRegion(Location pos1, Location pos2) {
		this(pos1.getX(), pos2.getX(), pos1.getY(), pos2.getY(), pos1.getZ(), pos2.getZ());
	}

	/**
	 * Arguments are paired per axis (both x values, then both y, then both z), not given as two
	 * points.
	 */
	public BlockRegion(double pos1x, double pos2x, double pos1y, double pos2y, double pos1z, double pos2z) {
		minX = Math.min(pos1x, pos2x);
		maxX = Math.max(pos1x, pos2x);

		minY = Math.min(pos1y, pos2y);
		maxY = Math.max(pos1y, pos2y);

		minZ = Math.min(pos1z, pos2z);
		maxZ = Math.max(pos1z, pos2z);

		updateBlockBoundaries();
	}

	private void updateBlockBoundaries() {
		// Rounds inward, so minX 1.5 and maxX 4.2 give blocks 2 to 4; a span such as 1.2 to 1.8
		// gives 2 to 1, and the block loops then run zero times.
		minBX = (int) Math.ceil(minX);
		maxBX = (int) Math.floor(maxX);

		minBY = (int) Math.ceil(minY);
		maxBY = (int) Math.floor(maxY);

		minBZ = (int) Math.ceil(minZ);
		maxBZ = (int) Math.floor(maxZ);
	}

	public Block getMinBlock(World world) {
		return world.getBlockAt(minBX, minBY, minBZ);
	}

	public double getMinX() {
		return minX;
	}

	public int getMinBlockX() {
		return minBX;
	}

	public double getMinY() {
		return minY;
	}

	public int getMinBlockY() {
		return minBY;
	}

	public double getMinZ() {
		return minZ;
	}

	public int getMinBlockZ() {
		return minBZ;
	}

	public Block getMaxBlock(World world) {
		return world.getBlockAt(maxBX, maxBY, maxBZ);
	}

	public double getMaxX() {
		return maxX;
	}

	public int getMaxBlockX() {
		return maxBX;
	}

	public double getMaxY() {
		return maxY;
	}

	public int getMaxBlockY() {
		return maxBY;
	}

	public double getMaxZ() {
		return maxZ;
	}

	public int getMaxBlockZ() {
		return maxBZ;
	}

	/**
	 * Each amount is applied on both sides, so an axis grows by twice the value.
	 */
	public void expand(double xExpand, double yExpand, double zExpand) {
		minX -= xExpand;
		maxX += xExpand;

		minY -= yExpand;
		maxY += yExpand;

		minZ -= zExpand;
		maxZ += zExpand;

		updateBlockBoundaries();
	}

	public Location getCenterPoint(World world) {
		return (new Location(world, minX + ((maxX - minX) / 2.0D), minY + ((maxY - minY) / 2.0D),
				minZ + ((maxZ - minZ) / 2.0D)));
	}

	public boolean isWithin(Block block) {
		return isWithin(block.getLocation());
	}

	public boolean isWithin(Location location) {
		return isWithin(location.getX(), location.getY(), location.getZ());
	}

	/**
	 * Inclusive on all six faces, so a point exactly on the boundary counts as inside.
	 */
	public boolean isWithin(double x, double y, double z) {
		if ((x <= maxX) && (x >= minX)) {
			if ((y <= maxY) && (y >= minY)) {
				if ((z <= maxZ) && (z >= minZ)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Adds the faces at min and max block Z, then those at min and max block X, each over the full
	 * height; interior top and bottom layers are left out.
	 */
	public Set<Block> getWallBlocks(World world) {
		Set<Block> blocks = new HashSet<>();

		for (int x = minBX; x <= maxBX; x++) {
			for (int y = minBY; y <= maxBY; y++) {
				blocks.add(world.getBlockAt(x, y, getMinBlockZ()));
				blocks.add(world.getBlockAt(x, y, getMaxBlockZ()));
			}
		}

		for (int z = minBZ; z <= maxBZ; z++) {
			for (int y = minBY; y <= maxBY; y++) {
				blocks.add(world.getBlockAt(getMinBlockX(), y, z));
				blocks.add(world.getBlockAt(getMaxBlockX(), y, z));
			}
		}

		return blocks;
	}

	/**
	 * Every block between the block bounds, inclusive on each axis; a 3x3x3 range gives 27
	 * entries.
	 */
	public Set<Block> getBlocks(World world) {
		Set<Block> blocks = new HashSet<>();

		for (int x = minBX; x <= maxBX; x++) {
			for (int z = minBZ; z <= maxBZ; z++) {
				for (int y = minBY; y <= maxBY; y++) {
					blocks.add(world.getBlockAt(x, y, z));
				}
			}
		}

		return blocks;
	}

}
