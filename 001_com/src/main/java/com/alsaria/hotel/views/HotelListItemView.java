/*
 * Holds the views of one hotel list row and fills them from a Hotels record. createView() inflates
 * the row, looks up each child once and stores this holder as the row's tag, so list code can get
 * it back with getTag() and call bind() or bindHotel() on a reused row. The tag string picks one
 * of two binding modes. show_hotel_only shows the price block and the plain distance text; any
 * other tag shows the type, wifi and full-room block and the location distance.
 */
package com.alsaria.hotel.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.hotel.R;
import com.alsaria.base.bean.hotel.HotelListModel.Hotels;

import java.io.File;

/**
 * 酒店列表Item View
 */
public class HotelListItemView {
	ImageView image;//酒店封面图
	ImageView fullRoomImage;//满房图片
	TextView titleText;//酒店名称
	TextView distanceText;//距离
	TextView typeText;//酒店类型(品牌)
	TextView sellPriceText;//售价
	TextView locationDistanceText;//位置距离
	TextView nearByText;//附近景点
	TextView cashBackText;//预计返现金额
	TextView sellPriceLabel;//售价label
	LinearLayout cashBackLayout;//预计返现金额布局
	LinearLayout wifiLayout;//wifi图标layout
	LinearLayout priceLayout;//售价layout
	RelativeLayout rankTypeLayout;//品牌和类型layout


	ImageView wifiIcon, parkIcon,//无线网络，停车场
	supplierMark;

	public View createView(Context context) {
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.hotel_module_hotel_list_item, null);
		image = (ImageView)itemView.findViewById(R.id.hotel_list_image);
		fullRoomImage = (ImageView)itemView.findViewById(R.id.imgFullRoom);
		titleText = (TextView)itemView.findViewById(R.id.hotel_list_title);
		typeText = (TextView)itemView.findViewById(R.id.hotel_type);
		distanceText = (TextView)itemView.findViewById(R.id.txt_hotel_distance);
		wifiIcon = (ImageView)itemView.findViewById(R.id.hotel_wifi_iv);
		parkIcon = (ImageView)itemView.findViewById(R.id.hotel_park_iv);
		sellPriceText = (TextView)itemView.findViewById(R.id.hotel_list_newMoney);
		nearByText = (TextView)itemView.findViewById(R.id.location_info_text);
		locationDistanceText=(TextView)itemView.findViewById(R.id.location_distance);
		supplierMark = (ImageView)itemView.findViewById(R.id.hotel_alsaria_mark);
		sellPriceLabel = (TextView)itemView.findViewById(R.id.txt_hotel_money);
		cashBackText = (TextView)itemView.findViewById(R.id.hotel_return_money);

		rankTypeLayout = (RelativeLayout)itemView.findViewById(R.id.rl_hotel_rank_type);
		cashBackLayout = (LinearLayout)itemView.findViewById(R.id.layout_return_money);
		priceLayout = (LinearLayout)itemView.findViewById(R.id.ll_show_hotel_price);
		wifiLayout = (LinearLayout)itemView.findViewById(R.id.ll_wifi);

		// Lets the holder be recovered from the row with getTag() when the row is reused.
		itemView.setTag(this);
		return itemView;
	}

	public void bind(Hotels hotel, String tag) {
		// Always asks for the distance to be shown.
		bindHotel(hotel, true, tag);
	}

	
	//封面图
	private static String buildImageUrl(String url) {
		// Null or empty input yields an empty string.
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		String image = url.trim();
		// Absolute http or https addresses are returned trimmed. Anything else is treated as a
		// path under the fixed image host, so /a/b.jpg and a/b.jpg both become the host prefix
		// followed by a/b.jpg.
		if (!image.startsWith("http://") && !image.startsWith("https://")) {
			if (image.startsWith(File.separator)) {
				// The host prefix already ends in a slash, so a leading slash on the path is
				// dropped before the host prefix is added.
				image = image.substring(1);
			}
			image = "http://images.example/pics/" + image;
		}
		return image;
	}
	
	public void bindHotel(Hotels hotelVo, boolean isToShowDistance, String tag) {
		// A null record returns before any view is touched, so a reused row keeps its previous
		// content.
		if (hotelVo == null) {
			return;
		}
		// A null tag falls through to the default mode.
		if(tag == null)
			tag = "";

		ImageLoader.display(buildImageUrl(hotelVo.getImages()),this.image,R.drawable.comm_coverdefault_170);

		//酒店附近景点
		if(tag.equals("show_hotel_only")){
			// In this mode the sell price also fills the label beside the price block, and the
			// distance goes to distanceText instead of locationDistanceText.
			fullRoomImage.setVisibility(View.GONE);
			wifiLayout.setVisibility(View.GONE);
			rankTypeLayout.setVisibility(View.GONE);
			locationDistanceText.setVisibility(View.GONE);
			priceLayout.setVisibility(View.VISIBLE);

			if (!StringUtils.isEmpty(hotelVo.getSellPrice())){
				sellPriceLabel.setText(hotelVo.getSellPrice());
			} else {
				sellPriceLabel.setText("");
			}
			// A distance of exactly "0" is treated like a missing one and hides the text.
			if (!StringUtils.isEmpty(hotelVo.getDistance())
					&& !hotelVo.getDistance().equals("0")
					&& isToShowDistance) {
				distanceText.setVisibility(View.VISIBLE);
				distanceText.setText(hotelVo.getDistance());
			} else {
				distanceText.setVisibility(View.GONE);
			}
		}else{
			// This branch never sets distanceText's visibility, so it keeps whatever an earlier
			// bind on the same row left.
			priceLayout.setVisibility(View.GONE);
			rankTypeLayout.setVisibility(View.VISIBLE);
			wifiLayout.setVisibility(View.VISIBLE);

            if(hotelVo.isAtFullFlag()){
                //满房
                fullRoomImage.setVisibility(View.VISIBLE);
            }else{
                //不满房
                fullRoomImage.setVisibility(View.GONE);
            }

			//设置品牌或名称
			if (!StringUtils.isEmpty(hotelVo.getPlaceType())) {
				typeText.setText(hotelVo.getPlaceType());
			} else {
				typeText.setText("");
			}

			if (!StringUtils.isEmpty(hotelVo.getDistance())
					&& !hotelVo.getDistance().equals("0")
					&& isToShowDistance) {
				locationDistanceText.setVisibility(View.VISIBLE);
				locationDistanceText.setText(hotelVo.getDistance());
			} else {
				locationDistanceText.setVisibility(View.GONE);
			}
		}

		if (!StringUtils.isEmpty(hotelVo.getName())){
			titleText.setText(hotelVo.getName());
		} else {
			titleText.setText("");
		}

		//显示免费WiFi
		if(hotelVo.isFreeWifi()){
			wifiIcon.setVisibility(View.VISIBLE);
		}else{
			wifiIcon.setVisibility(View.GONE);
		}

		//显示免费停车场
		if( hotelVo.isFreePark()){
			parkIcon.setVisibility(View.VISIBLE);
		}else{
			parkIcon.setVisibility(View.GONE);
		}

		//显示价格
		if (!StringUtils.isEmpty(hotelVo.getSellPrice())){
			sellPriceText.setText(hotelVo.getSellPrice());
		} else {
			sellPriceText.setText("");
		}

		//酒店附近
		if(StringUtils.isEmpty(hotelVo.getNearBy())){
			// INVISIBLE rather than GONE keeps the row's spacing when there is no nearby text.
			nearByText.setVisibility(View.INVISIBLE);
		}else{
			nearByText.setText(hotelVo.getNearBy());
			nearByText.setVisibility(View.VISIBLE);
		}

		//预计返现
		if (!StringUtils.isEmpty(hotelVo.getCashBack())&&!hotelVo.getCashBack().trim().equals("0")) {
			// Hidden when empty or when it trims to "0"; otherwise shown with a yuan sign in
			// front, so 15 becomes ¥15.
			cashBackLayout.setVisibility(View.VISIBLE);
			cashBackText.setText("¥"+hotelVo.getCashBack());
		} else {
			cashBackLayout.setVisibility(View.INVISIBLE);
		}

		//供应商
		if (!StringUtils.isEmpty(hotelVo.getSupplierType())
				&& hotelVo.getSupplierType().equals("ALSARIA")) {
			// The mark shows only for the exact supplier type ALSARIA.
			supplierMark.setVisibility(View.VISIBLE);
		} else {
			supplierMark.setVisibility(View.GONE);
		}

	}
}
