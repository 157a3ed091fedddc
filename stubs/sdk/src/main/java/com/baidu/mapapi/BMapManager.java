// Stand-in for the Baidu map SDK (2.x API), which no registry serves: the engine manager that map
// activities run on. There is no engine to start or stop.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    public BMapManager(Context context) {
    }

    public boolean start() {
        return true;
    }

    public boolean stop() {
        return true;
    }
}
