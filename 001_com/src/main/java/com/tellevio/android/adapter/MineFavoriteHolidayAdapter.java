/*
 * Binds a list of favorite holiday entries to list rows, each row showing an image, name, price,
 * sub-type with day count, comment count, and coupon and cash-refund markers. The caller replaces
 * the whole backing list with setItems, and the list view then calls getCount and getView. Rows
 * are recycled through a holder kept in the view's tag, so child lookups happen once per inflated
 * row. For a non-null item, every field is set on each bind, including the hidden or empty cases,
 * so a recycled row drops the previous item's state.
 */
package com.tellevio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.ImageCache;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.model.MineFavoritePageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的度假收藏适配器
 */
public class MineFavoriteHolidayAdapter extends BaseAdapter {

	/**
	 * Starts empty so getCount works before setItems is called; setItems swaps in the caller's
	 * list by reference, so later changes to that list appear on the next redraw.
	 */
	private List<MineFavoritePageInfo.FavoriteData> items = new ArrayList<MineFavoritePageInfo.FavoriteData>();
	private Context context;
	
	public MineFavoriteHolidayAdapter(Context context) {
		this.context = context;
	}

	public final List<MineFavoritePageInfo.FavoriteData> getItems() {
		return items;
	}

	/**
	 * The list must not be null, since getCount and getView call methods on it directly.
	 */
	public final void setItems(List<MineFavoritePageInfo.FavoriteData> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolidayViewHolder holder = null;
		
		// Inflates and looks up child views only for a fresh row; a recycled row carries its
		// holder in the tag set below.
		if (convertView == null) {
			holder = new HolidayViewHolder(this, (byte) 0);
			convertView = LayoutInflater.from(context).inflate(2130903141, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_recommend);  // 图片
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_recommend_name); // 地点
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_recommend_preferential);  // 价格
			holder.subTypeView = (TextView) convertView.findViewById(R.id.subProductType);
			holder.couponIcon = (ImageView) convertView.findViewById(R.id.iv_recommend_coupon);  // 优惠券
			holder.commentView = (TextView) convertView.findViewById(R.id.tv_recommend_comment);  // 评论
			holder.refundIcon = (ImageView) convertView.findViewById(R.id.iv_back_prizc);
			holder.refundView = (TextView) convertView.findViewById(R.id.tv_fanxian_money);
			holder.refundLabel = (TextView) convertView.findViewById(R.id.tv_fanxian);
			convertView.setTag(holder);
		} else {
			holder = (HolidayViewHolder) convertView.getTag();
		}
		
		// For a null entry the row is returned without rebinding, so a recycled view keeps what it
		// last showed.
		MineFavoritePageInfo.FavoriteData item = items.get(position);
		
		if (item != null) {
			// The item's image path is appended to a fixed prefix to form the full address handed
			// to the image cache.
			String photoUrl = "http://pic.example/pics//" + item.objectImageUrl;
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageCache.display(photoUrl, holder.imageView, 2130837724);
			String nameText = item.objectName;
			holder.nameView.setText(item.objectName);

			// Concatenating with an empty string turns the price into text as is, without the
			// zero-trimming applied to the refund amount below.
			holder.priceView.setText("" + item.sellPriceYuan);

			// A null or empty comment count clears the text, so a recycled row does not show an
			// older count.
			if(!StringUtils.equalsNullOrEmpty(item.cmtNum)){
				holder.commentView.setText(item.cmtNum + "人评论");
			}else{
				holder.commentView.setText("");
			}

			// Sub-type text and visit days are joined with a day suffix; e.g. a visitDay of 3 ends
			// the text with "3天".
			holder.subTypeView.setText(item.zhSubProductType + item.visitDay + "天");

			// Hidden markers use GONE, so they take no space in the row.
			if (item.hasBusinessCoupon) {
				holder.couponIcon.setVisibility(View.VISIBLE);
			}else{
				holder.couponIcon.setVisibility(View.GONE);
			}

			if (item.cashRefund) {
				holder.refundIcon.setVisibility(View.VISIBLE);
			}else{
				holder.refundIcon.setVisibility(View.GONE);
			}

			// The amount and its label need both the refund flag and a positive amount; with the
			// flag set and an amount of 0, the icon shows but the amount and label are hidden.
			// e.g. 5.0 is passed to subZeroAndDot as the string "5.0".
			if (item.cashRefund && item.cashRefundY>0) {
				holder.refundView.setText(StringUtils.subZeroAndDot(item.cashRefundY+""));
				holder.refundView.setVisibility(View.VISIBLE);
				holder.refundLabel.setVisibility(View.VISIBLE);
			}else{
				holder.refundView.setText("");
				holder.refundView.setVisibility(View.GONE);
				holder.refundLabel.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}
	

	/**
	 * Caches the child views of one row so that recycled rows skip findViewById.
	 */
	static class HolidayViewHolder {
		ImageView imageView;
		TextView nameView;
		TextView priceView;
		TextView subTypeView;
		ImageView couponIcon;
		TextView commentView;
		ImageView refundIcon;
		TextView refundView;
		TextView refundLabel;

		HolidayViewHolder(MineFavoriteHolidayAdapter adapter, byte flag) {
		}
	}
}
