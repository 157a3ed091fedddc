/*
 * Shows an array of visa filter labels as radio rows, with at most one row highlighted and
 * checked. selectedIndex starts at -1, so no row is selected at first; setSelectedIndex only
 * stores the index, and rows show the change the next time getView binds them.
 */
package com.alsaria.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alsaria.search.R;

/**
 * 签证搜索列表过滤adapter
 *
 */
public class VisaFilterAdapter extends BaseAdapter
{

  private Context context;
  
	private String[] items = null;
	 
	private LayoutInflater    inflater;   
	
	private class VisaFilterHolder
	  {
	    TextView titleView;
	    RadioButton radioButton;
	  }

    public VisaFilterAdapter(Context context,String[] items)
    {
        this.inflater = LayoutInflater.from(context);
        this.context=context;
        this.items=items;
    }
    
	@Override
	public int getCount() {
		// A null array counts as an empty list.
		if (null == items) {
			return 0;
		}
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return getItemText(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, since the labels have no ids of their own.
		return position;
	}
	
	public String getItemText(int position) {
		return items[position];
	}
	
	int selectedIndex = -1;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VisaFilterHolder holder = null;
		View view = convertView;

		// A holder is built only for new views; a recycled view's tag is assumed to be a
		// VisaFilterHolder.
		if (convertView == null) {
			holder = new VisaFilterHolder();
			view = inflater.inflate(R.layout.search_visa_list_filter_item,null);
			holder.titleView = (TextView) view
					.findViewById(R.id.visa_list_filter_title);
			holder.radioButton = (RadioButton) view.findViewById(R.id.visa_list_filter_radiobutton);
			view.setTag(holder);
		} else {
			holder = (VisaFilterHolder) view.getTag();
		}
		holder.titleView.setText(items[position]);

		// Both branches set every changed property, so a recycled row never keeps the previous
		// row's highlight or check state.
		if (selectedIndex == position) {
			holder.titleView.setTextColor(Color.parseColor("#ff8800"));
			view.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.radioButton.setChecked(true);
		} else {
			holder.titleView.setTextColor(Color.parseColor("#666666"));
			view.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.radioButton.setChecked(false);
		}
		return view;
	}
	
	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

}
