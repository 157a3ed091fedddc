/*
 * Serializable one-method callback; SsoActivity runs it to show content after login.
 */
package com.alsaria.account.login.model;

import java.io.Serializable;

public interface LoginCallback extends Serializable {
    void callback();
}
