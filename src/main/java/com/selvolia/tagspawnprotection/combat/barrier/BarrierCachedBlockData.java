/*
 * Holds one barrier position: the world block, its integer coordinates as a Vector, and the
 * material to show players there.
 */
package com.selvolia.tagspawnprotection.combat.barrier;

import org.bukkit.block.Block;
import org.bukkit.material.MaterialData;
import org.bukkit.util.Vector;

/**
 * Store the information of a block
 */
public class BarrierCachedBlockData {

    /**
     * This vector is the key used in BarrierManager's region caches and in each player's set of
     * sent blocks.
     */
    private Vector locVector;
    private Block locBlock;

    private MaterialData material;

    public BarrierCachedBlockData(Block locBlock, MaterialData material) {
        // Builds the vector from the block's integer coordinates, matching the vectors
        // BarrierManager creates for the same position.
        this(locBlock, new Vector(locBlock.getX(), locBlock.getY(), locBlock.getZ()), material);
    }

    public BarrierCachedBlockData(Block locBlock, Vector locVector, MaterialData material) {
        this.locBlock = locBlock;
        this.locVector = locVector;

        this.material = material;
    }

    public Vector getLocationVector() { return locVector; }
    public Block getLocationBlock() { return locBlock; }

    public MaterialData getDisplayMaterial() { return material; }

}
