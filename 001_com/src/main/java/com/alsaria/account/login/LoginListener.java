package com.alsaria.account.login;

import com.alsaria.account.login.model.LoginProcessor;

/**
 * A screen that hosts the login page implements this to receive the third-party login processor,
 * so that it can hand its activity results on to it.
 */
public interface LoginListener {
    void setLoginProcessor(LoginProcessor loginProcessor);
}
