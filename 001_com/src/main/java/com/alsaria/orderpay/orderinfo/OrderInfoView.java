/*
 * Base class for the cashier's order-info header views. Each constructor calls initViews, which
 * keeps the context and inflates the layout id returned by getLayoutId into this LinearLayout.
 * Subclasses override getLayoutId, and override initViews to find their children. They then
 * override whichever no-op hooks (setAmount, setPayAmounts, bindOrder, setTimeInfo) they display.
 */
package com.alsaria.orderpay.orderinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;

/**
 * 收银台顶部订单信息View
 */
public class OrderInfoView extends LinearLayout {

    // 上下文
    protected Context context;

    public OrderInfoView(Context context) {
        super(context);
        initViews(context);
    }

    public OrderInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OrderInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    protected void initViews(Context context){
        this.context = context;

        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
    }

    /**
     * The result type is inferred at the call site, so assigning the result to the wrong view
     * class fails with a ClassCastException. An id that is not in the inflated layout yields null.
     */
    protected <T extends View> T findView(@NonNull View parent, int viewId){
        return parent.findViewById(viewId);
    }

    protected int getLayoutId(){
        return -1;
    }

    protected void setAmount(double amountYuan){}

    protected void setPayAmounts(double oughtAmount, double payedAmount){}

    /**
     * 设置订单各种信息
     * @param order 订单信息
     */
    protected void bindOrder(RopBaseOrderResponse order){
        // Do nothing
    }

    /**
     * 设置时间信息
     * @param isTimeOrder 是否显示时间
     * @param timeRemain 时间
     */
    public void setTimeInfo(boolean isTimeOrder, int timeRemain){
        // Do nothing
    }
}
