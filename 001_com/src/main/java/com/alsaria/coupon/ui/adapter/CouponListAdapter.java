/*
 * Backs a coupon list view with MineCouponBean rows. The status string given to the constructor
 * picks the same card background and status icon for every row. getView reuses recycled rows
 * through a tag-held ViewHolder2 and fills the name, expiry date, price, type and code from the
 * bean at that position. setBeans swaps the list by reference and does not refresh the view
 * itself.
 */
package com.alsaria.coupon.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.coupon.R;
import com.alsaria.coupon.base.util.AmountConverter;
import com.alsaria.coupon.bean.MineCouponInfo;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends BaseAdapter {

	/**
	 * Starts empty, so getCount returns 0 before setBeans is called.
	 */
	private List<MineCouponInfo.MineCouponBean> beans = new ArrayList<>();
	private LayoutInflater inflater;
	private String status;
	private Context context;

	@Override
	public Object getItem(int position) {
		return getBean(position);
	}

	public CouponListAdapter(Context context, String status) {
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.status = status;
		this.context = context;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	public MineCouponInfo.MineCouponBean getBean(int position) {
		// Throws IndexOutOfBoundsException for a position outside the current list.
		return beans.get(position);
	}

	static class ViewHolder2 {
		TextView couponName;
		TextView expiredDate;
		TextView price;
		TextView couponType;
		TextView code;
		View couponLayout;
		ImageView statusIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder;
		MineCouponInfo.MineCouponBean model = getBean(position);
		if (convertView == null) {
			// With no parent, the layout attributes on the item layout's root are ignored.
			convertView = inflater.inflate(R.layout.mine_coupon_list_item, null);
			holder = new ViewHolder2();
			holder.couponName = (TextView) convertView.findViewById(R.id.tv_coupon_name);
			holder.expiredDate = (TextView) convertView.findViewById(R.id.tv_coupon_expired_date);
			holder.price = (TextView) convertView.findViewById(R.id.tv_coupon_price);
			holder.couponType = (TextView) convertView.findViewById(R.id.tv_coupon_type);
			holder.code = (TextView) convertView.findViewById(R.id.tv_coupon_code);
			holder.couponLayout = convertView.findViewById(R.id.ll_coupon_title);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_status);
			// The holder is stored as the row's tag, so later calls with this convertView skip the
			// findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		if (model != null) {
			holder.couponName.setText(AmountConverter.convertText(model.name));
			holder.expiredDate.setText(model.expiredDate);
			// 价格带前缀符号时去掉首字符后重新格式化显示
			if (!TextUtils.isEmpty(model.price) && ((model.price.startsWith("") || model.price.startsWith("")))) {
				// Drops the first character, then number-formats the rest before display.
				String temp = model.price.substring(1, model.price.length());
				TextSpanHelper.getInstance().setFirstCharSmall(holder.price, "" + StringUtils.formatNumber(temp));
			} else {
				holder.price.setText(model.price);
			}
			holder.couponType.setText(AmountConverter.convertText(model.couponType));
			holder.code.setText(model.code);
			// status must not be null, since a switch on a null String throws
			// NullPointerException. A value outside the three cases leaves the recycled row's
			// background and icon as they were.
			switch (status) {
				case "NOT_USED":
					holder.couponLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.coupon_bg_orange));
					// Only NOT_USED hides the icon; the other two cases set an image without
					// changing visibility.
					holder.statusIcon.setVisibility(View.GONE);
					break;
				case "USED":
					holder.couponLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.coupon_bg_gray));
					holder.statusIcon.setImageResource(R.drawable.used);
					break;
				case "HAS_EXPIRED":
					holder.couponLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.coupon_bg_gray));
					holder.statusIcon.setImageResource(R.drawable.expired);
					break;
			}
		}
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	public void setBeans(List<MineCouponInfo.MineCouponBean> beans) {
		// Callers must call notifyDataSetChanged after this, because the list reference is
		// replaced without notifying the view.
		this.beans = beans;
	}

	public List<MineCouponInfo.MineCouponBean> getBeans() {
		return beans;
	}

}
