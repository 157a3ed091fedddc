/*
 * Builds one tappable row per instalment plan and adds it to a container that the caller supplies,
 * so this view acts as a helper and holder rather than being shown itself. The caller creates it
 * with the total row count and the container, then calls addInstalmentItem once for each plan,
 * passing index values from 0 to count-1. The count decides which row hides its divider. The row
 * at index 0 also leaves behind its check image, the total fee and the period count, which the
 * getters return later.
 */
package com.alsaria.orderpay.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.model.RopInstalmentInfosBean;
import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * 分期布局
 */

public class BtPayChannelView extends LinearLayout{

	
	public BtPayChannelView(Context context)
	{
		super(context);
		if (ClassVerifier.PREVENT_VERIFY)
			;
	}
	
	

	/**
	 * Number of rows the caller will add, checked against each row's index to hide the last
	 * divider; stays 0 with the one-argument constructor, so then every non-negative index counts
	 * as last.
	 */
	private int  count = 0;
	private Context context;
	/**
	 * Parent that receives each inflated row; it is only set by the three-argument constructor,
	 * which addInstalmentItem needs.
	 */
	private LinearLayout container;
	private ImageView checkImage;
	
	
	
	public BtPayChannelView(Context context , int count , LinearLayout container)
	{
		super(context);
		this.context = context;
		this.count = count;
		this.container = container;
	}
	
	
	
	
	/**
	 * Inflates a fresh row, fills its texts from amounts in cents divided by 100, sets the divider
	 * and the fee-free icon, and appends the row to the container; e.g. perdPrcpAmt 12345 with
	 * perdCnt 6 gives "¥" + formatPrice(123.45) + " x 6期".
	 */
	public void addInstalmentItem(LayoutInflater inflater , RopInstalmentInfosBean  instalMentModel , 
			int index, View.OnClickListener listener)
	{
		View view = inflater.inflate(R.layout.pay_donkey_method_layout, null);
		TextView showMoney1  = (TextView)view.findViewById(R.id.donkeyMoneyTv1);
		TextView showMoney2  = (TextView)view.findViewById(R.id.donkeyMoneyTv2);
		ImageView bottomLine = (ImageView)view.findViewById(R.id.donkeyCheckIv);
		View line = (View)view.findViewById(R.id.donkeyLine);
		
		
		showMoney1.setText("¥"+ ArithmeticUtils.formatPrice((double)(instalMentModel.perdPrcpAmt / 100.0)) + " x " +instalMentModel.perdCnt+"期");
		// A per-period fee of zero or below puts the fee-free drawable on the right of the amount;
		// otherwise every compound drawable is cleared.
		if (instalMentModel.perdFeeAmt<=0) {
			Drawable drawable= getResources().getDrawable(R.drawable.btpay_frees);
			showMoney1.setCompoundDrawablesWithIntrinsicBounds( null, null, drawable, null);
		}else {
			showMoney1.setCompoundDrawablesWithIntrinsicBounds( null, null, null, null);
		}
		showMoney2.setText("手续费：¥"+ArithmeticUtils.formatPrice((double)(instalMentModel.perdFeeAmt / 100.0))+"/期");
		// With count 3, index 2 hides the divider while rows 0 and 1 keep it.
		if (index>=count-1) {
			line.setVisibility(View.GONE);
		}else {
			line.setVisibility(View.VISIBLE);
		}
		// Only the first row records state: its check image, a total fee of perdFeeAmt * perdCnt
		// in cents (150 * 6 = 900 gives 9.0), and perdCnt stored through setIndex.
		if (index == 0) 
		{
			this.setCheckImage(bottomLine);
			this.setTotalFee(((double)(instalMentModel.perdFeeAmt * instalMentModel.perdCnt) / 100.0));
			this.setIndex(instalMentModel.perdCnt);
		}
		
		// Every row, including the first one whose image was just stored, starts with the
		// unchecked background.
		DisplayUtils.setBackgroundResource(bottomLine, context, R.drawable.pay_choose_nocheck);
		if (listener != null) {
			view.setOnClickListener(listener);
		}
		container.addView(view);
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



	public int getIndex() {
		return index;
	}



	public void setIndex(int index) {
		this.index = index;
	}



	private double totalFee;
	
	/**
	 * Holds the period count of the first plan, not a row position.
	 */
	private int index;
	

}
