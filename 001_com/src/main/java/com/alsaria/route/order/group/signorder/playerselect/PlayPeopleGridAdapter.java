/*
 * Adapter for the grid of saved contacts, showing up to seven names plus a trailing action cell. A
 * name cell is highlighted when its contact's check flag is set; the owning view keeps that flag
 * in step with the picks. The action cell reads 更多 when there are more than seven contacts and 新增
 * otherwise.
 */
package com.alsaria.route.order.group.signorder.playerselect;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.route.R;

import java.util.List;

public class PlayPeopleGridAdapter extends BaseAdapter {
	private Context context;
	private List<PersonItem> people;
	
	public PlayPeopleGridAdapter(Context context, List<PersonItem> people){
		this.context = context;
		this.people = people;
	}

	@Override
	public int getCount() {
		if(people == null){
			return 0;
		}
		
		// Caps the grid at 7 contacts plus one action cell. For example, 10 contacts give 8 cells,
		// with positions 0-6 as contacts and 7 as 更多, while 3 contacts give 4 cells, with position
		// 3 as 新增. A null list shows nothing.
		return people.size() > 7 ? 8 : people.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return people.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridItemViewHolder viewHolder;
		
		if(convertView == null){
			viewHolder = new GridItemViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.holiday_group_play_people_item, null);
			viewHolder.container = (LinearLayout)convertView.findViewById(R.id.ll_play_people);
			viewHolder.nameText = (TextView)convertView.findViewById(R.id.tvPlayPeople);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (GridItemViewHolder) convertView.getTag();
		}
		
		// The last cell never maps to a contact; its text and icon depend on whether the contact
		// count exceeds 7.
		if(position == getCount() - 1){
			if(people.size() > 7){
				viewHolder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_shape_with_color_cccccc_stroke_and_radius));

				viewHolder.nameText.setText("更多");
				Drawable moreDrawable = context.getResources().getDrawable(R.drawable.holiday_group_arrow_with_gap);
				moreDrawable.setBounds(0, 0, moreDrawable.getMinimumWidth(), moreDrawable.getMinimumHeight());
				viewHolder.nameText.setCompoundDrawables(null, null, moreDrawable, null);
				viewHolder.nameText.setCompoundDrawablePadding(5);
			}else{
				viewHolder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_shape_with_color_cccccc_stroke_and_radius));

				viewHolder.nameText.setText("新增");
				Drawable addDrawable = context.getResources().getDrawable(R.drawable.holiday_group_order_play_people_add);
				addDrawable.setBounds(0, 0, addDrawable.getMinimumWidth(), addDrawable.getMinimumHeight());
				viewHolder.nameText.setCompoundDrawables(addDrawable, null, null, null);
				viewHolder.nameText.setCompoundDrawablePadding(5);
			}
		}else{
			PersonItem person = people.get(position);
			
			viewHolder.nameText.setText(person.getReceiverName());
			// Clears any icon left on a recycled cell that was previously the action cell.
			viewHolder.nameText.setCompoundDrawables(null, null, null, null);
			
			if(person.isCheck()){
				// Setting a background drawable can replace the view's padding with the drawable's
				// own, so the padding is saved before and restored after.
				int pb = viewHolder.container.getPaddingBottom();
				int pt = viewHolder.container.getPaddingTop();
				int pr = viewHolder.container.getPaddingRight();
				int pl = viewHolder.container.getPaddingLeft();

				viewHolder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_group_bg_check));
				viewHolder.container.setPadding(pl, pt, pr, pb);
			}else{
				viewHolder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_shape_with_color_cccccc_stroke_and_radius));
			}
		}
		
		return convertView;
	}

	public void setPeople(List<PersonItem> people) {
		this.people = people;
	}

	class GridItemViewHolder{
		LinearLayout container;
		TextView nameText;
	}
}
