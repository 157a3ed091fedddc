/*
 * Checks and submits the mobile-number step of binding a third-party account, calling the server
 * through RequestSender with response handler objects that receive this presenter. login first
 * makes sure a session id is stored, requesting one and stopping if it is missing. Otherwise login
 * runs the input checks in order and posts the mobile number, SMS code, channel and tokens.
 * requestValidateCode asks for an SMS code and requestImageCode for an image code. The
 * package-private final methods hide the image-code row, show a rebind dialog and finish with a
 * result.
 */
package com.tellevio.android.login.presenter;

import android.view.View;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.Utils.LoginProcessor;
import com.tellevio.android.login.BasePresenter;
import com.tellevio.android.login.ThirdAccountBoundContract;
import com.tellevio.android.order.util.OrderUtils;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.http.RequestSender;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;

public class AccountBoundMobileLoginPresenter implements ThirdAccountBoundContract.IAccountBoundMobileLoginPresenter {

    BaseActivity activity;
    ThirdAccountBoundContract.IAccountBoundMobileLoginView view;
    /**
     * When true, checkAuthCode and checkImageCode require non-empty SMS and image codes; when
     * false both checks pass.
     */
    boolean needAuthCode;
    boolean loginStarted = false;

    private String cooperationChannel;
    private String accessToken;
    private String refreshToken;

    private BasePresenter.IBoundActivityPresenter activityPresenter;


    public void setCooperationChannel(String cooperationChannel) {
        this.cooperationChannel = cooperationChannel;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public AccountBoundMobileLoginPresenter(BaseActivity activity, ThirdAccountBoundContract.IAccountBoundMobileLoginView view) {
        this.activity = activity;
        this.view = view;
    }


    @Override
    public void login() {

        // Registers the activity with the application before any early return, so it is added even
        // when login stops at the session or input checks.
        LvmmApplication.getInstance().addActivity(activity);
        String sessionId = SharedPrefsUtil.getString(activity, "session_id");
        // 没有 session 时先获取 session
        if(StringUtils.isEmpty(sessionId)){
            // This path does not go on to check or submit; the request continues in
            // SessionResponseHandler.
            loadSession();
            return;
        }

        // The checks short-circuit in this order, so the first failing check shows its toast and
        // the rest are skipped, giving one message at a time.
        if(!checkMobile() || !checkAuthCode() || !checkImageCode() || !checkAgreement()){
            return;
        }

        String msgAuthCode = view.getAuthCode();
        String mobile = view.getMobile();
        view.getImageCode();

        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("msgAuthCode", msgAuthCode);
        // Channel and tokens are the values given through the setters by the choice presenter.
        params.put("cooperationChannel", cooperationChannel);
        params.put("accessToken", accessToken);
        params.put("refreshToken", refreshToken);

        RequestSender.post(activity, CmsConstants.ApiEndpointType.MINE_LOGIN_NEWFASTLOGIN, params,
                new MobileLoginResponseHandler(this));


    }


    @Override
    public void requestImageCode() {

        RequestSender.get(activity, CmsConstants.ApiEndpointType.MINE_LOGIN_IMAGEAUTHCODE, null,
                new ImageAuthCodeResponseHandler(this));

    }

    final void hideImageCode() {

        view.setImageCodeVisibility(View.GONE);
    }

    final void showRebindDialog(boolean rebind, final String mobile){
        // The number, passed through StringUtils.formatMobile, goes into a fixed prompt asking
        // whether to rebind; rebind and mobile go on to the click listener.
        String msg = "该账号已绑定手机号" + StringUtils.formatMobile(mobile) + "\n是否重新绑定新手机号？";
        ConfirmDialog dialog = new ConfirmDialog(activity, msg, new RebindDialogClickListener(this, rebind, mobile));

        // styling

        dialog.getTitleView().setText("重新绑定");
        dialog.getTitleView().setTextSize(18.0F);
        dialog.getTitleView().setTextColor(activity.getResources().getColor(R.color.color_d30775));
        dialog.getDividerView().setVisibility(View.GONE);
        dialog.getConfirmButton().setText("是");
        dialog.getConfirmButton().setTextColor(activity.getResources().getColor(R.color.color_ffffff));
        DisplayUtils.setBackground(dialog.getConfirmButton(), activity.getResources().getDrawable(R.drawable.pink_bottom));

        dialog.getCancelButton().setText("否");

        dialog.show();
    }

    final void finishWithResult() {
        // setResult receives the shared accountBoundRequestCode as the result code before the
        // activity finishes.
        activity.setResult(LoginProcessor.accountBoundRequestCode);
        activity.finish();
    }

    @Override
    public void requestValidateCode() {

        if(!checkMobile()){
            return;
        }

        String mobile = view.getMobile();
        String validateCode = view.getImageCode();

        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        // The image code is sent only when typed, so a request made with an empty image-code field
        // carries the mobile number alone.
        if(!StringUtils.isEmpty(validateCode)){
            params.put("validateCode", validateCode);
        }


        RequestSender.post(activity, CmsConstants.ApiEndpointType.MINE_LOGIN_NEWFASTAUTHCODE, params,
                new AuthCodeResponseHandler(this));
    }

    public boolean checkMobile(){
        boolean res = true;

        String mobile = view.getMobile();
        // An empty number and a malformed one get different toasts; only a non-empty string
        // reaches isMobile.
        if (mobile.length() <= 0) {
            res = false;
            OrderUtils.showResultToast(activity, "请输入手机号", false);
        } else if (!StringUtils.isMobile(mobile)) {
            res = false;
            OrderUtils.showResultToast(activity, "请输入正确的手机号码格式！", false);

        }

        return res;
    }

    public boolean checkAuthCode() {
        boolean res = true;

        if (needAuthCode && view.getAuthCode().length() <= 0) {
            res = false;
            OrderUtils.showResultToast(activity, "请输入短信验证码", false);

        }
        return res;
    }

    public boolean checkImageCode(){
        boolean res = true;

        if (needAuthCode && view.getImageCode().length() < 1) {
            res = false;
            String msg = "请输入图形验证码";
            OrderUtils.showResultToast(activity, msg, false);
        }
        return res;
    }

    public boolean checkAgreement(){
        boolean res = true;
        // Always enforced, unlike the code checks gated by needAuthCode.
        if (!view.isAgreementChecked()) {
            res = false;
            String msg = "请同意《示例公司会员服务条款》！";
            OrderUtils.showResultToast(activity, msg, false);

        }
        return res;
    }

    @Override
    public void handleBack() {
        // Back here defers to the activity's own back handling, unlike the choice presenter, which
        // closes the activity.
        activity.onBackPressed();
    }

    public void setActivityPresenter(BasePresenter.IBoundActivityPresenter activityPresenter) {
        this.activityPresenter = activityPresenter;
    }

    private void loadSession() {

        // No parameters are sent; SessionResponseHandler receives this presenter.
        RequestSender.post(activity, CmsConstants.ApiEndpointType.MINE_LOGIN_GET_SESSION, null,
                new SessionResponseHandler(this));

    }
}
