/*
 * Shows a confirmation dialog warning that paying with the shells option means paying the original
 * price and losing a discount of the given amount. The continue button closes the dialog and then
 * runs the caller's listener. Cancel only closes it. The amount and listener are stored before
 * setupDialog runs, and size and cancel behaviour are set afterwards.
 */
package com.alsaria.orderpay.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.alsaria.orderpay.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 旅游币不与折扣叠加dialog
 */

public class LvShellsDiscountDialog extends BaseDialog {

    private double amount;
    private View.OnClickListener continueListener;

    public LvShellsDiscountDialog(Context context, double amount, View.OnClickListener continueListener) {
        super(context);
        this.amount = amount;
        this.continueListener = continueListener;
        setupDialog();
        // The back key and touches outside do not close the dialog, so the user has to choose one
        // of the two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        int width = DisplayUtils.getScreenWidth(context);
        // The width is three quarters of the screen, e.g. 810 px on a 1080 px screen, and the
        // height wraps the content.
        setSize((int) (0.75 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected View createContentView() {
        View contentView = View.inflate(context, getLayoutId(), null);
        TextView contentView1 = (TextView) contentView.findViewById(R.id.lvshells_content_tv);
        // The amount is formatted by PayNavigationHelper and placed inside the fixed message text.
        String content = "使用银贝，订单需按照原价支付，不可享受优惠促销" + PayNavigationHelper.formatAmount(amount) + "，是否使用银贝？";
        DisplayUtils.setText(contentView1, content);
        TextView lvshells_discounts_cancel = (TextView) contentView.findViewById(R.id.lvshells_discounts_cancel);
        lvshells_discounts_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Cancel only closes the dialog, and continueListener is not called.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView lvshells_discounts_continue = (TextView) contentView.findViewById(R.id.lvshells_discounts_continue);
        lvshells_discounts_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The dialog closes before the listener runs. A null listener makes continue
                // behave like cancel.
                dismiss();
                if (continueListener != null) {
                    continueListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return contentView;
    }

    /**
     * createContentView inflates whatever this returns, so a replacement layout must still contain
     * the three view ids looked up there.
     */
    public int getLayoutId() {
        return R.layout.orderpay_lvshells_discouunts_dialog;
    }
}
