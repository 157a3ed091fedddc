package com.tellevio.android.thirdlogin;

import android.content.Context;

/**
 * One-tap login (operator number) set-up once the user has accepted the privacy terms.
 */
public final class AutoLogin {

    private AutoLogin() {
    }

    /**
     * The SDK stand-in needs no set-up of its own (stubs/sdk org.ox.face.OxClientEntry); the number
     * is fetched in advance by CmicPreLoginHelper.
     */
    public static void initOxSdk(Context context) {
    }
}
