/*
 * Binds one holiday search result to a reusable list row. initHolidayView must run first: it
 * inflates the row, caches its child views in fields and stores the holder as the view's tag.
 * fillHoliday then fills the row's title, subtitle, one info line, price, category, rating,
 * badges, up to three tags and departure line. It passes the badge count and tag lengths to
 * cutView, which hides trailing tags that would not fit the row width. mContext, saved by
 * initHolidayView, is read later by fillHoliday and cutView, so filling before init meets null
 * fields.
 */
package com.alsaria.search.bean.holiday;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.SpannableHelper;
import com.alsaria.resource.holiday.RopRouteSearchResponse;
import com.alsaria.search.R;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * One instance holds the child views of one inflated row and is recovered from that row's tag when
 * the row is reused.
 */
public class HolidayListFreeStyleItem {

	private ImageView holiday_list_image;
	private TextView holiday_list_title;
	private TextView holiday_list_newMoney;
	private TextView holiday_list_rout;
	private TextView holiday_tag_one;
	private TextView holiday_tag_two;
	private TextView holiday_tag_three;
	
	private TextView holiday_zeng;
	private TextView holiday_miao;
	private TextView holiday_hui;
	private TextView holiday_presell;
	private TextView holiday_book_backMoney;
	private LinearLayout backMoneyLayout;
	private TextView holiday_di;
	private TextView setout_city;
	private ImageView media;
	private TextView recommend_goods_rate;
	private TextView subtitle;
	
	private LinearLayout recommended;
	private TextView recommendTitle;
	private TextView dateItem;
	private TextView hotelItem;
	private TextView sceneItem;
	
	/**
	 * Root of the inflated row; it is returned by initHolidayView and getConvertView and carries
	 * this holder as its tag.
	 */
	private View convertView;
	
	/**
	 * Needed after init by the price span helper and by cutView's screen-width lookup.
	 */
	private Context mContext;
	
	public HolidayListFreeStyleItem()
	{
		// Touches ClassVerifier when an instance is created.
		if (ClassVerifier.PREVENT_VERIFY) {}
	}
	
	/**
	 * Inflates with no parent, so the caller decides where the returned root is attached.
	 */
	public View initHolidayView(Context context)
	{
		mContext = context;
		convertView = LayoutInflater.from(context).inflate(R.layout.holiday_list_free_style_item, null);
		
		holiday_list_image = (ImageView) convertView.findViewById(R.id.holiday_list_image);
		holiday_list_title = (TextView)convertView.findViewById(R.id.holiday_list_title);
		holiday_list_newMoney = (TextView)convertView.findViewById(R.id.holiday_list_newMoney);
		holiday_list_rout = (TextView)convertView.findViewById(R.id.holiday_list_rout);
		holiday_tag_one = (TextView)convertView.findViewById(R.id.holiday_tag_one);
		holiday_tag_two = (TextView)convertView.findViewById(R.id.holiday_tag_two);
		holiday_tag_three = (TextView)convertView.findViewById(R.id.holiday_tag_three);
		
		backMoneyLayout = (LinearLayout) convertView.findViewById(R.id.cashback_layout);
		holiday_book_backMoney = (TextView)convertView.findViewById(R.id.holiday_book_backMoney);
		holiday_zeng = (TextView)convertView.findViewById(R.id.holiday_zeng);
		holiday_hui = (TextView)convertView.findViewById(R.id.holiday_hui);
		holiday_di = (TextView)convertView.findViewById(R.id.holiday_di);
		holiday_miao = (TextView)convertView.findViewById(R.id.holiday_miao);
		
		recommended = (LinearLayout)convertView.findViewById(R.id.recommended);
		
		holiday_presell = (TextView) convertView.findViewById(R.id.holiday_presell);
		
		media = (ImageView) convertView.findViewById(R.id.media);
		setout_city = (TextView)convertView.findViewById(R.id.setout_city);
		
		recommend_goods_rate = (TextView)convertView.findViewById(R.id.recommend_goods_rate);
		subtitle = (TextView)convertView.findViewById(R.id.holiday_list_subtitle);
		recommendTitle = (TextView)convertView.findViewById(R.id.recommend_title);
		
		dateItem = (TextView)convertView.findViewById(R.id.date_item);
		hotelItem = (TextView)convertView.findViewById(R.id.hotel_item);
		sceneItem = (TextView)convertView.findViewById(R.id.scene_item);
		
		// Lets an adapter fetch this holder back from a recycled row with getTag instead of
		// repeating every findViewById.
		convertView.setTag(this);
		return convertView;
	}
	
	/**
	 * Sets or resets most widgets on each call, because a recycled row still shows the previous
	 * item's state; type decides the info line and the departure line.
	 */
	public void fillHoliday(RopRouteSearchResponse.RopRouteSearchBean item, String type, boolean isRecommandItem){

		ImageLoader2.displayImage(item.getMiddleImage(), holiday_list_image, R.drawable.coverdefault_170);
		if(item.mediaFlag)
		{
			media.setVisibility(View.VISIBLE);
		}else{
			media.setVisibility(View.GONE);
		}
		
		// With a main title, the title takes one line and a subtitle line follows; without one,
		// the product name takes two lines and the subtitle is removed.
		if(!StringUtils.isEmpty(item.mainTitle)){
			subtitle.setVisibility(View.VISIBLE);
			holiday_list_title.setLines(1);
			
			if (item.isRecommend()) {
				recommendTitle.setVisibility(View.VISIBLE);
				// The two full-width spaces indent the title only while the recommend label is
				// visible.
				holiday_list_title.setText("　　"+item.mainTitle);
			} else {
				recommendTitle.setVisibility(View.GONE);
				holiday_list_title.setText(item.mainTitle);
			}
			
			if(!StringUtils.isEmpty(item.subTitle))
			{
				subtitle.setText(item.subTitle);
				subtitle.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE rather than GONE keeps the subtitle's space, so rows with and without
				// a subtitle line up.
				subtitle.setVisibility(View.INVISIBLE);
			}
		}else{
			holiday_list_title.setLines(2);
			
			if (item.isRecommend()) {
				recommendTitle.setVisibility(View.VISIBLE);
				holiday_list_title.setText("　　"+item.getProductName());
			} else {
				recommendTitle.setVisibility(View.GONE);
				holiday_list_title.setText(item.getProductName());
			}
			subtitle.setVisibility(View.GONE);
		}
		// All three info lines are hidden first so that at most the ones chosen below become
		// visible.
		dateItem.setVisibility(View.GONE);
		dateItem.setSingleLine();
		hotelItem.setVisibility(View.GONE);
		sceneItem.setVisibility(View.GONE);
		// For FREETOUR and ROUTE, the two hotel-combination category codes show scenic and hotel
		// names instead of dates; every other case shows dates.
		if("FREETOUR".equals(type) || "ROUTE".equals(type))
		{
			if("category_route_scene_hotel".equals(item.categoryCode) || "category_route_hotelcomb".equals(item.categoryCode))
			{
				if(!StringUtils.isEmpty(item.scenicName))
				{
					sceneItem.setVisibility(View.VISIBLE);
					sceneItem.setText(item.scenicName);
				}else{
					sceneItem.setVisibility(View.GONE);
				}
				if(!StringUtils.isEmpty(item.hotelName))
				{
					hotelItem.setVisibility(View.VISIBLE);
					hotelItem.setText(item.hotelName);
				}else{
					hotelItem.setVisibility(View.GONE);
				}
				
			}else{
				if(!StringUtils.isEmpty(item.startDates))
				{
					dateItem.setVisibility(View.VISIBLE);
					// Commas become enumeration commas, so startDates "A,B" is shown as "团期：A、B".
					dateItem.setText("团期："+item.startDates.replace(",", "、"));
				}else{
					dateItem.setVisibility(View.GONE);
				}
			}
		}else{
			if(!StringUtils.isEmpty(item.startDates))
			{
				dateItem.setVisibility(View.VISIBLE);
				dateItem.setText("团期："+item.startDates.replace(",", "、"));
			}else{
				dateItem.setVisibility(View.GONE);
			}
		}
		

		// For a sell price of 1999 this builds "¥1999起".
		String priceText = "¥" + item.getSellPrice() + "起";
		
		// The range length-1 to length covers only the final "起" character, which SpannableHelper
		// styles apart from the amount.
		SpannableHelper.getInstance().setPriceText(mContext, holiday_list_newMoney, priceText, priceText.length()-1, priceText.length());
		
		if(TextUtils.isEmpty(item.catagoryName))
		{
			holiday_list_rout.setVisibility(View.GONE);
		}else{
			holiday_list_rout.setVisibility(View.VISIBLE);
			holiday_list_rout.setText(item.catagoryName);
		}
		
		if(!StringUtils.isEmpty(item.getCommentGood()))
		{
			recommend_goods_rate.setVisibility(View.VISIBLE);
			recommend_goods_rate.setText(item.getCommentGood()+"好评");
		}else{
			recommend_goods_rate.setVisibility(View.GONE);
		}
		// The badge strip and its badges are reset, then each present badge shows the strip and
		// adds one to i. The count reaches at most 5, and cutView uses it as a width estimate.
		recommended.setVisibility(View.GONE);
		holiday_hui.setVisibility(View.GONE);
		holiday_di.setVisibility(View.GONE);
		backMoneyLayout.setVisibility(View.GONE);
		holiday_miao.setVisibility(View.GONE);
		int i = 0;
		if (item.isHasBuyPresent()) {
			recommended.setVisibility(View.VISIBLE);
			holiday_zeng.setVisibility(View.VISIBLE);
			++i;
		} else {
			holiday_zeng.setVisibility(View.GONE);
		}
		
		// SECKILL and TUANGOU share the single holiday_miao badge with different text, so together
		// they add at most one to i.
		if(TextUtils.equals(item.getRouteDataFrom(), "SECKILL"))
		{
			recommended.setVisibility(View.VISIBLE);
			holiday_miao.setVisibility(View.VISIBLE);
			holiday_miao.setText("秒杀");
			++i;
		}else if(TextUtils.equals(item.getRouteDataFrom(), "TUANGOU"))
		{
			recommended.setVisibility(View.VISIBLE);
			holiday_miao.setVisibility(View.VISIBLE);
			holiday_miao.setText("团购");
			++i;
		}
		
		// The cash-back layout is shown while its amount text is hidden.
		if (item.getCashBack() > 0) {
			recommended.setVisibility(View.VISIBLE);
			backMoneyLayout.setVisibility(View.VISIBLE);
			holiday_book_backMoney.setVisibility(View.GONE);
			++i;
		}
		if (item.isPromotionFlag()) {
			recommended.setVisibility(View.VISIBLE);
			holiday_hui.setVisibility(View.VISIBLE);
			++i;
		} else {
			holiday_hui.setVisibility(View.GONE);
		}
		if (item.presellFlag) {
			recommended.setVisibility(View.VISIBLE);
			holiday_presell.setVisibility(View.VISIBLE);
			++i;
		} else {
			holiday_presell.setVisibility(View.GONE);
		}
		
		// j, l and m are the character lengths of tags one to three, left at 0 for absent tags so
		// cutView adds no width for them.
		holiday_tag_one.setVisibility(View.GONE);
		holiday_tag_two.setVisibility(View.GONE);
		holiday_tag_three.setVisibility(View.GONE);
		
		int j = 0;
		int l = 0;
		int m = 0;
		// A null or empty list leaves every tag hidden; names past the third are ignored.
		if(item.getTagNames() != null && item.getTagNames().size() > 0){
				if(item.getTagNames().size() >= 3){
					holiday_tag_one.setText(item.getTagNames().get(0));
					j = item.getTagNames().get(0).length();
					holiday_tag_two.setText(item.getTagNames().get(1));
					l = item.getTagNames().get(1).length();
					holiday_tag_three.setText(item.getTagNames().get(2));
					m =item.getTagNames().get(2).length();
					holiday_tag_one.setVisibility(View.VISIBLE);
					holiday_tag_two.setVisibility(View.VISIBLE);
					holiday_tag_three.setVisibility(View.VISIBLE);
				}else if(item.getTagNames().size() >= 2){
					holiday_tag_one.setText(item.getTagNames().get(0));
					j = item.getTagNames().get(0).length();
					holiday_tag_two.setText(item.getTagNames().get(1));
					l = item.getTagNames().get(1).length();
					holiday_tag_one.setVisibility(View.VISIBLE);
					holiday_tag_two.setVisibility(View.VISIBLE);
				}else{
					holiday_tag_one.setText(item.getTagNames().get(0));
					j = item.getTagNames().get(0).length();
					holiday_tag_one.setVisibility(View.VISIBLE);
					holiday_tag_two.setVisibility(View.GONE);
				}
		}
		
		LogUtil.d("width title " + item.getProductName());
		
		// k is passed as 0 here, so cutView's k-dependent width term is never added.
		cutView(i, 0, j, l, m);
		
		// The six listed types and LOCAL show "<city>出发"; SCENICTOUR shows the destination. Any
		// other type leaves setout_city as the previous binding left it.
		if("GROUP".equals(type) || "FREESCENICTOUR".equals(type)  || "FREETOUR".equals(type) || "PLAY".equals(type) || "AROUND".equals(type)
				|| "ROUTE".equals(type))
		{
			if(!StringUtils.isEmpty(item.firstDistrictName))
			{
				LogUtil.d("item.firstDistrictName" + item.firstDistrictName);
				setout_city.setText(item.firstDistrictName + "出发");
				setout_city.setVisibility(View.VISIBLE);
			}else{
				// An empty name still makes the line visible, holding a single space.
				setout_city.setText(" ");
				setout_city.setVisibility(View.VISIBLE);
			}
		}else if("LOCAL".equals(type)) 
		{
			if(!StringUtils.isEmpty(item.firstDistrictName))
			{
				setout_city.setText(item.firstDistrictName + "出发");
				setout_city.setVisibility(View.VISIBLE);
			}else{
				setout_city.setText(" ");
				setout_city.setVisibility(View.VISIBLE);
			}
		}else if("SCENICTOUR".equals(type))
		{
			if(!StringUtils.isEmpty(item.destDistrictName))
			{
				setout_city.setText(item.destDistrictName);
				setout_city.setVisibility(View.VISIBLE);
			}else{
				setout_city.setText(" ");
				setout_city.setVisibility(View.VISIBLE);
			}
		}
	}
	
	// Hides tags from the last one on while the badges and tags are wider than the free space.
	private void cutView(int i, int k, int j, int l, int m){
		// The free width is the screen width minus 125dp kept for the image and margins; all sums
		// below are in pixels.
		int width = DisplayUtils.getScreenWidth(mContext);
		int totalWidth = 0;
		int leftAndRightAndIcon = DisplayUtils.dpToPx(125);
		width = width - leftAndRightAndIcon;
		int di = 0;
		int fan = 0;
		int tagOne = 0;
		int tagTwo = 0;
		int tagThree = 0;
		
		// Badges are estimated at 30dp each with 3dp between them, so i=2 gives 63dp.
		if(i > 0)
		{
			di = DisplayUtils.dpToPx(30) * i + DisplayUtils.dpToPx(3) * (i - 1);
			totalWidth += di;
			LogUtil.d("width di " + di);
		}
		
		// Adds 12dp per unit of k plus 30dp, and a further 3dp gap when badges precede it.
		if(k > 0)
		{
			if(i > 0)
			{
				fan = DisplayUtils.dpToPx(12) * k + DisplayUtils.dpToPx(30) + DisplayUtils.dpToPx(3);
			}else{
				fan = DisplayUtils.dpToPx(12) * k + DisplayUtils.dpToPx(30) ;
			}
			totalWidth += fan;
			
			LogUtil.d("width fan " + fan + " j " + k);
		}
		// A tag is estimated at 12dp per character plus 6dp padding. A 3dp gap is added when
		// something precedes it, which is always the case for tags two and three.
		if(j > 0)
		{
			if(i > 0 || k > 0)
			{
				tagOne = DisplayUtils.dpToPx(12) * j + DisplayUtils.dpToPx(6) + DisplayUtils.dpToPx(3);
			}else{
				tagOne = DisplayUtils.dpToPx(12) * j + DisplayUtils.dpToPx(6);
			}
			totalWidth += tagOne;
			
			LogUtil.d("width tagOne " + tagOne);
		}
		if(l > 0)
		{
			tagTwo = DisplayUtils.dpToPx(12) * l + DisplayUtils.dpToPx(6) + DisplayUtils.dpToPx(3);
			totalWidth += tagTwo;
			
			LogUtil.d("width tagTwo " + tagTwo);
		}
		if(m > 0)
		{
			tagThree = DisplayUtils.dpToPx(12) * m + DisplayUtils.dpToPx(6) + DisplayUtils.dpToPx(3);
			totalWidth += tagThree;
			
			LogUtil.d("width tagThree " + tagThree);
		}
		
		LogUtil.d("width " + width);
		LogUtil.d("totalWidth " + totalWidth);
		
		// Example on a 360dp screen, giving 235dp free: i=2 (63dp) plus three 4-character tags
		// (57dp each) totals 234dp and keeps every tag. If the third tag has 5 characters it costs
		// 69dp, the total becomes 246dp and tag three is hidden; 63+57+57=177dp fits, so tags one
		// and two stay.
		if(totalWidth > width)
		{
			if(totalWidth > width)
			{
				holiday_tag_three.setVisibility(View.GONE);
				
				// Each earlier tag is hidden only if the sum without the later tags still
				// overflows; badges are never hidden.
				if(di + fan + 0 + tagOne + tagTwo > width)
				{
					holiday_tag_two.setVisibility(View.GONE);
					
					if(di + fan + 0 + tagOne > width)
					{
						holiday_tag_one.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	
	/**
	 * Returns null until initHolidayView has run.
	 */
	public View getConvertView()
	{
		return convertView;
	}
}
