/*
 * Each getter reads config.yml afresh through the CustomConfig that reload fills, so values follow
 * the latest reload and nothing is cached here; reload must run before the first getter, since
 * data starts null and getConfig dereferences it.
 */
package com.selvolia.tagspawnprotection.data;

import com.selvolia.tagspawnprotection.combat.barrier.material.BarrierMaterial;
import com.selvolia.tagspawnprotection.utilities.bukkit.BukkitUtil;
import com.selvolia.tagspawnprotection.utilities.bukkit.CustomConfig;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * The settings in config.yml. Durations are written there in seconds and returned in
 * milliseconds; a duration or interval that is left out is null.
 */
public abstract class ConfigDataManager {

    private static CustomConfig data;

    public static void reload() {
        // Passing the current data back in lets CustomConfig.load reread the same object on later
        // reloads instead of creating the file again.
        data = CustomConfig.load(data, "config.yml");
    }

    private static FileConfiguration getConfig() {
        return data.getConfig();
    }

    public static BarrierMaterial getDefaultRegionBarrierMaterial() {
        // A fresh BarrierMaterial is built on each call from the region.default-material string;
        // RegionDataManager uses it when a saved region material cannot be read.
        return new BarrierMaterial(BukkitUtil.getMaterialDataFromString(getConfig().getString("region.default-material")));
    }

    public static int getDefaultDisplayDistance() {
        return getConfig().getInt("region.default-distance");
    }

    public static boolean getCombatTagMobs() {
        return getConfig().getBoolean("combat-tag.mobs");
    }

    public static boolean getCombatTagApplyDamager() {
        return getConfig().getBoolean("combat-tag.apply-damager");
    }

    public static boolean getCombatTagApplyHit() {
        return getConfig().getBoolean("combat-tag.apply-hit");
    }

    public static long getCombatTagDurationEnter() {
        return getDuration("combat-tag.duration.enter");
    }

    public static Long getCombatTagDurationFinish() {
        return getDuration("combat-tag.duration.finish");
    }

    public static Long getCombatTagDurationLogout() {
        return getDuration("combat-tag.duration.logout");
    }

    private static Long getDuration(String path) {
        // contains is checked first because getDouble gives 0 for a missing key, which would read
        // as a zero duration; seconds may be fractional, 1.5 giving 1500, and the cast truncates,
        // so 0.0004 gives 0.
        return getConfig().contains(path) ? (long) (getConfig().getDouble(path) * 1000) : null;
    }

    public static Long getBarrierCacheRefreshTicks() {
        // Same presence check as getDuration, but the value stays in ticks with no conversion.
        return getConfig().contains("barrier.cache-refresh-ticks") ? getConfig().getLong("barrier.cache-refresh-ticks") : null;
    }

    public static boolean getBarrierRenderAsync() {
        return getConfig().getBoolean("barrier.render.async");
    }

    public static long getBarrierRenderTicks() {
        return getConfig().getLong("barrier.render.ticks");
    }

    public static int getBarrierRenderUpdateRuns() {
        return getConfig().getInt("barrier.render.update-runs");
    }
}
