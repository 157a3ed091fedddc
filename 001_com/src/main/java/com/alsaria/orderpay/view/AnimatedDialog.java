/*
 * Hosts a caller-supplied view in a plain platform dialog. Once a window exists, it sets how the
 * dialog can be cancelled, dims the screen behind it and applies the dialog animation style.
 */
package com.alsaria.orderpay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.alsaria.orderpay.R;

public class AnimatedDialog extends Dialog {

    public AnimatedDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 该方法会加载默认的动画
     */
    public void applyContent(View view, boolean hasFocus) {
        super.setContentView(view);

        Window window = getWindow();
        // The content view is already set at this point. With no window, the cancel rules, dimming
        // and animation are all skipped.
        if (window == null) return;
        // A single flag controls both the back-key cancel and the outside-touch cancel.
        super.setCancelable(hasFocus);
        super.setCanceledOnTouchOutside(hasFocus);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.DT_DIALOG_ANIMATIONS);
    }
}
