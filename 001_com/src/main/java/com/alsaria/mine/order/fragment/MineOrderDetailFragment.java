/*
 * Shows one travel order's detail screen and runs every action on it. The order bean arrives in
 * the fragment arguments, bindOrderDetail spreads it over many optional sections, and
 * dispatchResponse binds it again whenever a fresh copy arrives from the server. Requests go
 * through LoadingLayout1, ApiProvider, OrderDetailPresenter and NpsPresenter, and their results
 * come back through the NpsView and OrderActionListener callbacks implemented here. Listeners that
 * open follow-up screens set needRefresh or needRefreshBonus, so onResume reloads the order or the
 * bonus block when the user returns. A background thread counts down the share window once per
 * second and passes each value to RefreshHandler, which updates the views until the fragment is
 * destroyed.
 */
package com.alsaria.mine.order.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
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
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.ClientOrdOrderAmountItemVo;
import com.alsaria.android.pay.pbc.bean.OrderPayBonusInfo;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.android.pay.pbc.bean.TravellerConfirmsVo;
import com.alsaria.android.pay.pbc.utils.OrderTypeChecks;
import com.alsaria.mine.R;
import com.alsaria.mine.base.CERT_TYPE;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.order.activity.DestinationOrderCancelActivity;
import com.alsaria.mine.order.activity.PlayManPostEditActivity;
import com.alsaria.mine.order.activity.ReSendCertActivity;
import com.alsaria.mine.order.model.CouponExpressStandBean;
import com.alsaria.mine.order.model.InvoiceBasicInfoVoListBean;
import com.alsaria.mine.order.model.OrderDelayTraversModel;
import com.alsaria.mine.order.model.RopCancelOrderResponse;
import com.alsaria.mine.order.model.RoutePositionModel;
import com.alsaria.mine.order.orderView.OrderDetailInvoiceView;
import com.alsaria.mine.order.orderView.OrderScoreRecyclerView;
import com.alsaria.mine.order.presenter.NpsPresenter;
import com.alsaria.mine.order.presenter.OrderDetailPresenter;
import com.alsaria.mine.order.ui.view.NpsView;
import com.alsaria.mine.order.ui.view.OrderActionListener;
import com.alsaria.mine.order.ui.view.OrderBonusInfoView;
import com.alsaria.mine.order.ui.view.OrderDetailCouponExpressStandView;
import com.alsaria.mine.order.util.InfoConfirmsView;
import com.alsaria.mine.order.util.MeetingPlaceView;
import com.alsaria.mine.order.util.OrderActions;
import com.alsaria.mine.order.util.OrderDetailRouter;
import com.alsaria.mine.order.util.OrderSensorsTracker;
import com.alsaria.mine.order.util.PromBuyView;
import com.alsaria.mine.order.util.ResendSmsCountdown;
import com.alsaria.mine.order.util.ShipPlayManView;
import com.alsaria.mine.utils.SensorsEventHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Order detail fragment. Besides its own clicks, it is the touch listener for the NPS text box and
 * the view for both presenters. Sections it cannot fill are set to GONE, so a bind method that can
 * run again after a refresh must set visibility in both branches, or a section shown earlier stays
 * visible.
 */
public class MineOrderDetailFragment extends OrderDetailBaseFragment implements
        View.OnClickListener, View.OnTouchListener, NpsView, OrderActionListener {
    private TextView serviceRemindTv;
    private TextView sumMoneyGradationTv;
    private LinearLayout materialDeliveryLayout;
    private LinearLayout contactPersonLayout;
    private LinearLayout playPersonItemLayout;
    private LinearLayout emergencyPersonLayout;
    private LinearLayout contactPersonBigArea;
    private LinearLayout playPersonListLayout;
    private LinearLayout emergencyPersonBigArea;
    private LinearLayout bookerBigArea;
    private LinearLayout bookerLayout;
    private LinearLayout shipLayout;
    private LinearLayout dujiaLayout;
    private LinearLayout dujiaNoMarginLayout;
    private LinearLayout roomTypeLayout;
    private LinearLayout visaLayout;
    private LinearLayout couponUsageArea;
    private LinearLayout couponUsageArea2;
    private LinearLayout expressPriceLayout;
    private LinearLayout btnArea;
    private LinearLayout remarkLayout;
    private LinearLayout totalPriceGradationLayout;
    private LinearLayout promBuyLayout;
    private LinearLayout promBuyAddLayout;
    private LinearLayout standPriceLayout;
    private RelativeLayout xuzhiArea;
    private TextView cancelStrategyTv;
    private ImageView expandIcon;
    private ImageView bonusLine;
    private View topNotice;
    private TextView countdownTv;
    private OrderDetailPresenter presenter;
    private NestedScrollView scrollView;
    private View cancelNotice;
    private TextView refreshTv;
    private TextView visaNodeTitleTv;
    private TextView visaNodeNameTv;
    private LinearLayout npsLayout;
    private OrderScoreRecyclerView npsScoreView;
    private EditText npsEvaluateEt;
    private NpsPresenter npsPresenter;
    private Context context;
    private OrderDetailInvoiceView invoiceView;
    private LinearLayout bonusTopLayout;
    private TextView bonusTopTv1;
    private TextView bonusTopTv2;
    private TextView bonusShareTv;
    private TextView bonusCountdownTv;
    private TextView bonusRemainTv;
    private RelativeLayout bonusShareLayout;
    private Button bonusBtn;
    private RelativeLayout telArea;
    private RelativeLayout orderNameArea;
    private RelativeLayout visaSelectLayout;
    private Button sendCertBtn;
    private Button refundBtn;
    private Button cancelOrderBtn;
    private Button goPayBtn;
    private Button editPlayPersonBtn;
    private Button reBookBtn;
    private Button visaSelectBtn;
    private Button contractBtn;
    private Button refundDetailBtn;
    private LinearLayout moneyLayout;
    private LinearLayout peoplePlayBigArea;
    private LinearLayout peoplePlayAddLayout;
    private LinearLayout peoplePlayLockLayout;
    private LinearLayout shipPersonLayout;
    private LinearLayout meetingPlaceBigArea;
    private LinearLayout meetingPlaceAddLayout;
    private TextView playPersonTitleTv;
    private TextView lockTipTv;
    private LinearLayout cancelStrategyLayout;
    private LayoutInflater inflater;
    private LoadingLayout1 loadingLayout;
    private AlertPopupWindow popupWindow;
    private RopBaseOrderResponse orderDetail;
    private String orderId;
    private String extraParam;
    private String orderQueryType;
    private String guarantee;
    private View rootView;
    private View lineThree2;
    private View lineThree3;
    private View lineTwo;
    private TextView deliveryContentTv;
    private TextView orderNumTv;
    private TextView orderStatusTv;
    private TextView orderMoneyTv;
    private TextView payTypeTv;
    private TextView middleTitleTv;
    private TextView productNameTv;
    private TextView playDatesTv;
    private TextView roomTypeTv;
    private TextView roomTypeDatesTv;
    private TextView telTv;
    private TextView remarkContentTv;
    /**
     * These four counters hold how many contact, traveller, emergency and booker rows the last
     * bindPersons pass added. They are reset at the start of each pass and passed to
     * buildPersonView as the row index. A count of zero hides the section.
     */
    private int contactCount = 0;
    private int travellerCount = 0;
    private int emergencyCount = 0;
    private int bookerCount = 0;
    /**
     * Set by the listeners that open a screen able to change the order (pay, refund, destination
     * cancel, traveller edit). onResume reloads the detail while it is true, and
     * requestOrderDetail clears it before sending.
     */
    private boolean needRefresh = false;
    /**
     * Set when the share button is tapped, so onResume fetches the bonus block again after the
     * user returns from sharing. onResume clears it before the request, so the refetch happens
     * once per tap.
     */
    private boolean needRefreshBonus = false;
    /**
     * Listener of the telephone popup built in showPopupMenu. Any button closes the popup, and
     * only btn_tel dials. popupWindow is non-null here because this listener is only given to that
     * popup, after the field is assigned.
     */
    private View.OnClickListener telPopupListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            popupWindow.dismiss();
            if (view.getId() == R.id.btn_tel) {
                DisplayUtils.callPhone(getActivity(), "");
            }
        }
    };
    /**
     * Worker thread of the share countdown. It is created and started at most once per fragment,
     * the first time bindBonusInfo sees seconds left and a non-zero share status.
     */
    private Thread countdownThread = null;
    /**
     * Seconds left in the share window. bindBonusInfo writes it from the server value and the
     * countdown thread decrements it once per second, so a later bind changes the value the
     * running thread counts from.
     */
    private int shareRemainSeconds = 0;
    /**
     * Raised in onDestroy. The countdown loop and RefreshHandler both test it, so no tick touches
     * the views after destruction.
     */
    private boolean destroyed = false;
    /**
     * Last bonus data that was bound. updateCountdown and formatShareBonus read it. onDestroy
     * clears it only after raising destroyed, which RefreshHandler checks first.
     */
    private OrderPayBonusInfo bonusInfo = null;
    /**
     * Receives countdown ticks from the worker thread. The no-argument Handler constructor binds
     * it to the looper of the thread that constructs the fragment, and view changes are made
     * there.
     */
    protected Handler countdownHandler = new RefreshHandler(this);

    /**
     * Prepares the invoice view after the base class reports that the status request finished with
     * invoicing enabled. While the request is loading, or when invoicing is disabled, nothing
     * changes here. The category id is set only when the order has a main item. A placeholder row
     * stays until onInvoiceListLoaded renders the real list.
     */
    @Override
    protected void onInvoiceStatusLoaded(boolean loading, boolean enableInvoice) {
        super.onInvoiceStatusLoaded(loading, enableInvoice);
        if (!loading && enableInvoice) {
            invoiceView.setFragment(this);
            invoiceView.setOrderId(orderDetail.getOrderId());
            if (orderDetail.getMainClientOrderItemBaseVo() != null) {
                invoiceView.setCategoryId(orderDetail.getMainClientOrderItemBaseVo().getCategoryId());
            }
            invoiceView.setMoreVisible(false);
            invoiceView.addPlaceholderItem();
        }
    }

    /**
     * Renders the fetched invoice list. The order id and category id are set again, so the view
     * has them even when onInvoiceStatusLoaded did not configure it.
     */
    @Override
    protected void onInvoiceListLoaded(List<InvoiceBasicInfoVoListBean> invoices) {
        super.onInvoiceListLoaded(invoices);
        invoiceView.setOrderId(orderDetail.getOrderId());
        if (orderDetail.getMainClientOrderItemBaseVo() != null) {
            invoiceView.setCategoryId(orderDetail.getMainClientOrderItemBaseVo().getCategoryId());
        }
        invoiceView.renderInvoices(invoices);
    }

    /**
     * Hides the whole invoice block when the base class reports invoicing as unavailable.
     */
    @Override
    protected void onInvoiceUnavailable() {
        super.onInvoiceUnavailable();
        invoiceView.setVisibility(View.GONE);
    }

    /**
     * Keeps the activity as the context for toasts and requests, then reads the arguments. This
     * must run before onCreateView, because initViews reads the order bean.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        initArguments();
    }

    /**
     * Reads the launch arguments. The bundle must be present and carry the serialized order under
     * orderdetailbean, because initViews and onActivityCreated call methods on it without a null
     * check. guarantee decides intention-order handling in many places, and orderQueryType is only
     * read by bindMaterialDelivery.
     */
    private void initArguments() {
        Bundle bundle = getArguments();
        orderId = bundle.getString("orderId");
        guarantee = bundle.getString("guarantee");
        extraParam = bundle.getString("");
        orderQueryType = bundle.getString("orderQueryType");
        orderDetail = (RopBaseOrderResponse) bundle.getSerializable("orderdetailbean");
        // The presenter gets this fragment as its view, so its callbacks reach the
        // OrderActionListener methods below.
        presenter = new OrderDetailPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        // The inflater is kept in a field because the bind methods inflate row layouts long after
        // this call returns.
        rootView = this.inflater.inflate(R.layout.mine_order_detail_layout, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * Looks up every view once and attaches the fixed listeners. Only route and cruise orders set
     * up the NPS views. For other categories npsLayout, npsScoreView, npsEvaluateEt and
     * npsPresenter stay null, and no listener that uses them is registered.
     */
    private void initViews(View view) {
        topNotice = view.findViewById(R.id.top_notice);
        countdownTv = (TextView) view.findViewById(R.id.tv_countdown);
        view.findViewById(R.id.complete_tv).setOnClickListener(this);
        view.findViewById(R.id.cancel_insurance_tv).setOnClickListener(this);
        cancelNotice = view.findViewById(R.id.cancel_notice);
        // Close button of the cancellation notice that showCancelNotice makes visible.
        view.findViewById(R.id.iv_delete_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelNotice.setVisibility(View.GONE);
            }
        });
        scrollView = (NestedScrollView) view.findViewById(R.id.order_detail_scroll_view);
        loadingLayout = (LoadingLayout1) view.findViewById(R.id.load_view);
        contactPersonBigArea = (LinearLayout) view.findViewById(R.id.contact_person_big_area);
        contactPersonLayout = (LinearLayout) view.findViewById(R.id.contact_person_area);
        playPersonListLayout = (LinearLayout) view.findViewById(R.id.play_person_list);
        playPersonTitleTv = (TextView) view.findViewById(R.id.play_person_tv);
        playPersonItemLayout = (LinearLayout) view.findViewById(R.id.play_person_list_item);
        emergencyPersonBigArea = (LinearLayout) view.findViewById(R.id.emergency_person_big_area);
        emergencyPersonLayout = (LinearLayout) view.findViewById(R.id.emergency_person_area);
        lineTwo = view.findViewById(R.id.line_two);
        moneyLayout = (LinearLayout) view.findViewById(R.id.order_detail_money_layout);
        bookerBigArea = (LinearLayout) view.findViewById(R.id.ll_booker_big_area);
        bookerLayout = (LinearLayout) view.findViewById(R.id.ll_booker);
        visaLayout = (LinearLayout) view.findViewById(R.id.order_detail_visa_layout);
        materialDeliveryLayout = (LinearLayout) view.findViewById(R.id.material_delivery_method);
        deliveryContentTv = (TextView) view.findViewById(R.id.material_delivery_content);
        orderNumTv = (TextView) view.findViewById(R.id.order_detail_num);
        orderStatusTv = (TextView) view.findViewById(R.id.order_detail_status);
        orderMoneyTv = (TextView) view.findViewById(R.id.order_detail_money);
        payTypeTv = (TextView) view.findViewById(R.id.order_detail_paytype);
        middleTitleTv = (TextView) view.findViewById(R.id.order_detail_middle_titlev7);
        productNameTv = (TextView) view.findViewById(R.id.order_detail_name);
        playDatesTv = (TextView) view.findViewById(R.id.order_detail_playdates);
        refundBtn = (Button) view.findViewById(R.id.refund_v7);
        shipLayout = (LinearLayout) view.findViewById(R.id.order_detail_ship_layout);
        roomTypeLayout = (LinearLayout) view.findViewById(R.id.order_detail_roomtype_layone);
        roomTypeTv = (TextView) view.findViewById(R.id.order_detail_roomtype_two);
        roomTypeDatesTv = (TextView) view.findViewById(R.id.order_detail_roomtype_dates);
        dujiaLayout = (LinearLayout) view.findViewById(R.id.order_detail_dujia_layout);
        dujiaNoMarginLayout = (LinearLayout) view.findViewById(R.id.order_detail_dujia_layout_no_margin);
        xuzhiArea = (RelativeLayout) view.findViewById(R.id.order_detail_xuzhi_area);
        telArea = (RelativeLayout) view.findViewById(R.id.order_detail_tel_area);
        telTv = (TextView) view.findViewById(R.id.order_detail_tel_tv);
        lineThree2 = view.findViewById(R.id.line_three_2);
        lineThree3 = view.findViewById(R.id.line_three_3);
        orderNameArea = (RelativeLayout) view.findViewById(R.id.order_name_area_v7);
        couponUsageArea = (LinearLayout) view.findViewById(R.id.coupon_usage_area);
        expressPriceLayout = (LinearLayout) view.findViewById(R.id.express_price_view);
        cancelOrderBtn = (Button) view.findViewById(R.id.cancelorder);
        goPayBtn = (Button) view.findViewById(R.id.gotopayorder);
        sendCertBtn = (Button) view.findViewById(R.id.canSendCertBtn);
        btnArea = (LinearLayout) view.findViewById(R.id.order_detail_btnarea);
        remarkLayout = (LinearLayout) view.findViewById(R.id.orderremarkll);
        remarkContentTv = (TextView) view.findViewById(R.id.orderremark_content);
        reBookBtn = (Button) view.findViewById(R.id.reBook);
        serviceRemindTv = (TextView) view.findViewById(R.id.txt_service_remind);
        totalPriceGradationLayout = (LinearLayout) view.findViewById(R.id.ll_show_total_price_gradation);
        sumMoneyGradationTv = (TextView) view.findViewById(R.id.order_sum_money_gradation);
        promBuyLayout = (LinearLayout) view.findViewById(R.id.order_prombuy_layout_v7);
        promBuyAddLayout = (LinearLayout) view.findViewById(R.id.order_prombuy_add_v7);
        meetingPlaceBigArea = (LinearLayout) view.findViewById(R.id.meetingplace_businfo_bigarea);
        meetingPlaceAddLayout = (LinearLayout) view.findViewById(R.id.meetingplace_businfo_addly);
        peoplePlayLockLayout = (LinearLayout) view.findViewById(R.id.peopleplay_locklayout);
        lockTipTv = (TextView) view.findViewById(R.id.peopleplay_locktvtwo);
        peoplePlayBigArea = (LinearLayout) view.findViewById(R.id.peopleplay_big_area);
        peoplePlayAddLayout = (LinearLayout) view.findViewById(R.id.peopleplay_addlayout);
        shipPersonLayout = (LinearLayout) view.findViewById(R.id.play_person_shipaddlayout);
        editPlayPersonBtn = (Button) view.findViewById(R.id.editplay_personbtn);
        cancelStrategyLayout = (LinearLayout) view.findViewById(R.id.order_cancel_strategy_layout);
        cancelStrategyTv = (TextView) view.findViewById(R.id.order_cancel_strategy);
        expandIcon = (ImageView) view.findViewById(R.id.expand_icon);
        standPriceLayout = (LinearLayout) view.findViewById(R.id.stand_price_view);
        visaSelectLayout = (RelativeLayout) view.findViewById(R.id.visa_select_layout);
        visaNodeTitleTv = (TextView) view.findViewById(R.id.visa_selectbtn_onetv);
        visaNodeNameTv = (TextView) view.findViewById(R.id.visa_selectbtn_twotv);
        visaSelectBtn = (Button) view.findViewById(R.id.visa_selectBtn);
        contractBtn = (Button) view.findViewById(R.id.contractorder);
        refundDetailBtn = (Button) view.findViewById(R.id.refundDetailBtn);
        // The NPS status is requested as soon as its views exist. The presenter reports back
        // through onNext or onCheck.
        if (OrderTypeChecks.isRoute(orderDetail.getFatherCategoryCode())
                || OrderTypeChecks.isCruise(orderDetail.getFatherCategoryCode())) {
            initNpsViews(view);
            requestNpsStatus();
        }
        invoiceView = (OrderDetailInvoiceView) view.findViewById(R.id.orderDetailInvoiceView);
        couponUsageArea2 = (LinearLayout) view.findViewById(R.id.coupon_usage_area2);
        bonusTopLayout = (LinearLayout) view.findViewById(R.id.order_bonus_layout1);
        bonusTopTv1 = (TextView) view.findViewById(R.id.order_bonus_toptv1);
        bonusTopTv2 = (TextView) view.findViewById(R.id.order_bonus_toptv2);
        bonusShareTv = (TextView) view.findViewById(R.id.order_bonus_tv1);
        bonusCountdownTv = (TextView) view.findViewById(R.id.order_bonus_tv2);
        bonusRemainTv = (TextView) view.findViewById(R.id.order_bonus_tv3);
        bonusShareLayout = (RelativeLayout) view.findViewById(R.id.order_bonus_layout2);
        bonusBtn = (Button) view.findViewById(R.id.order_bonus_btn);
        bonusLine = (ImageView) view.findViewById(R.id.order_bonus_line);
    }

    /**
     * Builds the NPS block: a horizontal score list, a submit button routed through onClick, and a
     * text box that uses this fragment as both its touch and click listener.
     */
    private void initNpsViews(View view) {
        npsLayout = (LinearLayout) view.findViewById(R.id.mine_order_nps);
        npsScoreView = (OrderScoreRecyclerView) view.findViewById(R.id.mine_order_nps_score_bt);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        npsScoreView.setLayoutManager(layoutManager);
        TextView submit = (TextView) view.findViewById(R.id.mine_order_nps_submit);
        submit.setOnClickListener(this);
        npsEvaluateEt = (EditText) view.findViewById(R.id.mine_order_nps_evaluate);
        npsEvaluateEt.setOnTouchListener(this);
        npsEvaluateEt.setOnClickListener(this);
        npsPresenter = new NpsPresenter(this);
    }

    /**
     * Runs only for touches on the NPS text box, the one view given this listener. Each touch
     * first asks the presenter to scroll the page to the box.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        npsPresenter.scrollToEditText(scrollView, npsEvaluateEt);
        if (view.getId() == R.id.mine_order_nps_evaluate) {
            // If the box itself can scroll vertically, the parent is told not to intercept the
            // gesture, so the text scrolls instead of the page. ACTION_UP releases that request,
            // so the next gesture outside the box scrolls the page normally.
            if (npsPresenter.canVerticalScroll(npsEvaluateEt)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        // Returning false leaves the touch to the EditText's own handling, such as focus and
        // cursor placement.
        return false;
    }

    /**
     * Presenter callback that makes the NPS block visible.
     */
    @Override
    public void onNext() {
        npsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Presenter callback that hides the NPS block.
     */
    @Override
    public void onCheck() {
        npsLayout.setVisibility(View.GONE);
    }

    /**
     * Presenter callback after feedback, shown as a thank-you toast.
     */
    @Override
    public void onDetail() {
        ToastUtils.showMessage(context, "感谢您的反馈", true);
    }

    @Override
    public void onSubmit() {
        ToastUtils.showMessage(context, "", false);
    }

    /**
     * Asks the presenter for this order's NPS status. initViews calls it only for route and cruise
     * orders.
     */
    private void requestNpsStatus() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("frontType", "android");
        params.addParam("orderId", orderId);
        npsPresenter.requestNpsStatus(context, params);
    }

    /**
     * Reads the chosen score and the typed text. A null score means nothing was picked, so a toast
     * asks for a score and nothing is sent. Empty review text is still submitted.
     */
    private void submitEvaluation() {
        String selectedScore = npsScoreView.getSelectedScore();
        String reviews = npsEvaluateEt.getText().toString();
        if (selectedScore == null) {
            ToastUtils.showMessage(context, "请选择评分后提交", false);
        } else {
            submitNps(selectedScore, reviews);
        }
    }

    /**
     * Sends the rating. The main order item must exist, because its category id is read without a
     * null check. The current view status is sent as commitType.
     */
    private void submitNps(String score, String remark) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", orderId);
        params.addParam("categoryId", orderDetail.getMainClientOrderItemBaseVo().getCategoryId());
        params.addParam("commitType", orderDetail.getViewOrderStatus());
        params.addParam("score", score);
        params.addParam("remark", remark);
        npsPresenter.submitNps(context, params);
    }

    /**
     * Binds the order passed in the arguments, then starts the follow-up work: the order-type
     * action from OrderActions, the invoice status, the accident insurance delay check and the
     * bonus info.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindOrderDetail(orderDetail);
        OrderActions.handleOrderAction(getActivity(), orderDetail.getFatherCategoryCode(), orderDetail.getCategoryCode(), guarantee);
        requestInvoice(orderDetail);
        requestAccInsDelay();
        requestPayBonusInfo();
    }

    /**
     * Reloads the parts another screen may have changed: the whole order when needRefresh is set,
     * the invoices when the invoice view flagged itself, and the bonus block after a share tap.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            requestOrderDetail();
        }
        // The invoice flag belongs to the invoice view and is cleared here after the reload is
        // requested, so the next resume does not repeat it.
        if (invoiceView.getNeedRefresh()) {
            requestInvoice(orderDetail);
            invoiceView.setNeedRefresh(false);
        }
        if (needRefreshBonus) {
            needRefreshBonus = false;
            requestPayBonusInfo();
        }
    }

    /**
     * Fetches the latest order. needRefresh is cleared first, so a resume during the request does
     * not start a second fetch. Intention orders, detected from guarantee, use postData on the
     * intention endpoint with only the order id. All other orders use fetchData on the detail
     * endpoint with the extra parameter and the father category code. Both success paths end in
     * dispatchResponse with the endpoint's method name as the source key, and failures only print
     * the stack trace.
     */
    private void requestOrderDetail() {
        needRefresh = false;
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addParam("orderId", orderId);
        if (OrderTypeChecks.isBizIntention(guarantee)) {
            loadingLayout.postData(Urls.UrlEnum.MINE_INTENTION_ORDER, requestParams, new ApiCallback() {
                @Override
                public void onSuccess(String response) {
                    dispatchResponse(response, Urls.UrlEnum.MINE_INTENTION_ORDER.getMethod());
                }

                @Override
                public void onFailure(int code, Throwable error) {
                    printException(error);
                }
            });
        } else {
            requestParams.addParam("", extraParam);
            requestParams.addParam("fatherCategoryCode", orderDetail.getFatherCategoryCode());

            loadingLayout.fetchData(Urls.UrlEnum.MINE_ORDER_DETAIL, requestParams, new ApiCallback() {
                @Override
                public void onSuccess(String response) {
                    dispatchResponse(response, Urls.UrlEnum.MINE_ORDER_DETAIL.getMethod());
                }

                @Override
                public void onFailure(int code, Throwable error) {
                    printException(error);
                }
            });
        }
    }

    /**
     * Releases the presenter, then raises destroyed before clearing bonusInfo. A countdown message
     * still in the queue sees destroyed and never reads the cleared bonusInfo.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
        destroyed = true;
        bonusInfo = null;
    }

    /**
     * Binds the whole order into the views. It runs on start and after every successful refresh,
     * so each section clears or hides whatever an earlier pass showed. The steps run in this
     * order: status, amount rows and totals, the category-specific item list, product name and
     * phone, cancel policy, group advice file, buttons, meeting place, persons, traveller
     * confirms, visa material delivery, remark, gift items, and the pay-success info.
     */
    @SuppressWarnings("deprecation")
    private void bindOrderDetail(RopBaseOrderResponse orderDetailBean) {

        orderNumTv.setText("" + orderDetailBean.getOrderId());
        orderStatusTv.setText(orderDetailBean.getZhViewOrderStatus());
        // 订单状态为“已取消”或“已经支付完成”置灰
        String viewOrderStatus = orderDetailBean.getViewOrderStatus();

        // Cancelled and fully paid orders show a grey status. Otherwise the highlight color is
        // used when the payment-target check passes. Failing that, unpaid orders are grey and
        // every other order is highlighted.
        if ("CANCEL".equals(viewOrderStatus) || orderDetailBean.orderPayedComplete()) {
            orderStatusTv.setTextColor(Color.argb(255, 120, 120, 120));
        } else {
            if (orderDetailBean.isPayToAlsaria()) {
                orderStatusTv.setTextColor(Color.argb(255, 243, 0, 122));
            } else if ("UNPAY".equals(orderDetailBean.getPaymentStatus())) {
                orderStatusTv.setTextColor(Color.argb(255, 120, 120, 120));
            } else {
                orderStatusTv.setTextColor(Color.argb(255, 243, 0, 122));
            }
        }
        String fatherCategoryCode = orderDetailBean.getFatherCategoryCode();
        String categoryCode = orderDetailBean.getCategoryCode();
        // Visa orders skip the discount rows. For other orders, a row container is hidden when
        // bindAmountItems added nothing to it. On a visa order both containers keep whatever
        // visibility they had before.
        if (OrderTypeChecks.isVisa(fatherCategoryCode) || OrderTypeChecks.isNsAndVisa(fatherCategoryCode, categoryCode)) {//签证省掉这个区域
        } else {
            bindAmountItems(orderDetailBean, couponUsageArea, couponUsageArea2);
            if (couponUsageArea.getChildCount() == 0) {
                couponUsageArea.setVisibility(View.GONE);

            }
            if (couponUsageArea2.getChildCount() == 0) {
                couponUsageArea2.setVisibility(View.GONE);
            }
        }
        bindStandPrice(orderDetailBean, standPriceLayout);

        bindExpressPrice(orderDetailBean, expressPriceLayout);

        // Intention orders carry no payable amount, so the money block and its divider are hidden.
        // Other orders show the formatted payable amount in the highlight color.
        if (OrderTypeChecks.isBizIntention(guarantee)) {
            moneyLayout.setVisibility(View.GONE);
            lineTwo.setVisibility(View.GONE);
        } else {
            moneyLayout.setVisibility(View.VISIBLE);
            lineTwo.setVisibility(View.VISIBLE);

            String amountForConstrast = "" + orderDetailBean.getOughtAmountYuan();
            amountForConstrast = "" + StringUtils.formatAmount(amountForConstrast);

            //设置金额为红色
            SpannableString sp = SpannableString.valueOf(amountForConstrast);
            sp.setSpan(new ForegroundColorSpan(Color.argb(255, 243, 0, 122)),
                    amountForConstrast.indexOf(""), amountForConstrast.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            orderMoneyTv.setText(sp);
            //显示待支付
            if (OrderActions.canSplitToPay(orderDetailBean) && !orderDetailBean.promotedOrder && orderDetailBean.getWaitPayAmoutYuan() > 0) {
                totalPriceGradationLayout.setVisibility(View.VISIBLE);
                OrderActions.setWaitPayAmount(orderDetailBean, sumMoneyGradationTv);
            } else {
                totalPriceGradationLayout.setVisibility(View.GONE);
            }
        }

        // Set below to the item container layout params and then passed to bindPersons.
        LinearLayout.LayoutParams params = null;
        // Cruise orders show the ship block and list each item's goods name and quantity in
        // roomTypeLayout. The play-dates and dujia blocks are not touched on this path, and the
        // visit time goes into roomTypeTv.
        if (OrderTypeChecks.isCruise(fatherCategoryCode)) {
            payTypeTv.setText(orderDetailBean.getZhPaymentTarget() + "");
            middleTitleTv.setText("");
            xuzhiArea.setVisibility(View.GONE);
            lineThree3.setVisibility(View.GONE);
            roomTypeTv.setText(orderDetailBean.getVisitTime() + "");
            roomTypeDatesTv.setVisibility(View.GONE);
            shipLayout.setVisibility(View.VISIBLE);

            // Cleared first, so a rebind replaces the rows instead of appending to them.
            roomTypeLayout.removeAllViews();
            View singleDetailItem = null;
            TextView shName = null;
            TextView amountQualityView = null;
            // Every item except the last shows a divider. With 3 items, items 0 and 1 show
            // space_line and item 2 hides it. A null item is skipped but still counts, so when the
            // last item is null, the row before it keeps its divider.
            int datasize = orderDetailBean.getOrderItemList().size();
            for (int i = 0; i < datasize; i++) {
                RopOrderItemBaseVo orderItem = orderDetailBean.getOrderItemList().get(i);
                if (orderItem != null) {
                    singleDetailItem = inflater.inflate(
                            R.layout.mine_order_detail_single_area, null);
                    shName = (TextView) singleDetailItem.findViewById(R.id.shotName);
                    amountQualityView = (TextView) singleDetailItem
                            .findViewById(R.id.amount_quantity);
                    View space_line = singleDetailItem.findViewById(R.id.space_line);
                    shName.setTextColor(Color.parseColor("#333333"));
                    shName.setText(orderItem.getSuppGoodsName());
                    amountQualityView.setText(orderItem.getQuantity() + "");
                    roomTypeLayout.addView(singleDetailItem);
                    if (datasize > 1 && i < (datasize - 1)) {
                        space_line.setVisibility(View.VISIBLE);
                    } else {
                        space_line.setVisibility(View.GONE);
                    }
                }
            }

            // No rows means every item was null, so the block is hidden.
            if (roomTypeLayout.getChildCount() == 0) {
                roomTypeLayout.setVisibility(View.GONE);
            }

        } else if (OrderTypeChecks.isVisa(fatherCategoryCode) || OrderTypeChecks.isNsAndVisa(fatherCategoryCode, categoryCode)) {
            payTypeTv.setText(orderDetailBean.getZhPaymentTarget() + "");
            middleTitleTv.setText("");
            xuzhiArea.setVisibility(View.GONE);
            lineThree3.setVisibility(View.GONE);

            shipLayout.setVisibility(View.GONE);

            dujiaLayout.setVisibility(View.GONE);
            visaLayout.setVisibility(View.VISIBLE);
            visaLayout.removeAllViews();
            View singleDetailItem = null;
            TextView shName = null;
            TextView amountQualityView = null;
            int datasize = orderDetailBean.getOrderItemList().size();
            for (int i = 0; i < datasize; i++) {
                RopOrderItemBaseVo orderItem = orderDetailBean.getOrderItemList().get(i);
                if (orderItem != null) {
                    singleDetailItem = inflater.inflate(
                            R.layout.mine_order_detail_single_area, null);
                    shName = (TextView) singleDetailItem.findViewById(R.id.shotName);
                    amountQualityView = (TextView) singleDetailItem
                            .findViewById(R.id.amount_quantity);
                    View space_line = singleDetailItem.findViewById(R.id.space_line);
                    shName.setTextColor(Color.parseColor("#333333"));
                    shName.setText(orderItem.getSuppGoodsName());
                    amountQualityView.setText(orderItem.getQuantity() + "");
                    visaLayout.addView(singleDetailItem);
                    if (datasize > 1 && i < (datasize - 1)) {
                        space_line.setVisibility(View.VISIBLE);
                    } else {
                        space_line.setVisibility(View.GONE);
                    }
                }
            }

            if (visaLayout.getChildCount() == 0) {
                visaLayout.setVisibility(View.GONE);
                lineThree2.setVisibility(View.GONE);
            }
        } else {
            payTypeTv.setText(orderDetailBean.getCreateTime() + "");
            middleTitleTv.setText("");
            String routeNum = orderDetailBean.routeNum;
            String stayNum = orderDetailBean.stayNum;
            String date = "";
            StringBuilder tmp = new StringBuilder();
            // For around orders from the business unit, the route and stay counts are appended to
            // the date text, but only when both are present. Without a visit time, the date line
            // appears only in that case. For example, no visit time and a missing stayNum hide the
            // line.
            if (!TextUtils.isEmpty(orderDetailBean.getVisitTime())) {
                playDatesTv.setVisibility(View.VISIBLE);
                tmp.append(orderDetailBean.getVisitTime());
                //周边订单显示行程天数
                if (OrderTypeChecks.isAround(orderDetailBean.getRouteBizType()) && orderDetailBean.isBusinessBuOrder()) {
                    if (!TextUtils.isEmpty(routeNum) && !TextUtils.isEmpty(stayNum)) {
                        tmp.append("");
                        tmp.append(routeNum);
                        tmp.append("");
                        tmp.append(stayNum);
                        tmp.append("");
                    }
                }
                date = tmp.toString();
                playDatesTv.setText(date);
            } else {
                //周边订单显示行程天数
                if (OrderTypeChecks.isAround(orderDetailBean.getRouteBizType()) && orderDetailBean.isBusinessBuOrder()) {
                    if (!TextUtils.isEmpty(routeNum) && !TextUtils.isEmpty(stayNum)) {
                        playDatesTv.setVisibility(View.VISIBLE);
                        tmp.append("");
                        tmp.append(routeNum);
                        tmp.append("");
                        tmp.append(stayNum);
                        tmp.append("");
                        playDatesTv.setText(tmp.toString());
                    } else {
                        playDatesTv.setVisibility(View.GONE);
                    }
                } else {
                    playDatesTv.setVisibility(View.GONE);
                }
            }
            xuzhiArea.setVisibility(View.GONE);
            lineThree3.setVisibility(View.GONE);
            dujiaLayout.setVisibility(View.VISIBLE);
            // Both containers are emptied, because the grouped branch fills dujiaNoMarginLayout
            // and the flat branch fills dujiaLayout.
            dujiaLayout.removeAllViews();
            dujiaNoMarginLayout.removeAllViews();

            //按酒店、套餐、单销门票、门票、其他门票的顺序排序显示
            if (orderDetailBean.groupOrderItemMap != null && orderDetailBean.groupOrderItemMap.size() > 0) {
                rootView.findViewById(R.id.line_three_1).setVisibility(View.GONE);
                Map<String, List<RopOrderItemBaseVo>> items = orderDetailBean.groupOrderItemMap;
                // Works on a clone, so the removals below leave the bean's own map intact for
                // later rebinds and for loadOrderProducts. If the clone is not a Map, the original
                // map is used and loses those keys.
                Object clone = orderDetailBean.groupOrderItemMap.clone();
                if (clone instanceof Map) {
                    items = (Map<String, List<RopOrderItemBaseVo>>) clone;
                }
                // Rebuilds the key order. Hotel, hotel combo, single ticket, ticket and other
                // ticket come first, then putAll appends the remaining keys in the clone's
                // iteration order. For example, keys CATEGORY_TICKET, X and CATEGORY_HOTEL come
                // out as CATEGORY_HOTEL, CATEGORY_TICKET, X. A key whose list is null is not moved
                // forward and only arrives through putAll.
                Map<String, List<RopOrderItemBaseVo>> tempMaps = new LinkedHashMap<>();
                if (items.get("CATEGORY_HOTEL") != null) {
                    tempMaps.put("CATEGORY_HOTEL", items.get("CATEGORY_HOTEL"));
                    items.remove("CATEGORY_HOTEL");
                }
                if (items.get("CATEGORY_ROUTE_HOTELCOMB") != null) {
                    tempMaps.put("CATEGORY_ROUTE_HOTELCOMB", items.get("CATEGORY_ROUTE_HOTELCOMB"));
                    items.remove("CATEGORY_ROUTE_HOTELCOMB");
                }
                if (items.get("CATEGORY_SINGLE_TICKET") != null) {
                    tempMaps.put("CATEGORY_SINGLE_TICKET", items.get("CATEGORY_SINGLE_TICKET"));
                    items.remove("CATEGORY_SINGLE_TICKET");
                }
                if (items.get("CATEGORY_TICKET") != null) {
                    tempMaps.put("CATEGORY_TICKET", items.get("CATEGORY_TICKET"));
                    items.remove("CATEGORY_TICKET");
                }
                if (items.get("CATEGORY_OTHER_TICKET") != null) {
                    tempMaps.put("CATEGORY_OTHER_TICKET", items.get("CATEGORY_OTHER_TICKET"));
                    items.remove("CATEGORY_OTHER_TICKET");
                }
                tempMaps.putAll(items);

                LinearLayout orderItemV;
                // A fresh container is inflated per entry and emptied before its rows are added.
                for (Map.Entry<String, List<RopOrderItemBaseVo>> entry : tempMaps.entrySet()) {
                    orderItemV = (LinearLayout) inflater.inflate(R.layout.order_detail_item_container,
                            null);
                    RelativeLayout orderItemTitleMap = (RelativeLayout) orderItemV.findViewById(R.id.order_item_title_map);
                    TextView titleTv = (TextView) orderItemV.findViewById(R.id.tv_order_item_title);
                    LinearLayout llOrderItemContainer = (LinearLayout) orderItemV.findViewById(R.id.ll_order_item_container);
                    llOrderItemContainer.removeAllViews();
                    if (entry != null) {
                        List<RopOrderItemBaseVo> tempList = entry.getValue();

                        // Null or empty groups are skipped and add no container.
                        if ((tempList == null) || (tempList.size() < 1)) {
                            continue;
                        }
                        View itemAdd = null;
                        // The product ids of this group are handed to the map link of around
                        // orders.
                        List<String> productIds = new ArrayList<String>();
                        for (int i = 0, size = tempList.size(); i < size; i++) {
                            RopOrderItemBaseVo vo = tempList.get(i);
                            productIds.add(vo.getProductId());
                            itemAdd = inflater.inflate(R.layout.order_detail_item, null);
                            TextView productName = (TextView) itemAdd.findViewById(R.id.tv_product_name);
                            TextView productInfo = (TextView) itemAdd.findViewById(R.id.tv_product_other_info);
                            TextView productStyle = (TextView) itemAdd.findViewById(R.id.tv_product_style);
                            TextView productNum = (TextView) itemAdd.findViewById(R.id.tv_product_number);
                            TextView productStatusTV = (TextView) itemAdd.findViewById(R.id.tv_product_status);
                            TextView contUseTV = (TextView) itemAdd.findViewById(R.id.tv_cont_use);
                            // Cancelled items show a status label. For other items the label keeps
                            // the layout's default visibility.
                            if (vo.itemCancel) {
                                productStatusTV.setText("");
                                productStatusTV.setVisibility(View.VISIBLE);
                            }
                            if (TextUtils.isEmpty(vo.getSuppGoodsName())) {
                                productStyle.setVisibility(View.GONE);
                            } else {
                                productStyle.setText(vo.getSuppGoodsName());
                            }

                            // Row text depends on the group key. Hotels and hotel combos show
                            // visit and leave dates. Ticket groups show the date, or the open-date
                            // text for aperiodic tickets, plus quantity and an optional show time.
                            // Any other key shows only name and quantity.
                            switch (entry.getKey()) {
                                case "CATEGORY_HOTEL": {// 酒店
                                    StringBuilder desc = new StringBuilder();
                                    desc.append(vo.getVisitTime() + " ");
                                    desc.append(vo.visitDay + "" + vo.leaveTime + " ");
                                    desc.append(vo.leaveDay + "");

                                    productName.setText(vo.getProductName());
                                    productInfo.setText(desc.toString());
                                    TextView productInfoNew = (TextView) itemAdd.findViewById(R.id.tv_product_style_info);
                                    productInfoNew.setText(vo.getQuantity() + "" + vo.stayNum + "");
                                }
                                break;
                                case "CATEGORY_ROUTE_HOTELCOMB": {// 度假旅行套餐
                                    StringBuilder desc = new StringBuilder();
                                    desc.append(vo.getVisitTime() + " ");
                                    desc.append(vo.visitDay + "" + vo.leaveTime + " ");
                                    desc.append(vo.leaveDay + "");

                                    productName.setText(vo.getProductName());
                                    productInfo.setText(desc.toString());
                                    TextView productInfoNew = (TextView) itemAdd.findViewById(R.id.tv_product_style_info);
                                    productInfoNew.setText(vo.getQuantity() + "" + vo.stayNum + "");

                                    // Always true inside this case. Combos move the quantity and
                                    // stay text into the style line and hide the extra info line.
                                    if ("CATEGORY_ROUTE_HOTELCOMB".equals(entry.getKey())) {
                                        productInfoNew.setVisibility(View.GONE);
                                        productStyle.setVisibility(View.VISIBLE);
                                        productStyle.setText(vo.getQuantity() + "" + vo.stayNum + "");
                                    }

                                }
                                break;
                                case "CATEGORY_COMB_TICKET"://组合门票
                                case "CATEGORY_SINGLE_TICKET"://单销门票
                                case "CATEGORY_TICKET"://门票
                                case "CATEGORY_OTHER_TICKET"://其他门票
                                {
                                    StringBuilder desc = new StringBuilder();
                                    desc.append(vo.getVisitTime() + " ");
                                    desc.append(vo.visitDay + "");


                                    // Aperiodic tickets replace the date text with their open-date
                                    // description and show the not-used time. All other tickets
                                    // hide that line.
                                    if (vo.isHasTicketAperiodic()) {
                                        desc = new StringBuilder("" + vo.getTicketAperiodicDateDesc());
                                        contUseTV.setText(vo.notUseTime);
                                        contUseTV.setVisibility(View.VISIBLE);
                                    } else {
                                        contUseTV.setVisibility(View.GONE);
                                    }

                                    productInfo.setText(desc.toString());
                                    productNum.setText(vo.getQuantity() + "");
                                    productName.setText(vo.getSuppGoodsName());
                                    productStyle.setVisibility(View.GONE);

                                    if (!TextUtils.isEmpty(vo.getCircusActTime())) {
                                        TextView screengingTimeTV = (TextView) itemAdd.findViewById(R.id.tv_screenings);
                                        screengingTimeTV.setText(vo.getCircusActTime() + "");
                                        screengingTimeTV.setVisibility(View.VISIBLE);
                                    }
                                }
                                break;
                                default: {
                                    // In other groups the first row hides its top divider, so the
                                    // group does not start with a line.
                                    if (i == 0) {
                                        itemAdd.findViewById(R.id.view_line).setVisibility(View.GONE);
                                    }

                                    productNum.setText(vo.getQuantity() + "");
                                    productName.setText(vo.getSuppGoodsName());
                                    productInfo.setVisibility(View.GONE);
                                    productStyle.setVisibility(View.GONE);
                                    TextView productInfoNew = (TextView) itemAdd.findViewById(R.id.tv_product_style_info);
                                    productInfoNew.setVisibility(View.GONE);
                                }
                            }

                            llOrderItemContainer.addView(itemAdd);
                        }
                        // The map link appears only for around orders from the business unit. Its
                        // listener asks the presenter for the positions of this group's products.
                        if (OrderTypeChecks.isAround(orderDetailBean.getRouteBizType()) && orderDetailBean.isBusinessBuOrder()) {
                            //周边游显示地图
                            TextView tvMap = (TextView) orderItemV.findViewById(R.id.tv_map);
                            tvMap.setOnClickListener(new MapClickListener(productIds));
                            tvMap.setVisibility(View.VISIBLE);
                        } else {
                            orderItemV.findViewById(R.id.tv_map).setVisibility(View.GONE);
                        }
                        String title = null;
                        int lefticon = -1;
                        //设置分类标题
                        switch (entry.getKey()) {
                            case "CATEGORY_COMB_TICKET"://组合门票
                                title = "";
                                lefticon = R.drawable.comm_icon_holiday_order_comb_ticket;
                                break;
                            case "CATEGORY_SINGLE_TICKET"://单销门票
                            case "CATEGORY_TICKET"://门票
                                title = "";
                                lefticon = R.drawable.comm_wine_scene_ticket;
                                break;
                            case "CATEGORY_OTHER_TICKET"://其他门票
                                title = "";
                                lefticon = R.drawable.comm_icon_holiday_order_other_ticket;
                                break;
                            case "CATEGORY_ROUTE_HOTELCOMB"://度假旅行套餐
                                title = "";
                                lefticon = R.drawable.holiday_wine_scene_hotel_comb;
                                break;
                            case "CATEGORY_HOTEL"://酒店
                                title = "";
                                lefticon = R.drawable.comm_wine_scene_hotel;
                                break;

                            default: {
                                titleTv.setVisibility(View.GONE);
                                orderItemV.findViewById(R.id.tv_map).setVisibility(View.GONE);
                                orderItemTitleMap.setVisibility(View.GONE);
                            }
                        }
                        //设置标题
                        if (!TextUtils.isEmpty(title)) {
                            orderItemTitleMap.setVisibility(View.VISIBLE);
                            titleTv.setVisibility(View.VISIBLE);

                            titleTv.setText(title);
                            // setCompoundDrawables draws nothing without bounds, so the drawable's
                            // minimum size is set first.
                            Drawable left = ContextCompat.getDrawable(getActivity(), lefticon);
                            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                            titleTv.setCompoundDrawables(left, null, null, null);
                        }
                        // Only the first container gets the top line, because the child count is
                        // zero only before the first addView.
                        if (dujiaNoMarginLayout.getChildCount() < 1)
                            orderItemV.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
                        //显示数据到界面
                        params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        dujiaNoMarginLayout.addView(orderItemV, params);
                    }
                }
            } else {
                // Without grouped items, each order item becomes a name and quantity row in
                // dujiaLayout, with the same divider rule as the cruise list.
                int datasize = orderDetailBean.getOrderItemList().size();
                View singleDetailItem;
                TextView shName;
                TextView amountQuantityView;
                View spaceLine;
                for (int i = 0; orderDetailBean.getOrderItemList() != null && i < datasize; i++) {
                    RopOrderItemBaseVo orderItem = orderDetailBean.getOrderItemList()
                            .get(i);
                    if (orderItem != null) {
                        singleDetailItem = inflater.inflate(
                                R.layout.mine_order_detail_single_area, null);
                        shName = (TextView) singleDetailItem.findViewById(R.id.shotName);
                        amountQuantityView = (TextView) singleDetailItem
                                .findViewById(R.id.amount_quantity);
                        spaceLine = singleDetailItem.findViewById(R.id.space_line);
                        shName.setTextColor(Color.parseColor("#333333"));
                        String categoryCode1 = orderItem.getCategoryCode();
                        if ("CATEGORY_TICKET".equals(categoryCode1)){
                            shName.setText(""+orderItem.getSuppGoodsName());
                        }else if ("CATEGORY_HOTEL".equals(categoryCode1)){
                            shName.setText(""+orderItem.getSuppGoodsName());
                        }else {
                            shName.setText(orderItem.getSuppGoodsName());
                        }
                        amountQuantityView.setText(orderItem.getQuantity() + "");
                        dujiaLayout.addView(singleDetailItem);
                        if (datasize > 1 && i < (datasize - 1)) {
                            spaceLine.setVisibility(View.VISIBLE);
                        } else {
                            spaceLine.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // The grouped branch adds nothing to dujiaLayout, so on that path the layout and
            // lineThree2 are always hidden. The flat branch hides them only when every item was
            // null.
            if (dujiaLayout.getChildCount() == 0) {
                dujiaLayout.setVisibility(View.GONE);
                lineThree2.setVisibility(View.GONE);
            }
        }

        productNameTv.setText(orderDetailBean.getProductName());
        // Both the name row and the name text open the product detail through OrderDetailRouter.
        orderNameArea.setOnClickListener(new ItemDetailClickListener(orderDetailBean));
        productNameTv.setOnClickListener(new ItemDetailClickListener(orderDetailBean));

        // The order's service phone is shown when set. Otherwise a fixed literal chosen by
        // category is used.
        String tel;
        if (!TextUtils.isEmpty(orderDetailBean.servicePhone)) {
            tel = orderDetailBean.servicePhone;
        } else {
            if (OrderTypeChecks.isCruise(fatherCategoryCode)) {
                tel = "";
            } else {
                tel = "";
            }
        }
        telTv.setText("" + tel);
        // Both the row and the number open the telephone popup through PhoneClickListener.
        telArea.setOnClickListener(new PhoneClickListener());
        telTv.setOnClickListener(new PhoneClickListener());

        //取消策略
        if (StringUtils.isNotEmpty(orderDetailBean.routeCancelStrategy)) {
            cancelStrategyLayout.setVisibility(View.VISIBLE);
            cancelStrategyTv.setText(orderDetailBean.routeCancelStrategy);
            // The line count is only known after layout, so the arrow is decided in a one-shot
            // global layout listener. The listener removes itself with the API that matches the
            // platform version: the older name before Jelly Bean, the newer one after.
            cancelStrategyTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (cancelStrategyTv.getLineCount() > 4) {
                        expandIcon.setVisibility(View.VISIBLE);
                    } else {
                        expandIcon.setVisibility(View.GONE);
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        cancelStrategyTv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        cancelStrategyTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
            // The tag holds the expanded state as a Boolean and starts false on each bind. A tap
            // with four lines or fewer does nothing. Otherwise it toggles between four lines and
            // the full count, so a six-line policy switches between 4 and 6.
            expandIcon.setTag(false);
            cancelStrategyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int length = cancelStrategyTv.getLineCount();
                    if (length <= 4) {
                        return;
                    }
                    if ((Boolean) expandIcon.getTag()) {
                        cancelStrategyTv.setMaxLines(4);
                        expandIcon.setTag(false);
                        expandIcon.setImageResource(R.drawable.comm_bottom_down_arrow);

                    } else {
                        cancelStrategyTv.setMaxLines(length);
                        expandIcon.setTag(true);
                        expandIcon.setImageResource(R.drawable.comm_top_arrow);
                    }
                }
            });

        } else {
            cancelStrategyLayout.setVisibility(View.GONE);
        }

        bindGroupAdviceNote(orderDetailBean);

        //处理订单按钮
        bindOrderButtons(orderDetailBean, viewOrderStatus);
        bindMeetingPlace(orderDetailBean);
        bindPersons(orderDetailBean, params, fatherCategoryCode, categoryCode);
        bindTravellerConfirms(orderDetailBean);
        bindMaterialDelivery(orderDetailBean);
        bindRemark(orderDetailBean);

        //处理买赠信息
        if (orderDetailBean.getPromBuyPresentList() != null && orderDetailBean.getPromBuyPresentList().size() > 0) {
            promBuyLayout.setVisibility(View.VISIBLE);
            PromBuyView pbv = new PromBuyView(getActivity(),
                    orderDetailBean.getPromBuyPresentList());
            promBuyAddLayout.removeAllViews();
            promBuyAddLayout.addView(pbv);
        } else {
            promBuyLayout.setVisibility(View.GONE);
        }

        // Runs last, after all sections are bound.
        loadPaySuccessInfo(orderDetailBean);
    }

    /**
     * Shows the express fee row when the total fee is above zero. The container is emptied before
     * the new row view is added, and type code 0 goes to the row view. A fee of zero or less hides
     * the container.
     */
    private void bindExpressPrice(RopBaseOrderResponse orderDetailBean, LinearLayout container) {
        if (orderDetailBean.getTotalExpressPrice() > 0) {
            container.setVisibility(View.VISIBLE);

            CouponExpressStandBean couponExpressStandBean = new CouponExpressStandBean();
            couponExpressStandBean.totalExpressPrice = orderDetailBean.getTotalExpressPrice();
            OrderDetailCouponExpressStandView dataInfo = new OrderDetailCouponExpressStandView(getActivity(), 0, couponExpressStandBean);
            dataInfo.addRow("");
            container.removeAllViews();
            container.addView(dataInfo);


        } else {
            container.setVisibility(View.GONE);

        }
    }

    /**
     * Same pattern for the vertical pay reduction, with type code 1. A reduction of zero or less
     * hides the container.
     */
    private void bindStandPrice(RopBaseOrderResponse orderDetailBean, LinearLayout container) {
        if (orderDetailBean.payVerticalReduction > 0) {
            container.setVisibility(View.VISIBLE);

            CouponExpressStandBean couponExpressStandBean = new CouponExpressStandBean();
            couponExpressStandBean.payVerticalReduction = orderDetailBean.payVerticalReduction;
            OrderDetailCouponExpressStandView dataInfo = new OrderDetailCouponExpressStandView(getActivity(), 1, couponExpressStandBean);
            dataInfo.addRow("");
            container.removeAllViews();
            container.addView(dataInfo);

        } else {
            container.setVisibility(View.GONE);

        }
    }

    /**
     * Sends promotion amounts to the first container with type code 2 and coupon amounts to the
     * second with type code 3. Other amount types are ignored. A null or empty list adds nothing,
     * and the caller then hides both containers.
     */
    private void bindAmountItems(RopBaseOrderResponse clientOrder, LinearLayout promotionLayout, LinearLayout couponLayout) {
        List<ClientOrdOrderAmountItemVo> clientOrdOrderAmountItemVoList = clientOrder.getClientOrdOrderAmountItemVoList();
        if (clientOrdOrderAmountItemVoList != null && clientOrdOrderAmountItemVoList.size() > 0) {
            for (ClientOrdOrderAmountItemVo clientOrdOrderAmountItemVo : clientOrdOrderAmountItemVoList) {
                String orderAmountType = clientOrdOrderAmountItemVo.getOrderAmountType();
                String itemAmountYuan = clientOrdOrderAmountItemVo.getItemAmountYuan();
                if (ClientOrdOrderAmountItemVo.ORDER_AMOUNT_TYPE.PROMOTION_PRICE.name().equals(orderAmountType)) {
                    addAmountItemView(itemAmountYuan, 2, promotionLayout);
                } else if (ClientOrdOrderAmountItemVo.ORDER_AMOUNT_TYPE.COUPON_PRICE.name().equals(orderAmountType)) {
                    addAmountItemView(itemAmountYuan, 3, couponLayout);

                }
            }
        }
    }

    /**
     * Makes the container visible and replaces its content with one row for this amount. When
     * several items share a type, only the last one stays.
     */
    private void addAmountItemView(String itemAmountYuan, int i, LinearLayout detailLayout) {
        detailLayout.setVisibility(View.VISIBLE);

        CouponExpressStandBean couponExpressStandBean = new CouponExpressStandBean();
        couponExpressStandBean.itemAmountYuan = itemAmountYuan;
        OrderDetailCouponExpressStandView dataInfo = new OrderDetailCouponExpressStandView(getActivity(), i, couponExpressStandBean);
        dataInfo.addRow("");
        detailLayout.removeAllViews();
        detailLayout.addView(dataInfo);

    }

    /**
     * Shows the group advice block in one of three states. With a note and a file, it shows the
     * name, the date and an icon: PDF when the name ends with pdf, Word otherwise. With the note
     * enabled but no file, it shows a no-file notice. Without the note, the block is hidden. A
     * null order returns without changes.
     */
    private void bindGroupAdviceNote(RopBaseOrderResponse orderDetailBean) {
        if (orderDetailBean == null) {
            return;
        }
        View noticeLayout = rootView.findViewById(R.id.notice_layout);
        TextView tvNoFileNotice = (TextView) rootView.findViewById(R.id.tv_no_file_notice);
        View fileLayout = rootView.findViewById(R.id.download_layout);

        if (orderDetailBean.showGroupAdviceNote && orderDetailBean.hasGroupAdviceNote) {
            noticeLayout.setVisibility(View.VISIBLE);
            fileLayout.setVisibility(View.VISIBLE);
            tvNoFileNotice.setVisibility(View.GONE);

            TextView tvName = (TextView) rootView.findViewById(R.id.file_name_tv);
            ImageView ivIcon = (ImageView) rootView.findViewById(R.id.icon_iv);
            TextView tvDate = (TextView) rootView.findViewById(R.id.file_date_tv);
            tvName.setText(orderDetailBean.groupAdviceNoteFileName);
            if (!TextUtils.isEmpty(orderDetailBean.groupAdviceNoteFileName) && orderDetailBean.groupAdviceNoteFileName.endsWith("pdf")) {
                ivIcon.setImageResource(R.drawable.pdf_icon);
            } else {
                ivIcon.setImageResource(R.drawable.word_icon);
            }
            tvDate.setText(orderDetailBean.groupAdviceNoteCreateTime);
        } else if (orderDetailBean.showGroupAdviceNote) {
            noticeLayout.setVisibility(View.VISIBLE);
            fileLayout.setVisibility(View.GONE);
            tvNoFileNotice.setVisibility(View.VISIBLE);
        } else {
            noticeLayout.setVisibility(View.GONE);
        }

        // The download icon gets a listener in every state. Only confirming the dialog opens the
        // URL captured here, and cancelling does nothing.
        final String name = orderDetailBean.groupAdviceNoteFileName;
        final String fileUrl = orderDetailBean.groupAdviceNoteUrl;
        ImageView downloadImg = (ImageView) rootView.findViewById(R.id.download_iv);
        downloadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NewAlertDialog dialog = new NewAlertDialog(getActivity(), getString(R.string.dt_download_file) + ":\n" + name, new NewAlertDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        openFile(fileUrl);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.showTitle().setText("");
                dialog.showCancelButton().setText("");
                dialog.showConfirmButton().setText("");
                dialog.show();
            }
        });

    }

    /**
     * Opens the URL with ACTION_VIEW through a chooser, so the user picks the app that shows it.
     */
    private void openFile(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(Intent.createChooser(intent, ""));
    }

    /**
     * Shows the material delivery block for visa orders, detected from the query type or the
     * category checks. Other orders hide the block.
     */
    private void bindMaterialDelivery(RopBaseOrderResponse orderDetailBean) {

        if (("VISA".equals(orderQueryType)) || OrderTypeChecks.isVisa(orderDetailBean.getFatherCategoryCode())
                || OrderTypeChecks.isNsAndVisa(orderDetailBean.getFatherCategoryCode(), orderDetailBean.getCategoryCode())) {
            materialDeliveryLayout.setVisibility(View.VISIBLE);
            // Without an express address, the address text, its title and the divider under it are
            // hidden. With an address, only the text is set and the rest keeps the layout's
            // visibility.
            if (TextUtils.isEmpty(orderDetailBean.getExpressAddress())) {
                deliveryContentTv.setVisibility(View.GONE);
                rootView.findViewById(R.id.tv_delivery_address_title).setVisibility(View.GONE);
                rootView.findViewById(R.id.visa_material_line).setVisibility(View.GONE);
            } else {
                deliveryContentTv.setText(orderDetailBean.getExpressAddress());
            }


            // The more area opens the visa detail for the main item's goods id, and does nothing
            // when the order has no main item.
            rootView.findViewById(R.id.material_more_area).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RopOrderItemBaseVo orderItemBaseVo = orderDetailBean.getMainClientOrderItemBaseVo();
                    if (orderItemBaseVo != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("goodsId", orderItemBaseVo.getSuppGoodsId());
                        OrderTypeChecks.openVisaDetail(getActivity(), bundle);
                    }
                }
            });
        } else {
            //其他类型订单，不显示
            materialDeliveryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides each order button and decides whether the button bar appears at all.
     * needHandleBtn starts at 9 when cancel is visible and 8 otherwise, and each of the eight
     * later sections subtracts one when it shows nothing. With cancel hidden and all eight
     * sections empty, it reaches 0 and the bar is hidden. With only cancel visible, it ends at 1
     * and the bar stays.
     */
    private void bindOrderButtons(RopBaseOrderResponse orderDetailBean, String viewOrderStatus) {
        int needHandleBtn;
        if (orderDetailBean.isCanCancel()) {
            cancelOrderBtn.setVisibility(View.VISIBLE);
            // The listener records whether the order is split-payable, which changes the cancel
            // dialog.
            cancelOrderBtn.setOnClickListener(new CancelOrderClickListener(
                    orderDetailBean, OrderActions.canSplitToPay(orderDetailBean)));
            needHandleBtn = 9;
        } else {
            cancelOrderBtn.setVisibility(View.GONE);
            needHandleBtn = 8;
        }
        //信息变更
        if (OrderTypeChecks.isCruise(orderDetailBean.getFatherCategoryCode())
                && orderDetailBean.isTraveDelayFlag() && !orderDetailBean.isTraveLockFlag()) {
            editPlayPersonBtn.setVisibility(View.VISIBLE);
            editPlayPersonBtn.setOnClickListener(new PlayManEditListener(orderDetailBean.getOrderId(), orderDetailBean.getOrderPersonList()));
        } else {
            editPlayPersonBtn.setVisibility(View.GONE);
            needHandleBtn--;
        }

        // 确认中...，信息不足,已支付,判断是否显示支付按钮
        if (orderDetailBean.isCanToPay() && orderDetailBean.isPayToAlsaria()) {
            goPayBtn.setVisibility(View.VISIBLE);
            DisplayUtils.setButtonBackground(goPayBtn, R.drawable.mine_v7order_gopay);
            goPayBtn.setOnClickListener(new GoPayClickListener(orderDetailBean));
        } else if (!orderDetailBean.isCanToPay() && orderDetailBean.isNeedResourceConfirm() && orderDetailBean.resourceConfirming() && orderDetailBean.isPayToAlsaria()) {
            goPayBtn.setVisibility(View.VISIBLE);
            DisplayUtils.setButtonBackground(goPayBtn, R.drawable.comm_order_anoclick);
        } else if (orderDetailBean.isCanToPay() && orderDetailBean.isNeedResourceConfirm() && orderDetailBean.resourceFonfirmLack()) {
            goPayBtn.setVisibility(View.GONE);
            needHandleBtn--;
        } else if (orderDetailBean.orderPayedComplete()) {
            goPayBtn.setVisibility(View.GONE);
            needHandleBtn--;
        } else {
            goPayBtn.setVisibility(View.GONE);
            needHandleBtn--;
        }

        //合同
        if (!TextUtils.isEmpty(orderDetailBean.orderContractUrl)) {
            contractBtn.setVisibility(View.VISIBLE);
            contractBtn.setOnClickListener(new ContractClickListener(0, orderDetailBean));
        } else {
            contractBtn.setVisibility(View.GONE);
            needHandleBtn--;
        }

        //重发订单凭证
        if (orderDetailBean.isCanSendCert()) {
            refreshSendCertButton();
        } else {
            sendCertBtn.setVisibility(View.GONE);
            needHandleBtn--;
        }

        //订单重新预订
        if ((orderDetailBean.orderPayedComplete() || "CANCEL".equals(viewOrderStatus))
                && orderDetailBean.routeRepurchaseShowButton) {//支付完成||订单取消
            reBookBtn.setVisibility(View.VISIBLE);
            reBookBtn.setOnClickListener(new ItemDetailClickListener(orderDetailBean));
        } else {
            reBookBtn.setVisibility(View.GONE);
            needHandleBtn--;
        }
        //申请退款
        if (orderDetailBean.isShowRefundOnlineBtn()) {
            refundBtn.setVisibility(View.VISIBLE);
            if (orderDetailBean.isGreyBtn() && ("").equals(orderDetailBean.getBizType())) {
                DisplayUtils.setButtonBackground(refundBtn, R.drawable.comm_order_anoclick);
            } else {
                DisplayUtils.setButtonBackground(refundBtn, R.drawable.mine_v7order_gopay);
            }
            refundBtn.setOnClickListener(new RefundClickListener(orderDetailBean));
        } else {
            refundBtn.setVisibility(View.GONE);
            needHandleBtn--;
        }
        //退款详情
        if (orderDetailBean.isShowRefundDetailBtn()) {
            refundDetailBtn.setVisibility(View.VISIBLE);
            refundDetailBtn.setOnClickListener(new RefundDetailClickListener(orderDetailBean));
        } else {
            refundDetailBtn.setVisibility(View.GONE);
            needHandleBtn--;
        }
        //签证按钮区域（签证进度和查看详情）
        if (OrderTypeChecks.isVisa(orderDetailBean.getFatherCategoryCode())
                || OrderTypeChecks.isNsAndVisa(orderDetailBean.getFatherCategoryCode(), orderDetailBean.getCategoryCode())) {
            if (!TextUtils.isEmpty(orderDetailBean.getVisaNodeName())) {
                visaNodeTitleTv.setVisibility(View.VISIBLE);
                visaNodeNameTv.setVisibility(View.VISIBLE);
                visaNodeNameTv.setText(orderDetailBean.getVisaNodeName());
            } else {
                visaNodeTitleTv.setVisibility(View.GONE);
                visaNodeNameTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(orderDetailBean.getVisaOrderProgressUrl())) {
                visaSelectBtn.setVisibility(View.VISIBLE);
                visaSelectBtn.setOnClickListener(new ContractClickListener(1, orderDetailBean));
            } else {
                visaSelectBtn.setVisibility(View.GONE);
            }
            if (visaSelectBtn.getVisibility() == View.GONE && visaNodeTitleTv.getVisibility() == View.GONE) {
                visaSelectLayout.setVisibility(View.GONE);
                needHandleBtn--;
            } else {
                visaSelectLayout.setVisibility(View.VISIBLE);
            }
        } else {
            visaSelectLayout.setVisibility(View.GONE);
            needHandleBtn--;
        }
        // Zero means every section subtracted, so no button in the bar is visible.
        if (needHandleBtn == 0) {
            btnArea.setVisibility(View.GONE);
        } else {
            btnArea.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Shows the meeting place view when either the front or back bus stop map has entries.
     * Otherwise the block is hidden, including when the whole map is null or empty.
     */
    private void bindMeetingPlace(RopBaseOrderResponse orderDetailBean) {
        Map<String, Map<String, String>> busStopInfo = orderDetailBean.getBusStopInfo();
        if (busStopInfo != null && busStopInfo.size() > 0) {

            Map<String, String> frontBusStopInfo = busStopInfo
                    .get("frontBusStop");
            Map<String, String> backBusStopInfo = busStopInfo
                    .get("backBusStop");
            if ((frontBusStopInfo != null && frontBusStopInfo.size() > 0)
                    || (backBusStopInfo != null && backBusStopInfo.size() > 0)) {
                meetingPlaceBigArea.setVisibility(View.VISIBLE);
                MeetingPlaceView meetingPlaceView = new MeetingPlaceView(
                        getActivity(), busStopInfo);
                meetingPlaceAddLayout.removeAllViews();
                meetingPlaceAddLayout.addView(meetingPlaceView);
            } else {
                meetingPlaceBigArea.setVisibility(View.GONE);
            }
        } else {
            meetingPlaceBigArea.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds all person sections from the person list. Each person goes to the contact,
     * traveller, emergency or booker container by type, and unknown types are ignored. Travellers
     * take their lock banner and edit state from the delay and lock flags. Cruise travellers use
     * ShipPlayManView instead of the common row. Each section is hidden when its counter stays at
     * zero.
     */
    private void bindPersons(RopBaseOrderResponse orderDetailBean, LinearLayout.LayoutParams layoutParams, String fatherCategoryCode, String categoryCode) {
        RopOrdPersonBaseVo ropOrdPersonBaseVo;
        LinearLayout personAdd;
        // Containers and counters are reset, so a rebind starts from an empty list.
        contactPersonLayout.removeAllViews();
        contactCount = 0;
        playPersonItemLayout.removeAllViews();
        shipPersonLayout.removeAllViews();
        travellerCount = 0;
        emergencyPersonLayout.removeAllViews();
        emergencyCount = 0;
        bookerLayout.removeAllViews();
        bookerCount = 0;
        //信息变更
        boolean traveDelayFlag = orderDetailBean.isTraveDelayFlag();
        boolean traveLockFlag = orderDetailBean.isTraveLockFlag();
        String traveLockCopy = orderDetailBean.isTraveLockCopy();
        String touchType = "";
        // Only cruise orders use the ship traveller view. Every other category uses the common
        // row.
        if (OrderTypeChecks.isCruise(fatherCategoryCode)) {
            touchType = "CRUISE";
        } else {
            touchType = "OTHER";
        }
        String adviceOrderId = orderDetailBean.getOrderId();
        LinearLayout.LayoutParams personParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The list is iterated without a null check, so the order must carry a person list.
        for (Object aPersonList : orderDetailBean.getOrderPersonList()) {
            ropOrdPersonBaseVo = (RopOrdPersonBaseVo) aPersonList;
            if ("CONTACT".equals(ropOrdPersonBaseVo.getPersonType())) {
                //联系人
                personAdd = buildPersonView(ropOrdPersonBaseVo, contactCount, false, null, null);
                contactPersonLayout.addView(personAdd, personParams);
                contactCount++;
            } else if ("TRAVELLER".equals(ropOrdPersonBaseVo.getPersonType())) {
                if (OrderTypeChecks.isVisa(fatherCategoryCode) || OrderTypeChecks.isNsAndVisa(fatherCategoryCode, categoryCode)) {
                    playPersonTitleTv.setText("");
                } else {
                    playPersonTitleTv.setText("");
                }
                String lockStatus = null;

                // Lock state only applies during the delay window. LOCK shows the lock tip and
                // hides the edit links, and NOTLOCK lets buildPersonView show them. Outside the
                // window lockStatus stays null, and editing is off because traveDelayFlag is
                // passed as touchEdit.
                if (traveDelayFlag) {
                    if (traveLockFlag) {
                        peoplePlayLockLayout.setVisibility(View.VISIBLE);
                        lockTipTv.setText(traveLockCopy);
                        lockStatus = "LOCK";
                    } else {
                        peoplePlayLockLayout.setVisibility(View.GONE);
                        lockStatus = "NOTLOCK";
                    }
                } else {
                    peoplePlayLockLayout.setVisibility(View.GONE);
                }

                //出行人
                if ("CRUISE".equals(touchType)) {
                    shipPersonLayout.setVisibility(View.VISIBLE);
                    playPersonItemLayout.setVisibility(View.GONE);
                    ShipPlayManView shipPerson = new ShipPlayManView(getActivity(), ropOrdPersonBaseVo, travellerCount);
                    shipPersonLayout.addView(shipPerson);
                } else {
                    //普通游玩人
                    shipPersonLayout.setVisibility(View.GONE);
                    playPersonItemLayout.setVisibility(View.VISIBLE);
                    // Non-cruise travellers are added in list order, so child i of
                    // playPersonItemLayout is the i-th traveller. applyAdditionConfig relies on
                    // that index.
                    personAdd = buildPersonView(ropOrdPersonBaseVo, travellerCount, traveDelayFlag, lockStatus, adviceOrderId);
                    playPersonItemLayout.addView(personAdd, personParams);
                }
                // Counts travellers on both paths, so the cruise view also gets a running index.
                travellerCount++;
            } else if ("EMERGENCY".equals(ropOrdPersonBaseVo.getPersonType())) {
                //紧急联系人
                personAdd = buildPersonView(ropOrdPersonBaseVo, emergencyCount, false, null, null);
                emergencyPersonLayout.addView(personAdd, personParams);
                emergencyCount++;
            } else if ("BOOK".equals(ropOrdPersonBaseVo.getPersonType())) {
                //预订人
                personAdd = buildPersonView(ropOrdPersonBaseVo, bookerCount, false, null, null);
                bookerLayout.addView(personAdd, personParams);
                bookerCount++;
            }
        }
        //处理联系人
        if (contactCount <= 0) {
            contactPersonBigArea.setVisibility(View.GONE);
        } else {
            contactPersonBigArea.setVisibility(View.VISIBLE);
        }
        //处理出游人
        if (travellerCount <= 0) {
            playPersonListLayout.setVisibility(View.GONE);
        } else {
            playPersonListLayout.setVisibility(View.VISIBLE);
        }
        //处理紧急联系人
        if (emergencyCount <= 0) {
            emergencyPersonBigArea.setVisibility(View.GONE);
        } else {
            emergencyPersonBigArea.setVisibility(View.VISIBLE);
        }
        //处理预订人
        if (bookerCount <= 0) {
            bookerBigArea.setVisibility(View.GONE);
            bookerLayout.setVisibility(View.GONE);
        } else {
            bookerBigArea.setVisibility(View.VISIBLE);
            bookerLayout.setVisibility(View.VISIBLE);
        }
        // The service reminder appears only for intention orders.
        if (OrderTypeChecks.isBizIntention(guarantee)) {
            serviceRemindTv.setVisibility(View.VISIBLE);
        } else {
            serviceRemindTv.setVisibility(View.GONE);
        }

    }

    /**
     * Traveller confirm items appear only inside the delay window and only when the list is
     * non-empty. Otherwise the block is hidden.
     */
    private void bindTravellerConfirms(RopBaseOrderResponse orderDetailBean) {
        if (orderDetailBean.isTraveDelayFlag() == true) {
            List<TravellerConfirmsVo> travellerConfirmsVoList = orderDetailBean.getTravellerConfirms();
            if (travellerConfirmsVoList != null && travellerConfirmsVoList.size() > 0) {
                peoplePlayBigArea.setVisibility(View.VISIBLE);
                InfoConfirmsView travellerConfirmsView = new InfoConfirmsView(getActivity(), travellerConfirmsVoList);
                peoplePlayAddLayout.removeAllViews();
                peoplePlayAddLayout.addView(travellerConfirmsView);
            } else {
                peoplePlayBigArea.setVisibility(View.GONE);
            }
        } else {
            peoplePlayBigArea.setVisibility(View.GONE);
        }
    }

    /**
     * An empty remark hides the block.
     */
    private void bindRemark(RopBaseOrderResponse orderDetailBean) {
        if (StringUtils.isEmpty(orderDetailBean.getRemark())) {
            remarkLayout.setVisibility(View.GONE);
        } else {

            remarkLayout.setVisibility(View.VISIBLE);
            remarkContentTv.setText(orderDetailBean.getRemark());
        }

    }

    @Override
    public void showCountdownText(String countdownText) {
        countdownTv.setText(countdownText);
        topNotice.setVisibility(View.VISIBLE);
    }

    /**
     * Collects the main product id plus the product and goods ids of every grouped item, then asks
     * the presenter for their notices. Without grouped items both lists stay empty and the request
     * is still sent.
     */
    @Override
    public void loadOrderProducts() {
        List<String> suppIds = new ArrayList<>();
        List<String> prodIds = new ArrayList<>();

        if (orderDetail != null && orderDetail.groupOrderItemMap != null) {
            prodIds.add(orderDetail.productId);

            for (Map.Entry<String, List<RopOrderItemBaseVo>> entry : orderDetail.groupOrderItemMap.entrySet()) {
                if (entry.getValue() != null && entry.getValue().size() > 0) {
                    for (RopOrderItemBaseVo vo : entry.getValue()) {
                        prodIds.add(vo.getProductId());
                        suppIds.add(vo.getSuppGoodsId());
                    }
                }
            }
        }

        presenter.requestGoodsNotice(getActivity(), orderId, suppIds, prodIds);
    }

    /**
     * The refresh link is built lazily, the first time the presenter asks for it.
     */
    @Override
    public void showRefreshText() {
        if (refreshTv == null) {
            initRefreshText();
        }

        refreshTv.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a clickable span whose tap calls requestOrderDetail. ClickableSpan needs
     * LinkMovementMethod to receive taps, and the transparent highlight color removes the tap
     * highlight.
     */
    private void initRefreshText() {
        refreshTv = (TextView) rootView.findViewById(R.id.tv_refresh);
        refreshTv.setText("");
        SpannableString ss = new SpannableString("");
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置文字颜色
                ds.setColor(Color.parseColor("#2E8DDB"));
                // 设置下划线
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                requestOrderDetail();
            }
        }, 0, "".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        refreshTv.setHighlightColor(Color.TRANSPARENT);
        refreshTv.append(ss);
        refreshTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Looks the view up directly, so it works even before initRefreshText has run.
     */
    @Override
    public void hideRefreshText() {
        rootView.findViewById(R.id.tv_refresh).setVisibility(View.GONE);
    }

    /**
     * Opens the nearby map screen with the position data as JSON under the name key, then closes
     * the dialog that MapClickListener opened.
     */
    @Override
    public void showNearbyMap(RoutePositionModel.RoutePositionVo data) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("name", JsonUtils.toJson(data));
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(getActivity(), "route/HolidayNearbyMapActivity", intent);

        dialogDismiss();
    }

    @Override
    public void hideTopNotice() {
        topNotice.setVisibility(View.GONE);
    }

    @Override
    public void showCancelNotice() {
        cancelNotice.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the dialog from dialogShow, then shows the error as a failure toast.
     */
    @Override
    public void showErrorToast(String error) {
        dialogDismiss();
        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, error, Toast.LENGTH_SHORT);
    }

    /**
     * Runs after the insurance is cancelled. It shows a confirmation dialog that cannot be
     * dismissed by back or by tapping outside, swaps the top notice for the cancel notice,
     * releases the presenter and reloads the order. Window feature 1 is Window.FEATURE_NO_TITLE.
     */
    @Override
    public void showCancelInsuranceSuccess() {
        final FragmentActivity activity = getActivity();
        final Dialog dialog = new Dialog(activity, R.style.satisfication_dialog);
        dialog.requestWindowFeature(1);
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.cancel_insurance_success_dialog, (ViewGroup) null);
        view.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        hideTopNotice();
        showCancelNotice();
        presenter.release();
        requestOrderDetail();
    }

    /**
     * Posting defers the scroll until pending layout has run, so fullScroll works on the final
     * content height.
     */
    @Override
    public void scrollToBottom() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Applies the server's missing-field configs to the traveller rows. It returns without persons
     * or without configs. Travellers are collected in list order, which matches the row order from
     * bindPersons, so the index found for a config's orderPersonId is the row to change.
     */
    @Override
    public void applyAdditionConfig(List<OrderDelayTraversModel.OrdTraverAdditionConfVO> configs) {
        if (orderDetail == null ||  orderDetail.getOrderPersonList() == null
                || orderDetail.getOrderPersonList().size() < 1) {
            return;
        } else {
            if (configs == null || configs.size() < 1) {
                return;
            }
            final List<RopOrdPersonBaseVo> tmp = new ArrayList<>();

            for (int i = 0, size = orderDetail.getOrderPersonList().size(); i < size; i++) {
                RopOrdPersonBaseVo ropOrdPersonBaseVo = orderDetail.getOrderPersonList().get(i);
                String personType = ropOrdPersonBaseVo.getPersonType();
                if ("TRAVELLER".equals(personType)) {
                    //出行人
                    tmp.add(ropOrdPersonBaseVo);
                }
            }

            for (final OrderDelayTraversModel.OrdTraverAdditionConfVO conf : configs) {
                int tmpSize = tmp.size();
                for (int i = 0; i < tmpSize; i++) {
                    RopOrdPersonBaseVo ropOrdPersonBaseVo = tmp.get(i);

                    if (TextUtils.equals(ropOrdPersonBaseVo.getOrdPersonId(), conf.orderPersonId)) {
                        //在出游人中找到对应配置，则增加补全信息
                        bindTravellerAddition(conf, i, ropOrdPersonBaseVo);
                        // Only the first traveller whose id matches gets this config. A config
                        // with no match changes nothing.
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void showSuccessToast(String message) {
        ToastUtils.showToast(getActivity(), R.drawable.comm_face_success, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void refreshOrderDetail() {
        requestOrderDetail();
    }

    /**
     * Marks the missing fields of one traveller row. posIndex is the traveller's place among
     * travellers, and an index past the row count returns without changes.
     */
    private void bindTravellerAddition(final OrderDelayTraversModel.OrdTraverAdditionConfVO conf, int posIndex, final RopOrdPersonBaseVo personBaseVo) {
        if (playPersonItemLayout != null) {
            if (playPersonItemLayout.getChildCount() <= posIndex) {
                return;
            }

            View travellerView = playPersonItemLayout.getChildAt(posIndex);
            // When the name config equals the literal checked here, only the name line is shown,
            // as a prompt, and phone, card, email and English name are hidden. Otherwise each
            // field whose config equals its literal gets its own prompt. In both cases the edit
            // area is shown, and every prompt opens PersonEditClickListener with the config.
            if ("".equals(conf.userName)) {
                TextView tvPersonName = (TextView) travellerView.findViewById(R.id.person_name);
                tvPersonName.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(personBaseVo.getFullName())) {
                    // The prompt prefix is the traveller's 1-based number, so index 0 gives 1.
                    setPersonPrompt("" + (posIndex + 1), tvPersonName, null);
                } else {
                    setPersonPrompt("" + (posIndex + 1), tvPersonName, personBaseVo.getFullName());
                }
                //如果是姓名不全
                tvPersonName.setOnClickListener(new PersonEditClickListener(orderDetail.getOrderId(), personBaseVo, conf));

                //补全信息时，只显示姓名
                TextView tvPhoneNum = (TextView) travellerView.findViewById(R.id.phone_num);
                tvPhoneNum.setVisibility(View.GONE);
                TextView tvCardNum = (TextView) travellerView.findViewById(R.id.card_num);
                tvCardNum.setVisibility(View.GONE);
                TextView tvEmail = (TextView) travellerView.findViewById(R.id.txt_email);
                tvEmail.setVisibility(View.GONE);
                TextView tvEnName = (TextView) travellerView.findViewById(R.id.en_name);
                tvEnName.setVisibility(View.GONE);
                View container = travellerView.findViewById(R.id.edit_traver_rl);
                container.setVisibility(View.VISIBLE);
                container.setOnClickListener(new PersonEditClickListener(orderDetail.getOrderId(), personBaseVo, conf));
            } else {
                //姓名是完整的，就判断其他条件
                if ("".equals(conf.phoneNum)) {
                    TextView tvPhoneNum = (TextView) travellerView.findViewById(R.id.phone_num);
                    if (TextUtils.isEmpty(personBaseVo.getMobile())) {
                        setPersonPrompt("", tvPhoneNum, null);
                    } else {
                        setPersonPrompt("", tvPhoneNum, personBaseVo.getMobile());
                    }
                    tvPhoneNum.setOnClickListener(new PersonEditClickListener(orderDetail.getOrderId(), personBaseVo, conf));
                }

                if ("".equals(conf.idType)) {
                    TextView tvCardNum = (TextView) travellerView.findViewById(R.id.card_num);
                    if (TextUtils.isEmpty(personBaseVo.getIdNo())) {
                        setPersonPrompt("", tvCardNum, null);
                    } else {
                        setPersonPrompt("", tvCardNum, personBaseVo.getIdNo());
                    }
                    tvCardNum.setOnClickListener(new PersonEditClickListener(orderDetail.getOrderId(), personBaseVo, conf));
                }

                if ("".equals(conf.email)) {
                    TextView tvEmail = (TextView) travellerView.findViewById(R.id.txt_email);
                    if (TextUtils.isEmpty(personBaseVo.getEmail())) {
                        setPersonPrompt("", tvEmail, null);
                    } else {
                        setPersonPrompt("", tvEmail, personBaseVo.getEmail());
                    }
                    tvEmail.setOnClickListener(new PersonEditClickListener(orderDetail.getOrderId(), personBaseVo, conf));
                }

                if ("".equals(conf.enName)) {
                    TextView tvEnName = (TextView) travellerView.findViewById(R.id.en_name);
                    // The English name counts as present only when both first and last names are
                    // set, and the prompt then shows them joined.
                    if (!TextUtils.isEmpty(personBaseVo.getFirstName()) && !TextUtils.isEmpty(personBaseVo.getLastName())) {
                        setPersonPrompt("", tvEnName, personBaseVo.getFirstName() + personBaseVo.getLastName());
                    } else {
                        setPersonPrompt("", tvEnName, null);
                    }
                    tvEnName.setOnClickListener(new PersonEditClickListener(orderDetail.getOrderId(), personBaseVo, conf));
                }

                View container = travellerView.findViewById(R.id.edit_traver_rl);
                container.setVisibility(View.VISIBLE);
                container.setOnClickListener(new PersonEditClickListener(orderDetail.getOrderId(), personBaseVo, conf));
            }
        }
    }

    /**
     * Replaces the text with the prefix plus the fill-in prompt, in the prompt color, and makes
     * the view visible.
     */
    private void setPersonPrompt(String personText, TextView textView, String originalText) {
        textView.setText(personText + "：请补全出游人信息！");
        textView.setTextColor(Color.parseColor("#D30775"));
        textView.setVisibility(View.VISIBLE);
    }


    /**
     * Handles the complete link, the cancel insurance link and the NPS submit button. Other views
     * using this listener, such as the NPS text box, fall through and do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.complete_tv) {
            onCompleteClicked();
        } else if (id == R.id.cancel_insurance_tv) {
            showCancelDialog();
        } else if (v.getId() == R.id.mine_order_nps_submit) {
            submitEvaluation();
        }

    }

    /**
     * Confirmation dialog for cancelling the insurance. Back and outside taps are disabled, so the
     * dialog closes only through its buttons, and only OK calls the presenter with this order's
     * id.
     */
    private void showCancelDialog() {
        final FragmentActivity activity = getActivity();
        final Dialog dialog = new Dialog(activity, R.style.satisfication_dialog);
        dialog.requestWindowFeature(1);
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.is_cancel_dialog, (ViewGroup) null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                presenter.cancelInsurance(getActivity(), orderId);
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The complete link only scrolls to the bottom of the page.
     */
    private void onCompleteClicked() {
        scrollToBottom();
    }

    /**
     * A new popup is built on each call, with telPopupListener handling its buttons, and shown at
     * the bottom center of the root view.
     */
    private void showPopupMenu() {
        popupWindow = new AlertPopupWindow(getActivity(), telPopupListener, null);
        //给弹出框的电话按钮赋值
        popupWindow.getTelButton().setText("");
        //让弹出框显示在底部中间的位置
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);


    }

    /**
     * Inflates one person row and fills name, phone, English name, certificate and email, hiding
     * each line that has no value. personNumber 0 hides the top divider, so the first row of a
     * section starts without a line.
     */
    private LinearLayout buildPersonView(Object ropOrdPersonBaseVo, int personNumber, boolean touchEdit, String lockStatus, String orderId) {
        String name = null;
        String phone = null;
        String certType = null;
        String certNum = null;
        String eMail = null;
        String enName = null;
        RopOrdPersonBaseVo vo = (RopOrdPersonBaseVo) ropOrdPersonBaseVo;
        LinearLayout personItem = (LinearLayout) inflater.inflate(R.layout.mine_order_detail_personarea, null);
        //设置联系人的分割线
        View personLine = (View) personItem.findViewById(R.id.line);
        if (personNumber == 0) {
            personLine.setVisibility(View.GONE);
        } else {
            personLine.setVisibility(View.VISIBLE);
        }
        //设置名字
        TextView tvName = (TextView) personItem.findViewById(R.id.person_name);
        name = vo.getFullName();
        phone = vo.getMobile();
        certType = vo.getIdType();
        certNum = vo.getIdNo();
        eMail = vo.getEmail();
        // First and last names are joined with no separator, and the line appears when either part
        // is non-empty.
        enName = vo.getFirstName() + vo.getLastName();
        //信息补全的整个布局
        LinearLayout ll_peopleplay_lockedit = (LinearLayout) personItem.findViewById(R.id.peopleplay_lockedit);
        // The edit area's tag carries the row index.
        ll_peopleplay_lockedit.setTag(personNumber);

        if (!TextUtils.isEmpty(name)) {
            tvName.setVisibility(View.VISIBLE);
            tvName.setText("" + name);
        } else {
            tvName.setVisibility(View.GONE);
        }
        //设置手机号码

        TextView tvPhone = (TextView) personItem.findViewById(R.id.phone_num);
        if (!StringUtils.isEmpty(phone)) {
            tvPhone.setVisibility(View.VISIBLE);
            tvPhone.setText("" + phone);
        } else {
            tvPhone.setVisibility(View.GONE);
        }
        //设置英文名字
        TextView tvEngName = (TextView) personItem.findViewById(R.id.en_name);
        if (TextUtils.isEmpty(vo.getFirstName()) && TextUtils.isEmpty(vo.getLastName())) {
            tvEngName.setVisibility(View.GONE);
        } else {
            tvEngName.setText("" + enName);
            tvEngName.setVisibility(View.VISIBLE);
        }
        //设置证件号码
        TextView cardView = (TextView) personItem.findViewById(R.id.card_num);
        // With an empty certificate type, the card line keeps the layout's default visibility.
        // With a type but no number, it is hidden. The type is shown through its CERT_TYPE name.
        if (!StringUtils.isEmpty(certType)) {
            if (!StringUtils.isEmpty(certNum)) {
                cardView.setVisibility(View.VISIBLE);
                cardView.setText(CERT_TYPE.getCnName(certType) + "" + certNum);
            } else {
                cardView.setVisibility(View.GONE);
            }
        }
        //设置邮箱
        TextView emailView = (TextView) personItem.findViewById(R.id.txt_email);
        if (!StringUtils.isEmpty(eMail)) {
            emailView.setVisibility(View.VISIBLE);
            emailView.setText("" + eMail);
        } else {
            emailView.setVisibility(View.GONE);
        }

        if (vo != null) {
            //LOCK NOTLOCK
            if (touchEdit) {
                if ("LOCK".equals(lockStatus)) {
                    ll_peopleplay_lockedit.setVisibility(View.GONE);
                } else {
                    ll_peopleplay_lockedit.setVisibility(View.VISIBLE);
                    ll_peopleplay_lockedit.setOnClickListener(new PersonEditClickListener(orderId, vo));
                }
            } else {
                ll_peopleplay_lockedit.setVisibility(View.GONE);
            }
        }
        return personItem;
    }


    /**
     * Handles every response of this screen by its source key. Detail and intention responses
     * replace orderDetail and rebind only when code is 1 and data is present, so a failed response
     * keeps the old data on screen. Cancel responses show a toast and, on success, fetch the order
     * again through the matching endpoint, whose response comes back here. Every call ends by
     * requesting the insurance delay check and the bonus info, so a successful cancel triggers
     * those twice.
     */
    public void dispatchResponse(String response, String from) {
        if (Urls.UrlEnum.MINE_ORDER_DETAIL.getMethod().equals(from) || Urls.UrlEnum.MINE_INTENTION_ORDER.getMethod().equals(from)) {
            // Keeps orderDetail non-null for the code below even if parsing fails.
            if (null == orderDetail) {
                orderDetail = new RopBaseOrderResponse();
            }

            CommonModel<RopBaseOrderResponse> model = (CommonModel<RopBaseOrderResponse>) JsonUtils.fromJsonType(response, new TypeToken<CommonModel<RopBaseOrderResponse>>() {
            }.getType());
            if (null != model && model.getCode() == 1 && null != model.data) {
                orderDetail = model.data;
                bindOrderDetail(orderDetail);
            }

        }else if (MineUrls.MINE_CANCEL_INTENTION_ORDER.getMethod().equals(from)) {//取消意向单
            CommonModel<RopCancelOrderResponse> commonModel = (CommonModel<RopCancelOrderResponse>) JsonUtils.fromJsonType(response, new TypeToken<CommonModel<RopCancelOrderResponse>>() {
            }.getType());
            if (null != commonModel && commonModel.getCode() == 1) {
                ToastUtils.showMessage(getActivity(), "订单取消成功！", true);
                HttpRequestParams params = new HttpRequestParams();
                params.addParam("orderId", orderId);
                loadingLayout.postData(Urls.UrlEnum.MINE_INTENTION_ORDER, params, new ApiCallback() {
                    @Override
                    public void onSuccess(String response) {
                        dispatchResponse(response, Urls.UrlEnum.MINE_INTENTION_ORDER.getMethod());
                    }

                    @Override
                    public void onFailure(int code, Throwable error) {
                        printException(error);
                    }
                });
            } else {
                // On failure the server message is shown when a model was parsed, otherwise a
                // fixed fallback message.
                if (null != commonModel) {
                    ToastUtils.showMessage(getActivity(), commonModel.getMessage(), false);
                } else {
                    ToastUtils.showMessage(getActivity(), "", false);
                }
            }

        }else if (MineUrls.MINE_ORDER_CANCEL.getMethod().equals(from)) {//取消订单
            CommonModel<RopCancelOrderResponse> commonModel = (CommonModel<RopCancelOrderResponse>) JsonUtils.fromJsonType(response, new TypeToken<CommonModel<RopCancelOrderResponse>>() {
            }.getType());
            if (null != commonModel && commonModel.getCode() == 1) {
                ToastUtils.showMessage(getActivity(), "订单取消成功！", true);
                HttpRequestParams params = new HttpRequestParams();
                params.addParam("orderId", orderId);
                params.addParam("", extraParam);
                // The father category code comes from the order held before this reload.
                params.addParam("fatherCategoryCode", orderDetail.getFatherCategoryCode());
                loadingLayout.fetchData(Urls.UrlEnum.MINE_ORDER_DETAIL, params, new ApiCallback() {
                    @Override
                    public void onSuccess(String response) {
                        dispatchResponse(response, Urls.UrlEnum.MINE_ORDER_DETAIL.getMethod());
                    }

                    @Override
                    public void onFailure(int code, Throwable error) {
                        printException(error);
                    }
                });
            } else {
                if (null != commonModel) {
                    ToastUtils.showMessage(getActivity(), commonModel.getMessage(), false);
                } else {
                    ToastUtils.showMessage(getActivity(), "", false);
                }
            }
        }
        // Runs for every source key, including keys that match no branch.
        requestAccInsDelay();
        requestPayBonusInfo();
    }

    /**
     * The insurance delay request is sent only for paid, normal orders whose accInsDelayOrder flag
     * is true.
     */
    private void requestAccInsDelay() {
        if (orderDetail != null && "true".equals(orderDetail.accInsDelayOrder) &&
                "PAYED".equals(orderDetail.getPaymentStatus()) && "NORMAL".equals(orderDetail.getOrderStatus())) {
            presenter.requestAccInsDelay(getActivity(), orderId);
        }
    }

    /**
     * Asked on every start, on every dispatched response, and after returning from a share.
     */
    private void requestPayBonusInfo() {
        presenter.requestPayBonusInfo(getActivity(), orderId);
    }

    /**
     * Binds the pay bonus block. A null info hides the top layout, the share layout and the line,
     * and leaves the previous bonusInfo in place. Otherwise the top part shows the earned pay
     * bonus and its arrival time. The share part shows what sharing earned, the countdown and the
     * remainder. The button text depends on the remaining bonus and the seconds left, and each
     * part is hidden when all of its lines are hidden.
     */
    @Override
    public void bindBonusInfo(OrderPayBonusInfo info) {
        if (info == null) {
            bonusTopLayout.setVisibility(View.GONE);
            bonusShareLayout.setVisibility(View.GONE);
            bonusLine.setVisibility(View.GONE);
            return;
        } else {
            bonusLine.setVisibility(View.VISIBLE);
        }
        // Stored before formatShareBonus runs, because that method reads the share status from
        // this field.
        bonusInfo = info;
        if (info.orderPayBonus > 0) {
            bonusTopTv1.setVisibility(View.VISIBLE);

            //支付赚得奖金
            String bonusValue = ArithmeticUtils.formatPrice(info.orderPayBonus) + "";
            String tip = "";
            // Statuses 0, 1 and 2 pick the text. Any other value leaves tip empty.
            switch (info.orderPayBonusStatus) {
                case 0:
                    tip = bonusValue + "";
                    break;
                case 1:
                    tip = "" + bonusValue;
                    break;
                case 2:
                    tip = bonusValue + "";
                    break;
                default:
                    break;
            }
            DisplayUtils.setStyledText(bonusTopTv1, tip);

            //点击弹出规则说明
            final List<String> info2 = info.activityRule;
            // The rule lines are joined with a newline after each, and empty lines are skipped.
            // The text is fixed at bind time and shown in OrderBonusInfoView when tapped.
            StringBuilder sb = new StringBuilder();
            if (CollectionUtils.isNotEmpty(info2)) {
                for (int i = 0; i < info2.size(); i++) {
                    String huod = info2.get(i);
                    if (TextUtils.isEmpty(huod)) {
                        continue;
                    }
                    sb.append(huod);
                    sb.append("\n");
                }
            }

            bonusTopTv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    new OrderBonusInfoView(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                            .showBonusInfo(v, sb.toString());
                }

            });

        } else {
            bonusTopTv1.setVisibility(View.GONE);
        }

        //支付赚得奖金的到账信息
        if (!TextUtils.isEmpty(info.orderPayBonusTime) && info.orderPayBonusStatus != 0) {
            bonusTopTv2.setVisibility(View.VISIBLE);
            String info2 = info.orderPayBonusTime + "";
            DisplayUtils.setStyledText(bonusTopTv2, info2);
        } else {
            bonusTopTv2.setVisibility(View.GONE);
        }

        //两项都没有内容时隐藏该区域，否则显示
        if (bonusTopTv1.getVisibility() == View.GONE && bonusTopTv2.getVisibility() == View.GONE) {
            bonusTopLayout.setVisibility(View.GONE);
        } else {
            bonusTopLayout.setVisibility(View.VISIBLE);
        }

        //分享后赚的
        double shareBonus = ArithmeticUtils.subtractValues(info.shareBonus, info.remainingBonus);
        shareRemainSeconds = info.shareRemainTime;

        String fenxiang = formatShareBonus(shareBonus);
        //如果有分享后赚金额则绑定到textview
        if (info.shareBonus > 0) {
            bonusShareTv.setVisibility(View.VISIBLE);
            // With the window over and shareBonus equal to remainingBonus, the no-bonus text
            // shows. With the window over and remainingBonus between zero and shareBonus, the
            // earned text shows. Every other case is treated as still running. For example, 0
            // seconds with 10 and 10 gives the no-bonus text.
            if (shareRemainSeconds <= 0 && info.shareBonus == info.remainingBonus) {

                bonusShareTv.setText("未有分享奖金到账");

            } else if (shareRemainSeconds <= 0 && this.bonusInfo.remainingBonus > 0 && this.bonusInfo.remainingBonus < this.bonusInfo.shareBonus) {

                //分享已经结束
                bonusBtn.setText("");
                SpannableStringBuilder shares = DisplayUtils.buildSpannable(fenxiang, "", 0, fenxiang.indexOf(""));
                bonusShareTv.setText(shares);
            } else {//分享未结束


                SpannableStringBuilder shares;
                if (info.remainingBonus <= 0) {
                    shares = DisplayUtils.buildSpannable(fenxiang, "", 0, fenxiang.indexOf(""));

                } else {
                    String temp = "" + ArithmeticUtils.formatPrice(info.remainingBonus) + "";
                    shares = DisplayUtils.buildSpannable(temp, "", 7, temp.indexOf(""));
                }

                bonusShareTv.setText(shares);
            }
        } else {
            bonusShareTv.setVisibility(View.GONE);
        }

        //分享剩余时间
        if (shareRemainSeconds > 0 && this.bonusInfo.shareBonusStatus != 0) {
            bonusCountdownTv.setVisibility(View.VISIBLE);
            String time = "" + OrderTypeChecks.formatDuration(shareRemainSeconds);
            DisplayUtils.setStyledText(bonusCountdownTv, time);

            //分享剩余时间倒计时
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    // Each pass decrements, sleeps a second and posts the new value. Starting from
                    // 3, it posts 2, 1, 0 and -1, then stops because -1 fails the test.
                    // updateCountdown therefore gets both 0 and -1 and runs its end branch twice.
                    // The loop also ends once destroyed is set, and an exception during the sleep
                    // is caught so the loop goes on.
                    while (shareRemainSeconds >= 0 && !destroyed) {
                        shareRemainSeconds--;
                        try {
                            Thread.sleep(1000);
                            sendCountdownMessage(shareRemainSeconds, "mSecond");
                        } catch (Exception e) {
                        }
                    }
                }
            };
            // Only the first qualifying bind starts the thread. Later binds only reset
            // shareRemainSeconds, and the running thread counts on from the new value.
            if (countdownThread == null) {
                countdownThread = new Thread(r);
                countdownThread.start();
            }
        } else {
            bonusCountdownTv.setVisibility(View.GONE);
        }

        // The remaining line needs earned share money, seconds left and a remaining bonus above
        // zero.
        if (shareBonus > 0 && shareRemainSeconds > 0 && info.remainingBonus > 0) {
            bonusRemainTv.setVisibility(View.VISIBLE);
            String time = "" + shareBonus + "";
            DisplayUtils.setStyledText(bonusRemainTv, time);
        } else {
            bonusRemainTv.setVisibility(View.GONE);
        }

        final String appletid = info.miniProgramId;
        final String shareUrl = info.shareUrl;

        // With remainingBonus above zero, the help text is used while seconds remain. Once time is
        // up, it is used only when remainingBonus exceeds shareBonus. For example, 0 seconds with
        // shareBonus 10 and remainingBonus 4 takes the other text, while 0 seconds with 5 and 8
        // takes the help text.
        if (!(info.remainingBonus <= 0) && (shareRemainSeconds > 0 || info.shareBonus != info.remainingBonus)
                && (shareRemainSeconds > 0 || !(this.bonusInfo.remainingBonus > 0) || !(this.bonusInfo.remainingBonus < this.bonusInfo.shareBonus))) {
            bonusBtn.setText("喊好友帮助力");
        } else {
            bonusBtn.setText("");
        }
        // A tap tracks the click with the current button text, sets needRefreshBonus so onResume
        // refetches on return, and opens sharing with the captured URL and mini program id.
        bonusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                OrderSensorsTracker.Companion.getInstance().trackPayRebateClick("", bonusBtn.getText().toString());
                needRefreshBonus = true;
                OrderTypeChecks.share(context, shareUrl, appletid, false);
            }
        });

        // The share layout is hidden when all three share lines are hidden, and the separator line
        // goes when both layouts are hidden.
        if (bonusShareTv.getVisibility() == View.GONE && bonusCountdownTv.getVisibility() == View.GONE && bonusRemainTv.getVisibility() == View.GONE) {
            bonusShareLayout.setVisibility(View.GONE);
        } else {
            bonusShareLayout.setVisibility(View.VISIBLE);
        }

        if (bonusTopLayout.getVisibility() == View.GONE && bonusShareLayout.getVisibility() == View.GONE) {
            bonusLine.setVisibility(View.GONE);
        }

    }

    /**
     * Uses a pooled Message. arg1 carries the seconds and obj carries the mSecond tag that
     * RefreshHandler checks before acting.
     */
    private void sendCountdownMessage(int second, String s) {
        Message msg = countdownHandler.obtainMessage();
        msg.arg1 = second;
        msg.obj = s;
        msg.sendToTarget();
    }

    /**
     * Applies one tick. At zero or below, the countdown and remaining lines are hidden and the
     * share text and button are set for a finished window, using the same equal and partial checks
     * as bindBonusInfo. Above zero, only the countdown text is updated.
     */
    private void updateCountdown(int second) {
        if (second <= 0) {
            bonusCountdownTv.setVisibility(View.GONE);
            bonusRemainTv.setVisibility(View.GONE);


            if (bonusInfo.shareBonus == bonusInfo.remainingBonus) {//未有分享奖金到账时
                bonusShareTv.setText("未有分享奖金到账");
                bonusBtn.setText("");

            } else if (bonusInfo.remainingBonus > 0 && bonusInfo.remainingBonus < bonusInfo.shareBonus) {
                bonusBtn.setText("");
                String fenxiang = formatShareBonus(ArithmeticUtils.subtractValues(bonusInfo.shareBonus, bonusInfo.remainingBonus));
                SpannableStringBuilder shares = DisplayUtils.buildSpannable(fenxiang, "", 0, fenxiang.indexOf(""));
                bonusShareTv.setText(shares);
            }
            return;
        }
        String time = "" + OrderTypeChecks.formatDuration(second);
        DisplayUtils.setStyledText(bonusCountdownTv, time);
    }

    /**
     * Builds the share earnings text from bonusInfo.shareBonusStatus. Statuses 1 and 2 append
     * pending or arrived wording, and a status outside 0 to 2 gives an empty string. bonusInfo
     * must be set before this runs.
     */
    private String formatShareBonus(double shareBonus) {
        String fenxiang = "";
        switch (bonusInfo.shareBonusStatus) {
            case 0:
                fenxiang = shareBonus + "";
                break;
            case 1:
                fenxiang = shareBonus + "元分享奖金待到账";
                break;
            case 2:
                fenxiang = shareBonus + "元分享奖金已到账";
                break;
            default:
                break;
        }
        return fenxiang;
    }

    /**
     * Request failures are only logged, and the screen keeps what it showed.
     */
    public void printException(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Cancels the order. Intention orders go through ApiProvider.request on the intention cancel
     * endpoint and record the Sensors event on success. Other orders are posted to the order
     * cancel endpoint. Both paths send the response to dispatchResponse.
     */
    private void cancelOrder(final RopBaseOrderResponse order, String orderId) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", orderId);
        if (OrderTypeChecks.isBizIntention(guarantee)) {
            ApiProvider.request(getActivity(), MineUrls.MINE_CANCEL_INTENTION_ORDER, params, new ApiCallback() {
                @Override
                public void onSuccess(String response) {
                    SensorsEventHelper.trackOrderCancel(order);
                    dispatchResponse(response, MineUrls.MINE_CANCEL_INTENTION_ORDER.getMethod());
                }

                @Override
                public void onFailure(int code, Throwable error) {
                    printException(error);
                }
            });
        } else {
            ApiProvider.post(getActivity(), MineUrls.MINE_ORDER_CANCEL, params, new ApiCallback() {
                @Override
                public void onSuccess(String response) {
                    dispatchResponse(response, MineUrls.MINE_ORDER_CANCEL.getMethod());
                }

                @Override
                public void onFailure(int code, Throwable error) {
                    printException(error);
                }
            });
        }

        // Runs right after the request is sent, before any response arrives.
        OrderActions.trackOrderCancel(order);
    }

    /**
     * Handles results that carry extras. Results without data or extras return at once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }
        if (data.getExtras() == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        /* 重新发送凭证之后更新按钮状态*/
        if (resultCode == 105) {
            String phone = bundle.getString("orderId");
            ResendSmsCountdown.getInstance().setPhone(phone);

            refreshSendCertButton();
        } else if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            requestInvoice(orderDetail);
        }

    }

    /**
     * Shows the resend button. If the countdown's stored value equals this order's id, the button
     * gets the disabled background and the seconds left, and the countdown starts unless it is
     * already running. Otherwise the button shows the normal text and background. With an empty
     * order id no listener is attached.
     */
    private void refreshSendCertButton() {
        if (sendCertBtn != null) {
            sendCertBtn.setVisibility(View.VISIBLE);
            String tag = ResendSmsCountdown.getInstance().getPhone();
            ResendSmsCountdown.getInstance().setContext(getActivity());
            sendCertBtn.setTag(tag);
            String orderId = orderDetail.getOrderId();
            if (!StringUtils.isEmpty(orderId)) {
                if (orderId.equals(tag)) {
                    ResendSmsCountdown.getInstance().setDisplayType(0);
                    ResendSmsCountdown.getInstance().setButton(sendCertBtn);
                    DisplayUtils.setButtonBackground(sendCertBtn, R.drawable.comm_order_anoclick);
                    //显示倒计时
                    sendCertBtn.setText(getActivity().getResources().getString(R.string.can_send_message) + ResendSmsCountdown.getInstance().getCountdownSeconds());
                    if (!ResendSmsCountdown.getInstance().isRunning()) {
                        ResendSmsCountdown.getInstance().startCountdown();
                    }
                } else {
                    sendCertBtn.setTag(orderId);
                    sendCertBtn.setText(getActivity().getResources().getString(
                            R.string.can_send_message));
                    DisplayUtils.setButtonBackground(sendCertBtn, R.drawable.mine_v7order_resend);
                }
                sendCertBtn.setOnClickListener(new ResendCertClickListener(getActivity(),
                        orderDetail));
            }
        }
    }

    /**
     * Holds the fragment weakly, so queued countdown messages do not keep it alive. A message acts
     * only while the fragment exists, is not destroyed and the message carries the mSecond tag.
     */
    private static class RefreshHandler extends Handler {
        private final WeakReference<MineOrderDetailFragment> fragmentRef;

        private RefreshHandler(MineOrderDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MineOrderDetailFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.destroyed && "mSecond".equals(msg.obj)) {
                fragment.updateCountdown(msg.arg1);
            }
        }
    }

    /**
     * Refund button listener. It returns at once when the order no longer shows the refund button.
     */
    private class RefundClickListener implements View.OnClickListener {
        private RopBaseOrderResponse orderDetailBean;
        RefundClickListener(RopBaseOrderResponse orderDetailBean) {
            this.orderDetailBean = orderDetailBean;
        }

        @Override
        public void onClick(View view) {
            if (!orderDetailBean.isShowRefundOnlineBtn()) {
                return;
            }
            // When online refund is allowed: offline orders get the not-allowed dialog, a missing
            // order id gets a toast, business unit orders open the business refund, and orders
            // whose biz type matches the literal open the common refund. needRefresh is set
            // whenever the order id is present, even if neither screen opens.
            if (orderDetailBean.isAllowRefundOnline()) {
                EventTracker.trackEvent(getActivity(), EventIdsVo.WD161);
                if (orderDetailBean.isOfflineBuOrOTO()) {
                    OrderActions.showDeleteDialog(getActivity(), orderDetailBean.getNotAllowTips());
                } else {
                    if (StringUtils.isEmpty(orderDetailBean.getOrderId())) {
                        ToastUtils.showMessage(getActivity(), "没有订单号，您不能退款哦", false);
                    } else {
                        if (orderDetailBean.isBusinessBuOrder()) {//周边订单进入周边退款
                            OrderActions.openRequestRefund(getActivity(), orderDetailBean, orderDetailBean.getOrderId(), true);
                        } else if (("").equals(orderDetailBean.getBizType())) {
                            OrderActions.openRequestRefund(getActivity(), orderDetailBean, orderDetailBean.getOrderId(), false);
                        }
                        needRefresh = true;
                    }
                }

            } else {//提示
                OrderActions.showDeleteDialog(getActivity(), orderDetailBean.getNotAllowTips());
            }
        }
    }

    /**
     * Map link of one group. It shows a dialog and asks for the positions of the group's products.
     * showNearbyMap and showErrorToast both close the dialog again.
     */
    private class MapClickListener implements View.OnClickListener {
        private List<String> proIds;// 周边的产品id

        MapClickListener(List<String> param) {
            proIds = param;
        }

        @Override
        public void onClick(View v) {
            dialogShow();
            presenter.requestRoutePosition(getActivity(), proIds);
        }
    }

    /**
     * Opens the product detail for the order. The re-book button uses it too.
     */
    private class ItemDetailClickListener implements View.OnClickListener {

        RopBaseOrderResponse orderDetailBean;

        ItemDetailClickListener(Object ropBaseOrderResponse){
            this.orderDetailBean = (RopBaseOrderResponse) ropBaseOrderResponse;
        }

        @Override
        public void onClick(View view) {
            OrderDetailRouter.routeOrderDetail(orderDetailBean, getActivity(), false, true);
        }
    }

    /**
     * Type 0 opens the contract PDF and type 1 the visa progress page. Other values do nothing.
     */
    private class ContractClickListener implements View.OnClickListener {
        private int type;
        private RopBaseOrderResponse orderDetailBean;

        ContractClickListener(int type, RopBaseOrderResponse orderDetailBean) {
            this.type = type;
            this.orderDetailBean = orderDetailBean;
        }

        @Override
        public void onClick(View view) {
            if (type == 0) {//合同
                OrderActions.openContractPdf(getActivity(), orderDetailBean.orderContractUrl);
            } else if (type == 1) {//签证
                OrderActions.openWebView(getActivity(), orderDetailBean.getVisaOrderProgressUrl());
            }
        }
    }

    /**
     * Opens the refund detail for the order id, passing the business unit flag.
     */
    private class RefundDetailClickListener implements View.OnClickListener {
        private RopBaseOrderResponse orderDetailBean;
        RefundDetailClickListener(RopBaseOrderResponse orderDetailBean) {
            this.orderDetailBean = orderDetailBean;
        }

        @Override
        public void onClick(View v) {
            OrderActions.openRefundDetail(getActivity(), orderDetailBean.getOrderId(), orderDetailBean.isBusinessBuOrder(), false);
        }
    }

    /**
     * Business unit orders go to the cancellation screen with the order in a bundle and set
     * needRefresh. Other orders get a confirm dialog. Split-paid orders get different text and
     * only the confirm button, and confirming calls cancelOrder only for orders that are not
     * split-paid.
     */
    private class CancelOrderClickListener implements View.OnClickListener {
        private RopBaseOrderResponse order;
        private boolean splitToPay;

        CancelOrderClickListener(Object ropBaseOrderResponse, boolean splitToPay) {
            this.order = (RopBaseOrderResponse) ropBaseOrderResponse;
            this.splitToPay = splitToPay;
        }

        @Override
        public void onClick(View v) {
            if (order.isBusinessBuOrder()) {
                Intent intent = new Intent(getActivity(), DestinationOrderCancelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", order);
                bundle.putString("orderId", order.getOrderId());
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                needRefresh = true;
            } else {
                String alertCopy = getResources().getString(R.string.v730cancelorder_one);
                if (splitToPay) {
                    alertCopy = getResources().getString(R.string.v730cancelorder_two);
                }
                NewAlertDialog dialog = new NewAlertDialog(getActivity(), alertCopy, new NewAlertDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        if (!splitToPay) {
                            cancelOrder(order, order.getOrderId());
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });

                dialog.showTitle().setText("");
                if (!splitToPay) {
                    dialog.showCancelButton().setVisibility(View.VISIBLE);
                    dialog.showCancelButton().setText("");
                } else {
                    dialog.showCancelButton().setVisibility(View.GONE);
                }
                dialog.showConfirmButton().setText("");
                dialog.show();
            }

        }
    }

    /**
     * Sets needRefresh before starting payment, so the detail reloads when the user returns.
     */
    private class GoPayClickListener implements View.OnClickListener {
        private RopBaseOrderResponse order;

        GoPayClickListener(Object ropBaseOrderResponse) {
            this.order = (RopBaseOrderResponse) ropBaseOrderResponse;
        }

        @Override
        public void onClick(View v) {

            needRefresh = true;
            OrderActions.startPayFromDetail(getActivity(), order);
        }
    }

    /**
     * While the countdown holds a stored value, a toast is posted instead of resending. Otherwise
     * the resend screen opens with request code 105, and onActivityResult handles its result.
     */
    private class ResendCertClickListener implements View.OnClickListener {
        private Handler handler = new Handler();
        private Context context;
        private RopBaseOrderResponse order;

        ResendCertClickListener(Context context, Object order) {
            this.context = context;
            this.order = (RopBaseOrderResponse) order;
        }

        @Override
        public void onClick(View v) {
            if (ResendSmsCountdown.getInstance().getPhone() != null) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtils.showMessage(context, "请稍候，60秒内只能重发短信凭证一次 ！", false);
                    }
                });

            } else {
                Intent intent = new Intent(context, ReSendCertActivity.class);
                intent.putExtra("order", order);
                intent.putExtra("from", "VSTORDER");
                startActivityForResult(intent, 105);
            }
        }
    }

    private class PhoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Analytics.logEvent(getActivity(), "");
            showPopupMenu();
        }
    }

    /**
     * Opens the traveller edit screen with the order id, the person, an optional missing-field
     * config and the visit time, and sets needRefresh. The two-argument constructor leaves the
     * config null, so rows opened from buildPersonView pass a null parcelable.
     */
    private class PersonEditClickListener implements View.OnClickListener {
        private String orderId;
        private RopOrdPersonBaseVo ordPersonBaseVo;
        private OrderDelayTraversModel.OrdTraverAdditionConfVO orderAdditionConf;

        PersonEditClickListener(String orderId, RopOrdPersonBaseVo ordPersonBaseVo, OrderDelayTraversModel.OrdTraverAdditionConfVO conf) {
            this.orderId = orderId;
            this.ordPersonBaseVo = ordPersonBaseVo;
            this.orderAdditionConf = conf;
        }

        PersonEditClickListener(String orderId, RopOrdPersonBaseVo ordPersonBaseVo) {
            this.orderId = orderId;
            this.ordPersonBaseVo = ordPersonBaseVo;
        }

        @Override
        public void onClick(View view) {
            // Reads the shared orderDetail, not the order captured by this listener, so a refresh
            // between binding and the tap changes the visit time that is sent.
            if (orderDetail != null && !TextUtils.isEmpty(orderDetail.getRouteBizType()) && orderDetail.isTraveDelayFlag()) {
                if (OrderTypeChecks.isInbound(orderDetail.getRouteBizType()) || OrderTypeChecks.isOutbound(orderDetail.getRouteBizType())) {

                } else if (OrderTypeChecks.isAround(orderDetail.getRouteBizType())) {

                }
            }
            Intent intent = new Intent();
            intent.setClass(getActivity(), PlayManPostEditActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString("orderId", orderId);
            bundle.putSerializable("playmanmodel", ordPersonBaseVo);
            bundle.putParcelable("transfer_traver", orderAdditionConf);
            bundle.putString("transfer_visit_time", orderDetail.getVisitTime());
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            needRefresh = true;
        }

    }

    /**
     * Traveller change for cruise orders. The list is filtered once by
     * OrderActions.filterTravellers, when the button is bound.
     */
    private class PlayManEditListener implements View.OnClickListener {
        private String orderId;
        private List<RopOrdPersonBaseVo> playManList;
        private ArrayList<RopOrdPersonBaseVo> compactList;

        PlayManEditListener(String orderId, List<RopOrdPersonBaseVo> list) {
            this.orderId = orderId;
            this.playManList = list;
            this.compactList = OrderActions.filterTravellers(playManList);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("from", "playmanordership");
            bundle.putString("orderId", orderId);
            // needRefresh is set and the filtered travellers go into the bundle only when the
            // filter kept at least one.
            if (null != compactList && compactList.size() > 0) {
                needRefresh = true;
                bundle.putSerializable("playmanmodel", compactList);
                intent.putExtra("bundle", bundle);
            }
        }
    }
}
