/*
 * Activity at "/reactnative/RnActivity" that shows an RnFragment in a container layout and passes
 * its "bundle" extra as the fragment's arguments. The fragment renders through the shared
 * ReactManager. Lifecycle and back events go to ReactManager's instance manager. Each resume also
 * sends "updateLoginInfo" and "updateNotificationState" events to JS once a React context exists.
 */
package com.alsaria.android.reactnative;

import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.alsaria.android.account.pbc.login.SsoActivity;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.utils.NotificationUtil;

import javax.annotation.Nullable;

@Target(path = "/reactnative/RnActivity")
public class RnActivity extends SsoActivity implements DefaultHardwareBackBtnHandler {

	RnFragment fragment;

	@Override protected void onCreate(Bundle savedInstanceState) {
		// May be null; the fragment then runs its default component.
		final Bundle bundle = getIntent().getBundleExtra("bundle");
		fragment = new RnFragment();
		fragment.setArguments(bundle);
		super.showFragment(bundle, fragment, R.layout.activity_container);
	}

    @Override protected void onDestroy() {
        // Only the root view is unmounted; the shared instance manager survives for the next
        // RnActivity.
        ReactManager.getInstance().destroy();
        super.onDestroy();
    }

    /**
     * React calls this when JS leaves a back press unhandled; super avoids sending it back to the
     * manager.
     */
    @Override
	public void invokeDefaultOnBackPressed() {
		super.onBackPressed();
	}

	@Override protected void onPause() {
		// No null check: this relies on RnFragment having already called ReactManager.init, since
		// the manager is null before that.
		ReactManager.getInstance().getReactInstanceManager().onHostPause(this);
		super.onPause();
	}

	@Override protected void onResume() {
		// The host is resumed before the events below are sent.
		ReactManager.getInstance().getReactInstanceManager().onHostResume(this, this);
		super.onResume();
		ensureDelegate();
		syncNotificationState();
	}

	private void ensureDelegate(){
		// The context is null until JS has loaded; the event is then skipped and sent again on a
		// later resume.
		ReactContext context = ReactManager.getInstance().getReactInstanceManager().getCurrentReactContext();
		if(context != null) {
			sendEvent(context, "updateLoginInfo", null);
		}
	}

	private void syncNotificationState(){
		ReactContext context = ReactManager.getInstance().getReactInstanceManager().getCurrentReactContext();
		if(context != null){
			WritableNativeMap map = new WritableNativeMap();
			// Tells JS whether notifications are currently enabled for the app.
			map.putBoolean("enableNotification", NotificationUtil.isNotificationEnabled(context));
			sendEvent(context, "updateNotificationState", map);
		}
	}

	private void sendEvent(ReactContext reactContext, String eventName, @Nullable WritableMap params) {
		reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
				.emit(eventName, params);
	}

	@Override public void onBackPressed() {
		if(ReactManager.getInstance().getReactInstanceManager() == null){
			super.onBackPressed();
		}else{
			ReactManager.getInstance().getReactInstanceManager().onBackPressed();
		}
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With a manager, the back key is given to React and consumed, the same as onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(ReactManager.getInstance().getReactInstanceManager() == null){
				return super.onKeyDown(keyCode, event);
			}else{
				ReactManager.getInstance().getReactInstanceManager().onBackPressed();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
