// Stand-in for the Baidu location SDK, which no registry serves: the options of a location request.
// The fix comes from LocationSetting whatever they say.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** The position is given in bd09ll, whatever is asked. */
    public void setCoorType(String coorType) {
    }

    /** There is one fix per start or request, whatever the span. */
    public void setScanSpan(int scanSpan) {
    }

    /** Only the city-level address this stand-in has anyway. */
    public void setAddrType(String addrType) {
    }

    /** Nothing is cached here. */
    public void disableCache(boolean disable) {
    }

    /** No places are looked up around the fix. */
    public void setPoiNumber(int number) {
    }

    /** No places are looked up around the fix. */
    public void setPoiDistance(float distance) {
    }

    /** No places are looked up around the fix. */
    public void setPoiExtraInfo(boolean extraInfo) {
    }
}
