/*
 * Service contract for login: initialization, login state, starting a login from an Activity with
 * a listener told of success, failure or cancel, forwarding activity results, and reading session
 * id and source.
 */
package com.alsaria.android.account.pbc.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alsaria.android.archmage.runtime.ServiceMarker;

public interface LoginModule extends ServiceMarker {

    void init(Context context);

    boolean isLoggedIn();

    void startLogin(Activity activity, LoginListener loginListener);

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void finish();

    String getSessionId();

    String getSource();

    interface LoginListener {

        void onLoginSuccess();

        void onLoginFailure();

        void onLoginCancel();
    }
}
