/*
 * Turns an order response into cost-detail rows and shows them in a list popup anchored to a view.
 * It then sets the arrow drawable on the price label to match whether the popup is open. bindOrder
 * collects ticket or insurance lines, promotion and coupon deductions, and a positive express fee
 * into a static list. showDetailPopup creates the popup on first use and refreshes its adapter
 * with that list on every call.
 */
package com.tellevio.android.orderpay.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.orderpay.model.OrderDetailViewModel;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.base.ClientOrdOrderAmountItemVo;
import com.alsaria.resource.base.RopOrderItemBaseVo;
import com.alsaria.base.bean.comment.RopBaseOrderResponse;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class TicketOrderMoneyPopup {
	private TextView priceView;
	private View anchorView;  //下拉popup显示以该view定位
	private Context context;
	/**
	 * Passed to the popup only when it is first created.
	 */
	private int popupOffset;
	
	
	private CommonListViewPopupWindow popupWindow;
	private OrderDetailViewAdapter adapter;
	
	/**
	 * Static, so all instances share one list; each bindOrder call replaces it.
	 */
	private static List<OrderDetailViewModel> detailModels = null;
	
	public TicketOrderMoneyPopup(Context context,TextView priceView,View anchorView,int popupOffset)
	{
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		this.context = context;
		this.priceView = priceView;
		this.anchorView = anchorView;
		this.popupOffset = popupOffset;
	}
	
	/**
	 * Rebuilds the rows and, when there is at least one, also shows the popup.
	 */
	public void bindOrder(RopBaseOrderResponse order)
	{
		detailModels = new ArrayList<OrderDetailViewModel>();
		
		List<RopOrderItemBaseVo> list = order.getOrderItemList();
		if(list != null && list.size() > 0){
			for(RopOrderItemBaseVo domain : list){
				OrderDetailViewModel model = new OrderDetailViewModel();
				model.categoryCode = domain.getCategoryCode();
				// Ticket items use the supplier goods name and insurance items the product name;
				// any other category leaves goodsNames unset.
				if("CATEGORY_TICKET".equals(domain.getCategoryCode())){
					model.goodsNames = domain.getSuppGoodsName();
				}else if("CATEGORY_INSURANCE".equals(domain.getCategoryCode())){
					model.goodsNames = domain.getProductName();
				}
				// For price "120" and quantity 2 this gives "¥120×2".
				model.priceNums = "¥" + domain.getPriceYuan() + "×" + domain.getQuantity();
				detailModels.add(model);
			}
		}
		
		List<ClientOrdOrderAmountItemVo> items = order.getClientOrdOrderAmountItemVoList();
		if(items != null && items.size() > 0){
			for(ClientOrdOrderAmountItemVo vo : items){
				OrderDetailViewModel model = new OrderDetailViewModel();
				model.priceNums = "-¥" + vo.getItemAmountYuan();
				String type = vo.getOrderAmountType();
				// Only promotion and coupon amounts become rows, each shown as a deduction; other
				// amount types are dropped.
				if(ClientOrdOrderAmountItemVo.ORDER_AMOUNT_TYPE.PROMOTION_PRICE.name().equals(type)){
					model.goodsNames = "优惠活动";
					detailModels.add(model);
				}else if(ClientOrdOrderAmountItemVo.ORDER_AMOUNT_TYPE.COUPON_PRICE.name().equals(type)){
					model.goodsNames = "优惠券";
					detailModels.add(model);
				}
			}
		}
		double expresPrice = order.getTotalExpressPrice();
		if(expresPrice > 0){
			OrderDetailViewModel model = new OrderDetailViewModel();
			model.goodsNames = "快递费";
			model.priceNums =  "¥" + StringUtils.formatPrice("" + expresPrice);
			detailModels.add(model);
		}

		showDetailPopup(context, priceView, anchorView, popupOffset);
		// Checked after the show call, so an open popup gets the up arrow. A closed one, or no
		// popup at all because there were no rows, gets the down arrow.
		if(popupWindow != null && popupWindow.isShowing()){
			priceView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.v7_top_show_more), null);
		}else{
			priceView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.v7_bottom_show_more), null);
		}
	}
	
	/***
	 * 显示 消费明细的PopupWindow
	 */
	private void showDetailPopup(Context context,TextView priceView,View anchorView,int popupOffset) {

		// With no rows nothing is shown and an existing popup is left as it is.
		if (detailModels != null && detailModels.size() > 0) {
			// Popup, adapter and dismiss listener are built once and reused, while the adapter
			// data is reset on each call.
			if (popupWindow == null) {
				popupWindow = new CostDetailPopup(this,context, context, popupOffset);
				popupWindow.setTitle(context.getString(R.string.cost_detail));
				popupWindow.getFooterView().setVisibility(View.GONE);
				adapter = new OrderDetailViewAdapter(context);
				popupWindow.setAdapter(adapter);
				popupWindow.setAnchorView(anchorView);
				popupWindow.setOnDismissListener(new PopupDismissListener(this,priceView));

			}
			adapter.setData(detailModels);
			popupWindow.show(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP);

		}
	}

}
