/*
 * Collects the traveller details a ticket order needs, checks them against each traveller's
 * requirement flags, packs them into the order request and submits the order. onCreate reads the
 * prebuilt request, price, cost list, tracking map and check-order data from the arguments.
 * onViewCreated then adds either a logged-in or an anonymous traveller view, whose adapter holds a
 * map from ticket type to GoodsTravellersInfo that later steps read. A submit click runs
 * validatePlayers, then fillRequestParams, then an optional insurance confirmation screen, then
 * createOrder, which posts the request, tracks the result and, on success, opens the payment
 * screen and finishes the activity.
 */
package com.alsaria.ticket.orderPlayersInfo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.losc.LoscManager;
import com.alsaria.android.foundation.business.losc.LoscUploader;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.statistic.sensors.SensorsManager;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.ActivityResultRequester;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DatabaseUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.http.PartWrapper;
import com.tellevio.android.model.OrderContactModel;
import com.alsaria.ticket.R;
import com.alsaria.ticket.adapter.TicketBookCostDetailAdapter;
import com.alsaria.ticket.bean.ClientCheckPerson;
import com.alsaria.ticket.bean.ClientOrderBaseVo;
import com.alsaria.ticket.bean.CostDetailVo;
import com.alsaria.ticket.bean.GoodsTravellersInfo;
import com.alsaria.ticket.bean.RopTicketCheckOrderResponse;
import com.alsaria.ticket.bean.TicketTypeVo;
import com.alsaria.ticket.orderPlayersInfo.adapter.AnonymousPlayerAdapter;
import com.alsaria.ticket.orderPlayersInfo.adapter.LoginedPlayerAdapter;
import com.alsaria.ticket.orderPlayersInfo.view.AnonymousPlayersView;
import com.alsaria.ticket.orderPlayersInfo.view.LoginedPlayersView;
import com.alsaria.ticket.utils.TravelerRequiredUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions.PermissionCallbacks so that onRequestPermissionsResult can hand
 * results back to onPermissionsGranted and onPermissionsDenied.
 */
public class OrderPlayersInfoFragment extends LvmmBaseFragment implements EasyPermissions.PermissionCallbacks {
    private Bundle arguments;
    /**
     * Replaced in onCreate by the "sensorMap" argument, so callers must pass it; buildTrackingMap
     * and trackSubmitResult read it with no null check.
     */
    private HashMap<String, Object> sensorData = new HashMap<>();
    private String productId;
    private String unLoginSessionId; //未登录时下单使用的sessionid
    private String price;
    private String from;
    private String saveMoney;
    private List<CostDetailVo> costList;
    /**
     * The order request arrives already built in the arguments; fillRequestParams and createOrder
     * add to it in place before it is posted.
     */
    private HttpRequestParams requestParams;
    private CommonListViewPopupWindow costDetailPopup;
    private FrameLayout contentLayout;
    private ImageView arrowView;
    /**
     * Screen position of contentLayout, filled by getLocationOnScreen and handed to the popup as
     * its anchor location.
     */
    private int[] popupLocation;
    private LoginedPlayersView loginedPlayersView;
    private AnonymousPlayersView anonymousPlayersView;
    /**
     * Decides which traveller view is shown, and its getGoodsTravellersInfo list sets how many
     * travellers each ticket type needs.
     */
    private RopTicketCheckOrderResponse.RopTicketCheckOrderData checkOrderData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is used without a null check, so the fragment must be created with an
        // arguments bundle.
        arguments = getArguments();
        sensorData = (HashMap<String, Object>) arguments.getSerializable("sensorMap");
        productId = arguments.getString("productId");
        unLoginSessionId = arguments.getString("unLoginSessionId");
        price = arguments.getString("price");
        saveMoney = arguments.getString("saveMoney");
        costList = (List<CostDetailVo>) arguments.getSerializable("CostList");
        from = arguments.getString("from");
        checkOrderData = (RopTicketCheckOrderResponse.RopTicketCheckOrderData) arguments.getSerializable("checkOrderEntity");
        requestParams = arguments.getParcelable("request_params");
        // Logs the page event once for each creation of the fragment.
        EventTracker.trackEvent(activity, EventIdsVo.MP059);
    }

    @Override
    @android.annotation.SuppressLint("SetTextI18n")
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the action bar before inflating, using the base class's activity field.
        initActionBar();
        contentLayout = (FrameLayout) inflater.inflate(R.layout.fill_players_info_layout, container, false);
        // The price comes ready from the arguments, so the price-loading and unsubmitted
        // placeholders are hidden at once.
        contentLayout.findViewById(R.id.loading_price_view).setVisibility(View.GONE);
        contentLayout.findViewById(R.id.unsumbit_view).setVisibility(View.GONE);
        ((TextView) contentLayout.findViewById(R.id.amount_view)).setText(price);
        arrowView = contentLayout.findViewById(R.id.arrow_view);
        showSavedMoney();
        bindCostLayoutClick();
        contentLayout.findViewById(R.id.cost_layout).setVisibility(View.VISIBLE);
        contentLayout.findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClick();
            }
        });
        return contentLayout;
    }

    /**
     * Hides the saved-money label first and shows it only for a non-empty saveMoney, so a null or
     * empty value leaves it hidden.
     */
    private void showSavedMoney() {
        ((TextView) contentLayout.findViewById(R.id.saved_view)).setVisibility(View.GONE);
        if (!StringUtils.isEmpty(saveMoney)) {
            ((TextView) contentLayout.findViewById(R.id.saved_view)).setVisibility(View.VISIBLE);
            ((TextView) contentLayout.findViewById(R.id.saved_view)).setText(saveMoney);
        }
    }

    //费用详情
    private void bindCostLayoutClick() {
        contentLayout.findViewById(R.id.cost_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCostDetailPopup();
                // The arrow follows the popup's state after the show attempt; with an empty
                // costList no popup is ever created, so the arrow stays on fold_ic.
                if (null != costDetailPopup && costDetailPopup.isShowing()) {
                    arrowView.setImageResource(R.drawable.unfold_ic);
                } else {
                    arrowView.setImageResource(R.drawable.fold_ic);
                }
            }
        });
    }

    private void showCostDetailPopup() {
        // The location is read at once into the array the popup keeps from the first click, so
        // each show uses a filled, current location.
        if (null == popupLocation) {
            popupLocation = new int[2];
        }
        contentLayout.getLocationOnScreen(popupLocation);
        // The location is still refreshed before this return. A null "CostList" argument would
        // fail here, so callers must pass a list.
        if (costList.isEmpty()) return;
        if (null == costDetailPopup) {
            // Created lazily on the first click with items and reused afterwards; only the adapter
            // items change between shows.
            costDetailPopup = new CommonListViewPopupWindow(getContext(), true) {
                @Override
                public int getLayoutId() {
                    return R.layout.ticket_listview_poplayout;
                }

                @Override
                public int getPopupHeight() {
                    // Height is the screen height minus the top of the visible window minus 43dp;
                    // for example 2340 px minus 80 px minus 129 px (43dp at density 3) gives 2131
                    // px.
                    return DisplayUtils.getDisplayMetrics(OrderPlayersInfoFragment.this.getContext()).heightPixels
                            - DisplayUtils.getWindowVisibleRect(OrderPlayersInfoFragment.this.getContext()).top
                            - DisplayUtils.dp2px(43);
                }
            };
            costDetailPopup.setTitle(getResources().getString(R.string.cost_detail));
            costDetailPopup.setAdapter(new TicketBookCostDetailAdapter(getContext()));
            // Anchored to the submit button and shown with SHOW_TOP, so the list opens above that
            // button.
            costDetailPopup.setAnchorView(contentLayout.findViewById(R.id.submit_btn));
            costDetailPopup.setAnchorLocation(popupLocation);
            costDetailPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Resets the arrow on any dismissal, including ones that do not come from a
                    // click on cost_layout.
                    arrowView.setImageResource(R.drawable.fold_ic);
                }
            });
        }
        // Refills the reused adapter on every show, so it always shows the current costList.
        TicketBookCostDetailAdapter adapter = (TicketBookCostDetailAdapter) costDetailPopup.getAdapter();
        adapter.replaceItems(costList);
        costDetailPopup.showInDirection(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // A logged-in user, or any traveller needing outbound phone, height, bust, weight or shoe
        // size, gets the logged-in view. Exactly one of the two views is created, and later
        // methods find the active one by checking which is non-null.
        if (UserManager.isLoggedIn(getContext()) || hasPlayerVerifyFlags()) {
            loginedPlayersView = new LoginedPlayersView(getContext());
            loginedPlayersView.setData(checkOrderData);
            contentLayout.addView(loginedPlayersView, 0);
        } else {
            anonymousPlayersView = new AnonymousPlayersView(getContext());
            anonymousPlayersView.setData(checkOrderData);
            contentLayout.addView(anonymousPlayersView, 0);
        }
        ((FrameLayout.LayoutParams) contentLayout.getChildAt(0).getLayoutParams()).bottomMargin = DisplayUtils.dp2px(60);
    }

    /**
     * Returns false for missing check-order data or an empty goods list, and skips null traveller
     * lists and null travellers. It returns true at the first traveller with any of the five flags
     * set.
     */
    private boolean hasPlayerVerifyFlags() {
        if (checkOrderData == null || checkOrderData.getGoodsTravellersInfo() == null || checkOrderData.getGoodsTravellersInfo().size() < 1) {
            return false;
        }
        List<GoodsTravellersInfo> goodsTravellersInfo = checkOrderData.getGoodsTravellersInfo();
        for (int i = 0; i < goodsTravellersInfo.size(); i++) {
            List<ClientCheckPerson> playerList = goodsTravellersInfo.get(i).travellers;
            if (playerList != null && playerList.size() > 0) {
                for (int j = 0; j < playerList.size(); j++) {
                    ClientCheckPerson clientCheckPerson = playerList.get(j);
                    if (clientCheckPerson == null) {
                        continue;
                    }
                    if (clientCheckPerson.outboundPhoneFlag
                            || clientCheckPerson.heightFlag
                            || clientCheckPerson.bustFlag
                            || clientCheckPerson.weightFlag
                            || clientCheckPerson.shoeSizeFlag) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void initActionBar() {
        // The host activity must be an LvmmBaseActivity, because of this cast.
        ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity) activity, true);
        actionBarView.showIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On back, clears entered traveller data and hides the keyboard before handing
                // control to the activity's back handling.
                resetPlayers();
                DisplayUtils.hideSoftInput(activity);
                activity.onBackPressed();
            }
        });
        actionBarView.showTitle().setText("填写游玩人信息");
        actionBarView.showMenuOne().setVisibility(View.INVISIBLE);
    }

    /**
     * 重置游玩人相关数据
     */
    public void resetPlayers() {
        // The two views are never both set, so at most one refresh runs.
        if (loginedPlayersView != null) {
            loginedPlayersView.refresh();
        } else if (anonymousPlayersView != null) {
            anonymousPlayersView.refresh();
        }
    }

    private void onSubmitClick() {
        // Traveller params are filled before the insurance check, so both the dialog path and the
        // direct path post the filled request.
        if (!validatePlayers()) return;
        fillRequestParams();
        ArrayList<String> goodsIds = new ArrayList<>();
        // Collects up to two insurance goods ids from the request. If there are any, the order is
        // created only when the insurance screen returns RESULT_OK with toPay true; any other
        // result leaves the user on this screen.
        if (!TextUtils.isEmpty(requestParams.getParam("retreatInsurId"))) {
            goodsIds.add(requestParams.getParam("retreatInsurId"));
        }
        if (!TextUtils.isEmpty(requestParams.getParam("unExpInsurId"))) {
            goodsIds.add(requestParams.getParam("unExpInsurId"));
        }
        if (CollectionUtils.isNotEmpty(goodsIds)) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("goodsIds", goodsIds);
            intent.putStringArrayListExtra("names", collectReceiverNames());
            // Request code 111 is matched again in the callback below; the traveller names are
            // passed in the "names" extra.
            new ActivityResultRequester(activity).startForResultBySchema(intent, "hybrid/InsuranceDialogWebViewActivity", 111, new ActivityResultRequester.ResultCallback() {
                @Override
                public void onResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
                    if (requestCode == 111 && resultCode == Activity.RESULT_OK && data != null) {
                        if (data.getBooleanExtra("toPay", false)) {
                            createOrder();
                        }
                    }
                }
            });
        } else {
            createOrder();
        }
    }

    //创建订单
    private void createOrder() {
        Analytics.logEvent(activity, EventIdsVo.MP060.name());

        // Marks the request's source page; this is added on every call to createOrder.
        requestParams.addParam("req_page_id", "1003");

        ApiEndpoint createOrderUrl = (ApiEndpoint) ArchmageRouter.lookup("ticket/url", "TICKET_ORDER_CREATE");
        // The group-ticket flow ("from_group_ticket") posts to a separate create endpoint; every
        // other flow uses the normal one.
        if (!StringUtils.isEmpty(from) && from.equals("from_group_ticket")) {
            createOrderUrl = (ApiEndpoint) ArchmageRouter.lookup("ticket/url", "TICKET_GROUPBUY_ORDER_CREATE");
        }

        dialogShow();
        // Tracks the submit attempt with sensorData plus product id and travel date taken from the
        // request parts.
        SensorsFacade.track("TicketSubmitOrderAction", buildTrackingMap(requestParams, null));
        ApiProvider.post(activity, createOrderUrl, requestParams, new ApiCallback() {
            @Override
            public void onSuccess(final String tag) {
                dialogDismiss();
                // The loading dialog is closed before this check, so when isStop is set the
                // response is dropped without leaving the dialog open.
                if (isStop) return;
                CommonModel<ClientOrderBaseVo> responseModel = (CommonModel<ClientOrderBaseVo>) JsonUtils.fromJsonType(tag, new TypeToken<CommonModel<ClientOrderBaseVo>>() {
                }.getType());

                // Success needs a parsed model, code 1 and non-null data; anything else takes the
                // failure branch.
                if (null != responseModel && responseModel.getCode() == 1 && null != responseModel.data) {
                    trackSubmitResult(responseModel.data.getOrderId(), null, sensorData, requestParams);
                    DatabaseUtils.clearTable(activity, OrderContactModel.class);//清空下单所有的联系人
                    ClientOrderBaseVo orderBaseVo = responseModel.data;
                    // For an anonymous order, stores the user info returned with the order and
                    // switches to the session id that placed it.
                    if (!UserManager.isLoggedIn(activity)) {
                        UserManager.saveLoginData(activity, orderBaseVo.userInfo);
                        UserManager.setSessionId(activity, unLoginSessionId);
                    }
                    // Uploads the order only when the caller set the "is_losc" argument to true.
                    if (arguments.getBoolean("is_losc", false)) {
                        LoscUploader.uploadLosc(activity, orderBaseVo.getOrderId());
                    }
                    String homeTabProductId = LoscManager.matchHomeTabProductId2(getContext(), productId, "TICKET");
                    // Reports the order against the home-tab product only when both the matched id
                    // and the order id are non-empty.
                    if (!TextUtils.isEmpty(homeTabProductId) && !TextUtils.isEmpty(orderBaseVo.getOrderId())) {
                        LoscManager.reportOrderLosc(getContext(), orderBaseVo.getOrderId(), homeTabProductId);
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("from", from);
                    bundle.putString("orderId", orderBaseVo.getOrderId());
                    bundle.putString("productId", productId);
                    intent.putExtra("bundle", bundle);
                    SchemaRouter.openSchemaWithIntent(activity, "orderpay/BookOrderPayVSTActivity", intent);
                    // Finishes the host activity after opening the payment screen, so back
                    // navigation does not return to this form.
                    activity.finish();
                } else {
                    // A null model gives "下单失败". A model with a blank message toasts that blank
                    // text, but the tracked failure reason falls back to "下单失败".
                    String errorMsg = null != responseModel ? responseModel.getMessage() : "下单失败";
                    trackSubmitResult(null, StringUtils.isBlank(errorMsg) ? "下单失败" : errorMsg, sensorData, requestParams);
                    ToastUtils.showToast(activity, R.drawable.comm_face_fail, errorMsg, 0);
                }

            }

            @Override
            public void onFailure(int statusCode, final Throwable error) {
                // Tracks the throwable's message as the failure reason, or "下单失败" when it is
                // blank, then shows a generic network toast.
                trackSubmitResult(null, StringUtils.isBlank(error.getMessage()) ? "下单失败" : error.getMessage(), sensorData, requestParams);
                error.printStackTrace();
                dialogDismiss();
                ToastUtils.showToast(activity, R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
            }
        });
    }

    /**
     * Success is derived only from failureMessage: a blank message records is_submit_order_success
     * true, a non-blank one records false plus failure_reason. product_id comes from the request's
     * productId part, the first category is fixed to "门票", and flush2 is called after the event is
     * tracked.
     */
    private void trackSubmitResult(String orderId, String failureMessage, Map<String, Object> sensorMap, HttpRequestParams requestParams) {
        HashMap<String, Object> map = new HashMap<>();
        if (!StringUtils.isBlank(orderId)) {
            map.put("order_id", orderId);
        }
        if (!StringUtils.isBlank(failureMessage)) {
            map.put("is_submit_order_success", false);
        } else {
            map.put("is_submit_order_success", true);
        }
        if (!StringUtils.isBlank(failureMessage)) {
            map.put("failure_reason", failureMessage);
        }
        if (requestParams != null) {
            for (PartWrapper part : requestParams.getParts()) {
                if ("productId".equals(part.getName())) {
                    map.put("product_id", part.getValue());
                }
            }
        }
        map.put("product_name", sensorMap.get("product_name"));
        Object product_second_category = sensorMap.get("product_second_category");
        map.put("product_first_category", "门票");
        map.put("product_second_category", product_second_category);
        SensorsFacade.track("SubmitOrderResult", map);
        SensorsManager.getInstance().flush2();
    }

    /**
     * Starts from a copy of sensorData, so the shared map is not changed. visitDates becomes
     * order_travel_date only when the request has no combProductId param.
     */
    private Map<String, Object> buildTrackingMap(HttpRequestParams requestParams, String message) {
        Map<String, Object> properties = new HashMap<>();
        properties.putAll(sensorData);
        for (PartWrapper part : requestParams.getParts()) {
            if ("productId".equals(part.getName())) {
                properties.put("product_id", part.getValue());
            } else if ("visitDates".equals(part.getName())) {
                if (!requestParams.hasParam("combProductId")) {
                    properties.put("order_travel_date", part.getValue());
                }
            }
        }
        return properties;
    }

    /**
     * Relies on the adapter map having an entry for every goodsVo in checkOrderData. With 3
     * travellers required and 1 person added, the toast reads "还需添加2位游玩人" and validation stops at
     * that ticket type.
     */
    private boolean validatePlayers() {
        HashMap<TicketTypeVo, GoodsTravellersInfo> goodsTravellersInfoHashMap;
        if (loginedPlayersView != null) {
            goodsTravellersInfoHashMap = ((LoginedPlayerAdapter) loginedPlayersView.getAdapter()).getGoodsTravellersMap();
        } else {
            goodsTravellersInfoHashMap = ((AnonymousPlayerAdapter) anonymousPlayersView.getAdapter()).getGoodsTravellersMap();
        }
        for (GoodsTravellersInfo travellersInfo : checkOrderData.getGoodsTravellersInfo()) {
            List<PersonItem> persons = goodsTravellersInfoHashMap.get(travellersInfo.goodsVo).persons;
            List<ClientCheckPerson> travellers = travellersInfo.travellers;
            if (persons.size() < travellers.size()) {
                ToastUtils.showMessage(getContext(), String.format("%s还需添加%s位游玩人", travellersInfo.goodsVo.getGoodsName(), travellers.size() - persons.size()), false);
                return false;
            }
            // Persons and required travellers are paired by index; the first incomplete pair shows
            // a toast and fails validation.
            for (int j = 0; j < persons.size() && j < travellers.size(); j++) {
                PersonItem item = persons.get(j);
                ClientCheckPerson person = travellers.get(j);
                if (!TravelerRequiredUtils.isPersonInfoComplete(getActivity(), item, person)) {
                    ToastUtils.showMessage(getContext(), String.format("%s信息待完善，请补充完善", travellersInfo.goodsVo.getGoodsName()), false);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Names follow the adapter map's HashMap iteration order, with at most as many names per
     * ticket type as it has required travellers.
     */
    private ArrayList<String> collectReceiverNames() {
        ArrayList<String> names = new ArrayList<>();
        if (loginedPlayersView != null) {
            addReceiverNames(names, ((LoginedPlayerAdapter) loginedPlayersView.getAdapter()).getGoodsTravellersMap());
        }
        if (anonymousPlayersView != null) {
            addReceiverNames(names, ((AnonymousPlayerAdapter) anonymousPlayersView.getAdapter()).getGoodsTravellersMap());
        }
        return names;
    }

    private void addReceiverNames(ArrayList<String> names, HashMap<TicketTypeVo, GoodsTravellersInfo> goodsTravellersInfoHashMap) {
        for (Map.Entry<TicketTypeVo, GoodsTravellersInfo> entry : goodsTravellersInfoHashMap.entrySet()) {
            List<ClientCheckPerson> travellers = entry.getValue().travellers;
            List<PersonItem> persons = entry.getValue().persons;
            for (int j = 0; j < persons.size() && j < travellers.size(); j++) {
                PersonItem item = persons.get(j);
                names.add(item.getReceiverName());
            }
        }
    }

    private void fillRequestParams() {
        if (loginedPlayersView != null) {
            LoginedPlayerAdapter loginedPlayerAdapter = (LoginedPlayerAdapter) loginedPlayersView.getAdapter();
            fillTravellerParams(requestParams, loginedPlayerAdapter.getGoodsTravellersMap());
        }
        if (anonymousPlayersView != null) {
            AnonymousPlayerAdapter anonymousPlayerAdapter = (AnonymousPlayerAdapter) anonymousPlayersView.getAdapter();
            fillTravellerParams(requestParams, anonymousPlayerAdapter.getGoodsTravellersMap());
        }
    }

    /**
     * Builds parallel lists keyed by request param name. Each paired traveller adds exactly one
     * entry to every list, so index k in each list always refers to the same traveller. For
     * example, two travellers where only the first needs a mobile give travellerMobiles of [its
     * number, ""].
     */
    private void fillTravellerParams(HttpRequestParams requestParams, HashMap<TicketTypeVo, GoodsTravellersInfo> goodsTravellersInfoHashMap) {
        HashMap<String, List<String>> travellerMap = new HashMap<>();
        for (Map.Entry<TicketTypeVo, GoodsTravellersInfo> entry : goodsTravellersInfoHashMap.entrySet()) {
            TicketTypeVo ticketTypeVo = entry.getKey();
            List<ClientCheckPerson> travellers = entry.getValue().travellers;
            List<PersonItem> persons = entry.getValue().persons;
            for (int j = 0; j < persons.size() && j < travellers.size(); j++) {
                ClientCheckPerson person = travellers.get(j);
                PersonItem item = persons.get(j);
                // The goods id is always sent, so travellerGoodsIds ties each index to its ticket
                // type.
                addTravellerValue(true, travellerMap, "travellerGoodsIds", ticketTypeVo.suppGoodsId);
                addTravellerValue(person.fullNameFlag, travellerMap, "travellerNames", item.getReceiverName());
                addTravellerValue(person.lastNameFlag, travellerMap, "travellerLastNames", item.getLastName());
                addTravellerValue(person.firstNameFlag, travellerMap, "travellerFirstNames", item.getFirstName());
                addTravellerValue(person.occupType, travellerMap, "peopleTypes", item.getPeopleType());
                addTravellerValue(person.mobileFlag, travellerMap, "travellerMobiles", item.getMobileNumber());
                addTravellerValue(person.emailFlag, travellerMap, "travellerEmails", item.getEmail());
                // ID type and number are required when any of the six document flags is set.
                boolean isMust = person.idFlag || person.passportFlag || person.passFlag || person.twPassFlag || person.hkResidentFlag || person.twResidentFlag;
                addTravellerValue(isMust, travellerMap, "travellerIdTypes", item.getCertType());
                addTravellerValue(isMust, travellerMap, "travellerIdNos", item.getCertNo());
                // Gender and birthday are sent only for a required document whose type is not
                // "ID_CARD"; otherwise they are sent as empty strings.
                addTravellerValue(!"ID_CARD".equals(item.getCertType()) && isMust, travellerMap, "travellerGenders", item.getReceiverGender());
                addTravellerValue(!"ID_CARD".equals(item.getCertType()) && isMust, travellerMap, "travellerBirths", item.getBirthday());

                addTravellerValue(person.outboundPhoneFlag, travellerMap, "travellerOutboundPhones", item.outboundPhoneText);
                addTravellerValue(person.outboundPhoneFlag, travellerMap, "travellerAreaCodes", item.abroadRegion);
                addTravellerValue(person.heightFlag, travellerMap, "travellerHeights", item.heightText);
                addTravellerValue(person.weightFlag, travellerMap, "travellerWeights", item.weightText);
                addTravellerValue(person.bustFlag, travellerMap, "travellerBusts", item.bustText);
                addTravellerValue(person.shoeSizeFlag, travellerMap, "travellerShoeSizes", item.shoeSizeText);

            }
        }
        // Lists are added to the request only after every ticket type has been processed, so each
        // param gets its full list in one call.
        for (Map.Entry<String, List<String>> entry : travellerMap.entrySet()) {
            requestParams.addListParam(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Creates the list the first time a key is used. It appends "" when the field is not required
     * or the value is empty, which keeps every list the same length.
     */
    private void addTravellerValue(boolean isMust, HashMap<String, List<String>> map, String key, String value) {
        if (!map.containsKey(key)) {
            map.put(key, new ArrayList<String>());
        }
        map.get(key).add(!isMust || StringUtils.isEmpty(value) ? "" : value);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to EasyPermissions, which in turn calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app settings dialog; an ordinary denial is ignored.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the shared AppState.personItems list when the fragment is destroyed.
        AppState.personItems.clear();
    }
}
