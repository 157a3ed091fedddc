/*
 * Lets a user reset a forgotten password through two screens in one activity. On creation it asks
 * the presenter for a session, which comes back through onSessionReady and is stored in
 * UserManager. The first screen checks the mobile number and asks the presenter to send a code.
 * onVerifySuccess remembers that mobile and swaps in the second layout, where the code and a new
 * password go to the server. A reply with code 1 ends the activity, and most failures go through
 * showError, which also closes the progress dialog.
 */
package com.alsaria.account.retrieve;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsaria.account.R;
import com.alsaria.account.base.AccountUrls;
import com.alsaria.account.retrieve.presenter.RetrievePresenter;
import com.alsaria.account.retrieve.view.RetrieveView;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;

/**
 * Retrieve password, the screens of the older GetBackPasswordActivity (getback_password_index,
 * then getback_password_second) on RetrievePresenter: the mobile gets a code by SMS, then the code
 * and a new password reset it.
 */
public class GetBackPasswordActivity extends LvmmBaseActivity implements RetrieveView {

    private RetrievePresenter presenter;
    private String captchaUrl;
    /**
     * Set only by onVerifySuccess, and savePassword reads it, so the second screen always posts
     * the mobile the presenter confirmed.
     */
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("找回密码");
        setContentView(R.layout.getback_password_index);
        presenter = new RetrievePresenter(this);
        presenter.requestSession(this);
        findViewById(R.id.nextstepBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = ((EditText) findViewById(R.id.mobileEt)).getText().toString().trim();
                // Input is trimmed first, and an invalid number stops before the dialog opens or
                // any request is sent.
                if (!StringUtils.isValidMobile(input)) {
                    showError("请输入正确的手机号码！");
                    return;
                }
                dialogShow();
                // The dialog opened here is closed by showError on failure and by onVerifySuccess
                // on success.
                presenter.verifyCode(GetBackPasswordActivity.this, input, "");
            }
        });
    }

    @Override
    public void showError(String error) {
        // Dismissing here means every error path, from the presenter or from savePassword's
        // request, closes the progress dialog.
        dialogDismiss();
        ToastUtils.showMessage(this, error, false);
    }

    @Override
    public void onSessionReady(String session) {
        UserManager.setSessionId(this, session);
    }

    @Override
    public void showCaptchaUrl(String url) {
        captchaUrl = url;
    }

    /**
     * The code went to the mobile: the second screen takes it with the new password.
     */
    @Override
    public void onVerifySuccess(String mobile) {
        dialogDismiss();
        this.mobile = mobile;
        // Swapping the layout replaces the first screen's views, so the listeners below have to be
        // bound again on the new ones.
        setContentView(R.layout.getback_password_second);
        ((TextView) findViewById(R.id.hint)).setText("验证码已发送到 " + mobile);
        findViewById(R.id.termUrl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for a new code for the stored mobile. If it succeeds, onVerifySuccess runs
                // again, reloads this layout and clears anything typed into it.
                presenter.verifyCode(GetBackPasswordActivity.this, GetBackPasswordActivity.this.mobile, "");
            }
        });
        findViewById(R.id.setPasswordBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePassword();
            }
        });
    }

    private void savePassword() {
        String code = ((EditText) findViewById(R.id.codeEt)).getText().toString().trim();
        String password = ((EditText) findViewById(R.id.passwordEt)).getText().toString();
        String repeat = ((EditText) findViewById(R.id.repeatpasswordEt)).getText().toString();
        TextView errorText = findViewById(R.id.errorTv);
        // The checks run in order: code, then length, then match. Only the first failure is shown,
        // in errorTv, and no dialog opens. For example, a 5-character password is rejected, while
        // 6 or 16 characters pass.
        if (TextUtils.isEmpty(code)) {
            errorText.setText("验证码不能为空！");
        } else if (password.length() < 6 || password.length() > 16) {
            errorText.setText("密码为6-16个字符！推荐使用英文字母加数字的组合密码！");
        } else if (!repeat.equals(password)) {
            errorText.setText("两次密码输入不一致！");
        } else {
            HttpRequestParams params = new HttpRequestParams();
            params.addParam("mobile", mobile);
            params.addParam("authenticationCode", code);
            params.addParam("password", password);
            dialogShow();
            ApiProvider.post(this, AccountUrls.MINE_SAVE_NEW_PASSWORD, params, new ApiCallback(false) {
                @Override
                public void onSuccess(String content) {
                    // A reply that does not parse leaves model null, which shows the fallback
                    // text. Any code other than 1 shows the server's message.
                    BaseModel model = JsonUtils.fromJson(content, BaseModel.class);
                    if (model != null && model.getCode() == 1) {
                        dialogDismiss();
                        ToastUtils.showMessage(GetBackPasswordActivity.this, "密码修改成功，请重新登录", false);
                        // On success the activity closes, and the toast asks the user to log in
                        // again with the new password.
                        finish();
                    } else {
                        showError(model == null ? "哎呀，网络不给力\n请稍后再试试吧" : model.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Throwable error) {
                    showError("哎呀，网络不给力\n请稍后再试试吧");
                }
            });
        }
    }
}
