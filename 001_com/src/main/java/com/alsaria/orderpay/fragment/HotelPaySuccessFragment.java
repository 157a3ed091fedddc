/*
 * Shows the page that follows a paid hotel order. onCreate reads the order from the fragment
 * arguments. onCreateView then inflates the layout, binds its views and fills in the order number,
 * product name lines, check-in time and amount due. Four click handlers open the order detail,
 * show the price breakdown or return to the main page; all but the price one log a CmEventTracker
 * event first. The lifecycle overrides wrap each superclass call in NBS session timing calls.
 */
package com.alsaria.orderpay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.statistic.cm.CmEventTracker;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.utils.PayCategoryUtils;
import com.alsaria.android.pay.pbc.utils.PayNavigationUtils;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.util.OrderPayUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 支付完成页面
 */
@NBSInstrumented
public class HotelPaySuccessFragment extends LvmmBaseFragment {
    public NBSTraceUnit _nbs_trace;
    /**
     * Root view inflated in onCreateView; initView looks up every child view from it, so it must
     * be assigned before initView runs.
     */
    private View view;
    /**
     * 订单编号 
     */
    private TextView orderId_tv;
    /**
     * These three views hold the product name and are filled together by
     * OrderPayUtil.setOrderNameInfo; the fourth, below, is set on its own with the check-in time.
     */
    private TextView orderName_tv1;
    private TextView orderName_tv2;
    private TextView orderName_tv3;
    private TextView orderName_tv4;
    /**
     * 订单实际支付总价
     */
    private TextView orderMoney_tv;
    /**
     * Order read from the "bookOrderDetailItem" argument. initViewData and gotoOrderDetail
     * dereference it without a null check, so the fragment needs that argument once its view is
     * created.
     */
    private RopBaseOrderResponse hotelOrderBean;
 

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Tracing starts before super.onCreate so the NBS agent times the whole creation, and
    	// fragmentOnCreateEnd closes it as the last step.
    	NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView, so hotelOrderBean is ready when
        // initViewData runs.
        initParams();
        CmEventTracker.onEvent(getActivity(), EventIdsVo.DJJD189);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.alsaria.orderpay.fragment.HotelPaySuccessFragment");
        // Inflated with a null parent, so the container's layout parameters are not applied to the
        // root; the container is passed only to the NBS end call.
        view = inflater.inflate(R.layout.hotel_pay_over, null);
        // initView must run before initViewData, which writes into the TextViews that initView
        // assigns.
        initView();
        initViewData();
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), container, "com.alsaria.orderpay.fragment.HotelPaySuccessFragment");
        return view;
    }

    private void initParams() {
        Bundle bundles = this.getArguments();
        // Without arguments, hotelOrderBean stays null.
        if (null == bundles) {
            return;
        }
        // 获取支付信息  内容
        hotelOrderBean = (RopBaseOrderResponse) bundles
                .getSerializable("bookOrderDetailItem");
    }

    private void initView() {
        orderId_tv = (TextView) view.findViewById(R.id.hotel_orderid_tv);
        orderName_tv1 = (TextView) view.findViewById(R.id.hotel_ordername_tv1);
        orderName_tv2 = (TextView) view.findViewById(R.id.hotel_ordername_tv2);
        orderName_tv3 = (TextView) view.findViewById(R.id.hotel_ordername_tv3);
        orderName_tv4 = (TextView) view.findViewById(R.id.hotel_ordername_tv4);

        RelativeLayout hotel_layout = (RelativeLayout) view
                .findViewById(R.id.hotel_layout);
        // Tapping this block and the order detail button both lead to gotoOrderDetail, but they
        // log different event IDs (DJJD190 here, DJJD194 below), so the two entry points stay
        // distinguishable.
        hotel_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
            	CmEventTracker.onEvent(getActivity(), EventIdsVo.DJJD190);
                gotoOrderDetail();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        orderMoney_tv = (TextView) view.findViewById(R.id.hotel_ordermoney_tv);
        TextView orderMoney_detailtv = (TextView) view
                .findViewById(R.id.hotel_ordermoney_detailtv);

        orderMoney_detailtv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
            	// Passes the whole order and the source tag "PAYHOTELSUCCESS" to the price
            	// breakdown; unlike the other taps, no CmEventTracker event is logged here.
            	PayNavigationUtils.showPriceDetail(getActivity(), hotelOrderBean, "PAYHOTELSUCCESS");
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView hotel_gotoMain = (TextView) view
                .findViewById(R.id.hotel_gotoMain);
        TextView hotel_gotoOrderDetail = (TextView) view
                .findViewById(R.id.hotel_gotoOrderDetail);

        hotel_gotoMain.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
            	CmEventTracker.onEvent(getActivity(), EventIdsVo.DJJD193);
            	PayCategoryUtils.gotoMain(getActivity(), 0);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        hotel_gotoOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
            	CmEventTracker.onEvent(getActivity(), EventIdsVo.DJJD194);
                gotoOrderDetail();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private void initViewData() {

        orderId_tv.setText(hotelOrderBean.getOrderId());
        // OrderPayUtil splits the product name across the first three name views from the order
        // itself.
        OrderPayUtil.setOrderNameInfo(hotelOrderBean, orderName_tv1, orderName_tv2, orderName_tv3);
        // The check-in text gets a fixed Chinese label in front of it.
        orderName_tv4.setText("入住时间：" + hotelOrderBean.getCheckInTimeInfo());
        // The amount is concatenated with "" before formatPrice, so whatever getOughtAmountYuan
        // returns is formatted from its string form.
        orderMoney_tv.setText(ArithmeticUtils.formatPrice("" + hotelOrderBean.getOughtAmountYuan()));
    }

    private void gotoOrderDetail() {
        // Opens the order detail page with the order's id, business type, parent category code,
        // guarantee value and its ticketDetailUrl field, all taken from the argument order.
        PayNavigationUtils.gotoOrderDetail(getActivity(), hotelOrderBean.getOrderId(),hotelOrderBean.getBizType(),hotelOrderBean.getFatherCategoryCode(),hotelOrderBean.getGuarantee(), hotelOrderBean.ticketDetailUrl);
    }

    @Override
    public void onPause() {
        // Each lifecycle override reports to NBSFragmentSession around the superclass call and
        // names this class, so the agent can match the pause, resume and start events to this
        // fragment.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.alsaria.orderpay.fragment.HotelPaySuccessFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.alsaria.orderpay.fragment.HotelPaySuccessFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.alsaria.orderpay.fragment.HotelPaySuccessFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.alsaria.orderpay.fragment.HotelPaySuccessFragment");
    }
}
