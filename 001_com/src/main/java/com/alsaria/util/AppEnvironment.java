package com.alsaria.util;

/**
 * The environment the app was built for: 0 is production, the hosts every run and test uses.
 * The other values name the makers' own test machines (fixed addresses) and are not used here.
 */
public class AppEnvironment {
    public static int envType = 0;
}
