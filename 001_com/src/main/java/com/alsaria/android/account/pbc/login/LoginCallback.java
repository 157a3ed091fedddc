/*
 * Receives the outcome of a login as one string of parameters.
 */
package com.alsaria.android.account.pbc.login;

public interface LoginCallback {
	/**
	 * 设置登录的返回结果
	 */
	void onLoginResult(String params);
}
