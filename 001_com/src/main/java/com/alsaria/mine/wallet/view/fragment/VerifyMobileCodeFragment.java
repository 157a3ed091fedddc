/*
 * Shows a formatted mobile number with a code field, lets the user request an SMS code and then
 * submit it for verification. onCreateView inflates the layout, reads the arguments and wires up
 * the views. The get-code button goes through requestCode to the presenter's sendCode. The next
 * button goes through submitCode to verifyCode. The presenter reports back through VerifyCodeView:
 * startCountdown runs a 60-second timer that locks the get-code button and unlocks next,
 * clearInput hides the keyboard and notifies the CodeCallback, and showMessage shows a toast. The
 * next button stays faded and unclickable until the first countdown tick.
 */
package com.alsaria.mine.wallet.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.mine.R;
import com.alsaria.mine.wallet.WalletUtils;
import com.alsaria.mine.wallet.presenter.VerifyCodePresenter;
import com.alsaria.mine.wallet.view.iview.CodeCallback;
import com.alsaria.mine.wallet.view.iview.VerifyCodeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VerifyMobileCodeFragment extends Fragment implements View.OnClickListener, VerifyCodeView {

    /**
     * Host activity, captured in initArguments and passed to the presenter and DisplayUtils on
     * every request.
     */
    private Context context;
    /**
     * Required "mobile_no" argument, used for display and for both presenter calls.
     */
    private String mobileNo;
    private View rootView;
    private TextView getCodeButton;
    private EditText codeInput;
    private ImageView clearButton;
    private Button nextButton;
    /**
     * Created only after the mobile number check in initArguments passes.
     */
    private VerifyCodePresenter presenter;
    /**
     * Optional and null-checked before use; set by the host through setCallback.
     */
    private CodeCallback callback;
    /**
     * A null notice hides the notice view, while any non-null string, even an empty one, shows it.
     */
    private String noticeText;
    /**
     * A null or empty title falls back to the built-in default in initViews.
     */
    private String titleText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_verify_mobile_code, container, false);
        // Arguments must be read before initViews, because the title, notice and mobile number
        // fields are used there.
        initArguments();
        initViews();
        return this.rootView;
    }

    private void initArguments() {
        this.context = getActivity();
        Bundle bundle = getArguments();
        // The assignment inside the condition stores the number. A missing bundle or an empty
        // number finishes the host activity and returns before notice, title and presenter are
        // set.
        if (bundle == null || TextUtils.isEmpty(this.mobileNo = bundle.getString("mobile_no"))) {
            getActivity().finish();
            return;
        }
        this.noticeText = bundle.getString("notice");
        this.titleText = bundle.getString("title");
        this.presenter = new VerifyCodePresenter(this);
    }

    private void initViews() {
        // The cast requires the host activity to be an LvmmBaseActivity.
        ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        actionBarView.showBackIcon();
        actionBarView.showTitle().setText(TextUtils.isEmpty(this.titleText) ? "验证手机号" : this.titleText);
        // The menu slot keeps its space but shows nothing.
        actionBarView.showMenuOne().setVisibility(View.INVISIBLE);

        TextView mobileTextView = (TextView) this.rootView.findViewById(R.id.mobile_tv);
        this.getCodeButton = (TextView) this.rootView.findViewById(R.id.get_code_btn);
        this.codeInput = (EditText) this.rootView.findViewById(R.id.mobile_code_et);
        this.clearButton = (ImageView) this.rootView.findViewById(R.id.code_clear);
        // The watcher switches the typeface and the clear button's visibility as the text changes.
        this.codeInput.addTextChangedListener(new CodeTextWatcher());
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                VerifyMobileCodeFragment.this.codeInput.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.nextButton = (Button) this.rootView.findViewById(R.id.next_btn);
        TextView noticeTextView = (TextView) this.rootView.findViewById(R.id.verify_code_notice_tv);
        this.getCodeButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        // Half alpha marks next as inactive until a countdown tick raises it to 1.0.
        this.nextButton.setAlpha(0.5f);
        // This must come after setOnClickListener, because registering a listener makes the view
        // clickable again.
        setButtonEnabled(false);
        // The number is shown through StringUtils.formatMobile rather than as the raw argument.
        mobileTextView.setText(StringUtils.formatMobile(this.mobileNo));
        if (this.noticeText != null) {
            noticeTextView.setText(this.noticeText);
            noticeTextView.setVisibility(View.VISIBLE);
            return;
        }
        noticeTextView.setVisibility(View.GONE);
    }

    public void setCallback(CodeCallback callback) {
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The click is dispatched by view id, and ids other than the two buttons do nothing here.
        int id = v.getId();
        if (id == R.id.get_code_btn) {
            requestCode();
        } else if (id == R.id.next_btn) {
            submitCode();
        }
        // The click is tracked after handling, whichever button was tapped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Empty input and input that fails StringUtils.isValidVerifyCode each get their own
     * string-resource toast. Only a code that passes is sent to the presenter along with the
     * mobile number.
     */
    private void submitCode() {
        String codeText = this.codeInput.getText().toString();
        if (TextUtils.isEmpty(codeText)) {
            ToastUtils.showToast(getActivity(), 0, getActivity().getResources().getString(R.string.bonus_tishi_three), 0);
        } else if (StringUtils.isValidVerifyCode(codeText)) {
            this.presenter.verifyCode(this.context, this.mobileNo, codeText);
        } else {
            ToastUtils.showToast(getActivity(), 0, getActivity().getResources().getString(R.string.bonus_tishi_four), 0);
        }
    }

    private void requestCode() {
        DisplayUtils.prepare(this.context);
        this.presenter.sendCode(this.context, this.mobileNo);
    }

    @Override
    public void showMessage(String message) {
        // Uses the same zero flags as the validation toasts in submitCode.
        ToastUtils.showToast(getActivity(), 0, message, 0);
    }

    @Override
    public void clearInput() {
        // Hides the keyboard attached to the code field first, then notifies the callback if one
        // is set.
        DisplayUtils.hideSoftInput(this.codeInput, this.context);
        if (this.callback != null) {
            this.callback.onCodeCleared();
        }
    }

    @Override
    public void startCountdown() {
        // The timer runs 60000 ms with ticks every 1000 ms. A fresh timer is started on each call.
        new CodeCountDownTimer(60000, 1000).start();
    }

    /**
     * The pressed state is the inverse of the flag, so a disabled button looks pressed and an
     * enabled one looks released.
     */
    private void setButtonEnabled(boolean enabled) {
        this.nextButton.setPressed(!enabled);
        this.nextButton.setClickable(enabled);
    }

    private class CodeTextWatcher implements TextWatcher {
        private CodeTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Whitespace-only text counts as empty: it gets hint styling and the clear button is
         * hidden.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String codeText = VerifyMobileCodeFragment.this.codeInput.getText().toString();
            if (TextUtils.isEmpty(codeText) || TextUtils.isEmpty(codeText.trim())) {
                WalletUtils.setNormalTypeface(VerifyMobileCodeFragment.this.codeInput);
                VerifyMobileCodeFragment.this.clearButton.setVisibility(View.GONE);
                return;
            }
            // Any non-blank text is shown bold, with the clear button visible.
            WalletUtils.setBoldTypeface(VerifyMobileCodeFragment.this.codeInput);
            VerifyMobileCodeFragment.this.clearButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    // Resend countdown; also enables the next button once a code has been requested
    private class CodeCountDownTimer extends CountDownTimer {
        CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // A null activity means the fragment is detached. cancel stops later ticks, and
            // onFinish does not run after cancel.
            if (VerifyMobileCodeFragment.this.getActivity() == null) {
                cancel();
                return;
            }
            DisplayUtils.setBackground(VerifyMobileCodeFragment.this.getCodeButton, (int) R.drawable.binding_mobile_15_shape_cc);
            // Integer division of the remaining milliseconds gives whole seconds, so 59,999 ms
            // shows as 59.
            VerifyMobileCodeFragment.this.getCodeButton.setText(String.valueOf(l / 1000) + "秒后再获取");
            VerifyMobileCodeFragment.this.getCodeButton.setClickable(false);
            VerifyMobileCodeFragment.this.getCodeButton.setPressed(true);
            VerifyMobileCodeFragment.this.nextButton.setAlpha(1.0f);
            // Next is enabled on every tick, and nothing in this class disables it again
            // afterwards.
            VerifyMobileCodeFragment.this.setButtonEnabled(true);
        }

        @Override
        public void onFinish() {
            // Only the background change is guarded by the activity check; clickability and text
            // are reset even when detached.
            VerifyMobileCodeFragment.this.getCodeButton.setClickable(true);
            VerifyMobileCodeFragment.this.getCodeButton.setPressed(false);
            if (VerifyMobileCodeFragment.this.getActivity() != null) {
                DisplayUtils.setBackground(VerifyMobileCodeFragment.this.getCodeButton, (int) R.drawable.binding_mobile_15_shape);
            }
            VerifyMobileCodeFragment.this.getCodeButton.setText("重新获验证码");
            // Registers this fragment as the listener again, so the button goes back to calling
            // requestCode.
            VerifyMobileCodeFragment.this.getCodeButton.setOnClickListener(VerifyMobileCodeFragment.this);
        }
    }

    /**
     * This override and the three below forward to the superclass first, then report the lifecycle
     * event to SensorsData.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
