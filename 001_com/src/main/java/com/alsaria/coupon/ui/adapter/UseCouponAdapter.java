/*
 * Lists coupons that can be applied, marking the row whose code equals selectedCode with a
 * selected circle and every other row with an unchecked icon. Each row's check icon gets a fresh
 * click handler. Applet-channel coupons only show a toast, and the others use the fragment's
 * ApplyClickListener with the row's code and discount. setSelectedCode and setBeans only change
 * fields, so the caller refreshes the list.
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

import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.coupon.R;
import com.alsaria.coupon.base.util.AmountConverter;
import com.alsaria.coupon.bean.MineCouponInfo;
import com.alsaria.coupon.ui.fragment.UseCouponFragment;

import java.util.ArrayList;
import java.util.List;

public class UseCouponAdapter extends BaseAdapter {

	private List<MineCouponInfo.MineCouponBean> beans = new ArrayList<>();
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Used only to create ApplyClickListener instances, which as an inner class must be bound to a
	 * fragment instance.
	 */
	private UseCouponFragment fragment;

	/**
	 * Code of the currently chosen coupon; null or empty marks no row.
	 */
	private String selectedCode;

	@Override
	public Object getItem(int position) {
		return getBean(position);
	}

	public UseCouponAdapter(Context context, String selectedCode, UseCouponFragment fragment) {
		this.context = context;
		this.selectedCode = selectedCode;
		this.fragment = fragment;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	public MineCouponInfo.MineCouponBean getBean(int position) {
		return beans.get(position);
	}

	static class UseCouponViewHolder {
		TextView couponName;
		TextView expiredDate;
		ImageView checkIcon;
		TextView discountAmount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UseCouponViewHolder holder;
		MineCouponInfo.MineCouponBean model = getBean(position);
		if (convertView == null) {
			// With no parent, the layout attributes on the item root are ignored.
			convertView = inflater.inflate(R.layout.use_coupon_item, null);
			holder = new UseCouponViewHolder();
			holder.couponName = (TextView) convertView.findViewById(R.id.tv_coupon_name);
			holder.expiredDate = (TextView) convertView.findViewById(R.id.tv_coupon_expired_date);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_use_coupon);
			holder.discountAmount = (TextView) convertView.findViewById(R.id.tv_discount_amount);
			convertView.setTag(holder);
		} else {
			holder = (UseCouponViewHolder) convertView.getTag();
		}
		if (model != null) {
			holder.couponName.setText(model.name);
			holder.expiredDate.setText(model.handledExpireDate);
			// Checking emptiness first means an empty selectedCode never matches a coupon with an
			// empty code.
			if (!TextUtils.isEmpty(selectedCode) && selectedCode.equals(model.code)) {
				holder.checkIcon.setImageResource(R.drawable.comm_circle_selected_icon);
			} else {
				holder.checkIcon.setImageResource(R.drawable.coupon_not_check);
			}
			// The listener is rebuilt on every bind because a recycled icon would otherwise keep
			// the previous row's coupon code.
			View.OnClickListener onClickListener;
			// applet-only coupons (the channel the coupon pages mark APPLET); a blank here matched every coupon
			if (model.useChannel.contains("APPLET")) {
				onClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppToast.showShort(context, "请前往小程序使用");
					}
				};
			} else {
				// fragment.new ties the listener to the fragment passed to the constructor,
				// carrying this row's code and discount amount.
				onClickListener = fragment.new ApplyClickListener(context, model.code, model.discountAmount, "");
			}
			holder.checkIcon.setOnClickListener(onClickListener);
			// The discount goes through AmountConverter.convertAmount and then
			// StringUtils.formatNumber before it is shown.
			TextSpanHelper.getInstance().setFirstCharSmall(holder.discountAmount, "" + StringUtils.formatNumber(AmountConverter.convertAmount(model.discountAmount)));
		}
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setBeans(List<MineCouponInfo.MineCouponBean> beans) {
		this.beans = beans;
	}

	public void setSelectedCode(String selectedCode) {
		// Only stores the code; rows show the new mark after notifyDataSetChanged rebinds them.
		this.selectedCode = selectedCode;
	}
}
