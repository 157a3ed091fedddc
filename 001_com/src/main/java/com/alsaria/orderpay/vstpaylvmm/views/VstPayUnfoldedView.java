/*
 * Builds the expanded order summary on the payment screen: initViews inflates one layout into this
 * view and caches its rows, and each add or set method fills the rows for one order category from
 * a RopBaseOrderResponse. Hotel, plane, train and show-ticket orders get a purpose-built child
 * view placed in their own container. Traffic-connection, entertainment and ticket orders get one
 * row per order item, where the first row reuses a row view the caller passes in. The methods
 * share orderGoodsNameTv and orderPlayTimeTv, so when several run, the last one to write a field
 * decides what it shows. The fields stay null until initViews has run.
 */
package com.alsaria.orderpay.vstpaylvmm.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.pay.pbc.utils.CategoryUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.model.RopTrainOrderInfoBean;
import com.alsaria.orderpay.view.HotelOrderPayView;
import com.alsaria.orderpay.view.LocalPlayShowTicketView;
import com.alsaria.orderpay.view.PlaneOrderPayView;
import com.alsaria.orderpay.view.TrainOrderInfoView;
import com.alsaria.orderpay.vstpaybase.VstPayBaseView;

import java.util.List;

public class VstPayUnfoldedView extends VstPayBaseView{

	/**
	 * Row containers cached by initViews; addPreSaleOrderLayout2 hides orderMoneyLayout and
	 * addShowTicketOrderLayout2 refills showTicketOrderLayout.
	 */
	private RelativeLayout orderIdLayout,orderGoodNameLayout,orderMoneyLayout,showTicketOrderLayout;
	/**
	 * Category containers that the add methods empty and refill; otherOrderLayout is filled by no
	 * method here and is reached only through its getter.
	 */
	private LinearLayout trainOrderLayout,hotelOrderLayout,planeOrderLayout,otherOrderLayout,trafficOrderLayout,ticketOrderLayout;
	
	/**
	 * orderGoodsNameTv and orderPlayTimeTv are written by several methods, so call order matters;
	 * orderIdTv and orderMoneyTv are set only by callers, through the getters.
	 */
	private TextView  orderGoodsNameTv,orderPlayTimeTv,orderMoneyTv,orderIdTv,playTimeQipiaoTv;

	public VstPayUnfoldedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    @Override
    protected void initViews() {
		super.initViews();
		
		// Passing this as the parent attaches the inflated children to this view, which is why
		// every lookup below can search from this.
		inflate(getContext(), R.layout.vstpaytolvmm_unfolded_layout, this);

		orderIdLayout = findView(this, R.id.orderIdLayout);
		orderIdTv = findView(this, R.id.orderIdTv);

		orderGoodNameLayout = findView(this, R.id.orderGoodNameLayout);
		orderGoodsNameTv =  findView(this, R.id.orderGoodsNameTv);
		orderPlayTimeTv = findView(this, R.id.orderPlayTimeTv);
		playTimeQipiaoTv = findView(this, R.id.order_playtime_qipiaotv);
		// Receives the per-item ticket rows built in addTicketOrderView.
		ticketOrderLayout = findView(this,R.id.qipiao_orderItem_790);
		
		orderMoneyLayout =findView( this, R.id.orderMoneyLayout);
		orderMoneyTv = findView(this, R.id.orderMoneyTv); 
		
		hotelOrderLayout=findView(this, R.id.hotelOrderLayout);
		planeOrderLayout=findView(this, R.id.planeOrderLayout);
		trainOrderLayout=findView(this, R.id.trainOrderLayout);
		showTicketOrderLayout = findView(this, R.id.showTicketOrderLayout);
		trafficOrderLayout = findView(this, R.id.trafficOrderLayout);
		
		otherOrderLayout=findView(this, R.id.otherOrderLayout);
		

	}
   /**
    * 酒店订单
    * @param vstOrderDetailModel
    */
    public void addHotelOrderLayout( RopBaseOrderResponse vstOrderDetailModel ){
		HotelOrderPayView hotelView=new HotelOrderPayView(getContext(), vstOrderDetailModel);
		// Emptying the container first means a repeated call replaces the hotel view instead of
		// stacking a second one below it.
		hotelOrderLayout.removeAllViews();
		hotelOrderLayout.addView(hotelView);
 	}
    /**
     * 机票订单
     * @param vstOrderDetailModel
     */
    public void addPlaneOrderLayout( RopBaseOrderResponse vstOrderDetailModel ){
		// Unlike the hotel view, this one receives only the item list, passenger names and amount
		// text, not the whole response.
		PlaneOrderPayView planeView=new PlaneOrderPayView(getContext(), vstOrderDetailModel.getOrderItemList(), vstOrderDetailModel.passengerNameArray, vstOrderDetailModel.oughtAmountYuanStr);
		planeOrderLayout.removeAllViews();
		planeOrderLayout.addView(planeView);
	}
    /**
     * 火车订单
     * @param vstOrderDetailModel
     */
    public void addTrainOrderLayout2( RopBaseOrderResponse vstOrderDetailModel ){
    	LogUtil.debug("addTrainOrderLayout()  火车票订单...");
    	// This container is made visible here, while the hotel and plane containers are left as
    	// the layout sets them.
    	trainOrderLayout.setVisibility(View.VISIBLE);
        RopTrainOrderInfoBean trainInfoBean = new RopTrainOrderInfoBean();
        trainInfoBean.trainProductName = vstOrderDetailModel.getProductNameForPay();
        trainInfoBean.trainDepartureTime = vstOrderDetailModel.departureTime;
        trainInfoBean.trainPassengerNameArray = vstOrderDetailModel.passengerNameArray;
        // The amount is turned into text before formatAmount sees it, then wrapped as "¥" +
        // formatted amount + "(" + payment target + ")".
        trainInfoBean.trainOughtAmountYuan = "¥"+ StringUtils.formatAmount(vstOrderDetailModel.getOughtAmountYuan()+"") +"("+vstOrderDetailModel.getZhPaymentTarget()+")";
        TrainOrderInfoView infoView = new TrainOrderInfoView(getContext(),trainInfoBean);
        trainOrderLayout.removeAllViews();
		trainOrderLayout.addView(infoView);
	}
    public void addPreSaleOrderLayout2( RopBaseOrderResponse vstOrderDetailModel ){
    	LogUtil.debug("addPreSaleOrderLayout()  预售券订单...");
    	// The stamp's name is used only when a stamp exists and its name is non-empty; otherwise
    	// the product name for pay is shown.
    	if(vstOrderDetailModel.getStamp()!=null && !TextUtils.isEmpty(vstOrderDetailModel.getStamp().name)){
    		orderGoodsNameTv.setText("产品名称：" + vstOrderDetailModel.getStamp().name);
    	}else{
    		orderGoodsNameTv.setText("产品名称：" + vstOrderDetailModel.getProductNameForPay());
    	}
    	// setShowOrPlayTime and showUseTime only change text, so if they run after this, the
    	// play-time row stays hidden.
    	orderPlayTimeTv.setVisibility(View.GONE);
		orderMoneyLayout.setVisibility(View.GONE);
    }
    /**
     * 演出订单
     * @param vstOrderDetailModel
     * @param productNameStr
     */
    public void addShowTicketOrderLayout2( RopBaseOrderResponse vstOrderDetailModel, String productNameStr){
    	LogUtil.debug("addShowTicketOrderLayout()  演出票订单...");
		orderGoodsNameTv.setText(productNameStr);
		showTicketOrderLayout.setVisibility(View.VISIBLE);
		// The show-ticket view is built from the order items alone; productNameStr only feeds the
		// shared name field above.
		LocalPlayShowTicketView buyView = new LocalPlayShowTicketView(getContext(), vstOrderDetailModel.getOrderItemList(), false);
		showTicketOrderLayout.removeAllViews();
		showTicketOrderLayout.addView(buyView);
    }
    /**
     * 交通接驳_娱乐类订单
     * @param vstOrderDetailModel
     * @param productNameStr
     */
    public void addTrafficEntertainmentOrderLayout2( RopBaseOrderResponse vstOrderDetailModel, String productNameStr, String fatherCodeStr, String childCodeStr,View mView){
    	LogUtil.debug("addTrafficEntertainmentOrderLayout()  交通接驳_娱乐类订单...");
    	trafficOrderLayout.setVisibility(View.VISIBLE);
    	// Removing all children also detaches a row view added by an earlier call, so its parent
    	// becomes null again and it is reused as the first row below.
    	trafficOrderLayout.removeAllViews();
		List<RopOrderItemBaseVo> orderItemList = vstOrderDetailModel.getOrderItemList();
		if(orderItemList!=null && orderItemList.size()>0){
			// When items exist, the shared name field is hidden and the product name appears as
			// the title of the first row instead.
			orderGoodsNameTv.setVisibility(View.GONE);
			int sizes = orderItemList.size();
			for(int i = 0; i<sizes; i++){
				RopOrderItemBaseVo orderItem = orderItemList.get(i);
				// mView must be a LinearLayout holding order_traffic_contitle and
				// order_traffic_context, or the cast or the setText calls fail. It is the first
				// row; each later row is a fresh copy of the same layout, as a view has one parent.
				LinearLayout itemRl = (LinearLayout) (mView.getParent() == null ? mView : inflate(getContext(), R.layout.orderpay_traffic_connection_item, null));
				TextView item_contitle = (TextView) itemRl.findViewById(R.id.order_traffic_contitle);
				TextView item_context = (TextView) itemRl.findViewById(R.id.order_traffic_context);
				String tempStr="";
				StringBuilder builderStr = new StringBuilder();
				// Row text depends on the category. Traffic connection with branch "A", goods "B"
				// and quantity 2 gives "A  B  2", or "B  2" without a branch. Entertainment gives
				// "B X 2  " plus the visit time, with "(visitDay)" appended when visitDay is set.
				// Any other category leaves the text empty.
				if(CategoryUtils.isTrafficConnection(fatherCodeStr, childCodeStr)){
					if(TextUtils.isEmpty(orderItem.getBranchName())){
						builderStr.append(orderItem.getSuppGoodsName());
						builderStr.append("  ");
						builderStr.append(orderItem.getQuantity());
						tempStr=builderStr.toString();
					}else{
						builderStr.append(orderItem.getBranchName());
						builderStr.append("  ");
						builderStr.append(orderItem.getSuppGoodsName());
						builderStr.append("  ");
						builderStr.append(orderItem.getQuantity());
						tempStr=builderStr.toString();
					}
				}else if(CategoryUtils.isEntertainment(fatherCodeStr, childCodeStr)){
					if(!TextUtils.isEmpty(orderItem.visitDay)){
						builderStr.append(orderItem.getSuppGoodsName());
						builderStr.append(" X ");
						builderStr.append(orderItem.getQuantity());
						builderStr.append("  ");
						builderStr.append(orderItem.getVisitTime());
						builderStr.append("(");
						builderStr.append(orderItem.visitDay);
						builderStr.append(")");
						tempStr=builderStr.toString();
					}else{
						builderStr.append(orderItem.getSuppGoodsName());
						builderStr.append(" X ");
						builderStr.append(orderItem.getQuantity());
						builderStr.append("  ");
						builderStr.append(orderItem.getVisitTime());
						tempStr=builderStr.toString();
					}
				}
				// Only the row at index 0 shows a title, holding that item's product name.
				if(i==0){
					item_contitle.setVisibility(View.VISIBLE);
					item_contitle.setText("产品名称：" + orderItem.getProductName());
				}else{
					item_contitle.setVisibility(View.GONE);
				}
				item_context.setText(tempStr);
				trafficOrderLayout.addView(itemRl);
			}
		}else{
			// With a null or empty item list, no rows are added and the shared name field shows
			// productNameStr.
			orderGoodsNameTv.setVisibility(View.VISIBLE);
			orderGoodsNameTv.setText(productNameStr);
		}
    }
    /**
     * 门票订单
     * @param vstOrderDetailModel
     */
    public void addTicketOrderView(RopBaseOrderResponse vstOrderDetailModel,View mView) {
    	List<RopOrderItemBaseVo> orderItemList= vstOrderDetailModel.getOrderItemList();
    	// Clearing first detaches mView if an earlier call added it, so it can again serve as the
    	// first row.
    	ticketOrderLayout.removeAllViews();
	  	if(orderItemList!=null && orderItemList.size()>0){
	  		int itemSize = orderItemList.size();
	  		LogUtil.debug("addTicketOrderView ----orderItemList.size(): "+itemSize);
	  		for(int i=0;i<itemSize;i++){
	  			// With exactly one item, the loop runs once and only fills the shared time field:
	  			// the validity period for an aperiodic ticket, otherwise the order's visit time.
	  			if(itemSize ==1){
	  				orderPlayTimeTv.setVisibility(View.VISIBLE);
	  				RopOrderItemBaseVo orderListItem = orderItemList.get(0);
	  				if(orderListItem!=null && orderListItem.isHasTicketAperiodic()){
	  					orderPlayTimeTv.setText("有效期：" + orderListItem.getTicketAperiodicDateDesc());
	  				    if(!TextUtils.isEmpty(orderListItem.notUseTime)){
		  				    playTimeQipiaoTv.setVisibility(View.VISIBLE);
		  				    playTimeQipiaoTv.setText(orderListItem.notUseTime);
	  				    }else{
	  				    	playTimeQipiaoTv.setVisibility(View.GONE);
	  				    }
	  				}else{
	  					orderPlayTimeTv.setText("游玩时间：" + vstOrderDetailModel.getVisitTime());
	  				    playTimeQipiaoTv.setVisibility(View.GONE);
	  				}
	  			}else{
	  				// With several items, the time row is hidden at index 0, but any later item
	  				// that takes the else branch below makes it visible again with the order's
	  				// visit time.
	  				if(i==0){
	  					orderPlayTimeTv.setVisibility(View.GONE);
	  				}
	  				playTimeQipiaoTv.setVisibility(View.GONE);
	  				RopOrderItemBaseVo orderItem = orderItemList.get(i);
	  				// Only items whose category code is "CATEGORY_TICKET" and that are aperiodic
	  				// get a row of their own.
	  				if("CATEGORY_TICKET".equals(orderItem.getCategoryCode()) && orderItem.isHasTicketAperiodic()){
	  					// mView must be a LinearLayout containing all the ids read below. It is the
	  					// first row; each later row is a fresh copy of the same layout.
	  					LinearLayout itemRl = (LinearLayout) (mView.getParent() == null ? mView : inflate(getContext(), R.layout.orderpayment_qipiao_details_790, null));
	  					View line_qipiao = itemRl.findViewById(R.id.line_qipiao);
						RelativeLayout numquan_layout = (RelativeLayout) itemRl.findViewById(R.id.presell_numquan_layout);
						TextView shotName = (TextView) itemRl.findViewById(R.id.shotName);
						TextView amountQuantity = (TextView) itemRl.findViewById(R.id.amount_quantity);
						TextView goodstime = (TextView) itemRl.findViewById(R.id.order_goods_times);
						TextView notUseTime = (TextView) itemRl.findViewById(R.id.order_goods_notUseTime);
						View line_five = itemRl.findViewById(R.id.line_five);
						amountQuantity.setVisibility(View.GONE);
						// The quantity is hidden and the padding removed, so this row lays out
						// differently from the same layout used elsewhere.
						numquan_layout.setPadding(0, 0, 0, 0);
						shotName.setText(orderItem.getSuppGoodsName());
						goodstime.setVisibility(View.VISIBLE);
						goodstime.setText("有效期："+ orderItem.getTicketAperiodicDateDesc());
						if(!TextUtils.isEmpty(orderItem.notUseTime)){
							notUseTime.setVisibility(View.VISIBLE);
							notUseTime.setText(orderItem.notUseTime);
						}else{
							notUseTime.setVisibility(View.GONE);
						}
						
							// Both dividers follow the loop index, not the count of rows added.
							// With three qualifying items, row 0 shows line_qipiao, and only row 2
							// shows line_five; the others keep its space as INVISIBLE.
							if (i==0) {
								line_qipiao.setVisibility(View.VISIBLE);
							}else{
								line_qipiao.setVisibility(View.GONE);
							}
							if (i == itemSize-1) {
								line_five.setVisibility(View.VISIBLE);
							}else{
								line_five.setVisibility(View.INVISIBLE);
							}
						
						if (goodstime.getVisibility() == View.VISIBLE) {
							ticketOrderLayout.setVisibility(View.VISIBLE);
						}else{
							ticketOrderLayout.setVisibility(View.GONE);
						}
						ticketOrderLayout.addView(itemRl);
					}else{
						orderPlayTimeTv.setVisibility(View.VISIBLE);
		  				orderPlayTimeTv.setText("游玩时间：" + vstOrderDetailModel.getVisitTime());
					}
	  			}
	  		}
	  	}else{
			// Without items, the order's visit time is used first, then the main client item's; if
			// both are missing, the field keeps its earlier text.
			if(!StringUtils.isEmpty(vstOrderDetailModel.getVisitTime())){
				orderPlayTimeTv.setText("游玩时间：" + vstOrderDetailModel.getVisitTime());
			}else{
				RopOrderItemBaseVo orderItem = vstOrderDetailModel.getMainClientOrderItemBaseVo();
				if(orderItem!=null){
					orderPlayTimeTv.setText("游玩时间：" + orderItem.getVisitTime());
				}
			}
	    }
    }
    /**
     * 使用时间
     * @param vstOrderDetailModel
     */
    public void showUseTime(RopBaseOrderResponse vstOrderDetailModel){
    	List<RopOrderItemBaseVo> orderItemList= vstOrderDetailModel.getOrderItemList();
	  	if(orderItemList!=null && orderItemList.size()>0){
	  		int sizes = orderItemList.size();
	  		for(int i=0;i<sizes;i++){
				RopOrderItemBaseVo orderItem = orderItemList.get(0);
  				if(orderItem!=null){
  					// The text is the use-time prefix plus the item's visit time, with visitDay
  					// appended in brackets when it is non-empty.
  					String useTimeStr="使用时间："+orderItem.getVisitTime();
		  			if(!TextUtils.isEmpty(orderItem.visitDay)){
		  				orderPlayTimeTv.setText(useTimeStr+"（"+orderItem.visitDay+")");
		  			}else{
		  				orderPlayTimeTv.setText(useTimeStr);
		  			}
  				}else{
  					// A null item falls back to the order-level visit time.
  					orderPlayTimeTv.setText("使用时间：" + vstOrderDetailModel.getVisitTime());
  				}
	  	     }
	  	}else{
			orderPlayTimeTv.setText("使用时间：" + vstOrderDetailModel.getVisitTime());
	    }
    }
    /**
     * 演出时间/游玩时间
     * @param vstOrderDetailModel
     */
    public void setShowOrPlayTime(RopBaseOrderResponse vstOrderDetailModel , String fatherCodeStr, String childCodeStr){
		String timeStr="";
		// For show tickets, the visitTimeStr field is preferred and getVisitTime is the fallback;
		// other categories use the play-time prefix instead.
		if(CategoryUtils.isShowTicket(fatherCodeStr, childCodeStr)){//演出票
			timeStr="演出时间：";
			if(!TextUtils.isEmpty(vstOrderDetailModel.visitTimeStr)){
				timeStr+=vstOrderDetailModel.visitTimeStr;
				orderPlayTimeTv.setText(timeStr);
			}else{
				timeStr+=vstOrderDetailModel.getVisitTime();
				orderPlayTimeTv.setText(timeStr);
			}
		}else{
			timeStr = "游玩时间：";
			if(!StringUtils.isEmpty(vstOrderDetailModel.getVisitTime())){
				orderPlayTimeTv.setText(timeStr+vstOrderDetailModel.getVisitTime());
			}else{
				RopOrderItemBaseVo orderItem = vstOrderDetailModel.getMainClientOrderItemBaseVo();
				// If the order has no visit time and no main client item, the field is left
				// unchanged.
				if(orderItem!=null){
					orderPlayTimeTv.setText(timeStr+orderItem.getVisitTime());
				}
			}
		}
    }
	/**
	 * The getters let callers reach rows this class never fills, such as the order id, the money
	 * and the other-order container.
	 */
	public LinearLayout getTrainOrderLayout() {
		return trainOrderLayout;
	}
	public LinearLayout getOtherOrderLayout() {
		return otherOrderLayout;
	}
	public LinearLayout getHotelOrderLayout() {
		return hotelOrderLayout;
	}
	public LinearLayout getPlaneOrderLayout() {
		return planeOrderLayout;
	}
	public TextView getOrderIdTv() {
		return orderIdTv;
	}
	public TextView getOrderGoodsNameTv() {
		return orderGoodsNameTv;
	}
	public TextView getOrderPlayTimeTv() {
		return orderPlayTimeTv;
	}
	public TextView getOrderMoneyTv() {
		return orderMoneyTv;
	}
}
