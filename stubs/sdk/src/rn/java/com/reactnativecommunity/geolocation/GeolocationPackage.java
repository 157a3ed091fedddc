// Stand-in for the React Native package of npm's @react-native-community/geolocation, whose Java
// sources no Maven registry serves: it adds no native modules and no views to React Native (the
// JavaScript that needs them finds none). Compiled against React Native 0.61.5 (see
// stubs/sdk/README.md).
package com.reactnativecommunity.geolocation;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import java.util.Collections;
import java.util.List;

public class GeolocationPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
