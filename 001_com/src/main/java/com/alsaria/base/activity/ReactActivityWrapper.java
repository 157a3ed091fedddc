/*
 * Hosts a React Native screen inside a plain Activity: onCreate runs the subclass's view and data
 * setup, then builds a ReactInstanceManager and starts the app in the subclass's root view. The
 * JavaScript bundle comes from a downloaded file in private storage when one exists and from the
 * packaged asset otherwise. Pause, resume, destroy, back and menu events are forwarded to the same
 * manager, and subclasses add their native modules through createNativeModules2.
 */
package com.alsaria.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;

import java.io.File;
import java.util.Collections;
import java.util.List;

public abstract class ReactActivityWrapper extends Activity implements DefaultHardwareBackBtnHandler {

    // The downloaded archive goes to the app's own external folder, the unpacked bundle to its private files, which other apps can't write.
    public String patchAssetDir;
    public String bundlePath;

    /**
     * Null before onCreate builds it and after onDestroy, which is why every lifecycle method
     * checks it first.
     */
    public ReactInstanceManager reactInstanceManager;

    /*--------------------------生命周期---------------------------*/

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // onCreate is final, so subclasses hook in only through the abstract methods, which run in
        // this fixed order.
        super.onCreate(savedInstanceState);
        // Both paths are set before the subclass setup methods run, so those methods can already
        // read them.
        patchAssetDir = getExternalFilesDir(null) + File.separator + "alsaria/patch/asset";
        bundlePath = getFilesDir() + File.separator + "alsaria/patch/asset/index.android.bundle";
        setContentView(getLayoutId());
        setUpViews();
        setUpData();
        setUpListeners();
        ReactInstanceManager.Builder builder = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setBundleAssetName("index.android.bundle")
                .setJSMainModuleName("index.android")
                .addPackage(new MainReactPackage())
                .addPackage(new ActivityReactPackage())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED);
        // A bundle file at bundlePath takes precedence; the asset name set above is the fallback
        // when no file is there.
        if (new File(bundlePath).exists()) {
            builder.setJSBundleFile(bundlePath);
        } else {
            builder.setBundleAssetName("index.android.bundle");
        }
        reactInstanceManager = builder.build();
        // getReactRootView must return a non-null view here, since startReactApplication is called
        // on it directly.
        getReactRootView().startReactApplication(reactInstanceManager, getMainComponentName(), getLaunchOptions());
        onReactStarted();
    }

    @Override
    public final void invokeDefaultOnBackPressed() {
        // Calls the Activity default directly, bypassing this class's onBackPressed, which would
        // hand the event back to React and loop.
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReactRootView rootView = getReactRootView();
        if (rootView != null) {
            // The React view is unmounted before the manager is destroyed, and the field is
            // cleared so later callbacks skip React.
            rootView.unmountReactApplication();
        }
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostDestroy(this);
            reactInstanceManager.destroy();
            reactInstanceManager = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (reactInstanceManager != null) {
            // React handles back first and calls invokeDefaultOnBackPressed when JavaScript does
            // not consume it.
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && reactInstanceManager != null) {
            reactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Adds the subclass's native modules to the bridge, with no extra JavaScript modules or view
     * managers.
     */
    private class ActivityReactPackage implements ReactPackage {
        @Override
        public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
            return createNativeModules2(reactContext);//调用子类的实现方法
        }

        @Override
        public List<Class<? extends JavaScriptModule>> createJSModules() {
            return Collections.emptyList();
        }

        @Override
        public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
            return Collections.emptyList();
        }
    }

    /*--------------------------抽象方法---------------------------*/

    protected abstract List<NativeModule> createNativeModules2(ReactApplicationContext reactContext);

    protected abstract int getLayoutId();

    protected abstract void setUpViews();

    protected abstract void setUpData();

    protected abstract void setUpListeners();

    protected abstract String getMainComponentName();

    protected abstract ReactRootView getReactRootView();

    protected abstract Bundle getLaunchOptions();

    protected abstract void onReactStarted();
    
}
