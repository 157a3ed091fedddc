/*
 * Renders a grid of up to six tappable images in two rows of three. bindItemView returns early
 * unless the first group in componentData.cList has elements. Otherwise it flattens the elements
 * of all groups in order, hides every image and the second row, then shows and binds one image per
 * element, up to six. bindImage sizes each image from the screen width and the longByHeight ratio,
 * loads the picture with a placeholder, and sets a click handler that tracks the tap and opens the
 * mapped page.
 */
package com.alsaria.android.lego.activityrcmd5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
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
 * 功能描述: 六宫格 img
 * 模板编号 : activityRcmd5
 */
public class ActivityRcmd5Component extends LegoBaseComponent {

    @Override
    public View createView(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.lego_activitrcmd5, parent, false);
        return root;
    }

    @Override
    public void bindItemView(View view, int position, ViewGroup parent) {

        View activityrcmd5Lyout = findView(view, R.id.activityrcmd5_lyout);
        // 存放6个图片控件的集合
        if (componentData == null || CollectionUtils.isEmpty(componentData.cList) || componentData.cList.get(0) == null || CollectionUtils.isEmpty(componentData.cList.get(0).eList)) {
            // Nothing is hidden or reset on this path, so the views keep their current state.
            return;
        } else {
            List<HomeCircleRoundImageView> imaglist = new ArrayList<>();
            imaglist.add((HomeCircleRoundImageView) findView(view, R.id.activityrcmd5_img1));
            imaglist.add((HomeCircleRoundImageView) findView(view, R.id.activityrcmd5_img2));
            imaglist.add((HomeCircleRoundImageView) findView(view, R.id.activityrcmd5_img3));
            imaglist.add((HomeCircleRoundImageView) findView(view, R.id.activityrcmd5_img4));
            imaglist.add((HomeCircleRoundImageView) findView(view, R.id.activityrcmd5_img5));
            imaglist.add((HomeCircleRoundImageView) findView(view, R.id.activityrcmd5_img6));

            // 数据源的集合
            List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> datalist = new ArrayList<>();
            if (componentData.cList.size() >= 1) {
                for (int i = 0; i < componentData.cList.size(); i++) {
                        // Unlike the first-group check above, only a null list is skipped here; an
                        // empty list simply adds nothing.
                        if (componentData.cList.get(i) != null && componentData.cList.get(i).eList != null) {
                            datalist.addAll(componentData.cList.get(i).eList);
                        }
                }
            }
        // Everything is hidden first, so a rebind with fewer elements shows only the new ones. For
        // example, five elements make img1 to img5 visible and leave img6 gone.
        findView(view,R.id.imgs_456).setVisibility(View.GONE);
        for (HomeCircleRoundImageView img : imaglist) {
            img.setVisibility(View.GONE);
        }
        for(int i =0;i<datalist.size();i++){
          // Reaching index 3, the fourth element, means the second row is needed, so imgs_456 is
          // shown only when there are four or more elements.
          if(i==3){
              findView(view,R.id.imgs_456).setVisibility(View.VISIBLE);
          }
            // Elements past the sixth are ignored.
            if (i < 6) {
                imaglist.get(i).setVisibility(View.VISIBLE);
                TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data = datalist.get(i);
                bindImage(data, imaglist.get(i));
            }
        }
        }
    }
    private void bindImage(final TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data, HomeCircleRoundImageView homeCircleRoundImageView) {
        int width;
        float heightDivideWidth;
        //根据传过来的长图属性，设置图片宽高比
        if (StringUtils.isEmpty(componentData.longByHeight)) {
            //默认高宽比 2:3
            heightDivideWidth = 2.0f / 3;
        } else {
            // longByHeight is read as width over height and inverted, so "1.5" gives a height of
            // about 0.667 times the width. It must parse as a float, because Float.valueOf throws
            // NumberFormatException otherwise.
            heightDivideWidth = 1.0f / Float.valueOf(componentData.longByHeight);
        }
        // With a 1080px screen and 36dp worth 108px, each image is (1080 - 108) / 3 = 324px wide
        // and, at the default ratio, 216px high.
        width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(24 + 12)) / 3;//屏幕宽度减去 活动 margin 再减去间距除以3 得到图片宽度
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width,
                (int) (width * heightDivideWidth));//图片宽高
        // The 4dp margin is applied on all four sides of every image, so neighbouring images sit
        // 8dp apart.
        int margin = DisplayUtils.dpToPx(context, 4.0f);
        linearParams.setMargins(margin, margin, margin, margin);// 图片间距 4dp
        homeCircleRoundImageView.setLayoutParams(linearParams);
        ImageLoaders.loadImage(data.image, homeCircleRoundImageView, R.drawable.comm_coverdefault_any);
        homeCircleRoundImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrumbInfoModel.Info crumb = LegoCrumbMapper.toCrumbInfo(data);
                LegoTracker.trackModuleClick(componentData,crumb);
                HybridNavigator.startActivityWithInfo(context, crumb, "", componentData.tTitle);
            }
        });
    }

}
