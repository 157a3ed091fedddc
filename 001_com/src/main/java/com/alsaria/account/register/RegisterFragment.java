/*
 * Runs a mobile-number registration screen. When the view is created, it checks registration
 * status if a session id is stored, or requests a session id first. The user enters a phone
 * number, asks for an SMS code and submits a password. handleResponse and handleError take server
 * replies keyed by a token string such as GET_SESSION_ID or REGISTER, and some of these trigger
 * further requests. validateMobile writes mobileNumber, which sendVerifyCode and submitRegister
 * then send, so it has to run before either of them. A successful registration stores the login
 * data in preferences and finishes the activity, with result 105 when the "registerFromLogin"
 * argument is present.
 */
package com.alsaria.account.register;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.account.PasswordEncryptor;
import com.alsaria.account.R;
import com.alsaria.account.base.AccountUrls;
import com.alsaria.account.register.model.RegisterGetSessionInfo;
import com.alsaria.account.safecenter.GtDialog;
import com.alsaria.account.safecenter.JiYanResultModel;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.app.LvmmBaseApplication;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.constant.Enums;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.LvmmApi;
import com.alsaria.base.http.Urls;
import com.alsaria.base.manager.login.LoginUserStore;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.SortTracker;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.resource.other.CmViews;
import com.alsaria.resource.user.UserInfo;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Date;

import org.json.JSONException;

public class RegisterFragment extends LvmmBaseFragment {
    private View rootView;
    private EditText mobileEdit;
    private EditText mobileCodeEdit;
    EditText passwordEdit;
    View mobileCheckLayout;
    private TextView sendCodeButton;
    private ImageView imgAuthCodeImage;
    private TextView inviteCodeLabel;
    private EditText inviteCodeEdit;
    private Button confirmButton;
    private CheckBox agreementCheck;
    // 流程控制
    boolean needImgAuthCode;
    ProgressBar imgProgressBar;
    private EditText imgAuthCodeEdit;
    /**
     * Used to post a fresh submitRegister after Geetest verification passes, so the resubmit runs
     * as its own message rather than inside the response handling.
     */
    private Handler handler = new Handler();

    //登录页面传过来的参数
    public String registerFrom;

    /**
     * 手机号码
     */
    String mobileNumber = "";

    /**
     * While false, sendVerifyCode requests a session id alongside the code request.
     */
    boolean sessionRequested = false;

    public Bundle arguments;

    public RegisterFragment() {
        if (ClassVerifier.PREVENT_VERIFY) {}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page view is tracked only when arguments were supplied.
        arguments = getArguments();
        if (arguments != null) {
            registerFrom=arguments.getString("registerFromLogin");
            LogUtil.d("register where:" + registerFrom);
            CmViewTracker.trackPage(getActivity(),CmViews.MINEREGISTERFRAGMENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.register_layout, container, false);
        initToolbar(rootView);
        initViews();

        String sessionId = SharedPrefsUtil.getString(getActivity(), "session_id");
        LogUtil.d("register sessionId exists:" + !TextUtils.isEmpty(sessionId));

        // A stored session id skips straight to the status check; otherwise the GET_SESSION_ID
        // reply stores one and then runs the check.
        if (!TextUtils.isEmpty(sessionId)) {
            checkRegisterStatus();
        } else {
            requestSessionId();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onStop under the same page code, so both must change together.
        SortTracker.onPageStart(getActivity(), "J023");
    }

    @Override
    public void onStop() {
        super.onStop();
        SortTracker.onPageEnd(getActivity(), "J023");
    }

    private void initToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolBar);
        toolbar.setNavigationIcon(R.drawable.white_back);
        toolbar.setNavigationOnClickListener(new ToolbarBackListener(this));
    }

    private void initViews() {

        mobileEdit = (EditText) rootView.findViewById(R.id.registerMobileEt);
        mobileCodeEdit = (EditText) rootView.findViewById(R.id.registerMobileCodeEt);
        passwordEdit = (EditText) rootView.findViewById(R.id.registerPswEdit);

        mobileCheckLayout = rootView.findViewById(R.id.registerMobileCheckLayout);
        sendCodeButton = (TextView) rootView.findViewById(R.id.registerCanSendCertBtn);
        imgAuthCodeImage = (ImageView) rootView.findViewById(R.id.registerMobileCheckCodeImg);
        imgAuthCodeImage.setOnClickListener(new ImgAuthClickListener(this));

        inviteCodeLabel = (TextView) rootView.findViewById(R.id.registerInviteCodeTV);
        inviteCodeEdit = (EditText) rootView.findViewById(R.id.registerInviteCodeET);
        confirmButton = (Button) rootView.findViewById(R.id.registerConfirmBtn);
        agreementCheck = (CheckBox) rootView.findViewById(R.id.agreementCheck);
        imgAuthCodeEdit = (EditText) rootView.findViewById(R.id.registerImgAuthCodeCheckEdit);
        CheckBox pswShowCheckBox=(CheckBox) rootView.findViewById(R.id.registerPswShow);
        imgProgressBar = (ProgressBar) rootView.findViewById(R.id.registerMobileImgProgressBar);

        // Starts enabled; the mobile watcher disables the button as soon as the field holds fewer
        // than 11 characters.
        setConfirmEnabled(1);
        // Underlined so it reads as a link; clicking it swaps the label for the invite code field.
        inviteCodeLabel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        mobileEdit.addTextChangedListener(new MobileTextWatcher());

        agreementCheck.setOnCheckedChangeListener(new AgreementCheckListener(this));

        ClickHandler clickHandler =new ClickHandler();
        confirmButton.setOnClickListener(clickHandler);
        sendCodeButton.setOnClickListener(clickHandler);
        pswShowCheckBox.setOnClickListener(clickHandler);
        inviteCodeLabel.setOnClickListener(clickHandler);

        pswShowCheckBox.setOnCheckedChangeListener(new PswShowCheckListener(this));
        rootView.findViewById(R.id.clause).setOnClickListener(new ClauseClickListener(this));
    }

    /**
     * 处理注册
     */
    final void submitRegister() {
        // Both inputs are trimmed, so surrounding spaces do not count toward the 6 to 16 length
        // range.
        String pwd = passwordEdit.getText().toString().trim();
        String mobileCode = mobileCodeEdit.getText().toString().trim();

        // Checks run in a fixed order and only the first failure is shown; for example, "abc12"
        // has length 5 and gets the minimum-length message even if the agreement is unchecked.
        if (pwd.length() == 0) {
            Toast.makeText(getActivity(), "请输入密码！", Toast.LENGTH_SHORT).show();
        } else if (pwd.length() < 6) {
            Toast.makeText(getActivity(), "密码长度最少为6位！", Toast.LENGTH_SHORT).show();
        } else if (pwd.length() > 16) {
            Toast.makeText(getActivity(), "密码为6-16个字符！推荐使用英文字母加数字的组合密码！", Toast.LENGTH_SHORT).show();
        }else if(StringUtils.isSimplePassword(pwd)){
            Toast.makeText(getActivity(), "密码为6-16个字符！推荐使用英文字母加数字的组合密码！", Toast.LENGTH_SHORT).show();
        } else if (!agreementCheck.isChecked()) {
            Toast.makeText(getActivity(), "请同意《云途旅游网会员服务条款》！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mobileCode)) {
            Toast.makeText(getActivity(), "请输入短信验证码！", Toast.LENGTH_SHORT).show();
        } else {
            SortTracker.trackEvent(getActivity(), "J026");
            CmViewTracker.trackEvent(getActivity(), CmViews.MINE_REGISTER_BTNEID, "");
            RequestParams params = new RequestParams();
            // Sends the number saved by the last validateMobile call, not the current field text;
            // a resubmit after Geetest reuses it.
            params.put("mobile", mobileNumber);
            params.put("msgAuthCode", mobileCode);
            // Only the encrypted form of the password leaves the device.
            params.put("password", PasswordEncryptor.encrypt(pwd));
            params.put("loginType", "MOBILE");
            params.put("deviceToken", DisplayUtils.getDeviceToken(LvmmBaseApplication.getInstance().getApplication()));

            // The invite code is not trimmed, and it is only sent when the field is non-empty.
            String inviteCode = inviteCodeEdit.getText().toString();
            if (!TextUtils.isEmpty(inviteCode)) {
                params.put("invitationCode", inviteCode);
            }

            // Loading is shown after the request is posted; the REGISTER handling below dismisses
            // it in most outcomes.
            HttpClient.post(getActivity(), AccountUrls.MINE_VERIFY_CODE_710, params, new RegisterSubmitCallback(this, false));
            setButtonLoading(true);
        }
    }

    /**
     * 设置confirmButton是否可用
     *
     * @param number 0不可用 1可用
     */
    private void setConfirmEnabled(int number) {
        // 0 makes the button unclickable and holds it in the pressed look; 1 restores it; any
        // other value changes nothing.
        switch (number) {
            case 0:
                confirmButton.setClickable(false);
                confirmButton.setPressed(true);
                break;
            case 1:
                confirmButton.setClickable(true);
                confirmButton.setPressed(false);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the whole host activity, not just this fragment, and reports the key as
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getActivity().finish();
            return true;
        }
        return false;
    }

    private void showRegisteredDialog() {
        // Shown instead of a toast when the code request replies with code 2.
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(),
                "您的手机号已经注册过云途会员。\n请使用手机号直接登录。", new RegisteredDialogCallback(this));

        confirmDialog.getTitleView().setText("手机号已注册");
        confirmDialog.getTitleView().setTextSize(18);
        confirmDialog.getTitleView().setTextColor(getActivity().getResources().getColor(R.color.color_d30775));
        confirmDialog.getDividerView().setVisibility(View.GONE);

        confirmDialog.getCancelButton().setText("取消");
        confirmDialog.getCancelButton().setTextColor(getActivity().getResources().getColor(R.color.color_ffffff));
        DisplayUtils.setBackground(confirmDialog.getCancelButton() , getActivity().getResources().getDrawable(R.drawable.pink_bottom));
        confirmDialog.getConfirmButton().setText("去登录");

        confirmDialog.show();
    }

    public void handleResponse(String response, String token) {
        switch (token) {
            case "GET_SESSION_ID":
                dismissLoading();
                RegisterGetSessionInfo sessionInfo;
                try {
                    // A parse failure shows the generic network tip and leaves the session unset.
                    sessionInfo = RegisterGetSessionInfo.parseFromJson(response);
                } catch (JSONException e) {
                    ToastUtil.showTip(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
                    break;
                }

                // Success requires code "1" plus a non-empty lvsessionid; the id is stored before
                // the status check that needs it.
                if (sessionInfo != null
                        && "1".equals(sessionInfo.code)
                        && sessionInfo.registerSessionData != null
                        && !TextUtils.isEmpty(sessionInfo.registerSessionData.lvsessionid)) {
                    SharedPrefsUtil.putString(getActivity(), "session_id", sessionInfo.registerSessionData.lvsessionid);
                    checkRegisterStatus();
                } else {
                    // Shows the server message when the reply parsed, and the generic tip when it
                    // parsed to null.
                    String msg = sessionInfo != null ? sessionInfo.message : "哎呀，网络不给力\n请稍后再试试吧";
                    ToastUtil.showTip(getActivity(), R.drawable.face_fail, msg, Toast.LENGTH_SHORT);
                }
                break;

            case "GET_VERIFY_CODE_V632": {
                dismissLoading();

                BaseModel model = null;
                try {
                    model = JsonUtils.fromJson(response, BaseModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (model == null) {
                    ToastUtil.showTip(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
                } else {
                    int code = model.getCode();
                    String msg = model.getMessage();
                    // Code 2 is handled by the dialog below, so its message is not also toasted;
                    // other codes show a non-empty message with the success icon.
                    if (code != 2) { // 手机已经注册的逻辑使用dialog展示
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.showTip(getActivity(), R.drawable.face_success, msg, Toast.LENGTH_SHORT);
                        }
                    }

                    if (code == 1) { // 可以注册
                        // Code 1 starts a 60 second countdown that ticks once per second and
                        // blocks re-sending until it ends.
                        SendCodeTimer sendCodeTimer = new SendCodeTimer(60 * 1000, 1000);
                        sendCodeTimer.start();
                    } else if (code == 2) { // 已经注册
                        showRegisteredDialog();
                    }
                    // Runs for every parsed reply, whatever the code, so each code request is
                    // followed by a fresh status check.
                    checkRegisterStatus();
                }

                break;
            }

            case "REGISTER": {
                UserInfo info = UserInfo.parseFromJson(response);
                // A reply without loginData counts as failure even when it parsed.
                if (info == null || info.loginData == null) {

                    dismissLoading();
                    ToastUtil.showTip(getActivity(), "注册失败！", false);

                } else {

                    if ("1".equals(info.code)) { // 完成
                        dismissLoading();
                        ToastUtil.showTip(getActivity(), R.drawable.face_success, info.message, Toast.LENGTH_SHORT);

                        // Stores the user through LoginUserStore and also mirrors key fields into
                        // preferences; bindmobile and user_id use the persistent variant.
                        LoginUserStore.save(getActivity(), info, response);

                        DisplayUtils.notifyLoginChanged(getActivity());

                        UserInfo.LoginResultData loginData = info.loginData;
                        SharedPrefsUtil.putBoolean(getActivity(), "isLogin", true);
                        SharedPrefsUtil.putString(getActivity(), "loginChannel", loginData.loginChannel);
                        SharedPrefsUtil.putStringPersistent(getActivity(), "bindmobile", loginData.mobileNumber);
                        SharedPrefsUtil.putStringPersistent(getActivity(), "user_id", loginData.userId);

                        SharedPrefsUtil.putString(getActivity(), Enums.CLIENT_OFFLINE_CACHE_KEY.USER_INFOR.name(), response);

                        if("registerFromLogin".equals(registerFrom)){
                            CmViewTracker.trackPage(getActivity(), CmViews.MINEREGISTER_NORMAL792);
                            Intent intent=new Intent();
                            Bundle bundle=new Bundle();
                            bundle.putString("registerFromLogin", "registerFromLogin");
                            intent.putExtras(bundle);
                            // Result code 105 with the "registerFromLogin" extra tells the opening
                            // screen that registration came from login.
                            getActivity().setResult(105,intent);
                            getActivity().finish();
                        }else{
                            getActivity().finish();
                        }

                        // finish() only schedules closing, so getActivity() is still available for
                        // tracking the new user here.
                        CmViewTracker.trackUser(getActivity(), loginData.userId, loginData.email,
                                loginData.provinceName + loginData.cityName, loginData.level, loginData.cityId);

                    } else if ("2".equals(info.code)) {

                        dismissLoading(); // 不做处理

                    } else if ("3".equals(info.code)) { // 要求极验验证

                        // geetestSuccess must be numeric text, and only "1" passes true; loading
                        // stays shown while the dialog is open.
                        showGeetestDialog(info.loginData.geetestGt, info.loginData.geetestChallenge, Integer.valueOf(info.loginData.geetestSuccess) == 1);

                    } else if ("-101".equals(info.code)) {

                        // Code -101 starts the status check again rather than showing an error.
                        checkRegisterStatus();

                    } else {
                        dismissLoading();
                        if(!TextUtils.isEmpty(info.message)){
                            ToastUtil.showTip(getActivity(), R.drawable.face_fail, info.message, Toast.LENGTH_SHORT);
                        }else{
                            // Falls back to the command field when the message is empty.
                            ToastUtil.showTip(getActivity(), R.drawable.face_fail, info.command, Toast.LENGTH_SHORT);
                        }
                    }

                }
                break;
            }
            case "REGISTER_VERIFY_JIYAN":
                dismissLoading();
                JiYanResultModel jiYanResultModel = JsonUtils.fromJson(response, JiYanResultModel.class);
                // Only code "1" resubmits; any other reply just dismisses loading without a
                // message.
                if (jiYanResultModel != null && jiYanResultModel.getCode().equals("1")) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            submitRegister();
                        }
                    });
                }
                break;
        }
    }

    private void showGeetestDialog(String gt, String challenge, boolean success) {
        new GtDialog(getActivity(), gt, challenge, success).setCallback(new GtDialogCallback(this));
    }


    /**
     * 获取短信端证码
     */
    private void sendVerifyCode() {
        // validateMobile also refreshes mobileNumber, which the params below send.
        if (validateMobile()) {

            String authCode = imgAuthCodeEdit.getText().toString().trim();
            if (needImgAuthCode && StringUtils.isEmpty(authCode)) {
                Toast.makeText(getActivity(), "请输入校验码", Toast.LENGTH_SHORT).show();
                return;
            }

            RequestParams params = new RequestParams();

            if (!sessionRequested) {
                requestSessionId();
            }

            SortTracker.trackEvent(getActivity(), "J024");

            String imgAuthCode = imgAuthCodeEdit.getText().toString().trim();
            params.put("mobile", mobileNumber);
            if (!StringUtils.isEmpty(imgAuthCode)) {
                params.put("validateCode", imgAuthCode);
            }
            // Template id "20" is also added to the image code URL in loadImgAuthCode.
            params.put("validateTemplateId", "20");
            HttpClient.post(getActivity(), AccountUrls.MINE_REG_VERIFY_CODE, params, new RegisterVerifyCallback(this, false));
            LogUtil.d("mobileNum:" + mobileNumber);

            setButtonLoading(true);
        }
    }

    /**
     * 倒记时
     */
    class SendCodeTimer extends CountDownTimer {
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Re-applied on every tick so the button stays disabled for the whole countdown.
            sendCodeButton.setClickable(false);
            sendCodeButton.setSelected(true);
            // The timer can outlive the fragment's attachment, so resources are only read while an
            // activity is present.
            if(getActivity() != null){

                DisplayUtils.setBackground(sendCodeButton, getActivity().getResources().getDrawable(R.drawable.v7_order_anoclick));
            }
            // Integer division rounds down; for example, 59999 ms shows "59秒后重发".
            sendCodeButton.setText(String.valueOf(millisUntilFinished / 1000) + "秒后重发");
        }

        @Override
        public void onFinish() {
            // Re-enables sending and resets the label and background once the countdown ends.
            sendCodeButton.setClickable(true);
            sendCodeButton.setSelected(false);
            sendCodeButton.setText("重新发送");
            if(getActivity() != null){
                DisplayUtils.setBackground(sendCodeButton,null);
            }
        }
    }

    public class MobileTextWatcher implements TextWatcher {

        private int length = 0;

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Fewer than 11 characters disables confirm and exactly 11 enables it; longer text
            // leaves the previous state. For example, typing the 11th digit enables it and
            // deleting one disables it again.
            length = mobileEdit.getText().toString().length();
            if (length >= 0 && length < 11) {
                setConfirmEnabled(0);
            } else if (length == 11) {
                setConfirmEnabled(1);
            }
        }

    }

    public void handleError(Throwable error, String token) {
        dismissLoading();
        error.printStackTrace();
        // Session id failures are silent; every other token shows the generic network tip.
        if (!token.equals("GET_SESSION_ID")) {
            ToastUtil.showTip(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
        }
    }

    private void requestSessionId() {
        // Posts with no parameters; the reply is handled under GET_SESSION_ID.
        HttpClient.post(getActivity(), Urls.UrlEnum.MINE_LOGIN_GET_SESSION, null
                , new RegisterSessionCallback(this));
    }

    final void checkRegisterStatus() {
        // Shows loading before the request; the reply handling has to dismiss it.
        super.showLoading();
        RequestParams params = new RequestParams();
        HttpClient.get(getActivity(), AccountUrls.MINE_REG_CHECK, params, new RegisterStatusCallback(this));
    }

    /**
     * 加载注册图形验证码
     */
    private void loadImgAuthCode(String url) {
        // Reveals the image code row and its spinner before the image request starts.
        mobileCheckLayout.setVisibility(View.VISIBLE);
        imgProgressBar.setVisibility(View.VISIBLE);

        RequestParams params = LvmmApi.withCommonParams(getActivity(), null);
        String apiParamText = params.toString();

        String timeStamp = "" + new Date().getTime();
        // The URL must already carry a query string, because everything is appended with "&". The
        // result looks like
        // url&common-params&version=1.0.0&timeStamp=<millis>&validateTemplateId=20, and the
        // millisecond timestamp makes each load's URL distinct.
        String imgUrl = url
                + "&"
                + apiParamText
                + "&version=1.0.0&timeStamp="
                + timeStamp
                + "&validateTemplateId=20";
        ImageLoader.display(imgUrl, imgAuthCodeImage, new ImgAuthCodeCallback(this), null);

    }

    /**
     * 验证手机号码。
     */
    final boolean validateMobile() {
        boolean validated = false;
        mobileNumber = mobileEdit.getText().toString().trim();

        // An invalid number shows a toast and returns false, but mobileNumber still keeps the
        // trimmed text.
        if (!StringUtils.isMobileNumber(mobileNumber)) {
            Toast.makeText(getActivity(), "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
        } else {
            validated = true;
        }
        return validated;
    }

    @NBSInstrumented
    private class ClickHandler implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Enter and exit calls wrap the handling so the tracing engine sees every click,
            // including ones that match no branch.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            int id = v.getId();
            if (id == R.id.registerConfirmBtn) {
                // Registration only proceeds once the mobile number validates, so submitRegister
                // always has a current mobileNumber.
                if (validateMobile()) submitRegister();
            } else if (id == R.id.registerCanSendCertBtn) {
                sendVerifyCode();
            } else if (id == R.id.registerInviteCodeTV) {
                inviteCodeLabel.setVisibility(View.GONE);
                inviteCodeEdit.setVisibility(View.VISIBLE);
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

}
