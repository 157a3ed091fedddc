<<<<<<< ours
package com.alsaria.util;

/**
 * The environment the app was built for: 0 is production, the hosts every run and test uses.
 * The other values name the makers' own test machines (fixed addresses) and are not used here.
 */
public class AppEnvironment {
    public static int envType = 0;
}
||||||| base
=======
package com.alsaria.util;

/**
 * Which set of server hosts the app talks to: 0 the live servers; other values pick the test
 * hosts the URL table lists.
 */
public final class AppEnvironment {

    public static int envType = 0;

    private AppEnvironment() {
    }
}
>>>>>>> theirs
