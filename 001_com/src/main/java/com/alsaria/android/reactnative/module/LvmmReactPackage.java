/*
 * Supplies React Native with this app's custom native module: createNativeModules hands back one
 * LvmmNativeModule bound to the given context, and createViewManagers adds no views.
 */
package com.alsaria.android.reactnative.module;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * 添加项目定制的原生组件
 *
 */

public class LvmmReactPackage implements ReactPackage {
    @Nonnull
    @Override
    public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext reactApplicationContext) {
        // Returns a fixed, unmodifiable one-element list, so callers cannot add further modules to
        // it.
        return Collections.singletonList((NativeModule) new LvmmNativeModule(reactApplicationContext));
    }

    @Nonnull
    @Override
    public List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext reactApplicationContext) {
        return Collections.emptyList();
    }
}
