/*
 * Binds deal entries to list rows showing picture, name, selling price, market price, discount,
 * amount saved and order count. The list can be replaced with setGrouponInfos and is read by
 * position through getGrouponInfo. Recycled rows get their holder back from the tag. Every row,
 * new or recycled, gets a fresh detail click listener holding the context, this adapter and the
 * row position.
 */
package com.tellevio.android.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.ImageCache;
import com.tellevio.android.fragment.GrouponFragment.OnItemClickListenerGrouponDetail;
import com.tellevio.android.model.GouponPageInfo.GouponInfo;

import java.util.ArrayList;
import java.util.List;

public class GrouponListAdapter extends BaseAdapter {
	/**
	 * Starts as an empty list. getCount reads whatever list setGrouponInfos installs, so that list
	 * must not be null.
	 */
	List<GouponPageInfo.GouponInfo> grouponInfos = new ArrayList<GouponPageInfo.GouponInfo>();
	private Context context;
	private LayoutInflater inflater;

	public GrouponListAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Throws for positions outside the list; getItem and getView both go through here.
	 */
	public final GouponPageInfo.GouponInfo getGrouponInfo(int position) {
		return grouponInfos.get(position);
	}

	public final List<GouponPageInfo.GouponInfo> getGrouponInfos() {
		return grouponInfos;
	}

	public final void setGrouponInfos(List<GouponPageInfo.GouponInfo> grouponInfos) {
		this.grouponInfos = grouponInfos;
	}

	@Override
	public int getCount() {
		return grouponInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return getGrouponInfo(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GrouponViewHolder holder = null;
		GouponPageInfo.GouponInfo grouponInfo = getGrouponInfo(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.client_groupon_list_item,
					null);
			holder = new GrouponViewHolder();
			holder.picture = (ImageView) convertView
					.findViewById(R.id.pictureImageView);
			holder.productNameText = (TextView) convertView
					.findViewById(R.id.productNameTextView);
			holder.sellPriceText = (TextView) convertView
					.findViewById(R.id.sellPriceTextView);
			holder.marketPriceText = (TextView) convertView
					.findViewById(R.id.markePriceTextView);
			holder.discountText = (TextView) convertView
					.findViewById(R.id.discountTextView);
			holder.savedText = (TextView) convertView
					.findViewById(R.id.savedTextView);
			holder.orderCountText = (TextView) convertView
					.findViewById(R.id.orderCountTextView);
			convertView.setTag(holder);
		} else {
			holder = (GrouponViewHolder) convertView.getTag();
		}

		// A new listener is set on every bind, so a recycled row reports its current position
		// rather than the one it was created for.
		OnItemClickListenerGrouponDetail listener = new OnItemClickListenerGrouponDetail(
				context, this, position);
		convertView.setOnClickListener(listener);

		if (grouponInfo != null) {
			holder.productNameText.setText(grouponInfo.productName);
			holder.productNameText.setTextSize(16);
			// The image address is a fixed host prefix followed by largeImage.
			ImageCache.display("http://pic.tourapp.example/pics/" + grouponInfo.largeImage, holder.picture, R.drawable.default_bg);
			holder.sellPriceText.setText("¥" + grouponInfo.sellPriceYuan);
			// Re-wraps the price text so only its first character, the currency sign, gets an
			// absolute size of 16 pixels; for "¥128" only "¥" is resized.
			SpannableString span = SpannableString.valueOf(
					holder.sellPriceText.getText());
			span.setSpan(new AbsoluteSizeSpan(16), 0, 1,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			holder.sellPriceText.setText(span);
			holder.marketPriceText.setText("¥" + grouponInfo.marketPriceYuan);

			// setFlags replaces all of this paint's flags with strike-through alone, clearing any
			// others.
			holder.marketPriceText.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			// The discount is shown with the 折 suffix, so 8.5 becomes "8.5折".
			holder.discountText.setText(grouponInfo.discount + "折");
			holder.savedText.setText("¥" + grouponInfo.saved);
			holder.orderCountText.setText(grouponInfo.orderCount);
		}

		return convertView;
	}

	static class GrouponViewHolder {
		ImageView picture;
		TextView productNameText;
		TextView sellPriceText;
		TextView marketPriceText;
		TextView discountText;
		TextView savedText;
		TextView orderCountText;
	}
}
