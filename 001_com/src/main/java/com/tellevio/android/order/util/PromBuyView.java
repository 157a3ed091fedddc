/*
 * Builds a vertical list with one inflated row per promotion gift model, showing its name,
 * quantity, send date and an optional validity range.
 */
package com.tellevio.android.order.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.pay.pbc.bean.PromBuyModel;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

/**
 * 订单详情促销件赠送信息布局
 */
public class PromBuyView extends LinearLayout {

	private Context context;
	private List<PromBuyModel> promModels;

	/**
	 * This constructor adds no rows and leaves context and promModels unset.
	 */
	public PromBuyView(Context context) {
		super(context);
	}

	public PromBuyView(Context context, List<PromBuyModel> models) {
		super(context);
		this.context = context;
		this.promModels = models;
		buildItems();
	}

	private void buildItems() {
		int length = promModels.size();
		setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < length; i++) {
			PromBuyModel model = promModels.get(i);
			// Null entries are skipped but still count toward length. If the last entry is null,
			// the divider of the row before it stays visible.
			if (model != null) {
				View promInfo = LayoutInflater.from(context).inflate(
						R.layout.prombuy_layout, null);
				TextView product_name = (TextView) promInfo
						.findViewById(R.id.prombuy_name);
				TextView base_num = (TextView) promInfo
						.findViewById(R.id.prombuy_name_one);
				TextView prom_action = (TextView) promInfo
						.findViewById(R.id.prombuy_action);
				TextView begin_date = (TextView) promInfo
						.findViewById(R.id.prombuy_timeone);
				TextView end_date = (TextView) promInfo
						.findViewById(R.id.prombuy_timetwo);
				View line_four = promInfo.findViewById(R.id.line_four);
				product_name.setText(model.getName());
				base_num.setText("x " + model.getQuantity());
				prom_action.setText(model.getSendDate());
				// The validity range is shown only when both dates are non-empty.
				if (StringUtils.isEmpty(model.getBeginValidDate())
						|| StringUtils.isEmpty(model.getEndValidDate())) {
					promInfo.findViewById(R.id.prombuy_timelayout).setVisibility(
							View.GONE);
				} else {
					begin_date.setText(model.getBeginValidDate());
					end_date.setText(model.getEndValidDate());
				}

				// The last row's divider is INVISIBLE rather than GONE, so it keeps its space.
				if (i >= (length - 1)) {
					line_four.setVisibility(View.INVISIBLE);
				} else {
					line_four.setVisibility(View.VISIBLE);
				}
				// The tag is the index in the model list, which can skip numbers where null
				// entries were left out.
				promInfo.setTag(i);
				this.addView(promInfo);
			}
		}
	}

}
