/*
 * Shows one route line of an outbound free-travel product: an optional traffic block built by
 * FreeTrafficView, followed by a day-by-day itinerary fetched from the server. The host fills the
 * fragment's fields through applyData before the view exists, or through updateAndReload
 * afterwards, usually with a DetailData made by DetailDataBuilder. loadLineDetail then draws the
 * traffic block and requests the line detail. Its success callback passes the day list to
 * renderDays, which builds the views in the chain addDayView, addCategoryItems, addItemView,
 * addTextLine. Tapping a hotel or sight item fetches its detail and opens a pop-up activity.
 * "Check more" opens the line detail URL in a web view.
 */
package com.alsaria.route.detail.fragment;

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

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientRouteProductVo;
import com.alsaria.route.bean.ClientTrafficGroupVo;
import com.alsaria.route.bean.GeneralGroupMapItemVo;
import com.alsaria.route.bean.GeneralGroupMapVo;
import com.alsaria.route.bean.HolidayTravelStructuredModel;
import com.alsaria.route.bean.ProdLineRouteDetailVoList;
import com.alsaria.route.detail.activity.HolidayHotelPopActivity;
import com.alsaria.route.detail.activity.HolidayScenePopActivity;
import com.alsaria.route.detail.view.FreeTrafficView;
import com.alsaria.route.http.RouteUrls;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 出境自由行
 *
 */
public class HolidayAbroadFreeTravelDetailFragment extends LvmmBaseFragment {

    /**
     * Set in onViewCreated and used by every view-building method, so none of them may run before
     * the view is created.
     */
    private Context context;
    private LinearLayout trafficLayout;
    private LinearLayout baseLayout;
    private TextView remindDocuments;
    private TextView checkMore;
    /**
     * Root view of the layout; it switches between a message state and content via showMessage and
     * hideLoading.
     */
    private LoadingLayout1 loadingLayout;
    /**
     * Created once per view in onViewCreated; it receives trafficListener only at that moment.
     */
    private FreeTrafficView trafficViewBuilder;

    private String productId;
    private String lineId;
    /**
     * Filled only by a successful line-detail response that has at least one day; until then
     * openLineDetailWeb does nothing.
     */
    private String lineDetailUrl;
    private String productName;
    /**
     * Reset to true at the start of each load and cleared once a traffic view is added. The async
     * callbacks read it to decide whether to show a "no itinerary" message over the empty area.
     */
    private boolean trafficEmpty;
    private List<ClientTrafficGroupVo> trafficGroups;
    private ClientRouteProductVo.ClientProdTrafficVo prodTraffic;
    private String travelType;
    private String trafficTag;

    private FreeTrafficView.MoreClickListener trafficListener;

    /**
     * Must be called before onViewCreated, because the listener is copied into the FreeTrafficView
     * built there. A later call does not reach the existing builder.
     */
    public void setTrafficListener(FreeTrafficView.MoreClickListener trafficListener) {
        this.trafficListener = trafficListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the layout's root element to be a LoadingLayout1.
        loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.holiday_travel_free_structured_item, container, false);
        return loadingLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity doubles as the Context for the inflaters and the TextViews created
        // below.
        context = getActivity();

        this.trafficViewBuilder = new FreeTrafficView();
        this.trafficViewBuilder.setCallback(this.trafficListener);

        trafficLayout = (LinearLayout) view.findViewById(R.id.traffic_layout);
        baseLayout = (LinearLayout) view.findViewById(R.id.base_layout);
        remindDocuments = (TextView) view.findViewById(R.id.remind_documents);
        checkMore = (TextView) view.findViewById(R.id.check_more);
        checkMore.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                openLineDetailWeb();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Loads with whatever applyData stored before the view existed; if nothing was applied,
        // the ids sent are null.
        loadLineDetail();
    }

    /**
     * Only stores the values and draws nothing. Call it before the view is created, since
     * onViewCreated then starts the load.
     */
    public void applyData(DetailData detailData) {
        this.productId = detailData.getProductId();
        this.lineId = detailData.getLineId();
        this.trafficGroups = detailData.getTrafficGroups();
        this.productName = detailData.getProductName();
        this.prodTraffic = detailData.getProdTraffic();
        this.travelType = detailData.getTravelType();
        this.trafficTag = detailData.getTrafficTag();
    }

    /**
     * Same copy as applyData, followed by an immediate reload. It needs the views from
     * onViewCreated, so it may only be called after the view exists.
     */
    public void updateAndReload(DetailData detailData) {
        this.productId = detailData.getProductId();
        this.lineId = detailData.getLineId();
        this.trafficGroups = detailData.getTrafficGroups();
        this.productName = detailData.getProductName();
        this.prodTraffic = detailData.getProdTraffic();
        this.travelType = detailData.getTravelType();
        this.trafficTag = detailData.getTrafficTag();
        loadLineDetail();
    }

    /**
     * Clears and rebuilds the traffic block synchronously, then starts the line-detail request;
     * the itinerary is drawn later in the callback. When traffic groups exist, the loading state
     * is hidden at once and a failed request leaves the traffic block in place. When none exist,
     * "loading itinerary" stays until the callback replaces it.
     */
    private void loadLineDetail() {
        // traffic view
        trafficLayout.setVisibility(View.GONE);
        // Removing the old views first keeps repeated reloads from stacking traffic blocks.
        trafficLayout.removeAllViews();
        trafficEmpty = true;
        if (this.trafficGroups != null && this.trafficGroups.size() > 0) {
            // The third argument is passed as null; prodTraffic is not handed to the traffic view
            // here.
            View trafficView = this.trafficViewBuilder.createView(getActivity(), this.trafficGroups, null, this.trafficTag);
            trafficLayout.addView(trafficView);
            trafficLayout.setVisibility(View.VISIBLE);

            loadingLayout.hideLoading();
            trafficEmpty = false;
        }

        if (trafficEmpty) {
            loadingLayout.showMessage("正在加载行程");
        }


        final HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addParam("productId", productId);
        httpRequestParams.addParam("lineId", lineId);

        ApiProvider.request(getActivity(), RouteUrls.HOLIDAY_GET_ONE_LINE_DETAIL, httpRequestParams, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // On an empty traffic block, the "no itinerary" message is set first and left in
                // place only if the response holds no days. For travelType "domestic" the whole
                // layout is hidden. The data branch below sets it visible again when days arrive.
                if (trafficEmpty) {
                    loadingLayout.showMessage("暂无行程");

                    if ("domestic".equals(travelType)) {
                        loadingLayout.setVisibility(View.GONE);
                    }
                }

                HolidayTravelStructuredModel item = JsonUtils.fromJson(response, HolidayTravelStructuredModel.class);
                // Each level of the parsed model may be null; the view is only filled when the day
                // list has at least one entry.
                if (item != null
                        && item.getStructuredData() != null
                        && item.getStructuredData().getProdLineRouteDetailVoList() != null
                        && item.getStructuredData().getProdLineRouteDetailVoList().size() > 0) {

                    AppLogger.logInfo("model.getStructuredData().getProdLineRouteDetailVoList().size()" + item.getStructuredData().getProdLineRouteDetailVoList().size());
                    renderDays(item.getStructuredData().getProdLineRouteDetailVoList());

                    lineDetailUrl = item.getStructuredData().lineDetailUrl;
                    // The reminder text is shown only when the server sends a non-empty one;
                    // otherwise any text from an earlier load is hidden.
                    if (!StringUtils.isEmpty(item.getStructuredData().lineDetailtext)) {
                        remindDocuments.setText(item.getStructuredData().lineDetailtext);
                        remindDocuments.setVisibility(View.VISIBLE);
                    } else {
                        remindDocuments.setVisibility(View.GONE);
                    }


                    // Needed after the "domestic" branch above may have set the layout to GONE.
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingLayout.hideLoading();
                }

            }

            @Override
            public void onFailure(int status, Throwable throwable) {
                // With traffic shown, a failed request leaves the traffic block as it is and shows
                // no message.
                if (trafficEmpty) {
                    loadingLayout.showMessage("暂无行程");
                }
            }
        });
    }

    /**
     * Only the first day is drawn inline, numbered 1; the full list is passed along so the day
     * view can tell whether it is the last. With three days, day 1 is shown with its connector
     * line and "check more" appears. With one day, the line is hidden and "check more" is gone.
     */
    private void renderDays(List<ProdLineRouteDetailVoList> prodLineRouteDetailVoList) {
        // Clears the previous day view so a reload does not append a second one.
        baseLayout.removeAllViews();

        if (prodLineRouteDetailVoList.size() > 0) {
            addDayView(prodLineRouteDetailVoList.get(0), 1, prodLineRouteDetailVoList);
        }

        checkMore.setVisibility(prodLineRouteDetailVoList.size()>1?View.VISIBLE:View.GONE);
    }

    /**
     * Builds one day card labelled "Day N", with N taken from curPosition. The vertical connector
     * line is hidden only when curPosition equals the list size, that is, for the last day.
     * Category blocks are added in a fixed order: transport, sights, lodging, meals, other. A
     * category appears only if its list is non-null and non-empty, and a day without a group map
     * shows just its title.
     */
    private void addDayView(final ProdLineRouteDetailVoList prodLineRouteDetailVo, final int curPosition, List<ProdLineRouteDetailVoList> prodLineRouteDetailVoList) {
        // Inflating with a null parent means the layout params from the XML root are not applied
        // until addView supplies new ones.
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_travel_abroad_free_structured_item, null);
        TextView day = (TextView) view.findViewById(R.id.day);
        TextView title = (TextView) view.findViewById(R.id.title);
        ImageView line = (ImageView) view.findViewById(R.id.line);
        if (curPosition == prodLineRouteDetailVoList.size()) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        day.setText("第" + curPosition + "天");
        title.setText(prodLineRouteDetailVo.title);
        LinearLayout item_layout = (LinearLayout) view.findViewById(R.id.item_layout);

        GeneralGroupMapVo generalGroupMapVo = prodLineRouteDetailVo.getGeneralGroupMapVo();

        if (generalGroupMapVo != null) {
            final List<GeneralGroupMapItemVo> vehicleList = generalGroupMapVo.getVEHICLE();
            final List<GeneralGroupMapItemVo> sceneryList = generalGroupMapVo.getSCENIC();
            final List<GeneralGroupMapItemVo> hotelList = generalGroupMapVo.getHOTEL();
            final List<GeneralGroupMapItemVo> restaurantsList = generalGroupMapVo.getMEAL();
            final List<GeneralGroupMapItemVo> otherList = generalGroupMapVo.getOTHER_ACTIVITY();

            if (vehicleList != null && vehicleList.size() > 0) {
                addCategoryItems(vehicleList, "交通", item_layout);
            }

            if (sceneryList != null && sceneryList.size() > 0) {
                addCategoryItems(sceneryList, "景点", item_layout);
            }

            if (hotelList != null && hotelList.size() > 0) {
                addCategoryItems(hotelList, "住宿", item_layout);
            }

            if (restaurantsList != null && restaurantsList.size() > 0) {
                addCategoryItems(restaurantsList, "餐饮", item_layout);
            }

            if (otherList != null && otherList.size() > 0) {
                addCategoryItems(otherList, "其他", item_layout);
            }
        }

        baseLayout.addView(view);
    }

    /**
     * Builds one category block: an icon chosen from the header text, the label "header ：", then
     * for each item a title line and, where the category has one, a grey description. The header
     * strings must match the literals used by addDayView exactly, or the icon falls back to the
     * "other" one and no description is added. Meals get no description line.
     */
    private void addCategoryItems(List<GeneralGroupMapItemVo> list, final String header, LinearLayout layout) {
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_travel_structured_item_list, null);
        ImageView list_img = (ImageView) view.findViewById(R.id.list_img);
        TextView list_name = (TextView) view.findViewById(R.id.list_name);
        LinearLayout list_layout = (LinearLayout) view.findViewById(R.id.list_layout);
        if ("住宿".equals(header)) {
            list_img.setBackgroundResource(R.drawable.comm_hotel_item);
        } else if ("交通".equals(header)) {
            list_img.setBackgroundResource(R.drawable.comm_vehicle_item);
        } else if ("景点".equals(header)) {
            list_img.setBackgroundResource(R.drawable.comm_scenic_item);
        } else if ("餐饮".equals(header)) {
            list_img.setBackgroundResource(R.drawable.comm_hotel_meal);
        } else {
            list_img.setBackgroundResource(R.drawable.comm_other_item);
        }
        list_name.setText(header + " ：");
        for (final GeneralGroupMapItemVo item : list) {
            addItemView(list_layout, item, header);

            // Each category reads a different field for its description, and lodging prefixes the
            // room type with a "room type:" label. The line is skipped when that field is empty.
            if ("其他".equals(header)) {
                if (!StringUtils.isEmpty(item.activityDesc)) {
                    addTextLine(list_layout, item.activityDesc);
                }
            } else if ("交通".equals(header)) {
                if (!StringUtils.isEmpty(item.vehicleDesc)) {
                    addTextLine(list_layout, item.vehicleDesc);
                }
            } else if ("景点".equals(header)) {
                if (!StringUtils.isEmpty(item.briefExplain)) {
                    addTextLine(list_layout, item.briefExplain);
                }
            } else if ("住宿".equals(header)) {
                if (!StringUtils.isEmpty(item.roomType)) {
                    addTextLine(list_layout, "房型：" + item.roomType);
                }
            }
        }
        layout.addView(view);
    }

    /**
     * Builds an item title as relation name + name, adding the scenic explanation in full-width
     * brackets when present. Meals replace this with the template text when useTemplateFlag is
     * set, otherwise with the name alone. A positive numeric id with moduleType HOTEL or SCENIC
     * makes the item blue and clickable; every other item is black and has no click handler.
     */
    private void addItemView(LinearLayout list_layout, final GeneralGroupMapItemVo item, String header) {
        TextView tv = new TextView(context);
        String titleName = "";
        if (!StringUtils.isEmpty(item.scenicExplain)) {
            titleName = StringUtils.nullToEmpty(item.logicRelateionName) + StringUtils.nullToEmpty(item.name) + "（" + item.scenicExplain + "）";
        } else {
            titleName = StringUtils.nullToEmpty(item.logicRelateionName) + StringUtils.nullToEmpty(item.name);
        }

        if ("餐饮".equals(header)) {
            if (item.useTemplateFlag) {
                // This replacement drops both the relation-name prefix and the scenic explanation
                // from a meal's title.
                titleName = StringUtils.nullToEmpty(item.templateText);
            } else {
                titleName = StringUtils.nullToEmpty(item.name);
            }
        }

        tv.setText(titleName);
        TextViewUtils.setTextSize(tv, 16);
        tv.setMaxLines(5);
        tv.setEllipsize(TextUtils.TruncateAt.END);

        // A non-null id must be a decimal integer string, because parseInt throws
        // NumberFormatException on anything else. An id of "0" or below is treated like a missing
        // one.
        if (item.id != null && Integer.parseInt(item.id) > 0) {
            if (!("HOTEL".equals(item.moduleType)) && !("SCENIC".equals(item.moduleType))) {
                tv.setTextColor(context.getResources().getColor(R.color.color_000000));
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.color_5598dc));
                if (!StringUtils.isEmpty(item.logicRelateionName)) {
                    //首字不以蓝色显示，单独设置颜色
                    TextSpanHelper.getInstance().setColorSpanRange(tv, titleName, 0, 1, context.getResources().getColor(R.color.color_000000));
                }
                // The click handler checks moduleType again and opens the matching detail, after
                // first fetching it from the server.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if ("HOTEL".equals(item.moduleType)) {
                            openHotelDetail(item.id);
                        } else if ("SCENIC".equals(item.moduleType)) {
                            openScenicDetail(item.id);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.color_000000));
        }
        // Greys the bracketed explanation. Example: relation "到", name "Park", explanation "North
        // gate" (10 chars) gives a 17-char title. The start index is 17 - 10 - 2 = 5, the index of
        // "（", so the span covers the brackets and the explanation. With a relation name present,
        // setFirstAndRangeColor is called instead, with the same range.
        if (!StringUtils.isEmpty(item.scenicExplain)) {
            if (!StringUtils.isEmpty(item.logicRelateionName)) {
                TextSpanHelper.getInstance().setFirstAndRangeColor(tv, titleName, titleName.length() - item.scenicExplain.length() - 2, titleName.length(), context.getResources().getColor(R.color.color_666666));
            } else {
                TextSpanHelper.getInstance().setColorSpanRange(tv, titleName, titleName.length() - item.scenicExplain.length() - 2, titleName.length(), context.getResources().getColor(R.color.color_666666));
            }
        }

        list_layout.addView(tv, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Adds a grey 14-size description line capped at five lines, set below the 16-size item
     * titles.
     */
    private void addTextLine(LinearLayout list_layout, String content) {
        TextView tv = new TextView(context);
        tv.setText(content);
        tv.setTextColor(context.getResources().getColor(R.color.color_666666));
        TextViewUtils.setTextSize(tv, 14);
        tv.setMaxLines(5);
        tv.setEllipsize(TextUtils.TruncateAt.END);

        list_layout.addView(tv, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows the progress dialog, fetches the sight detail by id, and on success passes the raw
     * JSON response to HolidayScenePopActivity. Both paths dismiss the dialog; failure shows a
     * network-error toast instead.
     */
    private void openScenicDetail(String id) {
        dialogShow();

        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addParam("id", id);
        ApiProvider.request(getActivity(), Urls.UrlEnum.HOLIDAY_GET_SCENIC_DETAIL, httpRequestParams, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                dialogDismiss();

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(getActivity(), HolidayScenePopActivity.class);
                // The key is the same as the hotel flow's, so both pop-up activities read their
                // data under this key inside the "bundle" extra.
                bundle.putString("hotel_detail_model", response);
                intent.putExtra("bundle", bundle);
                // The host must be a LvmmBaseActivity, since the next line casts to it to start
                // the activity with the slide-in animation.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((LvmmBaseActivity) getActivity()).startActivity(intent, R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
            }

            @Override
            public void onFailure(int status, Throwable throwable) {
                dialogDismiss();

                ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力，请稍后再试试吧", 0);
            }
        });
    }

    /**
     * Same flow as openScenicDetail, but it uses the hotel detail endpoint and opens
     * HolidayHotelPopActivity.
     */
    private void openHotelDetail(String id) {
        dialogShow();

        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addParam("id", id);
        ApiProvider.request(getActivity(), Urls.UrlEnum.HOLIDAY_GET_HOTEL_DETAIL, httpRequestParams, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                dialogDismiss();

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(getActivity(), HolidayHotelPopActivity.class);
                bundle.putString("hotel_detail_model", response);
                intent.putExtra("bundle", bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((LvmmBaseActivity) getActivity()).startActivity(intent, R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
            }

            @Override
            public void onFailure(int status, Throwable throwable) {
                dialogDismiss();

                ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力，请稍后再试试吧", 0);
            }
        });
    }

    /**
     * Public so the host can trigger it as well as the "check more" button. It does nothing until
     * a successful load has set lineDetailUrl, and routes through SchemaRouter to the hybrid web
     * view with the action bar hidden and a close button shown.
     */
    public void openLineDetailWeb() {
        if (!StringUtils.isEmpty(lineDetailUrl)) {
            Intent intent = new Intent();
            intent.putExtra("url", lineDetailUrl);
            intent.putExtra("isShowActionBar", false);
            intent.putExtra("isShowCloseView", true);
            SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
            getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
        }
    }

    /**
     * Immutable carrier for the values applyData copies into the fragment. The constructor is
     * private, so outside this file instances come only from DetailDataBuilder.
     */
    public static class DetailData {

        private final String trafficTag;
        private final String productId;
        private final List<ClientTrafficGroupVo> trafficGroups;
        private final String lineId;
        private final ClientRouteProductVo.ClientProdTrafficVo prodTraffic;
        private final String travelType;
        private final String productName;

        private DetailData(String productId, String lineId, List<ClientTrafficGroupVo> trafficGroups,
                           String productName, ClientRouteProductVo.ClientProdTrafficVo prodTraffic,
                           String travelType, String trafficTag) {
            this.productId = productId;
            this.lineId = lineId;
            this.trafficGroups = trafficGroups;
            this.productName = productName;
            this.prodTraffic = prodTraffic;
            this.travelType = travelType;
            this.trafficTag = trafficTag;
        }

        public String getTrafficTag() {
            return trafficTag;
        }

        public String getProductId() {
            return productId;
        }

        public String getLineId() {
            return lineId;
        }

        public List<ClientTrafficGroupVo> getTrafficGroups() {
            return trafficGroups;
        }

        public String getProductName() {
            return productName;
        }

        public ClientRouteProductVo.ClientProdTrafficVo getProdTraffic() {
            return prodTraffic;
        }

        public String getTravelType() {
            return travelType;
        }
    }

    /**
     * Fluent setters each return the builder, so calls chain; any value not set stays null in the
     * built DetailData.
     */
    public static class DetailDataBuilder {

        private String trafficTag;
        private String productId;
        private List<ClientTrafficGroupVo> trafficGroups;
        private String lineId;
        private String travelType;
        private String productName;

        public DetailDataBuilder setTrafficTag(String trafficTag) {
            this.trafficTag = trafficTag;
            return this;
        }

        public DetailDataBuilder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public DetailDataBuilder setLineId(String lineId) {
            this.lineId = lineId;
            return this;
        }

        public DetailDataBuilder setTrafficGroups(List<ClientTrafficGroupVo> trafficGroups) {
            this.trafficGroups = trafficGroups;
            return this;
        }

        public DetailDataBuilder setProductName(String productName) {
            this.productName = productName;
            return this;
        }


        /**
         * prodTraffic is always passed as null, since the builder has no setter for it.
         */
        public DetailData build() {
            return new DetailData(productId, lineId, trafficGroups, productName, null, travelType, trafficTag);
        }
    }
}
