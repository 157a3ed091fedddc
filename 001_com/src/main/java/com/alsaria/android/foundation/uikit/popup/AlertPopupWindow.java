package com.alsaria.android.foundation.uikit.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The bottom sheet that offers to call a phone number: the number button (its click goes to the
 * screen's listener), an optional note under it, and cancel.
 */
public class AlertPopupWindow extends PopupWindow {
    private final Button telButton;
    private final Button cancelButton;

    public AlertPopupWindow(Activity activity, View.OnClickListener clickListener, String note) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.BOTTOM);
        layout.setBackgroundColor(0x80000000);

        telButton = button(activity, "拨打电话", 0xff333333);
        telButton.setOnClickListener(clickListener);
        layout.addView(telButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
        if (!TextUtils.isEmpty(note)) {
            TextView noteView = new TextView(activity);
            noteView.setText(note);
            noteView.setGravity(Gravity.CENTER);
            noteView.setTextColor(0xff999999);
            noteView.setBackgroundColor(0xffffffff);
            layout.addView(noteView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        cancelButton = button(activity, "取消", 0xff666666);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
        cancelParams.topMargin = (int) (8 * density);
        layout.addView(cancelButton, cancelParams);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A tap on the dimmed area above the buttons closes the sheet.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private static Button button(Activity activity, String text, int color) {
        Button button = new Button(activity);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setBackgroundColor(0xffffffff);
        return button;
    }

    /** The number button: screens put the number on it. */
    public Button getTelButton() {
        return telButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }
}
