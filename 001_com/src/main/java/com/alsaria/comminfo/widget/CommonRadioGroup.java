/*
 * Makes radio buttons that sit one level inside LinearLayout rows act as a single exclusive group,
 * alongside buttons placed directly in the group. As children are added, each direct RadioButton,
 * and each RadioButton already inside an added LinearLayout, gets a touch listener. That listener
 * checks its button, clears every other button reachable at those two levels and reports the
 * change to the stored listener.
 */
package com.alsaria.comminfo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class CommonRadioGroup extends RadioGroup {
    public CommonRadioGroup(Context context) {
        super(context);
    }

    public CommonRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Held here and not passed to the base class, so it is called only from the touch handler
     * below, with this group and the touched button's id.
     */
    private OnCheckedChangeListener changeListener;

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        changeListener = listener;
    }

    @Override
    public void addView(final View child, int index, ViewGroup.LayoutParams params) {
        // Direct buttons get the handler, and so do buttons already inside a row when it is added,
        // only one level deep.
        if (child instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) child;
            for(int i = 0; i < layout.getChildCount(); i++){
                View subChild = layout.getChildAt(i);
                if (subChild instanceof RadioButton) {
                    checkOnTouch((RadioButton) subChild);
                }
            }
        } else if (child instanceof RadioButton) {
            checkOnTouch((RadioButton) child);
        }
        super.addView(child, index, params);
    }

    /**
     * The listener returns true for every touch event, not only the release. The check, the
     * clearing and the callback therefore run for each event in a gesture, and the button's own
     * click handling never runs.
     */
    private void checkOnTouch(final RadioButton radioButton) {
        radioButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                radioButton.setChecked(true);
                uncheckOthers(radioButton);
                if (changeListener != null) {
                    changeListener.onCheckedChanged(CommonRadioGroup.this, radioButton.getId());
                }
                return true;
            }
        });
    }


    /**
     * Walks the direct children and one level inside LinearLayout rows, the same depth that
     * addView() covers.
     */
    private void uncheckOthers(RadioButton radioButton) {
        for(int i = 0; i < getChildCount(); i++){
            View child = getChildAt(i);
            if (child instanceof RadioButton) {
                if (child != radioButton) ((RadioButton) child).setChecked(false);
            } else if (child instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) child;
                for(int j = 0; j < layout.getChildCount(); j++){
                    View subChild = layout.getChildAt(j);
                    if (subChild instanceof RadioButton) {
                        RadioButton subButton = (RadioButton) subChild;
                        if (subButton != radioButton) subButton.setChecked(false);
                    }
                }
            }
        }
    }
}
