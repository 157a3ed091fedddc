/*
 * Inflates a groupon list row and fills its image, title, current price, struck-through original
 * price and discount from either a favorite record or a groupon info record. createView must run
 * first, since both bind methods write into the views it looks up; a null item leaves the row
 * unchanged.
 */
package com.tellevio.android.holdView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.bean.base.GrouponPageInfo;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.mine.base.bean.FavoriteData;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

public class GoupListHoldView {

	ImageView imageView;

	/**
	 * 团购产品标题
	 */
	TextView titleView;

	/**
	 * 团购产品价格
	 */
	TextView currentPriceView;

	/**
	 * 团购原价
	 */
	TextView originPriceView;

	/**
	 * 团购产品折扣
	 */
	TextView discountView;

	public GoupListHoldView() {
		if (ClassVerifier.ENABLED) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public View createView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.groupon_favorite_list_item, null);
		imageView = (ImageView) view.findViewById(R.id.gb_itemicon);
		titleView = (TextView) view.findViewById(R.id.gb_itemcontentTv);
		currentPriceView = (TextView) view.findViewById(R.id.gb_current_priceTv);
		originPriceView = (TextView) view.findViewById(R.id.gb_origin_priceTv);
		discountView = (TextView) view.findViewById(R.id.gb_discount);
		return view;
	}

	/**
	 * self only chooses which default drawable is passed to ImageLoader with the formatted URL:
	 * coverdefault when true, coverdefault_170 otherwise.
	 */
	public void bindFavoriteData(FavoriteData item, boolean self) {
		if (item != null) {
			titleView.setText(item.objectName);
			if (self) {
				ImageLoader.displayImage(AppInfoUtil.formatImageUrl(item.objectImageUrl), imageView, R.drawable.coverdefault);
			} else {
				ImageLoader.displayImage(AppInfoUtil.formatImageUrl(item.objectImageUrl), imageView, R.drawable.coverdefault_170);
			}
			currentPriceView.setText(item.sellPriceYuan);
			// The original price shows only when it parses above zero; for example "128" gives a
			// struck-through "¥128", while "0" hides the view. Visibility is set both ways so a
			// row bound again does not keep an earlier state.
			if(AppInfoUtil.parseDouble(item.marketPriceYuan) <= 0){
				originPriceView.setVisibility(View.GONE);
			} else {
				originPriceView.setVisibility(View.VISIBLE);
				originPriceView.setText("¥" + item.marketPriceYuan);
				DisplayUtils.setStrikeThrough(originPriceView, true);
			}
			discountView.setText(item.discount);
		}
	}

	public void bindGrouponInfo(GrouponPageInfo.GrouponInfo item) {
		if (item != null) {
			titleView.setText(item.productName);
			List<String> imageList = item.imageList;
			String imageUrl = "";
			// Only the first image is used. A path not starting with "http" is prefixed with
			// ApiPaths.IMAGE_HOST, so "img/a.jpg" becomes IMAGE_HOST + "img/a.jpg", while https
			// URLs pass unchanged; a null or empty list sends an empty URL with the default
			// drawable.
			if (imageList != null && imageList.size() > 0) {
				imageUrl = imageList.get(0);
				if (!StringUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http")) {
					imageUrl = ApiPaths.IMAGE_HOST + imageUrl;
				}
			}
			ImageLoader.displayImage(imageUrl, imageView, R.drawable.coverdefault_170);
			currentPriceView.setText(item.sellPriceYuan);
			if(AppInfoUtil.parseDouble(item.marketPriceYuan) <= 0){
				originPriceView.setVisibility(View.GONE);
			} else {
				originPriceView.setVisibility(View.VISIBLE);
				originPriceView.setText("¥" + item.marketPriceYuan);
				DisplayUtils.setStrikeThrough(originPriceView, true);
			}
			discountView.setText(item.discount);
		}
	}
}
