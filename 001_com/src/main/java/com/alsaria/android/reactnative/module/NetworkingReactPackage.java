/*
 * Swaps the React Native networking module for one built by NetworkingModuleCreateUtil, while
 * every other module lookup goes to MainReactPackage.
 */
package com.alsaria.android.reactnative.module;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.network.NetworkingModuleCreateUtil;
import com.facebook.react.shell.MainReactPackage;

/**
 * 处理网络请求组件
 *
 */

public class NetworkingReactPackage extends MainReactPackage {
    @Nullable
    @Override
    public NativeModule getModule(String name, ReactApplicationContext reactApplicationContext) {
        // The match is exact and case-sensitive; a null name would throw here before super is
        // reached.
        if (name.equals("Networking")) {
            return NetworkingModuleCreateUtil.create(reactApplicationContext);
        }
        return super.getModule(name, reactApplicationContext);
    }
}
