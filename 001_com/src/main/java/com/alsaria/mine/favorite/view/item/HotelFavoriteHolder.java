/*
 * Fills one list row for a favorited hotel: image, name, price, address, a supplier mark, a
 * promotion tag and a good-comment rate. createView inflates the layout, caches the views and tags
 * the root with the holder. bindData then writes one item into those views and can be called again
 * when the row is reused.
 */
package com.alsaria.mine.favorite.view.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.network.ImageUrlHelper;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.mine.R;
import com.alsaria.mine.base.bean.FavoriteData;

/**
 * 酒店收藏的view
 */
public class HotelFavoriteHolder {
	private ImageView image, mark;
	private TextView title, distance, price, address;
	private TextView commentGood;// 评论好的百分比
	private TextView promotionTag;// 促销标示
	
	private View divider;
	
	public View createView(Context context) {
		View hotelView = LayoutInflater.from(context).inflate(R.layout.favorite_hotel_list_item, null);	
		image = (ImageView) hotelView.findViewById(R.id.hotel_list_image);
		title = (TextView) hotelView.findViewById(R.id.hotel_list_title);
		distance = (TextView) hotelView.findViewById(R.id.txt_hotel_distance);
		price = (TextView) hotelView.findViewById(R.id.hotel_list_newMoney);
		address = (TextView) hotelView.findViewById(R.id.location_info_text);
		mark = (ImageView) hotelView.findViewById(R.id.hotel_alsaria_mark);
		commentGood = (TextView) hotelView.findViewById(R.id.tv_comment_good);

		promotionTag = (TextView) hotelView.findViewById(R.id.tv_is_promotion);// 促销标示
		divider = hotelView.findViewById(R.id.divider_line);
		
		hotelView.setTag(this);
		return hotelView;
	}
	
	/**
	 * A null item leaves the row unchanged. Unlike the tour row, the image URL goes through
	 * ImageUrlHelper.getImageUrl before loading.
	 */
	public void bindData(FavoriteData data, boolean showDivider) {
		if(data != null) {

			ImageLoader.display(ImageUrlHelper.getImageUrl(data.objectImageUrl), image, R.drawable.comm_coverdefault_170);
			
			title.setText(data.objectName);

			price.setText(data.sellPriceYuan);
			
			// An empty address is set INVISIBLE rather than GONE, so the address keeps its space
			// and the rest of the row does not shift.
			if (TextUtils.isEmpty(data.address)) {
				address.setVisibility(View.INVISIBLE);
			} else {
				address.setVisibility(View.VISIBLE);
				address.setText(data.address);
			}
			// Only the exact supplier type "ALSARIA" shows the mark. Null, empty or any other value
			// hides it.
			if (!TextUtils.isEmpty(data.supplierType) && data.supplierType.equals("ALSARIA")) {
				mark.setVisibility(View.VISIBLE);
			} else {
				mark.setVisibility(View.GONE);
			}
			
			// When promotionFlag is false the tag is also set INVISIBLE, so it keeps its space in
			// the layout.
			if(data.promotionFlag){
				promotionTag.setVisibility(View.VISIBLE);
			}else{
				promotionTag.setVisibility(View.INVISIBLE);
			}
			
			// The good-comment rate is written exactly as given, with no empty check and no
			// suffix.
			commentGood.setText(data.commentGood);
			
			if(showDivider){
				divider.setVisibility(View.VISIBLE);
			}else{
				divider.setVisibility(View.GONE);
			}
		}
	}
}
