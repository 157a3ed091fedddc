/*
 * Wraps a supplied content view in an animated popup that closes when that view is tapped, reports
 * the tap to the SensorsData auto-track helper, and gives the base class an animation height of
 * the screen height minus 65dp. The content view is stored in the inherited rootView field before
 * it is set as the popup content.
 */
package com.alsaria.coupon.mine_coupon_v2.widget;

import android.content.Context;
import android.view.View;

import com.alsaria.android.foundation.uikit.view.BaseAnimPopupWindow;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CouponDetailPopup extends BaseAnimPopupWindow {
    public CouponDetailPopup(Context context, View contentView) {
        super(context);
        initView(contentView);
    }

    private void initView(View contentView) {
        rootView=contentView;
        setContentView(rootView);
        rootView.setOnClickListener(new View.OnClickListener(){

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getAnimHeight() {
        return DisplayUtils.getScreenHeight(context) - DisplayUtils.dpToPx(65);
    }
}
