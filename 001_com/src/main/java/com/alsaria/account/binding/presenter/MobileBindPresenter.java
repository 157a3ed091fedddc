/*
 * Handles the phone-binding screen. It checks the user's input, asks the server for SMS codes,
 * loads an image captcha, and posts either a fast-login request or a bind-mobile request. A
 * success finishes the activity with RESULT_OK, unless the account already has a different number;
 * in that case a dialog first offers to rebind. The imageCodeRequired flag is set by loadImageCode
 * and by code "2" replies, and checkImageCodeValid reads it, so whether the captcha is demanded
 * depends on the latest server answer. Both submit methods need a stored session id. Without one
 * they only call loadSession, and the user has to submit again.
 */
package com.alsaria.account.binding.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alsaria.account.R;
import com.alsaria.account.base.AccountUrls;
import com.alsaria.account.binding.BindingContract;
import com.alsaria.account.binding.PageNavigator;
import com.alsaria.account.login.model.LoginGetSessionInfo;
import com.alsaria.account.login.model.RegisterVerificationModel;
import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.dialog.NewAlertDialog;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.textview.TextViewUtils;

public class MobileBindPresenter implements BindingContract.BindPresenter {

    private BindingContract.BindView view;
    private LvmmBaseActivity activity;
    private String cooperationChannel;
    /**
     * Set to true after a captcha URL arrives, either from loadImageCode or from a code "2" reply.
     * Set to false when loadImageCode gets an unusable reply.
     */
    private boolean imageCodeLoaded = false;
    /**
     * Defaults to false, so the image code is not checked until the server says a captcha is
     * needed. After that, checkImageCodeValid rejects an empty image code.
     */
    private boolean imageCodeRequired;

    private String accessToken;
    private String refreshToken;
    private PageNavigator.PageHost navigator;

    public MobileBindPresenter(LvmmBaseActivity context, BindingContract.BindView view) {
        this.activity = context;
        this.view = view;
    }

    public void setCooperationChannel(String cc) {
        this.cooperationChannel = cc;
    }

    public void setAccessToken(String token) {
        this.accessToken = token;
    }

    public void setRefreshToken(String token) {
        this.refreshToken = token;
    }

    @Override
    public void submitFastLogin() {
        // Hides the soft keyboard first, before validation toasts or the server reply change the
        // screen.
        DisplayUtils.hideKeyboard(activity);

        String sessionId = UserManager.getSessionId(activity);
        // With no session id stored, this call fetches one and loads the captcha instead of
        // submitting. The login request is not sent on this tap.
        if (StringUtils.isEmpty(sessionId)) {
            loadSession();
        } else {
            // Checks run in order: mobile, SMS code, image code, agreement. The first failure
            // shows its own toast and stops, so the user sees at most one message per tap.
            if (!checkMobileValid() || !checkSmsCodeValid()
                    || !checkImageCodeValid() || !checkAgreement()) {
                return;
            }

            // Kept final so the callback can compare the entered number with the number the server
            // returns.
            final String mobile = view.getMobile();
            HttpRequestParams params = new HttpRequestParams();
            params.addParam("mobile", mobile);
            params.addParam("msgAuthCode", view.getSmsCode());
            params.addParam("cooperationChannel", cooperationChannel);
            params.addParam("accessToken", accessToken);
            params.addParam("refreshToken", refreshToken);
            // The device token comes from CommonRequestParams.getUuid, using the app-wide context
            // from ComponentManager2.
            params.addParam("deviceToken", CommonRequestParams.getUuid(ComponentManager2.getInstance().getContext()));
            // Uses the same template id, "19", that sendSmsCode sends when it requests the code.
            params.addParam("validateTemplateId", "19");

            ApiProvider.post(activity, AccountUrls.MINE_LOGIN_NEWFASTLOGIN, params, new ApiCallback() {
                @Override
                public void onSuccess(String content) {
                    view.hideLoading();

                    try {
                        // Any exception while parsing or handling the reply is caught below and
                        // turns into the generic login-failure toast.
                        UserInfo loginPageInfo = UserInfo.parseFromJson(content);

                        AppLogger.logInfo("requestFinished................loginPageInfo:" + loginPageInfo);

                        if (loginPageInfo != null && loginPageInfo.loginData != null) {
                            // A switch on a String throws NullPointerException when the code is
                            // null. The catch block below then shows the generic failure toast.
                            switch (loginPageInfo.code) {
                                case "1": // 用户登录成功
                                    UserManager.saveLogin(activity, loginPageInfo, content, true);
                                    UserInfo.LoginResultData loginData = loginPageInfo.loginData;
                                    // Finishes when the server allows checking the mobile or
                                    // reports the same number that was entered. For example,
                                    // entering 13800000000 and getting 13800000000 back finishes
                                    // at once. A different or null number with mobileCanChecked
                                    // false opens the rebind dialog.
                                    if (loginData.mobileCanChecked
                                            || mobile.equals(loginPageInfo.loginData.mobileNumber)) {
                                        finishWithResult();
                                    } else {

                                        showRebindDialog(loginData.mobileCanChecked, loginData.mobileNumber);
                                    }
                                    break;
                                // Code "3" lets the view move on to its next step, with no local
                                // state changed.
                                case "3":
                                    view.goToNextStep();
                                    break;
                                case "2": // 图片验证码
                                    // Shows the captcha from the URL in the reply and marks it as
                                    // required. With no URL, the field is only hidden and
                                    // imageCodeRequired keeps its earlier value.
                                    view.hideLoading();
                                    String url = loginPageInfo.loginData.url;
                                    if (!StringUtils.isEmpty(url)) {
                                        imageCodeLoaded = true;
                                        imageCodeRequired = true;
                                        view.setImageCodeVisibility(View.VISIBLE);
                                        view.setSmsButtonVisibility(View.VISIBLE);
                                        view.showImageCode(url);
                                    } else {
                                        hideImageCode();
                                    }
                                    break;
                                // Code "-101" asks for a new captcha without showing a toast.
                                case "-101":
                                    loadImageCode();
                                    break;
                                default:
                                    // For any other code, reloads the captcha and shows the
                                    // server's error text, or the generic failure text when that
                                    // is empty.
                                    loadImageCode();
                                    String message = loginPageInfo.errorMessage;

                                    if (!StringUtils.isEmpty(message)) {
                                        ToastUtils.showMessage(activity, message, false);
                                    } else {
                                        ToastUtils.showMessage(activity, "登录失败！", false);
                                    }
                                    break;
                            }

                        } else if (loginPageInfo != null && !StringUtils.isEmpty(loginPageInfo.errorMessage)) {
                            // Reached when the reply has no loginData but does have an error
                            // message. Only code "-6" shows the server's text, and every other
                            // code shows the generic failure text.
                            if ("-6".equals(loginPageInfo.code)) {
                                ToastUtils.showMessage(activity, loginPageInfo.errorMessage, false);
                            } else {
                                ToastUtils.showMessage(activity, "登录失败！", false);
                            }

                        } else {
                            ToastUtils.showMessage(activity, "登录失败！", false);
                        }
                    } catch (Exception e) {
                        ToastUtils.showMessage(activity, "登录失败！", false);
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(int statusCode, Throwable error) {
                    // A transport failure only shows the network-error toast.
                    ToastUtils.showNetworkError(activity);
                }
            });
        }
    }

    @Override
    public void submitBindPhone() {
        DisplayUtils.hideKeyboard(activity);


        // Same session gate as submitFastLogin: with no stored id, this only fetches a session and
        // does not submit.
        String sessionId = UserManager.getSessionId(activity);

        if (StringUtils.isEmpty(sessionId)) {
            loadSession();
        } else {
            // Same validation order as submitFastLogin: mobile, SMS code, image code, agreement.
            if (!checkMobileValid() || !checkSmsCodeValid() || !checkImageCodeValid() || !checkAgreement()) {
                return;
            }

            final String mobile = view.getMobile();

            HttpRequestParams params = new HttpRequestParams();
            // Sends the stored session id as lvsessionid. Unlike fast login, it sends no tokens,
            // channel, device token or template id.
            params.addParam("lvsessionid", sessionId);
            params.addParam("mobile", mobile);
            params.addParam("msgAuthCode", view.getSmsCode());

            ApiProvider.post(activity, AccountUrls.MINE_BIND_PHONE_NUM, params, new ApiCallback() {
                @Override
                public void onSuccess(String content) {
                    view.hideLoading();

                    try {
                        UserInfo loginPageInfo = UserInfo.parseFromJson(content);

                        AppLogger.logInfo("requestFinished................loginPageInfo:" + loginPageInfo);

                        if (loginPageInfo != null && loginPageInfo.loginData != null) {
                            switch (loginPageInfo.code) {
                                case "1":
                                    UserManager.saveLogin(activity, loginPageInfo, content, true);

                                    UserInfo.LoginResultData loginData = loginPageInfo.loginData;
                                    // A blank mobile number in the reply also counts as a match
                                    // here. An account with no bound number therefore finishes
                                    // straight away, where fast login would show the rebind
                                    // dialog.
                                    if (loginData.mobileCanChecked || StringUtils.isBlank(loginPageInfo.loginData.mobileNumber)
                                            || mobile.equals(loginPageInfo.loginData.mobileNumber)) {
                                        finishWithResult();
                                    } else {
                                        showRebindDialog(loginData.mobileCanChecked, loginData.mobileNumber);
                                    }
                                    break;
                                // Codes "3", "2", "-101" and the default case are handled the same
                                // way as in submitFastLogin.
                                case "3":
                                    view.goToNextStep();
                                    break;
                                case "2":
                                    view.hideLoading();
                                    String url = loginPageInfo.loginData.url;
                                    if (!StringUtils.isEmpty(url)) {
                                        imageCodeLoaded = true;
                                        imageCodeRequired = true;
                                        view.setImageCodeVisibility(View.VISIBLE);
                                        view.setSmsButtonVisibility(View.VISIBLE);
                                        view.showImageCode(url);
                                    } else {
                                        hideImageCode();
                                    }
                                    break;
                                case "-101":
                                    loadImageCode();
                                    break;
                                default:
                                    loadImageCode();
                                    String message = loginPageInfo.errorMessage;

                                    if (!StringUtils.isEmpty(message)) {
                                        ToastUtils.showMessage(activity, message, false);
                                    } else {
                                        ToastUtils.showMessage(activity, "登录失败！", false);
                                    }
                                    break;
                            }

                        } else if (loginPageInfo != null && !StringUtils.isEmpty(loginPageInfo.errorMessage)) {
                            // Without loginData, only code "-1" shows the server's error text;
                            // fast login uses "-6" for this.
                            if ("-1".equals(loginPageInfo.code)) {
                                ToastUtils.showMessage(activity, loginPageInfo.errorMessage, false);
                            } else {
                                ToastUtils.showMessage(activity, "登录失败！", false);
                            }

                        } else {
                            ToastUtils.showMessage(activity, "登录失败！", false);
                        }
                    } catch (Exception e) {
                        ToastUtils.showMessage(activity, "登录失败！", false);
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(int statusCode, Throwable error) {
                    ToastUtils.showNetworkError(activity);
                }
            });
        }
    }

    @Override
    public void loadImageCode() {
        // Sends no parameters; the endpoint is chosen only by the enum constant.
        HttpRequestParams params = new HttpRequestParams();
        ApiProvider.request(activity, AccountUrls.MINE_LOGIN_IMAGEAUTHCODE, params, new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                view.hideLoading();
                // 统一解析结果
                RegisterVerificationModel model = JsonUtils.fromJson(content, RegisterVerificationModel.class);
                // Counts as usable only when the reply parses, its code equals 1 and it carries
                // data.
                if (model != null && model.getCode() == 1 && model.data != null) {
                    imageCodeLoaded = true;
                    // The required flag follows the server's needImageAuthCode. The field is shown
                    // only when that flag is true and the URL is non-empty; the SMS button is made
                    // visible as well.
                    imageCodeRequired = model.data.needImageAuthCode;
                    String url = model.data.url;
                    if (imageCodeRequired && !StringUtils.isEmpty(url)) {
                        view.setImageCodeVisibility(View.VISIBLE);
                        view.setSmsButtonVisibility(View.VISIBLE);
                        view.showImageCode(url);

                    } else {
                        hideImageCode();
                    }

                } else {
                    // For an unusable reply, marks the captcha as not loaded and hides the field.
                    // imageCodeRequired keeps its earlier value.
                    imageCodeLoaded = false;
                    hideImageCode();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                ToastUtils.showNetworkError(activity);
            }
        });
    }

    /**
     * Hides only the image-code field. The SMS button and both captcha flags stay as they are.
     */
    private void hideImageCode() {
        view.setImageCodeVisibility(View.GONE);
    }

    private void showRebindDialog(final boolean check, final String mobileNumber) {
        // Builds the prompt from the already-bound number, formatted by StringUtils.formatMobile,
        // followed by the question about binding a new number.
        String dialogMessage = "该账号已绑定手机号" + StringUtils.formatMobile(mobileNumber) + "\n是否重新绑定新手机号？";
        NewAlertDialog alert = new NewAlertDialog(activity, dialogMessage,
                new NewAlertDialog.ButtonClickListener() {
                    // The confirm button is relabelled "否" (no) below, so this path keeps the
                    // current number and just finishes.
                    @Override
                    public void onConfirm() {
                        finishWithResult();
                    }
                    @Override
                    public void onCancel() {
                        // The cancel button is relabelled "是" (yes), so this path opens the
                        // update-mobile page. It passes the check flag, the old number only when
                        // it is non-empty, and BACK=TOMINE, all wrapped in a bundle under the
                        // "bundle" extra.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        AppLogger.logInfo("....验证原手机号。。。。。。。" + check);
                        bundle.putBoolean("CunKuan_Check", check);
                        if (!StringUtils.isEmpty(mobileNumber)) {
                            bundle.putString("CunKuan_Mobile", mobileNumber);
                        }
                        bundle.putString("BACK", "TOMINE");
                        intent.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaWithIntent(activity, "mine/BonusCunkuanUpdateMobileActivity", intent);
                        // After routing to the update page, this activity also finishes with
                        // RESULT_OK.
                        finishWithResult();
                    }
                });

        // Each styling call fetches the view again through the dialog's show method, then changes
        // that one property.
        alert.showTitle().setText("重新绑定");
        TextViewUtils.setTextSize(alert.showTitle(), 18f);
        alert.showTitle().setTextColor(activity.getResources().getColor(R.color.color_d30775));
        alert.showDivider().setVisibility(View.GONE);
        // The buttons are swapped in meaning: the cancel button carries the "yes" answer and the
        // pink background, and the confirm button carries "no".
        alert.showCancelButton().setText("是");
        alert.showCancelButton().setTextColor(activity.getResources().getColor(R.color.color_ffffff));
        DisplayUtils.setBackground(alert.showCancelButton(), activity.getResources().getDrawable(R.drawable.comm_pink_bottom));
        alert.showConfirmButton().setText("否");
        alert.show();
    }

    private void finishWithResult() {
        // Every successful outcome ends here, including both answers in the rebind dialog. The
        // caller sees RESULT_OK, then the activity closes.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void sendSmsCode() {
        // Only the mobile number is validated before requesting a code. Neither the agreement nor
        // the captcha is required here.
        if (!checkMobileValid())
            return;

        final String mobile = view.getMobile();
        String imageCode = view.getImageCode();
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("mobile", mobile);

        // The image code is sent only when the user typed one, so the server decides whether it
        // was needed.
        if (!StringUtils.isEmpty(imageCode)) {
            params.addParam("validateCode", imageCode);
        }

        params.addParam("validateTemplateId", "19");
        ApiProvider.post(activity, AccountUrls.MINE_LOGIN_NEWFASTAUTHCODE, params, new ApiCallback(false) {

            @Override
            public void onSuccess(String content) {

                view.hideLoading();

                LoginGetSessionInfo loginSessionInfo;
                try {
                    loginSessionInfo = LoginGetSessionInfo.parseFromJson(content);
                    // The code string must be non-null: a null code makes equals throw. The catch
                    // block then only prints the stack trace, and no toast is shown.
                    if (loginSessionInfo != null && loginSessionInfo.code.equals("1")) {
                        // On success, updates the SMS button state with arguments (false, true),
                        // then tells the view the code was sent.
                        view.updateSmsState(false, true);
                        view.onCodeVerified();
                    } else {
                        // On any other reply, shows the server's message, or a network-trouble
                        // text when there is no message, then reloads the captcha for the next
                        // attempt.
                        ToastUtils.showToast(MobileBindPresenter.this.activity, R.drawable.comm_face_fail, (loginSessionInfo == null || TextUtils.isEmpty(loginSessionInfo.message)) ?
                                "哎呀，网络不给力\n请稍后再试试吧" : loginSessionInfo.message, 0);

                        loadImageCode();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                // Unlike the submit callbacks, a transport failure here also hides the loading
                // state.
                ToastUtils.showNetworkError(activity);
                view.hideLoading();
            }
        });
    }

    public boolean checkMobileValid() {
        String mobile = view.getMobile();
        // getMobile must not return null, because length() is called on it directly. An empty
        // string shows the "enter phone number" toast.
        if (mobile.length() <= 0) {
            ToastUtils.showMessage(activity, "请输入手机号", false);
            return false;
        }

        // Format checking is left to StringUtils.isMobileNumber. This method only picks the toast
        // text.
        if (!StringUtils.isMobileNumber(mobile)) {
            ToastUtils.showMessage(activity, "请输入正确的手机号码格式！", false);
            return false;
        }

        return true;
    }

    public boolean checkSmsCodeValid() {
        String msmCode = view.getSmsCode();
        // A null SMS code counts as empty.
        if (TextUtils.isEmpty(msmCode)) {
            ToastUtils.showMessage(activity, "请输入短信验证码", false);
            return false;
        }

        return true;
    }

    public boolean checkImageCodeValid() {
        // The image code is checked only when the server has asked for a captcha. getImageCode
        // must then return non-null, because its length is read directly.
        if (imageCodeRequired) {
            String code = view.getImageCode();
            if (code.length() < 1) {
                ToastUtils.showMessage(activity, "请输入图形验证码", false);
                return false;
            }
        }

        return true;

    }

    public boolean checkAgreement() {
        // Returns true at once when the agreement box is ticked. Otherwise it shows the toast
        // asking the user to accept the member terms.
        if (view.isAgreementChecked())
            return true;
        else {
            ToastUtils.showMessage(activity, "请同意示例出行网《会员服务条款》！", false);
            return false;
        }
    }

    @Override
    public void goBack() {
        // Goes back through the activity's back handling, not through the stored PageHost.
        activity.onBackPressed();
    }

    public void setNavigator(PageNavigator.PageHost navigator) {
        this.navigator = navigator;
    }

    private void loadSession() {
        // Posts with no parameters. Only a reply with code "1" and a non-empty lvsessionid is
        // used: it stores the id, then loads the captcha.
        ApiProvider.post(activity, Urls.UrlEnum.MINE_LOGIN_GET_SESSION, null,
                new ApiCallback() {
                    @Override
                    public void onSuccess(String content) {
                        LoginGetSessionInfo loginSessionInfo;
                        try {
                            loginSessionInfo = LoginGetSessionInfo.parseFromJson(content);
                            // Any other reply is ignored silently, and a parse exception is only
                            // printed, so the user sees nothing until they tap again.
                            if (loginSessionInfo != null && loginSessionInfo.code.equals("1")) {
                                if (loginSessionInfo.loginSessionData != null) {
                                    String sid = loginSessionInfo.loginSessionData.lvsessionid;
                                    if (!StringUtils.isEmpty(sid)) {
                                        UserManager.setSessionId(activity, sid);
                                        loadImageCode();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                        // Only a transport failure reaches the user, as the network-error toast.
                        ToastUtils.showNetworkError(activity);
                    }
                });

    }

}
