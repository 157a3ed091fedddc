/*
 * Shows the detail screen of a performance-ticket order, starting from a RopBaseOrderResponse
 * passed in the fragment arguments. onCreate reads the arguments, onCreateView inflates the layout
 * and caches its views, and onActivityCreated binds the order and then requests invoice data; the
 * invoice callbacks from the base class fill invoiceView. bindOrderData fills every section and
 * decides which action buttons appear, and the inner click listeners start the pay, refund,
 * cancel, resend, map, nearby, share and contact flows. Pay and refund taps set needRefresh so
 * that onResume refetches the order, and dispatchResponse parses server replies and binds the
 * order again.
 */
package com.alsaria.mine.order.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.dialog.NewAlertDialog;
import com.alsaria.android.foundation.uikit.popup.AlertPopupWindow;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.ClientComCoordinateVo;
import com.alsaria.android.pay.pbc.bean.ClientDestContentVo;
import com.alsaria.android.pay.pbc.bean.ClientDestVo;
import com.alsaria.android.pay.pbc.bean.ClientOrdOrderAmountItemVo;
import com.alsaria.android.pay.pbc.bean.RopAddressPerson;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopOrdAddress;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.alsaria.mine.R;
import com.alsaria.mine.base.CERT_TYPE;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.order.activity.ReSendCertActivity;
import com.alsaria.mine.order.activity.RequestRefundActivity;
import com.alsaria.mine.order.model.CouponExpressStandBean;
import com.alsaria.mine.order.model.InvoiceBasicInfoVoListBean;
import com.alsaria.mine.order.model.RopCancelOrderResponse;
import com.alsaria.mine.order.orderView.OrderDetailInvoiceView;
import com.alsaria.mine.order.ui.view.CouponExpressStandView;
import com.alsaria.mine.order.util.OrderActions;
import com.alsaria.mine.order.util.OrderDetailRouter;
import com.alsaria.mine.order.util.PromBuyView;
import com.alsaria.mine.order.util.ResendSmsCountdown;
import com.alsaria.mine.utils.SensorsEventHelper;
import com.alsaria.mine.utils.pdf.PdfDownloader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * Implements PdfDownloader.CancelCheck through isCancelled, so a download can stop once onDestroy
 * has run. orderDetail is the one model that binding and most listeners read, and a successful
 * reload replaces it.
 */
public class MineOrderDetailShowTicketFragment  extends OrderDetailBaseFragment implements PdfDownloader.CancelCheck {
    private View rootView;
    private View lineFive;
    private View lineSix;
    private TextView sumMoneyGradationView;
    
    /**
     * Read from the arguments in onCreate and replaced by dispatchResponse after a successful
     * reload. Many methods use it without a null check, so it must be set before onCreateView and
     * onActivityCreated run.
     */
    private RopBaseOrderResponse orderDetail;
    private String categoryCode2;

    private Button refundButton, sendCertButton;//退款
    private Button gotoTicketButton, gotoMapButton;

    private LinearLayout orderItemContainer;
    private LinearLayout peoplesLayout, playPeopleLayout,emergencyLayout, promBuyLayout;
    private LinearLayout peoplesAddLayout, playPeopleAddLayout, emergencyAddLayout,promBuyContainer;
    private LinearLayout gradationPriceLayout;
    private LinearLayout otherExpressLayout,otherCoupon1Layout,otherCoupon2Layout,otherStandLayout;

    private TextView showDurationView;//演出时长
    private TextView productNameView;
    private TextView addressView;
    private RelativeLayout addressArea;
    private LayoutInflater inflater; 
    private LoadingLayout1 loadingLayout;//加载布局
    
    private TextView qrcodeView;//二维码信息
    /**
     * Set by the pay and refund listeners before they open another screen. onResume clears it and
     * reloads the order once when the user comes back.
     */
    private boolean needRefresh = false;
    private RelativeLayout yongLeLayout;
    private View yongLeLine;
    private OrderDetailInvoiceView invoiceView;
    /**
     * showContactPopup creates a new popup on each call, and popupClickListener always dismisses
     * the one created last.
     */
    private AlertPopupWindow popupWindow;
    
	/**
	 * Becomes true in onDestroy. isCancelled returns it to the PDF downloader.
	 */
	private boolean destroyed;
    /**
     * Row counters for the person sections. bindOrderData resets them on each bind, and a section
     * is hidden while its counter is zero.
     */
    int peoplesCount = 0, playPeopleCount = 0, emergencyCount = 0;
    /**
     * Built on the first share and reused after that, so a later reload of orderDetail does not
     * change the shared title, text, image or link.
     */
    private ShareProvider.ShareBuilder shareContent;

    /* 客服弹窗点击 */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            popupWindow.dismiss();
            // 拨打电话
            if (v.getId() == R.id.btn_tel) {
                DisplayUtils.callPhone(getActivity(), getContactPhone());
            }
            // Called last so the analytics helper records the click after the action has run.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OrderActions.trackEvent(getActivity(), "");
		// Arguments are read here, before onCreateView, because initViews already reads
		// orderDetail to fill the contact phone.
		initArguments();
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because bindOrderData and createPersonView inflate rows with it long
        // after this call returns.
        this.inflater = inflater;
        rootView = this.inflater.inflate(R.layout.mine_order_detail_show_ticket, container, false);
        initViews(rootView);

        return rootView;
    }

    /**
     * 取订单信息
     */
    private void initArguments(){
    	// If the fragment was created without arguments, b is null and this line throws. If the
    	// bundle has no serialized order under orderdetailbean, orderDetail stays null and the
    	// first bind fails.
    	Bundle b = getArguments();
    	categoryCode2 = b.getString("");
    	orderDetail = (RopBaseOrderResponse)b.getSerializable("orderdetailbean");
    }

    /**
     * Caches the views that bindOrderData, bindDestination and updateSendCertButton update on
     * every bind. It also wires the share and phone rows, whose listeners do not depend on which
     * order is shown.
     */
    private void initViews(View rootView) {
        orderItemContainer = (LinearLayout) rootView.findViewById(R.id.orderItem_v7);
        loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.load_view);
        peoplesLayout = (LinearLayout) rootView.findViewById(R.id.order_peoples_layout_v7);
        peoplesAddLayout = (LinearLayout) rootView.findViewById(R.id.order_peoples_add_v7);
        playPeopleLayout = (LinearLayout) rootView.findViewById(R.id.order_playpeople_layout_v7);
        playPeopleAddLayout = (LinearLayout) rootView.findViewById(R.id.order_playpeople_add_v7);
        emergencyLayout = (LinearLayout) rootView.findViewById(R.id.order_emergency_layout_v7);
        emergencyAddLayout = (LinearLayout) rootView.findViewById(R.id.order_emergency_add_v7);
        refundButton = (Button) rootView.findViewById(R.id.refund_v7);
        lineFive = rootView.findViewById(R.id.line_five);

        productNameView = (TextView) rootView.findViewById(R.id.tv_order_name);
        showDurationView = (TextView) rootView.findViewById(R.id.tv_show_duration);
        //地理位置
        addressArea = (RelativeLayout) rootView.findViewById(R.id.order_product_address_v7);
        addressView = (TextView)rootView.findViewById(R.id.order_product_addresstv_v7);
        gotoMapButton= (Button)rootView.findViewById(R.id.order_gomap_btn);
        gotoTicketButton= (Button)rootView.findViewById(R.id.order_goticket_btn);
        lineSix = rootView.findViewById(R.id.line_six);
        //分享
        RelativeLayout shareAreaLayout = (RelativeLayout) rootView.findViewById(R.id.order_share_area_v7);
        TextView shareTitleView = (TextView) rootView.findViewById(R.id.order_sharetitle_v7);
        // The row and its title each get a listener, so a tap on either one starts sharing.
        shareAreaLayout.setOnClickListener(new ShareClickListener());
        shareTitleView.setOnClickListener(new ShareClickListener());
        // 联系方式
        RelativeLayout phoneAreaLayout = (RelativeLayout) rootView.findViewById(R.id.order_phone_area_v7);
        TextView phoneTitleView = (TextView) rootView.findViewById(R.id.order_phonetitle_v7);
        TextView phoneNumView = (TextView) rootView.findViewById(R.id.order_phonenum_v7);
        // Reads orderDetail through getContactPhone, which is why initArguments has to run in
        // onCreate first.
        phoneNumView.setText(getContactPhone());
        phoneAreaLayout.setOnClickListener(new PhoneClickListener());
        phoneTitleView.setOnClickListener(new PhoneClickListener());
        phoneNumView.setOnClickListener(new PhoneClickListener());

        gradationPriceLayout = (LinearLayout) rootView.findViewById(R.id.ll_show_total_price_gradation);
        sumMoneyGradationView = (TextView) rootView.findViewById(R.id.order_sum_money_gradation);

        promBuyLayout = (LinearLayout) rootView.findViewById(R.id.order_prombuy_layout_v7);
        promBuyContainer = (LinearLayout) rootView.findViewById(R.id.order_prombuy_add_v7);
        qrcodeView = (TextView) rootView.findViewById(R.id.tv_goto_qrcode);
        yongLeLine = rootView.findViewById(R.id.orderPhoneYongLeLine);
        yongLeLayout= (RelativeLayout) rootView.findViewById(R.id.orderPhoneYongLeLayout);
        invoiceView = (OrderDetailInvoiceView) rootView.findViewById(R.id.orderDetailInvoiceView);
        otherExpressLayout= (LinearLayout) rootView.findViewById(R.id.orderOtherExpressLayout);
        otherCoupon1Layout= (LinearLayout) rootView.findViewById(R.id.orderOtherCoupon1Layout);
        otherCoupon2Layout= (LinearLayout) rootView.findViewById(R.id.orderOtherCoupon2Layout);
        otherStandLayout= (LinearLayout) rootView.findViewById(R.id.orderOtherStandLayout);
        
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // needRefresh is cleared because the data has just come from the arguments. The order is
        // bound before the invoice request so that orderDetail is set when the invoice callbacks
        // use it.
        needRefresh = false;
        bindOrderData(orderDetail);
        requestInvoice(orderDetail);
    }

    @Override
    protected void onInvoiceStatusLoaded(boolean available, boolean support) {
        super.onInvoiceStatusLoaded(available, support);
        if (!available && support) {
            invoiceView.setFragment(MineOrderDetailShowTicketFragment.this);
            invoiceView.setOrderId(orderDetail.getOrderId());
            // The category id is set only when the main order item exists. Without it, invoiceView
            // keeps whatever category it had before.
            if (orderDetail.getMainClientOrderItemBaseVo() != null)
                invoiceView.setCategoryId(orderDetail.getMainClientOrderItemBaseVo().getCategoryId());
            invoiceView.setMoreVisible(false);
            invoiceView.addPlaceholderItem();
        }
    }

    @Override
    protected void onInvoiceListLoaded(List<InvoiceBasicInfoVoListBean> list) {
        super.onInvoiceListLoaded(list);
        invoiceView.setOrderId(orderDetail.getOrderId());
        if (orderDetail.getMainClientOrderItemBaseVo() != null)
            invoiceView.setCategoryId(orderDetail.getMainClientOrderItemBaseVo().getCategoryId());
        invoiceView.renderInvoices(list);
    }

    @Override
    protected void onInvoiceUnavailable() {
        // Hides the whole invoice block when the base class reports that invoicing is unavailable.
        super.onInvoiceUnavailable();
        invoiceView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            loadOrderDetail();
        }
        if (invoiceView.getNeedRefresh()) {
            requestInvoice(orderDetail);
            invoiceView.setNeedRefresh(false);
        }
    }

    /**
     * 加载详情
     */
    private void loadOrderDetail(){
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", orderDetail.getOrderId());
        params.addParam("", categoryCode2);
        params.addParam("fatherCategoryCode", orderDetail.getFatherCategoryCode());
        loadingLayout.fetchData(Urls.UrlEnum.MINE_ORDER_DETAIL, params, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                dispatchResponse(response, Urls.UrlEnum.MINE_ORDER_DETAIL.getMethod());
            }
            
            @Override
            public void onFailure(int error, Throwable t) {
                printException(t);
            }
        });
    }

	@Override
	public void onDestroy() {
		// Set before super.onDestroy, so isCancelled already returns true while the rest of
		// teardown runs.
		destroyed = true;
		super.onDestroy();
	}
	
	/**
	 * Fills every section from the given order. It runs on the first bind and again after each
	 * successful reload. For that reason the containers it appends rows to are cleared before rows
	 * are added. Some views are only ever made visible here, so they keep that state on later
	 * binds.
	 */
	@SuppressLint({ "InflateParams", "SetTextI18n" })
	private void bindOrderData(RopBaseOrderResponse orderDetail){
        // 订单编号
        DisplayUtils.setText((TextView) rootView.findViewById(R.id.ordernum_v7), orderDetail.getOrderId() + "");
        // 状态
        TextView statusView = (TextView) rootView.findViewById(R.id.orderstatus_v7);
        statusView.setText(orderDetail.getZhViewOrderStatus());
        // The status text is gray when the view status is CANCEL, when payment is complete, or
        // when the order is unpaid and isPayToAlsaria is false. Any other status gets the magenta
        // highlight.
        if ("CANCEL".equals(orderDetail.getViewOrderStatus()) || orderDetail.orderPayedComplete() ||
        		(!orderDetail.isPayToAlsaria() && "UNPAY".equals(orderDetail.getPaymentStatus()))) {
            statusView.setTextColor(Color.argb(255, 120, 120, 120));
        } else {
            statusView.setTextColor(Color.argb(255, 243, 0, 122));
        }
        RelativeLayout orderNameArea = (RelativeLayout) rootView.findViewById(R.id.order_name_area_v7);
        // A tap on the name area or on the title passes this order to
        // OrderDetailRouter.routeOrderDetail. The buy-again button uses the same listener.
        orderNameArea.setOnClickListener(new OrderDetailClickListener(orderDetail));
        // 订单标题
        TextView orderNameView = (TextView) rootView.findViewById(R.id.order_name_v7);
        orderNameView.setText(orderDetail.getProductName());
        orderNameView.setOnClickListener(new OrderDetailClickListener(orderDetail));
        //演出时间、入场方式
        TextView showTimeView = (TextView) rootView.findViewById(R.id.tv_show_time);
        TextView tvEntryStyle = (TextView)rootView.findViewById(R.id.tv_entry_style);
        //选座信息
        LinearLayout showTicketRegionInfo = (LinearLayout) rootView.findViewById(R.id.show_ticket_region_info);
        
    	// The seat-selection layout. It hides the show time and entry style and lists the seats of
    	// every item in the region info block. The other branch lists items as goods rows with the
    	// show date.
    	if("".equals(orderDetail.onlineSelection)){
    		// 询位 是
    		showTimeView.setVisibility(View.GONE);
    		tvEntryStyle.setVisibility(View.GONE);
            showTicketRegionInfo.setVisibility(View.VISIBLE);
    		TextView tvTime = (TextView) rootView.findViewById(R.id.show_ticket_tv1);//使用日期
            LinearLayout tvSeats = (LinearLayout) rootView.findViewById(R.id.showTicketTv2Layout);//座位信息

            // If visitTimeStr is empty, the text falls back to getVisitTime converted by string
            // concatenation.
            tvTime.setText((
            		!TextUtils.isEmpty(orderDetail.visitTimeStr) ? orderDetail.visitTimeStr :
            			(orderDetail.getVisitTime() + ""))
            		);
            
    		if(orderDetail.getOrderItemList() !=null && orderDetail.getOrderItemList().size() > 0){
    			// Cleared first so that a bind after a reload does not duplicate seat rows.
    			tvSeats.removeAllViews();
    			int itemLen = orderDetail.getOrderItemList().size();
    			for(int i=0; i<itemLen; i++){
    				RopOrderItemBaseVo item = orderDetail.getOrderItemList().get(i);
    				// A null item is skipped but i still advances. If the last item is null, the
    				// row before it keeps its divider, because only index itemLen - 1 hides it.
    				if (item == null){
    				    continue;
                    }
    				
    				LinearLayout seatsLayout = (LinearLayout)inflater.inflate(R.layout.mine_order_detail_showticket_seats_item, null);
    				TextView tvType = (TextView)seatsLayout.findViewById(R.id.showTicketSeatsTitle);//座位分类
    				TextView tvSeatsNames =(TextView) seatsLayout.findViewById(R.id.showTicketSeatsName);//座位显示
    				TextView tvSeatsPrice =(TextView) seatsLayout.findViewById(R.id.showTicketSeatsPrice);//座位价格
    				TextView tvSeatsCount =(TextView) seatsLayout.findViewById(R.id.showTicketSeatsQuantity);//座位人数
    				View line = seatsLayout.findViewById(R.id.showTicketSeatsLine);// 分割线
    				
    				// Only the first row shows the seat category title. Later rows use INVISIBLE
    				// rather than GONE, so the title keeps its space and the columns line up.
    				if (i > 0 )
    				    tvType.setVisibility(View.INVISIBLE);
					else
    				    tvType.setVisibility(View.VISIBLE);

                    List<String> seats = item.showTicketSeat;
    				if(CollectionUtils.isNotEmpty(seats)) {
    					int objLen = seats.size();
    					StringBuilder content = new StringBuilder();
    					// Joins seat names one per line with no trailing newline. For a list of
    					// three seats the text is the first name, a newline, the second, a
    					// newline, the third.
    					for(int z=0; z<objLen; z++){
    						if(z > 0){
    							content.append("\n");
    							content.append(seats.get(z));
    						} else {
    							content.append(seats.get(z));
    						}
    					}
    					tvSeatsNames.setText(content.toString());
    				} else {
    					// A null or empty seat list shows two dashes.
    					tvSeatsNames.setText("--");
    				}
    				DisplayUtils.setText(tvSeatsPrice, StringUtils.formatPrice(item.getPriceYuan()) + "");
    				DisplayUtils.setText(tvSeatsCount, item.getQuantity() + "");

    				// The divider is hidden only under the last index, so rows are separated and
    				// the block has no trailing line.
    				if(i == itemLen - 1) {
    					line.setVisibility(View.GONE);
					} else {
	    				line.setVisibility(View.VISIBLE);
	    			}
    				tvSeats.addView(seatsLayout);
                }
    		} else {
    			// Without items the seat block is hidden instead of left empty.
    			tvSeats.setVisibility(View.GONE);
    		}
    	} else {
    		// 非询位，普通表演类产品
    		showTimeView.setVisibility(View.VISIBLE);
         	//演出日期
    		DisplayUtils.setText(showTimeView, orderDetail.visitTimeStr + "");
            //商品列表
            if(orderDetail.getOrderItemList() !=null && orderDetail.getOrderItemList().size() > 0){
            	//设置入场方式
                if(orderDetail.getOrderItemList().get(0) != null) {
                    // The entry style comes from the first item only. The view is made visible
                    // only when that text is non-empty.
                    DisplayUtils.setText(tvEntryStyle, orderDetail.getOrderItemList().get(0).getEnterStyle() + "");
                    if(!TextUtils.isEmpty(orderDetail.getOrderItemList().get(0).getEnterStyle())){
                    	tvEntryStyle.setVisibility(View.VISIBLE);
                    }
                }
            	// Cleared so a reload does not stack duplicate goods rows.
            	orderItemContainer.removeAllViews();
            	int objLen = orderDetail.getOrderItemList().size();
            	for(int i=0; i<objLen; i++){
            		RopOrderItemBaseVo item = orderDetail.getOrderItemList().get(i);
            		if (item == null) {
            			continue;
                    }
                    
                    // Inflated with a null parent, so the row's own layout params are dropped, and
                    // addView applies the container's defaults.
                    LinearLayout goodsAreLayout =  (LinearLayout) inflater.inflate(R.layout.mine_order_detail_goodsarea_v750, null);
                    // 产品名称
                    TextView shotNameView = (TextView) goodsAreLayout.findViewById(R.id.shotName);
                    // 商品价格、数量
                    TextView quantityView = (TextView) goodsAreLayout.findViewById(R.id.amount_quantity);
                    TextView quantityView1 = (TextView) goodsAreLayout.findViewById(R.id.amount_quantity_1);
                    // 有效次数
                    TextView timesView = (TextView) goodsAreLayout.findViewById(R.id.order_goods_times);
                    // 有效期
                    TextView acttimeView = (TextView) goodsAreLayout.findViewById(R.id.order_goods_acttime);
                    // 入园方式
                    TextView enterStyleView = (TextView) goodsAreLayout.findViewById(R.id.order_goods_enterstyle);
                    //预约时间
                    TextView notUseTimeView = (TextView)goodsAreLayout.findViewById(R.id.order_goods_notUseTime);

                    // The row title is the goods spec and the show region joined by a space.
                    DisplayUtils.setText(shotNameView, item.getGoodsSpec() + " " + item.getShowTicketRegion());
                    // The price is formatted and then shown with its first character drawn smaller
                    // by TextSpanHelper.
                    TextSpanHelper.getInstance().setFirstCharSmall(quantityView, StringUtils.formatPrice(item.getPriceYuan()) + "");
                    DisplayUtils.setText(quantityView1, item.getQuantity() + "");

                    // The shared goods row layout has fields for validity, use count, entry style
                    // and booking time. This screen hides all four.
                    notUseTimeView.setVisibility(View.GONE);
                    acttimeView.setVisibility(View.GONE);
                    enterStyleView.setVisibility(View.GONE);
                    timesView.setVisibility(View.GONE);
                    orderItemContainer.addView(goodsAreLayout);
                }
            }
    	}

    	// Adds the freight, promotion, coupon and pay-reduction rows. Each helper clears its own
    	// layout before adding a row.
    	showExpressFee(orderDetail,otherExpressLayout);
        showPromotionAndCoupon(orderDetail,otherCoupon1Layout,otherCoupon2Layout);
        // showPromotionAndCoupon only makes layouts visible and never hides them, so a layout that
        // received no row is hidden here by checking its child count.
        if (0 == otherCoupon1Layout.getChildCount()){
            otherCoupon1Layout.setVisibility(View.GONE);
        }
        if (0 == otherCoupon2Layout.getChildCount()){
            otherCoupon2Layout.setVisibility(View.GONE);
        }
        showPayReduction(orderDetail,otherStandLayout);
        
        TextView sumMoneyView = (TextView) rootView.findViewById(R.id.order_sum_money_tv_v7);
        // The total is the amount the order ought to cost, formatted as a price with its first
        // character drawn smaller.
        TextSpanHelper.getInstance().setFirstCharSmall(sumMoneyView, StringUtils.formatPrice(orderDetail.getOughtAmountYuan() + ""));
        // The staged-payment row appears only when the order can be split-paid, is not a promoted
        // order and still has an amount waiting to be paid. OrderActions.setWaitPayAmount writes
        // that amount.
        if (OrderActions.canSplitToPay(orderDetail) && !orderDetail.promotedOrder && orderDetail.getWaitPayAmoutYuan() > 0) {
            gradationPriceLayout.setVisibility(View.VISIBLE);
            OrderActions.setWaitPayAmount(orderDetail, sumMoneyGradationView);
        } else {
            gradationPriceLayout.setVisibility(View.GONE);
        }

        // 下单时间、支付方式
        DisplayUtils.setText((TextView) rootView.findViewById(R.id.order_create_time_v7), orderDetail.getCreateTime() + "");
        DisplayUtils.setText((TextView) rootView.findViewById(R.id.pay_type_v7), orderDetail.getZhPaymentTarget() + "");
        // 按钮区域
        LinearLayout statesLayout = (LinearLayout) rootView.findViewById(R.id.statesLayout_v7);
        Button cancelOrderButton = (Button) rootView.findViewById(R.id.cancelorder_v7);
        Button gopayButton = (Button) rootView.findViewById(R.id.gotopay_v7);

        sendCertButton = (Button) rootView.findViewById(R.id.can_send_certBtn_v7);
        Button onceGoBuyButton = (Button) rootView.findViewById(R.id.oncegobuy795);

        // Starts at the number of action buttons: cancel, pay, resend, buy again and refund. It
        // drops by one for each button that is hidden. For example, a paid order showing only buy
        // again and refund ends at 2, and when it reaches 0 the whole bar and its divider are
        // hidden.
        int btnLen = 5;

        if (orderDetail.isCanCancel()) {
            cancelOrderButton.setVisibility(View.VISIBLE);
            // The flag tells the listener whether the order can be split-paid. In that case it
            // shows a refund hint instead of cancelling.
            cancelOrderButton.setOnClickListener(new CancelOrderClickListener(orderDetail, OrderActions.canSplitToPay(orderDetail)));
        } else {
            cancelOrderButton.setVisibility(View.GONE);
            btnLen--;
        }
        // An active pay button needs the order to be payable and isPayToAlsaria to be true. While
        // resource confirmation is pending, the button is shown with the inactive background and
        // no listener is attached. Every other case hides it and counts it out.
        if (orderDetail.isCanToPay() && orderDetail.isPayToAlsaria()) {
            gopayButton.setVisibility(View.VISIBLE);
            DisplayUtils.setBackground(gopayButton, R.drawable.mine_v7order_gopay);
            gopayButton.setOnClickListener(new PayClickListener(orderDetail));
        } else if (!orderDetail.isCanToPay() && orderDetail.isNeedResourceConfirm() && orderDetail.resourceConfirming() && orderDetail.isPayToAlsaria()) {
            gopayButton.setVisibility(View.VISIBLE);
            DisplayUtils.setBackground(gopayButton, R.drawable.comm_order_anoclick);
        } else if (orderDetail.isCanToPay() && orderDetail.isNeedResourceConfirm() && orderDetail.resourceFonfirmLack()) {

            gopayButton.setVisibility(View.GONE);
            btnLen--;
        }else if (orderDetail.orderPayedComplete()){
            gopayButton.setVisibility(View.GONE);
            btnLen--;
        } else {
            gopayButton.setVisibility(View.GONE);
            btnLen--;
        }

        // updateSendCertButton makes the resend button visible and sets its text, background and
        // countdown state.
        if (orderDetail.isCanSendCert()) {

            updateSendCertButton();
        } else {
            sendCertButton.setVisibility(View.GONE);
            btnLen--;
        }
        // 可一键订购
        if (orderDetail.orderPayedComplete()) {
            onceGoBuyButton.setVisibility(View.VISIBLE);
            onceGoBuyButton.setOnClickListener(new OrderDetailClickListener(orderDetail));
        } else {
            onceGoBuyButton.setVisibility(View.GONE);
            btnLen--;
        }

        // Shown when online refund is offered or when allowNotRefundOnline is set. In the second
        // case RefundClickListener shows the not-allowed tips before any other check.
        if (orderDetail.isShowRefundOnlineBtn() || orderDetail.allowNotRefundOnline) {
            refundButton.setVisibility(View.VISIBLE);
            if(orderDetail.allowNotRefundOnline){
                refundButton.setText("");
            }

            // The background only changes how the button looks. The listener is attached either
            // way, and RefundClickListener decides what a tap does.
            if (orderDetail.isGreyBtn() && "".equals(orderDetail.getBizType())) {
                DisplayUtils.setBackground(refundButton, R.drawable.comm_order_anoclick);
            } else {
                DisplayUtils.setBackground(refundButton, R.drawable.mine_v7order_gopay);
            }
            refundButton.setOnClickListener(new RefundClickListener(orderDetail));
        } else {
            refundButton.setVisibility(View.GONE);
            btnLen--;
        }

        if (btnLen == 0) {
            statesLayout.setVisibility(View.GONE);
            lineFive.setVisibility(View.GONE);
        } else {
            statesLayout.setVisibility(View.VISIBLE);
        }
        // 地理位置信息
        bindDestination(orderDetail);

        // 出行人和紧急联系人
        peoplesAddLayout.removeAllViews();
        // Each section's rows are cleared and its counter reset before persons are walked, so a
        // rebind starts from empty sections.
        peoplesCount = 0;
        playPeopleAddLayout.removeAllViews();
        playPeopleCount = 0;
        emergencyAddLayout.removeAllViews();
        emergencyCount = 0;

        if (CollectionUtils.isNotEmpty(orderDetail.getOrderPersonList())) {
            for(RopOrdPersonBaseVo person : orderDetail.getOrderPersonList()){
                // Only persons of type TRAVELLER are added, to the play-people section. The first
                // one gets index 0 and isfirst true, which hides its top divider.
                if("TRAVELLER".equals(person.getPersonType())){
                    // 出行人
                    LinearLayout layout = playPeopleCount == 0 ? createPersonView(person, playPeopleCount, true) : createPersonView(person, playPeopleCount, false);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Full width with wrapped height, because the row was inflated without a
                    // parent and has no params of its own.
                    playPeopleAddLayout.addView(layout, params);
                    playPeopleCount++;
                }
            }
        }


        // Each person section is hidden while its counter is zero and shown otherwise.
        if(peoplesCount<=0){
            peoplesLayout.setVisibility(View.GONE);
        } else {
            peoplesLayout.setVisibility(View.VISIBLE);
        }
        if(playPeopleCount<=0){
            playPeopleLayout.setVisibility(View.GONE);
        } else {
            playPeopleLayout.setVisibility(View.VISIBLE);
        }
        if(emergencyCount<=0){
            emergencyLayout.setVisibility(View.GONE);
        } else {
            emergencyLayout.setVisibility(View.VISIBLE);
        }
        /** 二维码 */
        if(TextUtils.isEmpty(orderDetail.getPassCodeId())){
            qrcodeView.setVisibility(View.GONE);
        } else {
            qrcodeView.setVisibility(View.VISIBLE);
            qrcodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // 二维码查看详情
                    OrderActions.openQrCodeDetail(getActivity(), orderDetail.getOrderId(), "TICKETORDER");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // 收货人姓名、联系方式、收货地址
        RopAddressPerson ropAddressPerson = orderDetail.getRopAddressPerson();
        // The recipient block appears when the address person exists and has a name or a mobile
        // number. Otherwise it is hidden.
        if (ropAddressPerson != null && (!TextUtils.isEmpty(ropAddressPerson.fullName) || !TextUtils.isEmpty(ropAddressPerson.mobile))) {
            DisplayUtils.setText((TextView) rootView.findViewById(R.id.tv_recipient_name), ropAddressPerson.fullName + "");
            DisplayUtils.setText((TextView) rootView.findViewById(R.id.tv_recipient_phone), ropAddressPerson.mobile + "");

            RopOrdAddress ropOrdAddress = orderDetail.getRopOrdAddress();
            // Address and postcode are filled only when an address object exists. The displayed
            // address is whatever RopOrdAddress.toString returns.
            if (ropOrdAddress != null) {
                DisplayUtils.setText((TextView) rootView.findViewById(R.id.tv_recipient_address), ropOrdAddress.toString() + "");
                DisplayUtils.setText((TextView) rootView.findViewById(R.id.tv_recipient_postcode), ropOrdAddress.postalCode + "");
            }

            rootView.findViewById(R.id.ll_recipient).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.ll_recipient).setVisibility(View.GONE);
        }

        // 门票赠品
        if (orderDetail.getPromBuyPresentList() != null && orderDetail.getPromBuyPresentList().size() > 0) {
            promBuyLayout.setVisibility(View.VISIBLE);
            PromBuyView promBuyView = new PromBuyView(getActivity(), orderDetail.getPromBuyPresentList());
            promBuyContainer.removeAllViews();
            promBuyContainer.addView(promBuyView);
        } else {
            promBuyLayout.setVisibility(View.GONE);
        }
    	loadPaySuccessInfo(orderDetail);
        // 永乐客服入口
    	if("".equals(orderDetail.isYongLeTicket)) {
    		yongLeLine.setVisibility(View.VISIBLE);
            yongLeLayout.setVisibility(View.VISIBLE);
    		// Opens the contact popup in type 1 mode, which passes the YONGLETICKET category.
    		yongLeLayout.setOnClickListener(new YongLeClickListener());
        }
    	
	}

    /**运费展示**/
    private void showExpressFee(RopBaseOrderResponse detailBean,LinearLayout otherExpressLayout){
        // Adds one freight row only when the total freight is positive. CouponExpressStandView is
        // built with 0 here, 1 for pay reduction, 2 for promotion and 3 for coupon.
        if(detailBean.getTotalExpressPrice() > 0) {
            otherExpressLayout.setVisibility(View.VISIBLE);

            CouponExpressStandBean expressBean = new CouponExpressStandBean();
            expressBean.totalExpressPrice = detailBean.getTotalExpressPrice();

            CouponExpressStandView mView = new CouponExpressStandView(getActivity(), 0 ,expressBean);
            mView.addRow("");
            // Cleared before adding, so each bind leaves exactly one freight row.
            otherExpressLayout.removeAllViews();
            otherExpressLayout.addView(mView);

        } else {
            otherExpressLayout.setVisibility(View.GONE);
        }
    }
    /**优惠券 立减 显示**/
    private void showPromotionAndCoupon(RopBaseOrderResponse detailBean,LinearLayout otherCoupon1Layout,LinearLayout otherCoupon2Layout){

        // Walks the amount items. PROMOTION_PRICE items go to the first layout and COUPON_PRICE
        // items to the second, and any other type is ignored. A null or empty list adds nothing.
        List<ClientOrdOrderAmountItemVo> clientOrdOrderAmountItemVoList = detailBean.getClientOrdOrderAmountItemVoList();

        if(clientOrdOrderAmountItemVoList != null && clientOrdOrderAmountItemVoList.size() > 0){


            for(ClientOrdOrderAmountItemVo item : clientOrdOrderAmountItemVoList){
                String orderAmountType = item.getOrderAmountType();
                String itemAmountYuan = item.getItemAmountYuan();

                // If several items share a type, each showAmountItem call clears the layout first.
                // Two promotion items therefore leave only the second one on screen.
                if(ClientOrdOrderAmountItemVo.ORDER_AMOUNT_TYPE.PROMOTION_PRICE.name().equals(orderAmountType)){
                    //立减
                    showAmountItem(itemAmountYuan,2,otherCoupon1Layout);
                } else if(ClientOrdOrderAmountItemVo.ORDER_AMOUNT_TYPE.COUPON_PRICE.name().equals(orderAmountType)){
                    //优惠券
                    showAmountItem(itemAmountYuan,3,otherCoupon2Layout);
                }
            }


        }
    }

    /**
     * Makes the given layout visible and replaces its content with one row for the amount, styled
     * by the type code passed in.
     */
    private void showAmountItem(String itemAmountYuan, int item, LinearLayout otherCoupon1Layout) {
        otherCoupon1Layout.setVisibility(View.VISIBLE);

        CouponExpressStandBean expressBean = new CouponExpressStandBean();
        expressBean.itemAmountYuan = itemAmountYuan;

        CouponExpressStandView mView = new CouponExpressStandView(getActivity(), item ,expressBean);
        mView.addRow("");
        otherCoupon1Layout.removeAllViews();
        otherCoupon1Layout.addView(mView);
    }

    /**支付立减**/
    private void showPayReduction(RopBaseOrderResponse detailBean,LinearLayout otherStandLayout){

        // Adds the pay-reduction row only when the reduction is positive, and otherwise hides the
        // layout.
        if(detailBean.payVerticalReduction > 0){

            otherStandLayout.setVisibility(View.VISIBLE);

            CouponExpressStandBean standBean = new CouponExpressStandBean();
            standBean.payVerticalReduction = detailBean.payVerticalReduction;


            CouponExpressStandView mView = new CouponExpressStandView(getActivity(), 1 ,standBean);
            mView.addRow("");
            otherStandLayout.removeAllViews();
            otherStandLayout.addView(mView);

        }else {
            otherStandLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 取百度坐标，没有百度坐标时取最后一个坐标
     */
    private ClientComCoordinateVo findBaiduCoordinate(ClientDestVo dest) {
        ClientComCoordinateVo result = null;
        
        if (dest != null) {
            List<ClientComCoordinateVo> coordinates = dest.getClientComCoordinateVos();
            
            if (coordinates != null) {
                for (ClientComCoordinateVo cacv : coordinates) {
                    result = cacv;
                    if (ClientComCoordinateVo.COORD_TYPE.BAIDU.getCode().equals(cacv.getCoordType())) {
                        break;
                    }
                }
            }
        }
        
        return result;
    }
    
    /**
     * 地理位置信息
     */
    private void bindDestination(RopBaseOrderResponse orderDetail ){
    	ClientDestVo dest = orderDetail.getClientDestVo();
    	
    	if (dest == null) {
    	    return;
        }
    	
		productNameView.setText(orderDetail.getProductName());

        ClientComCoordinateVo bcoord = findBaiduCoordinate(dest);
		// 0 means no coordinate. MapClickListener refuses to open the map when either value is 0.
		double latitude = 0d;
		double longitude = 0d;
		if (bcoord != null) {
            latitude = bcoord.getLatitude();
            longitude = bcoord.getLongitude();
        }
		
    	//演出时长
        String time = orderDetail.showDuration;
		// An empty duration or 0 shows the generic note. A value of 120 renders as
		// 120分钟(以实际演出时间为准).
		if(TextUtils.isEmpty(time) || "0".equals(time)){
			DisplayUtils.setText(showDurationView, "演出时长:以实际演出时间为准");
		} else {
			DisplayUtils.setText(showDurationView, time + "分钟(以实际演出时间为准)");
		}
		
		//地理位置描述
		String address = "";
		ClientDestContentVo destContent = dest.getClientDestContentVo();
	    //有地址时展示，无地址时则隐藏
	 	if(destContent!=null && !StringUtils.isEmpty(destContent.getAddress())){
	 		addressArea.setVisibility(View.VISIBLE);
	 	 	lineSix.setVisibility(View.VISIBLE);
	 	 	// address keeps its initial value when there is no address text, and that value is
	 	 	// what MapClickListener receives.
	 	 	address = destContent.getAddress();
	 	 	addressView.setText(address);
	 	}else{
	 	 	addressArea.setVisibility(View.GONE);
	 	 	lineSix.setVisibility(View.GONE);
	 	}
	 	// Both listeners are replaced on every bind, so they carry the coordinates and district of
	 	// the latest order.
	 	gotoMapButton.setOnClickListener(new MapClickListener(latitude, longitude, address, dest.districtId));
	 	gotoTicketButton.setOnClickListener(new NearbyClickListener(latitude, longitude, dest.districtId));
    }
    
    private void shareOrder() {
        // The share service is looked up on first use. The null check at the end skips sharing if
        // the lookup returned nothing.
        if (shareService == null) shareService = ServiceLocator.getService(ShareProvider.class);

        // The builder is filled from the order shown at the first share, and later shares reuse it
        // unchanged.
        if (shareContent == null) {
            // 分享来源类型
            String shareType = PRODUCTYPE.TICKET.getCnName();
            String title = orderDetail.getShareContentTitle();
            String content = orderDetail.getShareWeiXinContent();
            String imgUrl = orderDetail.getImage();
            String url = orderDetail.getWapUrl();

            shareContent = new ShareProvider.ShareBuilder(getActivity());
            shareContent.addChannel(ShareWhich.ALL)
                    .setThumbUrl(shareType)
                    .setTitle(title)
                    .setContent(content)
                    .setImageUrl(imgUrl)
                    .setQrUrl(url);
        }

        if (shareService == null) return;
        shareService.shareWithParams(shareContent);
    }
    
    /**
     * 游玩人，紧急联系人，出行人
     */
    private LinearLayout createPersonView(Object data, final int index, final boolean isfirst) {
        RopOrdPersonBaseVo person = (RopOrdPersonBaseVo) data;
        LinearLayout layout =  (LinearLayout) inflater.inflate(R.layout.mine_order_detail_personarea, null);
        //线
        View view = layout.findViewById(R.id.line);
        if(index == 0) {
        	view.setVisibility(View.GONE);
        } else {
        	view.setVisibility(View.VISIBLE);
    	}
        //姓名
        TextView nameView = (TextView) layout.findViewById(R.id.person_name);
        String name = person.getFullName();
        //电话
        String mobile = person.getMobile();
        //证件类型
        String certType = person.getIdType();
        //证件号
        String certNo = person.getIdNo();

        if(!StringUtils.isEmpty(name)) {
            if (isfirst) {
                nameView.setText(name + "");
            } else {
                nameView.setText(name + "");
            }
        }

        TextView phoneView = (TextView) layout.findViewById(R.id.phone_num);
        if(!StringUtils.isEmpty(mobile)) {
            phoneView.setVisibility(View.VISIBLE);
            phoneView.setText(mobile + "");
        } else {
            phoneView.setVisibility(View.GONE);
        }
        //证件
        TextView certView = (TextView) layout.findViewById(R.id.card_num);
        if(!StringUtils.isEmpty(certType)) {
            if(!StringUtils.isEmpty(certNo)) {
            	certView.setVisibility(View.VISIBLE);
                // CERT_TYPE.getCnName turns the type code into its display name, which is placed
                // in front of the number.
                certView.setText(CERT_TYPE.getCnName(certType) + "" + certNo);
            } else {
            	certView.setVisibility(View.GONE);
            }
        }

        String email = person.getEmail();

        TextView emailView = (TextView) layout.findViewById(R.id.txt_email);
        if(!StringUtils.isEmpty(email)) {
        	emailView.setVisibility(View.VISIBLE);
        	emailView.setText(email + "");
        } else {
        	emailView.setVisibility(View.GONE);
        }
        
        return layout;
    }

    /****************************以下是数据交互处理**********************************/

    /**
     * 数据解析
     */
    private void dispatchResponse(String result, String method){
        // 订单详情
        if (Urls.UrlEnum.MINE_ORDER_DETAIL.getMethod().equals(method)) {
	        if (orderDetail == null){
	            orderDetail = new RopBaseOrderResponse();
	        }

			// The TypeToken keeps the generic type, so Gson can build a CommonModel whose data is
			// a RopBaseOrderResponse.
			CommonModel<RopBaseOrderResponse> resultBean = JsonUtils.fromJsonType(result, new TypeToken<CommonModel<RopBaseOrderResponse>>() {
			}.getType());
			if( resultBean != null && resultBean.getCode() == 1 && resultBean.data != null){
		        orderDetail = resultBean.data;
		        bindOrderData(orderDetail);
			}
		}else if (MineUrls.MINE_ORDER_CANCEL.getMethod().equals(method)) {
			CommonModel<RopCancelOrderResponse> resultBean = JsonUtils.fromJsonType(result, new TypeToken<CommonModel<RopCancelOrderResponse>>() {
			}.getType());
            // Dismissed before any branch, so the progress dialog closes whether the cancel
            // succeeded or not.
            dialogDismiss();
            if (resultBean != null && resultBean.getCode() == 1) {
            	ToastUtils.showMessage(getActivity(), "订单取消成功！", true);
                // 请求成功, 重新加载界面
                loadOrderDetail();
            } else {
                if(resultBean != null && !StringUtils.isEmpty(resultBean.getMessage())) {
                	ToastUtils.showMessage(getActivity(), resultBean.getMessage(), false);
                } else {
                	ToastUtils.showMessage(getActivity(), "", false);
                }
            }
        }
    }

    /**
     * 异常处理
     */
    public void printException(Throwable error) {
        // Failures are only logged here. Callers that showed a dialog dismiss it themselves before
        // calling this.
        error.printStackTrace();
    }

    /**
     * 取消订单
     */
    private void cancelOrder(final RopBaseOrderResponse detailBean) {
        // The progress dialog opened here is closed by dispatchResponse on success or by
        // onFailure.
        dialogShow();
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", detailBean.getOrderId());
        
        ApiProvider.post(getActivity(), MineUrls.MINE_ORDER_CANCEL, params, new ApiCallback(false) {

            @Override
            public void onSuccess(String response) {
            	// The analytics event is recorded before the reply is parsed, so it fires even
            	// when the server reports that the cancel failed.
            	SensorsEventHelper.trackOrderCancel(detailBean);
                dispatchResponse(response, MineUrls.MINE_ORDER_CANCEL.getMethod());
            }

            @Override
            public void onFailure(int error, Throwable t) {
                dialogDismiss();
                printException(t);
            }
        });
        // Runs right after the request is posted, before any reply arrives.
        OrderActions.trackOrderCancel(detailBean);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both cases below read from the extras. A result without extras is ignored, even a
        // RESULT_OK for request 18.
        if(data==null){
        	return;
        }
        if(data.getExtras()==null){
        	return;
        }
        Bundle bundle = data.getExtras();

        // A result code of 105 carries an order id. Storing it as the countdown's phone makes
        // updateSendCertButton treat this order as counting down.
        if (resultCode == 105) {
        	String orderId = bundle.getString("orderId");
        	ResendSmsCountdown.getInstance().setPhone(orderId);
        	updateSendCertButton();
        } else if (requestCode == 18 &&
                resultCode == Activity.RESULT_OK) {
            // Reloads invoices after request 18 returns RESULT_OK.
            requestInvoice(orderDetail);
        }
    }

    /**
     * 显示重发凭证按钮，当前订单正在倒计时则显示剩余秒数
     */
    public void updateSendCertButton(){
    	if(sendCertButton != null){
    		sendCertButton.setVisibility(View.VISIBLE);

    		String phone = ResendSmsCountdown.getInstance().getPhone();

    		ResendSmsCountdown.getInstance().setContext(getActivity());
    		// In both branches below the tag ends up equal to this order's id. In the matching
    		// branch phone already equals it, and the other branch overwrites it. If the order id
    		// is empty, the tag stays as the phone.
    		sendCertButton.setTag(phone);
    		
    		String orderId = orderDetail.getOrderId();
    		if(!StringUtils.isEmpty(orderId)){
    			if(orderId.equals(phone)){
    				ResendSmsCountdown.getInstance().setDisplayType(0);
    				ResendSmsCountdown.getInstance().setButton(sendCertButton);
                    DisplayUtils.setBackground(sendCertButton, R.drawable.comm_order_anoclick);
    				sendCertButton.setText(getActivity().getResources().getString(R.string.can_send_message) + ResendSmsCountdown.getInstance().getCountdownSeconds());
    				if(!ResendSmsCountdown.getInstance().isRunning()){
    					ResendSmsCountdown.getInstance().startCountdown();
    				}
    			}else{
    				sendCertButton.setTag(orderId);
    				sendCertButton.setText(getActivity().getResources().getString(R.string.can_send_message));
                    DisplayUtils.setBackground(sendCertButton, R.drawable.mine_v7order_resend);
    			}
    		    // Attached only when the order has an id. A new listener is created on every call.
    		    sendCertButton.setOnClickListener(new ResendCertClickListener(getActivity(), orderDetail));
    		}


    	}
    }
    
    @Override
	public boolean isCancelled() {
		return destroyed;
	}

    /**
     * 取联系电话
     */
    private String getContactPhone(){
        return orderDetail.orCodeOrder ? "" : "";
    }
    
    /**
     * 弹窗
     */
    private void showContactPopup(int type) {
        Analytics.logEvent(getActivity(), "");
        String categroy2 = type == 1 ? "YONGLETICKET" : null;
        popupWindow = new AlertPopupWindow(getActivity(), popupClickListener, categroy2);

        if (type == 1) {
            popupWindow.getTelButton().setTextColor(Color.parseColor("#D30775"));
            popupWindow.getTelButton().setText("");

        } else {
            popupWindow.getTelButton().setText(getContactPhone());
        }
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /*************************事件封装类*************************/

    /**
     * 重新发送证件
     */
    private class ResendCertClickListener implements View.OnClickListener {
    	private RopBaseOrderResponse order;
    	private Context context;
    	/**
    	 * Created when the listener is built, which happens on the thread running
    	 * updateSendCertButton, so the toast is posted back to that thread's looper.
    	 */
    	private Handler handler = new Handler();
		ResendCertClickListener(Context con,Object data){
    		this.context = con;
    		if(data instanceof RopBaseOrderResponse){
    			this.order = (RopBaseOrderResponse) data;
    		}
		}
		@SensorsDataInstrumented
		@Override
		public void onClick(View arg) {
			// Any phone held by the shared countdown blocks a resend, including one stored for a
			// different order, until the countdown no longer holds it.
			if(ResendSmsCountdown.getInstance().getPhone() != null){
				handler.post(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showMessage(getActivity(), "请稍候，60秒内只能重发短信凭证一次！", false);
					}
				});
                // The click is tracked on the early return too, so every tap is recorded.
                SensorsDataAutoTrackHelper.trackViewOnClick(arg);
				return;
			}
				
			
			Intent intent = new Intent(context, ReSendCertActivity.class);
			
			intent.putExtra("order", order);
			intent.putExtra("from", "VSTORDER");
			startActivityForResult(intent, 105);
            SensorsDataAutoTrackHelper.trackViewOnClick(arg);
		}
    	
    }
    
    /**
     * 取消订单
     */
    private class CancelOrderClickListener implements View.OnClickListener {
    	private RopBaseOrderResponse order;
    	private boolean showRefundHint;
    	CancelOrderClickListener(Object data, boolean showRefundHint){
    		if(data instanceof RopBaseOrderResponse){
    			this.order = (RopBaseOrderResponse) data;
    			this.showRefundHint = showRefundHint;
    		}
    	}
		@SensorsDataInstrumented
		@Override
		public void onClick(View v) {
			String title = getResources().getString(R.string.v730cancelorder_one);
			// The refund-hint message replaces the normal cancel prompt. Without the hint, the
			// prompt text is the same title string.
			String content = showRefundHint ? getResources().getString(R.string.v730cancelorder_two) : title;
			
			// 提示框
			final NewAlertDialog dialog = new NewAlertDialog(getActivity(), content, new NewAlertDialog.ButtonClickListener() {
				
				@Override
				public void onConfirm() {
					if(!showRefundHint){
						cancelOrder(order);
					}
				}
				
				@Override
				public void onCancel() {}
			});
			
			dialog.showTitle().setText("");
			if(showRefundHint){
				dialog.showCancelButton().setVisibility(View.GONE);
			} else {
				dialog.showCancelButton().setVisibility(View.VISIBLE);
				dialog.showCancelButton().setText("");
			}
			dialog.showConfirmButton().setText("");
			dialog.show();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
    }
    
    /**
     * 申请退款
     */
    private class RefundClickListener implements View.OnClickListener {
    	private RopBaseOrderResponse order;
    	RefundClickListener(Object data){
    		if(data instanceof RopBaseOrderResponse){
    			this.order = (RopBaseOrderResponse) data;
    		}
    	}
		@SensorsDataInstrumented
		@Override
		public void onClick(View v) {
			if (order.allowNotRefundOnline) {
				OrderActions.showDeleteDialog(getActivity(), order.getNotAllowTips());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}

            if (!order.isShowRefundOnlineBtn()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (order.isAllowRefundOnline()) {//允许
            	EventTracker.trackEvent(getActivity(), EventIdsVo.WD161);
            	if(order.isOfflineBuOrOTO()){
            		OrderActions.showDeleteDialog(getActivity(), order.getNotAllowTips());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
            		return;
            	}
            	
            	if(StringUtils.isEmpty(order.getOrderId())){
            		ToastUtils.showMessage(getActivity(), "没有订单号，您不能退款哦", false);
            	} else {
            		// Only the matching bizType opens RequestRefundActivity, with the id and the
            		// serialized order inside a nested bundle under request code 22134.
            		if(("").equals(order.getBizType())){
            			//申请取消
            			Intent intent = new Intent(getActivity(), RequestRefundActivity.class);
            			Bundle b = new Bundle();  
                        b.putString("orderId", order.getOrderId());  
                        b.putSerializable("order", order);
                        intent.putExtra("bundle", b);
            			startActivityForResult(intent, 22134);
            		}
            		// Set whenever the order has an id, so onResume reloads the order after the
            		// refund screen or after a tap that opened nothing.
            		needRefresh = true;
            	}
            } else {
            	OrderActions.showDeleteDialog(getActivity(), order.getNotAllowTips());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
    }
    
    /**
     * 付款
     */
    private class PayClickListener implements View.OnClickListener {
    	private RopBaseOrderResponse order;
    	PayClickListener(Object data){
    		if(data instanceof RopBaseOrderResponse){
    			this.order = (RopBaseOrderResponse) data;
    		}
    	}
		@SensorsDataInstrumented
		@Override
		public void onClick(View v) {
			// Set before payment starts, so that returning from the payment flow reloads the order
			// and its payment status.
			needRefresh=true;
			OrderActions.startPay(getActivity(), order);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
    }

    /**
     * 查看详情
     */
    private class OrderDetailClickListener implements View.OnClickListener {
    	RopBaseOrderResponse order;
    	OrderDetailClickListener(Object data){
    		if(data instanceof RopBaseOrderResponse){
    			this.order = (RopBaseOrderResponse) data;
    		}
    	}
		@SensorsDataInstrumented
		@Override
		public void onClick(View v) {
			// Routing is skipped when the constructor received something other than a
			// RopBaseOrderResponse.
			if(order != null){
                OrderDetailRouter.routeOrderDetail(order, getActivity(), false, false);
			}
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
    	
    }

    /**
     * 百度地图
     */
    private class MapClickListener implements View.OnClickListener{
        /**
         * The coordinates, address and district are captured at bind time. The product id, name,
         * price and image are read from orderDetail when the button is tapped.
         */
        private double latitude, longitude;
        private String address, cityId;
        
		MapClickListener(double latitude, double longitude, String address, String cityId){
			this.latitude = latitude;
			this.longitude = longitude;
			this.address = address;
			this.cityId = cityId;
		}
		@SensorsDataInstrumented
		@Override
		public void onClick(View arg) {
			// A coordinate of exactly 0 counts as missing, so a place on the equator or on the
			// prime meridian also gets the no-coordinates toast.
			if (orderDetail != null && latitude != 0 && longitude != 0)  {
				Intent intent= new Intent();
                // The values are read straight back from LatLng, so the bundle gets the same
                // numbers that were passed in.
                LatLng ll = new LatLng(latitude, longitude);
				double lat=ll.latitude;
				double lon=ll.longitude;
				Bundle b = new Bundle();  
                b.putDouble("lat", lat);  	    
				b.putDouble("lon", lon);	
				b.putString("", orderDetail.getMainClientOrderItemBaseVo().getMainProductId()); 
				b.putString("name", orderDetail.getProductName()); 
				b.putString("adress", address);   	    
                b.putString("price", StringUtils.formatPrice(orderDetail.getOughtAmountYuan()+""));	    
				b.putString("url", orderDetail.getImage()); 
                b.putString("cityId", cityId);
				intent.putExtra("bundle", b);
				SchemaRouter.openSchemaWithIntent(getActivity(), "ticket/TicketLocationMapActivity", intent);
			}else{
				ToastUtils.showMessage(getActivity(), "没有提供该演出点经纬度", false);
			}
            SensorsDataAutoTrackHelper.trackViewOnClick(arg);
		}
    }

    /**
     * 附近
     */
    private class NearbyClickListener implements View.OnClickListener{
    	/**
    	 * Unlike the map, the nearby screen opens even without coordinates. It then receives 0 for
    	 * both.
    	 */
    	private double latitude, longitude;
    	private String cityId;
    	NearbyClickListener(double latitude, double longitude, String cityId){
    		this.latitude = latitude;
    		this.longitude = longitude;
    		this.cityId = cityId;
    	}
		@SensorsDataInstrumented
		@Override
		public void onClick(View arg) {
			Intent intent = new Intent();
			Bundle b =new Bundle();
			b.putBoolean("show_left_bar", true);
			b.putString("from", "from_ticket");
			b.putDouble("lon", longitude);
			b.putDouble("lat", latitude);
			b.putString("cityId", cityId);
			intent.putExtra("bundle", b);
			SchemaRouter.openSchemaWithIntent(getActivity(), "nearby/NearbyActivity", intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(arg);
		}
    }

    /**
     * 永乐
     */
    private class YongLeClickListener implements View.OnClickListener{
		@SensorsDataInstrumented
		@Override
		public void onClick(View arg) {
			// Opens the contact popup in YongLe mode.
			showContactPopup(1);
            SensorsDataAutoTrackHelper.trackViewOnClick(arg);
		}
    }

    /**
     * 电话
     */
    private class PhoneClickListener implements View.OnClickListener {
		@SensorsDataInstrumented
		@Override
		public void onClick(View arg) {
			// Opens the contact popup in default mode, with the contact phone on the button.
			showContactPopup(0);
            SensorsDataAutoTrackHelper.trackViewOnClick(arg);
		}
    }

    /**
     * 分享
     */
    private class ShareClickListener implements View.OnClickListener {
		@SensorsDataInstrumented
		@Override
		public void onClick(View arg) {
            // shareOrder builds or reuses the share content and hands it to the share service.
            shareOrder();
            SensorsDataAutoTrackHelper.trackViewOnClick(arg);
		}
    }
}
