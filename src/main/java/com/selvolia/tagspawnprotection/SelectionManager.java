/*
 * Keeps a per-player pair of corner blocks, set by wand clicks in EventListener, and turns them
 * into a BlockRegion once both corners lie in the same world. Both maps are static and keyed by
 * player UUID, and entries stay until clearData or until a corner is replaced.
 */
package com.selvolia.tagspawnprotection;

import com.selvolia.tagspawnprotection.utilities.bukkit.BlockRegion;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.block.Block;

public abstract class SelectionManager {

    private static HashMap<UUID, Block> selectedBlock1 = new HashMap<>();

    private static HashMap<UUID, Block> selectedBlock2 = new HashMap<>();

    public static BlockRegion getSelectedArea(UUID uuid) {
        if (isSelectionValid(uuid)) {
            return new BlockRegion(selectedBlock1.get(uuid), selectedBlock2.get(uuid));
        }
        return null;
    }

    public static World getSelectedWorld(UUID uuid) {
        if (isSelectionValid(uuid)) {
            return selectedBlock1.get(uuid).getWorld();
        }
        return null;
    }

    /**
     * A selection needs both corners in the same world. Corners may be set in either order, and
     * setting one again overwrites it. When this is false, getSelectedArea and getSelectedWorld
     * return null.
     */
    public static boolean isSelectionValid(UUID uuid) {
        if (selectedBlock1.containsKey(uuid) && selectedBlock2.containsKey(uuid)) {
            World world = selectedBlock1.get(uuid).getWorld();
            return world.equals(selectedBlock2.get(uuid).getWorld());
        }
        return false;
    }

    public static void setSelection1(UUID uuid, Block block) {
        selectedBlock1.put(uuid, block);
    }

    public static void setSelection2(UUID uuid, Block block) {
        selectedBlock2.put(uuid, block);
    }

    public static void clearData(UUID uuid) {
        selectedBlock1.remove(uuid);
        selectedBlock2.remove(uuid);
    }

    /**
     * Returns true when either WorldEdit or WorldGuard is loaded and enabled. EventListener then
     * leaves wand clicks uncancelled and sends no selection message.
     */
    public static boolean isWorldEditEnabled() {
        if((Bukkit.getPluginManager().getPlugin("WorldEdit") != null &&
                Bukkit.getPluginManager().getPlugin("WorldEdit").isEnabled()) ||
                (Bukkit.getPluginManager().getPlugin("WorldGuard") != null &&
                        Bukkit.getPluginManager().getPlugin("WorldGuard").isEnabled())) {
            return true;
        }
        return false;
    }
}
