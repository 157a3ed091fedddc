/*
 * Hosts the screen where a user assembles a trip from flight, hotel, ticket and insurance
 * resources, then moves on to choosing travellers. It reads a search record from the launch
 * intent, copies it into the presenter's search parameters, and rebuilds or refreshes one part per
 * resource type each time the presenter delivers an order model through showOrder. Every created
 * part is kept in productViews, and each price, order-check and submit request is built from that
 * list through ParamsBuilder. Any selection change reloads the total price, and the next button
 * stays disabled while that price is loading or has failed. A successful order check opens the
 * traveller screen with the request parameters, price, price details and any passengers received
 * over EventBus.
 */
package com.alsaria.route.superfreedom.chooseresource;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.uikit.dialog.ConfirmDialogHelper;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidaySuperFreeRecordVo;
import com.alsaria.route.bean.RopTicketCheckOrderResponse;
import com.alsaria.route.bean.SuperFreeCalculatePriceModel;
import com.alsaria.route.bean.SuperFreeFlightModel;
import com.alsaria.route.bean.SuperFreeHotelModel;
import com.alsaria.route.bean.SuperFreeInsuranceModel;
import com.alsaria.route.bean.SuperFreeOrderModel;
import com.alsaria.route.bean.SuperFreeTicketVo;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.order.person.PersonItemList;
import com.alsaria.route.superfreedom.SuperFreeRecordStore;
import com.alsaria.route.superfreedom.chooseplaypeople.HolidaySuperFreeChoosePlayPeopleActivity;
import com.alsaria.route.superfreedom.chooseresource.helper.DynamicViewList;
import com.alsaria.route.superfreedom.chooseresource.part.ResourcePartHost;
import com.alsaria.route.superfreedom.chooseresource.request.ParamsBuilder;
import com.alsaria.route.superfreedom.chooseresource.request.RequestMode;
import com.alsaria.route.superfreedom.chooseresource.request.params.CheckOrderParams;
import com.alsaria.route.superfreedom.chooseresource.request.params.FlightParams;
import com.alsaria.route.superfreedom.chooseresource.request.params.ShoppingParams;
import com.alsaria.route.superfreedom.chooseresource.product.ProductInfoView;
import com.alsaria.route.superfreedom.chooseresource.product.ProductTicketPanel;
import com.alsaria.route.superfreedom.chooseresource.product.SuperFreeFlightPart;
import com.alsaria.route.superfreedom.chooseresource.product.SuperFreeHotelPart;
import com.alsaria.route.superfreedom.chooseresource.product.SuperFreeInsuranceChooser;
import com.alsaria.route.superfreedom.chooseresource.product.SuperFreeTravelRecommendItem;
import com.alsaria.route.superfreedom.chooseresource.utils.FeeDetailPopup;
import com.alsaria.route.superfreedom.chooseresource.utils.SuperFreeAddResDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HolidaySuperFreeChooseResActivity extends BaseMvpActivity implements ChooseResContract.ChooseResView, ResourcePartHost {
    /**
     * Holds a date reformatted by formatDate from the record; it is the value sent in every
     * request and shown in the product info.
     */
    private String departureDate;
    private String returnDate;
    private String departureCityCode;
    private String departureCity;
    /**
     * Used as the arrival code throughout; the presenter can overwrite it and departureCityCode
     * through showCityCodes.
     */
    private String returnCityCode;
    private String returnCity;
    /**
     * Kept as strings because most request params take text; each is "0" rather than empty once
     * applyRecord has run.
     */
    private String adultNum;
    private String childNum;
    private String recommendId;
    private String destDistrictId;
    private ChooseResPresenterImpl presenter;
    private LoadingLayout loadingView;
    private LinearLayout recommendContainer;
    private LinearLayout productInfoContainer;
    private ProductInfoView productInfoView;
    private LinearLayout flightContainer;
    private LinearLayout hotelContainer;
    private LinearLayout ticketContainer;
    private Button nextButton;
    private ImageView addResourceView;
    /**
     * Holds at most one part per resource class, because each show method reuses the part that
     * findPartByName returns and adds a new one only when none exists yet.
     */
    private List<DynamicViewList> productViews = new ArrayList<>();
    /**
     * Set only by showOrder; the add-resource click, onSelectionChanged, showFlights, showHotels
     * and showCheckResult all dereference it, so they need an order to have arrived first.
     */
    private SuperFreeOrderModel.SuperFreeDataModel orderData;
    private TextView feeView;
    private TextView feeTitleView;
    private FeeDetailPopup feeDetailPopup;
    /**
     * The raw total handed to showTotalPrice, which divides it by 100 for display; it is forwarded
     * unchanged to the next screen.
     */
    private String priceText;
    private TextView feeDetailView;
    private List<SuperFreeCalculatePriceModel.SuperFreeCalculatePriceData.PriceDetailGroupsBean> priceDetailGroups;
    private LinearLayout insuranceContainer;
    /**
     * Filled only by the PersonItemList event, so it stays null when no such event has arrived.
     */
    private List<PersonItem> passengers;
    private SuperFreeTravelRecommendItem recommendItem;


    @Nullable
    @Override
    public ComponentHost providePresenter() {
        return createPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background so only the layout draws behind the content.
        getWindow().setBackgroundDrawable(null);
        // Paired with the unregister in onDestroy so the bus holds no reference to a destroyed
        // activity.
        registerEventBus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.super_free_choose_res_activity;
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread, so the field is written on the same thread that later reads it
     * in showCheckResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PersonItemList eventMessage) {
        if (eventMessage != null) {
            passengers = eventMessage.getPersonItems();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Only the "recordVo" extra is read; a missing extra leaves every search field null.
        Intent intent = getIntent();
        if (intent != null) {
            HolidaySuperFreeRecordVo recordVo = (HolidaySuperFreeRecordVo) intent.getSerializableExtra("recordVo");
            applyRecord(recordVo);
        }
    }

    /**
     * A null record changes nothing, so adultNum and childNum stay null in that case.
     */
    private void applyRecord(HolidaySuperFreeRecordVo recordVo) {
        if (recordVo != null) {
            departureDate = formatDate(recordVo.departureDate);
            returnDate = formatDate(recordVo.returnDate);
            departureCityCode = recordVo.departureCityCode;
            departureCity = recordVo.departureCity;
            returnCityCode = recordVo.returnCityCode;
            returnCity = recordVo.returnCity;
            adultNum = recordVo.adultNum;
            // Empty counts become "0" so later integer parsing and request params get a numeric
            // value.
            if (TextUtils.isEmpty(adultNum)) {
                adultNum = "0";
            }
            childNum = recordVo.childNum;
            if (TextUtils.isEmpty(childNum)) {
                childNum = "0";
            }
            recommendId = recordVo.recommendId;
            destDistrictId = recordVo.destDistrictId;
        }
    }

    @Override
    public void showCityCodes(String departureCityCode, String returnCityCode) {
        this.departureCityCode = departureCityCode;
        this.returnCityCode = returnCityCode;
    }

    /**
     * 日期格式化
     *
     * @param dateStr 日期
     * @return 格式化后的日期
     */
    private String formatDate(String dateStr) {
        // Eight or more characters gain dashes after the fourth and sixth, so "ABCDEFGH" becomes
        // "ABCD-EF-GH", and anything past the eighth character stays after the second dash; null,
        // empty or shorter input comes back unchanged.
        return StringUtils.isNotEmpty(dateStr) && dateStr.length() >= 8 ? dateStr.substring(0, 4) + "-" + dateStr.substring(4, 6) + "-" + dateStr.substring(6) : dateStr;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Nullable
    public ChooseResPresenterImpl createPresenter() {
        presenter = new ChooseResPresenterImpl(new ChooseResApiImpl());
        initPresenterParams();
        return presenter;
    }

    /**
     * The values are copied when this runs, so initData must already have applied the record; the
     * return city doubles as the arrival city and destDistrictId as the arrival destination id.
     */
    private void initPresenterParams() {
        ChooseResPresenterImpl.SearchParams searchParams = new ChooseResPresenterImpl.SearchParams();
        searchParams.departureDate = departureDate;
        searchParams.returnDate = returnDate;
        searchParams.departureCityCode = departureCityCode;
        searchParams.arrivalCityCode = returnCityCode;
        searchParams.adultCount = adultNum;
        searchParams.childCount = childNum;
        searchParams.recommendId = recommendId;
        searchParams.arrivalCity = returnCity;
        searchParams.arrivalDestId = destDistrictId;
        presenter.setParams(searchParams);
    }

    @Override
    protected void initViews() {
        LvmmToolBarView toolBarView = (LvmmToolBarView) findView(R.id.toolBar);
        toolBarView.setTitle("选择资源");
        toolBarView.setBackClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                showExitDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The loading layout switches between loading, message, error and content states for the
        // presenter callbacks at the end of the class.
        loadingView = (LoadingLayout) findView(R.id.load_view);

        recommendContainer = (LinearLayout) findView(R.id.ll_travel_recommend);
        productInfoContainer = (LinearLayout) findView(R.id.ll_product_info);
        flightContainer = (LinearLayout) findView(R.id.ll_flight);
        hotelContainer = (LinearLayout) findView(R.id.ll_hotel);
        ticketContainer = (LinearLayout) findView(R.id.ll_ticket);
        insuranceContainer = (LinearLayout) findView(R.id.ll_insurance);
        feeTitleView = (TextView) findView(R.id.tv_fee_title);
        feeView = (TextView) findView(R.id.tv_fee);
        feeDetailView = (TextView) findView(R.id.tv_fee_detail);
        nextButton = (Button) findView(R.id.btn_next);
        addResourceView = (ImageView) findView(R.id.iv_add_resource);
    }

    @Override
    public void initListeners() {
        // Retry asks the presenter that the base activity holds to reload; the local variable
        // shadows the field of the same name.
        loadingView.getRetryView().setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                ChooseResPresenterImpl presenter = (ChooseResPresenterImpl) getMvpPresenter();
                presenter.refresh();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(final View v) {
                // validateSelection returns true when nothing usable is chosen, so the click ends
                // here after tracking and no order check is sent.
                if (validateSelection()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                submitOrderCheck();
                StatisticFacade.logEventWithTag(null,"click","3tqxxtng","next");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A record that has a recommendId makes the screen selectable, and then the add-resource
        // button is hidden instead of wired.
        if (isSelectable()) {
            addResourceView.setVisibility(View.GONE);
        } else {
            addResourceView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // true unless the flight part already holds flights
                    boolean withoutFlight = true;
                    // Only the first flight part is inspected: if its container has children the
                    // dialog is told flights are disabled, so a second flight cannot be added
                    // while one is shown.
                    if (CollectionUtils.isNotEmpty(productViews)) {
                        for (DynamicViewList productModel : productViews) {
                            if (productModel instanceof SuperFreeFlightPart) {
                                if (productModel.getContainer().getChildCount() != 0) {
                                    withoutFlight = false;
                                }
                                break;
                            }
                        }
                    }
                    SuperFreeAddResDialog.Builder builder = new SuperFreeAddResDialog.Builder(HolidaySuperFreeChooseResActivity.this);
                    builder.setFlightEnabled(withoutFlight);
                    SuperFreeAddResDialog.AddResParams params = new SuperFreeAddResDialog.AddResParams();
                    params.fromCode = departureCityCode;//起飞城市或目的地id
                    params.toCode = returnCityCode;//起飞城市或目的地id
                    params.fromCityName = departureCity;//出发城市
                    params.toCityName = returnCity;//目的地
                    params.departureDate = departureDate;
                    params.returnDate = returnDate;
                    params.adultCount = HolidayUtils.parseIntOrZero(adultNum);
                    params.childCount = HolidayUtils.parseIntOrZero(childNum);

                    params.shoppingUuid = orderData.shoppingUuid;
                    params.title = orderData.addHotelUrl;

                    // The same value assigned a few lines above is assigned again here.
                    params.adultCount = HolidayUtils.parseIntOrZero(adultNum);
                    builder.setParams(params);

                    // The dialog window is resized to the full screen width and height before it
                    // is shown.
                    final SuperFreeAddResDialog dialog = builder.build();
                    WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
                    attrs.width = DisplayUtils.getScreenWidth(HolidaySuperFreeChooseResActivity.this);
                    attrs.height = DisplayUtils.getScreenHeight(HolidaySuperFreeChooseResActivity.this);
                    dialog.getWindow().setAttributes(attrs);
                    dialog.show();
                    //添加资源弹窗
                    StatisticFacade.logEventWithTag(null,"click","3tqxxtng","addResource");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * @return true when no flight, hotel or ticket resource has been chosen
     */
    private boolean validateSelection() {
        // Starts as true and turns false at the first part that counts as a real choice; the loop
        // ends at that point.
        boolean emptySelected = true;
        if (CollectionUtils.isNotEmpty(productViews)) {
            for (DynamicViewList productModel : productViews) {
                // Insurance alone never counts as a selection.
                if (productModel instanceof SuperFreeInsuranceChooser) {
                    continue;
                }
                // A part whose container has no children has nothing on screen and is skipped.
                if (productModel.getContainer().getChildCount() <= 0) {
                    continue;
                }
                // Hotel and ticket parts count only when the user has picked a room or a ticket; a
                // flight part counts as soon as its container has any child. With only insurance
                // chosen the method shows the toast and returns true.
                if (productModel instanceof SuperFreeHotelPart) {
                    boolean hasSelected = ((SuperFreeHotelPart) productModel).hasSelectedRooms();
                    if (!hasSelected) {
                        continue;
                    }
                }
                if (productModel instanceof ProductTicketPanel) {
                    boolean hasSelected = ((ProductTicketPanel) productModel).hasSelectedTicket();
                    if (!hasSelected) {
                        continue;
                    }
                }
                emptySelected = false;
                break;
            }
        }
        if (emptySelected) {
            AppToast.showLong(this, "请选择机票、酒店等资源");
        }
        return emptySelected;
    }

    @Override
    public void showOrder(SuperFreeOrderModel superFreeOrderModel) {
        // The record is saved before the order is bound, and only for non-selectable screens.
        saveRecordIfNeeded();
        orderData = superFreeOrderModel.data;
        bindProductInfo();
        showFlights(orderData.departureFlight, orderData.returnFlight);
        showHotels(orderData.hotels);
        //门票
        showTickets(orderData.tickets);
        //保险
        showInsurances(orderData.insurances, orderData.insuranceMarked);

        // Triggers the first price request once every part has its data.
        onSelectionChanged();
    }

    private void saveRecordIfNeeded() {
        if (!isSelectable()) {
            // Re-reads the record from the intent rather than from the fields, so values that
            // showCityCodes changed are not what gets stored.
            HolidaySuperFreeRecordVo recordVo = (HolidaySuperFreeRecordVo) getIntent().getSerializableExtra("recordVo");
            if (recordVo != null) {
                SuperFreeRecordStore.saveRecord(this, "super_free_record", recordVo);
            }
        }
    }

    @Override
    public void hideLoading() {
        // Creates the recommendation item once and adds its view; later calls only pass the
        // current return city and rebind the existing views.
        boolean firstShow = false;
        if (recommendItem == null) {
            firstShow = true;
            recommendItem = new SuperFreeTravelRecommendItem(this, recommendContainer);
        }
        SuperFreeTravelRecommendItem.CityInfo recommend = new SuperFreeTravelRecommendItem.CityInfo();
        recommend.cityName = returnCity;
        recommend.cityCode = returnCityCode;
        recommendItem.setCityInfo(recommend);
        if (firstShow){
            View view = recommendItem.createView();
            recommendContainer.addView(view);
        }else {
            recommendItem.bindViews();
        }
    }

    private void bindProductInfo() {
        // Follows the same create-once pattern: build and add the view the first time, then only
        // rebind it with fresh info.
        boolean firstInit = false;
        if (productInfoView == null) {
            firstInit = true;
            productInfoView = new ProductInfoView(this, productInfoContainer);
        }
        ProductInfoView.ProductInfo info = new ProductInfoView.ProductInfo();
        info.startDate = departureDate;
        info.endDate = returnDate;
        info.originName = departureCity;
        info.destName = returnCity;
        info.adultCount = adultNum;
        info.childCount = childNum;
        productInfoView.setProductInfo(info);

        if (firstInit) {
            View view = productInfoView.createView();
            productInfoContainer.addView(view);
        }else {
            productInfoView.bindViews();
        }

    }

    /**
     * The list holds the outbound flight first and the return flight second, leaving out whichever
     * is null, so an empty list means no flights.
     */
    public void showFlights(SuperFreeFlightModel fromFlight, SuperFreeFlightModel toFlight) {
        boolean firstLoad = false;
        SuperFreeFlightPart part = (SuperFreeFlightPart) findPartByName(SuperFreeFlightPart.class.getSimpleName());
        if (part == null) {
            firstLoad = true;
            part = new SuperFreeFlightPart(this, flightContainer, this);
        }
        List<SuperFreeFlightModel> data = new ArrayList<>();
        if (fromFlight != null) {
            data.add(fromFlight);
        }
        if (toFlight != null) {
            data.add(toFlight);
        }
        part.setFlights(data);
        SuperFreeFlightPart.FlightSearchParams params = new SuperFreeFlightPart.FlightSearchParams();
        //////////////往返机票上传的参数///////////
        params.adultCount = HolidayUtils.parseIntOrZero(adultNum);
        params.childCount = HolidayUtils.parseIntOrZero(childNum);
        params.departureDate = departureDate;
        params.returnDate = returnDate;
        params.fromCityName = departureCity;
        params.toCityName = returnCity;
        params.fromCode = departureCityCode;//起飞城市或目的地id
        params.toCode = returnCityCode;//起飞城市或目的地id
        // orderData must already be set, since the shopping id comes from the current order.
        params.shoppingUuid = orderData.shoppingUuid;
        part.setSearchParams(params);
        // Only a newly created part is added to its container and to productViews; an existing one
        // refreshes in place, which keeps one flight part in the list.
        if (firstLoad) {
            View view = part.updateVisibility();
            flightContainer.addView(view);
            productViews.add(part);
        } else {
            part.refresh();
        }
    }

    public void showHotels(List<SuperFreeHotelModel> data) {

        boolean firstLoad = false;
        SuperFreeHotelPart part = (SuperFreeHotelPart) findPartByName(SuperFreeHotelPart.class.getSimpleName());
        if (part == null) {
            firstLoad = true;
            part = new SuperFreeHotelPart(this, hotelContainer, this);
        }
        part.setHotels(data);
        SuperFreeHotelPart.HotelSearchParams params = new SuperFreeHotelPart.HotelSearchParams();
        // Carries the order's hotel links and ids so the hotel part can open its add, change,
        // calendar and detail pages.
        params.districtId = orderData.districtId;
        params.shoppingUuid = orderData.shoppingUuid;
        params.returnCity = returnCity;
        params.addHotelUrl = orderData.addHotelUrl;
        params.changeHotelUrl = orderData.changeHotelUrl;
        params.hotelCalendarUrl = orderData.hotelCalendarUrl;
        params.hotelDetailUrl = orderData.hotelDetailUrl;
        params.adultNum = adultNum;

        part.setSearchParams(params);
        if (firstLoad) {
            View view = part.updateVisibility();
            hotelContainer.addView(view);
            productViews.add(part);
        } else {
            part.refresh();
        }
    }

    /**
     * Gets no search params, only the ticket list; otherwise it follows the same create-once,
     * refresh-later pattern.
     */
    public void showTickets(List<SuperFreeTicketVo> data) {


        boolean firstLoad = false;
        ProductTicketPanel part = (ProductTicketPanel) findPartByName(ProductTicketPanel.class.getSimpleName());
        if (part == null) {
            firstLoad = true;
            part = new ProductTicketPanel(this, ticketContainer, this);
        }
        part.setTickets(data);
        if (firstLoad) {
            View view = part.createView();
            ticketContainer.addView(view);
            productViews.add(part);
        } else {
            part.refresh();
        }

    }

    /**
     * insuranceMarked becomes the part's tip text, and the departure date serves as the visit
     * date.
     */
    public void showInsurances(List<SuperFreeInsuranceModel> data, String insuranceMarked) {
        boolean firstInit = false;
        SuperFreeInsuranceChooser part = (SuperFreeInsuranceChooser) findPartByName(SuperFreeInsuranceChooser.class.getSimpleName());
        if (part == null) {
            firstInit = true;
            part = new SuperFreeInsuranceChooser(this, insuranceContainer, this);
        }
        part.setInsuranceList(data);
        SuperFreeInsuranceChooser.BookingParams bookingParams = new SuperFreeInsuranceChooser.BookingParams();
        bookingParams.adultCount = HolidayUtils.parseIntOrZero(adultNum);
        bookingParams.childCount = HolidayUtils.parseIntOrZero(childNum);
        bookingParams.visitDate = departureDate;
        part.setBookingParams(bookingParams);
        part.setTipContent(insuranceMarked);
        if (firstInit) {
            View view = part.createView();
            insuranceContainer.addView(view);
            productViews.add(part);
        } else {
            part.refresh();
        }
    }

    @Nullable
    private DynamicViewList findPartByName(String name) {
        // Returns null for an empty list or an empty name, which the show methods read as "create
        // the part".
        if (!CollectionUtils.isNotEmpty(productViews) || TextUtils.isEmpty(name)) {
            return null;
        }
        DynamicViewList product = null;
        for (DynamicViewList part : productViews) {
            // Matches on the simple class name of the runtime class, so a subclass of a part type
            // would not be found under the parent's name.
            if (part.getClass().getSimpleName().equals(name)) {
                product = part;
                break;
            }
        }
        return product;
    }

    private void submitOrderCheck() {
        FlightParams flightParams = new FlightParams();
        boolean hasFlight = false;
        for (DynamicViewList productModel : productViews) {
            // A flight counts as present when a flight part's container has at least one child.
            if (productModel instanceof SuperFreeFlightPart && productModel.getContainer().getChildCount() > 0) {
                hasFlight = true;
                break;
            }
        }
        flightParams.hasFlight = hasFlight;
        flightParams.adultCount = adultNum;
        flightParams.childCount = childNum;
        RequestMode requestType = new RequestMode();
        requestType.isFlight = true;
        ChooseResPresenterImpl presenter1 = (ChooseResPresenterImpl) getMvpPresenter();
        // ParamsBuilder combines these flight params with the state of every part in productViews
        // into a single check-order request.
        presenter1.checkOrder(this, ParamsBuilder.getInstance().buildParams(flightParams, productViews, requestType));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded, and every part receives them, so each part must
        // filter by its own request code.
        if (resultCode == RESULT_OK) {
            if (CollectionUtils.isNotEmpty(productViews)) {
                for (DynamicViewList productModel : productViews) {
                    productModel.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

    }

    @Override
    public void onConfirmDialog() {
        // Closes this screen and returns to the previous page.
        finish();//返回上一级页面
    }

    @Override
    public void onSelectionChanged() {
        ShoppingParams shoppingParams = new ShoppingParams();
        // Every price reload reads the current order's shopping id, so an order must have arrived
        // first.
        shoppingParams.shoppingUuid = orderData.shoppingUuid;
        shoppingParams.departureCityCode = departureCityCode;
        shoppingParams.arrivalCityCode = returnCityCode;
        shoppingParams.adultCount = adultNum;
        shoppingParams.childCount = childNum;
        RequestMode requestType = new RequestMode();
        requestType.isShopping = true;
        // Calls the stored presenter field, not getMvpPresenter, so it depends on createPresenter
        // having run.
        presenter.loadPrice(this, ParamsBuilder.getInstance().buildParams(shoppingParams, productViews, requestType));
    }

    @Override
    public boolean isSelectable() {
        // True when the record carried a recommendId; it hides add-resource and stops the record
        // from being saved.
        return !TextUtils.isEmpty(recommendId);
    }

    @Override
    public void hidePriceLoading() {
        feeTitleView.setText("网络异常,  ");
        feeView.setVisibility(View.VISIBLE);
        feeView.setText("刷新");
        feeView.setClickable(true);

        //刷新文字加下划线
        feeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        feeView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                onSelectionChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        nextButton.setBackgroundResource(R.color.color_aaaaaa);
        nextButton.setClickable(false);
        feeDetailView.setVisibility(View.GONE);
    }

    @Override
    public void showPriceLoading() {
        feeTitleView.setText("加载中...");
        feeView.setVisibility(View.GONE);
        nextButton.setBackgroundResource(R.color.color_aaaaaa);
        nextButton.setClickable(false);
        feeDetailView.setVisibility(View.GONE);
    }

    @Override
    public void showTotalPrice(String price) {
        priceText = price;
        feeTitleView.setText("费用总额：");
        feeView.setVisibility(View.VISIBLE);
        // The price arrives in the smallest currency unit and is divided by 100, so "12345"
        // becomes 123.45 before StringUtils.formatPrice formats it.
        String priceStr = StringUtils.formatPrice(String.valueOf(Double.valueOf(StringUtils.toDouble(price)) / 100));
        // Drops the refresh listener and underline that hidePriceLoading may have set, so the fee
        // text no longer acts as a retry link.
        feeView.setOnClickListener(null);
        feeView.setClickable(false);
        feeView.getPaint().setUnderlineText(false);
        feeView.setText("¥" + priceStr);
        nextButton.setBackgroundResource(R.color.color_d30775);
        nextButton.setClickable(true);
        // setFlags replaces every other paint flag on the button.
        nextButton.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        feeDetailView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCheckResult(RopTicketCheckOrderResponse.RopTicketCheckOrderData data) {
        // The next screen gets the check result, a rebuilt request, the last total, the departure
        // date, the last price details and any passengers from the event.
        Intent intent = new Intent(this, HolidaySuperFreeChoosePlayPeopleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("checkOrderEntity", data);
        CheckOrderParams checkOrderParams = new CheckOrderParams();
        checkOrderParams.shoppingUuid = orderData.shoppingUuid;
        checkOrderParams.departureCityCode = departureCityCode;//起飞城市或目的地id
        checkOrderParams.arrivalCityCode = returnCityCode;//起飞城市或目的地id
        checkOrderParams.adultCount = adultNum;
        checkOrderParams.childCount = childNum;
        checkOrderParams.recommendId = recommendId;
        checkOrderParams.arrivalCity = returnCity;
        checkOrderParams.arrivalDestId = destDistrictId;
        RequestMode requestType = new RequestMode();
        requestType.isRecommend = true;
        // The recommend-mode params come from the parts' current state, and the two city codes are
        // then added to them explicitly.
        HttpRequestParams params = ParamsBuilder.getInstance().buildParams(checkOrderParams, productViews, requestType);
        params.addParam("departureCityCode", departureCityCode);
        params.addParam("arrivalCityCode", returnCityCode);
        bundle.putParcelable("request_params", params);

        //展示费用
        bundle.putString("price", priceText);
        bundle.putString("date", departureDate);
        bundle.putSerializable("priceDetail", (Serializable) priceDetailGroups);

        bundle.putSerializable("playPeopleList", (Serializable) passengers);
        intent.putExtra("bundle", bundle);
        startActivity(intent);

    }

    @Override
    public void showPriceDetails(final List<SuperFreeCalculatePriceModel.SuperFreeCalculatePriceData.PriceDetailGroupsBean> data) {
        // Stored even when empty so showCheckResult forwards the latest details.
        priceDetailGroups = data;
        if (CollectionUtils.isEmpty(data)) {
            feeDetailView.setVisibility(View.GONE);
        } else {
            feeDetailView.setVisibility(View.VISIBLE);
            // Each call replaces the listener, so the popup always works with the list from the
            // most recent call.
            feeDetailView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The popup height is the screen height minus a 48dp bar and the visible
                    // frame's top offset; for example 1920px screen height, 144px for 48dp at
                    // density 3 and a 72px top give 1704px.
                    int height1 = DisplayUtils.getScreenHeight(HolidaySuperFreeChooseResActivity.this) - DisplayUtils.dp2px(HolidaySuperFreeChooseResActivity.this, 48) - DisplayUtils.getVisibleFrame(HolidaySuperFreeChooseResActivity.this).top;
                    if (DisplayUtils.hasNavigationBar()) {
                        // With a navigation bar, 96dp is subtracted instead of 48dp.
                        height1 = DisplayUtils.getScreenHeight(HolidaySuperFreeChooseResActivity.this) - DisplayUtils.dp2px(HolidaySuperFreeChooseResActivity.this, 96) - DisplayUtils.getVisibleFrame(HolidaySuperFreeChooseResActivity.this).top;

                    }
                    //弹出的popupWindow高度
                    if (feeDetailPopup == null) {
                        //对话框未生成
                        feeDetailPopup = new FeeDetailPopup(HolidaySuperFreeChooseResActivity.this, data);
                        feeDetailPopup.setArrowView(feeDetailView);
                        // The down arrow shows while the popup is open and the top arrow after it
                        // is closed.
                        feeDetailView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.comm_bottom_down_arrow), null);
                        feeDetailPopup.setHeight(height1);
                        feeDetailPopup.showAsDropDown(feeDetailView);
                    } else {
                        //对话框已生成
                        if (feeDetailPopup.isShowing()) {
                            //对话框已显示，关闭
                            feeDetailPopup.dismiss();
                            feeDetailView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.comm_top_arrow), null);
                        } else {
                            //对话框已生成未显示
                            feeDetailPopup.setGroups(data);
                            feeDetailPopup.setArrowView(feeDetailView);
                            feeDetailPopup.setHeight(height1);
                            feeDetailPopup.showAsDropDown(feeDetailView);
                            feeDetailView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.comm_bottom_down_arrow), null);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // Back is consumed and routed to the same leave-confirmation dialog as the toolbar back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {
        // Only "离开" has an action, which finishes the activity; "取消" has no callback, so the
        // dialog just closes.
        ConfirmDialogHelper.showDialog(this, "提示", "您的订单尚未完成，是否确定要离开当前页面？", "取消", null, "离开", new ConfirmDialogHelper.ActionCallback() {
            @Override
            public void onAction() {
                finish();
            }

        });
    }

    @Override
    public void showMessage(String message) {
        loadingView.showMessage(message);
    }

    @Override
    public void showLoading() {
        loadingView.showLoading();
    }

    @Override
    public void showRouteInfo() {
        loadingView.showContent();
    }

    @Override
    public void showError(Throwable e) {
        loadingView.showError(e);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page-view event on every resume, so returning from another screen is counted
        // again.
        StatisticFacade.logEvent(null,"forward","3tqxxtng");
    }
}
