/*
 * Binds one page of guess-you-like items into grid cells, each showing an image, an optional type
 * label, an optional name and a styled starting price. A tap opens one of three destinations
 * chosen from the item: a web page when nsDetailUrl is non-blank, the special-sale detail for
 * TUANGOU or SECKILL sources, and otherwise the holiday detail. The item list is held by
 * reference, and pageIndex is stored from the pager's page position.
 */
package com.alsaria.special.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.business.losc.LoscManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.network.ImageUrlHelper;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.view.HomeCircleRoundImageView;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.special.R;
import com.alsaria.special.model.GuessLikeVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 猜你喜欢
 */
public class GuessLikeAdapter extends BaseAdapter {

	private Context context;
	private List<GuessLikeVo> items;
	private int pageIndex;
	
	public GuessLikeAdapter(Context context, List<GuessLikeVo> items, int pageIndex) {
			this.context = context;
			this.items = items;
			this.pageIndex = pageIndex;;
	}
	@Override
	public int getCount() {
		// A null or empty list gives zero cells.
		return items != null && items.size() >0 ? items.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		// Returns null only when the list is null or empty; otherwise position must be in range.
		return items != null && items.size() >0 ? items.get(position) : null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder;
		// On first use the layout is inflated and its view lookups are cached in a holder;
		// recycled views reuse the holder from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.special_guess_like_item, null);
			holder = new ViewHolder2();
			holder.image = (HomeCircleRoundImageView) convertView.findViewById(R.id.guess_like_image);
			holder.labelView = (TextView) convertView.findViewById(R.id.label_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.guess_like_item_name);
			holder.originalPriceView = (TextView) convertView.findViewById(R.id.guess_like_original);
			holder.salePriceView = (TextView) convertView.findViewById(R.id.guess_like_sale);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		
		// A new listener is attached on every bind, so a recycled cell opens the item at its
		// current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				Intent intent = new Intent();
				EventTracker.trackEvent(context, EventIdsVo.WD179);
				// Records a tracking event and stores a fixed code with LoscManager before
				// navigating.
				LoscManager.saveInLosc(context, "073001");
				Bundle bundle = new Bundle();
				// A non-blank web URL wins over the data source, and the page opens without an
				// action bar.
				if(!StringUtils.isBlank(items.get(position).nsDetailUrl)){
					intent.putExtra("url", items.get(position).nsDetailUrl);
					intent.putExtra("isShowActionBar", false);
					SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
				}else if (TextUtils.equals(items.get(position).routeDataFrom, "TUANGOU") ||
						  TextUtils.equals(items.get(position).routeDataFrom, "SECKILL")) {
					//特卖
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// For sale sources the intent starts a new task and clears the top, and the
					// bundle carries product, goods and branch ids plus a fromClass marker.
					bundle.putString("productId", items.get(position).productId);
					bundle.putString("suppGoodsId", items.get(position).suppGoodId);
					bundle.putString("branchType", items.get(position).branchType);
					bundle.putString("fromClass", "AlarmReceiver");
					intent.putExtra("bundle", bundle);
					SchemaRouter.openSchemaWithIntent(context, "special/SpecialDetailActivity", intent);

				}else {
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Other sources go to the holiday detail with the product id, destination id
					// and small image as the share image.
					bundle.putString("productId", items.get(position).productId);
					bundle.putString("productDestId",items.get(position).productDestId);
					bundle.putString("shareImage_url", items.get(position).smallImage);
					intent = new Intent();
					intent.putExtra("bundle", bundle);
					SchemaRouter.openSchemaWithIntent(context, "route/HolidayDetailActivity", intent);
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		
		// Loads the middle image through the URL helper, passing comm_coverdefault_180 as the
		// default drawable.
		ImageLoader.display(ImageUrlHelper.getImageUrl(items.get(position).middleImage),holder.image, R.drawable.comm_coverdefault_180);

		String label  = items.get(position).productType;
		// Label and name views are hidden when their text is empty and shown again otherwise,
		// because a recycled cell may carry the previous state.
		if(StringUtils.isEmpty(label)){
			holder.labelView.setVisibility(View.GONE);
		}else{
			holder.labelView.setVisibility(View.VISIBLE);
			holder.labelView.setText(label);
		}
		
		String name = items.get(position).productName;
		if(StringUtils.isEmpty(name)){
			holder.nameView.setVisibility(View.GONE);
		}else{
			holder.nameView.setVisibility(View.VISIBLE);
			holder.nameView.setText(name);
		}
		
		
		
		// The composed price goes into originalPriceView, while salePriceView stays hidden.
		holder.salePriceView.setVisibility(View.GONE);
		// The text is the currency sign, a space, sellPrice, a space and a one-character suffix.
		String sale = "\u00a5 " + items.get(position).sellPrice + " 起";
		SpannableString spanSale = SpannableString.valueOf(sale);

		// Spans work by index. With sellPrice 199 the text has length 7: indices 0 and 6 get 12sp,
		// indices 1 to 5 get 16sp, index 6 turns grey, and indices 0 to 5 are red and bold.
		spanSale.setSpan(new AbsoluteSizeSpan(12,true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanSale.setSpan(new AbsoluteSizeSpan(12,true), sale.length() - 1, sale.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanSale.setSpan(new AbsoluteSizeSpan(16,true), 1, sale.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	
		spanSale.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_999999)), sale.length() - 1, sale.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spanSale.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_ff5a68)), 0, sale.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spanSale.setSpan(new StyleSpan(Typeface.BOLD), 0, sale.length()-1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		holder.originalPriceView.setText(spanSale);
		
		return convertView;
	}
	
	/**
	 * Holds the five view lookups for one cell and is stored as the cell's tag.
	 */
	private class ViewHolder2 {
		HomeCircleRoundImageView image;
		TextView labelView;
		TextView nameView;
		TextView originalPriceView;
		TextView salePriceView;
	}
}
