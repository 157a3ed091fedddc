/*
 * Lets a later registration step stop the countdown owned by the step that created it.
 */
package com.alsaria.account.register;

public interface RegisterCallback {

    void cancelTimer();

}
