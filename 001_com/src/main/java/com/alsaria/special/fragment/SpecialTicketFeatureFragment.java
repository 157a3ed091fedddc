/*
 * Shows a ticket product's features: a highlight section, a description section and cards for
 * scenic spots. The data comes from the PropertiesV2 of a GroupBuyDetail passed as "data", or
 * later through setProperties. refreshContent resets the isEmpty flag, fills the sections whose
 * feature codes are present and rebuilds the spot cards through addViewSpots. It then uses isEmpty
 * to choose between showing the content and an empty-state message on the loading layout.
 * bindViews must run before any refresh.
 */
package com.alsaria.special.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.special.R;
import com.alsaria.special.model.SpecialDetailModel;

import java.util.List;

public class SpecialTicketFeatureFragment extends LvmmBaseFragment {
    private LoadingLayout1 loadingLayout;
    private SpecialDetailModel.PropertiesV2 properties;
    private LinearLayout lightspotLayout;
    private TextView lightspotDetailView;
    private LinearLayout introduceLayout;
    private TextView introduceDetailView;
    private LinearLayout scenicSpotLayout;
    private LinearLayout scenicSpotDetailLayout;
    /**
     * Set to true at the start of each refresh and cleared by any section or spot card part that
     * shows content; it decides whether the empty-state message appears.
     */
    private boolean isEmpty = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.special_ticket_feature_view, container, false);
        return loadingLayout;
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: properties are read and views bound before the first refresh uses both.
        loadArguments();
        bindViews(view);
        refreshContent();
    }

    private void loadArguments() {
        Bundle args = getArguments();
        if (args == null) return;
        SpecialDetailModel.GroupBuyDetail products = (SpecialDetailModel.GroupBuyDetail) args.getSerializable("data");
        properties = products.getPropertiesV2();
    }

    /**
     * Redraws immediately, so it needs the views bound in onViewCreated.
     */
    public void setProperties(SpecialDetailModel.PropertiesV2 properties) {
        this.properties = properties;
        refreshContent();
    }

    private void bindViews(View view) {
        lightspotLayout = (LinearLayout) view.findViewById(R.id.lightspot_layout);
        lightspotDetailView = (TextView) view.findViewById(R.id.lightspot_detail);
        introduceLayout = (LinearLayout) view.findViewById(R.id.introduce_layout);
        introduceDetailView = (TextView) view.findViewById(R.id.introduce_detail);
        scenicSpotLayout = (LinearLayout) view.findViewById(R.id.scenic_spot_layout);
        scenicSpotDetailLayout = (LinearLayout) view.findViewById(R.id.scenic_spot_detail);
    }

    private void refreshContent() {
        isEmpty = true;
        if (properties != null) {
            // Only the light_spot and description codes are used and other feature codes are
            // ignored; a later feature with the same code overwrites the earlier text.
            if (properties.getFeatures() != null) {
                List<SpecialDetailModel.Feature> featurelist = properties.getFeatures();
                if (featurelist != null && featurelist.size() > 0) {
                    for (SpecialDetailModel.Feature feature : featurelist) {
                        if ("light_spot".equals(feature.getCode())) {
                            lightspotLayout.setVisibility(View.VISIBLE);
                            lightspotDetailView.setText(feature.getValue());
                            isEmpty = false;
                        }
                        if ("description".equals(feature.getCode())) {
                            introduceLayout.setVisibility(View.VISIBLE);
                            introduceDetailView.setText(feature.getValue());
                            isEmpty = false;
                        }
                    }
                }
            }

            // Cleared before adding so repeated refreshes do not duplicate spot cards.
            scenicSpotDetailLayout.removeAllViews();
            addViewSpots(properties.getViewSpots(), scenicSpotDetailLayout);
        }
        // The empty-state message shows when properties is null, or when no matching feature or
        // spot content was found. A description feature alone is enough to hide the loading state
        // and show content.
        if (isEmpty) {
            loadingLayout.showMessage("哎呀，小编真偷懒，连产品特色都不写");
        } else {
            loadingLayout.hideLoading();
        }
    }

    /**
     * Adds one card per spot. A null or empty list hides the whole scenic section; otherwise the
     * section is shown.
     */
    private void addViewSpots(List<SpecialDetailModel.ViewSpots> spotsList, LinearLayout layout) {
        if (spotsList == null || spotsList.size() <= 0) {
            scenicSpotLayout.setVisibility(View.GONE);
        } else {
            scenicSpotLayout.setVisibility(View.VISIBLE);
            for (SpecialDetailModel.ViewSpots spots : spotsList) {

                //既没有描述也没有图片的景点不显示
                if (StringUtils.isEmpty(spots.getSpotDesc()) &&
                        (spots.getImageList() == null || spots.getImageList().size() <= 0)) continue;
                View introView = View.inflate(getActivity(), R.layout.ticket_detail_introduce_item, null);
                TextView titleView = (TextView) introView.findViewById(R.id.introduceContentTitleView);
                TextView contentView = (TextView) introView.findViewById(R.id.introduceContentView);
                LinearLayout imgsLayout = (LinearLayout) introView.findViewById(R.id.imgsLayout);

                // Each part of the card is shown only when present, and any shown part counts as
                // content for isEmpty.
                if (StringUtils.isEmpty(spots.getSpotName())) {
                    titleView.setVisibility(View.GONE);
                } else {
                    isEmpty = false;
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(spots.getSpotName());
                }

                if (StringUtils.isEmpty(spots.getSpotDesc())) {
                    contentView.setVisibility(View.GONE);
                } else {
                    isEmpty = false;
                    contentView.setVisibility(View.VISIBLE);
                    contentView.setText(spots.getSpotDesc());
                }

                if (spots.getImageList() == null || spots.getImageList().size() <= 0) {
                    imgsLayout.setVisibility(View.GONE);
                } else {
                    isEmpty = false;
                    imgsLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < spots.getImageList().size(); i++) {
                        // One full-width image per entry, with 10dp top and bottom margins,
                        // cropped to fill; a default drawable is passed to ImageLoader along with
                        // the url.
                        ImageView imageView = new ImageView(getContext());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.topMargin = DisplayUtils.dpToPx(10);
                        params.bottomMargin = DisplayUtils.dpToPx(10);
                        imageView.setLayoutParams(params);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Each list element is cast to SpecialDetailModel.ImageList to read its
                        // photoUrl.
                        ImageLoader.display(((SpecialDetailModel.ImageList) spots.getImageList().get(i)).photoUrl, imageView,
                                Integer.valueOf(R.drawable.comm_coverdefault_any));
                        imgsLayout.addView(imageView);
                    }
                }

                // Cards are appended in list order to the layout passed in, which refreshContent
                // clears first.
                layout.addView(introView);
            }
        }
    }
}
