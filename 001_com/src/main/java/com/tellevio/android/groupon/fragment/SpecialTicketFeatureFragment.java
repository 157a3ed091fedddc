/*
 * Shows a ticket product's highlights, description and scenic spots from the GroupBuyDetail in the
 * "data" argument, or an empty message when none of them produced content. onViewCreated must run
 * loadArguments, initViews and bindContent in that order, since bindContent reads groupBuyDetail
 * and writes to the views that initViews finds. noContent starts true and is cleared by any
 * feature or spot that fills a view. bindContent checks it only after addViewSpots has run.
 */
package com.tellevio.android.groupon.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.groupon.model.SpecialDetailModel;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

/**
 * 门票详情Fragment，主要显示：游览景点、产品亮点、产品描述
 */
public class SpecialTicketFeatureFragment extends LvmmBaseFragment {

    private LinearLayout lightspotLayout;
    private TextView lightspotDetail;
    private LinearLayout introduceLayout;
    private TextView introduceDetail;
    private LinearLayout scenicSpotLayout;
    private LinearLayout scenicSpotDetail;

    /**
     * It is only ever cleared and never set back to true, so the empty state depends on nothing
     * having been shown on this instance.
     */
    private boolean noContent = true;
    private LoadingLayout1 loadingLayout;
    private SpecialDetailModel.GroupBuyDetail groupBuyDetail;

	public SpecialTicketFeatureFragment(){
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.special_ticket_feature_view, container, false);
		return  loadingLayout;
	}	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadArguments();
		initViews(view);
		bindContent();
	}
	
	private void loadArguments() {
        groupBuyDetail = (SpecialDetailModel.GroupBuyDetail) getArguments().getSerializable("data");
	}

	private void initViews(View view) {
		lightspotLayout = (LinearLayout) view.findViewById(R.id.lightspot_layout);
		lightspotDetail = (TextView) view.findViewById(R.id.lightspot_detail);
		introduceLayout = (LinearLayout) view.findViewById(R.id.introduce_layout);
		introduceDetail = (TextView) view.findViewById(R.id.introduce_detail);
		scenicSpotLayout = (LinearLayout) view.findViewById(R.id.scenic_spot_layout);
		scenicSpotDetail = (LinearLayout) view.findViewById(R.id.scenic_spot_detail);
	}

    public void bindContent() {
        // The block runs only when the properties exist and at least one of view spots or features
        // is non-null. Otherwise noContent stays true and the empty message is shown.
        if (groupBuyDetail.getPropertiesV2() != null && (groupBuyDetail.getPropertiesV2().getViewSpots() != null || groupBuyDetail.getPropertiesV2().getFeatures() != null)) {
            if (groupBuyDetail.getPropertiesV2().getFeatures() != null) {
                for (SpecialDetailModel.Feature feature : groupBuyDetail.getPropertiesV2().getFeatures()) {
                    // Codes are matched exactly and other codes are ignored. A later feature with
                    // the same code overwrites the earlier one's text.
                    if ("light_spot".equals(feature.getCode())) {
                        lightspotLayout.setVisibility(View.VISIBLE);
                        lightspotDetail.setText(feature.getValue());
                        noContent = false;
                    }
                    if ("description".equals(feature.getCode())) {
                        introduceLayout.setVisibility(View.VISIBLE);
                        introduceDetail.setText(feature.getValue());
                        noContent = false;
                    }
                }
            }
            // Also reached when viewSpots is null; addViewSpots then hides the scenic-spot
            // section.
            addViewSpots(groupBuyDetail.getPropertiesV2().getViewSpots(), scenicSpotDetail);
        }
        // hideLoading runs before showEmpty so the message replaces the loading indicator.
        if (noContent) {
            loadingLayout.hideLoading();
            loadingLayout.showEmpty("哎呀，小编真偷懒，连产品特色都不写");
        }
    }

    /**
     * 景点介绍
     */
    private void addViewSpots(List<SpecialDetailModel.ViewSpots> viewSpots, LinearLayout scenicSpotDetail) {
        // A null list hides the whole section. An empty list adds nothing and leaves the section's
        // visibility as the layout sets it.
        if (viewSpots == null) {
            scenicSpotLayout.setVisibility(View.GONE);
        } else {
            for (SpecialDetailModel.ViewSpots viewSpotItem : viewSpots) {
                // A spot gets a row only if it has a description or at least one image, so a spot
                // with only a name is skipped.
                if (!(StringUtils.isEmpty(viewSpotItem.getSpotDesc())) || (viewSpotItem.getImageList() != null && viewSpotItem.getImageList().size() > 0)) {
                    View introduceitem = View.inflate(getActivity(), R.layout.ticket_detail_introduce_item, null);
                    TextView introduceTitleView = (TextView) introduceitem.findViewById(R.id.introduceContentTitleView);
                    TextView introduceContentView = (TextView) introduceitem.findViewById(R.id.introduceContentView);
                    LinearLayout imgsLayout = (LinearLayout) introduceitem.findViewById(R.id.imgsLayout);

                    // Name and description are shown or hidden independently, and each one shown
                    // clears noContent.
                    if (StringUtils.isEmpty(viewSpotItem.getSpotName())) {
                        introduceTitleView.setVisibility(View.GONE);
                    } else {
                        noContent = false;
                        introduceTitleView.setVisibility(View.VISIBLE);
                        introduceTitleView.setText(viewSpotItem.getSpotName());
                    }
                    if (StringUtils.isEmpty(viewSpotItem.getSpotDesc())) {
                        introduceContentView.setVisibility(View.GONE);
                    } else {
                        noContent = false;
                        introduceContentView.setVisibility(View.VISIBLE);
                        introduceContentView.setText(viewSpotItem.getSpotDesc());
                    }


                    // At most two images are shown. With one image the second view is hidden; with
                    // five, only indexes 0 and 1 are loaded.
                    if (viewSpotItem.getImageList() != null && viewSpotItem.getImageList().size() > 0) {
                        noContent = false;
                        imgsLayout.setVisibility(View.VISIBLE);
                        ImageView img1 = (ImageView) introduceitem.findViewById(R.id.imgView1);
                        ImageView img2 = (ImageView) introduceitem.findViewById(R.id.imgView2);
                        final ImageView[] img = { img1, img2 };
                        if (viewSpotItem.getImageList().size() == 1) {
                            img2.setVisibility(View.GONE);
                        } else {
                            img2.setVisibility(View.VISIBLE);
                        }
                        // The loop stops at the smaller of the list size and 2, keeping j within
                        // the two-element img array.
                        for (int j = 0; j < viewSpotItem.getImageList().size() && j < 2; j++) {
                            ImageLoader.displayImage(((SpecialDetailModel.ImageList) viewSpotItem.getImageList().get(j)).photoUrl, img[j], R.drawable.coverdefault_any);
                            // Each image view carries the spot's full image list under first_tag
                            // and its own index under second_tag.
                            img[j].setTag(R.id.first_tag, viewSpotItem.getImageList());
                            img[j].setTag(R.id.second_tag, j);
                        }
                    } else {
                        imgsLayout.setVisibility(View.GONE);
                    }
                    // Rows are appended to the passed-in container in spot order.
                    scenicSpotDetail.addView(introduceitem);
                }
            }
        }
    }
}
