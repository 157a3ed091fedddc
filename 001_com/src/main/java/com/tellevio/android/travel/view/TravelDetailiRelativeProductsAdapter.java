/*
 * Adapter for a list of related products. Each row shows a thumbnail, price, product name, and
 * category followed by a day count. Only the first row shows the section header with the left
 * title and hides its top divider, and later rows show the divider instead. getView inflates a
 * fresh row every time and ignores the recycled view.
 */
package com.tellevio.android.travel.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.bean.TravelList;
import com.tellevio.android.travel.utils.TravelUtils;
import com.alsaria.android.imageloader.ImageLoader;

import java.util.List;

/**
 * 相关指定产品的adapter
 *
 */

public class TravelDetailiRelativeProductsAdapter extends BaseAdapter{

	private Context context;
	private List<TravelList> list;
	/**
	 * These fields hold views of the most recently built row only, and each getView call
	 * overwrites them.
	 */
	private TextView type,price,titleLeft;
	private ImageView img;
	private RelativeLayout title;
	private TextView titleRight;
	private String titleLeftStr;
	private String titleRightStr;
	
	
	public TravelDetailiRelativeProductsAdapter(Context context,
			List<TravelList> relativeProducts,String titleLeftStr,String titleRightStr) {
		super();
		this.context = context;
		this.list = relativeProducts;
		this.titleLeftStr = titleLeftStr;
		this.titleRightStr = titleRightStr;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows; otherwise the row count is the list size.
		return list!=null ? list.size() >= 0 ?list.size():0 :0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position)==null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row position.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		view = View.inflate(context,
				R.layout.microtravel_detaili_info_relativeproducts_item, null);
		View topLine = (View) view.findViewById(R.id.topline);
		title = (RelativeLayout) view.findViewById(R.id.title);
		titleLeft = (TextView) view.findViewById(R.id.titleleft);
		titleRight = (TextView) view.findViewById(R.id.titleright);
		TextView content = (TextView) view.findViewById(R.id.describe);

		// For example, with three products, row 0 shows the header with no top line, while rows 1
		// and 2 show only the top line.
		if (position == 0) {
			title.setVisibility(View.VISIBLE);
			titleLeft.setText(titleLeftStr);
			titleRight.setVisibility(View.GONE);
			topLine.setVisibility(View.GONE);
		} else {
			topLine.setVisibility(View.VISIBLE);
		}

		img = (ImageView) view.findViewById(R.id.img);
		ImageLoader.displayImage(TravelUtils.toFullImageUrl(list.get(position).imageThumb), img, null, R.drawable.coverdefault);
		price = (TextView) view.findViewById(R.id.price);
		price.setText(list.get(position).sellPrice);
		content.setText(list.get(position).productName);
		type = (TextView) view.findViewById(R.id.type);
		// The category name is followed by the day count when visitDays is non-empty. For example,
		// "Tour" with "3" gives "Tour3天", and "Tour" with an empty value gives "Tour".
		type.setText(list.get(position).categoryName
				+ (TextUtils.isEmpty(list.get(position).visitDays) ? ""
						: list.get(position).visitDays + "天"));

		return view;
	}

}
