/*
 * Collects a holiday booking's travel date, head counts and contact details, then either sends the
 * order or continues to the order form. The screen's arguments carry the date, counts, price,
 * traveller rules and a partly filled order request; addChildViews uses them and the contact list
 * to build the date, traveller, local-tour and confirmation sections. onCreate registers an
 * EventBus subscription and onDestroy removes it; while registered, contact selections are pushed
 * into the traveller view. On submit, the traveller and local-tour views are checked, each writes
 * its fields into the shared request parameters, and the order goes to the regular or special-sale
 * create endpoint.
 */
package com.tellevio.android.holiday.abroad.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.abroad.model.eventbus.EventBusUpdatePlayPeople;
import com.tellevio.android.holiday.abroad.viewmodule.chooseplaypeople.ChooseDateView;
import com.tellevio.android.holiday.abroad.viewmodule.chooseplaypeople.ChoosePlayPeopleView;
import com.tellevio.android.holiday.abroad.viewmodule.chooseplaypeople.LocalTourPlayPeopleView;
import com.tellevio.android.holiday.business.HolidayOrderTravellerConfirmItem;
import com.tellevio.android.holiday.model.ClientRoutePriceDetailGroupVo;
import com.tellevio.android.holiday.model.RouteTravellerConfirmModel;
import com.tellevio.android.holiday.utils.Utils;
import com.tellevio.android.holiday.view.ExpenseStatementWindow;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.base.bean.order.RopTicketCheckOrderResponse;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HolidayAbroadChoosePlayPeopleFragment extends BaseFragment {

    /**
     * Read from the "from" argument and exposed through getFromSource.
     */
    String fromSource;
    private Context context;
    private View rootView;
    Bundle arguments;
    private LoadingLayout1 loadingLayout;
    private ScrollView scrollView;

    // 日期区域
    private LinearLayout dateLayout;

    // 出游人区域
    private LinearLayout choosePlayPeopleLayout;

    // 地接出游人区域
    private LinearLayout localTourPlayPeopleLayout;

    private LinearLayout travellerConfirmLayout;

    // 底部价格和提交按钮区域
    private TextView priceText;
    ImageView detailImage;
    private TextView submitOrderText;

    private ChooseDateView chooseDateView;

    private ChoosePlayPeopleView choosePlayPeopleView;

    private LocalTourPlayPeopleView localTourPlayPeopleView;

    private HolidayOrderTravellerConfirmItem travellerConfirmItem;

    /**
     * Handed to ChoosePlayPeopleView as the full contact list when addChildViews runs.
     */
    List<PersonItem> personList;
    /**
     * Travellers already picked on an earlier screen. Both the traveller view and the local-tour
     * view receive this list.
     */
    private List<PersonItem> playPeopleList;

    ExpenseStatementWindow expenseStatementWindow;

    String productId;
    private String routeType;
    String price;
    private String date;
    private int adultCount;
    private int childCount;
    private String oughtPayText;
    List<ClientRoutePriceDetailGroupVo> priceDetailList;
    private boolean showPriceDetail;

    /**
     * When true, submitOrder and fillRequestParams use the delayed-traveller check and fill
     * methods, and addChildViews may add the traveller confirmation section.
     */
    private boolean travellerDelayFlag;

    private String travellerDelayTip;

    private List<RouteTravellerConfirmModel> routeTravellerConfirmModels;

    /**
     * Supplies the travellers, related local products and traveller prompt. readArguments
     * dereferences it whenever arguments exist, so the bundle must then carry "checkOrderEntity".
     */
    private RopTicketCheckOrderResponse.RopTicketCheckOrderData checkOrderData;
    private List<RopTicketCheckOrderResponse.ClientCheckPerson> travellers;

    private List<RopTicketCheckOrderResponse.RelationLocalProductVo> relationLocalList;

    private String travellerPrompt;

    /**
     * Order request passed in under "request_params". fillRequestParams adds the screen's fields
     * to this same object, and submitOrder then sends it.
     */
    private RequestParams requestParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册单例广播
        EventBus.getDefault().register(this);
        // Page-view tracking. The first flag takes priority in trackPlayPeopleEvent.
        trackPlayPeopleEvent(true,false,false);
    }

    /**
     * 选择联系人，通知数据更新
     */
    public void onEventMainThread(EventBusUpdatePlayPeople event) {
        // Events that arrive before addChildViews has created the traveller view, or null events,
        // are dropped.
        if (choosePlayPeopleView != null && event != null) {
            choosePlayPeopleView.updatePersonList(event.getAllPersonList(), event.getPersonChooseList());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // readArguments and initViews must run before setupDetailClick, because setupDetailClick
        // reads showPriceDetail and detailImage.
        rootView = inflater.inflate(R.layout.holiday_abroad_choose_play_people_fragment, container, false);
        context = getActivity();
        initTitleBar();
        readArguments();
        initViews();
        loadContacts();
        setupDetailClick();
        return rootView;
    }

    private void initTitleBar() {
        TitleBar titleBarView = new TitleBar((BaseActivity) getActivity(), true);
        titleBarView.getTitleView().setText("填写出游人信息");
        titleBarView.setup();
        titleBarView.getRightView().setVisibility(View.INVISIBLE);
    }

    private void readArguments() {
        arguments = getArguments();
        if (null != arguments) {
            fromSource = arguments.getString("from");
            routeType = arguments.getString("routeType");
            // Kept in a package-private field declared at the bottom of the class.
            unLoginSessionId = arguments.getString("unLoginSessionId");

            checkOrderData = (RopTicketCheckOrderResponse.RopTicketCheckOrderData) arguments.getSerializable
                    ("checkOrderEntity");
            requestParams = (RequestParams) arguments.getSerializable("request_params");

            // 日期区域
            productId = arguments.getString("productId");
            price = arguments.getString("price");
            date = arguments.getString("date");
            adultCount = arguments.getInt("adultNum");
            childCount = arguments.getInt("childNum");
            priceDetailList = (List<ClientRoutePriceDetailGroupVo>) arguments.getSerializable("priceDetail");
            oughtPayText = arguments.getString("oughtPayToYuan");
            showPriceDetail = arguments.getBoolean("showPriceDetail");
            playPeopleList = (List<PersonItem>) arguments.getSerializable("playPeopleList");

            // 是否需要展示出游人信息确认区域
            travellerDelayFlag = arguments.getBoolean("travellerDelayFlag");
            routeTravellerConfirmModels = (List<RouteTravellerConfirmModel>) arguments.getSerializable
                    ("routeTravellerConfirmModels");
            travellerDelayTip = arguments.getString("travellerDelayTip");

            //是否需要填写游玩人信息
            needFillTraveller = arguments.getBoolean("isNeedFillTraveller");
            //是否是特殊特价
            specialSell = arguments.getBoolean("isSpecialSell");

            // No null check is made here, so a bundle without "checkOrderEntity" fails at this
            // line.
            travellers = checkOrderData.getTravellers();

            relationLocalList = checkOrderData.getRelationLocalList();

            travellerPrompt = checkOrderData.getTravellerPrompt();



            // A route type that is neither outbound nor inbound is not tracked.
            if (Utils.isOutbound(routeType)) {
                EventTracker.trackView(getActivity(), CmViews.ORDERCONTACT_OUTBOUND);
            } else if (Utils.isInbound(routeType)) {
                EventTracker.trackView(getActivity(), CmViews.ORDERCONTACT_INBOUND);
            }


        }
    }

    private void initViews() {
        loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.root);
        scrollView = (ScrollView) rootView.findViewById(R.id.sclvRoot);

        dateLayout = (LinearLayout) rootView.findViewById(R.id.llDate);
        choosePlayPeopleLayout = (LinearLayout) rootView.findViewById(R.id.llChoosePlayPeople);
        localTourPlayPeopleLayout = (LinearLayout) rootView.findViewById(R.id.llLocalTourChoosePlayPeople);
        travellerConfirmLayout = (LinearLayout) rootView.findViewById(R.id.llTravellerConfirm);
        priceText = (TextView) rootView.findViewById(R.id.tvPrice);
        detailImage = (ImageView) rootView.findViewById(R.id.ivDetail);
        submitOrderText = (TextView) rootView.findViewById(R.id.tvSubmitOrder);
        // setupDetailClick later hides this icon or swaps this listener for
        // PriceDetailClickListener.
        detailImage.setOnClickListener(new DetailIconClickListener(this));
        submitOrderText.setOnClickListener(new SubmitOrderClickListener(this));
    }


    void loadContacts() {
        // This local variable shadows the requestParams field, so the contact query never touches
        // the order request.
        RequestParams requestParams = new RequestParams();
        requestParams.put("receiversType", "CONTACT");
        loadingLayout.load(CmsConstants.ApiEndpointType.MINE_CONTACT, requestParams, new ContactListCallback(this));
    }

    /**
     * 添加游玩人信息，日期，出游人，地接游玩人
     */
    final void addChildViews() {
        // Date section. The counts are turned into strings, for example 2 adults and 0 children
        // become "2" and "0".
        chooseDateView = new ChooseDateView(this, dateLayout);
        dateLayout.addView(chooseDateView.getView());
        chooseDateView.setDate(date);
        chooseDateView.setAdultNum(adultCount + "");
        chooseDateView.setChildNum(childCount + "");

        choosePlayPeopleView = new ChoosePlayPeopleView(this, dateLayout, travellers, this.personList, playPeopleList,
                travellerPrompt
                , travellerDelayFlag, travellerDelayTip);
        choosePlayPeopleLayout.addView(choosePlayPeopleView.getView());

        // The local-tour section is built only when related local products exist. Its traveller
        // count is 0 when travellers is null.
        if (null != relationLocalList && relationLocalList.size() > 0) {
            localTourPlayPeopleView = new LocalTourPlayPeopleView(this, dateLayout, relationLocalList);
            localTourPlayPeopleLayout.addView(localTourPlayPeopleView.getView());
            localTourPlayPeopleView.setPlayPeople(playPeopleList, null == travellers ? 0 : travellers.size());
        }

        // The confirmation section needs the delay flag and a non-empty model list. Its view is
        // added only if getView returns non-null.
        if (travellerDelayFlag && null != routeTravellerConfirmModels && routeTravellerConfirmModels.size() > 0) {
            travellerConfirmItem = new HolidayOrderTravellerConfirmItem(this, routeTravellerConfirmModels);
            View v = travellerConfirmItem.getView();
            if (null != v) {
                travellerConfirmLayout.addView(v);
            }
        }

        priceText.setText(" ￥" + price);

    }

    /**
     * 选择游玩人信息
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with request code 0 or 1 go to the traveller view. Other codes and any result
        // that is not RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (null != choosePlayPeopleView) {
                        choosePlayPeopleView.onActivityResult(requestCode, resultCode, data);
                    }
                    break;

                case 1:
                    if (null != choosePlayPeopleView) {
                        choosePlayPeopleView.onActivityResult(requestCode, resultCode, data);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Writes into the shared request in place, so calling it twice writes the same keys again. The
     * choice between delayed and normal fill follows the same flag as validation in submitOrder.
     */
    private void fillRequestParams() {
        List<String> localGoodIds = null;
        List<String> localTravellerIds = null;

        if (null != choosePlayPeopleView) {
            if (travellerDelayFlag) {
                choosePlayPeopleView.fillDelayedParams(requestParams);
            } else {
                choosePlayPeopleView.fillParams(requestParams);
            }
        }

        if (null != localTourPlayPeopleView) {
            localGoodIds = localTourPlayPeopleView.getLocalGoodIds();
            localTravellerIds = localTourPlayPeopleView.getLocalTravellerIds();
        }

        // Empty or missing id lists add no key at all, rather than an empty value.
        if (null != localGoodIds && localGoodIds.size() > 0) {
            requestParams.put("localGoodIds", localGoodIds);
        }

        if (null != localTravellerIds && localTravellerIds.size() > 0) {
            requestParams.put("localTravellerIds", localTravellerIds);
        }

        if (travellerDelayFlag && null != travellerConfirmItem) {
            travellerConfirmItem.fillParams(requestParams);
        }
    }

    /**
     * 提交订单
     */
    final void submitOrder() {
        // A view that was never created counts as passing its check. The local-tour check runs
        // only after the traveller check passes.
        boolean travellerCheckOk = false;
        // 校验游玩人，视图为空时视为通过
        if (travellerDelayFlag) {
            travellerCheckOk = null == choosePlayPeopleView || choosePlayPeopleView.checkDelayedTravellers();
        } else {
            travellerCheckOk = null == choosePlayPeopleView || choosePlayPeopleView.checkTravellers();
        }

        if (travellerCheckOk && (null == localTourPlayPeopleView || localTourPlayPeopleView.check())) {
            // The finish event is logged only after both checks pass, before the request is filled
            // and sent.
            trackPlayPeopleEvent(false, false, true);
            showLoading(false);
            fillRequestParams();
            CmsConstants.ApiEndpointType apiEndpointType = CmsConstants.ApiEndpointType.HOLIDAY_ORDER_CREATE;
            // specialSell comes from "isSpecialSell" and selects the special-sale create endpoint
            // instead of the regular one.
            if (specialSell) {
                apiEndpointType = CmsConstants.ApiEndpointType.HOLIDAY_SPECIAL_SELL_CREATE_ORDER;
            }
            RequestSender.sendRequest(getActivity(), apiEndpointType, requestParams, new CreateOrderCallback(this));
        }
    }

    private void setupDetailClick() {
        // With price detail off, the icon is hidden. Otherwise the DetailIconClickListener set in
        // initViews is replaced.
        if (!showPriceDetail) {
            if (null != detailImage) {
                detailImage.setVisibility(View.GONE);
            }
        } else {
            detailImage.setOnClickListener(new PriceDetailClickListener(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消广播
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only one event is logged per call. The flags are tested in the order view, next, finish, and
     * a route type that is neither inbound nor outbound logs nothing.
     */
    public void trackPlayPeopleEvent(boolean isViewTrack, boolean isNext ,boolean isFinish) {
        if (Utils.isInbound(routeType)) {
            if(isViewTrack){
                EventTracker.trackView(getActivity(), CmViews.ORDERCONTACT_INBOUND);
            }else if(isNext){
                EventTracker.onEvent(getActivity(),"GN280");
            }else if(isFinish){
                EventTracker.onEvent(getActivity(),"GN283");
            }
        } else if (Utils.isOutbound(routeType)) {
            if(isViewTrack) {
                EventTracker.trackView(getActivity(), CmViews.ORDERCONTACT_OUTBOUND);
            }else if(isNext){
                EventTracker.onEvent(getActivity(),"CJY380");
            }else if(isFinish){
                EventTracker.onEvent(getActivity(),"CJY383");
            }
        }
    }

    public ChoosePlayPeopleView getChoosePlayPeopleView() {
        return choosePlayPeopleView;
    }

    public LocalTourPlayPeopleView getLocalTourPlayPeopleView() {
        return localTourPlayPeopleView;
    }

    public String getFromSource() {
        return fromSource;
    }

    /**
     * 是否需要填写游玩人信息
     */
    public boolean needFillTraveller;
    //是否是特卖
    public boolean specialSell = false;

    /**
     * Read from "unLoginSessionId" in readArguments.
     */
    String unLoginSessionId;
}
