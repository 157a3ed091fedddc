/*
 * An abstract wrapper around an LvmmToolBarView that subclasses complete by supplying onBackClick.
 * The constructor wires the back button to onBackClick and starts the right text empty and hidden.
 * The getters and setters map left, right and title names onto specific toolbar views:
 * getLeftTextView returns the hotel title view, for example, and setRightVisibility acts on the
 * day view.
 */
package com.alsaria.hotel.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.hotel.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class ToolBarController {
    private LvmmToolBarView toolBar;
    private Fragment fragment;
    private Context context;

    public ToolBarController(LvmmToolBarView toolBar) {
        this.toolBar = toolBar;
        this.fragment = fragment;
        context = toolBar.getContext();
        this.initToolBar();
    }

    private void initToolBar() {
        toolBar.setBackClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onBackClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The right text gets its style, empty text and GONE state here, and stays hidden until a
        // caller shows it.
        toolBar.setRightTextAppearance(R.style.style_14_333333);
        toolBar.setRightText("");
        toolBar.setRightVisibility(View.GONE);
    }

    protected abstract void onBackClick();

    public TextView getLeftTextView(){
        return toolBar.getHotelTitleView();
    }

    public void setTitle(String title) {
        toolBar.setTitleColor(R.color.color_333333);
        toolBar.getTitleView().setMaxEms(22);
        toolBar.setTitle(title);
    }

    public TextView getRightTextView(){
        return toolBar.getDayView();
    }


    public TextView getTitleTextView(){
        // The 22-em cap is reapplied on every call, so text set through the returned view is also
        // limited.
        toolBar.getTitleView().setMaxEms(22);
        return toolBar.getTitleView();
    }

    public void setRightClickListener(View.OnClickListener listener){
        toolBar.setRightClickListener(listener);
    }

    /**
     * Forwards to the toolbar's own setRightVisibility, which is a different view from the day
     * view that this class's setRightVisibility changes.
     */
    public void setLeftVisibility(int visibility) {
        toolBar.setRightVisibility(visibility);
    }

    public void setRightVisibility(int visibility){
        toolBar.getDayView().setVisibility(visibility);
    }
}
