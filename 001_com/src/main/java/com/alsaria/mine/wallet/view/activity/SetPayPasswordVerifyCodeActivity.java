/*
 * Only onCodeCleared is overridden; everything else comes from VerifyMobileCodeActivity.
 */
package com.alsaria.mine.wallet.view.activity;

import android.content.Intent;

/**
 * 设置/修改支付密码前的短信验证：验证通过后带着同一 "bundle" 打开设置支付密码页面。
 */
public class SetPayPasswordVerifyCodeActivity extends VerifyMobileCodeActivity {

    @Override
    public void onCodeCleared() {
        Intent intent = new Intent(this, SetPayPasswordActivity.class);
        intent.putExtra("bundle", getIntent().getBundleExtra("bundle"));
        startActivity(intent);
        // finish drops the verify step, so going back from the password screen skips it.
        finish();
    }
}
