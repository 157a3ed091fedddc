/*
 * Shows the summary of a just-booked hotel order passed in the "bookOrderDetailItem" argument:
 * order id, names, check-in time and amount. It also records analytics for the order. onCreateView
 * runs readArguments, initViews and fillData in that order, so fillData needs the order argument
 * present and the views already found. The buttons close with RESULT_OK, open
 * ProductPayDetailActivity with the order and "isDaoFu" set to true, or start payment through
 * BookOrderPayUtils.
 */
package com.tellevio.android.hotel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.orderpay.util.BookOrderPayUtils;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.constant.RequestCode;
import com.alsaria.base.util.EventTracker;
import com.alsaria.storage.model.RopBaseOrderResponse;
import com.alsaria.android.foundation.utils.StringUtils;

public class HotelPaySuccessFragment extends BaseFragment {
    private TextView orderIdText;
    private TextView orderNameText1,orderNameText2,orderNameText3;
    RopBaseOrderResponse orderResponse;
    private TextView checkInText;
    private TextView moneyText;

    private View rootView;
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // An event and a page view are recorded once per fragment creation.
        EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD189);
        EventTracker.trackPageView(getActivity(), CmViews.TRAVELHOTEL_CARDDAOFU_PAV);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout_* attributes are not applied
        // against a container.
        rootView = inflater.inflate(R.layout.hotel_pay_over, null);
        readArguments();
        initViews();
        fillData();
        return rootView;
    }
    
    /**
     * 获取传过来的参数
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if(arguments != null) {
            // Without arguments orderResponse stays null, and fillData then reads from it.
            orderResponse = (RopBaseOrderResponse) arguments.getSerializable("bookOrderDetailItem");
        }
    }
    
    private void initViews() {
        orderIdText = (TextView) rootView.findViewById(R.id.hotel_orderid_tv);
        orderNameText1 = (TextView) rootView.findViewById(R.id.hotel_ordername_tv1);
        orderNameText2 = (TextView) rootView.findViewById(R.id.hotel_ordername_tv2);
        orderNameText3 = (TextView) rootView.findViewById(R.id.hotel_ordername_tv3);
        checkInText = (TextView) rootView.findViewById(R.id.hotel_ordername_tv4);
        
        RelativeLayout hotelLayout = (RelativeLayout) rootView.findViewById(R.id.hotel_layout);
        // An empty listener still makes the layout clickable, so taps on it are consumed and do
        // nothing.
        hotelLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
            }
        });
        
        moneyText = (TextView) rootView.findViewById(R.id.hotel_ordermoney_tv);
        
        TextView moneyText2 = (TextView) rootView.findViewById(R.id.hotel_ordermoney_detailtv);
        moneyText2.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // Tapping the amount detail starts payment for this order.
                goToPay();
            }
        });
        
        TextView gotoMainText = (TextView) rootView.findViewById(R.id.hotel_gotoMain);
        TextView gotoOrderText = (TextView) rootView.findViewById(R.id.hotel_gotoOrderDetail);
        gotoMainText.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // RESULT_OK tells the caller to go back to the main screen.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
        
        gotoOrderText.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bookOrderDetailItem", orderResponse);
                bundle.putBoolean("isDaoFu", true);
                Intent intent = new Intent();
                
                intent.setClassName(getActivity(), "com.tellevio.android.productpay.ui.ProductPayDetailActivity");
                intent.putExtras(bundle);
                // The order travels in the same "bookOrderDetailItem" key this fragment reads.
                startActivityForResult(intent, RequestCode.ORDERCENTER_TO_PRODUCT_PAY);
            }
        });
    }
    
    private void fillData() {
        orderIdText.setText(orderResponse.getOrderId());
        
        BookOrderPayUtils.fillOrderNames(orderResponse, orderNameText1, orderNameText2, orderNameText3);
        
        String checkInTemp = "入住时间：" + orderResponse.getCheckInTimeInfo();
        checkInText.setText(checkInTemp);
        // The yuan amount is turned into a string before StringUtils.formatAmount formats it for
        // display.
        moneyText.setText(StringUtils.formatAmount("" + orderResponse.getOughtAmountYuan()));
        
        // Reports the order with its yuan amount as a string, a literal "0", the user id, three
        // empty fields, the currency code and a category string built from the father category,
        // route business type and sale channel, with "-_-" appended.
        EventTracker.trackOrder(getActivity(), orderResponse.getOrderId(), "" + orderResponse.getOughtAmountYuan(), "0",
                orderResponse.getUserId(), "", "", "", orderResponse.currencyCode, BookOrderPayUtils.getTrackCategory(orderResponse.getFatherCategoryCode(), 
                        orderResponse.getRouteBizType(), orderResponse.getSaleChannel())+"-_-");
    }
    
    /**
     * Passes the order id, business type, father category, guarantee and route travel URL to
     * BookOrderPayUtils.payOrder, together with a true flag.
     */
    final void goToPay() {
        BookOrderPayUtils.payOrder(getActivity(), orderResponse.getOrderId(), orderResponse.getBizType(), orderResponse.getFatherCategoryCode(),
                orderResponse.getGuarantee(), orderResponse.getRouteTravelUrl(), true);
    }
}
