/*
 * Hosts a LoginFragment and uses the launch bundle to decide how the login ends. The bundle
 * decides which finish callback the fragment gets, what result is returned and whether a web page
 * opens afterwards. When present, the bundle also becomes the fragment's arguments. The back key
 * finishes the activity and returns a failure code when one was supplied.
 */
package com.alsaria.account.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.account.R;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.utils.DisplayUtils;

@Target(path = "/account/LoginActivity")
public class LoginActivity extends LvmmBaseActivity {

    private LoginFragment fragment;
    /**
     * Used when the caller asked for a refresh; finishing the login just closes this activity.
     */
    private OnFinishCallback finishCallback = new OnFinishCallback() {
        @Override
        public void onFinish() {
            finish();
        }
    };

    private boolean isFromWebView = false;
    private int callbackResultCode;
    private int failureResultCode;
    private String url;
    private String title;
    /**
     * Used for web-view callers started for result. It returns the stored URL with callBackFlag as
     * the result code, then closes.
     */
    private OnFinishCallback resultCallback = new OnFinishCallback() {
        @Override
        public void onFinish() {
            setResultWithUrl();
            finish();
        }
    };

    /**
     * The URL is wrapped in a Bundle under h5Url inside the "bundle" extra. If callBackFlag was
     * absent, the result code is 0.
     */
    private void setResultWithUrl() {
            Intent intent = new Intent();
            Bundle data = new Bundle();
            data.putString("h5Url", url);
            intent.putExtra("bundle", data);
            setResult(callbackResultCode, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // fragment is assigned in onCreate, so results are forwarded only once a fragment exists.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Used for web-view callers not started for result. After login it reopens the page in the
     * hybrid web view, but only if a non-empty url came in.
     */
    private OnFinishCallback webViewCallback = new OnFinishCallback() {
        @Override
        public void onFinish() {
            if (isFromWebView && !TextUtils.isEmpty(url)) {
                Intent intent = new Intent();
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                SchemaRouter.openSchemaWithIntent(LoginActivity.this,
                        "hybrid/WebViewActivity", intent);
            }
            finish();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        boolean shouldRefresh;
        Bundle data = getIntent().getBundleExtra("bundle");

        // Without a bundle the fragment gets no arguments and no finish callback.
        if (data == null) {
            fragment = new LoginFragment();
            showFragment();
            return;
        }

        String from = data.getString("from");
        boolean isStartForResult = data.getBoolean("isStartForResult", false);
        shouldRefresh = data.getBoolean("shouldRefresh", false);

        this.url = data.getString("url", "");
        this.title = data.getString("title", "");

        // Missing flags default to 0. A zero failure code means the back key sets no result.
        callbackResultCode = data.getInt("callBackFlag", 0);
        failureResultCode = data.getInt("callBackFlagFail", 0);

        // The with-result case must be tested before plain webview, because both branches match
        // from equal to "webview".
        if ("webview".equals(from) && isStartForResult) {//webview中直接调用登录
            isFromWebView = true;
            fragment = new LoginFragment(resultCallback);
        } else if ("webview".equals(from)) {
            isFromWebView = true;
            fragment = new LoginFragment(webViewCallback);
        } else if ("from_mine2_fgt".equals(from)) {
            fragment = new LoginFragment(true);
        } else {
            if (shouldRefresh) {
                // The flag is cleared in the bundle before the bundle becomes the fragment's
                // arguments, so the fragment reads shouldRefresh as false.
                data.putBoolean("shouldRefresh", false);
                fragment = new LoginFragment(finishCallback);
            } else {
                fragment = new LoginFragment();
            }
        }

        fragment.setArguments(data);
        showFragment();
    }

    private void showFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackEvent(this, "J028");
        DisplayUtils.setStatusBarColor(this, R.color.color_ffffff);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (failureResultCode != 0) {
                // A result is set here only when callBackFlagFail was supplied and non-zero.
                setResult(failureResultCode, null);
            }
            finish();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
