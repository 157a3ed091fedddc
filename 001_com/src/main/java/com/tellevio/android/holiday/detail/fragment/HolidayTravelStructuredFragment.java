/*
 * Shows a holiday route's itinerary in three stacked sections: transport groups, boarding stops,
 * and a day-by-day schedule fetched from the server. Callers hand data in through setRouteData or
 * storeRouteData before the view exists, or through updateRouteData or reloadRouteData after it.
 * Every path ends in refreshViews, which rebuilds the two local sections and then requests the day
 * list by productId and lineId. Each day row is built by addDayItem, which groups its entries by
 * category through addCategoryItems and addItemText. Hotel and scenic entries with a positive id
 * are clickable and load a detail record before opening the matching detail activity.
 */
package com.tellevio.android.holiday.detail.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.holiday.activity.HolidayDetailHotelActivity;
import com.tellevio.android.holiday.activity.HolidayDetailScenicActivity;
import com.tellevio.android.holiday.activity.WebViewWithBottomCloseActivity;
import com.tellevio.android.holiday.detail.view.HolidayRouteBoardView;
import com.tellevio.android.holiday.detail.view.HolidayRouteTrafficView;
import com.google.gson.reflect.TypeToken;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.Bean;
import com.alsaria.resource.client.ClientRouteProductVo;
import com.alsaria.base.bean.ClientTrafficGroupVo;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.resource.other.GeneralGroupMapItemVo;
import com.alsaria.resource.other.GeneralGroupMapVo;
import com.alsaria.base.bean.HotelDetailVo;
import com.alsaria.base.bean.ProdLineRouteDetailVoList;
import com.alsaria.base.bean.ScenicDetailVo;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.SpannableHelper;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.foundation.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 线路-行程
 * 
 */
public class HolidayTravelStructuredFragment extends LvmmBaseFragment {

    /**
     * Root view returned by onCreateView; refreshViews and the day-list response switch it between
     * a loading state and the content.
     */
    LoadingLayout1 loadingLayout;
    /**
     * Container for the day rows; it is cleared and refilled on every non-empty day-list response.
     */
    LinearLayout baseLayout;
    TextView remindDocuments;
    private TextView checkMore;// 查看更多
    /**
     * Target of the check-more page; openUrlPage does nothing while it is null or empty.
     */
    String url;

    /**
     * Set to the host activity in onViewCreated; the row builders inflate layouts and create
     * TextViews with it, so they must run after that point.
     */
    private Context context;
    private String productId;
    private String lineId;
    String placeholder;
    private String trafficTip;
    /**
     * A null or empty list leaves the transport section hidden.
     */
    private List<ClientTrafficGroupVo> trafficGroups;
    /**
     * Source of the boarding-stop section, shown only when it has front or back bus stops;
     * setRouteData and reloadRouteData always pass null here.
     */
    private ClientRouteProductVo.ClientProdTrafficVo prodTraffic;

    private LinearLayout trafficLayout;
    private HolidayRouteTrafficView trafficView;
    LinearLayout routeLayout;
    private LinearLayout boardLayout;
    private HolidayRouteBoardView boardView;
    /**
     * Stays true until one of the local sections is rendered, and decides whether refreshViews
     * shows the loading message.
     */
    boolean showLoading;

    public HolidayTravelStructuredFragment() {
        super();
        // 开关打开时引用 AntilazyLoad 类
        if (ClassVerifier.enabled) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a LoadingLayout1, or this cast fails; refreshViews drives its
        // loading and content states directly.
        loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.holiday_travel_structured_fragment, container, false);
        return loadingLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity();
        // Builders for the transport and boarding sections; refreshViews calls them on every run.
        trafficView = new HolidayRouteTrafficView();
        boardView = new HolidayRouteBoardView();

        trafficLayout = (LinearLayout) view.findViewById(R.id.traffic_layout);
        routeLayout = (LinearLayout) view.findViewById(R.id.route_layout);
        boardLayout = (LinearLayout) view.findViewById(R.id.board_layout);
        baseLayout = (LinearLayout) view.findViewById(R.id.base_layout);
        remindDocuments = (TextView) view.findViewById(R.id.remind_documents);
        checkMore = (TextView) view.findViewById(R.id.check_more);
        checkMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrlPage();
            }
        });

        // Renders whatever setRouteData or storeRouteData stored before the view existed; with
        // nothing stored, only the server request fills the page.
        refreshViews();
    }

    /**
     * 设置线路交通与详情介绍数据，先只存数据，等界面onViewCreated时再刷新
     */
    public void setRouteData(String productId, String lineId, List<ClientTrafficGroupVo> trafficGroups, String trafficTip) {
        // Passes null for prodTraffic, so the boarding-stop section stays hidden, and an empty
        // placeholder.
        storeRouteData(productId, lineId, trafficGroups, trafficTip, null, "");
    }

    /**
     * Stores only and touches no views, so it is the variant to use before onViewCreated; the data
     * is drawn when onViewCreated calls refreshViews.
     */
    public void storeRouteData(String productId, String lineId, List<ClientTrafficGroupVo> trafficGroups, String trafficTip, ClientRouteProductVo.ClientProdTrafficVo prodTraffic, String placeholder) {
        this.productId = productId;
        this.lineId = lineId;
        this.trafficTip = trafficTip;
        this.trafficGroups = trafficGroups;
        this.prodTraffic = prodTraffic;
        this.placeholder = placeholder;
    }

    public void reloadRouteData(String productId, String lineId, List<ClientTrafficGroupVo> trafficGroups, String trafficTip) {
        // Same as updateRouteData with no boarding stops, so the views must already exist.
        updateRouteData(productId, lineId, trafficGroups, trafficTip, null, "");
    }

    /**
     * 重新设置线路交通与详情介绍数据，并马上刷新界面（此方法的使用前提：界面已创建，即onViewCreated执行完了）
     */
    public void updateRouteData(String productId, String lineId, List<ClientTrafficGroupVo> trafficGroups, String trafficTip, ClientRouteProductVo.ClientProdTrafficVo prodTraffic, String placeholder) {
        this.productId = productId;
        this.lineId = lineId;
        this.trafficGroups = trafficGroups;
        this.trafficTip = trafficTip;
        this.prodTraffic = prodTraffic;
        this.placeholder = placeholder;
        refreshViews();
    }

    /**
     * Rebuilds the page from the stored fields. Both local sections are emptied first, so repeated
     * calls never stack duplicate views, and each is then filled only when its data is present. A
     * day-list request goes out on every call whatever the local data, and its response replaces
     * the day rows.
     */
    private void refreshViews() {

        // 先把线路交通与详情介绍隐藏、移除view
        trafficLayout.setVisibility(View.GONE);
        trafficLayout.removeAllViews();
        boardLayout.setVisibility(View.GONE);
        boardLayout.removeAllViews();
        // 行程由接口加载，先隐藏 routeLayout
        routeLayout.setVisibility(View.GONE);

        // 线路交通，至少要有一条交通行程
        showLoading = true;
        // Example: a single transport group makes the section visible and sets showLoading to
        // false, so no loading message appears while the day list is still on its way.
        if (trafficGroups != null && trafficGroups.size() > 0) {
            View trafficSection = trafficView.createView(getActivity(), trafficGroups, trafficTip);
            trafficLayout.addView(trafficSection);
            trafficLayout.setVisibility(View.VISIBLE);
            loadingLayout.showContent();
            showLoading = false;
        }

        // 详情介绍（乘车点），必须要有数据才显示
        if (prodTraffic != null && ((prodTraffic.getFrontBusStops() != null && prodTraffic.getFrontBusStops().size() > 0) || (prodTraffic.getBackBusStops() != null && prodTraffic.getBackBusStops().size() > 0))) {
            // Reached when the front or the back stop list has at least one entry; a prodTraffic
            // with both lists null or empty shows nothing.
            View boardSection = boardView.createView(getActivity(), prodTraffic);
            boardLayout.addView(boardSection);
            boardLayout.setVisibility(View.VISIBLE);
            loadingLayout.showContent();
            showLoading = false;
        }
        // 显示加载
        if (showLoading) {
            // Reached only when neither local section was shown; the message stays until a
            // non-empty day list arrives.
            loadingLayout.showLoading("正在加载行程");
        }

        // The day list is always fetched by productId and lineId, even when both local sections
        // were rendered.
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        params.put("lineId", lineId);
        RequestManager.request(getActivity(), ApiPaths.RequestType.HOLIDAY_GET_ONE_LINE_DETAIL, params, new RequestManager.PriorityListener() {
            @Override
            public void onResponse(Bean bean) {
                // A null or empty list changes nothing, so the page keeps whatever loading or
                // content state was set above.
                List<ProdLineRouteDetailVoList> baseList = bean.get();
                if (baseList != null && baseList.size() > 0) {
                    // Day views replace any earlier ones and are appended to baseLayout in list order.
                    baseLayout.removeAllViews();
                    addDayItems(baseList);
                    baseLayout.setVisibility(View.VISIBLE);
                    routeLayout.setVisibility(View.VISIBLE);

                    loadingLayout.showContent();
                }
            }
        });

    }

    /**
     * 线路行程
     */
    private void addDayItems(List<ProdLineRouteDetailVoList> data) {
        // Day numbers are 1-based, so index 0 becomes day 1.
        for (int i = 0; i < data.size(); i++) {
            addDayItem(data.get(i), i + 1, data);
        }
    }

    /**
     * Builds one day row and appends it to baseLayout: a label, a title, a connector line and one
     * block per non-empty category. i is the 1-based day number and is compared with the list size
     * to find the last day.
     */
    private void addDayItem(ProdLineRouteDetailVoList pd, int i, List<ProdLineRouteDetailVoList> baseList) {
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_travel_structured_item, null);
        TextView day = (TextView) view.findViewById(R.id.day);
        TextView title = (TextView) view.findViewById(R.id.title);
        ImageView line = (ImageView) view.findViewById(R.id.line);
        // The last day hides its connector line; in a three-day list, day 3 equals size 3 and
        // hides it, while days 1 and 2 show it.
        if (i == baseList.size()) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        // With i = 2 the label reads 第2天.
        day.setText("第" + i + "天");
        title.setText(pd.title);
        LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
        GeneralGroupMapVo generalGroupMapVo = pd.getGeneralGroupMapVo();
        // Categories are added in a fixed order: transport, scenic spots, lodging, meals, then
        // other activities. Null or empty lists are skipped, and a null group map leaves the day
        // with only its title.
        if (null != generalGroupMapVo) {
            List<GeneralGroupMapItemVo> vehicle = generalGroupMapVo.getVEHICLE();
            if (null != vehicle && vehicle.size() > 0) {
                addCategoryItems(vehicle, "交通", itemLayout);
            }
            List<GeneralGroupMapItemVo> scenic = generalGroupMapVo.getSCENIC();
            if (null != scenic && scenic.size() > 0) {
                addCategoryItems(scenic, "景点", itemLayout);
            }
            List<GeneralGroupMapItemVo> hotel = generalGroupMapVo.getHOTEL();
            if (null != hotel && hotel.size() > 0) {
                addCategoryItems(hotel, "住宿", itemLayout);
            }
            List<GeneralGroupMapItemVo> meal = generalGroupMapVo.getMEAL();
            if (null != meal && meal.size() > 0) {
                addCategoryItems(meal, "餐饮", itemLayout);
            }
            List<GeneralGroupMapItemVo> other = generalGroupMapVo.getOTHER_ACTIVITY();
            if (null != other && other.size() > 0) {
                addCategoryItems(other, "其他", itemLayout);
            }
        }
        baseLayout.addView(view);
    }

    /**
     * Builds one category block: an icon and label chosen by the category string, then each
     * entry's name through addItemText, followed in some categories by a grey description line.
     * The category string must be one of the labels addDayItem passes, because both the icon and
     * the description field are picked by matching it.
     */
    private void addCategoryItems(List<GeneralGroupMapItemVo> scenicMaps, String category, LinearLayout itemLayout) {
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_travel_structured_item_list, null);
        ImageView listImg = (ImageView) view.findViewById(R.id.list_img);
        TextView listName = (TextView) view.findViewById(R.id.list_name);
        LinearLayout listLayout = (LinearLayout) view.findViewById(R.id.list_layout);
        if ("住宿".equals(category)) {
            listImg.setBackgroundResource(R.drawable.hotel_item);
        } else if ("交通".equals(category)) {
            listImg.setBackgroundResource(R.drawable.vehicle_item);
        } else if ("景点".equals(category)) {
            listImg.setBackgroundResource(R.drawable.scenic_item);
        } else if ("餐饮".equals(category)) {
            listImg.setBackgroundResource(R.drawable.hotel_meal);
        } else {
            // Any label not matched above, including 其他, gets the generic icon.
            listImg.setBackgroundResource(R.drawable.other_item);
        }

        listName.setText(category + " ：");
        for (GeneralGroupMapItemVo generalGroupMapItemVo : scenicMaps) {
            addItemText(listLayout, generalGroupMapItemVo, category);
            // The description field depends on the category: activityDesc for other, vehicleDesc
            // for transport, briefExplain for scenic, and roomType prefixed with 房型： for lodging.
            // Meals add no description, and an empty field adds no line.
            if ("其他".equals(category)) {
                if (!StringUtils.isEmpty(generalGroupMapItemVo.activityDesc)) {
                    addPlainText(listLayout, generalGroupMapItemVo.activityDesc);
                }
            } else if ("交通".equals(category)) {
                if (!StringUtils.isEmpty(generalGroupMapItemVo.vehicleDesc)) {
                    addPlainText(listLayout, generalGroupMapItemVo.vehicleDesc);
                }
            } else if ("景点".equals(category)) {
                if (!StringUtils.isEmpty(generalGroupMapItemVo.briefExplain)) {
                    addPlainText(listLayout, generalGroupMapItemVo.briefExplain);
                }
            } else if ("住宿".equals(category)) {
                if (!StringUtils.isEmpty(generalGroupMapItemVo.roomType)) {
                    addPlainText(listLayout, "房型：" + generalGroupMapItemVo.roomType);
                }
            }
        }
        itemLayout.addView(view);
    }

    // 条目名称，酒店和景点可点击
    private void addItemText(LinearLayout itemLayout, GeneralGroupMapItemVo itemVo, String category) {
        TextView text = new TextView(context);
        // The name is logicRelateionName plus name, with scenicExplain appended in full-width
        // parentheses when present; nulls become empty strings. For example, A, Park and 2h give
        // APark（2h）.
        String itemName = "";
        if (!StringUtils.isEmpty(itemVo.scenicExplain)) {
            itemName = StringUtils.emptyIfNull(itemVo.logicRelateionName) + StringUtils.emptyIfNull(itemVo.name) + "（" + itemVo.scenicExplain + "）";
        } else {
            itemName = StringUtils.emptyIfNull(itemVo.logicRelateionName) + StringUtils.emptyIfNull(itemVo.name);
        }
        // Meals ignore the composed name and use templateText when useTemplateFlag is set,
        // otherwise just name.
        if ("餐饮".equals(category)) {
            if (itemVo.useTemplateFlag) {
                itemName = StringUtils.emptyIfNull(itemVo.templateText);
            } else {
                itemName = StringUtils.emptyIfNull(itemVo.name);
            }
        }
        text.setText(itemName);
        text.setTextSize(16);
        text.setMaxLines(5);
        text.setEllipsize(TextUtils.TruncateAt.END);
        // Only a HOTEL or SCENIC entry whose id parses to an int greater than zero turns blue and
        // clickable; every other entry is black. A non-numeric id makes Integer.parseInt throw.
        if (null != itemVo.id && Integer.parseInt(itemVo.id) > 0) {
            if ("HOTEL".equals(itemVo.moduleType) || "SCENIC".equals(itemVo.moduleType)) {
                text.setTextColor(context.getResources().getColor(R.color.color_5598dc));
                if (!StringUtils.isEmpty(itemVo.logicRelateionName)) {
                    // Colours index 0 to 1, the first character, black, while the rest stays blue.
                    SpannableHelper.getInstance().setColorSpan(text, itemName, 0, 1, context.getResources().getColor(R.color.color_000000));
                }
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Each click records a tracking event and then requests the detail record;
                        // the detail activity opens only after that request succeeds.
                        if ("HOTEL".equals(itemVo.moduleType)) {
                            EventTracker.onEvent(getActivity(), EventIdsVo.GNY010);
                            if (null != itemVo.id) {
                                loadHotelDetail(itemVo.id);
                            }
                        } else if ("SCENIC".equals(itemVo.moduleType)) {
                            EventTracker.onEvent(getActivity(), EventIdsVo.GNY013);
                            if (null != itemVo.id) {
                                loadScenicDetail(itemVo.id);
                            }
                        }

                    }
                });
            } else {
                text.setTextColor(context.getResources().getColor(R.color.color_000000));
            }
        } else {
            text.setTextColor(context.getResources().getColor(R.color.color_000000));
        }
        if (!StringUtils.isEmpty(itemVo.scenicExplain)) {
            if (!StringUtils.isEmpty(itemVo.logicRelateionName)) {
                // The grey span starts at length minus scenicExplain's length minus 2, which lands
                // on the opening parenthesis. For APark（2h）, length 9 gives 9 - 2 - 2 = 5, so the
                // span covers （2h）. addColorSpan is used when a logical-relation prefix is
                // present, setColorSpan otherwise.
                SpannableHelper.getInstance().addColorSpan(text, itemName, itemName.length() - itemVo.scenicExplain.length() - 2, itemName.length(), context.getResources().getColor(R.color.color_666666));
            } else {
                SpannableHelper.getInstance().setColorSpan(text, itemName, itemName.length() - itemVo.scenicExplain.length() - 2, itemName.length(), context.getResources().getColor(R.color.color_666666));
            }
        }

        itemLayout.addView(text, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    // 对于灰色纯文本
    private void addPlainText(LinearLayout itemLayout, String plainText) {
        // Smaller than entry names (14 against 16) and likewise capped at five lines with a
        // trailing ellipsis.
        TextView text = new TextView(context);
        text.setText(plainText);
        text.setTextSize(14);
        text.setMaxLines(5);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setTextColor(context.getResources().getColor(R.color.color_666666));
        itemLayout.addView(text, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Requests the scenic detail by id and opens HolidayDetailScenicActivity with the parsed
     * record. A [] body, a code other than SUCCESS or a JSON parse error opens nothing; a SUCCESS
     * reply whose parsed record is null shows a toast instead.
     */
    private void loadScenicDetail(String id) {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("id", id);
        RequestManager.requestString(getActivity(), ApiPaths.RequestType.HOLIDAY_GET_SCENIC_DETAIL, params, new RequestManager.OkStringResponseListener() {
            @Override
            public void onSuccess(int statusCode, String responseText) {
                // A body of an empty JSON array counts as no result and skips parsing.
                if (!"[]".equals(responseText)) {
                    try {
                        JSONObject obj = new JSONObject(responseText);
                        String code = obj.optString("code");
                        if ("SUCCESS".equals(code)) {
                            JSONObject data = obj.optJSONObject("data");
                            ScenicDetailVo scenicDetail = Bean.fromJsonAllJSONNode(data, new TypeToken<ScenicDetailVo>() {}.getType());
                            if (null != scenicDetail) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), HolidayDetailScenicActivity.class);
                                intent.putExtra("scenicDetail", scenicDetail);
                                ((LvmmBaseActivity) getActivity()).startActivityWithAnim(intent, R.anim.base_slide_right_in, R.anim.fade_out);
                            } else {
                                Toast.makeText(getActivity(), "不存在", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same flow as loadScenicDetail for hotels: the parsed record opens HolidayDetailHotelActivity
     * under the hotelDetail extra.
     */
    private void loadHotelDetail(String id) {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("id", id);
        RequestManager.requestString(getActivity(), ApiPaths.RequestType.HOLIDAY_GET_HOTEL_DETAIL, params, new RequestManager.OkStringResponseListener() {
            @Override
            public void onSuccess(int statusCode, String responseText) {
                if (!"[]".equals(responseText)) {
                    try {
                        JSONObject obj = new JSONObject(responseText);
                        String code = obj.optString("code");
                        if ("SUCCESS".equals(code)) {
                            JSONObject data = obj.optJSONObject("data");
                            HotelDetailVo hotelDetail = Bean.fromJsonAllJSONNode(data, new TypeToken<HotelDetailVo>() {}.getType());
                            if (null != hotelDetail) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), HolidayDetailHotelActivity.class);
                                intent.putExtra("hotelDetail", hotelDetail);
                                ((LvmmBaseActivity) getActivity()).startActivityWithAnim(intent, R.anim.base_slide_right_in, R.anim.fade_out);
                            } else {
                                Toast.makeText(getActivity(), "不存在", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Logs a tracking event, then opens url in a web page without an action bar but with a close
     * view. The cast requires the host to be an LvmmBaseActivity.
     */
    public void openUrlPage() {
        if (!StringUtils.isEmpty(url)) {
            EventTracker.onEvent(getActivity(), EventIdsVo.GNY049);
            Intent intent = new Intent();
            intent.setClass(getActivity(), WebViewWithBottomCloseActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of the web
            // page in the task instead of stacking a new one on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("url", url);
            intent.putExtra("isShowActionBar", false);
            intent.putExtra("isShowCloseView", true);
            ((LvmmBaseActivity) getActivity()).startActivityWithAnim(intent, R.anim.push_bottom_in, R.anim.fade_out);
        }
    }
}
