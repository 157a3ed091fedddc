/*
 * Builds and fills one row of a holiday product list. createView inflates the layout, caches its
 * child views in fields and stores itself as the view's tag. bindData then writes a
 * RopRouteSearchBean into those views, so createView must run first: bindData reads the cached
 * views and the saved context. After the image, titles, price, check-in info and rating, bindData
 * counts the badges it shows and the characters of up to three tags. It passes those counts to
 * layoutTags, which hides tags from the last one backwards until the row fits the screen width.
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

public class HolidayListFreeStyleItem {
	
	private View itemView;
	private ImageView listImage;
	private TextView titleText;
	private TextView priceText;
	private TextView routeText;
	private TextView tagOneText;
	private TextView tagTwoText;
	private TextView tagThreeText;
	private LinearLayout cashbackLayout;
	private TextView backMoneyText;
	private TextView giftText;
	private TextView promotionText;
	private TextView discountText;
	private TextView seckillText;
	private LinearLayout recommendedLayout;
	private TextView presellText;
	private ImageView mediaIcon;
	private TextView setoutCityText;
	private TextView goodRateText;
	private TextView subtitleText;
	
	/**
	 * Saved by createView and read by bindData and layoutTags. layoutTags casts it to Activity, so
	 * it must be an Activity context.
	 */
	private Context context;
	
	public HolidayListFreeStyleItem(){
		// ClassVerifier 开启时引用 AntilazyLoad
		if(ClassVerifier.enabled){
			System.out.println(AntilazyLoad.class);
		}
	}
	
	public View createView(Context context){
		this.context = context;
		itemView = LayoutInflater.from(context).inflate(R.layout.holiday_list_free_style_item, null);
		listImage = (ImageView)itemView.findViewById(R.id.holiday_list_image);
		titleText = (TextView)itemView.findViewById(R.id.holiday_list_title);
		priceText = (TextView)itemView.findViewById(R.id.holiday_list_newMoney);
		routeText = (TextView)itemView.findViewById(R.id.holiday_list_rout);
		tagOneText = (TextView)itemView.findViewById(R.id.holiday_tag_one);
		tagTwoText = (TextView)itemView.findViewById(R.id.holiday_tag_two);
		tagThreeText = (TextView)itemView.findViewById(R.id.holiday_tag_three);
		cashbackLayout = (LinearLayout)itemView.findViewById(R.id.cashback_layout);
		backMoneyText = (TextView)itemView.findViewById(R.id.holiday_book_backMoney);
		giftText = (TextView)itemView.findViewById((R.id.holiday_zeng));//赠
		promotionText = (TextView)itemView.findViewById(R.id.holiday_hui);
		discountText = (TextView)itemView.findViewById(R.id.holiday_di);//抵
		seckillText = (TextView)itemView.findViewById((R.id.holiday_miao));//秒
		recommendedLayout = (LinearLayout)itemView.findViewById(R.id.recommended);
		presellText = (TextView)itemView.findViewById(R.id.holiday_presell);
		mediaIcon = (ImageView)itemView.findViewById(R.id.media);
		setoutCityText = (TextView)itemView.findViewById(R.id.setout_city);
		goodRateText = (TextView)itemView.findViewById(R.id.recommend_goods_rate);
		subtitleText = (TextView)itemView.findViewById(R.id.holiday_list_subtitle);
		// Storing the holder as the tag lets code that holds only the view get this object back
		// and call bindData on it again.
		itemView.setTag(this);
		return itemView;
	}
	/**
	 * category picks what setoutCityText shows: the departure city for GROUP, FREESCENICTOUR,
	 * FREETOUR and PLAY, and the destination for LOCAL and SCENICTOUR.
	 */
	public void bindData(RopRouteSearchResponse.RopRouteSearchBean item,String category,boolean advantage){
		ImageLoader.displayImage(item.getMiddleImage(), listImage, R.drawable.coverdefault_170);
		//视频类型显示
		if(item.mediaFlag){
			mediaIcon.setVisibility(View.VISIBLE);
		}else{
			mediaIcon.setVisibility(View.GONE);
		}
		//主副标题显示
		if ( !StringUtils.isEmpty(item.mainTitle)){
			subtitleText.setVisibility(View.VISIBLE);
			titleText.setLines(1);
			titleText.setText(item.mainTitle);
			if ( !StringUtils.isEmpty(item.subTitle)){
				subtitleText.setText(item.subTitle);
				subtitleText.setVisibility(View.VISIBLE);
			} else {
				subtitleText.setVisibility(View.INVISIBLE);
			}
		} else {
			titleText.setLines(2);
			titleText.setText(item.getProductName());
			subtitleText.setVisibility(View.GONE);
		}
		// The span covers only the last character: a sell price of 1299 gives "¥1299起", length 6,
		// so the range is 5 to 6, the trailing 起.
		String newMoney = "¥"+ item.getSellPrice() + "起";
		SpannableHelper.getInstance().setSpanText(context , priceText , newMoney , newMoney.length() - 1, newMoney.length());
		if(TextUtils.isEmpty(item.getCheckInInfo())){
			routeText.setVisibility(View.GONE);
		}else{
			routeText.setVisibility(View.VISIBLE);
			routeText.setText(item.getCheckInInfo());
		}
		//好评率
		if ( !StringUtils.isEmpty(item.getCommentGood())){
			goodRateText.setVisibility(View.VISIBLE);
			goodRateText.setText(item.getCommentGood() + "好评");
		} else {
			goodRateText.setVisibility(View.GONE);
		}
		
		// Reset before the checks below because the same view can be bound again. The seckill
		// branch has no else, so nothing else hides its label when neither route source matches.
		recommendedLayout.setVisibility(View.GONE);
		promotionText.setVisibility(View.GONE);
		discountText.setVisibility(View.GONE);
		cashbackLayout.setVisibility(View.GONE);
		seckillText.setVisibility(View.GONE);

		// j counts the badges shown in recommendedLayout: gift, seckill or group-buy (never both),
		// cashback, promotion and presell. It therefore ranges from 0 to 5 and sets the badge
		// width in layoutTags.
		int j = 0;
		if(item.isHasBuyPresent()){
			recommendedLayout.setVisibility(View.VISIBLE);
			giftText.setVisibility(View.VISIBLE);
			j++;
		}else{
			giftText.setVisibility(View.GONE);
		}
		//秒杀
		if(TextUtils.equals(item.getRouteDataFrom(), "SECKILL")){
        	recommendedLayout.setVisibility(View.VISIBLE);
        	seckillText.setVisibility(View.VISIBLE);
        	seckillText.setText("秒杀");
			j++;
        }else if(TextUtils.equals(item.getRouteDataFrom(), "TUANGOU")){
        	recommendedLayout.setVisibility(View.VISIBLE);
        	seckillText.setVisibility(View.VISIBLE);
        	seckillText.setText("团购");
			j++;
        }
		if (item.getCashBack() > 0){
			recommendedLayout.setVisibility(View.VISIBLE);
			cashbackLayout.setVisibility(View.VISIBLE);
			// Only the cashback layout is shown; the amount text inside it stays hidden.
			backMoneyText.setVisibility(View.GONE);
			j++;
		}
		if(item.isPromotionFlag()){
			recommendedLayout.setVisibility(View.VISIBLE);
			promotionText.setVisibility(View.VISIBLE);
			j++;
		}else{
			promotionText.setVisibility(View.GONE);
		}
		if(item.presellFlag){
			recommendedLayout.setVisibility(View.VISIBLE);
			presellText.setVisibility(View.VISIBLE);
			j++;
		}else{
			presellText.setVisibility(View.GONE);
		}
		tagOneText.setVisibility(View.GONE);
		tagTwoText.setVisibility(View.GONE);
		tagThreeText.setVisibility(View.GONE);
		
		// Each width here is a character count from String.length(), not pixels; layoutTags turns
		// it into pixels. A count of zero means that tag is absent.
		int widthOne = 0;
		int widthTwo = 0;
		int widthThree = 0;
		if(item.getTagNames() != null && item.getTagNames().size() > 0){
			// Only the first three tags are used; any further entries are ignored.
			if(item.getTagNames().size() >= 3){
				tagOneText.setText(item.getTagNames().get(0));
				widthOne = item.getTagNames().get(0).length();
				tagTwoText.setText(item.getTagNames().get(1));
				widthTwo = item.getTagNames().get(1).length();
				tagThreeText.setText(item.getTagNames().get(2));
				widthThree = item.getTagNames().get(2).length();
				tagOneText.setVisibility(View.VISIBLE);
				tagTwoText.setVisibility(View.VISIBLE);
				tagThreeText.setVisibility(View.VISIBLE);
			}else if(item.getTagNames().size() >= 2){
				tagOneText.setText(item.getTagNames().get(0));
				widthOne = item.getTagNames().get(0).length();
				tagTwoText.setText(item.getTagNames().get(1));
				widthTwo = item.getTagNames().get(1).length();
				tagOneText.setVisibility(View.VISIBLE);
				tagTwoText.setVisibility(View.VISIBLE);
			}else{
				tagOneText.setText(item.getTagNames().get(0));
				widthOne = item.getTagNames().get(0).length();
				tagOneText.setVisibility(View.VISIBLE);
				tagTwoText.setVisibility(View.GONE);
			}
		}
		LogUtil.log("width title "+item.getProductName());
		
		// Runs after all tag texts and visibilities are set, since it may only hide tags that were
		// just made visible.
		layoutTags(j, 0, widthOne, widthTwo, widthThree);
		
		if("GROUP".equals(category) || "FREESCENICTOUR".equals(category) || "FREETOUR".equals(category) || "PLAY".equals(category)){
			if ( StringUtils.isEmpty(item.firstDistrictName)){
				setoutCityText.setVisibility(View.GONE);
			}else{
				LogUtil.log("item.firstDistrictName" + item.firstDistrictName);
				setoutCityText.setText(item.firstDistrictName + "出发");
				setoutCityText.setVisibility(View.VISIBLE);
			}
        }else if("LOCAL".equals(category)){
        	//显示目的地名称
        	if(StringUtils.isEmpty(item.destDistrictName)){
        		setoutCityText.setVisibility(View.GONE);
        	}else{
        		setoutCityText.setText(item.destDistrictName);
        		setoutCityText.setVisibility(View.VISIBLE);
        	}
		} else if ("SCENICTOUR".equals(category)) {
			if (StringUtils.isEmpty(item.destDistrictName)) {
				setoutCityText.setVisibility(View.GONE);
			} else {
				setoutCityText.setText(item.destDistrictName);
				setoutCityText.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Estimates the row's pixel width from the badge count j and the tag character counts, then
	 * compares it with the screen width less 125dp. Badges are never hidden; only tags are.
	 */
	private void layoutTags(int j , int k , int widthOne , int widthTwo , int widthThree){
		// Requires context to be an Activity; any other Context throws ClassCastException here.
		int width = DisplayUtils.getScreenWidth((Activity)context) - DisplayUtils.dpToPx(context, 125);
		
		int widthTD = 0;
		
		int widthZD = 0;

		int tjWidth = 0;
		
		int wFive = 0;
		int wSix = 0;
		int wSeven = 0;
		int wZeng = 0;
		int wHui = 0;
		int wFan = 0;
		int wSec = 0;
		if(j > 0){
			// Badges are 30dp each with a 3dp gap between neighbours: j = 2 gives 2 × 30 + 1 × 3 =
			// 63dp.
			wZeng = DisplayUtils.dpToPx(context, 30) * j + DisplayUtils.dpToPx(context, 3) * (j - 1);
			LogUtil.log("width di "+wZeng);
		}
		if ( k > 0 ) {
			if ( j > 0 ) {
				wFan = DisplayUtils.dpToPx(context, 12) * k + DisplayUtils.dpToPx(context, 30) + DisplayUtils.dpToPx(context, 3);
			} else {
				wFan = DisplayUtils.dpToPx(context, 12) * k + DisplayUtils.dpToPx(context, 30);
			}
			LogUtil.log("width fan " + wFan + " j " + k);
			
		}
	
		// A tag costs 12dp per character plus 6dp. Tag one adds a 3dp gap only when a badge
		// precedes it, while tags two and three always add it. A three-character first tag after
		// badges gives 36 + 6 + 3 = 45dp.
		if (widthOne > 0){
			if (j > 0 || k > 0){
				wFive = DisplayUtils.dpToPx(context, 12) * widthOne + DisplayUtils.dpToPx(context, 6) + DisplayUtils.dpToPx(context, 3);
			} else {
				wFive = DisplayUtils.dpToPx(context, 12) * widthOne + DisplayUtils.dpToPx(context, 6);
			}
			
			LogUtil.log("width tagOne "+wFive);
		}
		if(widthTwo > 0){
			wSix = DisplayUtils.dpToPx(context, 12) * widthTwo + DisplayUtils.dpToPx(context, 6) + DisplayUtils.dpToPx(context, 3);
			LogUtil.log("width tagTwo "+wSix);
		}
		if(widthThree > 0){
			wSeven = DisplayUtils.dpToPx(context, 12) * widthThree + DisplayUtils.dpToPx(context, 6) + DisplayUtils.dpToPx(context, 3);
			LogUtil.log("width tagThree "+wSeven);
		}

		// widthTD sums the badge part and widthZD the tag part, so tags can be dropped while the
		// badge part stays in every comparison.
		widthTD = wZeng + wFan + wHui + wSec;
		widthZD = wFive + wSix + wSeven;
		tjWidth = widthTD + widthZD;
		
		LogUtil.log("width "+width);
		LogUtil.log("totalWidth "+tjWidth);
		//宽度不够时从后往前隐藏标签
		if(tjWidth > width){

			if(tjWidth > width){

				// Each step removes the last remaining tag's width and retests. With a 300px
				// limit, 100px of badges and tags of 120, 60 and 50px, the total of 330 drops tag
				// three to reach 280, which fits.
				tagThreeText.setVisibility(View.GONE);
				tjWidth = widthTD + wFive + wSix;
				if(tjWidth > width){
					tagTwoText.setVisibility(View.GONE);
					tjWidth = widthTD + wFive;
					if(tjWidth > width){
						tagOneText.setVisibility(View.GONE);
					}
				}
			}
		}
	}
}
