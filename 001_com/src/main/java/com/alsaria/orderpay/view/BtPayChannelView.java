/*
 * Builds the rows of an instalment plan list inside a caller-supplied container and remembers
 * which plan is selected by default. A caller constructs the view with the total row count and the
 * container, then calls addInstalmentView once per plan. The row with index 0 stores its check
 * image, total amount and period count on this view, and the getters expose them later.
 */
package com.alsaria.orderpay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.pay.pbc.utils.AmountUtil;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.model.RopInstalmentInfosBean;

/**
 * 白条 - 分期列表View
 */
public class BtPayChannelView extends LinearLayout {

	private Context context;
	private LinearLayout container;
	private ImageView checkImage;
	
	private int itemCount = 0;
	private int perdCount;
	private double totalAmount;
	
	public BtPayChannelView(Context context) {
		super(context);
	}
	
	public BtPayChannelView(Context context, int itemNumber, LinearLayout container) {
		super(context);
		this.context = context;
		// Row count, used only to decide which row is last and so drops its divider.
		itemCount = itemNumber;
		this.container = container;
	}

	/**
	 * 添加分期支付方式item
	 */
	public void addInstalmentView(LayoutInflater layoutInflater, 
			RopInstalmentInfosBean perdPayInfo, int itemNumber,
			OnClickListener listener){
		// Requires the three-argument constructor, since context and container are only set there.
		View itemLayout = layoutInflater.inflate(R.layout.pay_donkey_method_layout, null);
		TextView donkeyLeftTv = (TextView) itemLayout.findViewById(R.id.donkeyMoneyTv1);
		TextView donkeyRightTv = (TextView) itemLayout.findViewById(R.id.donkeyMoneyTv2);
		ImageView donkeyIv = (ImageView) itemLayout.findViewById(R.id.donkeyCheckIv);
		View donkeyLine = itemLayout.findViewById(R.id.donkeyLine);

		// Amounts are divided by 100.0 before formatting, so perdTotAmt 12345 with perdCnt 6
		// renders as ¥ plus the formatted 123.45, then " x 6".
		donkeyLeftTv.setText("¥" + AmountUtil.formatAmount(perdPayInfo.perdTotAmt/100.0) + " x " + perdPayInfo.perdCnt);
		// A zero or negative fee shows the fee-free badge to the right of the text; otherwise any
		// badge is cleared, so the row shows none.
		if (perdPayInfo.perdFeeAmt <= 0) {
			Drawable mDrawable = getResources().getDrawable(R.drawable.btpay_frees);
			donkeyLeftTv.setCompoundDrawablesWithIntrinsicBounds(null,null,mDrawable,null);
		} else {
			donkeyLeftTv.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
		}
		donkeyRightTv.setVisibility(View.GONE);
		// With itemCount 3, rows 0 and 1 keep their divider and row 2 hides it.
		if(itemNumber >= itemCount - 1){
			donkeyLine.setVisibility(View.GONE);
		}else{
			donkeyLine.setVisibility(View.VISIBLE);
		}
		if (itemNumber == 0) {
			setCheckImage(donkeyIv);
			setTotalAmount(perdPayInfo.totalAmount/100.0);
			setPerdCount(perdPayInfo.perdCnt);
		}
		// Every row, including row 0 whose image was just remembered, starts with the unchecked
		// image.
		DisplayUtils.setImage(donkeyIv, context, R.drawable.comm_pay_choose_nocheck);
		if(listener != null){
			itemLayout.setOnClickListener(listener);
		}
		container.addView(itemLayout);
	}

	public ImageView getCheckImage() {
		return checkImage;
	}

	public void setCheckImage(ImageView checkImage) {
		this.checkImage = checkImage;
	}

	public int getPerdCount() {
		return perdCount;
	}

	public void setPerdCount(int perdCount) {
		this.perdCount = perdCount;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	
	
}
