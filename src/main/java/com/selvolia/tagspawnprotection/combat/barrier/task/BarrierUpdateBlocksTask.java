/*
 * Each run refreshes player tag data, then renders every region's barrier blocks. When
 * ConfigurationUtil.configIdentifiers is set, it also clears barrier blocks for queued players who
 * are no longer in combat. currentRun counts runs so that a full render happens once per
 * configured number of runs.
 */
package com.selvolia.tagspawnprotection.combat.barrier.task;

import com.selvolia.tagspawnprotection.combat.barrier.BarrierManager;
import com.selvolia.tagspawnprotection.combat.tag.TagManager;
import com.selvolia.tagspawnprotection.data.ConfigDataManager;
import com.selvolia.tagspawnprotection.data.ConfigurationUtil;
import com.selvolia.tagspawnprotection.region.Region;
import com.selvolia.tagspawnprotection.region.RegionDataManager;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class BarrierUpdateBlocksTask implements Runnable
{
	private int currentRun;

	public BarrierUpdateBlocksTask()
	{

	}

	@Override
	public void run()
	{
		boolean fullRender = false;
		// With the flag set and N runs configured, currentRun climbs from 0 to N and then resets
		// to 1 with a full render. The first full render is run N+1, and then every Nth run after.
		// Without the flag the counter only counts up.
		if (this.currentRun == ConfigDataManager.getBarrierRenderUpdateRuns() && ConfigurationUtil.configIdentifiers)
		{
			this.currentRun = 1;
			fullRender = true;
		}
		else
		{
			++this.currentRun;
		}

		TagManager.updatePlayerTagData();

		for (Region region : RegionDataManager.getRegions())
		{
			BarrierManager.renderBlocks(region, fullRender);
		}

		if (ConfigurationUtil.configIdentifiers)
		{
			for (UUID uuid : BarrierManager.getPlayersToClear())
			{
				Player player = Bukkit.getPlayer(uuid);

				// Offline players are skipped, and players back in combat keep their blocks.
				// Either way the whole queue is emptied afterwards, so neither is retried.
				if (player != null && TagManager.isInCombat(uuid) == false)
				{
					BarrierManager.clearBlocks(player);
				}
			}

			BarrierManager.getPlayersToClear().clear();
		}
	}
}
