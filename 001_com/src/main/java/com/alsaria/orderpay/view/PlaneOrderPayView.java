/*
 * Lists domestic flight order items on a payment screen as vertical rows, with one
 * plane_orderitem_layout per non-null item. Each row shows the item's leg title, its route (branch
 * name and type), its cancel policy with goods spec, and its departure time. fillPassengerAndPrice
 * fills the passenger names, joined with "/", and the total price. With several items it runs only
 * for the last list position; with one item it runs for that row. Everything is built once, in the
 * four-argument constructor.
 */
package com.alsaria.orderpay.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.orderpay.R;

import java.util.List;

public class PlaneOrderPayView extends LinearLayout {

	private Context context;

	private List<RopOrderItemBaseVo> orderItems;

	private String[] passengerNames;

	/**
	 * Shown unchanged as the amount due; no formatting is applied in this class.
	 */
	private String totalPrice;

	public PlaneOrderPayView(Context context) {
		super(context);
	}

	public PlaneOrderPayView(Context context, List<RopOrderItemBaseVo> orderItems, String[] passengerNames, String totalPrice) {
		super(context);
		this.context = context;
		this.orderItems = orderItems;
		this.passengerNames = passengerNames;
		this.totalPrice = totalPrice;
		addOrderItemRows();
	}

	private void addOrderItemRows() {

		int size = orderItems.size();
		setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < size; i++) {
			RopOrderItemBaseVo orderItemVO = orderItems.get(i);
			// A null entry adds no row but still counts in size, so the passenger and price block
			// is tied to the last list position, not to the last row shown.
			if (orderItemVO != null) {
				View itemInfoLayout = LayoutInflater.from(context).inflate(R.layout.plane_orderitem_layout, null);
				View lineView = itemInfoLayout.findViewById(R.id.plane_line);
				// 行程标题，带冒号后缀
				TextView planeOrderGoBackTitleTextView = (TextView) itemInfoLayout.findViewById(R.id.planeOrderGoBackTitle);
				// 行程内容
				TextView planeOrderGoBackContentTextView = (TextView) itemInfoLayout.findViewById(R.id.planeOrderGoBackContent);
				// 退改说明 + 舱位等级
				TextView planeOrderClassContentTextView = (TextView) itemInfoLayout.findViewById(R.id.planeOrderClassContent);
				// 出行日期
				TextView planeOrderDateContentTextView = (TextView) itemInfoLayout.findViewById(R.id.planeOrderDateContent);
				//乘机人
				LinearLayout planeOrderPassengerNameLinearLayout = (LinearLayout) itemInfoLayout.findViewById(R.id.planeOrderPassengerName);
				TextView planeOrderPassengerContentTextView = (TextView) itemInfoLayout.findViewById(R.id.planeOrderPassengerContent);
				//应付金额
				LinearLayout planeOrderMoneyLayout = (LinearLayout) itemInfoLayout.findViewById(R.id.planeOrderMoneyLayout);
				TextView planeOrderMoneyContentTextView = (TextView) itemInfoLayout.findViewById(R.id.planeOrderMoneyContent);

				// The title ends with a full-width colon appended to getChangeAddress().
				planeOrderGoBackTitleTextView.setText(orderItemVO.getChangeAddress() + "：");
				planeOrderGoBackContentTextView.setText(orderItemVO.getBranchName() + " - " + orderItemVO.getBranchType());
				planeOrderClassContentTextView.setText(orderItemVO.getCancelStrategy() + " " + orderItemVO.getGoodsSpec());
				planeOrderDateContentTextView.setText(orderItemVO.getDepTime());
				// With one item, the row keeps its line and gets passengers and price. With
				// several, only the first row keeps the line, and only the row at the last
				// position gets passengers and price.
				if (size > 1) {
					if (i > 0) {
						lineView.setVisibility(View.GONE);
					}
					if (i == size - 1) {
						fillPassengerAndPrice(planeOrderPassengerNameLinearLayout, planeOrderPassengerContentTextView, planeOrderMoneyLayout, planeOrderMoneyContentTextView);
					} else {
						planeOrderPassengerNameLinearLayout.setVisibility(View.GONE);
						planeOrderMoneyLayout.setVisibility(View.GONE);
					}
				} else {
					fillPassengerAndPrice(planeOrderPassengerNameLinearLayout, planeOrderPassengerContentTextView, planeOrderMoneyLayout, planeOrderMoneyContentTextView);
				}

				addView(itemInfoLayout);
			}
		}
	}

	/**
	 * Shows the passenger block and the price block together. passengerNames must be non-null.
	 * Names are joined with "/" and the leading slash is dropped, so {"A","B"} builds "/A/B" and
	 * shows "A/B".
	 */
	private void fillPassengerAndPrice(LinearLayout planeOrderPassengerNameLinearLayout, TextView planeOrderPassengerContentTextView, LinearLayout planeOrderMoneyLayout,
			TextView planeOrderMoneyContentTextView) {
		planeOrderPassengerNameLinearLayout.setVisibility(View.VISIBLE);
		StringBuilder passengerNameBuilder = new StringBuilder();
		for (String name : passengerNames) {
			passengerNameBuilder.append("/").append(name);
		}
		// 1 is the length of the leading "/" separator.
		int postion = 1;
		planeOrderPassengerContentTextView.setText(passengerNameBuilder.toString().substring(postion, passengerNameBuilder.toString().length()));

		// 应付金额
		planeOrderMoneyLayout.setVisibility(View.VISIBLE);
		planeOrderMoneyContentTextView.setText(totalPrice);
	}
	
}
