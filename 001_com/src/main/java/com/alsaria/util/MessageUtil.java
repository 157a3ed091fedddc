package com.alsaria.util;

import android.content.Context;

/**
 * The name that part of the app calls {@link ToastUtil} by, with its own way to show a message.
 */
public final class MessageUtil extends ToastUtil {

    private MessageUtil() {
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }
}
