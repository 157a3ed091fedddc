// Stand-in for the one-tap (operator number) login SDK, which no registry serves: its entry.
// One-tap login is not rebuilt: this device has no operator SIM, so every request is refused at
// once with code 45004 (no SIM card) and no result is posted; the authorization page never opens.
package org.ox.face;

import org.ox.base.OxAuthLoginActivityCallbacks;
import org.ox.base.OxLoginThemeConfig;
import org.ox.base.OxRequestParam;

public class OxClientEntry {
    public static final int CODE_NO_SIM = 45004;

    private OxClientEntry() {
    }

    public static int requestAction(OxRequestParam param) {
        return CODE_NO_SIM;
    }

    public static void setLoginThemeConfig(OxLoginThemeConfig config) {
    }

    public static void setAuthLoginActivityCallback(OxAuthLoginActivityCallbacks callbacks) {
    }

    public static void finishAuthActivity() {
    }

    public static void deinit() {
    }
}
