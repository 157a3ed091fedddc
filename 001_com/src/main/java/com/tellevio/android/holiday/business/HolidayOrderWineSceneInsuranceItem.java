/*
 * Builds the optional travel-insurance section of a holiday order form and keeps the order
 * parameters for the chosen insurance. getView inflates a titled module and, when the sale
 * relation has goods, adds one selectable row per insurance goods item with the first row
 * preselected. refreshParams works out how many people to insure, rebuilds paramsMap through
 * updateParams and then asks the fragment to refresh the order. setCount records an explicit count
 * that later refreshes use in place of the computed one. getParams exposes the resulting map to
 * the fragment.
 */
package com.tellevio.android.holiday.business;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tellevio.android.R;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.Params;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.RelationSaleVo;
import com.alsaria.base.bean.SuppGoodsSaleReVo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolidayOrderWineSceneInsuranceItem implements HolidayOrderItem {
	Activity activity;
	
	private int adultCount;
	private int childCount;
	
	/**
	 * Source of the insurance goods list and of categoryId; read in the constructor and in
	 * getView.
	 */
	private RelationSaleVo relationSaleVo;
	
	List<SuppGoodsSaleReVo> goodsList;
	private String visitDate;
	private long categoryId;
	
	/**
	 * Assigned only in initInsuranceViews, so setCount reads it only after getView has built the
	 * rows.
	 */
	private ToggleButton toggle; // 出行保险开关
	boolean visible; // 是否可见
	
	HolidayFillOrderFragment fragment;
	private TextView descText;
	LinearLayout insuranceContainer;
	/**
	 * The insurance currently chosen; set to the first row when the views are built and used by
	 * refreshParams.
	 */
	SuppGoodsSaleReVo selectedVo;
	/**
	 * Holds at most one entry, keyed by the first goods item's suppGoodsId, because updateParams
	 * clears it before each put.
	 */
	private HashMap<String,Params> paramsMap = new HashMap<String,Params>();
	
	List<View> itemViews = new ArrayList<View>();
	
	/**
	 * Once true, refreshParams uses selectedCount instead of the count it derived.
	 */
	boolean countSet;
	int selectedCount;

	public HolidayOrderWineSceneInsuranceItem(HolidayFillOrderFragment fragment, 
			RelationSaleVo relationSaleVo, boolean visible) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		this.fragment = fragment;
		this.activity = fragment.getActivity();
		this.relationSaleVo = relationSaleVo;
		this.visitDate = fragment.getVisitDate();
		this.categoryId = relationSaleVo.categoryId;
		this.adultCount = fragment.getAdultCount();
		this.childCount = fragment.getChildCount();
		this.visible = visible;
	}

	@Override
	public View getView() {
		// The title module is inflated even when it stays hidden, because the insurance rows are
		// added into its container.
		View conview = LayoutInflater.from(activity).inflate(R.layout.holiday_order_module_title_item, null);
		
		View divideLine = conview.findViewById(R.id.divideLine);
		LinearLayout llTitleConLayout = (LinearLayout) conview.findViewById(R.id.llModuleLayout);
		LinearLayout llContainer = (LinearLayout) conview.findViewById(R.id.llContainer);
		ImageView ivIcon = (ImageView) conview.findViewById(R.id.ivIcon);
		TextView tvTitle = (TextView) conview.findViewById(R.id.tvTitle);
		ivIcon.setImageResource(R.drawable.holiday_wine_scene_insurance);
		tvTitle.setText("出行保险");
		
		if (visible) {
			llTitleConLayout.setVisibility(View.VISIBLE);
			divideLine.setVisibility(View.VISIBLE);
		} else {
			llTitleConLayout.setVisibility(View.GONE);
			divideLine.setVisibility(View.GONE);
		}
		
		goodsList = relationSaleVo.suppGoodsSaleReVos;
		if (CollectionUtils.isNotEmpty(goodsList)) {
			View itemView = LayoutInflater.from(activity).inflate(R.layout.holiday_order_wine_scene_insurance_item, null);
			initInsuranceViews(itemView);
			llContainer.addView(itemView);
		} else {
			// With no insurance goods the whole section is dropped: the caller gets null and no
			// views or listeners are set up.
			return null;
		}
		return conview;
	}
	
	private void initInsuranceViews(View view) {
		TextView tvInsuranceName, tvInsuranceAmount, tvPrice;
		toggle = (ToggleButton) view.findViewById(R.id.check);
		descText = (TextView) view.findViewById(R.id.tvDesc);
		insuranceContainer = (LinearLayout) view.findViewById(R.id.llInsuranceContainer);
		for (int i = 0, size = goodsList.size(); i < size; i++) {
			final SuppGoodsSaleReVo vo = goodsList.get(i);
			View inflate = LayoutInflater.from(activity).inflate(R.layout.holiday_order_wine_scene_accident_insurance_detail_item, null);
			LinearLayout chekLayout = (LinearLayout) inflate.findViewById(R.id.llCheck);
			final CheckBox chekBox = (CheckBox) inflate.findViewById(R.id.cbCheck);
			LinearLayout insuranceLayout = (LinearLayout) inflate.findViewById(R.id.insuranceLayout);
			tvInsuranceName = (TextView) inflate.findViewById(R.id.tvInsuranceName);
			tvInsuranceAmount = (TextView) inflate.findViewById(R.id.tvInsuranceAmount);
			tvPrice = (TextView) inflate.findViewById(R.id.tvPrice);
			
			// Caps the first goods item at the traveller total, for example 2 adults and 1 child
			// give maxQuantity 3.
			if (vo.goodsVOList != null && vo.goodsVOList.size() > 0) {
				vo.goodsVOList.get(0).maxQuantity = adultCount + childCount;
			}
			vo.categoryId = categoryId;
			tvInsuranceName.setText(vo.reProduct.productName);
			tvInsuranceAmount.setText(vo.reProductBranchBaseVo.branchName); // 保险金额
			double price = getFirstPrice(vo);
			// For example, priceYuan 128.0 is passed to formatPrice as the string "128.0" and
			// prefixed with the fullwidth yuan sign.
			String priceStr = "\uffe5" + StringUtils.formatPrice("" + price);
			SpannableStringBuilder builder = new SpannableStringBuilder(priceStr + "元/人");
        	ForegroundColorSpan orangeSpan = new ForegroundColorSpan(0xffd30775);
        	// The colour span covers only the price, not the trailing per-person unit.
        	builder.setSpan(orangeSpan, 0, priceStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tvPrice.setText(builder);	
			
			chekLayout.setOnClickListener(new InsuranceCheckClickListener(this, chekBox, vo));
			
			insuranceLayout.setOnClickListener(new InsuranceDetailClickListener(this, vo));
			itemViews.add(inflate);
			// The first row starts checked and becomes selectedVo, so a default insurance exists
			// before the user touches anything.
			if (i == 0) {
				chekBox.setChecked(true);
				selectedVo = vo;
			}
			insuranceContainer.addView(inflate);
		}
		
		String remindstr = fragment.getRemindText();
		if (!StringUtils.isEmpty(remindstr)) {
			String text = "小驴提醒:" + remindstr;
	    	SpannableStringBuilder builder = new SpannableStringBuilder(text);
	    	ForegroundColorSpan orangeSpan = new ForegroundColorSpan(0xffd30775);
	    	// Offset 5 spans exactly the five-character prefix "小驴提醒:", so only the label is
	    	// coloured.
	    	builder.setSpan(orangeSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	    	descText.setText(builder);
		}
		
		// The toggle listener is attached after the rows are built, so setting the default check
		// above does not go through it.
		toggle.setOnCheckedChangeListener(new InsuranceToggleListener(this));
	}
	
	final void refreshParams() {
		// Starts from the first goods item's maxQuantity (the traveller total set while building
		// rows), or 0 when nothing is selected. That value goes through
		// fragment.getInsuranceCount, and an earlier setCount call overrides the result.
		int num = 0;
		if (selectedVo != null && CollectionUtils.isNotEmpty(selectedVo.goodsVOList)) {
			num = selectedVo.goodsVOList.get(0).maxQuantity;
		}
		num = fragment.getInsuranceCount(num);
		num = countSet ? selectedCount : num;
		updateParams(num, selectedVo);
		fragment.refreshOrder();
	}
	
	private double getFirstPrice(SuppGoodsSaleReVo vo) {
		// Returns 0.0 whenever the first goods item or its first time-price entry is missing.
		if (vo == null) { return 0.0; }
		if (vo.goodsVOList != null && vo.goodsVOList.size() > 0) {
			if (vo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList != null && vo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.size() > 0) {
				return vo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.get(0).priceYuan;
			}
		}
		return 0.0;
	}

	@Override
	public Map<String, Params> getParams() {
		return paramsMap;
	}
	
	public void setCount(int count) {
		countSet = true;
		this.selectedCount = count;
		// Existing entries are updated only while the toggle is checked; the count is still stored
		// for the next refreshParams either way.
		if (paramsMap != null && paramsMap.size() > 0 && toggle.isChecked()) {
			for (String key : paramsMap.keySet()) {
				paramsMap.get(key).setCount(count);
			}
		}
	}

	/**
	 * @param count 为-1表示数量不变
	 */
	final void updateParams(int count, SuppGoodsSaleReVo vo) {
		if (vo != null) {
			// A null vo leaves the map untouched, while empty goods clear it with nothing put
			// back.
			if (CollectionUtils.isEmpty(vo.goodsVOList)) { paramsMap.clear(); return; }
			String suppGoodsId = vo.goodsVOList.get(0).suppGoodsId;
			paramsMap.clear(); Params params = null;
			if (params == null) {
				// A count of 0 leaves the map empty, so no insurance is ordered.
				if (count == 0) { return; }
				params = new Params(count, vo);
				paramsMap.put(suppGoodsId, params);
			}
			params.setVisitDate(visitDate); 
			if (count != -1) {
				params.setCount(count);
			}

			params.setAdultQuantitie(adultCount);
			params.setChildQuantitie(childCount);
			
			// The visit date is also used as the end date.
			params.setEndDate(visitDate);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
}
