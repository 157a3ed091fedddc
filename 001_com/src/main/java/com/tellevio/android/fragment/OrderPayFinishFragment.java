/*
 * Shows the order-payment-success screen. onCreateView reads the order id and view status from the
 * fragment arguments and binds the layout's views. onActivityCreated then logs a tracking event
 * with the order id, wires the two buttons, sets the title and status icon, and picks the message
 * text by status. It relies on the fields set in onCreateView, so it depends on Android creating
 * the view before the activity-created callback.
 */
package com.tellevio.android.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.EventTracker;
import com.tellevio.android.Utils.SDKUtil;
import com.tellevio.android.view.ActionBarView;

import java.util.HashMap;

/**
 * 订单支付成功页面
 */
@SuppressLint("ValidFragment")
public class OrderPayFinishFragment extends BaseFragment {
	private TextView congratsText;
	private TextView tipText;
	private TextView descriptionText;
	private TextView leftButton;
	private TextView rightButton;
	private ActionBarView actionBar;
	private ImageView statusIcon;
	/**
	 * Status from the arguments: only the exact value "UNVERIFIED" selects the pending-review
	 * text, and any other value gets the booking-confirmed text.
	 */
	private String orderViewStatus;
	
	String orderId;
	
	/**
	 * Each listener is built once per fragment and receives this fragment, so it can reach fields
	 * such as orderId.
	 */
	private View.OnClickListener leftClickListener = new OrderPayLeftClickListener(this);
	
	private View.OnClickListener rightClickListener = new OrderPayRightClickListener(this);
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// 进入支付成功页面(Code:F038)
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("orderId", orderId);
		EventTracker.onEventWithMap(getActivity(), "F038", map);

		leftButton.setOnClickListener(leftClickListener);
		rightButton.setOnClickListener(rightClickListener);

		actionBar.getTitleView().setText("支付成功");
		SDKUtil.setBackground(statusIcon, getActivity().getResources().getDrawable(R.drawable.payment_status_done));

		// In the unverified case both the headline and the tip are hidden, and only the
		// description explains that the booking awaits manual review with an SMS notice. Otherwise
		// only the tip is hidden and the headline is filled.
		if (orderViewStatus.equals("UNVERIFIED"))
		{
			congratsText.setVisibility(View.GONE);
			tipText.setVisibility(View.GONE);
			descriptionText.setText("您已成功支付订单,但该预订还需要人工资源审核,我们会尽快以短信的形式通知你资源审核结果。");
		}
		else
		{
			tipText.setVisibility(View.GONE);
			congratsText.setText("恭喜你，您已成功预订");
			descriptionText.setText("期待你游玩愉快！");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments bundle must carry "orderId" and "orderViewStatus"; getArguments() returns
		// null when the fragment was created without one.
		Bundle bundle = getArguments();
		orderId = bundle.getString("orderId");
		orderViewStatus = bundle.getString("orderViewStatus");
		
		View view = inflater.inflate(R.layout.fragment_order_pay_finish, null);

		statusIcon = (ImageView) view.findViewById(R.id.payment_status_icon);
		congratsText = (TextView) view.findViewById(R.id.payment_congrats);
		tipText = (TextView) view.findViewById(R.id.payment_tip);
		descriptionText = (TextView) view.findViewById(R.id.payment_description);
		leftButton = (TextView) view.findViewById(R.id.payment_left_button);
		rightButton = (TextView) view.findViewById(R.id.payment_right_button);
		
		return view;
	}
}
