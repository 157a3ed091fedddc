/*
 * Shows the bookable room list for one hotel product and lets the user change stay dates, filter
 * rooms with feature chips, sort by price, share the hotel and open the order form for a room. The
 * fragment arguments supply the product id and optional dates. onActivityCreated sends the room
 * request, and onRequestFinished parses the reply, derives per-room filter flags and renders the
 * rows through showRoomList. Chip taps update the paired selectedBedTypes and selectedRoomTypes
 * lists, and filterRooms rebuilds filterHotelRoomModels from them. A row's position tag indexes
 * the filtered list whenever selectedRoomTypes is non-empty, else the full list. Date changes from
 * the inline picker or from a returned activity result request the list again with isInitialLoad
 * false.
 */
package com.alsaria.hotel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.ImageUrlHelper;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.hotel.R;
import com.alsaria.hotel.activity.HotelOrderFillActivity;
import com.alsaria.hotel.bean.ClientShareInfoVo;
import com.alsaria.hotel.bean.ClientShareInfoVo.ClientShareType;
import com.alsaria.hotel.bean.HotelRoomV52DatasModel;
import com.alsaria.hotel.bean.HotelRoomV52Response;
import com.alsaria.hotel.http.HotelUrlEnum;
import com.alsaria.hotel.views.DateSelectView;
import com.alsaria.hotel.views.HotelDetailPopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Lifecycle order matters here: onCreate reads the arguments, onCreateView builds the views and
 * chips, and onActivityCreated fills the date labels and starts loading. The fields below are
 * shared by every click handler and by the network callbacks.
 */
public class HotelDetailBookFragment extends LvmmBaseFragment {

    /**
     * Read from the "is_losc" argument and passed unchanged into the order form bundle.
     */
    private boolean isLosc = false;

    private FragmentActivity activity;
    private DisplayMetrics displayMetrics;
    private HotelDetailPopup filterDialog;
    private LayoutInflater inflater;
    private String productName, productId;
    /**
     * Collects arrival and departure dates, goods id and product id from row taps and date
     * results; it is handed to filterDialog.loadDetail when a date result arrives.
     */
    private HashMap<String, String> requestParams;
    /**
     * Labels of the checked chips. Kept in step with selectedRoomTypes, so that the label "全部"
     * pairs with HotelRoomType.all.
     */
    private List<String> selectedBedTypes;
    private List<String> bedTypes;
    private String selectedBedType, liveIn, liveOut, goodsId, liveInWeekday, liveOutWeekday, selectedDateType;
    private String openedDateTag;
    /**
     * Whether the tapped chip was already checked before this tap; updateBedTypeSelection uses it
     * to decide whether the tap adds the chip or removes it.
     */
    private boolean wasBedTypeSelected;
    private HotelRoomV52Response.HotelRoomV52Data hotelRoomData;
    private HotelRoomV52DatasModel.HotelRoomType selectedRoomType;
    private ActionBarView actionBar;
    /**
     * Assigned the same list object as hotelRoomData.getList(), so sorting it in place also
     * reorders the list that startHotelOrderFill indexes, and row position tags stay consistent.
     */
    private List<HotelRoomV52DatasModel> hotelRoomModels;
    private List<HotelRoomV52DatasModel> filterHotelRoomModels;
    /**
     * Created in onActivityCreated. While it is non-empty, row positions are looked up in
     * filterHotelRoomModels instead of the full list.
     */
    private List<HotelRoomV52DatasModel.HotelRoomType> selectedRoomTypes;
    private int selectedIndex;
    private TextView bedTypeView, nearbySceneryView, nearbyHotelView, roomBookView, priceSortView, liveInDateView, liveInWeekView, liveOutDateView, liveOutWeekView, roomLabelView, promotionView;
    /**
     * Static, so its value is shared by every instance. While true, the request uses the full-page
     * loading layout and the reply shows the unfiltered list.
     */
    public static boolean isInitialLoad;
    private LinearLayout liveInLayout, liveOutLayout, hotelBedLayout, dateSelectLayout, bookLayout;
    private PriceAscComparator priceAscComparator;
    private PriceDescComparator priceDescComparator;
    /**
     * Direction of the next sort, not of the current one: it starts false, so the first tap on the
     * price header sorts descending.
     */
    private boolean priceAscending;
    private View bedItemView, rootView;
    private HotelRoomV52Response hotelRoomResponse;
    private LoadingLayout1 loadingLayout;
    /**
     * When true, leaving through the back icon or the back key first stores the chosen dates as
     * the activity result.
     */
    private boolean setHotelResult = false;
    private DateSelectView dateSelectView;

    /**
     * 分享处理类
     */
    private ShareProvider shareHandler = null;

    /**
     * Row tap: records which row was touched and copies its goods id, the product id and the stay
     * dates into requestParams.
     */
    private View.OnClickListener roomItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            EventTracker.trackEvent(activity, EventIdsVo.DJJD102);
            EventTracker.trackEvent(activity, EventIdsVo.DJJD117);
            // The tag is the row's index in the list last passed to showRoomList.
            selectedIndex = (Integer) view.getTag();
            AppLogger.logInfo("HotelDetail showPopViewListener index:" + selectedIndex);
            // Uses the same list choice as startHotelOrderFill, so an index taken from a filtered
            // view is not applied to the full list.
            if (selectedRoomTypes.size() > 0) {
                goodsId = filterHotelRoomModels.get(selectedIndex).getGoodsId();
            } else {
                goodsId = hotelRoomData.getList().get(selectedIndex).getGoodsId();
            }
            requestParams.put("arrivalDate", liveIn);
            requestParams.put("departureDate", liveOut);
            requestParams.put("goodsId", goodsId);
            requestParams.put("productId", productId);
            requestParams.put("from", "from_hotel");
        }
    };

    /**
     * Shared handler for the price header, the two nearby buttons, each row's book button and the
     * check-in and check-out tabs, dispatched on the view id.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            if (v.getId() == R.id.txt_hotel_price_sort) {
                EventTracker.trackEvent(activity, EventIdsVo.DJJD104);
                // Toggle trace: with priceAscending false the list is sorted descending, the flag
                // becomes true and the falling-price icon is shown; the next tap sorts ascending
                // and flips it back.
                if (priceAscending) {
                    // The filtered list is sorted only while a chip type is selected; otherwise
                    // the full list is sorted. Either way the list is reordered in place and
                    // redrawn.
                    if (filterHotelRoomModels != null && selectedRoomTypes.size() > 0) {
                        Collections.sort(filterHotelRoomModels, priceAscComparator);
                        showRoomList(filterHotelRoomModels, false);
                    } else if (hotelRoomModels != null) {
                        Collections.sort(hotelRoomModels, priceAscComparator);
                        showRoomList(hotelRoomModels, false);
                    }
                    priceAscending = false;
                    priceSortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_rise, 0);
                } else {
                    if (filterHotelRoomModels != null && selectedRoomTypes.size() > 0) {
                        Collections.sort(filterHotelRoomModels, priceDescComparator);
                        showRoomList(filterHotelRoomModels, false);
                    } else if (hotelRoomModels != null) {
                        Collections.sort(hotelRoomModels, priceDescComparator);
                        showRoomList(hotelRoomModels, false);
                    }
                    priceAscending = true;
                    priceSortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_decline, 0);
                }
            } else if (v.getId() == R.id.txt_hotel_nearby_scenery) {
                EventTracker.trackEvent(activity, EventIdsVo.DJJD108);
                Intent intent;
                intent = new Intent();
                Bundle bundleSence = new Bundle();
                bundleSence.putBoolean("show_left_bar", true);
                bundleSence.putString("from", "show_ticket_and_holiday");
                bundleSence.putString("titleName", productName);
                bundleSence.putString("ticket_windage", "50");
                bundleSence.putString("holiday_windage", "50");
                // Coordinates exist only after a successful room reply; before that a toast is
                // shown and no navigation takes place.
                if (hotelRoomData != null) {
                    bundleSence.putDouble("lon", hotelRoomData.getLongitude());
                    bundleSence.putDouble("lat", hotelRoomData.getLatitude());
                    intent.putExtra("bundle", bundleSence);
                    SchemaRouter.openSchemaWithIntent(getActivity(), "nearby/NearbyActivity", intent);
                } else {
                    ToastUtils.showToast(activity, R.drawable.comm_face_fail, "无法获取酒店经纬度", 0);
                }
            } else if (v.getId() == R.id.txt_nearby_hot_hotel) {
                EventTracker.trackEvent(activity, EventIdsVo.DJJD109);
                Intent intent = null;
                intent = new Intent();
                // Unlike the scenery branch, this one reuses the outer bundle and also sets
                // hiddenTab, with a search radius value of "5".
                bundle.putBoolean("show_left_bar", true);
                bundle.putBoolean("hiddenTab", true);
                bundle.putString("from", "show_hotel_only");
                bundle.putString("hotel_windage", "5");
                if (hotelRoomData != null) {
                    bundle.putDouble("lon", hotelRoomData.getLongitude());
                    bundle.putDouble("lat", hotelRoomData.getLatitude());
                    intent.putExtra("bundle", bundle);
                    SchemaRouter.openSchemaWithIntent(getActivity(), "nearby/NearbyActivity", intent);
                } else {
                    ToastUtils.showToast(activity, R.drawable.comm_face_fail, "无法获取酒店经纬度", 0);
                }
            } else if (v.getId() == R.id.txt_room_book) {
                EventTracker.trackFormattedEvent(activity, EventIdsVo.DJJD101, productId);
                // Closes the popup opened for a row before moving on to the order form.
                if (filterDialog != null && filterDialog.isShowing()) {
                    filterDialog.dismiss();
                }
                // The book button carries the same position tag as its row, set in showRoomList.
                int position = (Integer) v.getTag();
                startHotelOrderFill(position);
            } else if (v.getId() == R.id.ll_liveIn || v.getId() == R.id.ll_liveOut) {
                if (v.getId() == R.id.ll_liveIn) {
                    EventTracker.trackEvent(activity, EventIdsVo.DJJD105);
                } else {
                    EventTracker.trackEvent(activity, EventIdsVo.DJJD106);
                }
                // The tab tags are "入住" and "退房", set in bindViews; they tell the picker and
                // onDateSelected which date is being changed.
                selectedDateType = (String) v.getTag();
                // Tapping the tab whose picker is already open closes it and clears openedDateTag,
                // so the next tap on either tab opens it again.
                if (!StringUtils.isEmpty(openedDateTag) && openedDateTag.equals(selectedDateType)) {
                    dateSelectScrollView.setVisibility(View.GONE);
                    openedDateTag = "";
                    return;
                }
                openedDateTag = (String) v.getTag();
                // AppState.pageTitle carries the current date of the chosen side; onDateSelected
                // later reads the picked date back from the same field.
                if (selectedDateType.equals("退房")) {
                    AppState.pageTitle = liveOut;
                } else if (selectedDateType.equals("入住")) {
                    AppState.pageTitle = liveIn;
                }
                // The check type is set before refreshMonth so that the redrawn month uses the
                // side that was just tapped.
                dateSelectView.setCheckType(selectedDateType);
                dateSelectView.refreshMonth();
                dateSelectScrollView.setVisibility(View.VISIBLE);
            }
        }
    };
    private ScrollView dateSelectScrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // activity must be assigned before initParams, which calls activity.finish when arguments
        // are missing.
        activity = getActivity();
        EventTracker.trackEvent(activity, EventIdsVo.DJJD100);
        displayMetrics = new DisplayMetrics();
        // The screen width measured here sizes the DateSelectView built in bindViews.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        initParams();
        inflater = LayoutInflater.from(activity);
        requestParams = new HashMap<>();
        selectedBedTypes = new ArrayList<>();
        priceAscComparator = new PriceAscComparator();
        priceDescComparator = new PriceDescComparator();
    }

    /**
     * 数据初始化
     */
    private void initParams() {
        // Without arguments or a product id, the activity is finished and the remaining fields
        // keep their defaults.
        Bundle bundle = getArguments();
        if (bundle == null) {
            activity.finish();
            return;
        }
        isLosc = bundle.getBoolean("is_losc");
        setHotelResult = bundle.getBoolean("setHotelResult");
        productId = bundle.getString("productId");
        if (StringUtils.isEmpty(productId)) {
            activity.finish();
            return;
        }
        liveIn = bundle.getString("liveIn");
        liveOut = bundle.getString("liveOut");
        AppLogger.logInfo("BookFragment initParams arrivalDate:" + liveIn + ",,departureDate:" + liveOut);

        // Fills in missing dates. With neither date given, check-in is today and check-out the
        // next day, both formatted as yyyy-MM-dd; with only check-out given, check-in is the day
        // before it; with only check-in given, check-out is the day after it.
        if (StringUtils.isEmpty(liveIn) && StringUtils.isEmpty(liveOut)) {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = new Date();
            liveIn = sf.format(date);
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(date);
            cal.add(GregorianCalendar.DATE, 1);
            liveOut = sf.format(cal.getTime());
        } else if (StringUtils.isEmpty(liveIn)) {
            liveIn = DateUtils.getPreviousDay(liveOut);
        } else if (StringUtils.isEmpty(liveOut)) {
            liveOut = DateUtils.getNextDay(liveIn);
        }
        AppLogger.logInfo("BookFragment initParams:" + liveIn);
        // The weekday labels are computed once here and shown in onActivityCreated.
        liveInWeekday = DateUtils.getWeekDay(liveIn);
        liveOutWeekday = DateUtils.getWeekDay(liveOut);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params come from the container the
        // fragment is added to.
        rootView = inflater.inflate(R.layout.hotel_detail_book__fragment, null);
        initActionBar();
        // bedTypes must be loaded before bindViews, which builds one chip per entry.
        bedTypes = Arrays.asList(getResources().getStringArray(R.array.hotel_bed_type));
        bindViews(rootView);
        return rootView;
    }

    /**
     * 创建ShareBuilder分享对象
     */
    private ShareProvider.ShareBuilder buildShareInfo(List<ClientShareInfoVo> shareVos) {
        // Adds one share channel for each entry whose shareType equals one of the ClientShareType
        // names; entries with any other type are skipped, and an empty list gives a builder with
        // only the source set.
        ShareProvider.ShareBuilder shareBuilder = new ShareProvider.ShareBuilder(getActivity());
        shareBuilder.setShareSource(PRODUCTYPE.HOTEL.getCnName());
        for (ClientShareInfoVo shareVo : shareVos) {
            if (ClientShareType.WECHATFRIEND.name().equals(shareVo.getShareType())) {
                shareBuilder.addChannel(ShareWhich.ShareWeixin).setWxTitle(shareVo.getShareTitle())
                        .setWxImage(shareVo.getShareImageUrl()).setUrl(shareVo.getWapUrl()).setContent(shareVo.getShareContent());
            } else if (ClientShareType.WECHATFRIENDS.name().equals(shareVo.getShareType())) {
                shareBuilder.addChannel(ShareWhich.ShareWeixinTimeLine).setWxMomentsTitle(shareVo.getShareTitle())
                        .setWxMomentsImage(shareVo.getShareImageUrl()).setWxMomentsUrl(shareVo.getWapUrl()).setWxMomentsContent(shareVo.getShareContent());
            } else if (ClientShareType.WECHATFAVORITE.name().equals(shareVo.getShareType())) {
                shareBuilder.addChannel(ShareWhich.ShareWeixinFavourite).setWxFavTitle(shareVo.getShareTitle())
                        .setImageUrl(shareVo.getShareImageUrl()).setUrl(shareVo.getWapUrl()).setWxFavContent(shareVo.getShareContent());
            } else if (ClientShareType.MICROBLOG.name().equals(shareVo.getShareType())) {
                shareBuilder.addChannel(ShareWhich.ShareWeibo).setWeiboTitle(shareVo.getShareTitle())
                        .setWeiboImage(shareVo.getShareImageUrl()).setUrl(shareVo.getWapUrl()).setWeiboContent(shareVo.getShareContent());
            } else if (ClientShareType.QQ.name().equals(shareVo.getShareType())) {
                shareBuilder.addChannel(ShareWhich.ShareQQ).setQqTitle(shareVo.getShareTitle())
                        .setQqImage(shareVo.getShareImageUrl()).setUrl(shareVo.getWapUrl()).setQqContent(shareVo.getShareContent());
            } else if (ClientShareType.SHORTMESSAGE.name().equals(shareVo.getShareType())) {
                shareBuilder.addChannel(ShareWhich.ShareMessage).setTitle(shareVo.getShareTitle())
                        .setImageUrl(shareVo.getShareImageUrl()).setUrl(shareVo.getWapUrl()).setContent(shareVo.getShareContent());
            } else if (ClientShareType.COPYURL.name().equals(shareVo.getShareType())) {
                shareBuilder.addChannel(ShareWhich.ShareLink).setCopyTitle(shareVo.getShareTitle())
                        .setImageUrl(shareVo.getShareImageUrl()).setCopyUrl(shareVo.getWapUrl()).setCopyContent(shareVo.getShareContent());
            }
        }
        return shareBuilder;
    }

    /**
     * 初始化ActionBar
     */
    private void initActionBar() {
        // The back icon, three hidden menu slots and a share button in the fourth slot make up the
        // bar; the title text is filled in later from the room reply.
        actionBar = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        actionBar.showTitle();
        actionBar.showIcon().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setResultAndFinish only stores the result; the finish call after it runs in both
                // cases.
                if (setHotelResult) {
                    setResultAndFinish();
                }

                activity.finish();
            }
        });
        actionBar.showWebviewCloseIcon().setVisibility(View.INVISIBLE);
        actionBar.showRightButton().setVisibility(View.INVISIBLE);
        actionBar.showMenuThree().setVisibility(View.INVISIBLE);
        DisplayUtils.setBackground(actionBar.showMenuFour(), getResources().getDrawable(R.drawable.comm_share_bar));

        actionBar.showMenuFour().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sharing does nothing until a room reply has set hotelRoomData, since the share
                // entries come from it.
                if (hotelRoomData != null) {
                    // 初始化分享组件
                    if (shareHandler == null) {
                        // The share service is looked up on first use and kept; if the lookup
                        // gives null, the tap is ignored and the lookup is tried again on the next
                        // tap.
                        shareHandler = ServiceLocator.getService(ShareProvider.class);
                    }
                    // 如果分享组件初始化失败，不进行后续的分享动作
                    if (shareHandler == null) {
                        return;
                    }
                    shareHandler.shareWithParams(buildShareInfo(hotelRoomData.getShareInfoVos()));
                }
            }
        });
    }

    private void bindViews(View root) {
        // Finds the views, wires filterClickListener to the header buttons and builds the chip row
        // and the inline date picker.
        loadingLayout = (LoadingLayout1) root.findViewById(R.id.loading_layout);
        bookLayout = (LinearLayout) root.findViewById(R.id.book_layout);
        priceSortView = (TextView) root.findViewById(R.id.txt_hotel_price_sort);
        nearbySceneryView = (TextView) root.findViewById(R.id.txt_hotel_nearby_scenery);
        priceSortView.setOnClickListener(filterClickListener);
        nearbySceneryView.setOnClickListener(filterClickListener);
        nearbyHotelView = (TextView) root.findViewById(R.id.txt_nearby_hot_hotel);
        nearbyHotelView.setOnClickListener(filterClickListener);
        liveInLayout = (LinearLayout) root.findViewById(R.id.ll_liveIn);
        hotelBedLayout = (LinearLayout) root.findViewById(R.id.ll_hotel_bed);

        // Builds one chip per bed type entry. The chip's index is stored on its item view, and its
        // label and matching room type are stored under second_tag and first_tag.
        for (int i = 0; i < bedTypes.size(); i++) {
            bedItemView = inflater.inflate(R.layout.hotel_bed_type_item, null);
            bedTypeView = (TextView) bedItemView.findViewById(R.id.txt_hotel_bed_type);
            bedTypeView.setText(bedTypes.get(i));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the 14 px gap to the left is not scaled by screen
            // density.
            lp.setMargins(14, 0, 0, 0);
            bedTypeView.setLayoutParams(lp);
            bedItemView.setTag(i);
            // Only positions 0 to 5 get tags, mapping the array order to all, canBook,
            // haveBreakfast, payOnShop, hasWindow and canAddBed; the array order must match this
            // switch.
            switch (i) {
            case 0:
                bedTypeView.setTag(R.id.first_tag, HotelRoomV52DatasModel.HotelRoomType.all);
                bedTypeView.setTag(R.id.second_tag, bedTypes.get(i));
                break;

            case 1:
                bedTypeView.setTag(R.id.first_tag, HotelRoomV52DatasModel.HotelRoomType.canBook);
                bedTypeView.setTag(R.id.second_tag, bedTypes.get(i));
                break;
            case 2:
                bedTypeView.setTag(R.id.first_tag, HotelRoomV52DatasModel.HotelRoomType.haveBreakfast);
                bedTypeView.setTag(R.id.second_tag, bedTypes.get(i));
                break;
            case 3:
                bedTypeView.setTag(R.id.first_tag, HotelRoomV52DatasModel.HotelRoomType.payOnShop);
                bedTypeView.setTag(R.id.second_tag, bedTypes.get(i));
                break;
            case 4:
                bedTypeView.setTag(R.id.first_tag, HotelRoomV52DatasModel.HotelRoomType.hasWindow);
                bedTypeView.setTag(R.id.second_tag, bedTypes.get(i));
                break;
            case 5:
                bedTypeView.setTag(R.id.first_tag, HotelRoomV52DatasModel.HotelRoomType.canAddBed);
                bedTypeView.setTag(R.id.second_tag, bedTypes.get(i));
                break;

            default:
                break;
            }

            bedTypeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new list object is made on every tap, so a list handed to showRoomList
                    // earlier is never cleared by filterRooms.
                    filterHotelRoomModels = new ArrayList<HotelRoomV52DatasModel>();
                    EventTracker.trackEvent(activity, EventIdsVo.DJJD103);
                    selectedBedType = (String) v.getTag(R.id.second_tag);
                    wasBedTypeSelected = selectedBedTypes.contains(selectedBedType);
                    selectedRoomType = (HotelRoomV52DatasModel.HotelRoomType) v.getTag(R.id.first_tag);
                    // Choosing "全部" clears both selections. If it was already checked, the handler
                    // returns here, before the chip backgrounds and the row list are redrawn.
                    if (selectedBedType.equals("全部")) {
                        selectedBedTypes.clear();
                        selectedRoomTypes.clear();
                        if(wasBedTypeSelected){
                            return;
                        }
                    } else {
                        // Picking any feature chip removes "全部" and its paired HotelRoomType.all,
                        // so "全部" never stays checked together with a feature.
                        if (selectedBedTypes.contains("全部")) {
                            selectedBedTypes.remove("全部");
                            selectedRoomTypes.remove(HotelRoomV52DatasModel.HotelRoomType.all);
                        }
                    }
                    // Add-or-remove rules are applied before the chip backgrounds are redrawn from
                    // selectedBedTypes.
                    updateBedTypeSelection();
                    boolean noResult = false;
                    // Assumes child i of hotelBedLayout is the chip built for bedTypes entry i in
                    // the loop above; a chip counts as checked when its text is in
                    // selectedBedTypes.
                    for (int i = 0; i < bedTypes.size(); i++) {
                        TextView bedType = (TextView) hotelBedLayout.getChildAt(i).findViewById(R.id.txt_hotel_bed_type);
                        if (selectedBedTypes.contains(bedType.getText().toString())) {
                            bedType.setBackgroundResource(R.drawable.hotel_detail_checked);

                        } else {
                            bedType.setBackgroundResource(R.drawable.hotel_detail_item_unchecked_bg);
                        }
                    }
                    // An empty filter result still redraws the list with no rows and shows the
                    // no-match toast.
                    filterRooms();
                    if (filterHotelRoomModels.size() == 0) {
                        noResult = true;
                    }
                    showRoomList(filterHotelRoomModels, noResult);
                }
            });
            hotelBedLayout.addView(bedItemView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // The date picker sits inside a scroll view that stays hidden until a date tab is tapped.
        dateSelectLayout = (LinearLayout) root.findViewById(R.id.ll_hotel_date_select);
        dateSelectScrollView =(ScrollView) root.findViewById(R.id.sv_hotel_date_select);
        dateSelectView = new DateSelectView(getActivity(), displayMetrics.widthPixels, "show_hotel_only");
        dateSelectLayout.addView(dateSelectView);

        liveInLayout.setTag("入住");
        liveOutLayout = (LinearLayout) root.findViewById(R.id.ll_liveOut);
        liveOutLayout.setTag("退房");
        liveInDateView = (TextView) root.findViewById(R.id.txt_live_in_date);
        liveInWeekView = (TextView) root.findViewById(R.id.txt_live_in_week);
        liveOutDateView = (TextView) root.findViewById(R.id.txt_live_out_date);
        liveOutWeekView = (TextView) root.findViewById(R.id.txt_live_out_week);
    }

    /**
     * Trace: with nothing checked, tapping the canBook chip adds its label and canBook. Tapping it
     * again removes canBook, and because it was the last checked label and not "全部", it is swapped
     * for "全部" plus HotelRoomType.all, so every room shows again.
     */
    private void updateBedTypeSelection() {
        if (!wasBedTypeSelected) {
            //如果没选中的话
            //首选把选中的add进入
            selectedBedTypes.add(selectedBedType);
            // Guards against a duplicate enum entry, which would otherwise have to be removed
            // twice.
            if (!selectedRoomTypes.contains(selectedRoomType)) {
                selectedRoomTypes.add(selectedRoomType);

            }
        } else {
            //如果被选中了
            //首先在 selectedRoomTypes 里面查找这一项，然后删除

            if (selectedRoomTypes.contains(selectedRoomType)) {
                selectedRoomTypes.remove(selectedRoomType);
            }
            // Unchecking the only checked feature falls back to "全部" instead of leaving no chip
            // checked.
            if (selectedBedTypes.size() == 1 && !selectedBedType.equals("全部")) {
                //取消最后一个选中项时，回到全部
                selectedBedTypes.remove(selectedBedType);
                selectedBedTypes.add("全部");
                selectedRoomTypes.add(HotelRoomV52DatasModel.HotelRoomType.all);
            } else {
                selectedBedTypes.remove(selectedBedType);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Marks the first load so the request uses the loading layout and the reply shows the full
        // list with the first chip checked.
        isInitialLoad = true;
        requestRoomList(isInitialLoad);
        // Created here, after the request is sent; the list exists before any reply or chip tap
        // can read it.
        selectedRoomTypes = new ArrayList<>();
        liveInDateView.setText(DateUtils.formatDisplayDate(liveIn));
        liveOutDateView.setText(DateUtils.formatDisplayDate(liveOut));
        liveInWeekView.setText(liveInWeekday);
        liveOutWeekView.setText(liveOutWeekday);
        // The listener is attached here and runs after each pick in the inline picker.
        dateSelectView.setForceSelect(true);
        dateSelectView.setDateSelectListener(dateSelectListener);
        liveInLayout.setOnClickListener(filterClickListener);
        liveOutLayout.setOnClickListener(filterClickListener);
    }

    /**
     * 请求房型数据
     */
    private void requestRoomList(boolean isInitialLoad) {
        // Requests the first page only, ten items per page, for the current product and dates.
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", productId);
        params.addParam("arrivalDate", liveIn);
        params.addParam("departureDate", liveOut);
        params.addParam("pageIndex", "1");
        params.addParam("pageSize", "10");
        params.addParam("onlineFlag", "Y");

        ApiCallback callback =  new ApiCallback() {
             @Override
            public void onSuccess(String object) {
                onRequestFinished(object, HotelUrlEnum.HOTEL_ROOM_TYPE.getMethod());
            }

            @Override
            public void onFailure(int errCode, Throwable error) {
                onRequestFailure(error);
            }
        };
        // The first load shows the full-page loading layout; later loads after a date change show
        // a dialog over the existing list instead.
        if (isInitialLoad) {
            loadingLayout.postData(HotelUrlEnum.HOTEL_ROOM_TYPE, params, callback);
        } else {
            dialogShow();
            ApiProvider.post(activity, HotelUrlEnum.HOTEL_ROOM_TYPE, params, callback);
        }

    }


    /**
     * 请求房型列表返回数据
     */
    public void onRequestFinished(String object, String method) {
        // Hidden first so the loading layout disappears even when parsing fails below.
        loadingLayout.hideLoading();

        try {
            AppLogger.logInfo("....HotelDetailBookFragment requestFinished:" + object);
            if (method.equals(HotelUrlEnum.HOTEL_ROOM_TYPE.getMethod())) {
                hotelRoomResponse = JsonUtils.fromJson(object, HotelRoomV52Response.class);
                // Only a reply with code 1 and a data block replaces the current data; otherwise
                // the previous list stays on screen.
                if (hotelRoomResponse != null && hotelRoomResponse.getCode() == 1 && hotelRoomResponse.getData() != null) {
                    hotelRoomData = hotelRoomResponse.getData();
                    productName = hotelRoomData.getProductName();
                    actionBar.showTitle().setText(productName);
                    // An empty or missing room list shows the server's message as a toast and
                    // keeps the old rows.
                    if (hotelRoomData.getList() != null && hotelRoomData.getList().size() > 0) {
                        hotelRoomModels = hotelRoomData.getList();
                        // Derives the filter flags from the server's text fields. Flags are only
                        // ever set to true here. A null field leaves its flag unset.
                        for (HotelRoomV52DatasModel model : hotelRoomModels) {
                            if (model.getSuccessFlag() != null && !model.getSuccessFlag().equals("bookOff")) {
                                model.canBook = true;
                            }
                            if (model.getBreakFastDesc() != null && !model.getBreakFastDesc().equals("无早")) {
                                model.haveBreakfast = true;
                            }
                            if ("PAY".equals(model.getPayType())) {
                                model.payOnShop = true;
                            }
                            if ("有窗".equals(model.getWindow())) {
                                model.hasWindow = true;
                            }
                            if ("可以加床".equals(model.getAddBedFlag())) {
                                model.canAddBed = true;
                            }
                        }
                        // Here isInitialLoad is the static field. With no chip ever tapped the
                        // full list is shown; otherwise the current chip selection is applied to
                        // the new data.
                        if (isInitialLoad || selectedBedTypes.size() <= 0) {
                            hotelBedLayout.getChildAt(0).findViewById(R.id.txt_hotel_bed_type).setBackgroundResource(R.drawable.hotel_detail_checked);
                            showRoomList(hotelRoomModels, false);
                        }else {
                            filterRooms();
                            showRoomList(filterHotelRoomModels, false);
                        }
                    } else {
                        ToastUtils.showToast(activity, R.drawable.comm_face_fail, hotelRoomResponse.getMessage(), 0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialogDismiss();
    }

    /**
     * Expects filterHotelRoomModels to exist; it is created by a chip tap, and the reply branch
     * that calls this runs only after a chip has been tapped.
     */
    private void filterRooms() {
        filterHotelRoomModels.clear();
        if (hotelRoomModels == null) {
            return;
        }
        //如果用户选择的不是全部，那么判断当前的集合中有没有  所有含有已经选择的item
        for (HotelRoomV52DatasModel hotelRoomModel : hotelRoomModels) {
            //如果用户选择的是全部
            if (selectedBedTypes.contains("全部")) {
                filterHotelRoomModels.addAll(hotelRoomModels);
                //由于不需要继续筛选数据。那么就可以断开了。
                break;
            } else {
                //需要遍历查找筛选。
                //先拿到当前房型的数组的枚举
                List<HotelRoomV52DatasModel.HotelRoomType> tempRoomTypes = HotelRoomV52DatasModel.HotelRoomType.getTypes(hotelRoomModel);
                //如果没有选择任何房型条件，直接跳出即可
                if (selectedRoomTypes.size() == 0) {

                    break;
                }

                // A room is kept only if it has every selected type. With canBook and hasWindow
                // selected, a bookable room with no window is dropped.
                if (tempRoomTypes.containsAll(selectedRoomTypes)) {
                    //如果该数组中包含了所选择的全部房型type
                    filterHotelRoomModels.add(hotelRoomModel);
                }
            }
        }
    }

    /**
     * 请求房型列表失败
     */
    public void onRequestFailure(Throwable error) {
        // Only the dialog is dismissed; the loading layout from a first load is left to handle the
        // failure itself.
        AppLogger.logInfo("HotelDetailBookFragment requestFailure:");
        error.printStackTrace();
        dialogDismiss();
    }

    /**
     * Redraws the list from scratch; each row's tag is its index in the list given here, and that
     * list must be the one startHotelOrderFill will index.
     */
    private void showRoomList(List<HotelRoomV52DatasModel> hotelRoomModels, boolean isNoResult) {
        if (isNoResult) {
            ToastUtils.showToast(activity, R.drawable.comm_face_fail, "没有符合条件的商品，请调整筛选条件", 0);
        }
        bookLayout.removeAllViews();
        if (hotelRoomModels == null) {
            return;
        }
        //没有房型时，顶部的分隔线就不展示
        if (hotelRoomModels.size() == 0) {
            rootView.findViewById(R.id.show_hotel_list_line1).setVisibility(View.GONE);
            rootView.findViewById(R.id.show_hotel_list_line2).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.show_hotel_list_line1).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.show_hotel_list_line2).setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < hotelRoomModels.size(); i++) {
            HotelRoomV52DatasModel model = hotelRoomModels.get(i);
            if (model != null) {
                View item = inflater.inflate(R.layout.hotel_detail_book_list,
                        null);
                View divider = item.findViewById(R.id.line_2);
                TextView goodsName = (TextView) item
                        .findViewById(R.id.txt_hotel_goods_name);
                TextView branchName = (TextView) item
                        .findViewById(R.id.txt_hotel_branch_name);
                ImageView roomIcon = (ImageView) item.findViewById(R.id.room_icon);

                TextView average = (TextView) item.findViewById(R.id.txt_hotel_average);
                TextView roomBroad = (TextView) item.findViewById(R.id.room_broad);
                TextView roomArea = (TextView) item.findViewById(R.id.room_area);
                TextView breakfast = (TextView) item.findViewById(R.id.txt_room_breakfast);
                TextView bed = (TextView) item.findViewById(R.id.room_bed);
                TextView price = (TextView) item.findViewById(R.id.room_price);
                roomBookView = (TextView) item.findViewById(R.id.txt_room_book);
                roomLabelView = (TextView) item.findViewById(R.id.txt_hotel_label);
                promotionView = (TextView) item.findViewById(R.id.txt_hotel_promotion);

                // The per-night average label is shown only for stays of more than one night, for
                // example three nights between check-in and check-out.
                if (DateUtils.getDaysBetween(liveIn, liveOut) > 1) {
                    average.setVisibility(View.VISIBLE);
                } else {
                    average.setVisibility(View.GONE);
                }

                // The first row hides its top divider, since the header separators already sit
                // above it.
                if (i == 0) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
                goodsName.setText(model.getGoodsName());
                branchName.setText(model.getBranchName());
                ArrayList<String> images = model.getImages();
                if (images != null && images.size() > 0) {
                    // Only the first image is shown, resolved to a full address; rows without
                    // images use a fixed base address and fall back to the default cover.
                    ImageLoader.display(ImageUrlHelper.getFullUrl(images.get(0)), roomIcon, R.drawable.hotel_coverdefault_180);
                } else {
                    ImageLoader.display("http://pics.example/pics/", roomIcon, R.drawable.hotel_coverdefault_180);
                }

                String area = model.getRoomArea();
                if (StringUtils.isEmpty(area)) {
                    roomArea.setVisibility(View.GONE);
                } else {
                    roomArea.setVisibility(View.VISIBLE);
                    roomArea.setText(area);
                }

                String type = model.getBedType();
                if (StringUtils.isEmpty(type)) {
                    bed.setVisibility(View.GONE);
                } else {
                    bed.setVisibility(View.VISIBLE);
                    bed.setText(type);
                }

                String window = model.getWindow();
                if (StringUtils.isEmpty(window)) {
                    roomBroad.setVisibility(View.GONE);
                } else {
                    roomBroad.setVisibility(View.VISIBLE);
                    roomBroad.setText(window);
                }

                String breakfastInfo = model.getBreakFastDesc();
                if (StringUtils.isEmpty(breakfastInfo)) {
                    breakfast.setVisibility(View.GONE);
                } else {
                    breakfast.setVisibility(View.VISIBLE);
                    breakfast.setText(model.getBreakFastDesc());
                }

                String priceInfo = model.getSellPrice();
                // A missing price or the string "0" hides the price text entirely.
                if (StringUtils.isEmpty(priceInfo) || "0".equals(priceInfo)) {
                    price.setVisibility(View.GONE);
                } else {
                    price.setVisibility(View.VISIBLE);
                    price.setText("¥" + priceInfo);
                }

                // roomBookView and the other row fields are reassigned for each row, so after the
                // loop they point at the last row's views.
                roomBookView.setTag(i);
                item.setTag(i);
                item.setOnClickListener(roomItemClickListener);
                // A row with price "0" or no success flag gets no book listener, so its book
                // button does nothing; otherwise the button reads "订完" for a bookOff flag and "预订"
                // for any other flag.
                if ("0".equals(priceInfo) || StringUtils.isEmpty(model.getSuccessFlag())) {

                } else {
                    roomBookView.setOnClickListener(filterClickListener);
                    if (model.getSuccessFlag().equals("bookOff")) {
                        roomBookView.setText("订完");
                        DisplayUtils.setBackground(roomBookView, activity.getResources().getDrawable(R.drawable.hotel_detail_book_off));
                    } else {
                        roomBookView.setText("预订");
                        DisplayUtils.setBackground(roomBookView, activity.getResources().getDrawable(R.drawable.hotel_detail_book));
                    }
                }
                if (model.isHasPromotion()) {
                    promotionView.setVisibility(View.VISIBLE);
                } else {
                    promotionView.setVisibility(View.GONE);
                }

                String payTyp = model.getPayType(); //支付标签
                boolean guaranteeFlag = model.getGuaranteeFlag(); //是否担保
                boolean reserveFlag = model.getReserveFlag(); //是否确认
                // The label depends on the pay type: "PAY" shows guarantee or pay-at-hotel text
                // and "PREPAID" shows instant-confirm or online-pay text; any other pay type
                // leaves the layout's default text.
                if ("PAY".equals(payTyp)) {
                    if (guaranteeFlag) {
                        roomLabelView.setText("需担保");
                    } else {
                        roomLabelView.setText("到店支付");
                    }
                } else if ("PREPAID".equals(payTyp)) {
                    if (reserveFlag) {
                        roomLabelView.setText("立即确认");
                    } else {
                        roomLabelView.setText("在线付款");
                    }
                }
                bookLayout.addView(item);
            }
        }
    }

    /**
     * Opens the order form for the row at position, after the bounds, sold-out and stay-length
     * checks.
     */
    private void startHotelOrderFill(int position) {
        AppLogger.logInfo("HotelDetail startHotelOrderFill index:" + position);
        // Bounds are checked against the full list; a position equal to or past its size, a
        // negative position or missing data returns silently.
        if (position < 0 || hotelRoomData == null || hotelRoomData.getList() == null || hotelRoomData.getList().size() <= 0
                || hotelRoomData.getList().size() <= position) {
            return;
        }

        HotelRoomV52DatasModel model;
        // Same list choice as the row tap listener: the filtered list while any room type is
        // selected, else the full list.
        if (selectedRoomTypes.size() > 0) {
            model = filterHotelRoomModels.get(position);
        } else {
            model = hotelRoomData.getList().get(position);
        }

        // A sold-out room gets a toast instead of the order form.
        if (model.getSuccessFlag().equals("bookOff")) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "已订完\n请选择其他房型！", 0);
            return;
        }

        if (model != null) {
            // Stays longer than 20 nights are refused with a toast; 20 nights or fewer continue to
            // the form.
            if (DateUtils.getDaysBetween(liveIn, liveOut) > 20) {
                ToastUtils.showToast(activity, R.drawable.comm_face_fail, "最长入住时间超过20天\n请联系0000-0000客服\n进行订购", 0);
            } else {
                // The order form receives the hotel id, name, dates, night count, rate plan id
                // from the branch id, room type id from the goods id, and display names.
                Intent intent = new Intent(activity, HotelOrderFillActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_losc", isLosc);
                bundle.putString("from", "from_hotel");
                bundle.putString("hotelId", model.getProductId());
                bundle.putString("hotel_name", hotelRoomData.getProductName());
                bundle.putString("liveIn", liveIn);
                bundle.putString("liveOut", liveOut);
                bundle.putLong("hotel_live_sum", DateUtils.getDaysBetween(liveIn, liveOut));
                bundle.putString("ratePlanId", model.getProductBranchId());
                bundle.putString("roomTypeId", model.getGoodsId());
                //添加房型分支名称和商品名称
                bundle.putString("hotel_room_branch_name", model.getBranchName());
                bundle.putString("hotel_goods_name", model.getGoodsName());
                bundle.putBoolean("allowUnLogin", true);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result with request code 4353 carries new dates; a null intent is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 4353) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getBundleExtra("bundle");
            liveIn = bundle.getString("liveIn");
            liveOut = bundle.getString("liveOut");
            liveInDateView.setText(DateUtils.formatDisplayDate(liveIn));
            liveOutDateView.setText(DateUtils.formatDisplayDate(liveOut));
            liveInWeekView.setText(DateUtils.getWeekDay(liveIn));
            liveOutWeekView.setText(DateUtils.getWeekDay(liveOut));
            // Keeps requestParams in step with the new dates before the popup reloads from them.
            requestParams.put("arrivalDate", liveIn);
            requestParams.put("departureDate", liveOut);
            if (filterDialog != null) {
                filterDialog.loadDetail(requestParams);
            }
            // Reloads with isInitialLoad false, so the dialog is shown and the current chip
            // selection is applied to the reply.
            requestRoomList(false);
        }
    }

    /**
     * Runs after a date is picked: closes the picker, applies the picked date to the side being
     * edited and reloads the room list.
     */
    private DateSelectListener dateSelectListener = new DateSelectListener() {

        @Override
        public void onDateSelected() {
            dateSelectScrollView.setVisibility(View.GONE);
            openedDateTag = "";
            String selectDate = AppState.pageTitle;
            // After a new check-out date, when DateUtils.compareDates(liveOut, liveIn) is zero or
            // more, check-in is moved to the day before check-out.
            if(selectedDateType.equals("退房")){
                liveOut = selectDate;
                if(DateUtils.compareDates(liveOut, liveIn) >= 0){
                    liveIn = DateUtils.getPreviousDay(liveOut);
                }
            }else if(selectedDateType.equals("入住")){
                // After a new check-in date, when DateUtils.compareDates(liveIn, liveOut) is zero
                // or less, check-out is moved to the day after check-in.
                liveIn = selectDate;
                if(DateUtils.compareDates(liveIn, liveOut) <= 0){
                    liveOut = DateUtils.getNextDay(liveIn);
                }
            }
            liveOutWeekday = DateUtils.getWeekDay(liveOut);
            liveInWeekday = DateUtils.getWeekDay(liveIn);

            liveInDateView.setText(DateUtils.formatDisplayDate(liveIn));
            liveOutDateView.setText(DateUtils.formatDisplayDate(liveOut));
            liveInWeekView.setText(liveInWeekday);
            liveOutWeekView.setText(liveOutWeekday);
            // Clearing the static flag makes the reply keep the current chip filter and show the
            // dialog instead of the loading layout.
            isInitialLoad = false;

            requestRoomList(isInitialLoad);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press stores the result when setHotelResult is set and finishes; repeated
        // key events are not acted on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (setHotelResult) {
                setResultAndFinish();
            }

            activity.finish();
            return true;
        }
        return true;
    }

    /**
     * 设置返回详情页的入住、离店日期
     * */
    private void setResultAndFinish() {
        // Only sets result code 4369 with the current dates; callers finish the activity
        // themselves afterwards.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("liveIn", liveIn);
        bundle.putString("liveOut", liveOut);
        intent.putExtra("bundle", bundle);
        activity.setResult(4369, intent);
    }

    /**
     * An empty price counts as 0, so rooms without a price sort as the cheapest. A non-numeric
     * price makes Double.parseDouble throw NumberFormatException.
     */
    private double parseSellPrice(HotelRoomV52DatasModel model) {
        String price = model.getSellPrice();
        return StringUtils.isEmpty(price) ? 0 : Double.parseDouble(price);
    }

    /**
     * Highest price first: prices 300, empty and 150 sort to 300, 150 and then the empty one,
     * which counts as 0.
     */
    class PriceDescComparator implements Comparator<Object> {
        @Override
        public int compare(Object object1, Object object2) {
            HotelRoomV52DatasModel hotel1 = (HotelRoomV52DatasModel) object1;
            HotelRoomV52DatasModel hotel2 = (HotelRoomV52DatasModel) object2;
            if (parseSellPrice(hotel1) > parseSellPrice(hotel2)) {
                return -1;
            } else if (parseSellPrice(hotel1) == parseSellPrice(hotel2)) {
                return 0;
            } else {
                return 1;
            }

        }
    }

    /**
     * Lowest price first: prices 300, empty and 150 sort to the empty one (0), then 150, then 300;
     * equal prices return 0, so the sort keeps their current order.
     */
    class PriceAscComparator implements Comparator<Object> {
        @Override
        public int compare(Object object1, Object object2) {
            HotelRoomV52DatasModel hotel1 = (HotelRoomV52DatasModel) object1;
            HotelRoomV52DatasModel hotel2 = (HotelRoomV52DatasModel) object2;
            if (parseSellPrice(hotel1) > parseSellPrice(hotel2)) {
                return 1;
            } else if (parseSellPrice(hotel1) == parseSellPrice(hotel2)) {
                return 0;
            } else {
                return -1;
            }

        }
    }
}
