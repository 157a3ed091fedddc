// Stand-in for the Baidu map SDK, which no registry serves: something drawn on the map, kept in the
// map's list until removed.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
    BaiduMap map;
    int zIndex;
    Bundle extraInfo;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    void changed() {
        if (map != null) {
            map.changed();
        }
    }
}
