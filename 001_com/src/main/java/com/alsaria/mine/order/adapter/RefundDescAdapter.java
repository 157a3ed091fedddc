/*
 * Lists refund notes; each row shows the title and description of one Refun entry. Rows are
 * inflated through the context cast to Activity and reuse a ViewHolder taken from the row's tag.
 */
package com.alsaria.mine.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.mine.R;
import com.alsaria.mine.order.model.RefundApplyDetails.Refun;

import java.util.List;

/**
 * 相关退予
 *
 */
public class RefundDescAdapter extends BaseAdapter{

	private Context context;
	
	private List<Refun> refunds;

	public RefundDescAdapter(Context context, List<Refun> refunds) {
		super();
		this.context = context;
		this.refunds = refunds;
	}
	
	/**
	 * 页面控件holder
	 *
	 */
	public final class ViewHolder{ 
		TextView titleText;
		TextView descText;
	}

	@Override
	public int getCount() {
		// A null list yields no rows.
		return refunds==null?0:refunds.size();
	}

	@Override
	public Object getItem(int position) {
		if (refunds != null) {
			return refunds.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.refund_insurance_item, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.txt_refund_insurance_title);
			holder.descText = (TextView) convertView.findViewById(R.id.txt_refund_insurance_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both fields are set on every bind, so a recycled row never keeps the previous entry's
		// text.
		Refun refun = refunds.get(position);
		holder.titleText.setText(refun.title);
		holder.descText.setText(refun.refundDesc);
		return convertView;
	}

}
