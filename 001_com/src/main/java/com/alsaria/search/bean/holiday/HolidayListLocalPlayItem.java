/*
 * Binds one local-play result to a reusable list row. initHolidayView inflates the row, caches its
 * views, records the screen width and tags the row with this holder. fillItem sets the image,
 * name, category label, destination, either a show date or a service language, the price, and
 * one-colour tag chips. The chips are cut off by the same width estimate the hotel row uses.
 */
package com.alsaria.search.bean.holiday;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.SpannableHelper;
import com.alsaria.android.foundation.network.ImageUrlUtil;
import com.alsaria.resource.holiday.RopSearchShowVo;
import com.alsaria.search.R;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class HolidayListLocalPlayItem {

	private TextView title;
	private TextView showDate;
	private TextView destination;
	private TextView price;
	private TextView label;
	private ImageView img;
	private View convertView;
	private LinearLayout tagLayout;
	private Context mContext;
	private int width;

	public HolidayListLocalPlayItem()
	{
		// Touches ClassVerifier when an instance is created.
		if (ClassVerifier.PREVENT_VERIFY) {}
	}

	public View initHolidayView(Context context)
	{
		// Screen width in pixels, read once and used as the tag strip limit.
		width = DisplayUtils.getScreenWidth(context);
		mContext = context;
		convertView = LayoutInflater.from(context).inflate(R.layout.holiday_list_local_play_item, null);

		title = (TextView)convertView.findViewById(R.id.title);
		showDate = (TextView)convertView.findViewById(R.id.show_date);
		destination = (TextView)convertView.findViewById(R.id.destination);
		price = (TextView)convertView.findViewById(R.id.price);
		label = (TextView)convertView.findViewById(R.id.label);
		img = (ImageView)convertView.findViewById(R.id.img);
		tagLayout = (LinearLayout)convertView.findViewById(R.id.tag_layout);

		convertView.setTag(this);

		return convertView;
	}

	public void fillItem(RopSearchShowVo item){

		ImageLoader2.displayImage(ImageUrlUtil.getImageUrl(item.photoUrl), img, R.drawable.coverdefault_170);
		title.setText(item.productName);
		label.setText(item.categoryName);
		// An empty destination falls back to a single space instead of a bare label.
		if(!StringUtils.isEmpty(item.destName)) {
			destination.setText("目的地：" + item.destName);
		} else {
			destination.setText(" ");
		}

		// Only categoryId "31" shows the show-date line; any other id, including an empty one,
		// shows the service language.
		if(!StringUtils.isEmpty(item.categoryId) && "31".equals(item.categoryId)) {
			if(!StringUtils.isEmpty(item.showDateStr)){
				showDate.setText("演出日期：" + item.showDateStr);
			}else{
				showDate.setText(" ");
			}
		} else {
			if(!StringUtils.isEmpty(item.serviceLanguage)) {
				showDate.setText("服务语言：" + item.serviceLanguage);
			} else {
				showDate.setText(" ");
			}
		}
		
		// As in the other rows, the span covers only the final "起" character.
		String priceText = "¥" + item.sellPrice + "起";
		SpannableHelper.getInstance().setPriceText(mContext, price, priceText, priceText.length()-1, priceText.length());

		tagLayout.removeAllViews();
		List<String> list = new ArrayList<String>();
		list.clear();
		// A null tagName list adds no chips, and tagLayout's visibility is then left as it was.
		if(item.tagName != null){
			list.addAll(item.tagName);
		}
		if(list.size() > 0)
		{
			tagLayout.setVisibility(View.VISIBLE);
			// The estimate starts at 135dp and adds 16dp per character plus 5dp per chip,
			// returning at the first overflow. On a 360dp screen, six 2-character chips (37dp
			// each) reach 357dp and fit; a seventh is dropped.
			int w = DisplayUtils.dpToPx(135);
			int sum = 0;
			for(String tag : list)
			{
				sum = tag.length() * DisplayUtils.dpToPx(16) + DisplayUtils.dpToPx(5);
				w += sum;
				if(w > width )
				{
					return ;
				}
				TextView textView = new TextView(mContext);
				textView.setText(tag);
				textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff740d));
				textView.setBackgroundResource(R.drawable.border_ff740d_corner);


				textView.setPadding(DisplayUtils.dipToPx(mContext, 2f), 0, DisplayUtils.dipToPx(mContext, 2f), 0);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, DisplayUtils.dpToPx(5), 0);
				tagLayout.addView(textView, params);
			}
		}
	}
}
