/* Stand-in for the Bukkit 1.8 World: a flat world in memory, stone below y 64 and air above. */
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class World {

    private final String name;
    private final Map<Vector, Block> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public synchronized Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(new Vector(x, y, z),
                vector -> new Block(this, x, y, z, y < 64 ? Material.STONE : Material.AIR));
    }
}
