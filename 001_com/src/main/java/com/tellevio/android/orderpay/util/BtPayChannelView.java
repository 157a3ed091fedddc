/*
 * Builds instalment option rows and appends them to a container supplied by the caller, not to
 * this view. Each call inflates one row, fills in the per-period principal and fee, and hides the
 * divider on the last row. The row at index 0 also records its check image, total fee and period
 * count, which the caller reads through the getters.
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
 * 备用金下分期选项view
 * 
 */
public class BtPayChannelView extends LinearLayout{

    /**
     * 渠道数量
     */
    private int itemCount = 0;

    private Context context;

    private LinearLayout container;
    
    private ImageView checkImage;

    private double totalFee;

    private int instalmentCount;

    public BtPayChannelView(Context context){
        super(context);
    }

    /**
     * Only this constructor sets context and container. addInstalmentOption needs both, so rows
     * cannot be added to a view made with the one-argument constructor.
     */
    public BtPayChannelView(Context context, int itemCount, LinearLayout container){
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

        // Amounts arrive in hundredths and are divided by 100 before formatting. For example,
        // perdPrcpAmt 33350 with perdCnt 3 is formatted from 333.5 and followed by " x 3期".
        String moneyText1 = "¥" + DialogUtil.formatMoney(donkeyInfo.perdPrcpAmt / 100d) + " x " + donkeyInfo.perdCnt + "期";
        moneyIv1.setText(moneyText1);
        // A fee of zero or less puts the free-fee badge at the right of the first line. The else
        // branch clears the drawables explicitly.
        if(donkeyInfo.perdFeeAmt <= 0){
            moneyIv1.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.btpay_frees), null);
        }else{
            moneyIv1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        String moneyText2 = "手续费：" + "¥" + DialogUtil.formatMoney(donkeyInfo.perdFeeAmt / 100d) + "/期";
        moneyIv2.setText(moneyText2);

        // With itemCount 3, indexes 0 and 1 keep the divider and index 2 hides it. Any index past
        // the end also hides it.
        if (index >= itemCount - 1) {
            lineV.setVisibility(View.GONE);
        } else {
            lineV.setVisibility(View.VISIBLE);
        }

        // Only the first row fills the summary fields. For example, perdFeeAmt 200 and perdCnt 3
        // give totalFee 6.0 and instalmentCount 3. Until a row with index 0 is added, these fields
        // stay 0 and the check image stays null.
        if (index == 0) {

            setCheckImage(checkIv);
            setTotalFee(donkeyInfo.perdFeeAmt * donkeyInfo.perdCnt / 100d);
            setInstalmentCount(donkeyInfo.perdCnt);
        }

        // Every row starts unchecked, the first included. The caller marks the selected row
        // through the saved check image.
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

    public int getInstalmentCount() {
        return instalmentCount;
    }

    public void setInstalmentCount(int instalmentCount) {
        this.instalmentCount = instalmentCount;
    }
}
