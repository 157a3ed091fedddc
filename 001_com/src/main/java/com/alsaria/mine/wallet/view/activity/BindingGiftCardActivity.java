/*
 * Collects a gift card number and password, checks their lengths locally, and passes them to
 * CardVerifyPresenter, which answers through the ResultCallback methods onSuccess and onFailure. A
 * progress dialog is shown right after the request is sent, and both callbacks dismiss it. On
 * success the activity returns RESULT_OK to its caller and finishes, so a caller that started it
 * for a result can refresh its data.
 */
package com.alsaria.mine.wallet.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.mine.R;
import com.alsaria.mine.wallet.presenter.CardVerifyPresenter;
import com.alsaria.mine.wallet.view.iview.ResultCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 绑定礼品卡.
 */
@Target(path = "/mine/BindingGiftCardActivity")
public class BindingGiftCardActivity extends LvmmBaseActivity implements View.OnClickListener, ResultCallback {

    private EditText cardNumberEdit;
    private EditText passwordEdit;
    /**
     * Set in onCreate after the views are bound, so it is already non-null when the bind button
     * can first be clicked.
     */
    private CardVerifyPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_gift_card);
        initActionBar();
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new CardVerifyPresenter(this);
    }

    private void initViews() {
        cardNumberEdit = (EditText) findViewById(R.id.et_gift_card_number);
        passwordEdit = (EditText) findViewById(R.id.et_gift_card_password);

        // onClick acts only on btn_binding, so a click on the help text is tracked but starts
        // nothing else.
        findViewById(R.id.tv_binding_help).setOnClickListener(this);
        findViewById(R.id.btn_binding).setOnClickListener(this);
    }

    private void initActionBar() {
        ActionBarView actionBar = new ActionBarView(this, true);
        actionBar.showIcon();
        actionBar.showTitle().setText("绑定礼品卡");
        actionBar.showMenuOne().setVisibility(View.INVISIBLE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.btn_binding) {
            submitBinding();
        }
        // Runs for every click, after any bind handling.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 提交绑定.
     */
    private void submitBinding() {
        // Both values are trimmed, so leading or trailing spaces do not count toward the required
        // lengths.
        String cardNumber = cardNumberEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();

        boolean isValid = validateInput(cardNumber, password);
        if (isValid) {
            // The dialog opens after the request is issued; onSuccess and onFailure each dismiss
            // it.
            presenter.verify(this, cardNumber, password);
            dialogShow(true);
        }
    }

    /**
     * Only the lengths are checked: the card number must be exactly 12 characters and the password
     * exactly 8, both after trimming. The number is checked first, so when both are wrong only the
     * card number toast appears. For example, an 11-character number such as "12345678901" fails
     * the first check, and no request is sent.
     */
    private boolean validateInput(String cardNumber, String password) {
        if (TextUtils.isEmpty(cardNumber) || cardNumber.length() != 12) {
            ToastUtils.showToast(this, R.drawable.comm_face_fail, "请输入12位礼品卡劵号", Toast.LENGTH_SHORT);
            return false;
        }

        if (TextUtils.isEmpty(password) || password.length() != 8) {
            ToastUtils.showToast(this, R.drawable.comm_face_fail, "请输入8位礼品卡密码", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    @Override
    public void onFailure(String message) {
        dialogDismiss();
        // The presenter's message is shown unchanged.
        ToastUtils.showToast(this, R.drawable.comm_face_fail, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void onSuccess() {
        dialogDismiss();
        ToastUtils.showToast(this, R.drawable.comm_face_success, "礼品卡绑定成功", Toast.LENGTH_SHORT);
        // GiftCardListActivity starts this screen with request code 4112 and reloads its lists
        // when RESULT_OK comes back.
        setResult(RESULT_OK);
        finish();
    }
}
