/*
 * Binds one hotel search result to a reusable list row. initHolidayView inflates the row, caches
 * its views, records the screen width and tags the row with this holder. fillHotel sets the image,
 * name, price, score, review count, place type with its divider, and address. It then rebuilds the
 * tag strip from subject names, a promotion marker and the tag name, adding chips until the
 * estimated width passes the screen width. A null item leaves the row unchanged.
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
import com.alsaria.search.R;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class HolidayListHotelItem {
	
	private ImageView holiday_list_image;
	private TextView holiday_list_title;
	private TextView holiday_list_newMoney;
	private TextView point;
	private TextView comment;
	private TextView style;
	private TextView address;
	/**
	 * Divider shown and hidden together with the place-type text.
	 */
	private View line;
	private LinearLayout tagLayout;
	
	private Context mContext;
	
	private View convertView;
	
	/**
	 * Screen width in pixels, read once at init and used as the limit for the tag strip.
	 */
	private int width;

	public HolidayListHotelItem()
	{
		// Touches ClassVerifier when an instance is created.
		if (ClassVerifier.PREVENT_VERIFY) {}
	}

	public View initHolidayView(Context context)
	{
		width = DisplayUtils.getScreenWidth(context);
		mContext = context;
		convertView = LayoutInflater.from(context).inflate(R.layout.holiday_list_hotel_item, null);
		
		holiday_list_image = (ImageView) convertView.findViewById(R.id.holiday_list_image);
		holiday_list_title =(TextView)convertView.findViewById(R.id.holiday_list_title);
		holiday_list_newMoney = (TextView)convertView.findViewById(R.id.holiday_list_newMoney);
		point = (TextView)convertView.findViewById(R.id.point);
		comment = (TextView)convertView.findViewById(R.id.comment);
		style = (TextView)convertView.findViewById(R.id.style);
		address = (TextView)convertView.findViewById(R.id.address);
		line = convertView.findViewById(R.id.line);
		tagLayout = (LinearLayout)convertView.findViewById(R.id.tag_layout);
		
		convertView.setTag(this);
		
		return convertView;
	}

	public void fillHotel(HolidayHotelListModel.Hotels item){
		if(item != null)
		{
			ImageLoader2.displayImage(ImageUrlUtil.getImageUrl(item.getImages()), holiday_list_image, R.drawable.coverdefault_170);
		
			holiday_list_title.setText(StringUtils.isEmpty(item.getName())? "" : item.getName());
			String priceText = "¥" + item.getSellPrice() + "起";
			SpannableHelper.getInstance().setPriceText(mContext, holiday_list_newMoney, priceText, priceText.length()-1, priceText.length());
			
			if(!StringUtils.isEmpty(item.commentScore))
			{
				point.setVisibility(View.VISIBLE);
				point.setText(item.commentScore + "分");
			}else{
				point.setVisibility(View.GONE);
			}
			
			if(!StringUtils.isEmpty(item.commentNum))
			{
				comment.setVisibility(View.VISIBLE);
				comment.setText(item.commentNum + "条点评");
			}else{
				comment.setVisibility(View.GONE);
			}
			
			if(!StringUtils.isEmpty(item.getPlaceType()))
			{
				style.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				style.setText(item.getPlaceType());
			}else{
				style.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			}
			
			if(!StringUtils.isEmpty(item.getAddress()))
			{
				address.setVisibility(View.VISIBLE);
				address.setText(item.getAddress());
			}else{
				address.setVisibility(View.GONE);
			}
			
			// Chips are rebuilt from scratch, so old chips from a recycled row must be removed
			// first.
			tagLayout.removeAllViews();
			List<String> list = new ArrayList<String>();
			list.clear();
			// Chip order is subject names, then "促销" when promotionFlag is set, then the tag name.
			// The tag name gets a "TAG" suffix so the loop can give it its own colour.
			list.addAll(item.getSubjectNames());
			if(item.promotionFlag)
			{
				list.add("促销");
			}
			
			if(!StringUtils.isEmpty(item.getTagName()))
			{
				list.add(item.getTagName() + "TAG");
			}
			
			// The estimate starts at 135dp and adds 16dp per character plus 5dp margin for each
			// chip. The first chip that passes the screen width ends the method, dropping it and
			// every later chip. On a 360dp screen, 4-character chips cost 69dp each: three fit
			// (342dp), and the fourth would reach 411dp.
			if(list.size() > 0)
			{
				tagLayout.setVisibility(View.VISIBLE);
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
					textView.setTextSize(14);
					textView.setText(" " + tag + " ");
					if("促销".equals(tag))
					{
						textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff740d));
						textView.setBackgroundResource(R.drawable.border_ff740d_corner);
					}else if(!StringUtils.isEmpty(tag) && tag.contains("TAG"))
					{
						textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_d30775));
						textView.setBackgroundResource(R.drawable.border_d30775_corner);
						// Strips the three-character "TAG" suffix before display.
						textView.setText(" " + tag.substring(0, tag.length()-3) + " ");
					}else{
						textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_5598dc));
						textView.setBackgroundResource(R.drawable.border_5598dc_corner);
					}
					
					
					// The 5dp right margin matches the 5dp per chip in the width estimate.
					textView.setPadding(DisplayUtils.dipToPx(mContext, 2f), 0, DisplayUtils.dipToPx(mContext, 2f), 0);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 0, DisplayUtils.dpToPx(5), 0);
					tagLayout.addView(textView, params);
				}
			}
		}
	}
	
	public View getConvertView()
	{
		return convertView;
	}
}
