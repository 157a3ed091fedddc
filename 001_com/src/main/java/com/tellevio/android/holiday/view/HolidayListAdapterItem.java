/*
 * Holds the child views of one holiday route list row and fills them from a search result bean.
 * createView inflates the row layout, looks up each child it uses and stores this holder as the
 * row's tag; it must run before bind, which relies on those fields and on the context it saves.
 * bind sets the image, titles, price, comment, badges, up to three tags and a location line chosen
 * by the type string, counting visible badges and tag text lengths as it goes. hideOverflowTags
 * turns those counts into estimated widths and hides tags from the last one back until the row
 * fits.
 */
package com.tellevio.android.holiday.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.bean.holiday.RopRouteSearchResponse;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.SpannableHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

public class HolidayListAdapterItem {

	ImageView image;
	TextView title;
	TextView priceText;
	TextView routeText;
	TextView tagOne;
	TextView tagTwo;
	TextView tagThree;
	TextView backMoneyText;
	TextView giftText;
	TextView seckillText;
	TextView promotionText;
	TextView diBadge;
	LinearLayout cashbackLayout;
	private View itemView;
	private LinearLayout recommendedLayout;
	private TextView commentText;
	TextView recommendText;
	LinearLayout recommendLayout;
	private ImageView mediaIcon;
	private TextView subtitleText;
	private TextView distanceText;
	private TextView presellText;
	/**
	 * Saved by createView; hideOverflowTags casts it to Activity, so it must be one or bind throws
	 * ClassCastException.
	 */
	private Context context;
	public HolidayListAdapterItem(){
		super();
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
	public View createView(Context context) {

		this.context = context;
		// Inflated without a parent root, so the root element's layout_ attributes are not
		// resolved at this point.
		itemView = LayoutInflater.from(context).inflate(
				R.layout.holiday_list_adapter_item, null);
		image = (ImageView) itemView.findViewById(R.id.holiday_list_image);
		title = (TextView) itemView.findViewById(R.id.holiday_list_title);
		priceText = (TextView) itemView.findViewById(R.id.holiday_list_newMoney);
		routeText = (TextView) itemView.findViewById(R.id.holiday_list_rout);
		tagOne = (TextView) itemView.findViewById(R.id.holiday_tag_one);
		tagTwo = (TextView) itemView.findViewById(R.id.holiday_tag_two);
		tagThree = (TextView) itemView.findViewById(R.id.holiday_tag_three);
		cashbackLayout = (LinearLayout) itemView.findViewById(R.id.cashback_layout);
		backMoneyText = (TextView) itemView.findViewById(R.id.holiday_book_backMoney);
		giftText = (TextView) itemView.findViewById(R.id.holiday_zeng);
		promotionText = (TextView) itemView.findViewById(R.id.holiday_hui);
		diBadge = (TextView) itemView.findViewById(R.id.holiday_di);
		seckillText = (TextView) itemView.findViewById(R.id.holiday_miao);
		recommendedLayout = (LinearLayout) itemView.findViewById(R.id.recommended);
		commentText = (TextView) itemView.findViewById(R.id.favorable_comment);
		recommendText = (TextView) itemView.findViewById(R.id.tv_recommend_goods);
		recommendLayout = (LinearLayout) itemView.findViewById(R.id.recommend_goods_layout);
		distanceText = (TextView) itemView.findViewById(R.id.recommend_goods_distance);
		presellText = (TextView) itemView.findViewById(R.id.holiday_presell);
		mediaIcon = (ImageView) itemView.findViewById(R.id.media);
		subtitleText = (TextView) itemView.findViewById(R.id.holiday_list_subtitle);
		itemView.findViewById(R.id.recommend_goods_hint).setVisibility(View.GONE);
		// Lets code that holds only the row view get this holder back with getTag.
		itemView.setTag(this);
		return itemView;

	}
	public void bind(RopRouteSearchResponse.RopRouteSearchBean item, String type, boolean init) {
		ImageLoader.displayImage(item.getMiddleImage(), image,
		R.drawable.coverdefault_170);
		// Distance is shown only when it is present and init is true; otherwise it is hidden even
		// if a value exists.
		if (!StringUtils.isEmpty(item.distance) && init) {
			distanceText.setVisibility(View.VISIBLE);
			distanceText.setText("距酒店"+item.distance);
		} else {
			distanceText.setVisibility(View.GONE);
		}
		if(item.mediaFlag){
			mediaIcon.setVisibility(View.VISIBLE);
		}else{
			mediaIcon.setVisibility(View.GONE);
		}
	 	// With a main title, the title takes one line and the subtitle keeps its space (INVISIBLE)
	 	// even when empty; without one, the product name gets two lines and the subtitle takes no
	 	// space.
	 	if(!StringUtils.isEmpty(item.mainTitle)){
    		subtitleText.setVisibility(View.VISIBLE);
    		title.setLines(1);
    		title.setText(item.mainTitle);
    		if(!StringUtils.isEmpty(item.subTitle)){
    			subtitleText.setText(item.subTitle);
    			subtitleText.setVisibility(View.VISIBLE);
    		}else{
    			subtitleText.setVisibility(View.INVISIBLE);
    		}
    	}else{
    		title.setLines(2);
    		title.setText(item.getProductName());
    		subtitleText.setVisibility(View.GONE);
    	}
		int topicOneLength = 0;
		// The span covers only the final suffix character; for example, a sell price of 1299 gives
		// a 6-character string and the span runs from 5 to 6.
		String price = "¥" + item.getSellPrice() + "起";
		SpannableHelper.getInstance().setSpanText(context, priceText, price, price.length() - 1,price.length());
		if (!StringUtils.isEmpty(item.getCommentGood())) {
			commentText.setVisibility(TextView.VISIBLE);
			commentText.setText(item.getCommentGood() + "好评");
			// Only the comment value's length is counted, not the appended suffix;
			// hideOverflowTags charges 12dp per character for it.
			topicOneLength = item.getCommentGood().length();
		}else{
			commentText.setVisibility(View.INVISIBLE);
		}
 
		if (TextUtils.isEmpty(item.getCheckInInfo())) {
			routeText.setVisibility(TextView.GONE);
		} else {
			routeText.setText(item.getCheckInInfo());
			routeText.setVisibility(TextView.VISIBLE);
		}
		
		// Each badge is set to GONE before its check (gift and presell in their else branches),
		// because the same views are rebound for different items and a badge from the previous
		// item would otherwise stay visible. iconIndex counts the badges turned on: gift, seckill
		// or group-buy (at most one of the two), cashback, promotion and presell, so it ranges
		// from 0 to 5.
		int iconIndex = 0;
		recommendedLayout.setVisibility(View.GONE);
		promotionText.setVisibility(View.GONE);
		diBadge.setVisibility(TextView.GONE);
		cashbackLayout.setVisibility(TextView.GONE);
		seckillText.setVisibility(View.GONE);
		if (item.isHasBuyPresent()) {
			recommendedLayout.setVisibility(View.VISIBLE);
			giftText.setVisibility(TextView.VISIBLE);
			iconIndex = iconIndex + 1;
		} else {
			giftText.setVisibility(TextView.GONE);
		}
		if(TextUtils.equals(item.getRouteDataFrom(), "SECKILL")){
			recommendedLayout.setVisibility(View.VISIBLE);
			seckillText.setVisibility(TextView.VISIBLE);
			seckillText.setText("秒杀");
			iconIndex = iconIndex + 1;
		} else if(TextUtils.equals(item.getRouteDataFrom(), "TUANGOU")){
			recommendedLayout.setVisibility(View.VISIBLE);
			seckillText.setVisibility(TextView.VISIBLE);
			seckillText.setText("团购");
			iconIndex = iconIndex + 1;
		}
		if(item.getCashBack() > 0){
			recommendedLayout.setVisibility(View.VISIBLE);
			cashbackLayout.setVisibility(TextView.VISIBLE);
			backMoneyText.setVisibility(View.GONE);
			iconIndex = iconIndex + 1;
		}
		if (item.isPromotionFlag()) {
			recommendedLayout.setVisibility(View.VISIBLE);
			promotionText.setVisibility(TextView.VISIBLE);
			iconIndex = iconIndex + 1;
		} else {
			promotionText.setVisibility(TextView.GONE);
		}
		if (item.presellFlag) {
			recommendedLayout.setVisibility(View.VISIBLE);
			presellText.setVisibility(TextView.VISIBLE);
			iconIndex = iconIndex + 1;
		} else {
			presellText.setVisibility(TextView.GONE);
		}
		int tagOneIndex = 0;
		int tagTwoIndex = 0;
		int tagThreeIndex = 0;
		tagOne.setVisibility(View.GONE);
		tagTwo.setVisibility(View.GONE);
		tagThree.setVisibility(View.GONE);
		// Only the first three tags are used; each index holds that tag's text length for the
		// width estimate and stays 0 for a missing tag, so a missing tag adds no width.
		if (item.getTagNames() != null && item.getTagNames().size() > 0) {
			if (item.getTagNames().size() >= 3) {
				tagOne.setText(item.getTagNames().get(0));
				tagOneIndex = item.getTagNames().get(0).length();
				tagTwo.setText(item.getTagNames().get(1));
				tagTwoIndex = item.getTagNames().get(1).length();
				tagThree.setText(item.getTagNames().get(2));
				tagThreeIndex = item.getTagNames().get(2).length();
				tagOne.setVisibility(View.VISIBLE);
				tagTwo.setVisibility(View.VISIBLE);
				tagThree.setVisibility(View.VISIBLE);
			} else if (item.getTagNames().size()>= 2) {
				tagOne.setText(item.getTagNames().get(0));
				tagOneIndex = item.getTagNames().get(0).length();
				tagTwo.setText(item.getTagNames().get(1));
				tagTwoIndex = item.getTagNames().get(1).length();
				tagOne.setVisibility(View.VISIBLE);
				tagTwo.setVisibility(View.VISIBLE);
			} else {
				tagOne.setText(item.getTagNames().get(0));
				tagOneIndex = item.getTagNames().get(0).length();
				tagOne.setVisibility(View.VISIBLE);
			}
		}
		int tricketIndex = 0;
		LogUtil.d("width title "+ item.getProductName());

		hideOverflowTags(iconIndex, tricketIndex, topicOneLength, tagOneIndex, tagTwoIndex,tagThreeIndex);
		// Group, free tour, free scenic tour and play types show the departure district with a
		// suffix; LOCAL and SCENICTOUR show the destination district; any other type leaves
		// recommendLayout's visibility as it was.
		if ("GROUP".equals(type)|| "FREESCENICTOUR".equals(type)|| "FREETOUR".equals(type)
		|| "PLAY".equals(type)) {
			if (!StringUtils.isEmpty(item.firstDistrictName)) {
				LogUtil.d("item.firstDistrictName"+ item.firstDistrictName);
				recommendText.setText(item.firstDistrictName + "出发");
				recommendLayout.setVisibility(View.VISIBLE);
			} else {
				recommendLayout.setVisibility(View.GONE);
			}
		}else if ("LOCAL".equals(type) ) {
			if (!StringUtils.isEmpty(item.destDistrictName)) {
				recommendText.setText(item.destDistrictName);
				recommendLayout.setVisibility(View.VISIBLE);
			} else {
				recommendLayout.setVisibility(View.GONE);
			}
        }else if ("SCENICTOUR".equals(type) ) {
			if (!StringUtils.isEmpty(item.destDistrictName)) {
				recommendText.setText(item.destDistrictName);
				recommendLayout.setVisibility(View.VISIBLE);
			} else {
				recommendLayout.setVisibility(View.GONE);
			}
        }

	}

	/**
	 * Hides tag views from the last one backwards while the estimated badge row width exceeds the available width.
	 */
	private void hideOverflowTags(int iconIndex, int tricketIndex,
			int topicOneLength, int tagOneIndex, int tagTwoIndex,
			int tagThreeIndex) {
		// Available width is the screen width minus a fixed 125dp; all estimates below are
		// compared against it.
		int width = DisplayUtils.getScreenWidth((Activity)context) - DisplayUtils.dip2px(context, 125);
		int iconshowW = 0;
		if (iconIndex > 0) {
			// Badges cost 30dp each plus 3dp for each gap between them; for example, 2 badges cost
			// 63dp.
			iconshowW = iconIndex * DisplayUtils.dip2px(context, 30)+ (iconIndex - 1) * DisplayUtils.dip2px(context, 3);
			LogUtil.d("width di "+iconshowW);
		}
		int tricketW = 0;
		if(tricketIndex>0){
			if(iconIndex>0){
				tricketW = (int) (tricketIndex *DisplayUtils.dip2px(context, 12) + DisplayUtils.dip2px(context, 30) +DisplayUtils.dip2px(context, 3));
			}else{
				tricketW = (int) (tricketIndex *DisplayUtils.dip2px(context, 12) + DisplayUtils.dip2px(context, 30));
			}
			LogUtil.d("width fan "+tricketW+" j "+tricketIndex);
		}
		int tagOneW = 0;
		if(tagOneIndex >0){
			if(iconIndex>0 || tricketIndex>0){
				// A tag costs 12dp per character plus 6dp padding and a 3dp gap; tag one gets the
				// gap only when iconIndex or tricketIndex is positive.
				tagOneW = (int) (tagOneIndex * DisplayUtils.dip2px(context, 12) + DisplayUtils.dip2px(context, 6) + DisplayUtils.dip2px(context, 3));
			}else{
				tagOneW = (int) (tagOneIndex * DisplayUtils.dip2px(context, 12) + DisplayUtils.dip2px(context, 6));
			}
			LogUtil.d("width tagOne "+tagOneW);
		}
		int tagTwoW = 0;
		if(tagTwoIndex>0){
			tagTwoW = (int) (tagTwoIndex * DisplayUtils.dip2px(context, 12) + DisplayUtils.dip2px(context, 6) + DisplayUtils.dip2px(context, 3));
			LogUtil.d("width tagTwo "+tagTwoW);
		}
		int tagThreeW = 0;
		if(tagThreeIndex>0){
			tagThreeW = (int) (tagThreeIndex * DisplayUtils.dip2px(context, 12) + DisplayUtils.dip2px(context, 6) + DisplayUtils.dip2px(context, 3));
			LogUtil.d("width tagThree "+tagThreeW);
		}
		int topicOneW = 0;
		
		if(topicOneLength>0){
			// The comment costs 12dp per character, with no padding or gap.
			topicOneW = (int) (topicOneLength * DisplayUtils.dip2px(context, 12));
			LogUtil.d("width topicOne "+topicOneW);
		}
		int allW = iconshowW + tricketW + topicOneW + tagOneW+ tagTwoW+ tagThreeW;
		LogUtil.d("width topicOneLength "+topicOneLength);
		LogUtil.d("width "+width);
		LogUtil.d("totalWidth "+allW);
		// Example on a 360dp-wide screen (235dp available): 2 badges (63dp), a 3-character comment
		// (36dp) and three 4-character tags (57dp each) total 270dp, so tag three is hidden; the
		// remaining 213dp fits, so tags one and two stay. Badges and the comment are never hidden
		// here, so the row can still exceed the width after every tag is gone.
		if (allW > width) {
			tagThree.setVisibility(View.GONE);
			if (iconshowW + tricketW + topicOneW + tagOneW
					+ tagTwoW > width) {
				tagTwo.setVisibility(View.GONE);
				if (iconshowW + tricketW + topicOneW + tagOneW > width) {
					tagOne.setVisibility(View.GONE);
				}
			}
		}
	}

 
}
