/*
 * Builds the newer fill-order card for a route package: a header whose icon depends on the
 * category, one row per group, and a grid of selectable dates in each row. getView2 takes each
 * group's first detail and start date, inflates one row per group (hidden when the group has no
 * detail), and hands the lists to bindItems. bindItems fills the rows by index and calls
 * fillParams, which keeps one Params entry per index and supplier goods id. selectedDetails,
 * itemViews, startDays and packageDataList all share the same index. When a route change result
 * returns, onActivityResult clears all params, rebinds with the returned details and prices, and
 * has the fragment recompute the price.
 */
package com.tellevio.android.holiday.business;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.business.base.HolidayOrderItem;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.DateVo;
import com.tellevio.android.holiday.model.Params;
import com.tellevio.android.holiday.model.v6.PackageData;
import com.tellevio.android.holiday.model.v6.ProdPackageDetailVo;
import com.tellevio.android.holiday.model.v6.ProdPackageGroupVo;
import com.tellevio.android.holiday.utils.Utils;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.bean.ProductBranchBaseVo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新版本订单项线路
 *
 */
public class HolidayOrderItemRouteNew implements HolidayOrderItem{

	Context context;
	HolidayFillOrderFragment fragment;
	int dayOffset;
	int adultCount;
	int childCount;
	/**
	 * Holds one entry per group, with null for a group that has no details, so its indexes match
	 * itemViews and packageDataList.
	 */
	private List<ProdPackageDetailVo> selectedDetails = new ArrayList<ProdPackageDetailVo>();
	private List<View> itemViews = new ArrayList<View>();
	/**
	 * Rebuilt by each bindItems call, in row order, skipping rows that have no detail.
	 */
	ArrayList<String> suppGoodsIds = new ArrayList<String>();
	/**
	 * Holds one 第N天 label per bound row. It is cleared on each bind, and the same list is handed
	 * to every date adapter.
	 */
	ArrayList<String> stayTexts = new ArrayList<String>();
	/**
	 * The start dates last bound; onActivityResult falls back to them where a row has no entry in
	 * selectedDates.
	 */
	List<String> startDays = new ArrayList<String>();
	/**
	 * Dates keyed by row index. onActivityResult reads them, and so does the eighth grid cell.
	 */
	HashMap<Integer,String> selectedDates = new HashMap<Integer, String>();
	/**
	 * Keys have the form index_suppGoodsId, so the same goods in two groups keep separate entries.
	 */
	private Map<String, Params> paramsMap = new HashMap<String, Params>();
	int requestCode = 1737;

	PackageData packageData;
	String defaultDate;
	private TextView changeButton;
	private String groupType;
	long categoryId;

	public HolidayOrderItemRouteNew(HolidayFillOrderFragment context, PackageData packageData) {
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
		dayOffset = context.getProductNum();
		defaultDate = context.getVisitDate();
        // Adding the category id gives each category its own request code. For example, a category
        // id of 15 answers to 1752.
        requestCode += packageData.categoryId;
	}

	@Override
	public View getView2() {
		View routeView = LayoutInflater.from(context).inflate(
				R.layout.holiday_abroad_order_title_layout, null);
		LinearLayout llContainer = (LinearLayout)routeView.findViewById(R.id.llContainer);
		TextView tvTitle = (TextView) routeView.findViewById(R.id.tvTitle);
		changeButton = (TextView) routeView.findViewById(R.id.tvChange);
		ImageView ivIcon = (ImageView) routeView.findViewById(R.id.ivIcon);

        // The group-tour and local-route categories get their own icons; every other category gets
        // the free-travel icon.
        if(EnumCategoryCodeType.category_route_group
				.getKey().equals(categoryId)){
        	ivIcon.setImageResource(R.drawable.icon_holiday_order_group_line);
        }else if(EnumCategoryCodeType.category_route_local
    			.getKey().equals(categoryId)){
        	ivIcon.setImageResource(R.drawable.icon_holiday_order_local_line);
        }else {
        	ivIcon.setImageResource(R.drawable.icon_holiday_order_freedom_line);
		}

		tvTitle.setText(packageData.groupName);

		changeButton.setText("更换线路");

		// 组装套餐内的线路模块
		List<ProdPackageGroupVo> mealGroups = packageData.packageDataList;

		// 任一线路组有多个可选线路时才显示更换按钮
		boolean hasMultiProdPackageDetails = false;
		// The change button shows when any group has more than one detail. The loop stops at the
		// first such group.
		if(CollectionUtils.isNotEmpty(mealGroups)){
    		for(ProdPackageGroupVo mealGroup : mealGroups){
    			if(mealGroup.prodPackageDetails != null && mealGroup.prodPackageDetails.size() > 1){
    				hasMultiProdPackageDetails = true;
    				break;
    			}else{
    				hasMultiProdPackageDetails = false;
    			}
    		}
    	}

		if(hasMultiProdPackageDetails){
			changeButton.setVisibility(View.VISIBLE);
		}else{
			changeButton.setVisibility(View.GONE);
		}

		// With no groups there is no card: null is returned before any row is built.
		if(CollectionUtils.isNotEmpty(mealGroups)){
			changeButton.setOnClickListener(new RouteChangeClickListener(this, mealGroups));
		}else{
			return null;
		}

		// Every group gets a start date, falling back to the visit date. A group without details
		// gets a null detail so that indexes stay shared.
		List<String> startDates = new ArrayList<String>();
		for(int i=0; i<mealGroups.size();i++){
			ProdPackageGroupVo mealGroup = mealGroups.get(i);
			// A null group ends the build with null. Details already added for earlier groups stay
			// in selectedDetails.
			if(mealGroup == null){
				return null;
			}

			List<ProdPackageDetailVo> detailList = mealGroup.prodPackageDetails;
			if(CollectionUtils.isNotEmpty(detailList)){
				ProdPackageDetailVo detailVo = detailList.get(0);
				selectedDetails.add(detailVo);
			}else{
				selectedDetails.add(null);
			}
			String startDate = mealGroup.getStartDay();
			if(StringUtils.isEmpty(startDate)){
				startDate = defaultDate;
			}
			startDates.add(startDate);
		}

		for(int i=0;i<selectedDetails.size();i++){
			// 选择项
			View v = LayoutInflater.from(context).inflate(
					R.layout.holiday_abroad_order_line_item, null);
			if(selectedDetails.get(i) == null){
				v.setVisibility(View.GONE);
			}

			llContainer.addView(v);
			itemViews.add(v);
		}

		// The first bind has no price list, so every row shows +￥0.
		bindItems(selectedDetails,startDates,null);
		return routeView;
	}

	/**
	 * Fills the rows by index from details and startDates. packageDataList and itemViews must be
	 * at least as long as details. Null details are skipped, but a detail with no branches returns
	 * from the whole loop and leaves later rows unbound. startDays is pointed at the given list
	 * rather than filled from it.
	 */
	private void bindItems(List<ProdPackageDetailVo> details,List<String> startDates,List<String> priceList){
		if(CollectionUtils.isNotEmpty(details)
				&& CollectionUtils.isNotEmpty(startDates)){
			stayTexts.clear();
			startDays = startDates;
			suppGoodsIds.clear();
			for(int i=0;i<details.size();i++){
				ProdPackageGroupVo mealGroup = packageData.packageDataList.get(i);
				ProdPackageDetailVo detail = details.get(i);
				if(detail == null){
					continue;
				}

				View vv = itemViews.get(i);
				String startDate = startDates.get(i);
				suppGoodsIds.add(detail.getSuppGoodsId());

				if(vv != null){
					LinearLayout llContainer = (LinearLayout) vv.findViewById(R.id.llContainer);
					TextView routeName = (TextView) vv.findViewById(R.id.module_layout_name);
					TextView routeDuration = (TextView) vv.findViewById(R.id.tvStay);
					View branchLayout = vv.findViewById(R.id.branch_layout);
					TextView price = (TextView) vv.findViewById(R.id.module_layout_tv_price);
					TextView days = (TextView) vv.findViewById(R.id.module_layout_tv3);
					branchLayout.setVisibility(View.GONE);
					WrapHeightGridView dateSelect = (WrapHeightGridView)vv.findViewById(R.id.dateSelect);
					// The day number is the days from the fragment's visit date to the row's start
					// date, plus one; a start date three days later gives 第4天.
					String dayNum = "第" + (DateUtils.daysBetween(fragment.getVisitDate(), startDate, null) + 1) + "天";
					routeDuration.setText(dayNum);
					stayTexts.add(dayNum);
					String day = "";
					if(mealGroup != null && mealGroup.prodPackageGroupLineVo != null){
						// The line text is the start date followed by the travel days and nights.
						day = String.format(startDate+"  %s天%s晚",mealGroup.prodPackageGroupLineVo.travelDays+"",mealGroup.prodPackageGroupLineVo.stayDays+"");
					}

					days.setText(day);

					llContainer.setOnClickListener(new RouteItemClickListener(this, detail));

					List<ProductBranchBaseVo> branchList = detail.productBranchList;
					if(branchList != null && branchList.size() >= 1){
						ProductBranchBaseVo branch = branchList.get(0);
						String name = branch.productName;
						routeName.setText(name);
						// With a price list, row i takes entry i when that entry exists. Without a
						// list the row shows +￥0.
						if(CollectionUtils.isNotEmpty(priceList)){
							if(i>-1 && i<priceList.size()){
								price.setText(priceList.get(i));
							}
						}else{
							price.setText("+￥0");
						}

						List<DateVo> dateList = new ArrayList<DateVo>();
						List<String> priceDateList = new ArrayList<String>();

						// Local routes offer every selectable price date and move defaultDate to
						// the first one. Other categories offer only the row's start date.
						if(EnumCategoryCodeType.category_route_local
								.getKey().equals(categoryId)){
							priceDateList = Utils.getSelectPriceDates(detail);
							if(priceDateList != null && priceDateList.size() > 0){
								defaultDate = priceDateList.get(0);
							}
						}else{
							priceDateList.add(startDate);
						}
						
						if(CollectionUtils.isNotEmpty(priceDateList)){
							int length = priceDateList.size();
							for(int j=0;j<length;j++){
								DateVo dateVo = new DateVo();
								dateVo.date = priceDateList.get(j);
								// Only a cell equal to the normalized start date starts out
								// checked.
								if(StringUtils.normalize(startDate).equals(priceDateList.get(j))){
									dateVo.isCheck = true;
								}else{
									dateVo.isCheck = false;
								}
								dateList.add(dateVo);
							}
							
							// More than four dates adds 10dp of vertical spacing between the grid
							// lines.
							if (dateList.size() > 4) {
								dateSelect.setVerticalSpacing(DisplayUtils.dpToPx(10));
							}else{
								dateSelect.setVerticalSpacing(0);
							}
							
							dateSelect.setAdapter(new DateSelectAdapter(dateList,detail,i,routeDuration,price,stayTexts));
						}

						String endDate = "";
						if(mealGroup != null){
							endDate = mealGroup.getEndDay();
						}

						// A missing end day uses defaultDate, which local routes may have just
						// changed above.
						if(StringUtils.isEmpty(endDate)){
							endDate = defaultDate;
						}
						fillParams(dayOffset, startDate, endDate, detail, i);

					}else{
						return;
					}
				}
			}
		}
	}

	@Override
	public Map<String, Params> getParamsMap() {
		return paramsMap;
	}

	/**
	 * Skips details that have no supplier goods id. Otherwise it marks the detail as a package
	 * item, stamps the category on it, and creates the Params on first sight of the key. Counts
	 * and dates are overwritten on every call, while groupType and dateOffset are set only at
	 * creation.
	 */
	final void fillParams(int dateOffset, String visitDate, String endDate, ProdPackageDetailVo d, int index){

		// fill
		if(d != null && d.getSuppGoodsId() != null){
			d.itemRelationvo = "PACK";
			d.categoryId = categoryId;
			String key = d.getSuppGoodsId();
			// For example, index 1 and id 500 give the key 1_500.
			key = index + "_" + key;
			Params params = paramsMap.get(key);
			if(params == null){
				params = new Params(dateOffset, d);
				paramsMap.put(key,params);
				
				params.setGroupType(groupType);
			}
			if(StringUtils.isEmpty(visitDate)){
				visitDate = defaultDate;
			}
			// Inbound local routes take adult and child amounts from the first time price of the
			// first goods entry. A value that fails to parse leaves the earlier amount in place.
			if(fragment.isInboundLine() && EnumCategoryCodeType.category_route_local
					.getKey().equals(categoryId)){

				if(CollectionUtils.isNotEmpty(d.productBranchList)
						&& CollectionUtils.isNotEmpty(d.productBranchList.get(0).goodsBaseVoList)
						&& CollectionUtils.isNotEmpty(d.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsBaseTimePriceVoList)){
					try{
						params.adultAmt = Long.valueOf(StringUtils.parsePrice(""+d.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsBaseTimePriceVoList.get(0).auditPrice));
					}catch (Exception e){
					}
					try{
						params.childAmt = Long.valueOf(StringUtils.parsePrice(""+d.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsBaseTimePriceVoList.get(0).childPrice));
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
		// Handles only this item's request code when data is present, whatever the result code.
		if(requestCode == this.requestCode && data != null){
			// All params are dropped first, so only the rows rebound below get entries.
			paramsMap.clear();

			// details must not be null here, because its size decides how many start dates are
			// built.
			List<ProdPackageDetailVo> details = (List<ProdPackageDetailVo>) data.getSerializableExtra("detailVoList");
			List<String> priceList = (List<String>) data.getSerializableExtra("priceList");
			List<String> startDates = new ArrayList<String>();
			// There is one start date per returned detail, taken by index, falling back to the
			// current start date where none was picked.
			int size = details.size();
			// For example, if row 0 has no date in selectedDates and startDays holds d0 and d1,
			// row 0 uses d0. An index past startDays keeps the empty or null value.
			for(int i=0;i<size;i++){
				String date = selectedDates.get(i);
				if(StringUtils.isEmpty(date) && i < startDays.size()){
					date = startDays.get(i);
				}
				startDates.add(date);
			}

			bindItems(details, startDates, priceList);

			fragment.computePrice();
		}

	}

	/**
	 * Feeds one row's date grid and shows at most eight cells. Each cell click goes to a
	 * DateItemClickListener built from the adapter, the position and the date. The adapter keeps
	 * the row index, the row's stay and price views and the shared day labels for that listener.
	 */
	class DateSelectAdapter extends BaseAdapter{

		public List<DateVo> dates;
		public ProdPackageDetailVo detail;
		int index;
		TextView stayView;
		TextView priceView;
		List<String> selectedDateList;

		public DateSelectAdapter(List<DateVo> list,ProdPackageDetailVo detail,int index,TextView stayView,TextView priceView,List<String> selectedDateList){
			this.dates = list;
			this.detail = detail;
			this.index = index;
			this.stayView = stayView;
			this.priceView = priceView;
			this.selectedDateList = selectedDateList;
		}

		@Override
		public int getCount() {
			int count = 0;
			if(dates == null){
				count = 0;
			}else{
				// For example, twelve dates give eight cells, and the eighth cell stands for the
				// remaining dates.
				count = dates.size()>8?8:dates.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return dates.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			DateViewHolder holder;
			if(convertView == null){
				holder = new DateViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.holiday_order_wine_scene_ticket_date_item, null);
				holder.dateView = (TextView)convertView.findViewById(R.id.tvDate);
				holder.smallDateView = (TextView)convertView.findViewById(R.id.tvDateSmaller);

				convertView.setTag(holder);
			}else{
				holder = (DateViewHolder) convertView.getTag();
			}
			DateVo dateVo = dates.get(position);
			// 日期超过8个时，第8格显示为“更多日期”或已选的更多日期
			if(position == 7 && dates.size() > 8){
				String date = selectedDates.get(index);
				if(StringUtils.isNotEmpty(date)){
					boolean hasDate = false;
					for(int i=0;i<7;i++){
						if(dates.get(i).date.equals(date)){
							hasDate = true;
							break;
						}
					}
					if(hasDate){
						holder.dateView.setVisibility(View.INVISIBLE);
						holder.smallDateView.setVisibility(View.VISIBLE);
						holder.smallDateView.setText("更多日期");
						convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
						holder.smallDateView.setTextColor(context.getResources().getColor(R.color.color_666666));
					}else{
						holder.dateView.setVisibility(View.INVISIBLE);
						holder.smallDateView.setVisibility(View.VISIBLE);
						// Dates longer than six characters drop their first five, so a yyyy-MM-dd
						// value shows as MM-dd.
						if(date.length() > 6){
							holder.smallDateView.setText(date.substring(5)+" >");
						}else{
							holder.smallDateView.setText(date+" >");
						}
						convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_choosed));
						holder.smallDateView.setTextColor(context.getResources().getColor(R.color.theme_color));
					}
				}else{
					holder.dateView.setVisibility(View.INVISIBLE);
					holder.smallDateView.setVisibility(View.VISIBLE);
					holder.smallDateView.setText("更多日期");
					convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
					holder.smallDateView.setTextColor(context.getResources().getColor(R.color.color_666666));
				}

			}else{
				holder.dateView.setVisibility(View.VISIBLE);
				holder.smallDateView.setVisibility(View.INVISIBLE);
				if(dateVo.date.length() > 6){
					holder.dateView.setText(dateVo.date.substring(5));
				}else{
					holder.dateView.setText(dateVo.date);
				}

				// A checked date gets the chosen background and the theme color; the others get
				// the normal look.
				if(dateVo.isCheck){
					convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_choosed));
					holder.dateView.setTextColor(context.getResources().getColor(R.color.theme_color));
				}else{
					convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
					holder.dateView.setTextColor(context.getResources().getColor(R.color.color_666666));
				}
			}

			// A new listener is set on every bind, because a recycled cell may now hold a
			// different position.
			convertView.setOnClickListener(new DateItemClickListener(this, position, dateVo));

			return convertView;
		}

		class DateViewHolder{
			TextView dateView;
			TextView smallDateView;
		}
	}
}
