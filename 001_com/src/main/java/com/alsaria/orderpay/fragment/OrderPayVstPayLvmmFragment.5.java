package com.alsaria.orderpay.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.android.pay.pbc.utils.PayAmountUtils;
import com.alsaria.android.pay.pbc.utils.PayCategoryUtils;
import com.alsaria.base.view.SwipeLinearLayout;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.callback.PayCallback;
import com.alsaria.orderpay.model.RopRentCarOrderInfoBean;
import com.alsaria.orderpay.model.RopTrafficBusOrderInfoBean;
import com.alsaria.orderpay.model.RopTrafficCarOrderInfoBean;
import com.alsaria.orderpay.model.RopTrafficVipOrderInfoBean;
import com.alsaria.orderpay.model.RopTrainOrderInfoBean;
import com.alsaria.orderpay.view.HotelOrderPayView;
import com.alsaria.orderpay.view.LocalPlayShowTicketView;
import com.alsaria.orderpay.view.PayModuleDescDialog;
import com.alsaria.orderpay.view.PaymentInternationalTicketView;
import com.alsaria.orderpay.view.PlaneOrderPayView;
import com.alsaria.orderpay.view.RentCarView;
import com.alsaria.orderpay.view.TrafficBusView;
import com.alsaria.orderpay.view.TrafficCarView;
import com.alsaria.orderpay.view.TrafficVipView;
import com.alsaria.orderpay.view.TrainOrderInfoView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import java.util.List;

/**
 * Fragment that fills the order summary for payment, with a different layout chosen by the
 * category id given to orderInformation.
 */
@NBSInstrumented
public class OrderPayVstPayLvmmFragment extends LvmmBaseFragment implements PayCallback {
    private TextView additionalDetail_tv;
    private RelativeLayout detail_layout;
    private RelativeLayout hotelorder_detail_layout;
    private LayoutInflater mInflaterAll;
    private RelativeLayout mInternationalView;
    private RelativeLayout open_orderinfo_v750;
    private RelativeLayout orderIdLayout;
    private TextView orderIdTv;
    private TextView orderMoney;
    private TextView orderMoneyNsV819Tv;
    private RelativeLayout orderMoney_layout;
    private TextView orderMoney_v750two;
    private RelativeLayout orderNameLayout;
    private RelativeLayout order_stand_areas;
    private RelativeLayout orderinfo_v750one;
    private RelativeLayout plane_detail_layout;
    private TextView playtime_qipiao;
    private TextView playtimetv;
    private TextView presell_paytypetv;
    private LinearLayout qipiao_orderItem_790;
    private RelativeLayout rentCarView;
    private RelativeLayout trafficBusView;
    private RelativeLayout trafficCarView;
    private RelativeLayout trafficVipView;
    private LinearLayout traffic_conarea;
    private LinearLayout trainOrderLayout;
    private TextView v740hotel_moneyshow;
    /**
     * orderInformation reads this without null checks in every branch, so it must be assigned
     * before that method runs.
     */
    private RopBaseOrderResponse vstOrderDetailModel;
    /**
     * Starting as "" gives the express and play-time query-type checks a non-null value until it
     * is set.
     */
    private String queryTypes = "";

    /**
     * 订单详情
     *
     */
    private void orderInformation(String categoryId, String subCategoryId, String productName, String productId, double ought) {

        // Branches are tested in this order, and only the first matching category is rendered.
        // Every branch replaces the single click listener on orderinfo_v750one, so the header
        // always toggles the container of the category drawn last.
        if (PayCategoryUtils.isHotel(categoryId)) {// 酒店
            detail_layout.setVisibility(View.VISIBLE);
            open_orderinfo_v750.setVisibility(View.GONE);
            defaultShowOrder(hotelorder_detail_layout);
            orderinfo_v750one.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Instrumentation enter and exit wrap the handler body, and the analytics
                    // helper records the click only after exit. Handler work belongs between the
                    // two NBS calls.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    showOrder(hotelorder_detail_layout);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            HotelOrderPayView wlPayView = new HotelOrderPayView(getActivity(), vstOrderDetailModel);
            // Clearing before adding keeps a repeated call from stacking a second order view into
            // the same container. The same pattern repeats in every branch.
            hotelorder_detail_layout.removeAllViews();
            hotelorder_detail_layout.addView(wlPayView);
            // Stamp products show the wait-pay amount and pass it, already formatted, where other
            // hotel orders pass the product name.
            if(vstOrderDetailModel.stampProd){
                publicSetOrderPayMoney(PayAmountUtils.formatYuan(vstOrderDetailModel.getWaitPayAmoutYuan()), "Prod");
                orderMoney_v750two.setText(ArithmeticUtils.format(vstOrderDetailModel.getWaitPayAmoutYuan()));
            }else{
                publicSetOrderPayMoney(productName, "Hotel");
                orderMoney_v750two.setText(ArithmeticUtils.format(ought));
            }
            v740hotel_moneyshow.setVisibility(View.GONE);
        } else if(PayCategoryUtils.isFlight(categoryId)) {// 国内机票
            detail_layout.setVisibility(View.VISIBLE);
            open_orderinfo_v750.setVisibility(View.GONE);
            defaultShowOrder(plane_detail_layout);
            orderMoney_v750two.setText(ArithmeticUtils.format(ought));
            orderinfo_v750one.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    showOrder(plane_detail_layout);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            PlaneOrderPayView cBorderView = new PlaneOrderPayView(getActivity(),
                    vstOrderDetailModel.getOrderItemList(), vstOrderDetailModel.passengerNameArray, vstOrderDetailModel.oughtAmountYuanStr);
            plane_detail_layout.removeAllViews();
            plane_detail_layout.addView(cBorderView);
            publicSetOrderPayMoney(productName, "Plane");
        } else if(PayCategoryUtils.isInternationalFlight(categoryId)) {// 国际机票
            open_orderinfo_v750.setVisibility(View.GONE);
            defaultShowOrder(mInternationalView);
            orderMoney_v750two.setText(ArithmeticUtils.format(ought));
            orderinfo_v750one.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    showOrder(mInternationalView);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            PaymentInternationalTicketView ticketview = new PaymentInternationalTicketView(getActivity(),
            		vstOrderDetailModel.routeType,vstOrderDetailModel.intilFlightOrderDetails,vstOrderDetailModel.passengerNameArray);
            mInternationalView.removeAllViews();
            mInternationalView.addView(ticketview);
            publicSetOrderPayMoney(productName, "AeroPlane");
        } else if(PayCategoryUtils.isBus(categoryId)) {// 汽车票
            open_orderinfo_v750.setVisibility(View.GONE);
            defaultShowOrder(trafficBusView);
            orderMoney_v750two.setText(ArithmeticUtils.format(ought));
            orderinfo_v750one.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    showOrder(trafficBusView);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            RopTrafficBusOrderInfoBean b = new RopTrafficBusOrderInfoBean();
            b.trafficBusProductName = vstOrderDetailModel.getProductNameForPay();
            b.trafficBusDepartureTime = vstOrderDetailModel.departureTime;
            b.trafficBusPassengerNameArray = vstOrderDetailModel.passengerNameArray;
            // The total reads "¥", then the formatted ought, then the pay2LvmmTv() text in ASCII
            // parentheses. For ought 88 that is "¥", ArithmeticUtils.format(88), then "(" +
            // pay2LvmmTv() + ")".
            b.trafficBusOughtAmountYuan = "¥"+ ArithmeticUtils.format(ought) + "(" + pay2LvmmTv() + ")";
            TrafficBusView trafficBusView = new TrafficBusView(getActivity(),b);
            this.trafficBusView.removeAllViews();
            this.trafficBusView.addView(trafficBusView);
            publicSetOrderPayMoney(productName, "Bus");
        } else if(PayCategoryUtils.isCar(categoryId)) {// 接送机
            open_orderinfo_v750.setVisibility(View.GONE);
            defaultShowOrder(trafficCarView);
            orderMoney_v750two.setText(ArithmeticUtils.format(ought));
            orderinfo_v750one.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    showOrder(trafficCarView);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            RopTrafficCarOrderInfoBean b = new RopTrafficCarOrderInfoBean();
            b.trafficCarType = vstOrderDetailModel.productName;
            // The route joins departure and arrival with " - " only when both are present. One
            // name alone is used as is, and neither gives an empty string. TextUtils.isEmpty
            // treats null like "". Example: "A" and "B" give "A - B"; only "B" gives "B".
            String s = "";
            if (!TextUtils.isEmpty(vstOrderDetailModel.depLocationName)) {
                s += vstOrderDetailModel.depLocationName;
            }
            if (!TextUtils.isEmpty(vstOrderDetailModel.arrLocationName)) {
                if (TextUtils.isEmpty(s)) {
                    s += vstOrderDetailModel.arrLocationName;
                } else {
                    s = s + " - " + vstOrderDetailModel.arrLocationName;
                }
            }
            b.trafficCarStroke = s;
            b.trafficCarTime = vstOrderDetailModel.departureTime;
            b.trafficCarPhone = vstOrderDetailModel.contactPhone;
            TrafficCarView carView = new TrafficCarView(getActivity(),b);
            trafficCarView.removeAllViews();
            trafficCarView.addView(carView);
            publicSetOrderPayMoney(productName, "Car");
        } else if(PayCategoryUtils.isVip(categoryId)) {// VIP接机
            open_orderinfo_v750.setVisibility(View.GONE);
            defaultShowOrder(trafficVipView);
            orderMoney_v750two.setText(ArithmeticUtils.format(ought));
            orderinfo_v750one.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    showOrder(trafficVipView);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            RopTrafficVipOrderInfoBean b = new RopTrafficVipOrderInfoBean();
            b.trafficVipName = vstOrderDetailModel.productName;
            b.trafficVipSize = vstOrderDetailModel.bookSize;
            b.trafficVipTime = vstOrderDetailModel.bookTime;
            b.trafficVipTimeSize = vstOrderDetailModel.bookTimeSize;
            b.trafficVipPhone = vstOrderDetailModel.contactPhone;
            TrafficVipView vipView = new TrafficVipView(getActivity(),b);
            trafficVipView.removeAllViews();
            trafficVipView.addView(vipView);
            publicSetOrderPayMoney(productName, "Vip");
        } else if(PayCategoryUtils.isRentCar(categoryId)) {// 自驾租车
            open_orderinfo_v750.setVisibility(View.GONE);
            defaultShowOrder(rentCarView);
            orderMoney_v750two.setText(ArithmeticUtils.format(ought));
            orderinfo_v750one.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    showOrder(rentCarView);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            RopRentCarOrderInfoBean b = new RopRentCarOrderInfoBean();
            b.carPickUpDateTime = vstOrderDetailModel.pickUpDateTime;
            b.carReturnDateTime = vstOrderDetailModel.returnDateTime;
            b.carPickUpAddress = vstOrderDetailModel.pickUpAddress;
            b.carReturnAddress = vstOrderDetailModel.returnAddress;
            b.carContactName = vstOrderDetailModel.contactName;
            b.carIdCardType = vstOrderDetailModel.idCardType;
            b.carIdCardNo = vstOrderDetailModel.idCardNo;
            b.carContactPhone = vstOrderDetailModel.contactPhone;
            RentCarView carView = new RentCarView(getActivity(),b);
            rentCarView.removeAllViews();
            rentCarView.addView(carView);
            publicSetOrderPayMoney(productName, "RentCar");
        } else {
            // The hotel and flight containers are hidden because this branch shows its generic
            // summary in detail_layout instead.
            plane_detail_layout.setVisibility(View.GONE);
            hotelorder_detail_layout.setVisibility(View.GONE);
            detail_layout.setVisibility(View.VISIBLE);
            // For a non-stamp order, an amount already paid in the background is added to ought.
            // Every later money string in this branch shows that raised value, including the train
            // total, the money row and the express fee. Example: ought 300 with 200 already paid
            // shows a paid line for 200 and a total of 500.
            double backstagePayMoney = 0d;
            // A stamp product shows the wait-pay amount instead. It leaves both ought and the
            // paid-amount line untouched.
            if(vstOrderDetailModel.stampProd){
                orderMoney_v750two.setText(ArithmeticUtils.format(vstOrderDetailModel.getWaitPayAmoutYuan()));
            }else{
                backstagePayMoney = vstOrderDetailModel.backstagePayMoneyYuan;
                if(backstagePayMoney > 0){
                    orderMoneyNsV819Tv.setVisibility(View.VISIBLE);
                    orderMoneyNsV819Tv.setText("已支付金额：" + '¥' + ArithmeticUtils.format(backstagePayMoney));
                    ought += backstagePayMoney;
                }else{
                    orderMoneyNsV819Tv.setVisibility(View.GONE);
                }
                orderMoney_v750two.setText(ArithmeticUtils.format(ought));
            }
            // The order id and name rows are made visible here first, and the train branch below
            // hides them again. This must stay before the sub-category checks, or train orders
            // would show both rows.
            orderIdLayout.setVisibility(View.VISIBLE);
            orderIdTv.setText(vstOrderDetailModel.getOrderId());
            orderNameLayout.setVisibility(View.VISIBLE);
            if (PayCategoryUtils.isPreSell(categoryId)) {
            	presell_paytypetv.setVisibility(View.VISIBLE);
            	trainOrderLayout.setVisibility(View.GONE);
            	// The pre-sell stage is looked up by product id, not category. Stage 0 shows the
            	// deposit label, switched to the balance label only when the status is PART_PAY
            	// and the down payment is already paid. Stage 2 clears the label. Any other stage
            	// leaves whatever text the view already had.
            	int orderStatus = PayCategoryUtils.getPreSellPayStage(productId);
	            if (0 == orderStatus) {//预售商品待支付状态，区分定金和尾款
                    presell_paytypetv.setText("（订金）");
                    if ("PART_PAY".equals(vstOrderDetailModel.getPreSellOrderStatus()) && vstOrderDetailModel.isPreSellDownHasPayed()) {
                        presell_paytypetv.setText("（尾款）");
                    }
	            } else if (2 == orderStatus) {
	            	presell_paytypetv.setText("");
	            }
	            String productNameStr = "";
	            // A stamp with a non-empty name wins over the pay product name. Pre-sell orders
	            // then hide both the play-time row and the money row.
	            if (vstOrderDetailModel.getStamp() != null && !TextUtils.isEmpty(vstOrderDetailModel.getStamp().name)) {
	                productNameStr = "产品名称：" + vstOrderDetailModel.getStamp().name;
	            } else {
	                productNameStr = "产品名称：" + vstOrderDetailModel.getProductNameForPay();
	            }
	            additionalDetail_tv.setText(productNameStr);
	            playtimetv.setVisibility(View.GONE);
	            orderMoney_layout.setVisibility(View.GONE);
            } else if (PayCategoryUtils.isTrain(categoryId)) {//火车票订单
                presell_paytypetv.setVisibility(View.GONE);
                orderIdLayout.setVisibility(View.GONE);
                orderNameLayout.setVisibility(View.GONE);
                trainOrderLayout.setVisibility(View.VISIBLE);

                RopTrainOrderInfoBean data = new RopTrainOrderInfoBean();
                data.trainProductName = vstOrderDetailModel.getProductNameForPay();
                data.trainDepartureTime = vstOrderDetailModel.departureTime;
                data.trainPassengerNameArray = vstOrderDetailModel.passengerNameArray;
                data.trainOughtAmountYuan = "¥"+ ArithmeticUtils.format(ought) + "(" + pay2LvmmTv() + ")";
                TrainOrderInfoView trainView = new TrainOrderInfoView(getActivity(),data);
                trainOrderLayout.removeAllViews();
                trainOrderLayout.addView(trainView);

            } else {
            	presell_paytypetv.setVisibility(View.GONE);
            	trainOrderLayout.setVisibility(View.GONE);
            	// This name line is also the fallback when a goods category has no order items.
            	String productNameStr = "产品名称：" + vstOrderDetailModel.getProductNameForPay();

	            //产品名称
                if(PayCategoryUtils.isShowTicket(categoryId,subCategoryId)){ //产品是演出门票
                    additionalDetail_tv.setText(productNameStr);
                    // When seat-region data exists, the seats are printed in the time area further
                    // down, so the standing-area view is hidden. Without it, the order items are
                    // drawn by LocalPlayShowTicketView.
                    if (CollectionUtils.isNotEmpty(vstOrderDetailModel.showTicketSeatsRegionInfo)) {
                        order_stand_areas.setVisibility(View.GONE);
                    } else {
                        order_stand_areas.setVisibility(View.VISIBLE);
                        LocalPlayShowTicketView localPlayShowTicketView = new LocalPlayShowTicketView(getActivity(), vstOrderDetailModel.getOrderItemList(),false);
                        order_stand_areas.removeAllViews();
                        order_stand_areas.addView(localPlayShowTicketView);
                    }

                } else if(PayCategoryUtils.isBranchGoodsCategory(categoryId, subCategoryId)||PayCategoryUtils.isVisitTimeGoodsCategory(categoryId, subCategoryId)) {
	            	order_stand_areas.setVisibility(View.GONE);
	            	traffic_conarea.setVisibility(View.VISIBLE);
                    // One row is built per order item, and only the first row carries the
                    // product-name title. A null or empty list falls back to the plain
                    // product-name line.
                    List<RopOrderItemBaseVo> list = vstOrderDetailModel.getOrderItemList();

                    traffic_conarea.removeAllViews();
                    if (list != null && list.size() > 0) {
                        additionalDetail_tv.setVisibility(View.GONE);
                        int orderitemcontr = list.size();
                        for (int k = 0; k < orderitemcontr; k ++) {
                            final RopOrderItemBaseVo RopOrderItemBaseVo = list.get(k);
                            LinearLayout contralinear = (LinearLayout) mInflaterAll.inflate(R.layout.orderpay_traffic_connection_item, null);
                            TextView titletv = (TextView) contralinear.findViewById(R.id.order_traffic_contitle);
                            TextView contextv = (TextView) contralinear.findViewById(R.id.order_traffic_context);
                            String concontext = "";

                            StringBuilder stringBuilder = new StringBuilder();
                            // Branch goods produce "branch  goods  quantity", with the branch
                            // dropped when empty. Visit-time goods produce "goods X quantity
                            // time", plus "(visitDay)" when a visit day exists. Example: goods
                            // "A", quantity 2, time "T", day "D" gives "A X 2  T(D)".
                            if(PayCategoryUtils.isBranchGoodsCategory(categoryId, subCategoryId)) {
                                if (TextUtils.isEmpty(RopOrderItemBaseVo.getBranchName())) {
                                    concontext = stringBuilder.append(RopOrderItemBaseVo.getSuppGoodsName()).append("  ").append(RopOrderItemBaseVo.getQuantity()).toString();
                                } else {
                                    concontext = stringBuilder.append(RopOrderItemBaseVo.getBranchName()).append("  ").append(RopOrderItemBaseVo.getSuppGoodsName()).append("  ").append(RopOrderItemBaseVo.getQuantity()).toString();
                                }

                            } else if (PayCategoryUtils.isVisitTimeGoodsCategory(categoryId, subCategoryId)){
                                if (!TextUtils.isEmpty(RopOrderItemBaseVo.visitDay)) {
                                    concontext = stringBuilder.append(RopOrderItemBaseVo.getSuppGoodsName()).append(" X ").append(RopOrderItemBaseVo.getQuantity()).append("  ").append(RopOrderItemBaseVo.getVisitTime()).append("(").append(RopOrderItemBaseVo.visitDay).append(")").toString();
                                } else {
                                    concontext = stringBuilder.append(RopOrderItemBaseVo.getSuppGoodsName()).append(" X ").append(RopOrderItemBaseVo.getQuantity()).append("  ").append(RopOrderItemBaseVo.getVisitTime()).toString();
                                }
                            }

                            if( k == 0)
                            {
                                titletv.setVisibility(View.VISIBLE);
                                DisplayUtils.setText(titletv, "产品名称：" + RopOrderItemBaseVo.getProductName());
                            }else
                            {
                                titletv.setVisibility(View.GONE);
                            }
                            contextv.setText(concontext);
                            traffic_conarea.addView(contralinear);
                        }
                    } else {
                        additionalDetail_tv.setVisibility(View.VISIBLE);
                        additionalDetail_tv.setText(productNameStr);
                    }

                } else {
                    order_stand_areas.setVisibility(View.GONE);
                    traffic_conarea.setVisibility(View.GONE);
                    additionalDetail_tv.setText(productNameStr);
                }

                orderMoney_layout.setVisibility(View.VISIBLE);
                String str = ArithmeticUtils.format(ought) + "(" + pay2LvmmTv() + ")";
                orderMoney.setText(str);

                // Express orders reuse the play-time row for the shipping fee, formatted from the
                // same ought as the total. They skip every play-time rule below.
                if(PayCategoryUtils.isExpress(queryTypes)){//如果是快递
                	playtimetv.setVisibility(View.VISIBLE);
                	str = "快递费用：¥" + ArithmeticUtils.format(ought);
                	playtimetv.setText(str );
                }else{
                    // Any one of these category or query-type checks hides the play-time row
                    // entirely.
                    if(PayCategoryUtils.isPlayTimeHiddenCategory(categoryId) || PayCategoryUtils.isPlayTimeHiddenSubCategory(categoryId, subCategoryId)|| PayCategoryUtils.isVisitTimeGoodsCategory(categoryId, subCategoryId) || PayCategoryUtils.isNoVisitTimeCategory(categoryId)||PayCategoryUtils.isNoPlayTimeQueryType(queryTypes)){
                		playtimetv.setVisibility(View.GONE);
                	}else{
                		playtimetv.setVisibility(View.VISIBLE);

	                    if(PayCategoryUtils.isTicket(categoryId)){
                            List<RopOrderItemBaseVo> Orderlist = vstOrderDetailModel.getOrderItemList();
                            qipiao_orderItem_790.removeAllViews();

                            if ( null != Orderlist && Orderlist.size() > 0) {
                                final int orderitemconut = Orderlist.size();

                                for( int j= 0; j<orderitemconut;j++) {
                                    // A single ticket item with an open validity period shows that
                                    // period, with the not-use time below when present. Otherwise
                                    // the order-level play time is shown and the second line is
                                    // hidden.
                                    if (orderitemconut == 1) {
                                        RopOrderItemBaseVo OrderItemBaseVo = Orderlist.get(0);
                                        playtimetv.setVisibility(View.VISIBLE);
                                        if ((null != OrderItemBaseVo) && (OrderItemBaseVo.isHasTicketAperiodic())) { //有效期
                                            String  keydate= "有效期：";
                                            DisplayUtils.setText(playtimetv, keydate + OrderItemBaseVo.getTicketAperiodicDateDesc());
                                            if (!TextUtils.isEmpty(OrderItemBaseVo.notUseTime)) {
                                                playtime_qipiao.setVisibility(View.VISIBLE);
                                                playtime_qipiao.setText(OrderItemBaseVo.notUseTime);
                                            } else {
                                                playtime_qipiao.setVisibility(View.GONE);
                                            }
                                        } else {   // 否则显示“游玩时间”
                                            String playtime = "游玩时间：";
                                            DisplayUtils.setText(playtimetv, playtime + vstOrderDetailModel.getVisitTime());
                                            playtime_qipiao.setVisibility(View.GONE);
                                        }

                                    } else {
                                        // With several items, each aperiodic CATEGORY_TICKET item
                                        // gets its own inflated row in qipiao_orderItem_790, with
                                        // the quantity hidden and no padding. Any other item
                                        // brings the shared play-time row back with the
                                        // order-level time.
                                        playtimetv.setVisibility(View.GONE);
                                        playtime_qipiao.setVisibility(View.GONE);
                                        RopOrderItemBaseVo OrderItemBaseVo = Orderlist.get(j);
                                        if (("CATEGORY_TICKET".equals(OrderItemBaseVo.getCategoryCode()))
                                                && OrderItemBaseVo.isHasTicketAperiodic()) { //CATEGORY_TICKET

                                            LinearLayout layoutChildLl = (LinearLayout) mInflaterAll.inflate(R.layout.orderpayment_qipiao_details_790, null);

                                            View  line_qipiao = layoutChildLl.findViewById(R.id.line_qipiao);

                                            RelativeLayout qipiaor_predel_layout = (RelativeLayout) layoutChildLl.findViewById(R.id.presell_numquan_layout);
                                            TextView shotName = (TextView) layoutChildLl.findViewById(R.id.shotName);
                                            TextView amount = (TextView) layoutChildLl.findViewById(R.id.amount_quantity);
                                            TextView order_goods_times = (TextView) layoutChildLl.findViewById(R.id.order_goods_times);
                                            TextView order_goods_notUseTime = (TextView) layoutChildLl.findViewById(R.id.order_goods_notUseTime);
                                            View line_five = layoutChildLl.findViewById(R.id.line_five);

                                            amount.setVisibility(View.GONE);

                                            qipiaor_predel_layout.setPadding(0, 0, 0, 0);
                                            shotName.setText(OrderItemBaseVo.getSuppGoodsName());

                                            order_goods_times.setVisibility(View.VISIBLE);
                                            String  keydate = "有效期：";
                                            DisplayUtils.setText(order_goods_times, keydate + OrderItemBaseVo.getTicketAperiodicDateDesc());

                                            if (!TextUtils.isEmpty(OrderItemBaseVo.notUseTime)) {
                                                order_goods_notUseTime.setVisibility(View.VISIBLE);
                                                order_goods_notUseTime.setText(OrderItemBaseVo.notUseTime);
                                            } else {
                                                order_goods_notUseTime.setVisibility(View.GONE);
                                            }

                                            if (j == 0) {
                                                line_qipiao.setVisibility(View.VISIBLE);
                                            } else {
                                                line_qipiao.setVisibility(View.GONE);
                                            }

                                            // The bottom divider appears only on the last item
                                            // index. INVISIBLE rather than GONE keeps its space on
                                            // the other rows.
                                            if ( j == orderitemconut-1) {
                                                line_five.setVisibility(View.VISIBLE);
                                            } else {
                                                line_five.setVisibility(View.INVISIBLE);
                                            }

                                            if (order_goods_times.getVisibility() == View.VISIBLE) {
                                                qipiao_orderItem_790.setVisibility(View.VISIBLE);
                                            } else {
                                                qipiao_orderItem_790.setVisibility(View.GONE);
                                            }

                                            qipiao_orderItem_790.addView(layoutChildLl);

                                        } else {
                                            playtimetv.setVisibility(View.VISIBLE);
                                            String playtime = "游玩时间：";
                                            DisplayUtils.setText(playtimetv, playtime + vstOrderDetailModel.getVisitTime());
                                        }

                                    }


                                }
                            } else {
                                // The order-level visit time is preferred. When it is empty, the
                                // main client item's time is used; when there is no such item, the
                                // text is not set here.
                                if (StringUtils.isEmpty(vstOrderDetailModel.getVisitTime())) {
                                    RopOrderItemBaseVo vo = vstOrderDetailModel.getMainClientOrderItemBaseVo();
                                    if (vo != null) {
                                        String playtime = "游玩时间：";
                                        DisplayUtils.setText(playtimetv, playtime + vo.getVisitTime());
                                    }
                                } else {
                                    String playtime = "游玩时间：";
                                    DisplayUtils.setText(playtimetv, playtime + vstOrderDetailModel.getVisitTime());
                                }
                            }

                        } else if (PayCategoryUtils.isBranchGoodsCategory(categoryId, subCategoryId)) {

	                        String strDateCal = "使用时间：";
                            List<RopOrderItemBaseVo> Orderlist = vstOrderDetailModel.getOrderItemList();
	                		if(null != Orderlist && Orderlist.size() > 0) {
                                final int orderitemconut = Orderlist.size();
                                for(int n= 0; n<orderitemconut;n++ ){
                                    RopOrderItemBaseVo OrderItemBaseVo = Orderlist.get(0);
                                    String dateText;
                                    // A null first item falls back to the order-level visit time.
                                    if (OrderItemBaseVo != null) {
                                        String visitTime = OrderItemBaseVo.getVisitTime();
                                        if (!TextUtils.isEmpty(OrderItemBaseVo.visitDay)) {
                                            visitTime += "（" + OrderItemBaseVo.visitDay + ")";
                                        }
                                        dateText = strDateCal + visitTime;
                                    } else {
                                        dateText = strDateCal + vstOrderDetailModel.getVisitTime();
                                    }
                                    playtimetv.setText(dateText);
                                }
                            } else {
                            	 DisplayUtils.setText(playtimetv, strDateCal+vstOrderDetailModel.getVisitTime());
                            }
                        } else if (PayCategoryUtils.isShowTicket(categoryId,subCategoryId)) {//产品是演出门票
                            String visitTimeStr = "";
                            List<String> showTicketSeatsRegionInfo = vstOrderDetailModel.showTicketSeatsRegionInfo;
                            // With seat regions, the labels become date and seat. The date comes
                            // from visitTimeStr when it is non-empty, otherwise from the visit
                            // time. Each region after the first goes on a new line, indented with
                            // full-width spaces to sit under the first. Example: ["A", "B"] gives
                            // the seat label and "A", a newline, the indent, then "B". Without
                            // regions only the show time is printed.
                            if (CollectionUtils.isNotEmpty(showTicketSeatsRegionInfo)) { //有座位区域信息
                                if (!TextUtils.isEmpty(vstOrderDetailModel.visitTimeStr)) { //演出日期(演出时间)
                                    visitTimeStr = "日       期：" + vstOrderDetailModel.visitTimeStr;
                                } else {
                                    visitTimeStr = "日       期：" + vstOrderDetailModel.getVisitTime();
                                }
                                playtime_qipiao.setVisibility(View.VISIBLE);
                                StringBuilder sbStr = new StringBuilder();
                                sbStr.append("座       位：");
                                int length = showTicketSeatsRegionInfo.size();
                                for (int w = 0; w<length; w++) {
                                    if (w > 0 ) {
                                        sbStr.append("\n");
                                        sbStr.append("　　　　   ");
                                        sbStr.append(showTicketSeatsRegionInfo.get(w));
                                    } else {
                                        sbStr.append(showTicketSeatsRegionInfo.get(w));
                                    }
                                }
                                playtime_qipiao.setText(sbStr.toString());
                            } else {
                                playtime_qipiao.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(vstOrderDetailModel.visitTimeStr)) { //演出日期(演出时间)
                                    visitTimeStr = "演出时间：" + vstOrderDetailModel.visitTimeStr;
                                } else {
                                    visitTimeStr = "演出时间：" + vstOrderDetailModel.getVisitTime();
                                }
                            }
                            playtimetv.setText(visitTimeStr);
                        } else {

                            if(StringUtils.isEmpty(vstOrderDetailModel.getVisitTime())) { //游玩时间为空时取主订单子项的游玩时间
                                RopOrderItemBaseVo vo = vstOrderDetailModel.getMainClientOrderItemBaseVo();
                                if(vo != null) {
                                    String playtime = "游玩时间：";
                                    DisplayUtils.setText(playtimetv, playtime+ vo.getVisitTime());
                                }
                            } else {
                                String playtime = "游玩时间：";
                                DisplayUtils.setText(playtimetv, playtime+vstOrderDetailModel.getVisitTime());
                            }

                        }

	                	// This catches every branch above that left the play-time text empty, so
	                	// no blank row is shown.
	                	if (TextUtils.isEmpty(playtimetv.getText().toString())){
	                		playtimetv.setVisibility(View.GONE);
	                	}

                	}
                }
            }
            // Categories in this final branch toggle open_orderinfo_v750 itself, the container
            // every other branch hides.
            orderinfo_v750one.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    showOrder(open_orderinfo_v750);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    /**
     * onSwipe(true) fades the given text view out and false fades it back in. INVISIBLE keeps its
     * layout space, so neighbouring views do not shift during the swipe.
     */
    private class SwipeVisibilityListener implements SwipeLinearLayout.OnSwipeListener{
        private TextView v;

        SwipeVisibilityListener(TextView v) {
            this.v = v;
        }
        @Override
        public void onSwipe(boolean visibility) {
            if(visibility){ //隐藏
                v.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.gone_anim));
                v.setVisibility(View.INVISIBLE);
            }else{//显示
                v.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.visi_anim));
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens PayModuleDescDialog over mLayoutView with the text captured at construction. The
     * dialog's own listener only reports the click to instrumentation.
     */
    @NBSInstrumented
    private class PayDescClickListener implements View.OnClickListener{
        private String content;
        PayDescClickListener(String content){
            this.content = content;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            new PayModuleDescDialog(getActivity(),new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View arg0) {
                    NBSActionInstrumentation.onClickEventEnter(arg0, this);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
                }
            }).show(mLayoutView, 1, content);
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * On each click, hands the url captured at construction to wapPayPackaging with the fixed
     * label.
     */
    @NBSInstrumented
    private class WapPayClickListener implements View.OnClickListener{
        private String url;
        WapPayClickListener(String url){
            this.url = url;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            wapPayPackaging(url, "", "小驴白条");
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }


}
