/*
 * Builds the introduction panel for a destination: a map, a header image, "been" and "want"
 * counters, a short quoted description and extra item sections. The constructor inflates the
 * layout, binds the views, then requests the destination detail by destId through the loading
 * layout. Both that request and the feedback requests reach requestFinished, which branches on the
 * method name. A detail response fills the counters and calls populateViews. A feedback response
 * raises the matching counter, marks it selected and saves a local record. isBeenAction and the
 * two checked flags are shared between onClick and the callbacks, so each result updates or
 * re-enables the layout that sent it.
 */
package com.tellevio.android.travel.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.tellevio.android.R;
import com.tellevio.android.travel.bean.TravelJson;
import com.tellevio.android.travel.utils.BeenOrWantDBUtils;
import com.tellevio.android.travel.utils.TravelUtils;
import com.tellevio.android.travel.view.TravelMapViews;
import com.google.gson.Gson;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.storage.model.BeenOrWant;
import com.alsaria.util.ToastUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class TravelDetailiInfoIntroductionFragment extends LinearLayout implements View.OnClickListener {
    private LinearLayout bodyHeader;
    public TravelMapViews mapView;
    private LatLng destLatLng;
    private LinearLayout moreDescriptionLayout;
    private LoadingLayout1 loadingLayout;
    TextView briefDescription;
    private TextView briefDescriptionMore;
    ImageView moreDescriptionBg;
    private LinearLayout itemContainer;

    private ImageView beenImg,wantImg;
    private TextView beenDesc,wantDesc;
    private LinearLayout beenLayout,wantLayout;
    private TextView beenCount,wantCount;
    private TextView introduce;
    private LinearLayout moreDescriptionClick;//更多描述
    private TextView introTop, introBottom;//上下文字“

    private String destId;

    private TravelJson travelJson;

    /**
     * Line count that the more_description click fixes briefDescription to.
     */
    int maxLines = 3;

    /**
     * Records which button sent the pending feedback request, so the callbacks update or re-enable
     * that one; it is reset to false after a successful feedback.
     */
    private boolean isBeenAction = false;//"到过"还是"想去"
    /**
     * Set from a local record in populateViews or after a successful feedback; once true, further
     * clicks only show a toast.
     */
    private boolean beenChecked = false;
    private boolean wantChecked = false;

    /**
     * Scaled screen width; the header image uses half of it as its height.
     */
    private int imageHeight;
    /**
     * Starts at 10 and keeps its last value when computeZoomLevel meets a type it does not list.
     */
    private int zoomLevel = 10;

    private Context context;

    public TravelDetailiInfoIntroductionFragment(Context context, String destId) {
        super(context);
        this.context = context;
        this.destId = destId;
        // The layout must be inflated before bindViews can find its children, and bindViews must
        // run before loadData uses loadingLayout.
        inflate(context, R.layout.microtravel_detaili_info_introduction_fragment, this);
        bindViews();
        loadData(true);
    }

    /**
     * @param isFinishShowDialog true 时通过加载布局请求，否则直接请求
     */
    private void loadData(boolean isFinishShowDialog) {
        RequestParams params = new RequestParams();
        params.put("destId", destId);
        // The first load goes through the loading layout; false sends the request directly.
        if (isFinishShowDialog)
            loadingLayout.get(Urls.UrlEnum.TRIP_DETAIL_DEST, params, new DestDetailCallback(this));
        else
            HttpClient.request(getContext(),Urls.UrlEnum.TRIP_DETAIL_DEST, params, new DestDetailCallback(this));
    }

    public void requestFinished(String json, String methodName) {
        Gson myGson = new Gson();
        // Both the detail and feedback requests end here, so the method name chooses how to read
        // the response.
        if (Urls.UrlEnum.TRIP_DETAIL_DEST.getMethod().equals(methodName)) {
            // Kept in the field because populateViews, showMap, computeZoomLevel and later
            // feedback responses all read this.travelJson.
            travelJson = (TravelJson) NBSGsonInstrumentation.fromJson(myGson, json, TravelJson.class);
            if (travelJson != null && travelJson.code == 1 && travelJson.data != null) {
                beenCount.setText(String.valueOf(travelJson.data.countBeen));
                wantCount.setText(String.valueOf(travelJson.data.countWant));
                populateViews();
            }
        } else if (Urls.UrlEnum.TRAVEL_FEEDBACK.getMethod().equals(methodName)) {
            // This local variable shadows the field, so the feedback reply does not overwrite the
            // destination data.
            TravelJson travelJson = (TravelJson) NBSGsonInstrumentation.fromJson(myGson, json, TravelJson.class);
            if (travelJson != null && travelJson.code == 1) {
                if (isBeenAction) {
                    TravelUtils.setClickableAndFocusable(beenLayout, true);
                    // Pre-increment then assign raises the count exactly once, for example from 12
                    // to 13.
                    this.travelJson.data.countBeen = ++this.travelJson.data.countBeen;
                    beenCount.setText(String.valueOf(this.travelJson.data.countBeen));
                    beenImg.setSelected(true);
                    beenDesc.setTextColor(getResources().getColor(R.color.theme_color));
                    // 添加到数据库
                    BeenOrWant beenOrWant = new BeenOrWant(
                            TextUtils.isEmpty(this.travelJson.data.id) ? "0" : this.travelJson.data.id, 1);
                    BeenOrWantDBUtils.saveBeenOrWant(context,beenOrWant);
                    beenChecked = true;
                } else {
                    TravelUtils.setClickableAndFocusable(wantLayout, true);
                    this.travelJson.data.countWant = ++this.travelJson.data.countWant;
                    wantCount.setText(String.valueOf(this.travelJson.data.countWant));
                    wantImg.setSelected(true);
                    wantDesc.setTextColor(getResources().getColor(R.color.theme_color));
                    // 添加到数据库
                    BeenOrWant beenOrWant = new BeenOrWant(
                            TextUtils.isEmpty(this.travelJson.data.id) ? "0" : this.travelJson.data.id, 2);
                    BeenOrWantDBUtils.saveBeenOrWant(context,beenOrWant);
                    wantChecked = true;
                }
                isBeenAction = false;
                Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "添加失败", Toast.LENGTH_SHORT).show();
            }
        }

    }

    public void requestFailure(Throwable error) {
        // The feedback request disabled this layout in onClick, so it is re-enabled here for a
        // retry.
        if (isBeenAction) {
            TravelUtils.setClickableAndFocusable(beenLayout, true);
        } else {
            TravelUtils.setClickableAndFocusable(wantLayout, true);
        }
        ToastUtil.showTip(context, R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
    }

    /**
     * 填充内容
     */
    private void populateViews() {
        // The cast requires the context passed to the constructor to be an Activity.
        imageHeight = (int) TravelUtils.getScaledScreenWidth((Activity) context, 1);
        // 地图处理
        try {
            if (!TextUtils.isEmpty(travelJson.data.latitude)
                    && !TextUtils.isEmpty(travelJson.data.longitude)) {
                showMap();
            } else {
                mapView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mapView.setVisibility(View.GONE);
        }

        // 图片处理
        bodyHeader.removeAllViews();
        // A URL that is blank after trimming falls back to the default cover drawable.
        if (!TextUtils.isEmpty(travelJson.data.imgUrl.trim())) {
            ImageView view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setMaxHeight(imageHeight);
            // Height is half of imageHeight, so 1080 gives a 540 px tall image.
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight / 2));
            ImageLoader.load(TravelUtils.toFullImageUrl(travelJson.data.imgUrl), view,
                    (Integer) R.drawable.coverdefault);
            bodyHeader.addView(view, 0);
        } else {
            ImageView view = new ImageView(context);
            view.setBackgroundResource(R.drawable.coverdefault);// 默认背景图
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight / 2));
            bodyHeader.addView(view, 0);
        }

        // 根据数据库状态更新本地状态
        List<BeenOrWant> array = BeenOrWantDBUtils.queryByTravelId(context,TextUtils.isEmpty(
                this.travelJson.data.id) ? "0" : this.travelJson.data.id);// 查询数据库的结果
        // Every stored record is applied, so "been" and "want" can both show as selected.
        if (array != null) {
            for (BeenOrWant item : array) {
                int type = item.getType();
                if (type == 1) {
                    beenImg.setSelected(true);
                    beenDesc.setTextColor(getResources().getColor(R.color.theme_color));
                    beenChecked = true;
                }
                if (type == 2) {
                    wantImg.setSelected(true);
                    wantDesc.setTextColor(getResources().getColor(R.color.theme_color));
                    wantChecked = true;
                }
            }
        }

        SpannableStringBuilder builderStyle = null;
        if (!TextUtils.isEmpty(travelJson.data.intro)) {

            // 去掉“，”字符
            if ("\"".equals(travelJson.data.intro.substring(0, 1))
                    || "“".equals(travelJson.data.intro.substring(0, 1)))
                travelJson.data.intro = travelJson.data.intro.substring(1);

            if ("\"".equals(travelJson.data.intro.substring(travelJson.data.intro.length() - 1, travelJson.data.intro
                    .length()))
                    || "”".equals(travelJson.data.intro.substring(travelJson.data.intro.length() - 1,
                    travelJson.data.intro.length())))
                travelJson.data.intro = travelJson.data.intro.substring(0, travelJson.data.intro.length() - 1);

            introTop.setVisibility(View.VISIBLE);
            introBottom.setVisibility(View.VISIBLE);

            // 处理短描述内容
            builderStyle = new SpannableStringBuilder(travelJson.data.intro);
            // Enlarges only the first character, to 30 dip.
            builderStyle.setSpan(new AbsoluteSizeSpan(30, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // With no intro there is nothing to expand, so the expand control is hidden.
            moreDescriptionClick.setVisibility(View.GONE);
        }
        briefDescription.setText(builderStyle != null ? builderStyle : "");
        briefDescriptionMore.setText(builderStyle != null ? builderStyle : "");

        // Posting defers MoreDescriptionBgPoster until the view's message queue handles it, after
        // the text above has been set.
        moreDescriptionBg.post(new MoreDescriptionBgPoster(this));

        // 目的地名称
        introduce.setText(travelJson.data.name);

        // 游玩信息
        String type = travelJson.data.type.trim();
        // The "play" section is added only for point-like types (view spot, restaurant,
        // entertainment, hotel, shop) that have at least one non-empty address, time or them list.
        if (("VIEWSPOT".equals(type) || "RESTAURANT".equals(type) || "SCENIC_ENTERTAINMENT".equals(type)
                || "HOTEL".equals(type) || "SHOP".equals(type))
                && ((travelJson.data.address != null && travelJson.data.address.size() > 0)
                || (travelJson.data.time != null && travelJson.data.time.size() > 0) || (travelJson.data.them != null && travelJson.data.them.size() > 0))) {
            itemContainer.addView(new TravelDetailiInfoIntroductionItemFragment(context, imageHeight, travelJson.data,
                    "play"));
        }

        // 简介信息
        if (!"COUNTRY".equals(type) && !TextUtils.isEmpty(travelJson.data.simple)) {
            TravelDetailiInfoIntroductionItemFragment detailiInfoIntroductionItem = new TravelDetailiInfoIntroductionItemFragment(context, imageHeight,
                    travelJson.data, "simple");
            itemContainer.addView(detailiInfoIntroductionItem);
        }
    }

    /**
     * 显示地图
     */
    private void showMap() {
        mapView.setVisibility(View.VISIBLE);
        // 加载地图信息
        double lat = 39.945;
        double lon = 116.404;
        try {
            Double[] dest = new Double[2];
            dest[0] = Double.parseDouble(travelJson.data.latitude);
            dest[1] = Double.parseDouble(travelJson.data.longitude);
            lat = dest[0];
            lon = dest[1];
        } catch (Exception e) {
            lat = 39.945;
            lon = 116.404;
        }
        destLatLng = new LatLng(lat, lon);
        mapView.animateToLatLng(destLatLng);
        // computeZoomLevel is called twice here, and each call gives the same level for the same
        // type.
        mapView.setZoom(computeZoomLevel());
        mapView.addMarker(destLatLng);
        mapView.setMarkerInfo(destLatLng, travelJson.data.name, computeZoomLevel());
    }

    /**
     * 计算缩放级别
     */
    private int computeZoomLevel() {
        // COUNTRY gives 5, regional types give 10 and point types give 13; any other type returns
        // the previous zoomLevel.
        String type = travelJson.data.type;
        if ("COUNTRY".equals(type)) {
            zoomLevel = 5;
        } else if ("SPAN_PROVINCE".equals(type) || "SPAN_CITY".equals(type) || "CITY".equals(type)
                || "SPAN_COUNTY".equals(type) || "COUNTY".equals(type) || "SPAN_TOWN".equals(type)
                || "SCENIC".equals(type)) {
            zoomLevel = 10;
        } else if ("VIEWSPOT".equals(type) || "SCENIC_ENTERTAINMENT".equals(type) ||
                "RESTAURANT".equals(type) || "HOTEL".equals(type) ||
                "SHOP".equals(type)) {
            zoomLevel = 13;
        }
        return zoomLevel;
    }

    private void bindViews() {
        bodyHeader = (LinearLayout) findViewById(R.id.body_header);
        mapView = (TravelMapViews) findViewById(R.id.map);

        moreDescriptionLayout = (LinearLayout) findViewById(R.id.more_description);
        moreDescriptionLayout.setOnClickListener(this);
        briefDescription = (TextView) findViewById(R.id.brief_description);
        itemContainer = (LinearLayout) findViewById(R.id.item);
        beenLayout = (LinearLayout) findViewById(R.id.countbeen);
        beenLayout.setOnClickListener(this);
        beenCount = (TextView) findViewById(R.id.countbeen_text);
        beenDesc = (TextView) findViewById(R.id.been_desc);
        beenImg = (ImageView) findViewById(R.id.countbeen_img);// 到过imageview
        wantLayout = (LinearLayout) findViewById(R.id.countwant);
        wantLayout.setOnClickListener(this);
        wantCount = (TextView) findViewById(R.id.countwant_text);
        wantDesc = (TextView) findViewById(R.id.want_desc);// 想去textview
        wantImg = (ImageView) findViewById(R.id.countwant_img);// 想去imageview
        introduce = (TextView) findViewById(R.id.introduce);

        moreDescriptionClick = (LinearLayout) findViewById(R.id.more_description_click);
        briefDescriptionMore = (TextView) findViewById(R.id.brief_description_more);
        moreDescriptionBg = (ImageView) findViewById(R.id.more_description_bg);
        moreDescriptionClick.setOnClickListener(this);
        introTop = (TextView) findViewById(R.id.intro_top);
        introBottom = (TextView) findViewById(R.id.intro_bottom);
        introTop.setText("\"");
        introBottom.setText("\"");

        loadingLayout = (LoadingLayout1) findViewById(R.id.loading_layout);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.more_description:
                // Either branch sets briefDescription to maxLines (3) lines, since the first
                // branch runs only when the line count already equals maxLines.
                int lineCount = briefDescription.getLineCount();
                if (lineCount == maxLines) {
                    briefDescription.setLines(lineCount);
                } else {
                    briefDescription.setLines(maxLines);
                }
                break;
            case R.id.countbeen:// 到过
                if (!beenChecked) {// 未选中
                    isBeenAction = true;// 到过事件
                    // The layout is disabled before sending so repeated taps cannot send a second
                    // request; requestFinished or requestFailure re-enables it.
                    TravelUtils.setClickableAndFocusable(beenLayout, false);
                    // 提交后台
                    RequestParams params = new RequestParams();
                    params.put("destId", destId);
                    params.put("feedType", "been");
                    HttpClient.request(context,Urls.UrlEnum.TRAVEL_FEEDBACK, params, new BeenFeedbackCallback(this));
                } else {
                    Toast.makeText(context, "你已经点击过，不能重复选择", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.countwant:// 想去
                if (!wantChecked) {// 未选中
                    isBeenAction = false;// 想去事件
                    TravelUtils.setClickableAndFocusable(wantLayout, false);
                    // 提交后台
                    RequestParams params = new RequestParams();
                    params.put("destId", destId);
                    params.put("feedType", "want");
                    HttpClient.request(context,Urls.UrlEnum.TRAVEL_FEEDBACK, params, new WantFeedbackCallback(this));
                } else {
                    Toast.makeText(context, "你已经点击过，不能重复选择", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.more_description_click://简介详细描述
                // Swaps the short and expanded description and the arrow background; any other
                // visibility, such as INVISIBLE, leaves both views as they are.
                if (briefDescription.getVisibility() == View.GONE) {
                    briefDescription.setVisibility(View.VISIBLE);
                    briefDescriptionMore.setVisibility(View.GONE);
                    DisplayUtils.setBackgroundResource(moreDescriptionBg, R.drawable.details_of_expansion);
                } else if (briefDescription.getVisibility() == View.VISIBLE) {
                    briefDescription.setVisibility(View.GONE);
                    briefDescriptionMore.setVisibility(View.VISIBLE);
                    DisplayUtils.setBackgroundResource(moreDescriptionBg, R.drawable.details_away);
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
