/*
 * Shows the page that follows a paid order. onCreate reads the order from the fragment arguments,
 * and onCreateView inflates the layout and looks up its views. onActivityCreated then fills in the
 * order number, product name and amount due, adds one row per order item, and wires two views to
 * return to the main page. The lookups in initView must come before onActivityCreated uses them,
 * and the fragment lifecycle runs onCreateView first. The lifecycle overrides wrap each superclass
 * call in NBS session timing calls.
 */
package com.alsaria.orderpay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.android.pay.pbc.utils.PayCategoryUtils;
import com.alsaria.orderpay.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@NBSInstrumented
public class OrderPayCardFinishFragment extends LvmmBaseFragment {
    public NBSTraceUnit _nbs_trace;

    /**
     * 订单编号
     */
    private TextView orderIdTv;
    /**
     * 产品名称
     */
    private TextView orderNameTv;
    /**
     * 实际支付金额
     */
    private TextView orderMoneyTv;
    /**
     * Container that gets one inflated row per order item in initOrderDetail.
     */
    private LinearLayout additionalDetail;
    private RopBaseOrderResponse baseOrderResponse;
    private RelativeLayout cardpay_finish_gomain_layout;
    private TextView tv_summit;

    /**
     * Shared by the bottom layout and the submit text view, so both taps return to the main page
     * the same way; no CmEventTracker event is logged for either.
     */
    private View.OnClickListener lookMainListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
        	PayCategoryUtils.gotoMain(getActivity(), 0);
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
    	NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Arguments are read before any view exists. initParams has no null check, so the fragment
        // must be created with arguments holding "bookOrderDetailItem".
        initParams();
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.alsaria.orderpay.fragment.OrderPayCardFinishFragment");
        // Inflated with a null parent, so the container's layout parameters are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.order_cardpay_finish_layout, null);
        initView(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), container, "com.alsaria.orderpay.fragment.OrderPayCardFinishFragment");
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Data is filled here rather than in onCreateView; the views from initView are already
        // assigned because onCreateView runs before onActivityCreated.
        initOrderData();
        cardpay_finish_gomain_layout.setOnClickListener(lookMainListener);
        tv_summit.setOnClickListener(lookMainListener);
    }


    private void initParams() {
        Bundle bundles = getArguments();
        baseOrderResponse = (RopBaseOrderResponse) bundles.getSerializable("bookOrderDetailItem");
    }
    
    
    private void initView(View view) {
        orderIdTv = (TextView) view.findViewById(R.id.cardpay_finish_orderId_tv);
        orderNameTv = (TextView) view.findViewById(R.id.cardpay_finish_orderName);
        orderMoneyTv = (TextView) view.findViewById(R.id.cardpay_finish_orderMoney);
        additionalDetail= (LinearLayout) view.findViewById(R.id.additionalDetail);

        ImageView jiantou = (ImageView) view.findViewById(R.id.cardpay_jiantou);
        // The arrow icon is always hidden on this page.
        jiantou.setVisibility(View.GONE);
        cardpay_finish_gomain_layout = (RelativeLayout)view.findViewById(R.id.cardpay_finish_gomain_layout);
        tv_summit = (TextView)view.findViewById(R.id.tv_summit);
        
    }


    private void initOrderData() {
        orderIdTv.setText(baseOrderResponse.getOrderId());
        orderNameTv.setText(baseOrderResponse.getProductNameForPay());
        orderMoneyTv.setText(ArithmeticUtils.formatPrice(""+baseOrderResponse.getOughtAmountYuan()));
        initOrderDetail(baseOrderResponse.getOrderItemList());
    }
    private void initOrderDetail(List<RopOrderItemBaseVo> orderItemList){
        // A null or empty list returns before removeAllViews, leaving any rows already in
        // additionalDetail in place.
        if(!(orderItemList != null && orderItemList.size() > 0 )) {
            return;
        }
        // Clearing first keeps a repeated call from duplicating rows; with two items, the
        // container ends up with exactly two rows in list order.
        additionalDetail.removeAllViews();
        for (int i = 0; i< orderItemList.size() ; i++){
            initOrderDetailView(orderItemList.get(i));
        }
    }

    private void initOrderDetailView(RopOrderItemBaseVo bean){

        // Explicit parameters are needed because the row is inflated with a null parent, which
        // drops its root width and height; each row fills the width and wraps its height.
        LinearLayout.LayoutParams layoutparms=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View dynamic = LayoutInflater.from(getActivity()).inflate(R.layout.pay_additional_list,null);
        TextView orderDatail = (TextView) dynamic.findViewById(R.id.orderDatail);
        TextView orderNumber = (TextView) dynamic.findViewById(R.id.orderNumber);
        orderNumber.setVisibility(View.VISIBLE);
        orderDatail.setText(bean.getSuppGoodsName());
        // Builds price-times-quantity text: a price of "120" and a quantity of 2 give "¥120x2".
        // trim only removes whitespace at the ends.
        orderNumber.setText(("¥"+bean.getPriceYuan()+"x"+bean.getQuantity()).trim());
        additionalDetail.addView(dynamic,layoutparms);
    }

    @Override
    public void onPause() {
        // As in the other overrides, the NBS calls bracket the superclass call and name this class
        // so the agent can tie the pause, resume and start events to this fragment.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.alsaria.orderpay.fragment.OrderPayCardFinishFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.alsaria.orderpay.fragment.OrderPayCardFinishFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.alsaria.orderpay.fragment.OrderPayCardFinishFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.alsaria.orderpay.fragment.OrderPayCardFinishFragment");
    }
}
