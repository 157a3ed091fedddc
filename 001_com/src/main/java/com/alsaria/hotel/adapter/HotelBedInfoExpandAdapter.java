/*
 * Renders product branch code/value pairs as rows, each pairing a fixed label chosen by the code
 * with the branch's value. getView inflates the row layout through the Activity's inflater and
 * caches its two TextViews in a BedInfoHolder stored as the view tag. It then fills them from the
 * branch at that position.
 */
package com.alsaria.hotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.hotel.R;
import com.alsaria.hotel.bean.HotelRoomV52DatasModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one label/value row per room attribute code. The context-only constructor starts with
 * no branches.
 */
public class HotelBedInfoExpandAdapter extends BaseAdapter{

	private Context         context = null;
	/**
	 * Shared across calls and reassigned in every getView, so it only refers to the row being
	 * bound at that moment.
	 */
	private BedInfoHolder holder;
	private List<HotelRoomV52DatasModel.ProdBranch> branches;
	
	
	/**
	 * Keeps the caller's list itself, so later changes to it appear after notifyDataSetChanged; it
	 * must not be null, because getCount calls size on it.
	 */
	public HotelBedInfoExpandAdapter(Context context, List<HotelRoomV52DatasModel.ProdBranch> branches) {
		this.context = context;
		this.branches = branches;
	}
	
	public HotelBedInfoExpandAdapter(Context context) {
		this.context  = context;
		this.branches = new ArrayList<HotelRoomV52DatasModel.ProdBranch>();
	}
	
	@Override
	public int getCount() {
		return this.branches.size();
	}

	@Override
	public Object getItem(int position) {
		return getBranch(position);
	}
	
	public HotelRoomV52DatasModel.ProdBranch getBranch(int position) {
		return this.branches.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new BedInfoHolder();
			// The cast requires the context to be an Activity.
			convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.hotel_bed_info_expand_item, null);
			holder.typeText = (TextView) convertView.findViewById(R.id.txt_hotel_bed_type);
			holder.descText = (TextView) convertView.findViewById(R.id.txt_hotel_bed_desc);
			convertView.setTag(holder);
		} else {
			holder = (BedInfoHolder) convertView.getTag();
		}
		
		HotelRoomV52DatasModel.ProdBranch branch = this.branches.get(position);
		String type = branch == null ? null : branch.getCode();
		// A null entry or an empty code shows an empty row.
		if (StringUtils.isEmpty(type)) {
			holder.typeText.setText("");
			holder.descText.setText("");
			return convertView;
		}
		// The branch's value goes into typeText, while the label picked by the code goes into
		// descText.
		holder.typeText.setText(branch.getValue());
		// Codes not listed here still set the value, and get an empty label.
		switch (type) {
		case "add_bed_flag":
			holder.descText.setText("加床：");
			break;
		case "bed_type":
			holder.descText.setText("床型：");
			break;
		case "branch_rooms":
			holder.descText.setText("房间数：");
			break;
		case "area":
			holder.descText.setText("面积：");
			break;
		case "floor":
			holder.descText.setText("楼层：");
			break;
		case "window":
			holder.descText.setText("窗户：");
			break;
		case "smokeless_room":
			holder.descText.setText("无烟：");
			break;
		case "max_visitor": 
			holder.descText.setText("可住：");
			break;
		case "breakfast_num":
			holder.descText.setText("早餐：");
			break;
		case "internet":
			holder.descText.setText("宽带：");
			break;
		default:
			holder.descText.setText("");
			break;
		}
		return convertView;
	} 

	/**
	 * Cached as the inflated row's tag so recycled rows skip findViewById.
	 */
	public final class BedInfoHolder {
		public TextView typeText;
		public TextView descText;
	}	
}
