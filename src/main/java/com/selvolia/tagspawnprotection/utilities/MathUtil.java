/*
 * Static helpers for an integer parse check and a distance on the flat x-z plane.
 */
package com.selvolia.tagspawnprotection.utilities;

public class MathUtil {

	public static boolean isInteger(String string) {
		try {
			// parseInt also throws NumberFormatException on null and on values beyond int range,
			// so both give false.
			Integer.parseInt(string);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * On the horizontal plane only.
	 */
	public static double distanceSquared(double x1, double z1, double x2, double z2) {
		return (x1 - x2) * (x1 - x2) + (z1 - z2) * (z1 - z2);
	}
}
