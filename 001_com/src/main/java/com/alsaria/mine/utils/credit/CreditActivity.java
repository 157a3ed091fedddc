/*
 * Builds a title bar and a WebView in code, loads the "url" extra, and lets the page call back
 * through a JavaScript bridge named duiba_app. Page events go to the static callback and are
 * dropped while it is null. The newest instance is kept statically so open can reach it from
 * elsewhere.
 */
package com.alsaria.mine.utils.credit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;

/**
 * 积分商城（兑吧）页面：打开 CreditUtil 给出的免登录地址；页面要求登录、分享时经 callback 交给
 * CreditUtil，登录回来（请求码 1001）后重新取免登录地址，由 open 在本页打开。
 */
public class CreditActivity extends LvmmBaseActivity {

    /** 页面事件的接收方，CreditUtil 在为空时设置 */
    public static CreditWebListener callback;
    /**
     * Most recently created page; it is static so open can reach it without a reference, and
     * onDestroy resets it.
     */
    private static CreditActivity current;

    private WebView webView;

    public interface CreditWebListener {
        void share(WebView webView, String url, String img, String title, String desTxt);

        void openLogin(WebView webView, String url);

        void forwardLogin(WebView webView, String url);

        void onPageLoaded(WebView webView, String url);
    }

    /** 在当前的积分商城页面打开地址 */
    public static void open(String url) {
        // Does nothing when no page exists or its WebView is not built yet, so a call made before
        // onCreate or after onDestroy is lost.
        if (current != null && current.webView != null) {
            current.webView.loadUrl(url);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("积分商城");
        // Empty or missing extras keep a white background and black text; a non-empty string that
        // Color.parseColor cannot read throws IllegalArgumentException.
        title.setBackgroundColor(parse(intent.getStringExtra("navColor"), Color.WHITE));
        title.setTextColor(parse(intent.getStringExtra("titleColor"), Color.BLACK));
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Bridge methods run on a WebView background thread, so each one posts its work to the UI
        // thread through webView.post.
        webView.addJavascriptInterface(new DuibaBridge(), "duiba_app");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (callback != null) {
                    callback.onPageLoaded(view, url);
                }
            }
        });
        // A zero height with weight 1 lets the WebView take all the space left under the title.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Set before loading so open works as soon as the first page is requested; a second
        // instance overwrites the first.
        current = this;
        webView.loadUrl(intent.getStringExtra("url"));
    }

    private static int parse(String color, int fallback) {
        return TextUtils.isEmpty(color) ? fallback : Color.parseColor(color);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录页回来：按登录后的身份重新取免登录地址
        if (requestCode == 1001) {
            new CreditUtil(this).openCreditFromUrl();
        }
    }

    @Override
    protected void onDestroy() {
        // A later instance may already have replaced current; clearing only our own keeps open
        // pointed at the live page.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /** 积分商城页面调用的方法：登录、分享 */
    private class DuibaBridge {
        @JavascriptInterface
        public void login() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        // webView.getUrl is read inside the posted run, on the UI thread, where
                        // WebView calls are allowed.
                        callback.openLogin(webView, webView.getUrl());
                    }
                }
            });
        }

        @JavascriptInterface
        public void share(final String url, final String img, final String title, final String desc) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.share(webView, url, img, title, desc);
                    }
                }
            });
        }
    }
}
