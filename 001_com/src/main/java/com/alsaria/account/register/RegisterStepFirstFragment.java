/*
 * Drives the first step of phone-number registration: it gets a server session, asks the server
 * whether a picture captcha is needed, collects the mobile number, the optional captcha and an
 * invitation code, and requests an SMS verification code. When the fragment's view is created, it
 * either checks registration status with the stored session id or first fetches a new session id,
 * whose success handler then runs the same status check. Text and checkbox listeners keep the next
 * button enabled only while the inputs pass validation. Tapping next posts the verify-code
 * request, and a success code of 1 replaces this fragment with the second step, passing the
 * normalised mobile number along. A keyboard listener moves the invitation-code label next to a
 * half-width next button while the keyboard is open and restores both when it closes.
 */
package com.alsaria.account.register;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.account.R;
import com.alsaria.account.base.AccountUrls;
import com.alsaria.account.login.model.RegisterGetSessionInfo;
import com.alsaria.account.login.model.RegisterVerificationModel;
import com.alsaria.account.login.util.InputValidator;
import com.alsaria.account.login.util.LoginTracker;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.network.UrlUtils;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.uikit.view.editwidget.SpacedPhoneFormatWatcher;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;

import java.util.Date;

/**
 * 输入手机号界面，填写邀请码界面
 */
public class RegisterStepFirstFragment extends LvmmBaseFragment {
    /**
     * One listener instance serves every clickable view and dispatches on the view id.
     */
    private RegisterClickListener clickListener;

    private RelativeLayout mobileLayout;
    private TextView mobileErrorHint;
    private EditText mobileEditText;
    private RelativeLayout mobileCheckLayout;
    private FrameLayout mobileImgLayout;
    private ImageView mobileCheckCodeImg;
    private ProgressBar mobileImgProgressBar;
    private TextView mobileImageCodeErrorHint;
    private EditText imageAuthCodeEdit;
    private EditText inviteCodeEdit;
    private CheckBox agreementCheck;
    private TextView clauseText;
    private TextView disclaimerText;
    private TextView privacyStatementText;
    private Button nextButton;
    private TextView inviteCodeText;
    private View inviteCodeLayout;

    // 键盘弹出相关
    private View rootView;
    /**
     * Root height, read once after the first layout pass.
     */
    private int rootHeight;
    /**
     * Full width of the next button, measured after the first layout; the keyboard animations
     * shrink the button to half of it and restore it to this value.
     */
    private int nextButtonWidth;

    /**
     * Entry source from the arguments; it is forwarded to step two and to the tracker, and the
     * value "registerFromSplash" switches on the skip toolbar.
     */
    public String registerFrom;
    /**
     * Set from the status-check response; when false, the captcha is left out of button validation
     * and of the request check.
     */
    private boolean imageAuthRequired;
    /**
     * Invitation code taken from the arguments; it pre-fills the invite field and decides which
     * tracking call is made after a successful verify-code request.
     */
    private String invitationCode;

    /**
     * Set true once any successful status-check response arrives, whatever its code;
     * requestVerifyCode fetches a new session while it is still false.
     */
    private boolean sessionReady = false;
    /**
     * Last mobile number that passed validation, with spaces removed; it is only overwritten by a
     * valid number, so an invalid edit leaves the previous value in place.
     */
    private String mobile = "";
    /**
     * Pixel offsets used by the keyboard animation: X is the target left position of the invite
     * label, and half of Y is subtracted from its vertical shift.
     */
    private int inviteCodeMarginX = 50;
    private int inviteCodeMarginY = 8;
    public Bundle arguments;
    /**
     * True only when the fragment was opened from the splash entry; it chooses between the skip
     * toolbar and the back toolbar.
     */
    private boolean fromSplash = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, registerFrom and invitationCode stay null and fromSplash stays false,
        // so the back toolbar is used and the invite field starts empty.
        arguments = getArguments();
        if (arguments == null) {
            return;
        }

        registerFrom = arguments.getString("registerFrom");
        invitationCode = arguments.getString("invitationCode");
        // Putting the constant first keeps the comparison null-safe when the argument is missing.
        if ("registerFromSplash".equals(registerFrom)) {
            fromSplash = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.register_stepfirst_layout, container, false);
        initViews(view);

        // Must run after initViews, because the post callback and the keyboard callbacks read
        // nextButton and inviteCodeText.
        setupKeyboardListener(view);

        // A stored session id lets the fragment go straight to the status check; otherwise the
        // session request's success handler stores a new id and then runs the status check itself.
        String sessionId = UserManager.getSessionId(getActivity());
        AppLogger.logInfo("register sessionId:" + sessionId);
        if (!TextUtils.isEmpty(sessionId)) {
            checkRegisterStatus();
        } else {
            requestSessionId();
        }

        return view;
    }

    private void setupKeyboardListener(View view) {
        rootView = view.findViewById(R.id.root);
        // Posting defers the reads until after layout, when getHeight and getWidth return measured
        // sizes instead of 0.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // rootHeight、nextButtonWidth 获取到它们的真实的值
                rootHeight = rootView.getHeight();
                nextButtonWidth = nextButton.getWidth();
                nextButton.setPivotX(nextButtonWidth);
                inviteCodeText.setPivotX(0);
            }
        });

        final KeyboardVisibilityListener visibilityListener = new KeyboardVisibilityListener(rootView);
        visibilityListener.addListener(new KeyboardVisibilityListener.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                // 把邀请码文字移到下一步按钮左侧，并与按钮垂直居中
                int translateY = nextButton.getBottom() - inviteCodeText.getBottom()
                        - (nextButton.getHeight() - inviteCodeText.getHeight()) / 2 - inviteCodeMarginY / 2;
                // Example for translateY and translateX: with the button bottom at 600, label
                // bottom at 500, button height 48, label height 20 and a Y margin of 8, translateY
                // is 600 - 500 - 14 - 4 = 82, so the label's centre lines up with the button's
                // centre; with the label's left edge at 300, translateX is 50 - 300 = -250.
                int translateX = inviteCodeMarginX - (inviteCodeText.getLeft());
                ObjectAnimator transYAnimator = ObjectAnimator.ofFloat(inviteCodeText, "translationY", inviteCodeText.getTranslationY(), translateY);
                ObjectAnimator transXAnimator = ObjectAnimator.ofFloat(inviteCodeText, "translationX", inviteCodeText.getTranslationX(), translateX);

                // Animates from the current width rather than the stored one, so a show that
                // interrupts a hide continues from wherever the button is; for example, 400 goes
                // to 200.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(nextButton.getWidth(), nextButtonWidth / 2);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int curValue = (Integer) animation.getAnimatedValue();
                        // The width is applied through the layout params on every frame, followed
                        // by requestLayout, so the parent lays out the button again at each step
                        // instead of just redrawing it.
                        ViewGroup.LayoutParams layoutParams = nextButton.getLayoutParams();
                        layoutParams.width = curValue;
                        nextButton.requestLayout();
                    }
                });

                AnimatorSet set = new AnimatorSet();
                // All three animations start together and share the 100 ms duration.
                set.play(transYAnimator).with(transXAnimator).with(valueAnimator);
                set.setDuration(100);
                set.start();
            }

            @Override
            public void onKeyboardHidden() {
                // Going back to translation 0 returns the label to its laid-out position, whatever
                // offset the show animation reached.
                ObjectAnimator transYAnimator = ObjectAnimator.ofFloat(inviteCodeText, "translationY", inviteCodeText.getTranslationY(), 0);
                ObjectAnimator transXAnimator = ObjectAnimator.ofFloat(inviteCodeText, "translationX", inviteCodeText.getTranslationX(), 0);

                // Grows back to the width measured after the first layout, starting from the
                // current width.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(nextButton.getWidth(), nextButtonWidth);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int curValue = (Integer) animation.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = nextButton.getLayoutParams();
                        layoutParams.width = curValue;
                        nextButton.requestLayout();
                    }
                });

                AnimatorSet set = new AnimatorSet();
                set.play(transYAnimator).with(transXAnimator).with(valueAnimator);
                set.setDuration(100);
                set.start();
            }
        });
    }

    /**
     * Splash-entry toolbar: it shows the guide tips, hides the back button, and offers a
     * right-side action that leaves registration.
     */
    private void setupSkipToolbar(View view) {
        final TextView tvTopTip = (TextView) view.findViewById(R.id.tv_guide_register_new_user_top_tip);
        TextView tvBottomTip = (TextView) view.findViewById(R.id.tv_guide_register_new_user_bottom_tip);
        tvTopTip.setVisibility(View.VISIBLE);
        tvBottomTip.setVisibility(View.VISIBLE);


        LvmmToolBarView toolBar = (LvmmToolBarView) view.findViewById(R.id.toolBar);
        toolBar.setBackVisibility(View.GONE);
        toolBar.setRightText("不差钱，跳过");
        toolBar.setRightTextColor(R.color.color_333333);
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens the main screen through the schema router, then finishes the hosting
                // activity so that back does not return to registration.
                SchemaRouter.openSchemaWithIntent(getContext(), "app/MainActivity", intent);
                getActivity().finish();
            }
        });
    }

    /**
     * Normal-entry toolbar: it hides the guide tips and sends back taps to the exit confirmation
     * dialog instead of leaving at once.
     */
    private void setupBackToolbar(View view) {
        final TextView tvTopTip = (TextView) view.findViewById(R.id.tv_guide_register_new_user_top_tip);
        TextView tvBottomTip = (TextView) view.findViewById(R.id.tv_guide_register_new_user_bottom_tip);
        tvTopTip.setVisibility(View.GONE);
        tvBottomTip.setVisibility(View.GONE);


        LvmmToolBarView toolBar = (LvmmToolBarView) view.findViewById(R.id.toolBar);
        toolBar.setTitle("");
        toolBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
    }

    /**
     * Picks the toolbar variant first, because fromSplash has already been set in onCreate, then
     * binds the views and their validation listeners.
     */
    private void initViews(View view) {
        if (fromSplash) {
            setupSkipToolbar(view);
        } else {
            setupBackToolbar(view);
        }

        mobileLayout = (RelativeLayout) view.findViewById(R.id.registerMobileLayout);
        mobileErrorHint = (TextView) view.findViewById(R.id.mobile_error_hint);
        mobileEditText = (EditText) view.findViewById(R.id.registerMobileEt);
        mobileCheckLayout = (RelativeLayout) view.findViewById(R.id.registerMobileCheckLayout);
        mobileImgLayout = (FrameLayout) view.findViewById(R.id.registerMobileImgLayout);
        mobileCheckCodeImg = (ImageView) view.findViewById(R.id.registerMobileCheckCodeImg);
        mobileImgProgressBar = (ProgressBar) view.findViewById(R.id.registerMobileImgProgressBar);
        mobileImageCodeErrorHint = (TextView) view.findViewById(R.id.mobile_image_code_error_hint);
        imageAuthCodeEdit = (EditText) view.findViewById(R.id.registerImgAuthCodeCheckEdit);
        inviteCodeEdit = (EditText) view.findViewById(R.id.registerInviteCodeET);
        agreementCheck = (CheckBox) view.findViewById(R.id.agreementCheck);
        clauseText = (TextView) view.findViewById(R.id.clause);
        disclaimerText = (TextView) view.findViewById(R.id.disclaimer);
        privacyStatementText = (TextView) view.findViewById(R.id.privacy_statement);
        nextButton = (Button) view.findViewById(R.id.registerNextButton);
        inviteCodeText = (TextView) view.findViewById(R.id.registerInviteCodeTV);
        inviteCodeLayout = view.findViewById(R.id.registerInviteCodeLayout);

        // Every edit of the mobile field goes through this watcher, which recomputes whether the
        // next button is enabled.
        mobileEditText.addTextChangedListener(new MobileTextWatcher(mobileEditText));
        mobileEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The error hint is hidden while the user types and is only judged when the field
                // loses focus.
                if (hasFocus) {
                    mobileErrorHint.setVisibility(View.GONE);
                } else {
                    Editable phoneText = mobileEditText.getText();
                    if (phoneText == null) {
                        mobileErrorHint.setVisibility(View.VISIBLE);
                        return;
                    }
                    String phoneNumber = phoneText.toString();
                    if (TextUtils.isEmpty(phoneNumber)) {
                        mobileErrorHint.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Spaces are removed before validation, so a typed "138 1234 5678" is checked
                    // as "13812345678".
                    phoneNumber = phoneNumber.replaceAll(" ", "");
                    boolean isPhone = StringUtils.isMobileNumber(phoneNumber);
                    mobileErrorHint.setVisibility(isPhone ? View.GONE : View.VISIBLE);
                }
            }
        });

        // A captcha edit can change whether the form is valid, so the button state is recomputed
        // after each change.
        imageAuthCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateNextButtonState();
            }
        });
        imageAuthCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mobileImageCodeErrorHint.setVisibility(View.GONE);
                } else {
                    // On blur, the captcha counts as complete only when it is exactly 4 characters
                    // long; 3 or 5 characters show the hint.
                    boolean isImgCode = InputValidator.isTextLengthEqual(imageAuthCodeEdit.getText(), 4);
                    mobileImageCodeErrorHint.setVisibility(isImgCode ? View.GONE : View.VISIBLE);
                }
            }
        });

        agreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A toast is shown only when the box is unchecked; either change then re-evaluates
                // the button.
                if (!isChecked) {
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "", Toast.LENGTH_SHORT);
                }
                updateNextButtonState();
            }
        });

        // Pre-fills the invite field from the arguments; step two later receives this field's
        // current text, including any edits.
        inviteCodeEdit.setText(invitationCode);

        // The invite label, the next button, the captcha image and the three agreement links all
        // share this listener.
        clickListener = new RegisterClickListener();
        inviteCodeText.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        mobileCheckCodeImg.setOnClickListener(clickListener);

        clauseText.setOnClickListener(clickListener);
        disclaimerText.setOnClickListener(clickListener);
        privacyStatementText.setOnClickListener(clickListener);
    }

    /**
     * Confirming exits the step through the activity's back handling; cancelling leaves the
     * dialog's default dismissal as the only effect.
     */
    private void showExitDialog() {
        RegisterDialog dialog = new RegisterDialog(getActivity(), "还差一步就完成注册了,确认返回吗？", new RegisterDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                getActivity().onBackPressed();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.getCancelButton().setText("");
        dialog.getConfirmButton().setText("");
        dialog.show();
    }

    /**
     * Shows the loading dialog and asks the server whether a captcha is required. It runs at
     * startup, after a new session is obtained, after each verify-code response that does not
     * advance, and when the captcha image is tapped, so each run also fetches a new captcha.
     */
    private void checkRegisterStatus() {
        super.dialogShow();
        HttpRequestParams params = new HttpRequestParams();
        ApiProvider.request(getActivity(), AccountUrls.MINE_REG_CHECK, params, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                RegisterStepFirstFragment.this.dialogDismiss();
                RegisterVerificationModel model = JsonUtils.fromJson(result, RegisterVerificationModel.class);

                // Set before the response code is checked, so even an error response counts as
                // having a session.
                sessionReady = true;

                if (model != null && model.getCode() == 1 && model.data != null) {
                    imageAuthRequired = model.data.needImageAuthCode;
                    String authImgUrl = model.data.url;

                    // The captcha row is shown only when the server asks for it and supplies an
                    // image URL; if it asks for a captcha but gives no URL, the row's visibility
                    // is left unchanged.
                    if (imageAuthRequired && !StringUtils.isEmpty(authImgUrl)) {
                        loadImageCode(authImgUrl);
                    } else {
                        mobileCheckLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Falls back to a generic network message when the response cannot be parsed.
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail,
                            model != null ? model.getMessage() : "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onFailure(int errorType, Throwable error) {
                // A failed status check only closes the dialog, so sessionReady keeps its previous
                // value.
                RegisterStepFirstFragment.this.dialogDismiss();
            }
        });
    }

    /**
     * Shows the captcha row with a spinner, builds the image URL and hands it to the image loader,
     * whose processor hides the spinner when loading finishes.
     */
    private void loadImageCode(String imgUrl) {
        mobileCheckLayout.setVisibility(View.VISIBLE);
        mobileImgProgressBar.setVisibility(View.VISIBLE);

        String params = CommonRequestParams.fillCommonParams((HttpRequestParams) null).toString();
        String timeStamp = "" + new Date().getTime();
        // The current millisecond timestamp makes each load's URL different, so a tap-to-refresh
        // does not reuse an earlier image; the template id matches the one sent with the
        // verify-code request.
        String url = imgUrl + "&" + params + "&version=1.0.0" + "&timeStamp=" + timeStamp + "&validateTemplateId=" + "20";

        BitmapProcessor bitmapProcessor = new BitmapProcessor() {
            @Override
            public Bitmap process(final Bitmap bitmap, final ImageView imageView) {
                AppLogger.logInfo("CreateOrderVerification updataVerifictionImg bitmap:" + bitmap);
                // Runs for both a loaded and a null bitmap, so the spinner is hidden even when
                // loading fails; the image is set only when a bitmap arrived.
                mobileImgProgressBar.setVisibility(View.GONE);
                if (bitmap != null && imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
                return null;
            }
        };
        ImageLoader.displayWithOptions(url, mobileCheckCodeImg, bitmapProcessor, null);
    }

    /**
     * Handles the next button: it validates the input again, then posts the mobile number, the
     * captcha if one was entered and the template id. The response is routed to onRequestSuccess
     * under the verify-code tag.
     */
    private void requestVerifyCode() {
        // Checking the number here also refreshes the mobile field that is sent below.
        if (!checkMobileValid()) {
            return;
        }
        String imgCode = imageAuthCodeEdit.getText().toString().trim();
        // An empty captcha is rejected only when the server has asked for one.
        if (imageAuthRequired && StringUtils.isEmpty(imgCode)) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "", Toast.LENGTH_SHORT);
            return;
        }
        HttpRequestParams params = new HttpRequestParams();
        // Starts a session request when no status check has succeeded yet; the verify-code request
        // below is still sent without waiting for it.
        if (!sessionReady) {
            requestSessionId();
        }

        Analytics.logEvent(getActivity(), "");
        String imgAuthCode = imageAuthCodeEdit.getText().toString().trim();
        // Sends the stored, space-free number set by checkMobileValid, not the formatted text in
        // the field.
        params.addParam("mobile", mobile);
        if (!StringUtils.isEmpty(imgAuthCode)) {
            params.addParam("validateCode", imgAuthCode);
        }
        params.addParam("validateTemplateId", "20");
        String cancel2 = "GET_VERIFY_CODE_V632";
        ApiProvider.post(getActivity(), AccountUrls.MINE_REG_VERIFY_CODE, params, new ApiCallback(false) {
            @Override
            public void onSuccess(String result) {
                RegisterStepFirstFragment.this.onRequestSuccess(result, cancel2);
            }

            @Override
            public void onFailure(int errorType, Throwable error) {
                RegisterStepFirstFragment.this.onRequestFailed(error, cancel2);
            }
        });
        // The loading dialog appears after the request is started; the verify-code branch of
        // onRequestSuccess or onRequestFailed closes it.
        super.dialogShow(true);
    }

    /**
     * Fetches a new session id; its success handler stores the id and runs the status check.
     */
    private void requestSessionId() {
        String cancel = "GET_SESSION_ID";
        ApiProvider.post(getActivity(), Urls.UrlEnum.MINE_LOGIN_GET_SESSION, null, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                RegisterStepFirstFragment.this.onRequestSuccess(result, cancel);
            }

            @Override
            public void onFailure(int errorType, Throwable error) {
                RegisterStepFirstFragment.this.onRequestFailed(error, cancel);
            }
        });
    }

    /**
     * Shared failure handler for both requests: it closes the loading dialog and shows a network
     * toast for every tag except the session request, which fails without a message.
     */
    public void onRequestFailed(Throwable error, String cancel) {
        super.dialogDismiss();
        error.printStackTrace();
        if (!cancel.equals("GET_SESSION_ID")) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Routes a response by its request tag; any tag other than the two known ones is ignored.
     */
    public void onRequestSuccess(final String str, String cancel) {
        switch (cancel) {
            case "GET_SESSION_ID":// 获取session返回
                super.dialogDismiss();
                RegisterGetSessionInfo loginRegisterSessionModel = JsonUtils.fromJson(str, RegisterGetSessionInfo.class);
                // The session is accepted only when the code is "1" and the session id is
                // non-empty; anything else shows the server message or the generic one.
                if (loginRegisterSessionModel != null && "1".equals(loginRegisterSessionModel.code)
                        && loginRegisterSessionModel.registerSessionData != null
                        && !TextUtils.isEmpty(loginRegisterSessionModel.registerSessionData.lvsessionid)) {
                    // The id is saved before the status check runs, so that request goes out under
                    // the new session.
                    UserManager.setSessionId(getActivity(), loginRegisterSessionModel.registerSessionData.lvsessionid);
                    checkRegisterStatus();
                } else {
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail,
                            loginRegisterSessionModel != null ? loginRegisterSessionModel.message : "哎呀，网络不给力\n请稍后再试试吧",
                            Toast.LENGTH_SHORT);
                }
                break;
            case "GET_VERIFY_CODE_V632":// 获取验证码返回
                super.dialogDismiss();
                // Parse errors are caught and leave the result null, which leads to the generic
                // toast.
                BaseModel verifyImgResult = null;
                try {
                    verifyImgResult = JsonUtils.fromJson(str, BaseModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (verifyImgResult == null) {
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
                    return;
                }

                int code = verifyImgResult.getCode();
                String message = verifyImgResult.getMessage();
                // Code 1 means the SMS request was accepted: the step is tracked, step two
                // replaces this fragment, and the break skips the status check below.
                if (code == 1) {
                    // Tracking uses the code from the arguments, while step two receives the
                    // current text of the invite field.
                    if (!StringUtils.isBlank(invitationCode)) {
                        LoginTracker.trackStartRegister(true, registerFrom, invitationCode);
                    } else {
                        LoginTracker.trackStartRegister(false, registerFrom, null);
                    }
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    RegisterStepTwoFragment registerStepTwoFragment = new RegisterStepTwoFragment();
                    fragmentTransaction.replace(R.id.register_contentLayout, registerStepTwoFragment);
                    Bundle bundle = new Bundle();
                    bundle.putString("registerFrom", registerFrom);
                    bundle.putString("mobile", mobile);
                    // Step two's arguments carry the entry source, the validated mobile number and
                    // the invite field text.
                    bundle.putString("invitationCode", inviteCodeEdit.getText().toString());
                    registerStepTwoFragment.setArguments(bundle);
                    fragmentTransaction.addToBackStack("0");
                    // Adding to the back stack lets back return to this step;
                    // commitAllowingStateLoss commits even after the activity has saved its state,
                    // where commit would throw.
                    fragmentTransaction.commitAllowingStateLoss();
                    break;
                } else if (code != 2) {
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showToast(getActivity(), R.drawable.comm_face_success, message, Toast.LENGTH_SHORT);
                    }
                }

                // Any response that does not advance refreshes the status and the captcha, so the
                // user retries with a new image.
                checkRegisterStatus();
                break;
            default:
                break;
        }
    }

    /**
     * Enables next only when the number is valid, the agreement is checked and, if the server
     * asked for one, the captcha is 4 characters; for example, a valid number with the box
     * unchecked keeps the button disabled.
     */
    private void updateNextButtonState() {
        boolean mobileValid = checkMobileValid();
        boolean imageCodeValid = !imageAuthRequired || checkImageCodeValid();
        boolean agreementValid = isAgreementChecked();
        boolean isValid = mobileValid & imageCodeValid & agreementValid;

        if (isValid) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    private boolean checkMobileValid() {
        // Spaces are removed before validation, matching the focus listener's check.
        String mobileNo = mobileEditText.getText().toString().replaceAll(" ", "");
        boolean isPhone = StringUtils.isMobileNumber(mobileNo);
        // Only a valid number is kept, so a later invalid edit leaves the last valid number
        // stored.
        if (isPhone) {
            mobile = mobileNo;
        }
        return isPhone;
    }

    /**
     * Applies the same 4-character rule as the captcha focus listener and hides the captcha error
     * hint as soon as the code is complete.
     */
    private boolean checkImageCodeValid() {
        boolean isImgCode = InputValidator.isTextLengthEqual(imageAuthCodeEdit.getText(), 4);
        if (isImgCode) {
            // 正确时直接隐藏错误提示
            mobileImageCodeErrorHint.setVisibility(View.GONE);
        } else {
            if (mobileImageCodeErrorHint.isFocused()) {
                // 图形验证码错误时要显示错误提示
                mobileImageCodeErrorHint.setVisibility(View.VISIBLE);
            }
        }
        return isImgCode;
    }

    private boolean isAgreementChecked() {
        return agreementCheck.isChecked();
    }

    /**
     * 手机号输入框监听
     */
    private class MobileTextWatcher extends SpacedPhoneFormatWatcher {
        public MobileTextWatcher(EditText mEditText) {
            super(mEditText);
        }

        @Override
        public synchronized void afterTextChanged(Editable s) {
            // The parent watcher handles the edit first, so validation reads the field after that
            // handling.
            super.afterTextChanged(s);
            updateNextButtonState();
        }
    }

    /**
     * Dispatches on view id: the invite label toggles the invite section, next requests the SMS
     * code, the captcha image refreshes it, and the three links open agreement pages.
     */
    private class RegisterClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.registerInviteCodeTV) {
                // The label toggles the invite section between visible and gone.
                boolean isInviteCodeVisible = inviteCodeLayout.getVisibility() == View.VISIBLE;
                inviteCodeLayout.setVisibility(isInviteCodeVisible ? View.GONE : View.VISIBLE);
                inviteCodeText.setText(isInviteCodeVisible ? "" : "");
            } else if (id == R.id.registerNextButton) {
                requestVerifyCode();
            } else if (id == R.id.registerMobileCheckCodeImg) {
                // Tapping the captcha runs the status check again, which loads a new image when
                // one is still required.
                checkRegisterStatus();
            } else if (id == R.id.clause) {
                Intent clauseIntent = new Intent();
                // Each agreement link opens the hybrid web view through the schema router, passing
                // the page URL and a title as extras.
                clauseIntent.putExtra("url", UrlUtils.buildUrl(AccountUrls.MEMBER_SERVICE_URL));
                clauseIntent.putExtra("title", "会员服务条款");
                SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", clauseIntent);
            } else if (id == R.id.disclaimer) {
                Intent disclaimerIntent = new Intent();
                disclaimerIntent.putExtra("url", UrlUtils.buildUrl(AccountUrls.MEMBER_DISCLAIMER_URL));
                disclaimerIntent.putExtra("title", "");
                SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", disclaimerIntent);
            } else if (id == R.id.privacy_statement) {
                Intent privacyIntent = new Intent();
                privacyIntent.putExtra("url", UrlUtils.buildUrl(AccountUrls.MEMBER_PRIVACY_STATEMENT_URL));
                privacyIntent.putExtra("title", "");
                SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", privacyIntent);
            }
        }
    }
}
