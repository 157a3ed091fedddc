package com.tellevio.android.login.bean;

/**
 * 第三方平台账号信息。
 */
public class ThirdAccountInfo {
}
