/*
 * Runs a login screen with a password form and a mobile SMS-code form, switched by two radio
 * buttons, plus third-party logins and a token-based one-key login. Input is checked here and then
 * passed to a LoginFlow presenter, which answers through the LoginCallback methods below. Those
 * callbacks show or hide image captchas, start the resend countdown, open a captcha challenge
 * dialog or end the login. The one-key request is sent from onCreate, and its result comes back as
 * an OxRequestResult through EventBus, which is registered in onCreateView and unregistered in
 * onDestroy. A bind mode, set by one constructor, sends submissions to the presenter's bind
 * variants and hides the register, recovery, agreement and third-party views.
 */
package com.alsaria.account.login;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.geetest.sdk.Bind.GT3GeetestBindListener;
import com.geetest.sdk.Bind.GT3GeetestUtilsBind;
import com.alsaria.account.AccountBusiness;
import com.alsaria.account.R;
import com.alsaria.account.base.AccountUrls;
import com.alsaria.account.binding.view.AccountBoundActivity;
import com.alsaria.account.login.callback.LoginCallback;
import com.alsaria.account.login.model.LoginProcessor;
import com.alsaria.account.login.model.OxSdkCode;
import com.alsaria.account.login.session.LoginFlow;
import com.alsaria.account.login.util.InputValidator;
import com.alsaria.account.login.util.LoginTracker;
import com.alsaria.account.register.RegisterActivity;
import com.alsaria.android.foundation.bean.ActionResult;
import com.alsaria.android.foundation.business.CmicPreLoginHelper;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.FrameworkConfig;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.network.UrlUtils;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.dialog.NewAlertDialog;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.uikit.view.editwidget.SpacedPhoneFormatWatcher;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.ox.base.OxLoginThemeConfig;
import org.ox.base.OxRequestParam;
import org.ox.base.OxRequestResult;
import org.ox.face.OxClientEntry;

/**
 * Login screen and the presenter's callback target; the presenter is built with this instance in
 * onCreate, so no callback can reach it before that.
 */
@SuppressLint("ValidFragment")
public class LoginFragment extends LvmmBaseFragment implements LoginCallback {
    private LinearLayout otherTvLayout;
    private LinearLayout commonLoginLayout;
    private LinearLayout mobileLoginLayout;
    private RadioButton mobileLoginRadio;
    private RadioButton commonLoginRadio;
    private CheckBox agreementCheck;
    private View agreeView;
    private TextView privacyStatement;
    /**
     * Result code set on the host when the toolbar close button is used, only when non-zero; read
     * from the "callBackFlagFail" argument and 0 when absent.
     */
    private int callBackFlag;
    /**
     * Replaced on every third-party button click; kept so onActivityResult can forward results to
     * the latest one and onDestroy can unregister its receiver.
     */
    private LoginProcessor loginProcessor;
    private GT3GeetestUtilsBind geetestUtils;
    private LoginFlow loginPresenter;
    private View rootView;
    private View logoView;
    private View loginContainer;
    private View tagLine;
    /**
     * The metrics from here to tagLineBottom are captured once, in a runnable posted after the
     * first layout, and stay 0 until it has run.
     */
    private int bottomSpace;
    private int logoHeight;
    private int logoTop;
    int rootHeight;
    private int containerTop;
    private int tagLineBottom;
    /**
     * Shared by both radio buttons and by restoreLastLoginWay, which calls its onClick directly to
     * switch the visible form.
     */
    private LoginModeClickListener modeSwitchListener;
    private View registerArea;
    private View forgetPwdView;
    /**
     * Built the first time the agreement box is unchecked and reused afterwards, together with
     * popupOffset.
     */
    private PopupWindow agreePopup;
    private OxLoginThemeConfig themeConfig;
    private OneKeyLoginCallbacks authCallback;
    /**
     * From the "login_third" argument; when true the third-party login rows are hidden.
     */
    private boolean loginThird = false;
    /**
     * When true, submissions carry bindKey, bindAccount and bindType, keyboard animations are
     * skipped, and register, recovery, agreement and third-party views are hidden.
     */
    private boolean bindMode = false;
    /**
     * Screen x and y for the agreement popup, computed once when the popup is built and reused
     * each time it is shown again.
     */
    private int[] popupOffset = new int[2];
    /**
     * Holds the token from the last successful one-key result.
     */
    private String accessToken = "";
    private Context context;
    private EditText usernameEt;
    private EditText passwordEt;
    private EditText imgCodeEt;
    private RelativeLayout imgCodeLayout;// 密码登录二次验证图形验证码所在布局
    private View imgCodeLayoutLine;// 密码登录二次验证图形验证码所在布局分割线
    private View mobileCheckLayoutLine;// 手机号登录二次验证图形验证码所在布局分割线
    private ImageView imgCodeView;// 密码登录二次验证图形验证码
    private ProgressBar imgCodeProgress;// 密码登录二次验证图形验证码loading
    private TextView userNameErrorHint;
    private TextView passwordErrorHint;
    private TextView imgCodeErrorHint;

    private EditText mobileEt;
    private EditText mobileCodeEt;
    private EditText mobileImgCodeEt;
    private RelativeLayout mobileCheckLayout;// 手机号登录二次验证图形验证码所在布局
    private ImageView mobileCheckImg;// 手机号登录二次验证图形验证码
    private ProgressBar mobileImgProgress;// 手机号登录二次验证图形验证码loading
    private RelativeLayout mobileCodeLayout;
    private TextView sendCodeBtn;
    private TextView mobileErrorHint;// 手机号输入框校验提示文案
    private TextView mobileImgCodeErrorHint;
    private TextView mobileMsgCodeErrorHint;
    private LinearLayout otherMethodsLayout;

    /**
     * Default end-of-login path, also handed to each LoginProcessor. An external callback replaces
     * it entirely; otherwise the dialog is dismissed, RESULT_OK with isLoginSuccess true is set
     * only when loginSuccessFlag is true, and the host activity finishes.
     */
    private OnFinishCallback finishCallback = new OnFinishCallback() {
        @Override
        public void onFinish() {
            if (externalCallback != null) {
                externalCallback.onFinish();
            } else {
                if (getActivity() != null) {
                    dialogDismiss();
                    if (loginSuccessFlag) {
                        Intent intent = new Intent();
                        intent.putExtra("isLoginSuccess", true);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                    }
                    getActivity().finish();
                }
            }
        }
    };
    /**
     * Stays true from the moment the agreement is unchecked until it is checked again, so
     * switching back to mobile mode can reshow the popup.
     */
    private boolean agreePopupShown = false;
    /**
     * Only set by the boolean constructor; read by finishCallback to decide whether a success
     * result is reported.
     */
    private boolean loginSuccessFlag = false;
    private OnFinishCallback externalCallback;
    private String bindAccount;
    private String bindType;
    private String bindKey;

    /**
     * Values given to the other constructors live only in fields, not in the arguments bundle;
     * this constructor leaves all of them at their defaults.
     */
    public LoginFragment() {
    }

    public LoginFragment(OnFinishCallback callback) {
        externalCallback = callback;
    }

    public LoginFragment(boolean loginSuccess) {
        loginSuccessFlag = loginSuccess;
    }

    public LoginFragment(boolean bindMode, String bindAccount, String bindType, String bindKey) {
        this.bindMode = bindMode;
        this.bindAccount = bindAccount;
        this.bindType = bindType;
        this.bindKey = bindKey;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen first opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        context = getActivity();
        readArguments();
        loginPresenter = new LoginFlow(this);

        themeConfig = new OxLoginThemeConfig();
        setupLoginTheme();
        requestOneKeyLogin();

        if (bindMode) {
            loginPresenter.checkAccountImageAuth(context); //获取初始校验码
            loginPresenter.checkMobileImageAuth(context); //获取初始校验码
        } else {
            loginPresenter.checkAccountImageAuth(context); //获取初始校验码
        }

        initGeetest();

    }


    /**
     * 设置一键登录的相关主题
     */
    public void setupLoginTheme() {
        // 设置授权方式
        themeConfig.setAuthWindowModel(0);
        //设置授权页导航栏颜色
        themeConfig.setNavColor(0x00ffffff);
        //设置授权页导航栏文字
        themeConfig.setNavText("");
        //设置授权页导航栏文字颜色
        themeConfig.setNavTextColor(0xffffffff);
        //设置授权页logo图片
        themeConfig.setLogoImgResId(R.drawable.login_logo);
        //设置授权页logo图片大小
        themeConfig.setLogoFrames(240, 240);
        //设置是否隐藏logo
        themeConfig.setLogoHidden(false);
        //设置授权页手机号码字体颜色
        themeConfig.setNumberColor(0xff333333);
        //设置授权页手机号码字体大小
        themeConfig.setNumberSize(28);
        //设置授权品牌文字字体颜色
        themeConfig.setSloganTextColor(0xff999999);
        //设置授权品牌文字字体大小
        themeConfig.setSloganTextSize(12);
        //设置授权页登录按钮文字
        themeConfig.setLoginBtnText("本机号码一键登录");
        //设置授权页登录按钮文字大小
        themeConfig.setLoginBtnTextSize(18);
        //设置授权页登录按钮文字颜色
        themeConfig.setLoginBtnTextColor(0xffffffff);
        // 设置授权页登录按钮背景图片
        themeConfig.setLoginBtnBackgroundResId(R.drawable.login_button_background);
        //协议一个, 格式 {"协议名称" , "协议url"}
        OxLoginThemeConfig.Clause clause1 = new OxLoginThemeConfig.Clause("", "https://m.travelsite.example/h5/login/service");
        // 设置授权页协议文字
        themeConfig.setClauseTextFormat("登录即同意?和%s并使用本机号码登录", clause1);
        //设置协议文字颜色
        themeConfig.setClauseColor(0xff999999, 0xff333333);
        //设置协议名称是否闭合
        themeConfig.setPrivacyState(true);
        //设置授权页协议文字大小
        themeConfig.setPrivacyTextSize(12);
        //设置是否隐藏协议复选框
        themeConfig.setPrivacyCheckBoxHidden(false);
        //设置协议复选框图片
        themeConfig.setCheckBoxButtonResId(R.drawable.check_box_button2);
        //设置授权页背景图片
        themeConfig.setAuthBackgroundResId(R.drawable.umcsdk_login_bg);
        //设置横屏授权页背景图片
        themeConfig.setAuthBgLandResId(R.drawable.umcsdk_login_bg);
        //设置授权页弹窗背景图片
        themeConfig.setDialogWindowBgResId(R.drawable.umcsdk_shap_layout_bg);
        //设置协议页返回按钮是否左对齐
        themeConfig.setClausePageBackImgAlignParentLeft(true);
        //设置协议页导航栏颜色
        themeConfig.setClausePageNavColor(0xff2459eb);
        //设置协议页导航栏文字颜色
        themeConfig.setClausePageNavTextColor(0xffffffff);
        //设置协议页返回按钮大小
        themeConfig.setClausePageBackImgParams(70, 70);
        themeConfig.setOperatorTermsPunctuationMarks(true);
    }


    /**
     * A missing bundle, or a missing key, leaves loginThird false and callBackFlag 0.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            loginThird = arguments.getBoolean("login_third");
            callBackFlag = arguments.getInt("callBackFlagFail");
        }
    }

    /**
     * Created here and released by cancelUtils in onDestroy; onRegisterSuccess relies on it
     * existing.
     */
    private void initGeetest() {
        geetestUtils = new GT3GeetestUtilsBind(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.login_layout_710, container, false);
        initToolBar(rootView);
        // Registered here so performOxResultEvent can receive the one-key result started in
        // onCreate; the matching unregister is in onDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        authCallback = new OneKeyLoginCallbacks(getActivity());
        // Gives the SDK a callback tied to the current activity for its authorization page.
        OxClientEntry.setAuthLoginActivityCallback(authCallback);
        ViewClickListener viewClickListener = new ViewClickListener();
        //登录按钮
        rootView.findViewById(R.id.loginBtn).setOnClickListener(viewClickListener);
        //注册按钮
        registerArea = rootView.findViewById(R.id.register_area);
        registerArea.setOnClickListener(viewClickListener);
        //忘记密码
        forgetPwdView = rootView.findViewById(R.id.forget_pwd);
        forgetPwdView.setOnClickListener(viewClickListener);
        //用户名输入框
        usernameEt = (EditText) rootView.findViewById(R.id.usernameEt);
        //密码输入框
        passwordEt = (EditText) rootView.findViewById(R.id.passwordEt);

        userNameErrorHint = (TextView) rootView.findViewById(R.id.userNameErrorHint);
        passwordErrorHint = (TextView) rootView.findViewById(R.id.passwordErrorHint);
        imgCodeErrorHint = (TextView) rootView.findViewById(R.id.imgCodeErrorHint);
        // Pattern shared by every field below: the hint hides while the field has focus and shows
        // on blur when the value fails its check; here the check is only emptiness.
        usernameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    userNameErrorHint.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(usernameEt.getText().toString())) {
                        userNameErrorHint.setVisibility(View.VISIBLE);
                    } else {
                        userNameErrorHint.setVisibility(View.GONE);
                    }
                }
            }
        });
        passwordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    passwordErrorHint.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(passwordEt.getText().toString())) {
                        passwordErrorHint.setVisibility(View.VISIBLE);
                    } else {
                        passwordErrorHint.setVisibility(View.GONE);
                    }
                }
            }
        });
        //用户密码明文显示复选框
        ((CheckBox) rootView.findViewById(R.id.cb_password_show)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Switches between the visible-password type and the masked text-password type.
                if (isChecked) {
                    passwordEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // 每次切换后都将光标移到文本的末尾
                passwordEt.setSelection(passwordEt.getText().toString().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });
        //新浪微博
        rootView.findViewById(R.id.sina).setOnClickListener(new ThirdPartyLoginListener("SINA"));
        //qq
        rootView.findViewById(R.id.qq).setOnClickListener(new ThirdPartyLoginListener("QQ"));
        //支付宝
        rootView.findViewById(R.id.zhifubao).setOnClickListener(new ThirdPartyLoginListener(""));
        //微信
        rootView.findViewById(R.id.weixin).setOnClickListener(new ThirdPartyLoginListener("WEIXIN"));

        // login_onetv is the mobile-mode radio and login_twotv the password-mode radio, as the id
        // checks in LoginModeClickListener show.
        mobileLoginRadio = (RadioButton) rootView.findViewById(R.id.login_onetv);
        commonLoginRadio = (RadioButton) rootView.findViewById(R.id.login_twotv);
        modeSwitchListener = new LoginModeClickListener();
        mobileLoginRadio.setOnClickListener(modeSwitchListener);
        commonLoginRadio.setOnClickListener(modeSwitchListener);

        commonLoginLayout = (LinearLayout) rootView.findViewById(R.id.login_common_layout);
        mobileLoginLayout = (LinearLayout) rootView.findViewById(R.id.login_mobile_layout);
        mobileCodeLayout = (RelativeLayout) rootView.findViewById(R.id.mobilecode_layout);
        mobileMsgCodeErrorHint = (TextView) rootView.findViewById(R.id.mobileMsgCodeErrorHint);
        mobileCodeEt = (EditText) rootView.findViewById(R.id.mobilecodeEt);
        sendCodeBtn = (TextView) rootView.findViewById(R.id.can_send_certBtn);
        sendCodeBtn.setOnClickListener(viewClickListener);

        mobileCodeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mobileMsgCodeErrorHint.setVisibility(View.GONE);
                } else {
                    // The SMS code counts as valid only at exactly 4 characters; "123" or "12345"
                    // both show the hint.
                    boolean isMobileCodeValid = InputValidator.isTextLengthEqual(mobileCodeEt.getText(), 4);
                    mobileMsgCodeErrorHint.setVisibility(isMobileCodeValid ? View.GONE : View.VISIBLE);
                }
            }
        });

        mobileErrorHint = (TextView) rootView.findViewById(R.id.mobileErrorHint);
        mobileEt = (EditText) rootView.findViewById(R.id.mobileEt);
        // 给手机号输入控件添加空格显示
        mobileEt.addTextChangedListener(new SpacedPhoneFormatWatcher(mobileEt));
        mobileEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mobileErrorHint.setVisibility(View.GONE);
                } else {
                    // Null or empty text shows the hint at once; otherwise spaces are stripped and
                    // StringUtils.isValidMobile decides.
                    Editable editable = mobileEt.getText();
                    if (editable == null) {
                        mobileErrorHint.setVisibility(View.VISIBLE);
                        return;
                    }
                    String str = editable.toString();
                    if (TextUtils.isEmpty(str)) {
                        mobileErrorHint.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (TextUtils.isEmpty(str)) {
                        mobileErrorHint.setVisibility(View.VISIBLE);
                        return;
                    }
                    boolean isMobileNoValid = StringUtils.isValidMobile(str.replaceAll(" ", ""));
                    mobileErrorHint.setVisibility(isMobileNoValid ? View.GONE : View.VISIBLE);
                }
            }
        });
        mobileCheckLayout = (RelativeLayout) rootView.findViewById(R.id.login_mobile_check_layout);

        mobileCheckLayoutLine = rootView.findViewById(R.id.login_mobile_check_layoutLine);
        mobileImgCodeErrorHint = (TextView) rootView.findViewById(R.id.mobileImageCodeErrorHint);
        mobileImgCodeEt = (EditText) rootView.findViewById(R.id.login_mobile_edittext_check_code);

        mobileCheckImg = (ImageView) rootView.findViewById(R.id.login_mobile_check_code_img);
        mobileCheckImg.setOnClickListener(viewClickListener);

        mobileImgProgress = (ProgressBar) rootView.findViewById(R.id.login_mobile_img_progressBar);

        mobileImgCodeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mobileImgCodeErrorHint.setVisibility(View.GONE);
                } else {
                    // Same exactly-4-characters rule as the SMS code, applied to the mobile-form
                    // image captcha.
                    boolean isMobileImgCodeValid = InputValidator.isTextLengthEqual(mobileImgCodeEt.getText(), 4);
                    mobileImgCodeErrorHint.setVisibility(isMobileImgCodeValid ? View.GONE : View.VISIBLE);
                }
            }
        });

        imgCodeLayout = (RelativeLayout) rootView.findViewById(R.id.login_check_layout);
        imgCodeLayoutLine = rootView.findViewById(R.id.login_check_layoutLine);
        imgCodeEt = (EditText) rootView.findViewById(R.id.login_edittext_check_code);
        imgCodeView = (ImageView) rootView.findViewById(R.id.login_check_code_img);
        imgCodeProgress = (ProgressBar) rootView.findViewById(R.id.login_img_progressBar);

        imgCodeView.setOnClickListener(viewClickListener);

        imgCodeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    imgCodeErrorHint.setVisibility(View.GONE);
                } else {
                    // Same exactly-4-characters rule, for the password-form image captcha.
                    boolean isValid = InputValidator.isTextLengthEqual(imgCodeEt.getText(), 4);
                    imgCodeErrorHint.setVisibility(isValid ? View.GONE : View.VISIBLE);
                }
            }
        });

        otherMethodsLayout = (LinearLayout) rootView.findViewById(R.id.other_methods_layout);
        otherTvLayout = (LinearLayout) rootView.findViewById(R.id.other_tv_layout);
        agreementCheck = (CheckBox) rootView.findViewById(R.id.agreementCheck);
        agreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Unchecking shows a popup above the box and checking dismisses it; the tracking
                // call at the end runs in both cases.
                if (!isChecked) {
                    if (agreePopup == null) {
                        View agreePopLayout = LayoutInflater.from(getActivity()).inflate(R.layout.login_agree_pop_layout, null);
                        agreePopup = new PopupWindow(agreePopLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        agreePopup.setOutsideTouchable(false);
                        agreePopup.setFocusable(false);
                        int[] src = new int[2];
                        agreementCheck.getLocationOnScreen(src);
                        // Measured with UNSPECIFIED before being shown, so its natural size is
                        // known for the offset.
                        agreePopLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                        int width = agreePopLayout.getMeasuredWidth();
                        int height = agreePopLayout.getMeasuredHeight();
                        // The popup's bottom edge meets the box's top and its horizontal middle
                        // sits on the box's left edge; a box at (100, 1500) with a 240x80 popup
                        // gives (-20, 1420).
                        popupOffset[0] = src[0] - width / 2;
                        popupOffset[1] = src[1] - height;
                    }
                    agreePopupShown = true;
                    agreePopup.showAtLocation(agreementCheck, Gravity.TOP | Gravity.LEFT, popupOffset[0], popupOffset[1]);

                } else {
                    if (agreePopup != null) {
                        agreePopupShown = false;
                        agreePopup.dismiss();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });
        //跳转会员服务条款
        rootView.findViewById(R.id.clause).setOnClickListener(viewClickListener);
        rootView.findViewById(R.id.disclaimer).setOnClickListener(viewClickListener);
        rootView.findViewById(R.id.privacy_statement).setOnClickListener(viewClickListener);

        agreeView = rootView.findViewById(R.id.agreeView);
        privacyStatement = (TextView) rootView.findViewById(R.id.privacy_statement);
        // onCreate has already set loginThird, so the third-party rows start in the right state.
        updateOtherMethodsVisibility();

        if (bindMode) {
            // Runs after updateOtherMethodsVisibility and also hides the agreement, privacy,
            // register and forgot-password views.
            hideThirdPartyViews();
        }

        // Must come after the views are found, since it stores layout references in fields used by
        // the keyboard animation.
        setupLayoutListener(rootView);

        return rootView;
    }

    /**
     * 调用一键登录接口
     */
    private void requestOneKeyLogin() {
        OxClientEntry.setLoginThemeConfig(themeConfig); //将配置参数传递进SDK中
        OxRequestParam param = new OxRequestParam();
        param.setActionType("get_onekey_login_token");
        int ret = OxClientEntry.requestAction(param);
        if (ret == 0) {
            dialogShow();
        }
    }

    // 统一接收相关界面的结果信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void performOxResultEvent(OxRequestResult event) throws JSONException {
        dialogDismiss();
        String actionType = event.getActionType();
        ActionResult result = JsonUtils.fromJson(event.getStrData(), ActionResult.class);
        JSONObject strData = new JSONObject(event.getStrData());
        String strCode = strData.getString("code");
        AppLogger.logWarnWithTag("LoginFragment", "strCode=" + strCode + ",,resultData=" + result);
        if ("get_onekey_login_token".equals(actionType)) {
            //关闭授权页
            OxClientEntry.finishAuthActivity();
            // Only "00000" counts as success. A success without a token, and every other code, are
            // reported only in debug builds, as a toast.
            if ("00000".equals(strCode)) {
                accessToken = strData.getString("access_token");

                if (!TextUtils.isEmpty(accessToken)) {
                    // 一键登录接口调用
                    loginPresenter.oneKeyLogin(getActivity(), accessToken, "");
                } else {
                    if (FrameworkConfig.DebugConfig.debug) {
                        ToastUtils.showToast(context, R.drawable.comm_face_success, "", Toast.LENGTH_SHORT);
                    }
                }
            } else {
                if (FrameworkConfig.DebugConfig.debug) {
                    ToastUtils.showToast(context, R.drawable.comm_face_success, OxSdkCode.msgByCode(strCode, strCode + ""), Toast.LENGTH_SHORT);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        dialogDismiss();
        restoreLastLoginWay();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (geetestUtils != null) {
            geetestUtils.cancelUtils();
        }
        if (loginProcessor != null) {
            loginProcessor.unRegisterReceiver();
        }
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Bind-mode layout: hides the third-party rows, agreement, privacy link, register area and
     * forgot-password link.
     */
    private void hideThirdPartyViews() {
        otherMethodsLayout.setVisibility(View.GONE);
        otherTvLayout.setVisibility(View.GONE);
        agreeView.setVisibility(View.GONE);
        privacyStatement.setVisibility(View.GONE);
        registerArea.setVisibility(View.GONE);
        forgetPwdView.setVisibility(View.GONE);
    }


    /**
     * If either saved value is missing, mobile mode is shown. A known saved way refills its field
     * and switches to that form. Any other way leaves the screen unchanged. onClick only changes
     * layout and styling, so the radio check states are set by hand afterwards.
     */
    private void restoreLastLoginWay() {
        String lastWay = SharedPrefsUtil.getStringValue(getActivity(), "KEY_LOGIN_LAST_WAY");
        String lastAccount = SharedPrefsUtil.getStringValue(getActivity(), "KEY_LOGIN_LAST_ACCOUNT");
        if (TextUtils.isEmpty(lastWay) || TextUtils.isEmpty(lastAccount)) {
            modeSwitchListener.onClick(mobileLoginRadio);
            commonLoginRadio.setChecked(false);
            mobileLoginRadio.setChecked(true);
            return;
        }
        if ("VALUE_LOGIN_WAY_COMMON".equals(lastWay)) {
            usernameEt.setText(lastAccount);
            modeSwitchListener.onClick(commonLoginRadio);
            commonLoginRadio.setChecked(true);
            mobileLoginRadio.setChecked(false);
        } else if ("VALUE_LOGIN_WAY_MOBILE".equals(lastWay)) {
            mobileEt.setText(lastAccount);
            modeSwitchListener.onClick(mobileLoginRadio);
            commonLoginRadio.setChecked(false);
            mobileLoginRadio.setChecked(true);
        }
    }

    /**
     * Stores the views the keyboard animation moves, records their resting positions after layout,
     * and installs the listener that reacts to changes in the visible window height.
     */
    private void setupLayoutListener(View rootView) {
        this.rootView = rootView.findViewById(R.id.root);
        logoView = rootView.findViewById(R.id.loginLogo);
        loginContainer = rootView.findViewById(R.id.loginContainerView);
        tagLine = rootView.findViewById(R.id.tagLine);

        // 预加载获取各个容器的位置相关信息
        this.rootView.post(new Runnable() {
            @Override
            public void run() {
                rootHeight = LoginFragment.this.rootView.getHeight();
                bottomSpace = rootHeight - tagLine.getBottom();
                logoHeight = logoView.getHeight();
                logoTop = logoView.getTop();
                containerTop = loginContainer.getTop();
                tagLineBottom = tagLine.getBottom();
            }
        });

        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private boolean keyboardVisible = false;

            @Override
            public void onGlobalLayout() {
                // Bind mode never animates.
                if (bindMode) {
                    return;
                }
                Rect r = new Rect();
                LoginFragment.this.rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.bottom - r.top;
                int keyboardHeight = rootHeight - visibleHeight;
                // When the form fits down to tagLine and the keyboard was not shown before,
                // nothing moves.
                if (visibleHeight >= tagLine.getBottom() && !keyboardVisible) {
                    return;
                }
                // The keyboard counts as shown when it takes more than a third of the root; root
                // 1800 and visible 1000 give 800 > 600. Before the posted runnable runs,
                // rootHeight is 0, so this reads as hidden.
                keyboardVisible = keyboardHeight > rootHeight / 3;

                int targetY1 = logoTop;
                final float targetScale = 0.630063f;
                int topDifference = containerTop - logoTop;

                // The form rises by as much as tagLine is covered, capped at containerTop -
                // logoTop. With tagLine at 1400 and 1000 visible that is 400; a container top of
                // 500 and logo top of 200 cap it at 300.
                int containerTargetY = tagLine.getBottom() - visibleHeight;
                if (containerTargetY > topDifference) {
                    containerTargetY = topDifference;
                }

                ObjectAnimator anim1;
                ObjectAnimator anim2;
                ObjectAnimator anim3;
                ObjectAnimator anim4;

                float toVal;
                // Raised state moves the logo up by its own top and scales it to about 63%. The
                // rest state animates all four properties back to 0 and 1. Each animation starts
                // from the view's current value, so a reversal picks up from wherever the last one
                // stopped.
                if (keyboardVisible) {
                    toVal = targetScale;
                    anim1 = ObjectAnimator.ofFloat(loginContainer, "translationY", loginContainer.getTranslationY(), -containerTargetY);
                    anim4 = ObjectAnimator.ofFloat(logoView, "translationY", logoView.getTranslationY(), -targetY1);
                } else {
                    toVal = 1.0f;
                    anim1 = ObjectAnimator.ofFloat(loginContainer, "translationY", loginContainer.getTranslationY(), 0);
                    anim4 = ObjectAnimator.ofFloat(logoView, "translationY", logoView.getTranslationY(), 0);
                }
                anim2 = ObjectAnimator.ofFloat(logoView, "scaleX", logoView.getScaleX(), toVal);
                anim3 = ObjectAnimator.ofFloat(logoView, "scaleY", logoView.getScaleY(), toVal);

                AnimatorSet animSet = new AnimatorSet();
                animSet.play(anim1).with(anim2).with(anim3).with(anim4);
                animSet.setDuration(200);
                animSet.start();
            }
        });
    }

    /**
     * 打开会员服务条款
     */
    private void openMemberService() {
        Intent intent = new Intent();
        intent.putExtra("url", UrlUtils.buildUrl(AccountUrls.MEMBER_SERVICE_URL));
        intent.putExtra("title", "会员服务条款");
        SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
    }

    /**
     * 打开免责声明
     */
    private void openDisclaimer() {
        Intent intent = new Intent();
        intent.putExtra("url", UrlUtils.buildUrl(AccountUrls.MEMBER_DISCLAIMER_URL));
        intent.putExtra("title", "");
        SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
    }

    /**
     * 打开隐私声明
     */
    private void openPrivacyStatement() {
        Intent intent = new Intent();
        intent.putExtra("url", UrlUtils.buildUrl(AccountUrls.MEMBER_PRIVACY_STATEMENT_URL));
        intent.putExtra("title", "");
        SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
    }

    /**
     * Sets the close icon, the title (which depends on bind mode) and the close behaviour.
     */
    private void initToolBar(View rootView) {
        LvmmToolBarView toolBar = (LvmmToolBarView) rootView.findViewById(R.id.toolBar);
        toolBar.setBackIcon(R.drawable.comm_close_icon);
        toolBar.setBackClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Hides the keyboard first, then sets the result code only when callBackFlag is
                // non-zero.
                DisplayUtils.hideKeyboard(getActivity());
                if (callBackFlag != 0) {
                    getActivity().setResult(callBackFlag, null);
                }
                if (mobileCodeLayout.getVisibility() == View.VISIBLE) {
                    Analytics.logEvent(getActivity(), "");
                }
                // Bind mode goes through the activity's back handling; otherwise the activity is
                // finished directly.
                if (bindMode) {
                    getActivity().onBackPressed();
                } else {
                    getActivity().finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        toolBar.setTitle(bindMode ? "绑定已有账号" : "");
    }

    private void updateOtherMethodsVisibility() {
        // Third-party rows are hidden when the screen was opened for third-party login or in bind
        // mode.
        if (loginThird || bindMode) {
            otherMethodsLayout.setVisibility(View.GONE);
            otherTvLayout.setVisibility(View.GONE);
        } else {
            otherMethodsLayout.setVisibility(View.VISIBLE);
            otherTvLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 密码登录
     */
    private boolean isCommonLoginChecked() {
        return commonLoginRadio.isChecked();
    }

    /**
     * 手机登录
     */
    private boolean isMobileLoginChecked() {
        return mobileLoginRadio.isChecked();
    }

    /**
     * @param url            图片加载地址
     * @param imageView      加载图片的view
     * @param progressBar    图片加载的进度条
     * @param validateTempId 验证模板id
     */
    private void loadCaptchaImage(String url, final ImageView imageView, final ProgressBar progressBar,
                                  String validateTempId) {
        // Appended so that each load of the same captcha gets a different URL.
        long timestamp = System.currentTimeMillis();
        String params = CommonRequestParams.fillCommonParams((HttpRequestParams) null).toString();
        String imgUrl = url + "&" + params
                + "&version=1.0.0&"
                + timestamp + "&validateTemplateId="
                + validateTempId;

        ImageLoader.displayWithCallback(imgUrl, imageView, new BitmapProcessor() {
            @Override
            public Bitmap process(Bitmap bitmap, ImageView imageView) {
                progressBar.setVisibility(View.GONE);
                if (bitmap != null && imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
                return null;
            }
        }, null, 2, new ImageLoader.LoadCallback() {
            @Override
            public void onFailure() {
                imageView.setImageResource(0);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess() {

            }
        });

    }

    /**
     * 发送短信验证码
     */
    private void sendMobileCode() {

        // The raw-empty case returns with no message; the toast below only fires for text that was
        // nothing but spaces.
        String mobileNo = mobileEt.getText().toString();
        if (TextUtils.isEmpty(mobileNo)) {
            return;
        }
        mobileNo = mobileNo.trim().replaceAll(" ", "");
        String imgCodeNo = mobileImgCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(mobileNo)) {
            ToastUtils.showMessage(getActivity(), "请输入手机号", false);

            return;
        }
        if (!StringUtils.isValidMobile(mobileNo)) {
            ToastUtils.showMessage(getActivity(), "请输入正确的手机号码格式！", false);
            return;
        }
        // The captcha is required only while the mobile captcha row is visible; onRegisterFailed
        // shows that row and setMobile hides it.
        if (mobileCheckLayout.getVisibility() == View.VISIBLE) {

            if (TextUtils.isEmpty(imgCodeNo)) {
                ToastUtils.showMessage(getActivity(), "", false);
                return;
            }
        }
        dialogShow(true);
        // Uses template id "19", the same one onRegisterFailed loads the mobile captcha image
        // with.
        loginPresenter.loginWithAccount(context, mobileNo, imgCodeNo, "19");
    }

    /**
     * Used by the countdown to disable the send button while it runs and re-enable it afterwards.
     */
    private void setViewState(View view, boolean clickable, boolean isPress) {
        view.setClickable(clickable);
        view.setPressed(isPress);
    }

    /**
     * 再次发送验证码倒计时60s
     */
    private void startCountDown() {
        // Runs 60 s with 1 s ticks; each call creates a separate timer.
        CodeCountDownTimer timer = new CodeCountDownTimer(60000, 1000);
        timer.start();
    }

    @Override
    public void onRequestResult(final boolean fromCunKuan, final String mobile) {
        String showMss = "该账号已绑定手机号"
                + StringUtils
                .maskMobile(mobile) + "\n是否重新绑定新手机号？";
        NewAlertDialog dialog = new NewAlertDialog(getActivity(), showMss,
                new NewAlertDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        finishLogin();
                    }

                    @Override
                    public void onCancel() {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("CunKuan_Check", fromCunKuan);
                        if (!StringUtils.isEmpty(mobile)) {
                            bundle.putString("CunKuan_Mobile", mobile);
                        }
                        bundle.putString("BACK", "TOMINE");
                        intent.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaWithIntent(getActivity(),
                                "mine/BonusCunkuanUpdateMobileActivity",
                                intent);
                        getActivity().finish();
                    }
                });
        dialog.showTitle().setText("");
        TextViewUtils.setTextSize(dialog.showTitle(), 18);
        dialog.showTitle().setTextColor(ContextCompat.getColor(context, R.color.color_d30775));
        dialog.showDivider().setVisibility(View.GONE);
        dialog.showCancelButton().setText("");
        dialog.showCancelButton().setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
        DisplayUtils.setBackgroundDrawable(dialog.showCancelButton(), ContextCompat.getDrawable(context, R
                .drawable.comm_pink_bottom));
        dialog.showConfirmButton().setText("");
        dialog.show();
    }

    private void finishLogin() {
        // With an external callback, or with no pending page class, the default finish path runs.
        // Otherwise the pending page is opened with CLEAR_TOP.
        if (externalCallback != null || AccountBusiness.pageClass == null) {
            finishCallback.onFinish();
            return;
        }
        if (AccountBusiness.pageClass != null && getActivity() != null) {
            Intent intent = new Intent(getActivity(), AccountBusiness.pageClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Cleared so the pending page is opened only once.
            AccountBusiness.pageClass = null;
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * 注册新用户
     */
    private void openRegister() {
        // Uses request code 105, but onActivityResult recognises the result by its
        // "registerFromLogin" extra, not by the code.
        Analytics.logEvent(getActivity(), "");
        Intent intent = new Intent();
        intent.setClass(getActivity(), RegisterActivity.class);
        intent.putExtra("registerFrom", "registerFromLogin");
        startActivityForResult(intent, 105);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String str = "";
        // Extras are read only when present, so a null Intent falls through to the third-party
        // branch.
        if (data != null && data.getExtras() != null) {
            str = data.getExtras().getString("registerFrom");
        }
        // A result from registration ends this screen through finishCallback; any other result
        // goes to the latest third-party processor, if one exists.
        if ("registerFromLogin".equals(str)) {
            if (finishCallback != null) {
                finishCallback.onFinish();
            } else {
                getActivity().finish();
            }
        } else {
            if (loginProcessor != null) {
                loginProcessor.onActivityResult(requestCode, resultCode, data);
            }
        }
        // 110 is the forced-bind page opened by onTimeout; an OK or cancelled result from it also
        // closes this screen.
        if (requestCode == 110 && (resultCode == Activity.RESULT_OK
                || resultCode == Activity.RESULT_CANCELED)) {
            getActivity().finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Outside bind mode, back and home dismiss the login dialog before the default key
        // handling runs.
        if (!bindMode) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
                //退出登录界面时把登录对话框一并关闭
                dialogDismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 提交登录
     */
    private void submitLogin() {
        // Dispatches by which radio is checked; with neither checked, nothing is sent. Also called
        // again after a passed captcha challenge.
        if (isCommonLoginChecked()) {
            submitCommonLogin();
        } else if (isMobileLoginChecked()) {
            submitMobileLogin();
        }
    }


    /**
     * Checks run in order: user name, password, then the captcha if its row is visible, stopping
     * at the first failure. Both name and password are trimmed before sending.
     */
    private void submitCommonLogin() {
        Analytics.logEvent(getActivity(), "");
        DisplayUtils.hideKeyboard(getActivity());
        String userName = usernameEt.getText().toString().trim();
        String password = passwordEt.getText().toString().trim();
        String imgCode = imgCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showMessage(getActivity(), "请输入用户名", false);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showMessage(getActivity(), "", false);
            return;
        }
        // The captcha row appears only after onLoginFailed and is hidden again by onCodeError.
        if (imgCodeLayout.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(imgCode)) {
                ToastUtils.showMessage(getActivity(), "", false);
                return;
            }
        }

        dialogShow(false);
        // Bind mode sends the bind key, account and type along with the credentials.
        if (bindMode) {
            loginPresenter.loginWithAccountExtended(context, userName, password, imgCode, bindKey, bindAccount,
                    bindType);
        } else {
            loginPresenter.loginWithPassword(context, userName, password, imgCode);
        }
    }

    /**
     * Checks run in order: number, number format, the captcha when its row is visible, the SMS
     * code, then the agreement box.
     */
    private void submitMobileLogin() {
        Analytics.logEvent(getActivity(), "");
        String mobileNo = mobileEt.getText().toString().trim();
        mobileNo = mobileNo.replaceAll(" ", "");
        String imgCode = mobileImgCodeEt.getText().toString().trim();
        String codeNo = mobileCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(mobileNo)) {
            ToastUtils.showMessage(getActivity(), "请输入手机号", false);
            return;
        }
        if (!StringUtils.isValidMobile(mobileNo)) {
            ToastUtils.showMessage(getActivity(), "请输入正确的手机号码格式！", false);
            return;
        }
        if (mobileCheckLayout.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(imgCode)) {
                ToastUtils.showMessage(getActivity(), "", false);
                return;
            }
        }

        if (TextUtils.isEmpty(codeNo)) {
            ToastUtils.showMessage(getActivity(), "", false);
            return;
        }
        // The agreement box is checked only here in mobile mode, and only after every field has
        // passed.
        if (!agreementCheck.isChecked()) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "", Toast.LENGTH_SHORT);
            return;
        }
        Analytics.logEvent(getActivity(), "");
        dialogShow(false);
        if (bindMode) {
            loginPresenter.loginWithMobileCode(context, mobileNo, codeNo, bindKey, bindAccount, bindType);
        } else {
            loginPresenter.loginWithMobile(context, mobileNo, codeNo);
        }
    }

    @Override
    public void showLoading() {
        dialogDismiss();
        startCountDown();

    }

    @Override
    public void showToast(String message) {
        dialogDismiss();
        ToastUtils.showToast(context, R.drawable.comm_face_fail, message, Toast.LENGTH_SHORT);
        loginPresenter.checkMobileImageAuth(context); //获取初始校验码
    }

    @Override
    public void hideLoading() {
        loginPresenter.checkAccountImageAuth(context); //获取初始校验码
        loginPresenter.checkMobileImageAuth(context); //获取初始校验码
    }

    @Override
    public void showMessage(String message) {
        dialogDismiss();
        ToastUtils.showToast(context, R.drawable.comm_face_fail, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void onCodeSent(String message) {
        reportError("_RequestError");
        dialogDismiss();
        ToastUtils.showToast(context, R.drawable.comm_face_fail, message, Toast.LENGTH_SHORT);
    }

    /**
     * Builds a tag as "LoginFragment" plus the given suffix for CmicPreLoginHelper.
     */
    private void reportError(String errorType) {
        CmicPreLoginHelper.handlePreGetPhone2("LoginFragment" + errorType);
    }

    @Override
    public void onLoginFailed(String message) {
        dialogDismiss();
        imgCodeLayout.setVisibility(View.VISIBLE);
        imgCodeLayoutLine.setVisibility(View.VISIBLE);
        imgCodeProgress.setVisibility(View.VISIBLE);
        imgCodeEt.setText("");
        loadCaptchaImage(message, imgCodeView, imgCodeProgress, "18");
    }

    @Override
    public void onRegisterFailed(String message) {
        dialogDismiss();
        mobileCheckLayout.setVisibility(View.VISIBLE);
        mobileCheckLayoutLine.setVisibility(View.VISIBLE);
        mobileImgProgress.setVisibility(View.VISIBLE);
        mobileImgCodeEt.setText("");
        loadCaptchaImage(message, mobileCheckImg, mobileImgProgress, "19");
    }

    @Override
    public void onCodeError(String message) {
        dialogDismiss();
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(context, R.drawable.comm_face_fail, message, Toast.LENGTH_SHORT);
        }
        imgCodeLayout.setVisibility(View.GONE);
        imgCodeLayoutLine.setVisibility(View.GONE);
    }

    @Override
    public void setMobile(String message) {
        dialogDismiss();
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(context, R.drawable.comm_face_fail, message, Toast.LENGTH_SHORT);
        }
        mobileCheckLayout.setVisibility(View.GONE);
        mobileCheckLayoutLine.setVisibility(View.GONE);
    }

    @Override
    public void setPassword(String password) {
        dialogDismiss();
        loginPresenter.checkAccountImageAuth(context);//获取初始校验码
        ToastUtils.showMessage(getActivity(), password, false);

    }

    @Override
    public void onLoginSuccess() {
        dialogDismiss();
        //收起软键盘
        if (getActivity() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Activity
                    .INPUT_METHOD_SERVICE);
            if (inputMethodManager != null && inputMethodManager.isActive()) {
                //隐藏虚拟键盘
                inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
            }
        }

        if (bindMode && getActivity() != null) {
            // Set before finishLogin closes or navigates, so the host sees OK in bind mode.
            getActivity().setResult(Activity.RESULT_OK);
        }
        finishLogin();
    }

    @Override
    public void onRegisterSuccess() {
        dialogDismiss();
        // Each endpoint is its URL followed directly by its version.
        String api_geetest_captcha = AccountUrls.JI_YAN_CAPTCHA_URL.getUrl() + AccountUrls.JI_YAN_CAPTCHA_URL.getVersion();
        String api_geetest_validate = AccountUrls.JI_YAN_VALIDATE_URL.getUrl() + AccountUrls.JI_YAN_VALIDATE_URL.getVersion();
        GT3GeetestBindListener listener = new GT3GeetestBindListener() {

            /**
             * 获取第一次验证的参数
             */
            @Override
            public Map<String, String> gt3CaptchaApi1() {
                return super.gt3CaptchaApi1();
            }

            /**
             *  设置自定义Api2
             */
            @Override
            public boolean gt3SetIsCustom() {
                return super.gt3SetIsCustom();
            }

            /**
             * 获取第一次验证结果
             * @param result
             */
            @Override
            public void gt3FirstResult(JSONObject result) {
                super.gt3FirstResult(result);
            }

            /**
             * 弹窗关闭接口
             */
            @Override
            public void gt3CloseDialog(int num) {
                super.gt3CloseDialog(num);

            }

            /**
             * 弹窗初始化完成
             */
            @Override
            public void gt3DialogReady() {
                super.gt3DialogReady();

            }


            /**
             * 返回二次验证所需的参数
             */
            @Override
            public Map<String, String> gt3SecondResult() {
                // The challenge's second step gets the space-stripped mobile number in mobile
                // mode, otherwise the user name, plus the session id.
                Map<String, String> params = new HashMap<>();
                if (isMobileLoginChecked()) {
                    params.put("mobile", mobileEt.getText().toString().trim().replaceAll(" ", ""));
                } else {
                    params.put("mobile", usernameEt.getText().toString().trim());
                }
                params.put("lvsessionid", UserManager.getSessionId(getActivity()));
                return params;
            }

            @Override
            public void gt3GeetestStatisticsJson(JSONObject jsonObject) {
                super.gt3GeetestStatisticsJson(jsonObject);

            }

            @Override
            public void gt3GetDialogResult(String result) {
                super.gt3GetDialogResult(result);
            }

            /**
             * 可主动获取验证结果
             */
            @Override
            public void gt3GetDialogResult(boolean status, String result) {
                super.gt3GetDialogResult(status, result);

            }

            @Override
            public void gt3DialogSuccessResult(String result) {
                super.gt3DialogSuccessResult(result);
                AppLogger.logInfo("LoginFragment gt3DialogSuccessResult() result:" + result);
                if (geetestUtils != null) {
                    geetestUtils.gt3Dismiss();
                }
                // A non-empty result containing "success" counts as passed; anything else shows a
                // failure toast and is tracked as a failed login.
                if (!TextUtils.isEmpty(result) && result.contains("success")) {
                    submitLogin();
                } else {
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "", Toast.LENGTH_SHORT);
                    LoginTracker.trackLoginAlt(false, isCommonLoginChecked() ? "" : "手机验证码登录", "");
                }
            }

            @Override
            public void gt3DialogOnError(String error) {
                super.gt3DialogOnError(error);
                LoginTracker.trackLoginAlt(false, isCommonLoginChecked() ? "" : "手机验证码登录", "");
            }
        };
        // Needs geetestUtils from onCreate; the result is handled by the listener above.
        geetestUtils.getGeetest(getActivity(), api_geetest_captcha, api_geetest_validate, null, listener);


    }

    @Override
    public void setValidateCode(String message) {
        dialogDismiss();
        loginPresenter.checkMobileImageAuth(context);
        ToastUtils.showMessage(getActivity(), message, false);

    }

    /**
     * 忘记密码
     */
    private void openForgetPassword() {
        // Logs the event and opens the password recovery page by schema.
        Analytics.logEvent(getActivity(), "");
        SchemaRouter.openSchema(getActivity(), "account/GetBackPasswordActivity");
    }

    @Override
    public void onTimeout() {
        //强制绑定页面返回后在onActivityResult中关闭当前页面
        Intent intent = new Intent(getActivity(), AccountBoundActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("PARM_FROM_FORCE_BIND", "from_force_bind");
        intent.putExtras(bundle);
        startActivityForResult(intent, 110);
    }

    /**
     * Switches the visible form and styles the two radios. It does not change their checked state;
     * the radio buttons or restoreLastLoginWay do that.
     */
    private class LoginModeClickListener implements View.OnClickListener {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            Drawable checkedDrawable;
            Drawable uncheckedDrawable;

            // From API 21 on, the overload that takes a theme (null here) is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                checkedDrawable = getResources().getDrawable(R.drawable.login_radiobutton_bg_checked, null);
                uncheckedDrawable = getResources().getDrawable(R.drawable.login_radiobutton_bg_unchecked, null);
            } else {
                checkedDrawable = getResources().getDrawable(R.drawable.login_radiobutton_bg_checked);
                uncheckedDrawable = getResources().getDrawable(R.drawable.login_radiobutton_bg_unchecked);
            }
            int id = v.getId();
            if (id == R.id.login_twotv) {

                commonLoginLayout.setVisibility(View.VISIBLE);
                mobileLoginLayout.setVisibility(View.GONE);

                if (!bindMode) {
                    // INVISIBLE keeps the agreement's space in the layout. In bind mode these
                    // views stay GONE from hideThirdPartyViews.
                    agreeView.setVisibility(View.INVISIBLE);
                    privacyStatement.setVisibility(View.INVISIBLE);
                }
                commonLoginRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, null, checkedDrawable);
                mobileLoginRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, null, uncheckedDrawable);
                commonLoginRadio.setTextColor(getResources().getColor(R.color.color_333333));
                mobileLoginRadio.setTextColor(getResources().getColor(R.color.color_666666));
                // Dismisses a visible popup without clearing agreePopupShown, so returning to
                // mobile mode can show it again.
                if (agreePopup != null && agreePopup.isShowing()) {
                    agreePopup.dismiss();
                }

            } else if (id == R.id.login_onetv) {
                Analytics.logEvent(getActivity(), "");
                commonLoginLayout.setVisibility(View.GONE);
                mobileLoginLayout.setVisibility(View.VISIBLE);
                if (!bindMode) {
                    agreeView.setVisibility(View.VISIBLE);
                    privacyStatement.setVisibility(View.VISIBLE);
                }
                mobileLoginRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, null, checkedDrawable);
                commonLoginRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, null, uncheckedDrawable);
                mobileLoginRadio.setTextColor(getResources().getColor(R.color.color_333333));
                commonLoginRadio.setTextColor(getResources().getColor(R.color.color_666666));

                // Shows the popup again only if the agreement was left unchecked and the popup is
                // not already on screen.
                if (agreePopupShown && agreePopup != null && !agreePopup.isShowing()) {
                    agreePopup.showAtLocation(agreementCheck, Gravity.TOP | Gravity.LEFT, popupOffset[0], popupOffset[1]);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }


    /**
     * Routes clicks by view id: login, register, recovery, sending the SMS code, refreshing either
     * captcha, and the three legal pages.
     */
    private class ViewClickListener implements View.OnClickListener {
        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.loginBtn) {
                submitLogin();
            } else if (id == R.id.register_area) {
                openRegister();
            } else if (id == R.id.forget_pwd) {
                openForgetPassword();
            } else if (id == R.id.can_send_certBtn) {
                sendMobileCode();
            } else if (id == R.id.login_mobile_check_code_img) {
                loginPresenter.checkMobileImageAuth(context);
            } else if (id == R.id.login_check_code_img) {
                loginPresenter.checkAccountImageAuth(context);
            } else if (id == R.id.clause) {
                openMemberService();
            } else if (id == R.id.disclaimer) {
                openDisclaimer();
            } else if (id == R.id.privacy_statement) {
                openPrivacyStatement();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }


    private class ThirdPartyLoginListener implements View.OnClickListener {
        /**
         * Tag set by onCreateView's listeners; the empty tag is matched by the third branch of
         * onClick.
         */
        private String loginType;

        ThirdPartyLoginListener(String type) {
            loginType = type;
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
            // The host activity must be an LvmmBaseActivity. A new processor replaces the previous
            // one on every click.
            LvmmBaseActivity activity = (LvmmBaseActivity) getActivity();
            loginProcessor = new LoginProcessor(activity, LoginFragment.this, finishCallback);
            //新浪微博
            if ("SINA".equals(loginType)) {
                Analytics.logEventWithLabel(getActivity(), "",
                        "");
                loginProcessor.sinaWeiBoLogin();
            }
            //QQ
            else if ("QQ".equals(loginType)) {
                Analytics.logEventWithLabel(getActivity(), "",
                        "");
                loginProcessor.qqLogin();
            }
            //支付宝
            else if ("".equals(loginType)) {
                Analytics.logEventWithLabel(getActivity(), "",
                        "");
                loginProcessor.aliPayLogin();
            }
            //微信
            else if ("WEIXIN".equals(loginType)) {
                Analytics.logEventWithLabel(getActivity(), "",
                        "");
                loginProcessor.weChatLogin();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    private class CodeCountDownTimer extends CountDownTimer {
        CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The button is re-enabled even when detached; its text and colour need resources,
            // which are read only while the fragment is attached.
            setViewState(sendCodeBtn, true, false);
            if (isAdded()) {
                sendCodeBtn.setText("");
                sendCodeBtn.setTextColor(getResources().getColor(R.color.color_333333));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            setViewState(sendCodeBtn, false, true);
            if (isAdded()) {
                // Remaining milliseconds are divided down to whole seconds, so 59400 shows 59.
                long second = millisUntilFinished / 1000;
                sendCodeBtn.setText(String.valueOf(Long.toString(second) + ""));
            }
        }
    }
}
