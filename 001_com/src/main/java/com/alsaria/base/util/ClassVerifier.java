package com.alsaria.base.util;

public class ClassVerifier {
	/**
	 * Public mutable flag, false by default. Nothing in this class reads it.
	 */
	public static boolean enabled = false;

	/*
	 * The hot-fix marker code reads the same flag under these names.
	 */
	public static boolean PREVENT_VERIFY = enabled;
	public static boolean preventVerify = enabled;
	public static boolean ENABLED = enabled;
	public static boolean ACTIVE = enabled;
	public static boolean a = enabled;
	public static boolean needVerify = enabled;
	public static boolean verifyEnabled = enabled;
}
