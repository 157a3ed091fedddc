/*
 * Handles a login link in two steps. handleLogin stores the callback names and either answers at
 * once for a logged-in user or opens the login screen for a result. onActivityResult then answers
 * when the host forwards that result. Success is RESULT_OK or a user who is logged in anyway.
 */
package com.alsaria.android.hybrid.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.webview.WebViewHelper;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.hybrid.plugin.BasePlugin;

/**
 * lvmmlogin:// links of a page: the login screen, then the page's onsuccess or onfail callback
 * (the link's query parameters) once it returns.
 */
public class UrlHandler extends BasePlugin {
    /**
     * Request code that ties the login screen's result back to onActivityResult.
     */
    static final int REQUEST_LOGIN = 16;

    private final Fragment fragment;
    private final WebViewHelper webViewHelper;
    private String onSuccess;
    private String onFail;

    public UrlHandler(Fragment fragment, WebViewHelper webViewHelper) {
        this.fragment = fragment;
        this.webViewHelper = webViewHelper;
    }

    /**
     * Always returns true: the link counts as handled whether or not the login screen opens.
     */
    public boolean handleLogin(String url) {
        Uri uri = Uri.parse(url);
        // Both names are replaced on every call, so a second link before the first login returns
        // takes over both callbacks. An absent parameter leaves null, and that outcome then runs
        // nothing.
        onSuccess = uri.getQueryParameter("onsuccess");
        onFail = uri.getQueryParameter("onfail");
        if (UserManager.isLoggedIn(fragment.getActivity())) {
            callBack(true);
            return true;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("from", "webview");
        bundle.putBoolean("isStartForResult", true);
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaForResult(fragment, "account/LoginActivity", intent, REQUEST_LOGIN);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_LOGIN) {
            callBack(resultCode == Activity.RESULT_OK || UserManager.isLoggedIn(fragment.getActivity()));
        }
    }

    private void callBack(boolean success) {
        String function = success ? onSuccess : onFail;
        if (!StringUtils.isEmpty(function)) {
            // Runs the name as a global function with no arguments: onsuccess=done gives
            // javascript:done().
            webViewHelper.loadUrl("javascript:" + function + "()");
        }
    }
}
