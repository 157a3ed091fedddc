/*
 * Builds and fills one row view for a holiday product list. initHolidayView inflates the row
 * layout, caches its child views in fields, saves the Context and stores this object as the view's
 * tag, so it must run before fillHoliday, which reads all of those fields. fillHoliday copies one
 * route search bean into the row: image, titles, scenic and hotel names, price, comment rate,
 * promotion badges, up to three tag labels and a label that depends on the product type. It counts
 * the badges it shows and passes that count with the tag lengths to cutView, which hides tags from
 * the last one backwards until the badge and tag row fits the screen.
 */
package com.alsaria.search.bean.holiday;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.util.SpannableHelper;
import com.alsaria.resource.holiday.RopRouteSearchResponse;
import com.alsaria.search.R;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

public class HolidayListAdapterItem {
	/**
	 * Set by initHolidayView and used later by the price span helper and by cutView's screen-size
	 * lookups, so it is null until initHolidayView runs.
	 */
	private Context mContext;
	private View convertView;
	ImageView holiday_list_image;
	TextView holiday_list_title;
	TextView holiday_list_newMoney;
	TextView holiday_list_route;
	private TextView favorable_comment;
	TextView holiday_tag_one;
	TextView holiday_tag_two;
	TextView holiday_tag_three;
	LinearLayout backMoneyLayout;
	TextView holiday_book_backMoney;
	TextView holiday_zeng;
	TextView holiday_hui;
	TextView holiday_di;
	TextView holiday_miao;
	private LinearLayout recommended;
	LinearLayout recommend_goods_layout;
	TextView tv_recommend_goods;
	private TextView holiday_presell;
	private ImageView media;
	private TextView subtitle;
	private TextView recommendTitle;
	private TextView  hotelItem;
	private TextView  sceneItem;
	/**
	 * Leaves every view field null; initHolidayView must be called before fillHoliday or
	 * getConvertView.
	 */
	public HolidayListAdapterItem() {
	}
	public View initHolidayView(final Context context) {
		mContext = context;
		convertView = LayoutInflater.from(context).inflate(R.layout.holiday_list_adapter_item, null);
		holiday_list_image = (ImageView) convertView.findViewById(R.id.holiday_list_image);
		holiday_list_title = (TextView) convertView.findViewById(R.id.holiday_list_title);
		holiday_list_newMoney = (TextView) convertView.findViewById(R.id.holiday_list_newMoney);
		holiday_list_route = (TextView) convertView.findViewById(R.id.holiday_list_route);
		holiday_tag_one = (TextView) convertView.findViewById(R.id.holiday_tag_one);
		holiday_tag_two = (TextView) convertView.findViewById(R.id.holiday_tag_two);
		holiday_tag_three = (TextView) convertView.findViewById(R.id.holiday_tag_three);
		backMoneyLayout = (LinearLayout) convertView.findViewById(R.id.cashback_layout);
		holiday_book_backMoney = (TextView) convertView.findViewById(R.id.holiday_book_backMoney);
		holiday_zeng = (TextView) convertView.findViewById(R.id.holiday_zeng);
		holiday_hui = (TextView) convertView.findViewById(R.id.holiday_hui);
		holiday_di = (TextView) convertView.findViewById(R.id.holiday_di);
		holiday_miao = (TextView) convertView.findViewById(R.id.holiday_miao);
		recommended = (LinearLayout) convertView.findViewById(R.id.recommended);
		favorable_comment = (TextView) convertView.findViewById(R.id.favorable_comment);
		tv_recommend_goods = (TextView) convertView.findViewById(R.id.tv_recommend_goods);
		recommend_goods_layout = (LinearLayout) convertView.findViewById(R.id.recommend_goods_layout);
		holiday_presell = (TextView) convertView.findViewById(R.id.holiday_presell);
		media = (ImageView) convertView.findViewById(R.id.media);
		subtitle = (TextView)convertView.findViewById(R.id.holiday_list_subtitle);
		recommendTitle = (TextView)convertView.findViewById(R.id.recommend_title);
		hotelItem= (TextView) convertView.findViewById(R.id.hotel_item);
		sceneItem= (TextView) convertView.findViewById(R.id.scene_item);
		// Hidden once at creation; fillHoliday never shows this hint again.
		convertView.findViewById(R.id.recommend_goods_hint).setVisibility(View.GONE);
		// Stores this holder on the row so it can be retrieved from the view with getTag instead
		// of looking the children up again.
		convertView.setTag(this);
		return convertView;
	}
	/**
	 * Nearly every view is given an explicit visibility on each call, so a reused row does not
	 * keep badges or tags from an earlier bean. The destination row is the exception: for product
	 * types not matched at the end, it keeps whatever state it had.
	 */
	public void fillHoliday(RopRouteSearchResponse.RopRouteSearchBean bean, String productType, boolean isTravelHappy) {
		ImageLoader.displayImage(bean.getMiddleImage(), holiday_list_image, R.drawable.coverdefault_170);
		if (bean.mediaFlag) {
			media.setVisibility(View.VISIBLE);
		} else {
			media.setVisibility(View.GONE);
		}
		// With a main title the title gets one line and the subtitle row is shown below it.
		// Without one, the product name gets two lines and the subtitle is removed.
		if(!StringUtils.isEmpty(bean.mainTitle)){
		    subtitle.setVisibility(View.VISIBLE);
		    holiday_list_title.setLines(1);
			if (bean.isRecommend()) {
				recommendTitle.setVisibility(View.VISIBLE);
			    // Two full-width spaces (U+3000) leave blank room at the start of the title while
			    // the recommend label is visible.
			    holiday_list_title.setText("\u3000\u3000"+ bean.mainTitle);
			}else {
				recommendTitle.setVisibility(View.GONE);
				holiday_list_title.setText(bean.mainTitle);
			}
			if (!StringUtils.isEmpty(bean.subTitle)) {
			    subtitle.setText(bean.subTitle);
			    subtitle.setVisibility(View.VISIBLE);
			}else {
			    // INVISIBLE keeps the subtitle's space in the layout, unlike the GONE used when
			    // there is no main title.
			    subtitle.setVisibility(View.INVISIBLE);
			}
		}else {
			holiday_list_title.setLines(2);
			if (bean.isRecommend()) {
			     recommendTitle.setVisibility(View.VISIBLE);
				 holiday_list_title.setText("\u3000\u3000"+ bean.getProductName());
			}else {
				 recommendTitle.setVisibility(View.GONE);
				 holiday_list_title.setText(bean.getProductName());
			}
			subtitle.setVisibility(View.GONE);
		}
		//景点
		if (!StringUtils.isEmpty(bean.scenicName)) {
			sceneItem.setVisibility(View.VISIBLE);
			sceneItem.setText(bean.scenicName);
		}else {
			sceneItem.setVisibility(View.GONE);
		}
		//酒店
		if (!StringUtils.isEmpty(bean.hotelName)) {
			hotelItem.setVisibility(View.VISIBLE);
			hotelItem.setText(bean.hotelName);
		}else {
			hotelItem.setVisibility(View.GONE);
		}
		// For a sell price of 199 this builds "¥199起" (length 5), so the span range passed is 4 to
		// 5, covering only the final character.
		String sellPrice ="¥"+ bean.getSellPrice() + "起";
		SpannableHelper.getInstance().setSpanText(mContext,holiday_list_newMoney, sellPrice , sellPrice.length()-1,sellPrice.length());
		if (!StringUtils.isEmpty(bean.getCommentGood())) {
			favorable_comment.setVisibility(View.VISIBLE);
			favorable_comment.setText(bean.getCommentGood()+"好评");
		}else {
			favorable_comment.setVisibility(View.INVISIBLE);
		}
		// Writing "" explicitly clears any text left from an earlier bean when the check-in info
		// is null or empty.
		if (TextUtils.isEmpty(bean.getCheckInInfo())) {
			holiday_list_route.setText("");
		} else {
			holiday_list_route.setText(bean.getCheckInInfo());
		}
		// Resets the badge row before the checks below. Each check may turn the container back on
		// and adds one to i for every badge it shows.
		recommended.setVisibility(View.GONE);
		holiday_hui.setVisibility(View.GONE);
		holiday_di.setVisibility(View.GONE);
		backMoneyLayout.setVisibility(View.GONE);
		holiday_miao.setVisibility(View.GONE);
		// Counts the shown badges: gift, seckill or group-buy (at most one of the two), cashback,
		// promotion and presell, for at most 5. holiday_di is always hidden and never counted.
		int i= 0;
		if (bean.isHasBuyPresent()) {
			recommended.setVisibility(View.VISIBLE);
			holiday_zeng.setVisibility(View.VISIBLE);
			i++;
		}else {
			holiday_zeng.setVisibility(View.GONE);
		}
		// TextUtils.equals accepts a null route source, which matches neither value and leaves
		// holiday_miao hidden.
		if (TextUtils.equals(bean.getRouteDataFrom(),"SECKILL")) {
			recommended.setVisibility(View.VISIBLE);
			holiday_miao.setVisibility(View.VISIBLE);
			holiday_miao.setText("秒杀");
			i++;
		} else if (TextUtils.equals(bean.getRouteDataFrom(),"TUANGOU")) {
			recommended.setVisibility(View.VISIBLE);
			holiday_miao.setVisibility(View.VISIBLE);
			holiday_miao.setText("团购");
			i++;
		}
		// Only a positive cashback shows the cashback layout, and the amount text inside it stays
		// hidden.
		if (bean.getCashBack() > 0) {
			recommended.setVisibility(View.VISIBLE);
			backMoneyLayout.setVisibility(View.VISIBLE);
			holiday_book_backMoney.setVisibility(View.GONE);
			i++;
		}
		if(bean.isPromotionFlag()){
			recommended.setVisibility(View.VISIBLE);
			holiday_hui.setVisibility(View.VISIBLE);
			i++;
		}else {
			holiday_hui.setVisibility(View.GONE);
		}
		if(bean.presellFlag){
			recommended.setVisibility(View.VISIBLE);
			holiday_presell.setVisibility(View.VISIBLE);
			i++;
		}else {
			holiday_presell.setVisibility(View.GONE);
		}
		holiday_tag_one.setVisibility(View.GONE);
		holiday_tag_two.setVisibility(View.GONE);
		holiday_tag_three.setVisibility(View.GONE);
		int topicOneLength = 0;
		int topicTwoLength = 0;
		int topicThreeLength = 0;
		// Only the first three tags are used. Their lengths in characters feed cutView's width
		// estimate, and a list of 5 tags shows the same as one of 3.
		if (bean.getTagNames() != null && bean.getTagNames().size() > 0) {
			if (bean.getTagNames().size() >= 3) {
				holiday_tag_one.setText(bean.getTagNames().get(0));
				topicOneLength = bean.getTagNames().get(0).length();
				holiday_tag_two.setText(bean.getTagNames().get(1));
				topicTwoLength = bean.getTagNames().get(1).length();
				holiday_tag_three.setText(bean.getTagNames().get(2));
				topicThreeLength = bean.getTagNames().get(2).length();
				holiday_tag_one.setVisibility(View.VISIBLE);
				holiday_tag_two.setVisibility(View.VISIBLE);
				holiday_tag_three.setVisibility(View.VISIBLE);
			} else if (bean.getTagNames().size() >= 2) {
				holiday_tag_one.setText(bean.getTagNames().get(0));
				topicOneLength = bean.getTagNames().get(0).length();
				holiday_tag_two.setText(bean.getTagNames().get(1));
				topicTwoLength = bean.getTagNames().get(1).length();
				holiday_tag_one.setVisibility(View.VISIBLE);
				holiday_tag_two.setVisibility(View.VISIBLE);

			} else {
				holiday_tag_one.setText(bean.getTagNames().get(0));
				topicOneLength = bean.getTagNames().get(0).length();
				holiday_tag_one.setVisibility(View.VISIBLE);
			}
		}
		LogUtil.log("width title "+bean.getProductName());
		// j and k are passed as 0, so cutView measures only the badges counted in i and the tag
		// lengths.
		cutView(i,0,0, topicOneLength, topicTwoLength, topicThreeLength);
		//目的地显示
		if ("GROUP".equals(productType)||"FREESCENICTOUR".equals(productType)||"FREETOUR".equals(productType)||"PLAY".equals(productType)){
            if (!StringUtils.isEmpty(bean.firstDistrictName)) {
				LogUtil.log("item.firstDistrictName"+bean.firstDistrictName );
				tv_recommend_goods.setText(bean.firstDistrictName + "出发");
				recommend_goods_layout.setVisibility(View.VISIBLE);
			}else {
				recommend_goods_layout.setVisibility(View.GONE);
			}
		}else  if ("LOCAL".equals(productType)){
			if (!StringUtils.isEmpty(bean.destDistrictName)) {
				tv_recommend_goods.setText(bean.destDistrictName);
				recommend_goods_layout.setVisibility(View.VISIBLE);
			}else {
				recommend_goods_layout.setVisibility(View.GONE);
			}
		}else  if ("SCENICTOUR".equals(productType)){
			if (!StringUtils.isEmpty(bean.catagoryName)) {
				tv_recommend_goods.setText(bean.catagoryName);
				recommend_goods_layout.setVisibility(View.VISIBLE);
			}else {
				recommend_goods_layout.setVisibility(View.GONE);
			}
		}
	}
	// Hides tags from the last one backwards while the label row is wider than the available space
	private void cutView(int i, int j, int k, int topicOneLength, int topicTwoLength, int topicThreeLength) {
		// The available width is the screen width minus 125dp. For example, a 1080px screen at
		// density 3 gives 1080 − 375 = 705px.
		int width = DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dpToPx(125);
		
		int topicOneWidth = 0;
		int topicTwoWidth = 0;
		int topicThreeWidth = 0;
		int topicOneLengthWidth = 0;
		int diLengthWidth = 0;
		int fanLengthWidth = 0;
		if(i > 0) {
			// Each badge is estimated at 30dp with 3dp gaps between badges, so i = 2 gives 60 + 3
			// = 63dp, which is 189px at density 3.
			diLengthWidth = DisplayUtils.dpToPx(30) * i + DisplayUtils.dpToPx(3) * (i - 1);
			LogUtil.log("width di "+diLengthWidth);
		}
		if(j > 0) {
			if(i > 0){
				// This branch adds 3dp only when badges precede it; it stays zero while j is 0.
				fanLengthWidth = DisplayUtils.dpToPx(12) * j + DisplayUtils.dpToPx(30) + DisplayUtils.dpToPx(3);
			} else {
				fanLengthWidth = DisplayUtils.dpToPx(12) * j + DisplayUtils.dpToPx(30);
			}
			LogUtil.log("width fan "+fanLengthWidth +" j " + j);
		}
		if(topicOneLength > 0) {
			if( i > 0 || j > 0) {
				// A tag is estimated at 12dp per character plus 6dp padding, plus a 3dp gap when
				// badges come before it. A 4-character tag after badges is 48 + 6 + 3 = 57dp.
				topicOneWidth = DisplayUtils.dpToPx(12) * topicOneLength + DisplayUtils.dpToPx(6) + DisplayUtils.dpToPx(3);
			} else {
				topicOneWidth = DisplayUtils.dpToPx(12) * topicOneLength + DisplayUtils.dpToPx(6);
			}
			LogUtil.log("width tagOne "+topicOneWidth);
		}
		if(topicTwoLength > 0) {
			// Tags two and three always follow another tag, so they always include the 3dp gap.
			topicTwoWidth = DisplayUtils.dpToPx(12) * topicTwoLength + DisplayUtils.dpToPx(6) + DisplayUtils.dpToPx(3);
			LogUtil.log("width tagTwo "+topicTwoWidth);
		}
		if(topicThreeLength > 0) {
			topicThreeWidth = DisplayUtils.dpToPx(12) * topicThreeLength + DisplayUtils.dpToPx(6) + DisplayUtils.dpToPx(3);
			LogUtil.log("width tagThree "+topicThreeWidth);
		}
		if(k > 0) {
			topicOneLengthWidth = DisplayUtils.dpToPx(12) * k;
			LogUtil.log("width topicOne "+topicOneLengthWidth);
		}
		
		int totalWidth = diLengthWidth + fanLengthWidth + topicOneLengthWidth + topicOneWidth + topicTwoWidth + topicThreeWidth;
		
		LogUtil.log("width topicOneLength "+k);
		LogUtil.log("width "+width);
		LogUtil.log("totalWidth "+totalWidth);
		// Tags are dropped from the last one backwards, each re-check leaving out the tags already
		// hidden. At density 3 with width 705px and i = 2 (189px), three 5-character tags of 207px
		// each total 810px. Tag three is hidden, and 189 + 414 = 603 fits, so tags one and two
		// stay.
		if( totalWidth > width) {
			holiday_tag_three.setVisibility(View.GONE);
			if (diLengthWidth + fanLengthWidth + topicOneLengthWidth + topicOneWidth + topicTwoWidth > width) {
			    holiday_tag_two.setVisibility(View.GONE);
				if (topicOneLengthWidth + diLengthWidth + fanLengthWidth + topicOneWidth  > width) {
					holiday_tag_one.setVisibility(View.GONE);
				}
			}
		}
		
	}
	/**
	 * Returns the view built by the last initHolidayView call, or null if it was never called.
	 */
	public View getConvertView() {
		return convertView;
	}
}
