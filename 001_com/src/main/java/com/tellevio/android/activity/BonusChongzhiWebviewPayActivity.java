/*
 * Payment web page for bonus top-up. It reuses WebViewActivity's web view with a payment-specific
 * client and back-icon handler. The back key shows a hint toast and closes the page.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.tellevio.android.R;
import com.tellevio.android.Utils.S;
import com.tellevio.android.Utils.Utils;

public class BonusChongzhiWebviewPayActivity extends WebViewActivity {
    String payAmount = ""; // 充值钱数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra gives null when "moneys" is absent, replacing the empty default.
        payAmount = getIntent().getStringExtra("moneys");
        S.log("充值金额："+payAmount);
        webView.setWebViewClient(new PayWebViewClient(this));
        actionBarView.getLeftIcon().setOnClickListener(new PayClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // A duration of 0 is Toast.LENGTH_SHORT. The toast is shown before finish() runs, and the
        // base class's root rules then apply.
        Utils.showToast(this, R.drawable.pic_popup, getString(R.string.tips_backtoprival), 0);
        finish();
        return true;
    }

}
