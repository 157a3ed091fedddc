/*
 * A vertical LinearLayout that adds a hidden red error TextView below its existing children the
 * first time it is laid out.
 */
package com.alsaria.comminfo.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.ui.textview.TextViewUtils;

public class ShowErrorEditTextLayout extends LinearLayout {
    private int errorColor = Color.parseColor("#E45A4F");
    private int errorTextSize = 14;
    private boolean initialized = false;
    private TextView errorText;

    public ShowErrorEditTextLayout(@NonNull Context context) {
        this(context, null);

    }

    public ShowErrorEditTextLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // By the first layout, children inflated from XML have already been added, so the error
        // text goes after them; the flag ensures it is added only once.
        if (!initialized) {
            initViews();
            initialized = true;
        }
    }

    private void initViews() {
        // The error text sits below the existing children.
        setOrientation(LinearLayout.VERTICAL);
        errorText = new TextView(getContext());
        errorText.setTextColor(errorColor);
        TextViewUtils.setTextSize(errorText, errorTextSize);
        errorText.setVisibility(View.GONE);
        // 10 px of top padding separates it from the child above.
        errorText.setPadding(0,10,0,0);
        addView(errorText);
    }

}
