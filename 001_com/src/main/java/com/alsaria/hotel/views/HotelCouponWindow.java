/*
 * Builds an abstract coupon sheet on top of BasePopupWindow: it inflates the coupon layout, slides
 * the coupon panel, and exposes the inner views through getters for others to fill. A tap on the
 * dimmed area, the close icon or the confirm button dismisses it with the slide-out animation. The
 * content height is left to subclasses.
 */
package com.alsaria.hotel.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.hotel.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class HotelCouponWindow extends BasePopupWindow implements View.OnClickListener {

    /**
     * Set in inflateContent during the super constructor; because it has no initializer, the value
     * is not reset once that constructor returns.
     */
    private View contentView;

    private LinearLayout returnLayout;//显示返现的layout
    private View couponView;
    private TextView returnExplainView;//返现说明
    private TextView prepayView;
    private TextView promotionView;
    private WrapHeightListView couponListView;
    private TextView confirmView;

    public HotelCouponWindow(Context context) {
        super(context);

        // A tap anywhere on the full content closes the sheet. Giving the panel a null listener
        // still marks it clickable, so taps inside it are consumed and never reach this handler.
        contentView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        contentView.findViewById(R.id.ll_hotel_coupon).setOnClickListener(null);
    }

    @Override
    protected void inflateContent() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.hotel_order_coupon_window, null);
        setContentView(contentView);
    }

    /**
     * Looked up again on each call, because the base class calls this during construction and on
     * every show and dismiss.
     */
    @Override
    protected View getAnimatedView() {
        couponView = contentView.findViewById(R.id.ll_hotel_coupon);
        return couponView;
    }

    @Override
    protected void bindViews() {
        ImageView deleteImg = (ImageView) contentView.findViewById(R.id.img_hotel_dialogue_delete);
        deleteImg.setOnClickListener(this);
        returnLayout = (LinearLayout) contentView.findViewById(R.id.ll_show_back_return);//显示返现的的大布局
        returnExplainView = (TextView) contentView.findViewById(R.id.txt_return_explain);
        prepayView = (TextView) contentView.findViewById(R.id.txt_hotel_prepay_or_credit_card);
        prepayView.setOnClickListener(this);
        promotionView = (TextView) contentView.findViewById(R.id.txt_promotionToYuan);
        confirmView = (TextView) contentView.findViewById(R.id.txt_hotel_coupon_confirm);//确定
        confirmView.setOnClickListener(this);
        couponListView = (WrapHeightListView) contentView.findViewById(R.id.lv_hotel_coupon);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Close and confirm both only dismiss; the isShowing check avoids starting the slide-out
        // on a window that is already closed.
        if (v.getId() == R.id.img_hotel_dialogue_delete || v.getId() == R.id
                .txt_hotel_coupon_confirm) {
            if (isShowing()) {
                dismiss();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public LinearLayout getReturnLayout() {
        return returnLayout;
    }

    public TextView getPromotionView() {
        return promotionView;
    }

    public TextView getReturnExplainView() {
        return returnExplainView;
    }

    public TextView getPrepayView() {
        return prepayView;
    }

    public WrapHeightListView getCouponListView() {
        return couponListView;
    }

}
