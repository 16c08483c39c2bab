/*
 * Mutable holder for one protected region as RegionDataManager loads and saves it; after
 * construction only the barrier material and the view distance can change, the two attributes the
 * region modify command accepts.
 */
package com.selvolia.tagspawnprotection.region;

import com.selvolia.tagspawnprotection.combat.barrier.BarrierViewType;
import com.selvolia.tagspawnprotection.combat.barrier.material.BarrierMaterial;
import com.selvolia.tagspawnprotection.utilities.bukkit.BlockRegion;

/**
 * A protected area in one world, with the barrier drawn on its border.
 */
public class Region {

    private String name;

    /**
     * Kept as the world's name, the same string written under world in regions.dat.yml.
     */
    private String areaWorld;

    private BlockRegion areaBarrier;

    private BarrierMaterial barrierMaterial;

    private BarrierViewType viewType;

    /**
     * The create and modify commands refuse values below 1.
     */
    private int viewDistance;

    public Region(String name, String areaWorld, BlockRegion areaBarrier, BarrierMaterial barrierMaterial, BarrierViewType viewType, int viewDistance) {
        this.name = name;
        this.areaWorld = areaWorld;
        this.areaBarrier = areaBarrier;
        this.barrierMaterial = barrierMaterial;
        this.viewType = viewType;
        this.viewDistance = viewDistance;
    }

    public String getName() {
        return name;
    }

    public String getAreaWorld() {
        return areaWorld;
    }

    public BlockRegion getAreaBarrier() {
        return areaBarrier;
    }

    /**
     * Where damage is cancelled and tagged players may not go: the bounds the barrier is drawn on.
     */
    public BlockRegion getAreaDeny() {
        return areaBarrier;
    }

    public BarrierMaterial getBarrierMaterial() {
        return barrierMaterial;
    }

    /**
     * Changing the material here only affects memory; RegionDataManager.saveRegion has to follow
     * to write it to the file and rebuild the barrier cache.
     */
    public void setBarrierMaterial(BarrierMaterial barrierMaterial) {
        this.barrierMaterial = barrierMaterial;
    }

    public BarrierViewType getViewType() {
        return viewType;
    }

    public int getViewDistance() {
        return viewDistance;
    }

    /**
     * Like the material, the new distance stays unsaved until saveRegion runs.
     */
    public void setViewDistance(int viewDistance) {
        this.viewDistance = viewDistance;
    }
}
