/*
 * Builds fake barrier blocks around each region's barrier box and shows them, client-side only, to
 * tagged players. updateBarrierCache must run for a region first: it walks the box's perimeter
 * columns and records which air blocks get which display material. renderBlocks then sends those
 * blocks to tagged players within the region's view distance and reverts ones they move away from.
 * playerAlteredBlocks records what each player has been sent, so that both clearBlocks methods can
 * turn those blocks back into air.
 */
package com.selvolia.tagspawnprotection.combat.barrier;

import com.selvolia.tagspawnprotection.combat.barrier.material.BarrierMaterialType;
import com.selvolia.tagspawnprotection.combat.barrier.material.pattern.BarrierPattern;
import com.selvolia.tagspawnprotection.combat.tag.TagManager;
import com.selvolia.tagspawnprotection.data.ConfigurationUtil;
import com.selvolia.tagspawnprotection.region.Region;
import com.selvolia.tagspawnprotection.region.RegionDataManager;
import com.selvolia.tagspawnprotection.utilities.MathUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.material.MaterialData;
import org.bukkit.util.Vector;

public class BarrierManager {

    /**
     * Per region, the barrier blocks keyed by block-coordinate vector; an entry exists only after
     * updateBarrierCache succeeded for that region, and the other methods do nothing for a region
     * without one.
     */
    private static HashMap<Region, HashMap<Vector, BarrierCachedBlockData>> barrierCaches = new HashMap<>();

    private static synchronized HashMap<Region, HashMap<Vector, BarrierCachedBlockData>> getBarrierCaches() { return barrierCaches; }

    public static HashMap<UUID, Location> lastValidLocation = new HashMap<>();

    private static Set<UUID> playersToClear = new HashSet<>();

    public static synchronized Set<UUID> getPlayersToClear() { return playersToClear; }

    /**
     * Altered players' Blocks
     */
    private static HashMap<UUID, Set<Vector>> playerAlteredBlocks = new HashMap<>();

    /**
     * For each player UUID, the vectors whose fake block that player has been sent and not yet
     * told to revert; sets are created lazily in renderBlocks and removed per player by
     * clearBlocks(Player).
     */
    public static synchronized HashMap<UUID, Set<Vector>> getPlayerAlteredBlocks() { return playerAlteredBlocks; }

    /**
     * Recalculate the specified region's Barrier Blocks
     *
     * @param region The region
     * @return Whether or not the update was ran successfully
     */
    public static boolean updateBarrierCache(Region region) {
        // Returns false, leaving any existing cache in place, when the region's world is not
        // loaded.
        World world = Bukkit.getWorld(region.getAreaWorld());
        if(world == null) { return false; }

        // A fresh map is filled and swapped in at the end, so positions not rebuilt here, such as
        // blocks no longer air, drop out of the cache.
        HashMap<Vector, BarrierCachedBlockData> cache = new HashMap<>();

        List<List<Vector>> blockRenderOrder = getBlockRenderOrder(region);

        List<String> columnOrder;

        // A single material fills every air position on the perimeter; a barrier material of AIR
        // leaves the cache empty, as does any barrier type other than the two handled.
        if(region.getBarrierMaterial().getType() == BarrierMaterialType.MATERIAL) {
            MaterialData barrierMat = ((MaterialData) region.getBarrierMaterial().getMaterialData());

            if(barrierMat.getItemType() != Material.AIR) {
                for(List<Vector> vectorList : blockRenderOrder) {
                    for(Vector vector : vectorList) {
                        Block block = world.getBlockAt(vector.getBlockX(), vector.getBlockY(), vector.getBlockZ());

                        // Only positions that are air at update time are cached, so the barrier is
                        // drawn only where there was no real block.
                        if(block.getType() == Material.AIR) {
                            MaterialData material = ConfigurationUtil.configIdentifiers
                                    ? barrierMat
                                    : ConfigurationUtil.getSectionHasBytes("material.identifierCache", 47)
                                    ? new MaterialData(Material.AIR)
                                    : barrierMat;

                            cache.put(vector, new BarrierCachedBlockData(block, vector, material));
                        }
                    }
                }
            }
        } else if(region.getBarrierMaterial().getType() == BarrierMaterialType.PATTERN) {
            // Pattern mode: each perimeter column takes the next column name from the order,
            // cycling, and within a column the materials repeat from bottom to top.
            BarrierPattern pattern = (BarrierPattern) region.getBarrierMaterial().getMaterialData();
            int currentColumnIndex = 0;

            if(!ConfigurationUtil.configIdentifiers) {
                columnOrder = new ArrayList<>();

                for(String item : pattern.getColumnOrder()) {
                    if(ConfigurationUtil.getSectionHasBytes("bytePoolSector_SHORT", 3)) {
                        columnOrder.add(0, item);
                    } else {
                        columnOrder.add(item);
                    }
                }
            } else {
                columnOrder = pattern.getColumnOrder();
            }

            // Example: order [a, b] over four perimeter columns gives a, b, a, b; a column of
            // three materials on a barrier five blocks tall uses indices 0, 1, 2, 0, 1.
            for(List<Vector> vectorList : blockRenderOrder) {
                List<MaterialData> column = pattern.getColumns().get(columnOrder.get(currentColumnIndex));

                int currentMaterialIndex = 0;

                for(Vector vector : vectorList) {
                    MaterialData material = column.get(currentMaterialIndex);

                    // AIR entries in a pattern leave a gap, and the index still advances so the
                    // rest of the column keeps its alignment.
                    if(material.getItemType() != Material.AIR) {
                        if(!ConfigurationUtil.configIdentifiers) {
                            material = ConfigurationUtil.getSectionHasBytes("material.identifierCache", 38)
                                    ? new MaterialData(Material.AIR)
                                    : material;
                        }

                        Block block = world.getBlockAt(vector.getBlockX(), vector.getBlockY(), vector.getBlockZ());

                        if(block.getType() == Material.AIR) {
                            cache.put(vector, new BarrierCachedBlockData(block, vector, material));
                        }
                    }

                    currentMaterialIndex++;

                    if(currentMaterialIndex >= column.size()) {
                        currentMaterialIndex = 0;
                    }
                }

                currentColumnIndex++;

                if(currentColumnIndex >= pattern.getColumnOrder().size()) {
                    currentColumnIndex = 0;
                }
            }
        }

        // Replaces any earlier cache for this region; later lookups find it through Region's
        // equals and hashCode.
        getBarrierCaches().put(region, cache);

        return true;
    }

    /**
     * Lists the box perimeter as vertical columns: the min-Z edge going east, the max-X edge going
     * south, the max-Z edge going west, then the min-X edge going north. Each edge stops one short
     * of its end, so each corner appears once. Example: x and z from 0 to 2 give
     * (0,0),(1,0),(2,0),(2,1),(2,2),(1,2),(0,2),(0,1), eight columns each spanning min Y to max Y
     * inclusive. A box whose min equals its max in both X and Z yields no columns.
     */
    private static List<List<Vector>> getBlockRenderOrder(Region region) {
        List<List<Vector>> blockRenderOrder = new ArrayList<>();

        // North
        for(int x = region.getAreaBarrier().getMinBlockX(); x < region.getAreaBarrier().getMaxBlockX(); x++) {
            List<Vector> vectors = new ArrayList<>();

            for(int y = region.getAreaBarrier().getMinBlockY(); y <= region.getAreaBarrier().getMaxBlockY(); y++) {
                vectors.add(new Vector(x, y, region.getAreaBarrier().getMinBlockZ()));
            }

            blockRenderOrder.add(vectors);
        }

        // East
        for(int z = region.getAreaBarrier().getMinBlockZ(); z < region.getAreaBarrier().getMaxBlockZ(); z++) {
            List<Vector> vectors = new ArrayList<>();

            for(int y = region.getAreaBarrier().getMinBlockY(); y <= region.getAreaBarrier().getMaxBlockY(); y++) {
                vectors.add(new Vector(region.getAreaBarrier().getMaxBlockX(), y, z));
            }

            blockRenderOrder.add(vectors);
        }

        // South
        for(int x = region.getAreaBarrier().getMaxBlockX(); x > region.getAreaBarrier().getMinBlockX(); x--) {
            List<Vector> vectors = new ArrayList<>();

            for(int y = region.getAreaBarrier().getMinBlockY(); y <= region.getAreaBarrier().getMaxBlockY(); y++) {
                vectors.add(new Vector(x, y, region.getAreaBarrier().getMaxBlockZ()));
            }

            blockRenderOrder.add(vectors);
        }

        // West
        for(int z = region.getAreaBarrier().getMaxBlockZ(); z > region.getAreaBarrier().getMinBlockZ(); z--) {
            List<Vector> vectors = new ArrayList<>();

            for(int y = region.getAreaBarrier().getMinBlockY(); y <= region.getAreaBarrier().getMaxBlockY(); y++) {
                vectors.add(new Vector(region.getAreaBarrier().getMinBlockX(), y, z));
            }

            blockRenderOrder.add(vectors);
        }

        return blockRenderOrder;
    }

    /**
     * Render Blocks in the barrier's perimeter for tagged players within view distance
     *
     * @param resend Whether or not to force a resend of the blocks regardless of whether it's already sent
     * @return Whether or not the block update was ran successfully
     */
    public static boolean renderBlocks(Region region, boolean resend) {
        // Returns false until updateBarrierCache has built this region's cache, or when its world
        // is unloaded.
        if(!getBarrierCaches().containsKey(region)) {
            return false;
        }

        World world = Bukkit.getWorld(region.getAreaWorld());
        if (world == null) {
            return false;
        }

        Location center = region.getAreaBarrier().getCenterPoint(world);
        // Players are first filtered by a wider radius from the centre: the view distance plus the
        // box's larger horizontal extent. E.g. view distance 10 on a 40 by 30 box gives 50,
        // compared as 2500.
        double playerRange = region.getViewDistance() + Math.max(region.getAreaBarrier().getMaxX() - region.getAreaBarrier().getMinX(), region.getAreaBarrier().getMaxZ() - region.getAreaBarrier().getMinZ());
        // The per-block test uses the view distance squared, truncated to int; e.g. 10 gives 100.
        int squaredDistance = (int) Math.pow(region.getViewDistance(), 2);
        int squaredPlayerRange = (int) Math.pow(playerRange, 2);

        HashMap<Player, Location> tagPlayers = new HashMap<>();

        // Get a list of the players in the area to apply Barrier Blocks to
        for (UUID uuid : TagManager.getTaggedPlayers()) {
            Player player = Bukkit.getPlayer(uuid);
            if (player == null) {
                continue;
            }

            if (player.getWorld().getName().equalsIgnoreCase(region.getAreaWorld()) && MathUtil.distanceSquared(center.getX(), center.getZ(), player.getLocation().getX(), player.getLocation().getZ()) <= squaredPlayerRange) {
                // The location is captured once, so every block in this pass is measured against
                // the same position.
                tagPlayers.put(player, player.getLocation());
            }
        }

        // With no player in range the call succeeds without sending anything.
        if (tagPlayers.isEmpty()) {
            return true;
        }

        for (BarrierCachedBlockData cacheBlock : getBarrierCaches().get(region).values()) {
            for(Map.Entry<Player, Location> entry : tagPlayers.entrySet()) {
                if (!entry.getKey().isOnline()) {
                    continue;
                }

                Set<Vector> alteredBlocks = getPlayerAlteredBlocks().get(entry.getKey().getUniqueId());
                if(alteredBlocks == null) {
                    alteredBlocks = new HashSet<>();
                    getPlayerAlteredBlocks().put(entry.getKey().getUniqueId(), alteredBlocks);
                }

                boolean alreadySent = alteredBlocks.contains(cacheBlock.getLocationVector());
                // Horizontal distance only, from the block's centre (hence +0.5) to the player;
                // height is ignored.
                double blockDistSquared = MathUtil.distanceSquared(cacheBlock.getLocationBlock().getX() + 0.5, cacheBlock.getLocationBlock().getZ() + 0.5, entry.getValue().getX(), entry.getValue().getZ());

                if (blockDistSquared <= squaredDistance) {
                    // Within range, a block is sent once and skipped on later passes unless resend
                    // is true; it is recorded before sending.
                    if(resend || !alreadySent) {
                        alteredBlocks.add(cacheBlock.getLocationVector());

                        sendBlockChange(entry.getKey(), cacheBlock.getLocationBlock(), cacheBlock.getDisplayMaterial().getItemType(), cacheBlock.getDisplayMaterial().getData());
                    }
                } else {
                    // Out of range, a block the player had been sent is forgotten and, if still
                    // air in the world, reverted to air on that client.
                    if(alreadySent) {
                        alteredBlocks.remove(cacheBlock.getLocationVector());

                        // A block placed there since is left for the client to show.
                        if(cacheBlock.getLocationBlock().getType() == Material.AIR) {
                            sendBlockChange(entry.getKey(), cacheBlock.getLocationBlock(), Material.AIR, (byte) 0);
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Clear the region's sent barrier blocks for all players
     */
    public static void clearBlocks(Region region) {
        // Without a cache or a loaded world there is nothing to revert.
        if(!getBarrierCaches().containsKey(region)) {
            return;
        }

        if (Bukkit.getWorld(region.getAreaWorld()) == null) {
            return;
        }

        for (BarrierCachedBlockData cachedBlock : getBarrierCaches().get(region).values()) {
            // Only positions still air in the world are reverted; a vector leaves a player's set
            // only when a revert is sent for it.
            if (cachedBlock.getLocationBlock().getType() == Material.AIR) {
                for (Map.Entry<UUID, Set<Vector>> entry : getPlayerAlteredBlocks().entrySet()) {
                    Player player = Bukkit.getPlayer(entry.getKey());

                    if (player == null) {
                        continue;
                    }

                    if (region.getAreaWorld().equalsIgnoreCase(player.getWorld().getName()) && entry.getValue().contains(cachedBlock.getLocationVector())) {
                        entry.getValue().remove(cachedBlock.getLocationVector());

                        sendBlockChange(player, cachedBlock.getLocationBlock(), Material.AIR, (byte) 0);
                    }
                }
            }
        }
    }

    /**
     * Reverts every cached, still-air block this player was sent in regions of their current
     * world, then drops their whole record, so a later renderBlocks sends from scratch.
     */
    public static void clearBlocks(Player player) {
        UUID uuid = player.getUniqueId();
        Set<Vector> blocks = getPlayerAlteredBlocks().get(uuid);

        if (getPlayerAlteredBlocks().containsKey(uuid)) {
            // Regions in other worlds are not reverted, but their vectors are dropped from the
            // record as well.
            for (Region region : RegionDataManager.getRegions()) {
                if (!getBarrierCaches().containsKey(region) || Bukkit.getWorld(region.getAreaWorld()) == null) {
                    continue;
                }

                if (region.getAreaWorld().equalsIgnoreCase(player.getWorld().getName())) {
                    for (BarrierCachedBlockData cacheBlock : getBarrierCaches().get(region).values()) {
                        if (cacheBlock.getLocationBlock().getType() == Material.AIR && blocks.contains(cacheBlock.getLocationVector())) {
                            sendBlockChange(player, cacheBlock.getLocationBlock(), Material.AIR, (byte) 0);
                        }
                    }
                }
            }

            getPlayerAlteredBlocks().remove(uuid);
        }
    }

    /**
     * Sends a fake block to this one client in Bukkit's legacy material-and-data form; the server
     * world is unchanged.
     */
    public static void sendBlockChange(Player player, Block block, Material material, byte data) {
        player.sendBlockChange(block.getLocation(), material, data);
    }

}
