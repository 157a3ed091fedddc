/*
 * Slides a popup up from the bottom holding either a payment description or an activity
 * description. showDialog builds the pay view for type 0 and the activity view for any other type,
 * and stores the new popup in popupDialog, which dismissDialog closes. Only the pay view's OK
 * button can forward the click to clickListener, and only when its text argument is not "1". Every
 * other button and the backdrop just close the popup. The AttributeSet constructor leaves the
 * context and clickListener fields null, while showDialog inflates with the context field.
 */
package com.alsaria.orderpay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.popup.SlideAnimPopupWindow;
import com.alsaria.orderpay.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 支付说明弹层
 */
public class PayModuleDescDialog extends RelativeLayout {

    private SlideAnimPopupWindow popupDialog;
    private Context context;
    private View.OnClickListener clickListener;

    public PayModuleDescDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayModuleDescDialog(Context context, View.OnClickListener clickListener) {
        super(context);
        this.context = context;
        this.clickListener = clickListener;
    }

    // type为"1"时确认按钮不回调监听
    private View createPayDialogView(final String type) {
        final View layout = View.inflate(context,
                R.layout.firstswim_pay_dialog, null);
        View titleView = layout.findViewById(R.id.firstSwimPay_TitleView);
        // Setting even a null listener makes a view clickable, so taps on the title and scroll
        // area are consumed there and do not reach the root's close-on-tap listener.
        titleView.setOnClickListener(null);

        LinearLayout scrollView = (LinearLayout)layout.findViewById(R.id.firstSwimPay_ScrollLayout);
        scrollView.setOnClickListener(null);
        // A tap on the root outside the content closes the popup without calling clickListener.
        layout.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismissDialog(v, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        layout.findViewById(R.id.firstSwimPay_OkView).setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // For example, showDialog(v, 0, "1") makes OK close quietly. Any other text,
                // including null, closes and then calls clickListener.
                if("1".equals(type)){
                   dismissDialog(v, false);
                }else{
                    dismissDialog(v, true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        layout.findViewById(R.id.firstSwimPay_CloseView).setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismissDialog(v, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return layout;
    }

    //活动说明
    private View createActiveDialogView(String text) {

        final View layout = View.inflate(context,
                R.layout.payment_active_dialog, null);
        View titleView = layout.findViewById(R.id.active_TitleView);
        titleView.setOnClickListener(null);


        LinearLayout scrollView = (LinearLayout)layout.findViewById(R.id.active_ScrollLayout);
        scrollView.setOnClickListener(null);

        ((TextView)layout.findViewById(R.id.activeDialogTv)).setText(text);

        // All three handlers in the activity view pass false, so this view never reaches
        // clickListener.
        layout.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismissDialog(v, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        layout.findViewById(R.id.active_OkView).setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismissDialog(v, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        layout.findViewById(R.id.active_CloseView).setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismissDialog(v, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return layout;
    }

    /**
     * The popup is closed before the listener runs. The handlers that call this exist only on
     * views shown by showDialog, so popupDialog is set by then.
     */
    private void dismissDialog(View v, boolean isChecked) {
        popupDialog.dismiss();
        if(isChecked && clickListener != null){
            clickListener.onClick(v);
        }
        
    }

    /**
     * text does two jobs: for type 0 it only decides OK's behaviour, and for other types it is the
     * message shown.
     */
    public void showDialog(View parent,int type,String text) {
        View view = null;
        if(type == 0){
            view = createPayDialogView(text);
        }else{
            view = createActiveDialogView(text);
        }

        // Each call makes a new popup and the field keeps only the latest, which is the one
        // dismissDialog closes.
        popupDialog = new SlideAnimPopupWindow(context, R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_bottom, view);
        // parent only supplies the window. The popup sits at bottom centre with no offset.
        popupDialog.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

}
