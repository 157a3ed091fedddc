/*
 * Builds the order-page section for a package's product groups, with one row per group showing its
 * default product, dates and price difference, and keeps the order params for the chosen products.
 * getView must run first. It fills the per-group lists and the row views, and bindDetailViews
 * later reads both by index. bindDetailViews fills each row and, through addPackageParams and
 * savePackageParams, rebuilds paramsMap, which getParamsMap hands to the order fragment. When a
 * result arrives under this item's request code, onActivityResult clears the params, rebinds the
 * rows with the returned details and asks the fragment to recompute the price.
 */
package com.tellevio.android.holiday.business;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.business.base.HolidayOrderItem;
import com.tellevio.android.holiday.business.goodsdetail.OnClickPopWindowListener;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.Params;
import com.tellevio.android.holiday.model.v6.PackageData;
import com.tellevio.android.holiday.model.v6.ProdPackageDetailVo;
import com.tellevio.android.holiday.model.v6.ProdPackageGroupVo;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.bean.GoodsBaseVo;
import com.alsaria.base.bean.ProductBranchBaseVo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 海外商品-已选产品处理
 */
public class HolidayOrderItemHotelCombNew implements HolidayOrderItem{

	PackageData packageData;

	/**
	 * One detail per group, in packageDataList order: the first detail of each group, or null when
	 * the group has none, so index i matches group i.
	 */
	private List<ProdPackageDetailVo> detailVoList = new ArrayList<ProdPackageDetailVo>();

	private int adultCount;

	private int childCount;

	private int totalQuantity;

	/**
	 * One row view per entry of detailVoList, added in getView. bindDetailViews looks up row i
	 * here, so a rebind list must not be longer than this one.
	 */
	private List<View> itemViews = new ArrayList<View>();

	Context context;

	HolidayFillOrderFragment fragment;

	/**
	 * Per-group row label built in getView. bindDetailViews reads it by index and uses an empty
	 * label when the index is out of range.
	 */
	List<String> dayLabels = new ArrayList<String>();

	List<String> suppGoodsIds = new ArrayList<String>();

	List<Long> categoryIds = new ArrayList<Long>();

	//列表_套餐
	ArrayList<Integer> countList = new ArrayList<Integer>();
	ArrayList<String> groupTypes = new ArrayList<String>();
	/**
	 * Baseline lowest price per group, taken from its first detail in getView, or 0 for a group
	 * with no details. Each bind shows the chosen detail's price against this value.
	 */
	List<Double>lowestPrices=new ArrayList<Double>();
	List<String> dateDescriptions = new ArrayList<String>();
	//预定页_套餐
	private Map<String, Params> paramsMap = new HashMap<String, Params>();

	/**
	 * Base for this item's request code. The constructor adds the package's category id, so items
	 * of different categories use different codes; category 17, for example, gives 1033.
	 */
	int requestCode = 1016;

	public HolidayOrderItemHotelCombNew(HolidayFillOrderFragment fragment,PackageData packageData){
		if (ClassVerifier.a) {
			System.out.println(AntilazyLoad.class);
		}
		this.fragment = fragment;
		this.context = fragment.getActivity();
		this.packageData = packageData;
		adultCount = fragment.getAdultCount();
		childCount = fragment.getChildCount();
		totalQuantity = fragment.getProductNum();

		// For a CHANGE package the quantity becomes adults plus children instead of the fragment's
		// product count, e.g. 2 adults and 1 child give 3.
		if (!StringUtils.isEmpty(packageData.groupType) && packageData.groupType.equals(EnumCategoryCodeType.CHANGE.getCode())) {
			totalQuantity = adultCount + childCount;
		}
		requestCode += packageData.categoryId.intValue();
	}

	@Override
	public View getView() {
		View view = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_title_layout, null);
		ImageView ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
		TextView tvTitle = (TextView)view.findViewById(R.id.tvTitle);
		TextView tvChange = (TextView) view.findViewById(R.id.tvChange);
		LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.llContainer);
		ivIcon.setImageResource(R.drawable.icon_holiday_order_hotel_package);

		String groupName = packageData.groupName;
		// The title is fixed text for a CHANGE package and the group name otherwise. The change
		// button gets the route label when isChangeHotelComb holds.
		if (EnumCategoryCodeType.CHANGE.getCode().equals(packageData.groupType)) {
			tvTitle.setText("可换酒店");
		}else {
			tvTitle.setText(groupName);
		}
		if (isChangeHotelComb()) {
			tvChange.setText("更换线路");
		}else {
			tvChange.setText("更换");
		}

		//判断是否显示“更换”按钮
		List<ProdPackageGroupVo> packageDataList = packageData.packageDataList;
		boolean isChange = false;
		//activity参数中的categoryID为酒店套餐时不显示更换按钮
		if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(fragment.routeCategoryId)) {
			isChange = false;
		}else {
			if (CollectionUtils.isNotEmpty(packageDataList)) {
				for (ProdPackageGroupVo packageGroupVo : packageDataList) {
					if (packageGroupVo.prodPackageDetails != null && packageGroupVo.prodPackageDetails.size() > 1) {
						isChange = true;
					}else {
						isChange = false;
					}
					if (isChange) {
						break;
					}
				}
			}
		}
		if (isChange) {
			tvChange.setVisibility(View.VISIBLE);
		}else {
			tvChange.setVisibility(View.GONE);
		}
		// The listener is attached even when the button is hidden, and it receives this item and
		// the full group list.
		tvChange.setOnClickListener(new HotelChangeClickListener2(this, packageDataList));

		if (CollectionUtils.isNotEmpty(packageDataList)) {
			for (ProdPackageGroupVo packageGroupVo : packageDataList) {
				String dayLabel = "";
				//可换酒店按入住晚数显示
				if (EnumCategoryCodeType.CHANGE.getCode().equals(packageGroupVo.groupType)) {
					String [] sourceStrArray = null;
					if (packageGroupVo.prodPackageGroupHotelVo != null && StringUtils.isNotEmpty(packageGroupVo.prodPackageGroupHotelVo.stayDays)) {
						sourceStrArray = packageGroupVo.prodPackageGroupHotelVo.stayDays.split(",");
					}
					if (sourceStrArray != null) {
						int length = sourceStrArray.length;
						if (length == 1) {
							dayLabel = "第" + sourceStrArray[0]+"晚";
						}else {
							dayLabel = "第" + sourceStrArray[0]+"~"+sourceStrArray[length-1]+"晚";
						}
					}
				}else {
					dayLabel = "第"+packageGroupVo.getFirstDay()+"天";
				}	
				dayLabels.add(dayLabel);
				categoryIds.add(packageGroupVo.categoryId);
				groupTypes.add(packageGroupVo.groupType);
			}

			//选择产品
			for (int i = 0; i < packageDataList.size(); i++) {
				ProdPackageGroupVo groupVo=packageDataList.get(i);
				if(groupVo == null){
					return null;
				}
				List<ProdPackageDetailVo> groupDetailList = groupVo.prodPackageDetails;
				// The first detail of each group is the default selection, and its lowest price is
				// stored as the baseline for the price differences shown later. Groups with no
				// details hold a null entry so the indices stay in line with the groups.
				if(CollectionUtils.isNotEmpty(groupDetailList)){
					ProdPackageDetailVo detailVo = groupDetailList.get(0);
					double lowestPrice=getLowestPrice(detailVo);
					lowestPrices.add(lowestPrice);
					detailVoList.add(detailVo);
				}else {
					lowestPrices.add(0d);
					detailVoList.add(null);
				}
			}

			//显示项
			int length=detailVoList.size();
			// One row is inflated per detail. Rows for groups without details stay in the layout
			// but hidden, so row i still matches group i.
			for(int i=0;i<length;i++){
				 View itemView=LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_hotel_comb_item, null);
				llContainer.addView(itemView);
				itemViews.add(itemView);
				if (detailVoList.get(i) == null) {
					itemView.setVisibility(View.GONE);
				}
			}
			// Binding the defaults here also fills paramsMap, so the order can be priced before
			// any other selection comes back.
			bindDetailViews(detailVoList);
		}
		return view;
	}

	/**
	 * Fills row i from entry i and rebuilds the per-row id, count and date lists. The list must
	 * follow packageDataList order, because the group at the same index supplies the category,
	 * type and dates.
	 */
	private void bindDetailViews(List<ProdPackageDetailVo> detailVoList){
		suppGoodsIds.clear();
		countList.clear();
		dateDescriptions.clear();
		if(CollectionUtils.isNotEmpty(detailVoList)){
			int lengh = detailVoList.size();
			for (int i = 0; i < lengh; i++) {
				ProdPackageDetailVo detailVo = detailVoList.get(i);
				// A null entry keeps its place in all three lists with empty or zero values and
				// leaves its row untouched.
				if (detailVo == null) {
					suppGoodsIds.add("");
					countList.add(0);
					dateDescriptions.add("");
					continue;
				}
				// The detail takes its group's category id before anything is read from it;
				// savePackageParams may set it again later.
				detailVo.categoryId = packageData.packageDataList.get(i).categoryId;
				
				suppGoodsIds.add(detailVo.getSuppGoodsId());
				View itemView = itemViews.get(i);
				TextView tvStay = (TextView) itemView.findViewById(R.id.tvStay);
				TextView tvProductName=(TextView)itemView.findViewById(R.id.tvProductName);
				TextView tvBranchName=(TextView)itemView.findViewById(R.id.tvBranchName);
				TextView tvCancelStrategy=(TextView)itemView.findViewById(R.id.tvCancelStrategy);
				TextView tvInstruction=(TextView)itemView.findViewById(R.id.tvInstruction);
				TextView tvPrice=(TextView)itemView.findViewById(R.id.tvPrice);
				LinearLayout llContainerLayout= (LinearLayout)itemView.findViewById(R.id.llContainerLayout);

				String cancelStrategy = "";  //取消规则说明
				// The cancel-rule text comes from the first goods of the first branch and is read
				// only for around-non-group orders. It is passed to the pop-up listeners below.
				if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0 && fragment.isAroundNonGroup()) {
					if (detailVo.productBranchList.get(0) != null && detailVo.productBranchList.get(0).goodsBaseVoList != null && detailVo.productBranchList.get(0).goodsBaseVoList.size() > 0) {
						cancelStrategy = detailVo.productBranchList.get(0).goodsBaseVoList.get(0).cancelStrategyContent;
					}
				}

				List<ProductBranchBaseVo> productBranchList = detailVo.productBranchList;
				if (CollectionUtils.isEmpty(productBranchList)) {
					// An item with no product branch is skipped, so it gets no text and no order
					// params; placeholders keep later items on their indexes.
					dateDescriptions.add("");
					countList.add(totalQuantity);
					continue;
				}
				String dayLabel = "";
				if (CollectionUtils.isNotEmpty(dayLabels) && i >= 0 && i < dayLabels.size()) {
					dayLabel = dayLabels.get(i);
				}
				// The stay label is hidden whenever the whole package is of type CHANGE, whatever
				// the group's own type is.
				if (EnumCategoryCodeType.CHANGE.getCode().equals(packageData.groupType)) {
					tvStay.setVisibility(View.GONE);
				}else{
					tvStay.setText(dayLabel);
				}

				ProductBranchBaseVo productBranchBaseVo = productBranchList.get(0);
				long categoryId = packageData.packageDataList.get(i).categoryId;
				String groupType = packageData.packageDataList.get(i).groupType;

				tvProductName.setText(productBranchBaseVo.productName);
				tvBranchName.setText(productBranchBaseVo.branchName);
				if (CollectionUtils.isNotEmpty(productBranchBaseVo.goodsBaseVoList) && fragment.isAroundNonGroup()) {
					String cancelStrategyType = productBranchBaseVo.goodsBaseVoList.get(0).cancelStrategyType;
					if (StringUtils.isEmpty(cancelStrategyType)) {
						tvCancelStrategy.setVisibility(View.INVISIBLE);
					}else {
						tvCancelStrategy.setVisibility(View.VISIBLE);
						tvCancelStrategy.setText(cancelStrategyType);
					}
					OnClickPopWindowListener onClickPopWindowListener = new OnClickPopWindowListener(0, detailVo.getSuppGoodsId(1), null, cancelStrategy, fragment.getActivity());
					onClickPopWindowListener.setEnabled(true);
					tvCancelStrategy.setOnClickListener(onClickPopWindowListener);
				}else {
					tvCancelStrategy.setVisibility(View.INVISIBLE);
				}

				ProdPackageGroupVo groupVo = packageData.packageDataList.get(i);
				String dateDes="第"+groupVo.getFirstDay()+"天";
				
				//默认行程天数和晚数
				String travelDays = "" + fragment.getRouteNum();	//行程天数
				String stayNum = "" + fragment.getStayNum();	//行程晚数

				// Days and nights default to the fragment's route figures. They are replaced only
				// when the group's line data has both values.
				if (groupVo.prodPackageGroupLineVo != null && !TextUtils.isEmpty(groupVo.prodPackageGroupLineVo.travelDays) && !TextUtils.isEmpty(groupVo.prodPackageGroupLineVo.stayDays)) {
					travelDays = groupVo.prodPackageGroupLineVo.travelDays;
					stayNum = groupVo.prodPackageGroupLineVo.stayDays;
				}

				// A CHANGE group counts its own nights, which overrides both sources above.
				if(groupType.equals(EnumCategoryCodeType.CHANGE.getCode())){
					stayNum = "" + groupVo.getTotalNight();
				}

				// With start day S, travelDays 5 and stayNum 4 the text is S followed by 5天4晚. The
				// app hotel-combo category drops the start day, and a CHANGE group with a visit
				// date shows start 至 end plus the night total instead.
				String days=String.format("%s  %s天%s晚", groupVo.getStartDay(fragment.getVisitDate()), travelDays, stayNum);

				if(EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(packageData.categoryId))
				{
					days=String.format("%s天%s晚", travelDays, stayNum);
				}
				
				//可换酒店显示起止日期
				if(groupType.equals(EnumCategoryCodeType.CHANGE.getCode()) && fragment != null){
					if (!StringUtils.isEmpty(fragment.getVisitDate())) {
						days = groupVo.getStartDay(fragment.getVisitDate()) + "至" + groupVo.getEndDay(fragment.getVisitDate()) + "    共" + stayNum + "晚";
					}
				}
				tvInstruction.setText(days);
				dateDescriptions.add(days);

				// Both prices go through getLowestPrice, so a detail priced like its group's first
				// detail shows a plus sign with a zero amount.
				double lowestPrice=lowestPrices.get(i);
				String priceDiff=formatPriceDiff(getLowestPrice(detailVo),lowestPrice);
				tvPrice.setText(priceDiff);

				//为套餐节点绑定弹窗监听器
				if (StringUtils.isNotEmpty(productBranchBaseVo.productName)){//产品名称非空时弹出
					if (groupType.equals(EnumCategoryCodeType.CHANGE.getCode())) {//可换酒店
						llContainerLayout.setOnClickListener(new OnClickPopWindowListener(2, detailVo.getSuppGoodsId(0), fragment.getActivity()));
					}else {
						llContainerLayout.setOnClickListener(new OnClickPopWindowListener(0, detailVo.getSuppGoodsId(1), null, cancelStrategy, fragment.getActivity()));
					}
				}

				//默认使用总人数
				countList.add(totalQuantity);

				//更新Params
				int categoryIdApp = -1;
				// categoryIdApp becomes 0 when the group's category id is the hotel-combo key, 1
				// when the group's app category id is the app hotel-combo key, and -1 otherwise. A
				// missing app category id counts as 0.
				long categoryIdAppLong = packageData.packageDataList.get(i).categoryId;
				long categoryIdLong = 0;
				if (packageData.packageDataList.get(i).categoryIdApp != null) {
					categoryIdLong = packageData.packageDataList.get(i).categoryIdApp;
				}

				if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryIdAppLong)) {
					categoryIdApp = 0;
				} else if (EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryIdLong)) {
					categoryIdApp = 1;
				}

				String visitDate = groupVo.getStartDay(fragment.getVisitDate());  //出游日期
				String endDate = groupVo.getEndDay(fragment.getVisitDate());  //结束日期
				// Each row that reaches this point records its params. Rows skipped above add
				// nothing to paramsMap.
				addPackageParams(i , totalQuantity,visitDate,endDate,detailVo,packageData.packageDataList.get(i).groupType , categoryIdAppLong , categoryIdLong ,categoryIdApp);
			}
		}
	}

	/**
	 * Passes the arguments on in a different order. The 0/1/-1 flag becomes the goods id variant
	 * that savePackageParams checks, the group category id stays the category id, and the app
	 * category id comes last.
	 */
	private void addPackageParams(int i ,int totalQuantity,String visitDate,String endDate,ProdPackageDetailVo detailVo,String groupType,long CategoryId ,long categoryIdApp ,int categoryIdApp1){
		savePackageParams(i, totalQuantity, visitDate, endDate, detailVo, groupType, categoryIdApp1, CategoryId, categoryIdApp);
	}

	/**
	 * Returns basicPrice minus cur with its sign. A price of 1200 against a baseline of 1000 gives
	 * a plus sign and 200, and 900 against 1000 gives a minus sign and 100, with the amount
	 * formatted by StringUtils.formatPrice after a currency sign.
	 */
	private String formatPriceDiff(double basicPrice,double cur) {
		double priceDiff=basicPrice-cur;
		String priceDiffStr="";
		if(priceDiff<0){
			priceDiffStr="-";
		}else{
			priceDiffStr="+";
		}
		priceDiffStr+="\uFFE5"+StringUtils.formatPrice(Math.abs(priceDiff)+"");
		return priceDiffStr;
	}

	//保存套餐下单参数
	private void savePackageParams(int i, int quantity,String visitDate,String endDate, ProdPackageDetailVo detailVo, String groupType, int goodsIdType ,long categoryId ,long categoryIdApp) {
		// Saves nothing unless the detail exists and has a supplier goods id for the given
		// variant.
		if (detailVo != null && !StringUtils.isEmpty(detailVo.getSuppGoodsId(goodsIdType))) {
			String key = "";	
			List<GoodsBaseVo> selectGoodsBaseList = selectGoodsBaseList(detailVo, categoryId);
			if(selectGoodsBaseList != null && selectGoodsBaseList.size() >0){
				// The key joins the row index and the first selected goods id, so row 2 with goods
				// 88 gives 2_88. With no selected goods the key keeps its initial value, and all
				// such rows share it.
				key = i + "_" + selectGoodsBaseList.get(0).suppGoodsId;
			}
			detailVo.itemRelationvo = "PACK";
			// The detail is marked MAIN when its category is the app hotel-combo key and PACK
			// otherwise.
			if (categoryId == EnumCategoryCodeType.category_route_hotelcomb_app.getKey()) {//类型为主订单
				detailVo.itemRelationvo = "MAIN";
			}

			detailVo.categoryIdApp = categoryIdApp;
			detailVo.categoryId = categoryId;

			// An existing entry keeps the detail and group type it was created with, and only the
			// amounts, counts and dates below are refreshed. onActivityResult clears the map so
			// that a new selection gets new entries.
			Params params = paramsMap.get(key);
			if (params == null) {
				params = new Params(quantity, detailVo);
				paramsMap.put(key, params);
				params.setGroupType(groupType);
				if(EnumCategoryCodeType.CHANGE.getCode().equals(groupType)){
					params.setGoodsType(groupType);
				}
			}
			
			//酒店套餐填写成人价和儿童价
			if (fragment.isInboundLine() && EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)) {
				if(CollectionUtils.isNotEmpty(detailVo.productBranchList) && CollectionUtils.isNotEmpty(detailVo.productBranchList.get(0).goodsBaseVoList) && CollectionUtils.isNotEmpty(detailVo.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsBaseTimePriceVoList)){
					// The adult and child amounts are parsed from the formatted audit and child
					// prices of the first time price. If parsing fails, that amount stays 0.
					long adultAmt = 0;
					long childAmt = 0;
					try{
						adultAmt = Long.valueOf(StringUtils.formatPrice(detailVo.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsBaseTimePriceVoList.get(0).auditPrice + ""));
					}catch(Exception e){
					}
					try{
						childAmt = Long.valueOf(StringUtils.formatPrice(detailVo.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsBaseTimePriceVoList.get(0).childPrice + ""));
					}catch(Exception e){
					}
					params.adultAmt = adultAmt;
					params.childAmt = childAmt;
				}
			}
			// Counts and dates are set on every call, for new and existing entries alike.
			params.setAdultQuantitie(adultCount);
			params.setChildQuantitie(childCount);
			params.setCount(quantity);
			params.setVisitDate(visitDate);
			params.setEndDate(endDate);
		}
	}

	//category_route_hotelcomb_app类型取goodsBaseVoList，否则取recommendBaseVoList
	private List<GoodsBaseVo> selectGoodsBaseList(ProdPackageDetailVo detailVo,long categoryId){
		// Reads the first branch without a check, so callers must pass a detail with a non-empty
		// productBranchList. bindDetailViews ensures this by skipping empty ones.
		List<GoodsBaseVo> goodsBaseVoList = null;
		if (EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)) {
			goodsBaseVoList = detailVo.productBranchList.get(0).goodsBaseVoList;
		}else{
			goodsBaseVoList = detailVo.productBranchList.get(0).recommendBaseVoList;
		}
		return goodsBaseVoList;
	}

	/**
	 * Yields 0 when the detail has no branch, and otherwise the first branch's daily lowest price.
	 */
	private double getLowestPrice(ProdPackageDetailVo detailVo){
		double lowestPrice=0;
		if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0) {
			lowestPrice=detailVo.productBranchList.get(0).dailyLowestPriceYuan;
		}
		return lowestPrice;
	}

	@Override
	public Map<String, Params> getParamsMap() {
		return paramsMap;
	}

	@Override
	public void onActivityResult(int requestCode , int resultCode , Intent data) {
		// Only a result under this item's own request code is handled, so several items on one
		// page each take their own result.
		if (requestCode == this.requestCode) {
			List<ProdPackageDetailVo> resultDetailVoList = (List<ProdPackageDetailVo>) data.getSerializableExtra("detailVoList");
			// Params are cleared before rebinding so entries from the old selection do not remain.
			// The price is recomputed only after the new params exist.
			paramsMap.clear();
			bindDetailViews(resultDetailVoList);
			fragment.computePrice();
		}
	}

	/**
	 * True when the package category is either hotel-combo key. It only chooses the change
	 * button's label.
	 */
	private boolean isChangeHotelComb() {
		if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(packageData.categoryId) || EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(packageData.categoryId)) {
			return true;
		}
		return false;
	}
}
