/*
 * Lists the insurance goods of a related-sale offer in a vertical layout and lets the user pick
 * one to return. loadArguments reads the offer, the traveller counts and the preselected branch
 * id. initItems then inflates one row per goods item; bindItem fills each row and rewrites the
 * goods' min and max quantities from the traveller counts. The selectedView field is shared by
 * every row listener, and it keeps exactly one radio checked. The confirm button puts the tagged
 * goods of that row into the activity's own intent and finishes.
 */
package com.tellevio.android.holiday.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.resource.other.FlatClientProdPackageGroupVo;
import com.alsaria.base.bean.ProductBranchBaseVo;
import com.alsaria.base.bean.RelationSaleVo;
import com.alsaria.base.bean.SuppGoodsSaleReVo;
import com.alsaria.base.util.EventTracker;
import com.alsaria.android.foundation.uikit.dialog.CommLoadingDialog;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 酒店套餐修改保险页面 Fragment
 */
public class HolidayChangeInsuranceFragment extends LvmmBaseFragment implements View.OnClickListener{

	/**品类ID*/
	private long categoryId;
	//标题栏辅助工具类
	private TopBarHelper titleBar = null;
	/**关联销售信息*/
	private RelationSaleVo relationSale = null;
	/**关联销售商品列表*/
	private List<SuppGoodsSaleReVo> suppGoodsSaleList = null;
	/**产品id*/
	private String productBranchId = null;
	/**当前被选择的保险View*/
	private View selectedView = null;
	/**点击事件监听器*/
	private View.OnClickListener clickListener = null;
	/**大人数量*/
	private int adultCount;
	/**儿童数量*/
	private int childCount;
	/**加载动画*/
	CommLoadingDialog loadingDialog = null;
	/**线路类型*/
	private String routeType = null;
	/**
	 * 加载页面布局
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.holiday_change_hotel, null);
		loadArguments();
		initTitleBar();
		initItems(view);
		return view;
	}
	
	
	/**
	 * 加载参数
	 */
	private void loadArguments() {
		Bundle arguments = getArguments();
		// relationSaleVo must be present, since categoryId and the goods list are read from it at
		// once.
		relationSale = (RelationSaleVo)arguments.getSerializable("relationSaleVo");
		categoryId = relationSale.categoryId;
		suppGoodsSaleList = relationSale.suppGoodsSaleReVos;
		adultCount = arguments.getInt("adultCount");
		childCount = arguments.getInt("childCount");
		// The "productId" argument is compared with each row's product branch id to preselect a
		// row.
		productBranchId = arguments.getString("productId");
		routeType = arguments.getString("from");
		
		//添加统计_保险
		LogUtil.log("ChangeInsuranceFragment routeType:"+routeType);
		trackRouteType();
	}
	/**
	 * 添加统计_保险
	 */
	private void trackRouteType() {
		// Sends one tracking event for each known route type; any other value sends nothing.
		if(!StringUtils.isEmpty(routeType)){
			if(routeType.equals("INBOUNDLINE")){
				EventTracker.trackEvent(getActivity(), "保险_国内游");
			}else if(routeType.equals("OUTBOUNDLINE")){
				EventTracker.trackEvent(getActivity(), "保险_出境游");
			}else if(routeType.equals("AROUNDLINE")){
				EventTracker.trackEvent(getActivity(), "保险_周边游");
			}
		}
	}
	
	

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		// The host activity must be an LvmmBaseActivity, or this cast throws.
		titleBar = new TopBarHelper((LvmmBaseActivity)this.getActivity(), true);
		titleBar.getTitleView().setText("更换保险");
		titleBar.init();
		// Hidden with INVISIBLE rather than GONE, so it still takes its space in the bar.
		titleBar.getRightView().setVisibility(View.INVISIBLE);	
	}


	/**
	 * 将保险信息加载到父布局上
	 * @param rootView
	 */
	private void initItems(View rootView) {
		loadingDialog = new CommLoadingDialog(this.getActivity()); 
		LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.holiday_change_hotel_layout);
		//确认更换
		rootView.findViewById(R.id.confirm).setOnClickListener(this);
		//数量和日期布局
		rootView.findViewById(R.id.layout_top).setVisibility(View.GONE);
		layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		
		LayoutInflater inflater = LayoutInflater.from(this.getActivity());
		
		for(int i = 0; i < suppGoodsSaleList.size(); i++){
			//加载页面布局
			View view = inflater.inflate(R.layout.holiday_insurance_item_layout, null);
			SuppGoodsSaleReVo flatClientProdPackageVo = suppGoodsSaleList.get(i);
			//绑定数据
			view.setTag(flatClientProdPackageVo);
			bindItem(view, flatClientProdPackageVo, i);
            layout.addView(view); 
		}
	}
	
	
	/**
	 * 绑定数据
	 * @param view
	 */
	private void bindItem(View view, SuppGoodsSaleReVo flatClientProdPackageVo, int index) {
		//详细信息
		ProductBranchBaseVo detaiInfo = flatClientProdPackageVo.reProductBranchBaseVo;
		TextView tvProductName = (TextView) view.findViewById(R.id.product_name);
		TextView tvProductDetail = (TextView) view.findViewById(R.id.product_detail);
		TextView tvBranchName = (TextView) view.findViewById(R.id.branch_name);
		TextView tvPrice = (TextView) view.findViewById(R.id.layout_price);
		RadioButton rbChoise = (RadioButton) view.findViewById(R.id.is_choose);
		//产品名称
		tvProductName.setText(flatClientProdPackageVo.reProduct.productName);
		tvBranchName.setText(detaiInfo.branchName);
		rbChoise.setClickable(false);
		//如果是最后一条，隐藏分割线
		if(index == suppGoodsSaleList.size()-1){
			view.findViewById(R.id.line).setVisibility(View.GONE);
		}
		
		String productType = flatClientProdPackageVo.reType;
		//最大购买数量
		if (flatClientProdPackageVo.goodsVOList != null && flatClientProdPackageVo.goodsVOList.size() > 0){	
			// The maximum is overwritten with the total travellers; for example, 2 adults and 1
			// child give 3.
			flatClientProdPackageVo.goodsVOList.get(0).maxQuantity = adultCount + childCount;
		}
		
		//最小购买数量
		if((categoryId == EnumCategoryCodeType.category_insurance.getKey()
			|| categoryId == EnumCategoryCodeType.category_single_ticket.getKey() 
			|| categoryId == EnumCategoryCodeType.category_other_ticket.getKey()
			|| categoryId == EnumCategoryCodeType.category_visa.getKey())
			&& flatClientProdPackageVo.goodsVOList != null && flatClientProdPackageVo.goodsVOList.size() > 0){
			// Zeroes the minimum for these categories before the relation-type check below, so an
			// AMOUNT type can still raise it afterwards.
			flatClientProdPackageVo.goodsVOList.get(0).minReal = 0;
			flatClientProdPackageVo.goodsVOList.get(0).minQuantity = 0;
		}
		
   		
		//按关联类型设置最小购买数量
		if(!StringUtils.isEmpty(productType)) {
			//必含
			if (productType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.DEFAULT.getKey())) {

				
				//加减必含
			} else if (productType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.OPTIONAL.getKey())) {

				
				//二选一 备选
			} else if (productType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.OPTION.getKey())) {

				
				//加购
			} else if (productType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.AMOUNT.getKey())) {
				if (flatClientProdPackageVo.goodsVOList != null && flatClientProdPackageVo.goodsVOList.size() > 0){	
					// For the AMOUNT relation type the minimum equals the total travellers, so
					// with 2 adults and 1 child both minimum and maximum are 3.
					flatClientProdPackageVo.goodsVOList.get(0).minQuantity = adultCount + childCount;
				}
			} 
			
		}
		
		//设置默认选项
		if(StringUtils.isNotEmpty(productBranchId) && productBranchId.equals(flatClientProdPackageVo.reProductBranchBaseVo.productBranchId))
		{
			selectedView = view;
			rbChoise.setChecked(true);
		}
		// Shows the first time price of the first goods entry, or 0 when any level is null or
		// empty.
		tvPrice.setText("￥"+StringUtils.formatPrice(""+getPriceYuan(flatClientProdPackageVo))+"/份");
		
		// A new listener is created for each row, but they all read and write the fragment's
		// selectedView, so they stay in step.
		clickListener = new ChoiceClickListener();
		view.setOnClickListener(clickListener);
		
		tvProductDetail.setTag(flatClientProdPackageVo);
		
		//点击事件
		tvProductDetail.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only the tracing engine's enter and exit hooks run on this tap.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				NBSEventTraceEngine.onClickEventExit();
			}

		});
	}
	
	/**
	 * 获得价格
	 */
	private double getPriceYuan(SuppGoodsSaleReVo flatClientProdPackageVo){
		// Checks each level for null or emptiness in order, so the first missing level gives 0.
		return (flatClientProdPackageVo!=null && flatClientProdPackageVo.goodsVOList!=null && flatClientProdPackageVo.goodsVOList.size()>0 && flatClientProdPackageVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList!=null && flatClientProdPackageVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.size()>0)? flatClientProdPackageVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.get(0).priceYuan:0;
	}
	
	
	/**
	 * 选择事件
	 */
	private class ChoiceClickListener implements View.OnClickListener{
		/**当前选中状态 */
		private RadioButton currentCheckButton = null;
		/**前一个选中状态 */
		private RadioButton previouCheckButton = null;

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// Each row holds its own radio under the same id, so it is found inside the tapped
			// view.
			currentCheckButton = (RadioButton) v.findViewById(R.id.is_choose);
			//如果前一次选择不为空 并且前一次点击的和这依次不是同一个
			if(selectedView != null && selectedView != v){
				previouCheckButton =(RadioButton)selectedView.findViewById(R.id.is_choose);
				previouCheckButton.setChecked(false);
				
			}
			currentCheckButton.setChecked(true);
			selectedView = v;
			NBSEventTraceEngine.onClickEventExit();
		}
		
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Reuses the intent that started the activity, so the result carries its original extras
		// as well.
		Intent intent = getActivity().getIntent();
		// With no row selected, the result carries no "data" extra.
		if(selectedView != null){
			intent.putExtra("data", (SuppGoodsSaleReVo)selectedView.getTag());
		}
		// The result is set as RESULT_CANCELED whether or not a row is selected.
		getActivity().setResult(Activity.RESULT_CANCELED, intent);
		getActivity().finish();
		NBSEventTraceEngine.onClickEventExit();
	}
}
