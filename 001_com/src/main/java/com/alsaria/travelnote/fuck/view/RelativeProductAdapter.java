/*
 * Adapts a list of TravelList products to list rows that show a thumbnail, price, product name and
 * a category line. getView inflates a new row for every position and does not reuse convertView.
 * Only the first row shows the section header with titleText, and it hides the divider line above
 * itself. A null list gives zero rows.
 */
package com.alsaria.travelnote.fuck.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.bean.TravelList;
import com.alsaria.travelnote.fuck.utils.TravelUtils;

import java.util.List;

/**
 * 周边 所有产品适配器
 */
public class RelativeProductAdapter extends BaseAdapter {	
		
	private Context context;

	private List<TravelList> items;
	/**
	 * These view fields are reassigned on every getView call, so they only refer to the views of
	 * the most recently built row.
	 */
	private ImageView thumbView;
	private TextView priceView;
	private TextView typeView;
	private RelativeLayout titleLayout;
	private TextView leftTitle;
	private TextView rightTitle;
	private String titleText;
	private String extraText;
	
	
	public RelativeProductAdapter(Context context, List<TravelList> items, 
			String titleText, String extraText) {
		
		this.context = context;
		this.items = items;
		this.titleText = titleText;
		this.extraText = extraText;
	}

	public int getCount() {
		return items != null && items.size() >= 0 ? items.size() : 0;
	}
	
	public Object getItem(int position) {
		return items.get(position) == null ? null : items.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View view = View.inflate(context, R.layout.microtravel_detaili_info_relativeproducts_item, null);
		View topLine = view.findViewById(R.id.topline);
		
		titleLayout = (RelativeLayout) view.findViewById(R.id.title);
		leftTitle = (TextView) view.findViewById(R.id.titleleft);
		rightTitle = (TextView) view.findViewById(R.id.titleright);
		TextView h5Title = (TextView) view.findViewById(R.id.describe);

		// Position 0 carries the header and hides the top divider; every later row shows the
		// divider to separate it from the row above.
		if (position == 0) {
			titleLayout.setVisibility(View.VISIBLE);
			leftTitle.setText(titleText);
			//视图不需要右边更多提示。这里隐藏
			rightTitle.setVisibility(View.GONE);
			topLine.setVisibility(View.GONE);
		} else {
			topLine.setVisibility(View.VISIBLE);
		}

		thumbView = (ImageView) view.findViewById(R.id.img);
		// imageThumb is expanded by TravelUtils.toFullUrl before loading, and comm_coverdefault is
		// passed as the fallback drawable.
		ImageLoader.displayLocalFile(TravelUtils.toFullUrl(items.get(position).imageThumb), thumbView, null, R.drawable.comm_coverdefault);

		priceView = (TextView) view.findViewById(R.id.price);
		priceView.setText(items.get(position).sellPrice  );

		h5Title.setText(items.get(position).productName);

		typeView = (TextView) view.findViewById(R.id.type);
		// The category is followed by the visit days plus the suffix 天 when visitDays is
		// non-empty. For example, category "A" with visitDays "3" reads "A3天"; an empty or null
		// visitDays leaves only the category.
		typeView.setText(items.get(position).categoryName+
				(TextUtils.isEmpty(items.get(position).visitDays)?"":items.get(position).visitDays+"天"));

		return view;
	}
}
