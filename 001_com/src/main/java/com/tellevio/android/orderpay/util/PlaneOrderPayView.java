/*
 * Lays out one vertical row per non-null air-ticket order item, filled once from the list given to
 * the constructor. Each row shows the ticket type and the branch name and type, with an optional
 * change note. It also shows the cancel strategy with the departure time, and the price.
 */
package com.tellevio.android.orderpay.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.resource.base.RopOrderItemBaseVo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 飞机订单机票项展示
 */
public class PlaneOrderPayView extends LinearLayout implements View.OnClickListener
{
	private Context context;
	private List<RopOrderItemBaseVo> item_list;
	
	public PlaneOrderPayView(Context context)
	{
		super(context);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	/**
	 * Rows are built immediately here, so later changes to the list are not reflected in the view.
	 */
	public PlaneOrderPayView(Context context, List<RopOrderItemBaseVo> item_list) 
	{
		super(context);
		this.context = context;
		this.item_list = item_list;
		
		populateItems();
	}
	
	/**
	 * Only reports the click to the NBSEventTraceEngine enter/exit pair and takes no other action.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		NBSEventTraceEngine.onClickEventExit();
	}
	
	private void populateItems()
	{
		int total = item_list.size();
		
		setOrientation(VERTICAL);
		
		for(int i = 0; i < total; i ++)
		{
			RopOrderItemBaseVo entity = item_list.get(i);
			
			if(entity != null)
			{
				View orderItemRow = LayoutInflater.from(context).inflate(R.layout.plane_orderitem_layout, null);
				
				TextView orderId = (TextView)orderItemRow.findViewById(R.id.plane_orderId);
				TextView goods_name_tv = (TextView)orderItemRow.findViewById(R.id.plane_order_goodsname_tv);
				TextView play_time_tv = (TextView)orderItemRow.findViewById(R.id.plane_order_playtime_tv);
				TextView orderMoney = (TextView)orderItemRow.findViewById(R.id.plane_orderMoney);
				
				orderId.setText(entity.getTicketType());
				
				String change_tps = entity.getChangeAddress();
				
				// The change address is appended in parentheses unless it is empty or equals "单程",
				// e.g. branch "A", type "B", note "X" gives "A - B (X)".
				if(!StringUtils.isEmpty(change_tps) && !"单程".equals(change_tps))
				goods_name_tv.setText(entity.getBranchName() + " - " + entity.getBranchType() + " (" + change_tps + ")");
				else
				goods_name_tv.setText(entity.getBranchName() + " - " + entity.getBranchType());
				
				play_time_tv.setText(entity.getCancelStrategy() + " " + entity.getDepTime());
				orderMoney.setText(entity.getPriceYuan());
				
				// The tag is the position in item_list, so after a skipped null entry the tags of
				// later rows no longer match their child indices.
				orderItemRow.setTag(i);
				addView(orderItemRow);
			}
		}
	}
}
