/*
 * Renders show-ticket rows from order items, building them in the constructor. Each non-null item
 * reuses the standby row layout, hiding the standby block and divider and showing the play block.
 * The row's title is the goods spec followed by the ticket region, indented when isStand is false.
 * Each row is tagged with its list position.
 */
package com.alsaria.orderpay.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.ViewLayoutUtil;
import com.alsaria.orderpay.R;
import com.alsaria.resource.base.RopOrderItemBaseVo;

import java.util.List;

public class PlayShowTicketView extends LinearLayout {
	
	
	public PlayShowTicketView(Context context){
		super(context);
		if(ClassVerifier.PREVENT_VERIFY);
	}
	
	/**
	 * Builds rows immediately; itembasevos must be non-null.
	 */
	public PlayShowTicketView(Context context, List<RopOrderItemBaseVo> itembasevos, boolean isStand){
		super(context);
		this.context = context;
		this.orderItems = itembasevos;
		buildTickets(isStand);
	}

	private Context context;
	private List<RopOrderItemBaseVo> orderItems;

	/**
	 * 创建
	 */
	@SuppressWarnings("deprecation")
	private void buildTickets(boolean isStand) {
		int size = this.orderItems.size();
		setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < size; i++) {
			RopOrderItemBaseVo ticket = orderItems.get(i);
			if(ticket ==null){
				continue;
			}
			View view = LayoutInflater.from(context).inflate(R.layout.mine_order_standby_view, null);
			 RelativeLayout view_relative = (RelativeLayout)view.findViewById(R.id.stand_relative);
			 RelativeLayout view_relative_play = (RelativeLayout)view.findViewById(R.id.playshow_layout);
			 TextView view_text_play = (TextView)view.findViewById(R.id.playshow_title);
			 View view_lien = (View)view.findViewById(R.id.stand_line);
			 
			 // The standby layout is reused, so its own block and divider are hidden and only the
			 // play-show part stays visible.
			 view_lien.setVisibility(View.GONE);
			 view_relative.setVisibility(View.GONE);
			 view_relative_play.setVisibility(View.VISIBLE);
			 
			 // Adds 5 above and 5 below the play block, with no side margins.
			 ViewLayoutUtil.setMargins(view_relative_play, 0, 5, 0, 5);
			  
			 String titlestr = ticket.getGoodsSpec()+" "+ticket.getShowTicketRegion();
			 if(isStand){
				 view_text_play.setText(titlestr);
			 }else {
				 // When isStand is false, full-width spaces indent the title.
				 view_text_play.setText("　　　　　 "+titlestr);
			 }
			// The tag is the list position, so skipped null items leave gaps in the tags.
			view.setTag(i);
			addView(view);
		}
	}

}
