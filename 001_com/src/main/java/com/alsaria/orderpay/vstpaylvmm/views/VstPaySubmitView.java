/*
 * A bottom submit bar: initView inflates it, hides the separate amount label and sets the button
 * text to "确认支付". Callers set and read the payment amount text and switch the limit notice and the
 * whole submit row on or off with an integer flag.
 */
package com.alsaria.orderpay.vstpaylvmm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.orderpay.R;
import com.alsaria.orderpay.vstpaybase.VstPayBaseView;

/**
 * 提交View
 */
public class VstPaySubmitView extends VstPayBaseView {
    public VstPaySubmitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();
        inflate(getContext(), R.layout.vstpaytolvmm_bottom_submit_layout, this);
        limitLayout=findView(this,R.id.limit_allmethod_layout);
        limitCallText=findView(this,R.id.limit_allmethod_layout_call);
        allMethodLayout=findView(this,R.id.v7public_all_layout);
        moneyText=findView(this,R.id.v740public_money);
        // This label is hidden once here, and no field keeps a reference to it.
        findView(this,R.id.v7public_tvamount).setVisibility(View.GONE);
        submitText=findView(this,R.id.v7public_tvsummit);
        submitText.setText("确认支付");
    }

    private RelativeLayout limitLayout;   // 支付方式的限制提示
    private LinearLayout allMethodLayout; // 底部提交Layout

    private TextView limitCallText;       //联系客服
    private TextView moneyText;           //支付金额
    private TextView submitText;          //确认支付文字

    public void setPayMoney(String text){
        moneyText.setText(text);
    }

    public String getPayMoney(){
        // The amount is returned with surrounding whitespace trimmed, exactly as setPayMoney or
        // another caller wrote it.
        return moneyText.getText().toString().trim();
    }

    public void setLimitLayoutVisible(int type){
        // Only 0 makes the layout visible, and any other value hides it; setAllMethodLayoutVisible
        // uses the same rule.
        if(type == 0){
            limitLayout.setVisibility(View.VISIBLE);
        }else{
            limitLayout.setVisibility(View.GONE);
        }
    }

    public void setAllMethodLayoutVisible(int type){
        if(type == 0){
            allMethodLayout.setVisibility(View.VISIBLE);
        }else{
            allMethodLayout.setVisibility(View.GONE);
        }
    }

    public TextView getSubmitText() {
        return submitText;
    }

    public TextView getLimitCallText() {
        return limitCallText;
    }

    public TextView getMoneyText() {
        return moneyText;
    }
}
