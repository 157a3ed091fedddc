/*
 * Inflates one row of a favourite-hotel list and fills it from a FavoriteData record. createView
 * inflates the row, caches its child views in this object's fields and stores the object as the
 * row's tag, so a holder can be recovered from its row. bindData only writes into those cached
 * fields, so it must run after createView on the same instance.
 */
package com.tellevio.android.mine.favorite.holdview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.mine.base.bean.FavoriteData;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.ClassVerifier;

public class FavoriteHotelListHoldView {
	TextView titleView;
	ImageView hotelImage;
	TextView distanceView;
	TextView addressView;
	TextView priceView;
	TextView goodCommentView;
	TextView promotionView;
	ImageView alsariaMark;
	
	public FavoriteHotelListHoldView() {
		// Prints the AntilazyLoad class only when ClassVerifier.PREVENT_VERIFY is set; otherwise
		// the constructor does nothing.
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	public View createView(Context context){
		// With a null parent, the layout parameters on the XML root are ignored; the container
		// that later receives the row supplies its own.
		View convertView = LayoutInflater.from(context).inflate(R.layout.favorite_hotel_list_item, null);
		hotelImage = (ImageView) convertView.findViewById(R.id.hotel_list_image);
		titleView = (TextView) convertView.findViewById(R.id.hotel_list_title);
		distanceView = (TextView) convertView.findViewById(R.id.txt_hotel_distance);
		priceView = (TextView) convertView.findViewById(R.id.hotel_list_newMoney);
		addressView = (TextView) convertView.findViewById(R.id.location_info_text);
		alsariaMark = (ImageView) convertView.findViewById(R.id.hotel_alsaria_mark);
		goodCommentView = (TextView) convertView.findViewById(R.id.tv_comment_good);
		promotionView = (TextView) convertView.findViewById(R.id.tv_is_promotion);
		convertView.setTag(this);
		return convertView;
	}
	
	public void bindData(FavoriteData data, boolean loadImage){
		// A null record leaves every view as it was. Each visibility below is set in both
		// branches, so a row bound to a second record keeps nothing from the first.
		if(data != null){
			ImageLoader.displayImage(AppInfoUtil.getFullImageUrl(data.objectImageUrl), hotelImage, R.drawable.coverdefault_170);
			titleView.setText(data.objectName);
			priceView.setText(data.sellPriceYuan);
			// Null and empty both count as missing. INVISIBLE keeps the address line's space, so
			// the row's height does not change with the address.
			if(TextUtils.isEmpty(data.address)){
				addressView.setVisibility(View.INVISIBLE);
			}
			else{
				addressView.setVisibility(View.VISIBLE);
				addressView.setText(data.address);
			}
			// The mark shows only for an exact, case-sensitive "ALSARIA"; any other value or an
			// empty one hides it and frees its space.
			if(!TextUtils.isEmpty(data.supplierType) && data.supplierType.equals("ALSARIA")){
				alsariaMark.setVisibility(View.VISIBLE);
			}else{
				alsariaMark.setVisibility(View.GONE);
			}
			
			// As with the address, a hidden promotion label still holds its space.
			if(data.promotionFlag){
				promotionView.setVisibility(View.VISIBLE);
			}
			else{
				promotionView.setVisibility(View.INVISIBLE);
			}
			goodCommentView.setText(data.commentGood);
		}
	}
}
