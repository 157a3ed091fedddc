package com.alsaria.base.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.pay.pbc.utils.OrderTypeChecks;

/**
 * Messages and number formats of the older pay and order screens.
 */
public class DialogUtil {

    /** An amount without needless decimals; zero and less show as "0". */
    public static String formatAmount(double amount) {
        return ArithmeticUtils.formatPrice(amount);
    }

    public static String formatPrice(double price) {
        return ArithmeticUtils.formatPrice(price);
    }

    /** Seconds left to pay as "mm:ss", or "hh:mm:ss" above an hour. */
    public static String formatCountdown(int seconds) {
        return OrderTypeChecks.formatDuration(seconds);
    }

    public static void showToast(Context context, String message) {
        ToastUtils.showMessage(context, message, false);
    }

    public static void showTip(Context context, String message) {
        showToast(context, message);
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showNotice(Context context, String message) {
        showToast(context, message);
    }

    /** A message the user closes with OK. */
    public static void showMessageDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    public static void showErrorDialog(Context context, String message) {
        showMessageDialog(context, message);
    }

    public static void showDialog(Context context, String title, String message, String button,
                                  DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, listener)
                .show();
    }
}
