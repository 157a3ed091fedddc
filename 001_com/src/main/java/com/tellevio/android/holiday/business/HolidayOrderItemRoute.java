/*
 * Builds the fill-order card for one route package group and keeps the order parameters for the
 * route item picked in each group. getView2 inflates a header and one row per group, and takes
 * each group's first detail as the choice. bindModuleItem fills that row, hides the change control
 * when there is nothing else to pick, and calls fillParams to create or update the Params entry
 * keyed by the detail's supplier goods id. Passenger counts, product number and visit date are
 * read from the fragment once, in the constructor. onActivityResult swaps in the detail whose id
 * came back, rebinds the row with the returned date and price, and has the fragment recompute the
 * price when the product changed.
 */
package com.tellevio.android.holiday.business;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.business.base.HolidayOrderItem;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.Params;
import com.tellevio.android.holiday.model.v6.PackageData;
import com.tellevio.android.holiday.model.v6.ProdPackageDetailVo;
import com.tellevio.android.holiday.model.v6.ProdPackageGroupVo;
import com.tellevio.android.holiday.utils.Utils;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.bean.ProductBranchBaseVo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单项线路
 *
 */
public class HolidayOrderItemRoute implements HolidayOrderItem{

	Context context;
	HolidayFillOrderFragment fragment;
	View moduleView;
	int groupIndex;
	int dateOffset;
	int adultCount;
	int childCount;
	/**
	 * Order parameters keyed by supplier goods id, returned as-is by getParamsMap, so callers see
	 * later updates.
	 */
	private Map<String, Params> paramsMap = new HashMap<String, Params>();
	/**
	 * After getView2 this holds the first detail of the last group that has details;
	 * onActivityResult uses it to drop the old map entry.
	 */
	ProdPackageDetailVo selectedDetail;
	
	private PackageData packageData;
	/**
	 * Set once a choice comes back. From then on bindModuleItem counts the day number from
	 * defaultDate instead of the start date it is given.
	 */
	boolean dateChanged;
	/**浮动价格*/
	private String priceText = "+￥0";
	String defaultDate;
	/**
	 * Starts as the visit date. For local routes bindModuleItem overwrites it with the first
	 * selectable price date, and it fills in missing start or end days.
	 */
	String selectedDate;
	String groupType;
	long categoryId;

	/**
	 * getActivity is read here and becomes the inflation context, so the fragment should be
	 * attached when this item is built.
	 */
	public HolidayOrderItemRoute(HolidayFillOrderFragment context, PackageData packageData) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		this.fragment = context;
		this.context = fragment.getActivity();
		this.packageData = packageData;
		this.categoryId = packageData.categoryId;
		this.groupType = packageData.groupType;
		adultCount = context.getAdultCount();
		childCount = context.getChildCount();
		// dateOffset comes from the product number and is passed to each new Params.
		dateOffset = context.getProductNum();
		defaultDate = context.getVisitDate();
		selectedDate = context.getVisitDate();
	}

	@Override
	public View getView2() {
		View routeView = LayoutInflater.from(context).inflate(
				R.layout.holiday_fill_order_module_layout, null);
		LinearLayout routeLayout = (LinearLayout)routeView.findViewById(R.id.module_update_layout);
		TextView routeName = (TextView) routeView.findViewById(R.id.module_update_module_name);
		routeName.setText(packageData.groupName);

		// 组装套餐内的线路模块
		List<ProdPackageGroupVo> mealGroups = packageData.packageDataList;
		if(mealGroups != null && mealGroups.size() > 0){
			for(int i=0; i<mealGroups.size();i++){
				ProdPackageGroupVo mealGroup = mealGroups.get(i);
				// 选择项
				View v = LayoutInflater.from(context).inflate(
						R.layout.holiday_fill_order_module_item_choose, null);
				List<ProdPackageDetailVo> detailList = mealGroup.prodPackageDetails;
				if(detailList != null && detailList.size() > 0){
					ProdPackageDetailVo d = detailList.get(0);
					selectedDetail = d;
					String startDate = mealGroup.getStartDay();
					// A group without its own start day falls back to the visit date.
					if(StringUtils.isEmpty(startDate)){
						startDate = selectedDate;
					}
					bindModuleItem(v,mealGroup,d,startDate,i,dateOffset);
				}

				// Only the last row hides its divider.
				if(i==mealGroups.size()-1){
					v.findViewById(R.id.line).setVisibility(View.GONE);
				}
				routeLayout.addView(v);
			}
		}

		return routeView;
	}

	private void bindModuleItem(View vv, ProdPackageGroupVo mealGroup, ProdPackageDetailVo detail,String startDate,int groupIndex,int dateOffset){
		TextView routeName = (TextView) vv.findViewById(R.id.module_layout_name);
		View change = vv.findViewById(R.id.module_layout_change);
		View branchLayout = vv.findViewById(R.id.branch_layout);
		TextView detailTv = (TextView) vv.findViewById(R.id.product_detail);
		TextView price = (TextView) vv.findViewById(R.id.module_layout_tv_price);
		TextView count = (TextView) vv.findViewById(R.id.module_layout_tv2);
		TextView days = (TextView) vv.findViewById(R.id.module_layout_tv3);
		branchLayout.setVisibility(View.GONE);
		count.setVisibility(View.GONE);
		if(mealGroup != null && mealGroup.prodPackageGroupLineVo != null){

			// 日期改过后按返回的日期计算第几天
			String dayDate = dateChanged ? defaultDate : startDate;

			// The day number is the days since the fragment's visit date, plus one. A day date two
			// days after the visit date gives 第3天.
			String dayNum = "第" + (DateUtils.daysBetween(fragment.getVisitDate(), dayDate, null) + 1) + "天";
			if(categoryId == EnumCategoryCodeType.category_route_local
					.getKey().longValue()){
				days.setText(String.format(dayNum+"(%s天)",mealGroup.prodPackageGroupLineVo.travelDays+""));
			} else {
				days.setText(String.format(dayNum+"(%s天%s晚)",mealGroup.prodPackageGroupLineVo.travelDays+"",mealGroup.prodPackageGroupLineVo.stayDays+""));
			}
		}

		// Local routes first move selectedDate to the first selectable price date. They hide the
		// change control only when there is at most one detail and a non-null list of at most one
		// date. Other categories hide it when there is at most one detail.
		if(categoryId == EnumCategoryCodeType.category_route_local
				.getKey().longValue()){

			List<String> startDates = Utils.getSelectPriceDates(detail);
			if(startDates != null && startDates.size() > 0){
				selectedDate = startDates.get(0);
			}

			if(mealGroup.prodPackageDetails == null
					|| (mealGroup.prodPackageDetails.size() <= 1 && startDates != null && startDates.size() <= 1)){
				change.setVisibility(View.GONE);
			}

		}else if(mealGroup.prodPackageDetails == null || mealGroup.prodPackageDetails.size() <= 1){
			change.setVisibility(View.GONE);
		}
		List<ProductBranchBaseVo> branchList = detail.productBranchList;
		// Only a detail with at least one branch gets its name, price, params and click listener.
		// Otherwise the row keeps its layout defaults.
		if(branchList != null && branchList.size() >= 1){
			ProductBranchBaseVo branch = branchList.get(0);
			String name = branch.productName;
			routeName.setText(name);
			price.setText(priceText);
			// A missing end day uses selectedDate, which local routes may have just changed above.
			String endDate = mealGroup.getEndDay();
			if(StringUtils.isEmpty(endDate)){
				endDate = selectedDate;
			}
			fillParams(dateOffset, startDate, endDate, detail);

			change.setOnClickListener(new ModuleChangeClickListener(this, vv, groupIndex, detail, mealGroup));
		}
	}
	
	@Override
	public Map<String, Params> getParamsMap() {
		return paramsMap;
	}

	/**
	 * Skips details that have no supplier goods id. Otherwise it marks the detail as a package
	 * item and stamps the category on it. A Params is created the first time an id is seen; an
	 * existing entry keeps its original dateOffset and groupType, while counts and dates are
	 * overwritten on every call.
	 */
	private void fillParams(int dateOffset,String visitDate,String endDate,ProdPackageDetailVo d){

		// fill
		if(d != null && d.getSuppGoodsId() != null){
			d.itemRelationvo = "PACK";
			d.categoryId = categoryId;
			String key = d.getSuppGoodsId();
			Params params = paramsMap.get(key);
			if(params == null){
				params = new Params(dateOffset, d);
				paramsMap.put(key,params);
				
				params.setGroupType(groupType);
			}
			if(StringUtils.isEmpty(visitDate)){
				visitDate = selectedDate;
			}
			// Inbound local routes take adult and child amounts from the first time price of the
			// first recommended item. A value that fails to parse leaves the earlier amount in
			// place.
			if(fragment.isInboundLine() && EnumCategoryCodeType.category_route_local
					.getKey().equals(categoryId)){

				if(CollectionUtils.isNotEmpty(d.productBranchList)
						&& CollectionUtils.isNotEmpty(d.productBranchList.get(0).recommendBaseVoList)
						&& CollectionUtils.isNotEmpty(d.productBranchList.get(0).recommendBaseVoList.get(0).suppGoodsBaseTimePriceVoList)){
					try{
						params.adultAmt = Long.valueOf(StringUtils.parsePrice(""+d.productBranchList.get(0).recommendBaseVoList.get(0).suppGoodsBaseTimePriceVoList.get(0).auditPrice));
					}catch (Exception e){
					}
					try{
						params.childAmt = Long.valueOf(StringUtils.parsePrice(""+d.productBranchList.get(0).recommendBaseVoList.get(0).suppGoodsBaseTimePriceVoList.get(0).childPrice));
					}catch (Exception e){
					}
				}
			}
			params.setAdultQuantitie(adultCount);
			params.setChildQuantitie(childCount);
			params.setCount(adultCount+childCount);
			params.setVisitDate(visitDate);
			params.setEndDate(endDate);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on request code 1737, and only when the row view, the result data and the
		// package data are all present.
		if(requestCode == 1737 &&
				moduleView != null && data != null &&
				packageData != null){
			List<ProdPackageGroupVo> prodPackageGroupList = packageData.packageDataList;

			if(prodPackageGroupList != null && prodPackageGroupList.size() > groupIndex){
				ProdPackageGroupVo prodPackageGroupVo = prodPackageGroupList.get(groupIndex);
				List<ProdPackageDetailVo> detailList = prodPackageGroupVo.prodPackageDetails;
				if(detailList == null){
					return;
				}

				// The returned suppId is compared as text with each detail's id. Details without
				// an id are skipped, and the first match wins.
				long suppId = data.getLongExtra("suppId", 0);
				ProdPackageDetailVo selectedDetail = null;
				for(int i=0; i<detailList.size(); i++){
					ProdPackageDetailVo moduleItem = detailList.get(i);
					if(StringUtils.isEmpty(moduleItem.getSuppGoodsId())) {
						continue;
					}

					if((suppId +"").equals(moduleItem.getSuppGoodsId())){
						selectedDetail = moduleItem;
						break;
					}
				}

				/**确定新的productBranch对象中适配的状态信息。*/
				if(selectedDetail != null){
					// The old entry is removed first, so that the fillParams call inside
					// bindModuleItem creates a fresh entry for the new id.
					if(this.selectedDetail != null){
						paramsMap.remove(this.selectedDetail.getSuppGoodsId());
					}
					dateChanged = true;

					priceText = data.getStringExtra("defaultPrice");
					defaultDate = data.getStringExtra("currentDate");
					bindModuleItem(moduleView,prodPackageGroupVo, selectedDetail, defaultDate, groupIndex, dateOffset);

					try{
						// The price is recomputed only when there was an earlier choice and its id
						// differs from suppId. If the old id does not parse as a long, the catch
						// path recomputes anyway.
						if(this.selectedDetail != null && suppId != Long.parseLong(this.selectedDetail.getSuppGoodsId())) {
							// 只有商品切换时才重新计算价格
							fragment.computePrice();
						}
					}catch (Exception e){
						e.printStackTrace();
						fragment.computePrice();
					}
					this.selectedDetail = selectedDetail;
				}

			}
		}

	}

}
