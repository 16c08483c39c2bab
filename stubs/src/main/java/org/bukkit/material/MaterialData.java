/* Stand-in for the Bukkit 1.8 MaterialData: a type id and a data value, equal when both are. */
package org.bukkit.material;

import org.bukkit.Material;

public class MaterialData {

    private final int type;
    /**
     * This is fixed at construction, while Bukkit's MaterialData has a setData method.
     */
    private final byte data;

    public MaterialData(Material type) {
        this(type, (byte) 0);
    }

    public MaterialData(Material type, byte data) {
        this.type = type.getId();
        this.data = data;
    }

    public int getItemTypeId() {
        return type;
    }

    public Material getItemType() {
        return Material.getMaterial(type);
    }

    public byte getData() {
        return data;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MaterialData && ((MaterialData) other).type == type && ((MaterialData) other).data == data;
    }

    @Override
    public int hashCode() {
        return type * 256 + data;
    }
}
