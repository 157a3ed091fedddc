/*
 * Shows one image with tappable hot areas. Each element in the first cList entry's eList may carry
 * a "left,top,right,bottom" string in percent, and each valid one becomes a region on
 * MultiClickAreaView. The view's height follows the screen width divided by longByHeight. A tap in
 * a region either opens an ImageHotDialog with the element's dataLabelImage, when isShare is
 * "true", or navigates to the element's url. In both cases it then logs a module click carrying
 * the element's index.
 */
package com.alsaria.android.lego.imageHot;

import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.LegoCrumbMapper;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.ImageLoaders;
import com.alsaria.android.lego.common.LegoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ImageHotAdapter extends LegoBaseComponent {
    @Override
    public View createView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.lego_image_hot, parent, false);
    }

    @Override
    public void bindItemView(View view, int position, ViewGroup group) {
        // The whole view is hidden when there is no data or no element to place.
        if (componentData == null || !CollectionUtils.isNotEmpty(componentData.cList) || componentData.cList.get(0) == null
                || componentData.cList.get(0).eList == null || componentData.cList.get(0).eList.size() < 1) {
            view.setVisibility(View.GONE);
            return;
        }

        // Visibility is restored here because a reused view may have been hidden by an earlier
        // bind.
        view.setVisibility(View.VISIBLE);
        // The root of the inflated layout must be a MultiClickAreaView, or this cast throws.
        MultiClickAreaView imageView = (MultiClickAreaView) view;

        try {
            //修改长宽比
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Height equals screen width divided by the ratio, so a 1080px screen with "2" gives
            // 540px. A missing or non-numeric ratio throws, is caught, and leaves the previous
            // height.
            layoutParams.height = (int) (DisplayUtils.getScreenWidth(context) / Float.parseFloat(componentData.longByHeight));
            imageView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Regions from an earlier bind are removed first, so a reused view never keeps stale hot
        // areas.
        imageView.clearHotAreas();

        if (CollectionUtils.isNotEmpty(componentData.cList)
                && componentData.cList.get(0) != null
                && CollectionUtils.isNotEmpty(componentData.cList.get(0).eList)) {
            // The index only advances past elements that are non-null and have a four-part
            // coordinate string. With eList [A valid, B with empty coordinates, C valid], A gets 0
            // and C gets 1.
            int index = 0;
            for (final TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data : componentData.cList.get(0).eList) {
                if (data != null) {
                    try {
                        if (TextUtils.isEmpty(data.hotCoordinate)) {
                            continue;
                        }
                        // "10,20,50,60" becomes a rectangle spanning 10%–50% of the width and
                        // 20%–60% of the height.
                        String[] split = data.hotCoordinate.split(",");
                        if (split.length != 4) {
                            continue;
                        }
                        Float f;
                        Float[] floats = new Float[4];
                        for (int i = 0; i < split.length; i++) {
                            // A non-numeric part throws NumberFormatException, which is caught
                            // below, so that element gets no region but still counts toward the
                            // index.
                            f = Float.valueOf(split[i]);
                            floats[i] = f;
                        }

                        // The listener captures a final copy, because index keeps changing as the
                        // loop goes on.
                        final int itemIndex = index;
                        imageView.addHotArea(new RectF(floats[0], floats[1], floats[2], floats[3]), new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                // Boolean.parseBoolean is true only for "true" in any letter case.
                                // Any other value, including null, takes the navigation branch.
                                if (Boolean.parseBoolean(data.isShare)) {
                                    if (!TextUtils.isEmpty(data.dataLabelImage)) {
                                        // A new dialog is created on each tap, and a touch outside
                                        // it closes it.
                                        ImageHotDialog dialog = new ImageHotDialog(context);
                                        dialog.setCanceledOnTouchOutside(true);
                                        dialog.show();
                                        ImageView contentImage = dialog.getContentImage();
                                        ImageLoaders.loadBackground(data.dataLabelImage, contentImage);
                                    }
                                } else {
                                    HybridNavigator.startActivityWithUrl(context, data.url, data.title, false);
                                }

                                // Tracking runs after either branch and attaches the element's
                                // position among the indexed elements.
                                CrumbInfoModel.Info info = LegoCrumbMapper.toCrumbInfo(data);
                                info.itemIndex = itemIndex;
                                LegoTracker.trackModuleClick(componentData, info);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    index++;
                }
            }
        }
    }
}
