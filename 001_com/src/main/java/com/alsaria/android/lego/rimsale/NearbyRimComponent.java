/*
 * Binds a nearby card made of a title row, a cube-flip image block and a set of side image views,
 * all filled from the first element group. A view holder cached in the container's tag saves view
 * lookups on rebind. loadCoverItem loads each image, shows or hides it by the load result, and
 * wires a click that tracks the element and navigates with its crumb info. Each bind also
 * schedules one cube flip on HomeCubeLayout five seconds later.
 */
package com.alsaria.android.lego.rimsale;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.LegoCrumbMapper;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.LegoTracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NearbyRimComponent extends LegoBaseComponent {

    /**
     * Caches the views found in the layout; it is stored as the container's tag on the first bind.
     */
    private class RimViewHolder {
        public TextView titleView;
        public HomeCubeLayout cubeLayout;
        public ImageView image0;
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;
        public ImageView image4;
        public ImageView image5;
    }

    @Override
    public View createView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.nearby_rim, parent, false);
    }

    @Override
    public void bindItemView(View container, int viewType, ViewGroup parent) {

        RimViewHolder holder;

        // Reuses the holder only when the tag is a RimViewHolder; otherwise it looks the views up
        // and stores a new holder.
        if (container.getTag() != null && container.getTag() instanceof RimViewHolder) {
            holder = (RimViewHolder)container.getTag();
        } else {
            holder = new RimViewHolder();
            holder.titleView = (TextView) findView(container, R.id.sep_common_title);

            holder.cubeLayout = (HomeCubeLayout) findView(container, R.id.rim_image);
            holder.image0 = (ImageView) findView(container, R.id.rim_image0);
            holder.image1 = (ImageView) findView(container, R.id.rim_image1);
            holder.image2 = (ImageView) findView(container, R.id.rim_image2);
            holder.image3 = (ImageView) findView(container, R.id.rim_image3);
            holder.image4 = (ImageView) findView(container, R.id.rim_image4);
            holder.image5 = (ImageView) findView(container, R.id.rim_image5);
            container.setTag(holder);
        }

        holder.titleView.setText(componentData.cPrimaryTitle);

        View titleWrapper = (View)findView(container, R.id.rim_title);
        // The title row collapses when cPrimaryTitle is null or empty.
        titleWrapper.setVisibility(StringUtils.isEmpty(componentData.cPrimaryTitle) ? View.GONE : View.VISIBLE);

        // With no elements the bind stops after the title, leaving the images and their click
        // listeners as they were.
        if (CollectionUtils.isEmpty((Collection<?>) componentData.cList) || componentData.cList.get(0) == null
                || CollectionUtils.isEmpty((Collection<?>) componentData.cList.get(0).eList)) {
            return;
        }

        List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> dataList = componentData.cList.get(0).eList;

        // the cube's back face shows the first element's active image
        loadCoverItem(0, dataList.get(0), dataList.get(0).activeImage, holder.image1);

        // Element i goes to the i-th view in this order, so image0 also shows element 0, using its
        // regular image next to image1's active image.
        List<ImageView> sideImageViews = new ArrayList<>();
        sideImageViews.clear();
        sideImageViews.add(holder.image0);
        sideImageViews.add(holder.image2);
        sideImageViews.add(holder.image3);
        sideImageViews.add(holder.image4);
        sideImageViews.add(holder.image5);

        // Example: with three elements, image0, image2 and image3 show elements 0 to 2, while
        // image4 and image5 are cleared and get no click handler; elements past the fifth are not
        // shown here.
        for (int i = 0; i < sideImageViews.size(); i++) {
            if (i < dataList.size()) {
                TemplateBean.TemplateDataBean.ComponentData.ElementData.Data item = dataList.get(i);
                loadCoverItem(i, item, item.image, sideImageViews.get(i));
            } else {
                sideImageViews.get(i).setImageDrawable(null);
                sideImageViews.get(i).setOnClickListener(null);
            }
        }

        final RimViewHolder holderRef = holder;
        // The Handler posts to the binding thread's looper; startFlip ignores the call while an
        // earlier flip is still running or waiting to turn back, and null means no end callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                holderRef.cubeLayout.startFlip(null);
            }
        }, 5000);
    }

    /**
     * Loads url into target with the default cover as placeholder, making target visible on
     * success and GONE on failure; index is the position reported in click tracking.
     */
    private void loadCoverItem(final int index, final TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data, String url, final ImageView target) {

        ImageLoader.displayWithCallback(url, target, null, Integer.valueOf(R.drawable.comm_coverdefault_any), 2, new ImageLoader.LoadCallback() {
            @Override
            public void onSuccess() {
                target.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure() {
                target.setVisibility(View.GONE);
            }
        });

        // The click reports the element with its index, then navigates using the same crumb info
        // with the "nearby" tag.
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrumbInfoModel.Info info = LegoCrumbMapper.toCrumbInfo(data);
                info.itemIndex = index;
                LegoTracker.trackModuleClick(componentData, info);
                HybridNavigator.startActivityWithInfo(context, info, "", "nearby");
            }
        });
    }
}
