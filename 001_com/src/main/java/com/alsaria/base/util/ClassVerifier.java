package com.alsaria.base.util;

public class ClassVerifier {
	/**
	 * Public mutable flag, false by default. Nothing in this class reads it.
	 */
	public static boolean enabled = false;
}
