/*
 * Collects a six-character pay password twice and submits it through PayPasswordSetPresenter. Each
 * edit runs PasswordTextWatcher. Once six characters are present, it waits 500 ms behind a loading
 * dialog. It then either validates the first entry and moves to the confirm step, or compares the
 * second entry with the first and submits. The status field and firstPassword are the state shared
 * by the watcher, back handling and reset. The presenter reports through onSendStart, which routes
 * by the "from" argument and closes the activity, or through onSendFailed, which shows the
 * message.
 */
package com.alsaria.mine.wallet.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.mine.R;
import com.alsaria.mine.userset.ui.activity.MineUserSetActivity;
import com.alsaria.mine.wallet.presenter.PayPasswordSetPresenter;
import com.alsaria.mine.wallet.view.iview.SmsSendView;

/**
 * @description 我的 - 我的钱包 - 设置支付密码
 */
public class SetPayPasswordFragment extends LvmmBaseFragment implements SmsSendView {

    private View rootView;
    private TextView promptView;       // 提示文字
    private EditText passwordEdit;   // 输入框
    private TextView errorView;         // 错误提示

    private Context context;
    private PayPasswordSetPresenter presenter;

    private String payMethod;
    private String titleText;       // 设置密码的标题
    /**
     * Only "status_init" and "status_confirm" are used; the watcher and onBackPressed choose their
     * branch from this value.
     */
    private String status = "status_init";    // 初始状态， 状态：初次输入 ，确认输入；
    /**
     * Set only after the first entry passes isValidPassword. checkConfirmPassword runs only in the
     * confirm state, so it is non-null there.
     */
    private String firstPassword;   // 第一次输入的密码
    private String fromSource;      // 从哪个页面跳到这里的
    private String mobileNo;        // 手机号码
    private boolean bonusPaid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_set_pay_password, container, false);
        // Arguments are read before initViews so that titleText is ready when the action bar title
        // is set.
        this.initArguments();
        this.initViews();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted to the field so the keyboard is hidden after the view is attached rather than
        // during creation.
        passwordEdit.post(new Runnable() {
            @Override
            public void run() {
                DisplayUtils.hideKeyboard(getActivity());
            }
        });
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            payMethod = bundle.getString("method");
            titleText = bundle.getString("title");
            fromSource = bundle.getString("from");
            mobileNo = bundle.getString("mobile_no");
            bonusPaid = bundle.getBoolean("BONUS_PAID");

            AppLogger.logInfo("SetPayPasswordFragment...initArg()..."
                    + "mBonusPaid:" + bonusPaid
                    + ",,mFrom:" + fromSource);
        }
        // The presenter gets this fragment as its SmsSendView, so its results arrive in
        // onSendStart and onSendFailed.
        context = getActivity();
        presenter = new PayPasswordSetPresenter(this);
    }

    private void initViews() {
        // 设置头部导航条
        ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        actionBarView.showBackIcon();
        // A missing or empty "title" argument falls back to the default title.
        actionBarView.showBoldTitle().setText(TextUtils.isEmpty(titleText) ? "设置支付密码" : titleText);
        actionBarView.showMenuOne().setVisibility(View.INVISIBLE);

        promptView = rootView.findViewById(R.id.prompt_tv);
        passwordEdit = rootView.findViewById(R.id.password_et);
        errorView = rootView.findViewById(R.id.error_tv);

        // 设置输入框监听器
        passwordEdit.addTextChangedListener(new PasswordTextWatcher());
    }

    // 设置支付密码
    private void submitPassword(String pwd) {
        dialogShow();
        // Only the exact method "update_pay_password" uses the update call; any other value,
        // including null, sets a new password.
        if ("update_pay_password".equals(payMethod)) {
            presenter.updatePayPassword(context,pwd,mobileNo);
        }else{
            presenter.setPayPassword(context,pwd,mobileNo);
        }
    }

    // 判断两次密码输入
    private boolean checkConfirmPassword(String input) {
        // A mismatch shows the error and returns to the first-entry step, so both entries must be
        // typed again.
        if (firstPassword.equals(input)) {
            return true;
        } else {
            showError("两次输入不一致，请重新输入");
            resetPassword();
            return false;
        }
    }

    // 切换到确认密码步骤
    private void switchToConfirmStep() {
        // Clearing the field fires the watcher with empty text, which matches neither
        // six-character branch, so nothing is submitted.
        passwordEdit.setText("");
        promptView.setText("请再次输入支付密码");
        status = "status_confirm";
    }

    // 重新设置密码
    private void resetPassword() {
        passwordEdit.setText("");
        promptView.setText("请设置驴妈妈支付密码");
        status = "status_init";
        DisplayUtils.hideKeyboard(getActivity());
    }

    // 密码合法性检查
    private boolean isValidPassword(String pwd) {
        // Accepts exactly six characters only. "111111" is rejected as all the same. "123456" and
        // "654321" are rejected as consecutive, since every neighbour pair differs by 1 in the
        // same direction. "123465" passes because the step from 6 to 5 reverses direction.
        if (TextUtils.isEmpty(pwd)) {
            return false;
        }

        char[] array = pwd.toCharArray();

        if (array.length != 6) {
            return false;
        }

        boolean allSame = true;
        boolean allContinue = true;

        for (int i = 0; i < array.length - 1; i++) {
            if (array[i] != array[i + 1]) {
                allSame = false;
            }
            // Each step is compared with the first step, so a run counts only if it goes all up or
            // all down. In "121212" the steps are -1, +1, -1, so it is allowed.
            if (Math.abs(array[i] - array[i + 1]) != 1 || array[i] - array[i + 1] != array[0] - array[1]) {
                allContinue = false;
            }
        }
        if (allSame) {
            showError("请不要设置完全重复的数字");
            return false;
        }

        if (allContinue) {
            showError("请不要设置完全连续的数字");
            return false;
        }

        return true;
    }

    /**
     * Clearing the input leaves this message visible, because the watcher clears errors only when
     * the text is non-empty.
     */
    public void showError(String error) {
        errorView.setText(error);
        passwordEdit.setText("");
    }

    @Override
    public void onSendStart() {
        // This callback is handled as the success result: it dismisses the dialog, confirms with a
        // toast, routes back and finishes.
        dialogDismiss();

        ToastUtils.showToast(context, 0, "支付密码设置成功", 0);
        AppLogger.logInfo("SetPayPasswordFragment...setPasswordSuccess()...mFrom:" + fromSource);
        // For "from_account" or an unknown source, nothing is started and the activity only
        // finishes. "from_pay" returns to the order pay screen with the bonus flag, and
        // "from_mineset" returns to user settings; both use CLEAR_TOP.
        if (!"from_account".equals(fromSource)) {
            if ("from_pay".equals(fromSource)) {
                // 跳转回支付流程
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "from_set_pay_password");
                intent.putExtra("PAY_PASSWORD_BONUS_PAID", bonusPaid);
                SchemaRouter.openSchemaWithIntent(getActivity(), "orderpay/BookOrderPayVSTActivity", intent);
            } else if ("from_mineset".equals(fromSource)) {
                Intent intent = new Intent(getActivity(), MineUserSetActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "from_set_pay_password");
                startActivity(intent);
            }
        }

        // Runs for every source, so the password screen closes after each success.
        getActivity().finish();
    }

    @Override
    public void onSendFailed(String warnMsg) {
        showError(warnMsg);
        DisplayUtils.hideKeyboard(getActivity());

        dialogDismiss();
    }

    // 监听返回按钮点击事件
    public void onBackPressed() {
        // In the confirm step, back restarts entry and clears the error instead of leaving the
        // screen.
        if ("status_init".equals(status)) {
            getActivity().finish();
        } else {
            resetPassword();
            clearError();
        }
    }

    // 清除错误提示
    private void clearError() {
        errorView.setText("");
    }

    // 密码输入监听类
    private class PasswordTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 获取当前输入内容
            final String password = passwordEdit.getText().toString().trim();

            // 清除之前显示的错误
            if (password.length() > 0) {
                clearError();
            }

            // 输入初始密码
            if (password.length() == 6 && "status_init".equals(status)) {
                // The password is a final local, so the delayed check uses the text typed now even
                // if the field changes within the 500 ms.
                dialogShow();
                passwordEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogDismiss();
                        if (isValidPassword(password)) {
                            firstPassword = password;
                            switchToConfirmStep();
                        }
                    }
                }, 500);
            } else if (password.length() == 6 && "status_confirm".equals(status)) {
                // 确认输入密码
                dialogShow();
                passwordEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogDismiss();
                        // On a match the keyboard hides and submission starts. The dialog that
                        // submitPassword shows stays up until a presenter callback dismisses it.
                        if (checkConfirmPassword(password)) {
                            DisplayUtils.hideKeyboard(passwordEdit, context);
                            submitPassword(password);
                        }
                    }
                }, 500);
            }
        }
    }
}
