/*
 * Lists insurance products. Each row shows the product name, the number of copies bought, and a
 * nested list of insured people backed by a new InsuredInfoAdapter. Rows reuse a ViewHolder taken
 * from the view's tag, and the context must be an Activity for inflation.
 */
package com.alsaria.mine.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.android.pay.pbc.bean.RopInsureOrderInfo;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.mine.R;

import java.util.List;

/**
 * 投保份数列表
 */
public class InsureNumAdapter extends BaseAdapter {
	
	private Context context;
	// 界面相关model字段
	private List<RopInsureOrderInfo> insures;

	public InsureNumAdapter(Context context, List<RopInsureOrderInfo> insures) {
		super();
		this.context = context;
		this.insures = insures;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return insures == null ? 0 : insures.size(); 
	}

	@Override
	public Object getItem(int position) {
		if (insures != null) {
			return insures.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		InsureNumAdapter.ViewHolder holder = null;
		if (convertView == null) {
			holder = new InsureNumAdapter.ViewHolder();
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.order_hotel_insurance_num_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.txt_insure_name);
			holder.numText = (TextView) convertView.findViewById(R.id.txt_insure_num);
			holder.listView = (WrapHeightListView) convertView.findViewById(R.id.whl_insurance_info);
			convertView.setTag(holder);
		} else {
			holder = (InsureNumAdapter.ViewHolder) convertView.getTag();
		}
		RopInsureOrderInfo insure = insures.get(position);
		holder.nameText.setText(insure.insureName);
		// For example, insureNum 2 is shown as 购买份数: 2份.
		holder.numText.setText("购买份数: "+insure.insureNum+"份");
		
		// A new child adapter is built on every bind, so a recycled row always shows the insured
		// people of its current item.
		InsuredInfoAdapter adapter = new InsuredInfoAdapter(context, insure.insuredInfoList);
		holder.listView.setAdapter(adapter);
		return convertView;
	}
	
	/**
	 * 页面控件holder
	 *
	 */
	public final class ViewHolder{ 
		TextView nameText;
	    TextView numText;
	    WrapHeightListView listView;
	}

}
