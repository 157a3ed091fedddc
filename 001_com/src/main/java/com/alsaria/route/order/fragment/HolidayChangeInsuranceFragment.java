/*
 * Shows a list of alternative insurance goods passed in through the fragment arguments, lets the
 * user pick one, and hands the picked goods back to the calling activity. onCreateView reads the
 * arguments first, because row building depends on the goods list, the category and the traveler
 * counts stored there. Each row is inflated, tagged with its SuppGoodsSaleReVo and bound. Tapping
 * a row moves the single selection, which is held in selectedView. The confirm button puts that
 * view's tagged goods into the activity's intent as "data", sets the result and finishes.
 */
package com.alsaria.route.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.resource.other.FlatClientProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.bean.RelationSaleVo;
import com.alsaria.route.bean.SuppGoodsSaleReVo;
import com.alsaria.route.common.GoodsTipView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 更换保险
 */
public class HolidayChangeInsuranceFragment extends LvmmBaseFragment implements OnClickListener {
	private RelationSaleVo relationSaleVo = null;
	private List<SuppGoodsSaleReVo> suppGoodsSaleReVos = null;
	/**
	 * Branch id of the goods chosen before this screen opened; the row whose productBranchId
	 * equals it starts out checked.
	 */
	private String productId = null;
	/**
	 * Row currently chosen, shared by bindItem, every ItemChooseListener and the confirm handler;
	 * its tag is the goods returned on confirm.
	 */
	private View selectedView = null;
	private OnClickListener chooseListener = null;
	private long categoryId;
	private GoodsTipView selectionHelper = null;
	/**
	 * Adult and child counts; their sum caps every row's quantity and, for amount-linked goods,
	 * also sets its minimum.
	 */
	private int adultCount;
	private int childCount;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.holiday_change_hotel, null);
		// Must run before initItems, which iterates suppGoodsSaleReVos and reads categoryId and
		// the traveler counts.
		readArguments();
		initActionBar();
		initItems(view);
		return view;
	}

	private void readArguments() {
		Bundle bundle = getArguments();
		// Requires an arguments bundle holding "relationSaleVo"; without it this line throws.
		relationSaleVo = (RelationSaleVo) bundle.getSerializable("relationSaleVo");
		categoryId = relationSaleVo.categoryId;
		suppGoodsSaleReVos = relationSaleVo.suppGoodsSaleReVos;
		adultCount = bundle.getInt("adultCount");
		childCount = bundle.getInt("childCount");
		productId = bundle.getString("productId");
	}
	
	private void initActionBar() {
		ActionBarView actionbar = new ActionBarView((LvmmBaseActivity) getActivity(), true);
		actionbar.showTitle().setText("更换保险");
		actionbar.showIcon();
		// INVISIBLE rather than GONE keeps the menu slot's space in the action bar.
		actionbar.showMenuOne().setVisibility(View.INVISIBLE);
	}
	
	private void initItems(View view) {
		selectionHelper = new GoodsTipView(getActivity());
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.holiday_change_hotel_layout);
		View confirm = view.findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		View layoutTop = view.findViewById(R.id.layout_top);
		layoutTop.setVisibility(View.GONE);
		
		layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (int index = 0; index < suppGoodsSaleReVos.size(); index++) {
			View child = inflater.inflate(
					R.layout.holiday_insurance_item_layout, null);
			SuppGoodsSaleReVo vo = suppGoodsSaleReVos.get(index);
			// The tag is how the confirm handler and the detail popup get back to the goods behind
			// a row.
			child.setTag(vo);
			bindItem(child, vo, index);
			layout.addView(child);
		}
	}
	
	private void bindItem(View view, SuppGoodsSaleReVo vo, int index) {

		ProductBranchBaseVo reProductBranchBaseVo = vo.reProductBranchBaseVo;

		TextView productName = (TextView) view.findViewById(R.id.product_name);

		TextView productDetail = (TextView) view
				.findViewById(R.id.product_detail);

		TextView branchName = (TextView) view.findViewById(R.id.branch_name);
		TextView price = (TextView) view.findViewById(R.id.layout_price);
		RadioButton chooseItem = (RadioButton) view
				.findViewById(R.id.is_choose);
		productName.setText(vo.reProduct.productName);
		branchName.setText(reProductBranchBaseVo.branchName);

	
		// With the radio not clickable, taps fall through to the row's listener, which keeps at
		// most one radio checked.
		chooseItem.setClickable(false);

		if (index == suppGoodsSaleReVos.size() - 1) {
			view.findViewById(R.id.line).setVisibility(View.GONE);
		}
		 String reType = vo.reType;
		// Caps the first goods' quantity at the traveler count, e.g. 2 adults and 1 child give
		// maxQuantity 3; this changes the objects taken from the arguments.
		if ( vo.goodsVOList != null && vo.goodsVOList.size()>0) {
			vo.goodsVOList.get(0).maxQuantity = adultCount + childCount;
		}
		// For insurance, single-ticket, other-ticket and visa categories the first goods gets a
		// minimum of 0, so it can be left out.
		if (vo.goodsVOList != null && vo.goodsVOList.size() > 0 && (EnumCategoryCodeType.category_insurance.getKey().equals(categoryId) || EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)
				|| EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)
				|| EnumCategoryCodeType.category_visa.getKey().equals(categoryId))) {//签证
			vo.goodsVOList.get(0).minReal = 0;
			vo.goodsVOList.get(0).minQuantity = 0;
		}
		// Runs after the zero-minimum step, so for AMOUNT relations it wins: with 2 adults and 1
		// child, both minQuantity and maxQuantity end up 3.
		if (FlatClientProdPackageGroupVo.AddtionRelationType.AMOUNT.getKey().equals(reType) && vo.goodsVOList != null&& vo.goodsVOList.size()>0) {
			vo.goodsVOList.get(0).minQuantity = adultCount + childCount;
		}

		
		if (StringUtils.isNotEmpty(productId)
				&& productId
						.equals(vo.reProductBranchBaseVo.productBranchId)) {
			selectedView = view;
			chooseItem.setChecked(true);
		}

		// Shows the first time price of the first goods, e.g. priceYuan 45.0 becomes "¥" plus the
		// formatted 45.0 plus "/份"; missing prices show 0.
		price.setText("¥" + StringUtils.formatPrice(getFirstPrice(vo) + "") + "/份");
		// Each row gets its own listener; the field ends up holding only the last one made.
		chooseListener = new ItemChooseListener();
		view.setOnClickListener(chooseListener);
		productDetail.setTag(vo);
		productDetail.setOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				SuppGoodsSaleReVo vo = (SuppGoodsSaleReVo) view.getTag();
				selectionHelper.bindGoods(vo);
				selectionHelper.showInCenter(view);
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
	}
	
	
	/**
	 * Returns 0.0 for a null vo, an empty or null goods list, or an empty or null time-price list
	 * on the first goods.
	 */
	private double getFirstPrice(SuppGoodsSaleReVo vo){
		if(vo == null){
			return 0.0d;
		}
		boolean flag = vo.goodsVOList !=null && vo.goodsVOList.size()>0;
		if(flag){
			if(vo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList != null
					&& vo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.size()>0){
				return vo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.get(0).priceYuan;
			}
		}
		return 0.0d;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
	
		// Returns the activity's own launch intent; if no row is selected it goes back without a
		// "data" extra.
		Intent intent = getActivity().getIntent();
		if(selectedView != null){
		intent.putExtra("data", (SuppGoodsSaleReVo)selectedView.getTag());
		}
		// The result code is RESULT_CANCELED whether or not a row was chosen.
		getActivity().setResult(Activity.RESULT_CANCELED,intent);
		getActivity().finish();
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	/**
	 * Unchecks the radio of the previously selected row, found through the shared selectedView,
	 * then checks the tapped row. Tapping the row that is already selected leaves it checked.
	 */
	private class ItemChooseListener implements OnClickListener {

		private RadioButton currentChooseItem = null;
		private RadioButton oldRadio = null;

		@Override
		@SensorsDataInstrumented
		public void onClick(View view) {
		
			currentChooseItem = (RadioButton) view
					.findViewById(R.id.is_choose);
			if(selectedView != null && selectedView != view){
				oldRadio = (RadioButton) selectedView.findViewById(R.id.is_choose);
				oldRadio.setChecked(false);
			}
			currentChooseItem.setChecked(true);
			selectedView = view;
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		}

	}
}
