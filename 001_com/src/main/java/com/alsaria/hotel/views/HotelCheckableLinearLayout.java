/*
 * Lets a row act as a Checkable item: it keeps its own checked flag and copies each change onto
 * one Checkable leaf among its descendants, found on first use.
 */
package com.alsaria.hotel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

public class HotelCheckableLinearLayout extends LinearLayout implements Checkable {

    private boolean checked;

    private Checkable checkableChild;

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public HotelCheckableLinearLayout(Context context) {
        super(context);
    }

    public HotelCheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Searches depth-first. Each Checkable leaf found overwrites the previous one, so the last one
     * in child order wins. A ViewGroup that is itself Checkable is descended into but never taken.
     */
    private void findCheckable(View v) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); ++i) {
                findCheckable(((ViewGroup) v).getChildAt(i));
            }
        } else if (v instanceof Checkable) {
            checkableChild = (Checkable) v;
        }
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // The search repeats on each call until a child is found, so children added after
        // construction are still picked up.
        if (checkableChild == null) {
            findCheckable(this);
        }
        if (checkableChild != null) {
            checkableChild.setChecked(checked);
            if (checkedChangeListener != null && (checkableChild instanceof CompoundButton)) {
                checkedChangeListener.onCheckedChanged((CompoundButton) checkableChild, checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
