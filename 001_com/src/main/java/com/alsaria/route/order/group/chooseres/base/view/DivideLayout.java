/*
 * Vertical or horizontal LinearLayout that gives every child added through these two addView
 * overloads a 10dp bottom margin, spacing stacked sections evenly.
 */
package com.alsaria.route.order.group.chooseres.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * 线性包裹布局 规范每个子View的marginBottom
 */

public class DivideLayout extends LinearLayout {
    public DivideLayout(Context context) {
        this(context, null);
    }

    public DivideLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child) {
        // A null child is ignored instead of being passed to the framework.
        if(child == null){
            return;
        }
        // Margins are set after super.addView because the layout params are only guaranteed to
        // exist once the parent has attached the child. The cast to LinearLayout.LayoutParams
        // relies on LinearLayout generating that type.
        super.addView(child);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
        if(lp != null){
            lp.bottomMargin = DisplayUtils.dpToPx(10);
            // Reassigning the params requests a new layout so the margin takes effect.
            child.setLayoutParams(lp);
        }
    }

    @Override
    public void addView(View child, int index) {
        // Same null guard and margin rule as the single-argument overload, keeping the insertion
        // index.
        if(child == null){
            return;
        }
        super.addView(child, index);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
        if(lp != null){
            lp.bottomMargin = DisplayUtils.dpToPx(10);
            child.setLayoutParams(lp);
        }
    }
}
