/*
 * Runs a phone-number registration screen: the user types a mobile number, asks for an SMS code
 * (with an image captcha when one is required) and then submits a password, the SMS code and an
 * optional invite code. When the view is created it either reuses a session id cached in shared
 * preferences or requests a new one, and once a session exists it calls the registration-check
 * endpoint. requestFinished and requestFailure take server replies keyed by a method name; these
 * replies start the resend countdown, show the already-registered dialog, or save the new user and
 * close the activity. validateMobile fills the mobile field that both the SMS request and the
 * final submit send.
 */
package com.tellevio.android.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import com.tellevio.android.R;
import com.tellevio.android.comm.bfdagent.BfdAgentUtils;
import com.alsaria.account.register.model.RegisterGetSessionInfo;
import com.tellevio.android.order.util.OrderUtils;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.AppInfoUtils;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.statistics.StatUtil;
import com.alsaria.base.user.bean.UserInfo;
import com.alsaria.base.user.util.UserInfoSaver;
import com.alsaria.base.view.TitleBar;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.util.Constants;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Date;

import org.json.JSONException;

/**
 * Holds the form widgets plus the values read from them; mobile and password are copied out of the
 * widgets only when a request is about to be built, so they can lag behind what is on screen.
 */
public class RegisterFragment extends BaseFragment {
    private View rootView;
    private TitleBar titleBar;
    private EditText mobileEt;// 手机号码
    private EditText imgAuthCodeEt;// 图片验证
    private EditText mobileCodeEt;// 短信验证码
    private EditText inviteCodeEt;// 邀请码
    /**
     * 获取验证码按钮
     */
    private TextView sendCertButton;
    private EditText imgAuthCodeCheckEdit;
    private Button confirmBtn;
    private CheckBox agreementCheck;
    /**
     * 密码
     */
    EditText pswEdit;
    private CheckBox pswShowCheck;

    /**
     * Filled from a successful GET_SESSION_ID reply and mirrored into the "session_id" preference;
     * it stays empty when the id is read from the cache instead.
     */
    private String sessionId = "";
    /**
     * Written only by validateMobile, so submitRegister and verifyImageCode send whatever number
     * passed the last validation.
     */
    private String mobile = "";

    private String msgAuthCode = "";
    private String password = "";
    /** 图片验证码 */
    private ImageView checkCodeImg;
    /** 图形验证码 */
    View mobileCheckLayout;
    ProgressBar imgProgressBar;// 获取图形验证码的进度条
    private TextView inviteCodeTextView; // 邀请码

    private ButtonClickListener buttonClickListener;

    /**
     * Kept as a field so registerFrom can be read from it; when it is null no title bar is built
     * and registerFrom stays null.
     */
    public Bundle arguments;
    public String registerFrom; // null=直接注册 "registerFromLogin"=从登录界面进入注册页面
    /**
     * 为 false 时，获取验证码前先请求 session id
     */
    boolean sessionReady = false;
    /** 是否显示图片验证码 */
    boolean imgAuthRequired;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.onPageView(getActivity(), CmViews.MINEREGISTERFRAGMENT);

        arguments = getArguments();
        if (arguments != null) {
            // The key and the expected value are the same string; requestFinished compares
            // registerFrom against "registerFromLogin" to decide whether to return result 105 to
            // the caller.
            registerFrom = arguments.getString("registerFromLogin");
            AppLogger.debug("register where:"+registerFrom);
            titleBar = new TitleBar((BaseActivity) getActivity(), true);
            titleBar.setup();
            titleBar.getTitleView().setText("注册");
            titleBar.getRightButton().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before the session and check requests below, because the listeners
        // and later callbacks use the view fields it assigns.
        rootView = inflater.inflate(R.layout.register_layout, container, false);
        this.initViews();
        
        String tempSessionId = SharedPrefsUtil.getString(getActivity(), "session_id");
        AppLogger.debug("register tempsessionid:"+tempSessionId);
        // A cached id skips the session request and goes straight to the registration check; with
        // no cached id, the check only runs after requestFinished stores a non-empty id from the
        // GET_SESSION_ID reply.
        if (!StringUtils.isEmpty(tempSessionId)) {
            sessionReady = true;
            checkRegister();
        } else {
            requestSessionId();
        }

        return rootView;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mobileEt = (EditText) rootView.findViewById(R.id.registerMobileEt);
        // imgAuthCodeEt and imgAuthCodeCheckEdit are looked up by the same id, so both fields
        // refer to one widget; the rest of the class reads the captcha through
        // imgAuthCodeCheckEdit.
        imgAuthCodeEt = (EditText) rootView.findViewById(R.id.registerImgAuthCodeCheckEdit);
        mobileCodeEt = (EditText) rootView.findViewById(R.id.registerMobileCodeEt);
        pswEdit = (EditText) rootView.findViewById(R.id.registerPswEdit);
        mobileCheckLayout=rootView.findViewById(R.id.registerMobileCheckLayout);
        sendCertButton = (TextView) rootView.findViewById(R.id.registerCanSendCertBtn);
        checkCodeImg=(ImageView) rootView.findViewById(R.id.registerMobileCheckCodeImg);
        checkCodeImg.setOnClickListener(new CheckCodeImageClickListener(this));

        inviteCodeTextView = (TextView) rootView.findViewById(R.id.registerInviteCodeTV);
        inviteCodeEt = (EditText) rootView.findViewById(R.id.registerInviteCodeET);
        confirmBtn = (Button) rootView.findViewById(R.id.registerConfirmBtn);
        agreementCheck = (CheckBox) rootView.findViewById(R.id.agreementCheck);
        imgAuthCodeCheckEdit = (EditText) rootView.findViewById(R.id.registerImgAuthCodeCheckEdit);
        pswShowCheck = (CheckBox) rootView.findViewById(R.id.registerPswShow);
        imgProgressBar=(ProgressBar) rootView.findViewById(R.id.registerMobileImgProgressBar);
        // 初始化值
        setConfirmState(RegisterConfirmState.CONFIRMSTATECLICK);
        // The confirm button starts clickable, and the phone watcher added next changes that state
        // as the number is typed.
        inviteCodeTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mobileEt.addTextChangedListener(new PhoneNumberTextWatcher());
        agreementCheck.setOnCheckedChangeListener(new AgreementCheckedChangeListener(this));
        buttonClickListener = new ButtonClickListener();

        confirmBtn.setOnClickListener(buttonClickListener);
        sendCertButton.setOnClickListener(buttonClickListener);
        pswShowCheck.setOnClickListener(buttonClickListener);
        inviteCodeTextView.setOnClickListener(buttonClickListener);
        pswShowCheck.setOnCheckedChangeListener(new PasswordShowCheckedChangeListener(this));

        /**
         * 同意条例
         */
        rootView.findViewById(R.id.clause).setOnClickListener(new ClauseClickListener(this));

    }

    /**
     * 按钮点击监听
     */
    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // The password-visibility checkbox also sends clicks here, but no case matches its id,
            // so those clicks fall through and only the trace enter and exit calls run.
            switch (v.getId()) {
                case R.id.registerConfirmBtn:
                    // 验证手机号码
                    if (validateMobile()){
                        submitRegister();
                    }
                
                    break;
                case R.id.registerCanSendCertBtn:
                    // 获取验证码
                    verifyImageCode();
                    break;
                case R.id.registerInviteCodeTV:
                    // Tapping the underlined invite label swaps it for the invite-code input; the
                    // input is never hidden again.
                    inviteCodeTextView.setVisibility(View.GONE);
                    inviteCodeEt.setVisibility(View.VISIBLE);
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }

    }

    /**
     * 提交注册
     */
    private void submitRegister() {
        // Checks run in order and only the first failure shows a toast. For example, "abc12" has
        // length 5 and stops at the minimum-length message, while a 17-character password stops at
        // the maximum-length message. Only input that passes every check reaches the POST.
        password = pswEdit.getText().toString().trim();
        msgAuthCode = mobileCodeEt.getText().toString().trim();

        if (password.length() == 0) {
            Toast.makeText(getActivity(), "请输入密码！", Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.makeText(getActivity(), "密码长度最少为6位！", Toast.LENGTH_SHORT).show();
        } else if (password.length() > 16) {
            Toast.makeText(getActivity(), "密码为6-16个字符！推荐使用英文字母加数字的组合密码！", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isInvalidPassword(password)) {
            Toast.makeText(getActivity(), "密码为6-16个字符！推荐使用英文字母加数字的组合密码！", Toast.LENGTH_SHORT).show();
        } else if (!agreementCheck.isChecked()) {
            Toast.makeText(getActivity(), "请同意《示例会员服务条款》！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(msgAuthCode)) {//判断是否接收短信验证码
            // 短信验证不能没有
            Toast.makeText(getActivity(), "请输入短信验证码！", Toast.LENGTH_SHORT).show();
        } else {
            // 提交注册
            StatUtil.onEvent(getActivity(), "J026");
            EventTracker.onEvent(getActivity(), CmViews.MINE_REGISTER_BTNEID, "");
            
            RequestParams params = new RequestParams();
            params.put("mobile", mobile);
            params.put("msgAuthCode", msgAuthCode);
            params.put("password", password);
            params.put("loginType", "MOBILE");

            // Unlike the password and SMS code, the invite code is not trimmed, and it is sent
            // only when it is not empty.
            String inviteCode = inviteCodeEt.getText().toString();
            if (!TextUtils.isEmpty(inviteCode)) {
                params.put("invitationCode", inviteCode);
            }
            AppInfoUtils.cachedParams=null;
            // The reply is handled by RegisterResponseHandler; the loading dialog shown next is
            // dismissed in requestFinished or requestFailure.
            RequestSender.post(getActivity(),CmsConstants.ApiEndpointType.MINE_VERIFY_CODE_710, params, new RegisterResponseHandler(this));
            showLoadingDialog(true);
        }

    }

    /**
     * Any value other than 0 or 1 leaves the button unchanged; state 0 makes it unclickable and
     * shows it pressed, which makes it look disabled.
     */
    private void setConfirmState(int stateCode) {
        switch (stateCode) {
            case 0:
                confirmBtn.setClickable(false);
                confirmBtn.setPressed(true);
                break;
            case 1:
                confirmBtn.setClickable(true);
                confirmBtn.setPressed(false);
                break;
        }
    }

    private class RegisterConfirmState {
        static final int CONFIRMSTATECLICK = 1;
        static final int CONFIRMSTATEUNCLICK = 0;
    }

    /**
     * 获取验证码倒计时
     */
    class RegisterCountDownTimer extends CountDownTimer {
        /**
         * Built with 60000 ms and a 1000 ms interval in requestFinished, which locks the send
         * button for about a minute.
         */
        public RegisterCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // 计时完毕时触发
            sendCertButton.setClickable(true);
            sendCertButton.setSelected(false);
            sendCertButton.setText("重新发送");
            if (null != getActivity()) {
                // The getActivity null checks keep the background change from running once the
                // fragment is detached, while the text and clickable changes still run.
                DisplayUtils.setBackground(sendCertButton, null);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 计时过程显示
            sendCertButton.setClickable(false);
            sendCertButton.setSelected(true);
            if (null != getActivity()) {
                DisplayUtils.setBackground(sendCertButton, getActivity().getResources().getDrawable(R.drawable.v7_order_anoclick));
            }
            // Integer division floors the seconds, so a tick with 59500 ms left shows "59秒后重发".
            sendCertButton.setText(Long.toString(millisUntilFinished / 1000) + "秒后重发");
        }
    }

    /**
     * 手机号码监听
     */
    public class PhoneNumberTextWatcher implements TextWatcher {
        int textLength = 0;

        @Override
        public void afterTextChanged(Editable editable) {
            // Reads the length from mobileEt rather than the editable passed in. A length from 0
            // to 10 disables confirm and exactly 11 enables it. Anything above 11 changes nothing,
            // so the button keeps its last state: typing a 12th digit leaves it enabled.
            textLength = mobileEt.getText().toString().length();
            if (textLength >= 0 && textLength < 11) {
                setConfirmState(RegisterConfirmState.CONFIRMSTATEUNCLICK);
            }

            if (textLength == 11) {
                setConfirmState(RegisterConfirmState.CONFIRMSTATECLICK);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatUtil.onPageStart(getActivity(), "J023");
    }

    @Override
    public void onStop() {
        super.onStop();
        StatUtil.onPageEnd(getActivity(), "J023");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back finishes the whole hosting activity and reports the key as handled; any other key
        // returns false.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            getActivity().finish();
            result = true;
        }
        return result;
    }

    /**
     * 手机已经注册对话框
     */
    private void showAlreadyRegisteredDialog() {
        // RegisteredDialogListener receives the button presses; the confirm button is relabelled
        // as going to login and the cancel button is restyled with a pink background and white
        // text.
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), "您的手机号已经注册过示例会员。\n请使用手机号直接登录。", new RegisteredDialogListener(this));
        dialog.getTitleView().setText("手机号已注册");
        dialog.getTitleView().setTextSize(18);
        dialog.getTitleView().setTextColor(getActivity().getResources().getColor(R.color.color_d30775));
        dialog.getDividerView().setVisibility(View.GONE);
        dialog.getCancelButton().setText("取消");
        dialog.getCancelButton().setTextColor(getActivity().getResources().getColor(R.color.color_ffffff));
        DisplayUtils.setBackground(dialog.getCancelButton(), getActivity().getResources().getDrawable(R.drawable.pink_bottom));
        dialog.getConfirmButton().setText("去登录");
        dialog.show();
    }

    /**
     * 请求返回处理
     */
    public void requestFinished(String content, String method) {
        // The loading dialog is dismissed first for every method, including ones that are not
        // matched below.
        dismissLoadingDialog();
        if (method.equals("GET_SESSION_ID")) {
            RegisterGetSessionInfo info;
            try {
                info = RegisterGetSessionInfo.parseFromJson(content);
                // The id is stored and the check started only when code is "1", session data is
                // present and the id is not empty; other codes show the server message, and a JSON
                // error is only printed.
                if (info != null&&info.code.equals("1") && info.registerSessionData != null) {
                    sessionId = info.registerSessionData.lvsessionid;
                    if (!StringUtils.isEmpty(sessionId)) {
                        SharedPrefsUtil.putString(getActivity(), "session_id", sessionId);
                        sessionReady = true;
                        checkRegister();
                    }
                } else if (info != null) {
                    ToastUtil.showToast(getActivity(), R.drawable.face_fail,info.message,0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (method.equals("GET_VERIFY_CODE_V632")) {
            try {
                BaseModel baseModel = JsonUtil.fromJson(content, BaseModel.class);
                int codes = baseModel.getCode();
                String message = baseModel.getMessage();
                // Every code except 2 shows the server message with the success icon when a
                // message is present. Code 1 then starts the countdown, 2 shows the registered
                // dialog, and -101 calls checkRegister again; other codes only show the toast.
                if(codes != 2 && !StringUtils.isEmpty(message)){
                    ToastUtil.showToast(RegisterFragment.this.getActivity(), R.drawable.face_success, message,0);
                }
                
                if (codes == 1) {
                    new RegisterCountDownTimer(60000, 1000).start();
                } else if (codes == 2) {
                    showAlreadyRegisteredDialog();
                } else if(codes == -101){
                    checkRegister();
                }
            } catch (Exception e){
                e.printStackTrace();
            }
            
            
        } else if (method.equals("REGISTER")) {
            UserInfo info = UserInfo.parseFromJson(content);

            // A missing reply or missing login data counts as failure before the code is looked
            // at; code "2" with login data produces no toast at all.
            if (info == null || info.loginData == null) {
                OrderUtils.showResultToast(getActivity(), "注册失败！" , false);
            } else if ("1".equals(info.code)) {// 注册成功
                ToastUtil.showToast(getActivity(), R.drawable.face_success, info.message, 0);

                // 写入到sharedPreferences
                UserInfoSaver.save(getActivity(), info, content);

                // 关闭软键盘
                ((BaseActivity) this.getActivity()).hideSoftInput();

                // Besides UserInfoSaver, the login flag, channel, bound mobile, user id and raw
                // JSON reply are written to shared preferences so other screens can read the
                // logged-in state.
                UserInfo.LoginResultData user = info.loginData;
                SharedPrefsUtil.putBoolean(getActivity(),"isLogin",true);
                SharedPrefsUtil.putString(getActivity(),"loginChannel",user.loginChannel);
                SharedPrefsUtil.putUserString(getActivity(),"bindmobile",user.mobileNumber);
                SharedPrefsUtil.putUserString(getActivity(),"user_id",user.userId);
                SharedPrefsUtil.putString(getActivity(), Constants.SharedPrefKey.USER_INFOR.name(), content);
                if (!StringUtils.isEmpty(registerFrom) && registerFrom.equals("registerFromLogin")) {// true=从登录界面进入注册页面
                    // 代表从登录页面进来，返回值并处理返回
                    Intent intent = new Intent();
                    Bundle bd = new Bundle();
                    bd.putString("registerFromLogin", "registerFromLogin");
                    intent.putExtras(bd);
                    // Result code 105 with the "registerFromLogin" extra is set before finish so
                    // the login screen that started this one receives it.
                    RegisterFragment.this.getActivity().setResult(105, intent);
                    // 关闭注册页面
                    RegisterFragment.this.getActivity().finish();
                } else {
                    // 关闭当前页面
                    RegisterFragment.this.getActivity().finish();
                }
                // These tracking calls run after finish() has been requested; they still use
                // getActivity().
                BfdAgentUtils.trackPageView(getActivity(), user.userId);
                EventTracker.setUserInfo(getActivity(), user.userId, user.email, user.provinceName + user.cityName, user.level, user.cityId);

            } else if (!"2".equals(info.code)) {
                if (!StringUtils.isEmpty(info.message)) {
                    ToastUtil.showToast(getActivity(), R.drawable.face_fail,info.message,0);
                } else {
                    ToastUtil.showToast(getActivity(), R.drawable.face_fail,info.command, 0);
                }
            }
        }

    }

    /**
     * 获取验证码
     */
    private void verifyImageCode() {
        // validateMobile refreshes the mobile field that goes into the request below.
        if (!validateMobile()){
            return;
        }
        final String imgCode = imgAuthCodeCheckEdit.getText().toString().trim();
        // The captcha is enforced only when imgAuthRequired is true; otherwise an empty captcha is
        // allowed and simply left out of the params.
        if (imgAuthRequired && StringUtils.isEmpty(imgCode)) {
            Toast.makeText(getActivity(), "请输入校验码", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();

        // When no session is ready, a session request is fired but not awaited; the SMS-code
        // request below is still sent right away.
        if (!sessionReady) {
            requestSessionId();
        }
        // 用session id 申请注册 获得校验码
        StatUtil.onEvent(getActivity(), "J024");
        final String imagecode = imgAuthCodeCheckEdit.getText().toString().trim();

        // 拼接参数
        params.put("mobile", mobile);
        if (!StringUtils.isEmpty(imagecode)) {
            params.put("validateCode", imagecode);
        }
        // VerifyCodeResponseHandler is created with false as its second argument; the loading
        // dialog shown after it is cleared when the reply arrives.
        RequestSender.post(getActivity(), CmsConstants.ApiEndpointType.MINE_REG_VERIFY_CODE, params,
                new VerifyCodeResponseHandler(this, false));
        AppLogger.debug("mobileNum:"+mobile);
        showLoadingDialog(true);
    }

    public void requestFailure(Throwable error, String method) {
        dismissLoadingDialog();
        error.printStackTrace();
        // A failed session fetch stays silent, while every other failed request shows the network
        // error toast.
        if (!method.equals("GET_SESSION_ID")) {
            ToastUtil.showToast(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
        }
    }
    /**
     * 获取SESSION_ID
     */
    private void requestSessionId() {
        // Posts with no params; a successful reply stores the id and then triggers checkRegister.
        RequestSender.post(getActivity(), CmsConstants.ApiEndpointType.MINE_LOGIN_GET_SESSION, null, new SessionIdResponseHandler(this));
    }

    /**
     * 请求注册检查接口
     */
    final void checkRegister() {
        // Shows the loading view and sends a GET with no params; from the GET_VERIFY_CODE_V632
        // reply it is called again on code -101.
        super.showLoadingView() ;
        RequestSender.get(getActivity(), CmsConstants.ApiEndpointType.MINE_REG_CHECK, null, new RegisterCheckResponseHandler(this));
    }

    /**
     * 加载短信校验图形验证码
     */
    private void loadCaptcha(String codeUrl) {
        // Shows the captcha row and its spinner before the image request starts, so the loading
        // listener can hide the spinner when loading ends.
        mobileCheckLayout.setVisibility(View.VISIBLE);
        imgProgressBar.setVisibility(View.VISIBLE);
        String appInfo =AppInfoUtils.getAppInfoParams(getActivity(),null).toString();

        Date date = new Date();
        long time = date.getTime();
        String timeStamp = time + "";// 加时间戳，防止缓存验证码图片
        // codeUrl must already carry a query string, because app info, a version and a millisecond
        // timestamp are appended with "&". The timestamp changes on every call, so each reload
        // fetches a fresh image instead of a cached one.
        String url = codeUrl+"&"+appInfo +"&version=1.0.0"+ "&timeStamp=" + timeStamp;
        ImageLoader2.displayImage(url,checkCodeImg,new CheckCodeImageLoadingListener(this),null);
    }
    /**
     * 验证手机号
     */
    private boolean validateMobile(){
        (mobile) = mobileEt.getText().toString().trim();

        // Only the trimmed text is checked; a failed check shows a toast and returns false, but
        // mobile has already been overwritten with the rejected text.
        boolean mobileFormat = StringUtils.isMobileNumber(mobile);
        
        if (!mobileFormat) {
            Toast.makeText(getActivity(), "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
