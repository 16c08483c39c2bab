/* Stand-in for the Bukkit 1.8 Material: a few real 1.8 names with their ids. */
package org.bukkit;

public enum Material {

    AIR(0),
    STONE(1),
    GRASS(2),
    DIRT(3),
    GLASS(20),
    WOOL(35),
    STAINED_GLASS(95),
    WOOD_AXE(271),
    DIAMOND_SWORD(276);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * In 1.8 the ids below 256 are blocks; the rest are items.
     */
    public boolean isBlock() {
        return id < 256;
    }

    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
