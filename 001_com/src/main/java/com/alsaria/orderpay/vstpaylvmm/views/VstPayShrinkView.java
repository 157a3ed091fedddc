/*
 * A collapsible summary bar that exposes its payment-type text, amount text, countdown row and
 * arrow image to callers. toggleOrderVisibility shows or hides a layout that the caller passes in,
 * and updates the arrow to match through updateArrow.
 */
package com.alsaria.orderpay.vstpaylvmm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.vstpaybase.VstPayBaseView;

/**
 * 伸缩View
 */
public class VstPayShrinkView extends VstPayBaseView {
    public VstPayShrinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();
        inflate(getContext(), R.layout.vstpaytolvmm_shrink_layout, this);
        // All lookups run after inflate, because they search the layout just attached to this
        // view.
        payTypeText=findView(this, R.id.presell_paytypetv);
        orderMoneyText=findView(this, R.id.orderMoney_v750two);
        arrowImage=findView(this, R.id.jiantou_v750two);
        countdownLayout=findView(this, R.id.lvmmpay_countdown_layout);
        countdownText=findView(this, R.id.order_countdown);
    }

    private RelativeLayout countdownLayout;  //倒计时Layout
    private ImageView arrowImage;            //箭头
    private TextView payTypeText;            //支付类型
    private TextView orderMoneyText;         //价格
    private TextView countdownText;          //倒计时

    public RelativeLayout getCountdownLayout() { return countdownLayout;  }
    public ImageView getArrowImage() { return arrowImage; }
    public TextView getPayTypeText() { return payTypeText;  }
    public TextView getOrderMoneyText() { return orderMoneyText; }
    public TextView getCountdownText() {  return countdownText;  }



    /**************************************************************/
    public void updateArrow(int arrowState){
        // State 0 gives the up arrow and state 1 the down arrow; any other value leaves the
        // current drawable unchanged.
        if(arrowState == 0){
            DisplayUtils.setDrawable(getArrowImage(),R.drawable.comm_top_arrow);
        }else if(arrowState ==1){
            DisplayUtils.setDrawable(getArrowImage(),R.drawable.comm_bottom_down_arrow);
        }
    }

    /**
     * 订单信息展开|收起
     * @param isShowOrder 是否展示订单信息
     */
    public void toggleOrderVisibility(boolean isShowOrder ,View mLayout){
        LogUtil.log("defaultShrinkOrder() before isShowOrder:" + isShowOrder);
        // When isShowOrder is false, the layout is hidden and the arrow points down (state 1);
        // when it is true, the layout is shown and the arrow points up (state 0). mLayout is
        // supplied by the caller and need not be a child of this view.
        if(isShowOrder == false){
            mLayout.setVisibility(View.GONE);
            updateArrow(1);
        }else{
            mLayout.setVisibility(View.VISIBLE);
            updateArrow(0);
        }
        LogUtil.log("defaultShrinkOrder() after isShowOrder:" + isShowOrder);
    }

}
