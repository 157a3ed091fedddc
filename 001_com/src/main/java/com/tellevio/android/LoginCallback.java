/*
 * Login hook that implementations can keep in serialized form.
 */
package com.tellevio.android;

import java.io.Serializable;

public interface LoginCallback extends Serializable {
    void onLogin();
}
