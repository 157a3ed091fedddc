/*
 * Binds a list of recommended products to list rows and sends a tapped row to its detail page.
 * Each row shows an image whose height is a quarter of the screen width, an optional type label
 * and name, a struck-through market price and a sale price. A tap on a row with a non-empty type
 * goes to goToProductDetail, which logs a tracking event and a LOSC code, then opens a web page if
 * nsDetailUrl is set or else a native route, ticket or hotel page. The needBack flag set in the
 * constructor picks the LOSC code and decides whether the host activity is finished after a page
 * opens. The context must be an Activity, because both getView and the click handler cast it.
 */
package com.alsaria.special.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.business.losc.LoscManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.network.ImageUrlHelper;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.special.R;
import com.alsaria.special.model.OrderPaySuccessGuessLikeModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class GuessLikeAdapter2 extends BaseAdapter {

	private Context context;
	private List<OrderPaySuccessGuessLikeModel.GuessLikeData> guessLikeList;
	private int layoutId;
	/**
	 * When true, the launching activity stays open after navigation and LOSC code "073002" is
	 * saved; when false, "073001" is saved and the activity is finished.
	 */
	private boolean needBack = false;

	public GuessLikeAdapter2(Context context, int layoutId, List<OrderPaySuccessGuessLikeModel.GuessLikeData> data, boolean needBack) {
		this.context = context;
		this.layoutId = layoutId;
		guessLikeList = data;
		this.needBack = needBack;
	}

	@Override
	public int getCount() {
		// A null or empty list reports 0 rows.
		if (guessLikeList != null && guessLikeList.size() > 0) {
			return guessLikeList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return getItemData(position);
	}

	/**
	 * Returns null only when the list is null or empty; any other position goes straight to
	 * List.get, so an out-of-range index still throws.
	 */
	public OrderPaySuccessGuessLikeModel.GuessLikeData getItemData(int position) {
		if (guessLikeList != null && guessLikeList.size() > 0) {
			return guessLikeList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Child views are looked up only when a new row is inflated. The holder is cached in the
		// view's tag, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.special_guess_like_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.guess_like_image);
			holder.typeLabel = (TextView) convertView.findViewById(R.id.label_image);
			holder.nameText = (TextView) convertView.findViewById(R.id.guess_like_item_name);
			holder.originalPriceText = (TextView) convertView.findViewById(R.id.guess_like_original);
			holder.salePriceText = (TextView) convertView.findViewById(R.id.guess_like_sale);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Throws ClassCastException if the adapter was built with a context that is not an
		// Activity.
		int width = DisplayUtils.getScreenWidth((Activity) context);

		// 图片处理
		ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
		// The height is recomputed on every bind, for example 1080 px of screen width gives 270
		// px, so a recycled row never keeps an older size.
		params.height = width / 4;
		holder.imageView.setLayoutParams(params);
		ImageLoader.display(ImageUrlHelper.toFullUrl(guessLikeList.get(position).imageUrl), holder.imageView, R.drawable.comm_coverdefault_180);

		// 数据处理
		String productType = guessLikeList.get(position).productType;
		// Visibility is set in both branches because a recycled row may still hold the previous
		// item's state; the same holds for the name and market price.
		if (StringUtils.isEmpty(productType)) {
			holder.typeLabel.setVisibility(View.GONE);
		} else {
			holder.typeLabel.setVisibility(View.VISIBLE);
			holder.typeLabel.setText(productType);
		}
		String productName = guessLikeList.get(position).productName;

		if (StringUtils.isEmpty(productName)) {
			holder.nameText.setVisibility(View.GONE);
		} else {
			holder.nameText.setVisibility(View.VISIBLE);
			holder.nameText.setText(productName);
		}

		String marketPrice = guessLikeList.get(position).marketPrice;

		// The market price is hidden only when it is empty or exactly "0"; a value such as "0.00"
		// is still shown with a strikethrough.
		if (StringUtils.isEmpty(marketPrice) || "0".equals(marketPrice)) {
			holder.originalPriceText.setVisibility(View.GONE);
		} else {
			holder.originalPriceText.setVisibility(View.VISIBLE);
			TextSpanHelper.getInstance().setStrikethrough(holder.originalPriceText, "¥" + marketPrice);
		}
		// The sale price is always shown, built as "¥" + sellPrice + "起".
		TextSpanHelper.getInstance().setEdgeCharsSize(holder.salePriceText, "¥" + guessLikeList.get(position).sellPrice + "起");

		// 点击处理
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// A listener is attached on every bind and captures that bind's position. A row
				// with an empty type opens nothing, but the click is still reported to the Sensors
				// tracker on both paths.
				if (StringUtils.isEmpty(guessLikeList.get(position).type)) {
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
				goToProductDetail((Activity) context, guessLikeList.get(position), needBack);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		return convertView;
	}

	/**
	 * The tracking event and the LOSC code are recorded before routing, so they are logged even
	 * when the type matches no page and nothing opens.
	 */
	private static void goToProductDetail(Activity baseActivity, OrderPaySuccessGuessLikeModel.GuessLikeData guessLikeData, boolean needBack) {
		// 构造bundle传递
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// productId is bundled for the native pages only; the web branches below never use this
		// bundle.
		bundle.putString("productId",guessLikeData.productId);
		String likeType = guessLikeData.type;
		AppLogger.logInfo("...likeGoProductDetail()...likeType:" + likeType + ",,needBack:" + needBack);
		EventTracker.trackFormattedEvent(baseActivity, EventIdsVo.GG607, getTypeLabel(likeType));
		if(needBack){
			LoscManager.saveInLosc(baseActivity,"073002");
		}else{
			LoscManager.saveInLosc(baseActivity,"073001");
		}
		//判断是否有新增的nd地址
		if (!StringUtils.isBlank(guessLikeData.nsDetailUrl) ) {
			// nsDetailUrl takes precedence over the type: it opens the hybrid web view without an
			// action bar and ends the method early, applying the needBack rule itself.
			intent.putExtra("url", guessLikeData.nsDetailUrl);
			intent.putExtra("isShowActionBar", false);
			SchemaRouter.openSchemaWithIntent(baseActivity, "hybrid/WebViewActivity", intent);
			if (!needBack) {
				baseActivity.finish();
			}
			return;
		}

		// ROUTE, TICKET and HOTEL open native pages. Any other type opens nothing and leaves
		// the activity open.
		if ("ROUTE".equals(likeType)) {
			bundle.putString("productDestId",guessLikeData.productDestId);
			Intent intent1 = new Intent();
			intent1.putExtra("bundle", bundle);
			SchemaRouter.openSchemaWithIntent(baseActivity, "route/HolidayDetailActivity", intent1);

		} else if ("TICKET".equals(likeType)) {
			Intent intent1 = new Intent();
			intent1.putExtra("bundle", bundle);
			SchemaRouter.openSchemaWithIntent(baseActivity, "ticket/TicketDetailActivity", intent1);

		} else if ("HOTEL".equals(likeType)) {
			// A hotel with its own hotelDetailUrl opens a web view with an action bar and an empty
			// title. Otherwise the native hotel page gets the bundle through the intent created at
			// the top of the method.
			if (!TextUtils.isEmpty(guessLikeData.hotelDetailUrl)) {
				openWebView(baseActivity, guessLikeData.hotelDetailUrl, "", true);
			} else {
				intent.putExtra("bundle", bundle);
				SchemaRouter.openSchemaWithIntent(baseActivity, "hotel/HotelDetailActivity", intent);
			}

		} else {
			return;
		}
		// This is reached only after one of the three native or web pages has been opened.
		if (!needBack) {
			baseActivity.finish();
		}

	}

	/**
	 * A null or unrecognised type falls back to the ROUTE label, because desc starts with that
	 * value.
	 */
	private static String getTypeLabel(String likeType) {
		String desc = "线路";
		if ("ROUTE".equals(likeType)) {
			desc = "线路";
		} else if ("TICKET".equals(likeType)) {
			desc = "门票";
		} else if ("HOTEL".equals(likeType)) {
			desc = "酒店";
		}
		return desc;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView typeLabel;
		TextView nameText;
		TextView originalPriceText;
		TextView salePriceText;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is added so this intent can also be started from a context that is
	 * not an Activity.
	 */
	private static void openWebView(Context context, String url, String title, boolean showActionBr) {
		final Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("isShowActionBar", showActionBr);
		SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
	}
}
