/*
 * Lets the user pick an optional upgrade service for a holiday order. Details from the package
 * group are grouped by the productBranchId of the first recommendation on their first branch. Each
 * grouped detail becomes a checkbox row showing the group heading, the branch, the price and the
 * day range. Arguments are read first, then views are bound, then rows are added, because
 * addUpgradeItems needs both groupedDetails and contentLayout/inflater. Tapping a row unchecks the
 * previously selected box, and confirming returns the chosen detail and its checked state.
 */
package com.alsaria.route.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.order.business.detail.HotelBranchClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 度假订单填写升级服务fragment
 *
 */
public class HolidayChangeUpgradeFragment extends LvmmBaseFragment implements View.OnClickListener {

	private LinearLayout contentLayout = null;
	private LayoutInflater inflater = null;

	/**
	 * Insertion order decides the order of rows on screen.
	 */
	private Map<String, List<ProdPackageDetailVo>> groupedDetails = new LinkedHashMap<String, List<ProdPackageDetailVo>>();
	private ProdPackageGroupVo packageGroup;
	private CheckBox selectedCheckBox = null;
	private long selectedSuppId;

	private String from = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.holiday_fill_order_upgrade_layout, null);
		readArguments();
		bindViews(view);
		initActionBar();
		addUpgradeItems();
		return view;
	}

	private void readArguments() {
		Bundle bundle = this.getArguments();
		packageGroup = (ProdPackageGroupVo) bundle
				.getSerializable("flatGroup");
		// Without a group, nothing is grouped and the content area stays empty.
		if (packageGroup == null) {
			return;
		}
		selectedSuppId = bundle.getLong("id");
		from = bundle.getString("from");
		groupByBranch(packageGroup);
	}

	private void bindViews(final View view) {
		inflater = LayoutInflater.from(getActivity());
		view.findViewById(R.id.confirm).setOnClickListener(this);
		contentLayout = (LinearLayout) view.findViewById(R.id.content);
	}

	private void groupByBranch(ProdPackageGroupVo packageGroup) {
		List<ProdPackageDetailVo> prodPackageDetails = packageGroup.prodPackageDetails;
		if (prodPackageDetails != null && prodPackageDetails.size() >= 1) {
			String key;
			for (int i = 0; i < prodPackageDetails.size(); i++) {
				ProdPackageDetailVo prodPackageDetailVo = prodPackageDetails.get(i);
				// Details lacking a branch or a recommendation are left out entirely, so later
				// code can index position 0 of these lists without checks.
				if (prodPackageDetailVo.productBranchList != null && prodPackageDetailVo.productBranchList.size() > 0
						&& prodPackageDetailVo.productBranchList.get(0).recommendBaseVoList != null
						&& prodPackageDetailVo.productBranchList.get(0).recommendBaseVoList.size() > 0) {
					key = prodPackageDetailVo.productBranchList.get(0).recommendBaseVoList.get(0).productBranchId;
					if (groupedDetails.get(key) == null) {
						List<ProdPackageDetailVo> prodPackageDetailList = new ArrayList<ProdPackageDetailVo>();
						prodPackageDetailList.add(prodPackageDetailVo);
						groupedDetails.put(key, prodPackageDetailList);
					} else {
						groupedDetails.get(key).add(prodPackageDetailVo);
					}
				}
			}
		}
	}

	private void initActionBar() {
		ActionBarView actionBar = new ActionBarView(((LvmmBaseActivity) (getActivity())), true);
		actionBar.getTitleView().setText("升级服务");
		actionBar.setup();
		actionBar.getRightButton().setVisibility(View.INVISIBLE);
	}

	private void addUpgradeItems() {
		View child = null;
		for (Map.Entry<String, List<ProdPackageDetailVo>> entry : groupedDetails.entrySet()) {
			List<ProdPackageDetailVo> entryValue = entry.getValue();
			if (entryValue != null && entryValue.size() > 0) {
				// The heading comes from the group's first detail and is shared by every row in
				// that group.
				String item = "";
				if (entryValue.get(0).productBranchList != null && entryValue.get(0).productBranchList.size() > 0
						&& entryValue.get(0).productBranchList.get(0).recommendBaseVoList != null
						&& entryValue.get(0).productBranchList.get(0).recommendBaseVoList.size() > 0) {
					item = entryValue.get(0).productBranchList.get(0).projectTypeName;
				}
				for (int i = 0; i < entryValue.size(); i++) {
					ProdPackageDetailVo prodPackageDetailVo = entryValue.get(i);
					if (prodPackageDetailVo != null) {
						child = inflater.inflate(R.layout.holiday_order_upgrade_item_layout, null);
						fillItemView(prodPackageDetailVo, child, item);
						contentLayout.addView(child);
					}
				}
			}
		}

		// child is the last row inflated, so only the final row loses its divider.
		if (child != null) {
			child.findViewById(R.id.line).setVisibility(View.GONE);
		}
	}

	private void fillItemView(ProdPackageDetailVo prodPackageDetailVo, View child, String item) {
		TextView productName = (TextView) child.findViewById(R.id.product_name);
		TextView productDetail = (TextView) child.findViewById(R.id.product_detail);
		TextView productBranch = (TextView) child.findViewById(R.id.product_branch);
		TextView productDate = (TextView) child.findViewById(R.id.product_date);
		TextView productPrice = (TextView) child.findViewById(R.id.product_price);
		CheckBox productSelector = (CheckBox) child.findViewById(R.id.product_selector);
		productDetail.setOnClickListener(new HotelBranchClickListener(1, prodPackageDetailVo.getSuppGoodsId(), getActivity()));

		productName.setText(item);
		// Safe to index 0 here, because only details that passed the grouping check reach this
		// method.
		productBranch.setText(prodPackageDetailVo.productBranchList.get(0).branchName);
		productSelector.setTag(prodPackageDetailVo);
		if (Long.parseLong(prodPackageDetailVo.getSuppGoodsId()) == selectedSuppId) {
			productSelector.setChecked(true);
			selectedCheckBox = productSelector;
		}
		// Unlike the transport screen, this is the branch's own lowest price rather than a
		// difference. A price of 150 becomes "+¥" plus formatPrice("150.0").
		double diff = prodPackageDetailVo.productBranchList.get(0).dailyLowestPriceYuan;
		String priceSymve = "+";
		if (diff < 0) {
			priceSymve = "-";
		}
		productPrice.setText(priceSymve + "¥" + StringUtils.formatPrice(Math.abs(diff) + ""));
		productDate.setText("第" + packageGroup.getStartAndEndDays() + "天");
		// Tapping anywhere on the row toggles its checkbox through ProductSelectorListener.
		child.setOnClickListener(new ProductSelectorListener());

	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {

		Intent intent = new Intent();
		// With no selection, the activity finishes without setting any result.
		if (selectedCheckBox != null) {

			// This can be false when the user unchecked the last box they touched, because
			// selectedCheckBox still points to it.
			boolean isCheck = selectedCheckBox.isChecked();
			ProdPackageDetailVo prodtemp = (ProdPackageDetailVo) selectedCheckBox.getTag();
			double diff = 0;
			String priceSymve = "+";
			if (prodtemp != null) {
				diff = prodtemp.productBranchList.get(0).dailyLowestPriceYuan;
				if (diff < 0) {
					priceSymve = "-";
				}
				diff = Math.abs(diff);
				intent.putExtra("flat", prodtemp);

			}
			// If the tag is missing, the price sent back is "+¥" of 0.
			intent.putExtra("defaultPrice", priceSymve + "¥" + StringUtils.formatPrice("" + Math.abs(diff)));
			intent.putExtra("isCheck", isCheck);
			getActivity().setResult(Activity.RESULT_OK, intent);
		}
		getActivity().finish();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	private class ProductSelectorListener implements View.OnClickListener {

		/**
		 * Overwritten on every click and read only inside onClick.
		 */
		private CheckBox checkBox = null;

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			// The checkbox is looked up inside the tapped row, not taken from a stored reference.
			checkBox = (CheckBox) v.findViewById(R.id.product_selector);
			if (selectedCheckBox != null && selectedCheckBox != checkBox) {
				selectedCheckBox.setChecked(false);
			}
			// Tapping the same row twice unchecks it, and that box stays recorded as
			// selectedCheckBox.
			checkBox.setChecked(!checkBox.isChecked());
			selectedCheckBox = checkBox;
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	}

}
