/*
 * Shows a block of six promotional images and opens the matching item when one is tapped.
 * onViewCreated finds and hides the layouts, measures the screen width, loads the stored city
 * selection and then calls loadActivityInfo. That method asks CMS_INFO, with cache, for four tag
 * codes, stores the first one or two items of each tag in the Info fields, loads their images and
 * sizes the rows from the screen width. onClick later reads those same Info fields, so a tap opens
 * whatever the latest successful response stored.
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HolidayDomesticActFragment extends LvmmBaseFragment implements View.OnClickListener {

    private LinearLayout topLayout;
    /**
     * Shown only when the SY_HDTJ8 tag returns at least one item; it holds the fifth image's slot.
     */
    private LinearLayout bottomLayout;
    private CitySelectedModel cityModel;
    private ImageView firstImg, secondImg, thirdImg, fourthImg, fifthImg, sixthImg;
    private View rootView;
    /**
     * Read once in onViewCreated; row heights come from it, e.g. 1080 gives a top row of 432 and a
     * bottom row of 216.
     */
    private int screenWidth;
    /**
     * Filled by the response callback and read by onClick; a slot stays null until its tag returns
     * an item, and keeps its old value when a reload leaves it out.
     */
    private CrumbInfoModel.Info firstInfo, secondInfo, thirdInfo, fourthInfo, fifthInfo, sixthInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.holiday_fragment_domestic_act, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        topLayout = (LinearLayout) view.findViewById(R.id.domestic_act_top_layout);
        bottomLayout = (LinearLayout) view.findViewById(R.id.domestic_act_bottom_layout);

        // Both rows start hidden and appear only after a response with data.
        topLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);

        screenWidth = DisplayUtils.getScreenWidth(getActivity());

        firstImg = (ImageView) view.findViewById(R.id.first_img);
        secondImg = (ImageView) view.findViewById(R.id.second_img);
        thirdImg = (ImageView) view.findViewById(R.id.third_img);
        fourthImg = (ImageView) view.findViewById(R.id.fourth_img);
        fifthImg = (ImageView) view.findViewById(R.id.fifth_img);
        sixthImg = (ImageView) view.findViewById(R.id.sixth_img);

        firstImg.setOnClickListener(this);
        secondImg.setOnClickListener(this);
        thirdImg.setOnClickListener(this);
        fourthImg.setOnClickListener(this);
        fifthImg.setOnClickListener(this);
        sixthImg.setOnClickListener(this);

        // The station code for the request comes from this selection, so it has to be loaded
        // before loadActivityInfo runs.
        cityModel = LocationStore.loadCitySelection(getActivity(), "GNY");
        loadActivityInfo();
    }


    /**
     * Hides the whole block before requesting, so old images are not shown while a reload is
     * pending; on failure the block simply stays hidden.
     */
    public void loadActivityInfo() {
        rootView.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("channelCode", "GNY");
        params.addParam("tagCodes", "SY_HDTJ5,SY_HDTJ6,SY_HDTJ7,SY_HDTJ8");
        params.addParam("stationCode", cityModel.getStationCode());
        ApiProvider.requestWithCache(getActivity(), Urls.UrlEnum.CMS_INFO, params, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                if (isStop) {
                    return;
                }
                AppLogger.logInfo("国内游活动 response:" + response);
                CrumbInfoModel model = JsonUtils.fromJson(response, CrumbInfoModel.class);
                // A response with no data hides everything, while any data shows the root and the
                // top row.
                if (model != null && model.getDatas() != null && model.getDatas().size() > 0) {
                    rootView.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams lp = topLayout.getLayoutParams();
                    // The top row's height is two fifths of the screen width.
                    lp.height = screenWidth * 2 / 5;
                    topLayout.setLayoutParams(lp);

                    // A flag is set only when its tag appears with no items; a tag missing from
                    // the response leaves its flag false, so the block stays visible.
                    boolean isSY_HDTJ5Empty = false;
                    boolean isSY_HDTJ6Empty = false;
                    boolean isSY_HDTJ7Empty = false;
                    boolean isSY_HDTJ8Empty = false;

                    // Each tag is handled on its own, so the order of the entries in the response
                    // does not matter.
                    for (CrumbInfoModel.Datas datas : model.getDatas()) {
                        if ("SY_HDTJ5".equals(datas.getTag_code())) {
                            if (datas.getInfos() != null && datas.getInfos().size() > 0) {
                                firstInfo = datas.getInfos().get(0);
                                ImageLoader.display(datas.getInfos().get(0).getLarge_image(), firstImg, R.drawable.comm_coverdefault_170);
                            } else {
                                isSY_HDTJ5Empty = true;
                            }
                        }
                        // SY_HDTJ8 also controls the bottom row, whose height is one fifth of the
                        // screen width.
                        if ("SY_HDTJ8".equals(datas.getTag_code())) {
                            if (datas.getInfos() != null && datas.getInfos().size() > 0) {
                                bottomLayout.setVisibility(View.VISIBLE);
                                ViewGroup.LayoutParams lp1 = bottomLayout.getLayoutParams();
                                lp1.height = screenWidth / 5;
                                bottomLayout.setLayoutParams(lp1);
                                fifthInfo = datas.getInfos().get(0);
                                ImageLoader.display(datas.getInfos().get(0).getLarge_image(), fifthImg, R.drawable.comm_coverdefault_170);
                            } else {
                                bottomLayout.setVisibility(View.GONE);
                                isSY_HDTJ8Empty = true;
                            }
                        }
                        // SY_HDTJ6 feeds two slots: item 0 goes to the second image and item 1 to
                        // the third, and null items are skipped.
                        if ("SY_HDTJ6".equals(datas.getTag_code())) {
                            if (datas.getInfos() != null && datas.getInfos().size() > 0) {
                                if (datas.getInfos().get(0) != null) {
                                    secondInfo = datas.getInfos().get(0);
                                    ImageLoader.display(datas.getInfos().get(0).getLarge_image(), secondImg, R.drawable.comm_coverdefault_170);
                                }
                                if (datas.getInfos().size() > 1) {
                                    if (datas.getInfos().get(1) != null) {
                                        thirdInfo = datas.getInfos().get(1);
                                        ImageLoader.display(datas.getInfos().get(1).getLarge_image(), thirdImg, R.drawable.comm_coverdefault_170);
                                    }
                                }
                            } else {
                                isSY_HDTJ6Empty = true;
                            }
                        }
                        // SY_HDTJ7 feeds the fourth image from item 0 and the sixth from item 1.
                        if ("SY_HDTJ7".equals(datas.getTag_code())) {
                            if (datas.getInfos() != null && datas.getInfos().size() > 0) {
                                if (datas.getInfos().get(0) != null) {
                                    fourthInfo = datas.getInfos().get(0);
                                    ImageLoader.display(datas.getInfos().get(0).getLarge_image(), fourthImg, R.drawable.comm_coverdefault_170);
                                }
                                if (datas.getInfos().size() > 1) {
                                    if (datas.getInfos().get(1) != null) {
                                        sixthInfo = datas.getInfos().get(1);
                                        ImageLoader.display(datas.getInfos().get(1).getLarge_image(), sixthImg, R.drawable.comm_coverdefault_170);
                                    }
                                }

                            } else {
                                isSY_HDTJ7Empty = true;
                            }
                        }
                    }

                    // The block is hidden only when all four tags came back present but empty.
                    if (isSY_HDTJ5Empty && isSY_HDTJ6Empty && isSY_HDTJ7Empty && isSY_HDTJ8Empty) {
                        rootView.setVisibility(View.GONE);
                    }
                } else {
                    rootView.setVisibility(View.GONE);
                    topLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int status, Throwable throwable) {
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each image id maps to its stored Info and a fixed page code; the page code is what
        // reaches the navigator.
        if (v.getId() == R.id.first_img) {
            openProduct("-国内游C区-", "001", firstInfo, "GNY0121");
        } else if (v.getId() == R.id.second_img) {
            openProduct("-国内游C区-", "002", secondInfo, "GNY0122");
        } else if (v.getId() == R.id.third_img) {
            openProduct("-国内游C区-", "003", thirdInfo, "GNY0123");
        } else if (v.getId() == R.id.fourth_img) {
            openProduct("-国内游C区-", "004", fourthInfo, "GNY0124");
        } else if (v.getId() == R.id.fifth_img) {
            openProduct("-国内游C区-", "005", fifthInfo, "GNY0125");
        } else if (v.getId() == R.id.sixth_img) {
            openProduct("-国内游C区-", "006", sixthInfo, "GNY0126");
        }
        // Click tracking runs after the navigation call, for any view routed here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens the Info with the page code and the "from_domestic" source.
     */
    private void openProduct(String tag, String index, CrumbInfoModel.Info model, String pageCode) {
        HybridNavigator.startActivityWithInfo(getActivity(), model, pageCode, "from_domestic");
    }
}
