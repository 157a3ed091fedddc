// Stand-in for the UnionPay payment SDK, which no registry serves: the payment screen. It pays
// nothing: it returns the answer ("pay_result": "cancel", or what a test set with setTestAnswer)
// and closes. It must be declared in the app's manifest, as the real plugin's screen is.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UPPayActivity extends Activity {
    public static final String EXTRA_ORDER = "tn";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_SE_TYPE = "se_type";
    public static final String EXTRA_RESULT = "pay_result";
    public static final String CANCEL = "cancel";

    private static volatile String answer = CANCEL;

    /** For tests only: the answer of the next payments ("success", "fail" or "cancel"). */
    public static void setTestAnswer(String testAnswer) {
        answer = testAnswer == null ? CANCEL : testAnswer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, answer));
        finish();
    }
}
