/*
 * Builds the hotel section of a holiday order form and keeps its booking parameters in step with
 * what the user picks. getView2 inflates one row per package group and binds that group's first
 * detail: its name, stay dates, night count and a signed price difference. Plus and minus
 * listeners, and results coming back from the room picker, rebind or recount a row. Each change
 * writes a Params entry into paramsMap under the key "rowIndex_suppGoodsId" and then asks the
 * fragment to recompute the order total. For CHANGE and UPDATE group types a row starts at zero
 * and may be dropped back to zero.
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
import com.alsaria.base.bean.ProductBranchBaseVo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HolidayOrderItemHotel implements HolidayOrderItem {
	Context context;
	HolidayFillOrderFragment fragment;

	View moduleView;
	int groupIndex;
	/**
	 * Set in getView2 to each group's first detail in turn, so after building it holds the last
	 * bound one; onActivityResult uses it to find the paramsMap entry to drop before binding a
	 * newly chosen room.
	 */
	ProdPackageDetailVo selectedDetail;
	private PackageData packageData;
	private int adultCount;
	private int childCount;
	/**
	 * Row index to that row's price at its starting count; showPriceDiff unboxes this value, so a
	 * row must be stored here before its difference is shown.
	 */
	Map<Integer, Double> priceMap = new HashMap<Integer, Double>();
	long categoryId;
	String groupType;
	String cancelStrategy = "";

	private Map<String,Params> paramsMap = new HashMap<String,Params>();

	/**
	 * Adult and child counts are read from the fragment once, here, and copied into every Params
	 * that saveParams writes.
	 */
	public HolidayOrderItemHotel(HolidayFillOrderFragment fragment, PackageData packageData) {
		if (ClassVerifier.enabled) {
			System.out.println(AntilazyLoad.class);
		}
		this.fragment = fragment;
		context = fragment.getActivity();
		this.packageData = packageData;
		categoryId = packageData.categoryId;
		groupType = packageData.groupType;
		adultCount = fragment.getAdultCount();
		childCount = fragment.getChildCount();
	}

	@Override
	public View getView2() {
		View moduleView = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_layout, null);
		LinearLayout linearLayout = (LinearLayout) moduleView.findViewById(R.id.module_update_layout);
		TextView moduleName = (TextView) moduleView.findViewById(R.id.module_update_module_name);
		// 添加模块名称
		moduleName.setText(packageData.groupName);
		View itemView;
		// 如果有多个跟酒店相关的
		List<ProdPackageGroupVo> list = packageData.packageDataList;
		// Any null group aborts the whole build with a null result, discarding rows already added
		// to the layout.
		if (null != list && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ProdPackageGroupVo prodPackageGroupVo = list.get(i);
				if(prodPackageGroupVo==null){
					return null;
				}
				itemView = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_update_item, null);
				List<ProdPackageDetailVo> prodPackageDetails = prodPackageGroupVo.prodPackageDetails;
				if(prodPackageDetails != null && prodPackageDetails.size()>0){
					// Only the first detail of each group is shown; its starting count is the
					// first recommendation's minQuantity, or 0 when there is none.
					ProdPackageDetailVo prodPackageDetailVo = prodPackageDetails.get(0);
					int count  = 0;
					if(prodPackageDetailVo.productBranchList != null && prodPackageDetailVo.productBranchList.size()>0
							&& prodPackageDetailVo.productBranchList.get(0).recommendBaseVoList != null && prodPackageDetailVo.productBranchList.get(0).recommendBaseVoList.size() > 0){
						count = prodPackageDetailVo.productBranchList.get(0).recommendBaseVoList.get(0).minQuantity;
					}
					selectedDetail=prodPackageDetailVo;
					// This price becomes the row's baseline, so the first difference shown is
					// always zero, formatted as "+￥" followed by the formatted zero.
					double price = getPrice(prodPackageDetailVo, count);
					priceMap.put(i, price);
					bindItem(itemView,prodPackageGroupVo, prodPackageDetailVo, i, count);
				}
				// Hides the divider under the last row; a group with no details still adds an
				// unbound row here.
				if(i==list.size()-1){
					itemView.findViewById(R.id.line).setVisibility(View.GONE);
				}
				linearLayout.addView(itemView);
			}
		}
		return moduleView;
	}

	/**
	 * Sign comes from the raw difference and the amount from its absolute value: 120 against a
	 * baseline of 150 gives -30, shown as "-￥" plus the formatted 30.0; a zero difference gets
	 * "+".
	 */
	private String formatPriceDiff(double dPrice, double priceDefault){
		double price = dPrice-priceDefault;
		String priceDiff = price<0 ?"-":"+";
		priceDiff += "￥"+StringUtils.formatNumber(Math.abs(price)+"");
		return priceDiff;
	}

	/**
	 * Looks up the quantity as a string key in the first branch's selectPriceMap and divides by
	 * 100. For count 2 and an entry "2" to "35000" this gives 350.0; a missing key, bad number or
	 * empty branch list leaves 0.
	 */
	private double getPrice(ProdPackageDetailVo detail,int count){
		double price = 0;
		if(detail.productBranchList != null && detail.productBranchList.size()>0){
			// 当前销售价
			Map<String, String> selectPriceMaps = detail.productBranchList.get(0).selectPriceMap;
			try{
				price = Double.parseDouble(selectPriceMaps.get(count+""));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		price = price/100;
		return price;
	}

	// 添加单个item
	private void bindItem(final View moduleView,final ProdPackageGroupVo prodPackageGroupVo,
						  final ProdPackageDetailVo prodPackageDetailVo, final int position, final int count) {
		// 绑定数据
		if (null == prodPackageGroupVo) {
			return;
		}
		final LinearLayout changeHotelLayout = (LinearLayout) moduleView.findViewById(R.id.module_line_update_change_layout);
		TextView chatextView=(TextView)moduleView.findViewById(R.id.change_text);
		// The alternative label is set only for around-line hotel categories; otherwise the
		// layout's own text stays.
		if(fragment.isAroundLine()&&categoryId==EnumCategoryCodeType.category_hotel.getKey()){
			chatextView.setText("更换酒店");
		}
		// 产品名称
		final TextView productName = (TextView) moduleView.findViewById(R.id.module_line_update_name);
		// 产品描述
		final TextView productDecs = (TextView) moduleView.findViewById(R.id.module_line_update_desc);
		TextView productPriceChange = (TextView) moduleView.findViewById(R.id.module_line_update_group);
		// 数量数字
		final TextView produceNumber = (TextView) moduleView.findViewById(R.id.produce_number);
		TextView layoutPrice=(TextView) moduleView.findViewById(R.id.layout_price);
		// cancelStrategy is a field shared by all rows. It is reset for each row and set here only
		// when this condition holds.
		cancelStrategy = "";
		if(fragment.isAroundNonGroup() && prodPackageDetailVo.productBranchList != null
				&& prodPackageDetailVo.productBranchList.size() > 0 && prodPackageDetailVo.productBranchList.get(0)!=null
				&& prodPackageDetailVo.productBranchList.get(0).goodsBaseVoList!=null
				&& prodPackageDetailVo.productBranchList.get(0).goodsBaseVoList.size()>0){
			cancelStrategy = prodPackageDetailVo.productBranchList.get(0).goodsBaseVoList.get(0).cancelStrategyContent;
		}
		// CHANGE groups and orders from group holidays never pass a cancel strategy to the detail
		// popup, even when one was found above.
		if(EnumCategoryCodeType.CHANGE.getCode().equals(groupType) || fragment.isFromGroupHoliday()){
			cancelStrategy = "";
		}
		((TextView)moduleView.findViewById(R.id.product_detail)).setOnClickListener(new OnClickPopWindowListener(0, prodPackageDetailVo.getProductBranchId(0), prodPackageDetailVo.getProductId(0), cancelStrategy, fragment.getActivity()));
		// 显示数量按钮
		final ImageView increaseButton = (ImageView) moduleView.findViewById(R.id.produce_number_plus);
		final ImageView decreaseButton = (ImageView) moduleView.findViewById(R.id.produce_number_minus);
		TextView tvCancelStrategy = (TextView) moduleView.findViewById(R.id.tvCancelStrategy);
		// 关于产品
		View productAbout = moduleView.findViewById(R.id.hotel_buy_desc);
		// The description block is made visible only when the hotel combination text is non-empty;
		// otherwise it keeps its layout visibility.
		if(prodPackageGroupVo.prodPackageGroupHotelVo!=null){
			String hotelCombContent=prodPackageGroupVo.prodPackageGroupHotelVo.hotelCombContent;
			if(!StringUtils.isEmpty(hotelCombContent)){
				TextView textView = (TextView) moduleView.findViewById(R.id.hotel_buy_desc_str);
				textView.setText(hotelCombContent);
				productAbout.setVisibility(View.VISIBLE);
			}
		}

		/**** start 商品信息 *****/
		if(null != prodPackageGroupVo.prodPackageDetails && prodPackageGroupVo.prodPackageDetails.size() >= 1
				&& null != prodPackageDetailVo.productBranchList
				&& prodPackageDetailVo.productBranchList.size() >= 1 ){
			List<ProductBranchBaseVo> list = prodPackageDetailVo.productBranchList;
			ProductBranchBaseVo productBranchBaseVo = list.get(0);

			// 商品名称
			productName.setText(productBranchBaseVo.productName);
			// 规格名称
			productDecs.setText(productBranchBaseVo.branchName);
			if (fragment.isAroundNonGroup()  && productBranchBaseVo.goodsBaseVoList != null
					&& productBranchBaseVo.goodsBaseVoList.size() > 0 && !EnumCategoryCodeType.CHANGE.getCode().equals(this.groupType)) {
				tvCancelStrategy.setText(productBranchBaseVo.goodsBaseVoList.get(0).cancelStrategyType);
			}
			// The change-room control is hidden when the group has at most one detail, since there
			// is nothing to switch to.
			if((prodPackageGroupVo!=null && prodPackageGroupVo.prodPackageDetails==null)||(prodPackageGroupVo!=null&&prodPackageGroupVo.prodPackageDetails.size()<=1)){
				changeHotelLayout.setVisibility(View.GONE);
			}
			/**** end 商品信息 *****/

			String calendarDate ="";
			String visitTime = "";
			String leaveTime = "";

			// Without a visit date the label is empty and empty start and end dates are later
			// written into Params.
			if(fragment!=null&&!StringUtils.isEmpty(fragment.getVisitDate())){
				visitTime = prodPackageGroupVo.getStartDay(fragment.getVisitDate());
				leaveTime = prodPackageGroupVo.getEndDay(fragment.getVisitDate());
				// Produces "start至end   入住N晚" from the group's start day, end day and total
				// nights.
				calendarDate = visitTime + "至"+leaveTime + "   入住"+prodPackageGroupVo.getTotalNight()+"晚";
			}
			productPriceChange.setText(calendarDate);
			if(fragment.isAroundLine()){
				layoutPrice.setVisibility(View.GONE);
			}
			// Sets the starting count and price difference and, for a positive count, records
			// Params.
			bindCount(position, count, produceNumber, layoutPrice, visitTime, leaveTime, prodPackageDetailVo);


			changeHotelLayout.setOnClickListener(new HotelChangeClickListener(HolidayOrderItemHotel.this, moduleView, position, prodPackageDetailVo, prodPackageGroupVo, produceNumber));


			// Direction 0 is plus and 1 is minus; each listener is handed the opposite button and
			// fills its own slot with the clicked view, so after a click it can update both
			// images.
			increaseButton.setOnClickListener(new QuantityClickListener(layoutPrice, decreaseButton, produceNumber, 0, visitTime, leaveTime, prodPackageDetailVo, position));
			decreaseButton.setOnClickListener(new QuantityClickListener(layoutPrice, increaseButton, produceNumber, 1, visitTime, leaveTime, prodPackageDetailVo, position));
			updateButtons(increaseButton, decreaseButton, count, prodPackageDetailVo);
		}
	}

	private void bindCount(int position, int count, TextView countTextView, TextView priceTextView, String visitTime, String leaveTime, ProdPackageDetailVo prodPackageDetailVo){
		// CHANGE and UPDATE rows always start at zero, so nothing is saved for them until the user
		// adds some; only positive counts reach saveParams here.
		if(groupType.equals(EnumCategoryCodeType.CHANGE.getCode()) || groupType.equals(EnumCategoryCodeType.UPDATE.getCode())){
			count = 0;
		}
		showPriceDiff(count, prodPackageDetailVo, priceTextView, position);
		countTextView.setText(""+count);
		if(count >0){
			saveParams(position, count, visitTime, leaveTime, prodPackageDetailVo);
		}
	}

	private void showPriceDiff(int count, ProdPackageDetailVo prodPackageDetailVo, TextView priceTextView, int position){
		// The baseline comes from priceMap while the current price is recomputed from the count,
		// so the label shows the change since the row was built.
		double priceDefault = priceMap.get(position);
		priceTextView.setText(formatPriceDiff(getPrice(prodPackageDetailVo, count), priceDefault));
	}

	class QuantityClickListener implements View.OnClickListener{
		private TextView countView, priceView;
		// 0：加号；1：减号；
		private int direction;
		private ProdPackageDetailVo detail;
		private String startDay, endDay;
		private int index;
		private ImageView plusButton, minusButton;

		public QuantityClickListener(TextView priceView, ImageView otherButton, final TextView countView, int direction, String startDay, String endDay, ProdPackageDetailVo detail, int index){
			this.countView = countView;
			this.priceView = priceView;
			this.direction = direction;
			this.detail = detail;
			this.startDay = startDay;
			this.endDay = endDay;
			this.index = index;
			if(direction==0){
				minusButton = otherButton;
			}else{
				plusButton = otherButton;
			}
		}

		@Override
		public void onClick(View view) {
			// Every return path below calls the matching exit, so each enter is paired with one
			// exit.
			NBSEventTraceEngine.onClickEventEnter(view, this);
			// The change statistic is sent on each click before any bounds check, so blocked
			// clicks are counted too.
			trackChangeEntry();
			LogUtil.debug("className is:"+this);
			if (countView == null) {
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			ImageView newButton = (ImageView) view;
			if(direction==0){
				plusButton = newButton;
			}else{
				minusButton = newButton;
			}

			if (detail != null && detail.productBranchList != null && detail.productBranchList.size() >= 1) {
				long max = 0;
				long min = 0;
				if (detail.productBranchList.get(0).recommendBaseVoList != null && detail.productBranchList.get(0).recommendBaseVoList.size() > 0) {
					max = detail.productBranchList.get(0).recommendBaseVoList.get(0).maxQuantity;
					min = detail.productBranchList.get(0).recommendBaseVoList.get(0).minQuantity;
				}
				// The count shown in the text view is the source of truth; it must hold a plain
				// integer.
				int count = Integer.parseInt(countView.getText().toString());
				int amount = 1;
				// For CHANGE and UPDATE the step jumps across the gap between zero and the
				// minimum. With min 2: plus from 0 steps by 2 to 2, minus from 2 steps by 2 to 0,
				// and plus from 3 steps by 1. min is then set to 0 so zero is allowed.
				if(groupType.equals(EnumCategoryCodeType.CHANGE.getCode()) || groupType.equals(EnumCategoryCodeType.UPDATE.getCode())){
					if(direction==1 && count==min){
						amount = (int) min;
					}else if(direction==0 && count==0){
						amount = (int) Math.max(min, 1);
					}else{
						amount= 1;
					}

					min = 0;
				}
				// 当前数量大于最大可订购数量
				if (count >= max && direction==0) {
					ToastUtil.showToast(context, R.drawable.face_fail, "已到最大预订数量", 0);
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				// 当前数量小于最小可订购数量
				else if (count <= min && direction==1) {
					ToastUtil.showToast(context, R.drawable.face_fail, "已到最小预订数量", 0);
					NBSEventTraceEngine.onClickEventExit();
					return;
				}

				if(direction==0){
					count += amount;
				}else{
					count -= amount;
				}
				countView.setText(""+count);
				showPriceDiff(count, detail, priceView, index);
				updateButtons(plusButton, minusButton, count, detail);

				// Called even when the count falls to zero, so an existing entry is kept with
				// count 0 rather than removed.
				saveParams(index, count, startDay, endDay, detail);
				// The fragment recomputes the total after paramsMap has been updated.
				fragment.computePrice();
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * Creates the Params for a row key on first use and then refreshes its count, guest numbers
	 * and dates on every call.
	 */
	private void saveParams(int index, int count, String startDay, String endDay, ProdPackageDetailVo detail){
		if(detail == null || detail.productBranchList == null
				|| detail.productBranchList.size()<1){return;}
		// 更新该产品的参数
		String key = "";

		// Without a recommendation the key stays the empty string.
		if(detail.productBranchList.get(0).recommendBaseVoList != null
				&& detail.productBranchList.get(0).recommendBaseVoList.size() > 0)
			key = index+"_"+detail.productBranchList.get(0).recommendBaseVoList.get(0).suppGoodsId;

		// Writes onto the shared detail object, so its other users see these values too.
		detail.itemRelationvo = "PACK";
		detail.categoryId=categoryId;

		Params params = paramsMap.get(key);
		// groupType, and the goods type for CHANGE, are set only when the entry is first created.
		if(null == params){
			params = new Params(count,detail);
			paramsMap.put(key, params);
			params.setGroupType(groupType);
			if(EnumCategoryCodeType.CHANGE.getCode().equals(groupType)){
				params.setGoodsType(groupType);
			}
		}
		// For inbound lines the adult amount is a per-unit price taken from the first entry of the
		// recommendation's price map, whose key is read as a quantity and whose value as a total.
		// Key "2" with value "30000" gives 15000; a key of 0 or below, or any parse failure, gives
		// 0. Child amount is always 0.
		if(fragment.isInboundLine()&&CollectionUtils.isNotEmpty(detail.productBranchList)
				&&CollectionUtils.isNotEmpty(detail.productBranchList.get(0).recommendBaseVoList)
				&&detail.productBranchList.get(0).recommendBaseVoList.get(0).selectPriceMap!=null
				&&detail.productBranchList.get(0).recommendBaseVoList.get(0).selectPriceMap.size()>0){
			Iterator<Map.Entry<String,String>> iterator=detail.productBranchList.get(0).recommendBaseVoList.get(0).selectPriceMap.entrySet().iterator();
			String key1="";
			String value="";
			// Only the first entry the iterator returns is used, so with several entries the
			// result depends on the map's iteration order.
			if(iterator.hasNext()){
				Map.Entry<String, String> entry = iterator.next();
				key1=entry.getKey();
				value=entry.getValue();
			}
			long price=0;
			try{
				long  branchTypeNum=Long.valueOf(key1);
				if(branchTypeNum>0){
					 price=Long.valueOf(StringUtils.formatNumber(value));
					price=price/branchTypeNum;

				}else {
					price=0;
				}
			}catch(Exception e){
			}

			params.adultAmt=price;
			params.childAmt=0;
		}
		params.setCount(count);
		params.setAdultQuantitie(adultCount);
		params.setChildQuantitie(childCount);
		params.setVisitDate(startDay);
		params.setEndDate(endDay);
	}

	/**
	 * 从户型弹层选择后回来
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Uses the moduleView and groupIndex fields, not the values from getView2; nothing happens
		// while moduleView is null.
		View moduleView = this.moduleView;
		// Only results carrying request code 1015 with non-null data are handled, and only for a
		// groupIndex within the group list.
		if(requestCode==1015 && moduleView!=null && data!=null && packageData!=null){
			List<ProdPackageGroupVo> list = packageData.packageDataList;
			if(list != null && list.size()>groupIndex){
				ProdPackageGroupVo group = list.get(groupIndex);
				List<ProdPackageDetailVo> detailList = group.prodPackageDetails;
				if(detailList != null){
					// A missing or non-numeric count extra leaves the count at 0.
					String countString = data.getStringExtra("count");
					int count = 0;
					try{
						count = Integer.parseInt(countString);
					}catch(Exception e){
						e.printStackTrace();
					}
					long suppGoodsId = data.getLongExtra("suppId", 0);
					ProdPackageDetailVo newDetailVo = null;
					for(int i=0;i<detailList.size();i++){
						ProdPackageDetailVo detailVo = detailList.get(i);
						// The long suppId extra is matched as text against each detail's supplier
						// goods id; the first match wins and empty ids are skipped.
						if(!StringUtils.isEmpty(detailVo.getSuppGoodsId())&&(suppGoodsId+"").equals(detailVo.getSuppGoodsId())){
							newDetailVo  = detailVo;
							break;
						}
					}
					// When no detail matches, the row and paramsMap are left as they were.
					if(newDetailVo !=null){
						if(selectedDetail != null){
							// The old room's entry is removed before rebinding so it no longer
							// counts toward the total; removal only works when this key equals the
							// one saveParams built from the recommendation's suppGoodsId.
							paramsMap.remove(groupIndex+"_"+selectedDetail.getSuppGoodsId());
						}
						// Rebinding keeps the row's original baseline in priceMap, so the new
						// room's price is shown as a difference from the first room.
						bindItem(moduleView, group, newDetailVo, groupIndex, count);
						fragment.computePrice();
						this.selectedDetail = newDetailVo;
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
	 * Only swaps the button images to show whether a step is possible; the limits are enforced by
	 * the click listener. The detail must have at least one branch.
	 */
	private void updateButtons(final ImageView increaseButton, final ImageView decreaseButton, int count, ProdPackageDetailVo prodPackageDetailVo){
		long max = 0;
		long min = 0;
		if (prodPackageDetailVo.productBranchList.get(0).recommendBaseVoList != null && prodPackageDetailVo.productBranchList.get(0).recommendBaseVoList.size() > 0) {
			max = prodPackageDetailVo.productBranchList.get(0).recommendBaseVoList.get(0).maxQuantity;
			min = prodPackageDetailVo.productBranchList.get(0).recommendBaseVoList.get(0).minQuantity;
		}

		LogUtil.debug("max is:" + max + "  count is:" + count);
		// Mirrors the listener rule that CHANGE and UPDATE rows may go down to zero.
		if(groupType.equals(EnumCategoryCodeType.CHANGE.getCode()) || groupType.equals(EnumCategoryCodeType.UPDATE.getCode())){
			min = 0;
		}
		if (count <= min) {
			decreaseButton.setImageResource(R.drawable.jianhao_normal);				
		} else {
			decreaseButton.setImageResource(R.drawable.jianhao_pressed);
		}

		if (count >= max) {
			increaseButton.setImageResource(R.drawable.jiahao_normal);
		} else {
			increaseButton.setImageResource(R.drawable.jiahao_pressed); 					
		}
	}

	/**
	 * Only for hotel-category groups, maps the fragment's route type to a statistics event code;
	 * an empty or unknown route type sends nothing.
	 */
	final void trackHotelEntry(){
		if(this.groupType.equals(EnumCategoryCodeType.category_hotel.getCode())){
			String group = fragment.getRouteType();
			if(!TextUtils.isEmpty(group)){
				String code = "";
				if(group.equals("INBOUNDLINE")){
					code ="GN262";
				}else if(group.equals("OUTBOUNDLINE")){
					code="CJY362";
				}else if(group.equals("AROUNDLINE")){
					code = "ZBY162";
				}
				if(!TextUtils.isEmpty(code)){
					StatisticsUtil.onEvent(context, code);
				}
			}
		}
	}

	//勿改此统计代码
	private void trackChangeEntry(){
		// Runs only for CHANGE groups, and only inbound and outbound routes have a code.
		if(this.groupType.equals(EnumCategoryCodeType.CHANGE.getCode())){
			String group = fragment.getRouteType();
			if(!TextUtils.isEmpty(group)){
				String code = "";
				if(group.equals("INBOUNDLINE")){
					code ="GN271";
				}else if(group.equals("OUTBOUNDLINE")){
					code="CJY371";
				}
				if(!TextUtils.isEmpty(code)){
					StatisticsUtil.onEvent(context,code);
				}
			}
		}
	}
}
