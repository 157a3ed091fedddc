/*
 * Shows the page that follows submission of an order whose resource must still be checked, filling
 * either a hotel layout or a general layout from the order passed in the arguments. onCreate reads
 * the order, onCreateView inflates and binds every view, and onActivityCreated sets the action bar
 * title and picks a branch by the order's parent category code, so the fields set in the earlier
 * steps must exist by then. The branches share two click handlers: one returns to the first main
 * tab, the other opens the order detail through openOrderDetail, which chooses between an H5 link
 * and a native detail page.
 */
package com.alsaria.orderpay.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.android.pay.pbc.utils.OrderTypeChecks;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.util.OrderPayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 资源审核界面
 */
public class OrderResourceAuditFragment extends LvmmBaseFragment {

    /**
     * Only read by setTitleText; it stays null unless the host calls setActionBar, and it must be
     * set before onActivityCreated for any title to appear.
     */
    private ActionBarView actionBar;
    /**
     * Order read from the arguments in onCreate; every display method and openOrderDetail
     * dereference it, so it must not be null.
     */
    private RopBaseOrderResponse bookOrder;

    //酒店部分
    private LinearLayout hotelLayout;
    private TextView hotelBackBtn;
    private TextView hotelDetailBtn;

    private TextView hotelOrderIdTv;
    private TextView hotelNameTv1;
    private TextView hotelNameTv2;
    private TextView hotelNameTv3;
    private TextView hotelCheckInTv;
    private TextView hotelMoneyTv;



    //非酒店部分
    private RelativeLayout otherLayout;
    private TextView orderIdTv;
    private RelativeLayout nameLayout;
    private TextView nameTv;
    private TextView amountTv;
    private TextView timeTv;
    private TextView playResourceTv;//需要先玩后付的显示
    private TextView backBtn;

    private TextView noticeTitleTv;
    private TextView noticeOneTv;
    private TextView noticeTwoTv;
    private TextView noticeThreeTv;

    public ActionBarView getActionBar() {
        return actionBar;
    }

    public void setActionBar(ActionBarView actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readOrderArguments();
    }

    private void readOrderArguments() {
        // Requires arguments holding a serializable RopBaseOrderResponse under the key
        // bookOrderDetailItem; when the fragment has no arguments, getArguments returns null and
        // this line throws.
        bookOrder = (RopBaseOrderResponse) getArguments().getSerializable("bookOrderDetailItem");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_resource_audit_layout, null);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        hotelLayout = (LinearLayout) view.findViewById(R.id.book_hotel_layout);
        otherLayout = (RelativeLayout) view.findViewById(R.id.book_other_layout);

        noticeTitleTv = view.findViewById(R.id.payment_notice_title);
        noticeOneTv = view.findViewById(R.id.payment_notice_one);
        noticeTwoTv = view.findViewById(R.id.payment_notice_two);
        noticeThreeTv = view.findViewById(R.id.payment_notice_three);

        //酒店 控件
        hotelBackBtn = view.findViewById(R.id.hotel_back_main);
        hotelDetailBtn = view.findViewById(R.id.hotel_order_detail);
        hotelOrderIdTv = view.findViewById(R.id.hotel_orderid_tv);
        hotelNameTv1 = view.findViewById(R.id.hotel_ordername_tv1);
        hotelNameTv2 = view.findViewById(R.id.hotel_ordername_tv2);
        hotelNameTv3 = view.findViewById(R.id.hotel_ordername_tv3);
        hotelCheckInTv = view.findViewById(R.id.hotel_ordername_tv4);
        hotelMoneyTv = view.findViewById(R.id.hotel_ordermoney_tv);
        //非酒店 控件
        orderIdTv = view.findViewById(R.id.book_order_id);
        nameLayout = view.findViewById(R.id.book_name_layout);
        nameTv = view.findViewById(R.id.book_name_tv);
        amountTv = view.findViewById(R.id.book_order_amount);
        timeTv = view.findViewById(R.id.book_order_time);
        playResourceTv = view.findViewById(R.id.play_resource_tv);
        backBtn = view.findViewById(R.id.book_back_main);


    }

    /**
     * Hotel orders get a fixed success title, and every other order gets an empty title, which
     * clears whatever the action bar showed before.
     */
    private void showAuditTitle() {
        if(isHotelOrder()) {//酒店
            setTitleText("预订申请提交成功");
        } else {
            setTitleText("");
        }

    }


    private void setTitleText(String titleText) {
        // Without an action bar this is a silent no-op, so a title requested before setActionBar
        // is lost.
        if(getActionBar() != null) {
            getActionBar().showTitle().setText(titleText);
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound views are ready; the hotel branch never calls
        // setupResourceButton, so the play-first note and the general back button are wired only
        // for other orders.
        showAuditTitle();
        if(isHotelOrder()) {//酒店
            showHotelInfo();
        } else {
            showOtherInfo();
            setupResourceButton();
        }
    }


    private boolean isHotelOrder() {
        // Decided only from the parent category code; the same hotel check also steers
        // openOrderDetail toward orderDetailUrl.
        return OrderTypeChecks.isHotel(bookOrder.getFatherCategoryCode());
    }

    private void showHotelInfo() {
        // Hotel orders hide the general layout explicitly; the notice texts are left as the layout
        // defines them.
        otherLayout.setVisibility(View.GONE);
        hotelLayout.setVisibility(View.VISIBLE);
        //按钮
        hotelBackBtn.setOnClickListener(backClickListener);
        hotelDetailBtn.setOnClickListener(new OrderDetailClickListener());

        DisplayUtils.setText(hotelOrderIdTv,bookOrder.getOrderId()+"");
        OrderPayUtils.bindOrderItemText(bookOrder, hotelNameTv1, hotelNameTv2, hotelNameTv3);
        // The check-in line is hidden rather than left blank when the order has no check-in text.
        if (!TextUtils.isEmpty(bookOrder.getCheckInTimeInfo())) {
            String text = bookOrder.getCheckInTimeInfo()+"";
            hotelCheckInTv.setText(text);
        } else {
            hotelCheckInTv.setVisibility(View.GONE);
        }
        // The yuan amount is formatted by the payment helper; the same expression fills amountTv
        // for other orders.
        String moneyString = PayNavigationHelper.formatPriceYuan(bookOrder.getOughtAmountYuan())+"";
        hotelMoneyTv.setText(moneyString);
    }

    private void showOtherInfo() {
        // Title and first notice are cleared, leaving only the two fixed lines saying the audit
        // result comes by SMS and payment follows from the order list.
        noticeTitleTv.setText("");
        noticeOneTv.setText("");
        noticeTwoTv.setText("审核结果会尽快已短信方式通知您");
        noticeThreeTv.setText("审核通过后请到【我的订单】页面进行中支付");

        DisplayUtils.setText(orderIdTv,bookOrder.getOrderId()+"");
        nameTv.setText(bookOrder.getProductNameForPay());
        String moneyString = PayNavigationHelper.formatPriceYuan(bookOrder.getOughtAmountYuan())+"";
        amountTv.setText(moneyString);
        // Tapping the product name row opens the order detail, just as the hotel detail button
        // does.
        nameLayout.setOnClickListener(new OrderDetailClickListener());

        // Visit time falls back in two steps: the order's own value, then the main order item's;
        // for example, an empty order value with an item value present shows the item value, and
        // when both are empty the row is hidden.
        if (!StringUtils.isEmpty(bookOrder.getVisitTime())) {
            DisplayUtils.setText(timeTv, "" + bookOrder.getVisitTime());
        } else {//产品没提供期望使用日期
            RopOrderItemBaseVo orderItemBaseVo = bookOrder.getMainClientOrderItemBaseVo();
            if(orderItemBaseVo != null && !TextUtils.isEmpty(orderItemBaseVo.getVisitTime())) {//有使用日期
                DisplayUtils.setText(timeTv, "" + orderItemBaseVo.getVisitTime());
            } else {
                timeTv.setVisibility(View.GONE);//还是要隐藏期望使用日期
            }

        }

    }

    /**
     * Three cases set the button: resource ample, it goes back to the first main tab; not ample
     * with the travel delay flag, the play-first note shows, the button text changes and a tap
     * opens the order detail; not ample without the flag, the note is hidden and the button goes
     * back.
     */
    private void setupResourceButton() {
        if (!bookOrder.isHasResourceAmple()) {
            if (bookOrder.isTraveDelayFlag()) {
                playResourceTv.setVisibility(View.VISIBLE);
                backBtn.setText(getResources().getString(R.string.v762peopleplay_amplebtntv));
                backBtn.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View view) {
                        openOrderDetail();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                return;
            } else {
                playResourceTv.setVisibility(View.GONE);
                backBtn.setOnClickListener(backClickListener);
            }
        } else {
            backBtn.setOnClickListener(backClickListener);
        }
    }


    /**
     * Shared by the hotel detail button and the general name row; it opens the detail page, then
     * reports the click to the analytics auto-track helper.
     */
    private class OrderDetailClickListener implements View.OnClickListener {
        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
            openOrderDetail();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * A field initializer, so it exists before onActivityCreated hands it to the back buttons;
     * index 0 selects the first main tab.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            OrderTypeChecks.openMainTab(getActivity(), 0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void openOrderDetail() {
        String orderCode = bookOrder.getFatherCategoryCode();
        String orderId = bookOrder.getOrderId();
        String bizType = bookOrder.getBizType();
        String orderGuarantee = bookOrder.getGuarantee();

        // Without a parent category code or an order id nothing opens and the tap is ignored.
        if (StringUtils.isEmpty(orderCode) || StringUtils.isEmpty(orderId)) {
            return;
        }
        // A non-empty h5Url wins over every native route and opens in a web view.
        if(!TextUtils.isEmpty(bookOrder.h5Url)) {
            PayNavigationHelper.openWebView(getActivity(), bookOrder.h5Url, false);
            return;
        }

        String url;
        // Finance, hotel and NS category codes use orderDetailUrl and any other code uses
        // ticketDetailUrl; the chosen URL goes to the navigation helper with the id, business
        // type, code and guarantee.
        if (OrderTypeChecks.isFinance(orderCode) || OrderTypeChecks.isHotel(orderCode) || OrderTypeChecks.isNs(orderCode)) {
            url = bookOrder.orderDetailUrl;
        } else {
            url = bookOrder.ticketDetailUrl;
        }
        PayNavigationHelper.openOrderDetail(getActivity(), orderId, bizType, orderCode, orderGuarantee, url);
    }
}
