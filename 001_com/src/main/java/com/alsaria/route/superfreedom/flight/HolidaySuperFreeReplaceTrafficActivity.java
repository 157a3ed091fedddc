/*
 * Lets the user swap the outbound and return flights of a trip and hands the new pair back to the
 * calling screen. One request loads both legs with their filter definitions, and any previously
 * chosen flight is moved to the top of its list. The outbound list shows first. When the
 * seat-choice callback fires there, the flight is remembered in currentFlight and the return list
 * replaces it; a seat choice on the return list converts both flights to SuperFreeFlightModel and
 * finishes with RESULT_OK. isToTrip decides which list, filters and headers every handler works
 * on, and displayedFlights is the base that sorting and filtering both start from. Seats are
 * fetched per flight on demand, and a newer seat request cancels the one before it.
 */
package com.alsaria.route.superfreedom.flight;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.android.search.pbc.view.filter.View.CommonDynamicFilterView;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientFlightVo;
import com.alsaria.route.bean.ClientTrafficFilter;
import com.alsaria.route.bean.ClientTrafficFilterItem;
import com.alsaria.route.bean.FlightSearchSeatDto;
import com.alsaria.route.bean.HolidaySuperFreeFlightInfoModel;
import com.alsaria.route.bean.HolidaySuperFreeReplaceTrafficModel;
import com.alsaria.route.bean.SuperFreeFlightModel;
import com.alsaria.route.http.RouteUrls;
import com.alsaria.route.superfreedom.flight.FlightCardBinder.MoreSeatsListener;
import com.alsaria.route.superfreedom.flight.FlightCardBinder.SeatChoiceListener;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 更换交通
 * 更换交通的流程是：
 * 1.选择去程交通
 * 2.选择返程交通
 * 3.返回上一页
 * 点击某条返程交通，表示去程交通+返程交通都选完了
 */
public class HolidaySuperFreeReplaceTrafficActivity extends LvmmBaseActivity
        implements View.OnClickListener {
    /**
     * Route codes are sent with both requests; the city names are used only in the headers and in
     * the returned models.
     */
    private String fromCode;
    private String toCode;
    private String fromCity;
    private String toCity;
    /**
     * Both dates are sent to the server and also shown in the headers, which take the last five
     * characters and the weekday parsed as yyyy-MM-dd. So each needs at least five characters.
     */
    private String departureDate;
    private String returnDate;
    /**
     * Defaults to 0 when the extra is missing; the counts are only sent with the seat request.
     */
    private int adultCount;
    private int childCount;
    private String shoppingUuid;
    /**
     * Flights already on the trip: flightType "1" is the outbound leg and "2" is the return leg;
     * entries of any other type are ignored.
     */
    private List<SuperFreeFlightModel> selectedFlights;

    private ActionBarView actionBar;
    private RecyclerView recyclerView;
    private ConstraintLayout firstLeaveLayout;
    private ConstraintLayout secondLeaveLayout;
    private ConstraintLayout secondBackLayout;
    private View secondLine;
    private HolidaySuperFreeReplaceTrafficAdapter adapter;
    private TextView timeSortView;
    private TextView priceSortView;
    private TextView filterView;
    private ImageView timeSortDot;
    private ImageView priceSortDot;
    private ImageView filterDot;
    private LoadingLayout loadingLayout;
    private CommonDynamicFilterView filterPanel;
    private PopupWindow filterPopup;

    /**
     * Switched to false by an outbound seat choice, and back to true by tapping the image in the
     * chosen-outbound header.
     */
    private boolean isToTrip = true;        // 是否正在查询去程，用来标识当前列表显示去程还是返程。
    /**
     * Sorting works on a copy of this list and filtering rebuilds it from toFlights or
     * backFlights, so it holds the leg's full or filtered order, never a sorted one.
     */
    private List<ClientFlightVo> displayedFlights = new ArrayList<>();  // 当前显示的数据
    /**
     * Full per-leg lists as returned by the server, apart from moving the earlier choice to index
     * 0. Filters and sorts never remove items from them.
     */
    private List<ClientFlightVo> toFlights;
    private List<ClientFlightVo> backFlights;
    /**
     * Filter definitions for each leg; showFilter turns the current leg's list into filter-panel
     * conditions.
     */
    private List<ClientTrafficFilter> toFilters;
    private List<ClientTrafficFilter> backFilters;
    /**
     * Id returned by the last seat request; it is passed to ApiProvider.cancel before the next
     * seat request is made.
     */
    private long lastRequestId = 0;
    /**
     * Set only by an outbound seat choice. refreshList and confirmSelection read it on the return
     * leg, so it must be non-null there.
     */
    private ClientFlightVo currentFlight; // 已选择的去程交通
    /**
     * Flight number, seat class code and sale type of the earlier outbound and return choices.
     * They pin those flights to the top and pre-mark the matching seat when its seats load.
     */
    private String oldToFlightNo;
    private String oldToSeatCode;
    private String oldToSaleType;
    private String oldBackFlightNo;
    private String oldBackSeatCode;
    private String oldBackSaleType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters. refreshList, called from the load callback, uses views set up
        // in initViews and initSortViews and the earlier choices read by readIntent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_super_free_replace_traffic);
        initActionBar();

        readIntent();
        initViews();
        initSortViews();
        loadFlights();
    }

    /**
     * 准备参数。包括列表请求的参数+当前选定的去程和返程交通标识和座位。
     */
    private void readIntent() {
        Intent intent = this.getIntent();
        fromCode = intent.getStringExtra("from");
        toCode = intent.getStringExtra("to");
        fromCity = intent.getStringExtra("from_city");
        toCity = intent.getStringExtra("to_city");

        departureDate = intent.getStringExtra("departureDate");
        returnDate = intent.getStringExtra("returnDate");
        adultCount = intent.getIntExtra("adultCount", 0);
        childCount = intent.getIntExtra("childCount", 0);
        shoppingUuid = intent.getStringExtra("shoppingUuid");
        // Unchecked cast of the serialized list; it is null when the extra is absent, and the
        // check below covers that.
        selectedFlights = (List<SuperFreeFlightModel>) intent.getSerializableExtra("flights");

        // A later entry of the same flightType overwrites an earlier one's values.
        if (selectedFlights != null && selectedFlights.size() > 0) {
            for (SuperFreeFlightModel flight : selectedFlights) {
                if ("1".equals(flight.flightType)) {
                    oldToFlightNo = flight.flightNo;
                    oldToSeatCode = flight.seatCode;
                    oldToSaleType = flight.saleType;
                } else if ("2".equals(flight.flightType)) {
                    oldBackFlightNo = flight.flightNo;
                    oldBackSeatCode = flight.seatCode;
                    oldBackSaleType = flight.saleType;
                }
            }
        }
    }

    /**
     * 初始化actionBar
     */
    private void initActionBar() {
        actionBar = new ActionBarView(this, true);
        // The title reads "Change transport".
        actionBar.showTitle().setText("更换交通");
        actionBar.showIcon();
    }

    private void initViews() {
        loadingLayout = findViewById(R.id.loading_layout);
        // Retry reloads both legs from scratch and runs the whole list setup again.
        loadingLayout.getRefreshButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFlights();
            }
        });
        firstLeaveLayout = findViewById(R.id.first_leave);
        secondLeaveLayout = findViewById(R.id.second_leave);
        secondBackLayout = findViewById(R.id.second_back);
        secondLine = findViewById(R.id.second_line);
        // All headers stay hidden until refreshList shows the ones for the current leg.
        firstLeaveLayout.setVisibility(View.GONE);
        secondLeaveLayout.setVisibility(View.GONE);
        secondBackLayout.setVisibility(View.GONE);
        secondLine.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                // Adds 10dp of space below every item and none on the other sides.
                int spaceHeight = DisplayUtils.dpToPx(10);
                outRect.set(0, 0, 0, spaceHeight);
            }
        };
        recyclerView.addItemDecoration(decoration);
        adapter = new HolidaySuperFreeReplaceTrafficAdapter(this,
                new MoreSeatsListener() {
                    @Override
                    public void onMoreClick(ClientFlightVo flight, int position) {
                        // A non-null list means loadSeats already stored one, even an empty one,
                        // so that flight is not fetched again.
                        if (flight.getSeats() != null) {
                            if (adapter != null) {
                                adapter.setSelectedPosition(position);
                                adapter.notifyDataSetChanged();
                            }
                            recyclerView.scrollToPosition(position);
                        } else {
                            loadSeats(flight, position);
                        }
                    }
                }, new SeatChoiceListener() {
                @Override
                public void onSeatChoice(ClientFlightVo flight, int position) {
                    // On the outbound leg a seat choice ends that step. Only one outbound flight
                    // keeps isChoice, and the list switches to the return leg.
                    if (isToTrip) {
                        isToTrip = false;
                        // 选择一条去程交通之后，表示已经初步选定了，此时显示返程交通列表
                        for (ClientFlightVo f : toFlights) {
                            f.isChoice = false;
                        }
                        flight.isChoice = true;
                        currentFlight = flight;
                        refreshList();
                    } else {
                        // 选择一条返程交通之后，表示去程+返程交通都写好了，此时返回上一页
                        confirmSelection(flight);
                    }
                }
            });
        recyclerView.setAdapter(adapter);
    }

    private void initSortViews() {
        timeSortView = findViewById(R.id.tv_sort_by_time);
        // All three labels share this activity's onClick, which tells them apart by view id.
        timeSortView.setOnClickListener(this);
        priceSortView = findViewById(R.id.tv_sort_by_price);
        priceSortView.setOnClickListener(this);
        filterView = findViewById(R.id.tv_filter);
        filterView.setOnClickListener(this);
        timeSortDot = findViewById(R.id.dot_time);
        priceSortDot = findViewById(R.id.dot_price);
        filterDot = findViewById(R.id.dot_filter);
    }

    private void loadFlights() {
        // Only the route and the two dates are sent, so the list does not depend on passenger
        // counts.
        loadingLayout.showLoading();

        HttpRequestParams params = new HttpRequestParams();
        params.addParam("from", fromCode);
        params.addParam("to", toCode);
        params.addParam("departureDate", departureDate);
        params.addParam("returnDate", returnDate);

        ApiProvider.request(this, RouteUrls.HOLIDAY_SUPER_FREE_TOUR_CHANGE_FLIGHT, params,
                new ApiCallback(false) {
                    @Override
                    public void onSuccess(String content) {
                        HolidaySuperFreeReplaceTrafficModel data = JsonUtils
                                .fromJson(content, HolidaySuperFreeReplaceTrafficModel.class);
                        // A response that does not parse, or has no data, shows the network error
                        // view with a retry button.
                        if (data != null && data.getData() != null) {
                            loadingLayout.hideLoading();

                            toFlights = data.getData().getToFlightVos();
                            backFlights = data.getData().getBackFlightVos();
                            toFilters = data.getData().getToFilters();
                            backFilters = data.getData().getBackFilters();
                            // If either leg comes back empty, the method returns with loading
                            // already hidden. No list and no error view are shown.
                            if (toFlights != null && toFlights.size() > 0) { } else { return; }
                            if (backFlights != null && backFlights.size() > 0) { } else { return; }

                            // 将已经选择的的交通置顶
                            int toIndex = findFlightIndex(toFlights, oldToFlightNo);
                            if (toIndex > -1) {
                                ClientFlightVo choiceFlight = toFlights.get(toIndex);
                                toFlights.remove(toIndex);
                                choiceFlight.isChoice = true;
                                toFlights.add(0, choiceFlight);
                            }
                            // The same pinning for the return leg. Both are done before
                            // refreshList, so each leg opens with its earlier choice on top.
                            int backIndex = findFlightIndex(backFlights, oldBackFlightNo);
                            if (backIndex > -1) {
                                ClientFlightVo choiceFlight = backFlights.get(backIndex);
                                backFlights.remove(backIndex);
                                choiceFlight.isChoice = true;
                                backFlights.add(0, choiceFlight);
                            }
                            refreshList();
                        } else {
                            loadingLayout.showNetworkError(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                        loadingLayout.showNetworkError(null);
                    }
                });
    }

    /**
     * Returns the index of the first flight whose number equals flightNo. An empty or null
     * flightNo, or an empty list, gives -1, so nothing is pinned when there was no earlier choice.
     */
    private int findFlightIndex(List<ClientFlightVo> flights, String flightNo) {
        if (flights != null && flights.size() > 0) {
            for (int i = 0; i < flights.size(); i++) {
                if (StringUtils.isEmpty(flightNo) == false && flightNo.equals(flights.get(i).flightNo)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 刷新列表内容,更新列表头,重置当前的排序和筛选条件。
     * (用于全部数据去程<->返程切换，不用于筛选结果)
     */
    private void refreshList() {
        // Dropping the panel and popup makes showFilter build them again from the now-current
        // leg's filters, which also discards the previous leg's selections.
        filterPanel = null;
        filterPopup = null;
        // displayedFlights is refilled below with the leg's full list, so any earlier filter is
        // dropped.
        displayedFlights.clear();

        filterDot.setVisibility(View.GONE);
        priceSortDot.setVisibility(View.GONE);
        timeSortDot.setVisibility(View.GONE);
        timeSortView.setText("时间");
        priceSortView.setText("价格");
        firstLeaveLayout.setVisibility(View.GONE);
        secondLeaveLayout.setVisibility(View.GONE);
        secondBackLayout.setVisibility(View.GONE);
        secondLine.setVisibility(View.GONE);
        // -1 clears the expanded seat selection, because positions from the other leg or an older
        // order no longer apply.
        adapter.setSelectedPosition(-1);

        if (isToTrip) {
            displayedFlights.addAll(toFlights);
            // The adapter gets the leg list itself, while displayedFlights holds a separate copy
            // that later filtering can cut down.
            adapter.setFlights(toFlights);
            firstLeaveLayout.setVisibility(View.VISIBLE);
            bindSegmentHeader(firstLeaveLayout, "去", fromCity + "-" + toCity,
                    departureDate.substring(departureDate.length() - 5, departureDate.length()),
                    getWeekday(departureDate), "共" + displayedFlights.size() + "条");
        } else {
            displayedFlights.addAll(backFlights);
            adapter.setFlights(backFlights);
            secondLeaveLayout.setVisibility(View.VISIBLE);
            secondBackLayout.setVisibility(View.VISIBLE);
            secondLine.setVisibility(View.VISIBLE);
            // 已选的去程交通
            String route = currentFlight.fromAirPort + "-" + currentFlight.toAirPort;
            // Takes the hour and minute from a value that ends in seconds. For example, a goTime
            // ending in "08:05:00" gives "08:05" (from length-8 to length-3).
            String goTime = currentFlight.goTime.substring(currentFlight.goTime.length() - 8,
                    currentFlight.goTime.length() - 3);
            String arriveTime = currentFlight.arriveTime.substring(currentFlight.arriveTime.length() - 8,
                    currentFlight.arriveTime.length() - 3);
            String time = goTime + "-" + arriveTime;
            // The cabin text is the fixed literal "经济舱", not taken from the chosen seat.
            bindDetailHeader(secondLeaveLayout, "去", route,
                    departureDate.substring(departureDate.length() - 5, departureDate.length()),
                    getWeekday(departureDate), time,
                    currentFlight.companyName, currentFlight.flightNo, "经济舱");
            // 返程交通列表头
            bindSegmentHeader(secondBackLayout, "返", toCity + "-" + fromCity,
                    returnDate.substring(returnDate.length() - 5, returnDate.length()),
                    getWeekday(returnDate), "共" + displayedFlights.size() + "条");
        }
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    /**
     * Returns the Chinese weekday name for a yyyy-MM-dd string, or "" when it does not parse.
     */
    private String getWeekday(String date) {
        String strs[] = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date da = sdf.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(da);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes strs;
            // for example, Wednesday is 4, which gives strs[3].
            String week_of_date = strs[cal.get(Calendar.DAY_OF_WEEK) - 1];
            return week_of_date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 拉取当前机票的座位列表
     *
     * @param flight 当前机票
     * @param position 当前机票在列表中的位置
     */
    private void loadSeats(ClientFlightVo flight, final int position) {
        // 取消上一次请求
        ApiProvider.cancel(lastRequestId);
        HttpRequestParams params = new HttpRequestParams();
        // The server is told which leg the seats are for from the current isToTrip.
        params.addParam("toBackType", isToTrip ? "GO_WAY" : "BACK_WAY");
        params.addParam("from", fromCode);
        params.addParam("to", toCode);
        params.addParam("departureDate", departureDate);
        params.addParam("returnDate", returnDate);
        params.addParam("flightNo", flight.flightNo);
        params.addIntParam("adultCount", adultCount);
        params.addIntParam("childCount", childCount);
        params.addParam("shoppingUuid", shoppingUuid);
        // The id is stored so the next loadSeats call can cancel this request.
        lastRequestId = ApiProvider.request(this, RouteUrls.HOLIDAY_SUPER_FREE_TOUR_FLIGHT_INFO, params,
                new ApiCallback(false) {
                    @Override
                    public void onSuccess(String content) {
                        HolidaySuperFreeFlightInfoModel result = JsonUtils.fromJson(content, HolidaySuperFreeFlightInfoModel.class);
                        if (result != null && result.getData() != null) {
                            // Seats are applied only when the response is for the flight that was
                            // asked for and has a seat list.
                            if (result.getData().getSeats() != null && flight.flightNo.equals(result.getData().flightNo)) {
                                // If this flight was the earlier outbound choice, marks the seat
                                // that matches both the seat class code and the sale type. The
                                // return check below runs on its own, so the same flight number
                                // can match both.
                                if (flight.flightNo.equals(oldToFlightNo)) {
                                    for(FlightSearchSeatDto seatDto : result.getData().getSeats()) {
                                        if (!StringUtils.isEmpty(oldToSeatCode) && oldToSeatCode.equals(seatDto.seatClassCode)
                                                && !StringUtils.isEmpty(oldToSaleType) && oldToSaleType.equals(seatDto.saleType)) {
                                            seatDto.isChoice = true;
                                        }
                                    }
                                }
                                if (flight.flightNo.equals(oldBackFlightNo)) {
                                    for(FlightSearchSeatDto seatDto : result.getData().getSeats()) {
                                        if (!StringUtils.isEmpty(oldBackSeatCode) && oldBackSeatCode.equals(seatDto.seatClassCode)
                                                && !StringUtils.isEmpty(oldBackSaleType) && oldBackSaleType.equals(seatDto.saleType)) {
                                            seatDto.isChoice = true;
                                        }
                                    }
                                }
                                // An empty seat list still shows a message and is stored, so a
                                // later tap does not refetch it.
                                if (result.getData().getSeats().size() == 0) {
                                    ToastUtils.showMessage(HolidaySuperFreeReplaceTrafficActivity.this, "该航班无可售舱位，请选择其它航班", false);
                                }
                                flight.setSeats(result.getData().getSeats());
                            }
                        } else {
                            ToastUtils.showMessage(HolidaySuperFreeReplaceTrafficActivity.this, "请求失败，请稍后重试", false);
                        }
                        // Selection and scroll happen even when the body did not parse, so the row
                        // still expands with whatever seats it already has.
                        if (adapter != null) {
                            adapter.setSelectedPosition(position);
                            adapter.notifyDataSetChanged();
                        }
                        recyclerView.scrollToPosition(position);
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                        // On failure the row is selected but not scrolled to; its seats stay null,
                        // so the next tap requests them again.
                        if (adapter != null) {
                            adapter.setSelectedPosition(position);
                            adapter.notifyDataSetChanged();
                        }
                        ToastUtils.showMessage(HolidaySuperFreeReplaceTrafficActivity.this, "请求失败，请稍后重试", false);
                    }
                });
    }

    /**
     * Fills a leg header. The leg text "去" gets color_ffb232, and any other leg text gets
     * color_53d4a2.
     */
    private void bindSegmentHeader(ConstraintLayout layout, String leg, String city, String date,
                                   String weekDay, String total) {
        TextView legView = layout.findViewById(R.id.logo);
        TextView cityView = layout.findViewById(R.id.place);
        TextView dateView = layout.findViewById(R.id.date);
        TextView weekDayView = layout.findViewById(R.id.weekday);
        TextView totalView = layout.findViewById(R.id.total_item);

        if ("去".equals(leg)) {
            legView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_ffb232));
        } else {
            legView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_53d4a2));
        }
        legView.setText(leg);
        cityView.setText(city);
        dateView.setText(date);
        weekDayView.setText(weekDay);
        totalView.setText(total);
    }

    /**
     * Fills the header for the chosen outbound flight on the return step, including a tap target
     * that goes back to outbound selection.
     */
    private void bindDetailHeader(ConstraintLayout layout, String leg, String city, String date,
                                  String weekDay, String time, String flightName, String flightNo,
                                  String flightCabin) {
        TextView legView = layout.findViewById(R.id.logo);
        TextView placeView = layout.findViewById(R.id.airport);
        TextView timeView = layout.findViewById(R.id.time);
        TextView dateView = layout.findViewById(R.id.date);
        TextView weekDayView = layout.findViewById(R.id.weekday);
        TextView nameView = layout.findViewById(R.id.flight_name);
        TextView noView = layout.findViewById(R.id.flight_no);
        TextView cabinView = layout.findViewById(R.id.flight_cabin);
        ImageView img = layout.findViewById(R.id.img);

        legView.setText(leg);
        placeView.setText(city);
        timeView.setText(time);
        dateView.setText(date);
        weekDayView.setText(weekDay);
        nameView.setText(flightName);
        noView.setText(flightNo);
        cabinView.setText(flightCabin);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to the outbound list; refreshList resets the sort and filter state for
                // it. The outbound isChoice marks are kept until a new outbound choice clears
                // them.
                isToTrip = true;
                refreshList();
                StatisticFacade.logEventWithTag(null, "click", "3tqxxtnggwh", "forwardPlane");
            }
        });
    }

    /**
     * 点击排序按钮的事件处理
     */
    @Override
    public void onClick(View v) {
        // The label texts double as sort state. Time starts ascending ("从早到晚") and then toggles;
        // price starts descending ("从高到低") and then toggles. Each sort resets the other sort's
        // label and dot, since only one applies at a time.
        if (v.getId() == R.id.tv_sort_by_time) {
            Map<String, Object> map = new HashMap<>();
            timeSortDot.setVisibility(View.VISIBLE);
            if (timeSortView.getText().equals("时间")) {// 默认情况
                sortList(v.getId(), true);
                timeSortView.setText("从早到晚");
                map.put("timeSort", "从早到晚");
            } else if (timeSortView.getText().equals("从晚到早")) {
                sortList(v.getId(), true);
                timeSortView.setText("从早到晚");
                map.put("timeSort", "从早到晚");
            } else if (timeSortView.getText().equals("从早到晚")) {
                sortList(v.getId(), false);
                timeSortView.setText("从晚到早");
                map.put("timeSort", "从晚到早");
            }
            priceSortDot.setVisibility(View.GONE);
            priceSortView.setText("价格");
            StatisticFacade.logEventWithParams(null, "click", "3tqxxtnggwh", "timeSort", map);
        } else if (v.getId() == R.id.tv_sort_by_price) {
            priceSortDot.setVisibility(View.VISIBLE);
            Map<String, Object> map = new HashMap<>();
            // The first price tap sorts from high to low, the reverse of time's first direction.
            if (priceSortView.getText().equals("价格")) {// 默认情况
                sortList(v.getId(), false);
                priceSortView.setText("从高到低");
                map.put("priceSort", "从高到低");
            } else if (priceSortView.getText().equals("从低到高")) {
                sortList(v.getId(), false);
                priceSortView.setText("从高到低");
                map.put("priceSort", "从高到低");
            } else if (priceSortView.getText().equals("从高到低")) {
                sortList(v.getId(), true);
                priceSortView.setText("从低到高");
                map.put("priceSort", "从低到高");
            }
            timeSortDot.setVisibility(View.GONE);
            timeSortView.setText("时间");
            StatisticFacade.logEventWithParams(null, "click", "3tqxxtnggwh", "priceSort", map);
        } else if (v.getId() == R.id.tv_filter) {
            // The filter popup opens over a list that keeps any current sort, but closing it
            // resets both sort labels.
            showFilter();
        }
    }

    /**
     * 排序处理,
     *
     * @param type      排序类型
     * @param ascending 是否升序
     */
    private void sortList(int type, final boolean ascending) {
        // Sorts a copy of displayedFlights. The filtered base keeps its order, so each sort starts
        // from the filtered, unsorted list.
        recyclerView.scrollToPosition(0);
        // 复制当前显示的数据进行排序
        List<ClientFlightVo> sortingFlights = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(displayedFlights)) {
            sortingFlights.addAll(displayedFlights);
        }
        if (sortingFlights.size() > 0) {
            if (type == R.id.tv_sort_by_time) {
                Collections.sort(sortingFlights, new Comparator() {
                    @Override
                    public int compare(Object p1, Object p2) {
                        ClientFlightVo pos1 = (ClientFlightVo) p1;
                        ClientFlightVo pos2 = (ClientFlightVo) p2;
                        return compareByTime(pos1, pos2);
                    }

                    // Compares the goTime strings by character, which is chronological only when
                    // all values share the same fixed-width format.
                    public int compareByTime(ClientFlightVo pos1, ClientFlightVo pos2) {
                        return ascending ?
                                pos1.goTime.compareTo(pos2.goTime) :
                                pos2.goTime.compareTo(pos1.goTime);
                    }
                });
            } else if (type == R.id.tv_sort_by_price) {
                Collections.sort(sortingFlights, new Comparator() {
                    @Override
                    public int compare(Object p1, Object p2) {
                        ClientFlightVo pos1 = (ClientFlightVo) p1;
                        ClientFlightVo pos2 = (ClientFlightVo) p2;
                        return compareByPrice(pos1, pos2);
                    }

                    // Prices are parsed as whole numbers, and an empty adultAmt counts as 0. For
                    // example, 800 against 650 gives 150 ascending and -150 descending.
                    public int compareByPrice(ClientFlightVo pos1, ClientFlightVo pos2) {
                        int a = 0, b = 0;
                        if (!StringUtils.isEmpty(pos1.adultAmt)) {
                            a = Integer.parseInt(pos1.adultAmt);
                        }
                        if (!StringUtils.isEmpty(pos2.adultAmt)) {
                            b = Integer.parseInt(pos2.adultAmt);
                        }
                        return ascending ? a - b : b - a;
                    }
                });
            }
            // The selection is cleared because the positions it referred to have changed.
            adapter.setSelectedPosition(-1);
            adapter.setFlights(sortingFlights);
            // 更新
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 展示筛选条件，包括去程和返程各自的筛选项
     */
    private void showFilter() {
        // Uses only the current leg's filters and does nothing when there are none.
        List<ClientTrafficFilter> filtersListShow = new ArrayList<>();
        if (isToTrip) {
            if (CollectionUtils.isNotEmpty(toFilters)) {
                filtersListShow.addAll(toFilters);
            }
        } else {
            if (CollectionUtils.isNotEmpty(backFilters)) {
                filtersListShow.addAll(backFilters);
            }
        }
        if (filtersListShow.size() <= 0) {
            return;
        }
        // 转换为筛选控件的数据结构
        ArrayList<RopGroupbuyQueryConditions> conditionsList = new ArrayList<RopGroupbuyQueryConditions>();
        for (ClientTrafficFilter filter : filtersListShow) {
            RopGroupbuyQueryConditions condition = new RopGroupbuyQueryConditions();
            condition.setConditionsType(filter.name);
            if (filter.getItems() != null && filter.getItems().size() > 0) {
                List<RopGroupbuyQueryConditionsProd> items = new ArrayList<RopGroupbuyQueryConditionsProd>();
                for (ClientTrafficFilterItem item : filter.getItems()) {
                    RopGroupbuyQueryConditionsProd prod = new RopGroupbuyQueryConditionsProd();
                    prod.setValue(item.name);
                    prod.setCode(item.code);
                    prod.setFlightNos(item.getFlightNos());
                    items.add(prod);
                }
                condition.setConditionsList(items);
            }
            conditionsList.add(condition);
        }
        // The panel is built once per leg, because refreshList resets it, so selections are kept
        // between openings on the same leg.
        if (filterPanel == null) {
            filterPanel = new CommonDynamicFilterView(this, filterView) {
                @Override
                public void onSelectionChanged() {

                }
            };
            filterPanel.setConditions(conditionsList);
            filterPanel.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // 筛选后排序置默认
                    displayedFlights.clear();// 清空筛选后的数据
                    priceSortDot.setVisibility(View.GONE);
                    timeSortDot.setVisibility(View.GONE);
                    priceSortView.setText("价格");
                    timeSortView.setText("时间");

                    if (isToTrip) {
                        displayedFlights.addAll(toFlights);
                    } else {
                        displayedFlights.addAll(backFlights);
                    }
                    // Only entries whose keys equal the three literal filter names are logged;
                    // every selected entry still narrows the flights.
                    HashMap<String, RopGroupbuyQueryConditionsProd> filterList = filterPanel.getSelectedMap();
                    Map<String, Object> map = new HashMap<>();
                    if (filterList != null && filterList.size() != 0) {
                        filterDot.setVisibility(View.VISIBLE);
                        List<String> flightNosFilter = null;
                        for (Map.Entry<String, RopGroupbuyQueryConditionsProd> entry : filterList.entrySet()) {
                            RopGroupbuyQueryConditionsProd value = entry.getValue();
                            List<String> flights = value.getFlightNos();
                            // The flight numbers kept are those listed by every selected item. For
                            // example, {A, B, C} and {B, C, D} leave {B, C}.
                            if (flightNosFilter == null) {
                                flightNosFilter = flights;
                            } else {
                                flightNosFilter.retainAll(flights);
                            }

                            if ("航空公司".equals(entry.getKey())) {
                                map.put("airways", entry.getValue().value);
                            }
                            if ("起飞机场".equals(entry.getKey())) {
                                map.put("airport", entry.getValue().value);
                            }
                            if ("起飞时间".equals(entry.getKey())) {
                                map.put("tackeOff", entry.getValue().value);
                            }
                        }
                        // 按筛选出的航班号过滤
                        if (displayedFlights != null && displayedFlights.size() > 0) {
                            Iterator itor = displayedFlights.iterator();
                            while (itor.hasNext()) {
                                ClientFlightVo next = (ClientFlightVo) itor.next();
                                // If the first selected item has no flight list, the filter stays
                                // null and no flight is removed.
                                if (flightNosFilter != null) {
                                    if (!flightNosFilter.contains(next.flightNo)) {
                                        itor.remove();
                                    }
                                }
                            }
                        }
                        StatisticFacade.logEventWithParams(null, "click", "3tqxxtnggwh", "filter", map);
                    } else {
                        filterDot.setVisibility(View.GONE);
                    }
                    adapter.setSelectedPosition(-1);
                    // Unlike refreshList, the adapter is given displayedFlights itself, so the
                    // filtered list is what is shown.
                    adapter.setFlights(displayedFlights);
                    adapter.notifyDataSetChanged();
                    // The header count is redrawn so it shows the number of filtered flights.
                    if (isToTrip) {
                        bindSegmentHeader(firstLeaveLayout, "去", fromCity + "-" + toCity,
                                departureDate.substring(departureDate.length() - 5, departureDate.length()),
                                getWeekday(departureDate), "共" + displayedFlights.size() + "条");
                    } else {
                        bindSegmentHeader(secondBackLayout, "返", toCity + "-" + fromCity,
                                returnDate.substring(returnDate.length() - 5, returnDate.length()),
                                getWeekday(returnDate), "共" + displayedFlights.size() + "条");
                    }
                    recyclerView.scrollToPosition(0);
                }
            });
            // A full-screen popup; the background drawable together with outside touch lets a tap
            // outside the panel close it.
            filterPopup = new PopupWindow(filterPanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            filterPopup.setFocusable(true);
            filterPopup.setTouchable(true);
            filterPopup.setBackgroundDrawable(new BitmapDrawable());
            filterPopup.setOutsideTouchable(true);
            filterPopup.setAnimationStyle(R.style.AnimBottom);
            filterPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            filterPanel.setPopupWindow(filterPopup);
        }
        // 显示菜单
        if (filterPopup.isShowing()) {
            filterPopup.dismiss();
        } else {
            filterPopup.showAtLocation(filterView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page view on each resume, not just the first show.
        StatisticFacade.logEvent(null, "forward", "3tqxxtnggwh");
    }

    /**
     * 用户选择返程交通后，返回前一页，给前一页返回新的去程和返程交通信息。
     */
    public void confirmSelection(ClientFlightVo returnFlight) {
        Intent data = new Intent();
        List<SuperFreeFlightModel> flights = new ArrayList<>();
        currentFlight.flightType = "1";
        currentFlight.fromCityName = fromCity;
        currentFlight.toCityName = toCity;
        flights.add(toFlightModel(currentFlight));

        returnFlight.flightType = "2";
        returnFlight.fromCityName = toCity;
        returnFlight.toCityName = fromCity;
        flights.add(toFlightModel(returnFlight));

        data.putExtra("flights", (Serializable) flights);
        setResult(RESULT_OK, data);
        // Calls super.finish directly once the result is set.
        super.finish();
    }

    /**
     * Builds the model that readIntent expects, with flight fields copied as they are.
     * intervalDays is parsed only when present. The seat fields come from the seat marked
     * isChoice; if several are marked, the last one wins, and if none is, they keep their
     * defaults.
     */
    private SuperFreeFlightModel toFlightModel(ClientFlightVo vo) {
        SuperFreeFlightModel flight = new SuperFreeFlightModel();
        flight.arriveTerminal = vo.arriveTerminal;
        flight.arriveTime = vo.arriveTime;
        flight.companyCode = vo.companyCode;
        flight.companyName = vo.companyName;
        flight.flightNo = vo.flightNo;
        flight.flightType = vo.flightType;
        flight.foodSupport = vo.foodSupport;
        flight.fromAirPort = vo.fromAirPort;
        flight.goTime = vo.goTime;
        if (!StringUtils.isEmpty(vo.intervalDays)) {
            flight.intervalDays = Integer.parseInt(vo.intervalDays);
        }
        flight.picUrl = vo.picUrl;
        flight.planeCode = vo.planeCode;
        flight.realFromAirPort = vo.realFromAirPort;
        flight.realToAirPort = vo.realToAirPort;
        flight.runtime = vo.runtime;
        flight.startTerminal = vo.startTerminal;
        flight.stopType = vo.stopType;
        flight.throughFlag = vo.throughFlag;
        flight.toAirPort = vo.toAirPort;
        flight.fromCityName = vo.fromCityName;
        flight.toCityName = vo.toCityName;
        if (vo.getSeats() != null && vo.getSeats().size() > 0) {
            for (FlightSearchSeatDto seatDto : vo.getSeats()) {
                if (seatDto.isChoice) {
                    flight.seatCode = seatDto.seatClassCode;
                    flight.seatName = seatDto.seatClassDesc;
                    flight.adultAmt = seatDto.adultAmt;
                    flight.childAmt = seatDto.childAmt;
                    flight.saleType = seatDto.saleType;
                }
            }
        }
        return flight;
    }
}
