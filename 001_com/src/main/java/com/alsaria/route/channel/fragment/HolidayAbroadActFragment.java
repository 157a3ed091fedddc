/*
 * Shows an activity block of up to four images for one station, filled from three CMS tag slots
 * fetched in one request. The whole root view stays hidden unless at least one slot delivers a
 * first entry. In that case it is sized to half the screen width. The entries stored while loading
 * are the ones the image clicks later navigate with. The top-right image instead opens a fixed
 * special-sale schema.
 */
package com.alsaria.route.channel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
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

public class HolidayAbroadActFragment extends LvmmBaseFragment implements View.OnClickListener {


    /**
     * Root view whose visibility and height reflect whether the last load found content.
     */
    private View rootView;
    /**
     * Set by any slot that has a usable entry; reset at the start of each load.
     */
    private boolean hasContent = false;
    private ImageView leftImage, rightImage1, rightImage2, rightTopImage;
    private CitySelectedModel citySelected;
    /**
     * Entries used by the image clicks; each stays null until a matching slot arrives and keeps
     * its old value when a later load lacks that slot.
     */
    private CrumbInfoModel.Info leftInfo, rightInfo1, rightInfo2, topInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.holiday_fragment_abroad_act, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The station code for each request comes from the city selection stored under "CJY", read
        // once when the view is created.
        citySelected = LocationStore.loadCitySelection(getActivity(), "CJY");
        leftImage = (ImageView) view.findViewById(R.id.left_img);
        // All four images share this fragment as click listener, and onClick tells them apart by
        // id.
        leftImage.setOnClickListener(this);
        rightImage1 = (ImageView) view.findViewById(R.id.right_img1);
        rightImage1.setOnClickListener(this);
        rightImage2 = (ImageView) view.findViewById(R.id.right_img2);
        rightImage2.setOnClickListener(this);
        rightTopImage = (ImageView) view.findViewById(R.id.right_top);
        rightTopImage.setOnClickListener(this);

        loadBanners();
    }

    public void loadBanners() {
        hasContent = false;
        // Hidden until a response proves there is something to show, so a reload does not leave
        // the old block visible while it waits.
        rootView.setVisibility(View.GONE);
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("channelCode", "CJY");
        // Three tag codes are requested together, and the response blocks are matched back to
        // image slots by tag code.
        params.addParam("tagCodes", "CJY_TJZCDT,CJY_TJYCDT,CJY_TJYCXT");
        params.addParam("stationCode", citySelected.getStationCode());
        ApiProvider.requestWithCache(getActivity(), Urls.UrlEnum.CMS_INFO, params, new ApiCallback() {
            @Override
            public void onSuccess(String str) {
                // Returns before touching any view when the inherited isStop flag is set.
                if (isStop) {
                    return;
                }
                AppLogger.logInfo("出境游活动位 response:" + str);
                CrumbInfoModel model = JsonUtils.fromJson(str, CrumbInfoModel.class);
                if (model != null && model.getDatas() != null && model.getDatas().size() > 0) {
                    // Blocks are scanned in order, so if two blocks share a tag the later one
                    // wins.
                    for (int i = 0; i < model.getDatas().size(); i++) {
                        if ("CJY_TJZCDT".equals(model.getDatas().get(i).getTag_code())) {
                            if (model.getDatas().get(i).getInfos() != null && model.getDatas().get(i).getInfos().size() > 0) {
                                if (model.getDatas().get(i).getInfos().get(0) != null) {
                                    hasContent = true;
                                    leftInfo = model.getDatas().get(i).getInfos().get(0);
                                    ImageLoader.display(model.getDatas().get(i).getInfos().get(0).getLarge_image(), leftImage, R.drawable.comm_yyp_loading);

                                }
                            }
                        }

                        if ("CJY_TJYCDT".equals(model.getDatas().get(i).getTag_code())) {
                            if (model.getDatas().get(i).getInfos() != null && model.getDatas().get(i).getInfos().size() > 0) {
                                if (model.getDatas().get(i).getInfos().get(0) != null) {
                                    hasContent = true;
                                    topInfo = model.getDatas().get(i).getInfos().get(0);
                                    ImageLoader.display(model.getDatas().get(i).getInfos().get(0).getLarge_image(), rightTopImage, R.drawable.lvyue_loading);
                                }
                            }
                        }

                        // This tag fills two images from its first two entries. With only one
                        // entry, rightImage2 and rightInfo2 keep their previous values.
                        if ("CJY_TJYCXT".equals(model.getDatas().get(i).getTag_code())) {
                            if (model.getDatas().get(i).getInfos() != null) {
                                if (model.getDatas().get(i).getInfos().size() > 0) {
                                    if (model.getDatas().get(i).getInfos().get(0) != null) {
                                        hasContent = true;
                                        rightInfo1 = model.getDatas().get(i).getInfos().get(0);
                                        ImageLoader.display(model.getDatas().get(i).getInfos().get(0).getLarge_image(), rightImage1, R.drawable.lvyue_loading);
                                    }
                                }
                                if (model.getDatas().get(i).getInfos().size() > 1) {
                                    if (model.getDatas().get(i).getInfos().get(1) != null) {
                                        hasContent = true;
                                        rightInfo2 = model.getDatas().get(i).getInfos().get(1);
                                        ImageLoader.display(model.getDatas().get(i).getInfos().get(1).getLarge_image(), rightImage2, R.drawable.lvyue_loading);
                                    }
                                }
                            }
                        }
                    }
                    // Height is half the screen width, so on a 1080 px wide screen the block is
                    // 540 px tall.
                    if (hasContent) {
                        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                        layoutParams.height = DisplayUtils.getDisplayMetrics(getActivity()).widthPixels / 2;
                        rootView.setLayoutParams(layoutParams);
                        rootView.setVisibility(View.VISIBLE);
                    } else {
                        rootView.setVisibility(View.GONE);
                    }
                } else {
                    // An empty or unparsable response hides the block as well.
                    rootView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errorCode, Throwable ex) {
                // On failure the block stays hidden, as set at the start of the load.
                rootView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Three images open their stored entry with a fixed code each, an empty one for right_img1.
     * The top-right image ignores topInfo and opens the special-sale list through a schema with
     * productType ABROAD.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.left_img) {
            HybridNavigator.startActivityWithInfo(getActivity(), leftInfo, "CJY105", "from_abroad");
        } else if (v.getId() == R.id.right_img1) {
            HybridNavigator.startActivityWithInfo(getActivity(), rightInfo1, "", "from_abroad");
        } else if (v.getId() == R.id.right_img2) {
            HybridNavigator.startActivityWithInfo(getActivity(), rightInfo2, "CJY107", "from_abroad");
        } else if (v.getId() == R.id.right_top) {
            Intent intent = new Intent();
            intent.putExtra("productType", "ABROAD");
            SchemaRouter.openSchemaWithIntent(getActivity(), "special/SpecialSaleProductListActivity", intent);
        }
        // The click is reported to Sensors analytics after whichever branch ran, including clicks
        // on other ids.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
