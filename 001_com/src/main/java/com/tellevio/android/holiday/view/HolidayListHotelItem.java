/*
 * Builds and fills one row for a hotel in the holiday list. createView inflates the hotel row
 * layout, caches its views and tags the root with this holder. bindData later writes a
 * HotelListModel.Hotels item into those views, so createView must run first.
 */
package com.tellevio.android.holiday.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.bean.hotel.HotelListModel;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.SpannableHelper;
import com.alsaria.android.foundation.utils.StringUtils;

public class HolidayListHotelItem {
	ImageView listImage;
	TextView titleText;
	TextView priceText;
	TextView distanceText;
	private View itemView;
	
	private TextView loveText;
	private TextView presellText;
	
	private Context context;
	
	public HolidayListHotelItem(){
		// ClassVerifier 开启时引用 AntilazyLoad
		if(ClassVerifier.enabled){
			System.out.println(AntilazyLoad.class);
		}
	}
	
	public View createView(Context context){
		this.context = context;
		itemView = LayoutInflater.from(context).inflate(R.layout.holiday_list_hotel_item, null);
		listImage = (ImageView)itemView.findViewById(R.id.holiday_list_image);
		presellText = (TextView)itemView.findViewById(R.id.hotel_presell);
		titleText = (TextView)itemView.findViewById(R.id.holiday_list_title);
		priceText = (TextView)itemView.findViewById(R.id.holiday_list_newMoney);
		distanceText = (TextView)itemView.findViewById(R.id.holiday_list_rout);
		//好评率
		loveText = (TextView)itemView.findViewById(R.id.hotel_love);
		itemView.setTag(this);
		return itemView;
	}
	
	
	/**
	 * A null item changes nothing; every update sits inside the null check.
	 */
	public void bindData(HotelListModel.Hotels item){
		if(item != null){
			ImageLoader.displayImage(AppInfoUtil.getImageUrl(item.getImages()), listImage, R.drawable.coverdefault_170);
			
			// Any name that StringUtils.isEmpty reports as empty becomes "", so the title is
			// always overwritten.
			titleText.setText(StringUtils.isEmpty(item.getName()) ? "" : item.getName());
			String newMoney = "¥"+ item.getSellPrice() +"起";
			// The span range covers only the trailing 起: price 388 gives "¥388起", length 5, so the
			// range is 4 to 5.
			SpannableHelper.getInstance().setSpanText(context , priceText , newMoney , newMoney.length() - 1, newMoney.length());
			if(TextUtils.isEmpty(item.getDistance())){
			    distanceText.setVisibility(View.GONE);
			}else{
			    distanceText.setVisibility(View.VISIBLE);
				distanceText.setText(item.getDistance());
			}
			
			//好评率显示
			if ( !StringUtils.isEmpty(item.goodRating)){
				loveText.setVisibility(View.VISIBLE);
				// goodRating is shown with a percent sign appended, so "96" becomes "96%".
				loveText.setText(item.goodRating + "%");
			} else {
				loveText.setVisibility(View.GONE);
			}
			
			//presellFlag为true，则有标
			if(item.presellFlag){
				presellText.setVisibility(View.VISIBLE);
			}else{
				presellText.setVisibility(View.GONE);
			}
		}
	}
}
