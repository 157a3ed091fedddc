/*
 * Shows a list of reason strings, each with a checkbox icon, and records the chosen ones in
 * selectedReasons, matched by string value. In single-select mode a tap replaces the selection and
 * refreshes the whole list. In multi-select mode a tap toggles only the tapped row's icon.
 * Choosing the literal 其他 entry shows a toast asking for a typed reason; in multi-select mode this
 * happens only when the cancel fragment's reason field is empty. Taps are reported to the Sensors
 * Data tracker.
 */
package com.alsaria.mine.order.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.mine.R;
import com.alsaria.mine.order.fragment.DestinationOrderCancelFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示退款原因
 *
 */
public class ReasonAdapter extends BaseAdapter {

	private Context context;

	private List<String> reasons;
	/**
	 * Chosen at construction; decides whether a tap replaces the selection or toggles it.
	 */
	boolean singleSelect;

	public ReasonAdapter(Context context, List<String> reasons, boolean singleSelect) {
		super();
		this.context = context;
		this.reasons = reasons;
		this.singleSelect = singleSelect;
	}

	/**
	 * 页面控件holder
	 *
	 */
	public final class ViewHolder {
		TextView reasonText;
		ImageView checkIcon;
	}

	@Override
	public int getCount() {
		return reasons == null ? 0 : reasons.size();
	}

	@Override
	public Object getItem(int position) {
		if (reasons != null) {
			return reasons.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.request_refund_item, null);
			holder.reasonText = (TextView) convertView.findViewById(R.id.txt_refund);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.img_refund_switch);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String reason = reasons.get(position);
		holder.reasonText.setText(reason);
		// Check state comes from the shared selection matched by text, so duplicate reason strings
		// are checked together.
		if (selectedReasons.contains(reason)) {
			holder.checkIcon.setImageResource(R.drawable.comm_rectangle_checked);
		} else {
			holder.checkIcon.setImageResource(R.drawable.comm_rectangle_unchecked);
		}

		// A new listener is set on every bind, so a recycled icon always acts on its current
		// position.
		holder.checkIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if (singleSelect) {
					// Clearing before adding keeps at most one entry; notifyDataSetChanged then
					// repaints every row so the previous choice is unchecked.
					selectedReasons.clear();
					selectedReasons.add(reasons.get(position));
					ReasonAdapter.this.notifyDataSetChanged();
					if (selectedReasons.contains("其他")) {
						ToastUtils.showToast(context, R.drawable.comm_face_fail, "请输入退款原因", 0);
					}
				} else {
					if (!selectedReasons.contains(reasons.get(position))) {
						selectedReasons.add(reasons.get(position));
						// Only this icon is updated here instead of refreshing the list, because
						// no other row changes in multi-select mode.
						holder.checkIcon.setImageResource(R.drawable.comm_rectangle_checked);
					} else {
						selectedReasons.remove(reasons.get(position));
						holder.checkIcon.setImageResource(R.drawable.comm_rectangle_unchecked);
					}

					// Reads the reason text field held statically on
					// DestinationOrderCancelFragment, so that field must be set before a tap.
					if (StringUtils.isEmpty(DestinationOrderCancelFragment.cancelReasonEdit.getText().toString())
							&& selectedReasons.contains("其他")) {
						ToastUtils.showToast(context, R.drawable.comm_face_fail, "请输入取消订单原因", 0);
					}
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		return convertView;
	}

	/**
	 * Public and returned by reference from getSelectedReasons, so callers see and can change the
	 * live selection.
	 */
	@SuppressLint("UseSparseArrays")
	public List<String> selectedReasons = new ArrayList<String>();

	public List<String> getSelectedReasons() {
		return selectedReasons;
	}

}
