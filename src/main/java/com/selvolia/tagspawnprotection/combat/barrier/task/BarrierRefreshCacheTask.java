/*
 * Recomputes the barrier cache for every region in RegionDataManager each time it runs. When it
 * runs is left to whoever schedules this Runnable.
 */
package com.selvolia.tagspawnprotection.combat.barrier.task;

import com.selvolia.tagspawnprotection.combat.barrier.BarrierManager;
import com.selvolia.tagspawnprotection.region.Region;
import com.selvolia.tagspawnprotection.region.RegionDataManager;

public class BarrierRefreshCacheTask implements Runnable
{
	public BarrierRefreshCacheTask()
	{
		
	}
	
	@Override
	public void run()
	{
		for (Region region : RegionDataManager.getRegions())
		{
			BarrierManager.updateBarrierCache(region);
		}
	}
}
