/*
 * Second registration step: shows where the SMS code went, runs a 60-second resend countdown and
 * checks the entered code with the server. The response code decides what follows: the third step,
 * a login offer for a number already registered, or an error message. The arguments read in
 * onCreate pick the toolbar and are passed on unchanged to the next step. The countdown timer is
 * shared state: startCountDown replaces it, and cancelTimer, reachable from the third step through
 * RegisterCallback, stops it. Confirming login for a registered number fetches the user, saves the
 * login and finishes the activity with a result chosen by origin.
 */
package com.alsaria.account.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.account.R;
import com.alsaria.account.base.AccountUrls;
import com.alsaria.account.login.util.LoginTracker;
import com.alsaria.account.login.util.SessionHelper;
import com.alsaria.account.register.model.RegisterVerifyMsgBean;
import com.alsaria.account.view.PasswordUnderLineEditText;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.uikit.dialog.CommonDialog;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.http.HttpRequestParams;

/**
 * 注册第二步，获取短信验证码
 */
public class RegisterStepTwoFragment extends LvmmBaseFragment implements RegisterCallback {
    private TextView sendCodeButton;//重新发送按钮
    private Button nextButton;//下一步
    private PasswordUnderLineEditText codeEditText;
    private TextView hintText;//验证码提示
    private String mobile;
    /**
     * Only one timer runs at a time; startCountDown cancels the previous one before creating a new
     * one.
     */
    private SmsCountDownTimer countDownTimer;
    /**
     * Stays true until the code field first gains focus, so a keyboard hide before the field was
     * ever touched does not mark an error.
     */
    private boolean codeInputIdle = true;
    /**
     * Origin key read in onCreate; finishRegister picks the activity result from it, and it is
     * forwarded to the third step.
     */
    public String registerFrom;
    private String invitationCode;
    /**
     * Created on the first duplicate-number response and reused on later ones.
     */
    private RegisterDialog registeredDialog;
    /**
     * True only when registerFrom is "registerFromSplash"; it selects the toolbar with the skip
     * action and makes finishing open the main screen.
     */
    private boolean fromSplash = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the origin, mobile and invitation code stay null and fromSplash stays
        // false; a null mobile makes requestSmsCode return early.
        if (bundle == null) {
            return;
        }
        registerFrom = bundle.getString("registerFrom");
        mobile = bundle.getString("mobile");
        invitationCode = bundle.getString("invitationCode");
        if ("registerFromSplash".equals(registerFrom)) {
            fromSplash = true;
        }
    }

    /**
     * Splash variant: shows both guide tips and adds a right-hand skip action. Skip and back both
     * go through showExitConfirm, where true means open the main screen rather than go back.
     */
    private void setupSplashToolbar(View view) {
        TextView topTip = (TextView) view.findViewById(R.id.tv_guide_register_new_user_top_tip);
        TextView bottomTip = (TextView) view.findViewById(R.id.tv_guide_register_new_user_bottom_tip);
        topTip.setVisibility(View.VISIBLE);
        bottomTip.setVisibility(View.VISIBLE);

        LvmmToolBarView toolBar = (LvmmToolBarView) view.findViewById(R.id.toolBar);
        toolBar.setRightText("不差钱，跳过");
        toolBar.setRightTextColor(R.color.color_333333);
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitConfirm(true);
            }
        });
        toolBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitConfirm(false);
            }
        });
    }

    /**
     * Normal variant: hides the guide tips, clears the title and sends back presses through
     * showBackConfirm.
     */
    private void setupNormalToolbar(View view) {
        TextView topTip = (TextView) view.findViewById(R.id.tv_guide_register_new_user_top_tip);
        TextView bottomTip = (TextView) view.findViewById(R.id.tv_guide_register_new_user_bottom_tip);
        topTip.setVisibility(View.GONE);
        bottomTip.setVisibility(View.GONE);

        LvmmToolBarView toolBar = (LvmmToolBarView) view.findViewById(R.id.toolBar);
        toolBar.setTitle("");
        toolBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackConfirm();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.register_steptwo_layout, container, false);

        if (fromSplash) {
            setupSplashToolbar(view);
        } else {
            setupNormalToolbar(view);
        }

        TextView phoneTip = (TextView) view.findViewById(R.id.phoneTip);
        hintText = (TextView) view.findViewById(R.id.msgCodeHint);
        sendCodeButton = (TextView) view.findViewById(R.id.registerCanSendCertBtn);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSmsCode();
            }
        });
        // The text listener set in bindCodeInput reads nextButton, which is assigned just below;
        // it is only used on later text changes.
        bindCodeInput(view);
        nextButton = (Button) view.findViewById(R.id.registerNextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time and held final, so the success callback passes the same code
                // to the third step.
                final String msgAuthCode = codeEditText.getText().toString();
                if (TextUtils.isEmpty(msgAuthCode)) {
                    codeEditText.setShowError(true);
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText("");
                } else if (msgAuthCode.length() != 6) {
                    codeEditText.setShowError(true);
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText("");
                } else {
                    hintText.setVisibility(View.GONE);
                }
                HttpRequestParams params = new HttpRequestParams();
                params.addParam("mobile", mobile);
                params.addParam("msgAuthCode", msgAuthCode);

                // Response codes come back as strings: "-1" shows the server error, "2" opens the
                // already-registered dialog and "1" moves to the third step; any other code does
                // nothing.
                ApiProvider.post(getActivity(), AccountUrls.MINE_VALIDATE_MOBILE_AUTH_MESSAGE_710,
                    params, new ApiCallback(false) {
                    @Override
                    public void onSuccess(String content) {
                        RegisterVerifyMsgBean baseModel = JsonUtils.fromJson(content, RegisterVerifyMsgBean.class);
                        // Null means the body could not be parsed into the bean, and it is handled
                        // like a network failure.
                        if (baseModel == null) {
                            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
                            LoginTracker.trackIdentifyCode(false, "");
                        } else if ("-1".equals(baseModel.getCode())) {
                            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, baseModel.getErrorMessage(), 0);
                            // Clears the input so the code is typed again; the server message
                            // appears both as a toast and in the hint.
                            codeEditText.setText("");
                            hintText.setText(baseModel.getErrorMessage());
                            LoginTracker.trackIdentifyCode(false, baseModel.getErrorMessage());
                        } else if ("2".equals(baseModel.getCode())) {
                            showRegisteredDialog();
                            LoginTracker.trackIdentifyCode(false, "手机号已经注册过驴妈妈会员");
                        } else if ("1".equals(baseModel.getCode())) {
                            // The third step replaces this one in the same container and joins the
                            // back stack, so back returns here. setCallback gives it this fragment
                            // so it can cancel the countdown.
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            RegisterStepThirdFragment thirdFragment = new RegisterStepThirdFragment();
                            thirdFragment.setCallback(RegisterStepTwoFragment.this);
                            transaction.replace(R.id.register_contentLayout, thirdFragment);
                            Bundle bundle = new Bundle();
                            bundle.putString("registerFrom",registerFrom);
                            bundle.putString("mobile",mobile);
                            bundle.putString("invitationCode",invitationCode);
                            bundle.putString("msgAuthCode",msgAuthCode);
                            thirdFragment.setArguments(bundle);
                            transaction.addToBackStack("0");
                            // commitAllowingStateLoss lets the transaction go through even if the
                            // activity state was already saved by the time the reply arrives.
                            transaction.commitAllowingStateLoss();
                            LoginTracker.trackIdentifyCode(true, null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
                    }
                });
            }
        });
        // Runs on each view creation on the basis that a code was already sent before this step
        // opened, and the countdown starts at once to match.
        phoneTip.setText("验证码已发送到 " + mobile);
        Toast.makeText(activity,"验证码已发送",Toast.LENGTH_SHORT).show();
        startCountDown();
        return view;
    }

    /**
     * Wires the code field and the root container. The next button is enabled only at exactly 6
     * characters, losing focus marks any other length as an error, and a touch outside or the
     * keyboard closing moves focus to the root.
     */
    private void bindCodeInput(View view) {
        codeEditText = (PasswordUnderLineEditText) view.findViewById(R.id.registerMobileCodeEt);
        codeEditText.setListener(new PasswordUnderLineEditText.TextChangeListener() {
            @Override
            public void onTextChanged2(CharSequence s, int nowLength) {
                // Example: typing the sixth digit enables the button, and deleting one disables it
                // again.
                nextButton.setEnabled(nowLength == 6);
            }

        });

        codeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                String codePwd = codeEditText.getText().toString();
                if (hasFocus) {
                    // The first focus ends the idle state, so later keyboard hides mark the field.
                    codeInputIdle = false;
                    codeEditText.setShowError(false);
                    hintText.setVisibility(View.GONE);
                } else {
                    // An empty field also fails this check, since its length is 0.
                    if (codePwd.length() != 6) {
                        codeEditText.setShowError(true);
                        hintText.setVisibility(View.VISIBLE);
                        hintText.setText("");
                    } else {
                        codeEditText.setShowError(false);
                        hintText.setVisibility(View.GONE);
                    }
                }
            }
        });

        final ViewGroup root = (ViewGroup)view.findViewById(R.id.root);
        // FOCUS_BEFORE_DESCENDANTS together with focusable-in-touch-mode lets the root take focus
        // itself, which pulls focus off the code field and runs its focus-loss check.
        root.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        root.setFocusable(true);
        root.setFocusableInTouchMode(true);
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点空白区域，根视图获得焦点，隐藏键盘
                v.requestFocusFromTouch();
                DisplayUtils.hideKeyboard((View) codeEditText, getContext());
                // Returning false leaves the touch unconsumed, so child views still receive it.
                return false;
            }
        });

        // Attached to the root's view tree observer; only the hidden event is acted on.
        KeyboardVisibilityListener listener = new KeyboardVisibilityListener(root);
        listener.addListener(new KeyboardVisibilityListener.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {

            }

            @Override
            public void onKeyboardHidden() {
                // 隐藏键盘时，取消输入框获得焦点，并主动调用焦点改变监听器
                root.requestFocusFromTouch();
                if (!codeInputIdle) {
                    codeEditText.setShowError(true);
                }
            }
        });
    }

    /**
     * Cancelling first keeps two timers from updating the resend button at the same time.
     */
    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // 60000 ms in total with a tick every 1000 ms; each tick shows the whole seconds left.
        countDownTimer = new SmsCountDownTimer(60000, 1000);
        countDownTimer.start();
    }

    /**
     * 重复注册,弹出dialog
     */
    private void showRegisteredDialog() {
        // Built only once; on later calls an instance that is already showing is dismissed and
        // shown again, not stacked.
        if (registeredDialog == null) {
            registeredDialog = new RegisterDialog(getActivity(), "您的手机号已经注册过驴妈妈会员。\n请使用手机号直接登录。", new RegisterDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Writes the common login way and this mobile under the last-login keys in
                    // shared preferences before the user is fetched.
                    SharedPrefsUtil.putStringValue(getActivity().getApplicationContext(), "KEY_LOGIN_LAST_WAY", "VALUE_LOGIN_WAY_COMMON");
                    SharedPrefsUtil.putStringValue(getActivity().getApplicationContext(), "KEY_LOGIN_LAST_ACCOUNT", mobile);

                    loadUserInfo();
                }

                @Override
                public void onCancel() {
                    // Cancel leaves this step through the activity's back handling.
                    getActivity().onBackPressed();
                }
            });
            registeredDialog.getCancelButton().setText("");
            registeredDialog.getConfirmButton().setText("");
        } else {
            if (registeredDialog.isShowing()) {
                registeredDialog.dismiss();
            }
        }
        registeredDialog.show();
    }

    /**
     * 重新请求短信验证码
     */
    private void requestSmsCode() {
        // Without a mobile there is nowhere to send the code, so the field and the hint stay
        // untouched.
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        // Clears the old code and the error marks before a new code is requested.
        codeEditText.setText("");
        codeEditText.setShowError(false);
        hintText.setVisibility(View.GONE);
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("mobile", mobile);
        params.addParam("validateTemplateId", "20");
        ApiProvider.post(getActivity(), AccountUrls.MINE_REG_REGET_MSG_CODE, params,
                new ApiCallback(false) {
                    @Override
                    public void onSuccess(String content) {
                        // Pairs with dialogShow(true) below; the request is posted first and the
                        // progress dialog is shown right after.
                        dialogDismiss();
                        BaseModel baseModel;
                        // Parse errors are caught and turned into a null model, which shows the
                        // network-failure toast.
                        try {
                            baseModel = JsonUtils.fromJson(content, BaseModel.class);
                        } catch (Exception e) {
                            baseModel = null;
                            e.printStackTrace();
                        }
                        if (baseModel == null) {
                            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
                        } else {
                            int code = baseModel.getCode();
                            String msg = baseModel.getMessage();
                            // Any message is shown except for code 2; only code 1 restarts the
                            // 60-second countdown, and other codes leave the button as it was.
                            if (code != 2 && !TextUtils.isEmpty(msg)) {
                                ToastUtils.showToast(getActivity(), R.drawable.comm_face_success, msg, 0);
                            }
                            if (code == 1) {
                                startCountDown();
                            }

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
                    }
                });

        dialogShow(true);
    }

    @Override
    public void cancelTimer() {
        // Called from the third step through RegisterCallback; clearing the field lets
        // startCountDown create a new timer later.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * On the dialog's cancel action, toMain true opens the main screen and finishes the activity,
     * and false performs a back press; the ok listener passed here is empty.
     */
    private void showExitConfirm(final boolean toMain) {
        CommonDialog commonDialog = new CommonDialog(getActivity(), null, "还差一点就领到红包啦，确认返回吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Final copy so the anonymous cancel listener can dismiss the dialog it belongs to.
        final CommonDialog finalCommonDialog = commonDialog;
        commonDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalCommonDialog.dismiss();
                if (toMain) {
                    Intent intent = new Intent();
                    SchemaRouter.openSchemaWithIntent(getContext(), "app/MainActivity", intent);
                    getActivity().finish();
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
        commonDialog.setOkText("");
        commonDialog.setOkTextColor(getResources().getColor(R.color.color_ff8800));
        commonDialog.setCancelText("");
        commonDialog.setCancelTextColor(getResources().getColor(R.color.color_7d7d7d));
        commonDialog.show();
    }

    /**
     * 返回的提示框
     */
    private void showBackConfirm() {
        // Confirm backs out of the step; cancel only closes the dialog, since RegisterDialog
        // dismisses itself before calling either method.
        RegisterDialog dialog = new RegisterDialog(getActivity(), "还差一步就完成注册了,确认返回吗？", new RegisterDialog.ConfirmListener() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                getActivity().onBackPressed();

            }
        });
        dialog.getCancelButton().setText("");
        dialog.getConfirmButton().setText("");
        dialog.show();
    }

    /**
     * 根据手机号码直接登录
     */
    public void loadUserInfo() {
        // The progress dialog is shown before the request and dismissed in both callbacks.
        dialogShow();
        HttpRequestParams params = new HttpRequestParams();
        // Only the login type is sent with this request.
        params.addParam("loginType", "MOBILE");
        ApiProvider.request(getContext(), Urls.UrlEnum.MINE_GET_USER, params, new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                dialogDismiss();
                handleUserInfo(content);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                dialogDismiss();
                // On failure the session id is refreshed through SessionHelper before the network
                // toast is shown.
                SessionHelper.updateSessionId2(activity);
                ToastUtils.showToast(getContext(), R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
            }
        });
    }

    private void handleUserInfo(String result) {
        UserInfo userInfo = JsonUtils.fromJson(result, UserInfo.class);
        // Code "1" means success; a null parse or any other code returns without saving or
        // finishing.
        if (userInfo == null || !userInfo.code.equals("1")) {
            return;
        }

        // The login is stored before finishRegister, so it is already saved when the activity
        // closes.
        UserManager.saveLogin(getContext(), userInfo, result, true);

        finishRegister();
    }

    private void finishRegister() {
        // The result depends on origin: login sets result code 105 and home sets 113, each echoing
        // the origin in the extras. Splash opens the main screen, and any other origin finishes
        // without setting a result.
        if ("registerFromLogin".equals(registerFrom)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("registerFrom", "registerFromLogin");
            intent.putExtras(bundle);
            getActivity().setResult(105, intent);
        } else if ("registerFromHome".equals(registerFrom)){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("registerFrom", "registerFromHome");
            intent.putExtras(bundle);
            getActivity().setResult(113, intent);
        } else if (fromSplash) {
            Intent intent = new Intent();
            SchemaRouter.openSchemaWithIntent(this.getContext(), "app/MainActivity", intent);

        }
        StatisticFacade.logEventWithTag(null, "click", "", "register");
        // The keyboard is hidden before finish so it does not stay open over the next screen.
        hideKeyboard(codeEditText);
        getActivity().finish();
    }

    class SmsCountDownTimer extends CountDownTimer {
        SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // isAdded keeps the timer from touching views or resources after the fragment has been
            // detached while it still runs.
            if (isAdded()) {
                sendCodeButton.setClickable(true);
                sendCodeButton.setText("");
                sendCodeButton.setTextColor(getResources().getColor(R.color.color_ff333333));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (isAdded()) {
                // The button stays unclickable while ticking and becomes clickable again only in
                // onFinish.
                sendCodeButton.setClickable(false);
                sendCodeButton.setTextColor(getResources().getColor(R.color.color_999999));
                // Whole seconds remaining, for example 42500 ms shows 42.
                sendCodeButton.setText(String.valueOf(millisUntilFinished / 1000) + "");
            }
        }
    }

    private void hideKeyboard(View view) {
        // A null view returns early; otherwise the view's window token is used to close the
        // keyboard.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
