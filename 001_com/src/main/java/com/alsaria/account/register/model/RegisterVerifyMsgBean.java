package com.alsaria.account.register.model;

/**
 * Reply to the register code check: code "1" checked, "2" mobile already registered, "-1" wrong
 * code with errorMessage.
 */
public class RegisterVerifyMsgBean {
    private String code;
    private String message;
    private String errorMessage;

    public String getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
