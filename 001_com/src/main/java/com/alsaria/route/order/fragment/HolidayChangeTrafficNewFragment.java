/*
 * Lets the user swap the transport of a booking, either for a ready-made combination
 * ("recommended" tab) or leg by leg ("freedom" tab), and hands the pick back to the hosting
 * activity as an activity result. onCreateView wires the views, reads the arguments and fetches
 * combinations and per-leg groups. renderData then picks which tabs to show. The per-leg tab is a
 * step-by-step wizard. renderFreedomList draws a summary row for each leg already picked, then
 * lists the flights of the current leg after applying the filter and sort state. A tap records the
 * pick and moves on to the next leg, or returns the result after the last one. State is shared
 * through fields (trafficModel, tabMode, chosenFreeCombi, selectedIndex, the sort flags,
 * selectedConditions and a few one-shot flags), so the order in which they are set before each
 * re-render matters.
 */
package com.alsaria.route.order.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.android.search.pbc.view.filter.View.CommonDynamicFilterView;
import com.alsaria.route.R;
import com.alsaria.route.bean.ChangeTrafficModel;
import com.alsaria.route.bean.FilterItemModel;
import com.alsaria.route.bean.FilterModel;
import com.alsaria.route.bean.FreeCombiModel;
import com.alsaria.route.bean.HolidayFlightModel;
import com.alsaria.route.bean.RecommendCombModel;
import com.alsaria.route.http.RouteUrls;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves as click listener for both tabs and the three sort/filter labels, and as dismiss listener
 * for the filter view. Sort, filter and dismiss events end in a re-render of the per-leg list.
 */
public class HolidayChangeTrafficNewFragment extends LvmmBaseFragment implements View.OnClickListener,
        PopupWindow.OnDismissListener {
    private Context context;
    private LayoutInflater inflater;
    /**
     * 1 means the recommended-combination cards are shown, 2 the per-leg list. switchTab flips it,
     * and confirmResult reads it to choose the result format. Starting at 1 makes the first
     * switchTab call move to the per-leg tab.
     */
    private int tabMode = 1;
    /**
     * The first leg's filter options go into the filter view only on the first switch to the
     * per-leg tab. Later loads happen when the current leg changes or is edited.
     */
    private boolean firstFilterLoad = true;

    private ChangeTrafficModel trafficModel;
    /**
     * One original price per leg group. priceDifference adds them all up, while priceDifferenceFor
     * uses only the entry at the leg's group index.
     */
    private double[] prices;
    private int adultCount;
    private int childCount;
    private String productId;
    private String productDestId;
    private String date;
    private int trafficType;
    /**
     * Goods ids of the traffic chosen earlier. restoreSelection reads only the first one for a
     * combination, or one per group by position for per-leg traffic.
     */
    private ArrayList<String> goodsIds;
    private ArrayList<String> recommendGoodsIds;
    /**
     * When true, the next renderFreedomList treats the first group as the current leg whatever has
     * been chosen. The second loop there clears it again.
     */
    private boolean changeTrafficFlag;
    private String routeType;
    private boolean autoPackTransport;

    /**
     * One card per combination, in display order. The click handler walks this list to restyle
     * every card.
     */
    private List<View> recommendViews = new ArrayList<>();
    /**
     * Holds only the flight rows of the current leg, in display order. onDismiss relies on this to
     * map an index in the filtered list to its row.
     */
    private List<View> freedomViews = new ArrayList<>();
    private RecommendCombModel chosenRecommend = null;
    /**
     * The leg whose flights are being listed. renderFreedomList sets it, and the click handlers
     * and onDismiss read it.
     */
    private FreeCombiModel chosenFreeCombi = null;
    /**
     * Makes the group at selectedIndex the current leg on the next render. switchTab sets it when
     * entering the per-leg tab, and the render clears it once a current leg is found.
     */
    private boolean forceIncomplete = false;
    private int selectedIndex = 0;
    /**
     * Set by a completed row's edit icon so that leg is listed again. Cleared as soon as a flight
     * is picked.
     */
    private boolean editingFreedom = false;

    private LoadingLayout1 loadingLayout;
    private FrameLayout topContentLayout;
    private TextView recommendTab, freedomTab;
    private ImageView recommendLine, freedomLine;
    private ScrollView contentScroll;
    private LinearLayout contentLayout;
    private LinearLayout bottomContentLayout;
    private TextView[] sortTextViews;
    private View[] dotViews;
    private View divideView;
    private CommonDynamicFilterView filterView;
    private PopupWindow filterPopup;
    /**
     * Filter choices read when the filter view is dismissed. Null or empty means no filtering. It
     * is cleared whenever the current leg changes, because filters belong to one leg.
     */
    private List<RopGroupbuyQueryConditionsProd> selectedConditions;
    /**
     * onClick keeps at most one of these four true. All are cleared on a leg change, an edit or a
     * filter dismiss, so a new leg starts unsorted.
     */
    private boolean sortTimeAsc, sortTimeDesc, sortPriceAsc, sortPriceDesc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.holiday_change_traffic_new, container, false);
        context = getActivity();
        this.inflater = LayoutInflater.from(context);

        // The cast needs the hosting activity to be an LvmmBaseActivity, otherwise a
        // ClassCastException is thrown here.
        ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        actionBarView.showTitle().setText("更换交通");
        actionBarView.showIcon();
        actionBarView.showMenuOne().setVisibility(View.INVISIBLE);

        // initView must run first, because requestData goes through loadingLayout.
        // getAllIntentData must also fill productId, date and the counts before requestData reads
        // them.
        initView(view);
        getAllIntentData();
        requestData();

        return view;
    }

    /**
     * Collects the views and wires the listeners. sortTextViews holds time, price and filter at
     * indexes 0, 1 and 2, and dotViews parallels it, each dot marking an active sort or filter.
     */
    private void initView(View view) {
        loadingLayout = (LoadingLayout1) view.findViewById(R.id.root);
        topContentLayout = (FrameLayout) view.findViewById(R.id.flTopContent);
        recommendTab = (TextView) view.findViewById(R.id.tvRecommend);
        freedomTab = (TextView) view.findViewById(R.id.tvFreedom);
        recommendLine = (ImageView) view.findViewById(R.id.ivRecommendLine);
        freedomLine = (ImageView) view.findViewById(R.id.ivFreedomLine);
        contentScroll = (ScrollView) view.findViewById(R.id.sclvContent);
        contentLayout = (LinearLayout) view.findViewById(R.id.llContent);
        bottomContentLayout = (LinearLayout) view.findViewById(R.id.llBottomContent);
        sortTextViews = new TextView[]{
                (TextView) view.findViewById(R.id.tvSortByTime),
                (TextView) view.findViewById(R.id.tvSortByPrice),
                (TextView) view.findViewById(R.id.tvFilter)
        };
        dotViews = new View[]{
                view.findViewById(R.id.dot1),
                view.findViewById(R.id.dot2),
                view.findViewById(R.id.dot3),
        };
        divideView = view.findViewById(R.id.divideView);

        // Live selection changes are ignored. The chosen conditions are read only once, in
        // onDismiss.
        filterView = new CommonDynamicFilterView(context, bottomContentLayout) {
            @Override
            public void onSelectionChanged() {

            }
        };
        // Ties the filter view's dismissal to onDismiss, which applies the selected conditions.
        filterView.setOnDismissListener(this);

        recommendTab.setOnClickListener(this);
        freedomTab.setOnClickListener(this);
        for (TextView textView : sortTextViews) {
            textView.setOnClickListener(this);
        }
    }

    private void getAllIntentData() {
        // Without arguments every field keeps its default. Missing keys give the Bundle getters'
        // defaults: 0, false or null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            prices = bundle.getDoubleArray("price");
            adultCount = bundle.getInt("adultCount");
            childCount = bundle.getInt("childCount");
            productId = bundle.getString("productId");
            productDestId = bundle.getString("productDestId");
            date = bundle.getString("date");
            trafficType = bundle.getInt("trafficType");
            goodsIds = bundle.getStringArrayList("goodsIds");
            recommendGoodsIds = bundle.getStringArrayList("extra_recommend_goodsids");
            changeTrafficFlag = bundle.getBoolean("change_traffic_flag");
            routeType = bundle.getString("routeType");
            autoPackTransport = bundle.getBoolean("autoPackTransport");
        }
    }

    /**
     * Sends the counts as strings, with quantity their sum: 2 adults and 1 child send "2", "1" and
     * "3". productDestId and recommendGoodsIds are added only when present.
     */
    private void requestData() {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addParam("productId", productId);
        httpRequestParams.addParam("specDate", date);
        httpRequestParams.addParam("adultQuantity", adultCount + "");
        httpRequestParams.addParam("childQuantity", childCount + "");
        httpRequestParams.addParam("quantity", (adultCount + childCount) + "");
        if (StringUtils.isNotEmpty(productDestId)) {
            httpRequestParams.addParam("productDestId", productDestId);
        }
        if (recommendGoodsIds != null && recommendGoodsIds.size() > 0) {
            httpRequestParams.addListParam("recommendGoodsIds", recommendGoodsIds);
        }

        RouteUrls routeUrls = RouteUrls.HOLIDAY_CHANGE_TRAFFIC;
        // autoPackTransport switches to the other endpoint with the same parameters.
        if (autoPackTransport) {
            routeUrls = RouteUrls.HOLIDAY_AUTO_PACK_TRANSPORT_CHANGE_TRAFFIC;
        }
        loadingLayout.fetchData(routeUrls, httpRequestParams, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                ChangeTrafficModel changeTrafficModel = JsonUtils.fromJson(result, ChangeTrafficModel.class);
                // A response that fails to parse or has no data leaves trafficModel unchanged and
                // renders nothing, not even the no-result view.
                if (changeTrafficModel != null && changeTrafficModel.getData() != null) {
                    trafficModel = changeTrafficModel;
                    renderData();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                // A failure is only logged, and the screen is left as the loading layout has it.
                error.printStackTrace();
            }
        });
    }

    /**
     * Chooses the layout from which lists came back: both, combinations only, legs only, or
     * neither.
     */
    private void renderData() {
        if (trafficModel != null && trafficModel.getData() != null) {
            // Runs before any view is built so the restored combination or per-leg choices show up
            // highlighted.
            restoreSelection();
            if (trafficModel.getData().getComboTrafficVos() != null && trafficModel.getData().getComboTrafficVos().size() > 0 &&
                    trafficModel.getData().getSingleTrafficVos() != null && trafficModel.getData().getSingleTrafficVos().size() > 0) {
                // With both lists the tab header stays visible and the screen opens on the
                // recommended tab. City infos are prepared now for a later switch to the per-leg
                // tab.
                renderRecommendList(trafficModel.getData().getComboTrafficVos());
                setCityInfos();
            } else if (trafficModel.getData().getComboTrafficVos() != null && trafficModel.getData().getComboTrafficVos().size() > 0) {
                renderRecommendList(trafficModel.getData().getComboTrafficVos());
                // With only combinations there is nothing to switch to, so the tab header is
                // removed.
                topContentLayout.setVisibility(View.GONE);
            } else if (trafficModel.getData().getSingleTrafficVos() != null && trafficModel.getData().getSingleTrafficVos().size() > 0) {
                // setCityInfos must come before switchTab because renderFreedomList shows each
                // group's city info. switchTab sets forceIncomplete and renders, and clearing it
                // afterwards leaves later renders to pick the current leg from the choices alone.
                setCityInfos();
                switchTab();
                forceIncomplete = false;
                topContentLayout.setVisibility(View.GONE);
            } else {
                // With no traffic at all, the header and bottom bar are hidden but keep their
                // space, and a no-result view is added.
                topContentLayout.setVisibility(View.INVISIBLE);
                bottomContentLayout.setVisibility(View.INVISIBLE);
                View noContentView = inflater.inflate(R.layout.holiday_no_result, contentLayout, false);
                contentLayout.addView(noContentView);
            }
        } else {
            topContentLayout.setVisibility(View.INVISIBLE);
            bottomContentLayout.setVisibility(View.INVISIBLE);
            View noContentView = inflater.inflate(R.layout.holiday_no_result, contentLayout, false);
            contentLayout.addView(noContentView);
        }
    }

    private void restoreSelection() {
        // Does nothing without prior goods ids. Only trafficType 3 (combination) and 4 (per-leg)
        // are handled, and any other value restores nothing.
        if (goodsIds != null && goodsIds.size() > 0) {
            switch (trafficType) {
                case 3:
                    List<RecommendCombModel> recommendCombModels = trafficModel.getData().getComboTrafficVos();
                    if (recommendCombModels != null && recommendCombModels.size() > 0) {
                        // A combination is identified by the first id alone, matched against each
                        // combination's goods id.
                        String goodsId = goodsIds.get(0);
                        for (RecommendCombModel recommendCombModel : recommendCombModels) {
                            if (StringUtils.nullToEmpty(goodsId).equals(recommendCombModel.getGoodsId())) {
                                chosenRecommend = recommendCombModel;
                                break;
                            }
                        }
                    }
                    break;
                case 4:
                    List<FreeCombiModel> freeCombiModels = trafficModel.getData().getSingleTrafficVos();
                    if (freeCombiModels != null && freeCombiModels.size() > 0) {
                        // Matching is positional. With goodsIds [g1, g2], group 0 is marked chosen
                        // if one of its flights has g1, group 1 if one has g2, and group 2 stays
                        // unchosen because no id exists for it.
                        int freedomSize = freeCombiModels.size();
                        for (int i = 0; i < freedomSize; i++) {
                            FreeCombiModel freeCombiModel = freeCombiModels.get(i);
                            if (freeCombiModel == null) {
                                continue;
                            }
                            List<HolidayFlightModel> flightModels = freeCombiModel.getTrafficVos();
                            if (flightModels != null && flightModels.size() > 0) {
                                int flightSize = flightModels.size();
                                for (int j = 0; j < flightSize; j++) {
                                    HolidayFlightModel flight = flightModels.get(j);
                                    if (i < goodsIds.size() && StringUtils.nullToEmpty(goodsIds.get(i)).equals(flight.getGoodsId())) {
                                        freeCombiModel.setIsChoose(true);
                                        freeCombiModel.setChoosed(flight);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    private void renderRecommendList(List<RecommendCombModel> recommendCombModels) {
        // Clears the old cards first, so a call from switchTab rebuilds the list instead of
        // appending to it.
        contentLayout.removeAllViews();
        recommendViews.clear();
        if (recommendCombModels != null && recommendCombModels.size() > 0) {
            int groupSize = recommendCombModels.size();
            for (int groupIndex = 0; groupIndex < groupSize; groupIndex++) {
                RecommendCombModel recommendCombModel = recommendCombModels.get(groupIndex);
                final View groupView = inflater.inflate(R.layout.holiday_fill_order_traffic_recommend_item, contentLayout, false);
                TextView recommendTitle = (TextView) groupView.findViewById(R.id.tvRecommendTitle);
                TextView trafficPrice = (TextView) groupView.findViewById(R.id.tvTrafficPrice);
                LinearLayout trafficContainer = (LinearLayout) groupView.findViewById(R.id.llTrafficContainer);

                // Title is the "recommended group" string followed by a 1-based number: the third
                // card reads that string plus "3".
                recommendTitle.setText(context.getString(R.string.order_fill_flight_recommended_group) + (groupIndex + 1));
                // While no combination is chosen, every card keeps the layout's default
                // background.
                if (chosenRecommend != null) {
                    if (StringUtils.nullToEmpty(recommendCombModel.getGoodsId()).equals(chosenRecommend.getGoodsId())) {
                        groupView.setBackgroundResource(R.drawable.holiday_shape_fill_order_choosed_bg);
                        recommendTitle.setTextColor(context.getResources().getColor(R.color.color_d30775));
                    } else {
                        groupView.setBackgroundResource(R.drawable.holiday_shape_fill_order_not_choose_bg);
                        recommendTitle.setTextColor(context.getResources().getColor(R.color.color_000000));
                    }
                }

                List<HolidayFlightModel> flightModels = recommendCombModel.getTrafficVos();
                if (flightModels != null && flightModels.size() > 0) {
                    int flightSize = flightModels.size();
                    for (int flightIndex = 0; flightIndex < flightSize; flightIndex++) {
                        HolidayFlightModel flight = flightModels.get(flightIndex);
                        View flightView = createFlightView(flight);
                        if (flightView != null) {
                            trafficContainer.addView(flightView);
                        }
                    }
                    // The card's price label compares all of its flights against the sum of all
                    // original prices.
                    String price = priceDifference(flightModels);
                    trafficPrice.setText(price);
                }

                groupView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Records the tapped combination and restyles every card, highlighting
                        // only the tapped one.
                        chosenRecommend = recommendCombModel;
                        if (recommendViews != null && recommendViews.size() > 0) {
                            for (View recommendView : recommendViews) {
                                if (recommendView == groupView) {
                                    recommendView.setBackgroundResource(R.drawable.holiday_shape_fill_order_choosed_bg);
                                    TextView recommendTitle = (TextView) recommendView.findViewById(R.id.tvRecommendTitle);
                                    recommendTitle.setTextColor(context.getResources().getColor(R.color.color_d30775));
                                } else {
                                    recommendView.setBackgroundResource(R.drawable.holiday_shape_fill_order_not_choose_bg);
                                    TextView recommendTitle = (TextView) recommendView.findViewById(R.id.tvRecommendTitle);
                                    recommendTitle.setTextColor(context.getResources().getColor(R.color.color_000000));
                                }
                            }
                        }
                        // On the recommended tab this returns the result and finishes the
                        // activity, so a single tap both selects and confirms.
                        confirmResult();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                if (chosenRecommend != null) {
                    if (chosenRecommend.getGoodsId().equals(recommendCombModel.getGoodsId())) {
                        groupView.setBackgroundResource(R.drawable.holiday_shape_fill_order_choosed_bg);
                        recommendTitle.setTextColor(context.getResources().getColor(R.color.color_d30775));
                    }
                }
                // The card is registered before being added, so later click handlers can restyle
                // it.
                recommendViews.add(groupView);
                contentLayout.addView(groupView);
            }
        }
    }

    /**
     * Adds adult and child amounts over all flights, dividing by 100, and subtracts the sum of
     * prices. Example: one flight with adultAmt 50000, childAmt 30000, 2 adults, 1 child gives
     * 1000 + 300 = 1300. With prices {1000, 500} the difference is -200, giving "-¥" plus
     * formatPrice("200.0").
     */
    private String priceDifference(List<HolidayFlightModel> flightModels) {
        String priceText = "";
        double newPrice = 0d;
        if (flightModels != null && flightModels.size() > 0) {
            for (HolidayFlightModel flightModel : flightModels) {
                double adultPrice = flightModel.getAdultAmt() * adultCount / 100d;
                double childPrice = flightModel.getChildAmt() * childCount / 100d;
                newPrice += adultPrice + childPrice;
            }
        }
        double oldPrice = 0d;
        if (prices != null && prices.length > 0) {
            for (double price : prices) {
                oldPrice += price;
            }
        }

        double difference = newPrice - oldPrice;
        // A zero difference is shown with "+".
        if (difference < 0) {
            priceText += "-";
        } else {
            priceText += "+";
        }
        priceText += "¥";
        // The sign is prefixed separately, so formatPrice only ever receives the absolute value as
        // a string.
        priceText += StringUtils.formatPrice("" + Math.abs(difference));

        return priceText;
    }

    private View createFlightView(HolidayFlightModel flight) {
        // Null flights yield no row, and callers skip null results.
        if (flight == null) return null;

        View flightView = inflater.inflate(R.layout.holiday_fill_order_traffic_flight_item_new, null);
        final TextView dateView = (TextView) flightView.findViewById(R.id.tvFlightDate);
        final ImageView logoView = (ImageView) flightView.findViewById(R.id.ivLogo);
        TextView flightInfoView = (TextView) flightView.findViewById(R.id.tvFlightInfo);
        TextView fromCityView = (TextView) flightView.findViewById(R.id.tvFromCity);
        TextView toCityView = (TextView) flightView.findViewById(R.id.tvToCity);
        TextView flightTimeView = (TextView) flightView.findViewById(R.id.tvFlightTime);
        TextView takeoffTimeView = (TextView) flightView.findViewById(R.id.tvTakeoffTime);
        TextView landingTimeView = (TextView) flightView.findViewById(R.id.tvLandingTime);
        TextView nextDayView = (TextView) flightView.findViewById(R.id.tvNextDay);
        TextView takeoffAirportView = (TextView) flightView.findViewById(R.id.tvTakeoffAirport);
        TextView landingAirportView = (TextView) flightView.findViewById(R.id.tvLandingAirport);
        ImageView stopFlagView = (ImageView) flightView.findViewById(R.id.ivStopFlag);
        TextView stopInfoView = (TextView) flightView.findViewById(R.id.tvStopInfo);

        // The date label gets the "MM-dd" part of the departure time.
        dateView.setText(extractMonthDay(flight.getGoTime()));
        String logoUrl = StringUtils.nullToEmpty(flight.getPicUrl());
        // Whether the logo loads or not, a "|" separator is appended after a non-empty date label
        // once loading ends. A failed load also hides the logo.
        ImageLoader.displayWithCallback(logoUrl, logoView, null, null, 2, new ImageLoader.LoadCallback() {
            @Override
            public void onSuccess() {
                String text = dateView.getText().toString();
                if (StringUtils.isNotEmpty(text)) {
                    text += "|";
                    dateView.setText(text);
                }
            }

            @Override
            public void onFailure() {
                logoView.setVisibility(View.GONE);
                String text = dateView.getText().toString();
                if (StringUtils.isNotEmpty(text)) {
                    text += "|";
                    dateView.setText(text);
                }
            }
        });
        // Company name and flight number are glued together, then seat name and plane code are
        // added with " | " when non-empty.
        flightInfoView.setText(
                joinNonEmpty(
                        flight.getCompanyName() + flight.getFlightNo(),
                        flight.getSeatName(),
                        flight.getPlaneCode())
                        .trim());
        fromCityView.setText(flight.getFromCityName());
        toCityView.setText(flight.getToCityName());
        flightTimeView.setText(flight.getRuntime());
        // An empty time, whether missing or too short to cut, shows the "undetermined" string
        // instead. The airports below follow the same rule.
        String takeoffTime = extractTime(flight.getGoTime());
        if (StringUtils.isEmpty(takeoffTime)) {
            takeoffTimeView.setText(context.getString(R.string.order_fill_flight_undetermined));
        } else {
            takeoffTimeView.setText(takeoffTime);
        }
        String landingTime = extractTime(flight.getArriveTime());
        if (StringUtils.isEmpty(landingTime)) {
            landingTimeView.setText(context.getString(R.string.order_fill_flight_undetermined));
        } else {
            landingTimeView.setText(landingTime);
        }
        // A positive day interval shows a "+n" badge. Zero or a negative value leaves the badge as
        // inflated.
        int nextDay = Integer.parseInt(flight.getIntervalDays());
        if (nextDay > 0) {
            nextDayView.setText("+" + flight.getIntervalDays());
        }
        String takeoffAirport = flight.getFromAirPort();
        if (StringUtils.isEmpty(takeoffAirport)) {
            takeoffAirportView.setText(context.getString(R.string.order_fill_flight_undetermined));
        } else {
            takeoffAirportView.setText(takeoffAirport);
        }
        String landingAirport = flight.getToAirPort();
        if (StringUtils.isEmpty(landingAirport)) {
            landingAirportView.setText(context.getString(R.string.order_fill_flight_undetermined));
        } else {
            landingAirportView.setText(landingAirport);
        }
        // A non-empty stopover description switches the icon to the stop variant and shows the
        // text.
        if (StringUtils.isNotEmpty(flight.getThroughDesc())) {
            stopFlagView.setImageResource(R.drawable.holiday_order_traffic_stop);
            stopInfoView.setText(flight.getThroughDesc());
        } else {
            stopFlagView.setImageResource(R.drawable.holiday_order_traffic_no_stop);
            stopInfoView.setText("");
        }

        return flightView;
    }

    /**
     * Example: ("CA123", "Economy", "") gives "CA123 | Economy", and ("", "Y", "Z") gives "Y | Z".
     * Later items are skipped when empty, and " | " is added only once the buffer already has
     * text.
     */
    private String joinNonEmpty(String... infos) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < infos.length; i++) {
            // The first item is always appended, even when empty.
            if (i == 0) {
                stringBuffer.append(infos[i]);
            } else if (StringUtils.isNotEmpty(infos[i])) {
                if (StringUtils.isNotEmpty(stringBuffer.toString())) {
                    stringBuffer.append(" | " + infos[i]);
                } else {
                    stringBuffer.append(infos[i]);
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Removes every space and keeps characters 5 to 9. For a "yyyy-MM-dd HH:mm" text that is
     * "MM-dd". A null or too-short input is caught and yields "".
     */
    private String extractMonthDay(String date) {
        String mmdd = "";
        try {
            date = date.trim().replaceAll(" ", "");
            mmdd = date.substring(5, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mmdd;
    }

    /**
     * With spaces removed, "yyyy-MM-dd HH:mm" becomes "yyyy-MM-ddHH:mm", and characters 10 to 14
     * are "HH:mm". A null or too-short input yields "".
     */
    private String extractTime(String date) {
        String time = "";
        try {
            date = date.trim().replaceAll(" ", "");
            time = date.substring(10, 15);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * Each group's label is built from its first flight as "from-to MM-dd". Groups without flights
     * keep whatever city info they had.
     */
    private void setCityInfos() {
        if (trafficModel != null && trafficModel.getData() != null) {
            List<FreeCombiModel> freeCombiModels = trafficModel.getData().getSingleTrafficVos();
            if (freeCombiModels != null && freeCombiModels.size() > 0) {
                for (FreeCombiModel freeCombi : freeCombiModels) {
                    List<HolidayFlightModel> flights = freeCombi.getTrafficVos();
                    if (flights != null && flights.size() > 0) {
                        HolidayFlightModel firstFlight = flights.get(0);
                        String cityInfo = firstFlight.getFromCityName() + "-" + firstFlight.getToCityName() + " " + extractMonthDay(firstFlight.getGoTime());
                        freeCombi.setCityInfo(cityInfo);
                    }
                }
            }
        }
    }

    /**
     * Works in two passes over the groups. The first pass draws summary rows: a completed row for
     * each leg picked before the current one, then a header for the current leg, and stops there.
     * The second pass finds the same current leg, makes it chosenFreeCombi and selectedIndex, and
     * lists its flights after filtering and sorting. The current leg is the last one when all are
     * chosen. It is the first leg if changeTrafficFlag is set, or selectedIndex if it is being
     * forced, sorted or edited. Otherwise it is the first unchosen leg.
     */
    private void renderFreedomList() {
        if (trafficModel == null || trafficModel.getData() == null)
            return;

        final List<FreeCombiModel> freeCombiModels = trafficModel.getData().getSingleTrafficVos();
        if (freeCombiModels == null || freeCombiModels.size() <= 0)
            return;

        // Clearing happens only after the guards, so without data the previous content stays on
        // screen.
        contentLayout.removeAllViews();
        freedomViews.clear();

        if (freeCombiModels.size() > 0) {

            int rulerSize = freeCombiModels.size();
            for (int rulerIndex = 0; rulerIndex < rulerSize; rulerIndex++) {
                // A divider goes before every row except the first.
                if (contentLayout.getChildCount() > 0) {
                    View divideLine = inflater.inflate(R.layout.holiday_fill_order_traffic_white_divide_line, contentLayout, false);
                    contentLayout.addView(divideLine);
                }

                final FreeCombiModel freeCombiModel = freeCombiModels.get(rulerIndex);
                final int index = rulerIndex;
                // Only sort flags count here. Filter conditions alone do not pin selectedIndex.
                boolean filtered = false;
                if (sortPriceAsc || sortPriceDesc || sortTimeAsc || sortTimeDesc) {
                    filtered = true;
                }
                if ((allFreedomChosen() && rulerIndex == rulerSize - 1) ||
                        changeTrafficFlag ||
                        forceIncomplete && selectedIndex == rulerIndex ||
                        filtered && selectedIndex == rulerIndex ||
                        editingFreedom && selectedIndex == rulerIndex) {
                    View incompleteContainer = inflater.inflate(R.layout.holiday_fill_order_traffic_information_not_complete, null);
                    TextView flightInfo = (TextView) incompleteContainer.findViewById(R.id.tvFlightInfo);
                    TextView flightCount = (TextView) incompleteContainer.findViewById(R.id.tvFlightCount);
                    flightInfo.setText(freeCombiModel.getCityInfo());
                    // The count is the leg's total number of flights, not the filtered number.
                    flightCount.setText("共" + (freeCombiModel.getTrafficVos() == null ? 0 : freeCombiModel.getTrafficVos().size()) + "条");
                    contentLayout.addView(incompleteContainer);
                    // Stopping here means legs after the current one get no row yet.
                    break;
                } else if (freeCombiModel.isChoose()) {
                    View completeContainer = inflater.inflate(R.layout.holiday_fill_order_traffic_information_completed, null);
                    TextView flightInfo = (TextView) completeContainer.findViewById(R.id.tvFlightInfo);
                    TextView flightChoose = (TextView) completeContainer.findViewById(R.id.tvFlightChoose);
                    ImageView editImage = (ImageView) completeContainer.findViewById(R.id.ivEdit);
                    flightInfo.setText(freeCombiModel.getCityInfo());
                    // Summary reads as "HH:mm-HH:mm | company+number | seat".
                    String chooseInfo = joinNonEmpty(extractTime(freeCombiModel.getChoosed().getGoTime()) + "-" +
                                    extractTime(freeCombiModel.getChoosed().getArriveTime()),
                            freeCombiModel.getChoosed().getCompanyName() + freeCombiModel.getChoosed().getFlightNo(),
                            freeCombiModel.getChoosed().getSeatName())
                            .trim();
                    flightChoose.setText(chooseInfo);
                    editImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Editing pins this leg as current, loads its filters into the filter
                            // view, and resets sorts, filter choices and dots before re-rendering.
                            editingFreedom = true;
                            selectedIndex = index;
                            applyFilters(freeCombiModel.getFilters());
                            sortTimeAsc = false;
                            sortTimeDesc = false;
                            sortTextViews[0].setText("时间");
                            sortPriceAsc = false;
                            sortPriceDesc = false;
                            sortTextViews[1].setText("价格");
                            selectedConditions = null;
                            for (View dot : dotViews) {
                                dot.setVisibility(View.INVISIBLE);
                            }
                            renderFreedomList();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    contentLayout.addView(completeContainer);
                    // A completed leg does not stop the pass, so the next leg is examined.
                    continue;
                } else {
                    // First unchosen leg: it becomes the current header and the pass ends.
                    View incompleteContainer = inflater.inflate(R.layout.holiday_fill_order_traffic_information_not_complete, null);
                    TextView flightInfo = (TextView) incompleteContainer.findViewById(R.id.tvFlightInfo);
                    TextView flightCount = (TextView) incompleteContainer.findViewById(R.id.tvFlightCount);
                    flightInfo.setText(freeCombiModel.getCityInfo());
                    flightCount.setText("共" + (freeCombiModel.getTrafficVos() == null ? 0 : freeCombiModel.getTrafficVos().size()) + "条");
                    contentLayout.addView(incompleteContainer);
                    break;
                }
            }

            int groupSize = freeCombiModels.size();
            for (int groupIndex = 0; groupIndex < groupSize; groupIndex++) {
                final FreeCombiModel freeCombiModel = freeCombiModels.get(groupIndex);
                boolean filtered = false;
                if (sortPriceAsc || sortPriceDesc || sortTimeAsc || sortTimeDesc) {
                    filtered = true;
                }
                final int index = groupIndex;
                // Uses the first pass's test plus an unchosen check, so it stops on the same leg
                // whose header was drawn last.
                if ((allFreedomChosen() && groupIndex == groupSize - 1) ||
                        changeTrafficFlag ||
                        forceIncomplete && selectedIndex == groupIndex ||
                        filtered && selectedIndex == groupIndex ||
                        editingFreedom && selectedIndex == groupIndex ||
                        !freeCombiModel.isChoose()) {
                    // The one-shot flags are consumed here so the next render falls back to the
                    // choices.
                    changeTrafficFlag = false;
                    forceIncomplete = false;
                    chosenFreeCombi = freeCombiModel;
                    selectedIndex = groupIndex;
                    // With no conditions this is the group's own list, so the sorts below reorder
                    // the stored model list in place.
                    List<HolidayFlightModel> flightModels = getFilteredFlights(freeCombiModel);
                    // onClick keeps at most one sort flag set, so at most one of these sorts runs.
                    if (sortTimeAsc) {
                        sortByArriveTime(flightModels, true);
                    }
                    if (sortTimeDesc) {
                        sortByArriveTime(flightModels, false);
                    }
                    if (sortPriceAsc) {
                        sortByAdultPrice(flightModels, true);
                    }
                    if (sortPriceDesc) {
                        sortByAdultPrice(flightModels, false);
                    }

                    if (flightModels != null && flightModels.size() > 0) {
                        int flightSize = flightModels.size();
                        for (int flightIndex = 0; flightIndex < flightSize; flightIndex++) {
                            final HolidayFlightModel flightModel = flightModels.get(flightIndex);
                            final View flightView = createFreedomFlightView(freeCombiModel, flightModel, flightIndex, groupIndex);
                            if (flightView != null) {
                                flightView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View view) {
                                        // Restyles every row of the current leg, highlighting only
                                        // the tapped one, then records it as the leg's choice.
                                        for (View freedomView : freedomViews) {
                                            if (freedomView == flightView) {
                                                freedomView.setBackgroundResource(R.drawable.holiday_shape_fill_order_choosed_bg);
                                            } else {
                                                freedomView.setBackgroundResource(R.drawable.holiday_shape_fill_order_not_choose_bg);
                                            }
                                        }
                                        freeCombiModel.setIsChoose(true);
                                        freeCombiModel.setChoosed(flightModel);
                                        editingFreedom = false;
                                        // For the last leg, chosenIndex is the first group whose
                                        // choice has the same goods id as the current leg's
                                        // choice. The result is returned only when that is the
                                        // last group. Otherwise the state is reset and the list is
                                        // rendered again.
                                        if (index == freeCombiModels.size() - 1) {
                                            if (trafficModel != null && trafficModel.getData() != null) {
                                                List<FreeCombiModel> freeGroups = trafficModel.getData().getSingleTrafficVos();
                                                if (freeGroups != null && freeGroups.size() > 0) {
                                                    int chosenIndex = 0;
                                                    int groupsSize = freeGroups.size();
                                                    for (int chosenInnerIndex = 0; chosenInnerIndex < groupsSize; chosenInnerIndex++) {
                                                        FreeCombiModel freeGroup = freeGroups.get(chosenInnerIndex);
                                                        if (freeGroup.getChoosed() != null && chosenFreeCombi.getChoosed() != null &&
                                                                freeGroup.getChoosed().getGoodsId().equals(chosenFreeCombi.getChoosed().getGoodsId())) {
                                                            chosenIndex = chosenInnerIndex;
                                                            break;
                                                        }
                                                    }
                                                    if (chosenIndex == freeGroups.size() - 1) {
                                                        confirmResult();
                                                    } else {
                                                        sortTimeAsc = false;
                                                        sortTimeDesc = false;
                                                        sortTextViews[0].setText("时间");
                                                        sortPriceAsc = false;
                                                        sortPriceDesc = false;
                                                        sortTextViews[1].setText("价格");
                                                        selectedConditions = null;
                                                        // Rendering comes before applyFilters so the filter
                                                        // view receives the filters of the leg the render
                                                        // has just made current.
                                                        renderFreedomList();
                                                        applyFilters(chosenFreeCombi.getFilters());
                                                        for (View dot : dotViews) {
                                                            dot.setVisibility(View.INVISIBLE);
                                                        }
                                                        contentScroll.scrollTo(0, 0);
                                                    }
                                                }
                                            }
                                        } else if (chosenFreeCombi != null) {
                                            if (chosenFreeCombi.isChoose() && chosenFreeCombi.getTrafficVos() != null && chosenFreeCombi.getTrafficVos().size() > 0) {
                                                sortTimeAsc = false;
                                                sortTimeDesc = false;
                                                sortTextViews[0].setText("时间");
                                                sortPriceAsc = false;
                                                sortPriceDesc = false;
                                                sortTextViews[1].setText("价格");
                                                selectedConditions = null;
                                                renderFreedomList();
                                                applyFilters(chosenFreeCombi.getFilters());
                                                for (View dot : dotViews) {
                                                    dot.setVisibility(View.INVISIBLE);
                                                }
                                                contentScroll.scrollTo(0, 0);
                                            }
                                        }
                                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                    }
                                });
                                // Compares object identity, so only the exact flight instance
                                // stored as the choice is highlighted here.
                                if (freeCombiModel.getChoosed() == flightModel) {
                                    flightView.setBackgroundResource(R.drawable.holiday_shape_fill_order_choosed_bg);
                                }
                                freedomViews.add(flightView);
                                contentLayout.addView(flightView);
                            }

                        }
                    } else {
                        // A filtered list that is empty or null shows the no-result view in place
                        // of rows.
                        View incompleteContainer = inflater.inflate(R.layout.holiday_no_result, contentLayout, false);
                        contentLayout.addView(incompleteContainer);
                    }
                    // Only one leg's flights are ever listed per render.
                    break;
                }
            }
        }
    }

    /**
     * True without data or groups. Otherwise true only when every group is marked chosen: with
     * groups [chosen, unchosen, chosen] it returns false at the second one.
     */
    private boolean allFreedomChosen() {
        if (trafficModel == null || trafficModel.getData() == null)
            return true;

        List<FreeCombiModel> freeCombiModels = trafficModel.getData().getSingleTrafficVos();
        if (freeCombiModels == null || freeCombiModels.size() <= 0)
            return true;

        boolean result = true;
        for (FreeCombiModel freeCombiModel : freeCombiModels) {
            if (result && freeCombiModel.isChoose()) {
                result = true;
            } else {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Starts from every flight's goods id and keeps only the ids found in each condition's refs.
     * Example: flights A, B and C, refs [A, C, D] and then [C], give [C]. A condition whose refs
     * are null is ignored.
     */
    private List<HolidayFlightModel> getFilteredFlights(FreeCombiModel freeCombiModel) {
        if (selectedConditions == null || selectedConditions.size() <= 0) {
            return freeCombiModel.getTrafficVos();
        } else {
            List<HolidayFlightModel> originFlights = new ArrayList<>();
            List<String> resultRefs = new ArrayList<>();
            List<HolidayFlightModel> flightModels = freeCombiModel.getTrafficVos();
            if (flightModels != null && flightModels.size() > 0) {
                for (HolidayFlightModel flightModel : flightModels) {
                    resultRefs.add(flightModel.getGoodsId());
                }
                for (RopGroupbuyQueryConditionsProd conditionsProd : selectedConditions) {
                    List<String> currentRefs = findFilterRefs(conditionsProd.fatherType, conditionsProd.getValue(), freeCombiModel);
                    if (currentRefs != null) {
                        resultRefs.retainAll(currentRefs);
                    }
                }

                // The result follows the original flight order, because resultRefs was built from
                // it and retainAll keeps that order.
                for (String ref : resultRefs) {
                    for (HolidayFlightModel flightModel : flightModels) {
                        if (flightModel.getGoodsId().equals(ref)) {
                            originFlights.add(flightModel);
                            break;
                        }
                    }
                }

                // A choice that the filters removed is dropped, so the leg reads as unchosen
                // again.
                if (freeCombiModel.isChoose()) {
                    boolean contains = false;
                    for (String ref : resultRefs) {
                        if (freeCombiModel.getChoosed() != null && freeCombiModel.getChoosed().getGoodsId().equals(ref)) {
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        freeCombiModel.setIsChoose(false);
                        freeCombiModel.setChoosed(null);
                    }
                }
                return originFlights;
            }
        }

        // Reached only when conditions exist but the group has no flights.
        return null;
    }

    /**
     * Sorts in place by swapping. For each position i, any later flight that belongs before it is
     * swapped in, so position i ends up with the earliest (or latest) remaining flight. Example
     * ascending [3, 1, 2]: i=0 swaps in 1 giving [1, 3, 2], then i=1 swaps in 2 giving [1, 2, 3].
     * Unparsable times count as 0, so they sort first ascending and last descending.
     */
    private void sortByArriveTime(List<HolidayFlightModel> flightModels, boolean asc) {
        if (flightModels != null && flightModels.size() > 0) {
            int flightSize = flightModels.size();
            for (int i = 0; i < flightSize; i++) {
                for (int j = i; j < flightModels.size(); j++) {
                    HolidayFlightModel flight1 = flightModels.get(i);
                    HolidayFlightModel flight2 = flightModels.get(j);
                    if (asc) {
                        if (parseTimeMillis(flight1.getArriveTime()) > parseTimeMillis(flight2.getArriveTime())) {
                            flightModels.set(i, flight2);
                            flightModels.set(j, flight1);
                        }
                    } else {
                        if (parseTimeMillis(flight1.getArriveTime()) < parseTimeMillis(flight2.getArriveTime())) {
                            flightModels.set(i, flight2);
                            flightModels.set(j, flight1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" in the device locale, and a ParseException yields 0. A new
     * formatter is made on each call.
     */
    private long parseTimeMillis(String text) {
        long timeInMillis = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        try {
            Date date = simpleDateFormat.parse(text);
            timeInMillis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeInMillis;
    }

    /**
     * Same swap approach as the time sort, keyed on adultAmt. Equal prices are never swapped.
     */
    private void sortByAdultPrice(List<HolidayFlightModel> flightModels, boolean asc) {
        if (flightModels != null && flightModels.size() > 0) {
            int flightSize = flightModels.size();
            for (int i = 0; i < flightSize; i++) {
                for (int j = i; j < flightModels.size(); j++) {
                    HolidayFlightModel flight1 = flightModels.get(i);
                    HolidayFlightModel flight2 = flightModels.get(j);
                    if (asc) {
                        if (flight1.getAdultAmt() > flight2.getAdultAmt()) {
                            flightModels.set(i, flight2);
                            flightModels.set(j, flight1);
                        }
                    } else {
                        if (flight1.getAdultAmt() < flight2.getAdultAmt()) {
                            flightModels.set(i, flight2);
                            flightModels.set(j, flight1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the filter whose name equals fatherType, then the item whose name equals value, and
     * returns its refs. Null comes back when there are no filters, when a matching filter has no
     * items, or when nothing matches. A name match with no matching item keeps checking the other
     * filters.
     */
    private List<String> findFilterRefs(String fatherType, String value, FreeCombiModel freeCombiModel) {
        List<FilterModel> filterModels = freeCombiModel.getFilters();
        if (filterModels != null && filterModels.size() > 0) {
            for (FilterModel filterModel : filterModels) {
                if (filterModel.getName().equals(fatherType)) {
                    List<FilterItemModel> filterItemModels = filterModel.getItems();
                    if (filterItemModels != null && !filterItemModels.isEmpty()) {
                        for (FilterItemModel filterItemModel : filterItemModels) {
                            if (filterItemModel.getName().equals(value)) {
                                return filterItemModel.getRefs();
                            }
                        }
                    } else {
                        return null;
                    }
                }
            }
        } else {
            return null;
        }
        return null;
    }

    private View createFreedomFlightView(FreeCombiModel freeCombiModel, final HolidayFlightModel flight, int flightIndex, int groupIndex) {
        if (flight == null) return null;

        // Inflated against contentLayout for its layout params but not attached. The caller adds
        // it.
        View flightView = inflater.inflate(R.layout.holiday_fill_order_traffic_freedom_item, contentLayout, false);

        TextView flightTimeView = (TextView) flightView.findViewById(R.id.tvFlightTime);
        TextView takeoffTimeView = (TextView) flightView.findViewById(R.id.tvTakeoffTime);
        TextView landingTimeView = (TextView) flightView.findViewById(R.id.tvLandingTime);
        TextView nextDayView = (TextView) flightView.findViewById(R.id.tvNextDay);
        TextView takeoffAirportView = (TextView) flightView.findViewById(R.id.tvTakeoffAirport);
        TextView landingAirportView = (TextView) flightView.findViewById(R.id.tvLandingAirport);
        ImageView stopFlagView = (ImageView) flightView.findViewById(R.id.ivStopFlag);
        TextView stopInfoView = (TextView) flightView.findViewById(R.id.tvStopInfo);
        final ImageView logoView = (ImageView) flightView.findViewById(R.id.ivLogo);
        TextView flightInfoView = (TextView) flightView.findViewById(R.id.tvFlightInfo);
        TextView remainHintView = (TextView) flightView.findViewById(R.id.tvRenain);
        TextView ticketRemainingView = (TextView) flightView.findViewById(R.id.tvTicketRemaining);
        TextView remainTypeView = (TextView) flightView.findViewById(R.id.tvRemainType);
        TextView trafficPriceView = (TextView) flightView.findViewById(R.id.tvTrafficPrice);

        flightTimeView.setText(flight.getRuntime());
        String takeoffTime = extractTime(flight.getGoTime());
        if (StringUtils.isEmpty(takeoffTime)) {
            takeoffTimeView.setText(context.getString(R.string.order_fill_flight_undetermined));
        } else {
            takeoffTimeView.setText(takeoffTime);
        }
        String landingTime = extractTime(flight.getArriveTime());
        if (StringUtils.isEmpty(landingTime)) {
            landingTimeView.setText(context.getString(R.string.order_fill_flight_undetermined));
        } else {
            landingTimeView.setText(landingTime);
        }
        int nextDay = Integer.parseInt(flight.getIntervalDays());
        if (nextDay > 0) {
            nextDayView.setText("+" + flight.getIntervalDays());
        }
        String takeoffAirport = flight.getFromAirPort();
        if (StringUtils.isEmpty(takeoffAirport)) {
            takeoffAirportView.setText(context.getString(R.string.order_fill_flight_undetermined));
        } else {
            takeoffAirportView.setText(takeoffAirport);
        }
        String landingAirport = flight.getToAirPort();
        if (StringUtils.isEmpty(landingAirport)) {
            landingAirportView.setText(context.getString(R.string.order_fill_flight_undetermined));
        } else {
            landingAirportView.setText(landingAirport);
        }
        String logoUrl = StringUtils.nullToEmpty(flight.getPicUrl());
        ImageLoader.displayWithCallback(logoUrl, logoView, null, null, 2, new ImageLoader.LoadCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {
                logoView.setVisibility(View.GONE);
            }
        });

        flightInfoView.setText(
                joinNonEmpty(
                        flight.getCompanyName() + flight.getFlightNo(),
                        flight.getSeatName(),
                        flight.getPlaneCode())
                        .trim());
        // The seats-left hint is hidden when remain is empty or "-1".
        if (StringUtils.isEmpty(flight.getRemain()) || "-1".equals(flight.getRemain())) {
            remainHintView.setVisibility(View.INVISIBLE);
            ticketRemainingView.setVisibility(View.INVISIBLE);
            remainTypeView.setVisibility(View.INVISIBLE);
        } else {
            remainHintView.setVisibility(View.VISIBLE);
            ticketRemainingView.setVisibility(View.VISIBLE);
            remainTypeView.setVisibility(View.VISIBLE);
            ticketRemainingView.setText(flight.getRemain());
        }
        if (StringUtils.isNotEmpty(flight.getThroughDesc())) {
            stopFlagView.setImageResource(R.drawable.holiday_order_traffic_stop);
            stopInfoView.setText(flight.getThroughDesc());
        } else {
            stopFlagView.setImageResource(R.drawable.holiday_order_traffic_no_stop);
            stopInfoView.setText("");
        }
        // Compared only with this leg's original price. Example: adultAmt 80000, 2 adults and no
        // children give 1600, and prices[1] = 1500 gives "+¥" plus formatPrice("100.0"). An index
        // outside prices compares against 0.
        String priceDifference = priceDifferenceFor(flight, groupIndex);
        trafficPriceView.setText(priceDifference);
        // Highlights by goods id, so the chosen row is marked even if the instance differs.
        if (freeCombiModel.isChoose()) {
            if (freeCombiModel.getChoosed() != null && freeCombiModel.getChoosed().getGoodsId().equals(flight.getGoodsId())) {
                flightView.setBackgroundResource(R.drawable.holiday_shape_fill_order_choosed_bg);
            } else {
                flightView.setBackgroundResource(R.drawable.holiday_shape_fill_order_not_choose_bg);
            }
        } else {
            flightView.setBackgroundResource(R.drawable.holiday_shape_fill_order_not_choose_bg);
        }

        return flightView;
    }

    private String priceDifferenceFor(HolidayFlightModel flightModel, int groupIndex) {
        double newPrice = 0d;
        if (flightModel != null) {
            double adultPrice = flightModel.getAdultAmt() * adultCount / 100d;
            double childPrice = flightModel.getChildAmt() * childCount / 100d;
            newPrice += adultPrice + childPrice;
        }
        double oldPrice = 0d;
        if (prices != null && prices.length > 0 && groupIndex >= 0 && groupIndex < prices.length) {
            oldPrice += prices[groupIndex];
        }
        double difference = newPrice - oldPrice;
        String text = "";
        if (difference < 0) {
            text += "-";
        } else {
            text += "+";
        }
        text += "¥";
        text += StringUtils.formatPrice("" + Math.abs(difference));
        return text;
    }

    private void applyFilters(List<FilterModel> filters) {
        // Reset runs first so the previous leg's options disappear, even when the new leg has
        // none.
        filterView.reset();
        if (filters == null)
            return;

        ArrayList<RopGroupbuyQueryConditions> conditions = new ArrayList<>();
        for (FilterModel filter : filters) {
            RopGroupbuyQueryConditions con = new RopGroupbuyQueryConditions();
            con.setConditionsType(filter.getName());
            List<FilterItemModel> filterItems = filter.getItems();
            if (filterItems != null && filterItems.size() > 0) {
                List<RopGroupbuyQueryConditionsProd> prods = new ArrayList<>();
                for (FilterItemModel filterItem : filterItems) {
                    RopGroupbuyQueryConditionsProd prod = new RopGroupbuyQueryConditionsProd();
                    prod.setValue(filterItem.getName());
                    // The item named "不限" gets an empty code, and every other item gets "code="
                    // followed by its code.
                    if (!"不限".equals(filterItem.getName())) {
                        prod.setCode("code=" + filterItem.getCode());
                    } else {
                        prod.setCode("");
                    }
                    // fatherType carries the filter name, which findFilterRefs later matches to
                    // find the item's refs.
                    prod.fatherType = filter.getName();
                    prods.add(prod);
                }
                con.setConditionsList(prods);
            } else {
                // A filter without items is left out; later filters are still offered.
                continue;
            }
            conditions.add(con);
        }

        filterView.setConditions(conditions);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.tvRecommend) {
            // The recommended tab acts only while the per-leg tab is active. The freedom tab
            // always calls switchTab, which makes the active tab unclickable.
            if (tabMode == 2) {
                switchTab();
            }
        } else if (v.getId() == R.id.tvFreedom) {
            switchTab();
        } else if (v.getId() == R.id.tvSortByTime) {
            // Repeated taps alternate: first earliest-first, then latest-first, and so on.
            // Choosing a time sort clears the price sort and its label, and moves the dot to time.
            if (sortTimeAsc) {
                sortTimeDesc = true;
                sortTimeAsc = false;
                sortTextViews[0].setText("从晚到早");
            } else {
                sortTimeDesc = false;
                sortTimeAsc = true;
                sortTextViews[0].setText("从早到晚");
            }
            sortTextViews[1].setText("价格");
            dotViews[0].setVisibility(View.VISIBLE);
            dotViews[1].setVisibility(View.INVISIBLE);
            sortPriceAsc = false;
            sortPriceDesc = false;
            renderFreedomList();
            contentScroll.scrollTo(0, 0);
        } else if (v.getId() == R.id.tvSortByPrice) {
            // Same alternation for price, ascending first. It clears the time sort.
            if (sortPriceAsc) {
                sortPriceDesc = true;
                sortPriceAsc = false;
                sortTextViews[1].setText("从高到低");
            } else {
                sortPriceDesc = false;
                sortPriceAsc = true;
                sortTextViews[1].setText("从低到高");
            }
            sortTextViews[0].setText("时间");
            dotViews[0].setVisibility(View.INVISIBLE);
            dotViews[1].setVisibility(View.VISIBLE);
            sortTimeDesc = false;
            sortTimeAsc = false;
            renderFreedomList();
            contentScroll.scrollTo(0, 0);
        } else if (v.getId() == R.id.tvFilter) {
            toggleFilterPopup();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Fills the activity result in one of two formats by tab and finishes the activity. When
     * nothing qualifies, it returns without doing anything.
     */
    private void confirmResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (tabMode) {
            case 1:
                // Requires a chosen combination with at least one flight, and sends it with its
                // price difference and isRecommend true.
                if (chosenRecommend != null) {
                    List<HolidayFlightModel> flightModels = chosenRecommend.getTrafficVos();
                    if (flightModels != null && flightModels.size() > 0) {
                        bundle.putSerializable("recommendflight", chosenRecommend);
                        bundle.putString("price", priceDifference(chosenRecommend.getTrafficVos()));
                        bundle.putBoolean("isRecommend", true);
                        intent.putExtras(bundle);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                }
                break;
            case 2:
                // Runs only once every leg is chosen, collecting the choices in group order.
                if (allFreedomChosen()) {
                    List<HolidayFlightModel> flightModels = new ArrayList<>();
                    if (trafficModel == null || trafficModel.getData() == null) {
                        return;
                    }
                    List<FreeCombiModel> freeCombiModels = trafficModel.getData().getSingleTrafficVos();
                    if (freeCombiModels != null && freeCombiModels.size() > 0) {
                        for (FreeCombiModel freeCombiModel : freeCombiModels) {
                            if (freeCombiModel.isChoose()) {
                                flightModels.add(freeCombiModel.getChoosed());
                            }
                        }
                        // The ArrayList built above is Serializable, which is what the cast needs.
                        bundle.putSerializable("freeflight", (Serializable) flightModels);
                        // The price string compares all chosen flights with the sum of every
                        // original price.
                        bundle.putString("price", priceDifference(flightModels));
                        bundle.putBoolean("isRecommend", false);
                        intent.putExtras(bundle);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                }
                break;
        }
    }

    private void switchTab() {
        switch (tabMode) {
            case 1:
                // Switches to the per-leg tab: styles the tabs, shows the sort/filter bar, and
                // forces the leg at selectedIndex (0 at first) to be current.
                tabMode = 2;
                recommendTab.setTextColor(context.getResources().getColor(R.color.color_666666));
                freedomTab.setTextColor(context.getResources().getColor(R.color.color_d30775));
                recommendTab.setClickable(true);
                freedomTab.setClickable(false);
                recommendLine.setVisibility(View.INVISIBLE);
                freedomLine.setVisibility(View.VISIBLE);
                bottomContentLayout.setVisibility(View.VISIBLE);
                divideView.setVisibility(View.VISIBLE);
                forceIncomplete = true;
                renderFreedomList();
                // Filters are loaded only on the first switch. The early returns skip the scroll
                // reset.
                if (firstFilterLoad) {
                    if (trafficModel == null || trafficModel.getData() == null) {
                        return;
                    }
                    List<FreeCombiModel> freeCombiModels = trafficModel.getData().getSingleTrafficVos();
                    if (freeCombiModels != null && freeCombiModels.size() > 0) {
                        applyFilters(freeCombiModels.get(0).getFilters());
                        firstFilterLoad = false;
                    } else {
                        return;
                    }
                }
                contentScroll.scrollTo(0, 0);
                break;
            case 2:
                // Switches back to the recommended tab, hiding the sort/filter bar and rebuilding
                // the cards with any chosen combination still highlighted.
                tabMode = 1;
                recommendTab.setTextColor(context.getResources().getColor(R.color.color_d30775));
                freedomTab.setTextColor(context.getResources().getColor(R.color.color_666666));
                recommendTab.setClickable(false);
                freedomTab.setClickable(true);
                recommendLine.setVisibility(View.VISIBLE);
                freedomLine.setVisibility(View.INVISIBLE);
                bottomContentLayout.setVisibility(View.GONE);
                divideView.setVisibility(View.GONE);
                renderRecommendList(trafficModel.getData().getComboTrafficVos());
                contentScroll.scrollTo(0, 0);
                break;
            default:
                break;
        }
    }

    private void toggleFilterPopup() {
        // Created once on first use as a full-screen, focusable popup that can be dismissed by
        // touching outside it. Later calls reuse it.
        if (filterPopup == null) {
            filterPopup = new PopupWindow(filterView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            filterPopup.setFocusable(true);
            filterPopup.setTouchable(true);
            filterPopup.setBackgroundDrawable(new BitmapDrawable());
            filterPopup.setOutsideTouchable(true);
            filterPopup.setAnimationStyle(R.style.AnimBottom);
        }
        // The filter view is given the popup only once.
        if (filterView.getPopupWindow() == null) {
            filterView.setPopupWindow(filterPopup);
        }
        if (filterPopup.isShowing()) {
            filterPopup.dismiss();
        } else {
            filterPopup.showAtLocation(bottomContentLayout, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * Applies the filter choice to the current leg: resets sorts and dots, marks the filter dot,
     * re-renders, then checks whether the leg's earlier choice is still among the filtered
     * flights.
     */
    @Override
    public void onDismiss() {
        selectedConditions = filterView.getSelectedProducts();
        // The flag is cleared before rendering so the leg is drawn as the one being picked, and so
        // getFilteredFlights does not drop the choice itself. The code below decides whether to
        // keep it.
        chosenFreeCombi.setIsChoose(false);
        if (selectedConditions != null && selectedConditions.size() > 0) {
            dotViews[2].setVisibility(View.VISIBLE);
        } else {
            dotViews[2].setVisibility(View.INVISIBLE);
        }
        sortTimeAsc = false;
        sortTimeDesc = false;
        sortTextViews[0].setText("时间");
        dotViews[0].setVisibility(View.INVISIBLE);
        sortPriceAsc = false;
        sortPriceDesc = false;
        sortTextViews[1].setText("价格");
        dotViews[1].setVisibility(View.INVISIBLE);
        renderFreedomList();
        if (chosenFreeCombi.getChoosed() != null) {
            List<HolidayFlightModel> flightModels = getFilteredFlights(chosenFreeCombi);
            if (flightModels != null && flightModels.size() > 0) {
                boolean hasInitialView = false;
                int flightSize = flightModels.size();
                for (int i = 0; i < flightSize; i++) {
                    HolidayFlightModel flight = flightModels.get(i);
                    if (flight.getGoodsId().equals(chosenFreeCombi.getChoosed().getGoodsId())) {
                        View chosenView = null;
                        if (freedomViews != null && freedomViews.size() > 0) {
                            // Index i in the filtered list matches the row index in freedomViews,
                            // because the render just built rows from the same filtered list with
                            // sorting cleared.
                            if (i < freedomViews.size()) {
                                chosenView = freedomViews.get(i);
                                if (chosenView != null) {
                                    chosenView.setBackgroundResource(R.drawable.holiday_shape_fill_order_choosed_bg);
                                }
                                hasInitialView = true;
                                chosenFreeCombi.setIsChoose(true);
                                break;
                            }
                        }
                    }
                }
                // A choice that the filters hid is discarded, so the leg must be picked again.
                if (!hasInitialView) {
                    chosenFreeCombi.setChoosed(null);
                }
            } else {
                chosenFreeCombi.setChoosed(null);
            }
        }
    }
}
