/*
 * Shows a car rental order's pick-up and return times and addresses, plus the contact name, ID
 * card and phone, in the payment_rentcar_info layout. initViews caches the views. bindOrder runs
 * the inherited bindOrder, then sets each field or hides its view or row when the value is empty.
 * The divider is hidden only when the contact, card and phone rows have all been hidden.
 */
package com.alsaria.orderpay.orderinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.orderpay.R;

/**
 * 租车信息
 */
public class PayRentCarInfoView extends OrderInfoView {
    private TextView pickupTimeView;
    private TextView pickupAddressView;
    private TextView returnTimeView;
    private TextView returnAddressView;
    private TextView contactView;
    private TextView cardNoView;
    private TextView phoneView;
    private TextView cardTitleView;
    private LinearLayout contactLayout;
    private LinearLayout cardLayout;
    private LinearLayout phoneLayout;
    private View dividerView;

    public PayRentCarInfoView(Context context) {
        super(context);
    }

    public PayRentCarInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayRentCarInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.payment_rentcar_info;
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        pickupTimeView = findView(this, R.id.rentcar_pickup_time);
        pickupAddressView = findView(this, R.id.rentcar_pickup_address);
        returnTimeView = findView(this, R.id.rentcar_return_time);
        returnAddressView = findView(this, R.id.rentcar_return_address);
        contactView = findView(this, R.id.rentcar_contact);
        cardTitleView = findView(this, R.id.rentcar_card_title);
        cardNoView = findView(this, R.id.rentcar_card);
        phoneView = findView(this, R.id.rentcar_phone);
        contactLayout = findView(this, R.id.rentcar_contact_layout);
        cardLayout = findView(this, R.id.rentcar_card_layout);
        phoneLayout = findView(this, R.id.rentcar_phone_layout);
        dividerView = findView(this, R.id.lineView2);
    }

    @Override
    protected void bindOrder(RopBaseOrderResponse order) {
        super.bindOrder(order);
        // Each of the four time and address views is only ever hidden by this method, never made
        // visible again.
        if (!TextUtils.isEmpty(order.pickUpDateTime)) {
            pickupTimeView.setText(order.pickUpDateTime);
        } else {
            pickupTimeView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(order.pickUpAddress)) {
            pickupAddressView.setText(order.pickUpAddress);
        } else {
            pickupAddressView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(order.returnDateTime)) {
            returnTimeView.setText(order.returnDateTime);
        } else {
            returnTimeView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(order.returnAddress)) {
            returnAddressView.setText(order.returnAddress);
        } else {
            returnAddressView.setVisibility(GONE);
        }
        // The contact and phone checks hide their whole row layout, not just the text view,
        // because the divider check at the end reads the row layouts.
        if (!TextUtils.isEmpty(order.contactName)) {
            contactView.setText(order.contactName);
        } else {
            contactLayout.setVisibility(GONE);
        }
        // A card type replaces the title text and leaves the card row's visibility untouched,
        // showing -- when the number is missing. Without a type, the row is shown only when a
        // number exists, and the title text is left as it was.
        if (!TextUtils.isEmpty(order.idCardType)) {
            String cardType = order.idCardType;
            cardTitleView.setText(cardType);
            if (!TextUtils.isEmpty(order.idCardNo)) {
                cardNoView.setText(order.idCardNo);
            } else {
                cardNoView.setText("--");
            }
        } else {
            if (!TextUtils.isEmpty(order.idCardNo)) {
                cardLayout.setVisibility(VISIBLE);
                cardNoView.setText(order.idCardNo);
            } else {
                cardLayout.setVisibility(GONE);
            }
        }

        if (!TextUtils.isEmpty(order.contactPhone)) {
            phoneView.setText(order.contactPhone);
        } else {
            phoneLayout.setVisibility(GONE);
        }

        // This check must run after the three rows are decided, because it reads their visibility.
        // For example, a set phone keeps the divider. The divider is never set visible here.
        if (contactLayout.getVisibility() == GONE &&
                cardLayout.getVisibility() == GONE &&
                phoneLayout.getVisibility() == GONE) {
            dividerView.setVisibility(GONE);
        }
    }
}
