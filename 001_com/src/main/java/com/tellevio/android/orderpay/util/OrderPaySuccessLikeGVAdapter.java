/*
 * Adapts a list of recommended products to grid cells with an image, type label, name, market
 * price and sale price. Rows are recycled through a holder in the view tag, so every optional view
 * has its visibility set on both branches. Each cell gets a click listener built from this adapter
 * and its position.
 */
package com.tellevio.android.orderpay.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.bean.OrderPaySuccessGuessLikeModel;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.SpannableHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

public class OrderPaySuccessLikeGVAdapter extends BaseAdapter {
	Context context;
	int displayMode;
	List<OrderPaySuccessGuessLikeModel.GuessLikeData> guessLikeItems;
	boolean compact = false;

	public OrderPaySuccessLikeGVAdapter(Context context, int displayMode, List<OrderPaySuccessGuessLikeModel.GuessLikeData> guessLikeItems, boolean cmt) {
		super();
		this.context = context;
		this.displayMode = displayMode;
		this.guessLikeItems = guessLikeItems;
		this.compact = cmt;
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero items.
		if (guessLikeItems != null && guessLikeItems.size() > 0) {
			return guessLikeItems.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return getGuessLikeItem(position);
	}

	/**
	 * Returns null for a null or empty list; otherwise the position must be within the list.
	 */
	public OrderPaySuccessGuessLikeModel.GuessLikeData getGuessLikeItem(int position) {
		if (guessLikeItems != null && guessLikeItems.size() > 0) {
			return guessLikeItems.get(position);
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

		GuessLikeViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.guess_like_item, null);
			holder = new GuessLikeViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.guess_like_image);
			holder.labelView = (TextView) convertView.findViewById(R.id.label_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.guess_like_item_name);
			holder.originalPriceView = (TextView) convertView.findViewById(R.id.guess_like_original);
			holder.salePriceView = (TextView) convertView.findViewById(R.id.guess_like_sale);
			convertView.setTag(holder);
		} else {
			holder = (GuessLikeViewHolder) convertView.getTag();
		}

		// 设置图片的大小
		int pagewidth = DisplayUtils.getScreenWidth((Activity) context);
		ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
		params.height = (int) (pagewidth / 4);
		holder.imageView.setLayoutParams(params);

		ImageLoader.displayImage(AppInfoUtil.formatImageUrl(guessLikeItems.get(position).imageUrl), holder.imageView, R.drawable.coverdefault_180);

		// 添加名称
		String labelStr = guessLikeItems.get(position).productType;
		// An empty product type hides the label. The VISIBLE branch restores a label hidden by an
		// earlier binding of this recycled row.
		if (StringUtils.isEmpty(labelStr)) {
			holder.labelView.setVisibility(View.GONE);
		} else {
		    holder.labelView.setVisibility(View.VISIBLE);
			holder.labelView.setText(labelStr);
		}
		String nameStr = guessLikeItems.get(position).productName;
		if (StringUtils.isEmpty(nameStr)) {
		    holder.nameView.setVisibility(View.GONE);
		} else {
		    holder.nameView.setVisibility(View.VISIBLE);
		    holder.nameView.setText(nameStr);
		}

		// 添加市场价（原价）
		String originalPrice = guessLikeItems.get(position).marketPrice;
		// The market price is hidden when it is empty or exactly the string "0". Any other value
		// is shown with a ¥ prefix.
		if (StringUtils.isEmpty(originalPrice) || "0".equals(originalPrice)) {
			holder.originalPriceView.setVisibility(View.GONE);
		} else {
		    holder.originalPriceView.setVisibility(View.VISIBLE);
		    SpannableHelper.getInstance().setMarketPriceText(holder.originalPriceView, "¥" + originalPrice);
		}

		// 添加销售价
		SpannableHelper.getInstance().setSellPriceText(holder.salePriceView, "¥" + guessLikeItems.get(position).sellPrice + "起");
		// 添加点击事件
		convertView.setOnClickListener(new GuessLikeItemClickListener(this, position));

		return convertView;
	}

	private class GuessLikeViewHolder {
		ImageView imageView;
		TextView labelView;
		TextView nameView;
		TextView originalPriceView;
		TextView salePriceView;
	}
}
