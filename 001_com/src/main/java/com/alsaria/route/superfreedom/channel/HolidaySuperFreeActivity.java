/*
 * Drives the search form for free-travel packages: departure and destination cities, outbound and
 * return dates, adult and child counts, a list of earlier searches and a block of recommended
 * guides. City and date pickers are opened for a result, and onActivityResult sends what they
 * return into the show and select methods, which update the labels and hand the values to
 * SuperFreeChannelPresenter. The presenter is the shared state that the search button and the date
 * pickers read back. The two counter listeners cap each other so that adults plus children stay
 * within 9 and children stay within twice the adults. Each resume reloads the stored search
 * history and asks the presenter for recommendations.
 */
package com.alsaria.route.superfreedom.channel;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.route.R;
import com.alsaria.route.bean.CityChoiceVo;
import com.alsaria.route.bean.HolidaySuperFreeRecordVo;
import com.alsaria.route.bean.TravelRecommendBasicVO;
import com.alsaria.route.common.BasePopup;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.point.PointEvent;
import com.alsaria.route.common.point.RouteCollecter;
import com.alsaria.route.order.view.PlusAndMinusViewNew;
import com.alsaria.route.superfreedom.DateUtils;
import com.alsaria.route.superfreedom.SuperFreeRecordStore;
import com.alsaria.route.superfreedom.channel.calendar.HolidaySuperFreeCalendarActivity;
import com.alsaria.route.superfreedom.chooseresource.HolidaySuperFreeChooseResActivity;
import com.alsaria.route.superfreedom.guide.HolidaySuperFreeGuideListActivity;
import com.alsaria.route.superfreedom.guide.HolidaySuperFreeGuideListFragment;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 超级自由行
 */
@Target(path = "/route/HolidaySuperFreeActivity")
public class HolidaySuperFreeActivity extends BaseMvpActivity implements View.OnClickListener, CityChoiceContract.CityChoiceUi {
    /**
     * 操作栏
     */
    private ActionBarView actionBar;
    /**
     * 交换按钮
     */
    private ImageView transferImage;
    /**
     * 出发地按钮
     */
    private TextView setoutCityName;
    /**
     * 目的地按钮
     */
    private TextView arriveCityName;
    /**
     * 总天数
     */
    private TextView totalDayText;
    /**
     * 出发日期按钮
     */
    private TextView setoutDateText;
    /**
     * 返回日期按钮
     */
    private TextView arriveDateText;
    /**
     * 成人图片
     */
    private ImageView adultTipImage;
    /**
     * 成人加减
     */
    private PlusAndMinusViewNew adultCounter;
    /**
     * 儿童加减
     */
    private PlusAndMinusViewNew childCounter;
    /**
     * 搜索按钮
     */
    private RelativeLayout searchBar;
    /**
     * 搜索记录
     */
    private RelativeLayout recordLayout;
    /**
     * 搜索记录列表
     */
    private WrapHeightListView recordListView;
    /**
     * 清空搜索记录
     */
    private TextView recordDeleteText;
    /**
     * 热门攻略
     */
    private LinearLayout guideLayout;
    /**
     * 热门攻略listfragment
     */
    private HolidaySuperFreeGuideListFragment guideFragment;
    /**
     * 热线电话弹框
     */
    private BasePopup phonePopup = null;
    /**
     * 成人提示弹框
     */
    private BasePopup adultTipPopup = null;
    /**
     * 日期过期提示弹框
     */
    private BasePopup overduePopup = null;
    /**
     * 出发地点请求码
     */
    private final int setoutCityRequestCode = 81;
    /**
     * 出发日期请求码
     */
    private final int setoutDateRequestCode = 82;
    /**
     * 目的地点请求碼
     */
    private final int arriveCityRequestCode = 83;
    /**
     * 目的日期请求码
     */
    private final int arriveDateRequestCode = 84;
    /**
     * 数据缓存
     */
    private List<HolidaySuperFreeRecordVo> records;
    /**
     * 周显示
     */
    private String[] weekdayNames = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * Captured once, when the activity instance is created. Departure dates are compared with it
     * through Integer.parseInt, so both must be digit strings of the same fixed-width layout for a
     * numeric "earlier than" to hold.
     */
    private String today = DateUtils.getTodayString();

    /**
     * The base activity receives the presenter from here. Every later presenter call in this class
     * casts the inherited presenter field to SuperFreeChannelPresenter, so this factory and those
     * casts must stay in step.
     */
    @Nullable
    @Override
    public ComponentHost initPresenter() {
        return createPresenter();
    }

    @Nullable
    public SuperFreeChannelPresenter createPresenter() {
        return new SuperFreeChannelPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_holiday_super_free;
    }

    /**
     * Builds the top bar: a back icon, and a "more" menu icon that opens a drop-down whose rows
     * come from the presenter's menu items. Each tap sends a ModuleClick event under the "顶部导航"
     * module. The back icon uses button index 1 and the menu icon index 2.
     */
    private void initActionBar() {
        actionBar = new ActionBarView(this, true);
        actionBar.showTitle().setText("超级自由行");
        actionBar.showIcon().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new PointEvent.PointEventBuilder()
                        .setEventName(RouteCollecter.Event.ModuleClick.getName())
                        .setCurrentPage(RouteCollecter.PageName.SuperFreeChannelPage.getName())
                        .setButtonName("返回").setButtonName(Integer.toString(1))
                        .setModuleName("顶部导航")
                        .build().send();
                onBackPressed();
            }
        });
        actionBar.showMenuOne().setBackgroundResource(R.drawable.comm_more);
        actionBar.showMenuOne().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new PointEvent.PointEventBuilder()
                        .setEventName(RouteCollecter.Event.ModuleClick.getName())
                        .setCurrentPage(RouteCollecter.PageName.SuperFreeChannelPage.getName())
                        .setButtonName("导航菜单").setButtonName(Integer.toString(2))
                        .setModuleName("顶部导航")
                        .build().send();
                // A new PopupWindow and a new list adapter are built on every tap of the menu
                // icon. Nothing is kept between taps, so only window.dismiss() in the item
                // listener closes this instance.
                final PopupWindow window = new PopupWindow(
                        HolidaySuperFreeActivity.this);
                window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setWidth(DisplayUtils.dpToPx(160));
                View window_layout = LayoutInflater.from(
                        HolidaySuperFreeActivity.this).inflate(
                        R.layout.route_popup_window, null);
                ListView window_list = window_layout
                        .findViewById(R.id.popup_list);

                window_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                            long arg3) {
                        // Row 0 opens the hotline popup and row 1 goes back to the main activity.
                        // Any other position does no navigation, but it still sends the tracking
                        // event and dismisses the window.
                        switch (arg2) {
                            case 0:
                                //拨打电话
                                showCallPopup("");
                                break;
                            case 1:
                                HolidayUtils.launchMainActivity(HolidaySuperFreeActivity.this, new Intent(), 0);
                                break;
                        }
                        // The tracked index is the row position plus 3, so row 0 is logged as 3
                        // ("联系客服") and row 1 as 4 ("回到首页"). This keeps them after the back (1) and
                        // menu (2) indices.
                        new PointEvent.PointEventBuilder()
                                .setEventName(RouteCollecter.Event.ModuleClick.getName())
                                .setCurrentPage(RouteCollecter.PageName.SuperFreeChannelPage.getName())
                                .setButtonName(arg2 == 0 ? "联系客服" : "回到首页").setButtonName(Integer.toString(arg2 + 3))
                                .setModuleName("顶部导航")
                                .build().send();
                        window.dismiss();
                    }
                });

                // The adapter reads straight from presenter.getMenuItems() on every call and
                // caches nothing, so the row count and contents follow whatever list the presenter
                // holds when the list lays out.
                window_list.setAdapter(new BaseAdapter() {


                    @Override
                    public int getCount() {
                        return ((SuperFreeChannelPresenter) presenter).getMenuItems().size();
                    }

                    @Override
                    public Object getItem(int arg0) {
                        return ((SuperFreeChannelPresenter) presenter).getMenuItems().get(arg0);
                    }

                    @Override
                    public long getItemId(int arg0) {
                        return arg0;
                    }

                    @Override
                    public View getView(int arg0, View arg1, ViewGroup arg2) {
                        if (arg1 == null) {
                            arg1 = LayoutInflater.from(
                                    HolidaySuperFreeActivity.this).inflate(
                                    R.layout.route_popup_item, null);
                        }
                        ImageView popup_img = arg1
                                .findViewById(R.id.popup_img);
                        TextView popup_txt = arg1
                                .findViewById(R.id.popup_txt);
                        // Each menu item must be a Map with an Integer drawable resource under
                        // "img" and a non-null value under "title". The casts and the toString()
                        // call depend on both keys being present with those types.
                        popup_img
                                .setBackgroundResource((Integer) ((Map<String, Object>) ((SuperFreeChannelPresenter) presenter).getMenuItems().get(
                                        arg0)).get("img"));
                        popup_txt
                                .setText(((Map<String, Object>) ((SuperFreeChannelPresenter) presenter).getMenuItems()
                                        .get(arg0)).get("title").toString());
                        return arg1;
                    }
                });
                // An empty BitmapDrawable background, together with outside-touchable and
                // focusable, lets a tap outside the window or the back key dismiss the drop-down.
                window.setBackgroundDrawable(new BitmapDrawable());
                window.setOutsideTouchable(true);
                window.setFocusable(true);
                window.setContentView(window_layout);
                // Anchored under the menu icon, 2dp lower, with a fixed width of 160dp set above
                // and a height that wraps the list.
                window.showAsDropDown(actionBar.showMenuOne(), 0,
                        DisplayUtils.dpToPx(2));
            }
        });
    }

    /***
     * 拨打电话弹窗
     */
    public void showCallPopup(String permission) {
        // The popup is built on first use and then reused, so createView and its listeners are set
        // up once per activity. The product id and tip views of the shared layout are hidden,
        // leaving only the call and cancel buttons.
        if (phonePopup == null) {
            phonePopup = new BasePopup(this) {
                private TextView productIdView = null;
                private TextView confirmView = null;
                private TextView cancelView = null;
                private TextView productTipView = null;

                @Override
                public View createView() {
                    View view = inflater.inflate(R.layout.holiday_submint_phone_order_popupwindow_layout,
                            null);
                    productIdView = view.findViewById(R.id.product_id);
                    productIdView.setVisibility(View.GONE);
                    productTipView = view.findViewById(R.id.product_tip);
                    productTipView.setVisibility(View.GONE);
                    confirmView = view.findViewById(R.id.confirm);
                    confirmView.setText("拨打 12345678 (免长话费)");
                    confirmView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            DisplayUtils.callPhone(HolidaySuperFreeActivity.this, "12345678");
                            phonePopup.dismiss();
                        }
                    });
                    cancelView = view.findViewById(R.id.cancel);
                    cancelView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            phonePopup.dismiss();
                        }
                    });
                    return view;

                }
            };
        }
        // Shown anchored to the window's decor view at the bottom of the screen, each time the
        // menu's first row is picked.
        phonePopup.showAtBottom(getWindow().getDecorView());
    }

    @Override
    protected void initView() {
        initActionBar();
        transferImage = findViewById(R.id.transfer_img);
        setoutCityName = findViewById(R.id.setout_city_name);
        arriveCityName = findViewById(R.id.arrive_city_name);
        totalDayText = findViewById(R.id.total_day_text);
        setoutDateText = findViewById(R.id.setout_city_date);
        arriveDateText = findViewById(R.id.arrive_city_date);
        adultTipImage = findViewById(R.id.adult_tip);
        adultCounter = findViewById(R.id.adult_plus_minus);
        childCounter = findViewById(R.id.child_plus_minus);
        // The starting child cap of 4 matches what the adult listener computes for two adults:
        // min(2×2, 9−2) = 4.
        childCounter.setMaxValue("4");
        searchBar = findViewById(R.id.search_bar);
        recordLayout = findViewById(R.id.record_layout);
        recordDeleteText = findViewById(R.id.record_delete);
        recordListView = findViewById(R.id.record_list);
        totalDayText.setVisibility(View.GONE);
        guideLayout = findViewById(R.id.guide_layout);
        guideLayout.setVisibility(View.GONE);
        //热门攻略
        guideFragment = new HolidaySuperFreeGuideListFragment();
        // The guide fragment is added into R.id.guide_list here, and showRecommendations later
        // fills it through loadGuideList. commitAllowingStateLoss lets the add go through even if
        // the state has already been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.guide_list, guideFragment).commitAllowingStateLoss();
    }

    @Override
    public void initListener() {
        setoutCityName.setOnClickListener(this);
        arriveCityName.setOnClickListener(this);
        setoutDateText.setOnClickListener(this);
        arriveDateText.setOnClickListener(this);
        transferImage.setOnClickListener(this);
        searchBar.setOnClickListener(this);
        adultTipImage.setOnClickListener(this);
        adultCounter.setListener(adultCounterListener);
        childCounter.setListener(childCounterListener);
    }

    @Override
    public void onCitySelected(CityChoiceVo city) {
        // The dark colour is set first and then overwritten with the grey placeholder style when
        // the city is null or has no name. The presenter stores the value in both cases, so a
        // cleared departure also clears the presenter's selected city.
        setoutCityName.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        if (city != null && !StringUtils.isEmpty(city.city)) {
            setoutCityName.setText(city.city);
        } else {
            setoutCityName.setTextColor(ContextCompat.getColor(this, R.color.color_cccccc));
            setoutCityName.setText("出发地");
        }
        ((SuperFreeChannelPresenter) presenter).setSelectedCity(city);
    }

    @Override
    public void onHotCitySelected(CityChoiceVo hotCity) {
        // Same pattern as onCitySelected, for the destination label. The presenter's hot city is
        // what the search, the swap and the search record use as the destination.
        if (hotCity != null && !StringUtils.isEmpty(hotCity.city)) {
            arriveCityName.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            arriveCityName.setText(hotCity.city);
        } else {
            arriveCityName.setTextColor(ContextCompat.getColor(this, R.color.color_cccccc));
            arriveCityName.setText("目的地");
        }
        ((SuperFreeChannelPresenter) presenter).setHotCity(hotCity);
    }

    @Override
    public void showDefaultCity(String date) {
        // Receives the departure date string from the calendar result. A non-empty date shows as
        // "MM月dd日 出发", and the span helper restyles everything from length−2 onward, so the
        // trailing "出发" is drawn at size 12 in grey. The date is also passed to
        // presenter.queryCities, even when it is empty.
        if (!StringUtils.isEmpty(date)) {
            setoutDateText.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            String descriptor = formatMonthDay(date) + " 出发";
            TextSpanHelper.getInstance().setSizeColorFrom(this, setoutDateText, descriptor, descriptor.length() - 2, 12, R.color.color_cccccc);
        } else {
            setoutDateText.setTextColor(ContextCompat.getColor(this, R.color.color_cccccc));
            setoutDateText.setText("出发日期");
        }

        ((SuperFreeChannelPresenter) presenter).queryCities(date);

    }

    @Override
    public void showDepartureCity(String date) {
        if (!StringUtils.isEmpty(date)) {
            arriveDateText.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            // The return label uses the opposite layout, "返回 MM月dd日". The span helper styles the
            // first 2 characters, "返回", at size 12 in grey.
            String descriptor = "返回 " + formatMonthDay(date);
            TextSpanHelper.getInstance().setSizeColorPrefix(this, arriveDateText, descriptor, 2, 12, R.color.color_cccccc);
        } else {
            arriveDateText.setTextColor(ContextCompat.getColor(this, R.color.color_cccccc));
            arriveDateText.setText("返回日期");
        }

        ((SuperFreeChannelPresenter) presenter).setCityKeyword(date);
        // The day count is read back from the presenter's getDepartureName and getDestinationName
        // after the presenter calls above, not from the date argument.
        int days = DateUtils.daysBetween(((SuperFreeChannelPresenter) presenter).getDepartureName(), ((SuperFreeChannelPresenter) presenter).getDestinationName());
        // The count includes both ends. A gap of 3 days from DateUtils.daysBetween shows as "4天".
        // A result of 0 or less, which includes a same-day trip, hides the label.
        if (days > 0) {
            days = days + 1;
            totalDayText.setText(days + "天");
            totalDayText.setVisibility(View.VISIBLE);
        } else {
            totalDayText.setVisibility(View.GONE);
        }


    }

    @Override
    public void showDestinationCity(String count) {
        // Despite its name, this sets the adult counter's value from the given count string. It
        // does not go through adultCounterListener, so the child maximum is not recomputed here.
        adultCounter.setValue(count);
    }

    @Override
    public void showTravelDate(String count) {
        // Sets the child counter's value from the given count string. The adult maximum is not
        // recomputed here.
        childCounter.setValue(count);
    }

    @Override
    public void showRecommendations(List<TravelRecommendBasicVO> travelRecommendBasicVOList) {
        // Calling this reveals the guide block that initView hid. The list is handed to the
        // fragment with the "3tqxx" tag, the same tag onResume logs.
        guideLayout.setVisibility(View.VISIBLE);
        if (guideFragment != null) {
            guideFragment.loadGuideList(travelRecommendBasicVOList, "3tqxx");
        }
        // The "more" listener is set again each time recommendations arrive. This replaces the
        // earlier listener rather than adding another one. A tap opens the full guide list and
        // reports both a presenter click and a ModuleClick event.
        findViewById(R.id.find_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //开启列表
                Intent intent = new Intent(HolidaySuperFreeActivity.this, HolidaySuperFreeGuideListActivity.class);
                startActivity(intent);
                ((SuperFreeChannelPresenter) presenter).trackRecommendClick("moreRecommend", null, null, null);
                new PointEvent.PointEventBuilder()
                        .setEventName(RouteCollecter.Event.ModuleClick.getName())
                        .setCurrentPage(RouteCollecter.PageName.SuperFreeChannelPage.getName())
                        .setButtonName("更多玩法").setModuleName("自由行热门玩法推荐")
                        .build().send();
            }
        });
    }

    /**
     * 成人数量增加减少处理接口
     */
    PlusAndMinusViewNew.OnPlusMinusLimitListener adultCounterListener = new PlusAndMinusViewNew.OnPlusMinusLimitListener() {
        @Override
        public void onMinus() {
            // The view defers the change to this listener, so the counter only moves because
            // decrease() or increase() is called here. The new adult value is then read back to
            // derive the child cap.
            adultCounter.decrease();
            String adultNum = adultCounter.getValue();
            // The child cap is the smaller of two rules: 2 children per adult, and 9 people in
            // total. For 1 adult that is min(2, 8) = 2. For 4 adults it is min(8, 5) = 5.
            int num2 = Integer.parseInt(adultNum) * 2;
            int num3 = 9 - Integer.parseInt(adultNum);
            // Tracking uses index 6 for adult minus and 5 for adult plus, next to 7 and 8 in the
            // child listener.
            String childMax = num2 < num3 ? num2 + "" : num3 + "";
            //控制儿童的最大值
            childCounter.setMaxValue(childMax);
            trackModuleClick(6, "成人减");
        }

        @Override
        public void onPlus() {
            adultCounter.increase();
            String adultNum = adultCounter.getValue();
            int num2 = Integer.parseInt(adultNum) * 2;
            int num3 = 9 - Integer.parseInt(adultNum);
            String childMax = num2 < num3 ? num2 + "" : num3 + "";
            //控制儿童的最大值
            childCounter.setMaxValue(childMax);
            trackModuleClick(5, "成人加");
        }

        @Override
        public void onPlusLimit() {

        }

        @Override
        public void onMinusLimit() {

        }
    };
    /**
     * 儿童数量增加减少处理接口
     */
    PlusAndMinusViewNew.OnPlusMinusLimitListener childCounterListener = new PlusAndMinusViewNew.OnPlusMinusLimitListener() {
        @Override
        public void onMinus() {
            // After each child change, the adult maximum becomes 9 minus the children. For
            // example, 3 children leave room for at most 6 adults. The 2-per-adult rule is not
            // applied from this side, so the search button checks it again.
            childCounter.decrease();
            String childCount = childCounter.getValue();
            //控制成人的最大值
            adultCounter.setMaxValue((9 - Integer.parseInt(childCount)) + "");
            trackModuleClick(8, "儿童减");
        }

        @Override
        public void onPlus() {
            childCounter.increase();
            String childCount = childCounter.getValue();
            //控制成人的最大值
            adultCounter.setMaxValue((9 - Integer.parseInt(childCount)) + "");
            trackModuleClick(7, "儿童加");
        }

        @Override
        public void onPlusLimit() {

        }

        @Override
        public void onMinusLimit() {

        }
    };

    @Override
    public void onClick(View view) {
        // One Intent is created up front and filled in by whichever branch matches the id. The
        // city pickers share HolidaySuperFreeChoiceCityActivity and the date fields share the
        // calendar, so only the request code tells onActivityResult which field a result belongs
        // to.
        int id = view.getId();
        Intent intent = new Intent();
        if (id == R.id.setout_city_name) {
            intent.setClass(this, HolidaySuperFreeChoiceCityActivity.class);
            startActivityForResult(intent, setoutCityRequestCode);
            trackModuleClick(1, "出发地");
        } else if (id == R.id.setout_city_date) {
            // DATETYPE tells the calendar which end was tapped. Both current dates are passed
            // either way, taken from the presenter's getDepartureName and getDestinationName.
            intent.putExtra("DATETYPE", "SETOUT");
            intent.putExtra("SETOUTCITYDATE", ((SuperFreeChannelPresenter) presenter).getDepartureName());
            intent.putExtra("ARRIVECITYDATE", ((SuperFreeChannelPresenter) presenter).getDestinationName());
            intent.setClass(this, HolidaySuperFreeCalendarActivity.class);
            startActivityForResult(intent, setoutDateRequestCode);
            trackModuleClick(4, "往返日期");
        } else if (id == R.id.arrive_city_name) {
            intent.setClass(this, HolidaySuperFreeChoiceCityActivity.class);
            startActivityForResult(intent, arriveCityRequestCode);
            trackModuleClick(3, "目的地");
        } else if (id == R.id.arrive_city_date) {
            intent.putExtra("DATETYPE", "ARRIVE");
            intent.putExtra("SETOUTCITYDATE", ((SuperFreeChannelPresenter) presenter).getDepartureName());
            intent.putExtra("ARRIVECITYDATE", ((SuperFreeChannelPresenter) presenter).getDestinationName());
            intent.setClass(this, HolidaySuperFreeCalendarActivity.class);
            startActivityForResult(intent, arriveDateRequestCode);
            trackModuleClick(4, "往返日期");
        } else if (id == R.id.transfer_img) {
            // Swapping works only when a destination is set. It is applied as a new selection on
            // both sides, so if no departure was chosen, the destination label falls back to its
            // "目的地" placeholder.
            CityChoiceVo city = ((SuperFreeChannelPresenter) presenter).getHotCity();
            CityChoiceVo hotCity = ((SuperFreeChannelPresenter) presenter).getSelectedCity();
            if (city != null && !StringUtils.isEmpty(city.city)) {
                onCitySelected(city);
                onHotCitySelected(hotCity);
            }
            trackModuleClick(2, "位置互换");
        } else if (id == R.id.search_bar) {
            // The click is tracked before any check, so failed searches are logged too. The checks
            // run in a fixed order and stop at the first failing one with a toast: departure city,
            // destination city, not the same name, departure date set, departure not before today,
            // return date set, total people, children per adult.
            trackModuleClick(9, "搜索");
            intent.setClass(this, HolidaySuperFreeChooseResActivity.class);
            if (((SuperFreeChannelPresenter) presenter).getSelectedCity() == null || StringUtils.isEmpty(((SuperFreeChannelPresenter) presenter).getSelectedCity().city)) {
                Toast.makeText(this, "请选择出发地", Toast.LENGTH_SHORT).show();
                return;
            }
            if (((SuperFreeChannelPresenter) presenter).getHotCity() == null || StringUtils.isEmpty(((SuperFreeChannelPresenter) presenter).getHotCity().city)) {
                Toast.makeText(this, "请选择目的地", Toast.LENGTH_SHORT).show();
                return;
            }
            // Both sides are compared by city name only. District ids play no part in this check.
            if (((SuperFreeChannelPresenter) presenter).getHotCity().city.equals(((SuperFreeChannelPresenter) presenter).getSelectedCity().city)) {
                Toast.makeText(this, "出发地与目的地不可为同一城市", Toast.LENGTH_SHORT).show();
                return;
            }
            if (StringUtils.isEmpty(((SuperFreeChannelPresenter) presenter).getDepartureName())) {
                Toast.makeText(this, "请选择出发时间", Toast.LENGTH_SHORT).show();
                return;
            }
            // Both strings are parsed as integers, so an empty departure date is ruled out by the
            // check just above. A date that does not parse as a number would throw here.
            if (!StringUtils.isEmpty(((SuperFreeChannelPresenter) presenter).getDepartureName())
                    && Integer.parseInt(((SuperFreeChannelPresenter) presenter).getDepartureName()) < Integer.parseInt(today)) {
                Toast.makeText(this, "您选择的出发日期已过期，请重新选择", Toast.LENGTH_SHORT).show();
                return;
            }
            if (StringUtils.isEmpty(((SuperFreeChannelPresenter) presenter).getDestinationName())) {
                Toast.makeText(this, "请选择返程时间", Toast.LENGTH_SHORT).show();
                return;
            }
            //成人、儿童数量
            int adultNum = Integer.parseInt(adultCounter.getValue());
            int childNum = Integer.parseInt(childCounter.getValue());
            //成人加儿童总数不能超过9个
            if (adultNum + childNum > 9) {
                Toast.makeText(this, "成人+儿童最多支持9人", Toast.LENGTH_SHORT).show();
                return;
            }
            //1个成人最多携带2个儿童
            if (adultNum * 2 < childNum) {
                Toast.makeText(this, "1成人最多可携带两儿童", Toast.LENGTH_SHORT).show();
                return;
            }
            new PointEvent.PointEventBuilder()
                    .setEventName(RouteCollecter.Event.SuperTravelSearchClick.getName())
                    .setCurrentPage(RouteCollecter.PageName.SuperFreeChannelPage.getName())
                    .setDepartureTime(((SuperFreeChannelPresenter) presenter).getDepartureName())
                    .setBackTime(((SuperFreeChannelPresenter) presenter).getDestinationName())
                    .setAdult(adultNum + "")
                    .setChildren(childNum + "")
                    .setDestination(((SuperFreeChannelPresenter) presenter).getHotCity().city)
                    .setDeparturePoint(((SuperFreeChannelPresenter) presenter).getSelectedCity().city)
                    .setModuleName("超级自由行搜索")
                    .build()
                    .send();
            // Collects the validated criteria into a serializable record passed as "recordVo". The
            // screen that opens receives it the same way as when a history row is tapped, so it
            // gets the same data from either path.
            HolidaySuperFreeRecordVo chooseVo = new HolidaySuperFreeRecordVo();
            chooseVo.departureDate = ((SuperFreeChannelPresenter) presenter).getDepartureName();
            chooseVo.returnDate = ((SuperFreeChannelPresenter) presenter).getDestinationName();
            chooseVo.departureCityCode = ((SuperFreeChannelPresenter) presenter).getSelectedCity().districtId;
            chooseVo.departureCity = ((SuperFreeChannelPresenter) presenter).getSelectedCity().city;
            chooseVo.returnCityCode = ((SuperFreeChannelPresenter) presenter).getHotCity().districtId;
            chooseVo.returnCity = ((SuperFreeChannelPresenter) presenter).getHotCity().city;
            chooseVo.adultNum = adultCounter.getValue();
            chooseVo.childNum = childCounter.getValue();
            chooseVo.destDistrictId = ((SuperFreeChannelPresenter) presenter).getDestDistrictId();
            intent.putExtra("recordVo", chooseVo);
            startActivity(intent);
            ((SuperFreeChannelPresenter) presenter).trackRecommendClick("search", chooseVo, null, null);
        } else if (id == R.id.adult_tip) {
            // Built once and reused, and shown in the centre with a width that wraps its content.
            // Its only control is the cancel button that dismisses it.
            if (adultTipPopup == null) {
                adultTipPopup = new BasePopup(this) {
                    private TextView cancelView = null;

                    @Override
                    public View createView() {
                        View view = inflater.inflate(R.layout.holiday_super_free_tip_pop, null);
                        cancelView = view.findViewById(R.id.cancel);
                        cancelView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                adultTipPopup.dismiss();
                            }
                        });
                        return view;

                    }
                };
                adultTipPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            adultTipPopup.showInCenter(getWindow().getDecorView());
        }
    }

    @Override
    public void onResume() {
        // Search history is reloaded on every resume, so the list reflects whatever the record
        // store holds when the user comes back to this screen.
        super.onResume();
        loadRecords();
        StatisticFacade.logEvent(null, "forward", "3tqxx");
    }

    /**
     * 加载缓存
     */
    private void loadRecords() {
        // Reads the history stored under "super_free_record". When there is history,
        // recommendations are requested for the returnCityCode of the first record. Otherwise they
        // are requested with an empty code and the history block is hidden.
        records = SuperFreeRecordStore.getRecords(this, "super_free_record");
        if (records != null && records.size() > 0) {
            ((SuperFreeChannelPresenter) presenter).requestRecommends(records.get(0).returnCityCode);
            recordLayout.setVisibility(View.VISIBLE);
            recordListView.setVisibility(View.VISIBLE);
            // A new adapter is built over the freshly loaded list on each reload, replacing the
            // earlier one.
            recordListView.setAdapter(new BaseListAdapter<HolidaySuperFreeRecordVo>(this, records, R.layout.holiday_super_free_record_item) {
                @Override
                public void bind(CommonViewHolder holder, int i, final HolidaySuperFreeRecordVo record) {
                    String place = record.departureCity + "-" + record.returnCity;
                    String date = formatDateShort(record.departureDate) + "-" + formatDateShort(record.returnDate);
                    Calendar cd = DateUtils.parseDate(record.departureDate);
                    // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so
                    // subtracting 1 indexes weekdayNames from "周日". If the date cannot be parsed,
                    // only "出发" is shown.
                    String weekday = (cd != null ? weekdayNames[cd.get(Calendar.DAY_OF_WEEK) - 1] : "") + "出发";
                    String num = record.adultNum + "成人 " + record.childNum + "儿童";

                    holder.setText2(R.id.record_place, place);
                    holder.setText2(R.id.record_date, date);
                    holder.setText2(R.id.record_weekday, weekday);
                    holder.setText2(R.id.record_num, num);
                    holder.getItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A history entry whose departure date is before today cannot be
                            // searched again. It opens the lazily built, reused expiry popup
                            // instead. Otherwise the stored record is passed unchanged to the
                            // results screen as "recordVo".
                            if (record != null) {
                                //判断是否过期
                                if (!StringUtils.isEmpty(record.departureDate) && Integer.parseInt(record.departureDate) < Integer.parseInt(today)) {
                                    //提示已经过期
                                    if (overduePopup == null) {
                                        overduePopup = new BasePopup(HolidaySuperFreeActivity.this) {
                                            private TextView cancelView = null;

                                            @Override
                                            public View createView() {
                                                View view = inflater.inflate(R.layout.holiday_super_free_overdue_record, null);
                                                cancelView = view.findViewById(R.id.cancel);
                                                cancelView.setOnClickListener(new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        overduePopup.dismiss();
                                                    }
                                                });
                                                return view;

                                            }
                                        };
                                        overduePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                                    }
                                    overduePopup.showInCenter(getWindow().getDecorView());
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(HolidaySuperFreeActivity.this, HolidaySuperFreeChooseResActivity.class);
                                    intent.putExtra("recordVo", record);
                                    startActivity(intent);
                                    ((SuperFreeChannelPresenter) presenter).trackRecommendClick("searchHistory", record, null, null);
                                }
                            }
                        }
                    });

                }
            });
            // Clearing empties the stored history and then reloads. That reload takes the empty
            // branch, which hides the history block and requests recommendations with an empty
            // code.
            recordDeleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SuperFreeRecordStore.clearRecords(HolidaySuperFreeActivity.this, "super_free_record");
                    loadRecords();
                }
            });
        } else {
            //加载推荐列表
            ((SuperFreeChannelPresenter) presenter).requestRecommends("");
            recordLayout.setVisibility(View.GONE);
            recordListView.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the last four characters as a two-digit month followed by a two-digit day and keeps
     * leading zeros, so a month part of 03 stays "03月". The string must have at least four
     * characters or substring throws.
     */
    private String formatMonthDay(String date) {
        String month = date.substring(date.length() - 4, date.length() - 2);
        String day = date.substring(date.length() - 2, date.length());
        return month + "月" + day + "日";
    }

    /**
     * Same slicing as formatMonthDay, but each part goes through Integer.parseInt, so a month part
     * of 03 and a day part of 05 become "3月5日". This shorter form is used in the history rows.
     */
    private String formatDateShort(String date) {
        String month = date.substring(date.length() - 4, date.length() - 2);
        String day = date.substring(date.length() - 2, date.length());
        return Integer.parseInt(month) + "月" + Integer.parseInt(day) + "日";

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with data and a resultCode above zero are applied. Activity.RESULT_OK (−1)
        // and RESULT_CANCELED (0) do not pass this check.
        if (data != null && resultCode > 0) {
            switch (requestCode) {
                // The request codes are private final ints with constant initializers, which makes
                // them compile-time constants that can be used as case labels.
                case setoutCityRequestCode:
                    CityChoiceVo selectedCity = (CityChoiceVo) data.getSerializableExtra("CITYNAME");
                    onCitySelected(selectedCity);
                    break;
                case arriveCityRequestCode:
                    CityChoiceVo hotCity = (CityChoiceVo) data.getSerializableExtra("CITYNAME");
                    onHotCitySelected(hotCity);
                    break;
                // The calendar returns both dates whichever date field opened it, so both labels
                // and the day count are refreshed together.
                case setoutDateRequestCode:
                case arriveDateRequestCode:
                    String setoutCityDate = data.getStringExtra("SETOUTCITYDATE");
                    String arriveCityDate = data.getStringExtra("ARRIVECITYDATE");
                    showDefaultCity(setoutCityDate);
                    showDepartureCity(arriveCityDate);
                    break;
            }
        }
    }

    /**
     * Sends a ModuleClick event for the search module with the given label and index. The indices
     * run from 1 for departure to 9 for search, and 4 is shared by the two date fields.
     */
    private void trackModuleClick(int index, String name) {
        new PointEvent.PointEventBuilder()
                .setEventName(RouteCollecter.Event.ModuleClick.getName())
                .setCurrentPage(RouteCollecter.PageName.SuperFreeChannelPage.getName())
                .setButtonName(name)
                .setButtonName(Integer.toString(index))
                .setModuleName("超级自由行搜索")
                .build()
                .send();
    }
}
