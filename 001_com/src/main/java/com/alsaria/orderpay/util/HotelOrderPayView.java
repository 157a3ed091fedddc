/*
 * Renders a hotel order summary for the pay screen from a RopBaseOrderResponse, building
 * everything in the constructor. buildView inflates a shared hotel detail layout and hides its
 * older block of order id, line and hotel layout. It then shows the v750 block, hides the image,
 * the second line and the money row, and fills in the order id, the names and the check-in time.
 * The resulting layout becomes the only child of this vertical view.
 */
package com.alsaria.orderpay.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.base.util.ClassVerifier;
import com.alsaria.orderpay.R;
import com.alsaria.resource.comment.RopBaseOrderResponse;

/**
 * 酒店订单信息布局
 */
public class HotelOrderPayView extends LinearLayout{

	/**
	 * Builds nothing; only the two-argument constructor fills the view.
	 */
	public HotelOrderPayView(Context context) {
		super(context);
		if(ClassVerifier.PREVENT_VERIFY);
	}

	private Context context;
	private RopBaseOrderResponse orderResponse;

	public HotelOrderPayView(Context context,RopBaseOrderResponse orderResponse) {
		super(context);
		this.context =context;
		this.orderResponse =orderResponse;
		buildView();
	}

	//初始化布局
	private void buildView() {
		setOrientation(LinearLayout.VERTICAL);
		// The layout has both an older and a v750 set of views; the two blocks below switch which
		// set is visible.
		View view = LayoutInflater.from(context).inflate(R.layout.hotel_order_public_detail, null);
		//------------------旧版本布局
		LinearLayout orderlineOld = (LinearLayout)view.findViewById(R.id.hotel_orderid_line);
		TextView orderidOld = (TextView)view.findViewById(R.id.hotel_orderid_tv);
		orderlineOld.setVisibility(View.GONE);
		orderidOld.setVisibility(View.GONE);
		RelativeLayout orderLayoutOld = (RelativeLayout)view.findViewById(R.id.hotel_layout);
		orderLayoutOld.setVisibility(View.GONE);
		
		//------------------新版本布局
		LinearLayout orderlineNew = (LinearLayout)view.findViewById(R.id.hotel_orderid_line_v750);
		TextView orderidNew = (TextView)view.findViewById(R.id.hotel_orderid_tv_v750);
		orderlineNew.setVisibility(View.VISIBLE);
		orderidNew.setVisibility(View.VISIBLE);
		RelativeLayout orderLayoutNew = (RelativeLayout)view.findViewById(R.id.hotel_layout_v750);
		orderLayoutNew.setVisibility(View.VISIBLE);
		TextView ordername1 = (TextView)view.findViewById(R.id.hotel_ordername_tv1_v750);
		TextView ordername2 = (TextView)view.findViewById(R.id.hotel_ordername_tv2_v750);
		TextView ordername3 = (TextView)view.findViewById(R.id.hotel_ordername_tv3_v750);
		TextView checkintime = (TextView)view.findViewById(R.id.hotel_ordername_tv4_v750);
		ImageView hotelImage = (ImageView)view.findViewById(R.id.hotel_layout_right_iv_v750);
		View line2 = (View)view.findViewById(R.id.hotel_orderline_two);
		RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.hotel_ordermoney_layout);
		// INVISIBLE keeps the image's space in the layout, whereas the line and money row below
		// are removed with GONE.
		hotelImage.setVisibility(View.INVISIBLE);
		line2.setVisibility(View.GONE);
		layout.setVisibility(View.GONE);
		int padding = -10;
		layout.setPadding(0, padding, 0,0);
		//-------------------数据赋值
		orderidNew.setText(orderResponse.getOrderId());
		// HotelOrderViewUtil fills the three name views from the same response.
		HotelOrderViewUtil.setOrderNames(orderResponse, ordername1, ordername2, ordername3);
		// trim only strips trailing whitespace from the check-in info, because the label sits at
		// the start.
		checkintime.setText(("入住时间："+orderResponse.getCheckInTimeInfo()).trim());
		addView(view);
	}
}
