/*
 * Routes every toast through ToastUtils by three paths: an explicit icon and duration, a
 * success-or-failure message, or the network-error message. The many other methods are alias names
 * that forward to one of these, so changing one of the three changes all of its aliases.
 */
package com.alsaria.util;

import android.content.Context;

import com.alsaria.android.foundation.uikit.toast.ToastUtils;

/**
 * Short messages for the user, shown through the app's toast ({@link ToastUtils}): the message
 * centred, short (0) or long (1).
 */
public class ToastUtil {

    private static final String NETWORK_ERROR = "哎呀，网络不给力\n请稍后再试试吧";

    /**
     * Protected so that name classes such as MessageUtil can extend it; all members are static, so
     * no instance is needed.
     */
    protected ToastUtil() {
    }

    /** The icon names the outcome (success or failure face); duration 0 is short, 1 long. */
    public static void showToast(Context context, int icon, String message, int duration) {
        ToastUtils.showToast(context, icon, message, duration);
    }

    public static void show(Context context, int icon, String message, int duration) {
        showToast(context, icon, message, duration);
    }

    public static void showWithIcon(Context context, int icon, String message, int duration) {
        showToast(context, icon, message, duration);
    }

    public static void showIconToast(Context context, int icon, String message, int duration) {
        showToast(context, icon, message, duration);
    }

    public static void showImageToast(Context context, int icon, String message, int duration) {
        showToast(context, icon, message, duration);
    }

    /** A short message; success tells whether it reports a success or a failure. */
    public static void showToast(Context context, String message, boolean success) {
        // The icon and length for success or failure are chosen inside ToastUtils from this flag,
        // not here.
        ToastUtils.showMessage(context, message, success);
    }

    public static void show(Context context, String message, boolean success) {
        showToast(context, message, success);
    }

    public static void showToast(Context context, String message) {
        // Passes icon 0 and duration 0, the short length; MessageUtil.showMessage ends here too.
        ToastUtils.showToast(context, 0, message, 0);
    }

    public static void show(Context context, String message) {
        showToast(context, message);
    }

    public static void showNetworkError(Context context) {
        ToastUtils.showNetworkError(context);
    }

    public static void showRequestFailed(Context context) {
        // Request failures and generic errors show the same network-error message as
        // showNetworkError.
        showNetworkError(context);
    }

    public static void showError(Context context) {
        showNetworkError(context);
    }

    public static void showTip(Context context, int icon, String message, int duration) {
        showToast(context, icon, message, duration);
    }

    public static void showTip(Context context, String message, boolean success) {
        showToast(context, message, success);
    }
}
