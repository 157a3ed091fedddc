/*
 * Renders a block of up to three tappable images. createView inflates the layout and sets the
 * container height from the screen width. bindItemView gathers the element data of every group in
 * componentData.cList, in order, and hands the first three to bindImage. Each bound image loads
 * its picture with a placeholder. When tapped, it maps its data to crumb info, reports the click
 * with the component data, and then opens the target page with the component title.
 */
package com.alsaria.android.lego.activityrcmd4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.ImageLoaders;
import com.alsaria.android.lego.common.LegoTracker;
import com.alsaria.android.lego.LegoCrumbMapper;
import com.alsaria.android.lego.view.HomeCircleRoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 三个 icon
 * 模板编号 : activityRcmd4
 */
public class ActivityRcmd4Component extends LegoBaseComponent {

    @Override
    public View createView(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.lego_activitrcmd4, parent, false);
        // Only the height is written back to the params; the width serves just to derive it. With
        // a 1080px screen the width is 720 and the height is 720 * 158 / 234 = 486px.
        View activityrcmd4Lyout = root.findViewById(R.id.activityrcmd4_lyout);
        //宽度取屏幕宽度的 2/3，高度按 158:234 的比例计算
        int width = DisplayUtils.getScreenWidth(context) * 2 / 3;
        int heght = width * 158 / 234;
        ViewGroup.LayoutParams lp = activityrcmd4Lyout.getLayoutParams();
        lp.height = heght;
        return root;
    }

    @Override
    public void bindItemView(View view, int position, ViewGroup parent) {
        View activityrcmd4Lyout = findView(view, R.id.activityrcmd4_lyout);

        // 存放3个图片控件的集合
        if (componentData != null && !CollectionUtils.isEmpty(componentData.cList) && componentData.cList.get(0) != null && !CollectionUtils.isEmpty(componentData.cList.get(0).eList)) {
            // Binding happens only when the first group has elements, even if later groups hold
            // some; otherwise the image views are left as they are.
            List<HomeCircleRoundImageView> imaglist = new ArrayList<>();
            imaglist.add((HomeCircleRoundImageView) findView(view, R.id.activityrcmd4_image1));
            imaglist.add((HomeCircleRoundImageView) findView(view, R.id.activityrcmd4_image2));
            imaglist.add((HomeCircleRoundImageView) findView(view, R.id.activityrcmd4_image3));

            // 数据源的集合
            List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> datalist = new ArrayList<>();
            if (componentData.cList.size() >= 1) {
                for (int i = 0; i < componentData.cList.size(); i++) {
                    if (componentData.cList.get(i) != null && !CollectionUtils.isEmpty(componentData.cList.get(i).eList)) {
                        datalist.addAll(componentData.cList.get(i).eList);
                    }
                }

            }
            // Elements from all groups are flattened in order, so two groups of two give four
            // items, and only the first three are bound. With fewer than three items, the views
            // past the last item are not touched.
            for (int i = 0; i < datalist.size(); i++) {
                if (i < 3) {
                    TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data = datalist.get(i);
                    bindImage(data, imaglist.get(i));
                }
            }
        }
    }

    private void bindImage(final TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data, HomeCircleRoundImageView imageView) {

        // The click listener is replaced on every bind and captures data, so a tap acts on the
        // element bound most recently.
        ImageLoaders.loadImage(data.image, imageView, R.drawable.comm_coverdefault_any);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrumbInfoModel.Info crumb = LegoCrumbMapper.toCrumbInfo(data);
                LegoTracker.trackModuleClick(componentData,crumb);
                HybridNavigator.startActivityWithInfo(context, crumb, "", componentData.tTitle);
            }
        });
    }

}
