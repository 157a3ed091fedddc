/*
 * Shows overseas visa products in a ListView, one inflated row per VisaData entry. A
 * VisaItemHolder stored as the row tag avoids repeated findViewById calls. Data arrives through
 * the constructor or setVisas, and getCount treats a null list as empty. Each bind fills the
 * title, the lead-time prompt, the approval rate, a country and type line, and a styled starting
 * price.
 */
package com.tellevio.android.holiday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.base.bean.visa.VisaDetail;
import com.alsaria.base.util.SpannableHelper;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 境外签证列表Adapter
 */
public class HolidayListVisaAdapter extends BaseAdapter {

	private List<VisaDetail.VisaData> visas;

	private Context context;

	public HolidayListVisaAdapter(Context context, List<VisaDetail.VisaData> visas) {
		this.context = context;
		if(visas == null) {
			visas = new LinkedList<VisaDetail.VisaData>();
		} else {
			this.visas = visas;
		}
	}

	@Override
	public int getCount() {
		return visas == null ? 0 : visas.size();
	}

	@Override
	public Object getItem(int position) {
		if (visas != null) {
			return visas.get(position);
		}
		return null;
	}

	/**
	 * Every row reports id 0, so the ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Holds the five text views of one row so a recycled row can be rebound without looking them
	 * up again.
	 */
	class VisaItemHolder {
		private TextView titleView;
		private TextView promptView;
		private TextView belongView;
		private TextView priceView;
		private TextView checkOutRateView;
	}


	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VisaItemHolder holder  = null;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.holiday_list_visa_item, null);
			holder = new VisaItemHolder();
			holder.titleView = (TextView)convertView.findViewById(R.id.title);
			holder.promptView = (TextView)convertView.findViewById(R.id.prompt);
			holder.belongView = (TextView)convertView.findViewById(R.id.belong);
			holder.priceView = (TextView)convertView.findViewById(R.id.price);
			holder.checkOutRateView = (TextView)convertView.findViewById(R.id.check_out_rate);
			convertView.setTag(holder);
		} else {
			holder = (VisaItemHolder)convertView.getTag();
		}

		holder.titleView.setText(visas.get(position).productName);

		//需提前几天提交资料
		if(StringUtils.isEmpty(visas.get(position).map.visa_ahead_days)) {
			// Visibility is set in both branches because a recycled row may still carry the state
			// left by a previous entry; the same holds for the approval-rate view below.
			holder.promptView.setVisibility(View.GONE);
		} else {
			holder.promptView.setVisibility(View.VISIBLE);
			holder.promptView.setText("需提前" + visas.get(position).map.visa_ahead_days + "天提交资料");
		}

		//出签率
		if(StringUtils.isEmpty(visas.get(position).succeedProbabilityStr)) {
			holder.checkOutRateView.setVisibility(View.GONE);
		} else {
			holder.checkOutRateView.setVisibility(View.VISIBLE);
			holder.checkOutRateView.setText("出签率" + visas.get(position).succeedProbabilityStr);
		}

		//国别类型（申请类型）
		holder.belongView.setText(visas.get(position).map.visa_range + " | " + visas.get(position).map.visa_type);

		//价格
		final String price = "¥" + visas.get(position).dailyLowestPrice + "起";
		// The price reads "¥", then the lowest daily price, then "起". The span runs from length-1
		// to length, so only the last character gets the extra styling: 199 gives "¥199起", which
		// has length 5, and the span runs from 4 to 5.
		SpannableHelper.getInstance().setPriceText(context, holder.priceView, price, price.length() - 1, price.length());

		return convertView;
	}

	/**
	 * 数据重新加载
	 * @param visas
	 */
	public void setVisas(List<VisaDetail.VisaData> visas){
		// Replaces the list by reference, and the following notifyDataSetInvalidated tells the
		// list to drop and rebuild its rows.
		this.visas = visas;
		notifyDataSetInvalidated();
	}

}
