/*
 * Dialog listing service guarantees, inflating one row per item into a vertical container, each
 * with an icon picked by its ServiceEnsureKey, the key's text, and the item's description and
 * value. The close view dismisses it.
 */
package com.alsaria.route.detail.ensure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientServiceEnsure;
import com.alsaria.route.bean.ServiceEnsureKey;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ServiceEnsureDialog extends BaseDialog {

	private LinearLayout ensureLayout;
	private List<ClientServiceEnsure> ensures;


	public ServiceEnsureDialog(Context context,List<ClientServiceEnsure> ensures) {
		super(context);
		// Assigned before setupDialog() so the list is already in place when the content view is
		// built, since addEnsureItems walks it.
		this.ensures = ensures;
		setupDialog();
	}

	@Override
	protected View createContentView() {
		View rootView = LayoutInflater.from(context).inflate(R.layout.holiday_service_ensure_layout,null);
		ensureLayout = (LinearLayout) rootView.findViewById(R.id.service_ensure_layout);
		addEnsureItems();
		rootView.findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		return rootView;
	}

	private void addEnsureItems() {
		int index = 0;
		for (ClientServiceEnsure ensure : ensures) {
			// View.inflate with a parent attaches the row and returns the parent, so the new row
			// is fetched as the container's last child.
			View.inflate(context,R.layout.holiday_service_ensure_item_layout,ensureLayout);
			LinearLayout linearItem = (LinearLayout) ensureLayout.getChildAt(ensureLayout.getChildCount() - 1);
			ImageView iconView = linearItem.findViewById(R.id.ensure_icon);
			TextView title1View = linearItem.findViewById(R.id.ensure_title1);
			TextView title2View = linearItem.findViewById(R.id.ensure_title2);
			TextView descView = linearItem.findViewById(R.id.ensure_desc);

			ServiceEnsureKey key = ServiceEnsureKey.getServiceEnsureKey(ensure.getItemKey());
			switch (key) {
				case IN_SECURITY:
					iconView.setImageResource(R.drawable.holiday_ruzhu);
					break;
				case REAL_REAL_SHOT:
					iconView.setImageResource(R.drawable.holiday_shidi);
					break;
				case IN_POLITE:
					iconView.setImageResource(R.drawable.holiday_youli);
					break;
				case IMMEDIATE_CONFIRMATION:
					iconView.setImageResource(R.drawable.holiday_queren);
					break;
				// Keys without a case keep whatever icon the row layout defines.
				default:
					break;
			}
			title1View.setText(key.getValue());
			title2View.setText(ensure.getItemDesc());
			descView.setText(ensure.getItemValue());

			// Counts rows so only the last hides its bottom line: with three items, index reaches
			// 3 on the third pass.
			++index;
			if (index == ensures.size()) {
				linearItem.findViewById(R.id.bottom_line).setVisibility(View.GONE);
			}
		}
	}
}
