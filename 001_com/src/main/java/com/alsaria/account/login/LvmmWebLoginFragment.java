/*
 * Runs a web login page in a WebView and checks each page start for a redirect that carries the
 * login outcome. onCreate reads the page URL from the activity intent, then trims and URL-decodes
 * it, and onCreateView loads it. Existing cookies are cleared in onActivityCreated. A redirect to
 * the main site with state=success stores lvsessionid as the session and returns it. A redirect to
 * the union_login_bind page returns the partner account fields instead. Both redirects finish the
 * activity with result code 3001.
 */
package com.alsaria.account.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alsaria.account.R;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.webview.WebSettingsHelper;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class LvmmWebLoginFragment extends LvmmBaseFragment {

    /**
     * Stays null until onCreate reads it; after that it holds the trimmed, decoded login URL.
     */
    private String url = null;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        ((LvmmBaseActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readUrlFromIntent();
        // An empty URL closes the host activity and skips trimming and decoding.
        if (StringUtils.isEmpty(url)) {
            getActivity().finish();
            return;
        }
        url = url.trim();
        try {
            // If decoding throws, the trimmed but undecoded URL is kept.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_web_login, container, false);
        WebView webView = (WebView) view.findViewById(R.id.webView);
        webView.setWebViewClient(new LoginWebViewClient());
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        WebSettingsHelper.applyDefaults(settings);

        // The app's user agent is appended to the WebView default after a space, so the page
        // receives both.
        String userAgent = CommonRequestParams.getUserAgent(getActivity());
        if(!StringUtils.isEmpty(userAgent)){
            settings.setUserAgentString(settings.getUserAgentString() + " " + userAgent);
        }
        SensorsDataAutoTrackHelper.loadUrl(webView, url);
        webView.resumeTimers();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All cookies are removed, so the login page starts without any stored cookie session.
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager.hasCookies()) {
            CookieSyncManager.createInstance(getActivity());
            cookieManager.removeAllCookie();
        }
    }

    private void readUrlFromIntent() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
        }
    }

    private class LoginWebViewClient extends WebViewClient {
        /**
         * Returns the URL-decoded value after key=. For example, key accessToken in
         * ...&accessToken=a%2Bb&refreshToken=x gives a+b. The key is found by plain substring
         * search at its first occurrence, and one extra character is skipped for the '='. A
         * missing key or a decoding error yields an empty string.
         */
        private String extractParam(String url, String key) {
            String result = "";
            int keyIndex = url.indexOf(key);
            if (keyIndex > -1) {
                int end = url.indexOf("&", keyIndex);
                if (end < 0) {
                    end = url.length();
                }
                try {
                    result = URLDecoder.decode(url.substring(
                            keyIndex + key.length() + 1, end), "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            AppLogger.logInfo("LvmmWebLoginFragment login url is:" + url);
            if ((url.startsWith("http://www.travel-site.example") || url
                    .startsWith("https://www.travel-site.example"))
                    && url.contains("state=") && url.contains("lvsessionid=")) {
                // For ...?state=success&lvsessionid=abc, state= yields success (sIndex+6 skips the
                // six-character marker) and lvsessionid= yields abc (twelve characters skipped).
                // Each value ends at the next '&' or at the end of the URL.
                int sIndex = url.indexOf("state=");
                int sEnIndex = url.indexOf("&", sIndex);
                if (sEnIndex < 0) {
                    sEnIndex = url.length();
                }
                String sSubstring = url.substring(sIndex + 6, sEnIndex);
                int lIndex = url.indexOf("lvsessionid=");
                int lEnIndex = url.indexOf("&", lIndex);
                if (lEnIndex < 0) {
                    lEnIndex = url.length();
                }
                String lSubstring = url.substring(lIndex + 12, lEnIndex);
                    // Any state other than success does nothing here, and the page keeps loading.
                    if (sSubstring.equals("success")) {
                    UserManager.setSessionId(getActivity(), lSubstring);
                    Intent intent = new Intent();
                    intent.putExtra("lvsessionid", lSubstring);
                    LvmmWebLoginFragment.this.getActivity().setResult(3001, intent);
                    LvmmWebLoginFragment.this.getActivity().finish();
                }
            } else if (url.contains("http://m.travel-site.example/union_login_bind")
                    || url.contains("https://m.travel-site.example/union_login_bind")) {
                // The bind redirect carries no session. Its partner account fields are passed back
                // instead, and each is empty when absent.
                Intent intent = new Intent();
                intent.putExtra("WEBLOGINTYPE", "bound");
                intent.putExtra("cooperationChannel", extractParam(url, "cooperationChannel"));
                intent.putExtra("cooperationUserName", extractParam(url, "cooperationUserName"));
                intent.putExtra("cooperationAvatar", extractParam(url, "cooperationAvatar"));
                intent.putExtra("accessToken", extractParam(url, "accessToken"));
                intent.putExtra("refreshToken", extractParam(url, "refreshToken"));
                LvmmWebLoginFragment.this.getActivity().setResult(3001, intent);
                LvmmWebLoginFragment.this.getActivity().finish();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // 证书校验失败时不加载页面
            handler.cancel();
        }
    }
}
