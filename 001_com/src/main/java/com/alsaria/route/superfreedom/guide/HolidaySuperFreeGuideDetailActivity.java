/*
 * Shows the detail page of one travel recommendation. On create it hides the standard action bar,
 * reads the recommendation id from the launching intent and the saved departure city from shared
 * preferences, sets up the list, loading layout and gradient top bar, then requests the detail. A
 * successful response is flattened into typed rows (type 0 header, type 1 routes, type 2 hotels)
 * for a new HolidaySuperFreeGuideAdapter. The city, destination and route-count fields filled by
 * the request and the city picker are shared state that the booking button packs into a record for
 * the calendar screen. A more-menu popup offers calling customer service or returning to the home
 * screen.
 */
package com.alsaria.route.superfreedom.guide;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.uikit.view.GradientTopBar;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.CityChoiceVo;
import com.alsaria.route.bean.HolidaySuperFreeGuideDetailModel;
import com.alsaria.route.bean.HolidaySuperFreeGuideDetailVo;
import com.alsaria.route.bean.HolidaySuperFreeRecordVo;
import com.alsaria.route.bean.SftTravelRecommendRouteDetailVO;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.BasePopup;
import com.alsaria.route.http.RouteUrls;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 超自由行-旅游推荐详情
 */
public class HolidaySuperFreeGuideDetailActivity extends LvmmBaseActivity {

    private RecyclerView recyclerView;
    private LoadingLayout loadingLayout;
    private GradientTopBar topBar;

    /**
     * Stays 0 until a response carries a non-empty routeNum, and is passed unchanged to the
     * calendar screen as the "routeNum" extra.
     */
    private int routeNum = 0;// 线路数量

    /**
     * Built lazily on the first showPhoneDialog call and reused for every later call.
     */
    private BasePopup phoneDialog;

    private int scrollOffset = 0;//recyclerview滚动偏移距离

    /**
     * Read only from the launching intent; it is the sole request parameter in loadDetail and is
     * copied into the booking record.
     */
    private String recommendId;//推荐Id
    private String recommendName;//推荐名称

    /**
     * Filled from shared preferences in initData or from the city picker result; stays null if
     * neither supplies a city.
     */
    private String departureCity;//出发地名称
    private String departureCityCode;//出发地code

    /**
     * Set only when loadDetail succeeds, so before that it is null and the same-city check in the
     * booking click cannot match.
     */
    private String returnCity;//目的地名称
    private String returnCityCode;//目的地code

    private String destDistrictId;

    /**
     * Null until the first successful load; once built, index 0 is always the header row that
     * onActivityResult edits.
     */
    private List<HolidaySuperFreeGuideDetailVo> guideItems;//数据源

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The call order matters: loadDetail uses loadingLayout from initViews and recommendId
        // from initData, so both must run before it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_super_free_guide_detail);
        initActionBar();
        initData();
        initViews();
        loadDetail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result that carries data and has a positive resultCode is processed; anything
        // else returns at once.
        if (data == null || resultCode <= 0) {
            return;
        }

        // Request code 80 is the city picker, which returns a CityChoiceVo under the "CITYNAME"
        // extra.
        if (requestCode == 80) {
            CityChoiceVo city = (CityChoiceVo) data.getSerializableExtra("CITYNAME");
            if(city != null) {
                departureCity = city.city;
                departureCityCode = city.districtId;
                // If the list is not built yet, only the fields change, and the header later takes
                // departureCity when loadDetail builds it.
                if(guideItems != null && guideItems.size() > 0){
                    guideItems.get(0).departureName = departureCity;
                    // The header is refreshed by installing a new adapter over the same list, so
                    // scrollOffset is reset with it to keep the top bar in step with the list.
                    recyclerView.setAdapter(new HolidaySuperFreeGuideAdapter(HolidaySuperFreeGuideDetailActivity.this, guideItems));
                    scrollOffset = 0;
                    topBar.updateScroll(scrollOffset);
                }
            }
        }
    }

    private void initData() {
        recommendId = getIntent().getStringExtra("recommendId");
        // Restores the last saved departure city from JSON in shared preferences; when no city is
        // parsed, both departure fields stay null.
        CityChoiceVo departVo = JsonUtils.fromJson(SharedPrefsUtil.getStringValue(this, "super_free_departure"), CityChoiceVo.class);
        if (departVo != null) {
            departureCity = departVo.city;
            departureCityCode = departVo.districtId;
        }
    }

    private void initActionBar() {
        new ActionBarView(this, true).hideActionBar();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.guide_detail_recylerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row, the last one included, gets a 10dp gap below it and none on the other
                // sides.
                outRect.set(0, 0, 0, DisplayUtils.dpToPx(10));
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The offset adds up every dy since the adapter was last set, and is reset to 0
                // whenever the adapter is replaced. Scrolling down 300px and back up 120px leaves 180,
                // and the top bar gradient is driven by that total.
                scrollOffset += dy;
                topBar.updateScroll(scrollOffset);
            }
        });

        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        // Tapping refresh on the error view simply repeats the whole request.
        loadingLayout.getRefreshButton().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                loadDetail();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        topBar = (GradientTopBar) findViewById(R.id.gradient_top_bar);
        // Share is hidden on this page, so the more button is the only top-bar action wired here.
        topBar.getShareButton().setVisibility(View.GONE);
        topBar.getTitleView().setText("玩法详情");
        topBar.getMoreButton().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                showPopupMenu();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView book_btn = (TextView) findViewById(R.id.book_btn);
        book_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The record below bundles both cities with their codes, the destination district
                // and the recommendation id for the calendar screen.
                Intent intent = new Intent(HolidaySuperFreeGuideDetailActivity.this, HolidaySuperFreeGuideCalendarActivity.class);
                HolidaySuperFreeRecordVo vo = new HolidaySuperFreeRecordVo();
                vo.departureCityCode = departureCityCode;
                vo.departureCity = departureCity;
                vo.returnCityCode = returnCityCode;
                vo.returnCity = returnCity;
                vo.destDistrictId = destDistrictId;
                vo.recommendId = recommendId;
                // Names are compared, not codes, and only when a departure city is set; on a match
                // a toast is shown and nothing is started. The click is still tracked before the
                // early return.
                if (departureCity != null && departureCity.equals(returnCity)) {
                    Toast.makeText(HolidaySuperFreeGuideDetailActivity.this, "出发地与目的地不可为同一城市", Toast.LENGTH_SHORT).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                intent.putExtra("recordVo", vo);
                // The count comes from the last successful response, or is 0 if none has arrived.
                intent.putExtra("routeNum", routeNum);
                startActivity(intent);

                // The reserve statistic is logged only after the calendar screen has been started,
                // so a blocked same-city tap logs nothing.
                Map<String, String> map = new HashMap<String, String>();
                map.put("recommendId", recommendId);
                map.put("recommendName", recommendName);
                StatisticFacade.logEventWithTag(map, "click", "3tqxx4ot", "reserve");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, so coming back from the calendar or the picker records another
        // page view.
        StatisticFacade.logEvent(null, "forward", "3tqxx4ot");
    }

    /**
     * 获取popup menu
     */
    protected List<Map<String, Object>> getPopupItems() {
        // The list order sets the popup positions: 0 is contact, 1 is home, and the switch in
        // showPopupMenu relies on that order. A new list is built on every call.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> mContact = new HashMap<String, Object>();
        mContact.put("title", "联系客服");
        mContact.put("img", R.drawable.comm_pop_telephone);
        list.add(mContact);

        Map<String, Object> mMain = new HashMap<String, Object>();
        mMain.put("title", "回到首页");
        mMain.put("img", R.drawable.comm_pop_back_main);
        list.add(mMain);

        return list;
    }

    /**
     * 展示右侧更多
     */
    public void showPopupMenu() {
        // A fresh popup is built on every tap of the more button; nothing is kept between
        // showings.
        final PopupWindow popup = new PopupWindow(this);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setWidth(DisplayUtils.dpToPx(160));

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.route_popup_window, null);
        ListView listView = (ListView) view.findViewById(R.id.popup_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match the order from getPopupItems; any other position only dismisses
                // the popup.
                switch (position) {
                    case 0:
                        showPhoneDialog();
                        break;
                    case 1:
                        Intent intent = new Intent();
                        HolidayUtils.launchMainActivity(HolidaySuperFreeGuideDetailActivity.this, intent, 0);
                        break;
                    default:
                        break;
                }
                // The popup is dismissed after each item, after the dialog or home screen has been
                // started.
                popup.dismiss();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // The adapter calls getPopupItems for each count, item and view lookup, so each
                // call rebuilds the two-entry list.
                return getPopupItems().size();
            }

            @Override
            public Object getItem(int position) {
                return getPopupItems().get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // A recycled row is reused as is; only its icon and title are reset below.
                    convertView = LayoutInflater.from(HolidaySuperFreeGuideDetailActivity.this).inflate(R.layout.route_popup_item, null);
                }
                ImageView img = (ImageView) convertView.findViewById(R.id.popup_img);
                TextView txt = (TextView) convertView.findViewById(R.id.popup_txt);
                img.setBackgroundResource((Integer) getPopupItems().get(position).get("img"));
                txt.setText(getPopupItems().get(position).get("title").toString());
                return convertView;
            }
        };
        listView.setAdapter(adapter);

        // A non-null background together with outside touch and focus lets a tap outside or the
        // back key dismiss the popup.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setContentView(view);
        // Dropped below the more button with a 2dp vertical gap, at the 160dp width set above.
        popup.showAsDropDown(topBar.getMoreButton(), 0, DisplayUtils.dpToPx(2));
    }

    /**
     * 呼叫客服
     */
    public void showPhoneDialog() {
        // The dialog and its views are made once; later calls only show it again.
        if (phoneDialog == null) {
            phoneDialog = new BasePopup(this) {
                private TextView productIdView = null;
                private TextView confirmView = null;
                private TextView cancelView = null;
                private TextView tipView = null;

                @Override
                public View createView() {
                    View contentView = inflater.inflate(R.layout.holiday_submint_phone_order_popupwindow_layout, null);
                    productIdView = (TextView) contentView.findViewById(R.id.product_id);
                    // The product id and tip rows of the shared layout are hidden, leaving only
                    // the call and cancel actions.
                    productIdView.setVisibility(View.GONE);
                    tipView = (TextView) contentView.findViewById(R.id.product_tip);
                    tipView.setVisibility(View.GONE);
                    confirmView = (TextView) contentView.findViewById(R.id.confirm);
                    confirmView.setText("拨打 12345678 (免长话费)");
                    confirmView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Hands the number to DisplayUtils.callPhone, then closes the dialog;
                            // cancel only closes it.
                            DisplayUtils.callPhone(HolidaySuperFreeGuideDetailActivity.this, "12345678");
                            phoneDialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    cancelView = (TextView) contentView.findViewById(R.id.cancel);
                    cancelView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            phoneDialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    return contentView;
                }
            };
        }
        // Centered over the window's decor view each time it is shown.
        phoneDialog.showInCenter(getWindow().getDecorView());
    }

    private void loadDetail() {
        // The loading view stays up until success hides it or a failure or interception replaces
        // it with the error view.
        loadingLayout.showLoading();
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                HolidaySuperFreeGuideDetailModel model = JsonUtils.fromJson(response, HolidaySuperFreeGuideDetailModel.class);
                if(model != null && model.getData() != null){
                    // A null or empty routeNum leaves the previous value in place rather than
                    // resetting it to 0.
                    if (!StringUtils.isEmpty(model.getData().routeNum)) {
                        routeNum = Integer.parseInt(model.getData().routeNum);
                    }
                    returnCityCode = model.getData().arrivalCityCode;
                    returnCity = model.getData().arrivalCity;
                    destDistrictId = model.getData().destDistrictId;
                    // Each success builds a new list, replacing any rows from an earlier load
                    // rather than adding to them.
                    guideItems = new ArrayList<>();
                    HolidaySuperFreeGuideDetailVo guideDetail = new HolidaySuperFreeGuideDetailVo();
                    guideDetail.recommendId = model.getData().recommendId;
                    guideDetail.recommendName = model.getData().recommendName;
                    guideDetail.destDistrictId = model.getData().destDistrictId;
                    guideDetail.picurl = model.getData().picurl;
                    guideDetail.tagNameList = model.getData().tagNameList;
                    guideDetail.districtName = model.getData().districtName;
                    guideDetail.routeNum = model.getData().routeNum;
                    guideDetail.visitSeason = model.getData().visitSeason;
                    guideDetail.averageFee = model.getData().averageFee;
                    guideDetail.guide = model.getData().guide;
                    // The header takes departureCity as it is at response time, so a city picked
                    // before the response still shows.
                    guideDetail.departureName = departureCity;
                    guideDetail.type = 0;
                    guideItems.add(guideDetail);

                    recommendName = model.getData().recommendName;
                    if(model.getData().trRouteDetailList != null && model.getData().trRouteDetailList.size() > 0) {
                        HolidaySuperFreeGuideDetailVo vo1;
                        // Each route becomes its own type 1 row. Example: three routes and a
                        // non-empty hotel list give five rows: header, three routes, one hotel
                        // row.
                        for (SftTravelRecommendRouteDetailVO vo : model.getData().trRouteDetailList) {
                            vo1 = new HolidaySuperFreeGuideDetailVo();
                            vo1.sftTravelRecommendRouteDetailVO = vo;
                            vo1.type = 1;
                            guideItems.add(vo1);
                        }
                    }

                    // All hotels go into a single type 2 row holding the whole list, and it is
                    // added only when the list is non-empty.
                    if(model.getData().hotelList != null && model.getData().hotelList.size() > 0){
                        HolidaySuperFreeGuideDetailVo vo1 = new HolidaySuperFreeGuideDetailVo();
                        vo1.sftHotelProductVOList = model.getData().hotelList;
                        vo1.type = 2;
                        guideItems.add(vo1);
                    }
                    // The new adapter shows the list from the top, so scrollOffset is zeroed and
                    // the top bar updated before the loading view is hidden.
                    recyclerView.setAdapter(new HolidaySuperFreeGuideAdapter(HolidaySuperFreeGuideDetailActivity.this, guideItems));
                    scrollOffset = 0;
                    topBar.updateScroll(scrollOffset);
                    loadingLayout.hideLoading();
                }else{
                    // A response that parses to no model or no data shows the same error view as a
                    // transport failure, so refresh retries it the same way.
                    loadingLayout.showNetworkError(null);
                }
            }

            @Override
            public void onIntercept() {
                // An intercepted request also ends on the error view, so the loading state never
                // stays up.
                loadingLayout.showNetworkError(null);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                loadingLayout.showNetworkError(null);
            }
        };
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("recommendId", recommendId);
        // The callback above is the only handler; each call sends a new request, so a refresh
        // while one is pending sends a second one.
        ApiProvider.request(this, RouteUrls.HOLIDAY_SUPER_FREE_TRAVEL_RECOMMEND_DETAIL, params, callback);
    }
}
