/*
 * Base activity that hosts one React Native root view. onCreate inflates the subclass layout and
 * calls the subclass's setupViews, setupListeners and readLaunchArgs hooks in that order. It then
 * builds a ReactInstanceManager and starts the subclass's root view with its component name and
 * launch options. Pause, resume, destroy, back and menu events go to the manager while the field
 * is non-null; onDestroy tears the manager down and clears the field. Native modules come from the
 * subclass through a private package that delegates to createNativeModules2.
 */
package com.alsaria.android.reactnative;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;
import com.alsaria.android.foundation.framework.config.DebugConfig;

import java.io.File;
import java.util.Collections;
import java.util.List;

public abstract class ReactActivityWrapper extends Activity implements DefaultHardwareBackBtnHandler {

    /**
     * The file at this path is used only when DebugConfig.isDebuggable is true and the file
     * exists; otherwise the packaged asset is loaded.
     */
    public static final String JS_BUNDLE_PATH = Environment.getExternalStorageDirectory().toString()
            + File.separator + "alsaria/index.android.bundle";
    /**
     * Set in onCreate and cleared in onDestroy; every callback below checks for null, so after
     * destruction they fall back to plain Activity behavior.
     */
    public ReactInstanceManager reactInstanceManager;

    protected abstract void setupViews();

    protected abstract void setupListeners();

    protected abstract void readLaunchArgs();

    protected abstract Bundle getLaunchOptions();

    protected abstract int getLayoutId();

    protected abstract ReactRootView getReactRootView();

    protected abstract String getMainComponentName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the hooks run, because subclasses look up views in them;
        // ReactNativeActivity hides and shows bars in readLaunchArgs.
        setContentView(getLayoutId());
        setupViews();
        setupListeners();
        // Launch arguments are read before the manager is built, so getMainComponentName and
        // getLaunchOptions at the end of onCreate reflect the intent.
        readLaunchArgs();

        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setCurrentActivity(this)
                .setBundleAssetName("index.android.bundle")
                .setJSMainModulePath("index.android")
                .addPackage(new MainReactPackage())
                .addPackage(new WrapperPackage())
                .setUseDeveloperSupport(DebugConfig.isDebuggable)
                .setInitialLifecycleState(LifecycleState.RESUMED);

        // In debuggable builds, a bundle file on external storage takes precedence over the packaged asset.
        if (DebugConfig.isDebuggable && new File(JS_BUNDLE_PATH).exists()){
            builder.setJSBundleFile(JS_BUNDLE_PATH);
        }else{
            builder.setBundleAssetName("index.android.bundle");
        }

        reactInstanceManager = builder.build();
        // getReactRootView must return a root view that exists in the layout set above; the
        // component name and options come from the subclass.
        getReactRootView().startReactApplication(reactInstanceManager, getMainComponentName(), getLaunchOptions());
    }



    /**
     * React calls this when JS does not handle a back press; calling super skips the onBackPressed
     * override below, which would hand the press back to the manager.
     */
    @Override
    public final void invokeDefaultOnBackPressed() {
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
        if (reactInstanceManager != null) {
            // The root view is unmounted before the host is destroyed; the field is then nulled so
            // the remaining callbacks stop forwarding to a destroyed manager.
            getReactRootView().unmountReactApplication();
            reactInstanceManager.onHostDestroy(this);
            reactInstanceManager.destroy();
            reactInstanceManager = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens the React dev options dialog and is consumed; without a manager the
        // key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && reactInstanceManager != null) {
            reactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * Called through WrapperPackage when the manager asks for native modules; the returned list is
     * registered alongside MainReactPackage's modules.
     */
    protected abstract List<NativeModule> createNativeModules2(ReactApplicationContext reactContext);


    /**
     * An inner, non-static class, so it can call the enclosing activity's createNativeModules2; it
     * contributes no view managers.
     */
    private class WrapperPackage implements ReactPackage {
        @Override
        public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
            return createNativeModules2(reactContext);
        }

        @Override
        public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
            return Collections.emptyList();
        }

    }

}
