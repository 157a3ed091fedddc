/*
 * Runs the last registration step: it collects a password, checks it, and posts it with the mobile
 * number, SMS code and optional invitation code taken from the fragment arguments. onCreate reads
 * those arguments and builds the captcha helper before onCreateView runs, so the toolbar variant
 * can be picked from fromSplash. The server's result code then decides what happens. Code "1"
 * saves the login, stores the last login way and account, asks about a campaign, sets an activity
 * result or opens the main screen, and finishes. Code "3" opens the captcha, whose success calls
 * submitRegister again. onDestroy releases the captcha helper.
 */
package com.alsaria.account.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.geetest.sdk.Bind.GT3GeetestBindListener;
import com.geetest.sdk.Bind.GT3GeetestUtilsBind;
import com.alsaria.account.R;
import com.alsaria.account.base.AccountUrls;
import com.alsaria.account.login.util.LoginTracker;
import com.alsaria.account.register.model.CheckCampaignModel;
import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.dialog.CommonDialog;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.RsaUtils;
import com.alsaria.android.http.HttpRequestParams;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the argument values, the two password views and the captcha helper for its whole life. All
 * network callbacks run against this same instance.
 */
public class RegisterStepThirdFragment extends LvmmBaseFragment {
    private EditText pswEdit;
    private TextView pswErrorHint;

    /**
     * Filled only from the arguments in onCreate. It is compared against "registerFromLogin",
     * "registerFromHome" and "registerFromSplash" to pick the toolbar and what happens after a
     * successful registration.
     */
    public String registerFrom;
    /**
     * Never typed on this screen. It is checked by validateMobile, sent in the request, saved as
     * the last login account, and passed to the captcha's second request.
     */
    public String mobile;
    /**
     * Read from the arguments and sent unchanged as the msgAuthCode request parameter.
     */
    public String msgAuthCode;
    /**
     * Optional. When it is empty the request carries neither invitationCode nor sign.
     */
    public String invitationCode;

    /**
     * Set only in onCreate. It chooses the guide toolbar and, after success, opening the main
     * screen.
     */
    private boolean fromSplash = false;

    /**
     * Used only to call cancelTimer after a successful registration, and may stay null.
     */
    private RegisterCallback callback;
    public void setCallback(RegisterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the four fields stay null, fromSplash stays false and initGeetest is
        // not called, so geetestUtils stays null.
        if(args == null){
            return;
        }
        registerFrom = args.getString("registerFrom");
        mobile = args.getString("mobile");
        invitationCode = args.getString("invitationCode");
        msgAuthCode = args.getString("msgAuthCode");

        //极验
        initGeetest();

        // Putting the constant first makes a null registerFrom give false instead of throwing.
        if("registerFromSplash".equals(registerFrom)){
            fromSplash = true;
        }
    }

    /**
     * Shows both guide tips and a right-hand skip text. Both the skip button and the back button
     * open the coupon exit dialog: skip passes true, which opens the main screen, and back passes
     * false, which goes back.
     */
    private void setupGuideToolBar(View view){
        TextView tvTips = view.findViewById(R.id.tv_guide_register_new_user_top_tip);
        TextView tvBottomTips = view.findViewById(R.id.tv_guide_register_new_user_bottom_tip);
        tvTips.setVisibility(View.VISIBLE);
        tvBottomTips.setVisibility(View.VISIBLE);

        LvmmToolBarView toolbar = view.findViewById(R.id.toolBar);
        toolbar.setRightText("不差钱，跳过");
        toolbar.setRightTextColor(R.color.color_333333);
        toolbar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCouponExitDialog(true);
            }
        });
        toolbar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCouponExitDialog(false);
            }
        });
    }

    /**
     * Hides the guide tips, titles the screen as step 3 of 3, and makes back ask for confirmation
     * through showBackConfirm.
     */
    private void setupNormalToolBar(View view){
        TextView tvTips = view.findViewById(R.id.tv_guide_register_new_user_top_tip);
        TextView tvBottomTips = view.findViewById(R.id.tv_guide_register_new_user_bottom_tip);
        tvTips.setVisibility(View.GONE);
        tvBottomTips.setVisibility(View.GONE);

        LvmmToolBarView toolbar = view.findViewById(R.id.toolBar);
        toolbar.setTitle("注册(3/3)");
        toolbar.setBackClickListener(new View.OnClickListener() {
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
        View view = inflater.inflate(R.layout.register_stepthird_layout, container, false);
        // fromSplash is already set here because onCreate always runs before onCreateView.
        if(fromSplash){
            setupGuideToolBar(view);
        }else{
            setupNormalToolBar(view);
        }

        CheckBox checkBox = view.findViewById(R.id.registerPswShow);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // pswEdit is assigned further down, but this listener only runs on a user tap
                    // after the view is built, so the field is set by then.
                    pswEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else{
                    pswEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the caret, so it is put back at the end of the
                // current text.
                pswEdit.setSelection(pswEdit.getText().toString().length());
            }
        });

        // password
        pswErrorHint = view.findViewById(R.id.psw_error_hint);
        pswEdit = view.findViewById(R.id.registerPswEdit);
        // Focus hides the old error, and leaving the field checks it again, so the hint only
        // reflects finished input.
        pswEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    pswErrorHint.setVisibility(View.GONE);
                }else{
                    validatePassword();
                }
            }
        });

        Button confirmBtn = view.findViewById(R.id.registerConfirmBtn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks short-circuit. If the mobile number fails, only its toast appears and
                // the password hint is not refreshed.
                if (v.getId() == R.id.registerConfirmBtn && validateMobile() && validatePassword()) {
                    submitRegister();
                }
            }
        });

        return view;
    }

    /**
     * Confirm calls the activity's onBackPressed. Cancel does nothing.
     */
    private void showBackConfirm() {
        RegisterDialog dialog = new RegisterDialog(getActivity(), "还差一步就完成注册了,确认返回吗？", new RegisterDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                getActivity().onBackPressed();
            }
            @Override
            public void onCancel() {}
        });
        dialog.getCancelButton().setText("点错了");
        dialog.getConfirmButton().setText("确认");
        dialog.show();
    }

    /**
     * The labels are swapped compared with the listeners. The OK button reads "clicked by mistake"
     * and its listener is empty, while the cancel button reads "confirm" and is the one that
     * leaves. goMain is read inside the listener, so it must stay effectively final.
     */
    private void showCouponExitDialog(boolean goMain) {
        final CommonDialog dialog = new CommonDialog(getActivity(), null, "还差一点就领到红包啦，确认返回吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before leaving, so it does not stay attached to a
                // finishing activity.
                dialog.dismiss();
                if(goMain) {
                    // 去首页
                    Intent intent = new Intent();
                    SchemaRouter.openSchemaWithIntent(getContext(), "app/MainActivity", intent);
                    getActivity().finish();
                }else{
                    getActivity().onBackPressed();
                }
            }
        });
        dialog.setOkText("点错了");
        dialog.setOkTextColor(getResources().getColor(R.color.color_ff8800));
        dialog.setCancelText("确认");
        dialog.setCancelTextColor(getResources().getColor(R.color.color_7d7d7d));
        dialog.show();
    }

    /**
     * Checks the mobile number passed in the arguments, not any input on this screen, and shows a
     * failure toast if it does not match.
     */
    private boolean validateMobile(){
        if (!StringUtils.isMobileNumber(mobile)) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail,"请输入正确的手机号码！", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    private boolean validatePassword() {
        // The text is trimmed, so leading and trailing spaces neither count toward the length nor
        // fail the whitespace rule. submitRegister trims the same way.
        String pswStr = pswEdit.getText().toString().trim();
        // Emptiness is checked before the format, so an empty field shows "please enter a
        // password" rather than the format hint.
        if (TextUtils.isEmpty(pswStr) || pswStr.length() == 0) {
            pswErrorHint.setVisibility(View.VISIBLE);
            pswErrorHint.setText("请输入密码");
            return false;
        } else if(!isPasswordValid(pswStr)) {
            pswErrorHint.setVisibility(View.VISIBLE);
            pswErrorHint.setText("请输入8-16位，数字字母组合密码");
            return false;
        }

        pswErrorHint.setVisibility(View.GONE);
        return true;
    }

    /**
     * The two lookaheads need at least one digit and one ASCII letter, and \S{8,16} fixes the
     * total at 8 to 16 non-whitespace characters, so symbols are allowed. Examples: "abc12345"
     * passes, "12345678" fails with no letter, "ab12!@#$" passes, and a 17-character value fails.
     */
    private boolean isPasswordValid(String password) {
        //正则表达式匹配，8-16字母和数字的组合
        String regex = "^((?=.*[0-9])(?=.*[a-zA-Z]))\\S{8,16}$";
        return password.matches(regex);
    }

    /**
     * Can run twice for one attempt, once from the confirm button and again after the captcha
     * succeeds. Each run reads the password field again and shows a new progress dialog.
     */
    private void submitRegister(){
        dialogShow(true);

        String pswStr = pswEdit.getText().toString().trim();

        HttpRequestParams params = new HttpRequestParams();
        params.addParam("mobile", mobile);
        params.addParam("msgAuthCode", msgAuthCode);
        // Only the RSA-encrypted password is sent. The plain text stays in the EditText.
        params.addParam("password", RsaUtils.encrypt(pswStr));
        params.addParam("loginType", "MOBILE");
        // The device token is the UUID from CommonRequestParams for this activity.
        params.addParam("deviceToken", CommonRequestParams.getUuid(getActivity()));
        if(!TextUtils.isEmpty(invitationCode)){
            params.addParam("invitationCode", invitationCode);

            try {
                // The sign is the lowercase MD5 of the invitation code followed by a fixed string
                // constant. If MD5 throws NoSuchAlgorithmException, the request goes out with
                // invitationCode and no sign.
                String sign = Md5Utils.md5Lower(invitationCode+ "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0=");
                params.addParam("sign", sign);
            } catch (NoSuchAlgorithmException e) {
            }
        }

        ApiProvider.post(getActivity(), AccountUrls.MINE_VERIFY_CODE_710, params, new ApiCallback(false) {
            @Override
            public void onSuccess(String response) {
                // The progress dialog is closed before any branch, including the captcha branch
                // for code "3".
                dialogDismiss();

                UserInfo userInfo = UserInfo.parseFromJson(response);
                // A response that cannot be parsed ends here, with one failure toast and one
                // failure tracking event.
                if (userInfo == null) {
                    ToastUtils.showMessage(getActivity(), "注册失败！", false);
                    LoginTracker.trackFinishRegister(false, "用户信息获取失败");
                    return;
                }
                // needOutput marks that a missing loginData has already shown a toast and sent a
                // failure event, so the last else branch does not show a second one. For example,
                // code "0" with a null loginData and message "x" gives one toast "x" from this
                // block, and the else branch stays silent.
                boolean needOutput = false;
                if (userInfo.loginData == null) {
                    needOutput = true;
                    if (!StringUtils.isEmpty(userInfo.message)) {
                        ToastUtils.showMessage(getActivity(), userInfo.message, false);
                    } else {
                        ToastUtils.showMessage(getActivity(), "注册失败！", false);
                    }
                    LoginTracker.trackFinishRegister(false, "用户信息获取失败");
                }

                if ("1".equals(userInfo.code)) {
                    if (callback != null) {
                        callback.cancelTimer();
                    }

                    // 验证正确，注册成功
                    Context context;
                    // The fragment may be detached when the response arrives. Then the app-wide
                    // context from ComponentManager2 is used and the keyboard is not hidden.
                    if (getActivity() == null) {
                        context = ComponentManager2.getInstance().getContext();
                    } else {
                        context = getActivity().getApplicationContext();
                        DisplayUtils.hideSoftInput(getActivity());
                    }
                    UserManager.saveLogin(context, userInfo, response, true);

                    // The last login way and account are stored under fixed keys, right after the
                    // login is saved with the same context.
                    SharedPrefsUtil.putString(context, "KEY_LOGIN_LAST_WAY", "VALUE_LOGIN_WAY_MOBILE");
                    SharedPrefsUtil.putString(context, "KEY_LOGIN_LAST_ACCOUNT", mobile);

                    /* start 查询是否有活动 */
                    final Context toastContext = context;
                    ApiProvider.request(context, AccountUrls.MINE_CHECK_WHEATHER_CAMPAIGN, null, new ApiCallback(false) {
                        @Override
                        public void onSuccess(String response) {
                            CheckCampaignModel checkCampaignModel = JsonUtils.fromJson(response, CheckCampaignModel.class);
                            if (checkCampaignModel != null && checkCampaignModel.getData() != null) {
                                if (checkCampaignModel.getData().isJoinInCampaign()) {
                                    if (!StringUtils.isEmpty(checkCampaignModel.getData().getMsgInfo())) {
                                        Toast.makeText(toastContext, checkCampaignModel.getData().getMsgInfo(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, Throwable e) {
                        }
                    });
                    /* end 查询是否有活动 */

                    LoginTracker.trackFinishRegister(true, null);

                    // A start from login returns result 105, and a start from home returns result
                    // 113, each with registerFrom in the extras. A start from the splash screen
                    // opens the main screen instead. Any other value only finishes the activity
                    // below.
                    if("registerFromLogin".equals(registerFrom)){
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("registerFrom", "registerFromLogin");
                        intent.putExtras(bundle);
                        if (getActivity() != null) {
                            getActivity().setResult(105, intent);
                        }
                    }else if("registerFromHome".equals(registerFrom)){
                        //注册完成，返回至首页
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("registerFrom", "registerFromHome");
                        intent.putExtras(bundle);
                        if (getActivity() != null) {
                            getActivity().setResult(113, intent);
                        }
                    }else if(fromSplash){
                        Intent intent = new Intent();
                        SchemaRouter.openSchemaWithIntent(getContext(), "app/MainActivity", intent);
                    }

                    StatisticFacade.logEventWithTag(null, "click", "3rq0f", "register");

                    if (getActivity() != null) {
                        // The host activity finishes whatever registerFrom was, whenever an
                        // activity is attached.
                        getActivity().finish();
                    }
                } else if ("2".equals(userInfo.code)){

                } else if ("3".equals(userInfo.code)){//注册密码需要验证码
                    // Needs geetestUtils from onCreate. A success in the captcha dialog resubmits
                    // the same request.
                    startGeetestVerify();
                } else if ("-101".equals(userInfo.code)){

                } else {
                    // The error text falls back to userInfo.command when message is empty, and the
                    // same text goes to both the toast and the tracking event.
                    if(!needOutput){
                        String message;
                        if (!TextUtils.isEmpty(userInfo.message)) {
                            message = userInfo.message;
                            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail,userInfo.message, Toast.LENGTH_SHORT);
                        } else {
                            message = userInfo.command;
                            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail,userInfo.command, Toast.LENGTH_SHORT);
                        }
                        LoginTracker.trackFinishRegister(false, message);
                    }
                }
            }

            @Override
            public void onFailure(int code, Throwable e) {
                // A network failure only closes the progress dialog and records the failure. No
                // toast is shown here.
                dialogDismiss();
                LoginTracker.trackFinishRegister(false, "网络请求失败");
            }
        });
        // Logged as soon as the request is sent, before any response, so it counts attempts and
        // not successes.
        Analytics.logEvent(getActivity(), "J026");
    }

    //*******************************************************************************************
    // 极验
    //*******************************************************************************************
    private GT3GeetestUtilsBind geetestUtils;
    /**
     * Runs from onCreate, when getActivity() already returns the host activity the helper is bound
     * to.
     */
    private void initGeetest() {
        geetestUtils = new GT3GeetestUtilsBind(getActivity());
    }

    private void startGeetestVerify() {
        // Each endpoint is the URL with its version appended. The first is passed as the captcha's
        // first request and the second as its validation request.
        String getunion = AccountUrls.JI_YAN_CAPTCHA_URL.getUrl() + AccountUrls.JI_YAN_CAPTCHA_URL.getVersion();
        String getcapona = AccountUrls.JI_YAN_VALIDATE_URL.getUrl() +AccountUrls.JI_YAN_VALIDATE_URL.getVersion();

        // Most overrides only call super. Only gt3SecondResult and gt3DialogSuccessResult add
        // behaviour.
        geetestUtils.getGeetest(getActivity(), getunion, getcapona, null, new GT3GeetestBindListener() {
                    @Override
                    public void gt3DialogReady() {
                        super.gt3DialogReady();
                    }

                    @Override
                    public void gt3FirstResult(JSONObject jsonObject) {
                        super.gt3FirstResult(jsonObject);
                    }

                    @Override
                    public void gt3CloseDialog(int i) {
                        super.gt3CloseDialog(i);
                    }

                    @Override
                    public Map<String, String> gt3CaptchaApi1() {
                        return super.gt3CaptchaApi1();
                    }

                    @Override
                    public Map<String, String> gt3SecondResult() {
                        // Adds the mobile number and the current session id to the captcha's
                        // second request, which ties the check to this registration.
                        Map<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("mobile", mobile);
                        hashMap.put("lvsessionid", UserManager.getSessionId(getActivity()));
                        return hashMap;
                    }

                    @Override
                    public void gt3DialogSuccessResult(String res) {
                        AppLogger.log("GT3DefaultListener:gt3DialogSuccessResult result:" + res);
                        if (geetestUtils != null) {
                            // 关闭验证码
                            geetestUtils.gt3Dismiss();
                        }
                        // Any non-empty result containing "success" counts as passed. Anything
                        // else shows a failure toast and records a captcha failure.
                        if (!TextUtils.isEmpty(res) && res.contains("success")) {
                            // 极验验证成功,请求后台注册
                            submitRegister();
                        } else {
                            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail,"验证失败，请重试", Toast.LENGTH_SHORT);

                            LoginTracker.trackFinishRegister(false, "极验验证失败");
                        }
                    }

                    @Override
                    public void gt3DialogOnError(String res) {
                        super.gt3DialogOnError(res);
                    }

                    @Override
                    public boolean gt3SetIsCustom() {
                        return super.gt3SetIsCustom();
                    }

                    @Override
                    public void gt3GetDialogResult(boolean status, String result) {
                        super.gt3GetDialogResult(status, result);
                    }

                    @Override
                    public void gt3GetDialogResult(String result) {
                        super.gt3GetDialogResult(result);
                    }

                    @Override
                    public void gt3GeetestStatisticsJson(JSONObject jsonObject) {
                        super.gt3GeetestStatisticsJson(jsonObject);
                    }
                }

        );


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate returned early without building the
        // helper.
        if (geetestUtils != null) {
            geetestUtils.cancelUtils();
        }
    }

}
