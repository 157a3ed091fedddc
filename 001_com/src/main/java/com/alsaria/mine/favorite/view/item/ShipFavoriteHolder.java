/*
 * Fills one list row for a favorited cruise item: image, title, departure city and price.
 * createView inflates the layout, hides the bottom info row, caches the views and tags the root
 * with the holder. bindData fills in one item and can be called again when the row is reused.
 */
package com.alsaria.mine.favorite.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.mine.R;
import com.alsaria.mine.base.bean.FavoriteData;

/**
 * 游轮收藏的view
 */
public class ShipFavoriteHolder {
	private ImageView image;
	private TextView title, fromCity, time, price;
	private TextView miaoLabel, tuanLabel;
	
	private View divider;
	
	public View createView(Context context) {
		View shipView = LayoutInflater.from(context).inflate(R.layout.history_favorite_ship_list_item, null);

		image = (ImageView) shipView.findViewById(R.id.ship_list_image);
		title = (TextView) shipView.findViewById(R.id.ship_list_title);
		fromCity = (TextView) shipView.findViewById(R.id.ship_from_city);
		time = (TextView) shipView.findViewById(R.id.ship_time);
		price = (TextView) shipView.findViewById(R.id.ship_list_price);
		
		// The bottom info row is hidden once here, and bindData never shows it again.
		RelativeLayout infos = (RelativeLayout) shipView.findViewById(R.id.ship_list_item_bottom);
		infos.setVisibility(View.GONE);
		
		miaoLabel = (TextView) shipView.findViewById(R.id.ship_miao);
		tuanLabel = (TextView) shipView.findViewById(R.id.ship_tuan);
	
		divider = shipView.findViewById(R.id.divider_line);
		
		shipView.setTag(this);
		return shipView;
	}
	
	/**
	 * A null item leaves the row unchanged. Each empty text field is written as an empty string,
	 * so a reused row never keeps the previous item's title, city or price.
	 */
	public void bindData(FavoriteData data, boolean showDivider) {
		if(data != null) {
			//加载图片
			String imgUrl = null;
			if (!StringUtils.isEmpty(data.objectImageUrl)) {
				imgUrl = data.objectImageUrl;
			}
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.display(imgUrl, image, R.drawable.comm_coverdefault_170);
			
			if (!StringUtils.isEmpty(data.objectName)) {
				title.setText(data.objectName);
			} else {
				title.setText("");
			}
			
			if (!StringUtils.isEmpty(data.address)) {
				// The address is shown as the departure city, with a fixed suffix appended.
				fromCity.setText(data.address + "出发");
			} else {
				fromCity.setText("");
			}
			
			// The time field and both labels are always hidden for favorites, whatever the data
			// holds.
			time.setVisibility(View.GONE);
			
			if (!StringUtils.isEmpty(data.sellPriceYuan)) {
				price.setText(data.sellPriceYuan);
			} else {
				price.setText("");
			}
		
			miaoLabel.setVisibility(View.GONE);
			tuanLabel.setVisibility(View.GONE);
			
			if(showDivider){
				divider.setVisibility(View.VISIBLE);
			}else{
				divider.setVisibility(View.GONE);
			}
		}
	}
}
