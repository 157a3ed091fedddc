/*
 * Lists flight order items vertically, building them all in the constructor. buildItems inflates
 * one row per non-null item, filling in the ticket type, a name made from branch, type and
 * optional address, the cancel strategy with departure time, and the price. Each row is tagged
 * with its list position. The onClick override only reports entry and exit to NBSEventTraceEngine.
 */
package com.alsaria.orderpay.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.base.util.ClassVerifier;
import com.alsaria.orderpay.R;
import com.alsaria.resource.base.RopOrderItemBaseVo;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * 机票订单列表
 */
@NBSInstrumented
public class PlaneOrderPayView extends LinearLayout implements View.OnClickListener{
	
	public PlaneOrderPayView(Context context) {
		super(context);
		if(ClassVerifier.PREVENT_VERIFY);
	}

	private List<RopOrderItemBaseVo> orderItems;
	private Context context;
	
	/**
	 * orderItems must be non-null because buildItems reads its size at once.
	 */
	public PlaneOrderPayView(Context context,List<RopOrderItemBaseVo> orderItems) {
		super(context);
		this.context=context;
		this.orderItems = orderItems;
		buildItems();
	}


	/**
	 * Contains only the trace engine's enter and exit calls, with no other action between them.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		NBSEventTraceEngine.onClickEventExit();
	}

	//初始化布局
	private void buildItems() {
		int size = this.orderItems.size();
		setOrientation(LinearLayout.VERTICAL);
		// Null items are skipped but tags keep list positions, so [a, null, b] gives tags 0 and 2.
		for (int i = 0; i < size; i++) {
			RopOrderItemBaseVo item = orderItems.get(i);
			if(item ==null){
				continue;
			}
			View view = LayoutInflater.from(context).inflate(R.layout.plane_orderitem_layout, null);
			TextView ordertype = (TextView)view.findViewById(R.id.plane_orderId);
			TextView ordername = (TextView)view.findViewById(R.id.plane_order_goodsname_tv);
			TextView ordertime = (TextView)view.findViewById(R.id.plane_order_playtime_tv);
			TextView ordermoney = (TextView)view.findViewById(R.id.plane_orderMoney);
			//set data
			ordertype.setText(item.getTicketType());
			String address =item.getChangeAddress();
			String ordername_s;
			// An empty address or "单程" gives "name - type"; any other address is appended, as in
			// "name - type (addr)".
			if(StringUtils.isEmpty(address) || "单程".equals(address)){
				ordername_s=item.getBranchName()+" - "+item.getBranchType();
			}else{
				ordername_s =item.getBranchName()+" - "+item.getBranchType()+" ("+address+")";
			}
			ordername.setText(ordername_s);
			// Cancel strategy and departure time share one line, separated by a single space.
			ordertime.setText(item.getCancelStrategy()+" "+item.getDepTime());
			ordermoney.setText(item.getPriceYuan());
			//设置点击标志
			view.setTag(i);
			addView(view);
		}
	}
}
