package com.tellevio.android.Utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * A floating "share" button over the bottom right of an order page; a tap hands over to the
 * share listener the page sets.
 */
public class FloatingUtil {

    /** What the page does when the floating button is tapped. */
    public interface OnShareClick {
        void onShareClick();
    }

    private final Activity activity;
    private TextView button;
    private OnShareClick onShareClick;

    public FloatingUtil(Activity activity) {
        this.activity = activity;
    }

    public void setOnShareClick(OnShareClick onShareClick) {
        this.onShareClick = onShareClick;
    }

    /** Puts the button over the page, once. */
    public void show() {
        if (button != null) {
            button.setVisibility(View.VISIBLE);
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        button = new TextView(activity);
        button.setText("分享");
        button.setGravity(Gravity.CENTER);
        button.setBackground(DisplayUtils.createShapeDrawable(0xffd30775, -1, -1, 24));
        button.setTextColor(0xffffffff);
        int size = DisplayUtils.dpToPx(activity, 48);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.END);
        params.setMargins(0, 0, DisplayUtils.dpToPx(activity, 16), DisplayUtils.dpToPx(activity, 80));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShareClick != null) {
                    onShareClick.onShareClick();
                }
            }
        });
        content.addView(button, params);
    }

    /** Takes the button off the page. */
    public void dismiss() {
        if (button != null && button.getParent() instanceof ViewGroup) {
            ((ViewGroup) button.getParent()).removeView(button);
        }
        button = null;
    }
}
