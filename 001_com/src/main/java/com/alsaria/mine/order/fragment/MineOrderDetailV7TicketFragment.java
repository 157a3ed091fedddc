/*
 * Shows the detail page of a ticket order from the RopBaseOrderResponse passed in the fragment
 * arguments, and wires the order's actions: pay, cancel, refund, reschedule, rebuy, SMS voucher
 * resend, pass PDF or QR code, map, share, phone and NPS feedback. onCreate reads the arguments,
 * onCreateView inflates and caches the views, and onActivityCreated binds the order and starts the
 * pass, district, NPS and invoice requests. bindOrder hands each page section to its own binder
 * and runs again after every successful refresh through handleServerResponse. Actions that leave
 * the page set needRefresh so that onResume reloads the order once.
 */
package com.alsaria.mine.order.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
import com.alsaria.android.foundation.business.constant.ShareWhich;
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
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.uikit.view.CommShareBubble;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.ClientComCoordinateVo;
import com.alsaria.android.pay.pbc.bean.ClientDestContentVo;
import com.alsaria.android.pay.pbc.bean.ClientDestVo;
import com.alsaria.android.pay.pbc.bean.ClientOrdOrderAmountItemVo;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.android.pay.pbc.bean.RopTravelInfoExtensionVO;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.alsaria.android.ui.MyScrollView;
import com.alsaria.mine.R;
import com.alsaria.mine.base.CATEGORY_CODE;
import com.alsaria.mine.base.CERT_TYPE;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.base.bean.TicketTrafficRecommendVo;
import com.alsaria.mine.homepage2.MineUtil;
import com.alsaria.mine.order.activity.ReSendCertActivity;
import com.alsaria.mine.order.activity.RequestRefundActivity;
import com.alsaria.mine.order.presenter.NpsPresenter;
import com.alsaria.mine.order.presenter.OrderPresenter;
import com.alsaria.mine.order.model.CouponExpressStandBean;
import com.alsaria.mine.order.model.InvoiceBasicInfoVoListBean;
import com.alsaria.mine.order.model.RefundKangLvCardBean;
import com.alsaria.mine.order.model.RopCancelOrderResponse;
import com.alsaria.mine.order.orderView.OrderDetailInvoiceView;
import com.alsaria.mine.order.orderView.OrderScoreRecyclerView;
import com.alsaria.mine.order.orderView.OrderTicketTrafficRecommendView;
import com.alsaria.mine.order.track.ui.activity.TicketTrackActivity;
import com.alsaria.mine.order.ui.view.CouponExpressStandView;
import com.alsaria.mine.order.ui.view.MessageDialog;
import com.alsaria.mine.order.ui.view.OrderActionListener;
import com.alsaria.mine.order.ui.view.RefundView;
import com.alsaria.mine.order.util.OrderActions;
import com.alsaria.mine.order.util.OrderDetailRouter;
import com.alsaria.mine.order.util.PromBuyView;
import com.alsaria.mine.order.util.ResendSmsCountdown;
import com.alsaria.mine.qrcode.bean.QRCodeItemModel;
import com.alsaria.mine.qrcode.bean.QRCodeListModel;
import com.alsaria.mine.utils.SensorsEventHelper;
import com.alsaria.mine.utils.pdf.PdfDownloader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 门票订单详情
 */
public class MineOrderDetailV7TicketFragment extends OrderDetailBaseFragment implements
        View.OnClickListener, View.OnTouchListener, OrderActionListener, RefundView, PdfDownloader.CancelCheck {

    /**
     * Read from the arguments in initArguments and sent back unchanged as a parameter of every
     * detail refresh request.
     */
    private String orderSource;
    /**
     * Set to true just before the user is sent to pay, refund or a web page. onResume reads it and
     * reloads the detail once, clearing it first.
     */
    private boolean needRefresh = false;

    private LayoutInflater layoutInflater;
    private View rootView;
    /**
     * The order currently on screen. It starts as the serialized argument, and each successful
     * detail reply replaces it as a whole. Listeners that read this field at click time
     * (MapClickListener, the showKangLvCard dialog) see the newest order. Listeners that captured
     * an order in their constructor keep the order from their own bind.
     */
    private RopBaseOrderResponse orderResponse;
    /**
     * The host activity captured in onCreate and used for toasts and presenter calls. It is null
     * before onCreate runs.
     */
    private Context context;

    /**
     * bindViews and bindOrder take the share button from this bar's fourth menu. setActionBar must
     * therefore be called before onCreateView, or those calls fail on a null bar.
     */
    public ActionBarView getActionBar() {
        return actionBar;
    }

    public void setActionBar(ActionBarView actionBar) {
        this.actionBar = actionBar;
    }

    private ActionBarView actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read in onCreate rather than later because onCreateView already needs
        // orderResponse (getPhoneNumber in bindViews).
        super.onCreate(savedInstanceState);

        OrderActions.trackEvent(getActivity(), "");

        this.context = getActivity();
        // initArguments reads the bundle without a null check, so the fragment must always be
        // created with arguments.
        initArguments();
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        orderSource = bundle.getString("");
        // The order arrives as a Serializable under "orderdetailbean". onActivityCreated
        // dereferences it without a check, so callers must supply it.
        orderResponse = (RopBaseOrderResponse) bundle.getSerializable("orderdetailbean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is kept because bindOrderItems, bindTravelInfo and createPersonView inflate
        // rows with it during every rebind.
        this.layoutInflater = inflater;

        // Inflated with a null parent, so the root's XML layout parameters are not resolved
        // against the container. The fragment framework attaches the returned view itself.
        rootView = layoutInflater.inflate(R.layout.mine_order_detail_ticket_v7, null);

        // All view fields must be cached here, before onActivityCreated, because bindOrder and
        // every asynchronous callback read them without null checks.
        bindViews(rootView);

        return rootView;
    }

    /**
     * Order-tracking entry. bindOrder makes the whole area clickable and shows this text only when
     * the order has tracking.
     */
    private TextView trackText;

    private View trackView;

    /**
     * Rebuilt by bindOrderItems with one inflated row for each non-null order item.
     */
    private LinearLayout orderItemLayout;

    /**
     * Runs the detail refresh request in refreshOrderDetail, which delivers the raw reply to
     * handleServerResponse.
     */
    private LoadingLayout1 loadingLayout;

    /**
     * bindPersons keeps this section visible when there is at least one contact or, without
     * contacts, when there is a remark.
     */
    private LinearLayout peoplesLayout;
    private LinearLayout playPeopleLayout;
    private LinearLayout contactAddLayout; //联系人加item
    private LinearLayout playPeopleAddLayout;//游玩人加item
    /**
     * Shown or hidden by bindRemark. Its margins change only when the remark sits under the
     * contacts.
     */
    private LinearLayout remarksLayout;
    /**
     * 订单备注
     */
    private TextView remarksText;

    private LinearLayout emergencyLayout;
    /**
     * Hidden when the order has no travel extension. Otherwise travelInfoItems receives one
     * freshly inflated block.
     */
    private LinearLayout travelInfoLayout;
    /**
     * 出行信息的控件
     */
    private LinearLayout travelInfoItems;

    private LinearLayout emergencyAddLayout;//紧急联系人加item
    /**
     * Row holding the SMS voucher, pass, top rebuy, top cancel and voucher buttons. bindButtons
     * hides it when all five are gone. handleShareResponse shows it again when passes arrive
     * later.
     */
    private LinearLayout statesLayout;
    private LinearLayout addressLayout;
    private TextView addressText;
    private RelativeLayout productTimeLayout;
    private TextView durationText;

    private RelativeLayout productAddressLayout;
    private TextView productAddressText;

    /**
     * Receives a MapClickListener built from the coordinates and address that bindDest finds.
     */
    private LinearLayout mapButtonLayout;

    /**
     * Dividers beside the opening-time and address rows. bindDest sets both. loadCityDistrict runs
     * after bindDest and may hide lineSix again.
     */
    private View lineFive;
    private View lineSix;

    // 支付尾款，及各类折扣信息
    private RelativeLayout totalPriceGradationLayout;
    /**
     * Filled by OrderActions.setWaitPayAmount only when the order can be split-paid, is not
     * promoted, and still has a positive amount waiting.
     */
    private TextView gradationMoneyText;

    private LinearLayout prombuyLayout;//一起购买的商品
    private LinearLayout prombuyAddLayout;

    /**
     * SMS voucher resend button. refreshCanSendCert switches it between a grey countdown state and
     * a normal state.
     */
    private TextView canSendCertText;
    /**
     * Pass button. It becomes visible only after handleShareResponse receives a non-empty pass
     * list.
     */
    private TextView passInfoText;

    /**
     * Filled by showRecommendations, which also passes it the location and district found by
     * bindDest.
     */
    private OrderTicketTrafficRecommendView trafficView;

    private LinearLayout npsLayout; // NPS展示View
    private OrderScoreRecyclerView scoreRecyclerView; // 评分View
    private EditText evaluateEdit; // 满意与不满意时填写内容View
    /**
     * Created in initNpsViews with this fragment as its listener. Both requestNpsConfig and
     * submitNps go through it.
     */
    private NpsPresenter npsPresenter; // NPS存取器
    private MyScrollView scrollView; // 整个页面的ScrollView

    //发票信息
    private OrderDetailInvoiceView invoiceView;

    /**
     * 附加信息的控件
     * 邮寄费
     */
    private LinearLayout expressLayout;//订单详情中增加【邮寄费】项
    /**
     * 促销优惠的控件
     */
    private LinearLayout coupon1Layout;//可用：促销优惠
    /**
     * 优惠券
     */
    private LinearLayout coupon2Layout;
    /**
     * 旅棒
     */
    private LinearLayout lvBangLayout;
    /**
     * 立减、纵行立减
     */
    private LinearLayout standLayout;

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only the submit button does anything here. The evaluate field also registers this
        // listener, so its clicks reach tracking alone.
        if (view.getId() == R.id.mine_order_nps_submit) { // 提交
            submitNps();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Called for every touch event of the evaluate field, the only view given this listener,
        // so the page scroll is adjusted before the intercept handling below.
        npsPresenter.scrollToEditText(scrollView, evaluateEdit); // 调整ScrollView滚动位置

        if (v.getId() == R.id.mine_order_nps_evaluate) {
            if (npsPresenter.canVerticalScroll(evaluateEdit)) { //当满意与不满意需要填写信息使，禁止ScrollView拦截事件
                // While the field can scroll its own text, the parent is told not to intercept, so
                // a drag moves the text instead of the page. ACTION_UP hands interception back to
                // the ScrollView.
                v.getParent().requestDisallowInterceptTouchEvent(true); // 当点击EditText时，父布局禁止拦截事件
                if (event.getAction() == MotionEvent.ACTION_UP) { // 当手指离开屏幕时
                    v.getParent().requestDisallowInterceptTouchEvent(false); // 允许父布局拦截事件
                }
            }
        }
        // Returning false leaves the event unconsumed, so the EditText still handles focus, cursor
        // placement and its own scrolling.
        return false;
    }

    /**
     * 显示NPS评价区域
     */
    @Override
    public void onNext() {
        // npsLayout is set in initNpsViews, so this and onCheck must not be reached before
        // onCreateView.
        npsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏NPS评价区域
     */
    @Override
    public void onCheck() {
        npsLayout.setVisibility(View.GONE);
    }

    /**
     * 当评论成功时操作
     */
    @Override
    public void onDetail() {
        ToastUtils.showMessage(context, "感谢您的反馈", true);
    }

    /**
     * 当评论失败时操作
     */
    @Override
    public void onSubmit() {
        ToastUtils.showMessage(context, "", false);
    }

    /**
     * 提交NPS评论，如果没有选择项，则Toast提示
     */
    private void submitNps() {
        // getSelectedScore yields null while no score is picked. That is the only case that blocks
        // submission; an empty evaluation text is still sent.
        String fraction = scoreRecyclerView.getSelectedScore(); // 获取自评分
        String evaluate = evaluateEdit.getText().toString(); // 获取用户填写的自评
        if (fraction == null) { // 未选择评分时
            ToastUtils.showMessage(context, "请选择评分后提交", false);
        } else { //非以上时，执行NPS评论操作
            dispatchResponse(fraction, evaluate);
        }
    }

    /**
     * 访问服务器，提交NPS评论
     *
     * @param fraction : 用户自评分
     * @param evaluate : 用户详细自评语
     */
    private void dispatchResponse(String fraction, String evaluate) {
        HttpRequestParams params = new HttpRequestParams();
        // The request carries the order id, the main item's category, the order's current view
        // status as commitType, the score and the free text.
        params.addParam("orderId", orderResponse.getOrderId());
        // getMainClientOrderItemBaseVo is dereferenced without a check, so the order must have a
        // main item when feedback is submitted.
        params.addParam("categoryId", orderResponse.getMainClientOrderItemBaseVo().getCategoryId());
        params.addParam("commitType", orderResponse.getViewOrderStatus());
        params.addParam("score", fraction);
        params.addParam("remark", evaluate);
        npsPresenter.submitNps(context, params); // 使用NPS存取器向服务器提交NPS评论
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reset here so that the first onResume after creation does not reload the order that was
        // just bound from the arguments.
        needRefresh = false;
        if (!orderResponse.cardKangLvFlag) { // 康旅订单不请求凭证
            // The pass lookup is asynchronous. Its callback may show passInfoText and statesLayout
            // after bindOrder has already hidden them.
            handleShareResponse(orderResponse.getOrderId());
        }
        // bindOrder runs before the presenter exists. That works only because bindOrder just
        // creates listeners that use orderPresenter later, when they are clicked.
        bindOrder(orderResponse);
        // Must be created before loadCityDistrict, which calls it immediately on the next line.
        orderPresenter = new OrderPresenter(this);
        loadCityDistrict();
        // npsPresenter already exists here because initNpsViews ran during onCreateView.
        requestNpsConfig(); // 执行访问的服务器，获取NPS详细配置信息
        requestInvoice(orderResponse);
    }

    /**
     * Asks the presenter for district data using the destination's city district name. Without a
     * destination or name, the address divider is hidden even if bindDest just showed it. Because
     * it also runs after each rebind in handleServerResponse, it has the last say over lineSix.
     */
    private void loadCityDistrict() {
        ClientDestVo vo = orderResponse.getClientDestVo();
        if (vo != null && !TextUtils.isEmpty(vo.cityDistrictName)) {
            orderPresenter.requestCityDistrict(getActivity(), vo.cityDistrictName);
        } else if (lineSix.getVisibility() == View.VISIBLE) {
            lineSix.setVisibility(View.GONE);
        }
    }

    /**
     * 执行访问的服务器，获取NPS详细配置信息
     */
    private void requestNpsConfig() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("frontType", "android");
        params.addParam("orderId", orderResponse.getOrderId()); // orderId，订单号
        npsPresenter.requestNpsStatus(context, params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the request starts, so a second resume during loading does
        // not fire another refresh.
        if (needRefresh) {
            needRefresh = false;
            refreshOrderDetail();
        }

        // invoiceView keeps its own refresh flag, independent of needRefresh. It is cleared after
        // the invoice request is issued.
        if (invoiceView.getNeedRefresh()) {
            requestInvoice(orderResponse);
            invoiceView.setNeedRefresh(false);
        }
    }

    /**
     * Re-fetches the detail for the current order id, with orderSource and the father category
     * code, through loadingLayout. A reply goes to handleServerResponse under the detail method
     * name, which rebinds the whole page. A failure is only printed, so the old data stays on
     * screen.
     */
    private void refreshOrderDetail() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", orderResponse.getOrderId());
        params.addParam("", orderSource);
        params.addParam("fatherCategoryCode", orderResponse.getFatherCategoryCode());
        loadingLayout.fetchData(Urls.UrlEnum.MINE_ORDER_DETAIL, params, new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                handleServerResponse(content, Urls.UrlEnum.MINE_ORDER_DETAIL.getMethod());
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                printException(error);
            }});
    }

    @Override
    public void onDestroy() {
        // Set before super so that a PdfDownloader polling isCancelled stops once the fragment is
        // gone.
        destroyed = true;
        // The bubble exists only if some bound order had showShareReward. Dismissing it here keeps
        // its window from outliving the activity.
        if (shareBubble != null) {
            shareBubble.dismissIfShowing();
        }
        super.onDestroy();
    }

    @Override
    protected void onInvoiceStatusLoaded(boolean mIsCanSend, boolean mIsShowNewInvoice) {
        // Base handling runs first. When invoices cannot be sent but the new invoice view applies,
        // invoiceView gets the order id and, if there is a main item, its category id. The more
        // link is then hidden and the addPlaceholderItem entry is added.
        super.onInvoiceStatusLoaded(mIsCanSend, mIsShowNewInvoice);

        if (!mIsCanSend && mIsShowNewInvoice) {
            invoiceView.setFragment(this);
            invoiceView.setOrderId(orderResponse.getOrderId());
            if (orderResponse.getMainClientOrderItemBaseVo() != null) {
                invoiceView.setCategoryId(orderResponse.getMainClientOrderItemBaseVo().getCategoryId());
            }
            invoiceView.setMoreVisible(false);
            invoiceView.addPlaceholderItem();
        }
    }

    @Override
    protected void onInvoiceListLoaded(List<InvoiceBasicInfoVoListBean> invoices) {
        // The order id and, when a main item exists, the category id are set before renderInvoices
        // draws the list passed in.
        super.onInvoiceListLoaded(invoices);
        invoiceView.setOrderId(orderResponse.getOrderId());
        if (orderResponse.getMainClientOrderItemBaseVo() != null) {
            invoiceView.setCategoryId(orderResponse.getMainClientOrderItemBaseVo().getCategoryId());
        }
        invoiceView.renderInvoices(invoices);
    }

    @Override
    protected void onInvoiceUnavailable() {
        super.onInvoiceUnavailable();
        // Hides the entire invoice section rather than leaving an empty view.
        invoiceView.setVisibility(View.GONE);
    }

    /**
     * Caches every view the binders use, and wires the phone row and share button, which do not
     * depend on order data. It runs once per view creation, before any binding.
     */
    private void bindViews(View rootView) {

        trackView = rootView.findViewById(R.id.fl_order_track);
        trackText = (TextView) rootView.findViewById(R.id.tv_order_track);

        orderItemLayout = (LinearLayout) rootView.findViewById(R.id.orderItem_v7);

        loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.load_view);

        //联系人
        peoplesLayout = (LinearLayout) rootView.findViewById(R.id.order_peoples_layout_v7);
        contactAddLayout = (LinearLayout) rootView.findViewById(R.id.order_peoples_add_v7);

        //游玩人
        playPeopleLayout = (LinearLayout) rootView.findViewById(R.id.order_playpeople_layout_v7);

        playPeopleAddLayout = (LinearLayout) rootView.findViewById(R.id.order_playpeople_add_v7);

        remarksLayout = (LinearLayout) rootView.findViewById(R.id.remarks_layout);
        remarksText = (TextView) rootView.findViewById(R.id.order_remarks_tv);

        //紧急联系人
        emergencyLayout = (LinearLayout) rootView.findViewById(R.id.order_emergency_layout_v7);
        // 出行人信息
        travelInfoLayout = (LinearLayout) rootView.findViewById(R.id.travel_info_layout);
        travelInfoItems = (LinearLayout) rootView.findViewById(R.id.travel_info_items);

        emergencyAddLayout = (LinearLayout) rootView.findViewById(R.id.order_emergency_add_v7);

        statesLayout = (LinearLayout) rootView.findViewById(R.id.statesLayout_v7);

        addressLayout = (LinearLayout) rootView.findViewById(R.id.order_address_layout_v7);
        addressText = (TextView) rootView.findViewById(R.id.order_address_tv_v7);

        productTimeLayout = (RelativeLayout) rootView.findViewById(R.id.order_product_time_v7);//景点时间
        durationText = (TextView) rootView.findViewById(R.id.tv_show_duration);

        productAddressLayout = (RelativeLayout) rootView.findViewById(R.id.order_product_address_v7);
        productAddressText = (TextView) rootView.findViewById(R.id.order_product_addresstv_v7);

        mapButtonLayout = (LinearLayout) rootView.findViewById(R.id.order_gomap_btnlayout);

        lineFive = rootView.findViewById(R.id.line_five_new);
        lineSix = rootView.findViewById(R.id.line_six);

        RelativeLayout contactPhone = (RelativeLayout) rootView.findViewById(R.id.order_phone_area_v7);
        TextView contactTitle = (TextView) rootView.findViewById(R.id.order_phonetitle_v7);
        TextView phoneNum = (TextView) rootView.findViewById(R.id.order_phonenum_v7);
        // getPhoneNumber reads orderResponse, which initArguments has already set by this point in
        // onCreateView.
        phoneNum.setText(getPhoneNumber());
        // The area, its title and the number each get a separate listener instance, but all three
        // lead to showPhonePopup.
        contactPhone.setOnClickListener(new PhoneClickListener());
        contactTitle.setOnClickListener(new PhoneClickListener());
        phoneNum.setOnClickListener(new PhoneClickListener());

        // 支付尾款 及各类折扣信息

        totalPriceGradationLayout = (RelativeLayout) rootView.findViewById(R.id.ll_show_total_price_gradation);
        gradationMoneyText = (TextView) rootView.findViewById(R.id.order_sum_money_gradation);

        prombuyLayout = (LinearLayout) rootView.findViewById(R.id.order_prombuy_layout_v7);
        prombuyAddLayout = (LinearLayout) rootView.findViewById(R.id.order_prombuy_add_v7);

        // The fourth action-bar menu becomes the share button. bindOrder also anchors the share
        // bubble to this same view.
        DisplayUtils.setBackgroundRes(getActionBar().showMenuFour(), R.drawable.comm_share_bar);
        getActionBar().showMenuFour().setOnClickListener(new ShareClickListener());

        trafficView = (OrderTicketTrafficRecommendView) rootView.findViewById(R.id.order_traffic_view);

        passInfoText=(TextView)rootView.findViewById(R.id.order_passinfo_btn);

        canSendCertText = (TextView) rootView.findViewById(R.id.can_send_certTv);

        // Creates npsPresenter, which onActivityCreated needs for requestNpsConfig.
        initNpsViews(rootView); // 初始化NPS满意度组件

        invoiceView = (OrderDetailInvoiceView) rootView.findViewById(R.id.orderDetailInvoiceView);

        expressLayout = (LinearLayout) rootView.findViewById(R.id.orderOtherExpressLayout);

        coupon1Layout = (LinearLayout) rootView.findViewById(R.id.orderOtherCoupon1Layout);

        lvBangLayout = (LinearLayout) rootView.findViewById(R.id.orderLvBangLayout);

        coupon2Layout = (LinearLayout) rootView.findViewById(R.id.orderOtherCoupon2Layout);

        standLayout = (LinearLayout) rootView.findViewById(R.id.orderOtherStandLayout);

    }

    /**
     * 初始化NPS满意度组件
     *
     * @param rootView
     */
    private void initNpsViews(View rootView) {
        scrollView = (MyScrollView) rootView.findViewById(R.id.mine_ticket_order_scrollview); // 获取整个页面的ScrollParentView

        npsLayout = (LinearLayout) rootView.findViewById(R.id.mine_order_nps);// 获取整个NPSView

        scoreRecyclerView = (OrderScoreRecyclerView) rootView.findViewById(R.id.mine_order_nps_score_bt);
        // 首先创建一个LinearLayoutManager对象
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // 设置为横向滑动
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        // The score list scrolls horizontally. submitNps reads its selection.
        scoreRecyclerView.setLayoutManager(layoutManager);

        TextView commit = (TextView) rootView.findViewById(R.id.mine_order_nps_submit); // 获取提交按钮
        // The fragment itself receives the submit click in onClick, which sends it to submitNps.
        commit.setOnClickListener(MineOrderDetailV7TicketFragment.this);

        evaluateEdit = (EditText) rootView.findViewById(R.id.mine_order_nps_evaluate); // 获取满意与不满意操作的反馈
        // The touch listener lets the multi-line field scroll inside the page ScrollView. The
        // click listener only reaches tracking in onClick.
        evaluateEdit.setOnTouchListener(this);
        evaluateEdit.setOnClickListener(this);

        // The presenter is given this fragment, whose onNext, onCheck, onDetail and onSubmit show
        // or hide the NPS area and toast results.
        npsPresenter = new NpsPresenter(this); // 获取NPS数据存取器
    }

    /**
     * Created in onActivityCreated. It serves the district request, the cardKangLvFlag refund
     * check and the final refund request.
     */
    private OrderPresenter orderPresenter;

    /**
     * Binds every page section from one order in a fixed order: share bubble, tracking, header,
     * items, fees and discounts, totals, buttons, destination, persons, travel info and bundled
     * goods. It runs once from onActivityCreated and again after each successful refresh, so each
     * binder clears or overwrites what the previous pass drew.
     */
    private void bindOrder(final RopBaseOrderResponse orderDetailBean) {

        if (orderDetailBean.showShareReward) {
            // The bubble is created once and reused on later rebinds, anchored again each time.
            if (shareBubble == null) {
                shareBubble = new CommShareBubble(context);
            }
            shareBubble.showAtAnchor(getActionBar().showMenuFour());
        }

        if (orderDetailBean.orderTracking) {
            trackView.setClickable(true);
            trackText.setVisibility(View.VISIBLE);

            // The track page receives the whole order object under "TicketTrack". Without tracking
            // the text becomes INVISIBLE, so it keeps its space in the layout.
            trackView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), TicketTrackActivity.class);
                    intent.putExtra("TicketTrack", orderDetailBean);
                    startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

        } else {
            trackView.setClickable(false);
            trackText.setVisibility(View.INVISIBLE);
        }

        final TextView orderNumTV = (TextView) rootView.findViewById(R.id.ordernum_v7);
        orderNumTV.setText("" + orderDetailBean.getOrderId());
        final TextView statusTV = (TextView) rootView.findViewById(R.id.orderstatus_v7);
        statusTV.setText(orderDetailBean.getZhViewOrderStatus());

        String viewOrderStatus = orderDetailBean.getViewOrderStatus();
        // The status is grey (120,120,120) for cancelled orders, fully paid orders, and unpaid
        // orders whose isPayToAlsaria is false. Every other status is pink (243,0,122). Example:
        // an UNPAY order is pink when isPayToAlsaria is true and grey when it is false.
        if ("CANCEL".equals(viewOrderStatus) //订单已取消，
                || orderDetailBean.orderPayedComplete()  //已支付完成 灰色
                || (!orderDetailBean.isPayToAlsaria() && "UNPAY".equals(orderDetailBean.getPaymentStatus()))//待支付-商家收款灰色
                ) {
            statusTV.setTextColor(Color.argb(255, 120, 120, 120));
        } else {
            statusTV.setTextColor(Color.argb(255, 243, 0, 122));
        }
        RelativeLayout contactPhone = (RelativeLayout) rootView.findViewById(R.id.order_name_area_v7);
        // Both the header area and the product name use a TicketOrderClickListener that routes
        // with this same order.
        contactPhone.setOnClickListener(new TicketOrderClickListener(orderDetailBean));

        TextView textView = (TextView) rootView.findViewById(R.id.order_name_v7);
        textView.setText(orderDetailBean.getProductName());
        textView.setOnClickListener(new TicketOrderClickListener(orderDetailBean));

        bindOrderItems(orderDetailBean);

        // 邮寄费
        bindExpress(orderDetailBean, expressLayout);

        // 优惠信息：促销优惠、优惠券
        bindAmounts(orderDetailBean, coupon1Layout, coupon2Layout);

        // 没有优惠信息时隐藏
        if (coupon1Layout.getChildCount() == 0) {
            coupon1Layout.setVisibility(View.GONE);
        }
        if (coupon2Layout.getChildCount() == 0) {
            coupon2Layout.setVisibility(View.GONE);
        }

        // 旅棒
        bindLvpound(orderDetailBean, lvBangLayout);

        // 立减，纵横立减
        bindVerticalReduction(orderDetailBean, standLayout);

        final TextView priceTV = (TextView) rootView.findViewById(R.id.order_sum_money_tv_v7);
        // Shows the amount the order should cost, not the remaining balance. The balance goes into
        // the gradation row below.
        priceTV.setText(PayNavigationHelper.formatPriceYuan(orderDetailBean.getOughtAmountYuan()));

        // All three conditions must hold for the balance row. Example: split payment allowed and
        // not promoted, but a waiting amount of 0, leaves the row hidden.
        if (OrderActions.canSplitToPay(orderDetailBean)
                && !orderDetailBean.promotedOrder
                && orderDetailBean.getWaitPayAmoutYuan() > 0) {
            totalPriceGradationLayout.setVisibility(View.VISIBLE);
            OrderActions.setWaitPayAmount(orderDetailBean, gradationMoneyText);
        } else {
            totalPriceGradationLayout.setVisibility(View.GONE);
        }

        final TextView dateTV = (TextView) rootView.findViewById(R.id.order_create_time_v7);
        // String concatenation turns a null create time or payment target into the text "null"
        // instead of throwing.
        dateTV.setText("" + orderDetailBean.getCreateTime());
        final TextView payTV = (TextView) rootView.findViewById(R.id.pay_type_v7);
        payTV.setText("" + orderDetailBean.getZhPaymentTarget());

        // bindButtons receives the same viewOrderStatus read above for the status colour.
        bindButtons(viewOrderStatus, orderDetailBean);

        bindDest(orderDetailBean);

        bindPersons(orderDetailBean);

        bindTravelInfo(orderDetailBean);

        bindPromBuy(orderDetailBean);

        loadPaySuccessInfo(orderDetailBean);
    }

    /**
     * 附加信息：优惠信息：
     * 可用：一起购买
     *
     * @param orderDetailBean
     */
    private void bindPromBuy(RopBaseOrderResponse orderDetailBean) {
        // A null or empty list hides the section. Otherwise a new PromBuyView replaces any earlier
        // one, so a rebind never stacks them.
        if (orderDetailBean.getPromBuyPresentList() != null && orderDetailBean.getPromBuyPresentList().size() > 0) {
            prombuyLayout.setVisibility(View.VISIBLE);
            PromBuyView mPromBuyView = new PromBuyView(getActivity(), orderDetailBean.getPromBuyPresentList());
            prombuyAddLayout.removeAllViews();
            prombuyAddLayout.addView(mPromBuyView);
        } else {
            prombuyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 订单商品
     *
     * @param orderDetailBean
     */
    private void bindOrderItems(RopBaseOrderResponse orderDetailBean) {
        // Cleared first so that a rebind does not duplicate rows.
        orderItemLayout.removeAllViews();
        // getOrderItemList must be non-null. Null entries inside it are skipped, without adding a
        // row.
        int size = orderDetailBean.getOrderItemList().size();
        for (int i = 0; i < size; i++) {
            RopOrderItemBaseVo ropOrderItemBaseVo = orderDetailBean.getOrderItemList().get(i);
            if (ropOrderItemBaseVo == null) {
                continue;
            }
            // Each row is inflated without a parent and always added. Items of a category other
            // than ticket or insurance get a row that keeps the layout defaults.
            LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.mine_order_detail_goodsarea_v750, null);
            RelativeLayout orderLayout = (RelativeLayout) layout.findViewById(R.id.presell_numquan_layout);

            TextView titleText = (TextView) layout.findViewById(R.id.shotName);
            TextView priceText = (TextView) layout.findViewById(R.id.amount_quantity);
            TextView quantityText = (TextView) layout.findViewById(R.id.amount_quantity_1);
            TextView timeText = (TextView) layout.findViewById(R.id.order_goods_times);

            TextView actTimeText = (TextView) layout.findViewById(R.id.order_goods_acttime);
            TextView entitleText = (TextView) layout.findViewById(R.id.order_goods_enterstyle);

            TextView notUseTV = (TextView) layout.findViewById(R.id.order_goods_notUseTime);
            if ("CATEGORY_TICKET".equals(ropOrderItemBaseVo.getCategoryCode())) {
                // Ticket rows have no padding, while insurance rows get 5dp above and below.
                orderLayout.setPadding(0, 0, 0, 0);
                titleText.setText(ropOrderItemBaseVo.getSuppGoodsName());
                priceText.setText("" + ropOrderItemBaseVo.getPriceYuan());
                quantityText.setText("" + ropOrderItemBaseVo.getQuantity());
                timeText.setVisibility(View.VISIBLE);
                // An open-dated ticket shows its validity description and, if present, the
                // not-usable note. A dated ticket hides that note and shows the visit time and
                // weekday.
                if (ropOrderItemBaseVo.isHasTicketAperiodic()) {
                    timeText.setText("" + ropOrderItemBaseVo.getTicketAperiodicDateDesc());
                    if (!TextUtils.isEmpty(ropOrderItemBaseVo.notUseTime)) {
                        notUseTV.setVisibility(View.VISIBLE);
                        notUseTV.setText(ropOrderItemBaseVo.notUseTime);
                    } else {
                        notUseTV.setVisibility(View.GONE);
                    }
                } else {
                    notUseTV.setVisibility(View.GONE);
                    String departTime = "";
                    if (orderDetailBean.alreadyRescheduled) {
                        String tip = "";
                        departTime = tip;
                    } else {
                        departTime = "";
                    }

                    timeText.setText("" + ropOrderItemBaseVo.getVisitTime() + " " + ropOrderItemBaseVo.getWeekDay() + departTime);
                    if (!TextUtils.isEmpty(departTime)) {
                        String srtFinal = timeText.getText().toString();
                        int suoyin = srtFinal.indexOf(departTime);
                        int mchang = departTime.length() + suoyin;
                        SpannableStringBuilder builder = new SpannableStringBuilder(srtFinal);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#D30775"));
                        builder.setSpan(colorSpan, suoyin, mchang, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        timeText.setText(builder);
                    }

                }

                // 为空时隐藏，否则显示
                if (TextUtils.isEmpty(ropOrderItemBaseVo.getCircusActTime())) {
                    // Circus act time and entry style each have their own line, hidden when their
                    // text is empty.
                    actTimeText.setVisibility(View.GONE);
                } else {
                    actTimeText.setVisibility(View.VISIBLE);
                    actTimeText.setText("" + ropOrderItemBaseVo.getCircusActTime());
                }

                if (TextUtils.isEmpty(ropOrderItemBaseVo.getEnterStyle())) {
                    entitleText.setVisibility(View.GONE);
                } else {
                    entitleText.setVisibility(View.VISIBLE);
                    entitleText.setText("" + ropOrderItemBaseVo.getEnterStyle());
                }

            } else if ("CATEGORY_INSURANCE".equals(ropOrderItemBaseVo.getCategoryCode())) {
                orderLayout.setPadding(0, DisplayUtils.dpToPx(5), 0, DisplayUtils.dpToPx(5));
                // An insurance item priced 0 shows the product name; any other price shows the
                // supplier goods name. Its time, act time, entry style and note lines are all
                // hidden.
                titleText.setText(ropOrderItemBaseVo.price == 0 ? ropOrderItemBaseVo.getProductName() : ropOrderItemBaseVo.getSuppGoodsName());
                priceText.setText("" + ropOrderItemBaseVo.getPriceYuan());
                quantityText.setText("" + ropOrderItemBaseVo.getQuantity());
                notUseTV.setVisibility(View.GONE);
                actTimeText.setVisibility(View.GONE);
                entitleText.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);

            }
            orderItemLayout.addView(layout);
        }
    }

    /**
     * Sets visibility and listeners of every action button. Let R be isShowRefundOnlineBtn or
     * allowNotRefundOnline, and V be viewRescheduledBtn. R with V shows the top rebuy, refund and
     * reschedule. R alone shows refund and the small rebuy. V alone shows reschedule and the small
     * rebuy. Neither hides refund and reschedule. Later blocks only hide a button that earlier
     * blocks left non-visible, so the block order matters.
     */
    private void bindButtons(String orderStatus, final RopBaseOrderResponse order) {
        final TextView once = (TextView) rootView.findViewById(R.id.oncegobuy750);
        final TextView cancelOrder1 = (TextView) rootView.findViewById(R.id.cancelorder_top);
        // The top cancel button is always hidden, yet it still counts in the states-row check
        // below.
        cancelOrder1.setVisibility(View.GONE);
        final TextView refund = (TextView) rootView.findViewById(R.id.refund_v7);
        final TextView cancelOrder = (TextView) rootView.findViewById(R.id.cancelorder_v7);
        final TextView goToPay = (TextView) rootView.findViewById(R.id.gotopay_v7);
        final TextView postPoneBtn = (TextView) rootView.findViewById(R.id.postPoneBtn);
        final TextView refundDetail = (TextView) rootView.findViewById(R.id.refundDetail_btn);
        final TextView oncegoBuyBig796 = (TextView) rootView.findViewById(R.id.oncegobuy796big);
        final TextView oncegoBuySmall796 = (TextView) rootView.findViewById(R.id.oncegobuy796small);
        LinearLayout ticketorder_bottombtnll = (LinearLayout) rootView.findViewById(R.id.ticketorder_bottombtnll);
        LinearLayout ticketorder_bottombtn_equally = (LinearLayout) rootView.findViewById(R.id.ticketorder_bottombtn_equally);

        final TextView voucherButton = (TextView) rootView.findViewById(R.id.showTicketVoucher);

        // Whole days between the visit time and today, both read with the yyyy-MM-dd pattern. A
        // value above 30 is treated like a finished order when placing the large rebuy button.
        long days = DateUtils.daysBetween(order.getVisitTime(), DateUtils.currentDate(), "yyyy-MM-dd");
        // cardKangLvFlag orders never show the SMS resend button. Other orders show it only when
        // isCanSendCert is true, through refreshCanSendCert.
        if (order.cardKangLvFlag) {
            canSendCertText.setVisibility(View.GONE);
        } else {
            if (order.isCanSendCert()) {
                refreshCanSendCert();
            } else {
                canSendCertText.setVisibility(View.GONE);
            }
        }

        // The top rebuy appears only for R with V, the same case that shows both refund and
        // reschedule further down.
        if ((order.isShowRefundOnlineBtn() || order.allowNotRefundOnline) && order.viewRescheduledBtn) {
            once.setVisibility(View.VISIBLE);
            once.setOnClickListener(new TicketOrderClickListener(order));
        } else {
            once.setVisibility(View.GONE);
        }

        if (order.showTicketVoucher) {
            voucherButton.setVisibility(View.VISIBLE);
            voucherButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The voucher button opens ticketVoucherUrl in the hybrid web view. An empty
                    // URL only shows a toast.
                    if(!TextUtils.isEmpty(order.ticketVoucherUrl)){
                        Intent intent = new Intent();
                        intent.putExtra("url",order.ticketVoucherUrl);
                        SchemaRouter.openSchemaWithIntent(getActivity(),"hybrid/WebViewActivity",intent);
                    }else{
                        ToastUtils.showMessage(getActivity(),"暂不能查看入园凭证",false);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            voucherButton.setVisibility(View.GONE);
        }

        // This is checked now, before handleShareResponse's asynchronous reply can make
        // passInfoText visible. That reply shows statesLayout again on its own.
        if (canSendCertText.getVisibility() == View.GONE
                && passInfoText.getVisibility() == View.GONE
                && once.getVisibility() == View.GONE
                && cancelOrder1.getVisibility() == View.GONE
                && voucherButton.getVisibility() == View.GONE
                ) {
            statesLayout.setVisibility(View.GONE);
        }

        if (order.isCanCancel()) {
            cancelOrder.setVisibility(View.VISIBLE);
            // The listener also gets canSplitToPay. For split-payable orders this switches the
            // dialog text and leaves its confirm without a cancel call.
            cancelOrder.setOnClickListener(new CancelOrderClickListener(order, OrderActions.canSplitToPay(order)));
        } else {
            cancelOrder.setVisibility(View.GONE);
        }


        // Pay is offered only when the order is payable and isPayToAlsaria is true. The button
        // always gets the rose background.
        if (order.isCanToPay() && order.isPayToAlsaria()) {
            goToPay.setVisibility(View.VISIBLE);
            DisplayUtils.setBackgroundRes(goToPay, R.drawable.comm_order_arosered_normal);

            goToPay.setOnClickListener(new OrderDetailClickListener(order));
        } else {
            goToPay.setVisibility(View.GONE);
        }

        if ((order.isShowRefundOnlineBtn() || order.allowNotRefundOnline) && order.viewRescheduledBtn) {
            refund.setVisibility(View.VISIBLE);
            if (order.allowNotRefundOnline) {
                refund.setText("");
            }
            if (order.cardKangLvFlag) {
                refund.setText("");
            }

            // The grey background depends on isGreyBtn together with getBizType. The listener is
            // attached either way, and RefundClickListener decides what a tap does.
            if (order.isGreyBtn() && "".equals(order.getBizType())) {
                DisplayUtils.setBackgroundRes(refund, R.drawable.comm_order_anoclick);
            } else {
                DisplayUtils.setBackgroundRes(refund, R.drawable.ticket_order_detail_btnbg);
            }
            refund.setOnClickListener(new RefundClickListener(order));
            // Reschedule greying follows rescheduledBtnGrey. A grey button still opens a tips
            // dialog when tips exist.
            postPoneBtn.setVisibility(View.VISIBLE);
            if (order.rescheduledBtnGrey) {
                DisplayUtils.setBackgroundRes(postPoneBtn, R.drawable.comm_order_anoclick);
            } else {
                DisplayUtils.setBackgroundRes(postPoneBtn, R.drawable.ticket_order_detail_btnbg);
            }
            postPoneBtn.setOnClickListener(new RescheduleClickListener(order));
        } else {
            refund.setVisibility(View.GONE);
            postPoneBtn.setVisibility(View.GONE);
        }

        // The R-without-V case. Refund is set up exactly as above, and the small rebuy takes the
        // reschedule button's place.
        if ((order.isShowRefundOnlineBtn() || order.allowNotRefundOnline) && !order.viewRescheduledBtn) {
            refund.setVisibility(View.VISIBLE);

            if (order.allowNotRefundOnline) {
                refund.setText("");
            }
            if (order.cardKangLvFlag) {
                refund.setText("");
            }

            if (order.isGreyBtn() && "".equals(order.getBizType())) {
                DisplayUtils.setBackgroundRes(refund, R.drawable.comm_order_anoclick);
            } else {
                DisplayUtils.setBackgroundRes(refund, R.drawable.ticket_order_detail_btnbg);
            }
            refund.setOnClickListener(new RefundClickListener(order));
            oncegoBuySmall796.setVisibility(View.VISIBLE);
            oncegoBuySmall796.setOnClickListener(new TicketOrderClickListener(order));
        } else {
            // Keeps the refund button if the R-with-V block showed it; otherwise forces it to
            // GONE.
            if (refund.getVisibility() != View.VISIBLE) {
                refund.setVisibility(View.GONE);
            }
            oncegoBuySmall796.setVisibility(View.GONE);
        }

        // The V-without-R case. Reschedule gets the same greying rule as above, plus the small
        // rebuy.
        if (!(order.isShowRefundOnlineBtn() || order.allowNotRefundOnline) && order.viewRescheduledBtn) {
            postPoneBtn.setVisibility(View.VISIBLE);
            if (order.rescheduledBtnGrey) {
                DisplayUtils.setBackgroundRes(postPoneBtn, R.drawable.comm_order_anoclick);
            } else {
                DisplayUtils.setBackgroundRes(postPoneBtn, R.drawable.ticket_order_detail_btnbg);
            }
            postPoneBtn.setOnClickListener(new RescheduleClickListener(order));
            oncegoBuySmall796.setVisibility(View.VISIBLE);
            oncegoBuySmall796.setOnClickListener(new TicketOrderClickListener(order));
        } else {
            // Both buttons keep a VISIBLE state from earlier blocks and are otherwise forced to
            // GONE.
            if ((postPoneBtn.getVisibility() != View.VISIBLE)) {
                postPoneBtn.setVisibility(View.GONE);
            }
            if (oncegoBuySmall796.getVisibility() != View.VISIBLE) {
                oncegoBuySmall796.setVisibility(View.GONE);
            }
        }

        // Refund detail opens through OrderActions with the order id, business flag and
        // cardKangLvFlag. It also brings up the small rebuy.
        if (order.isShowRefundDetailBtn()) {
            refundDetail.setVisibility(View.VISIBLE);
            // 康旅订单
            if (order.cardKangLvFlag) {
                refundDetail.setText("");
            }

            refundDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    OrderActions.openRefundDetail(getActivity(), order.getOrderId(), order.isBusinessBuOrder(), order.cardKangLvFlag);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            oncegoBuySmall796.setVisibility(View.VISIBLE);
            oncegoBuySmall796.setOnClickListener(new TicketOrderClickListener(order));
        } else {
            refundDetail.setVisibility(View.GONE);
            if (oncegoBuySmall796.getVisibility() != View.VISIBLE) {
                oncegoBuySmall796.setVisibility(View.GONE);
            }
        }

        // The condition reduces to isCanToPay or isPayToAlsaria. Only when both are false is the
        // small rebuy forced visible. Example: an order that is not payable and not paid to this
        // side shows it; a payable order keeps whatever the blocks above set.
        if ((order.isCanToPay()) || (!order.isCanToPay() && order.isPayToAlsaria())) {
            if (oncegoBuySmall796.getVisibility() != View.VISIBLE) {
                oncegoBuySmall796.setVisibility(View.GONE);
            }
        } else {
            oncegoBuySmall796.setVisibility(View.VISIBLE);
            oncegoBuySmall796.setOnClickListener(new TicketOrderClickListener(order));
        }

        // The equal-width row is hidden only when all six of its buttons are GONE.
        if (cancelOrder.getVisibility() == View.GONE &&
                goToPay.getVisibility() == View.GONE &&
                refund.getVisibility() == View.GONE &&
                postPoneBtn.getVisibility() == View.GONE &&
                refundDetail.getVisibility() == View.GONE &&
                oncegoBuySmall796.getVisibility() == View.GONE) {
            ticketorder_bottombtn_equally.setVisibility(View.GONE);
        } else {
            ticketorder_bottombtn_equally.setVisibility(View.VISIBLE);
        }

        // For cancelled orders, fully paid orders, or days above 30, the large rebuy appears only
        // if the equal row is hidden, and the top rebuy is then hidden as well.
        if ("CANCEL".equals(orderStatus) || order.orderPayedComplete() || days > 30) {
            if (ticketorder_bottombtn_equally.getVisibility() == View.VISIBLE) {
                oncegoBuyBig796.setVisibility(View.GONE);
            } else {
                oncegoBuyBig796.setVisibility(View.VISIBLE);
                oncegoBuyBig796.setOnClickListener(new TicketOrderClickListener(order));
                if (once.getVisibility() == View.VISIBLE) {
                    once.setVisibility(View.GONE);
                }
            }
        } else {
            oncegoBuyBig796.setVisibility(View.GONE);
            // Leaves a visible equal row alone and only turns any other state into GONE.
            if (ticketorder_bottombtn_equally.getVisibility() != View.VISIBLE) {
                ticketorder_bottombtn_equally.setVisibility(View.GONE);
            }
        }
        // With neither the equal row nor the large rebuy, the whole bottom bar is hidden.
        if (ticketorder_bottombtn_equally.getVisibility() == View.GONE && oncegoBuyBig796.getVisibility() == View.GONE) {
            ticketorder_bottombtnll.setVisibility(View.GONE);
        }
    }

    /**
     * Splits persons by type CONTACT, TRAVELLER and EMERGENCY into three cleared containers,
     * counting each group; other types are ignored. The count passed to createPersonView hides the
     * divider on each group's first card. Example: two contacts and no travellers give contact
     * cards at indexes 0 and 1 (only the second has a divider) and a hidden traveller section.
     */
    private void bindPersons(RopBaseOrderResponse orderDetailBean) {
        contactAddLayout.removeAllViews();
        playPeopleAddLayout.removeAllViews();
        emergencyAddLayout.removeAllViews();

        int count = 0, count1 = 0, count2 = 0;

        // getOrderPersonList must be non-null for this loop.
        for (RopOrdPersonBaseVo person : (orderDetailBean.getOrderPersonList())) {
            if ("CONTACT".equals(person.getPersonType())) {
                LinearLayout layout = createPersonView(person, count++);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                contactAddLayout.addView(layout, lp);
            } else if ("TRAVELLER".equals(person.getPersonType())) {
                LinearLayout layout = createPersonView(person, count1++);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                playPeopleAddLayout.addView(layout, lp);
            } else if ("EMERGENCY".equals(person.getPersonType())) {
                LinearLayout layout = createPersonView(person, count2++);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                emergencyAddLayout.addView(layout, lp);
            }
        }
        // With contacts, the remark sits inside the contact section with adjusted margins. Without
        // contacts, the section stays visible only if bindRemark finds a remark.
        if (count > 0) {
            peoplesLayout.setVisibility(View.VISIBLE);
            bindRemark(orderDetailBean, true);
        } else {
            //联系人信息为空不显示，备注单独显示
            boolean hasRemark = bindRemark(orderDetailBean, false);
            peoplesLayout.setVisibility(hasRemark ? View.VISIBLE : View.GONE);
        }

        if (count1 <= 0) {
            playPeopleLayout.setVisibility(View.GONE);
        } else {
            playPeopleLayout.setVisibility(View.VISIBLE);
        }

        if (count2 <= 0) {
            emergencyLayout.setVisibility(View.GONE);
        } else {
            emergencyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows one inflated travel-info block, or hides the section when the extension is null or
     * reports isEmpty. Each row inside is hidden when its fields are blank.
     */
    private void bindTravelInfo(RopBaseOrderResponse orderDetailBean) {
        RopTravelInfoExtensionVO travelInfoExtensionVO = orderDetailBean.ropTravelInfoExtensionVO;
        if (travelInfoExtensionVO == null || travelInfoExtensionVO.isEmpty()) {
            travelInfoLayout.setVisibility(View.GONE);
            return;
        }
        travelInfoLayout.setVisibility(View.VISIBLE);
        // Cleared before adding, so rebinding replaces the block instead of stacking another.
        travelInfoItems.removeAllViews();
        LinearLayout result = (LinearLayout) layoutInflater.inflate(R.layout.mine_order_detail_travel_info, null);
        travelInfoItems.addView(result);


        // The date comes first, followed by two spaces. visitDate V with departureflight F gives
        // "V  F", F alone gives "F", and V alone gives "V  " with the trailing spaces.
        if (StringUtils.isBlank(travelInfoExtensionVO.departureflight) && StringUtils.isBlank(travelInfoExtensionVO.visitDate)) {
            result.findViewById(R.id.arrive_flight_layout).setVisibility(View.GONE);
        } else {
            result.findViewById(R.id.arrive_flight_layout).setVisibility(View.VISIBLE);
            String flight = "";
            if(!StringUtils.isBlank(travelInfoExtensionVO.visitDate)) {
                flight = travelInfoExtensionVO.visitDate + "  ";
            }
            if(!StringUtils.isBlank(travelInfoExtensionVO.departureflight)) {
                flight = flight + travelInfoExtensionVO.departureflight;
            }
            ((TextView) result.findViewById(R.id.arrive_flight_tv)).setText(flight);
        }

        // The return row follows the same rule as the arrival row, using backDate and
        // returnflight.
        if (StringUtils.isBlank(travelInfoExtensionVO.returnflight) && StringUtils.isBlank(travelInfoExtensionVO.backDate)) {
            result.findViewById(R.id.return_flight_layout).setVisibility(View.GONE);
        } else {
            result.findViewById(R.id.return_flight_layout).setVisibility(View.VISIBLE);
            String returnflight = "";
            if(!StringUtils.isBlank(travelInfoExtensionVO.backDate)) {
                returnflight = travelInfoExtensionVO.backDate + "  ";
            }
            if(!StringUtils.isBlank(travelInfoExtensionVO.returnflight)) {
                returnflight = returnflight + travelInfoExtensionVO.returnflight;
            }
            ((TextView) result.findViewById(R.id.return_flight_tv)).setText(returnflight);
        }

        // Depart, back and round-transfer hotel names and addresses each have an independent row,
        // shown only when its value is not blank.
        if (StringUtils.isBlank(travelInfoExtensionVO.departHotelName)) {
            result.findViewById(R.id.depart_hotel_name_layout).setVisibility(View.GONE);
        } else {
            result.findViewById(R.id.depart_hotel_name_layout).setVisibility(View.VISIBLE);
            ((TextView) result.findViewById(R.id.depart_hotel_name_tv)).setText(travelInfoExtensionVO.departHotelName);
        }

        if (StringUtils.isBlank(travelInfoExtensionVO.departHotelAddress)) {
            result.findViewById(R.id.depart_hotel_address_layout).setVisibility(View.GONE);
        } else {
            result.findViewById(R.id.depart_hotel_address_layout).setVisibility(View.VISIBLE);
            ((TextView) result.findViewById(R.id.depart_hotel_address_tv)).setText(travelInfoExtensionVO.departHotelAddress);
        }

        if (StringUtils.isBlank(travelInfoExtensionVO.backHotelName)) {
            result.findViewById(R.id.back_hotel_name_layout).setVisibility(View.GONE);
        } else {
            result.findViewById(R.id.back_hotel_name_layout).setVisibility(View.VISIBLE);
            ((TextView) result.findViewById(R.id.back_hotel_name_tv)).setText(travelInfoExtensionVO.backHotelName);
        }

        if (StringUtils.isBlank(travelInfoExtensionVO.backHotelAddress)) {
            result.findViewById(R.id.back_hotel_address_layout).setVisibility(View.GONE);
        } else {
            result.findViewById(R.id.back_hotel_address_layout).setVisibility(View.VISIBLE);
            ((TextView) result.findViewById(R.id.back_hotel_address_tv)).setText(travelInfoExtensionVO.backHotelAddress);
        }

        if (StringUtils.isBlank(travelInfoExtensionVO.roundTransferHotelName)) {
            result.findViewById(R.id.round_hotel_name_layout).setVisibility(View.GONE);
        } else {
            result.findViewById(R.id.round_hotel_name_layout).setVisibility(View.VISIBLE);
            ((TextView) result.findViewById(R.id.round_hotel_name_tv)).setText(travelInfoExtensionVO.roundTransferHotelName);
        }

        if (StringUtils.isBlank(travelInfoExtensionVO.roundTransferHotelAddress)) {
            result.findViewById(R.id.round_hotel_address_layout).setVisibility(View.GONE);
        } else {
            result.findViewById(R.id.round_hotel_address_layout).setVisibility(View.VISIBLE);
            ((TextView) result.findViewById(R.id.round_hotel_address_tv)).setText(travelInfoExtensionVO.roundTransferHotelAddress);
        }
    }

    /**
     * 绑定备注内容
     *
     * @param orderDetailBean
     * @param isContact       备注是当做联系人展示还是单独展示
     */
    private boolean bindRemark(RopBaseOrderResponse orderDetailBean, boolean isContact) {
        //添加备注信息
        if (StringUtils.isEmpty(orderDetailBean.getRemark())) {
            remarksLayout.setVisibility(View.GONE);
            return false;
        } else {
            remarksLayout.setVisibility(View.VISIBLE);
        }
        remarksText.setText(orderDetailBean.getRemark());
        if (isContact) {
            MineUtil.setViewMargins(remarksLayout,
                    DisplayUtils.dpToPx(10),
                    DisplayUtils.dpToPx(1),
                    DisplayUtils.dpToPx(10),
                    DisplayUtils.dpToPx(10));
        }
        return true;
    }

    /**
     * 附加信息：邮寄费
     *
     * @param orderDetailBean
     * @param expressLayout
     */
    private void bindExpress(RopBaseOrderResponse orderDetailBean, LinearLayout expressLayout) {
        // Shown only for a positive total express price. The row is built from a bean that carries
        // just that price, with view type 0, and replaces any earlier content.
        if (orderDetailBean.getTotalExpressPrice() > 0) {
            expressLayout.setVisibility(View.VISIBLE);
            CouponExpressStandBean bean = new CouponExpressStandBean();
            bean.totalExpressPrice = orderDetailBean.getTotalExpressPrice();
            View view = new CouponExpressStandView(getActivity(), 0, bean);
            ((CouponExpressStandView) view).addRow("");

            expressLayout.removeAllViews();
            expressLayout.addView(view);
        } else {
            expressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 附加信息：优惠信息：
     * 可用：促销优惠
     *
     * @param orderDetailBean
     * @param coupon1Layout   促销优惠的控件
     */
    private void bindAmounts(RopBaseOrderResponse orderDetailBean,
                             LinearLayout coupon1Layout,
                             LinearLayout coupon2Layout) {
        List<ClientOrdOrderAmountItemVo> clientOrdOrderAmountItemVoList = orderDetailBean.getClientOrdOrderAmountItemVoList();
        // A null or empty list leaves both layouts untouched. bindOrder hides them afterwards
        // because they have no children.
        if (clientOrdOrderAmountItemVoList == null || clientOrdOrderAmountItemVoList.size() <= 0) {
            return;
        }
        for (ClientOrdOrderAmountItemVo itemVo : clientOrdOrderAmountItemVoList) {
            String orderAmountType = itemVo.getOrderAmountType();
            String itemAmountYuan = itemVo.getItemAmountYuan();
            // Promotion amounts go to coupon1Layout with type 2, and coupon prices to
            // coupon2Layout with type 3. Any other amount type is ignored.
            if (ClientOrdOrderAmountItemVo.ORDER_AMOUNT_TYPE.PROMOTION_PRICE.name().equals(orderAmountType)) {
                addAmountView(itemAmountYuan, 2, coupon1Layout);
            } else if (ClientOrdOrderAmountItemVo.ORDER_AMOUNT_TYPE.COUPON_PRICE.name().equals(orderAmountType)) {
                addAmountView(itemAmountYuan, 3, coupon2Layout);
            }
        }
    }

    /**
     * Makes the target visible and replaces its content with a single row. When several items
     * share a type, only the last one stays on screen.
     */
    private void addAmountView(String itemAmountYuan, int type, LinearLayout layout) {
        layout.setVisibility(View.VISIBLE);
        CouponExpressStandBean bean = new CouponExpressStandBean();
        bean.itemAmountYuan = itemAmountYuan;
        View view = new CouponExpressStandView(getActivity(), type, bean);
        ((CouponExpressStandView) view).addRow("");

        layout.removeAllViews();
        layout.addView(view);
    }

    /**
     * 立减、纵横立减
     *
     * @param orderDetailBean
     * @param lvBangLayout
     */
    private void bindVerticalReduction(RopBaseOrderResponse orderDetailBean, LinearLayout lvBangLayout) {
        // bindOrder passes standLayout into this parameter. The layout shows only for a positive
        // payVerticalReduction, with view type 1.
        if (orderDetailBean.payVerticalReduction > 0) {
            lvBangLayout.setVisibility(View.VISIBLE);
            CouponExpressStandBean bean = new CouponExpressStandBean();
            bean.payVerticalReduction = orderDetailBean.payVerticalReduction;
            View view = new CouponExpressStandView(getActivity(), 1, bean);
            ((CouponExpressStandView) view).addRow("");

            lvBangLayout.removeAllViews();
            lvBangLayout.addView(view);
        } else {
            lvBangLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 旅棒
     *
     * @param orderDetailBean
     * @param couponLayout
     */
    private void bindLvpound(RopBaseOrderResponse orderDetailBean, LinearLayout couponLayout) {
        // Receives lvBangLayout. The amount is shown only when positive; it is formatted with
        // ArithmeticUtils.formatPrice and built as view type 4.
        if (orderDetailBean.lvpoundAmountYuan > 0) {
            couponLayout.setVisibility(View.VISIBLE);
            CouponExpressStandBean bean = new CouponExpressStandBean();
            bean.itemAmountYuan = ArithmeticUtils.formatPrice(orderDetailBean.lvpoundAmountYuan);
            View view = new CouponExpressStandView(getActivity(), 4, bean);
            ((CouponExpressStandView) view).addRow("");

            couponLayout.removeAllViews();
            couponLayout.addView(view);
        } else {
            couponLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 目的地：名称、坐标、开放时间、地址
     *
     * @param orderDetailBean
     */
    private void bindDest(RopBaseOrderResponse orderDetailBean) {

        // Without a destination only the address layout is hidden. districtId, latitude and
        // longitude then keep their previous values, which start as null, 0 and 0.
        ClientDestVo clientDestVo = orderDetailBean.getClientDestVo();
        if (clientDestVo == null) {
            addressLayout.setVisibility(View.GONE);
        } else {
            districtId = clientDestVo.districtId;
            addressText.setText(orderDetailBean.getProductName());
            // When no coordinate is found, latitude and longitude keep their previous values.
            // MapClickListener later treats a zero as missing.
            final ClientComCoordinateVo clientComCoordinateVo = findBaiduCoordinate(clientDestVo);
            if (clientComCoordinateVo != null) {
                latitude = clientComCoordinateVo.getLatitude();
                longitude = clientComCoordinateVo.getLongitude();
            }

            String time = clientDestVo.getOpeningTime();
            if (StringUtils.isEmpty(time)) {
                productTimeLayout.setVisibility(View.GONE);
                lineFive.setVisibility(View.GONE);
            } else {
                productTimeLayout.setVisibility(View.VISIBLE);
                lineFive.setVisibility(View.VISIBLE);
                durationText.setText(time);
            }

            String address = "";
            ClientDestContentVo clientDestContentVo = clientDestVo.getClientDestContentVo();
            if (clientDestContentVo != null && !StringUtils.isEmpty(clientDestContentVo.getAddress())) {
                productAddressLayout.setVisibility(View.VISIBLE);
                lineSix.setVisibility(View.VISIBLE);
                address = clientDestContentVo.getAddress();
                productAddressText.setText(address);

            } else {
                productAddressLayout.setVisibility(View.GONE);
                lineSix.setVisibility(View.GONE);
            }
            // The listener copies the coordinates and address now, so it uses this bind's values.
            // address stays empty when the destination has no content address.
            mapButtonLayout.setOnClickListener(new MapClickListener(latitude, longitude, address));
        }
    }

    private CommShareBubble shareBubble = null;


    /**
     * 取百度坐标，没有时取列表中最后一个坐标
     */
    private ClientComCoordinateVo findBaiduCoordinate(ClientDestVo clientDest) {
        ClientComCoordinateVo clientComCoordinateVo = null;
        if (clientDest != null) {
            List<ClientComCoordinateVo> clientComCoordinateVoList = clientDest.getClientComCoordinateVos();
            if (clientComCoordinateVoList != null) {
                for (ClientComCoordinateVo tmp : clientComCoordinateVoList) {
                    clientComCoordinateVo = tmp;
                    if (ClientComCoordinateVo.COORD_TYPE.BAIDU.getCode().equals(clientComCoordinateVo.getCoordType())) {
                        break;
                    }
                }
            }
        }
        return clientComCoordinateVo;
    }

    /**
     * Holds the order and split flag captured when bindButtons ran. A non-order argument leaves
     * order null and the flag false.
     */
    private class CancelOrderClickListener implements View.OnClickListener {
        private RopBaseOrderResponse order;
        private boolean canSplitToPay;

        CancelOrderClickListener(Object object, boolean canSplitToPay) {
            if (object instanceof RopBaseOrderResponse) {
                this.order = (RopBaseOrderResponse) object;
                this.canSplitToPay = canSplitToPay;
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            String tipOne = getResources().getString(R.string.v730cancelorder_one);
            String tipTwo = getResources().getString(R.string.v730cancelorder_two);

            // A plain order gets tipOne and a cancel button, and confirming calls cancelOrder. A
            // split-payable order gets tipTwo and no cancel button, and confirming only closes the
            // dialog.
            String msg = tipOne;
            //可拆分支付的订单使用另一条提示
            if (canSplitToPay) {
                msg = tipTwo;
            }
            NewAlertDialog dialog = new NewAlertDialog(getActivity(), msg,
                    new NewAlertDialog.ButtonClickListener() {
                        @Override
                        public void onConfirm() {
                            if (!canSplitToPay) {
                                cancelOrder(order);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            dialog.showTitle().setText("");
            if (canSplitToPay) {
                dialog.showCancelButton().setVisibility(View.GONE);
            } else {
                dialog.showCancelButton().setVisibility(View.VISIBLE);
                dialog.showCancelButton().setText("");
            }
            dialog.showConfirmButton().setText("");
            dialog.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    private class ShareClickListener implements View.OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            shareProduct();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * Opens the ticket location map with the captured coordinates and address, plus product id,
     * name, price, image and districtId read from orderResponse at click time. No order, or a zero
     * latitude or longitude, shows a toast instead.
     */
    private class MapClickListener implements View.OnClickListener {
        private double latitude, longitude;
        private String address;

        MapClickListener(double latitude, double longitude, String address) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.address = address;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (orderResponse == null || latitude == 0 || longitude == 0) {
                ToastUtils.showMessage(getActivity(), "没有提供该景点经纬度", false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Intent intent = new Intent();

            // The LatLng is built and read straight back, so the bundle carries the same numbers
            // the listener holds.
            LatLng gcjLatLng = new LatLng(latitude, longitude);

            double latitude = gcjLatLng.latitude;
            double longitude = gcjLatLng.longitude;
            Bundle bundle = new Bundle();
            bundle.putDouble("lat", latitude);
            bundle.putDouble("lon", longitude);
            // The main order item is dereferenced without a check, so the order needs one for the
            // map to open.
            bundle.putString("", orderResponse.getMainClientOrderItemBaseVo().getMainProductId());
            bundle.putString("name", orderResponse.getProductName());
            bundle.putString("adress", address);
            bundle.putString("price", StringUtils.formatPriceText("" + orderResponse.getOughtAmountYuan()));
            bundle.putString("url", orderResponse.getImage());
            bundle.putString("cityId", districtId);
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(getActivity(), "ticket/TicketLocationMapActivity", intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Decides a refund tap in order: allowNotRefundOnline shows the not-allowed tips; a hidden
     * online refund button does nothing; an allowed online refund of an offline or OTO order shows
     * tips; refundKangLvCardFlag asks the presenter first; any other allowed order opens
     * RequestRefundActivity. A disallowed online refund shows tips.
     */
    private class RefundClickListener implements View.OnClickListener {

        private RopBaseOrderResponse order;

        RefundClickListener(Object object) {
            if (object instanceof RopBaseOrderResponse) {
                this.order = (RopBaseOrderResponse) object;
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if(order.allowNotRefundOnline){
                OrderActions.showDeleteDialog(getActivity(),order.getNotAllowTips());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if(!order.isShowRefundOnlineBtn()){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if(order.isAllowRefundOnline()){
                EventTracker.trackEvent(getActivity(), EventIdsVo.WD161);
                if(order.isOfflineBuOrOTO()){
                    OrderActions.showDeleteDialog(getActivity(),order.getNotAllowTips());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                String orderId = order.getOrderId();
                if(order.refundKangLvCardFlag){
                    // Opens progress before the presenter request. showKangLvCard and
                    // showCouponMessage both begin with dialogDismiss.
                    dialogShow();
                    orderPresenter.requestKangLvRefund(getActivity(), orderId);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Set before launching so that returning here reloads the detail in onResume.
                // onActivityResult has no branch for request 22134.
                needRefresh = true;
                Intent intent = new Intent(getActivity(), RequestRefundActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                bundle.putSerializable("order", order);
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, 22134);
            } else {
                OrderActions.showDeleteDialog(getActivity(), order.getNotAllowTips());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * ResendSmsCountdown is a shared singleton whose phone value holds the order id of the last
     * resend. While it is set, taps only show a toast. Otherwise ReSendCertActivity starts with
     * the order and source "VSTORDER".
     */
    private class ReSendCertClickListener implements View.OnClickListener {
        private Context context;
        private RopBaseOrderResponse order;
        private Handler handler = new Handler();

        ReSendCertClickListener(Context context, Object object) {
            this.context = context;
            if (object instanceof RopBaseOrderResponse) {
                this.order = (RopBaseOrderResponse) object;
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (ResendSmsCountdown.getInstance().getPhone() != null) {
                // Posted through a Handler created on the thread that built the listener, which is
                // the thread running bindButtons.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtils.showMessage(getActivity(), "请稍候，60秒内只能重发短信凭证一次！", false);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            Intent intent = new Intent(context, ReSendCertActivity.class);
            intent.putExtra("order", order);
            intent.putExtra("from", "VSTORDER");
            // onActivityResult recognises this result by resultCode 105, not by this request code.
            startActivityForResult(intent, 105);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    private class OrderDetailClickListener implements View.OnClickListener {

        private RopBaseOrderResponse order;

        OrderDetailClickListener(Object object) {
            if (object instanceof RopBaseOrderResponse) {
                this.order = (RopBaseOrderResponse) object;
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Marks needRefresh first so that the detail reloads in onResume after the pay flow,
            // then hands the order to OrderActions.startPay.
            needRefresh = true;
            OrderActions.startPay(getActivity(), order);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    private class PhoneClickListener implements View.OnClickListener {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // A new popup is built on every tap through showPhonePopup.
            Analytics.logEvent(getActivity(), "");
            showPhonePopup();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * A grey button shows rescheduleTips in a MessageDialog kept in rescheduleDialog and cleared
     * on dismiss; without tips it does nothing. A normal button opens the reschedule detail for
     * result 4096. onActivityResult refreshes when the returned extras carry from equal to
     * "from_reschedule".
     */
    private class RescheduleClickListener implements View.OnClickListener {
        private RopBaseOrderResponse order;
        RescheduleClickListener(Object object) {
            if (object instanceof RopBaseOrderResponse) {
                this.order = (RopBaseOrderResponse) object;
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if(order.rescheduledBtnGrey) {    // 置灰
                if (TextUtils.isEmpty(order.rescheduleTips)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                rescheduleDialog = new MessageDialog(getActivity(), null, order.rescheduleTips, (View.OnClickListener) null);
                rescheduleDialog.setCancelText("");
                rescheduleDialog.setOkText("");
                rescheduleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        rescheduleDialog = null;
                    }
                });
                rescheduleDialog.show();
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("orderId", order.getOrderId());
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaForResult(MineOrderDetailV7TicketFragment.this, "ticket/TicketRescheduleDetailActivity", intent, 4096);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * codeImagePdfFlag must not be null, since onClick upper-cases it. Depending on the flag, a
     * tap either downloads the PDF for fileId or opens the QR-code detail for the order.
     */
    private class PdfClickListener implements View.OnClickListener{

    	private String orderId;
    	private String codeImagePdfFlag;
    	private String fileId;
    	PdfClickListener(String orderId,String codeImagePdfFlag,String fileId){
    		this.orderId = orderId;
    		this.codeImagePdfFlag = codeImagePdfFlag;
    		this.fileId = fileId;
    	}

    	@Override
    	@SensorsDataInstrumented
    	public void onClick(View v) {
    			if("".equals(codeImagePdfFlag.toUpperCase())){
                                downloadPdf(fileId);
                        }else{
                                OrderActions.openQrCodeDetail(getActivity(), orderId,"TICKETORDER");
    			}

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
    	}

    }

    /**
     * Shared by the header, product name and every rebuy button. All of them route through
     * OrderDetailRouter with both flags false.
     */
    private class TicketOrderClickListener implements View.OnClickListener {
        RopBaseOrderResponse order;

        TicketOrderClickListener(Object object) {
            if (object instanceof RopBaseOrderResponse) {
                this.order = (RopBaseOrderResponse) object;
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            OrderDetailRouter.routeOrderDetail(order, getActivity(), false, false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Dismisses phonePopup for any button and dials only for btn_tel. It relies on showPhonePopup
     * having set phonePopup first.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            phonePopup.dismiss();
            if (v.getId() == R.id.btn_tel) {
                DisplayUtils.callPhone(getActivity(), getPhoneNumber());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * 产品名称
     *
     * @return
     */
    public String getProductName() {
        // Returns null before an order is set, instead of throwing.
        if (orderResponse != null) {
            return orderResponse.productName;
        }

        return null;
    }

    /**
     * 商品编码
     *
     * @return
     */
    public String getProductId2() {
        // Null when there is no order or no main item; otherwise the main item's product id.
        String productIds = null;
        if (orderResponse != null && orderResponse.getMainClientOrderItemBaseVo() != null) {
            productIds = orderResponse.getMainClientOrderItemBaseVo().getProductId();
        }

        return productIds;
    }

    /**
     * Set by bindDest and passed on to the map page and the traffic view.
     */
    private String districtId;

    /**
     * 分享产品
     */
    private void shareProduct() {
        // Sends a tracking event and then builds a share request for all channels from the current
        // order's fields; showShareReward turns on the poster. The ShareProvider is looked up once
        // from ServiceLocator and kept in shareService.
        String productIds=null;
        if (orderResponse.getMainClientOrderItemBaseVo() != null) {
            productIds=orderResponse.getMainClientOrderItemBaseVo().getProductId();
        }
        //神策数据-订单模块-分享按钮点击
        SensorsEventHelper.trackOrderModuleClick(1, productIds, orderResponse.productName, "", 2);

        if (shareService == null) {
            shareService = ServiceLocator.get(ShareProvider.class);
        }
        ShareProvider.ShareBuilder shareBuilder = new ShareProvider.ShareBuilder(getActivity());
        shareBuilder.addChannel(ShareWhich.ALL)
                .setThumbUrl(PRODUCTYPE.TICKET.getCnName())
                .setTitle(orderResponse.getShareContentTitle())
                .setContent(orderResponse.getShareWeiXinContent())
                .setImageUrl(orderResponse.getImage())
                .setPoster(orderResponse.showShareReward)
                .setWxFavTitle(orderResponse.getOrderId())
                .setCopyUrl(productIds)
                .setShareSource(orderResponse.productName)
                .setShareTag("")
                .setShareSubtitle("")
                .setWxFavContent(CATEGORY_CODE.CATEGORY_TICKET.getCode())
                .setQrUrl(orderResponse.getWapUrl());

        try {
            shareService.shareWithParams(shareBuilder);
        } catch (Exception e) {

        }
    }

    private AlertPopupWindow phonePopup;

    private String getPhoneNumber() {
        if (orderResponse.orCodeOrder) {
            return "";
        } else {
            return"";
        }
    }

    /**
     * 显示联系方式弹框
     */
    private void showPhonePopup() {
        // Anchored at the bottom centre of rootView. The tel button text matches the number
        // popupClickListener dials.
        phonePopup = new AlertPopupWindow(getActivity(), popupClickListener, null);
        phonePopup.getTelButton().setText(getPhoneNumber());
        phonePopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 联系人信息
     */
    private LinearLayout createPersonView(Object object, int count) {
        // The argument must be a RopOrdPersonBaseVo, or the cast throws. Each optional field has
        // its own line, shown only when non-empty, and a count of 0 hides the card's top divider.
        RopOrdPersonBaseVo person = (RopOrdPersonBaseVo) object;

        LinearLayout result = (LinearLayout) layoutInflater.inflate(R.layout.mine_order_detail_personarea, null);

        View lineView = result.findViewById(R.id.line);
        if (count == 0) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }

        TextView personNameTV = (TextView) result.findViewById(R.id.person_name);
        String fullName = person.getFullName();
        String personPhone = person.getMobile();
        String idType = person.getIdType();
        String txtEmail = person.getEmail();
        String idNo = person.getIdNo();

        // 境外手机
        String areaCode = person.areaCode;
        String outboundPhone = person.outboundPhone;

        // An empty name leaves the layout's default text in place.
        if (!StringUtils.isEmpty(fullName)) {
            personNameTV.setText("" + fullName);
        }

        final TextView personPhoneTV = (TextView) result.findViewById(R.id.phone_num);

        if (!StringUtils.isEmpty(personPhone)) {
            personPhoneTV.setVisibility(View.VISIBLE);
            personPhoneTV.setText("" + personPhone);
        } else {
            personPhoneTV.setVisibility(View.GONE);
        }
        // 境外手机，带区号
        final TextView outboundphoneTV = (TextView) result.findViewById(R.id.abroad_phone_num);
        // The area code is wrapped in parentheses and placed in front of the number. Area "12"
        // with phone "3456" shows "(12)3456"; a blank area code shows just "3456".
        String areaText = "";
        if (!StringUtils.isBlank(areaCode)) {
            areaText = "(" + areaCode + ")";
        }
        if (!StringUtils.isEmpty(outboundPhone)) {
            outboundphoneTV.setVisibility(View.VISIBLE);
            outboundphoneTV.setText("" + areaText + outboundPhone);
        } else {
            outboundphoneTV.setVisibility(View.GONE);
        }

        TextView cardNumTV = (TextView) result.findViewById(R.id.card_num);

        // With an empty idType the card line is left untouched and keeps its layout default. With
        // a type but no number it is hidden.
        if (!StringUtils.isEmpty(idType)) {
            if (!StringUtils.isEmpty(idNo)) {
                cardNumTV.setVisibility(View.VISIBLE);
                // CERT_TYPE turns the id type code into its display name before the number is
                // appended.
                cardNumTV.setText(CERT_TYPE.getCnName(idType) + "" + idNo);
            } else {
                cardNumTV.setVisibility(View.GONE);
            }
        }

        TextView emailTV = (TextView) result.findViewById(R.id.txt_email);
        if (!StringUtils.isEmpty(txtEmail)) {
            emailTV.setVisibility(View.VISIBLE);
            emailTV.setText("" + txtEmail);
        } else {
            emailTV.setVisibility(View.GONE);
        }
        //身高、胸围、体重、鞋码
        TextView height_txt = (TextView) result.findViewById(R.id.height_tv);
        // Height, bust, weight and shoe size each follow the same rule: a line shown with the raw
        // value, or hidden when empty.
        if (!StringUtils.isEmpty(person.height)) {
            height_txt.setVisibility(View.VISIBLE);
            height_txt.setText("" + person.height);
        } else {
            height_txt.setVisibility(View.GONE);
        }
        TextView bust_txt = (TextView) result.findViewById(R.id.bust_tv);
        if (!StringUtils.isEmpty(person.bust)) {
            bust_txt.setVisibility(View.VISIBLE);
            bust_txt.setText("" + person.bust);
        } else {
            bust_txt.setVisibility(View.GONE);
        }
        TextView weight_txt = (TextView) result.findViewById(R.id.weight_tv);
        if (!StringUtils.isEmpty(person.weight)) {
            weight_txt.setVisibility(View.VISIBLE);
            weight_txt.setText("" + person.weight);
        } else {
            weight_txt.setVisibility(View.GONE);
        }
        TextView shoeSize_txt = (TextView) result.findViewById(R.id.shoesize_tv);
        if (!StringUtils.isEmpty(person.shoeSize)) {
            shoeSize_txt.setVisibility(View.VISIBLE);
            shoeSize_txt.setText("" + person.shoeSize);
        } else {
            shoeSize_txt.setVisibility(View.GONE);
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    private void handleServerResponse(String content, String url) {
        if (Urls.UrlEnum.MINE_ORDER_DETAIL.getMethod().equals(url)) {
            if (orderResponse == null) {
                orderResponse = new RopBaseOrderResponse();
            }
            // The anonymous TypeToken keeps the generic CommonModel<RopBaseOrderResponse> type for
            // Gson parsing.
            TypeToken<CommonModel<RopBaseOrderResponse>> tt = new TypeToken<CommonModel<RopBaseOrderResponse>>() {};
            CommonModel<RopBaseOrderResponse> data = (CommonModel) JsonUtils.fromJsonType(content, tt.getType());
            if (data != null && data.getCode() == 1) {
                RopBaseOrderResponse dataBean = data.data;
                if (data == null || dataBean == null) {
                    return;
                }
                orderResponse = dataBean;
                handleShareResponse(orderResponse.getOrderId());
                bindOrder(orderResponse);
                loadCityDistrict();
            }
        } else if (MineUrls.MINE_ORDER_CANCEL.getMethod().equals(url)) {
            TypeToken<CommonModel<RopCancelOrderResponse>> tt = new TypeToken<CommonModel<RopCancelOrderResponse>>() {};
            CommonModel<RopCancelOrderResponse> data = (CommonModel) JsonUtils.fromJsonType(content, tt.getType());
            // Progress from cancelOrder is closed before either toast. On success a refresh
            // follows, so the page shows the cancelled status.
            dialogDismiss();
            if (data != null && data.getCode() == 1) {
                ToastUtils.showMessage(getActivity(), "订单取消成功！", true);
                refreshOrderDetail();
            } else {
                // The server's message is preferred whenever it is non-empty.
                if (data != null && !StringUtils.isEmpty(data.getMessage())) {
                    ToastUtils.showMessage(getActivity(), data.getMessage(), false);
                } else {
                    ToastUtils.showMessage(getActivity(), "", false);
                }
            }
        }
    }

    public void printException(Throwable error) {
        error.printStackTrace();
    }

    /**
     * Shows progress and posts the cancel request. Success goes through handleServerResponse;
     * failure closes progress and prints. OrderActions.trackOrderCancel fires right after posting,
     * before any reply, while the Sensors event waits for success.
     */
    private void cancelOrder(final RopBaseOrderResponse order) {
        dialogShow();
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", order.getOrderId());
        ApiProvider.post(getActivity(), MineUrls.MINE_ORDER_CANCEL, params,
                new ApiCallback(false) {
                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                        dialogDismiss();
                        printException(error);
                    }

                    @Override
                    public void onSuccess(String content) {
                        //神策数据-订单取消
                        SensorsEventHelper.trackOrderCancel(order);
                        handleServerResponse(content, MineUrls.MINE_ORDER_CANCEL.getMethod());
                    }
                });
        OrderActions.trackOrderCancel(order);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without an intent or without extras are ignored entirely, including the invoice
        // case. Checks run in order: resultCode 105 from the voucher resend, then the reschedule
        // marker, then request 18 with RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (data.getExtras() == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (resultCode == 105) {
            // The extra named orderId is stored as the countdown's phone. refreshCanSendCert then
            // finds it equal to this order's id and starts the grey countdown.
            String phone = bundle.getString("orderId");

            ResendSmsCountdown.getInstance().setPhone(phone);
            refreshCanSendCert();

        } else if ("from_reschedule".equals(bundle.getString("from"))) {
            refreshOrderDetail();
        } else if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            requestInvoice(orderResponse);
        }
    }

    /**
     * 订单凭证接口，有的话显示下载手机凭证
     *
     * @param orderId
     */
    private void handleShareResponse(String orderId) {
        // Requests the order's passes. passInfoText appears only for a reply with code "1", data
        // and a non-empty list; every other outcome, network failure included, hides it. On
        // success statesLayout is shown again in case bindButtons hid it, and bindQrCode wires the
        // pass button.
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", orderId);
        ApiProvider.post(getActivity(), MineUrls.MINE_ORDER_VST_PASS, params,
                new ApiCallback() {

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                        passInfoText.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(String content) {
                        if(StringUtils.isEmpty(content)){
                            passInfoText.setVisibility(View.GONE);
                            return;
                        }
                        QRCodeListModel data = JsonUtils.fromJson(content, QRCodeListModel.class);
                        // The code here is compared as the string "1", while detail replies
                        // compare a numeric code.
                        if (data == null || !data.getCode().equals("1") || data.getData() == null ) {
                            passInfoText.setVisibility(View.GONE);
                            return;
                        }
                        List<QRCodeItemModel> list = data.getData().getList();
                        //没有获取到电子凭证列表不显示
                        if (list == null || list.size() <= 0) {
                            passInfoText.setVisibility(View.GONE);
                            return;
                        }

                        if(statesLayout.getVisibility() != View.VISIBLE){
                            statesLayout.setVisibility(View.VISIBLE);
                        }
                        passInfoText.setVisibility(View.VISIBLE);
                        bindQrCode(list);

                    }
                });
    }

    private void bindQrCode(List<QRCodeItemModel> list) {
        QRCodeItemModel item = null;
        for(int i = 0, len = list.size(); i < len ; i++){
            item = list.get(0);
        }

        if(item!=null){
            passInfoText.setOnClickListener(new PdfClickListener(item.orderId,item.codeImagePdfFlag,item.fileId));
        }

    }

    /**
     * 重新发送短信凭证
     */
    private void refreshCanSendCert() {
        // Shows the resend button and picks its state from the shared ResendSmsCountdown. If the
        // stored value equals this order's id, the button turns grey, shows the remaining seconds,
        // and the countdown starts when idle. Otherwise it shows the plain text with the normal
        // background. An empty order id returns after making it visible, with no listener.
        if (canSendCertText == null) {
            return;
        }
        canSendCertText.setVisibility(View.VISIBLE);

        String phone = ResendSmsCountdown.getInstance().getPhone();
        // The singleton is given the current activity. In countdown mode it also receives this
        // TextView, with display type 1.
        ResendSmsCountdown.getInstance().setContext(getActivity());
        // The tag first holds the stored value. The non-countdown branch overwrites it with the
        // order id.
        canSendCertText.setTag(phone);

        String orderId = orderResponse.getOrderId();

        if (StringUtils.isEmpty(orderId)) {
            return;
        }

        if (orderId.equals(phone)) {
            ResendSmsCountdown.getInstance().setDisplayType(1);
            ResendSmsCountdown.getInstance().setTextView(canSendCertText);
            DisplayUtils.setBackgroundRes(canSendCertText, R.drawable.comm_order_anoclick);
            canSendCertText.setText(getActivity().getResources().getString(R.string.can_send_message) + ResendSmsCountdown.getInstance().getCountdownSeconds());

            if (!ResendSmsCountdown.getInstance().isRunning()) {
                ResendSmsCountdown.getInstance().startCountdown();
            }
        } else {
            canSendCertText.setTag(orderId);
            canSendCertText.setText(getActivity().getResources().getString(R.string.can_send_message));
            DisplayUtils.setBackgroundRes(canSendCertText, R.drawable.ticket_order_detail_btnbg);
        }

        // A fresh ReSendCertClickListener is attached on every refresh, capturing the current
        // orderResponse.
        canSendCertText.setOnClickListener(new ReSendCertClickListener(getActivity(), orderResponse));
    }

    
    /**
     * Downloads from MINE_QRCODE_GET_PDF and saves the file as fileId plus ".pdf". The fragment is
     * passed as CancelCheck, so isCancelled can stop the download after onDestroy.
     */
    private void downloadPdf(final String fileId){
    	PdfDownloader downloader = new PdfDownloader(getActivity(), this) {
    		@Override
    		public String getFileName() {
    			return fileId + ".pdf";
    		}
    	};
    	downloader.download(MineUrls.MINE_QRCODE_GET_PDF, fileId);
    }

    private boolean destroyed = false;

    @Override
    public boolean isCancelled() {
        // True only after onDestroy has run; nothing resets it.
        return destroyed;
    }

    @Override
    public void showRecommendations(List<TicketTrafficRecommendVo.TicketTrafficRecommendBean> trafficRecommendBeans, boolean showIcons) {
        // Sets the items and icon flag, then the latitude, longitude and districtId that bindDest
        // had found when this call is made.
        trafficView.setShowIcons(showIcons);
        trafficView.setTrafficItems(trafficRecommendBeans);
        trafficView.setLatitude(latitude);
        trafficView.setLongitude(longitude);
        trafficView.setCityId(districtId);
    }

    @Override
    public void hideProgress() {
        // Builds three beans with every field set and shows them through showRecommendations with
        // icons turned off.
        TicketTrafficRecommendVo.TicketTrafficRecommendBean data1 = new TicketTrafficRecommendVo.TicketTrafficRecommendBean();
        data1.promotionTag = "";
        data1.resourceUrl = "";
        data1.startAndEndCityName = "";
        data1.trafficType = "";

        TicketTrafficRecommendVo.TicketTrafficRecommendBean data2 = new TicketTrafficRecommendVo.TicketTrafficRecommendBean();
        data2.promotionTag = "";
        data2.resourceUrl = "";
        data2.startAndEndCityName = "";
        data2.trafficType = "";

        TicketTrafficRecommendVo.TicketTrafficRecommendBean data3 = new TicketTrafficRecommendVo.TicketTrafficRecommendBean();
        data3.promotionTag = "";
        data3.resourceUrl = "";
        data3.startAndEndCityName = "";
        data3.trafficType = "";

        ArrayList<TicketTrafficRecommendVo.TicketTrafficRecommendBean> data = new ArrayList<>();
        data.add(data1);
        data.add(data2);
        data.add(data3);
        showRecommendations(data, false);
    }

    private MessageDialog rescheduleDialog;
    /**
     * Both start at 0.0, which MapClickListener treats as no coordinate. Only bindDest changes
     * them.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;

    @Override
    public void showKangLvCard(String content, final RefundKangLvCardBean.RefundKangLvData data, int errorCode) {
        // Closes the progress opened by the refund tap. With errorCode 0, each non-empty part is
        // appended to content, each followed by a newline except refundContent. Example: content
        // "C", overdue "O" and refundContent "R" give "CO\nR". Any other errorCode shows content
        // in the tips dialog.
        dialogDismiss();
        if(errorCode == 0) {
            String overdueContext =  data.overdueContext;
            String refundMoneyTrip = data.refundMoneyTrip;
            String selfRefundMoneyTrip = data.selfRefundMoneyTrip;
            String refundContent =  data.refundContent;
            final String refundMoneyUrl = data.refundMoneyUrl;
            final String openStatus = data.openStatus;
            if(!TextUtils.isEmpty(overdueContext)){
                content = content + overdueContext + "\n";
            }
            if(!TextUtils.isEmpty(refundMoneyTrip)){
                content = content + refundMoneyTrip + "\n";
            }
            if(!TextUtils.isEmpty(selfRefundMoneyTrip)){
                content = content + selfRefundMoneyTrip + "\n";
            }
            if(!TextUtils.isEmpty(refundContent)){
                content = content + refundContent;
            }
            MessageDialog dialog = new MessageDialog(getActivity(), null, content, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Depending on openStatus, confirming either only records the click or shows
                    // progress and requests the refund for the current orderResponse with
                    // refundMoneyUrl.
                    if("".equals(openStatus)){
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }

                    dialogShow();
                    orderPresenter.requestRefund(getActivity(),orderResponse.getOrderId(),orderResponse.isBusinessBuOrder(),refundMoneyUrl);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            if("".equals(openStatus)){
                dialog.setCancelText("");
                dialog.setOkText("");
            }else{
                dialog.setCancelText("");
                String tip;
                // The credit flag chooses between the two confirm labels. openStatus decides
                // whether the dialog shows the confirm-refund wording at all.
                if(data.credit){
                    tip = "我已知晓，确认退" + "";
                }else{
                    tip = "我已知晓，确认退" + "";
                }
                dialog.setOkText(tip);
            }
            dialog.show();
        } else {
            OrderActions.showDeleteDialog(getActivity(), content);
        }
    }

    @Override
    public void showCouponMessage(String content,int errorCode,String url) {
        dialogDismiss();
        // A non-empty url takes priority: it opens in the web view and marks needRefresh. Without
        // one, errorCode 0 opens the refund detail and also marks needRefresh, and any other code
        // shows content as tips.
        if (!TextUtils.isEmpty(url)) {
            needRefresh = true;
            Intent intent = new Intent();
            intent.putExtra("url", url);
            SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
        } else {
            if(errorCode == 0) {
                needRefresh = true;
                OrderActions.openRefundDetail(getActivity(), orderResponse.getOrderId(), orderResponse.isBusinessBuOrder(), orderResponse.cardKangLvFlag);
            } else {
                OrderActions.showDeleteDialog(getActivity(), content);
            }
        }
    }
}
