package com.alsaria.android.reactnative;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.statistic.track.StatTracker;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.Collections;
import java.util.List;

@Target(path = "/reactnative/ReactNativeActivity")
public class ReactNativeActivity extends ReactActivityWrapper {

    private String moduleName = "combine";
    private Bundle launchBundle;


    @Override
    protected void setupViews() {

    }

    @Override
    protected void readLaunchArgs() {
        launchBundle = getIntent().getBundleExtra("bundle");
        if (launchBundle != null) {
            putUserParams(launchBundle);
        }
        if (launchBundle != null && !StringUtils.isEmpty(launchBundle.getString("lvmmmodule"))){
            moduleName = launchBundle.getString("lvmmmodule");
        }
        if ("SpecialIndex".equals(moduleName)){
            findViewById(R.id.ll_bar_first).setVisibility(View.GONE);
            findViewById(R.id.ll_bar_second).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_react_native;
    }


    @Override
    protected ReactRootView getReactRootView() {
        return (ReactRootView) findViewById(R.id.reactRootView);
    }

    @Override
    protected String getMainComponentName() {
        return moduleName;
    }

    @Override
    protected Bundle getLaunchOptions() {
        return launchBundle;
    }

    @Override
    protected List<NativeModule> createNativeModules2(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new ReactNativeModule(reactContext));
    }


    private void putUserParams(Bundle bundle) {
        CitySelectedModel cityModel = LocationStore.loadRootCitySelection(this);
        bundle.putString("stationCode", cityModel.getStationCode());
        bundle.putString("fromDestId", cityModel.getFromDestId());
        bundle.putString("stationName", cityModel.getStationName());
        bundle.putString("udid", CommonRequestParams.getUuid(this));
        if (UserManager.isLoggedIn(this)) {
            bundle.putString("lvsessionId", CommonRequestParams.getSessionId(this));
            UserInfo user = UserManager.getCurrentUser(this);
            if (user != null && user.loginData != null){
                bundle.putString("userNo", user.loginData.id);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if ("SpecialIndex".equals(moduleName)){
            StatTracker.logPage("3ulye");
        }else if ("SpecialList".equals(moduleName)){
            StatTracker.logPage("3vk8j");
        }else if ("combine".equals(moduleName)){
            StatTracker.logPage("3bnsc");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void onclick(View view) {
        this.onBackPressed();
    }
}
