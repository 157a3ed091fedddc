/*
 * Shows one favorited tour item in a list row: image, title, price, check-in text, promotion
 * badges, cashback, up to two tags and a route type. createView inflates the row once, caches
 * every child view and tags the root with the holder. bindData then writes one item into those
 * cached views and may be called again for another item when the row is reused. Because of that
 * reuse, each branch sets both the shown and the hidden state, so nothing from a previous item
 * stays visible.
 */
package com.alsaria.mine.favorite.view.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.mine.R;
import com.alsaria.mine.base.bean.FavoriteData;

/**
 * 收藏跟团/自助游的view
 */
public class HolidayFavoriteHolder {
	private ImageView image;
	private View labels;
	private TextView title, price,route;
	private View rootView;


	private TextView tagOne, tagTwo; // 标签

	private TextView presentBadge; // "zeng"
	private TextView promotionBadge; // "hui"
	private TextView deductionBadge; // "di"
	private TextView secKillBadge; // 秒杀/团购标志

	private TextView topic;// 主题

	private TextView recommendGoods;
	private LinearLayout recommendLayout;
	
	private LinearLayout cashbackLayout;// 返多少钱控件
	private TextView cashBack;// 可以返多少钱

	private View divider;
	public View createView(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.mine_holiday_list_item, null);

		image = (ImageView) rootView.findViewById(R.id.holiday_list_image);
		labels = rootView.findViewById(R.id.labels);

		title = (TextView) rootView.findViewById(R.id.holiday_list_title);
		price = (TextView) rootView.findViewById(R.id.holiday_list_newMoney);
		route = (TextView) rootView.findViewById(R.id.holiday_list_rout);

		tagOne = (TextView) rootView.findViewById(R.id.holiday_tag_one);
		tagTwo = (TextView) rootView.findViewById(R.id.holiday_tag_two);

		cashbackLayout = (LinearLayout) rootView
				.findViewById(R.id.cashback_layout);
		cashBack = (TextView) rootView.findViewById(R.id.holiday_book_backMoney);

		presentBadge = (TextView) rootView.findViewById(R.id.holiday_zeng);

		promotionBadge = (TextView) rootView.findViewById(R.id.holiday_hui);
		deductionBadge = (TextView) rootView.findViewById(R.id.holiday_di);
		secKillBadge = (TextView) rootView.findViewById(R.id.holiday_miao);

		topic = (TextView) rootView.findViewById(R.id.tv_item_topic);

		recommendGoods = (TextView) rootView.findViewById(R.id.tv_recommend_goods);
		recommendLayout = (LinearLayout) rootView.findViewById(R.id.recommend_goods_layout);
		
		// The hint view is hidden once here and bindData never shows it again, so it stays hidden
		// for the row's whole life.
		rootView.findViewById(R.id.recommend_goods_hint).setVisibility(View.GONE);
		
		divider = rootView.findViewById(R.id.divider_line);

		rootView.setTag(this);
		return rootView;
	}
	
	/**
	 * Does nothing when data is null, which leaves the previous item's content on screen.
	 */
	public void bindData(FavoriteData data, boolean showDivider) {
		if(data != null) {
			//加载图片
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			ImageLoader.display(data.objectImageUrl, image, R.drawable.comm_coverdefault_170);
			
			title.setText(StringUtils.isEmpty(data.objectName) ? "" : data.objectName);
			
			price.setText(data.sellPriceYuan);
			
			if (TextUtils.isEmpty(data.checkInInfo)) {
				route.setVisibility(View.GONE);
			} else {
				route.setVisibility(View.VISIBLE);
				route.setText(data.checkInInfo);
			}
			
			//"zeng";
			if(data.hasBuyPresent) {
				presentBadge.setVisibility(View.VISIBLE);
			}else {
				presentBadge.setVisibility(View.GONE);
			}
			
			//"hui";
			if(data.isPromotionFlag()) {
				promotionBadge.setVisibility(View.VISIBLE);
			}else {
				promotionBadge.setVisibility(View.GONE);
			}
			
			//"di";
			if(data.canDeduction) {
				deductionBadge.setVisibility(View.VISIBLE);
			}else {
				deductionBadge.setVisibility(View.GONE);
			}
			
			// "miao";
			secKillBadge.setVisibility(View.GONE);
			// The badge was hidden just above, so any route source other than these two values
			// leaves it hidden. "SECKILL" and "TUANGOU" share the same view and differ only in its
			// single-character text.
			if(TextUtils.equals(data.routeDataFrom, "SECKILL")) {
				secKillBadge.setVisibility(View.VISIBLE);
				secKillBadge.setText("秒");
			} else if(TextUtils.equals(data.getRouteDataFrom(), "TUANGOU")) {
				secKillBadge.setVisibility(View.VISIBLE);
				secKillBadge.setText("团");
			}
			
			// 返现
			if (data.getCashBack() > 0) {
				// The test reads getCashBack() while the text formats the cashBack field. A zero
				// or negative amount hides the whole cashback layout.
				cashbackLayout.setVisibility(View.VISIBLE);
				cashBack.setText("\u00A5"
						+ StringUtils.formatPrice("" + data.cashBack));
			} else {
				cashbackLayout.setVisibility(View.GONE);
			}
			
			// 标签
			tagOne.setVisibility(View.GONE);
			tagTwo.setVisibility(View.GONE);
			// Both tags were hidden just above, so a null or empty list shows none. With
			// ["a","b","c"] the first two fill tagOne and tagTwo and the rest are dropped; with
			// ["a"] only tagOne shows.
			if (data.getTagNames() != null) {
				if (data.getTagNames().size() > 0) {
					if (data.getTagNames().size() >= 2) {
						tagOne.setText(data.getTagNames().get(0));
						tagTwo.setText(data.getTagNames().get(1));

						tagOne.setVisibility(View.VISIBLE);
						tagTwo.setVisibility(View.VISIBLE);
					} else {
						tagOne.setText(data.getTagNames().get(0));

						tagOne.setVisibility(View.VISIBLE);
						tagTwo.setVisibility(View.GONE);
					}
				}
			}

			// A non-empty route type fills the recommend layout. Otherwise the layout is hidden
			// without clearing its old text.
			if (!StringUtils.isEmpty(data.getRouteType())) {
				recommendGoods.setText(data.getRouteType());
				recommendLayout.setVisibility(View.VISIBLE);
			} else {
				recommendLayout.setVisibility(View.GONE);
			}

			if (showDivider) {
				divider.setVisibility(View.VISIBLE);
			} else {
				divider.setVisibility(View.GONE);
			}
		}
	}
}
