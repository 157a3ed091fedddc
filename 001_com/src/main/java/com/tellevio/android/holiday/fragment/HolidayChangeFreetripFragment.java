/*
 * Lets the user swap the package detail chosen within a product group, then returns the choice to
 * the calling activity. onCreateView runs a fixed order. readArguments groups the details by the
 * first recommended branch id. initViews finds the layouts and computes basePrice. setupTitle sets
 * the top bar. buildHotelList adds one section per group with one row per detail. Each row shows
 * its price as the difference from basePrice, and a row whose goods id equals suppId starts
 * checked and fills the date gallery. Row and date taps go to PackageItemClickListener and
 * DateClickListener, built with this fragment. The confirm button's onClick returns suppId,
 * currentDate and the selected price text, then finishes the activity.
 */
package com.tellevio.android.holiday.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.model.v6.ProdPackageDetailVo;
import com.tellevio.android.holiday.model.v6.ProdPackageGroupVo;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 自由行更换
 * 
 */
public class HolidayChangeFreetripFragment extends LvmmBaseFragment implements View.OnClickListener {
	/**
	 * Set from the flatGroup argument. computeBasePrice reads its details, so it must be present.
	 */
	private ProdPackageGroupVo group;
	private LinearLayout dataLayout;
	/**
	 * The row view of the checked detail, set in createItemView when a row's goods id equals
	 * suppId.
	 */
	View selectedView;

	/**
	 * Starts from the id argument and is the goods id that onClick returns.
	 */
	long suppId;
	/**
	 * A gallery date equal to this starts highlighted, and onClick returns it.
	 */
	String currentDate;
	TextView selectedPriceView;
	/**
	 * Maps each row's goods id, as a string, to its price text view. Filled in createItemView.
	 */
	private Map<String, TextView> priceViews = new HashMap<String, TextView>();

	private LinearLayout ticketLayout;// 机票娄

	private String visDate;// 游玩时间
	/**
	 * A LinkedHashMap keeps groups in first-seen order, so sections appear in the order of the
	 * details list.
	 */
	private Map<String, List<ProdPackageDetailVo>> dateGroups = new LinkedHashMap<String, List<ProdPackageDetailVo>>();
	private String groupType;// 分类常量值：跟团游/自由行
	/**
	 * Stays 1 unless groupType is the local route code. In that case it comes from the count
	 * argument, which is 0 when absent.
	 */
	private int count = 1;// 游玩人数
	/**
	 * The lowest daily price of the first branch of the first detail. Every row's price is shown
	 * relative to it.
	 */
	private double basePrice;// 默认价格

	public HolidayChangeFreetripFragment() {
		super();
		if (ClassVerifier.enabled) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.holiday_change_line, null);
		ticketLayout = (LinearLayout) rootView.findViewById(R.id.module_line_ticket_layout);
		// The order matters: readArguments fills group and dateGroups, initViews computes
		// basePrice from group, and buildHotelList needs dataLayout, basePrice and dateGroups.
		this.readArguments();
		this.initViews(rootView);
		this.setupTitle();
		this.buildHotelList();
		return rootView;
	}

	private void readArguments() {
		Bundle bundle = getArguments();
		// getArguments must be non-null here. A missing group returns before the other arguments
		// are read, which leaves count at 1, suppId at 0 and dateGroups empty.
		group = (ProdPackageGroupVo) bundle.getSerializable("flatGroup");
		if (group == null) {
			return;
		}
		groupType = bundle.getString("groupType");// 分类常量值：跟团游/自由行
		if (!StringUtils.isEmpty(groupType) && groupType.equals(EnumCategoryCodeType.category_route_local.getCode())) {
			count = bundle.getInt("count");// 游玩人数
		}
		visDate = bundle.getString("visDate");// 游玩时间
		suppId = bundle.getLong("id");// 酒店及大交通suppId
		indexDetails(group);

	}

	private void initViews(View view) {
		view.findViewById(R.id.confirm).setOnClickListener(this);
		dataLayout = (LinearLayout) view.findViewById(R.id.view_data);
		ticketLayout = (LinearLayout) view.findViewById(R.id.module_line_ticket_layout);
		view.findViewById(R.id.layout_top).setVisibility(View.GONE);
		computeBasePrice();
	}

	private void computeBasePrice() {
		List<ProdPackageDetailVo> prodPackageDetails = group.prodPackageDetails;

		// 获取group中默认价格
		if (prodPackageDetails == null || prodPackageDetails.size() < 1) {
			return;
		}

		// 默认取第一个详情的最低价。
		ProdPackageDetailVo detailVo = prodPackageDetails.get(0);
		// Reset to 0, so a first detail without branches gives a base of 0. With no details at
		// all, the method returns earlier and basePrice keeps its default of 0.
		basePrice = 0;
		if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0) {
			basePrice = detailVo.productBranchList.get(0).dailyLowestPriceYuan;
		}
	}

	/**
	 * Marks a date cell as selected by giving it the selected background and setting both labels
	 * to color_d11f7f.
	 */
	private void highlightView(View view) {
		TextView itemStr1 = (TextView) view.findViewById(R.id.item_str1);
		TextView itemStr2 = (TextView) view.findViewById(R.id.item_str2);

		Drawable drawable = getResources().getDrawable(R.drawable.bg_holiday_change_grallery_selected);
		DisplayUtils.setBackground(view, drawable);

		itemStr1.setTextColor(getResources().getColor(R.color.color_d11f7f));
		itemStr2.setTextColor(getResources().getColor(R.color.color_d11f7f));
	}

 

	/**
	 * The reverse of highlightView: it restores the normal background and sets both labels to
	 * color_999999.
	 */
	final void clearHighlight(View view) {
		TextView itemStr1 = (TextView) view.findViewById(R.id.item_str1);
		TextView itemStr2 = (TextView) view.findViewById(R.id.item_str2);
		Drawable drawable = getResources().getDrawable(R.drawable.bg_holiday_change_grallery_normal);
		DisplayUtils.setBackground(view, drawable);
		itemStr1.setTextColor(getResources().getColor(R.color.color_999999));
		itemStr2.setTextColor(getResources().getColor(R.color.color_999999));
	}

	/**
	 * Groups details by the productBranchId of the first recommendation of their first branch,
	 * appending in list order. Details without a branch or recommendation are skipped. For
	 * example, details A, B and C with ids 7, 9 and 7 give {7: [A, C], 9: [B]}.
	 */
	private void indexDetails(ProdPackageGroupVo group) {
		List<ProdPackageDetailVo> prodPackageDetails = group.prodPackageDetails;
		if (prodPackageDetails == null || prodPackageDetails.size() < 1) {
			return;
		}

		for (int i = 0; i < prodPackageDetails.size(); i++) {
			ProdPackageDetailVo detailVo = prodPackageDetails.get(i);
			if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0
					&& detailVo.productBranchList.get(0).recommendBaseVoList != null && detailVo.productBranchList.get(0).recommendBaseVoList.size() > 0) {

				String productBranchId = detailVo.productBranchList.get(0).recommendBaseVoList.get(0).productBranchId;

				List<ProdPackageDetailVo> details = dateGroups.get(productBranchId);
				if (details == null) {
					details = new ArrayList<ProdPackageDetailVo>();
					details.add(detailVo);
					dateGroups.put(productBranchId, details);
				} else {
					dateGroups.get(productBranchId).add(detailVo);
				}

			}
		}
	}

	private void setupTitle() {
		// The cast needs the host activity to be an LvmmBaseActivity.
		TopBarHelper topBarHelper = new TopBarHelper((LvmmBaseActivity) getActivity(), true);
		// An empty groupType leaves the default title. The right view is hidden either way.
		if (!StringUtils.isEmpty(groupType)) {
			if (groupType.equals(EnumCategoryCodeType.category_route_group.getCode())) {
				topBarHelper.getTitleView().setText("更换跟团游");
			} else if (groupType.equals(EnumCategoryCodeType.category_route_group.getCode())) {
				topBarHelper.getTitleView().setText("更换自由行");
			} else if (groupType.equals(EnumCategoryCodeType.category_route_local.getCode())) {
				topBarHelper.getTitleView().setText("更换当地游");
			}
		}
		topBarHelper.init();
		topBarHelper.getRightView().setVisibility(View.INVISIBLE);
	}

	/**
	 * 生成目录
	 */
	private void buildHotelList() {
		// Cleared first, so rebuilding does not add the sections twice.
		ticketLayout.removeAllViews();
		for (String key : dateGroups.keySet()) {
			View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.holiday_change_hotel_layout, null);
			TextView name = (TextView) itemView.findViewById(R.id.tv_item_name);
			LinearLayout changeLayout = (LinearLayout) itemView.findViewById(R.id.holiday_change_hotel_item);
			List<ProdPackageDetailVo> details = dateGroups.get(key);
			if (details != null && details.size() > 0) {
				String nameStr = "";
				// Every detail in dateGroups passed this same check in indexDetails, so nameStr
				// becomes the first branch's product name.
				if (details.get(0).productBranchList != null && details.get(0).productBranchList.size() > 0
						&& details.get(0).productBranchList.get(0).recommendBaseVoList != null && details.get(0).productBranchList.get(0).recommendBaseVoList.size() > 0) {

					nameStr = details.get(0).productBranchList.get(0).productName;
				}
				name.setText(nameStr);
				for (int j = 0; j < details.size(); j++) {
					ProdPackageDetailVo detailVo = details.get(j);

					if (null != detailVo) {
						View childView = this.createItemView(detailVo);
						// The divider belongs to the section, not the row. It is hidden when the
						// last detail is added, and a null last detail leaves it visible.
						View view = itemView.findViewById(R.id.line);
						if (j == details.size() - 1) {
							view.setVisibility(View.GONE);
						}
						changeLayout.addView(childView);
					}
				}
			}
			ticketLayout.addView(itemView);
		}
	}

	private View createItemView(ProdPackageDetailVo detailVo) {
		View childView = LayoutInflater.from(getActivity()).inflate(R.layout.holiday_change_line_item, null);
		TextView item_str1 = (TextView) childView.findViewById(R.id.text1);
		TextView item_str2 = (TextView) childView.findViewById(R.id.text2);
		ImageView checkImageView = (ImageView) childView.findViewById(R.id.choose_iv);

		String ticketTitle = detailVo.productBranchList.get(0).branchName + detailVo.productBranchList.get(0).productName;
		// Long.parseLong throws NumberFormatException for a null or non-numeric goods id. Every
		// row that matches is checked and fills the gallery, and the last match stays in
		// selectedView.
		if (Long.parseLong(detailVo.getSuppGoodsId()) == suppId) {
			selectedView = childView;
			selectedPriceView = item_str2;
			checkImageView.setImageResource(R.drawable.pay_choose_ischeck);
		}
		item_str1.setText(ticketTitle);
		// Example: with basePrice 1200 and this branch at 1350, diffPrice is 150. A branch at 1100
		// gives -100.
		double diffPrice = detailVo.productBranchList.get(0).dailyLowestPriceYuan - basePrice;
		// Only the item matching suppId adds its dates to dataLayout. selectPriceMap must be
		// non-null.
		if (selectedView == childView) {
			buildDateGallery(detailVo.productBranchList.get(0).selectPriceMap, dataLayout);
		}
		// Only a negative difference gets "-", so zero shows "+". Math.abs drops the sign before
		// formatPrice, so -100 shows "-" with 100.
		item_str2.setText((diffPrice < 0 ? "-" : "+") + "￥" + StringUtils.formatPrice("" + Math.abs(diffPrice)));
		priceViews.put("" + detailVo.getSuppGoodsId(), item_str2);
		childView.setOnClickListener(new PackageItemClickListener(this, item_str2, childView, detailVo, checkImageView));
		return childView;
	}

	/**
	 * Adds one cell per key of the price map, in that map's order.
	 */
	private void buildDateGallery(Map<String, String> deadlinePrice, LinearLayout dateList) {
		for (String key : deadlinePrice.keySet()) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.holiday_change_gallery_item, null);
			TextView item_str1 = (TextView) view.findViewById(R.id.item_str1);
			TextView item_str2 = (TextView) view.findViewById(R.id.item_str2);
			// With no visDate, day stays 1 and every label shows 第2天. Otherwise the label shows
			// the daysBetween result plus 1.
			long day = 1;
			if (!StringUtils.isEmpty(visDate)) {
				day = DateUtils.daysBetween(visDate, key, null);
			}

			// Dashes become slashes and substring(2) drops the first two characters, so every key
			// needs at least two characters.
			item_str1.setText("第" + (day + 1) + "天  " + key.replace("-", "/").substring(2));
			// The price label is hidden, so each cell shows only its day and date.
			item_str2.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// setMargins takes pixels, so this is a 5 px left gap between cells.
			params.setMargins(5, 0, 0, 0);
			view.setLayoutParams(params);
			// Only a key equal to currentDate is highlighted and recorded. With currentDate null,
			// no cell starts selected.
			if (key.equals(currentDate)) {
				this.highlightView(view);
			}
			dateList.addView(view);
			if (key.equals(currentDate)) {
				selectedDateView = view;
			}
			view.setOnClickListener(new DateClickListener(this, key, view));

		}
	}

	// 默认选中的dataview
	View selectedDateView;

	/**
	 * Sets the row's choose_iv icon to the unchecked image, so the row must contain that view.
	 */
	final void markUnchecked(View selectedView) {
		ImageView checkImageView = (ImageView) selectedView.findViewById(R.id.choose_iv);
		checkImageView.setImageResource(R.drawable.pay_choose_nocheck);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Only the confirm button has this fragment as its listener, so every call here ends the
		// screen.
		Intent i = new Intent();
		i.putExtra("suppId", suppId);
		i.putExtra("currentDate",currentDate);
		// defaultPrice is left out when no row matched suppId.
		if(selectedPriceView!=null){
			i.putExtra("defaultPrice", selectedPriceView.getText().toString());
		}
		// Sends result code 0 with suppId, currentDate and, when set, defaultPrice before
		// finishing.
		getActivity().setResult(0, i);
		getActivity().finish();
		NBSEventTraceEngine.onClickEventExit();
	}

}
