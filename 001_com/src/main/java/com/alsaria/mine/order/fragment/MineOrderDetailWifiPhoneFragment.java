/*
 * Shows the detail page of one Wifi-rental or phone-text order and lets the user cancel, pay,
 * reorder, share it or call customer service. onCreate reads the order bean and bizType from the
 * arguments, onCreateView binds the views, and onActivityCreated renders the bean at once through
 * renderOrder and asks the base fragment for invoice data. renderOrder fills the page through
 * renderWifiPhoneItems, renderAddress, renderPickingPoints and createPersonView, toggling each
 * section's visibility. Replies from loadOrderDetail and cancelOrder both pass through
 * dispatchResponse, which branches on the method name. A good detail reply replaces orderResponse
 * and re-renders, a good cancel reply triggers a reload, and the pendingRefresh flag set by the
 * pay button makes onResume reload.
 */
package com.alsaria.mine.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.dialog.NewAlertDialog;
import com.alsaria.android.foundation.uikit.popup.AlertPopupWindow;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.RopAddressPerson;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopOrdAddress;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo;
import com.alsaria.android.pay.pbc.bean.RopPickingPoints;
import com.alsaria.android.pay.pbc.bean.WifiPhoneMapmodel;
import com.alsaria.android.pay.pbc.utils.OrderTypeChecks;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.alsaria.mine.R;
import com.alsaria.mine.base.CERT_TYPE;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.order.model.InvoiceBasicInfoVoListBean;
import com.alsaria.mine.order.model.RopCancelOrderResponse;
import com.alsaria.mine.order.orderView.OrderDetailInvoiceView;
import com.alsaria.mine.order.util.OrderActions;
import com.alsaria.mine.order.util.OrderDetailRouter;
import com.alsaria.mine.order.util.StandByView;
import com.alsaria.mine.utils.SensorsEventHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Depends on the base fragment for requestInvoice, dialogShow, dialogDismiss, loadPaySuccessInfo
 * and the invoice hooks overridden below.
 */
public class MineOrderDetailWifiPhoneFragment extends OrderDetailBaseFragment {

    /**
     * Taken from the arguments and sent back unchanged as the bizType parameter on every detail
     * reload.
     */
    private String bizType;
    
    /**
     * Starts as the argument bean and is replaced by each accepted detail reply, so later clicks,
     * shares and invoice calls read the latest order.
     */
    private RopBaseOrderResponse orderResponse;

    /**
     * Rebuilt on every showServicePopup call; popupClickListener dismisses whichever instance was
     * created last.
     */
    private AlertPopupWindow servicePopup;
    private OrderDetailInvoiceView invoiceView;
    
    /**
     * Fetched from ServiceLocator on the first shareOrder call and reused after that.
     */
    private ShareProvider shareService2 = null;

    /**
     * Also the anchor view for the service popup.
     */
    private View rootView;
    
    /**
     * Hidden together with lineThree when renderOrder finds neither the cancel nor the pay button
     * visible.
     */
    private LinearLayout btnArea;
    private LinearLayout contactArea;
    /**
     * Cleared and refilled with one row per TRAVELLER person on each render; its parent
     * travellerList is the view that gets hidden when there are none.
     */
    private LinearLayout travellerArea;
    private LinearLayout emergencyArea;

    /** 订单编号 */
    private TextView orderNumText;
    /** 订单状态 */
    private TextView statusText;
    /** 订单金额 */
    private TextView moneyText;
    /** 支付方式 */
    private TextView payTypeText;
    /**
     * Divider above the button area; it shares the button area's visibility.
     */
    private View lineThree;
    /**
     * Made visible only when a TAKE picking point is rendered.
     */
    private View lineEleven; 
    /** 商品title */
    private TextView titleText;
    /** 商品名称 */
    private TextView productNameText;
    
    /**
     * Deposit row, shown when the price map has a DEPOSIT entry and always hidden for phone-text
     * orders.
     */
    private LinearLayout twoArea;
    /**
     * Express-fee row; its visibility after renderWifiPhoneItems decides whether a Wifi order is
     * rendered as delivered (time range plus address) or as picked up (pickup time only).
     */
    private LinearLayout threeArea;
    /**
     * Hidden for phone-text orders.
     */
    private LinearLayout fivesArea;
    /**
     * Outer address section; renderAddress hides it when both the recipient row and the address
     * row are hidden.
     */
    private LinearLayout sixsArea;
    /**
     * Picking-point section, shown only when the order carries at least one point.
     */
    private LinearLayout sevensArea;
    
    /**
     * Return-time row, made visible for Wifi orders.
     */
    private RelativeLayout fiveArea;
    private LinearLayout sixArea;
    private RelativeLayout eightArea;
    private RelativeLayout nineArea;
    private LinearLayout sevenArea;
    
    /**
     * Holds a single StandByView, rebuilt on each render when the reduction is positive.
     */
    private RelativeLayout standArea;
    
    /**
     * Set by PayClickListener before payment starts, and consumed in onResume to reload the order
     * once the user comes back.
     */
    private boolean pendingRefresh = false;
    
    private Button cancelButton;
    private Button payButton;
    private Button reOrderButton;
    
    /** 押金 */
    private TextView twoContent;
    /** 快递费用 */
    private TextView threeContent;
    /** 取件或使用时间 */
    private TextView fourContent;
    /** 还件时间 */
    private TextView fiveValue;
    /** 价格及数量 */
    private TextView oneContent;
    
    /**
     * Text switches between a rental-count label and a price label depending on which price key is
     * present.
     */
    private TextView oneLabel;
    private TextView fourLabel;
    
    /**
     * Visible only when the order is fully paid.
     */
    private TextView payedTitle;
    
    private LinearLayout travellerList;
    private LinearLayout contactBigArea;
    private LinearLayout emergencyBigArea;
    
    /** 收件人 */
    private TextView sixLabel1;
    /** 收件人电话 */
    private TextView sixLabel2;
    private TextView sevenAddress;
    private TextView eightAddress;
    private TextView nineAddress;
    /**
     * Kept from onCreateView so createPersonView can inflate person rows during later renders.
     */
    private LayoutInflater inflater;
    
    /**
     * Runs the detail request through fetchData, which takes the URL enum, the parameters and the
     * callback.
     */
    private LoadingLayout1 loadingLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read here, before any view exists, so orderResponse is already set
        // when onActivityCreated renders it.
        super.onCreate(savedInstanceState);
        readArguments();
    }

    /**
     * Expects the arguments to hold a "bizType" string and a serialized RopBaseOrderResponse under
     * "orderdetailbean"; the fragment must be created with an arguments bundle, because
     * getArguments() is dereferenced directly.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        bizType = bundle.getString("bizType");
        orderResponse = (RopBaseOrderResponse) bundle.getSerializable("orderdetailbean");
    }

    // 创建View
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Stored in the field because person rows are inflated later, outside this callback.
        this.inflater = inflater;
        rootView = this.inflater.inflate(R.layout.mine_order_detail_wifi_phone, container, false);
        bindViews(rootView);
        return rootView;
    }

    /**
     * 绑定View
     * @param rootView
     */
    private void bindViews(View rootView) {
        loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.load_view);

        orderNumText = (TextView) rootView.findViewById(R.id.order_detail_num);
        statusText = (TextView) rootView.findViewById(R.id.order_detail_status);
        moneyText = (TextView) rootView.findViewById(R.id.order_detail_money);
        payTypeText = (TextView) rootView.findViewById(R.id.order_detail_paytype);
        
        btnArea = (LinearLayout) rootView.findViewById(R.id.order_detail_btnarea);
        cancelButton = (Button) rootView.findViewById(R.id.cancelorder);
        payButton = (Button) rootView.findViewById(R.id.gotopayorder);
        
        contactBigArea = (LinearLayout) rootView.findViewById(R.id.contact_person_big_area);
        contactArea = (LinearLayout) rootView.findViewById(R.id.contact_person_area);
        travellerList = (LinearLayout) rootView.findViewById(R.id.play_person_list);
        travellerArea = (LinearLayout) rootView.findViewById(R.id.play_person_list_item);
        emergencyBigArea = (LinearLayout) rootView.findViewById(R.id.emergency_person_big_area);
        emergencyArea = (LinearLayout) rootView.findViewById(R.id.emergency_person_area);
        titleText = (TextView) rootView.findViewById(R.id.order_detail_middle_titlev7);
        productNameText = (TextView) rootView.findViewById(R.id.order_detail_name);

        // 分享和拨打电话按钮
        RelativeLayout shareCall = (RelativeLayout) rootView.findViewById(R.id.order_share_area_v7);
        TextView shareTitle = (TextView) rootView.findViewById(R.id.order_sharetitle_v7);
        RelativeLayout callPhoneArea = (RelativeLayout) rootView.findViewById(R.id.order_phone_area_v7);
        TextView callPhoneTitle = (TextView) rootView.findViewById(R.id.order_phonetitle_v7);
        TextView callPhoneNum = (TextView) rootView.findViewById(R.id.order_phonenum_v7);

        // 分享
        ShareClickListener mOnClickListener = new ShareClickListener();
        // One listener instance serves both the area and its title, so a tap on either starts
        // shareOrder.
        shareCall.setOnClickListener(mOnClickListener);
        shareTitle.setOnClickListener(mOnClickListener);

        // 拨打电话
        callPhoneNum.setText("12345678");

        // The area, title and number share one listener, so any tap in the call block opens the
        // service popup instead of dialing directly.
        PhoneClickListener phoneOnClickListener = new PhoneClickListener();
        callPhoneArea.setOnClickListener(phoneOnClickListener);
        callPhoneTitle.setOnClickListener(phoneOnClickListener);
        callPhoneNum.setOnClickListener(phoneOnClickListener);
        
        oneContent = (TextView) rootView.findViewById(R.id.lyone_tv1content);
        twoContent = (TextView) rootView.findViewById(R.id.lytwo_tv2content);
        threeContent = (TextView) rootView.findViewById(R.id.lythree_tv3content);
        fourContent = (TextView) rootView.findViewById(R.id.lyfour_tv4content);
        fiveArea = (RelativeLayout) rootView.findViewById(R.id.order_detail_lyfive);
        fiveValue = (TextView) rootView.findViewById(R.id.lyfive_tv5content);
        sixArea = (LinearLayout) rootView.findViewById(R.id.order_detail_lysix);
        sixLabel1 = (TextView) rootView.findViewById(R.id.lysix_tv6);
        sixLabel2 = (TextView) rootView.findViewById(R.id.lysix_tv7);
        sevenAddress = (TextView) rootView.findViewById(R.id.lyseven_tvaddress);
        eightArea = (RelativeLayout) rootView.findViewById(R.id.order_detail_lyeight);
        eightAddress = (TextView) rootView.findViewById(R.id.lyeight_tvaddress);
        nineArea = (RelativeLayout) rootView.findViewById(R.id.order_detail_lynine);
        nineAddress = (TextView) rootView.findViewById(R.id.lynine_tvaddress);
        sevenArea = (LinearLayout) rootView.findViewById(R.id.order_detail_lyseven);
        
        oneLabel = (TextView) rootView.findViewById(R.id.lyone_tv1);
        fourLabel = (TextView) rootView.findViewById(R.id.lyfour_tv4);
        
        payedTitle = (TextView) rootView.findViewById(R.id.order_detail_payedtitle);
        
        twoArea = (LinearLayout) rootView.findViewById(R.id.order_detail_two);
        threeArea = (LinearLayout) rootView.findViewById(R.id.order_detail_three);
        
        fivesArea = (LinearLayout) rootView.findViewById(R.id.order_detail_fives);
        sixsArea = (LinearLayout) rootView.findViewById(R.id.order_detail_sixs);
        sevensArea = (LinearLayout) rootView.findViewById(R.id.order_detail_sevens);
        
        lineThree = rootView.findViewById(R.id.line_three);
        lineEleven = rootView.findViewById(R.id.line_eleven);
        
        standArea = (RelativeLayout) rootView.findViewById(R.id.order_stand_areas);
        reOrderButton = (Button) rootView.findViewById(R.id.reOrderBtn);
        // Its needRefresh flag is polled in onResume to decide whether to re-request invoices.
        invoiceView = (OrderDetailInvoiceView)rootView.findViewById(R.id.orderDetailInvoiceView);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Each view lifetime starts with no reload queued; only PayClickListener sets the flag.
        pendingRefresh = false;
        
        // 初始订单
        renderOrder(orderResponse);
        
        // Rendering uses the bean from the arguments without a network round trip; invoice data is
        // then requested from the base fragment for the same order.
        requestInvoice(orderResponse);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Invoices are re-requested only when the result for request code 18 comes back as
        // RESULT_OK; other results are ignored here.
        if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            requestInvoice(orderResponse);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // The flag is cleared before loadOrderDetail so a later resume does not reload a second
        // time.
        if (pendingRefresh) {
            pendingRefresh = false;
            loadOrderDetail();
        }
        
        // The invoice view's own flag is reset after the request so the refresh runs once per
        // change.
        if (invoiceView.getNeedRefresh()) {
            requestInvoice(orderResponse);
            invoiceView.setNeedRefresh(false);
        }
    }
    
    @Override
    protected void onInvoiceStatusLoaded(boolean isBornWithParent, boolean isParentRequestedTax) {
        super.onInvoiceStatusLoaded(isBornWithParent, isParentRequestedTax);

        // Only the combination of not born with parent and parent-requested tax configures the
        // invoice view with a placeholder item and the "more" entry hidden; every other
        // combination leaves the view as the base class left it.
        if (!isBornWithParent && isParentRequestedTax) {
            invoiceView.setFragment(MineOrderDetailWifiPhoneFragment.this);
            invoiceView.setOrderId(orderResponse.getOrderId());
            if (orderResponse.getMainClientOrderItemBaseVo() != null) {
                invoiceView.setCategoryId(orderResponse.getMainClientOrderItemBaseVo().getCategoryId());
            }

            invoiceView.setMoreVisible(false);
            invoiceView.addPlaceholderItem();
        }
    }
    
    @Override
    protected void onInvoiceListLoaded(List<InvoiceBasicInfoVoListBean> invoiceList) {
        super.onInvoiceListLoaded(invoiceList);
        
        // Order id and category are set again on each list load because orderResponse may have
        // been replaced by a reload since the last call.
        invoiceView.setOrderId(orderResponse.getOrderId());
        if (orderResponse.getMainClientOrderItemBaseVo() != null) {
            invoiceView.setCategoryId(orderResponse.getMainClientOrderItemBaseVo().getCategoryId());
        }

        invoiceView.renderInvoices(invoiceList);
    }
    
    @Override
    protected void onInvoiceUnavailable() {
        super.onInvoiceUnavailable();
        // The whole invoice block is removed from the layout rather than left empty.
        invoiceView.setVisibility(View.GONE);
    }
    
    /**
     * orderId 订单ID
     * bizType
     * fatherCategoryCode BU - RopBaseOrderResponse
     */
    private void loadOrderDetail() {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addParam("orderId", orderResponse.getOrderId());
        httpRequestParams.addParam("bizType", bizType);
        httpRequestParams.addParam("fatherCategoryCode", orderResponse.getFatherCategoryCode());
        loadingLayout.fetchData(Urls.UrlEnum.MINE_ORDER_DETAIL, httpRequestParams, new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                dispatchResponse(content, Urls.UrlEnum.MINE_ORDER_DETAIL.getMethod());
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                printException(error);
            }
        });
    }
    
    private void cancelOrder(final RopBaseOrderResponse order) {
        // The progress dialog is closed on every path: by onFailure here, or by dispatchResponse
        // once any reply arrives.
        dialogShow();
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addParam("orderId", order.getOrderId());
        ApiProvider.post(getActivity(), MineUrls.MINE_ORDER_CANCEL, httpRequestParams, new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                // The analytics event is sent only on a reply, before it is parsed, so it fires
                // even if the server reports a failure code.
                SensorsEventHelper.trackOrderCancel(order);
                dispatchResponse(content, MineUrls.MINE_ORDER_CANCEL.getMethod());
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                dialogDismiss();
                printException(error);
            }
        });

        // This runs right after the request is posted and before any reply, so it fires whether or
        // not the cancel succeeds.
        OrderActions.trackOrderCancel(order);
    }

    /**
     * Selects a branch by comparing methodName with the detail and cancel method names; any other
     * name does nothing. For example, a detail reply with code 1 and non-null data replaces
     * orderResponse and re-renders, while code 0 leaves the screen unchanged.
     */
    public void dispatchResponse(String content, String methodName) {
        if (Urls.UrlEnum.MINE_ORDER_DETAIL.getMethod().equals(methodName)) {
             // Guarantees a non-null order object even when the reply below is rejected.
             if (orderResponse == null) {
                 orderResponse = new RopBaseOrderResponse();
             }
            // The anonymous TypeToken captures the full generic type so Gson can build data as a
            // RopBaseOrderResponse rather than a generic map.
            Type type = new TypeToken<CommonModel<RopBaseOrderResponse>>() {
            }.getType();
            CommonModel model = (CommonModel) JsonUtils.fromJsonType(content, type);
            if (null != model && model.getCode() == 1 && model.data != null) {
                orderResponse = (RopBaseOrderResponse) model.data;
                renderOrder(orderResponse);
            }
        } else if (MineUrls.MINE_ORDER_CANCEL.getMethod().equals(methodName)) {
            Type _type = new TypeToken<CommonModel<RopCancelOrderResponse>>() {
            }.getType();
            CommonModel model = (CommonModel) JsonUtils.fromJsonType(content, _type);
            // Dismissed before the result is checked, so the dialog closes on both accepted and
            // rejected replies.
            dialogDismiss();
            if (null != model && model.getCode() == 1) {
                ToastUtils.showToast(getActivity(), R.drawable.comm_face_success, "订单取消成功！", 0);
                // Reloading fetches the new status so the buttons and status colour reflect the
                // cancellation.
                loadOrderDetail();
            } else {
                // The server message is shown when present; the fixed failure text covers both a
                // null model and an empty message.
                if (null != model && !StringUtils.isEmpty(model.getMessage())) {
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, model.getMessage(), 0);
                } else {
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "订单取消失败！", 0);
                }
            }
        }

    }

    /**
     * 方法名:printException<br>
     * 功能描述:打印异常信息<br>
     * @param error
     */
    public void printException(Throwable error) {
        // Failures are only logged to the stack trace; no message is shown to the user.
        error.printStackTrace();
    }
    
    /**
     * 
     * 功能描述:渲染订单
     */
    private void renderOrder(final RopBaseOrderResponse order) {

        orderNumText.setText("订单号：" + order.getOrderId());
        // The raw status code is used for the colour decision, while the localized text is what is
        // displayed.
        String orderStateCode = order.getViewOrderStatus();
        statusText.setText(order.getZhViewOrderStatus());
        // The status is shown in grey when the order is cancelled, fully paid, or unpaid while not
        // paid to Alsaria. In every other case it is shown in pink, as still needing action.
        if ("CANCEL".equals(orderStateCode) || order.orderPayedComplete() || (!order.isPayToAlsaria() && "UNPAY".equals(order.getPaymentStatus()))) {
            statusText.setTextColor(Color.argb(255, 120, 120, 120));
        } else {
            statusText.setTextColor(Color.argb(255, 243, 0, 122));
        }
        // The amount is formatted by StringUtils.formatPrice from its string form and appended
        // after the yen sign.
        String moneyStr = "订单总额：¥" + StringUtils.formatPrice("" + order.getOughtAmountYuan());
        SpannableString moneyStrSB = SpannableString.valueOf(moneyStr);
        // The span runs from the yen sign to the end, so only the sign and amount turn pink. For
        // "订单总额：¥99.5" the sign sits at index 5 after the five-character label, so characters 5 to
        // 9 are coloured.
        moneyStrSB.setSpan(new ForegroundColorSpan(Color.argb(255, 243, 0, 122)), moneyStr.indexOf("¥"), moneyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        moneyText.setText(moneyStrSB);
        // A positive reduction gets a new StandByView; removeAllViews first keeps exactly one
        // inside the area across renders.
        if (order.payVerticalReduction > 0) {
            standArea.setVisibility(View.VISIBLE);
            StandByView standByView = new StandByView(getActivity(),order.payVerticalReduction,true);
            standArea.removeAllViews();
            standArea.addView(standByView);
        } else {
            standArea.setVisibility(View.GONE);
        }
        
        payTypeText.setText("支付方式：" + order.getZhPaymentTarget());
        // A fully paid order shows the paid title and the reorder button, which routes through
        // OrderDetailRouter; cancel and pay are not touched in this branch.
        if (order.orderPayedComplete()) {
            payedTitle.setVisibility(View.VISIBLE);
            reOrderButton.setVisibility(View.VISIBLE);
            reOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    OrderDetailRouter.routeOrderDetail(order, getActivity(),false,false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            payedTitle.setVisibility(View.GONE);
            reOrderButton.setVisibility(View.GONE);
            // 支付按钮的状态设置
            int payBtnNum = 2;
            // payBtnNum starts at 2 and loses one for each hidden button. For example, with cancel
            // hidden and pay hidden it reaches 0, which hides the whole button area and its
            // divider.
            if (order.isCanCancel()) {
                cancelButton.setVisibility(View.VISIBLE);
                // Whether cancelling is a split cancel is fixed at render time from
                // OrderActions.canSplitToPay.
                cancelButton.setOnClickListener(new CancelOrderClickListener(order, OrderActions.canSplitToPay(order)));
            } else {
                cancelButton.setVisibility(View.GONE);
                payBtnNum--;
            }

            // The pay button is active only when the order can be paid and payment goes to Alsaria.
            if (order.isCanToPay() && order.isPayToAlsaria()) {
                payButton.setVisibility(View.VISIBLE);
                DisplayUtils.setBackground(payButton, R.drawable.mine_v7order_gopay);
                payButton.setOnClickListener(new PayClickListener(order));
            } else if (!order.isCanToPay() && order.isNeedResourceConfirm() && order.resourceConfirming() && order.isPayToAlsaria()) {
                payButton.setVisibility(View.VISIBLE);
                DisplayUtils.setBackground(payButton, R.drawable.comm_order_anoclick);
            } else if (order.isCanToPay() && order.isNeedResourceConfirm() && order.resourceFonfirmLack()) {
                payButton.setVisibility(View.GONE);
                payBtnNum--;
            } else if (order.orderPayedComplete()) {
                payButton.setVisibility(View.GONE);
                payBtnNum--;
            } else {
                payButton.setVisibility(View.GONE);
                payBtnNum--;
            }
            if (payBtnNum == 0){
                lineThree.setVisibility(View.GONE);
                btnArea.setVisibility(View.GONE);
            } else {
                lineThree.setVisibility(View.VISIBLE);
                btnArea.setVisibility(View.VISIBLE);
            }
        }
        
        productNameText.setText(order.getProductName());
        
        // The main item's product type picks the layout; a type that is neither Wifi nor
        // phone-text leaves the title and price rows as they were.
        String productType = order.getMainClientOrderItemBaseVo().getProductType();

        if (OrderTypeChecks.isWifi(productType)) {
            titleText.setText("Wifi信息");

            renderWifiPhoneItems(order);
            
            // An EXPRESS price entry means delivery, so the time row shows a range. For example, a
            // visit time A and a back time B give "A至B", and the recipient address is filled in.
            if (threeArea.getVisibility() == View.VISIBLE) {
                fourLabel.setText("游玩时间");
                fourContent.setText(order.getMainClientOrderItemBaseVo().getVisitTime() + "至" + order.getMainClientOrderItemBaseVo().getBackTime());

                renderAddress(order);
            } else {
                fourLabel.setText("取件时间");
                fourContent.setText(order.getMainClientOrderItemBaseVo().getVisitTime());
            }
            // The return-time row is shown for every Wifi order, whichever time label was used
            // above.
            fiveArea.setVisibility(View.VISIBLE);
            fiveValue.setText(order.getMainClientOrderItemBaseVo().getBackTime());

            renderPickingPoints(order);

        } else if (OrderTypeChecks.isPhoneText(productType)) {
            titleText.setText("商品信息");

            renderWifiPhoneItems(order);
            
            // These rows are hidden after renderWifiPhoneItems, so any deposit row it made visible
            // is removed for phone-text orders.
            twoArea.setVisibility(View.GONE);
            fivesArea.setVisibility(View.GONE);
            
            fourLabel.setText("使用时间");
            fourContent.setText(order.getMainClientOrderItemBaseVo().getVisitTime());
            
            renderAddress(order);
        }

        // Emptied before the loop so a re-render replaces the rows instead of appending to them.
        contactArea.removeAllViews();
        travellerArea.removeAllViews();
        emergencyArea.removeAllViews();
        
        // 加入嵌套格式联系人
        int contantCount = 0;
        int playPersonCount = 0;
        int emergencyPersonCount = 0;
        // Each person goes into the container for its type, with a separate index per type so the
        // first row of each group has no divider; other types are skipped. For example, CONTACT,
        // TRAVELLER, CONTACT gives contact indexes 0 and 1 and traveller index 0.
        List<RopOrdPersonBaseVo> list = order.getOrderPersonList();
        for (RopOrdPersonBaseVo personBaseVo : list) {

            if ("CONTACT".equals(personBaseVo.getPersonType())) {
                LinearLayout lineLayout = createPersonView(personBaseVo, contantCount);
                LinearLayout.LayoutParams parent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                contactArea.addView(lineLayout, parent);
                contantCount++;
            } else if ("TRAVELLER".equals(personBaseVo.getPersonType())) { 
                LinearLayout lineLayout = createPersonView(personBaseVo, playPersonCount);
                LinearLayout.LayoutParams parent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                travellerArea.addView(lineLayout, parent);
                playPersonCount++;
            } else if ("EMERGENCY".equals(personBaseVo.getPersonType())) { 
                LinearLayout lineLayout = createPersonView(personBaseVo, emergencyPersonCount);
                LinearLayout.LayoutParams parent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                emergencyArea.addView(lineLayout, parent);
                emergencyPersonCount++;
            }
        }

        // A group with no rows hides its whole outer section, including its heading.
        if (contantCount <= 0) {
            contactBigArea.setVisibility(View.GONE);
        } else {
            contactBigArea.setVisibility(View.VISIBLE);
        }
        
        if (playPersonCount <= 0) {
            travellerList.setVisibility(View.GONE);
        } else {
            travellerList.setVisibility(View.VISIBLE);
        }

        if (emergencyPersonCount <= 0) {
            emergencyBigArea.setVisibility(View.GONE);
        } else {
            emergencyBigArea.setVisibility(View.VISIBLE);
        }
        
        // Pay-success information is loaded by the base fragment as the last render step.
        loadPaySuccessInfo(order);
        
    }
    
    /**
     * Walks the price map by key and skips null values and unknown keys. For example, WIFI with
     * price 20 and quantity 2 shows "¥20/天 x 2台", PHONE with price 99 and quantity 1 shows "¥99 x
     * 1", and DEPOSIT 500 shows "¥500/台". Rows are only made visible here, never hidden.
     */
    private void renderWifiPhoneItems(RopBaseOrderResponse order) {
        Map<String,WifiPhoneMapmodel> wifiPhone = order.getWifiPhoneMap();
        if (wifiPhone != null) {
            for (Map.Entry<String, WifiPhoneMapmodel> entry:wifiPhone.entrySet()) {
                String key = entry.getKey();
                WifiPhoneMapmodel model = entry.getValue();
                if (model != null) {
                    if ("DEPOSIT".equals(key)) {
                        twoArea.setVisibility(View.VISIBLE);
                        twoContent.setText("¥"+model.price+"/台");
                    } else if ("EXPRESS".equals(key)) {
                        threeArea.setVisibility(View.VISIBLE);
                        threeContent.setText("¥"+model.price);
                    } else if ("WIFI".equals(key)) {
                        oneLabel.setText("租赁台数");
                        oneContent.setText("¥"+model.price+"/天 x "+model.quantity+"台");
                    } else if ("PHONE".equals(key)) {
                        oneLabel.setText("商品价格");
                        oneContent.setText("¥"+model.price+" x "+model.quantity);
                    }
                }
            }
        }
    }
    
    private void renderPickingPoints(RopBaseOrderResponse order) {
        List<RopPickingPoints> pickingPoints = order.getRopPickingPoints();
        // The section is shown when there is at least one point. A point whose type is neither
        // TAKE nor BACK is skipped.
        if (pickingPoints != null && pickingPoints.size() > 0) {
            sevensArea.setVisibility(View.VISIBLE);
            // Points are handled in list order, so a later point of the same type overwrites the
            // address text written by an earlier one.
            for (int i=0;i<pickingPoints.size();i++) {
                RopPickingPoints point = pickingPoints.get(i);
                if (point != null) {
                    if ("TAKE".equals(point.type)) {
                        eightArea.setVisibility(View.VISIBLE);
                        lineEleven.setVisibility(View.VISIBLE);
                        eightAddress.setText(point.pickingAddr);
                    } else if ("BACK".equals(point.type)) {
                        nineArea.setVisibility(View.VISIBLE);
                        nineAddress.setText(point.pickingAddr);
                    }
                }
            }
        } else {
            sevensArea.setVisibility(View.GONE);
        }
    }
    
    /**
     * The outer section is shown first and hidden at the end if neither inner row survives. For
     * example, a null recipient with an address present leaves only the address row visible.
     */
    private void renderAddress(RopBaseOrderResponse order) {
        sixsArea.setVisibility(View.VISIBLE);
        RopAddressPerson addressPerson = order.getRopAddressPerson();
        if (addressPerson != null) {
            sixArea.setVisibility(View.VISIBLE);
            sixLabel1.setText("收件人："+addressPerson.fullName);
            sixLabel2.setText("收件人电话："+addressPerson.mobile);
        } else {
            sixArea.setVisibility(View.GONE);
        }
        RopOrdAddress ordAddress = order.getRopOrdAddress();
        if (ordAddress != null) {
            sevenArea.setVisibility(View.VISIBLE);
            // Province, city and street are joined with no separator.
            sevenAddress.setText(ordAddress.province+ordAddress.city+ordAddress.street);
        } else {
            sevenArea.setVisibility(View.GONE);
        }
        if (sixArea.getVisibility() == View.GONE && sevenArea.getVisibility() == View.GONE) {
            sixsArea.setVisibility(View.GONE);
        }
    }
    
    /**
     * 方法名:createPersonView<br>
     * 功能描述:创建联系人，出游人布局<br>
     */
    private LinearLayout createPersonView(Object obj, int personCount) {
        RopOrdPersonBaseVo personBaseVo = (RopOrdPersonBaseVo) obj;
        LinearLayout nameLayout = (LinearLayout) inflater.inflate(R.layout.mine_order_detail_personarea, null);
        View line = (View)nameLayout.findViewById(R.id.line);
        if (personCount == 0) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        TextView txtName = (TextView) nameLayout.findViewById(R.id.person_name);
        
        String name = personBaseVo.getFullName();
        String mobileNum = personBaseVo.getMobile();
        String credType = personBaseVo.getIdType();
        String cardCode = personBaseVo.getIdNo();
        
        // An empty name leaves the name view with whatever text the layout defines.
        if (!StringUtils.isEmpty(name)) {
            txtName.setText("姓名：" + name);
        }
        
        TextView txtPhoneNum = (TextView) nameLayout.findViewById(R.id.phone_num);
        if (!StringUtils.isEmpty(mobileNum)) {
            txtPhoneNum.setVisibility(View.VISIBLE);
            txtPhoneNum.setText("手机号：" + mobileNum);
        } else {
            txtPhoneNum.setVisibility(View.GONE);
        }

        TextView txtCardCode = (TextView) nameLayout.findViewById(R.id.card_num);
        // The ID row appears only when both the ID type and the number are present; the type code
        // is shown through CERT_TYPE.getCnName, for example "<type name>：<number>".
        if (!StringUtils.isEmpty(credType)) {
            if (!StringUtils.isEmpty(cardCode)) {
                txtCardCode.setVisibility(View.VISIBLE);
                txtCardCode.setText(CERT_TYPE.getCnName(credType) + "：" + cardCode);
            } else {
                txtCardCode.setVisibility(View.GONE);
            }
        } 
        
        String email = personBaseVo.getEmail();
        TextView txtEmail = (TextView) nameLayout.findViewById(R.id.txt_email);
        if (!StringUtils.isEmpty(email)) {
            txtEmail.setVisibility(View.VISIBLE);
            txtEmail.setText("邮箱：" + email);
        } else {
            txtEmail.setVisibility(View.GONE);
        }

        return nameLayout;
    }
    
    /**
     * 
     * 功能描述:取消订单
     */
    private class CancelOrderClickListener implements View.OnClickListener {
        private RopBaseOrderResponse orderResponse;
        private boolean splitCancel;

        CancelOrderClickListener(Object orderResponse, boolean splitCancel) {
            if (orderResponse instanceof RopBaseOrderResponse) {
                this.orderResponse = (RopBaseOrderResponse) orderResponse;
                this.splitCancel = splitCancel;
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The split case swaps in a different message resource.
            String message = getActivity().getResources().getString(R.string.v730cancelorder_one);
            if (splitCancel) {
                message = getActivity().getResources().getString(R.string.v730cancelorder_two);
            }
            NewAlertDialog newAlert = new NewAlertDialog(getActivity(), message, new NewAlertDialog.ButtonClickListener() {

                @Override
                public void onConfirm() {
                    // Only a non-split confirmation calls cancelOrder; a split confirmation just
                    // closes the dialog.
                    if (!splitCancel) {
                        cancelOrder(orderResponse);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            TextView titleText = newAlert.showTitle();
            titleText.setText("取消订单");
            // A split cancel dialog offers only the confirm button; a normal one offers both
            // cancel and confirm.
            if (splitCancel) {
                newAlert.showCancelButton().setVisibility(View.GONE);
            } else {
                newAlert.showCancelButton().setVisibility(View.VISIBLE);
                newAlert.showCancelButton().setText("取消");
            }
            newAlert.showConfirmButton().setText("确定");
            newAlert.show();
            // Each click handler in this class reports the click to the analytics auto-track
            // helper as its last step.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * 
     * 功能描述:去支付
     */
    private class PayClickListener implements View.OnClickListener {
        private RopBaseOrderResponse orderResponse;

        PayClickListener(Object orderResponse) {
            if (orderResponse instanceof RopBaseOrderResponse) {
                this.orderResponse = (RopBaseOrderResponse) orderResponse;
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            pendingRefresh = true;
            OrderActions.startPay(getActivity(), orderResponse);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /***
     * 
     * 功能描述:分享订单
     */
    private void shareOrder() {
        // The provider is looked up only on the first share.
        if (shareService2 == null) {
            shareService2 = ServiceLocator.get(ShareProvider.class);
        }
        String weixin = orderResponse.getShareWeiXinContent();
        String image = orderResponse.getImage();
        ShareProvider.ShareBuilder shareBuilder = new ShareProvider.ShareBuilder(getActivity());
        shareBuilder.addChannel(ShareWhich.ALL).setShareSource(PRODUCTYPE.TICKET.getCnName()).setTitle(orderResponse.getShareContentTitle()).setContent(weixin).setImageUrl(image)
                .setUrl(orderResponse.getWapUrl());
        try {
            shareService2.shareWithParams(shareBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示电话弹窗
     */
    private void showServicePopup() {
        // A new popup is created on each call and shown at the bottom centre of rootView; the
        // field keeps the latest one for the dismiss in popupClickListener.
        servicePopup = new AlertPopupWindow(getActivity(), popupClickListener, null);
        servicePopup.getTelButton().setText("12345678");
        servicePopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Any tap in the popup first dismisses it; only the telephone button then dials.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            servicePopup.dismiss();
            if (v.getId() == R.id.btn_tel) {
                DisplayUtils.callPhone(getActivity(), "12345678");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * 
     * 功能描述:拨打电话
     */
    private class PhoneClickListener implements View.OnClickListener {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            showServicePopup();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * 
     * 功能描述:分享
     */
    private class ShareClickListener implements View.OnClickListener {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            shareOrder();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
