/*
 * Verification step: the user types a four-character picture code to request an SMS code for the
 * mobile number taken from the host activity, then submits that SMS code. It is the view of
 * CancellationPresenterImpl. Clicks call sendAuthCode, checkCancelCode and refreshValidateCode on
 * the presenter, and the presenter answers through setValidateImageUrl, onCodeSent,
 * setCancelResult, showError and the loading methods. A successful send starts a 60-second
 * countdown that blocks resending. The check result moves on to step three or to the error screen,
 * both on the back stack.
 */
package com.alsaria.account.cancellation;

import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alsaria.account.R;
import com.alsaria.account.cancellation.contract.CancellationContract;
import com.alsaria.account.cancellation.presenter.CancellationPresenterImpl;
import com.alsaria.account.login.util.InputValidator;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpFragment;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CancellationStep2Fragment extends BaseMvpFragment<CancellationPresenterImpl> implements View.OnClickListener, CancellationContract.CancellationView {
    private CancellationActivity hostActivity;
    private TextView picCodeErrorTips;
    private EditText picCodeInput;
    private ImageView picCodeImage;
    private ProgressBar picCodeProgress;
    private FrameLayout picCodeLayout;
    private TextView sendCodeButton;
    private TextView msgCodeErrorTips;
    private EditText msgCodeInput;
    private Button verifyButton;
    /**
     * Copied from the host activity in initData; null when the activity was started without the
     * mobile extra.
     */
    private String userMobile;

    /**
     * Non-null only while a countdown runs; cancelTimer stops and clears it before a new countdown
     * and on destroy.
     */
    private SendCodeTimer timer;

    public ComponentHost providePresenter() {
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cancellcation_setp2;
    }

    public void initData() {
        hostActivity = (CancellationActivity) getActivity();
        userMobile = hostActivity.getUserMobile();
    }

    /**
     * Returns a new presenter on every call, so providePresenter also yields a fresh instance each
     * time.
     */
    public CancellationPresenterImpl createPresenter() {
        return new CancellationPresenterImpl();
    }

    @Override
    protected void initView(@NonNull View view) {
        // Must run before the mobile label is filled and before clearToolBarTitle, both of which
        // need hostActivity or userMobile.
        initData();
        TextView userMobileView = view.findViewById(R.id.tv_user_mobile);
        userMobileView.setText(userMobile);

        picCodeErrorTips = view.findViewById(R.id.tv_error_tips_pic_code);
        picCodeInput = view.findViewById(R.id.et_pic_code);
        picCodeImage = view.findViewById(R.id.iv_img_code);
        picCodeProgress = view.findViewById(R.id.pg_img_code);
        picCodeLayout = view.findViewById(R.id.img_code_layout);

        msgCodeErrorTips = view.findViewById(R.id.tv_error_tips_msg_code);
        msgCodeInput = view.findViewById(R.id.et_msg_code);
        sendCodeButton = view.findViewById(R.id.tv_send_code);
        verifyButton = view.findViewById(R.id.btn_verify);
        clearToolBarTitle();
    }

    /** 清空父 Activity的 Toolbar标题 */
    private void clearToolBarTitle() {
        hostActivity.setToolBarTitle("");
    }

    @Override
    public void initListeners() {
        picCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus hides the hint; losing it shows the hint unless exactly four
                // characters were typed, e.g. "abc" shows it and "abcd" hides it.
                if (hasFocus) {
                    picCodeErrorTips.setVisibility(View.GONE);
                } else {
                    boolean textLengthEqual = InputValidator.isTextLengthEqual(picCodeInput.getText(), 4);
                    picCodeErrorTips.setVisibility(textLengthEqual ? View.GONE : View.VISIBLE);
                }
            }
        });

        msgCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    msgCodeErrorTips.setVisibility(View.GONE);
                } else {
                    String inputCode = msgCodeInput.getText().toString();
                    // Counts as valid only above four characters: "1234" shows the hint, "123456"
                    // hides it. This drives the hint only, not the verify button.
                    boolean isValid = !TextUtils.isEmpty(inputCode) && inputCode.length() > 4;
                    msgCodeErrorTips.setVisibility(isValid ? View.GONE : View.VISIBLE);
                }
            }
        });

        // Only SMS-field edits re-evaluate the button, so typing the picture code alone does not
        // enable it until the SMS field changes again.
        msgCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateVerifyButtonState();
            }
        });

        sendCodeButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        picCodeLayout.setOnClickListener(this);
    }

    /**
     * Enabled only when both fields are non-empty after trimming; whitespace-only input counts as
     * empty, and lengths are not checked.
     */
    private void updateVerifyButtonState() {
        if (StringUtils.isEmpty(picCodeInput.getText().toString().trim())) {
            verifyButton.setEnabled(false);
        } else {
            if (TextUtils.isEmpty(msgCodeInput.getText().toString().trim())) {
                verifyButton.setEnabled(false);
            } else {
                verifyButton.setEnabled(true);
            }
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_send_code) {
            onSendCodeClick();
        } else if (id == R.id.btn_verify) {
            onVerifyClick();
        } else if (id == R.id.img_code_layout) {
            onPicCodeClick();
        }
        // Tracked after whichever handler ran, and also for ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * An empty picture code shows its hint and sends nothing; a non-empty one is passed on without
     * a length check.
     */
    private void onSendCodeClick() {
        String picCode = picCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(picCode)) {
            picCodeErrorTips.setVisibility(View.VISIBLE);
            return;
        }

        presenter.sendAuthCode(getContext(),userMobile,picCode);
    }

    /**
     * No local check here; the button can only be clicked when both fields are non-blank, per
     * updateVerifyButtonState.
     */
    private void onVerifyClick() {
        String msgCode = msgCodeInput.getText().toString().trim();
        presenter.checkCancelCode(getContext(),msgCode,userMobile);
    }

    private void onPicCodeClick() {
        // 刷新图形验证码
        presenter.refreshValidateCode();
    }




    @Override
    public void showError(String message) {
        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, message, 0);
    }

    @Override
    public void setValidateImageUrl(String url) {
        // A new image makes the old answer stale, so the input is cleared first.
        picCodeInput.setText("");
        // The processor hides the progress indicator and sets the bitmap on the view itself; a
        // null bitmap still hides the indicator but leaves the previous image in place.
        ImageLoader.displayWithOptions(url, picCodeImage, new BitmapProcessor() {
            @Override
            public Bitmap process(Bitmap bitmap, ImageView imageView) {
                picCodeProgress.setVisibility(View.GONE);
                if (bitmap != null && picCodeImage != null) {
                    picCodeImage.setImageBitmap(bitmap);
                }
                return null;
            }
        },null);
    }

    @Override
    public void setValidateImageVisible(boolean visible) {
        picCodeProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCodeSent() {
        // 启动倒计时
        cancelTimer();
        // 60000 ms with 1000 ms ticks gives about sixty label updates; the earlier timer was
        // cancelled just before, so two countdowns never write to the button at once.
        timer = new SendCodeTimer(60000, 1000);
        timer.start();
    }

    @Override
    public void setCancelResult(boolean success) {
        if(success){
            // Both outcomes go on the back stack, which is what lets the error screen's back
            // option pop to this step.
            hostActivity.switchFragment(new CancellationStep3Fragment(),true);
        }else {
            hostActivity.switchFragment(new CancellationErrorFragment(),true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so ticks no longer touch views of a destroyed fragment.
        cancelTimer();
    }

    @Override
    public void showLoading() {
        dialogShow();
    }

    @Override
    public void hideLoading() {
        dialogDismiss();
    }

    private class SendCodeTimer extends CountDownTimer {
        SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Makes the send button clickable again; text and colour reset only while attached,
            // since getResources needs an attached fragment.
            setViewState(sendCodeButton, true, false);
            if (isAdded()) {
                sendCodeButton.setText("");
                sendCodeButton.setTextColor(getResources().getColor(R.color.color_333333));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Keeps the button unclickable during the countdown so another code can't be
            // requested.
            setViewState(sendCodeButton, false, true);
            if (isAdded()) {
                // Integer division truncates: 59,400 ms left shows 59, and 999 ms shows 0.
                long second = millisUntilFinished / 1000;
                sendCodeButton.setText(String.valueOf(Long.toString(second) + ""));
            }
        }

        private void setViewState(View view, boolean clickable, boolean pressed) {
            view.setClickable(clickable);
            view.setPressed(pressed);
        }
    }

    /**
     * Does nothing when no countdown runs; nulling the field lets onCodeSent and onDestroy call
     * this repeatedly.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
