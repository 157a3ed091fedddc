/*
 * Fills the nearby channel's hot-recommendation block: one large image, two small images and a row
 * of up to three list images, taken from the CMS entries tagged RMTJ_BIG, RMTJ_SMALL and RMTJ_LIST
 * for the selected city. onViewCreated loads the city saved under the ZBY channel, finds the six
 * image views, binds them to one click listener and calls loadActivities. updateCity swaps the
 * city and reloads. Each response first clears the six Info fields and images, then fills them tag
 * by tag. The click listener maps the tapped view to its Info, module name and position for
 * trackClick, which opens the target and sends a ModuleClick event.
 */
package com.alsaria.route.channel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.R;
import com.alsaria.route.common.point.PointEvent;
import com.alsaria.route.common.point.RouteCollecter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 周边游 运营活动位(热门推荐图片框)
 */
public class HolidayOperateActFragment extends LvmmBaseFragment {

    private CitySelectedModel citySelected; // 选择的城市
    private LinearLayout container;
    private ImageView rightImage;
    private ImageView leftImage1;
    private ImageView leftImage2;
    private ImageView listImage1;
    private ImageView listImage2;
    private ImageView listImage3;
    private LinearLayout listImageLayout;

    private int screenWidth;    // 屏幕宽度
    /**
     * Each flag is reset to true on every response and set false only when its tag arrives with no
     * entries; the three together decide whether the whole block is hidden.
     */
    private Boolean showBig =true;   // 右侧大图显示标识
    private Boolean showSmall = true; // 左侧两个小图显示标识
    private Boolean showList = true;// 列表图标识
    /**
     * Each Info holds the target of one image; a null Info makes a tap on that image do nothing.
     */
    private CrumbInfoModel.Info rightInfo;
    private CrumbInfoModel.Info leftInfo1;
    private CrumbInfoModel.Info leftInfo2;
    private CrumbInfoModel.Info listInfo1;
    private CrumbInfoModel.Info listInfo2;
    private CrumbInfoModel.Info listInfo3;
    /**
     * A color resource id passed to ImageLoader as the placeholder while images load.
     */
    private int placeholderColor = R.color.color_f4f4f4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.holiday_nearby_recommended_activities_layout, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // Loaded before loadActivities, which reads its station code.
        citySelected = LocationStore.loadCitySelection(getActivity(),"ZBY");

        // Used to size the block: its height is set to half the screen width.
        screenWidth = DisplayUtils.getScreenWidth(getActivity());

        container = (LinearLayout) rootView.findViewById(R.id.container);
        rightImage = (ImageView) rootView.findViewById(R.id.right_img);
        leftImage1 = (ImageView) rootView.findViewById(R.id.left_img_1);
        leftImage2 = (ImageView) rootView.findViewById(R.id.left_img_2);
        listImage1 = (ImageView) rootView.findViewById(R.id.list_img_1);
        listImage2 = (ImageView) rootView.findViewById(R.id.list_img_2);
        listImage3 = (ImageView) rootView.findViewById(R.id.list_img_3);
        listImageLayout = (LinearLayout) rootView.findViewById(R.id.list_img_layout);
        rightImage.setOnClickListener(clickListener);
        leftImage1.setOnClickListener(clickListener);
        leftImage2.setOnClickListener(clickListener);
        listImage1.setOnClickListener(clickListener);
        listImage2.setOnClickListener(clickListener);
        listImage3.setOnClickListener(clickListener);

        loadActivities();
    }

    /**
     * loadActivities uses the views found in onViewCreated, so this must only be called after the
     * view has been created.
     */
    public void updateCity(CitySelectedModel citySelectedModel) {
        citySelected = citySelectedModel;
        loadActivities();
    }
    /**
     * 热门推荐图片框 数据请求
     */
    public void loadActivities() {
        // Both parts stay hidden until a response with data arrives; because onFailure does
        // nothing, a failed request leaves the block hidden.
        container.setVisibility(View.GONE);
        listImageLayout.setVisibility(View.GONE);
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("channelCode", "ZBY");
        params.addParam("tagCodes", "RMTJ_BIG,RMTJ_SMALL,RMTJ_LIST");
        params.addParam("stationCode", citySelected.getStationCode());
        ApiProvider.requestWithCache(getActivity(), Urls.UrlEnum.CMS_INFO, params, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // A response arriving after the fragment stops is dropped, and the block stays
                // hidden.
                if (isStop) {
                    return;
                }

                AppLogger.logInfo("运营活动位 context:" + response);
                CrumbInfoModel info = JsonUtils.fromJson(response, CrumbInfoModel.class);
                // Resets flags, targets and images so a reload for another city cannot show or
                // open entries from the previous response when a tag is now missing.
                showBig = true;
                showSmall = true;
                showList = true;
                rightInfo = leftInfo1 = leftInfo2 = listInfo1 = listInfo2 = listInfo3 = null;
                rightImage.setImageDrawable(null);
                leftImage1.setImageDrawable(null);
                leftImage2.setImageDrawable(null);
                listImage1.setImageDrawable(null);
                listImage2.setImageDrawable(null);
                listImage3.setImageDrawable(null);

                if (info != null && info.getDatas() != null && info.getDatas().size() > 0) {
                    container.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams lp = container.getLayoutParams();
                    // Example: a 1080 px wide screen gives a 540 px tall block.
                    lp.height = screenWidth / 2;
                    container.setLayoutParams(lp);
                    // Tags are checked independently, so their order in the response does not
                    // matter; a tag absent from the response leaves its flag true and its images
                    // empty.
                    for (CrumbInfoModel.Datas datas : info.getDatas()) {

                        if ("RMTJ_BIG".equals(datas.getTag_code())) {
                            if(datas.getInfos() != null && datas.getInfos().size() > 0){
                                // Only the first entry of RMTJ_BIG is used for the large image.
                                rightInfo = datas.getInfos().get(0);
                                ImageLoader.display(datas.getInfos().get(0).getLarge_image(), rightImage,placeholderColor);
                            }else{
                                showBig = false;
                            }

                        }
                        if ("RMTJ_SMALL".equals(datas.getTag_code())) {
                            if(datas.getInfos() != null && datas.getInfos().size() > 0){
                                // Null entries are skipped, leaving that image empty and its Info
                                // null so taps on it are ignored.
                                if(datas.getInfos().get(0) != null){
                                    leftInfo1 = datas.getInfos().get(0);
                                    ImageLoader.display(datas.getInfos().get(0).getLarge_image(), leftImage1,placeholderColor);
                                }
                                if(datas.getInfos().size() > 1){
                                    if(datas.getInfos().get(1) != null){
                                        leftInfo2 = datas.getInfos().get(1);
                                        ImageLoader.display(datas.getInfos().get(1).getLarge_image(), leftImage2,placeholderColor);
                                    }
                                }
                            }else{
                                showSmall = false;
                            }

                        }
                        if ("RMTJ_LIST".equals(datas.getTag_code())) {
                            if(datas.getInfos() != null && datas.getInfos().size() > 0){
                                // The list row becomes visible only when RMTJ_LIST has entries;
                                // otherwise it stays hidden from the start of loadActivities.
                                listImageLayout.setVisibility(View.VISIBLE);
                                if(datas.getInfos().get(0) != null){
                                    listInfo1 = datas.getInfos().get(0);
                                    ImageLoader.display(datas.getInfos().get(0).getLarge_image(), listImage1,placeholderColor);
                                }
                                if(datas.getInfos().size() > 1 ){
                                    if(datas.getInfos().get(1) != null){
                                        listInfo2 = datas.getInfos().get(1);
                                        ImageLoader.display(datas.getInfos().get(1).getLarge_image(), listImage2,placeholderColor);
                                    }

                                }
                                // Entries past the third are ignored since there are only three
                                // list images.
                                if(datas.getInfos().size() > 2 ){
                                    if(datas.getInfos().get(2) != null){
                                        listInfo3 = datas.getInfos().get(2);
                                        ImageLoader.display(datas.getInfos().get(2).getLarge_image(), listImage3,placeholderColor);
                                    }
                                }
                            }else{
                                showList = false;
                            }
                        }
                    }
                    //如果三者都没有数据的话，当前模块完全隐藏
                    if (!showBig && !showSmall && !showList) {
                        container.setVisibility(View.GONE);
                    }
                } else {
                    container.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable) {

            }
        });

    }

    /**
     * Positions 1 to 6 follow the order large image, two small images, then three list images;
     * both small images share one module name and differ only by position.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (v.getId() == R.id.right_img) {
                trackClick("热门推荐", 1, rightInfo);
            } else if (v.getId() == R.id.left_img_1) {
                trackClick("热门推荐右侧", 2, leftInfo1);
            } else if (v.getId() == R.id.left_img_2) {
                trackClick("热门推荐右侧", 3, leftInfo2);
            } else if (v.getId() == R.id.list_img_1) {
                trackClick("热门推荐3列", 4, listInfo1);
            } else if (v.getId() == R.id.list_img_2) {
                trackClick("热门推荐3列", 5, listInfo2);
            } else if (v.getId() == R.id.list_img_3) {
                trackClick("热门推荐3列", 6, listInfo3);
            }
            // The auto-track call runs on every click, even when no target was loaded for the
            // tapped image.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * 热门推荐图片框 点击事件
     * @param moduleName 模块名称
     * @param buttonIndex 按钮位置
     * @param infoData 跳转协议字段
     */
    private void trackClick(String moduleName, int buttonIndex, CrumbInfoModel.Info infoData) {
        // A null Info means that slot had no entry, so neither navigation nor the event happens.
        if (infoData != null) {
            HybridNavigator.startActivityWithInfo(getActivity(), infoData, "ZBY013", "from_nearby");
            new PointEvent.PointEventBuilder()
                    .setEventName(RouteCollecter.Event.ModuleClick.getName())
                    .setCurrentPage(RouteCollecter.PageName.HotelSceneChannelPage.getName())
                    .setModuleName(moduleName)
                    .setButtonIndex(buttonIndex + "")
                    .setButtonName(infoData.getTitle())
                    .build()
                    .send();
        }
    }
}
