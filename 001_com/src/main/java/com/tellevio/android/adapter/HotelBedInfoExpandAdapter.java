/*
 * Lists a hotel room's attribute entries, each shown as its value text with an icon chosen by the
 * entry's code. getView reuses rows through a ViewHolder kept as the row's tag. A switch over the
 * known codes sets the left-hand drawable.
 */
package com.tellevio.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.hotel.model.HotelRoomV52DatasModel;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HotelBedInfoExpandAdapter extends BaseAdapter{
	private Context context;
	private List<HotelRoomV52DatasModel.ProdBranch> branches;
	/**
	 * Reassigned on every getView call, so it only points at the views of the row bound last.
	 */
	private ViewHolder holder;
	/**
	 * The given list is kept as is, and getCount reads it directly, so it must not be null.
	 */
	public HotelBedInfoExpandAdapter(final Context context, List<HotelRoomV52DatasModel.ProdBranch> branches) {
		this.context = context;
		this.branches = branches;
	}
	
	/**
	 * branches starts as an empty list with this constructor.
	 */
	public HotelBedInfoExpandAdapter(Context context) {
		this.context = context;
		this.branches = new ArrayList<HotelRoomV52DatasModel.ProdBranch>();
	}

	@Override
	public int getCount() {

		return branches.size();
	}
	
	public HotelRoomV52DatasModel.ProdBranch getBranch(int i) {
		return this.branches.get(i);
	}

	@Override
	public Object getItem(int position) {

		return getBranch(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();

			// The context is cast to Activity to reach its layout inflater, so it must be an
			// Activity.
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.hotel_bed_info_expand_item, null);
			holder.label = (TextView)convertView.findViewById(R.id.txt_hotel_bed_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		HotelRoomV52DatasModel.ProdBranch branch = branches.get(position);
		String code = null == branch ? null : branch.getCode();
		     // The empty check also keeps a null code out of the string switch, which would throw.
		     // A null entry or an empty code clears the text and icon.
		     if (!StringUtils.isEmpty(code)) {
				// The text is set before the switch, so a code matching no case still shows its
				// value but keeps whatever compound drawables the row already had.
				holder.label.setText(branch.getValue());
		        // Each known code puts its icon in the left slot; the other three slots are
		        // cleared with 0.
		        switch(code) {
				    case "bed_type":
				    	holder.label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hotel_bed_num, 0, 0, 0);
				    	break;
				    case "branch_rooms":
				    	holder.label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hotel_room_num, 0, 0, 0);
				    	break;
				    case "floor":
				    	holder.label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hotel_floor, 0, 0, 0);
				    	break;
				    case "max_visitor":
				    	holder.label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hotel_check_in_people, 0, 0, 0);
				    	break;
				    case "area":
				    	holder.label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hotel_bed_size, 0, 0, 0);
				    	break;
				    case "add_bed_flag":
				    	holder.label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_bed, 0, 0, 0);
				    	break;
				    case "breakfast_num":
				    	holder.label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hotel_breakfast, 0, 0, 0);
				    	break;
				    case "window":
				    	holder.label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.no_window, 0, 0, 0);
				    	break;
				    case "internet":
				    	holder.label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.free_wifi, 0, 0, 0);
				    	break;
				    case "smokeless_room":
				    	holder.label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hotel_no_smoke, 0, 0, 0);
				    	break;
		         }
		    } else {
				holder.label.setText("");
				// Passing 0 for all four slots removes any icon left from an earlier use of the
				// row.
				holder.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		    }
		
		return convertView;
	}
	
	/**
	 * Holds the one TextView each row needs.
	 */
	public final class ViewHolder {
		public TextView label;
	}
	
}
