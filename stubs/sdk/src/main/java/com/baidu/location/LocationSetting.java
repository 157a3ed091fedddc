// Stand-in for the Baidu location SDK, which no registry serves: where this machine is. The
// position comes from the system property stub.location ("latitude,longitude", bd09ll); without it,
// central Shanghai.
package com.baidu.location;

public final class LocationSetting {
    public static final String PROPERTY = "stub.location";
    private static final double[] DEFAULT = {31.2304, 121.4737};

    private LocationSetting() {
    }

    /** {latitude, longitude} */
    public static double[] position() {
        String value = System.getProperty(PROPERTY);
        if (value != null) {
            String[] parts = value.split(",");
            if (parts.length == 2) {
                try {
                    return new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
                } catch (NumberFormatException e) {
                    // falls through to the default
                }
            }
        }
        return DEFAULT.clone();
    }
}
