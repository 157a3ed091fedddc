/*
 * Builds instalment option rows and appends each one to a caller-supplied container, hiding the
 * divider on the last row. The row at index 0 also stores its check image, total price and total
 * fee for the caller to read through the getters. The fee line is shown without a currency sign,
 * and no free-fee badge is set.
 */
package com.tellevio.android.orderpay.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.orderpay.model.RopInstalmentInfosBean;
import com.alsaria.base.util.DialogUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * 白条分期选项view
 * 
 */
public class DonkeyStageChannelView extends LinearLayout{

    /**
     * 渠道数量
     */
    private int itemCount = 0;

    private Context context;

    private LinearLayout container;

    private ImageView checkImage;

    private double totalFee;

    private double totalPrice;

    public DonkeyStageChannelView(Context context){
        super(context);
    }

    /**
     * Only this constructor sets context and container, and addInstalmentOption needs both.
     */
    public DonkeyStageChannelView(Context context, int itemCount, LinearLayout container){
        super(context);
        this.context = context;
        this.itemCount = itemCount;
        this.container = container;
    }

    /**
     * 添加分期支付渠道
     * 
     * @param donkeyInfo 渠道
     * @param index 渠道选项位置
     * @param onClickListener 回调
     */
    public void addInstalmentOption(LayoutInflater inflater, RopInstalmentInfosBean donkeyInfo, int index, OnClickListener onClickListener) {
        View layoutView = inflater.inflate(R.layout.pay_donkey_method_layout, null);
        TextView moneyIv1 = (TextView) layoutView.findViewById(R.id.donkeyMoneyTv1);
        TextView moneyIv2 = (TextView) layoutView.findViewById(R.id.donkeyMoneyTv2);
        ImageView checkIv = (ImageView) layoutView.findViewById(R.id.donkeyCheckIv);
        View lineV = layoutView.findViewById(R.id.donkeyLine);

        // Principal and fee are in hundredths and are divided by 100. For example, perdFeeAmt 150
        // becomes fee text formatted from 1.5 and followed by "/期".
        String moneyText1 = "¥" + DialogUtil.formatMoney(donkeyInfo.perdPrcpAmt / 100d) + " x " + donkeyInfo.perdCnt + "期";
        moneyIv1.setText(moneyText1);
        String moneyText2 = "手续费：" + DialogUtil.formatMoney(donkeyInfo.perdFeeAmt / 100d) + "/期";
        moneyIv2.setText(moneyText2);

        // For itemCount 4, only index 3 and above drop the divider.
        if (index >= itemCount - 1) {
            lineV.setVisibility(View.GONE);
        } else {
            lineV.setVisibility(View.VISIBLE);
        }

        // The first row sets the totals. For example, perdTotAmt 60000 gives totalPrice 600.0, and
        // perdFeeAmt 150 with perdCnt 4 gives totalFee 6.0. Without an index 0 row, both totals
        // stay 0 and the check image stays null.
        if (index == 0) {

            setCheckImage(checkIv);
            setTotalPrice(donkeyInfo.perdTotAmt / 100d);
            setTotalFee(donkeyInfo.perdFeeAmt * donkeyInfo.perdCnt / 100d);
        }

        // All rows start unchecked, and the selection state is applied by the caller.
        DisplayUtils.setImage(checkIv, context, R.drawable.pay_choose_nocheck);

        if (onClickListener != null) {
            layoutView.setOnClickListener(onClickListener);
        }
        container.addView(layoutView);
    }

    public ImageView getCheckImage() {
        return checkImage;
    }

    public void setCheckImage(ImageView checkImage) {
        this.checkImage = checkImage;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

}
