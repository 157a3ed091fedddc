/*
 * Builds the fill-order section for one group of related add-on products and keeps the quantities
 * and dates chosen in it. getView2 inflates the section and calls bindItem once per sale entry.
 * bindItem works out the row's default date, unit price and quantity limits, writing the limits
 * into the shared goods objects, then calls setupQuantity for the starting count and wires plus
 * and minus listeners. Each quantity change updates paramsMap and the optional flagMap, both keyed
 * by the first goods entry's supplier goods id, and then asks the fragment to recompute the order
 * total. The fragment reads the selections back through getParamsMap and hasPositiveFlag.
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
import com.tellevio.android.holiday.utils.Utils;
import com.tellevio.android.view.HolidayDateSelector;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.resource.other.FlatClientProdPackageGroupVo;
import com.alsaria.base.bean.GoodsBaseVo;
import com.alsaria.base.bean.ProductBranchBaseVo;
import com.alsaria.base.bean.RelationSaleVo;
import com.alsaria.base.bean.SuppGoodsBaseTimePriceVo;
import com.alsaria.base.bean.SuppGoodsSaleReVo;
import com.alsaria.base.route.RouteTypeChecker;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolidayOrderItemRelation implements HolidayOrderItem{
    /**
     * Holds the most recently opened date popup so that its own callbacks can hide it; each call
     * to showDateSelector replaces it.
     */
    private HolidayDateSelector dateSelector;
    private Context context;
    /**
     * Supplies the visit date, party counts and route category fields, and receives the
     * computePrice and refreshAddress callbacks.
     */
    HolidayFillOrderFragment fragment;
    private RelationSaleVo saleVo;
    private List<SuppGoodsSaleReVo> saleVos;
    private String relationType;
    /**
     * Starts as the fragment's visit date and is overwritten by a date pick on any row; the
     * quantity listener passes it to updateParams as the end date.
     */
    private String date;
    /**
     * Taken from the group rather than from each row, so every category branch below applies the
     * same rule to all rows of this section.
     */
    private long categoryId;
    /**
     * The party counts are captured once at construction; updateParams uses these copies, while
     * bindItem reads the fragment's counts live.
     */
    private int adultQuantity;
    private int childQuantity;

    /**
     * One Params per supplier goods id, present only while that row's count is above zero.
     */
    Map<String,Params> paramsMap = new HashMap< String, Params >();
    /**
     * Date chosen per supplier goods id; the quantity listener prices each click with this date
     * rather than the shared date field.
     */
    Map< String, String > dateBySuppGoodsId = new HashMap<String, String>();

    public HolidayOrderItemRelation(HolidayFillOrderFragment fragment, RelationSaleVo saleVo, String relationType){
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.saleVo = saleVo;
        this.date = fragment.getVisitDate();
        this.categoryId = saleVo.categoryId;
        this.adultQuantity = fragment.getAdultCount();
        this.childQuantity = fragment.getChildCount();
        this.relationType = relationType;
    }

    @Override
    public View getView2() {
        // The section view is inflated without a parent, so the caller must attach the returned
        // view.
        View moduleView = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_layout,null);
        LinearLayout moduleLayout = (LinearLayout) moduleView.findViewById(R.id.module_update_layout);
        moduleLayout.setPadding(0, DisplayUtils.dip2px(context, 5), 0, 0);
        TextView moduleNameTextView = (TextView) moduleView.findViewById(R.id.module_update_module_name);
        moduleNameTextView.setText(saleVo.type);

        saleVos = saleVo.suppGoodsSaleReVos;
        if(saleVos!=null&&saleVos.size()>0){
        	for(int i=0;i<saleVos.size();i++){
                View view = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_additional_item,null);
                // Rows are collected in display order so that toggleMore can hide or show rows by
                // index, starting from index 3.
                if(view!=null){
                    itemViews.add(view);
                }
                bindItem(view, saleVos.get(i), i);
                // The last row's divider is hidden so no separator trails the section.
                if(i == saleVos.size()-1){
                    View lineView = view.findViewById(R.id.line);
                    lineView.setVisibility(View.GONE);
                }
                moduleLayout.addView(view);
			}
            // The see-more row appears only for route types with more than three rows. The
            // immediate toggleMore(false) call collapses the list to the first three rows and
            // flips expanded to true, so the first tap expands.
            if(RouteTypeChecker.isRouteType(relationType) && saleVos.size() > 3){
                final View view = LayoutInflater.from(context).inflate(R.layout.relation_sale_see_more,null);
                final TextView tvMore = (TextView) view.findViewById(R.id.tvMore);
                moduleLayout.addView(view);
                toggleMore(expanded, tvMore);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the field's current value; toggleMore stores its negation, so
                        // taps alternate between expanding and collapsing.
                        toggleMore(expanded, tvMore);
                    }
                });
            }
        }
        return moduleView;
    }

    /**
     * Holds the action the next toggle performs rather than the current state, because toggleMore
     * stores the negation of what it just did.
     */
    boolean expanded;
    /**
     * When isExpand is true it shows rows from index 3 onward and restores the divider under row
     * index 2; otherwise it hides them. With 5 rows, the first call hides rows 3 and 4 and sets
     * expanded to true, and a tap then shows them again and sets it to false.
     */
    private void toggleMore(boolean isExpand, TextView tvMore){
        if(isExpand){
            if(itemViews!=null&&itemViews.size()>3){
                View lineView = itemViews.get(2).findViewById(R.id.line);
                lineView.setVisibility(View.VISIBLE);
                for(int i=3;i<itemViews.size();i++){
                    itemViews.get(i).setVisibility(View.VISIBLE);
                }
                tvMore.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.v7_top_sanjiaoxing, 0);
                tvMore.setText("收起");
            }
        }else{
            View lineView = itemViews.get(2).findViewById(R.id.line);
            lineView.setVisibility(View.GONE);
            if(itemViews!=null&&itemViews.size()>3){
                for(int i=3;i<itemViews.size();i++){
                    itemViews.get(i).setVisibility(View.GONE);
                }
                tvMore.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.v7_bottom_sanjiaoxing, 0);
                tvMore.setText("查看更多");
            }
        }
        expanded = !isExpand;
    }



    /**
     * Fills one row and sets its quantity rules by changing the goods object in place; the
     * listeners and updateParams later read those same fields.
     */
    private  View bindItem(View view,final SuppGoodsSaleReVo saleVo, int i){
        // Copies the group's category onto the row's entry, so the entry carries the category
        // along with the rest of the row's data.
        saleVo.categoryId = this.saleVo.categoryId;
    	
    	final TextView produceNumberTextView = (TextView)view.findViewById(R.id.produce_number);
    	LogUtil.log("test  view is:" + produceNumberTextView);
    	final ProductBranchBaseVo branchVo = saleVo.reProductBranchBaseVo;
    	
    	TextView widgetProductName = (TextView)view.findViewById(R.id.product_name);
    	TextView widgetBranchName = (TextView)view.findViewById(R.id.branch_name);
    	TextView widgetTextView = (TextView)view.findViewById(R.id.product_detail);
    	
    	final TextView totalPriceTextView = (TextView)view.findViewById(R.id.layout_price);

    	widgetProductName.setText(saleVo.reProduct.productName);
    	widgetBranchName.setText(branchVo.branchName);
    	
    	//获取默认日期和价格
    	String defaultVisitTime = this.date;
    	// The default date is the first price-calendar entry of the first goods, falling back to
    	// the fragment's visit date when there is no calendar.
    	if(saleVo.goodsVOList!=null&&saleVo.goodsVOList.size()>0&&saleVo.goodsVOList.get(0)!=null&&saleVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList!=null&&saleVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.size()>0){
    		defaultVisitTime = saleVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.get(0).specDateStr;
    	}
	  	
    	LogUtil.log("defaultDate is:" + defaultVisitTime);
	  	double price = getPriceForDate(defaultVisitTime, saleVo);
	  	// The unit price for the default date is kept as the view's tag and shown with a plus
	  	// sign.
	  	totalPriceTextView.setTag(price);
	  	totalPriceTextView.setText("+\uFFE5" + StringUtils.formatPrice("" + price));

  	    ImageView plusButton = (ImageView)view.findViewById(R.id.produce_number_plus);
	    ImageView minusButton = (ImageView)view.findViewById(R.id.produce_number_minus);
	    final TextView tvCancelStrategy = (TextView)view.findViewById(R.id.tvCancelStrategy);

        final String reType = saleVo.reType;

    	if(saleVo.goodsVOList!=null&&saleVo.goodsVOList.size()>0){
            boolean combHotel = EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(fragment.routeCategoryId)?true:false;
            boolean isWineScenery = false;
            if(EnumCategoryCodeType.category_route_freedom.getKey().equals(Long.valueOf(fragment.routeCategoryId))){
                isWineScenery = EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(Long.valueOf(fragment.wineSceneryCategoryId));
            }
            final boolean isTicket = EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId);
            // The empty branch leaves the supplier's own maximum in place for tickets on
            // hotel-combo or wine-and-scenery routes; any other row is capped at adults plus
            // children.
            if((combHotel || isWineScenery) && isTicket){
            }else{
                saleVo.goodsVOList.get(0).maxQuantity = fragment.getAdultCount()+fragment.getChildCount();
            }
    	}
    	if(saleVo.goodsVOList!=null&&saleVo.goodsVOList.size()>0){
    		if(EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)){
    			
    			// The cancellation-policy label is filled only when the fragment reports an around
    			// non-group product.
    			if(fragment.isAroundNonGroup()){
    				tvCancelStrategy.setText(saleVo.goodsVOList.get(0).cancelStrategyType);
    			}
    		}
    	}
    	// Only ticket categories get the date picker; the selected-date label starts at the
    	// default date.
    	if(EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)){

    	    final TextView tvSelectedDate = (TextView) view.findViewById(R.id.text3);
    	    tvSelectedDate.setText(defaultVisitTime);

		    View dateSelector = view.findViewById(R.id.date_selector);
		    dateSelector.setVisibility(View.VISIBLE);
	  	    dateSelector.setOnClickListener(new View.OnClickListener() {

	    	@Override
	        public void onClick(View v) {
					showDateSelector(v,tvSelectedDate, saleVo);
		   	  }
	     });
			if (saleVo.goodsVOList != null && saleVo.goodsVOList.size() > 0) {

			    String cancelStrategyContent = "";
			    if(fragment.isAroundNonGroup()){
			        cancelStrategyContent = saleVo.goodsVOList.get(0).cancelStrategyContent;
			    }

			    widgetTextView.setVisibility(View.VISIBLE);
			    // Single tickets and other tickets open the detail popup with different type
			    // codes, and the cancellation text is passed only for around non-group products.
			    if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)){
			        widgetTextView.setOnClickListener(new OnClickPopWindowListener(4,
			                saleVo.goodsVOList.get(0).suppGoodsId, null,cancelStrategyContent, fragment.getActivity()));
			    }else{
			        widgetTextView.setOnClickListener(new OnClickPopWindowListener(3,
			                saleVo.goodsVOList.get(0).suppGoodsId, null,cancelStrategyContent, fragment.getActivity()));
			    }
			}
	  }
	  else if(EnumCategoryCodeType.category_visa.getKey().equals(categoryId)){
	        if (saleVo.goodsVOList != null && saleVo.goodsVOList.size() > 0) {
	            widgetTextView.setVisibility(View.VISIBLE);
	            widgetTextView.setOnClickListener(new OnClickPopWindowListener(5,
	                    saleVo.goodsVOList.get(0).suppGoodsId, null,"", fragment.getActivity()));
	        }
	    }

        // Every step below reads goodsVOList.get(0), so a row without goods keeps only its name
        // and price.
        if(CollectionUtils.isEmpty(saleVo.goodsVOList)){
            return view;
        }
        // For these categories the supplier minimum is saved in minReal and minQuantity is set to
        // 0, so the row may stay at zero. The OPTIONAL step rule then jumps straight to minReal; a
        // minimum of 2 becomes minReal 2 and minQuantity 0.
        if(EnumCategoryCodeType.category_insurance.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_visa.getKey().equals(categoryId)){
            saleVo.goodsVOList.get(0).minReal = saleVo.goodsVOList.get(0).minQuantity;
            saleVo.goodsVOList.get(0).minQuantity = 0;
        }

        // An AMOUNT relation fixes both limits to the party size, so 2 adults and 1 child pin the
        // count at 3. DEFAULT, OPTIONAL, OPTION and empty types keep the limits set above.
        if(!StringUtils.isEmpty(reType) && !reType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.DEFAULT.getKey())
                && !reType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.OPTIONAL.getKey())
                && !reType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.OPTION.getKey())){
            if(reType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.AMOUNT.getKey())
                    && saleVo.goodsVOList !=null && saleVo.goodsVOList.size() > 0){
                saleVo.goodsVOList.get(0).minQuantity=fragment.getAdultCount()+fragment.getChildCount();
                saleVo.goodsVOList.get(0).maxQuantity=fragment.getAdultCount()+fragment.getChildCount();
            }
        }

    	final String suppGoodsId = saleVo.goodsVOList.get(0).suppGoodsId;
    	// The default date is stored before any click so the listener can price the first change
    	// with it.
    	dateBySuppGoodsId.put(suppGoodsId, defaultVisitTime);
  	    setupQuantity(defaultVisitTime, defaultVisitTime, totalPriceTextView, produceNumberTextView, saleVo, plusButton, minusButton);
 	    // Each listener receives the opposite button at construction and learns its own button
 	    // from the click, so updateButtons can repaint both.
 	    plusButton.setOnClickListener(new QuantityClickListener(minusButton, produceNumberTextView,
   	    		totalPriceTextView, SUPP_GOODS_OTHER_TICKET_QUANTITY_PLUS, saleVo));
 	    minusButton.setOnClickListener(new QuantityClickListener(plusButton, produceNumberTextView,
  	    		totalPriceTextView, SUPP_GOODS_OTHER_TICKET_QUANTITY_MINUS, saleVo));

    	return view;
    }
    
  	/**
  	 * Direction codes for QuantityClickListener: 0 increases the count and 1 decreases it.
  	 */
  	private static final int SUPP_GOODS_OTHER_TICKET_QUANTITY_PLUS = 0;

  	private static final int SUPP_GOODS_OTHER_TICKET_QUANTITY_MINUS = 1;
  	
  	/**
  	 * Applies one plus or minus step to a row, then refreshes its count, price text, button icons,
  	 * Params entry and the fragment total.
  	 */
  	class QuantityClickListener implements View.OnClickListener{

  		private TextView countView;
  		
  		private int type;

        private ImageView plusButton ;
        
        private ImageView minusButton;
        
        private TextView priceView;
        
        private SuppGoodsSaleReVo vo;
        
        private String specDate;
      
        /**
         * The button argument is the opposite button: minus for a plus listener, plus for a minus
         * listener.
         */
        public QuantityClickListener(ImageView button,TextView countView,TextView priceView,int type,SuppGoodsSaleReVo vo) {
        	this.countView = countView;
            this.type = type;	
        	this.vo = vo;
            this.priceView = priceView;
            if(type == SUPP_GOODS_OTHER_TICKET_QUANTITY_PLUS) {
    	    	minusButton = button;	
    	     } else {
    	    	plusButton = button;
    	     }	
       }

       @Override
       public void onClick(View v) {
           NBSEventTraceEngine.onClickEventEnter(v, this);
           LogUtil.log("className is:" + this);
    	   if(countView == null) {
    		   NBSEventTraceEngine.onClickEventExit();
    		   return;
    	   }
    	   ImageView button = (ImageView)v;
    	   if(type == SUPP_GOODS_OTHER_TICKET_QUANTITY_PLUS) {
  	    	  plusButton = button; 	
  	       } else {
  	    	  minusButton = button;
  	       }
    	   long maxQuantity = vo.goodsVOList.get(0).maxQuantity;
    	   long minQuantity =vo.goodsVOList.get(0).minQuantity;
    	   int minReal = vo.goodsVOList.get(0).minReal;
		   // The current count is read back from the displayed text, so the label is the only
		   // record of the row's quantity.
		   int count = Integer.parseInt(countView.getText().toString());
           // A click at the limit shows a toast and changes nothing; the minimum here is the
           // possibly zeroed minQuantity, not minReal.
           if(count >= maxQuantity && type == SUPP_GOODS_OTHER_TICKET_QUANTITY_PLUS) {
        	   ToastUtil.showToast(context, R.drawable.face_fail, "已到最大预订数量", 0);
        	   NBSEventTraceEngine.onClickEventExit();
        	   return;
        	}
        	
        	if(count <= minQuantity && type == SUPP_GOODS_OTHER_TICKET_QUANTITY_MINUS) {
         	   ToastUtil.showToast(context, R.drawable.face_fail, "已到最小预订数量", 0);
         	   NBSEventTraceEngine.onClickEventExit();
        	   return;
  	        }
  	        String reType=vo.reType;
  	        int step = 1;
  	        // OPTION rows move in one jump between the two limits: with min 0 and max 3, plus goes
  	        // from 0 to 3 and minus goes from 3 back to 0.
  	        if(FlatClientProdPackageGroupVo.AddtionRelationType.OPTION.getKey().equals(reType)){
  	        	step=((int)maxQuantity-(int)minQuantity);
	  	       }
  	      // OPTIONAL ticket and visa rows jump from below minReal up to it, drop straight to zero
  	      // when minus is pressed at minReal, and otherwise move by one. With minReal 2, plus goes
  	      // 0→2, minus goes 2→0, and plus goes 2→3.
  	      if(FlatClientProdPackageGroupVo.AddtionRelationType.OPTIONAL.getKey().equals(reType)
  	    		  && ( categoryId == EnumCategoryCodeType.category_single_ticket.getKey() || categoryId == EnumCategoryCodeType.category_other_ticket.getKey() || categoryId == EnumCategoryCodeType.category_visa.getKey())){
  	    	  if(count<vo.goodsVOList.get(0).minReal)
  	    		  step=vo.goodsVOList.get(0).minReal-count;
  	    	 else if((type==SUPP_GOODS_OTHER_TICKET_QUANTITY_MINUS)&&(count==minReal) ){
  	    		 step=count;
  	    	 }else{
  	    		 step=1;
  	    	 }
  	       }
  	      int count2 = 0;
   	      if(type==SUPP_GOODS_OTHER_TICKET_QUANTITY_PLUS){
	    		count2=count+step;
	    		}else if(type==SUPP_GOODS_OTHER_TICKET_QUANTITY_MINUS){
	    		count2=count-step;
	    		}
	    	 // The count is clamped so a step larger than the current count never leaves a
	    	 // negative quantity.
	    	 if(count2 < 0){
	    		count2 = 0;
	    	 }
	    	 String suppGoodsId = vo.goodsVOList.get(0).suppGoodsId;
	    	 
	    	 // Keeps the traveller-flag count in step with the ticket quantity, which may trigger
	    	 // the fragment's address refresh.
	    	 setFlagCount(count2, suppGoodsId);
	    	 
	    	 specDate = dateBySuppGoodsId.get(suppGoodsId);
	    	 double price = getPriceForDate(specDate, vo) * count2;
	    	 // The total price is formatted from its absolute value, with a minus or plus sign
	    	 // chosen from the signed result.
	    	 priceView.setText((price < 0 ? "-" : "+") + "\uFFE5" + StringUtils.formatPrice("" + Math.abs(price)));
	    	 countView.setText("" + count2);
	    	 updateButtons(plusButton, minusButton, count2,vo);
             // The row's own date is passed as the visit date and the shared date field as the end
             // date.
             updateParams(count2, specDate, date, vo);
             // The fragment total is recomputed only after paramsMap reflects the new count.
             fragment.computePrice();
             NBSEventTraceEngine.onClickEventExit();
         }
  	}
  	
	/**
	 * The text view passed in is the row's selected-date label from bindItem; the popup offers the
	 * dates listed for the goods by Utils.getGoodsSpecDates.
	 */
	private void showDateSelector(View view, TextView priceView, SuppGoodsSaleReVo vo){
	   List<String> datas = Utils.getGoodsSpecDates(vo);
	   dateSelector = new HolidayDateSelector((LvmmBaseActivity) context, datas, (TextView)priceView,vo) {
			
			@Override
			public void clickNegativeButton(View v) {
            dateSelector.hide();
			}
			
			@Override
			public void clickCloseButton(View v) {
            dateSelector.hide();
			}

        @Override
        public void onDateSelected(TextView textView,SuppGoodsSaleReVo vo) {

            dateSelector.hide();

            // Overwrites the shared date, which every row's later quantity clicks pass as the end
            // date.
            date = "" + textView.getText();

            String suppGoodsId = vo.goodsVOList.get(0).suppGoodsId;

            // Records the pick for this goods so the next quantity click on this row prices with
            // it.
            dateBySuppGoodsId.put(suppGoodsId, date);

            fragment.computePrice();
        }
	};
	dateSelector.show(view);

	}
	private boolean editable = false;
	
	/**
	 * 通过日期和sailvo获取价格
	 */
    private double getPriceForDate(String date, SuppGoodsSaleReVo vo) {
    	
        // A null entry, or goods without a price calendar, is priced at 0.
        if(vo == null){
        	return 0;
        }
    	
    	if(vo.goodsVOList!=null&&vo.goodsVOList.size()>0&&vo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList!=null&&vo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.size()>0){
    		//价格日历，默认取第一条数据的价格
    		List<SuppGoodsBaseTimePriceVo> timePriceVoList = vo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList;
    		double price = timePriceVoList.get(0).priceYuan;
    		// With no date, the first calendar entry's price is used.
    		if(StringUtils.isEmpty(date)){
    			return price;
    		}
	    	for(int i=0;i<timePriceVoList.size();i++){
	           SuppGoodsBaseTimePriceVo timePrice = timePriceVoList.get(i);
	           if(timePrice==null){
	        	   continue;
	           }
	           String dateStr = timePrice.specDateStr;
	           // Matches in both directions, so a date that contains the entry's date text, or is
	           // contained in it, is accepted; the first matching entry wins and null entries are
	           // skipped.
	           if(date.contains(dateStr)||dateStr.contains(date)){
	        	  return  timePrice.priceYuan;
	           }  
	    	}
	    	// A date with no matching entry falls back to the first entry's price.
	    	return price;
    	}
	    	
    	return 0;
    }
    
  	/**
  	 * Shared by all rows of this section, so only the first insurance row bound in a long-line
  	 * product starts at its maximum.
  	 */
  	int priceAdjustedCount = 0;
	  	/**
	  	 * 设置数量选择按钮
	  	 */
  	private void setupQuantity(String visitDate,String endDate,TextView priceView,TextView countView,SuppGoodsSaleReVo vo,ImageView plusButton,ImageView minusButton ){
  		
  	    // The starting count is the goods minimum, which bindItem may already have set to 0 or to
  	    // the party size.
  	    int minQuantity = vo.goodsVOList.get(0).minQuantity;
  		String productType=fragment.getProductType();
  		if(!StringUtils.isEmpty(productType)){
  			  if((productType.equals("INNERLONGLINE")||productType.equals("FOREIGNLINE")) 
  					  && priceAdjustedCount==0 
  					  && categoryId == EnumCategoryCodeType.category_insurance.getKey()){
	  		     minQuantity = vo.goodsVOList.get(0).maxQuantity;
  	   	         priceAdjustedCount ++;
  	   	       }
  		}
  	   
  	    
	  	 if(editable){
    		 try {
				minQuantity=Integer.parseInt(countView.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	int maxQuantity = vo.goodsVOList.get(0).maxQuantity;
    	int minQuantity2 =vo.goodsVOList.get(0).minQuantity;
	   
	  	// The plus button is greyed and made unclickable when the starting count already reaches
	  	// the maximum, as with AMOUNT rows whose limits are equal.
	  	if( minQuantity >= maxQuantity){
	  	   	plusButton.setImageResource(R.drawable.jiahao_normal);
	  	   	plusButton.setClickable(false);
	  	}
	  	//当总数量大于购买数量，才显示减号
    	if(minQuantity>minQuantity2){
    		minusButton.setImageResource(R.drawable.jianhao_pressed);
    	}
 		countView.setText("" + minQuantity);
 		
 		// Registers the row for traveller-flag tracking with its starting count.
 		recordFlag(vo, minQuantity);
 		
        // A row that starts at zero gets no Params entry until the user adds one.
        if(minQuantity > 0){
            updateParams(minQuantity, visitDate, endDate, vo);
        }
		updatePriceText(visitDate, minQuantity, priceView, vo);
  	}
  	 private void  updatePriceText(String specDate, int quantity, TextView priceView, SuppGoodsSaleReVo vo){
	     if(priceView != null){
	         // Zero is shown as a plain plus-zero amount without formatting or a price lookup.
	         if(quantity == 0){
	             priceView.setText("+\uFFE5" + 0);
	         }else{
	             try {
                    // Quantity times the unit price for the date; a negative unit price is shown
                    // with a minus sign and its absolute value.
                    double price = quantity * getPriceForDate(specDate, vo);

                    String symbolStr = "+";
                    if(price < 0){
                         symbolStr = "-";
                         price = Math.abs(price);
                    }

	                priceView.setText(symbolStr + "\uFFE5" + StringUtils.formatPrice("" + price));
                 } catch (Exception e) {
                     e.printStackTrace();
                 }
	         }
	     }
	  }
  	
  	@Override
  	public Map<String,Params> getParamsMap(){
  		// Returns the live map, so changes made after the call are visible to the caller.
  		return this.paramsMap;
  	}
  	/**
  	 * 设置具有出行人标识的品类人数
  	 */
  	private void setFlagCount(int count,String suppGoodsId){
  		
  		// Only ticket rows that recordFlag registered are tracked; other categories, and tickets
  		// without a flag entry, are ignored.
  		if ((categoryId == EnumCategoryCodeType.category_single_ticket.getKey() 
  				|| categoryId == EnumCategoryCodeType.category_other_ticket.getKey())
  				&& flagMap != null) {
  			
  			FlagBean bean = flagMap.get(suppGoodsId);
  			
  			if (bean != null) {
  				bean.count = count;
  				
  				// The fragment refreshes its address section only when a tracked ticket's count
  				// changes.
  				fragment.refreshAddress();
  			}
  		}
  	}
  	/**
  	 * 是否具有出游人标识并且出游人数目大于0
  	 */
  	public boolean hasPositiveFlag(){
  		
  		// True when at least one tracked ticket row has a count above zero; false when no flag map
  		// exists or the category is not a ticket.
  		if (flagMap != null && (categoryId == EnumCategoryCodeType.category_single_ticket.getKey() 
  				|| categoryId == EnumCategoryCodeType.category_other_ticket.getKey())) {
  			
  			for (FlagBean bean : flagMap.values()) {
  				
  				if (bean != null && bean.count > 0 && bean.selected) {
  					return true;
  				}
  			}
  		}
  		
  		return false;
  	}
  	/**
  	 * 辅助出游人设置产品存储对象
  	 */
  	private Map< String, HolidayOrderItemRelation.FlagBean > flagMap = null;
  	
  	/**
  	 * 记录出游人标识
  	 */
  	private void recordFlag(SuppGoodsSaleReVo vo,int count) {
  		
  		// Looks through every goods entry for the EXPRESSTYPE_DISPLAY type, case-insensitively,
  		// but stores the flag under the first entry's id, since that id is the key setFlagCount
  		// receives.
  		if (categoryId == EnumCategoryCodeType.category_single_ticket.getKey() 
  				|| categoryId == EnumCategoryCodeType.category_other_ticket.getKey()) {
  			
  			final List< GoodsBaseVo > goodsVOList = vo.goodsVOList;
  			
  			if (goodsVOList != null) {
  				
  				boolean expressFlag = false;
  				
  				for (int i = 0; i < goodsVOList.size(); i++ ) {
  					
  					final GoodsBaseVo goodsVo = goodsVOList.get(i);
  					
  					if (goodsVo != null && !TextUtils.isEmpty(goodsVo.goodsType) && !expressFlag) {
  						
  						expressFlag = goodsVo.goodsType.equalsIgnoreCase("EXPRESSTYPE_DISPLAY");
  						
  						if (expressFlag) {
  							break;
  						}
  					}
  				}
  				
  				String suppGoodsId = vo.goodsVOList.get(0).suppGoodsId;
  				if (flagMap == null && expressFlag) {
  					flagMap = new HashMap<String, HolidayOrderItemRelation.FlagBean>();
  				}
  				
  				if (expressFlag) {
  					// Re-binding the same goods replaces its earlier bean, which also resets its
  					// count.
  					flagMap.put(suppGoodsId, new FlagBean(expressFlag, count));
  				}
  			}
  		}
  		
  		
  	}

    /**
     * In the shown code a bean is only ever created with selected set to true, so hasPositiveFlag
     * in effect tests only the count.
     */
    public class FlagBean{
  		public boolean selected = false;
  		public int count = 0;
		public FlagBean(boolean flag,int count){
			selected  = flag;
			this.count = count;
		}
  	}
  	
  	/**
  	 * Only swaps icons: minus is inactive at or below the minimum and plus is inactive at or above
  	 * the maximum; clickability is left as it is.
  	 */
  	private void updateButtons(ImageView plusButton,ImageView minusButton,int count,SuppGoodsSaleReVo vo){
  		
  		long minQuantity = vo.goodsVOList.get(0).minQuantity;
  		long  maxQuantity = vo.goodsVOList.get(0).maxQuantity;
  				
  		if (count <= minQuantity) {
	    	minusButton.setImageResource(R.drawable.jianhao_normal);
	    } else {
	    	minusButton.setImageResource(R.drawable.jianhao_pressed);
	    }
	    if (count >= maxQuantity) {
	    	plusButton.setImageResource(R.drawable.jiahao_normal);
	    } else {
	    	plusButton.setImageResource(R.drawable.jiahao_pressed);
	    }
  	}
  	
  	
	/**
	 * Row views of this section in display order, filled by getView2 and indexed by toggleMore.
	 */
	private List<View> itemViews = new ArrayList<View>();
    private void updateParams(int count,String visitDate,String endDate,SuppGoodsSaleReVo vo){
    	
    	if(vo!=null){
	    	String suppGoodsId = vo.goodsVOList.get(0).suppGoodsId;
	    	
	    	// A missing entry is created only for a positive count; a zero count then removes the
	    	// entry from the map.
	    	Params params = paramsMap.get(suppGoodsId);
	    	if(params==null){
	    		if(count==0){
	    			return;
	    		}
	    		params = new Params(count,vo);
	    		paramsMap.put(suppGoodsId, params);
	    	}
	    	if(count==0){
	    		paramsMap.remove(suppGoodsId);
	    	}
         // For inbound-line other tickets, the adult unit price comes from the goods' price map
         // keyed by visit date, and the child price is set to 0.
         if(fragment.isInboundLine()
                 && EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId) && CollectionUtils.isNotEmpty(vo.goodsVOList)){
             final Map<String,String> market = vo.goodsVOList.get(0).selectPriceMap;
             if(market != null && market.size() > 0){
                 try{
                     // A missing or non-numeric value throws and is swallowed, leaving adultAmt as
                     // it was.
                     params.adultAmt = Long.valueOf(market.get(visitDate));
                 }catch (Exception e){
                 }
                 params.childAmt = 0l; //儿童单价
             }
         }
	    	
	    	params.setVisitDate(visitDate);
	    	
	    	boolean combHotel = fragment.isCombHotel();
	    	// Addition products in a hotel combo store the count and the party size. Other
	    	// addition products store a count of 1 with the chosen quantity as adults, so choosing
	    	// 3 gives count 1, 3 adults and 0 children.
	    	if(categoryId == EnumCategoryCodeType.ADDITION.getKey()){
	    		
	    		if(combHotel){ //酒+景
	    			if (count != -1) {
	    				params.setCount(count);
	    			}
	    			params.setAdultQuantitie(adultQuantity);
	        		params.setChildQuantitie(childQuantity);
	    		}
	    		
	    		else {
	    			if (count != -1) {
	    				params.setCount(1);
	    			}
	        		params.setAdultQuantitie(count);
	        		params.setChildQuantitie(0);
				}
	    		
	    	}else{
	    		// Every other category stores the chosen count alongside the party size captured
	    		// when the section was built.
	    		if(count != -1){
	    			params.setCount(count);
	    		}
	    		
	    		params.setAdultQuantitie(adultQuantity);
	    		params.setChildQuantitie(childQuantity);
	    	}
    		params.setEndDate(endDate);
	    	
    	}
				
    }
    
    

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1048) {
            if(categoryId == EnumCategoryCodeType.category_single_ticket.getKey() || categoryId == EnumCategoryCodeType.category_other_ticket.getKey()){
                if(data!=null){
                }
            }
        }
    }
}
