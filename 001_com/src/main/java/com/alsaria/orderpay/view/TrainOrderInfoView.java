/*
 * Shows one train ticket order summary. It fills the product name, departure time, passenger names
 * and amount due from the bean into a train_orderpay_infolayout, and adds that layout as this
 * view's only child. The passenger row is hidden when there are no names. The layout is built
 * once, in the two-argument constructor.
 */
package com.alsaria.orderpay.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.orderpay.R;
import com.alsaria.orderpay.model.RopTrainOrderInfoBean;

public class TrainOrderInfoView extends LinearLayout {

	private Context context;

	/**
	 * Must be non-null when the two-argument constructor runs; populateTrainInfo reads its fields
	 * directly.
	 */
	private RopTrainOrderInfoBean ropTrainOrderInfoBean;

	public TrainOrderInfoView(Context context) {
		super(context);
	}

	public TrainOrderInfoView(Context context, RopTrainOrderInfoBean ropTrainOrderInfoBean) {
		super(context);
		this.context = context;
		this.ropTrainOrderInfoBean = ropTrainOrderInfoBean;
		populateTrainInfo();
	}

	private void populateTrainInfo() {
		View trainInfoLayout = LayoutInflater.from(context).inflate(R.layout.train_orderpay_infolayout, null);
        TextView nameTextView = (TextView) trainInfoLayout.findViewById(R.id.trainOrderContentOne);
        TextView timeTextView = (TextView) trainInfoLayout.findViewById(R.id.trainOrderContentTwo);
        LinearLayout passengerLinearLayout = (LinearLayout) trainInfoLayout.findViewById(R.id.trainOrderPassengerName);
        TextView passengerTextView = (TextView) trainInfoLayout.findViewById(R.id.trainOrderContentThree);
        TextView amountTextView = (TextView) trainInfoLayout.findViewById(R.id.trainOrderContentFour);
        
        // The product name and departure time are set with no empty check.
        nameTextView.setText(ropTrainOrderInfoBean.trainProductName);
        timeTextView.setText(ropTrainOrderInfoBean.trainDepartureTime);

        String[] nameArray;
        // The passenger row shows only for a non-null, non-empty array. Names are joined with "/"
        // and the leading slash is dropped, so {"A","B"} builds "/A/B" and shows "A/B".
        if ((nameArray = ropTrainOrderInfoBean.trainPassengerNameArray) != null && nameArray.length > 0) {//乘车人
            passengerLinearLayout.setVisibility(View.VISIBLE);
            StringBuilder content = new StringBuilder();
            for (String name : nameArray) {
                content.append("/").append(name);
            }
			// 1 is the length of the leading "/" separator.
			int postion = 1;
			passengerTextView.setText(content.toString().substring(postion, content.toString().length()));
        } else {
            passengerLinearLayout.setVisibility(View.GONE);
        }

        // The amount string is shown as given, with no formatting here.
        amountTextView.setText(ropTrainOrderInfoBean.trainOughtAmountYuan);// 应付金额
        
        addView(trainInfoLayout);
	}

}
