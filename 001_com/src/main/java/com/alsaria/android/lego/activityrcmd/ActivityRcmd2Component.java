/*
 * Shows two images side by side from the first element group of the bound component data, scaling
 * both to the same size and opening each element's target page when tapped. bindItemView reads
 * componentData.cList.get(0).eList, loads up to two images, picks the width-to-height ratio from
 * longByHeight or a default, and gives both images one shared LayoutParams. The click listeners
 * read componentData when a tap happens, not when the row is bound. Each listener sets the
 * element's index, sends a tracking event and navigates through HybridNavigator.
 */
package com.alsaria.android.lego.activityrcmd;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.LegoCrumbMapper;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.LegoTracker;

import java.util.List;

public class ActivityRcmd2Component extends LegoBaseComponent {

    @Override
    public View createView(ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot false because the adapter attaches the returned
        // view to parent itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.lego_activitrcmd2, parent, false);
        return inflate;
    }

    @Override
    public void bindItemView(View holder, int position, ViewGroup parent) {
        ImageView imgOne = (ImageView) findView(holder, R.id.cmd2_one_img);
        ImageView imgTwo = (ImageView) findView(holder, R.id.cmd2_two_img);

        // Returns early, leaving both images untouched, when cList is null or empty or the first
        // group's eList is null.
        if (componentData.cList == null || componentData.cList.isEmpty() || componentData.cList.get(0) == null || componentData.cList.get(0).eList == null) {
            return;
        }
        List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> list = componentData.cList.get(0).eList;

        if (list != null && list.size()>=1) {
            ImageLoader.display(list.get(0).image, imgOne, R.drawable.comm_coverdefault_any);
        }

        // The second image is made visible again here because a recycled view may still carry
        // INVISIBLE from an earlier bind with one element.
        if (list != null && list.size()>=2) {
            ImageLoader.display(list.get(1).image, imgTwo, R.drawable.comm_coverdefault_any);
            imgTwo.setVisibility(View.VISIBLE);
        }

        // INVISIBLE keeps the second slot's space, so the first image stays at half width. Lists
        // longer than two ignore every element after index 1.
        if (list != null && list.size() == 1){
            imgTwo.setVisibility(View.INVISIBLE);
        }

        //缩放的长宽比例
        float mRatio = 0.66f;
        if (StringUtils.isNotEmpty(componentData.longByHeight)) {
            // longByHeight is width over height, so its reciprocal is the height ratio: "1.5"
            // gives 1 / 1.5 ≈ 0.667. A value that is not a number makes Float.valueOf throw
            // NumberFormatException.
            mRatio = 1 / Float.valueOf(componentData.longByHeight);
        }

        //缩放的长宽
        int mWidth = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(28)) / 2;
        int mHeight = (int) (mWidth * mRatio);
        // One LayoutParams instance is shared by both images, so they always get the same size and
        // the same 4dp side margins.
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(mWidth, mHeight);
        int margin = DisplayUtils.dipToPx(context, 4.0f);
        lParams.setMargins(margin, 0, margin, 0);
        imgOne.setLayoutParams(lParams);
        imgTwo.setLayoutParams(lParams);

        imgOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is written onto the element before it is mapped, so the tracking event
                // and the crumb info both carry the position.
                if (componentData.cList.get(0).eList != null && componentData.cList.get(0).eList.get(0) != null) {
                    componentData.cList.get(0).eList.get(0).index = 0;
                    CrumbInfoModel.Info info = LegoCrumbMapper.toCrumbInfo(componentData.cList.get(0).eList.get(0));
                    LegoTracker.trackProductClick(componentData, info, LocationStore.loadLocation(context));
                    HybridNavigator.startActivityWithInfo(context, info, "", "");
                }
            }
        });
        imgTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second image uses trackElementClick with the raw element, and it is tracked
                // before the crumb info is built, with no location passed.
                if (componentData.cList.get(0).eList != null && componentData.cList.get(0).eList.size()>=2 && componentData.cList.get(0).eList.get(1) != null) {
                    componentData.cList.get(0).eList.get(1).index = 1;
                    LegoTracker.trackElementClick(componentData, componentData.cList.get(0).eList.get(1));
                    CrumbInfoModel.Info info = LegoCrumbMapper.toCrumbInfo(componentData.cList.get(0).eList.get(1));
                    HybridNavigator.startActivityWithInfo(context, info, "", "");
                }
            }
        });
    }
}
