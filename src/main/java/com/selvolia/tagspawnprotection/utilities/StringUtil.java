/*
 * Upper-cases the first letter of each space-separated word for display.
 */
package com.selvolia.tagspawnprotection.utilities;

public class StringUtil {

	/**
	 * "stained glass" gives "Stained Glass".
	 */
	public static String capitalizeFirstLetters(String string) {
		StringBuilder builder = new StringBuilder(string.length());
		boolean wordStart = true;

		for (char character : string.toCharArray()) {
			builder.append(wordStart ? Character.toUpperCase(character) : character);
			// Only a space starts a new word, so "stained_glass" gives "Stained_glass", and every
			// other letter keeps its case.
			wordStart = character == ' ';
		}

		return builder.toString();
	}
}
