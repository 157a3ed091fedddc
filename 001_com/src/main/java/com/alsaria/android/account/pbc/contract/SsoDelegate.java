/*
 * Service contract that SsoActivity gets from ServiceLocator and attaches itself to; the activity
 * hands it fragment display, container id lookup, storage of its LoginCallback and every
 * onActivityResult call.
 */
package com.alsaria.android.account.pbc.contract;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alsaria.android.account.pbc.login.LoginCallback;
import com.alsaria.android.archmage.runtime.ServiceMarker;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;

public interface SsoDelegate extends ServiceMarker {

    void showFragment(Bundle bundle, LvmmBaseFragment fragment, String tag, int containerId);

    int getContainerId();

    void attach(FragmentActivity fragmentActivity);

    void setLoginCallback(LoginCallback loginCallback);

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    LoginCallback getLoginCallback();
}
