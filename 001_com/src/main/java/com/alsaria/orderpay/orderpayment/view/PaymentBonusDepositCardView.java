/*
 * Compound view for the discount section of the payment screen: it inflates its own layout into
 * itself and keeps references to an on/off toggle, a display area with a general not-usable tip,
 * and three parallel rows for bonus, deposit and cash coupons, each with a title and a value, the
 * last two also with their own not-usable tip.
 */
package com.alsaria.orderpay.orderpayment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alsaria.orderpay.R;
import com.alsaria.orderpay.vstpaybase.VstPayBaseView;

public class PaymentBonusDepositCardView extends VstPayBaseView {
    /**
     * Outermost layout of the inflated section.
     */
    private RelativeLayout layout;
    private ToggleButton toggle;                    //优惠抵扣开关

    private RelativeLayout showLayout;              //优惠抵扣显示层
    private TextView notUsedTips;                   //优惠劵不可用的提示

    private LinearLayout bonusLayout;               //优惠劵布局
    private TextView bonusTitle;                    //优惠劵标题
    private TextView bonusValue;                    //优惠劵抵扣值

    private LinearLayout depositLayout;             //代金券布局
    private TextView depositTitle;                  //代金券标题
    private TextView depositValue;                  //代金券抵扣值
    private TextView depositTips;                   //代金券不可用的提示

    private LinearLayout cardLayout;                //现金券布局
    private TextView cardTitle;                     //现金券标题
    private TextView cardValue;                     //现金券抵扣值
    private TextView cardTips;                      //现金券不可用的提示

    private LinearLayout rightReplaceLayout;

    /**
     * The only constructor takes an AttributeSet, matching creation from a layout file as the
     * payment screen's layout does; it just forwards to VstPayBaseView.
     */
    public PaymentBonusDepositCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Calls super first, then inflates payment_bonus_deposit_card_layout with this view as parent,
     * so every lookup below searches that inflated tree; each cast needs the id to name a widget
     * of that type.
     */
    @Override
    protected void initView() {
        super.initView();

        inflate(getContext(), R.layout.payment_bonus_deposit_card_layout, this);
        layout = (RelativeLayout) findView(this, R.id.payment_bdc_layout);
        toggle = (ToggleButton) findView(this, R.id.payment_bdc_toggle);
        showLayout = (RelativeLayout) findView(this, R.id.payment_bdc_show_layout);
        notUsedTips = (TextView) findView(this, R.id.payment_bdc_show_not_used_tips);
        bonusLayout = (LinearLayout) findView(this, R.id.payment_bdc_show_bonus);
        bonusTitle = (TextView) findView(this, R.id.payment_bdc_show_bonus_title);
        bonusValue = (TextView) findView(this, R.id.payment_bdc_show_bonus_value);
        depositLayout = (LinearLayout) findView(this, R.id.payment_bdc_show_deposit);
        depositTitle = (TextView) findView(this, R.id.payment_bdc_show_deposit_title);
        depositValue = (TextView) findView(this, R.id.payment_bdc_show_deposit_value);
        depositTips = (TextView) findView(this, R.id.payment_bdc_show_deposit_tips);
        cardLayout = (LinearLayout) findView(this, R.id.payment_bdc_show_card);
        cardTitle = (TextView) findView(this, R.id.payment_bdc_show_card_title);
        cardValue = (TextView) findView(this, R.id.payment_bdc_show_card_value);
        cardTips = (TextView) findView(this, R.id.payment_bdc_show_card_tips);
        rightReplaceLayout = (LinearLayout) findView(this, R.id.payment_bdc_right_replace);
    }
}
