/*
 * Lists show tickets as vertically stacked rows, one per non-null item in the supplied list. Each
 * row reuses the standby-order layout with its standby part and divider hidden and its show part
 * visible. The constructor builds everything, and the list must be non-null.
 */
package com.alsaria.orderpay.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.util.OrderPayUtil;

import java.util.List;

/**
 *演出票列表View
 */
public class LocalPlayShowTicketView extends LinearLayout{

	private Context context;
	// 票集合
	private List<RopOrderItemBaseVo> ticketList;

	public LocalPlayShowTicketView(Context context) {
		super(context);
	}

	public LocalPlayShowTicketView(Context context, List<RopOrderItemBaseVo> tickets,
			boolean noPayState) {
		super(context);
		this.context = context;
		ticketList = tickets;
		addTicketViews(noPayState);
	}

	/**
	 * 添加待备票view
	 * @param noPayState
	 */
	private void addTicketViews(boolean noPayState){
		int ticketNum = ticketList.size();
		setOrientation(LinearLayout.VERTICAL);
		for (int i=0;i<ticketNum;i++) {
			RopOrderItemBaseVo ropOrderItemBaseVo = ticketList.get(i);
			if(ropOrderItemBaseVo == null){
				continue;
			}
			View localPlayView = LayoutInflater.from(context).inflate(R.layout.orderpay_order_standby_view, null);
			RelativeLayout standbyLayout = (RelativeLayout) localPlayView.findViewById(R.id.stand_relative);
			RelativeLayout localPlayLayout = (RelativeLayout) localPlayView.findViewById(R.id.playshow_layout);
			TextView localPlayTv = (TextView) localPlayView.findViewById(R.id.playshow_title);
			View standbyLine = localPlayView.findViewById(R.id.stand_line);
			standbyLine.setVisibility(View.GONE);

			standbyLayout.setVisibility(View.GONE);
			localPlayLayout.setVisibility(View.VISIBLE);
			OrderPayUtil.setMargins(localPlayLayout, 0, 5, 0, 5);
			// The row text is the goods spec, a space, then the seat region.
			String playShowRegion = ropOrderItemBaseVo.getGoodsSpec()+" "+ropOrderItemBaseVo.getShowTicketRegion();
			if(noPayState){
				localPlayTv.setText(playShowRegion);
			}else{
				// When not in the no-pay state, the text is indented by five full-width spaces.
				localPlayTv.setText("　　　　　"+playShowRegion);
			}
			// The tag is the index in the original list, so for [a, null, b] the rows carry tags 0
			// and 2.
			localPlayView.setTag(Integer.valueOf(i));
			addView(localPlayView);
		}

	}
}
