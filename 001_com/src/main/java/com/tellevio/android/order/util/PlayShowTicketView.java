/*
 * Vertical LinearLayout that inflates one row per non-null order item and shows only the
 * show-ticket part of each, hiding the standby section and the divider. Each row's title is the
 * item's goods spec and ticket region joined by a space; when isPlayShow is false the title is
 * prefixed with five ideographic spaces and one normal space, so it starts indented.
 */
package com.tellevio.android.order.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.resource.base.RopOrderItemBaseVo;
import com.alsaria.base.util.AppUtil;

import java.util.List;

/**
 * 演出票视图
 *
 */
public class PlayShowTicketView extends LinearLayout{
	private Context context;
	private List<RopOrderItemBaseVo> ticketList;
	public PlayShowTicketView(Context context) {
		super(context);
	}
	public PlayShowTicketView(Context context,List<RopOrderItemBaseVo> ticketList,boolean isPlayShow){
		super(context);
		this.context = context;
		this.ticketList = ticketList;
		addTicketViews(isPlayShow);
	}
	private void addTicketViews(boolean isPlayShow){
		int size = ticketList.size();
		this.setOrientation(VERTICAL);
		for (int index = 0; index < size; index++) {
			RopOrderItemBaseVo one = ticketList.get(index);
			if(one != null){
				View itemView = LayoutInflater.from(context).inflate(R.layout.mine_order_standby_view, null);
				RelativeLayout standBy_relativeLayout = (RelativeLayout) itemView.findViewById(R.id.stand_relative);
				RelativeLayout playShow_linearLayout = (RelativeLayout) itemView.findViewById(R.id.playshow_layout);
				TextView tv_title = (TextView) itemView.findViewById(R.id.playshow_title);
				View lineView = (View) itemView.findViewById(R.id.stand_line);
				
					lineView.setVisibility(View.GONE);
					standBy_relativeLayout.setVisibility(View.GONE);
					playShow_linearLayout.setVisibility(View.VISIBLE);
					AppUtil.setMargins(playShow_linearLayout, 0, 5, 0, 5);
					// A null spec or region appears as the text "null", since string concatenation
					// converts it.
					String statusStr = one.getGoodsSpec() + " " + one.getShowTicketRegion();
					if(isPlayShow){
						tv_title.setText(statusStr);
					}else{
						tv_title.setText("\u3000\u3000\u3000\u3000\u3000 " + statusStr);
					}
				
				
				// Tag holds the item's list index, which differs from the row position once null
				// items are skipped.
				itemView.setTag(index);
				this.addView(itemView);
			}
		}
	}
}
