/*
 * Lists PropertyModel values as rows, highlighting the row whose value equals the selected value
 * and showing a filter icon on rows whose key is in the filters map. select stores a position and
 * its value, then redraws; getView compares each row's value with that stored value, not with the
 * position. Every row gets the same click listener, and the row view's id and its text's tag are
 * set to the position so the listener can tell rows apart. Highlighting and icons are both skipped
 * while filterDisabled is set.
 */
package com.tellevio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.model.PropertyModel;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;

import java.util.List;
import java.util.Map;

/**
 * @desc:left list1 adapter
 */
@Deprecated
public class HolidayChooseLeft1Adapter extends BaseAdapter {
	private Context context;
	private List<PropertyModel> properties ;
	int selectedPosition;
	private String selectedValue;
	private int normalColor;
	private int selectedColor;
	private Map<String,String> filters;
	private boolean filterDisabled;
	private View.OnClickListener clickListener;
	OnItemClickListener itemClickListener ;

	
	public HolidayChooseLeft1Adapter(){
		super();
	}
	
	public void select(int position)
	{
		// Out-of-range positions or a null list are ignored: with three properties, select(3)
		// keeps the old selection.
		if(position >=0 && properties!=null && position < properties.size())
		{
			this.selectedPosition = position;
			this.selectedValue = this.properties.get(position).getValue();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Unlike getView, this assumes properties is non-null.
		return this.properties.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getValueAt(position);
	}
	
	public String getValueAt(int index)
	{
		return this.properties.get(index).getValue();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder itemHolder;
		if (convertView == null) {
			itemHolder = new ItemHolder();
		    convertView = LayoutInflater.from(this.context).inflate(R.layout.hotel_list_filter_item, null);
	        itemHolder.icon = (ImageView) convertView.findViewById(R.id.image);
            itemHolder.text = (TextView) convertView.findViewById(R.id.tv);
             
	        convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemHolder) convertView.getTag();
		}
		
		convertView.setId(position);
		itemHolder.text.setTag(position);
		
		String value = "";
		String key = "";
		if(properties!=null && position < properties.size())
		{
			value = properties.get(position).getValue();
			key = properties.get(position).getKey();
			
		}
		itemHolder.text.setText(value);
		itemHolder.icon.setVisibility(View.GONE);
		
		// Each row is reset to the normal colors first so a recycled row loses an earlier
		// highlight; normalColor is read as a color resource id, while selectedColor below is
		// applied as a color value directly.
		convertView.setBackgroundColor(context.getResources().getColor(this.normalColor));
		itemHolder.text.setTextColor(context.getResources().getColor(R.color.color_333333));
		
		if(!filterDisabled && null != this.selectedValue && this.selectedValue.equals(value))
		{
			convertView.setBackgroundColor(this.selectedColor);
		}
		
		// filters must be non-null whenever filtering is enabled; a matching key shows the icon,
		// any other row hides it.
		if(!filterDisabled && filters.containsKey(key))
		{
			LogUtil.log("StringListAdapter getView hello  filter icon");
			itemHolder.icon.setVisibility(View.VISIBLE);
			DisplayUtils.setDrawable(itemHolder.icon, context.getResources().getDrawable(R.drawable.hotel_filter_icon));
		}
		else
		{
			itemHolder.icon.setVisibility(View.GONE);
		}
		
		
		convertView.setOnClickListener(clickListener);
		
		return convertView;
	}

	private class ItemHolder{
		ImageView icon;
		TextView text;
	}
	
	public interface OnItemClickListener{
		public void onItemClick(View v, int position);
	}
	
}
