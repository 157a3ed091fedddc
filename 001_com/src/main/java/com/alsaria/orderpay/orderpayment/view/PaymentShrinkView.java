/*
 * Collapsed summary row of the payment screen: inflates its layout into itself and keeps
 * references to the icons, the amount and discounted amount, and the product name in normal and
 * expanded form. OrderPaymentFragment attaches its click listener to this whole view.
 */
package com.alsaria.orderpay.orderpayment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.orderpay.R;
import com.alsaria.orderpay.vstpaybase.VstPayBaseView;

public class PaymentShrinkView extends VstPayBaseView {
    private ImageView icon;                     //左边的icon
    private ImageView rightImage;               //右边的图片
    private TextView moneyView;                 //显示金额
    private TextView saleMoneyView;             //显示已优惠的金额
    private TextView nameView;                  //显示产品名称
    private TextView nameUnfoldedView;          //显示产品伸展名称
    private ImageView rightImageBottom;          //右边底部的图片

    public PaymentShrinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Calls super before inflating payment_shrink_layout into this view; every id below must name
     * a view of the cast type in that layout.
     */
    @Override
    protected void initView() {
        super.initView();

        inflate(getContext(), R.layout.payment_shrink_layout, this);
        icon = (ImageView) findView(this, R.id.payment_shrink_icon);
        rightImage = (ImageView) findView(this, R.id.payment_shrink_right_image);
        moneyView = (TextView) findView(this, R.id.payment_shrink_money);
        saleMoneyView = (TextView) findView(this, R.id.payment_shrink_sale_money);
        nameView = (TextView) findView(this, R.id.payment_shrink_name);
        nameUnfoldedView = (TextView) findView(this, R.id.payment_shrink_name_unfolded);
        rightImageBottom = (ImageView) findView(this, R.id.payment_shrink_right_image_bottom);
    }
}
