/*
 * Fills a grid with up to nine Info titles using a caller-chosen layout id, showing a top divider
 * on each cell and a right divider on most.
 */
package com.tellevio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.bean.CrumbInfoModel.Info;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

/**
 * @desc:home layout gridview
 */
public class HomeMiddleGridViewAdapter extends BaseAdapter {
	private Context context;
	private int layout;
	private List<Info> infos ;
	public HomeMiddleGridViewAdapter(){
		super();
	}

	@Override
	public int getCount() {
		// Capped at nine cells, e.g. twelve infos still show nine; a null list gives zero.
		return infos == null?0:(infos.size()>9?9:infos.size());
	}

	@Override
	public Object getItem(int position) {
		return this.getInfo(position);
	}
	
	public Info getInfo(int index)
	{
		return this.infos.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns null when no layout is set, the list is empty or the position is out of range;
		// infos is assumed non-null here, as getCount's zero for null keeps rows from being
		// requested.
		if(layout <=0 || infos.size()<=0 || !(infos.size()-1>=position&&position>=0)){
			return null;
		}
		LogUtil.log("HomeMiddleGridViewAdapter getView layout:"+layout);
		ItemHolder itemHolder;
		if (convertView == null) {
			itemHolder = new ItemHolder();
		    convertView = LayoutInflater.from(this.context).inflate(layout, null);
	        itemHolder.title = (TextView) convertView.findViewById(R.id.title);
	        itemHolder.topLine = convertView.findViewById(R.id.top_line);
	        itemHolder.rightLine = convertView.findViewById(R.id.right_line);
	        itemHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
	        convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemHolder) convertView.getTag();
		}
		Info info = infos.get(position);
		
		// Top divider always shown and bottom always hidden, whatever the position.
		itemHolder.topLine.setVisibility(View.VISIBLE);
		itemHolder.bottomLine.setVisibility(View.GONE);
		
		// When position + 1 is divisible by 3 (positions 2, 5 and 8) the right divider is hidden,
		// as it is for cells without a title.
		if((position+1)%3 == 0 || StringUtils.isEmpty(info.getTitle())){
			itemHolder.rightLine.setVisibility(View.GONE);
		}else {
			itemHolder.rightLine.setVisibility(View.VISIBLE);
		}
		//标题
		if(!StringUtils.isEmpty(info.getTitle())){
			itemHolder.title.setText(info.getTitle());
		}else {
			// An empty title clears the text so a recycled cell keeps no old title.
			itemHolder.title.setText("");
		}
		
		return convertView;
	}
	
	class ItemHolder{
		TextView title;
		View topLine,rightLine,bottomLine;
	}
}
