/*
 * Binds favorite ticket entries to list rows showing an image, a bookable-today flag, name,
 * address, price, score, coupon and cash-refund markers, and a tag text. A holder caches child
 * views once per inflated row, and setItems swaps the whole list. getItemAt checks its range and
 * returns null outside the list, so getItem does not throw on a bad position; getView reads the
 * list directly instead.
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
 * 我的门票收藏适配器
 */
public class MineFavoriteTicketAdapter extends BaseAdapter {

	private List<MineFavoritePageInfo.FavoriteData> items = new ArrayList<MineFavoritePageInfo.FavoriteData>();
	private Context context;
	
	public MineFavoriteTicketAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns null for negative or too-large positions; e.g. with 3 items, positions 0 to 2 return
	 * entries, while 3 and -1 return null.
	 */
	public final MineFavoritePageInfo.FavoriteData getItemAt(int position) {
		return (position >= 0 && position < items.size()) ? items.get(position) : null;
	}

	public final List<MineFavoritePageInfo.FavoriteData> getItems() {
		return items;
	}

	public final void setItems(List<MineFavoritePageInfo.FavoriteData> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TicketViewHolder2 holder = null;
		
		if (convertView == null) {
			holder = new TicketViewHolder2(this, (byte) 0);
			convertView = LayoutInflater.from(context).inflate(2130903297, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_recommend); // 图片
			holder.todayOrderView = (TextView) convertView.findViewById(R.id.tv_flag);  // 可预订标志
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_recommend_name);  // 景点
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_recommend_preferential); // 价格
			holder.addressView = (TextView) convertView.findViewById(R.id.tv_address);  // 地址
			holder.scoreView = (TextView) convertView.findViewById(R.id.tv_recommend_comment);  // 分数
			holder.refundIcon = (ImageView) convertView.findViewById(R.id.tv_cashback_flag);
			holder.refundView = (TextView) convertView.findViewById(R.id.tv_cashback_money);
			holder.refundLabel = (TextView) convertView.findViewById(R.id.tv_cashback_des);
			holder.couponIcon = (ImageView) convertView.findViewById(R.id.iv_coupon);
			holder.subjectView = (TextView) convertView.findViewById(R.id.product_tag_txt);  // 标签
			convertView.setTag(holder);
		} else {
			holder = (TicketViewHolder2) convertView.getTag();
		}
		
		// Reads the list directly rather than through getItemAt; a null entry returns the row
		// without rebinding any field.
		MineFavoritePageInfo.FavoriteData item = items.get(position);
		
		if (item != null) {
			// The image path is appended to a fixed prefix before being handed to the image cache.
			String photoUrl = "http://pic.example/pics//" + item.objectImageUrl;
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageCache.display(photoUrl, holder.imageView, 2130837724);
			   
            // Visibility is set in both branches, so a recycled row drops a flag left by an
            // earlier item.
            if (item.todayOrderAble) {
            	holder.todayOrderView.setVisibility(View.VISIBLE);
            }else{
            	holder.todayOrderView.setVisibility(View.GONE);
            }
			
			holder.nameView.setText(item.objectName);
			holder.addressView.setText(item.address);
			
			holder.priceView.setText("" + item.sellPriceYuan);
			
			// avgScore is tested as a string for null or empty, and the empty-string concatenation
			// keeps it as text.
			if (!StringUtils.equalsNullOrEmpty(item.avgScore)) {
				holder.scoreView.setText(item.avgScore + "");
			} else {
				holder.scoreView.setText("");
			}

			// Hidden coupon and refund views use INVISIBLE rather than GONE, so they keep their
			// space and the row layout does not shift between items with and without them.
			if (item.hasBusinessCoupon) {
                holder.couponIcon.setVisibility(View.VISIBLE);
            }else{
            	holder.couponIcon.setVisibility(View.INVISIBLE);
            }
			// Unlike the holiday adapter, the refund amount is shown whenever the refund flag is
			// set, even when the amount is 0.
			if (item.cashRefund) {
                holder.refundIcon.setVisibility(View.VISIBLE);
                holder.refundView.setText(StringUtils.subZeroAndDot(item.cashRefundY+""));
                holder.refundView.setVisibility(View.VISIBLE);
                holder.refundLabel.setVisibility(View.VISIBLE);
            }else{
            	holder.refundIcon.setVisibility(View.INVISIBLE);
            	holder.refundView.setVisibility(View.INVISIBLE);
            	holder.refundLabel.setVisibility(View.INVISIBLE);
            }
			
			// Set on every non-null bind, so a null subject clears any text left from a recycled
			// row.
			holder.subjectView.setText(item.subject);
		}
		
		return convertView;
	}

	/**
	 * Caches one row's child views; it is stored as the view's tag and read back for recycled
	 * rows.
	 */
	static class TicketViewHolder2 {
		ImageView imageView;
		TextView todayOrderView;
		TextView nameView;
		TextView priceView;
		TextView addressView;
		TextView scoreView;
		ImageView refundIcon;
		TextView refundView;
		TextView refundLabel;
		ImageView couponIcon;
		TextView subjectView;

		TicketViewHolder2(MineFavoriteTicketAdapter adapter, byte flag) {
		}
	}
}
