/*
 * Lists refund or cancel reasons with a check image on each row. Checked state is kept in
 * checkedReasons by reason text, not by position, and callers read it back through
 * getCheckedReasons. Each bind attaches a new ReasonCheckListener that holds this adapter, the
 * row's position and its holder.
 */
package com.tellevio.android.order.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;

import java.util.ArrayList;
import java.util.List;

public class RequestRefundAdapter extends BaseAdapter {

	Context context;

	List<String> reasons;
	boolean multiChoice;

	/**
	 * Holds the reason strings that are currently checked. Because matching uses contains, two
	 * identical reason strings always show the same checked state.
	 */
	@SuppressLint("UseSparseArrays")
	public List<String> checkedReasons = new ArrayList<String>();

	public RequestRefundAdapter(Context context, List<String> reasons,
			boolean multiChoice) {
		super();
		this.context = context;
		this.reasons = reasons;
		this.multiChoice = multiChoice;
	}

	@Override
	public int getCount() {
		return reasons == null ? 0 : reasons.size();
	}

	@Override
	public Object getItem(int position) {
		return reasons != null ? reasons.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.request_refund_item, null);

			holder.reasonText = (TextView) convertView.findViewById(R.id.txt_refund);
			holder.checkImage = (ImageView) convertView.findViewById(R.id.img_refund_switch);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String reason = reasons.get(position);
		holder.reasonText.setText(reason);
		// For example, if checkedReasons holds "B" and the list is "A","B", only the second row
		// shows the checked image.
		if (checkedReasons.contains(reason)) {
			holder.checkImage.setImageResource(R.drawable.v7_rectangle_checked);
		} else {
			holder.checkImage.setImageResource(R.drawable.v7_rectangle_unchecked);
		}
		// The listener is replaced on every bind, so a recycled image refers to the row's current
		// position rather than the one it was first built for.
		holder.checkImage.setOnClickListener(new ReasonCheckListener(this, position, holder));
		return convertView;
	}

	public List<String> getCheckedReasons() {
		return checkedReasons;
	}

	public final class ViewHolder {
		public TextView reasonText;
		public ImageView checkImage;
	}
}
