/*
 * Builds a traveller confirmation section with one radio-group row per traveller and records each
 * answer in checkedMap by id. It blocks submission until every traveller has an answer and copies
 * the answers into the request parameters.
 */
package com.tellevio.android.holiday.business;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.model.RouteTravellerConfirmModel;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.route.RouteTypeChecker;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolidayOrderItemTravellerConfirm {

	private Context context;
	private View rootView;
	private TextView titleView;
	private LinearLayout itemsLayout;
	private List<RouteTravellerConfirmModel> travellers;
	private Map<String, Boolean> checkedMap = new HashMap<String, Boolean>();
	private String productTag;

	public HolidayOrderItemTravellerConfirm(Fragment fragment, List<RouteTravellerConfirmModel> travellers, String productTag) {
		if (ClassVerifier.ENABLED) {
			System.out.println(AntilazyLoad.class);
		}
		context = fragment.getActivity();
		this.travellers = travellers;
		this.productTag = productTag;
	}

	/**
	 * Returns null when there are no travellers, since nothing is inflated. For product tags
	 * matched by RouteTypeChecker the title and its line are hidden and the rows get a 10dp top
	 * margin instead.
	 */
	public View createView() {
		if (travellers != null && travellers.size() > 0) {
			rootView = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module, null);
			titleView = (TextView) rootView.findViewById(R.id.module_update_module_name);
			itemsLayout = (LinearLayout) rootView.findViewById(R.id.module_update_layout);
			titleView.setText("游玩人确认");
			if (RouteTypeChecker.isMatched(productTag)) {
				rootView.findViewById(R.id.line).setVisibility(View.GONE);
				titleView.setVisibility(View.GONE);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemsLayout.getLayoutParams();
				if (params != null) {
					params.topMargin = DisplayUtils.dpToPx(10);
					itemsLayout.setLayoutParams(params);
				}
			}
			addTravellerItems(travellers);
		}
		return rootView;
	}

	/**
	 * Each row's radio listener receives this object, the row and its model; every divider but the
	 * last is indented 10dp on the left.
	 */
	private void addTravellerItems(List<RouteTravellerConfirmModel> list) {
		int size = list.size();
		for (int i = 0; i < size; i++) {
			RouteTravellerConfirmModel model = list.get(i);
			View itemView = LayoutInflater.from(context).inflate(R.layout.holiday_order_traveller_confirm_item, null);
			TextView tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
			RadioGroup radioGroup = (RadioGroup) itemView.findViewById(R.id.radioGroup);
			View lineView = itemView.findViewById(R.id.line);
			tvDesc.setText("*" + model.desc);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lineView.getLayoutParams();
			if (params != null && i != size - 1) {
				params.setMargins(DisplayUtils.dpToPx(context, 10), 0, 0, 0);
			}
			radioGroup.setOnCheckedChangeListener(new TravellerCheckedListener(this, itemView, model));
			itemsLayout.addView(itemView);
		}
	}

	/**
	 * Repeated calls for the same id overwrite the previous answer, so each id counts once.
	 */
	final void putChecked(String id, boolean checked) {
		checkedMap.put(id, checked);
	}

	/**
	 * Passes only when the map holds exactly one entry per traveller; e.g. 3 travellers with 2
	 * answers show a toast and return false. An empty or null traveller list always passes.
	 */
	public boolean validate() {
		boolean value = true;
		if (CollectionUtils.isNotEmpty(travellers)) {
			if (checkedMap == null || checkedMap.size() != travellers.size()) {
				ToastUtil.showToast(context, "您尚未确认游玩人信息，请确认后再提交。");
				value = false;
			}
		}
		return value;
	}

	/**
	 * Each answer is sent as a boolean parameter named by its id; nothing is added when no answer
	 * was given.
	 */
	public void fillParams(RequestParams params) {
		if (params != null && checkedMap != null && checkedMap.size() > 0) {
			for (String key : checkedMap.keySet()) {
				params.put(key, checkedMap.get(key).booleanValue());
			}
		}
	}
}
