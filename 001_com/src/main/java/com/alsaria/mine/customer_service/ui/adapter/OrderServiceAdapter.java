/*
 * Binds order cards for customer service, one per OrderQueryPackage: order type, name, amount, id,
 * state, time, a detail link and a nested list of questions about that order. convert sets the
 * generic fields first, then overrides them for pre-sale, flight and train orders, so the order of
 * those blocks decides what is shown.
 */
package com.alsaria.mine.customer_service.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.pay.pbc.util.CategoryUtil;
import com.alsaria.android.pay.pbc.util.OrderDetailUtil;
import com.alsaria.mine.R;
import com.alsaria.mine.customer_service.bean.OrderQuestionModel;
import com.alsaria.mine.customer_service.ui.adapter.base.CommonAdapterForRecycleView;
import com.alsaria.mine.customer_service.ui.viewholder.ViewHolderForRecyclerView;
import com.alsaria.mine.order.model.BasicOrderVo;
import com.alsaria.mine.order.util.OrderViewUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 订单服务适配器
 */
public class OrderServiceAdapter extends CommonAdapterForRecycleView<OrderQuestionModel.OrderQueryPackage> {

    /**
     * Kept for the order-type view helper, the nested list's layout manager and opening order
     * details.
     */
    private Context context;
    protected OrderServiceAdapter(Context context) {
        // The base adapter starts with no data and layout id 0.
        super(null, 0);
        this.context = context;
    }

    @Override
    public void convert(ViewHolderForRecyclerView helper, OrderQuestionModel.OrderQueryPackage item) {
        // Packages without an order are skipped and no view is touched.
        if (item.order != null) {
            final BasicOrderVo basicOrderVo = item.order;
            OrderViewUtil.showOrderType((ImageView) helper.getView(R.id.iv_order_icon)
                    , (TextView) helper.getView(R.id.tv_order_type)
                    , basicOrderVo.fatherCategoryCode
                    , basicOrderVo.categoryCode
                    , ""
                    , basicOrderVo.productType
                    , basicOrderVo.cardKangLvFlag
                    , context);

            helper.setText(R.id.tv_order_product_name, basicOrderVo.productName);
            // String concatenation turns the amount value into text.
            helper.setText(R.id.tv_order_amount, "" + basicOrderVo.oughtAmountYuan);
            helper.setText(R.id.tv_order_id, basicOrderVo.orderId);

            TextView orderStateTv = (TextView) helper.getView(R.id.tv_order_state);
            // Flight and train orders show zhOrderViewState; every other category shows
            // zhViewOrderStatus.
            if(CategoryUtil.isTrain(basicOrderVo.fatherCategoryCode) || CategoryUtil.isFlight(basicOrderVo.fatherCategoryCode)){
                orderStateTv.setText(basicOrderVo.zhOrderViewState);
            }else{
                orderStateTv.setText(basicOrderVo.zhViewOrderStatus);
            }

            // Grey (120,120,120) for cancelled or fully paid orders. Flights and trains are pink
            // (243,0,122) only while WAIT_PAY, and other categories are always pink. Example: an
            // unpaid flight in WAIT_PAY is pink, while the same flight in any other status is
            // grey.
            if("CANCEL".equals(basicOrderVo.viewOrderStatus) || basicOrderVo.orderPayedComplete()){
                orderStateTv.setTextColor(Color.argb(255, 120, 120, 120));
            }else if(CategoryUtil.isTrain(basicOrderVo.fatherCategoryCode) || CategoryUtil.isFlight(basicOrderVo.fatherCategoryCode)){
                if("WAIT_PAY".equals(basicOrderVo.viewOrderStatus)) {
                    orderStateTv.setTextColor(Color.argb(255, 243, 0, 122));
                }else{
                    orderStateTv.setTextColor(Color.argb(255, 120, 120, 120));
                }
            }else{
                orderStateTv.setTextColor(Color.argb(255, 243, 0, 122));
            }

			/*预售订单状态*/
            if(CategoryUtil.isPreSale(basicOrderVo.fatherCategoryCode) && basicOrderVo.preSellDownHasPayed){
                orderStateTv.setText("");
                orderStateTv.setTextColor(Color.argb(255, 243, 0, 122));
            }else if(CategoryUtil.isPreSale(basicOrderVo.fatherCategoryCode)){
                orderStateTv.setText(basicOrderVo.zhOrderViewState);
                if(basicOrderVo.orderPayedComplete()){
                    orderStateTv.setTextColor(Color.argb(255, 120, 120, 120));
                }else{
                    orderStateTv.setTextColor(Color.argb(255, 243, 0, 122));
                }
            }

            //套餐、当地游
            if(CategoryUtil.isRoute(basicOrderVo.fatherCategoryCode, basicOrderVo.categoryCode)){
                // Routes and all other non-hotel categories show visitTime alone; hotels show a
                // range from visitTime to leaveTime.
                helper.setText(R.id.tv_order_time, "" + basicOrderVo.visitTime);
            }else if(CategoryUtil.isHotel(basicOrderVo.fatherCategoryCode)){
                helper.setText(R.id.tv_order_time, OrderViewUtil.formatDateRange(basicOrderVo.visitTime, basicOrderVo.leaveTime, false));
            }else{
                helper.setText(R.id.tv_order_time, "" + basicOrderVo.visitTime);
            }

            //机票
            if(CategoryUtil.isFlight(basicOrderVo.fatherCategoryCode)){
                // Flights overwrite the id, name and time set above with the display id, the
                // departure and arrival cities with the route name in brackets, and the flight
                // number with the take-off time.
                helper.setText(R.id.tv_order_id, basicOrderVo.orderIdShow);
                helper.setText(R.id.tv_order_product_name, basicOrderVo.deptCity+"-"+basicOrderVo.arrvCity+"("+basicOrderVo.flightFrontRouteName+")");
                helper.setText(R.id.tv_order_time, basicOrderVo.flightNo+" "+basicOrderVo.takeOffTime);
            }else if(CategoryUtil.isTrain(basicOrderVo.fatherCategoryCode)){
                helper.setText(R.id.tv_order_product_name, basicOrderVo.productName);
                // Trains keep the product name and show departure and arrival times, then
                // departure and arrival stations.
                helper.setText(R.id.tv_order_time, basicOrderVo.fromtime+" - "+basicOrderVo.totime +" "+basicOrderVo.deptStation+" - "+basicOrderVo.arrvStation);
            }

            // Opens the order detail page with the id, business type, parent category and ticket
            // detail URL, passing an empty string as the fourth argument; basicOrderVo is final so
            // the listener can capture it.
            helper.getView(R.id.tv_order_detail).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    OrderDetailUtil.openOrderDetail(context, basicOrderVo.orderId, basicOrderVo.bizType, basicOrderVo.fatherCategoryCode, "", basicOrderVo.ticketDetailUrl);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            helper.getView(R.id.tv_order_chat).setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            // A null or empty question list hides the help icon and question title; the nested
            // list still gets an adapter below.
            if(item.questions == null || item.questions.size() < 1){
                helper.getView(R.id.iv_help_icon).setVisibility(View.GONE);
                helper.getView(R.id.tv_order_question_title).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.iv_help_icon).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_order_question_title).setVisibility(View.VISIBLE);
            }
            RecyclerView questionRv = (RecyclerView) helper.getView(R.id.rv_question);
            // A new layout manager and adapter are attached on each bind, replacing those of a
            // recycled card.
            questionRv.setLayoutManager(new LinearLayoutManager(context));
            CommonAdapterForRecycleView<OrderQuestionModel.OrderQuestionResult> mQuestionAdapter = new CommonAdapterForRecycleView<OrderQuestionModel.OrderQuestionResult>(item.questions,
                    R.layout.item_order_question) {

                @Override
                public void convert(ViewHolderForRecyclerView helper, OrderQuestionModel.OrderQuestionResult item) {
                    TextView questionTv = (TextView) helper.getView(R.id.tv_question);
                    questionTv.setText(item.question);
                    questionTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
            };
            questionRv.setAdapter(mQuestionAdapter);
        }
    }
}
