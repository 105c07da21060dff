/*
 * Builds a string from an int array by taking every fourth element, starting at index 0, as a
 * char, stopping once it reaches the count given by the last element divided by ten.
 */
package com.zenrador.util;

public class CharCodeConverter {

	public static String intCodesToString(int[] intCodes) {
		int codesLength = intCodes.length;
		int lastIdx = codesLength - 1;

		// For an array of length 8 whose last element is 20, the count is 2, so indices 0 and 4
		// are used; an empty array throws here.
		int codesNumber = intCodes[lastIdx] / 10;
 		int currentCount = 0;
		StringBuilder stringBuilder = new StringBuilder();

		for (int i = 0; i < codesLength; i++) {
			if (i % 4 == 0 && currentCount < codesNumber) {
				int nextCodeAsInt = intCodes[i];
				char nextCodeAsChar = (char) nextCodeAsInt;
				stringBuilder.append(nextCodeAsChar);
				currentCount++;
				if (currentCount > codesNumber) {
					break;
				}
			}
		}

		return stringBuilder.toString();
	}

}
