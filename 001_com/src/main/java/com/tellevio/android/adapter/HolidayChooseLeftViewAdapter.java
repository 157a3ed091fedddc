/*
 * Lists HolidayChooseItem data as rows labelled with each key and, when present, its size in
 * brackets. The chosen value lives in the selections map under filterKey: select writes it there
 * and getView reads it back on every row, giving the matching row the checked drawable. The map is
 * held by reference, so other code holding it sees each selection. getItem returns a row's key,
 * while selection compares values.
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
import com.tellevio.android.model.HolidayChooseItem;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;
import java.util.Map;

/**
 * @desc:Holiday choose left list adapter
 */
public class HolidayChooseLeftViewAdapter extends BaseAdapter {
	private Context context;
	private String selectedValue;
	private boolean showIcon;
	private String filterKey;
	private List<HolidayChooseItem.HolidayChooseItemDatas> datas ;
	/**
	 * Updated both by select and by getView when a bound row matches the stored value.
	 */
	int selectedPosition;
	private int normalColor;
	private Map<String,String> selections;
	private View.OnClickListener clickListener;
	OnItemClickListener itemClickListener ;

	
	public HolidayChooseLeftViewAdapter(){
		super();
	}
	
	public void select(int position)
	{
		// selections must be non-null here, though getView checks it.
		if(position >=0 && datas!=null && position < datas.size())
		{
			this.selectedPosition = position;
			this.selections.put(filterKey, this.datas.get(position).getValue());
			notifyDataSetChanged();
		}else {
			// An out-of-range position is still stored and an empty value recorded under
			// filterKey, so select(-1) clears the choice.
			this.selectedPosition = position;
			this.selections.put(filterKey, "");
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Unlike getView, this assumes datas is non-null.
		return this.datas.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getKeyAt(position);
	}
	
	public String getKeyAt(int index)
	{
		return this.datas.get(index).getKey();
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

		// The unchecked drawable is set first so a recycled row drops an earlier check mark.
		if (showIcon) {
			itemHolder.icon.setVisibility(View.VISIBLE);
			DisplayUtils.setDrawable(itemHolder.icon,
					context.getResources().getDrawable(R.drawable.pay_choose_nocheck));
		}else{ // 不显示对号（右边无单选按钮）
			itemHolder.icon.setVisibility(View.GONE);
		}
		
		convertView.setId(position);
		itemHolder.text.setTag(position);
		
		String key = "";
		String value = "";
		String size = "";
		if(datas!=null && position < datas.size())
		{
			key = datas.get(position).getKey();
			value = datas.get(position).getValue();
			size = datas.get(position).getSize();
		}
		
		String resultText ;
		// With key "Beach" and size "12" the label is "Beach(12)"; an empty size shows the key
		// alone.
		if(!StringUtils.isEmpty(size)){
			resultText = key + "(" + size + ")";
		}else {
			resultText = key;
		}
		
		itemHolder.text.setText(resultText);
		
		// Without a filterKey or a selections map, selectedValue keeps whatever it last held.
		if(!StringUtils.isEmpty(this.filterKey) && selections!=null)
		{
			this.selectedValue = selections.get(filterKey);
		}
		
		// Matching is on value; with showIcon off the checked drawable is still set but the icon
		// stays hidden.
		if(null != this.selectedValue && this.selectedValue.equals(value))
		{
			LogUtil.log("LocationListAdapter getView:"+this.selectedPosition);

			selectedPosition = position;
			DisplayUtils.setDrawable(itemHolder.icon,
					context.getResources().getDrawable(R.drawable.pay_choose_ischeck));
		}
		convertView.setBackgroundColor(context.getResources().getColor(this.normalColor));
		itemHolder.text.setTextColor(context.getResources().getColor(R.color.color_666666));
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
