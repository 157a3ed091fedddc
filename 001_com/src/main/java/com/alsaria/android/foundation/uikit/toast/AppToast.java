/*
 * Shows a short or long message in a toast centered on screen, built from the toast layout. One
 * static Toast is kept so that later messages replace the text in the same view instead of
 * stacking new toasts. The first call builds the view through createToastView and fixes the
 * duration. Later calls from either method only set the text and show again, so the duration
 * chosen by the first call stays.
 */
package com.alsaria.android.foundation.uikit.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 复用同一个Toast实例,在屏幕中间显示自定义吐司
 */
public class AppToast {

    /**
     * Shared by both show methods; it is created lazily on the first non-empty message and never
     * cleared here.
     */
    private static Toast currentToast;

    public static void showShort(Context context, String message) {

        if(StringUtils.isNotEmpty(message)) {

            if (currentToast == null) {

                View view = createToastView(context.getApplicationContext(), message);

                currentToast = new Toast(context.getApplicationContext());

                currentToast.setDuration(Toast.LENGTH_SHORT);

                currentToast.setView(view);

                currentToast.setGravity(Gravity.CENTER, 0, 0);
            } else {

                // Reuse path: the view built by createToastView holds the toast_tv TextView, so
                // only its text changes.
                TextView textView = (TextView) currentToast.getView().findViewById(R.id.toast_tv);
                textView.setText(message);
            }
            currentToast.show();
        }
    }

    public static void showLong(Context context, String message) {

        if(StringUtils.isNotEmpty(message)) {

            if (currentToast == null) {

                View view = createToastView(context.getApplicationContext(), message);

                currentToast = new Toast(context.getApplicationContext());

                currentToast.setDuration(Toast.LENGTH_LONG);

                currentToast.setView(view);

                currentToast.setGravity(Gravity.CENTER, 0, 0);
            } else {

                TextView tv = (TextView) currentToast.getView().findViewById(R.id.toast_tv);

                tv.setText(message);

            }
            currentToast.show();
        }
    }

    private static View createToastView(Context context, String message) {
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast, null);
        TextView tv = (TextView) view.findViewById(R.id.toast_tv);
        tv.setText(message);
        return view;
    }

}
