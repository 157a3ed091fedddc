/*
 * Shows one hotel order's details and the actions allowed on it, using the order passed in the
 * fragment arguments. onCreate reads that order and onCreateView caches every view.
 * onActivityCreated then binds the order into the views, asks NpsPresenter for the
 * satisfaction-survey status and asks the base class for invoice data, which returns through the
 * onInvoice callbacks. Click listeners built during binding each capture the order they were bound
 * with; those that leave the screen to pay, refund or cancel set needRefresh, so onResume reloads
 * the order through loadOrderDetail and dispatchResponse, which rebinds it. Scroll events drive a
 * small state counter that hides and later reshows the bargain bubble over the launch-bargain
 * button.
 */
package com.alsaria.mine.order.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.MiniProgramLauncher;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.dialog.NewAlertDialog;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.ClientComCoordinateVo;
import com.alsaria.android.pay.pbc.bean.ClientDestVo;
import com.alsaria.android.pay.pbc.bean.ClientOrdOrderAmountItemVo;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopInsureOrderInfo;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.alsaria.android.ui.MyScrollView;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.mine.R;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.base.PAYMENTTARGETENUM;
import com.alsaria.mine.order.activity.DestinationOrderCancelActivity;
import com.alsaria.mine.order.adapter.InsureNumAdapter;
import com.alsaria.mine.order.model.CouponExpressStandBean;
import com.alsaria.mine.order.model.HotelOrderResponseBean;
import com.alsaria.mine.order.model.InvoiceBasicInfoVoListBean;
import com.alsaria.mine.order.model.RopCancelOrderResponse;
import com.alsaria.mine.order.orderView.OrderDetailInvoiceView;
import com.alsaria.mine.order.orderView.OrderScoreRecyclerView;
import com.alsaria.mine.order.presenter.NpsPresenter;
import com.alsaria.mine.order.ui.view.BargainBubble;
import com.alsaria.mine.order.ui.view.MyBaiduMapView;
import com.alsaria.mine.order.ui.view.OrderActionListener;
import com.alsaria.mine.order.ui.view.OrderDetailCouponExpressStandView;
import com.alsaria.mine.order.util.BaiduMapController;
import com.alsaria.mine.order.util.OrderActions;
import com.alsaria.mine.order.util.OrderDetailRouter;
import com.alsaria.mine.order.util.OrderQueryHelper;
import com.alsaria.mine.order.util.PromBuyView;
import com.alsaria.mine.utils.SensorsEventHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

/**
 * Serves as its own listener for the survey submit view and comment box, for scrolling of the
 * outer scroll view, and for the survey result callbacks declared by OrderActionListener; the
 * inner classes below handle the order-specific buttons.
 */
public class MineHotelOrderDetailFragment extends OrderDetailBaseFragment implements View.OnClickListener, View.OnTouchListener, MyScrollView.OnScrollChangedListener, OrderActionListener {
    private TextView txtHotelInfo;
    private TextView backchangeContentTv;
    private LinearLayout contactAddLayout;
    private LinearLayout totalPriceGradationLayout;
    private LinearLayout promBuyLayout;
    private LinearLayout promBuyAddLayout;
    private LinearLayout backchangeLayout;
    private LinearLayout newRefundLayout;
    private LinearLayout standAreasLayout;
    private LinearLayout insuranceLayout;
    private RelativeLayout addressArea;
    private RelativeLayout telArea;
    private RelativeLayout orderNameArea;
    /**
     * The order being shown. It is set from the arguments in onCreate and replaced by each
     * successful reload, while listeners already attached keep the instance they were created with
     * until bindOrder runs again.
     */
    private RopBaseOrderResponse orderResponse;
    /**
     * Coordinate picked by findBaiduCoordinate during the last bindOrder; MapClickListener reads
     * it at click time, so it follows the most recent bind.
     */
    private ClientComCoordinateVo destCoordinate;
    private LinearLayout couponUsageArea;
    private LinearLayout couponUsageArea2;
    private LinearLayout otherExpressLayout;
    private LinearLayout invoiceCodeLayout;
    private LinearLayout buttonLayout;
    private LinearLayout npsLayout;
    private OrderScoreRecyclerView npsScoreView;
    private EditText npsEvaluateEdit;
    private NpsPresenter npsPresenter;
    private View rootView;
    private Context context;
    private MyScrollView scrollView;
    private OrderDetailInvoiceView invoiceView;
    private WrapHeightListView insuranceListView;
    private LayoutInflater layoutInflater;
    private LoadingLayout1 loadingLayout;
    private Button cancelButton;
    private Button reOrderButton;
    private Button payButton;
    private Button refundButton;
    private Button newRefundButton;
    private Button launchBargainButton;
    private Button findBargainButton;
    private MyBaiduMapView mapView;
    private TextView orderNumTv;
    private TextView orderStatusTv;
    private TextView orderMoneyTv;
    private TextView payTypeTv;
    private TextView newRefundBtnTv;
    private TextView hotelNameTv;
    private TextView roomTypeTv;
    private TextView creditTv;
    private TextView roomNumTv;
    private TextView datesTv;
    private TextView peopleNumTv;
    private TextView addressTv;
    private TextView telTv;
    private TextView sumMoneyGradationTv;
    /**
     * Filled as a side effect of buildPersonArea with the full name of the last TRAVELLER person
     * in the order, then shown by bindOrder; it stays empty when the first bound order lists no
     * traveller.
     */
    private String travellerName;
    /**
     * Set by listeners that open pay, refund or cancel screens; onResume clears it and reloads the
     * order once.
     */
    private boolean needRefresh;
    /**
     * Created lazily when the launch-bargain button shows, set to null by dismissBargainBubble and
     * recreated by showBargainBubble.
     */
    private BargainBubble bargainBubble;
    /**
     * Copy of the order's bargain text, so showBargainBubble can put the same message back after a
     * scroll has dismissed the bubble.
     */
    private String bargainDesc;
    /**
     * Cycle counter for the bubble: 0 while it is shown, 1 only during dismissal, 2 while it is
     * hidden, and 3 only during reshowing, after which it returns to 0.
     */
    private int bargainBubbleState;
    /**
     * Reused for every getLocationOnScreen call from the scroll handler; index 1 holds the button
     * bar's top edge on screen.
     */
    private int[] viewLocation;

    /**
     * Fragments are recreated through this public no-argument constructor, so it only sets
     * defaults; the order itself comes from the arguments in onCreate.
     */
    public MineHotelOrderDetailFragment() {
        this.travellerName = "";
        this.needRefresh = false;
        this.bargainBubble = null;
        this.bargainDesc = null;
        this.bargainBubbleState = 0;
        this.viewLocation = new int[2];
    }

    /**
     * Records the view event, then loads the order. getArguments must be non-null here and should
     * carry the order under the "orderdetailbean" key, because every later bind step dereferences
     * orderResponse.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrderActions.trackEvent(this.getActivity(), "\u9152\u5e97\u8ba2\u5355");
        this.readOrderFromArguments();
    }

    /**
     * The cast expects a serializable RopBaseOrderResponse; a missing key leaves orderResponse
     * null.
     */
    private void readOrderFromArguments() {
        this.orderResponse = (RopBaseOrderResponse)this.getArguments().getSerializable("orderdetailbean");
    }

    /**
     * Inflates with attachToRoot false because the fragment manager attaches the returned view
     * itself. bindViews must run after rootView is set, and onActivityCreated later fills those
     * views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.layoutInflater = inflater;
        this.rootView = this.layoutInflater.inflate(R.layout.mine_hotel_order_detail_layout, container, false);
        this.loadingLayout = (LoadingLayout1)this.rootView.findViewById(R.id.load_view);
        this.context = this.getActivity();
        this.bindViews();
        return this.rootView;
    }

    /**
     * Looks up and stores each view once, so bindOrder can run again on reloads without new
     * lookups. The only listeners set here are the price-detail link and, through initNpsViews,
     * the survey views.
     */
    private void bindViews() {
        this.scrollView = (MyScrollView)this.rootView.findViewById(R.id.mine_hotel_order_scrollview);
        this.orderNumTv = (TextView)this.rootView.findViewById(R.id.order_hotel_num);
        this.orderStatusTv = (TextView)this.rootView.findViewById(R.id.order_hotel_status);
        this.orderMoneyTv = (TextView)this.rootView.findViewById(R.id.order_hotel_money);
        this.payTypeTv = (TextView)this.rootView.findViewById(R.id.order_hotel_paytype);
        this.cancelButton = (Button)this.rootView.findViewById(R.id.cancelorder);
        this.payButton = (Button)this.rootView.findViewById(R.id.gotopayorder);
        this.reOrderButton = (Button)this.rootView.findViewById(R.id.reOrderBtn);
        this.orderNameArea = (RelativeLayout)this.rootView.findViewById(R.id.order_name_area_v7);
        this.hotelNameTv = (TextView)this.rootView.findViewById(R.id.order_hotel_name);
        this.roomTypeTv = (TextView)this.rootView.findViewById(R.id.order_hotel_roomtype);
        this.creditTv = (TextView)this.rootView.findViewById(R.id.order_hotel_credit);
        this.roomNumTv = (TextView)this.rootView.findViewById(R.id.order_hotel_roomnum);
        this.datesTv = (TextView)this.rootView.findViewById(R.id.order_hotel_dates);
        this.peopleNumTv = (TextView)this.rootView.findViewById(R.id.order_hotel_peoplenum);
        this.contactAddLayout = (LinearLayout)this.rootView.findViewById(R.id.order_hotel_contact_add);
        this.mapView = (MyBaiduMapView)this.rootView.findViewById(R.id.mapView);
        this.addressArea = (RelativeLayout)this.rootView.findViewById(R.id.hotel_addressView);
        this.addressTv = (TextView)this.rootView.findViewById(R.id.hotel_addressTv);
        this.telArea = (RelativeLayout)this.rootView.findViewById(R.id.hotel_tel_area);
        this.telTv = (TextView)this.rootView.findViewById(R.id.hotel_telTv);
        this.totalPriceGradationLayout = (LinearLayout)this.rootView.findViewById(R.id.ll_show_total_price_gradation);
        this.sumMoneyGradationTv = (TextView)this.rootView.findViewById(R.id.order_sum_money_gradation);
        this.promBuyLayout = (LinearLayout)this.rootView.findViewById(R.id.order_prombuy_layout_v7);
        this.promBuyAddLayout = (LinearLayout)this.rootView.findViewById(R.id.order_prombuy_add_v7);
        this.backchangeLayout = (LinearLayout)this.rootView.findViewById(R.id.hotelorder_backchange);
        this.txtHotelInfo = (TextView)this.rootView.findViewById(R.id.txt_hotel_info);
        this.backchangeContentTv = (TextView)this.rootView.findViewById(R.id.hotelorder_backchange_content);
        ((TextView)this.rootView.findViewById(R.id.hotel_ordermoney_detailtv)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reads orderResponse when clicked rather than when bound, so after a reload the
                // price breakdown opens for the refreshed order.
                PayNavigationHelper.openHotelEverydayDetail(MineHotelOrderDetailFragment.this.getActivity(), MineHotelOrderDetailFragment.this.orderResponse, "HOTELORDERINFOS");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.refundButton = (Button)this.rootView.findViewById(R.id.hotelrefundBtn);
        this.newRefundLayout = (LinearLayout)this.rootView.findViewById(R.id.newrefund_layout);
        this.newRefundButton = (Button)this.rootView.findViewById(R.id.newrefund_btn);
        this.newRefundBtnTv = (TextView)this.rootView.findViewById(R.id.newrefund_btntv);
        this.standAreasLayout = (LinearLayout)this.rootView.findViewById(R.id.order_stand_areas);
        this.couponUsageArea = (LinearLayout)this.rootView.findViewById(R.id.coupon_usage_area);
        this.couponUsageArea2 = (LinearLayout)this.rootView.findViewById(R.id.coupon_usage_area2);
        this.initNpsViews(this.rootView);
        this.insuranceLayout = (LinearLayout)this.rootView.findViewById(R.id.ll_order_hotel_insurance);
        this.insuranceListView = (WrapHeightListView)this.rootView.findViewById(R.id.listview_hotel_order_insurance);
        this.invoiceView = (OrderDetailInvoiceView)this.rootView.findViewById(R.id.orderDetailInvoiceView);
        this.otherExpressLayout = (LinearLayout)this.rootView.findViewById(R.id.orderOtherExpressLayout);
        this.invoiceCodeLayout = (LinearLayout)this.rootView.findViewById(R.id.ll_order_hotel_invoice_code);
        this.buttonLayout = (LinearLayout)this.rootView.findViewById(R.id.buttonLayout);
        this.launchBargainButton = (Button)this.rootView.findViewById(R.id.hotelLaunchBargain);
        this.findBargainButton = (Button)this.rootView.findViewById(R.id.hotelFindBargain);
    }

    /**
     * The survey score row scrolls horizontally. The submit view and the comment box send clicks
     * to onClick, the comment box also sends touches to onTouch, and the presenter is created with
     * this fragment.
     */
    private void initNpsViews(View v) {
        this.npsLayout = (LinearLayout)v.findViewById(R.id.mine_order_nps);
        this.npsScoreView = (OrderScoreRecyclerView)v.findViewById(R.id.mine_order_nps_score_bt);
        LinearLayoutManager scoreLayoutManager = new LinearLayoutManager(this.getActivity());
        scoreLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.npsScoreView.setLayoutManager(scoreLayoutManager);
        ((TextView)v.findViewById(R.id.mine_order_nps_submit)).setOnClickListener(this);
        this.npsEvaluateEdit = (EditText)v.findViewById(R.id.mine_order_nps_evaluate);
        this.npsEvaluateEdit.setOnTouchListener(this);
        this.npsEvaluateEdit.setOnClickListener(this);
        this.npsPresenter = new NpsPresenter(this);
    }

    /**
     * Called by the base class as the invoice status arrives. When loading has finished and an
     * invoice exists, the invoice view gets the order id, the category and a placeholder row with
     * the "more" entry hidden; otherwise only the visibility rule in refreshInvoiceVisibility
     * applies.
     */
    @Override
    protected void onInvoiceStatusLoaded(boolean isLoading, boolean hasInvoice) {
        super.onInvoiceStatusLoaded(isLoading, hasInvoice);
        this.refreshInvoiceVisibility(false);
        if (!isLoading && hasInvoice) {
            this.invoiceView.setFragment(this);
            this.invoiceView.setOrderId(this.orderResponse.getOrderId());
            // The main order item may be absent, in which case no category is set on the invoice
            // view.
            if (this.orderResponse.getMainClientOrderItemBaseVo() != null) {
                this.invoiceView.setCategoryId(this.orderResponse.getMainClientOrderItemBaseVo().getCategoryId());
            }
            this.invoiceView.setMoreVisible(false);
            this.invoiceView.addPlaceholderItem();
        }

    }

    /**
     * Called with the fetched invoice list; sets the same order id and category as the status
     * callback, then renders every entry.
     */
    @Override
    protected void onInvoiceListLoaded(List<InvoiceBasicInfoVoListBean> invoiceVoList) {
        super.onInvoiceListLoaded(invoiceVoList);
        this.refreshInvoiceVisibility(false);
        this.invoiceView.setOrderId(this.orderResponse.getOrderId());
        if (this.orderResponse.getMainClientOrderItemBaseVo() != null) {
            this.invoiceView.setCategoryId(this.orderResponse.getMainClientOrderItemBaseVo().getCategoryId());
        }

        this.invoiceView.renderInvoices(invoiceVoList);
    }

    /**
     * Orders whose invoiceMode is exactly "1" show the invoice-code block and hide the invoice
     * list. Any other mode, including null, hides the code block and shows the list unless fail is
     * true. For example, invoiceMode null with fail true leaves both hidden.
     */
    private void refreshInvoiceVisibility(boolean fail) {
        if (this.orderResponse.invoiceMode != null && this.orderResponse.invoiceMode.equals("1")) {
            this.invoiceCodeLayout.setVisibility(View.VISIBLE);
            this.invoiceView.setVisibility(View.GONE);
        } else {
            this.invoiceCodeLayout.setVisibility(View.GONE);
            // 8 and 0 are the values of View.GONE and View.VISIBLE.
            this.invoiceView.setVisibility(fail ? 8 : 0);
        }

    }

    /**
     * Uses the same visibility rule, but with fail set, so a non-code order hides its invoice
     * list.
     */
    @Override
    protected void onInvoiceUnavailable() {
        super.onInvoiceUnavailable();
        this.refreshInvoiceVisibility(true);
    }

    /**
     * Every touch on a registered view first asks the presenter to bring the comment box into view
     * in the outer scroll view. While the comment box can still scroll vertically, the parent is
     * told not to intercept, so dragging scrolls the text instead of the page. Returning false
     * lets the edit text handle the event normally, keeping focus and cursor behaviour.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.npsPresenter.scrollToEditText(this.scrollView, this.npsEvaluateEdit);
        if (v.getId() == R.id.mine_order_nps_evaluate && this.npsPresenter.canVerticalScroll(this.npsEvaluateEdit)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            // Lifting the finger hands touch handling back to the parent.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        return false;
    }

    /**
     * Survey result callback that makes the survey section visible.
     */
    @Override
    public void onNext() {
        this.npsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Survey result callback that hides the survey section.
     */
    @Override
    public void onCheck() {
        this.npsLayout.setVisibility(View.GONE);
    }

    /**
     * Survey result callback that shows a fixed toast text.
     */
    @Override
    public void onDetail() {
        ToastUtils.showMessage(this.context, "\u611f\u8c22\u60a8\u7684\u53cd\u9988", true);
    }

    /**
     * Survey result callback that shows a fixed toast text, with the opposite flag to onDetail.
     */
    @Override
    public void onSubmit() {
        ToastUtils.showMessage(this.context, "\u63d0\u4ea4\u51fa\u9519\uff0c\u8bf7\u91cd\u65b0\u63d0\u4ea4", false);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the submit view acts here; clicks on the comment box also reach this method but
        // fall through to click tracking alone.
        if (v.getId() == R.id.mine_order_nps_submit) {
            this.submitEvaluation();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sends the order id and a fixed frontType of android to the presenter's status request.
     */
    private void loadNpsData() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("frontType", "android");
        params.addParam("orderId", this.orderResponse.getOrderId());
        this.npsPresenter.requestNpsStatus(this.context, params);
    }

    /**
     * A score must be chosen before anything is sent, and a null score only shows a toast. The
     * comment text may be empty and is sent as it is.
     */
    private void submitEvaluation() {
        String score = this.npsScoreView.getSelectedScore();
        String evaluation = this.npsEvaluateEdit.getText().toString();
        if (score == null) {
            ToastUtils.showMessage(this.context, "\u8bf7\u9009\u62e9\u8bc4\u5206\u540e\u63d0\u4ea4", false);
        } else {
            this.submitNpsScore(score, evaluation);
        }

    }

    /**
     * Builds the submission. categoryId is added only when the main order item exists, and
     * commitType carries the order's current view status.
     */
    private void submitNpsScore(String score, String evaluation) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", this.orderResponse.getOrderId());
        if (this.orderResponse.getMainClientOrderItemBaseVo() != null) {
            params.addParam("categoryId", this.orderResponse.getMainClientOrderItemBaseVo().getCategoryId());
        }

        params.addParam("commitType", this.orderResponse.getViewOrderStatus());
        params.addParam("score", score);
        params.addParam("remark", evaluation);
        this.npsPresenter.submitNps(this.context, params);
    }

    /**
     * Runs after onCreateView, so the cached views exist. needRefresh is cleared first, then the
     * order is bound before the survey and invoice requests start. The scroll listener is attached
     * last, after bindBargainButtons has set the button visibility it checks. The scroll-state
     * listener's two callbacks are empty.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.needRefresh = false;
        this.bindOrder(this.orderResponse);
        this.loadNpsData();
        this.requestInvoice(this.orderResponse);
        this.scrollView.setOnScrollChangedListener(this);
        this.scrollView.setScrollStateListener(new MyScrollView.ScrollStateListener() {
            @Override
            public void onScrollStart() {
            }

            @Override
            public void onScrollPosition(int currentX) {
            }
        });
    }

    @Override
    public void onResume() {
        BaiduMapController.getInstance().pauseMap(this.mapView);
        super.onResume();
        // The flag is cleared before the reload so a second resume does not request again. The
        // invoice view can also ask for a refresh through its own flag, which is reset after the
        // request is issued.
        if (this.needRefresh) {
            this.needRefresh = false;
            this.loadOrderDetail();
        }

        if (this.invoiceView.getNeedRefresh()) {
            this.requestInvoice(this.orderResponse);
            this.invoiceView.setNeedRefresh(false);
        }

    }

    @Override
    public void onPause() {
        BaiduMapController.getInstance().resumeMap(this.mapView);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Hides any bargain bubble before the fragment is destroyed; a bubble that was never
        // created is skipped.
        BaiduMapController.getInstance().loadMap(this.mapView);
        if (this.bargainBubble != null) {
            this.bargainBubble.hideBubble();
        }

        super.onDestroy();
    }

    /**
     * Fetches the order again by id and parent category code through the loading layout. Success
     * goes through dispatchResponse with the detail method name, and failure ends in
     * printException.
     */
    private void loadOrderDetail() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", this.orderResponse.getOrderId());
        params.addParam("fatherCategoryCode", this.orderResponse.getFatherCategoryCode());
        this.loadingLayout.fetchData(Urls.UrlEnum.MINE_ORDER_DETAIL, params, new ApiCallback() {
            @Override
            public void onSuccess(String responseString) {
                // Passing the detail method name is what lets dispatchResponse tell this reply
                // apart from a cancel reply.
                MineHotelOrderDetailFragment.this.dispatchResponse(responseString, Urls.UrlEnum.MINE_ORDER_DETAIL.getMethod());
            }

            @Override
            public void onFailure(int errorCode, Throwable error) {
                MineHotelOrderDetailFragment.this.printException(error);
            }
        });
    }

    /**
     * Routes a response by the method name it came from. A detail response is applied only when it
     * parses, has code 1 and carries data; it then replaces orderResponse and rebinds every view.
     * Any other method name is ignored.
     */
    public void dispatchResponse(String responseString, String method) {
        CommonModel<RopCancelOrderResponse> commonModel;
        if (method.equals(Urls.UrlEnum.MINE_ORDER_DETAIL.getMethod())) {
            HotelOrderResponseBean hotelOrderResponseBean = JsonUtils.fromJson(responseString, HotelOrderResponseBean.class);
            if (hotelOrderResponseBean != null && hotelOrderResponseBean.getCode() == 1 && hotelOrderResponseBean.getData() != null) {
                this.orderResponse = hotelOrderResponseBean.getData();
                this.bindOrder(this.orderResponse);
            } else {
                ToastUtils.showMessage(this.getActivity(), "\u8ba2\u5355\u8be6\u60c5\u52a0\u8f7d\u5931\u8d25\uff01", false);
            }
        } else if (method.equals(MineUrls.MINE_ORDER_CANCEL.getMethod())) {
            // Cancel path: the progress dialog opened by cancelOrder is closed first. Code 1 shows
            // a success toast and reloads the order. Otherwise the server message is shown when
            // present, and a fixed failure text when the response is unparsable or has no message.
            this.dialogDismiss();
            commonModel = (CommonModel<RopCancelOrderResponse>)JsonUtils.fromJsonType(responseString, new TypeToken<CommonModel<RopCancelOrderResponse>>() {}.getType());
            if (commonModel != null && commonModel.getCode() == 1) {
                ToastUtils.showMessage(this.getActivity(), "\u8ba2\u5355\u53d6\u6d88\u6210\u529f\uff01", true);
                this.loadOrderDetail();
            } else if (commonModel != null && !StringUtils.isEmpty(commonModel.getMessage())) {
                ToastUtils.showMessage(this.getActivity(), commonModel.getMessage(), false);
            } else {
                ToastUtils.showMessage(this.getActivity(), "\u8ba2\u5355\u53d6\u6d88\u5931\u8d25\uff01", false);
            }
        }

    }

    /**
     * Logs the stack trace and shows the generic network error toast.
     */
    public void printException(Throwable error) {
        error.printStackTrace();
        ToastUtils.showNetworkError(this.getActivity());
    }

    /**
     * Writes the whole order into the views and reattaches every listener, so it can be called
     * again after a reload. Most optional sections are set to gone when their data is missing or
     * zero.
     */
    private void bindOrder(RopBaseOrderResponse order) {
        this.orderNumTv.setText("\u8ba2\u5355\u53f7\uff1a" + order.getOrderId());
        // The amount is a double turned into text before formatting, so a value of 128.0 reaches
        // formatPrice as "128.0".
        this.orderMoneyTv.setText("\u8ba2\u5355\u603b\u989d\uff1a\u00a5" + StringUtils.formatPrice(order.getOughtAmountYuan() + ""));
        SpannableString span = SpannableString.valueOf(this.orderMoneyTv.getText());
        span.setSpan(new ForegroundColorSpan(Color.argb(255, 243, 0, 122)), this.orderMoneyTv.getText().toString().indexOf("\u00a5"), this.orderMoneyTv.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.bindExpressPrice(order, this.otherExpressLayout);
        this.bindAmountItems(order, this.couponUsageArea, this.couponUsageArea2);
        this.bindVerticalReduction(order, this.standAreasLayout);
        // The split-payment row appears only for a splittable order that is not promoted and still
        // has an amount waiting; a wait-pay amount of 0.0 hides it.
        if (OrderActions.canSplitToPay(order) && !this.orderResponse.promotedOrder && order.getWaitPayAmoutYuan() > 0.0D) {
            this.totalPriceGradationLayout.setVisibility(View.VISIBLE);
            OrderActions.setWaitPayAmount(order, this.sumMoneyGradationTv);
        } else {
            this.totalPriceGradationLayout.setVisibility(View.GONE);
        }

        this.payTypeTv.setText("\u652f\u4ed8\u65b9\u5f0f\uff1a" + order.getZhPaymentTarget());
        // The cancel listener is told whether the order can be split-paid, and that value locks
        // the cancel dialog in CancelOrderClickListener.
        if (order.isCanCancel()) {
            this.cancelButton.setVisibility(View.VISIBLE);
            this.cancelButton.setOnClickListener(new CancelOrderClickListener(order, OrderActions.canSplitToPay(order)));
        } else {
            this.cancelButton.setVisibility(View.GONE);
        }

        String orderStatus = order.getViewOrderStatus();
        String paymentTarget = order.getPaymentTarget();
        this.orderStatusTv.setText(order.getZhViewOrderStatus());
        // When the payment target matches the PAY enum's name, the pay button is hidden and the
        // status is greyed, without checking isCanToPay or the status value.
        if (!StringUtils.isEmpty(paymentTarget) && paymentTarget.equals(PAYMENTTARGETENUM.PAY.getCnName())) {
            this.payButton.setVisibility(View.GONE);
            this.orderStatusTv.setTextColor(Color.argb(255, 120, 120, 120));
        } else {
            if (order.isCanToPay()) {
                this.payButton.setVisibility(View.VISIBLE);
                this.payButton.setOnClickListener(new PayClickListener(order));
            } else {
                this.payButton.setVisibility(View.GONE);
            }

            // CANCEL, PAYED and COMPLETE statuses are greyed. Any other status, including an empty
            // one, gets the accent colour also used for the amount.
            if (!StringUtils.isEmpty(orderStatus) && ("CANCEL".equals(orderStatus) || "PAYED".equals(orderStatus) || "COMPLETE".equals(orderStatus))) {
                this.orderStatusTv.setTextColor(Color.argb(255, 120, 120, 120));
            } else {
                this.orderStatusTv.setTextColor(Color.argb(255, 243, 0, 122));
            }
        }

        // Hides re-order for split-payable orders, but the business-order block below runs
        // afterwards and can show it again when isRepurchase is true.
        if (OrderActions.canSplitToPay(order)) {
            this.orderStatusTv.setText(order.getZhViewOrderStatus());
            this.reOrderButton.setVisibility(View.GONE);
        }

        // Refund and refund-detail controls exist only for business orders. Other orders hide both
        // and keep the re-order visibility set above.
        if (order.isBusinessBuOrder()) {
            if (order.isRepurchase()) {
                this.reOrderButton.setVisibility(View.VISIBLE);
            } else {
                this.reOrderButton.setVisibility(View.GONE);
            }

            if (order.isShowRefundOnlineBtn()) {
                this.refundButton.setVisibility(View.VISIBLE);
                // The inactive-looking background is used only when the order asks for a grey
                // button and its business type is BIZ_VST; the button keeps its click listener
                // either way.
                if (order.isGreyBtn() && "BIZ_VST".equals(order.getBizType())) {
                    DisplayUtils.setBackground(this.refundButton, R.drawable.comm_order_anoclick);
                } else {
                    DisplayUtils.setBackground(this.refundButton, R.drawable.mine_v7order_gopay);
                }
            } else {
                this.refundButton.setVisibility(View.GONE);
            }

            if (order.isShowRefundDetailBtn()) {
                this.newRefundLayout.setVisibility(View.VISIBLE);
                this.newRefundBtnTv.setText(order.getRefundStatusDetail());
            } else {
                this.newRefundLayout.setVisibility(View.GONE);
            }
        } else {
            this.refundButton.setVisibility(View.GONE);
            this.newRefundLayout.setVisibility(View.GONE);
        }

        this.bindBargainButtons(order);
        // Listeners are attached even to hidden buttons; RefundClickListener checks
        // isShowRefundOnlineBtn again when clicked.
        this.reOrderButton.setOnClickListener(new OrderActionClickListener(order));
        this.refundButton.setOnClickListener(new RefundClickListener(order));
        this.newRefundButton.setOnClickListener(new OrderInfoClickListener(order));
        View lineThree = this.rootView.findViewById(R.id.line_three);
        if (this.cancelButton.getVisibility() == View.GONE && this.payButton.getVisibility() == View.GONE && this.reOrderButton.getVisibility() == View.GONE && this.refundButton.getVisibility() == View.GONE && this.newRefundLayout.getVisibility() == View.GONE && this.launchBargainButton.getVisibility() == View.GONE && this.findBargainButton.getVisibility() == View.VISIBLE) {
            lineThree.setVisibility(View.GONE);
        }

        // The cancellation-policy panel needs both a strategy object and a non-empty description.
        // Its heading joins the product name and place type with a hyphen.
        if (order.getHotelCancelStrategy() != null) {
            String hotelNoticeDesc = order.getHotelCancelStrategy().cancelStrategyDesc;
            if (!StringUtils.isEmpty(hotelNoticeDesc)) {
                this.backchangeLayout.setVisibility(View.VISIBLE);
                this.txtHotelInfo.setText(order.getProductName() + "-" + order.getPlaceType());
                this.backchangeContentTv.setText(hotelNoticeDesc);
            } else {
                this.backchangeLayout.setVisibility(View.GONE);
            }
        } else {
            this.backchangeLayout.setVisibility(View.GONE);
        }

        this.hotelNameTv.setText(order.getProductName());
        // The name area and the name text both run the same routing call as the re-order button,
        // through OrderActionClickListener.
        this.orderNameArea.setOnClickListener(new OrderActionClickListener(order));
        this.hotelNameTv.setOnClickListener(new OrderActionClickListener(order));
        this.roomTypeTv.setText("\u623f\u95f4\u7c7b\u578b\uff1a" + order.getPlaceType());
        String creditTag = "";
        // Only the first order item's credit tag is read. "Y" shows the credit label; an empty
        // item list or a null tag leaves it hidden.
        Iterator<RopOrderItemBaseVo> iterator = order.getOrderItemList().iterator();
        if (iterator.hasNext()) {
            RopOrderItemBaseVo orderItemBaseVo = iterator.next();
            if (orderItemBaseVo.getCreditTag() != null) {
                creditTag = orderItemBaseVo.getCreditTag();
            }
        }

        if ("Y".equals(creditTag)) {
            this.creditTv.setVisibility(View.VISIBLE);
        } else {
            this.creditTv.setVisibility(View.GONE);
        }

        String quantity = order.getMainClientOrderItemBaseVo().getQuantity();
        this.roomNumTv.setText("\u9009\u62e9\u95f4\u6570\uff1a" + quantity + "\u95f4");
        this.datesTv.setText(OrderQueryHelper.buildDateSuffixLabel(order.getVisitTime(), order.getLeaveTime(), true));
        // The person area is rebuilt on each bind after the old one is cleared. buildPersonArea
        // sets travellerName as a side effect, which is why the traveller line is written only
        // after it.
        this.contactAddLayout.removeAllViews();
        LinearLayout personArea = this.buildPersonArea(order);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.contactAddLayout.addView(personArea, layoutParams);
        this.peopleNumTv.setText("\u5165\u4f4f\u4eba\uff1a" + this.travellerName);
        this.destCoordinate = this.findBaiduCoordinate(order.getClientDestVo());
        // The map is shown only for a found coordinate whose latitude and longitude are both
        // nonzero, and MapClickListener applies the same test. The coordinate may be a non-BAIDU
        // one when findBaiduCoordinate finds no match.
        if (this.destCoordinate != null && this.destCoordinate.getLatitude() != 0.0D && this.destCoordinate.getLongitude() != 0.0D) {
            this.mapView.setVisibility(View.VISIBLE);
            BaiduMapController.getInstance().showLocation(this.mapView, this.destCoordinate.getLatitude(), this.destCoordinate.getLongitude());
        } else {
            this.mapView.setVisibility(View.GONE);
        }

        this.addressTv.setText("\u9152\u5e97\u5730\u5740\uff1a" + order.getProductAddress());
        // The address and phone listeners are recreated with the current order and number on each
        // bind.
        this.addressArea.setOnClickListener(new MapClickListener(order));
        this.addressTv.setOnClickListener(new MapClickListener(order));
        String telPhone = order.getTelPhone();
        this.telTv.setText("\u9152\u5e97\u7535\u8bdd\uff1a" + telPhone);
        this.telArea.setOnClickListener(new PhoneClickListener(telPhone));
        this.telTv.setOnClickListener(new PhoneClickListener(telPhone));
        // Promotion gifts replace any earlier promotion view; a null or empty list hides the
        // block.
        if (order.getPromBuyPresentList() != null && order.getPromBuyPresentList().size() > 0) {
            this.promBuyLayout.setVisibility(View.VISIBLE);
            PromBuyView promBuyView = new PromBuyView(this.getActivity(), order.getPromBuyPresentList());
            this.promBuyAddLayout.removeAllViews();
            this.promBuyAddLayout.addView(promBuyView);
        } else {
            this.promBuyLayout.setVisibility(View.GONE);
        }

        // Pay-success info comes from the base class, and insurance rows are bound last from the
        // order's insurance list.
        this.loadPaySuccessInfo(order);
        this.bindInsurance(order.insureOrderList);
    }

    /**
     * Both bargain buttons open the same mini program with the order's URL and program id. Showing
     * the launch button also shows the bubble anchored to it, reusing an existing bubble and
     * saving the text for later reshowing. The find-progress button has no bubble.
     */
    private void bindBargainButtons(final RopBaseOrderResponse order) {
        if (order.showStartBargainBtn) {
            this.launchBargainButton.setVisibility(View.VISIBLE);
            if (this.launchBargainButton.getVisibility() == View.VISIBLE) {
                if (this.bargainBubble == null) {
                    this.bargainBubble = new BargainBubble(this.getActivity());
                }

                this.bargainDesc = order.bargainDesc;
                this.bargainBubble.showMessage(this.bargainDesc);
                this.bargainBubble.showAt(this.launchBargainButton);
            } else {
                this.bargainBubble = null;
            }

            this.launchBargainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MineHotelOrderDetailFragment.this.openMiniProgram(order.wxappKjUrl, order.miniProgramId);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            this.launchBargainButton.setVisibility(View.GONE);
        }

        if (order.showBargainProgressBtn) {
            this.findBargainButton.setVisibility(View.VISIBLE);
            this.findBargainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MineHotelOrderDetailFragment.this.openMiniProgram(order.wxappKjUrl, order.miniProgramId);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            this.findBargainButton.setVisibility(View.GONE);
        }

    }

    /**
     * The launcher takes the program id before the URL, the reverse of this method's parameter
     * order.
     */
    private void openMiniProgram(String bargainUrl, String miniProgramId) {
        MiniProgramLauncher.Companion.getInstance().launchMiniProgram(this.getActivity(), miniProgramId, bargainUrl);
    }

    /**
     * Every scroll movement rechecks whether the bargain bubble should be hidden or shown.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        this.updateBargainBubble();
    }

    // Hides the bargain bubble when the button bar scrolls near the top and shows it again once it scrolls back down.
    private void updateBargainBubble() {
        // Nothing happens unless both the button bar and the launch button are visible.
        if (this.buttonLayout.getVisibility() == View.VISIBLE && this.launchBargainButton.getVisibility() == View.VISIBLE) {
            this.buttonLayout.getLocationOnScreen(this.viewLocation);
            int layoutHeight = this.buttonLayout.getMeasuredHeight();
            int buttonHeight = this.launchBargainButton.getMeasuredHeight();
            // A height of zero means the bar has not been measured yet, so the check waits for a
            // later scroll.
            if (layoutHeight <= 0) {
                return;
            }

            // Threshold in pixels: bar height plus half the button height plus 10. For a 120-pixel
            // bar and an 80-pixel button it is 120 + 40 + 10 = 170, so a bar whose top sits at y
            // 150 on screen hides the bubble.
            int boundHeight = layoutHeight + buttonHeight / 2 + 10;
            if (this.bargainBubble != null && this.bargainBubble.isShowing()) {
                // A shown bubble is dismissed only from state 0. The counter moves to 1, and
                // dismissBargainBubble then sets it to 2.
                if (this.viewLocation[1] <= boundHeight && this.bargainBubbleState < 1) {
                    ++this.bargainBubbleState;
                    this.dismissBargainBubble();
                }
            } else if (this.viewLocation[1] > boundHeight && this.bargainBubbleState == 2) {
                // A hidden bubble returns only from state 2, once the bar is back below the
                // threshold. The counter moves to 3, and showBargainBubble resets it to 0.
                ++this.bargainBubbleState;
                this.showBargainBubble();
            }
        }

    }

    /**
     * Acts only in state 1 with a bubble that is showing. Dropping the reference makes the next
     * scroll take the reshow branch in updateBargainBubble.
     */
    private void dismissBargainBubble() {
        if (this.bargainBubbleState == 1 && this.bargainBubble != null && this.bargainBubble.isShowing()) {
            this.bargainBubble.dismiss();
            this.bargainBubble = null;
            this.bargainBubbleState = 2;
        }

    }

    /**
     * Acts only in state 3. It builds a new bubble because dismissal dropped the old one, shows
     * the saved text on the launch button and restarts the cycle at 0.
     */
    private void showBargainBubble() {
        if (this.bargainBubbleState == 3) {
            if (this.bargainBubble == null) {
                this.bargainBubble = new BargainBubble(this.getActivity());
            }

            this.bargainBubble.showMessage(this.bargainDesc);
            this.bargainBubble.showAt(this.launchBargainButton);
            this.bargainBubbleState = 0;
        }

    }

    /**
     * A new adapter is built from the list on each bind; a null or empty list hides the insurance
     * block.
     */
    private void bindInsurance(List<RopInsureOrderInfo> list) {
        if (CollectionUtils.isNotEmpty(list)) {
            this.insuranceLayout.setVisibility(View.VISIBLE);
            InsureNumAdapter adapter = new InsureNumAdapter(this.context, list);
            this.insuranceListView.setAdapter(adapter);
        } else {
            this.insuranceLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Adds a single express-fee row, style 0, when the total express price is above zero,
     * replacing any earlier row; otherwise the block is hidden.
     */
    private void bindExpressPrice(RopBaseOrderResponse order, LinearLayout layoutShow) {
        if (order.getTotalExpressPrice() > 0.0D) {
            layoutShow.setVisibility(View.VISIBLE);
            CouponExpressStandBean couponExpressStandBean = new CouponExpressStandBean();
            couponExpressStandBean.totalExpressPrice = order.getTotalExpressPrice();
            OrderDetailCouponExpressStandView detailCouponExpressStandView = new OrderDetailCouponExpressStandView(this.getActivity(), 0, couponExpressStandBean);
            detailCouponExpressStandView.addRow("");
            layoutShow.removeAllViews();
            layoutShow.addView(detailCouponExpressStandView);
        } else {
            layoutShow.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the amount items once. PROMOTION_PRICE entries go to the first area with style 2,
     * COUPON_PRICE entries go to the second with style 3, and other types are skipped. Each call
     * replaces the area's content, so with two coupon entries only the last one stays.
     */
    private void bindAmountItems(RopBaseOrderResponse order, LinearLayout areaPaPrice, LinearLayout areaCouPrice) {
        List<ClientOrdOrderAmountItemVo> amountList = order.getClientOrdOrderAmountItemVoList();
        if (amountList != null && amountList.size() > 0) {
            Iterator<ClientOrdOrderAmountItemVo> iterator = amountList.iterator();

            while(true) {
                while(iterator.hasNext()) {
                    ClientOrdOrderAmountItemVo clientOrdOrderAmountItemVo = iterator.next();
                    String digest = clientOrdOrderAmountItemVo.getOrderAmountType();
                    String money = clientOrdOrderAmountItemVo.getItemAmountYuan();
                    if (ClientOrdOrderAmountItemVo.ORDER_AMOUNT_TYPE.PROMOTION_PRICE.name().equals(digest)) {
                        this.bindCouponItem(money, 2, areaPaPrice);
                    } else if (ClientOrdOrderAmountItemVo.ORDER_AMOUNT_TYPE.COUPON_PRICE.name().equals(digest)) {
                        this.bindCouponItem(money, 3, areaCouPrice);
                    }
                }

                return;
            }
        }
    }

    /**
     * Shows the target area and replaces its content with one row for the given amount text and
     * style.
     */
    private void bindCouponItem(String money, int couponStyle, LinearLayout areaCou) {
        areaCou.setVisibility(View.VISIBLE);
        CouponExpressStandBean couponExpressStandBean = new CouponExpressStandBean();
        couponExpressStandBean.itemAmountYuan = money;
        OrderDetailCouponExpressStandView couponExpressStandView = new OrderDetailCouponExpressStandView(this.getActivity(), couponStyle, couponExpressStandBean);
        couponExpressStandView.addRow("");
        areaCou.removeAllViews();
        areaCou.addView(couponExpressStandView);
    }

    /**
     * Follows the same pattern as the express row, with style 1, for a positive vertical
     * reduction.
     */
    private void bindVerticalReduction(RopBaseOrderResponse order, LinearLayout standAreasLayout) {
        if (order.payVerticalReduction > 0.0D) {
            standAreasLayout.setVisibility(View.VISIBLE);
            CouponExpressStandBean couponExpressStandBean = new CouponExpressStandBean();
            couponExpressStandBean.payVerticalReduction = order.payVerticalReduction;
            OrderDetailCouponExpressStandView detailCouponExpressStandView = new OrderDetailCouponExpressStandView(this.getActivity(), 1, couponExpressStandBean);
            detailCouponExpressStandView.addRow("");
            standAreasLayout.removeAllViews();
            standAreasLayout.addView(detailCouponExpressStandView);
        } else {
            standAreasLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Inflated without a parent, so the caller supplies layout params when adding it, and the card
     * number is always hidden. Each CONTACT entry overwrites the name and phone rows, hiding a row
     * whose value is empty. Each TRAVELLER entry overwrites travellerName, so the last entry of
     * each type wins; other types are ignored.
     */
    private LinearLayout buildPersonArea(RopBaseOrderResponse order) {
        LinearLayout personView = (LinearLayout)this.layoutInflater.inflate(R.layout.mine_order_detail_personarea, null);
        TextView personNameView = (TextView)personView.findViewById(R.id.person_name);
        TextView phoneNumView = (TextView)personView.findViewById(R.id.phone_num);
        TextView cardNumView = (TextView)personView.findViewById(R.id.card_num);
        cardNumView.setVisibility(View.GONE);
        int count = order.getOrderPersonList().size();

        for(int i = 0; i < count; ++i) {
            RopOrdPersonBaseVo orderPersonBaseVo = (RopOrdPersonBaseVo)order.getOrderPersonList().get(i);
            String personType = orderPersonBaseVo.getPersonType();
            if (!StringUtils.isEmpty(personType) && personType.equals("CONTACT")) {
                if (!StringUtils.isEmpty(orderPersonBaseVo.getFullName())) {
                    personNameView.setVisibility(View.VISIBLE);
                    personNameView.setText("姓名：" + orderPersonBaseVo.getFullName());
                } else {
                    personNameView.setVisibility(View.GONE);
                }

                if (!StringUtils.isEmpty(orderPersonBaseVo.getMobile())) {
                    phoneNumView.setVisibility(View.VISIBLE);
                    phoneNumView.setText("手机号：" + orderPersonBaseVo.getMobile());
                } else {
                    phoneNumView.setVisibility(View.GONE);
                }
            } else if (!StringUtils.isEmpty(personType) && personType.equals("TRAVELLER")) {
                this.travellerName = orderPersonBaseVo.getFullName();
            }
        }

        return personView;
    }

    /**
     * Opens the progress dialog before posting. On success the cancel is tracked and the response
     * goes through dispatchResponse, which closes the dialog. On failure the dialog is closed
     * here, because dispatchResponse is not reached.
     */
    private void cancelOrder(final RopBaseOrderResponse order) {
        this.dialogShow();
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", order.getOrderId());
        ApiProvider.post(this.getActivity(), MineUrls.MINE_ORDER_CANCEL, params, new ApiCallback() {
            @Override
            public void onSuccess(String responseString) {
                SensorsEventHelper.trackOrderCancel(order);
                MineHotelOrderDetailFragment.this.dispatchResponse(responseString, MineUrls.MINE_ORDER_CANCEL.getMethod());
            }

            @Override
            public void onFailure(int errorCode, Throwable error) {
                MineHotelOrderDetailFragment.this.dialogDismiss();
                MineHotelOrderDetailFragment.this.printException(error);
            }
        });
        // This tracking call runs as soon as the request is started, before any response arrives.
        OrderActions.trackOrderCancel(order);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 17 is the cancel screen started by CancelOrderClickListener. Here a
        // successful cancel only shows a toast; the reload comes from needRefresh in onResume.
        if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            ToastUtils.showToast(this.getActivity(), R.drawable.comm_face_success, this.getResources().getString(R.string.cancel_order_success), 1);
        } else if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            // A request-18 result that is OK reloads the invoice data for the current order.
            this.requestInvoice(this.orderResponse);
        }

    }

    /**
     * Returns the first coordinate whose type code is the BAIDU code. Without a match the loop
     * ends holding the last element, so for a list with types [A, B] it returns B. A null
     * destination, a null list or an empty list gives null.
     */
    private ClientComCoordinateVo findBaiduCoordinate(ClientDestVo clientDestVo) {
        ClientComCoordinateVo result = null;
        if (clientDestVo != null) {
            List<ClientComCoordinateVo> clientComCoordinateVos = clientDestVo.getClientComCoordinateVos();
            if (clientComCoordinateVos != null) {
                Iterator<ClientComCoordinateVo> iterator = clientComCoordinateVos.iterator();

                while(iterator.hasNext()) {
                    result = iterator.next();
                    if (ClientComCoordinateVo.COORD_TYPE.BAIDU.getCode().equals(result.getCoordType())) {
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Opens the refund-detail screen for the captured order, passing its business flag and false.
     */
    private class OrderInfoClickListener implements View.OnClickListener {
        private RopBaseOrderResponse order;

        OrderInfoClickListener(RopBaseOrderResponse order) {
            this.order = order;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            OrderActions.openRefundDetail(MineHotelOrderDetailFragment.this.getActivity(), this.order.getOrderId(), this.order.isBusinessBuOrder(), false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Re-checks the order when clicked. Without the online-refund flag only tracking happens. If
     * online refund is not allowed, or isOfflineBuOrOTO is true, a dialog shows the order's
     * not-allowed tips. Otherwise only business orders open the refund request, after setting
     * needRefresh so the order reloads on return; non-business orders do nothing further.
     */
    private class RefundClickListener implements View.OnClickListener {
        private RopBaseOrderResponse order;

        RefundClickListener(RopBaseOrderResponse order) {
            this.order = order;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (!this.order.isShowRefundOnlineBtn()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            } else {
                if (this.order.isAllowRefundOnline()) {
                    if (this.order.isOfflineBuOrOTO()) {
                        OrderActions.showDeleteDialog(MineHotelOrderDetailFragment.this.getActivity(), this.order.getNotAllowTips());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    if (this.order.isBusinessBuOrder()) {
                        MineHotelOrderDetailFragment.this.needRefresh = true;
                        OrderActions.openRequestRefund(MineHotelOrderDetailFragment.this.getActivity(), this.order, this.order.getOrderId(), this.order.isBusinessBuOrder());
                    }
                } else {
                    OrderActions.showDeleteDialog(MineHotelOrderDetailFragment.this.getActivity(), this.order.getNotAllowTips());
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }
    }

    /**
     * cancelLocked is the split-payment flag passed from bindOrder.
     */
    private class CancelOrderClickListener implements View.OnClickListener {
        private RopBaseOrderResponse order;
        private boolean cancelLocked;

        CancelOrderClickListener(RopBaseOrderResponse order, boolean cancelLocked) {
            this.order = order;
            this.cancelLocked = cancelLocked;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Business orders use a separate cancel screen started with request code 17, and
            // needRefresh makes onResume reload the order afterwards. Other orders get a confirm
            // dialog. When locked, it shows the second message and hides the cancel button; when
            // unlocked, confirming calls cancelOrder.
            if (this.order.isBusinessBuOrder()) {
                Intent intent = new Intent(MineHotelOrderDetailFragment.this.getActivity(), DestinationOrderCancelActivity.class);
                Bundle bundle = new Bundle();
                // The order travels as a serializable inside a bundle stored under the "bundle"
                // extra, with its id also given separately.
                bundle.putSerializable("order", this.order);
                bundle.putString("orderId", this.order.getOrderId());
                intent.putExtra("bundle", bundle);
                MineHotelOrderDetailFragment.this.startActivityForResult(intent, 17);
                MineHotelOrderDetailFragment.this.needRefresh = true;
            } else {
                String message = MineHotelOrderDetailFragment.this.getResources().getString(R.string.v730cancelorder_one);
                if (this.cancelLocked) {
                    message = MineHotelOrderDetailFragment.this.getResources().getString(R.string.v730cancelorder_two);
                }

                NewAlertDialog dialog = new NewAlertDialog(MineHotelOrderDetailFragment.this.getActivity(), message, new NewAlertDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        // cancelLocked is checked again on confirm, so a locked dialog's confirm
                        // triggers no request.
                        if (!CancelOrderClickListener.this.cancelLocked) {
                            MineHotelOrderDetailFragment.this.cancelOrder(CancelOrderClickListener.this.order);
                        }

                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.showTitle().setText("取消订单");
                if (this.cancelLocked) {
                    dialog.showCancelButton().setVisibility(View.GONE);
                } else {
                    dialog.showCancelButton().setVisibility(View.VISIBLE);
                    dialog.showCancelButton().setText("取消");
                }

                dialog.showConfirmButton().setText("确定");
                dialog.show();
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    private class PayClickListener implements View.OnClickListener {
        private RopBaseOrderResponse order;

        PayClickListener(RopBaseOrderResponse order) {
            this.order = order;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // needRefresh is set before payment starts so the order is reloaded when the user
            // returns.
            MineHotelOrderDetailFragment.this.needRefresh = true;
            OrderActions.startPayWithSource(MineHotelOrderDetailFragment.this.getActivity(), this.order, true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Opens the map screen with the current coordinate, the product id, name, address, formatted
     * amount, image and, when present, the destination's district id. Missing or zero coordinates
     * and any exception raised while building the bundle lead to the same toast. The finally block
     * tracks the click on every path, including the early return.
     */
    private class MapClickListener implements View.OnClickListener {
        RopBaseOrderResponse order;

        private MapClickListener(RopBaseOrderResponse order) {
            this.order = order;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            try {
                if (MineHotelOrderDetailFragment.this.destCoordinate != null && MineHotelOrderDetailFragment.this.destCoordinate.getLatitude() != 0.0D && MineHotelOrderDetailFragment.this.destCoordinate.getLongitude() != 0.0D) {
                    Analytics.logEvent(MineHotelOrderDetailFragment.this.getActivity(), "WD064");
                    Intent intent = new Intent();
                    // The coordinate passes through a LatLng and is read back as the same latitude
                    // and longitude.
                    LatLng latLng = new LatLng(MineHotelOrderDetailFragment.this.destCoordinate.getLatitude(), MineHotelOrderDetailFragment.this.destCoordinate.getLongitude());
                    double lat = latLng.latitude;
                    double lon = latLng.longitude;
                    Bundle bundle = new Bundle();
                    bundle.putDouble("lat", lat);
                    bundle.putDouble("lon", lon);
                    bundle.putString("id", this.order.getMainClientOrderItemBaseVo().getProductId());
                    bundle.putString("name", this.order.getProductName());
                    bundle.putString("adress", this.order.getProductAddress());
                    bundle.putString("price", StringUtils.formatPrice(this.order.getOughtAmountYuan() + ""));
                    bundle.putString("url", this.order.getImage());
                    if (this.order.getClientDestVo() != null) {
                        bundle.putString("cityId", this.order.getClientDestVo().districtId);
                    }

                    intent.putExtra("bundle", bundle);
                    SchemaRouter.openSchemaWithIntent(MineHotelOrderDetailFragment.this.getActivity(), "ticket/TicketLocationMapActivity", intent);
                    return;
                }

                ToastUtils.showMessage(MineHotelOrderDetailFragment.this.getActivity(), "没有提供该酒店经纬度", false);
            } catch (Exception e) {
                ToastUtils.showMessage(MineHotelOrderDetailFragment.this.getActivity(), "没有提供该酒店经纬度", false);
            } finally {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        }
    }

    private class PhoneClickListener implements View.OnClickListener {
        String phoneNumber;

        private PhoneClickListener(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // An empty number only shows a toast. Otherwise the event is logged and
            // DisplayUtils.dialPhone is called with the number captured at bind time.
            if (StringUtils.isEmpty(this.phoneNumber)) {
                ToastUtils.showMessage(MineHotelOrderDetailFragment.this.getActivity(), "没有提供该酒店电话", false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            } else {
                Analytics.logEvent(MineHotelOrderDetailFragment.this.getActivity(), "WD062");
                DisplayUtils.dialPhone(MineHotelOrderDetailFragment.this.getActivity(), this.phoneNumber);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }
    }

    /**
     * Runs the shared order routing for the captured order with both flags false. It is used by
     * the name views and the re-order button.
     */
    private class OrderActionClickListener implements View.OnClickListener {
        RopBaseOrderResponse order;

        OrderActionClickListener(RopBaseOrderResponse order) {
            this.order = order;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            OrderDetailRouter.routeOrderDetail(this.order, MineHotelOrderDetailFragment.this.getActivity(), false, false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
