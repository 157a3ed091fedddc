/*
 * Lists the insured people of one insurance item. Each row shows a numbered label with the name,
 * the phone number, and the document type name from CERT_TYPE followed by the document number.
 * InsureNumAdapter creates it for the nested list in each insurance row, and it inflates rows
 * through the context cast to Activity.
 */
package com.alsaria.mine.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.android.pay.pbc.bean.InsuredInfoVO;
import com.alsaria.mine.R;
import com.alsaria.mine.base.CERT_TYPE;

import java.util.List;

/**
 * 投保人Adapter
 */
public class InsuredInfoAdapter extends BaseAdapter{

	private Context context;
	// 界面相关model字段
	private List<InsuredInfoVO> insureds;
	
	
	/**
	 * 页面控件holder
	 *
	 */
	public final class ViewHolder{ 
		TextView nameText;
		TextView phoneText;
	    TextView certText;
	}

	public InsuredInfoAdapter(Context context, List<InsuredInfoVO> insureds) {
		super();
		this.context = context;
		this.insureds = insureds;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return insureds == null ? 0 : insureds.size(); 
	}

	@Override
	public Object getItem(int position) {
		if (insureds != null) {
			return insureds.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.order_hotel_insurance_info_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.txt_insured_name);
			holder.phoneText = (TextView) convertView.findViewById(R.id.txt_insured_phone);
			holder.certText = (TextView) convertView
					.findViewById(R.id.txt_insured_certificate_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InsuredInfoVO item = insureds.get(position);
		// Numbering is one-based from the position, so position 0 shows 投保人1.
		holder.nameText.setText("投保人"+(position+1)+": "+item.insuredName);
		holder.phoneText.setText("手机号: "+item.insuredPhone);
		// The raw type code is turned into a display name through CERT_TYPE and trimmed before the
		// colon and number are added.
		holder.certText.setText(CERT_TYPE.getCnName(item.insuredCertificateType).trim() + ": "+item.insuredCertificateInfo);
		return convertView;
	}

}
