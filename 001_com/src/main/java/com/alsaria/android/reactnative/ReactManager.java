/*
 * Process-wide singleton holding one ReactInstanceManager and the current ReactRootView, shared by
 * RnFragment and RnActivity. init builds the manager on its first call and reuses it afterwards.
 * startRootView then creates a new root view on the given activity and runs a component in it, so
 * init must come first. destroy detaches and unmounts only the root view and keeps the instance
 * manager for the next screen.
 */
package com.alsaria.android.reactnative;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.BV.LinearGradient.LinearGradientPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.soloader.SoLoader;
import com.horcrux.svg.SvgPackage;
import com.alsaria.android.reactnative.module.ExtraReactPackage;
import com.alsaria.android.reactnative.module.LvmmReactPackage;
import com.alsaria.android.reactnative.module.NetworkingReactPackage;
import com.oblador.vectoricons.VectorIconsPackage;
import com.reactnativecommunity.art.ARTPackage;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.reactnativecommunity.geolocation.GeolocationPackage;
import com.reactnativecommunity.viewpager.RNCViewPagerPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;

import java.io.File;

public class ReactManager {

	/**
	 * Read only in debuggable builds, and only when the file exists; otherwise the packaged asset
	 * is used.
	 */
	private static final String DEV_BUNDLE_PATH = Environment.getExternalStorageDirectory().toString()
			+ File.separator + "alsaria/index.android.bundle1";
	/**
	 * volatile makes the double-checked locking below work: a thread that sees a non-null value
	 * also sees a fully constructed object.
	 */
	private static volatile ReactManager instance;
	private ReactInstanceManager reactInstanceManager;
	private ReactRootView rootView;

	public static ReactManager getInstance(){
		if(null == instance){
			// The lock is taken only while no instance exists; the second check stops two threads
			// that both passed the first check from each creating one.
			synchronized (ReactManager.class){
				if(null == instance){
					instance = new ReactManager();
				}
			}
		}
		return instance;
	}

	private ReactManager() {
	}

	public void destroy(){

		if(rootView != null){
			// Removes the view from its layout before unmounting it; the parent is null if the
			// view was never attached.
			ViewGroup parent = (ViewGroup)rootView.getParent();
			if(parent != null){
				parent.removeView(rootView);
			}
			rootView.unmountReactApplication();
			rootView = null;
		}
	}

	public ReactInstanceManager getReactInstanceManager(){
		return reactInstanceManager;
	}

	public ReactRootView getRootView(){
		return rootView;
	}

	// Builds the shared instance manager once; later calls reuse it.
	public void init(Activity activity){

		if(reactInstanceManager == null){
			// SoLoader must be initialized before the manager loads React's native libraries.
			SoLoader.init(activity, false);
			// Developer support is off and the state starts at BEFORE_CREATE; RnActivity later
			// moves it forward with onHostResume and onHostPause.
			ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
					.setApplication(activity.getApplication())
					.setBundleAssetName("index.android.bundle1")
					.setJSMainModulePath("index")
					.addPackage(new NetworkingReactPackage())
					.addPackage(new ARTPackage())
					.addPackage(new AsyncStoragePackage())
					.addPackage(new GeolocationPackage())
					.addPackage(new RNCViewPagerPackage())
					.addPackage(new LvmmReactPackage())
					.addPackage(new RNGestureHandlerPackage())
					.addPackage(new LinearGradientPackage())
					.addPackage(new VectorIconsPackage())
					.addPackage(new SvgPackage())
					.addPackage(new ExtraReactPackage())
					.setUseDeveloperSupport(false)
					.setInitialLifecycleState(LifecycleState.BEFORE_CREATE);

			// In debuggable builds, a bundle file on external storage takes precedence over the packaged asset.
			if ((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
					&& new File(DEV_BUNDLE_PATH).exists()){
				builder.setJSBundleFile(DEV_BUNDLE_PATH);
			}else{
				builder.setBundleAssetName("index.android.bundle1" );
			}
			reactInstanceManager = builder.build();
		}
	}


	/**
	 * Requires init to have run, or reactInstanceManager is still null. A null or empty
	 * componentName falls back to "LvmmRNHotel". Each call replaces rootView, and destroy acts
	 * only on the latest one.
	 */
	public void startRootView(Activity activity, String componentName){
		rootView = new ReactRootView(activity);
		rootView.startReactApplication(reactInstanceManager, TextUtils.isEmpty(componentName) ?
				"LvmmRNHotel" : componentName, null);

	}
}
