/*
 * Feeds an expandable list where each cabin is a header row showing name, starting price and an up
 * or down arrow. Each header has one detail child showing area, deck, occupancy, facilities and
 * the first floor-plan image. Only the first five cabins are shown. Tapping a header runs
 * CabinClickListener, which works on ShipDetailActivity's listViewGroupCabins to toggle the tapped
 * group and collapse every other expanded one. The context passed in must therefore be that
 * activity.
 */
package com.tellevio.android.ship.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.ImageCache;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.holdView.SparseViewHolder;
import com.tellevio.android.ship.activity.ShipDetailActivity;
import com.tellevio.android.ship.model.RopShipProductResponse.CabinInfo;

import java.util.ArrayList;
import java.util.List;

public class ShipCabInfoAdapter extends BaseExpandableListAdapter {

	Context context;
	List<CabinInfo> cabins;
	Bundle extras;
	String keyword;
	ArrayList<String> labels;
	public ShipCabInfoAdapter(List<CabinInfo> cabAry, Context context) {
        cabins = cabAry;
        this.context = context;
    }
	
	public ShipCabInfoAdapter(List<CabinInfo> cabAry, Context context, Bundle extras) {
	    this(cabAry,context);
	    this.extras = extras;
	  }

	public int getGroupCount() {
		// Caps the groups at five: 8 cabins give 5, 3 give 3, and a null list gives 0.
		return cabins == null ? 0 : cabins.size() > 5 ? 5 : cabins.size(); 
	}

	public int getChildrenCount(int groupPosition) {
		// Every cabin has exactly one detail child, which holds all of its facts.
		return 1;
	}

	public Object getGroup(int groupPosition) {
		return cabins.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return cabins.get(groupPosition);
	}

	public long getGroupId(int groupPosition) {
		return 0;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * Group and child ids are all 0, so stable ids are reported as false.
	 */
	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		SparseViewHolder viewHolder = SparseViewHolder.obtain(context, convertView, parent,
				R.layout.newcruiseinfospcabins_listitems, groupPosition);
		
		CabinInfo cabin = cabins.get(groupPosition);
		// The top divider is hidden only above the first group.
		if(groupPosition == 0) viewHolder.getView(R.id.vLine1).setVisibility(View.GONE);
		else viewHolder.getView(R.id.vLine1).setVisibility(View.VISIBLE);
		// The isExpanded branch below sets v_line again, and that branch decides its final
		// visibility.
		if(groupPosition == cabins.size() - 1) viewHolder.getView(R.id.v_line).setVisibility(View.VISIBLE);
		else viewHolder.getView(R.id.v_line).setVisibility(View.GONE);
		
		// Expanded headers show the up arrow and the bottom line; collapsed ones show the down
		// arrow and no line.
		if(isExpanded){
			viewHolder.getView(R.id.v_line).setVisibility(View.VISIBLE);
			((TextView)viewHolder.getView(R.id.cabinName)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.iconup, 0);
		}else{
			viewHolder.getView(R.id.v_line).setVisibility(View.GONE);
			((TextView)viewHolder.getView(R.id.cabinName)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icondown, 0);
		}
		
		// A new listener is attached on every bind so it carries this row's group position, even
		// on a recycled view.
		viewHolder.getView(R.id.llyCabinFold).setOnClickListener(new CabinClickListener(this,groupPosition));
		
		// The price reads as the yuan sign, the formatted firstGoodsSellPriceYuan, and one suffix
		// character; if formatPrice yields 2999, the text is 6 characters long.
		String price = "¥" + StringUtils.formatPrice(String.valueOf(cabin.firstGoodsSellPriceYuan)) + "起";
		String cabinName = cabin.branchName;
		
		SpannableString ss = new SpannableString(price);
		// Shrinks the leading currency sign to 12dp; true marks the size as density-independent.
		ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Greys and shrinks only the last character; for a 6-character price that covers index 5
		// to 6.
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), price.length() - 1, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(12, true), price.length() - 1, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		((TextView)viewHolder.getView(R.id.tvCabinLeastPrice)).setText(ss);
		// Names shorter than three characters get four trailing spaces; a two-character name
		// becomes six characters long.
		if(cabinName.length()<3){
			cabinName=cabinName+"    ";
		}
		((TextView)viewHolder.getView(R.id.cabinName)).setText(cabinName);
		return viewHolder.getRootView();
	}

	/**
	 * 舱房点击事件监听类
	 * 
	 */
	private class CabinClickListener implements OnClickListener {
		/**
		 * The adapter is used only for getGroupCount, which limits the loop to the visible groups.
		 */
		BaseExpandableListAdapter adapter;
		int groupPosition;

		public CabinClickListener(BaseExpandableListAdapter adapter, int groupPosition) {
			this.adapter = adapter;
			this.groupPosition = groupPosition;

		}

		@Override
		public void onClick(View v) {
			// For each visible group, the tapped one is toggled and any other expanded one is
			// collapsed, so at most one group stays open after a tap.
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				if (groupPosition == i) {
					// The context is cast to ShipDetailActivity; any other context throws
					// ClassCastException here.
					if (((ShipDetailActivity)context).listViewGroupCabins.isGroupExpanded(i))
						((ShipDetailActivity)context).listViewGroupCabins.collapseGroup(groupPosition);
					else
						((ShipDetailActivity)context).listViewGroupCabins.expandGroup(groupPosition);
				}
				else if (((ShipDetailActivity)context).listViewGroupCabins.isGroupExpanded(i))
					((ShipDetailActivity)context).listViewGroupCabins.collapseGroup(i);
			}
		}
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		
		SparseViewHolder viewHolder = SparseViewHolder.obtain(context, convertView, parent,
				R.layout.newcruiseinfospcabinsinfochs_listitems, childPosition);
		CabinInfo cabin = cabins.get(groupPosition);
		
		String area = cabin.area;
		String deckFloor = cabin.deckFloor;
		int min_occupant_number = cabin.min_occupant_number;
		int max_occupant_number = cabin.max_occupant_number;
		// Facilities joins window, balcony, bed type and description with commas, in that order.
		String facilities = cabin.window + "," + cabin.balcony + "," + cabin.bedType + "," + cabin.cabinDescription;
		
		// The image view is shown only when the cabin has at least one image, and only the first
		// image's photoUrl is loaded.
		if(cabin.branchImageList != null && cabin.branchImageList.size() > 0){
			viewHolder.getView(R.id.mIvcabinHuxing).setVisibility(View.VISIBLE);
			ImageCache.loadImage(cabin.branchImageList.get(0).photoUrl, ((ImageView)viewHolder.getView(R.id.mIvcabinHuxing)), R.drawable.sailor_def_small);
		} else{
			viewHolder.getView(R.id.mIvcabinHuxing).setVisibility(View.GONE);
		}
		
		// Each info row is an included layout with its own title and value views, so they are
		// looked up inside the row by shared ids.
		TextView tvLocationAreaTitle = (TextView) viewHolder.getView(R.id.location_area).findViewById(R.id.title);
		TextView tvLocationAreaValue = (TextView) viewHolder.getView(R.id.location_area).findViewById(R.id.value);

		TextView tvDeckFloorTitle = (TextView) viewHolder.getView(R.id.superstructure_deck_floor).findViewById(R.id.title);
		TextView tvDeckFloorValue = (TextView) viewHolder.getView(R.id.superstructure_deck_floor).findViewById(R.id.value);

		TextView tvAccommodationTitle = (TextView) viewHolder.getView(R.id.accommodation).findViewById(R.id.title);
		TextView tvAccommodationValue = (TextView) viewHolder.getView(R.id.accommodation).findViewById(R.id.value);

		TextView tvFacilitiesTitle = (TextView) viewHolder.getView(R.id.facilities).findViewById(R.id.title);
		TextView tvFacilitiesValue = (TextView) viewHolder.getView(R.id.facilities).findViewById(R.id.value);

		tvLocationAreaTitle.setText("房间面积：");
		tvLocationAreaValue.setText(area + "㎡");
		tvDeckFloorTitle.setText("位于甲板：");
		tvDeckFloorValue.setText(deckFloor + "层");
		tvAccommodationTitle.setText("容纳人数：");
		// Occupancy appears as min-max plus a unit character; 2 and 4 give "2-4人".
		tvAccommodationValue.setText(min_occupant_number + "-" + max_occupant_number + "人");
		tvFacilitiesTitle.setText("服务设施：");
		tvFacilitiesValue.setText(facilities);
		
		return viewHolder.getRootView();
	}

	/**
	 * Child rows display details only and cannot be selected.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	public void setKeyword(String keyword) {
	    this.keyword = keyword;
	  }
}
