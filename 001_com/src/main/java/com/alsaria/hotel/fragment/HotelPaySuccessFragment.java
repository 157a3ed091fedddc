/*
 * Shows the confirmation screen after a hotel order is paid. On creation it records a tracking
 * event and a page view. It then inflates the layout, reads the serialized order from the fragment
 * arguments, looks up the views, attaches click listeners and fills the views from that order. The
 * order is state shared by the display code, the payment tracking call and openOrderDetail, so it
 * has to be loaded before any of them run.
 */
package com.alsaria.hotel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.bean.comment.RopBaseOrderResponse;
import com.alsaria.base.util.DialogUtil;
import com.alsaria.base.util.EventTracker;
import com.alsaria.hotel.R;
import com.alsaria.android.foundation.utils.StringUtils;

public class HotelPaySuccessFragment extends LvmmBaseFragment {
    private View rootView;
    private TextView orderIdTv, orderNameTv1, orderNameTv2, orderNameTv3, orderMoneyTv, checkInTimeTv;
    /**
     * Set by loadArguments and read by bindOrderData and openOrderDetail.
     */
    RopBaseOrderResponse orderResponse;

    public HotelPaySuccessFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracking runs in onCreate, so it fires once per fragment instance and not each time the
        // view is rebuilt.
        EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD189);
        EventTracker.trackPageView(getActivity(), CmViews.TRAVELHOTEL_CARDDAOFU_PAV);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        rootView = inflater.inflate(R.layout.hotel_pay_over, null);
        // Order matters: the arguments must be loaded and the views looked up before bindOrderData
        // writes the order into them.
        loadArguments();
        bindViews();
        bindOrderData();
        return rootView;
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        // The order is stored under the key bookOrderDetailItem as a Serializable; without
        // arguments orderResponse keeps its value, which is null on a new instance.
        if (bundle != null)
            this.orderResponse = (RopBaseOrderResponse) bundle.getSerializable("bookOrderDetailItem");
    }

    private void bindViews() {

        this.orderIdTv = ((TextView) this.rootView.findViewById(R.id.hotel_orderid_tv));
        this.orderNameTv1 = ((TextView) this.rootView.findViewById(R.id.hotel_ordername_tv1));
        this.orderNameTv2 = ((TextView) this.rootView.findViewById(R.id.hotel_ordername_tv2));
        this.orderNameTv3 = ((TextView) this.rootView.findViewById(R.id.hotel_ordername_tv3));
        // The fourth name view id is used for the check-in time, not for a name.
        this.checkInTimeTv = ((TextView) this.rootView.findViewById(R.id.hotel_ordername_tv4));
        ((RelativeLayout) this.rootView.findViewById(R.id.hotel_layout)).setOnClickListener(new HotelLayoutClickListener(this));

        this.orderMoneyTv = ((TextView) this.rootView.findViewById(R.id.hotel_ordermoney_tv));
        ((TextView) this.rootView.findViewById(R.id.hotel_ordermoney_detailtv)).setOnClickListener(new MoneyDetailClickListener(this));
        TextView goMainTv = (TextView) this.rootView.findViewById(R.id.hotel_gotoMain);
        TextView goOrderDetailTv = (TextView) this.rootView.findViewById(R.id.hotel_gotoOrderDetail);

        goMainTv.setOnClickListener(new GoToMainClickListener(this));
        goOrderDetailTv.setOnClickListener(new GoToOrderDetailClickListener(this));
    }

    private void bindOrderData() {
        this.orderIdTv.setText(this.orderResponse.getOrderId());
        DialogUtil.fillOrderNames(this.orderResponse, this.orderNameTv1, this.orderNameTv2, this.orderNameTv3);
        // The label prefix and the order's check-in text are joined by string concatenation.
        String checkInstr = "入住时间：" + this.orderResponse.getCheckInTimeInfo();
        this.checkInTimeTv.setText(checkInstr);
        // Concatenating with an empty string turns the amount into text, e.g. 128.5 becomes
        // "128.5", which formatAmount then formats for display.
        this.orderMoneyTv.setText(StringUtils.formatAmount("" + this.orderResponse.getOughtAmountYuan()));


        // Reports the payment with the order id, the same amount text, a fixed "0", the user id,
        // three empty fields, the currency code, and a category label built from the category
        // code, route type and sale channel with "-_-" appended.
        EventTracker.trackOrderPay(getActivity(), this.orderResponse.getOrderId(), "" + this.orderResponse.getOughtAmountYuan(), "0", this.orderResponse.getUserId(), "", "", "", this.orderResponse.currencyCode, DialogUtil.getCategoryLabel(this.orderResponse.getFatherCategoryCode(), this.orderResponse.getRouteBizType(), this.orderResponse.getSaleChannel()) + "-_-");
    }

    /**
     * Package-visible and final so code in this package can open the detail screen for the current
     * order; it passes the order's id, business type, category, guarantee flag and route URL, plus
     * true, to DialogUtil.
     */
    final void openOrderDetail() {
        DialogUtil.openOrderDetail(getActivity(), this.orderResponse.getOrderId(), this.orderResponse.getBizType(), this.orderResponse.getFatherCategoryCode(), this.orderResponse.getGuarantee(), this.orderResponse.getRouteTravelUrl(), true);
    }
}
