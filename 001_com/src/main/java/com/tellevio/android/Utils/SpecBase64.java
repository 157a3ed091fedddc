package com.tellevio.android.Utils;

/**
 * Base64 lookup tables using the URL-safe alphabet ('-' and '_').
 */
public final class SpecBase64 {

	/** Translates 6-bit index values into their URL-safe Base64 alphabet characters. */
	private static final char[] encodeTable = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-', '_' };
	/**
	 * Indexed by ASCII code, with -1 for characters outside the alphabet, e.g. 'c' maps to 28 and
	 * '5' to 57.
	 */
	private static final byte[] decodeTable = new byte[128];
	static {

		// Table setup
		for (int i = 0; i < 128; i++) {
			decodeTable[i] = -1;
		}
		// Digits
		for (int i = '9'; i >= '0'; i--) {
			decodeTable[i] = (byte) (i - '0' + 52);
		}
		// Uppercase
		for (int i = 'Z'; i >= 'A'; i--) {
			decodeTable[i] = (byte) (i - 'A');
		}
		// Lowercase
		for (int i = 'z'; i >= 'a'; i--) {
			decodeTable[i] = (byte) (i - 'a' + 26);
		}

		// '-' and '_' take slots 62 and 63, which '+' and '/' hold in standard Base64.
		decodeTable['-'] = 62;

		decodeTable['_'] = 63;
	}

}
