/*
 * Builds the "附加选购" (additional purchase) block of a holiday fill-order screen: one row per
 * related sale item, each showing a name, a date-based price and plus/minus quantity buttons. The
 * constructor copies the visit date, category and adult/child counts from the fragment. getView2
 * inflates the rows and calls bindRelationItem, which rewrites each item's first goods min/max
 * quantities and seeds the shown quantity through refreshQuantityViews. Taps go through
 * QuantityClickListener, which reprices the row, records the choice in paramsMap keyed by supplier
 * goods id, and asks the fragment to recompute the order total. flagBeans tracks express-display
 * ticket goods so the fragment can refresh its address section.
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
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.resource.other.FlatClientProdPackageGroupVo;
import com.alsaria.base.bean.GoodsBaseVo;
import com.alsaria.base.bean.ProductBranchBaseVo;
import com.alsaria.base.bean.RelationSaleVo;
import com.alsaria.base.bean.SuppGoodsBaseTimePriceVo;
import com.alsaria.base.bean.SuppGoodsSaleReVo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolidayOrderItemRelationNew implements HolidayOrderItem
{

	/**
	 * Assigned in getView2 from relationSale.suppGoodsSaleReVos, so it is null until the view has
	 * been built.
	 */
	private List<SuppGoodsSaleReVo> saleVos;
	private RelationSaleVo relationSale;
	/**
	 * When true, refreshQuantityViews starts from the number already shown in the quantity view
	 * instead of the goods minimum.
	 */
	private boolean quantityEditable;
	/**
	 * Visit date taken from the fragment at construction; used as the fallback pricing date and
	 * passed as the end date on every quantity tap.
	 */
	private String defaultDate;
	
	private HolidayFillOrderFragment fragment;
	/**
	 * Holds an entry only while a goods item has a nonzero quantity: updateParams adds it on the
	 * first nonzero count and removes it when the count drops to zero.
	 */
	private Map<String,Params> paramsMap = new HashMap<String, Params>();
	/**
	 * Supplier goods id to the date used to price that row; filled in bindRelationItem and read by
	 * each quantity tap.
	 */
	private Map<String,String> priceDateMap = new HashMap<String, String>();
	/**
	 * Created on the first express-display ticket item and otherwise left null, so readers must
	 * check for null.
	 */
	private Map<String,FlagBean> flagBeans = null;
	
	/**
	 * 返回附加项、默认项的所有参数
	 * @return Map<商品ID,Params>
	 */
	@Override
	public Map<String, Params> getParamsMap()
	{
		return paramsMap;
	}
	/**
	 * Row views in saleVos order; index 0 always stays visible and setExpanded toggles the rest.
	 */
	private List<View> itemViews = new ArrayList<View>();
	private Context context;
	private long categoryId;
	/**
	 * Snapshot taken at construction and used for Params, whereas the maxQuantity values are read
	 * live from the fragment.
	 */
	private int adultQuantity,childQuantity;
	private String sourceTag;
	
	public HolidayOrderItemRelationNew(HolidayFillOrderFragment fragment,RelationSaleVo relationSale,String sourceTag)
	{
		if (ClassVerifier.enabled) {
			System.out.println(AntilazyLoad.class);
		}
	    this.fragment = fragment;
		this.context = fragment.getActivity();
		this.relationSale = relationSale;
		this.defaultDate = fragment.getVisitDate();
		this.categoryId = relationSale.categoryId;
		this.adultQuantity = fragment.getAdultCount();
		this.childQuantity = fragment.getChildCount();
		this.sourceTag = sourceTag;
	}
	
	/**
	 * Starts false; setExpanded stores the inverse of the state it just applied, so the field
	 * holds the state the next toggle should switch to.
	 */
	boolean expanded;
	/**
	 * Counts how often the insurance max-quantity start in refreshQuantityViews was applied;
	 * because it is checked for zero, only the first qualifying row of this instance gets it.
	 */
	int adjustCount = 0;
	@Override
	public View getView2() {
		View view = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_title_layout, null);
		LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.llContainer);
		//附加选购
		TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		ImageView ivIcon = (ImageView)view.findViewById(R.id.ivIcon);
		ivIcon.setImageResource(R.drawable.holiday_wine_scene_choose);
		tvTitle.setText("附加选购");
		saleVos = relationSale.suppGoodsSaleReVos;
		// With a null or empty list only the titled frame is returned, with no rows.
		if(saleVos != null && saleVos.size() > 0){
			for (int i = 0; i < saleVos.size(); i++) {
				View rowView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_fill_order_relation_item, null);
	        	if(rowView!=null){
	        		// Each row is stored before binding, so the itemViews index matches the
	        		// saleVos index.
	        		itemViews.add(rowView);
	        	}
				bindRelationItem(rowView, saleVos.get(i),i);
				llContainer.addView(rowView);
			}
			// The "see more" link appears only with two or more rows; the first setExpanded call
			// passes false, which hides rows 1 onward so only the first shows.
			if(saleVos.size() > 1)
			{
				View moreView = LayoutInflater.from(context).inflate(R.layout.relation_sale_see_more, null);
	        	TextView see_more = (TextView) moreView.findViewById(R.id.tvMore);
	        	llContainer.addView(moreView);
	        	setExpanded(expanded,see_more);
	        	moreView.setOnClickListener(new SeeMoreClickListener(this,see_more));
			}
		}
		return view ;
		
	}
	/**
	 * 展开收起
	 * @param expand
	 * @param see_more
	 */
	private void setExpanded(boolean expand,TextView see_more)
	{
        // Both branches skip index 0 and do nothing when there are fewer than two rows, except
        // flip the field below.
        if(expand)
        {
        	if(itemViews != null && itemViews.size()>1)
        	{
        		int len = itemViews.size();
        		for(int i=1; i < len; i++)
        		{
        			itemViews.get(i).setVisibility(View.VISIBLE);
        		}
        		see_more.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_top_sanjiaoxing, 0);
        		see_more.setText("收起");
        	}
        }else
        {
        	if(itemViews != null && itemViews.size()>1)
        	{
        		int len = itemViews.size();
        		for(int i=1; i < len; i++)
        		{
        			itemViews.get(i).setVisibility(View.GONE);
        		}
        		see_more.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_bottom_sanjiaoxing, 0);
        		see_more.setText("查看更多");
        	}
        }
		expanded = !expand;
	} 
	
	private View bindRelationItem(View rowView,SuppGoodsSaleReVo relationSale,int index) {
		// Each item inherits the group's category id, since later steps compare against it.
		relationSale.categoryId = this.relationSale.categoryId;
		TextView produceNumber = (TextView)rowView.findViewById(R.id.produce_number);
		ProductBranchBaseVo productBranchBaseVo = relationSale.reProductBranchBaseVo;
		TextView productName = (TextView)rowView.findViewById(R.id.product_name);
		TextView branchName = (TextView)rowView.findViewById(R.id.branch_name);
		LinearLayout llContainer = (LinearLayout) rowView.findViewById(R.id.llContainer);
		TextView price = (TextView)rowView.findViewById(R.id.layout_price);
		productName.setText(relationSale.reProduct.productName);
		branchName.setText(productBranchBaseVo.branchName);
		// Pricing date starts as the visit date, but if the first goods has a price list, the date
		// of its first entry replaces it.
		String defaultDate = this.defaultDate;
		if(relationSale.goodsVOList != null && relationSale.goodsVOList.size() > 0
				&& relationSale.goodsVOList.get(0) != null && relationSale.goodsVOList.get(0).suppGoodsBaseTimePriceVoList != null 
				&& relationSale.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.size() > 0)
		{
			defaultDate = relationSale.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.get(0).specDateStr;
		}
		LogUtil.log("defaultDate is:" + defaultDate);
		double priceFloat = getPriceForDate(defaultDate, relationSale);
		// The raw unit price is kept as the view's tag; the text is the formatted unit price with
		// a "+￥" prefix.
		price.setTag(priceFloat);
		price.setText("+￥" + StringUtils.formatPrice("" + priceFloat));
		ImageView plusQuantity = (ImageView) rowView.findViewById(R.id.produce_number_plus);
		ImageView minusQuantity = (ImageView) rowView.findViewById(R.id.produce_number_minus);
		
		String reType = relationSale.reType;
		if(relationSale.goodsVOList != null && relationSale.goodsVOList.size() > 0)
		{
			boolean hotelComb = (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(fragment.routeCategoryId)) ? true :  false;
			boolean freeDom = (EnumCategoryCodeType.category_route_freedom.getKey().equals(fragment.routeCategoryId)
							 && EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(fragment.wineSceneryCategoryId)) ? true : false;
			boolean singleTicket = (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)
					|| EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)) ? true : false;
			// Max becomes the traveller count unless the group is a single/other ticket AND the
			// route is hotel-comb or freedom with wine-scenery; e.g. a ticket on a hotel-comb
			// route keeps its own max.
			if((!hotelComb && !freeDom) || !singleTicket)
			{
				relationSale.goodsVOList.get(0).maxQuantity = fragment.getAdultCount() + fragment.getChildCount();
			}
		}
		
		
		// Rows without goods get no listeners, no price-date entry and no quantity refresh.
		if(CollectionUtils.isEmpty(relationSale.goodsVOList))
		{
			return rowView;
		}
		if(EnumCategoryCodeType.category_visa.getKey().equals(categoryId))
		{
			// Visa rows open a popup (type 5) for the first goods id when the row body is tapped.
			llContainer.setOnClickListener(new OnClickPopWindowListener(5,relationSale.goodsVOList.get(0).suppGoodsId,null,"",fragment.getActivity()));
		}
		if(EnumCategoryCodeType.category_insurance.getKey().equals(categoryId) || EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)
				|| EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId) || EnumCategoryCodeType.category_visa.getKey().equals(categoryId))
		{
			// The real minimum moves into minReal and minQuantity becomes 0, so the item can be
			// deselected; e.g. minQuantity 2 becomes minReal 2 and min 0, and the click listener
			// then steps from 0 straight to 2.
			relationSale.goodsVOList.get(0).minReal = relationSale.goodsVOList.get(0).minQuantity;
			relationSale.goodsVOList.get(0).minQuantity = 0;
		}
		if(!StringUtils.isEmpty(reType) && !reType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.DEFAULT.getKey())
				&& !reType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.OPTIONAL.getKey()))
		{
			// Runs after the zero-minimum step, so for AMOUNT items both limits end up as adults
			// plus children; 2 adults and 1 child lock the quantity at 3.
			if(!reType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.OPTION.getKey())
					&& reType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.AMOUNT.getKey()))
			{
				if(relationSale.goodsVOList != null && relationSale.goodsVOList.size() > 0)
				{
					relationSale.goodsVOList.get(0).minQuantity = fragment.getAdultCount() + fragment.getChildCount();
					relationSale.goodsVOList.get(0).maxQuantity = fragment.getAdultCount() + fragment.getChildCount();
				}
			}
		}
		
		String suppGoodsId = relationSale.goodsVOList.get(0).suppGoodsId;
		// Recorded before the refresh because the click listener later reprices from this map.
		priceDateMap.put(suppGoodsId, defaultDate);
		refreshQuantityViews(defaultDate,defaultDate,price,produceNumber,relationSale ,plusQuantity,minusQuantity);
		// The plus listener (type 0) receives the minus button and the minus listener (type 1)
		// receives the plus button, so each can update the other's image.
		plusQuantity.setOnClickListener(new QuantityClickListener(minusQuantity, produceNumber, price,0, relationSale));
		minusQuantity.setOnClickListener(new QuantityClickListener(plusQuantity, produceNumber, price,1, relationSale));
		return rowView;
	}
	
	
	/**
	 * Returns the first price entry's priceYuan unless a later entry's specDateStr contains, or is
	 * contained in, the given date, in which case the first such match wins; no price list gives
	 * 0, and a null or empty date keeps the first price.
	 */
	private double getPriceForDate(String stringExtra,SuppGoodsSaleReVo relationSale)
	{
		double totalPrice = 0;
		if(relationSale != null && relationSale.goodsVOList != null && relationSale.goodsVOList.size() > 0 && relationSale.goodsVOList.get(0).suppGoodsBaseTimePriceVoList != null && relationSale.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.size() > 0)
		{
			List<SuppGoodsBaseTimePriceVo> suppGoodsBaseTimePriceVoList = relationSale.goodsVOList.get(0).suppGoodsBaseTimePriceVoList;
			totalPrice = suppGoodsBaseTimePriceVoList.get(0).priceYuan;
			if(!StringUtils.isEmpty(stringExtra))
			{
				for (int j = 0; j < suppGoodsBaseTimePriceVoList.size(); j++) {
					SuppGoodsBaseTimePriceVo suppGoodsBaseTimePriceVo = suppGoodsBaseTimePriceVoList.get(j);
					if(suppGoodsBaseTimePriceVo != null)
					{
						String specDateStr = suppGoodsBaseTimePriceVo.specDateStr;
						if(stringExtra.contains(specDateStr) || specDateStr.contains(stringExtra)){
							
							totalPrice = suppGoodsBaseTimePriceVo.priceYuan;
							break;
						}
					}
				}
			}
		}
		return totalPrice;
	}
 	private void refreshQuantityViews(String visitDate,String endDate,TextView price, TextView quantity ,SuppGoodsSaleReVo relationSale,ImageView plusQuantity,ImageView minusQuantity){
		// Start quantity is the adjusted minimum, so insurance/ticket/visa items start at 0 and
		// AMOUNT items at the traveller count.
		int quan = relationSale.goodsVOList.get(0).minQuantity;
		String productType = fragment.getProductType();
		// For INNERLONGLINE or FOREIGNLINE products, the first insurance row starts at its max
		// instead, preselecting cover for everyone.
		if(!StringUtils.isEmpty(productType) && (productType.equals("INNERLONGLINE") || productType.equals("FOREIGNLINE")) && adjustCount == 0 && categoryId == EnumCategoryCodeType.category_insurance.getKey())
		{
			quan = relationSale.goodsVOList.get(0).maxQuantity;
			adjustCount++;
		}
		if(quantityEditable)
		{
			try {
				quan = Integer.parseInt(quantity.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		long max = relationSale.goodsVOList.get(0).maxQuantity;
		long min = relationSale.goodsVOList.get(0).minQuantity;
		// At this stage the plus button is only switched off at max and the minus image only
		// highlighted above min; the other cases keep the layout's images.
		if(quan >= max){
			plusQuantity.setImageResource(R.drawable.jiahao_normal);
			plusQuantity.setClickable(false);
		}
		if(quan > min){
			minusQuantity.setImageResource(R.drawable.jianhao_pressed);
		}
		quantity.setText(quan + "");
		
		//判断是否为单门票类商品
		recordExpressFlag(relationSale,quan);
		
		// A zero start quantity adds nothing to paramsMap, leaving the item unselected.
		if(quan > 0)
		{
			updateParams(quan,visitDate,endDate, relationSale);
		}
		updatePriceText(visitDate ,quan,price,relationSale);
	}
 	
 	
 	
 	private void updatePriceText(String stringExtra,int quan,TextView price,SuppGoodsSaleReVo relationSale)
	{
 		
 		if(price != null)
 		{
 			// Zero shows "+￥0"; otherwise quantity times the date's unit price, e.g. 3 × 120.0
 			// gives "+￥" plus the formatted 360.0, with a "-" prefix only for a negative product.
 			if(quan == 0)
			{
				price.setText("+￥0");
			}else
			{
				try {
					double totalPrice = getPriceForDate(stringExtra,relationSale);
					double mul = quan * totalPrice;
					price.setText((mul < 0 ? "-" : "+") + "￥"  +  StringUtils.formatPrice(""+ Math.abs(mul)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
 		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 if (requestCode == 1048 && categoryId == EnumCategoryCodeType.category_single_ticket.getKey()) {
	        	if (data != null){
	        	}
	        }
		 else if (requestCode == 1048 && categoryId == EnumCategoryCodeType.category_other_ticket.getKey()) {
	        	if (data != null){
	        	}
	        }
	}
	
	/**
	 * Per-goods record for an express-display ticket: the display flag and the currently chosen
	 * quantity.
	 */
	public class FlagBean
	{
		public boolean display = false;
		public int count = 0;
		public FlagBean(boolean display,int count)
		{
			this.display = display;
			this.count = count;
		}
	}

	
	private void updateFlag(int quantity,String suppGoodsId){
		
		// Acts only for ticket categories and only on goods ids that recordExpressFlag already
		// stored; other ids are ignored and the fragment is not refreshed.
		if(categoryId == EnumCategoryCodeType.category_single_ticket.getKey() || categoryId == EnumCategoryCodeType.category_other_ticket.getKey())
		{
			if(flagBeans != null)
			{
				
				FlagBean fb = flagBeans.get(suppGoodsId);
				if(fb != null)
				{
					fb.count = quantity;
					fragment.refreshAddress();
				}
			}
		}
	}
	
	private void recordExpressFlag(SuppGoodsSaleReVo salevo,int count){
		//判断是否为单门票类商品
		
		if(categoryId == EnumCategoryCodeType.category_single_ticket.getKey() || categoryId == EnumCategoryCodeType.category_other_ticket.getKey())
		{
			List<GoodsBaseVo> goodsVOList = salevo.goodsVOList;
			if(goodsVOList != null )
			{
				boolean isExpress = false;
				// Case-insensitive scan over all goods; stops at the first goods whose type is
				// EXPRESSTYPE_DISPLAY.
				for (int i = 0; i < goodsVOList.size(); i++) {
					GoodsBaseVo goodsBaseVo = goodsVOList.get(i);
					if(goodsBaseVo != null) {
						if(!TextUtils.isEmpty(goodsBaseVo.goodsType) && !isExpress) {
							isExpress = goodsBaseVo.goodsType.equalsIgnoreCase("EXPRESSTYPE_DISPLAY");
							if(isExpress) {
								break;
							}
						}
					}
				}
				
				// The flag is keyed by the first goods id, matching the key used by updateFlag and
				// paramsMap.
				String suppGoodsId = salevo.goodsVOList.get(0).suppGoodsId;
				if(flagBeans == null)
				{
					if(isExpress)
					{
						flagBeans = new HashMap<String, FlagBean>();
					}
				}
				if(isExpress)
				{
					flagBeans.put(suppGoodsId, new FlagBean(isExpress,count));
				}
			}
		}
	}
	
	
	
	private void updateButtonImages(ImageView btIncrease,ImageView diminish,int relationCount, SuppGoodsSaleReVo relationSale)
	{
		long  max = relationSale.goodsVOList.get(0).maxQuantity;
		long  min = relationSale.goodsVOList.get(0).minQuantity;
		// Pressed images mark an available step: with min 0, max 3 and count 0, minus shows normal
		// and plus shows pressed.
		if (relationCount <= min) {
			diminish.setImageResource(R.drawable.icon_minus_normal);
		} else {
			diminish.setImageResource(R.drawable.icon_minus_press);
		}
		if(relationCount >= max)
		{
			btIncrease.setImageResource(R.drawable.icon_plus_normal);
		}else
		{
			btIncrease.setImageResource(R.drawable.icon_plus_press);
		}
	}
	
	/**
	 * 更新 Map<商品ID,Params>
	 * @param relationCount
	 * @param stringExtra
	 * @param relationSale
	 */
	private void updateParams(int relationCount,String stringExtra,String endDate, SuppGoodsSaleReVo relationSale)
	{
		// A count of zero with no existing entry returns at once, so unselected items never enter
		// the map.
		if(relationSale != null)
		{
			String suppGoodsId = relationSale.goodsVOList.get(0).suppGoodsId;
			Params params = paramsMap.get(suppGoodsId);
			if(params == null){
				if (relationCount == 0) {
					return;
				}
				params = new Params(relationCount, relationSale);
				paramsMap.put(suppGoodsId, params);
			}
			
			// The entry leaves the map, but the rest of the method still writes to the detached
			// Params object.
			if(relationCount == 0)
			{
				paramsMap.remove(suppGoodsId);
			}
			
			// For inbound-line other tickets, the adult amount is read from selectPriceMap at the
			// pricing date; a missing or non-numeric value leaves adultAmt unchanged, while
			// childAmt is set to 0 either way.
			if(fragment.isInboundLine() && EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId) && CollectionUtils.isNotEmpty(relationSale.goodsVOList))
			{
				Map<String, String> datePriceMap = relationSale.goodsVOList.get(0).selectPriceMap;
				if(datePriceMap != null && datePriceMap.size() > 0)
				{
					try {
						params.adultAmt = Long.valueOf(datePriceMap.get(stringExtra));
					} catch (Exception e) {
					}
					params.childAmt = 0L;
				}
			}
			params.setVisitDate(stringExtra);
			boolean isCombHotel = fragment.isCombHotel();
			// ADDITION items on a non-combined-hotel order store count 1 with the chosen quantity
			// as adults, e.g. 3 selected gives count 1, adults 3, children 0; every other case
			// stores the chosen count with the snapshot party sizes.
			if(categoryId == EnumCategoryCodeType.ADDITION.getKey()){
				//判断是否为组合商品
				if(isCombHotel)
				{
					// A count of -1 leaves the stored count unchanged.
					if(relationCount != -1){
						params.setCount(relationCount);
					}					
					params.setAdultQuantitie(adultQuantity);
					params.setChildQuantitie(childQuantity);
				}else
				{
					if(relationCount != -1){
						params.setCount(1);
					}					
					params.setAdultQuantitie(relationCount);
					params.setChildQuantitie(0);
				}
			}
			else
			{
			
					if(relationCount != -1){
						params.setCount(relationCount);
					}	
					params.setAdultQuantitie(adultQuantity);
					params.setChildQuantitie(childQuantity);
			}
			params.setEndDate(endDate);
		}
	}
	
	
	/**
	 * Type 0 handles increases and type 1 decreases; the constructor's view argument is the
	 * opposite button, and onClick fills in its own button from the tapped view.
	 */
	class QuantityClickListener implements android.view.View.OnClickListener {
	public QuantityClickListener(ImageView view,TextView quantity,TextView price,int type,SuppGoodsSaleReVo relationSale) {
		quantityTextView = quantity;
			minusQuantity = null;
			plusQuantity = null;
			priceTextView = price;
			this.type = type;
			this.relationSale = relationSale;
			if(this.type == 0)
			{
				minusQuantity = view;
			}else
			{
				plusQuantity = view;
			}
		}




		@Override
		public void onClick(View view) {
			// Every return path must call onClickEventExit to pair with this enter call.
			NBSEventTraceEngine.onClickEventEnter(view, this);
			LogUtil.log("className is:" + this);
			if(quantityTextView == null)
			{
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			else
			{
				if(type == 0)
				{
					plusQuantity = (ImageView) view;
				}else
				{
					minusQuantity = (ImageView) view;
				}
				long max = relationSale.goodsVOList.get(0).maxQuantity;
				long min = relationSale.goodsVOList.get(0).minQuantity;
				int real = relationSale.goodsVOList.get(0).minReal;
				// Relies on the quantity view holding an integer, as written by
				// refreshQuantityViews and by this listener.
				int quantity = Integer.parseInt(quantityTextView.getText().toString());
				//如果是增加数量并且数据已经达到最大值，返回
				if(quantity >= max && type == 0) {
					ToastUtil.showToast(context, R.drawable.face_fail, "已到最大预订数量", 0);
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				//如果是减少数量并且数据已经达到最小值，返回
				else if (quantity <= min && type == 1) {
					ToastUtil.showToast(context, R.drawable.face_fail, "已到最小预订数量", 0);
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				String reType = relationSale.reType;
				int minus = 1;
				// OPTION items jump between the two limits in one tap, since the step is max minus
				// min.
				if(FlatClientProdPackageGroupVo.AddtionRelationType.OPTION.getKey().equals(reType))
				{
					minus = (int) max - (int) min;
				}else if(FlatClientProdPackageGroupVo.AddtionRelationType.OPTIONAL.getKey().equals(reType)
						   && ((categoryId == EnumCategoryCodeType.category_single_ticket.getKey()) || 
								   (categoryId == EnumCategoryCodeType.category_other_ticket.getKey()) ||
								   (categoryId == EnumCategoryCodeType.category_visa.getKey())))
				{
					// Optional ticket/visa items below the real minimum step straight up to it,
					// and a decrease at exactly the real minimum drops to 0; with minReal 2, plus
					// from 0 gives 2 and minus from 2 gives 0.
					if(quantity < relationSale.goodsVOList.get(0).minReal)
					{
						minus = relationSale.goodsVOList.get(0).minReal - quantity;
					}else if(type == 1 && quantity == real)
					{
						minus = quantity;
					}
				}
				int num;
				if(type == 0){
					num = quantity + minus;
				}else{
					num = quantity - minus;
				}
				// Clamps any step that would go below zero.
				if (num < 0) {
					num = 0;
				}

				String suppGoodsId = relationSale.goodsVOList.get(0).suppGoodsId;
				updateFlag(num,suppGoodsId);
				
				// Reprices at the date stored by bindRelationItem, so the row and paramsMap use
				// the same date.
				date = priceDateMap.get(suppGoodsId);
				double price = num * getPriceForDate(date, relationSale);
				priceTextView.setText((price < 0 ? "-" : "+") + "￥" + StringUtils.formatPrice("" + Math.abs(price)));
				quantityTextView.setText("" + num);
				updateButtonImages(plusQuantity, minusQuantity, num, relationSale);
				updateParams(num, date,defaultDate,relationSale);
				// Runs last so the fragment totals the paramsMap state just written.
				fragment.computePrice();
				NBSEventTraceEngine.onClickEventExit();
			}
		}

		private ImageView plusQuantity;
		private ImageView minusQuantity;
		private TextView quantityTextView;
		private TextView priceTextView;
		private SuppGoodsSaleReVo relationSale;
		private int type;
		/**
		 * Cached copy of the pricing date read from priceDateMap on the most recent tap.
		 */
		private String date;
	}
}
