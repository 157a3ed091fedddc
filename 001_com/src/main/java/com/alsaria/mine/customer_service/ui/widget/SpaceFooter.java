/*
 * SpringView drag handler that acts as a blank footer: an empty Space of fixed height that it adds
 * to the parent itself. The height is converted from 200dp to pixels once in the constructor, for
 * example 400 px at density 2.0. That same value is reported as the trigger, footer and maximum
 * height. All lifecycle callbacks are empty, so dragging causes no visual change beyond the space
 * itself.
 */
package com.alsaria.mine.customer_service.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.base.view.ptr.spring.SpringView;

public class SpaceFooter implements SpringView.DragHandler{

    private int height;

    public SpaceFooter(Context context) {
        this.height = DisplayUtils.dpToPx(context,200.0F);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        Space space = new Space(parent.getContext());
        space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // The Space is added to the parent here as well as being returned, with full width and the
        // fixed pixel height.
        parent.addView(space);
        return space;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onScroll(View content, int y) {

    }

    @Override
    public void onStateChanged(View content, boolean up) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onReset(View content) {

    }

    @Override
    public int getTriggerHeight(View content) {
        return height;
    }

    @Override
    public int getFooterHeight(View content) {
        return height;
    }

    @Override
    public int getMaxHeight(View content) {
        return height;
    }
}
