// Stand-in for the old (3.x Bind API) Geetest captcha SDK, which no registry serves: shows the
// captcha. The captcha (a human check against the Geetest service) is not rebuilt: there is no
// captcha service here, so a captcha answers with an error, on the main thread after the call
// returns, and the guarded step does not go on.
package com.geetest.sdk.Bind;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GT3GeetestUtilsBind {
    private final Handler main = new Handler(Looper.getMainLooper());

    public GT3GeetestUtilsBind(Context context) {
    }

    public void getGeetest(Context context, String captchaUrl, String validateUrl, String language,
            final GT3GeetestBindListener listener) {
        main.post(() -> listener.gt3DialogOnError("captcha service unavailable"));
    }

    public void gt3Dismiss() {
    }

    public void cancelUtils() {
        main.removeCallbacksAndMessages(null);
    }
}
