/*
 * Lets the user apply for a refund on one order. onCreate reads orderId and businessBuOrder and
 * sets up the top bar; onCreateView binds the views, wires the submit button and asks for the
 * refund reasons and amounts. handleResponse handles two replies: the reasons reply fills the
 * reason list, caches refundType and shows the amount rows. After a successful commit reply, it
 * resubmits when the reply reports a changed amount, or else opens the refund detail screen for
 * the same order and closes this one. submitRefund builds its parameters from the shared fields
 * selectedReason, refundType and amountChanged.
 */
package com.tellevio.android.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.order.activity.RefundDetailActivity;
import com.tellevio.android.order.adapter.RequestRefundAdapter;
import com.tellevio.android.order.model.CommitOrdRefundModel;
import com.tellevio.android.order.model.RefundApplyDetails;
import com.tellevio.android.order.model.RequestRefundModel;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.ApiPaths.RequestType;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.base.view.WrapHeightListView;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

/**
 * 退款申请页面
 */
public class RequestRefundFragment extends LvmmBaseFragment {

    /**
     * Host activity, cached in onCreate and null before; loadArguments, initTitleBar, the toasts
     * and the detail Intent all use it.
     */
    FragmentActivity activity;

    private WrapHeightListView refundReasonList;
    /**
     * Created only when the reasons reply carries a list; stays null otherwise.
     */
    RequestRefundAdapter reasonAdapter;
    EditText reasonEdit;
    TextView submitButton;

    /**
     *  保存 orderId , businessBuOrder
     */
    private String orderId;
    private boolean businessBuOrder;
    private LoadingLayout1 loadingLayout;
    private LinearLayout couponLayout;
    /** 扣除金额layout */
    private LinearLayout deductLayout;
    /** 退款说明layout */
    private LinearLayout refundDescLayout;

    private TextView orderNoText;
    private TextView orderNameText;
    private TextView realPayText;
    /**
     * 扣除金额详情
     */
    private TextView deductDetailText;
    private TextView deductText;
    private TextView deductInfoText;
    /**
     * 实退金额 详情
     */
    private TextView realRefundDetailText;
    private TextView realRefundText;
    /** 现金券 */
    private TextView couponText;
    /** 退款说明 */
    private TextView refundDescText;

    /**
     * Read by submitRefund: empty or the 其他 entry makes it send the typed text instead.
     */
    String selectedReason;
    /**
     * Cached from the reasons reply and sent with the commit only when non-empty.
     */
    private String refundType;
    /**
     * false until a commit reply reports isChange; it then sets the isNeedVaild flag of the next
     * submit.
     */
    private boolean amountChanged;

    public RequestRefundFragment() {
        // Only when ClassVerifier.enabled is set does it reference AntilazyLoad and print that
        // class object; otherwise nothing happens.
        if (ClassVerifier.enabled) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached first because the tracking calls, loadArguments and initTitleBar all use it.
        activity = getActivity();
        //  event id

        EventTracker
				.trackPageView(activity, CmViews.MINEORDERREFUND, null, null, "OtherPath");
        EventTracker.trackEvent(activity, EventIdsVo.WD164);

        loadArguments(); //  接受参数

        initTitleBar();
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            // finish() only asks the host to close; onCreate still goes on to initTitleBar.
            activity.finish();
        } else {
            orderId = bundle.getString("orderId");
            businessBuOrder = bundle.getBoolean("businessBuOrder");
            // An empty orderId closes the host; the return only leaves this method. The log line
            // is written only for a non-empty id.
            if (StringUtils.isEmpty(orderId)) {
                activity.finish();
                return;
            } else{
            	LogUtil.log("RequestRefundFragment orderId:" + orderId + ",,businessOrder:" +businessBuOrder);
            }
        }
    }

    private void initTitleBar() {
        // The cast needs the host to be an LvmmBaseActivity, otherwise a ClassCastException is
        // thrown during onCreate.
        TopBarHelper titleBar = new TopBarHelper((LvmmBaseActivity) activity, true);
        titleBar.getBackButton().setOnClickListener(new RequestRefundBackClickListener(this));
        titleBar.getTitleView().setText("退款申请");
        titleBar.getRightButton().setVisibility(View.INVISIBLE);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.request_refund_fragment, container, false);
        // Views, the loading layout among them, must exist before the reasons request is sent.
        bindViews(rootView);

        requestRefundReasons();

        return rootView;
    }

    private void bindViews(View rootView) {
        loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.request_refund_loadingLayout);

        refundReasonList = (WrapHeightListView) rootView.findViewById(R.id.lv_refund_reason);
        couponLayout = (LinearLayout) rootView.findViewById(R.id.ll_show_coupon);
        reasonEdit = (EditText) rootView.findViewById(R.id.edit_refund_reason);

        orderNoText = (TextView) rootView.findViewById(R.id.txt_order_No);
        orderNameText = (TextView) rootView.findViewById(R.id.txt_order_name);
        realPayText = (TextView) rootView.findViewById(R.id.txt_real_pay);
        deductDetailText = (TextView) rootView.findViewById(R.id.txt_deduct_detail);
        deductText = (TextView) rootView.findViewById(R.id.txt_deduct);
        realRefundText = (TextView) rootView.findViewById(R.id.txt_real_refund);
        realRefundDetailText = (TextView) rootView.findViewById(R.id.txt_real_refund_detail);
        deductInfoText = (TextView) rootView.findViewById(R.id.txt_deduct_info);
        couponText = (TextView)rootView.findViewById(R.id.txt_show_coupon);
        deductLayout = (LinearLayout) rootView.findViewById(R.id.ll_deduct_money);
        refundDescLayout = (LinearLayout) rootView.findViewById(R.id.ll_show_refund_desc);
        refundDescText = (TextView) rootView.findViewById(R.id.txt_show_refund_desc);

        submitButton = (TextView) rootView.findViewById(R.id.txt_submit_refund);
        submitButton.setOnClickListener(new SubmitRefundClickListener(this));
    }

    /**
     * 请求退款基本信息包含退款信息页面的所有数据
     */
    private void requestRefundReasons() {
        // One request returns both the reason list and the amount details; handleResponse matches
        // the reply by this RequestType's method string.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("businessBuOrder", businessBuOrder);

        loadingLayout.loadData(RequestType.MINE_ORDER_REFUND_REASONS, params, new RefundReasonsCallback(this));
    }

    /**
     * 提交退款申请
     */
    final void submitRefund() {
        // Uses fields set by earlier replies, so refundType is only sent after the reasons reply
        // has been handled.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);

        // Example: a selectedReason of null, "" or "其他" sends the EditText content; any other
        // choice sends that choice as the reason.
        if (StringUtils.isEmpty(selectedReason) || selectedReason.equals("其他"))
            params.put("reason", reasonEdit.getText().toString());
        else
            params.put("reason", selectedReason);

        if (!StringUtils.isEmpty(refundType))
            params.put("refundType", refundType);

        // The first submit sends isNeedVaild true; the resubmit after a reply reporting a changed
        // amount sends false.
        if(amountChanged){
            params.put("isNeedVaild" , false); //  不需要验证
        }else{
            params.put("isNeedVaild" , true); //  需要验证
        }
        params.put("businessBuOrder", businessBuOrder);

        showLoadingDialog();
        RequestManager.request(activity, RequestType.MINE_ORDER_COMMIT_ORD_REFUND_ONLINE, params, new CommitRefundCallback(this, false));
    }

    private void handleResponse(String result, String requestType) {
        // Replies are told apart by comparing the request type with each RequestType's method
        // string; any other type is ignored.
        boolean isAllRefundReason = requestType.equals(RequestType.MINE_ORDER_REFUND_REASONS
                .getMethod());
        boolean isRefundConfirmCommit = requestType.equals(RequestType.MINE_ORDER_COMMIT_ORD_REFUND_ONLINE
                .getMethod());
        if (isAllRefundReason) {
            try {
                RequestRefundModel endOrderModel = JsonUtil.parse(result,
                        RequestRefundModel.class);
                // Only code 1 is handled. The list and the amounts are each shown only when
                // present, and exceptions are printed and dropped.
                if (endOrderModel != null && endOrderModel.getCode() == 1) {
                    if (endOrderModel.getData().getReasonList() != null) { //  退款原因列表
                        reasonAdapter = new RequestRefundAdapter(getActivity(), endOrderModel.getData().getReasonList(), true);
                        refundReasonList.setAdapter(reasonAdapter);
                    }

                    if (endOrderModel.getData().getRefundApplyDetails() != null) { //  订单相关的金额数据信息
                        RefundApplyDetails details = endOrderModel.getData().getRefundApplyDetails();
                        // Stored before showOrderInfo, so submitRefund can still send it if
                        // showOrderInfo throws.
                        refundType = details.getRefundType();
                        showOrderInfo(details);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isRefundConfirmCommit) { //  退款确认提交
            try {
                CommitOrdRefundModel endOrderModel = JsonUtil.parse(result,
                        CommitOrdRefundModel.class);
                // A reply with another code toasts the server's message; a body that cannot be
                // parsed is ignored.
                if (endOrderModel != null && endOrderModel.getCode() == 1) { //  成功
                    // Every successful reply overwrites the flag, so each reply that reports a
                    // change triggers another submit.
                    amountChanged = endOrderModel.getData().isChange();

                    if (amountChanged) { //  退款金额发生变化
                        ToastUtil.show(activity, R.drawable.face_fail, "退款金额有变化哦！", 0);
                        // The resubmit reuses the same reason and refundType, now with isNeedVaild
                        // false.
                        submitRefund();
                    } else{

                        // The detail screen gets the same orderId and businessBuOrder in a nested
                        // Bundle under the extra key "bundle". This screen then finishes, so going
                        // back skips the form.
                        Intent intent = new Intent(activity, RefundDetailActivity.class);
                        Bundle bundle  = new Bundle();
                        bundle.putString("orderId", orderId);
                        bundle.putBoolean("businessBuOrder", businessBuOrder);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                        activity.finish();

                    }

                } else if(endOrderModel != null){ //  失败
                    ToastUtil.show(activity, R.drawable.face_fail, endOrderModel.getMessage(), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 显示订单以及退款信息 */
    private void showOrderInfo(RefundApplyDetails details) {

        // Follows the same amount rules as the refund detail screen, except for the business-BU
        // category handling at the end; parse errors are caught by handleResponse.
        orderNoText.setText("订单号：" + details.getOrderId());
        orderNameText.setText("订单名：" + details.getOrderName());
        realPayText.setText("￥" + details.getActualPayAmountTwoDecimal());

        // This local shadows the field but holds the same value that handleResponse just stored.
        String refundType = details.getRefundType();
        String deductAmount = details.getDeductAmountTwoDecimal(); //扣除金额
        String refundAmount = details.getRefundAmountTwoDecimal();  //退款金额

        // Example: deductAmount "0.00" on a SALE order shows only the deduction note; "8.00" shows
        // "￥8.00". refundType is only read when the amount parses to zero.
        if( (Float.parseFloat(deductAmount) == 0.0f) && refundType.equals("SALE")){

            deductDetailText.setText("扣除金额： " + details.getDeductDetail());  //扣除说明
            deductText.setVisibility(View.GONE);
            deductInfoText.setVisibility(View.GONE);

        } else{

            String refundDesc = details.getDeductDetail();  //扣除说明

            // With an empty note, deductInfoText keeps whatever visibility it already had.
            if(!StringUtils.isEmpty(refundDesc)){
                deductInfoText.setVisibility(View.VISIBLE);
                deductInfoText.setText(refundDesc);
            }
            deductText.setVisibility(View.VISIBLE);
            deductText.setText("￥" + deductAmount); //扣除金额

        }

        //如果退款金额显示为0：
        if( (Float.parseFloat(refundAmount) == 0.0f) && refundType.equals("SALE")){

            // A zero refund on a SALE order shows the coupon layout and the refundable note, and
            // hides the amount.
            couponLayout.setVisibility(View.VISIBLE);
            couponText.setVisibility(View.GONE);

            realRefundDetailText.setText("实退金额： " + details.getRefundableDetail());  //实退说明
            realRefundText.setVisibility(View.GONE);
        }else{

            couponLayout.setVisibility(View.GONE);
            couponText.setVisibility(View.VISIBLE);
            realRefundText.setVisibility(View.VISIBLE);

            realRefundText.setText("￥" + refundAmount);
        }

        // For business-BU orders, deductLayout is visible only for CATEGORY_HOTEL.
        // CATEGORY_ROUTE_HOTELCOMB and CATEGORY_ROUTE_FREEDOM show 待确认 instead of the amount
        // whatever the refundType, and a null category code throws.
        if(businessBuOrder){ // 业务BU的展示
            refundDescLayout.setVisibility(View.VISIBLE);
            refundDescText.setText(details.getRefundDesc());

            if(details.getCategoryCode().equals("CATEGORY_HOTEL")){
            	deductLayout.setVisibility(View.VISIBLE);
            } else{
            	deductLayout.setVisibility(View.GONE);
            }

            if(details.getCategoryCode().equals("CATEGORY_ROUTE_HOTELCOMB") ||
            		details.getCategoryCode().equals("CATEGORY_ROUTE_FREEDOM")){
            	realRefundText.setText("待确认");
            }
        } else{
            refundDescLayout.setVisibility(View.GONE);
        }
    }

    public void requestFailure(Throwable error) {
        // Prints the stack trace and shows the shared network-error toast; nothing on the form is
        // changed.
        error.printStackTrace();
        ToastUtil.showNetworkError(activity);
    }

}
