/*
 * Shows the signed-in user's paged order list in a pull-to-refresh list and handles the actions
 * started from its rows: cancel, delete, pay and share. Requests go through an OrderListApi
 * presenter, which calls back into the OrderListCallback methods; those parse the JSON and update
 * the adapter, the loading overlay and the paging fields. In category mode a second request asks
 * whether retail orders exist. The two replies may arrive in either order, so the flags
 * dataLoaded, retailLoaded and hasRetailOrder let whichever reply comes second insert the "retail"
 * placeholder row or show the empty message. Payment runs the blocking Alipay call on a worker
 * thread and hands its result back through a weakly referenced Handler.
 */
package com.alsaria.mine.orderlist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.bean.RopShareContent;
import com.alsaria.android.foundation.business.MiniProgramLauncher;
import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.business.webview.WebViewPayHelper;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.AppUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.PayResult;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.utils.OrderTypeChecks;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.mine.R;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.base.bean.OrderlistHasRetailBean;
import com.tellevio.android.model.RopResponseContent;
import com.alsaria.mine.homepage.bean.RopUserSubscriptionStatusResponse;
import com.alsaria.mine.order.model.BusCancelOrderBean;
import com.alsaria.mine.order.model.CanDeleteOrderBean;
import com.alsaria.mine.order.model.NSCancelOrderBean;
import com.alsaria.mine.order.model.PlaneOrderBaseModel;
import com.alsaria.mine.order.model.RopCancelOrderResponse;
import com.alsaria.mine.order.model.TrueDeleteOrderBean;
import com.alsaria.mine.order.model.V7OrderCancelTrainModel;
import com.alsaria.mine.order.ui.view.MessageDialog;
import com.alsaria.mine.order.util.OrderActions;
import com.alsaria.mine.utils.SensorsEventHelper;
import com.alsaria.mine.utils.pdf.PdfDownloader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderListFragment extends LvmmBaseFragment implements View.OnClickListener,
        OrderListContract.OrderListCallback, PdfDownloader.CancelCheck {

    /**
     * Root layout that anchors the type popup when it is placed at an explicit screen position.
     */
    private LinearLayout container;
    private ImageView backButton;
    private TextView titleView;
    private TextView typeView;

    private ListView contentList;
    /**
     * Created in onActivityCreated, so reloadOrders and the refresh listeners must not run before
     * that point.
     */
    private OrderListApi presenter;
    private LoadingLayout1 loadingLayout;
    private OrderTypePopup typeDropdown;
    private PullToRefreshListView pullListView;

    private String source;
    /**
     * Order ids used by handlePayResult; set in onOrderDataLoaded before the payment thread
     * starts.
     */
    private String payOrderId;
    private String payFallbackId;
    /**
     * Address of the retail order page, taken from the retail reply; when it is blank, choosing
     * the retail entry in the type popup is undone instead of opened.
     */
    private String orderListUrl;
    /**
     * Request parameter sent with every page load; in category mode newInstance has already
     * converted it from the query form.
     */
    private String orderType = "";
    private String pageTitle;

    /**
     * Set by onRetailLoaded even when its reply is null. Read with dataLoaded and hasRetailOrder
     * so that only the later of the two replies places the retail row.
     */
    boolean retailLoaded = false;

    /**
     * True when the order type passed in is a list category. Only then is the type popup shown and
     * the retail check made.
     */
    private boolean isCategory;
    /**
     * Set in onDestroy and reported through isCancelled, so PdfDownloader can stop after the
     * fragment is gone.
     */
    private boolean isDestroyed;
    /**
     * Taken from the last successful page's hasNext flag; while it is true, pull-up only ends the
     * refresh animation.
     */
    private boolean noMoreData;
    /**
     * One-shot flag, set before leaving for a web view or payment page, so that onResume reloads
     * the list once on return.
     */
    private boolean refreshOnResume = false;
    private boolean hasRetailOrder = false;
    /**
     * Set after every list reply, whatever its outcome, so that a later onRetailLoaded knows the
     * adapter already holds server data.
     */
    private boolean dataLoaded = false;
    private boolean isHotel;
    /**
     * 1-based number of the next page to request; reset to 1 by reloads and incremented only after
     * a non-empty page.
     */
    private int pageNo = 1;

    private OrderAdapter orderAdapter;
    /**
     * Created together with the fragment, so it is bound to the looper of the thread that
     * constructs the fragment; payment results posted from the worker thread are handled there.
     */
    private Handler resultHandler = new OrderHandler(this);
    private ShareProvider shareHelper;

    /**
     * new instance
     *
     * @param source    调起订单列表的来源
     * @param pageTitle  title
     * @param orderType 订单类型
     * @return fragment
     */
    public static OrderListFragment newInstance(String source, String pageTitle, String orderType) {
        // Fields are set directly on the new instance rather than through arguments, so they are
        // not restored if the system recreates the fragment.
        OrderListFragment fragment = new OrderListFragment();
        fragment.source = source;
        fragment.pageTitle = pageTitle;

        // A category type is converted to its request form here, so every later use of orderType,
        // including getTypeOrdinal and getActionBarTitle, works on the request form.
        boolean isCategory = ListTypeEnum.isOrderListCategory(orderType);
        fragment.orderType = isCategory ? ListTypeEnum.changeQueryToRequestParam(orderType) : orderType;
        fragment.isCategory = isCategory;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isHotel is only worked out when there is a type to compare; the comparison is
        // case-insensitive against "hotel".
        if (isCategory || !StringUtils.isEmpty(orderType)) {
            isHotel = "hotel".equalsIgnoreCase(this.orderType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bdl) {
        View root = inflater.inflate(R.layout.orderlist_layout, container, false);
        this.container = (LinearLayout) root.findViewById(R.id.ll_container);
        backButton = (ImageView) root.findViewById(R.id.iv_back);
        titleView = (TextView) root.findViewById(R.id.tv_order_title);
        typeView = (TextView) root.findViewById(R.id.tv_order_type);
        loadingLayout = (LoadingLayout1) root.findViewById(R.id.outerlayout);

        // The retry button on the loading overlay restarts from page 1 with the loading indicator
        // shown.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                reloadOrders();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        pullListView = (PullToRefreshListView) root.findViewById(R.id.ptr_listview);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Toolbar and listeners are wired before the presenter exists; they only call it later in
        // response to user input.
        super.onActivityCreated(savedInstanceState);
        initToolbar();
        initPullToRefresh();
        contentList = (ListView) pullListView.getRefreshableView();
        contentList.setDivider(new ColorDrawable(Color.parseColor("#EEEEEE")));
        contentList.setVerticalScrollBarEnabled(false);

        presenter = new OrderListApi(this, activity);
        orderAdapter = new OrderAdapter();
        contentList.setAdapter(orderAdapter);

        // The subscription header is only requested while the activity is usable; its callback
        // adds a header view to the list.
        if(DisplayUtils.isAvailable(getActivity())){
            presenter.fetchSubscriptionStatus();
        }

        // Starts the list request before the retail flags are reset; both replies are asynchronous
        // callbacks, and the flags let whichever reply arrives second finish the layout.
        reloadOrders();
        if (isCategory) {
            hasRetailOrder = false;
            dataLoaded = false;
            retailLoaded = false;
            presenter.loadHasRetail();
        }
    }

    private void initPullToRefresh() {
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshOrders();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads the page held in pageNo, which is already one past the last page received;
                // at the end of the data it only stops the spinner.
                if (!noMoreData) {
                    presenter.loadOrderPage(isCategory, pageNo, orderType);
                } else {
                    pullListView.onRefreshComplete();
                }
            }
        });
    }

    private void initToolbar() {
        backButton.setOnClickListener(this);

        // In category mode the title is derived from the current type; otherwise the caller's
        // title is shown, and a null title appears as the text "null".
        if (isCategory) {
            titleView.setText(ListTypeEnum.getActionBarTitle(orderType));
        }  else {
            titleView.setText(pageTitle + "");
        }

        if (isCategory) {
            typeView.setOnClickListener(this);
            typeView.setVisibility(View.VISIBLE);
        } else {
            typeView.setVisibility(View.GONE);
        }

        // The popup starts on the ordinal of the current type, so its highlighted entry matches
        // the first page loaded.
        typeDropdown = new OrderTypePopup(activity, ListTypeEnum.getTypeOrdinal(orderType));
        typeDropdown.setListener(new OrderTypePopup.OnTypeSelectedListener() {
            @Override
            public void onTypeSelected(int which) {
                // Entry 1 is the retail web page, not a list type. Entries after it are shifted
                // down by one before the lookup: choosing entry 3 loads getPpWinRequestParam(2).
                if (which == 1) {
                    trackPage("");
                    if (StringUtils.isBlank(orderListUrl)) {
                        // With no retail address known, the selection is reverted so the popup
                        // does not show the retail entry as chosen.
                        typeDropdown.restoreSelection();
                    } else {
                        openOrderWebView();
                    }
                } else if (which == 0) {
                    orderType = ListTypeEnum.getPpWinRequestParam(which);
                    titleView.setText(ListTypeEnum.getActionBarTitle(orderType));
                    reloadOrders();
                    trackPage(ListTypeEnum.getActionBarTitle(orderType));
                } else {
                    which = which - 1;
                    orderType = ListTypeEnum.getPpWinRequestParam(which);
                    titleView.setText(ListTypeEnum.getActionBarTitle(orderType));
                    reloadOrders();
                    trackPage(ListTypeEnum.getActionBarTitle(orderType));
                }
            }
        });
        typeDropdown.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing the popup by any route puts back the downward arrow and the same
                // 3.6dp padding that toggleTypeMenu sets.
                typeView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.orderlist_toolbar_type_down, 0);
                typeView.setCompoundDrawablePadding(DisplayUtils.dpToPx(getActivity(), 3.6f));
                typeDropdown.dismissPopup();
            }
        });
    }

    /**
     * Only runs the navigation side effects of navigateBack and leaves finishing the activity to
     * the caller.
     */
    void goBack() {
        navigateBack();
    }

    /**
     * click listener
     *
     * @param v v
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            // In category mode the main tab may be opened first; the activity is finished in every
            // case.
            if (isCategory){
                navigateBack();
            }
            getActivity().finish();
        } else if (v.getId() == R.id.tv_order_type) {
            toggleTypeMenu();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void toggleTypeMenu() {
        // The open state comes from the popup's own flag: setShown(true) is set before showing and
        // is cleared by dismissPopup, both defined on OrderTypePopup.
        if (typeDropdown.isShown()) {
            typeDropdown.dismissPopup();
            typeView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.orderlist_toolbar_type_down, 0);
            typeView.setCompoundDrawablePadding(DisplayUtils.dpToPx(getActivity(), 3.6f));
        } else {
            typeDropdown.setShown(true);
            typeView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.orderlist_toolbar_type_up, 0);
            typeView.setCompoundDrawablePadding(DisplayUtils.dpToPx(getActivity(), 3.6f));
            // On API 24 the popup is placed at an explicit position, the typeView's screen top
            // plus its height, instead of being anchored as a drop-down; other versions use
            // showAsDropDown.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                int[] location = new int[2];
                typeView.getLocationOnScreen(location);
                typeDropdown.showAtLocation(container,Gravity.NO_GRAVITY,0,location[1]+typeView.getHeight());
            } else {
                typeDropdown.showAsDropDown(typeView, 0, 0);
            }
            typeDropdown.showWithAnimation();
        }
    }

    private void navigateBack() {
        // An open type popup is dismissed first so it does not outlive the screen.
        if (typeDropdown != null && typeDropdown.isShowing()) {
            typeDropdown.dismiss();
        }
        if (getActivity() != null) {
            Analytics.logEvent(getActivity(), "");
            // An empty source opens main tab 0 and "GOTOORDERLIST" opens tab 4; any other source
            // leaves navigation to the caller.
            if ("".equals(source)) {
                OrderTypeChecks.openMainTab(getActivity(), 0);
            } else if ("GOTOORDERLIST".equals(source)) {
                OrderTypeChecks.openMainTab(getActivity(), 4);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (typeDropdown != null) {
            // Returning from the retail web page restores the popup selection, since that entry
            // does not change the list type.
            typeDropdown.restoreIfSelectedOne();
        }
        // Forces the rows to rebind with their current data when the screen comes back.
        if (orderAdapter != null)
            orderAdapter.notifyDataSetChanged();
        // The flag is cleared before refreshing so the reload happens only once per return.
        if (refreshOnResume) {
            refreshOnResume = false;
            refreshOrders();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Full reload: shows the loading overlay and starts again at page 1. refreshOrders does the
     * same without the overlay, for pull-down and after actions.
     */
    private void reloadOrders() {
        loadingLayout.showLoading();
        pageNo = 1;
        presenter.loadOrderPage(isCategory, pageNo, orderType);
    }

    private void refreshOrders() {
        pageNo = 1;
        presenter.loadOrderPage(isCategory, pageNo, orderType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 with RESULT_OK refreshes the list and shows the cancel-success toast;
        // hotel lists pass false as the last argument and other lists pass true.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            refreshOrders();
            if (isHotel) {
                ToastUtils.showMessage(getActivity(), getResources().getString(R.string.cancel_order_success), false);
            } else {
                ToastUtils.showMessage(getActivity(), getResources().getString(R.string.cancel_order_success), true);
            }
        }

        // A hotel result with no data stops here, so only non-hotel results, or hotel results with
        // data, reach the 22134 refresh.
        if (isHotel && data == null) {
            return;
        }

        if (resultCode == 22134) {
            refreshOrders();
        }
    }

    @Override
    public void onRetailLoaded(OrderlistHasRetailBean response) {
        if (response != null && response.data != null) {
            this.orderListUrl = response.data.orderListUrl;
            if (response.data.hasOrderListFlag) {
                hasRetailOrder = true;

                if (dataLoaded) {
                    // In the ALL list the retail placeholder goes on top, and is not added again
                    // if row 0 is already a retail row. In an empty ALL list the placeholder
                    // becomes the only row.
                    if (ListTypeEnum.ALL.getRequestParam().equals(orderType)) {
                        if (CollectionUtils.isNotEmpty(orderAdapter.getItems())) {
                            if (!"retail".equals(orderAdapter.getItems().get(0).type)) {
                                RopBaseOrderResponse item = new RopBaseOrderResponse();
                                item.type = "retail";
                                orderAdapter.getItems().add(0, item);
                                orderAdapter.notifyDataSetChanged();
                            }
                        } else {
                            RopBaseOrderResponse item = new RopBaseOrderResponse();
                            item.type = "retail";
                            orderAdapter.getItems().add(item);
                            orderAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // In other lists the retail flag adds no row, but the empty message is
                        // shown here because onActionResult holds it back while the retail reply
                        // is pending.
                        if (CollectionUtils.isEmpty(orderAdapter.getItems())) {
                            loadingLayout.showMessageWithIcon("亲，你还没有相关的订单哦~", R.drawable.bg_none_order);
                        }
                    }
                }
            } else {
                if (dataLoaded && CollectionUtils.isEmpty(orderAdapter.getItems())) {
                    loadingLayout.showMessageWithIcon("亲，你还没有相关的订单哦~", R.drawable.bg_none_order);
                }
            }
        }
        retailLoaded = true;
    }

    /**
     * Sets the refresh flag first, so that the list is reloaded when the user comes back from the
     * web page.
     */
    void openOrderWebView() {
        if (StringUtils.isBlank(orderListUrl) || getActivity() == null) {
            return;
        }
        setRefreshOnResume(true);
        Intent intent = new Intent();
        intent.putExtra("url", orderListUrl);
        SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
    }

    @Override
    public synchronized void onActionResult(String result, String method) {
        // Clears the overlay and any progress dialog before parsing, so they also close when the
        // reply is a failure or cannot be parsed.
        loadingLayout.hideLoading();
        dialogDismiss();
        CommonModel<RopResponseContent<RopBaseOrderResponse>> response =
                JsonUtils.fromJsonType(result,
                        new TypeToken<CommonModel<RopResponseContent<RopBaseOrderResponse>>>() {
                        }.getType());
        if (response != null && response.getCode() == 1) {
            RopResponseContent<RopBaseOrderResponse> item = response.data;
            if (item != null && item.getList() != null && item.getList().size() > 0) {
                // Page 1 replaces the rows. The retail placeholder is put in front of the server
                // list only if the retail reply has already arrived; setItems then makes that list
                // the adapter's backing list.
                if (pageNo == 1) {
                    orderAdapter.getItems().clear();
                    //如果是全部订单
                    if(retailLoaded && hasRetailOrder && ListTypeEnum.ALL.getRequestParam().equals(orderType)){
                        //添加一个零售标志
                        RopBaseOrderResponse retailItem = new RopBaseOrderResponse();
                        retailItem.type = "retail";
                        item.getList().add(0, retailItem);
                    }
                    orderAdapter.setItems(item.getList());
                } else {
                    orderAdapter.getItems().addAll(item.getList());
                }
                orderAdapter.notifyDataSetChanged();
                // pageNo only moves forward after a page with rows; for example, after receiving
                // page 1 with hasNext true, pageNo becomes 2 and the next pull-up requests page 2.
                noMoreData = !item.isHasNext();
                ++pageNo;
            } else {
                noMoreData = true;
                //判断是否为全部订单,并且有零售订单
                if (pageNo == 1) {
                    orderAdapter.getItems().clear();
                    if (retailLoaded) {
                        if(hasRetailOrder && ListTypeEnum.ALL.getRequestParam().equals(orderType)){
                            RopBaseOrderResponse retailItem = new RopBaseOrderResponse();
                            retailItem.type = "retail";
                            orderAdapter.getItems().add(retailItem);
                        }else{
                            loadingLayout.showMessageWithIcon("亲，你还没有相关的订单哦~", R.drawable.bg_none_order);
                        }
                    }
                    orderAdapter.notifyDataSetChanged();
                    // Category mode leaves the empty message to the retail handshake; other lists
                    // show it as soon as their first page is empty.
                    if (!isCategory)
                        loadingLayout.showMessageWithIcon("亲，你还没有相关的订单哦~", R.drawable.bg_none_order);
                }
            }
            pullListView.setNoMoreData(noMoreData);
        } else {
            // A reply with a code other than 1 only shows the server message; a reply that cannot
            // be parsed shows nothing.
            if (response != null)
                ToastUtils.showMessage(getActivity(), response.getMessage(), false);
        }
        pullListView.onRefreshComplete();
        // Set even after a failure, so a later retail reply still acts on whatever the adapter
        // holds.
        dataLoaded = true;
    }

    @Override
    public void onOperationFailed(String result, String method) {
        dialogDismiss();
        if (MineUrls.MINE_ORDER_CANCEL.getMethod().equals(method)
                || method.equals(MineUrls.MINE_CANCEL_INTENTION_ORDER.getMethod())) {
            CommonModel<RopCancelOrderResponse> response =
                    JsonUtils.fromJsonType(result,
                            new TypeToken<CommonModel<RopCancelOrderResponse>>() {
                            }.getType());
            // A reply that cannot be parsed ends silently, with neither toast nor refresh.
            if (response == null)
                return;
            handleCancelResult(response.getCode() == 1, response.getMessage());
        } else if (MineUrls.MINE_ORDER_TRAIN_CANCEL.getMethod().equals(method)) {
            CommonModel<V7OrderCancelTrainModel> response =
                    JsonUtils.fromJsonType(result,
                            new TypeToken<CommonModel<V7OrderCancelTrainModel>>() {
                            }.getType());
            if (response == null)
                return;
            // A train cancel counts as successful only with code 1 and an operationResult of
            // exactly "succeed".
            handleCancelResult(response.getCode() == 1
                    && response.data != null
                    && "succeed".equals(response.data.operationResult), response.getMessage());
        }else if(MineUrls.MINE_ORDER_PLANE_CANCEL.getMethod().equals(method)){
            PlaneOrderBaseModel response = JsonUtils.fromJson(result, PlaneOrderBaseModel.class);
            if(response == null)
                return;
            handleCancelResult(response.getCode() == 1 && response.isData(), response.getMessage());
        }else if (MineUrls.MINE_ORDER_BUS_CANCEL.getMethod().equals(method)) {
            //汽车票退改签订单
            BusCancelOrderBean response = JsonUtils.fromJson(result, BusCancelOrderBean.class);
            if(response == null)
                return;
            // A bus cancel needs operationResult "SUCCESS" in upper case, which differs from the
            // train test.
            handleCancelResult(response.code == 1 && response.data != null &&
                    "SUCCESS".equals(response.data.operationResult),
                    response.message);
        }else if(MineUrls.MINE_NS_ORDER_CANCEL.getMethod().equals(method)){
            NSCancelOrderBean response = JsonUtils.fromJson(result, NSCancelOrderBean.class);
            if(response == null)
                return;
            handleCancelResult(response.getCode() == 1 && response.data != null && response.data.successFlag,
                    response.getMessage());
        }
    }

    /**
     * The list is reloaded from page 1 only on success; the server message is shown either way.
     */
    private void handleCancelResult(boolean success, String message) {
        if (success) {
            refreshOrders();
        }
        OrderActions.showToast(getActivity(), message, success);
    }

    @Override
    public void onDeleteFailed(Throwable e) {
        // On the first page the overlay switches to its error view, whose retry button calls
        // reloadOrders; on later pages the rows stay and a network toast is shown.
        if (pageNo == 1) {
            loadingLayout.showError((Throwable) null);
        } else {
            ToastUtils.showMessage(getActivity(), getString(R.string.error_str_network_slow), false);
        }
        dialogDismiss();
        pullListView.onRefreshComplete();
        e.printStackTrace();
    }

    /**
     * Only ends the dialog and the refresh animation; no message is shown to the user.
     */
    @Override
    public void onRequestFailed(Throwable e) {
        dialogDismiss();
        pullListView.onRefreshComplete();
        e.printStackTrace();
    }

    /**
     * Static, and holding only a weak reference, so pending payment messages do not keep a
     * destroyed fragment alive; messages that arrive after it is collected are dropped.
     */
    private static class OrderHandler extends Handler {
        private final WeakReference<OrderListFragment> activityRef;

        private OrderHandler(OrderListFragment activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OrderListFragment activity = activityRef.get();
            if (activity == null)
                return;

            switch (msg.what) {
                case 10: {
                    // For what 10, msg.obj is the result map that the payment runnable in
                    // onOrderDataLoaded posts.
                    Map<String, String> content = (Map<String, String>) msg.obj;
                    activity.handlePayResult(content);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Status "9000" opens the order page for payOrderId, "6001" only shows the memo, and any other
     * status opens the page for payFallbackId. Both page-opening branches set the refresh flag for
     * the return.
     */
    private void handlePayResult(Map<String, String> content) {
        PayResult over = new PayResult(content);
        String status = over.getResultStatus();
        if (TextUtils.equals(status, "9000")) {
            PayNavigationHelper.openWebView(getActivity(), this.payOrderId, false);
            setRefreshOnResume(true);
        } else if (TextUtils.equals(status, "6001")) {
            ToastUtils.showMessage(getActivity(), over.getMemo(), false);
        } else {
            PayNavigationHelper.openWebView(getActivity(), this.payFallbackId, false);
            setRefreshOnResume(true);
        }
    }

    @Override
    public void onOrderDataLoaded(final String payInfo, int code, String payOrderId, String payFallbackId) {
        dialogDismiss();
        if (code < 1) {
            ToastUtils.showMessage(getActivity(), payInfo, false);
            return;
        }
        this.payOrderId = payOrderId;
        this.payFallbackId = payFallbackId;
        // payV2 blocks until payment ends, so it runs on a new thread and sends its result map as
        // message 10 to resultHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(payInfo, true);

                Message msg = new Message();
                msg.what = 10;
                msg.obj = result;
                resultHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
        // The thread is already running when this check is made; without the Alipay app installed,
        // WebViewPayHelper is also told that an external payment has started.
        if (!AppUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            WebViewPayHelper.onStartExternalPay(getActivity());
        }
    }

    @Override
    public void onSubscriptionStatus(final RopUserSubscriptionStatusResponse.Data data) {
        // The subscription header is added only when the user has not subscribed and a
        // subscription address exists; tapping it launches the mini program with the reply's
        // appId.
        if(data !=null && !data.hasSubscribeWeChat && !TextUtils.isEmpty(data.weChatSubscriptionURL)){
            View headView = LayoutInflater.from(getActivity()).inflate(R.layout.wechat_attention_head_layout,pullListView,false);
            contentList.addHeaderView(headView);
            TextView tvAttention = headView.findViewById(R.id.tv_attention_wechat);
            tvAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    MiniProgramLauncher.Companion.getInstance().launchMiniProgram(getContext(),data.appId,data.weChatSubscriptionURL);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    public void setRefreshOnResume(boolean refresh) {
        this.refreshOnResume = refresh;
    }

    /**
     * Deletion takes two requests: this one asks whether the order may be deleted, and
     * onCanDeleteOrder decides what follows. A blank id sends nothing.
     */
    public void sendRequest(String orderId, String orderType) {   //点击删除按钮后发该请求
        if (!StringUtils.isBlank(orderId)) {
            presenter.canDeleteOrder(orderId, orderType);
        }
    }

    @Override
    public void onCanDeleteOrder(CanDeleteOrderBean resp, final String orderId, final String orderType) {
        if (resp == null)
            return;
        // When the server allows deletion a confirm dialog is shown; otherwise its message appears
        // in an information dialog. Codes other than 1 are ignored.
        if (resp.getCode() == 1) {
            if (resp.data) {
                confirmTrueDelete(orderId,orderType);
            } else {
                showDeleteDialog(resp.getMessage());
            }
        }
    }

    /**
     * The delete request is sent only from the dialog's confirm button, using the layout
     * orderlist_true_delete_dlg.
     */
    private void confirmTrueDelete(final String orderId, final String orderType){
        MessageDialog dialog = new MessageDialog(getActivity(),
                "",
                "删除后订单记录无法还原，确定删除吗？",
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        presenter.deleteOrder(orderId,orderType);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }){
            @Override
            public int getLayoutId() {
                return R.layout.orderlist_true_delete_dlg;
            }
        };
        dialog.show();
    }

    @Override
    public void onTrueDeleteOrder(TrueDeleteOrderBean resp) {
        if(resp == null)
            return;
        if (resp.getCode() == 1) {
            ToastUtils.showToast(getActivity(), 0,resp.getMessage() , Toast.LENGTH_LONG);
            // The list is refreshed only when data is 0; the server message is shown for any
            // code-1 reply.
            if(resp.data == 0) {
                refreshOrders();
            }
        }
    }

    /**
     * Information-only dialog: its button just records the click.
     */
    private void showDeleteDialog(String msg) {
        MessageDialog dialog = new MessageDialog(getActivity(),
                "",
                msg, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }) {
            @Override
            public int getLayoutId() {
                return R.layout.orderlist_delete_dlg;
            }
        };
        dialog.show();

    }

    @Override
    public boolean isCancelled() {
        return isDestroyed;                             //接口pdf下载canceled参数
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy so that a download checking isCancelled stops from this point
        // on.
        isDestroyed = true;
        super.onDestroy();
    }

    /**
     * Backed by a list that setItems replaces; after that, getItems returns the server's list, and
     * the placeholder insertions and page appends change it directly.
     */
    private class OrderAdapter extends BaseAdapter {
        private List<RopBaseOrderResponse> orderItems;

        public OrderAdapter() {
            orderItems = new ArrayList<>();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public int getCount() {
            // Counts zero if setItems was given null, although getItemAt would still fail for any
            // position.
            return orderItems == null ? 0 : orderItems.size();
        }

        public RopBaseOrderResponse getItemAt(int position) {
            return orderItems.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            OrderItemHolder holder;
            // New rows get an OrderItemHolder stored as the view tag, and recycled rows reuse
            // theirs; every row, the retail placeholder included, is bound with bind.
            if (convertView == null) {
                holder = OrderItemHolder.create(OrderListFragment.this, presenter);
                view = holder.createView();
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (OrderItemHolder) view.getTag();
            }
            final RopBaseOrderResponse data = getItemAt(position);
            holder.bind(data);
            return view;
        }

        public void setItems(List<RopBaseOrderResponse> items) {
            this.orderItems = items;
        }

        public List<RopBaseOrderResponse> getItems() {
            return orderItems;
        }
    }

    private void trackPage(String pageName) {
        /** 神策打点 **/
        SensorsEventHelper.trackModuleClick("", "", pageName);
    }

    @Override
    public void onOrderActionResult(final String shareSubtitle, String result, final String shareTag, final String shareSource) {
        dialogDismiss();
        if (TextUtils.isEmpty(result)) {
            return;
        }
        CommonModel<RopShareContent> response = JsonUtils.fromJsonType(result,
                new TypeToken<CommonModel<RopShareContent>>() {
                }.getType());
        if (response != null && response.getCode() == 1 && response.data != null) {
            // The share service is looked up once and kept for later shares.
            if (shareHelper == null) {
                shareHelper = ServiceLocator.getService(ShareProvider.class);
            }
            ShareProvider.ShareBuilder builder = new ShareProvider.ShareBuilder(getActivity());
            // The title falls back to the product name when the main title is empty; the copy
            // field gets the product id and the QR code gets the product URL.
            builder.addChannel(ShareWhich.ALL)
                    .setTitle(TextUtils.isEmpty(response.data.getMainTitle()) ? response.data.getProductName() : response.data.getMainTitle())
                    .setContent(response.data.getShareCategoryDesc())
                    .setImageUrl(response.data.getPhotoURL())
                    .setPoster(true)
                    .setWxFavTitle(shareSubtitle)
                    .setCopyUrl(response.data.getProductId())
                    .setShareSource(shareSource)
                    .setShareTag("")
                    .setShareSubtitle("")
                    .setWxFavContent(shareTag)
                    .setQrUrl(response.data.getProductURL());

            // Any exception from the share service is swallowed, so a failed share leaves the list
            // as it was.
            try {
                shareHelper.shareWithParams(builder);
            } catch (Exception exception) {
                // ignore, don't crash
            }
        } else if(response != null) {
            ToastUtils.showToast(getActivity(), 0, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }
}
