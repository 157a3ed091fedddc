/*
 * Builds the "选购" add-on section of the holiday fill-order screen from a RelationSaleVo. It
 * produces a title view with one row per related sale item, and each row has a quantity stepper,
 * plus a date grid and cancel-policy popups when the item is a ticket. The current quantity,
 * chosen date and order Params of each item are kept in countMap, selectedDateMap and paramsMap,
 * all keyed by the first goods' suppGoodsId. The stepper and date listeners update these maps,
 * call updateParams and then ask the fragment to recompute the price. getView2 must run first,
 * because it fills saleVos and itemViews, which the expand toggle, validateDates and the listeners
 * depend on.
 */
package com.tellevio.android.holiday.business;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.business.base.HolidayOrderItem;
import com.tellevio.android.holiday.business.goodsdetail.OnClickPopWindowListener;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.DateVo;
import com.tellevio.android.holiday.model.Params;
import com.tellevio.android.holiday.utils.Utils;
import com.tellevio.android.view.HolidayDateSelector;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.resource.other.FlatClientProdPackageGroupVo;
import com.alsaria.base.bean.GoodsBaseVo;
import com.alsaria.base.bean.RelationSaleVo;
import com.alsaria.base.bean.SuppGoodsBaseTimePriceVo;
import com.alsaria.base.bean.SuppGoodsSaleReVo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.util.MessageUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * getParamsMap hands out the live paramsMap, so every later updateParams call changes what the
 * caller already holds.
 */
public class HolidayOrderItemRelationWineScene implements HolidayOrderItem {
   
	/**
	 * Section-level category copied from saleVo in the constructor. The date listeners pass this
	 * value to updateParams, while the stepper passes the row's own category.
	 */
	private long categoryId;
	/**
	 * Tracks one ticket that has an express-delivery goods type, together with its current
	 * quantity. Beans are only created with expressFlag true, so hasExpressTicket in effect tests
	 * whether any such ticket has a positive count.
	 */
	public class FlagBean{
		public boolean expressFlag = false;
		public int count = 0;
		
		public FlagBean(boolean expressFlag, int count) {
			super();
			this.expressFlag = expressFlag;
			this.count = count;
		}
		
		
	}
	/**
	 * Owning fragment, read live for traveller counts, route categories and product type, and
	 * called back for computePrice and refreshAddress.
	 */
	HolidayFillOrderFragment fragment;
	/**
	 * Taken from fragment.getActivity() in the constructor, so it is null if the fragment is not
	 * attached at that time.
	 */
	Context context;
	private RelationSaleVo saleVo;
	/**
	 * Route visit date captured once at construction. It is passed to updateParams as the end date
	 * and is the calendar's fallback selection.
	 */
	String visitDate;
	/** <套餐附属产品,是否已包含快递费:是否已选票> */
	private Map<String, FlagBean> flagBeans=null;
	/** 已选商品的参数, key为suppGoodsId */
	Map<String, Params> paramsMap = new HashMap<String, Params>();
	/** 已选日期的map, key为suppGoodsId */
	Map<String, String> selectedDateMap = new HashMap<String, String>();
	/** 是否展开 */
	boolean expanded;
	/** 需要恢复的滚动位置 */
	private int scrollX;
	private int scrollY;
	/**
	 * Null until getView2 runs. validateDates treats null or empty as nothing to check.
	 */
	private List<SuppGoodsSaleReVo> saleVos;
	/**
	 * Row views in the same order as saleVos. toggleExpand hides or shows every row except index
	 * 0.
	 */
	private List<View> itemViews = new ArrayList<>(); 
	/**
	 * Current quantity per suppGoodsId. initCounter seeds it, the stepper changes it, and the date
	 * listeners and validateDates read it.
	 */
	private Map<String, Integer> countMap = new HashMap<>();
	/**
	 * Limits the insurance "start at max" rule in initCounter to the first matching insurance row
	 * of this instance.
	 */
	int adjustedCount = 0;
	private View titleView;
	/**
	 * Kept as a field so a second tap while the calendar is showing does not open another one.
	 */
	HolidayDateSelector dateSelector;
	/**
	 * Snapshot of traveller counts taken at construction and sent in Params. The maxQuantity rules
	 * in bindSaleItem re-read the fragment instead.
	 */
	private int adultCount,childCount;

	/**
	 * The traveller counts and visit date are read once here, so later changes in the fragment
	 * only reach this item if it is rebuilt.
	 */
	public HolidayOrderItemRelationWineScene(HolidayFillOrderFragment fragment, RelationSaleVo saleVo) {
		// 避免类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		this.fragment = fragment;
		this.context = fragment.getActivity();
		this.saleVo = saleVo;
		this.visitDate = fragment.getVisitDate();
		this.categoryId = saleVo.categoryId;
		this.adultCount=fragment.getAdultCount();
		this.childCount=fragment.getChildCount();
	}

	/**
	 * Returns null when the sale has no items, so the section is not shown. Otherwise every row is
	 * bound and added to llContainer, and a see-more footer follows when there is more than one
	 * row.
	 */
	@Override
	public View getView2() {
		titleView = LayoutInflater.from(context).inflate(R.layout.holiday_order_module_title_item, null);
		ImageView ivIcon = (ImageView) titleView.findViewById(R.id.ivIcon);
		TextView tvTitle = (TextView) titleView.findViewById(R.id.tvTitle);
		TextView tvChange = (TextView) titleView.findViewById(R.id.tvChange);
		LinearLayout llContainer = (LinearLayout) titleView.findViewById(R.id.llContainer);
		ivIcon.setImageResource(R.drawable.holiday_wine_scene_choose);
		tvTitle.setText("选购");
		tvChange.setVisibility(View.GONE);
		saleVos = saleVo.suppGoodsSaleReVos;
		if (saleVos == null || saleVos.size() <= 0)
			return null;
		for (int i = 0; i < saleVos.size(); i++) {
			View v = LayoutInflater.from(context).inflate(R.layout.holiday_order_wine_scene_relation_item, null);
			if (v != null) {
				itemViews.add(v);
			}
			// The return value is ignored. A row whose data is incomplete stays inflated and
			// added, but without bound text or listeners.
			bindSaleItem(v, saleVos.get(i),i);
			llContainer.addView(v);
		}
		// With a single row there is nothing to collapse, so no footer is added and expanded is
		// left unchanged.
		if (saleVos.size() > 1) {
			View seeMore = LayoutInflater.from(context).inflate(R.layout.relation_sale_see_more, null);
			TextView tvMore = (TextView) seeMore.findViewById(R.id.tvMore);
			llContainer.addView(seeMore);
			// expanded starts false, so this first call collapses rows 1 and later and stores
			// true, which makes the next footer click expand them.
			toggleExpand(expanded,tvMore);
			seeMore.setOnClickListener(new ExpandClickListener(this,tvMore));
		}
		return titleView;
	}
    /** 收起展开更多的监听器 */
  	class ExpandClickListener implements View.OnClickListener {
        /**
         * The listener passes item.expanded, which toggleExpand has already set to the next
         * desired state. After the initial collapse it is true, so a click shows the rows and
         * stores false.
         */
        private TextView tvMore;
        private HolidayOrderItemRelationWineScene item;
  		public ExpandClickListener(HolidayOrderItemRelationWineScene item,TextView tvMore) {
  			this.item = item;
  			this.tvMore=tvMore;
  		}
  		@Override
  		public void onClick(View v) {
  			toggleExpand(item.expanded,tvMore);
  		}
  	}
  	
 	/** 展开/收起关联销售项 */
 	private void toggleExpand(boolean expanded,TextView tvMore) {
 		// The argument is the state to apply, not the current state. The label and arrow change
 		// only when there are at least two rows.
 		if (expanded) {
			if (itemViews != null && itemViews.size() > 1) {
				for (int i = 1, size = itemViews.size(); i < size; i++) {
					itemViews.get(i).setVisibility(View.VISIBLE);
				}
				tvMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_top_sanjiaoxing, 0);
				tvMore.setText("收起");
			}
		} else {
			if (itemViews != null && itemViews.size() > 1) {
				for (int i = 1, size = itemViews.size(); i < size; i++) {
					itemViews.get(i).setVisibility(View.GONE);
				}
				tvMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_bottom_sanjiaoxing, 0);
				tvMore.setText("查看更多");
			}
		}
		// The flag is always inverted, even with fewer than two rows, so each call prepares the
		// opposite action for the next one.
		this.expanded = !expanded;
 	}
	/** 将关联销售项的数据绑定到view上 */
	private View bindSaleItem(View v,final SuppGoodsSaleReVo vo,int index) {
		// Binding needs the item, its branch and a non-empty goods list. Only goodsVOList.get(0)
		// drives the limits, ids and prices, and this method changes that entry's min and max in
		// place.
		if (vo == null || vo.reProductBranchBaseVo == null || vo.reProductBranchBaseVo.branchVo == null || CollectionUtils.isEmpty(vo.goodsVOList)) {
			return null;
		}
		
		// Storing the branch category on the vo lets validateDates test the ticket type later
		// without the branch data.
		vo.categoryId = vo.reProductBranchBaseVo.branchVo.categoryId;
		long categoryId = vo.categoryId;
		
		
		LinearLayout llDetail = (LinearLayout) v.findViewById(R.id.llDetail);
		TextView tvTicketName = (TextView) v.findViewById(R.id.tvTicketName);
		TextView tvPrice = (TextView) v.findViewById(R.id.tvPrice);
		TextView tvBranchName = (TextView) v.findViewById(R.id.tvBranchName);
		TextView tvCancelStrategy = (TextView) v.findViewById(R.id.tvCancelStrategy);
		LinearLayout llDateSelectLayout = (LinearLayout) v.findViewById(R.id.llDateSelectLayout);
		TextView tvDateChoose = (TextView) v.findViewById(R.id.tvDateChoose);
		TextView tvWeekDay = (TextView) v.findViewById(R.id.tvWeekDay);
		WrapHeightGridView gvDateSelect = (WrapHeightGridView) v.findViewById(R.id.gvDateSelect);
		TextView number = (TextView) v.findViewById(R.id.produce_number);
		final ImageView plusImg = (ImageView) v.findViewById(R.id.produce_number_plus);
		final ImageView minusImg = (ImageView) v.findViewById(R.id.produce_number_minus);
		
		tvTicketName.setText(vo.reProduct.productName);
		tvBranchName.setText(vo.reProductBranchBaseVo.branchName);
		 final String reType = vo.reType;
		
		// 除组合套餐或自由行酒景线路中的门票外，最大可选数量为出行人数（成人数+儿童数）
		if (vo.goodsVOList != null && vo.goodsVOList.size() > 0) {
			boolean isCombLongLine = EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(fragment.routeCategoryId);
			// Both fragment ids are boxed to Long so they compare equal to the enum keys. The
			// route must be freedom travel and the sub-route must be wine-scenery.
			boolean isFreedomWineScene = EnumCategoryCodeType.category_route_freedom.getKey().equals(Long.valueOf(fragment.routeCategoryId)) && EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(Long.valueOf(fragment.wineSceneryCategoryId));
		    boolean isTicket = EnumCategoryCodeType.category_single_ticket.getKey().equals(Long.valueOf(categoryId))||
		    		EnumCategoryCodeType.category_other_ticket.getKey().equals(Long.valueOf(categoryId))||
		    		EnumCategoryCodeType.category_comb_ticket.getKey().equals(Long.valueOf(categoryId));
		    
		    // The empty branch keeps the server maximum for tickets in combination-package or
		    // freedom wine-scenery routes. Every other row is capped at the traveller count, for
		    // example 2 adults plus 1 child gives a maximum of 3.
		    if( (isCombLongLine || isFreedomWineScene) && isTicket ) {
		    } else {
		    	vo.goodsVOList.get(0).maxQuantity = fragment.getAdultCount() + fragment.getChildCount();
		    }
		}
				
		// Cancel-policy content from the first goods, passed to both popup listeners below.
		String cancelStrategy = "";
		if(vo.goodsVOList!=null && vo.goodsVOList.size()>0){
			cancelStrategy = vo.goodsVOList.get(0).cancelStrategyContent;
		}
		
		// This size check guards only the single if statement that follows it.
		if(vo.goodsVOList!=null && vo.goodsVOList.size()>0)
		// 门票显示退改说明
		if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)
				|| EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)
				|| EnumCategoryCodeType.category_comb_ticket.getKey().equals(categoryId)) {
			
			if(fragment.isAroundNonGroup()){//周边的门票显示退改，其他的不显示
				String cancelBStr = null;
				// The type string is shown as the label. When it is empty the label becomes
				// INVISIBLE, which keeps its layout space, and its click listener is still
				// attached.
				cancelBStr = vo.goodsVOList.get(0).cancelStrategyType;
				if(StringUtils.isEmpty(cancelBStr)){
					tvCancelStrategy.setVisibility(View.INVISIBLE);
				}else{
					tvCancelStrategy.setText(cancelBStr);
				}
				
				// The popup mode, 3 or 4, is chosen by the section's category in saleVo, not by
				// this row's category.
				if(EnumCategoryCodeType.category_single_ticket.getKey().equals(this.saleVo.categoryId)) {
					OnClickPopWindowListener listener = new OnClickPopWindowListener(3, vo.goodsVOList.get(0).suppGoodsId, null, cancelStrategy, fragment.getActivity()) ;
					listener.setCancelStrategyMode(true);
				    tvCancelStrategy.setOnClickListener(listener);
				} else {
					OnClickPopWindowListener listener = new OnClickPopWindowListener(4, vo.goodsVOList.get(0).suppGoodsId, null, cancelStrategy, fragment.getActivity());
					listener.setCancelStrategyMode(true);
				    tvCancelStrategy.setOnClickListener(listener);
				} 
			}else{
				tvCancelStrategy.setVisibility(View.INVISIBLE);
			}
		}
		
		// 门票点击详情弹出说明
		if(vo.goodsVOList!=null && vo.goodsVOList.size()>0)
		if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)
				|| EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)
				|| EnumCategoryCodeType.category_comb_ticket.getKey().equals(categoryId)) {
			if (EnumCategoryCodeType.category_single_ticket.getKey().equals(this.saleVo.categoryId)) {
				llDetail.setOnClickListener(new OnClickPopWindowListener(3, vo.goodsVOList.get(0).suppGoodsId, null, cancelStrategy, fragment.getActivity()));
			} else {
				llDetail.setOnClickListener(new OnClickPopWindowListener(4, vo.goodsVOList.get(0).suppGoodsId, null, cancelStrategy, fragment.getActivity()));
			}
		}
				
		// Only ticket rows get a date grid. For a ticket whose date list is empty, the grid gets
		// no adapter but its layout stays visible.
		if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)
				|| EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)
				|| EnumCategoryCodeType.category_comb_ticket.getKey().equals(categoryId)) {
			// Every spec date becomes an unchecked DateVo. The adapter later shows at most eight
			// of them.
			List<String> dates = Utils.getGoodsSpecDates(vo);
			//计算出日期
			if (CollectionUtils.isNotEmpty(dates)) {
				List<DateVo> voLists = new ArrayList<DateVo>();
				for (String date : dates) {
					DateVo dateVo = new DateVo();
					dateVo.date = date;
					dateVo.isCheck = false;
					
					voLists.add(dateVo);
				}
				
				if (voLists.size() > 4) {
					gvDateSelect.setVerticalSpacing(DisplayUtils.dip2px(10));
				} else {
					gvDateSelect.setVerticalSpacing(0);
				}
				// The count TextView is handed to the adapter so that an inline date tap can show
				// the current countMap value again.
				gvDateSelect.setAdapter(new DateAdapter(voLists, vo, number, tvDateChoose, tvWeekDay));
			}
		} else {
			llDateSelectLayout.setVisibility(View.GONE);
		}

		//初始化数字
		//门票和签证的初始数量为0，原起购数保存到minReal
		if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)
				|| EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)
				|| EnumCategoryCodeType.category_visa.getKey().equals(categoryId)
				|| EnumCategoryCodeType.category_comb_ticket.getKey().equals(categoryId)) {
			
			// Tickets and visas start at 0. The original minimum is kept in minReal so the
			// OPTIONAL stepper rule can jump straight to it.
			vo.goodsVOList.get(0).minReal = vo.goodsVOList.get(0).minQuantity;
			
			vo.goodsVOList.get(0).minQuantity = 0;
			
		}
		
		// For any reType other than DEFAULT, OPTIONAL or OPTION, only AMOUNT has an effect. It
		// pins both min and max to the traveller count and overrides the zero minimum set above,
		// so with 2 adults and 1 child the stepper is locked at 3.
		if(!StringUtils.isEmpty(reType) && !reType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.DEFAULT.getKey())
				&& !reType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.OPTIONAL.getKey())
				&& !reType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.OPTION.getKey())){
			if(reType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.AMOUNT.getKey())){
				if(vo.goodsVOList!=null && vo.goodsVOList.size()>0){
					vo.goodsVOList.get(0).minQuantity = fragment.getAdultCount()+fragment.getChildCount();
					vo.goodsVOList.get(0).maxQuantity = fragment.getAdultCount()+fragment.getChildCount();
				}
			}
		}
		// Empty visit and end dates are passed, so any Params created at startup carry an empty
		// date until a date is picked.
		initCounter("", "", tvPrice, number, vo, plusImg, minusImg, categoryId);
		
		// Type 0 means plus and type 1 means minus. Each listener receives the opposite button,
		// and it learns its own button from the clicked view.
		plusImg.setOnClickListener(new QuantityClickListener(minusImg, number, tvPrice, 0, vo,categoryId));
		minusImg.setOnClickListener(new QuantityClickListener(plusImg, number, tvPrice, 1, vo,categoryId));
		
		return v;
	}

	/**
	 * 获得指定日期下的价格
	 * 
	 * @param date
	 * @param vo
	 * @return
	 */
	private double getPriceForDate(String date, SuppGoodsSaleReVo vo) {
		// Returns 0 when there is no price list. It falls back to the first entry's price when the
		// date is empty or no entry matches.
		double price = 0;

		if (vo == null || vo.goodsVOList == null || vo.goodsVOList.size() <= 0 || vo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList == null
				|| vo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.size() <= 0)
			return price;
		List<SuppGoodsBaseTimePriceVo> priceList = vo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList;
		price = priceList.get(0).priceYuan;
		if (StringUtils.isEmpty(date))
			return price;
		for (int i = 0; i < priceList.size(); i++) {
			SuppGoodsBaseTimePriceVo entity = priceList.get(i);
			if (entity != null) {
				String specDate = entity.specDateStr;
				// The match is by substring in either direction, so a date string that contains
				// the spec date, or is contained in it, selects that entry's price.
				if (date.contains(specDate) || specDate.contains(date)) {
					return priceList.get(i).priceYuan;
				}
			}
		}
		return price;
	}

	/** 初始化各个产品的数量和价格 */
	private void initCounter(String visitDate, String endDate, TextView tvPrice, TextView number, SuppGoodsSaleReVo vo, ImageView aim, ImageView numberim,
			long categoryId) {
		// The starting count is the possibly adjusted minQuantity: 0 for tickets and visas, or the
		// traveller count for AMOUNT rows.
		int recommended = vo.goodsVOList.get(0).minQuantity;
		String productCategory = fragment.getProductType();
		if (!StringUtils.isEmpty(productCategory)) {
			// For INNERLONGLINE or FOREIGNLINE products, the first insurance row starts at its
			// maximum instead of its minimum.
			if ((productCategory.equals("INNERLONGLINE") || productCategory.equals("FOREIGNLINE"))
					&& adjustedCount == 0
					&& EnumCategoryCodeType.category_insurance.getKey().equals(categoryId)) {
				recommended = vo.goodsVOList.get(0).maxQuantity;
				adjustedCount++;
			}
		}
		int maxQuantity = vo.goodsVOList.get(0).maxQuantity;
		int minQuantity = vo.goodsVOList.get(0).minQuantity;
		// Only the starting state is handled here. Later image changes come from
		// updateCounterImages.
		if (recommended >= maxQuantity) {
			aim.setImageResource(R.drawable.icon_plus_normal);
			aim.setClickable(false);
		}

		if (recommended > minQuantity) {
			numberim.setImageResource(R.drawable.icon_minus_press);// 当前值大于最小值时显而变成可用
		}
		number.setText(recommended + "");
		// Seeds countMap so that date listeners and validateDates see the starting count before
		// any stepper click.
		countMap.put(vo.goodsVOList.get(0).suppGoodsId, recommended);
		recordExpressFlag(vo,recommended, categoryId);
		// Params are created only for a positive start. A zero start leaves the row out of
		// paramsMap.
		if(recommended > 0) {
			updateParams(recommended, visitDate, endDate, vo,categoryId);
		}
		// visitDate is empty here, so the subtotal uses the first price entry.
		updateSubtotal(visitDate, recommended, tvPrice, vo);
	}

	/** 更新小计 */
	private void updateSubtotal(String visitDate, int number, TextView tvPrice, SuppGoodsSaleReVo vo) {
		if (tvPrice == null)
			return;
		
		
		// A zero count shows "+￥0" without looking up a price.
		if(number == 0){
			tvPrice.setText("+￥0");
		} else {
			try {
				double unitSubPrice = getPriceForDate(visitDate,vo);
				double subtotal = number * unitSubPrice;
				// The sign comes from the total and the formatted figure is its absolute value.
				// Two units at 150.0 give "+￥" followed by the formatted "300.0".
				String operator = subtotal < 0.0 ? "-" : "+";
				tvPrice.setText(operator + "￥" + StringUtils.formatPrice(Math.abs(subtotal)+""));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public Map<String, Params> getParamsMap() {
		return paramsMap;
	}

	private void setFlagCount(int count,String suppGoodsId,long categoryId) {
		if((EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)
				|| EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)
				|| EnumCategoryCodeType.category_comb_ticket.getKey().equals(categoryId))&& flagBeans!=null){
			// Only ticket rows that already have a FlagBean, meaning express-type rows, update
			// their count and ask the fragment to refresh the address.
			FlagBean bean=flagBeans.get(suppGoodsId);
			if(bean!=null) {
				bean.count=count;
				fragment.refreshAddress();
			}
		}
	}

	public boolean hasExpressTicket() {
		if(flagBeans!=null) {
			boolean hasExpressTickets=false;
			for(FlagBean b:flagBeans.values()) {
				if(!hasExpressTickets && b!=null) {
					// Returns on the first bean with a positive count and the express flag set.
					// The loop guard keeps the value false until that point.
					hasExpressTickets=b.count>0 && b.expressFlag?true:false;
					if(hasExpressTickets) {
						return hasExpressTickets;
					}
				}
			}
			return hasExpressTickets;
		} else {
			return false;
		}
	}
	
	// 是否已经包含快递费用
	private void recordExpressFlag(SuppGoodsSaleReVo vo, int quantity, long categoryId) {
		// Scans every goods entry, not just the first, for the goods type "EXPRESSTYPE_DISPLAY",
		// ignoring case.
		if ((EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)
				|| EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)
				|| EnumCategoryCodeType.category_comb_ticket.getKey().equals(categoryId))) {
			List<GoodsBaseVo> goodsList = vo.goodsVOList;
			if (goodsList == null)
				return;
			boolean expressFlag = false;
			for (int i = 0; i < goodsList.size(); i++) {
				GoodsBaseVo goodsBaseVo = goodsList.get(i);
				if (goodsBaseVo != null && !TextUtils.isEmpty(goodsBaseVo.goodsType)) {
					if (!expressFlag) {
    					expressFlag = goodsBaseVo.goodsType.equalsIgnoreCase("EXPRESSTYPE_DISPLAY");
    					if (expressFlag) {
    						break;
    					}
					}
				}
			}
			String suppGoodsId = vo.goodsVOList.get(0).suppGoodsId;
			
			// The map is created lazily on the first express ticket. Non-express tickets never get
			// a bean, so setFlagCount ignores them.
			if (flagBeans == null && expressFlag) {
				flagBeans = new HashMap<String,FlagBean>();
			}
			if (expressFlag) {
				// Binding again replaces the bean, which resets its count to the given quantity.
				flagBeans.put(suppGoodsId,new FlagBean(expressFlag,quantity));
    			
    		}
		}
	}
	
	private void updateCounterImages(ImageView plus, ImageView minus, int num, SuppGoodsSaleReVo vo) {

		// Only the images are changed here. Reaching a limit is enforced by the click listener's
		// toasts, not by disabling the buttons.
		long min = vo.goodsVOList.get(0).minQuantity;
		long max = vo.goodsVOList.get(0).maxQuantity;

		if (num <= min) {
			minus.setImageResource(R.drawable.icon_minus_normal);
		} else {
			minus.setImageResource(R.drawable.icon_minus_press);
		}
		if (num >= max) {
			plus.setImageResource(R.drawable.icon_plus_normal);
		} else {
			plus.setImageResource(R.drawable.icon_plus_press);
		}
	}
	
	/** 当商品数量发生改变时调用更新Params */
	final void updateParams(int number, String visitDate, String endDate, SuppGoodsSaleReVo vo, long categoryId) {	
		// A null vo is ignored. Otherwise goodsVOList.get(0) must exist.
		if(vo==null)	
			return;
		
		String suppGoodsId = vo.goodsVOList.get(0).suppGoodsId;
		Params params = paramsMap.get(suppGoodsId);
		// 若该params对象不存在，则创建之
		if (params == null) {
			// Params are created on the first non-zero count only, so a zero count for an
			// untracked item changes nothing.
			if (number == 0) return;// 数量为0时不创建
			params = new Params(number,vo);
			paramsMap.put(suppGoodsId, params);
		}
		
		// A zero count removes the entry. The fields below are still set on the detached object,
		// but paramsMap no longer refers to it.
		if (number == 0 && params != null) {
			paramsMap.remove(suppGoodsId);
		}
		
		params.setVisitDate(visitDate);
		
		boolean isCombHotel=fragment.isCombHotel();
		// For ADDITION rows outside a combined hotel, count is fixed at 1 and the quantity goes
		// into adults. For example, number 3 gives count 1, 3 adults and 0 children.
		if( EnumCategoryCodeType.ADDITION.getKey().equals( categoryId ) ) {			
			if( isCombHotel ) {//国内组合套餐时就上传入住人数
				// A number of -1 leaves the existing count untouched while the traveller fields
				// are still rewritten.
				if(number!=-1){
					params.setCount(number);
				}
				params.setAdultQuantitie(adultCount);
        		params.setChildQuantitie(childCount);
			} else {
				if(number!=-1){
					params.setCount(1);
				}
				params.setAdultQuantitie(number);
        		params.setChildQuantitie(0);
			}
		} else {
			if(number!=-1){
				params.setCount(number);
			}
			params.setAdultQuantitie(adultCount);
    		params.setChildQuantitie(childCount);
		}
		
		params.setEndDate(endDate);
		
	}
	
	/** 加号减号的监听器 */
	class QuantityClickListener implements View.OnClickListener { 

		/**
		 * Shared TextView whose text is the source of the current quantity. onClick parses it, so
		 * it must always hold an integer.
		 */
		private TextView number;
		private int type;
		private SuppGoodsSaleReVo vo;
		private TextView tvPrice;
		private ImageView plusImg;
		private ImageView minusImg;
		private String selectedDate;
		private long categoryId;

		/**
		 * aim is the opposite button. For plus (type 0) it is stored as minusImg, and for minus as
		 * plusImg.
		 */
		public QuantityClickListener(ImageView aim, TextView number, TextView tvPrice, int type, SuppGoodsSaleReVo vo, long categoryId) {
			this.number = number;
			this.type = type;
			this.vo = vo;
			this.tvPrice = tvPrice;
			this.categoryId = categoryId;
			
			if (type == 0)
				minusImg = aim;
			else {
				plusImg = aim;
			}
		}

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			LogUtil.d("className is:" + this);
			if (number == null) {
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			
			final String suppGoodsId = vo.goodsVOList.get(0).suppGoodsId;
			
			
			// The clicked view is stored as this listener's own button, so updateCounterImages
			// receives both buttons.
			final ImageView numberim = (ImageView) v;
			
			if (type == 0) {
				plusImg = numberim;
			} else {
				minusImg = numberim;
			}
			
			long max = vo.goodsVOList.get(0).maxQuantity;
			long min = vo.goodsVOList.get(0).minQuantity;// min是起购数
			int minReal = vo.goodsVOList.get(0).minReal;
			int number_ = Integer.parseInt(number.getText().toString());
			
			// Hitting the max on plus or the min on minus shows a toast and changes nothing.
			if (number_ >= max && type == 0) {
				ToastUtil.showToast(context, R.drawable.face_fail, "已到最大预订数量", 0);
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			
			
			if (number_ <= min && type == 1) {
				ToastUtil.showToast(context, R.drawable.face_fail, "已到最小预订数量", 0);
				NBSEventTraceEngine.onClickEventExit();
				return;
			}

			String reType = vo.reType;//当前的关联类型
			
			// The step is 1 by default. For OPTION rows it is the whole range, so with min 0 and
			// max 4 the count jumps between 0 and 4.
			int changeCount = 1;
			if (FlatClientProdPackageGroupVo.AddtionRelationType.OPTION.getKey().equals(reType)) {
				changeCount = (int) max - (int) min;
			} else if (FlatClientProdPackageGroupVo.AddtionRelationType.OPTIONAL.getKey().equals(reType)) {
				// For OPTIONAL tickets and visas with minReal 2, plus at 0 jumps to 2, minus at 2
				// drops to 0, and minus at 3 goes to 2.
				if(EnumCategoryCodeType.category_single_ticket.getKey().equals(this.categoryId)
						|| EnumCategoryCodeType.category_other_ticket.getKey().equals(this.categoryId)
						|| EnumCategoryCodeType.category_visa.getKey().equals(this.categoryId)
						|| EnumCategoryCodeType.category_comb_ticket.getKey().equals(this.categoryId)){
					if (number_ < vo.goodsVOList.get(0).minReal) {
						changeCount = vo.goodsVOList.get(0).minReal - number_;
					} else if (type == 1 && number_ == minReal) {// 减操作并且当前值
						// 即为起购数时直接减到0
						changeCount = number_;
					}
				}
			}

			if (type == 0) {//表示添加操作
				number_ = number_ + changeCount;
			} else {//表示减去操作
				number_ = number_ - changeCount;
			}

			// Clamps at zero in case a step overshoots below zero.
			if (number_ < 0) {
				number_ = 0;
			}
			
			// The count is stored before the date check so that a later date selection can create
			// Params from it.
			countMap.put(suppGoodsId, number_);
			setFlagCount(number_,suppGoodsId,categoryId);
			
			// Null when no date has been chosen for this row. getPriceForDate then uses the first
			// price entry.
			selectedDate = selectedDateMap.get(suppGoodsId);
			double unitSubPrice = getPriceForDate(selectedDate,vo);
			double total = unitSubPrice * number_;

			// As in updateSubtotal, the sign is derived from the total.
			tvPrice.setText( (total < 0 ? "-" : "+") + "￥" + StringUtils.formatPrice(Math.abs(total)+"") );
			number.setText(number_ + "");

			updateCounterImages(plusImg, minusImg, number_, vo);

			
			// For a ticket without a chosen date, the count and label still change but params and
			// the order price do not. The date callbacks later create params from countMap when the
			// count is above 0.
			if(StringUtils.isEmpty(selectedDate)
					&& (EnumCategoryCodeType.category_single_ticket.getKey().equals(this.categoryId)
					|| EnumCategoryCodeType.category_other_ticket.getKey().equals(this.categoryId)
					|| EnumCategoryCodeType.category_comb_ticket.getKey().equals(this.categoryId))) {
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			
			// The chosen date becomes the Params visit date and the route visit date is passed as
			// the end date.
			updateParams(number_, selectedDate, visitDate, vo,categoryId);
			
			// The order price is recomputed only after Params have been updated.
			fragment.computePrice();
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/** 日期选择的gridView的Adapter */
	class DateAdapter extends BaseAdapter {

		/**
		 * When there are more than eight dates, only eight cells are shown and the eighth cell
		 * stands for the remaining dates.
		 */
		public List<DateVo> dates;
		public SuppGoodsSaleReVo saleVo;
		TextView countView;
		TextView dateChooseView;
		TextView weekDayView;
	

		public DateAdapter(List<DateVo> dates, SuppGoodsSaleReVo saleVo, TextView countView, TextView dateChooseView, TextView weekDayView) {
			this.dates = dates;
			this.saleVo = saleVo;
			this.countView = countView;
			this.dateChooseView = dateChooseView;
			this.weekDayView = weekDayView;

		}

		@Override
		public int getCount() {
			// Caps the visible cell count at eight whatever the list size.
			return dates == null ? 0 : (dates.size() <= 8 ? dates.size() : 8);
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
		public View getView(int position, View convertView, ViewGroup parent) {
			DateViewHolder holder;
			// Standard holder reuse: new views get a DateViewHolder tag, and recycled views reuse
			// it.
			if (convertView == null) {
				holder = new DateViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.holiday_order_wine_scene_ticket_date_item, null);
				holder.dateView = (TextView) convertView.findViewById(R.id.tvDate);
				holder.smallDateView = (TextView)convertView.findViewById(R.id.tvDateSmaller);
				convertView.setTag(holder);
			} else {
				holder = (DateViewHolder) convertView.getTag();
			}

			final DateVo vo = dates.get(position);
			// 第8项需要特殊处理
			if (position == 7 && dates.size() > 8) {
				// For the eighth cell with more than eight dates, the label depends on where the
				// row's chosen date lies. A date among the first seven, or no date, shows a plain
				// "更多". A later date is shown on the cell and highlighted.
				String tempSelectedDate = selectedDateMap.get(saleVo.goodsVOList.get(0).suppGoodsId);
				if (StringUtils.isNotEmpty(tempSelectedDate)) {// 有被选中的日期
					boolean isSelectedPreSeven = false;
					// 前7个日期中有被选中的吗？
					for (int i = 0; i < 7; i++) {
						if (dates.get(i).date.equals(tempSelectedDate)) {
							isSelectedPreSeven = true;
							break;
						}
					}

					if (isSelectedPreSeven) {// 前七个中有被选中的日期
						holder.dateView.setVisibility(View.VISIBLE);
						holder.smallDateView.setVisibility(View.INVISIBLE);
						holder.dateView.setText("更多");
						convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
						holder.dateView.setTextColor(context.getResources().getColor(R.color.color_666666));
					} else {// 后边日期中有被选中的日期
						holder.dateView.setVisibility(View.INVISIBLE);
						holder.smallDateView.setVisibility(View.VISIBLE);
						// For a yyyy-MM-dd string, substring(5) keeps the MM-dd part, followed by
						// " >".
						if (tempSelectedDate.length() > 6) {
							holder.smallDateView.setText(tempSelectedDate.substring(5) + " >");
						} else {
							holder.smallDateView.setText(tempSelectedDate + " >");
						}
						convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_choosed));
						holder.smallDateView.setTextColor(context.getResources().getColor(R.color.theme_color));
					}
				} else {
					holder.dateView.setVisibility(View.VISIBLE);
					holder.smallDateView.setVisibility(View.INVISIBLE);
					holder.dateView.setText("更多");
					convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
					holder.dateView.setTextColor(context.getResources().getColor(R.color.color_666666));
				}
			} else {

				holder.dateView.setVisibility(View.VISIBLE);
				holder.smallDateView.setVisibility(View.INVISIBLE);
				
				// Only dates longer than six characters get their text set, trimmed to everything
				// after the fifth character.
				if (vo.date.length() > 6) {
					holder.dateView.setText(vo.date.substring(5));
				}

				if (vo.isCheck) {// 已被选中
					convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_choosed));
					holder.dateView.setTextColor(context.getResources().getColor(R.color.theme_color));
				} else {
					convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
					holder.dateView.setTextColor(context.getResources().getColor(R.color.color_666666));

				}

			}
		
			// A fresh listener is bound on every getView, so it always carries the current
			// position and DateVo.
			convertView.setOnClickListener(new DateClickListener(this,position,vo));
			return convertView;
		}

		class DateViewHolder {
			TextView dateView;
			TextView smallDateView;
		}

	}

	/** 日期的点击事件的监听器 */
	class DateClickListener implements View.OnClickListener {

		DateAdapter adapter;
		int selectedPosition;
		DateVo vo;

		public DateClickListener(DateAdapter adapter,int selectedPosition,DateVo vo) {
			this.adapter = adapter;
			this.selectedPosition = selectedPosition;
			this.vo = vo;
		}

		@Override
		public void onClick(View v) {
			// The chosen date is read before the branch below. A non-empty value sends any tap to
			// the calendar once there are more than eight dates.
			final String suppGoodsId = adapter.saleVo.goodsVOList.get(0).suppGoodsId;
			final String selectedDate=selectedDateMap.get(suppGoodsId);
			LogUtil.d("position is:" + selectedPosition + ",vo is:" + vo + ",dates is:" + adapter.dates + ",saleVo is:" + adapter.saleVo);
			// 日期超过8个时，点击前7个日期或已有选中日期则显示日历控件
			if (adapter.dates.size() > 8 && (selectedPosition < 7 || StringUtils.isNotEmpty(selectedDate))) {
				// Ignores the tap while a calendar from an earlier tap is still showing.
				if(dateSelector != null && dateSelector.isShowing()) {
					return;
				}
				dateSelector = new HolidayDateSelector(context, visitDate);
				// The calendar opens on the row's chosen date, or on the route visit date when
				// none is chosen.
				String date = StringUtils.isNotEmpty(selectedDate) ? selectedDate : visitDate;
				
				dateSelector.setSeletedDate(date);
				
				dateSelector.setDateSelectListener(new HolidayDateSelector.OnHolidayDateSelectListener() {

					@Override
					public void onDateSelected(String selectedDate, String visitDate, String price) {
						// The selectedDate parameter here shadows the captured one, so the label
						// reflects the date picked in the calendar.
						if(selectedPosition >= 7 || StringUtils.isNotEmpty(selectedDate)) {
							adapter.dateChooseView.setText(selectedDate);
						}
						// The date is always recorded, but Params and the price change only when
						// the row already has a positive count.
						selectedDateMap.put(suppGoodsId, selectedDate);
						if(countMap.get(suppGoodsId) == null) {
							countMap.put(suppGoodsId, 0);
						}
						final int count = countMap.get(suppGoodsId);
						if (count > 0) {
							// Uses the outer section categoryId, not the row's own category.
							updateParams(count, selectedDate, visitDate, adapter.saleVo,categoryId);
							fragment.computePrice();
						}
					}
				});
				
				// The calendar range runs from today to 90 days ahead, formatted as yyyy-MM-dd
				// with the device locale.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				Calendar calendar = Calendar.getInstance();
				String startDate = format.format(calendar.getTime());
				calendar.add(Calendar.DAY_OF_YEAR, 90);
				String endDate = format.format(calendar.getTime());
				
				// Anchored on the activity's root view, so that activity's layout must contain
				// R.id.root.
				dateSelector.goodsShow(fragment.getActivity().findViewById(R.id.root), suppGoodsId, startDate, endDate);
			} else {
				// 其他日期取消选中，选中当前日期
				for (DateVo dateVo : adapter.dates) {
					// Single selection: every cell is cleared before the tapped one is checked.
					dateVo.isCheck = false;
				}
				vo.isCheck=true;
				selectedDateMap.put(suppGoodsId, vo.date);
				adapter.countView.setText("" + countMap.get(suppGoodsId));
				// The current count is passed even when it is zero. updateParams then creates
				// nothing or removes the entry.
				updateParams(countMap.get(suppGoodsId), vo.date, visitDate, adapter.saleVo,categoryId);
				// Rebuilds the visible list before the price is recomputed.
				refreshDates(selectedPosition, adapter);
				fragment.computePrice();
			}
		}
	}
	
	
	private void refreshDates(int selectedPosition,DateAdapter adapter){
		// With more than eight dates, the list is cut down to the first seven plus one. That extra
		// item is the tapped later date, or a "更多" placeholder that keeps the eighth item's check
		// state.
		if (adapter.dates.size() > 8) {// 若列表中有8个以上则重新装配一下
			List<DateVo> temp = new ArrayList<DateVo>();
			for (int i = 0; i < adapter.dates.size() && i < 7; i++) {// 先找到前7个日期
				temp.add(adapter.dates.get(i));
			}

			if (selectedPosition >= 7) {// 选中更多里边的日期
				DateVo vo = adapter.dates.get(selectedPosition);
				temp.add(vo);
			} else {// 没有选中更多里边的日期
				DateVo vo = new DateVo();
				vo.date = "更多";
				vo.isCheck = adapter.dates.get(7).isCheck;
				temp.add(vo);
			}

			// Replaces the adapter's list, so after this the list has at most eight items.
			adapter.dates = temp;
		}
		adapter.notifyDataSetChanged();
	}

	/** 验证日期是否全部选择 */
	public boolean validateDates() {
		// Returns true when getView2 has not filled saleVos or there are no items.
		if(CollectionUtils.isNotEmpty(saleVos)) {
			for(int i=0,size=saleVos.size();i<size;i++) {
				SuppGoodsSaleReVo vo = saleVos.get(i);
				// Items without goods were never bound, so they have no count or date to check.
				if (CollectionUtils.isEmpty(vo.goodsVOList)) continue;
				String date = selectedDateMap.get(vo.goodsVOList.get(0).suppGoodsId);
				// This fails on the first ticket item that has a quantity but no use date, and names
				// that product in the message.
				Integer count = countMap.get(vo.goodsVOList.get(0).suppGoodsId);
				// vo.categoryId was copied from the branch in bindSaleItem, so only bound rows can
				// count as tickets here.
				boolean isTicket = EnumCategoryCodeType.category_single_ticket.getKey().equals(vo.categoryId)
						|| EnumCategoryCodeType.category_other_ticket.getKey().equals(vo.categoryId)
						|| EnumCategoryCodeType.category_comb_ticket.getKey().equals(vo.categoryId);
				if(count != null && count > 0 && isTicket && StringUtils.isEmpty(date)) {
					MessageUtil.show(context, "请选择" + vo.reProduct.productName + "选购票的使用日期");
					return false;
				}
			}
		}
		return true;
	}

	/** 恢复滚动到指定位置 */
	public void restoreScroll() {
		// Scrolls only on wine-scene routes, using the position last passed to setScrollPosition,
		// which is 0,0 if it was never set.
		if(fragment.isWineSceneRoute()){
			fragment.scrollRoot.scrollTo(scrollX, scrollY);	
		}
	}

	/**
	 * Only stores the offsets. restoreScroll applies them later.
	 */
	public void setScrollPosition(int scrollX, int scrollY) {
		this.scrollX = scrollX;
		this.scrollY = scrollY;
	}

	/**
	 * No result handling is needed, because this item starts no activity for a result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}
