/*
 * Lets the user swap the transport option of a holiday order. The package group passed in the
 * arguments is split into groups keyed by the productBranchId of each detail's first branch. One
 * block is inflated per group, with one row per detail, and each row shows its price as a
 * difference from the first detail's lowest daily price. A single selection is shared across every
 * block through selectedSuppId, selectedIcon and selectedPriceView. The confirm button puts that
 * selection into a result intent and finishes the host activity.
 */
package com.alsaria.route.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.order.business.HolidayOrderItemTraffic;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 度假订单填写修改大交通fragment
 *
 */
public class HolidayChangeTrafficFragment extends LvmmBaseFragment implements View.OnClickListener {

	private LinearLayout trafficLayout;
	/** 填写订单带过来的交通类型 **/
	private ProdPackageGroupVo packageGroup;
	/**
	 * LinkedHashMap keeps groups in the order their key first appears, so the group built from the
	 * earliest detail is the one that shows the section title.
	 */
	private Map<String, List<ProdPackageDetailVo>> groupedDetails = new LinkedHashMap<String, List<ProdPackageDetailVo>>();

	/** 填写订单带过来的默认选中的交通类型 **/
	private long selectedSuppId;
	private ImageView selectedIcon;
	private TextView selectedPriceView;
	private String from = null;
	/**
	 * Lowest daily price of detail 0's first branch, and the base that every row's difference is
	 * measured from; it stays 0 if detail 0 has no branches.
	 */
	private double baseprice;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.holiday_change_traffic, null);
		// Must run before bindViews, because the rows are built from groupedDetails and baseprice,
		// which this fills.
		readArguments();
		initActionBar();
		bindViews(view);
		return view;
	}

	private void readArguments() {
		Bundle bundle = this.getArguments();
		packageGroup = (ProdPackageGroupVo) bundle
				.getSerializable("flatGroup");
		// Without a group, selectedSuppId stays 0 and groupedDetails stays empty, so no rows are
		// added.
		if (packageGroup == null) {
			return;
		}
		selectedSuppId = bundle.getLong("id");
		from = bundle.getString("from");
		groupByBranch(packageGroup);
	}

	private void initActionBar() {
		ActionBarView actionBar = new ActionBarView(((LvmmBaseActivity) (getActivity())), true);
		actionBar.getTitleView().setText("更换大交通");
		actionBar.setup();
		actionBar.getRightButton().setVisibility(View.INVISIBLE);
	}

	private void groupByBranch(ProdPackageGroupVo packageGroup) {
		List<ProdPackageDetailVo> prodPackageDetails = packageGroup.prodPackageDetails;
		if (prodPackageDetails != null && prodPackageDetails.size() >= 1) {
			for (int i = 0; i < prodPackageDetails.size(); i++) {
				ProdPackageDetailVo prodPackageDetailVo = prodPackageDetails
						.get(i);
				if (prodPackageDetailVo.productBranchList != null && prodPackageDetailVo.productBranchList.size() >= 1) {
					// Only index 0 sets the base, so the first listed detail shows a difference of
					// ¥0.
					if (i == 0) {
						baseprice = prodPackageDetailVo.productBranchList.get(0).dailyLowestPriceYuan;
					}
					// Details whose first branch ids are 5, 7, 5 give groups "5" → [d0, d2] and
					// "7" → [d1]. Details with no branches are dropped.
					String key = prodPackageDetailVo.productBranchList.get(0).productBranchId + "";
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

	/**
	 * 生成各个view
	 * 
	 * @param view
	 */
	private void bindViews(final View view) {
		view.findViewById(R.id.confirm).setOnClickListener(this);
		int i = 0;
		trafficLayout = (LinearLayout) view.findViewById(R.id.traffic_layout);
		for (Map.Entry<String, List<ProdPackageDetailVo>> entry : groupedDetails
				.entrySet()) {
			View child = createTrafficGroupView(entry.getValue(), i);
			if (child != null) {
				trafficLayout.addView(child);
			}
			i++;
		}
	}

	private View createTrafficGroupView(List<ProdPackageDetailVo> trafficGroup, int i) {
		View view = (View) LayoutInflater.from(getActivity()).inflate(R.layout.holiday_fill_order_traffic, null);
		View title = view.findViewById(R.id.holiday_order_traffic_title_layout);
		// Only the first group keeps its header, so the title appears once at the top.
		if (i > 0) {
			title.setVisibility(View.GONE);
		}

		if (trafficGroup != null && trafficGroup.size() > 0) {
			//交通分组选项bind上部信息
			ProdPackageDetailVo firstItem = trafficGroup.get(0);
			HolidayOrderItemTraffic holidayOrderItemTraffic = new HolidayOrderItemTraffic(getActivity());
			// The upper part of the block is filled from the group's first detail alone; the other
			// details only add choice rows below.
			holidayOrderItemTraffic.bindItem(view, packageGroup, firstItem, 0, true);
			//交通分组选项bind底部选择信息
			LinearLayout trafficContent = (LinearLayout) view.findViewById(R.id.traffic_choose_layout);
			trafficContent.removeAllViews();
			for (int k = 0; k < trafficGroup.size(); k++) {
				final ProdPackageDetailVo prodPackageDetailVo = trafficGroup.get(k);
				//每条交通
				View child = LayoutInflater.from(getActivity()).inflate(R.layout.holiday_traffic_choose_layout, null);
				TextView holidayOrderTrafficBottomType = (TextView) child.findViewById(R.id.holiday_order_traffic_bottom_type);
				final TextView holidayOrderBotomPrice = (TextView) child.findViewById(R.id.holiday_order_botom_price);
				final ImageView imageView = (ImageView) child.findViewById(R.id.traffic_choose_iv);
				View chooseLine = (View) child.findViewById(R.id.choose_line);
				if (prodPackageDetailVo.productBranchList != null && prodPackageDetailVo.productBranchList.size() > 0) {
					holidayOrderTrafficBottomType.setText(prodPackageDetailVo.productBranchList.get(0).branchName);
					//计算和基本价格的差
					double diff = prodPackageDetailVo.productBranchList.get(0).dailyLowestPriceYuan - baseprice;
					String priceSymve = "+";
					if (diff < 0) {
						priceSymve = "-";
					}
					holidayOrderBotomPrice.setText(priceSymve + "¥" + StringUtils.formatPrice(Math.abs(diff) + ""));
				}
				imageView.setVisibility(View.VISIBLE);
				// getSuppGoodsId must hold a numeric string, or Long.parseLong throws. A match
				// marks this row as the initial selection and records its icon and price view.
				if (selectedSuppId == Long.parseLong(prodPackageDetailVo.getSuppGoodsId())) {
					selectedIcon = imageView;
					selectedPriceView = holidayOrderBotomPrice;
					imageView.setImageResource(R.drawable.comm_pay_choose_ischeck);
				} else {
					imageView.setImageResource(R.drawable.comm_pay_choose_nocheck);
				}
				// A divider is shown between rows but not after the last one in a group.
				if (k != trafficGroup.size() - 1) {
					chooseLine.setVisibility(View.VISIBLE);
				}
				child.setOnClickListener(new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						//如果当前选中的项不等于用户选择的项，更新当前按钮，把之前的按钮更新为false
						if (selectedSuppId != Long.parseLong(prodPackageDetailVo.getSuppGoodsId())) {
							selectedSuppId = Long.parseLong(prodPackageDetailVo.getSuppGoodsId());
							selectedPriceView = holidayOrderBotomPrice;
							// selectedIcon is null when no row matched the incoming id, so there
							// is no earlier mark to clear.
							if (selectedIcon != null) {
								selectedIcon.setImageResource(R.drawable.comm_pay_choose_nocheck);
							}
							imageView.setImageResource(R.drawable.comm_pay_choose_ischeck);
							selectedIcon = imageView;
						}
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
				trafficContent.addView(child);
			}
		}
		return view;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		Intent intent = new Intent();
		// If nothing was tapped, this is still the id taken from the arguments.
		intent.putExtra("suppId", selectedSuppId);

		// When no row matched and none was tapped, the intent carries no defaultPrice.
		if (selectedPriceView != null) {
			intent.putExtra("defaultPrice", selectedPriceView.getText().toString());
		}
		getActivity().setResult(Activity.RESULT_CANCELED, intent);
		getActivity().finish();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
