/*
 * Shows at most nine company cells in a three-column grid, padding the last row with blank cells.
 * getCount works out how many cells to draw. getView fills a cell with a name and image when one
 * exists for that position, and hides divider lines on the right column, after the last real
 * company and below the third row.
 */
package com.alsaria.ship.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.ship.R;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

public class ShipIndexCompanyAdapter extends BaseAdapter {
	/**
	 * While this is null, getCount returns 0, so getView is never asked for a cell.
	 */
	private List<CrumbInfoModel.Info> infos;
	private Context context;

	public ShipIndexCompanyAdapter(Context context) {
		// 仅引用 ClassVerifier
		if (ClassVerifier.PREVENT_VERIFY) {
		}
		ShipIndexCompanyAdapter.this.context = context;
	}

	@Override
	public int getCount() {
		// For example, 4 companies give 4 % 3 = 1, so 2 blanks are added and 6 cells are drawn; 12
		// companies are capped at 9; 0 stays 0.
		int size =0;
		if (infos != null) {
			size = infos.size();
			// 如果超过9显示9个，否则取3的位数
			if (size > 9) {
				size = 9;
			} else if(size % 3 !=0){
				// 先算出最后一行的空格数
				int num = 3 - size % 3;
				// 如果最后一行的空格数不为0
				size += num;
			} 
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		if (infos != null && position < infos.size()) {
			return infos.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The constructor's context must be an Activity or this cast fails; a new cell is inflated
		// on every call.
		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.ship_index_company_item, null);
		// 船公司名称
		TextView nameTextView = (TextView) view
				.findViewById(R.id.ship_company_name);
		// 船公司图片
		ImageView imageView = (ImageView) view
				.findViewById(R.id.ship_company_image);
		// 竖线
		View vLine=view.findViewById(R.id.line);
		// 横线
		View hLine=view.findViewById(R.id.line_btn);
		// Padding cells past the real companies get no text or image, and their vertical line is
		// hidden.
		if (infos != null && position < infos.size()) {
			nameTextView.setText(infos.get(position).getTitle());
			String url = infos.get(position).getLarge_image();
			if (!StringUtils.isEmpty(url)) {
				// A company with an empty image URL keeps whatever the layout shows.
				ImageLoader.displayImage(url, imageView, R.drawable.ship_index_company_default);
			}
		} else {
			vLine.setVisibility(View.GONE);
		}
		// Positions 2, 5 and 8 end a row, so they lose the right-hand line, as does the last real
		// company.
		if((position+1)%3==0||position+1==infos.size()){
			vLine.setVisibility(View.GONE);
		}
		// Positions 6 to 8 form the third row, the last one possible with nine cells, so they have
		// no line beneath.
		if(position>5){
			hLine.setVisibility(View.GONE);
		}
		
		return view;
	}
}
