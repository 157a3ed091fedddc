/*
 * Shows the introduction panel for one destination: the cover image, a map, a quoted intro text
 * that can be expanded, detail rows, and "been"/"want" counters that the user can tap once each.
 * The constructor inflates the layout, binds the views and calls loadDetail, whose response
 * reaches handleResponse, which stores travelJson and calls renderContent to fill every view from
 * it. Taps on the counters send a feedback request. Its reply goes through the same
 * handleResponse, and feedbackIsBeen records which counter the request was for. The been/want
 * state is read from and saved to a local store, so a tapped counter still shows as selected after
 * a reload.
 */
package com.alsaria.travelnote.fuck.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.storage.model.BeenOrWant;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.bean.TravelJson;
import com.alsaria.travelnote.fuck.utils.BeenOrWantDbUtils;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.alsaria.travelnote.fuck.view.TravelMapViews;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * A LinearLayout rather than a Fragment: it inflates its own layout into itself and handles clicks
 * on the counter and description views.
 */
public class TravelDetailiInfoIntroductionFragment extends LinearLayout implements View.OnClickListener {
    private Context context;
    private String destId;
    private LinearLayout bodyHeader;
    public TravelMapViews mapView;
    private LinearLayout moreDescription;
    private TextView briefDescription;
    private LinearLayout itemContainer;
    private LinearLayout countBeenLayout;
    private TextView countBeenText;
    private ImageView countBeenImage;
    private LinearLayout countWantLayout;
    private TextView countWantText;
    private ImageView countWantImage;
    private TextView introduceText;
    /**
     * Computed in renderContent from the screen width. The cover image is half of it tall, and the
     * value is also passed to the detail rows.
     */
    private int coverHeight;
    /**
     * The last parsed detail response. renderContent, showMap, computeZoomLevel and the feedback
     * branch of handleResponse all read travelJson.data, so they need a successful detail load
     * first.
     */
    private TravelJson travelJson;
    private LoadingLayout1 loadingLayout;
    /**
     * The collapsed height of the intro text, in lines. The "more" background appears only when
     * the text wraps past this count.
     */
    private int maxLines = 3;
    private TextView beenDesc;
    private TextView wantDesc;
    /**
     * Set in onClick before a feedback request is sent. handleResponse and showNetworkError read
     * it to know which counter to update or re-enable, and a successful reply resets it to false.
     */
    private boolean feedbackIsBeen = false;
    /**
     * Once true, taps on that counter only show a toast. The flag is set either from stored
     * records in renderContent or after a successful feedback reply.
     */
    private boolean beenSelected = false;
    private boolean wantSelected = false;
    private LatLng mapCenter;
    /**
     * Kept between calls: a type that computeZoomLevel does not list leaves the previous value,
     * which starts at 10.
     */
    private int zoomLevel = 10;
    private LinearLayout moreDescriptionClick;
    private TextView briefDescriptionMore;
    private ImageView moreDescriptionBg;
    private TextView introTop;
    private TextView introBottom;


    /**
     * Layout inflation and bindViews must run before loadDetail, because the response handler
     * writes straight into the bound views.
     */
    public TravelDetailiInfoIntroductionFragment(Context context, String destId) {
        super(context);
        this.context = context;
        this.destId = destId;
        inflate(context, R.layout.microtravel_detaili_info_introduction_fragment, this);
        bindViews();
        loadDetail(true);
    }

    /**
     * Fills the panel from travelJson.data: map, cover image, stored been/want selection, the
     * intro with its collapse check, the title and the detail rows. bodyHeader is cleared before
     * the cover is added, so a repeated call does not stack covers.
     */
    private void renderContent() {
        // The ratio 1.0 asks for the full screen-width value. For example, 1080 gives a cover
        // height of 540. The cast assumes the context passed to the constructor is an Activity.
        coverHeight = (int) TravelUtils.getScreenWidthRatio((Activity) context, 1.0F);
        // If reading the coordinates throws, for example because data is null, the map is hidden
        // instead of the whole render failing.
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
        bodyHeader.removeAllViews();
        // With an image URL, the image loads with the default cover as placeholder. Without one,
        // the default cover is shown as a plain background at the same height.
        if (!TextUtils.isEmpty(travelJson.data.imgUrl.trim())) {
            ImageView im = new ImageView(context);
            im.setScaleType(ImageView.ScaleType.CENTER_CROP);
            im.setMaxHeight(coverHeight);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, coverHeight / 2);
            im.setLayoutParams(params);
            ImageLoader.display(TravelUtils.toFullUrl(travelJson.data.imgUrl), im, R.drawable.comm_coverdefault);
            bodyHeader.addView(im, 0);
        } else {
            ImageView im = new ImageView(context);
            im.setBackgroundResource(R.drawable.comm_coverdefault);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, coverHeight / 2);
            im.setLayoutParams(params);
            bodyHeader.addView(im, 0);
        }
        // The id is replaced by an empty string when blank, so the store lookup never gets a null
        // key.
        String beenDestId = TextUtils.isEmpty(travelJson.data.id) ? "" : travelJson.data.id;
        // Stored records mark which counters this destination was already tapped for: type 1 is
        // "been" and type 2 is "want", as saved in handleResponse. A destination can have both.
        List<BeenOrWant> list = BeenOrWantDbUtils.queryBeenOrWantList(context, beenDestId);
        if (list != null) {
            for (BeenOrWant beenOrWant : list) {
                final int type = beenOrWant.getType();
                if (type == 1) {
                    countBeenImage.setSelected(true);
                    beenDesc.setTextColor(getResources().getColor(R.color.color_d30775));
                    beenSelected = true;
                }
                if (type == 2) {
                    countWantImage.setSelected(true);
                    wantDesc.setTextColor(getResources().getColor(R.color.color_d30775));
                    wantSelected = true;
                }
            }
        }

        SpannableStringBuilder builder = null;
        if (!TextUtils.isEmpty(travelJson.data.intro)) {
            //去掉intro首尾的引号
            if ("\"".equals(travelJson.data.intro.substring(0, 1)) ||
                    "".equals(travelJson.data.intro.substring(0, 1))) {
                travelJson.data.intro = travelJson.data.intro.substring(1);
            }
            if ("\"".equals(travelJson.data.intro.substring(travelJson.data.intro.length() - 1, travelJson.data.intro.length())) ||
                    "".equals(travelJson.data.intro.substring(travelJson.data.intro.length() - 1, travelJson.data.intro.length()))) {
                travelJson.data.intro = travelJson.data.intro.substring(0, travelJson.data.intro.length() - 1);
            }
            introTop.setVisibility(View.VISIBLE);
            introBottom.setVisibility(View.VISIBLE);
            builder = new SpannableStringBuilder(travelJson.data.intro);
            // Makes only the first character 30 dip (the true flag means the size is in dip), so
            // the opening character is enlarged.
            AbsoluteSizeSpan sp1 = new AbsoluteSizeSpan(30, true);
            builder.setSpan(sp1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // With no intro, the expand control is hidden. Both text views are then set to an
            // empty string.
            moreDescriptionClick.setVisibility(View.GONE);
        }
        briefDescription.setText(builder == null ? "" : builder);
        briefDescriptionMore.setText(builder == null ? "" : builder);
        // getLineCount is only valid after layout, so the check is posted to run after the text
        // has been measured. For example, a 5-line intro is cut to 3 lines and the "more"
        // background is shown, while a 2-line intro hides it.
        moreDescriptionBg.post(new Runnable() {
            @Override
            public void run() {
                if (briefDescription.getLineCount() > maxLines) {
                    briefDescription.setLines(maxLines);
                    moreDescriptionBg.setVisibility(View.VISIBLE);
                } else {
                    moreDescriptionBg.setVisibility(View.GONE);
                }
            }
        });
        introduceText.setText(travelJson.data.name);
        // trim assumes type is present. A null type would throw here, outside the try block above.
        final String typeResult = travelJson.data.type.trim();
        // The "play" row is added only for the five point-of-interest types, and only when at
        // least one of address, time or them has entries.
        if (("VIEWSPOT".equals(typeResult) ||
                "RESTAURANT".equals(typeResult) ||
                "SCENIC_ENTERTAINMENT".equals(typeResult) ||
                "HOTEL".equals(typeResult) ||
                "SHOP".equals(typeResult)) &&
                ((travelJson.data.address != null && travelJson.data.address.size() > 0) ||
                        (travelJson.data.time != null && travelJson.data.time.size() > 0) ||
                        (travelJson.data.them != null && travelJson.data.them.size() > 0))
                ) {
            TravelDetailiInfoIntroductionItemFragment f1 = new TravelDetailiInfoIntroductionItemFragment(context, coverHeight, travelJson.data, "play");
            itemContainer.addView(f1);
        }
        // The "simple" row is added for any type except COUNTRY, when a simple text exists.
        if (!"COUNTRY".equals(typeResult) &&
                !TextUtils.isEmpty(travelJson.data.simple)) {
            TravelDetailiInfoIntroductionItemFragment f2 = new TravelDetailiInfoIntroductionItemFragment(context, coverHeight, travelJson.data, "simple");
            itemContainer.addView(f2);
        }
    }

    /**
     * Centres the map on the destination, sets the zoom level for its type, places a marker and
     * passes the same centre, name and zoom to setDetailTarget.
     */
    private void showMap() {
        mapView.setVisibility(View.VISIBLE);
        double longitude = 116.404;
        double latitude;
        try {
            // Latitude is parsed first. If either parse throws, neither value is assigned from the
            // array, so both fallback values are used: 39.945 and 116.404.
            Double[] latLng = {Double.parseDouble(travelJson.data.latitude), Double.parseDouble(travelJson.data.longitude)};
            latitude = latLng[0];
            longitude = latLng[1];
        } catch (Exception e) {
            latitude = 39.945;
        }
        mapCenter = new LatLng(latitude, longitude);
        mapView.moveToPosition(mapCenter);
        mapView.setZoom(computeZoomLevel());
        mapView.addMarker(mapCenter);
        mapView.setDetailTarget(mapCenter, travelJson.data.name, computeZoomLevel());
    }

    /**
     * Maps the destination type to a zoom level: 5 for a country, 10 for regions, cities,
     * counties, towns and scenic areas, and 13 for single places. For example, HOTEL gives 13. An
     * unlisted type returns whatever zoomLevel already holds.
     */
    private int computeZoomLevel() {
        String type = travelJson.data.type;
        if ("COUNTRY".equals(type)) {
            zoomLevel = 5;
        } else if ("SPAN_PROVINCE".equals(type) ||
                "SPAN_CITY".equals(type) ||
                "CITY".equals(type) ||
                "SPAN_COUNTY".equals(type) ||
                "COUNTY".equals(type) ||
                "SPAN_TOWN".equals(type) ||
                "SCENIC".equals(type)) {
            zoomLevel = 10;
        } else if ("VIEWSPOT".equals(type) ||
                "SCENIC_ENTERTAINMENT".equals(type) ||
                "RESTAURANT".equals(type) ||
                "HOTEL".equals(type) ||
                "SHOP".equals(type)) {
            zoomLevel = 13;
        }
        return zoomLevel;
    }


    /**
     * With the flag true, the request goes through the loading layout's fetchData. Otherwise it
     * goes directly through ApiProvider. Both paths share one callback: success goes to
     * handleResponse and failure to showNetworkError.
     */
    private void loadDetail(boolean showLoadingCirecle) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("destId", destId);
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                AppLogger.logInfo("requestRemainOperateNum:" + response);
                handleResponse(response, Urls.UrlEnum.TRIP_DETAIL_DEST.getMethod());
            }

            @Override
            public void onFailure(int errorType, Throwable e) {
                showNetworkError(e);
            }
        };
        if (showLoadingCirecle) {
            loadingLayout.fetchData(Urls.UrlEnum.TRIP_DETAIL_DEST, params, apiCallback);
        } else {
            ApiProvider.request(getContext(), Urls.UrlEnum.TRIP_DETAIL_DEST, params, apiCallback);
        }
    }

    /**
     * Picks the branch by comparing requestMethod with each endpoint's method string, so callers
     * must pass the method of the endpoint whose reply they hold. A detail reply replaces
     * travelJson and renders the panel only when code is 1 and data is present.
     */
    public void handleResponse(String response, String requestMethod) {
        Gson gson = new Gson();
        if (Urls.UrlEnum.TRIP_DETAIL_DEST.getMethod().equals(requestMethod)) {
            travelJson = gson.fromJson(response, TravelJson.class);
            if (travelJson != null && travelJson.code == 1 && travelJson.data != null) {
                countBeenText.setText(String.valueOf(travelJson.data.countBeen));
                countWantText.setText(String.valueOf(travelJson.data.countWant));
                renderContent();
            }
        } else if (Urls.UrlEnum.TRAVEL_FEEDBACK.getMethod().equals(requestMethod)) {
            // Feedback replies are parsed with the same TravelJson type, but only code is checked.
            // The counts are updated on the travelJson that is already loaded.
            TravelJson feedbackBean = gson.fromJson(response, TravelJson.class);
            if (feedbackBean != null && feedbackBean.code == 1) {
                if (feedbackIsBeen) {
                    // On success the counter layout is enabled again. Its count goes up by one
                    // locally, with no reload, and it is marked selected both on screen and in the
                    // store. The selected flag then blocks any further taps.
                    TravelUtils.setClickableAndFocusable(countBeenLayout, true);
                    travelJson.data.countBeen++;
                    countBeenText.setText(String.valueOf(travelJson.data.countBeen));
                    countBeenImage.setSelected(true);
                    beenDesc.setTextColor(getResources().getColor(R.color.color_d30775));
                    // A blank destination id is stored as "0".
                    BeenOrWant beenOrWant = new BeenOrWant(TextUtils.isEmpty(travelJson.data.id) ? "0" : travelJson.data.id, 1);
                    BeenOrWantDbUtils.saveBeenOrWant(context, beenOrWant);
                    beenSelected = true;
                } else {
                    TravelUtils.setClickableAndFocusable(countWantLayout, true);
                    travelJson.data.countWant++;
                    countWantText.setText(String.valueOf(travelJson.data.countWant));
                    countWantImage.setSelected(true);
                    wantDesc.setTextColor(getResources().getColor(R.color.color_d30775));
                    BeenOrWant beenOrWant = new BeenOrWant(TextUtils.isEmpty(travelJson.data.id) ? "0" : travelJson.data.id, 2);
                    BeenOrWantDbUtils.saveBeenOrWant(context, beenOrWant);
                    wantSelected = true;
                }
                feedbackIsBeen = false;
                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Also used for detail-load failures. In that case feedbackIsBeen is normally false, so the
     * "want" layout is the one made clickable again.
     */
    public void showNetworkError(Throwable e) {
        // Re-enables the counter that onClick disabled before sending the failed request.
        if (feedbackIsBeen) {
            TravelUtils.setClickableAndFocusable(countBeenLayout, true);
        } else {
            TravelUtils.setClickableAndFocusable(countWantLayout, true);
        }
        ToastUtils.showToast(context, R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
    }

    /**
     * Every lookup here must match an id in the inflated layout. A missing id leaves its field
     * null, and the listener calls on the next lines would then throw.
     */
    private void bindViews() {
        bodyHeader = (LinearLayout) findViewById(R.id.body_header);
        mapView = (TravelMapViews) findViewById(R.id.map);
        moreDescription = (LinearLayout) findViewById(R.id.more_description);
        moreDescription.setOnClickListener(this);
        briefDescription = (TextView) findViewById(R.id.brief_description);
        itemContainer = (LinearLayout) findViewById(R.id.item);
        countBeenLayout = (LinearLayout) findViewById(R.id.countbeen);
        countBeenLayout.setOnClickListener(this);
        countBeenText = (TextView) findViewById(R.id.countbeen_text);
        beenDesc = (TextView) findViewById(R.id.been_desc);
        countBeenImage = (ImageView) findViewById(R.id.countbeen_img);
        countWantLayout = (LinearLayout) findViewById(R.id.countwant);
        countWantLayout.setOnClickListener(this);
        countWantText = (TextView) findViewById(R.id.countwant_text);
        wantDesc = (TextView) findViewById(R.id.want_desc);
        countWantImage = (ImageView) findViewById(R.id.countwant_img);
        introduceText = (TextView) findViewById(R.id.introduce);
        moreDescriptionClick = (LinearLayout) findViewById(R.id.more_description_click);
        briefDescriptionMore = (TextView) findViewById(R.id.brief_description_more);
        moreDescriptionBg = (ImageView) findViewById(R.id.more_description_bg);
        moreDescriptionClick.setOnClickListener(this);
        introTop = (TextView) findViewById(R.id.intro_top);
        introBottom = (TextView) findViewById(R.id.intro_bottom);
        // These two views draw the quote marks around the intro text. renderContent strips
        // matching quotes from the text itself.
        introTop.setText("\"");
        introBottom.setText("\"");
        loadingLayout = (LoadingLayout1) findViewById(R.id.loading_layout);
    }

    /**
     * Runs the action for the tapped view, then reports the click to the analytics helper at the
     * end. Any path that returns early would skip that report.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.countwant) {
            if (!wantSelected) {
                feedbackIsBeen = false;
                // The "want" layout is disabled before the request so a second tap cannot send a
                // duplicate feedback. handleResponse or showNetworkError enables it again.
                TravelUtils.setClickableAndFocusable(countWantLayout, false);
                HttpRequestParams params = new HttpRequestParams();
                params.addParam("destId", destId);
                // feedType tells the server which counter to add to: "want" here and "been" in the
                // branch below. destId is the constructor argument, not the id from the response.
                params.addParam("feedType", "want");
                ApiProvider.request(context, Urls.UrlEnum.TRAVEL_FEEDBACK, params, new ApiCallback() {
                    @Override
                    public void onSuccess(String response) {
                        handleResponse(response, Urls.UrlEnum.TRAVEL_FEEDBACK.getMethod());
                    }

                    @Override
                    public void onFailure(int errorType, Throwable e) {
                        showNetworkError(e);
                    }
                });
            } else {
                Toast.makeText(context, "你已经点击过，不能重复选择", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.countbeen) {
            if (!beenSelected) {
                feedbackIsBeen = true;
                // Same flow as the "want" branch, but feedbackIsBeen is set to true so the reply
                // updates the "been" counter.
                TravelUtils.setClickableAndFocusable(countBeenLayout, false);
                HttpRequestParams params = new HttpRequestParams();
                params.addParam("destId", destId);
                params.addParam("feedType", "been");
                ApiProvider.request(context, Urls.UrlEnum.TRAVEL_FEEDBACK, params, new ApiCallback() {
                    @Override
                    public void onSuccess(String response) {
                        handleResponse(response, Urls.UrlEnum.TRAVEL_FEEDBACK.getMethod());
                    }

                    @Override
                    public void onFailure(int errorType, Throwable e) {
                        showNetworkError(e);
                    }
                });
            } else {
                Toast.makeText(context, "你已经点击过，不能重复选择", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.more_description) {
            int lineCount = briefDescription.getLineCount();
            if (lineCount == maxLines) {
                briefDescription.setLines(lineCount);
            } else {
                briefDescription.setLines(maxLines);
            }
        } else if (v.getId() == R.id.more_description_click) {
            // Switches between the collapsed briefDescription and the full briefDescriptionMore.
            // Both hold the same text, and the arrow image changes to match the new state.
            if (briefDescription.getVisibility() == View.GONE) {
                briefDescription.setVisibility(View.VISIBLE);
                briefDescriptionMore.setVisibility(View.GONE);
                DisplayUtils.setImageResource(moreDescriptionBg, R.drawable.comm_details_of_expansion);
            } else if (briefDescription.getVisibility() == View.VISIBLE) {
                briefDescription.setVisibility(View.GONE);
                briefDescriptionMore.setVisibility(View.VISIBLE);
                DisplayUtils.setImageResource(moreDescriptionBg, R.drawable.comm_details_away);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
