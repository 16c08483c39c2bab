package com.selvolia.tagspawnprotection.combat.tag;

import com.selvolia.tagspawnprotection.combat.barrier.BarrierManager;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Combat tags by UUID, each with the time it ends in milliseconds. The map is concurrent because
 * the barrier render task may run off the main thread.
 */
public abstract class TagManager {

    private static Map<UUID, Long> tagEnds = new ConcurrentHashMap<>();

    public static void registerInCombat(UUID uuid, long duration) {
        tagEnds.put(uuid, System.currentTimeMillis() + duration);
    }

    public static void registerInCombat(UUID uuid1, UUID uuid2, long duration) {
        registerInCombat(uuid1, duration);
        registerInCombat(uuid2, duration);
    }

    public static boolean isInCombat(UUID uuid) {
        return getTagTime(uuid) > 0;
    }

    public static Set<UUID> getTaggedPlayers() {
        return tagEnds.keySet();
    }

    /**
     * Milliseconds left, 0 when the entity is not tagged.
     */
    public static long getTagTime(UUID uuid) {
        Long end = tagEnds.get(uuid);
        return end == null ? 0 : Math.max(0, end - System.currentTimeMillis());
    }

    /**
     * Cuts the entity's tag so it ends no later than duration from now.
     */
    public static void removeCombatTags(UUID uuid, long duration) {
        tagEnds.computeIfPresent(uuid, (key, end) -> Math.min(end, System.currentTimeMillis() + duration));
    }

    /**
     * Drops ended tags, and queues each of those entities for its barrier blocks to be cleared.
     */
    public static synchronized void updatePlayerTagData() {
        long now = System.currentTimeMillis();

        for (Map.Entry<UUID, Long> entry : tagEnds.entrySet()) {
            if (entry.getValue() <= now && tagEnds.remove(entry.getKey(), entry.getValue())) {
                BarrierManager.getPlayersToClear().add(entry.getKey());
            }
        }
    }
}
