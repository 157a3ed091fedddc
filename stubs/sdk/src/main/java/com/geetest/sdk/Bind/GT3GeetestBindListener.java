// Stand-in for the old (3.x Bind API) Geetest captcha SDK, which no registry serves: the callbacks
// of a captcha; each does nothing unless the app overrides it.
package com.geetest.sdk.Bind;

import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public abstract class GT3GeetestBindListener {
    /** Extra parameters of the first request. */
    public Map<String, String> gt3CaptchaApi1() {
        return new HashMap<>();
    }

    /** Whether the app checks the result itself. */
    public boolean gt3SetIsCustom() {
        return false;
    }

    public void gt3FirstResult(JSONObject result) {
    }

    public void gt3DialogReady() {
    }

    /** Extra parameters of the second (validation) request. */
    public Map<String, String> gt3SecondResult() {
        return new HashMap<>();
    }

    public void gt3GetDialogResult(String result) {
    }

    public void gt3GetDialogResult(boolean status, String result) {
    }

    public void gt3DialogSuccessResult(String result) {
    }

    public void gt3DialogOnError(String error) {
    }

    public void gt3CloseDialog(int num) {
    }

    public void gt3GeetestStatisticsJson(JSONObject json) {
    }
}
