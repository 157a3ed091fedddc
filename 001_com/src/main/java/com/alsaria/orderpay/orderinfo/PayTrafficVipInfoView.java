/*
 * Fills the payment_traffic_vip_info layout with the order's product name, booking quantity,
 * booking date and contact phone. initViews looks up the text views and the row layouts that wrap
 * them. bindOrder then shows or hides each row depending on whether its field is empty. Every bind
 * sets each row's visibility afresh.
 */
package com.alsaria.orderpay.orderinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.orderpay.R;

public class PayTrafficVipInfoView extends OrderInfoView {
    public PayTrafficVipInfoView(Context context) {
        super(context);
    }

    public PayTrafficVipInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayTrafficVipInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TextView productNameView;
    private LinearLayout numberLayout;
    private TextView numberView;

    private TextView bookDateView;
    private LinearLayout phoneLayout;
    private TextView phoneView;

    private LinearLayout bookLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.payment_traffic_vip_info;
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        productNameView = findView(this, R.id.vip_product_name);
        numberLayout=findView(this,R.id.vip_number_layout);
        numberView = findView(this, R.id.vip_number);

        bookDateView = findView(this, R.id.vip_book_date);
        phoneLayout=findView(this,R.id.vip_phone_layout);
        phoneView =findView(this,R.id.vip_phone);

        bookLayout=findView(this,R.id.vip_book_layout);

    }

    @Override
    protected void bindOrder(RopBaseOrderResponse order) {
        super.bindOrder(order);

        //所在行：产品名称
        if (!TextUtils.isEmpty(order.productName)) {
            productNameView.setText(order.productName);
        } else {
            productNameView.setText(order.getProductNameForPay());
        }


        if(!TextUtils.isEmpty(order.bookSize)){
            numberLayout.setVisibility(View.VISIBLE);
            // Example: bookSize "2" shows as "2份", while a value that already contains 份 shows
            // unchanged.
            if(order.bookSize.contains("份")){
                numberView.setText(order.bookSize);
            }else{
                DisplayUtils.setText(numberView, order.bookSize + "份");
            }


        }else{
            numberLayout.setVisibility(View.GONE);
        }

        // The row is made visible first, so it ends hidden only when both bookTimeSize and
        // bookTime are empty.
        bookLayout.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(order.bookTimeSize)){
            // With bookTime "X" and bookTimeSize "3" the text is "X(预订日开始3天内有效)".
            String bookTimeStr=order.bookTime+"(预订日开始"+order.bookTimeSize+"天内有效)";
            bookDateView.setText(bookTimeStr);
        }else{
            if(!TextUtils.isEmpty(order.bookTime)){
                bookDateView.setText(order.bookTime);
            }else{
                bookLayout.setVisibility(View.GONE);
            }
        }

        // The phone row appears only for a non-empty contactPhone.
        if(!TextUtils.isEmpty(order.contactPhone) ){
            phoneLayout.setVisibility(View.VISIBLE);
            phoneView.setText(order.contactPhone);
        }else{
            phoneLayout.setVisibility(View.GONE);
        }


    }

}
