/*
 * Lets LoginActivity choose what happens when its login fragment finishes.
 */
package com.alsaria.account.login;

public interface OnFinishCallback {
    void onFinish();
}
