/*
 * A web view fragment that, on each resume, installs a WebViewChildClient bound to itself, then
 * loads the page.
 */
package com.tellevio.android.fragment;

public class WebViewChildFragment extends WebViewFragment {
    @Override
    public void onResume() {
        super.onResume();

        getWebView().setWebViewClient(new WebViewChildClient(this));
        super.loadUrl();
    }

    @Override
    public void stopLoading() {
        super.stopLoading();
    }
}
