/*
 * Turns text of the form name or numeric id, optionally followed by a colon and a data byte, into
 * a MaterialData, returning null when any step throws.
 */
package com.selvolia.tagspawnprotection.utilities.bukkit;

import com.selvolia.tagspawnprotection.utilities.MathUtil;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public class BukkitUtil {

	public static MaterialData getMaterialDataFromString(String materialString) {
		// Parts after the second are ignored; "35:14" selects id 35 with data 14.
		String[] split = materialString.split(":");

		try {
			if (split.length >= 2) {

				if (MathUtil.isInteger(split[0])) {
					return new MaterialData(Material.getMaterial(Integer.parseInt(split[0])),
							Byte.parseByte(split[1]));
				} else {
					// Names are upper-cased first, so "wool:3" and "WOOL:3" look up the same
					// material.
					return new MaterialData(Material.getMaterial(split[0].toUpperCase()), Byte.parseByte(split[1]));
				}

			} else {

				if (MathUtil.isInteger(split[0])) {
					return new MaterialData(Material.getMaterial(Integer.parseInt(split[0])));
				} else {
					return new MaterialData(Material.getMaterial(split[0].toUpperCase()));
				}

			}
		} catch (Exception ignored) {
		}

		// Reached when parsing throws, for example when the data value is outside -128..127.
		return null;
	}

}
