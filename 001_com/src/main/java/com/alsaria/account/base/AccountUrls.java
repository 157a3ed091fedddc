/*
 * Defines the account-related API endpoints, each tied to app id 9, a server method name and a
 * version string. Each constant builds its request URL once, when the enum class initializes, by
 * calling Urls.buildUrl(appId, apiMethod, encode). It keeps that URL with the method name and
 * version so callers can read all three through the ApiEndpoint getters. Three static fields also
 * hold web page addresses for the service terms, disclaimer and privacy statement.
 */
package com.alsaria.account.base;

import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.Urls;

public enum AccountUrls implements ApiEndpoint {

    /**
     * Constants with three arguments go through the short constructor, which passes encode as
     * true. Those that pass true themselves end up with the same setting.
     */
    MINE_LOGIN_IMAGEAUTHCODE(9, "api.com.validateCode.login.checkImageAuthCode","1.0.0"),
    ONEKEY_LOGIN(9, "api.com.user.sso.onekeylogin", "2.0.0"),
    MINE_LOGIN_NEWFASTAUTHCODE(9, "api.com.user.sso.fastlogin.getMsgAuthCode","1.0.0"),
    MINE_LOGIN_NEWFASTLOGIN(9, "api.com.user.sso.fastlogin", "2.0.0"),
    MINE_VERIFY_CODE_JIYAN(9, "api.com.user.geetest.enhencedValidate","1.0.0"),
    MINE_LOGIN_NEWLOGIN(9, "api.com.user.sso.login", "3.0.0", true),
    MINE_LOGOUT_SEND_MSG(9, "api.com.sso.logout.sendMsg","1.0.0"),
    MINE_LOGIN_ALIPAY(9, "api.com.login.union.alipay.getRequestMsg", "1.0.0"),
    MIN_LOGIN_OTHER_763(9, "api.com.login.union.tryLogin","1.0.0"),
    MINE_BIND_PHONE_NUM(9, "api.com.user.sso.bindingMobile","1.0.0"),
    MINE_REG_VERIFY_CODE(9, "api.com.getMsgCode.register","2.0.0"),
    MINE_REG_CHECK(9, "api.com.validateCode.checkImageAuthCode","2.0.0"),
    MINE_REG_REGET_MSG_CODE(9, "api.com.getMsgCode.register.resend","2.0.0"),
    MINE_VALIDATE_MOBILE_AUTH_MESSAGE_710(9, "api.com.user.sso.validate.msgauthcode.register","2.0.0"),
    MINE_VERIFY_CODE_710(9, "api.com.user.sso.register","3.0.0"),
    MINE_CHECK_WHEATHER_CAMPAIGN(9, "api.com.user.checkWheatherCampaign","2.0.0"),
    MINE_GET_MSG_AUTH_CODE(9, "api.com.user.sso.cancelUser.getMsgAuthCode","1.0.0"),
    MINE_CREATE_NEW_VALIDATE_CODE(9, "api.com.validateCode.createNewValidateCode", "1.0.0"),
    MINE_CHECK_FOR_CANCEL(9, "api.com.user.sso.checkForCancel", "1.0.0"),
    MINE_CANCELLATION(9, "api.com.user.sso.cancelUser","1.0.0"),
    MINE_GET_BACKPASSWORD_VERIFY_CODE(9, "api.com.user.decovery.pwd.getMsgAuthCode","1.0.0"),
    MINE_SAVE_NEW_PASSWORD(9, "api.com.user.decovery.pwd.resetPwd","1.0.0"),
    /**
     * These two constants store their version with a leading "&version=" prefix, and getVersion
     * returns it exactly as written here.
     */
    JI_YAN_CAPTCHA_URL(9, "api.com.user.geetest.v3.getConfigValues", "&version=2.0.0", true),
    JI_YAN_VALIDATE_URL(9, "api.com.user.geetest.v3.validate", "&version=2.0.0", true),

    /**
     * The lone semicolon ends the constant list so that the fields and constructors can follow.
     */
    ;

    /**
     * These page addresses are public, static and not final, so any code can reassign them at
     * runtime.
     */
    public static String MEMBER_SERVICE_URL = "https://m.travel-app.example/h5/login/service";
    public static String MEMBER_DISCLAIMER_URL = "https://m.travel-app.example/h5/login/disclaimer";
    public static String MEMBER_PRIVACY_STATEMENT_URL = "https://m.travel-app.example/h5/login/privacy";

    private String url;
    private String method;
    private String version;

    /**
     * Delegates with encode set to true, so a constant declared with three arguments builds the
     * same URL as one that passes true explicitly.
     */
    AccountUrls(int appId, String apiMethod, String version) {
        this(appId, apiMethod, version, true);
    }

    /**
     * Runs once per constant at class initialization, so getUrl returns the cached string and
     * never rebuilds it.
     */
    AccountUrls(int appId, String apiMethod, String version, boolean encode) {
        url = Urls.buildUrl(appId, apiMethod, encode);
        method = apiMethod;
        this.version = version;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public String getVersion() {
        return version;
    }
}
