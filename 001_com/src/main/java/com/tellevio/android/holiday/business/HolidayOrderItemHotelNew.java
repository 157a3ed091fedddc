/*
 * Builds the hotel section of a holiday fill-order screen from a PackageData: a title view holding
 * one row per package group that has details, each row showing that group's first detail. getView2
 * builds per-group stay labels and per-row prices, inflates the rows, then calls bindItems.
 * bindItems fills each row, wires the quantity and cancel-policy listeners, and records one Params
 * per row in paramsMap through saveParamsByType. The change screen's result comes back through
 * onActivityResult, which clears paramsMap, rebinds with the returned details and asks the
 * fragment to recompute the price. Rows are matched to groups through groupIndexes, so getView2
 * must run before any rebind.
 */
package com.tellevio.android.holiday.business;

import android.content.Context;
import android.content.Intent;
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
import com.tellevio.android.holiday.view.PlusAndMinusViewNew;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.bean.GoodsBaseVo;
import com.alsaria.base.bean.ProductBranchBaseVo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HolidayOrderItemHotelNew implements HolidayOrderItem {
	//包含酒店的数据列表
	private List<ProdPackageDetailVo> packageDetails = new ArrayList<ProdPackageDetailVo>();
	/**
	 * One inflated row per entry of packageDetails, in the same order. bindItems looks rows up by
	 * the detail's position, and rebinding never clears this list.
	 */
	private List<View> itemViews = new ArrayList<View>();
	// Position in packageDataList of the group each shown item belongs to.
	private List<Integer> groupIndexes = new ArrayList<Integer>();
	PackageData packageData;
	Context context;
	HolidayFillOrderFragment fragment;
	/**
	 * Filled once per package group in getView2, so this list, categoryIds and groupTypes are
	 * indexed by group position, including groups that have no details.
	 */
	List<String> stayDescriptions = new ArrayList<String>();
	List<String> suppGoodsIds = new ArrayList<String>();
	List<Long> categoryIds = new ArrayList<Long>();
	/**
	 * Starting quantity of each bound row. Rows skipped for an empty branch list add no entry.
	 */
	ArrayList<Integer> selectedQuantities = new ArrayList<Integer>();
	ArrayList<String> groupTypes = new ArrayList<String>();
	/**
	 * One price per row, taken from the group's first detail at its recommended minimum quantity.
	 */
	List<Double> prices = new ArrayList<Double>();
	List<String> dateDescriptions = new ArrayList<String>();
	/**
	 * Keyed by row index and supplier goods id: row 1 with goods 88 gives "1_88", so the same
	 * goods in two rows stay separate.
	 */
	private Map<String,Params> paramsMap = new HashMap<String,Params>();
	int requestCode = 1015;
	private int adultQuantity;// 成人数量
	private int childQuantity;// 儿童数量
	private int extraQuantity;;

	
	public HolidayOrderItemHotelNew(HolidayFillOrderFragment fragment,PackageData packageData){
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		this.fragment = fragment;
		// The context is the fragment's activity, so the fragment must be attached when this
		// object is built.
		context = fragment.getActivity();
		this.packageData = packageData;
		// Party sizes are read once here and copied into every Params written later.
		adultQuantity = fragment.getAdultCount();
		childQuantity = fragment.getChildCount();
		extraQuantity = fragment.getProductNum();
		// The field starts at 1015 and this adds 1015, so every instance answers only to request
		// code 2030 in onActivityResult.
		requestCode += 1015;
	}
	
	@Override
	public View getView2() {
		View view = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_title_layout, null);
		ImageView ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
		TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		TextView tvChange = (TextView) view.findViewById(R.id.tvChange);
		LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.llContainer);
		
		ivIcon.setImageResource(R.drawable.holiday_wine_scene_hotel);
		
		// The heading follows the package's own category, while each row uses its group's
		// category.
		if(packageData!=null&&(EnumCategoryCodeType.category_hotel.getKey().equals(packageData.categoryId))){
			tvTitle.setText("酒店");
		}else {
			tvTitle.setText("可换酒店");
		}
		tvChange.setText("更换酒店或房间");
		
		List<ProdPackageGroupVo> list = packageData.packageDataList;
		// The change link shows only for routes that are not hotel combos and have at least one
		// group offering more than one detail; the loop stops at the first such group.
		boolean flag = false;
		if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(fragment.routeCategoryId)) {
			flag = false;
		}else {
			if (CollectionUtils.isNotEmpty(list)) {
				for (ProdPackageGroupVo bo : list) {
					if (bo.prodPackageDetails != null && bo.prodPackageDetails.size() > 1) {
						flag = true;
						break;
					}else {
						flag = false;
					}
				}
			}
		}
		
		if (flag) {
			tvChange.setVisibility(View.VISIBLE);
		}else {
			tvChange.setVisibility(View.GONE);
		}
		
		tvChange.setOnClickListener(new ChangeListClickListener(this,list));
		
		if(CollectionUtils.isNotEmpty(list)){
			for(ProdPackageGroupVo bo:list){
				String stayDescription = "";
				if(EnumCategoryCodeType.category_hotel.getKey().equals(bo.categoryId)){
					String[] days = null;
					// Hotel groups list their nights as comma-separated numbers and only the first
					// and last are used: "2,3,4" gives 第2~4晚 and "3" gives 第3晚.
					if(bo.prodPackageGroupHotelVo!=null&&StringUtils.isNotEmpty(bo.prodPackageGroupHotelVo.stayDays)){
						days = bo.prodPackageGroupHotelVo.stayDays.split(",");
					}
					if(days!=null){
						int daysLength = days.length;
						if(daysLength ==1){
							stayDescription = "第"+days[0]+"晚";
						}else {
							stayDescription = "第"+days[0]+"~"+days[daysLength-1]+"晚";
						}
					}
				}else{
					// Other groups give a start night and a night count: start 2 with 3 nights
					// gives 第2~4晚 (2 + 3 - 1 = 4).
					if(bo.prodPackageGroupLineVo!=null&&StringUtils.isNotEmpty(bo.prodPackageGroupLineVo.stayDays)
							&&StringUtils.isNotEmpty(bo.prodPackageGroupLineVo.startDay)){
						int start = StringUtils.toInt(bo.prodPackageGroupLineVo.startDay);
						int stayDays = StringUtils.toInt(bo.prodPackageGroupLineVo.stayDays);
						if(stayDays == 1){
							stayDescription = "第"+start+"晚";
						}else {
							stayDescription = "第"+start+"~"+(start+stayDays-1)+"晚";
						}
					}
				}
				
				// Added for every group, empty label included, so the three lists stay aligned
				// with group positions.
				stayDescriptions.add(stayDescription);
				categoryIds.add(bo.categoryId);
				groupTypes.add(bo.groupType);
			}
			for(int i = 0;i<list.size();i++){
				ProdPackageGroupVo vo = list.get(i);
				// A null group makes getView2 return null instead of the title view.
				if(vo == null){
					return null;
				}
				List<ProdPackageDetailVo> details = vo.prodPackageDetails;
				if(CollectionUtils.isNotEmpty(details)){
					// Only the first detail of each group is shown and priced.
					ProdPackageDetailVo detailVo = details.get(0);
					int minQuantity = 0;
					if(detailVo.productBranchList!=null&&detailVo.productBranchList.size()>0){
						if(detailVo.productBranchList.get(0).recommendBaseVoList!=null&&
								detailVo.productBranchList.get(0).recommendBaseVoList.size()>0){
							minQuantity = detailVo.productBranchList.get(0).recommendBaseVoList.get(0).minQuantity;
						}
					}
					double price = getItemPrice(detailVo,minQuantity,vo.categoryId.longValue());
					prices.add(price);
					// Groups with no details add nothing, so the group position of each item is
					// kept for bindItems.
					packageDetails.add(detailVo);
					groupIndexes.add(i);
				}
				
			}
			// Rows are inflated before binding because bindItems fetches them by position.
			int hotelSize = packageDetails.size();
			for (int i = 0; i < hotelSize; i++) {
				View hotelView = LayoutInflater.from(context).inflate(R.layout.holiday_order_wine_scene_hotel_item, null);
				llContainer.addView(hotelView);
				itemViews.add(hotelView);
			}
			bindItems(packageDetails);
		}
		return view;
	}
	
	private void bindItems(List<ProdPackageDetailVo> details){
		// Only these three lists are rebuilt. Rows, groupIndexes and the per-group lists from
		// getView2 persist, so any list passed in must match the original rows in count and order.
		suppGoodsIds.clear();;
		selectedQuantities.clear();;
		dateDescriptions.clear();;
		if(CollectionUtils.isNotEmpty(details)){
			int size = details.size();
			for(int i = 0;i<size;i++){
				ProdPackageDetailVo detail = details.get(i);
				int groupIndex = groupIndexes.get(i);
				// Each detail takes the category of its group, and that
				// category also applies to details returned from the change screen.
				detail.categoryId = packageData.packageDataList.get(groupIndex).categoryId;
				// Added before the branch check below, so suppGoodsIds keeps one entry per row
				// even when a row is skipped.
				suppGoodsIds.add(detail.getSuppGoodsId());;
				View view = itemViews.get(i);
				TextView tvStay = (TextView) view.findViewById(R.id.tvStay);
				TextView tvProductName = (TextView) view.findViewById(R.id.tvProductName);
				TextView tvBranchName = (TextView) view.findViewById(R.id.tvBranchName);
				TextView tvCancelStrategy = (TextView) view.findViewById(R.id.tvCancelStrategy);
				TextView tvInstruction = (TextView) view.findViewById(R.id.tvInstruction);
				PlusAndMinusViewNew numView = (PlusAndMinusViewNew) view.findViewById(R.id.productNum);
				LinearLayout llProductNum = (LinearLayout) view.findViewById(R.id.llProductNum);
				LinearLayout llContainerLayout = (LinearLayout) view.findViewById(R.id.llContainerLayout);
				String cancelStrategyContent = "";
				// The cancel text is filled only for around non-group trips with goods on the
				// first branch; otherwise the popups receive an empty text.
				if(detail.productBranchList!=null&&detail.productBranchList.size()>0&&fragment.isAroundNonGroup() &&
						detail.productBranchList.get(0)!=null&&detail.productBranchList.get(0).goodsBaseVoList!=null&&
						detail.productBranchList.get(0).goodsBaseVoList.size()>0){
					cancelStrategyContent = detail.productBranchList.get(0).goodsBaseVoList.get(0).cancelStrategyContent;
				}
				//详情数据
				List<ProductBranchBaseVo> lineVo = detail.productBranchList;
				if(CollectionUtils.isEmpty(lineVo)){
					// Skipping here leaves this item unbound and its params unsaved.
					continue;
				}
				
				String stayDesc = "";
				if(CollectionUtils.isNotEmpty(stayDescriptions)&&groupIndex>=0&&groupIndex<stayDescriptions.size()){
					stayDesc = stayDescriptions.get(groupIndex);
				}
				// Stay labels appear only for hotel-category packages; other packages hide the
				// field.
				if(packageData!=null&&(EnumCategoryCodeType.category_hotel.getKey().equals(packageData.categoryId))){
					tvStay.setText(stayDesc);
				}else {
					tvStay.setVisibility(View.GONE);
				}
					
				ProductBranchBaseVo branchVo = lineVo.get(0);
				long categoryId = packageData.packageDataList.get(groupIndex).categoryId;
				String groupType = packageData.packageDataList.get(groupIndex).groupType;
				OnClickPopWindowListener cancelListener = new OnClickPopWindowListener(0, detail.getProductBranchId(0), detail.getProductId(0), cancelStrategyContent, fragment.getActivity());
				llContainerLayout.setOnClickListener(cancelListener);
				tvProductName.setText(branchVo.productName);
				tvBranchName.setText(branchVo.branchName);
				
				// The cancel type label and its popup follow the same around non-group condition.
				// INVISIBLE keeps the row's layout space.
				if (CollectionUtils.isNotEmpty(branchVo.goodsBaseVoList)&&fragment.isAroundNonGroup()) {
					String cancelStrategyType = branchVo.goodsBaseVoList.get(0).cancelStrategyType;
					if (StringUtils.isEmpty(cancelStrategyType)) {
						tvCancelStrategy.setVisibility(View.INVISIBLE);
					}else {
						tvCancelStrategy.setVisibility(View.VISIBLE);
						tvCancelStrategy.setText(cancelStrategyType);
					}
					
					OnClickPopWindowListener listener = new OnClickPopWindowListener(
							0, detail.getProductBranchId(0), detail.getProductId(0), cancelStrategyContent, fragment.getActivity());
					listener.setEnabled(true);
					tvCancelStrategy.setOnClickListener(listener);
				}else {
					tvCancelStrategy.setVisibility(View.INVISIBLE);
				}
				String startDay = "";
				String endDay = "";
				String dateDescription = "";
				ProdPackageGroupVo packageGroup = packageData.packageDataList.get(groupIndex);
				// Without a visit date, the dates and instruction text stay empty, and those empty
				// dates are what get saved.
				if(fragment!=null&&!StringUtils.isEmpty(fragment.getVisitDate())){
					startDay = packageGroup.getStartDay(fragment.getVisitDate());
					endDay = packageGroup.getEndDay(fragment.getVisitDate());
					dateDescription = startDay+"至"+endDay+"   入住"+packageGroup.getTotalNight()+"晚";
				}
				tvInstruction.setText(dateDescription);;
				dateDescriptions.add(dateDescription);
				
				//最大最小值
				int  maxQuantity = 0;
				int minQuantity = 0;
				if(detail.productBranchList.get(0).recommendBaseVoList!=null&&detail.productBranchList.get(0).recommendBaseVoList.size()>0){
					maxQuantity = detail.productBranchList.get(0).recommendBaseVoList.get(0).maxQuantity;
					minQuantity = detail.productBranchList.get(0).recommendBaseVoList.get(0).minQuantity;
				}
				numView.setMaxValue("" + maxQuantity);
				numView.setMinValue(""+minQuantity);
				numView.setValue(minQuantity+"");
				QuantityChangeListener listener = new QuantityChangeListener(HolidayOrderItemHotelNew.this,numView,groupType,i,startDay,endDay,detail);
				numView.setNumberChangeListener(listener);
				selectedQuantities.add(StringUtils.toInt(numView.getValue()));
				//保存类型
				int type = -1;//0: category_route_hotelcomb, 1: category_route_hotelcomb_app
				long categoryIdNew = packageData.packageDataList.get(groupIndex).categoryId;
				long categoryIdApp = 0;
				if(packageData.packageDataList.get(groupIndex).categoryIdApp!=null){
					categoryIdApp = packageData.packageDataList.get(groupIndex).categoryIdApp;
				}
				if(EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryIdNew)){
					type = 0;
				}else if(EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryIdApp)){
					type = 1;
				}
				int quantity = StringUtils.toInt(numView.getValue());
				// For hotel-combo routes the saved count is the recommended minimum rather than
				// the value read back from the counter.
				if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(fragment.routeCategoryId)) {
					quantity = minQuantity;
				}
				// The row index i, not the group position, goes into the Params key.
				saveParamsByType(i,quantity,startDay,endDay,detail,packageData.packageDataList.get(groupIndex).groupType,categoryIdNew,categoryIdApp,type);
			}
		}
	}
	private void saveParamsByType(int index,int count,String startDate,String endDate,ProdPackageDetailVo detailVo,String groupType,long categoryId,long categoryIdApp,int type){
		// Change and upgrade groups are forced to zero, so they never get a Params entry here.
		// groupType must not be null.
		if(groupType.equals(EnumCategoryCodeType.CHANGE.getCode()) 
				|| groupType.equals(EnumCategoryCodeType.UPDATE.getCode())){
			count = 0;
		}
		if(count>0){
			// Both hotel-combo keys take the hotel path; every other category, plain hotels
			// included, uses saveParams.
			if(EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)
					||EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)){
				saveHotelParams(index,count,startDate,endDate,detailVo,groupType,type, categoryId, categoryIdApp);
			}else {
				saveParams(index, count, startDate, endDate, detailVo, groupType);
			}
		}
	}
	
	final void saveParams(int index, int count, String startDate, String endDate, ProdPackageDetailVo detailVo, String groupType){
		if (detailVo == null ||  detailVo.productBranchList == null || detailVo.productBranchList.size() < 1) {
			return;
		}
		
		// The key pairs the row index with the supplier goods id of the first recommended goods.
		String key = "";
		if(detailVo.productBranchList.get(0).recommendBaseVoList!=null&&detailVo.productBranchList.get(0).recommendBaseVoList.size()>0){
			key = index+"_"+detailVo.productBranchList.get(0).recommendBaseVoList.get(0).suppGoodsId;
		}
		detailVo.itemRelationvo = "PACK";
		Params params = paramsMap.get(key);
		// An existing entry keeps its original detail and group type; only the inbound amounts,
		// counts and dates below are refreshed.
		if (params == null) {
			params = new Params(count, detailVo);
			paramsMap.put(key, params);
			params.setGroupType(groupType);
			if (EnumCategoryCodeType.CHANGE.getCode().equals(groupType)) {
				params.setGoodsType(groupType);
			}
		}
		
		
		if (fragment.isInboundLine()
				&& CollectionUtils.isNotEmpty(detailVo.productBranchList)
				&& CollectionUtils.isNotEmpty(detailVo.productBranchList.get(0).goodsBaseVoList)
				&& detailVo.productBranchList.get(0).goodsBaseVoList.get(0).selectPriceMap != null
				&& detailVo.productBranchList.get(0).goodsBaseVoList.get(0).selectPriceMap.size() > 0 ) {
			
			// Only the first entry the iterator yields is used, with its key read as the adult
			// count and its value as the total amount. A parsed amount of 60000 under key "2"
			// gives adultAmt 30000; integer division drops any remainder, and a key of 0 or a
			// parse failure leaves 0.
			Iterator<Map.Entry<String, String>> it = detailVo.productBranchList.get(0).goodsBaseVoList.get(0).selectPriceMap.entrySet().iterator();
			String adultNums = "";
			String ykAmount = "";
			if (it.hasNext()) {
				Map.Entry<String, String> en = it.next();
				adultNums = en.getKey();
				ykAmount = en.getValue();
			}
			
			long ykLongAmount = 0;
			try {
				long y = Long.valueOf(adultNums);
				if (y > 0) {
					ykLongAmount = Long.valueOf(StringUtils.parseAmount(ykAmount)).longValue()/y;
				}
			} catch (Exception e) {
				// 解析失败时金额按0处理
			}
			params.adultAmt = ykLongAmount;
			// Inbound pricing charges the whole amount per adult and sets the child amount to
			// zero.
			params.childAmt = 0L;
		}
		params.setCount(count);
		params.setAdultQuantitie(adultQuantity);
		params.setChildQuantitie(childQuantity);
		
		params.setVisitDate(startDate);
		params.setEndDate(endDate);
	}
	
	
	private void saveHotelParams(int index,int count,String startDate,String endDate,ProdPackageDetailVo detailVo,String groupType,int type,long categoryId,long categoryIdApp) {
		// Details with no supplier goods id for the chosen type are skipped.
		if(detailVo == null|| (StringUtils.isEmpty(detailVo.getSuppGoodsId(type)))){
			return ;
		}
		String key = "";
		// App-combo groups take the key from the goods list; other combos take it from the
		// recommended list.
		List<GoodsBaseVo> goods = getGoodsList(detailVo,categoryId);
		
		if(goods!=null&&goods.size()>0){
			key = index+"_"+goods.get(0).suppGoodsId;
		}
		detailVo.itemRelationvo = "PACK";
		// App-combo details are marked MAIN and all others PACK.
		if (categoryId == EnumCategoryCodeType.category_route_hotelcomb_app.getKey()) {
			detailVo.itemRelationvo = "MAIN";
		}
		// The group's categories are written back onto the detail so the saved Params carry them.
		detailVo.categoryIdApp = categoryIdApp;
		detailVo.categoryId = categoryId;
		Params params = paramsMap.get(key);
		if (params == null) {
			params = new Params(count, detailVo);
			paramsMap.put(key, params);
			params.setGroupType(groupType);
			if (EnumCategoryCodeType.CHANGE.getCode().equals(groupType)) {
				params.setGoodsType(groupType);
			}
		}
		params.setAdultQuantitie(adultQuantity);
		params.setChildQuantitie(childQuantity);
		params.setCount(count);
		params.setVisitDate(startDate);
		params.setEndDate(endDate);
	}
	
	/**
	 * The first branch is read without a check, so callers must ensure productBranchList is not
	 * empty. bindItems skips such details before saving.
	 */
	private List<GoodsBaseVo> getGoodsList(ProdPackageDetailVo detailVo,long categoryId){
		List<GoodsBaseVo> list = null;
		if(EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)){
			list = detailVo.productBranchList.get(0).goodsBaseVoList;
		}else {
			list = detailVo.productBranchList.get(0).recommendBaseVoList;
		}
		return list;
	}
	
	/**
	 * For hotel groups the price map is looked up by the quantity as a string and divided by 100:
	 * count 1 mapped to "12800" gives 128.0. A missing key or an unparsable value is caught and
	 * gives 0. Other categories use the first branch's daily lowest price as is.
	 */
	private double getItemPrice(ProdPackageDetailVo detailVo,int count,long categoryId){
		double price = 0;
		if(EnumCategoryCodeType.category_hotel.getKey().equals(categoryId)){
			double jiu = 0;
			if(detailVo.productBranchList!=null&&detailVo.productBranchList.size()>0){
				Map<String,String> priceMap = detailVo.productBranchList.get(0).selectPriceMap;
				try {
					jiu = Double.parseDouble(priceMap.get(count+""));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			price = jiu/100;
		}else {
			if(detailVo.productBranchList!=null&&detailVo.productBranchList.size()>0){
				double lowPrice = detailVo.productBranchList.get(0).dailyLowestPriceYuan;
				price =lowPrice;
			}
		}
		return price;
	}
	
	@Override
	public Map<String, Params> getParamsMap() {
		return paramsMap;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == this.requestCode) {
			// The change screen must return the full detail list under detailVoList, in the
			// original row order.
			List<ProdPackageDetailVo> detailVoList = (List<ProdPackageDetailVo>) data.getSerializableExtra("detailVoList");
			// Cleared first so entries keyed by the old goods ids do not remain beside the new
			// ones.
			paramsMap.clear();
			bindItems(detailVoList);
			// The price is recomputed only after rebinding has rewritten the params.
			fragment.computePrice();
		}
		
	}
	

}
