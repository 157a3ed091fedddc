/*
 * Renders one block with an optional large image on top and up to four smaller images below, in
 * two rows. The large image is the first element of the first group, and the smaller ones come
 * from the second group. getItemCount2 and bindItemView apply the same two checks, so the block
 * counts as one item when either part has data and as zero otherwise. bindItemView hides the
 * optional views, then shows and binds what the data provides. It also rounds the outer corners
 * and gives each image a running index, which is attached to the crumb info before tracking and
 * navigation.
 */
package com.alsaria.android.lego.activityrcmd8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.uikit.view.CroppedImageView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.ImageLoaders;
import com.alsaria.android.lego.common.LegoTracker;
import com.alsaria.android.lego.LegoCrumbMapper;

import java.util.List;

/**
 * 描述：getItemCount2() 返回值：1 或者 0,是否展示
 * 模板编号：activityRcmd8
 */
public class ActivityRcmd8Component extends LegoBaseComponent {
    /**
     * 圆角半径
     */
    private float spacing;

    /**
     * Converts 10dp to pixels once, at construction; this is the radius applied to the rounded
     * outer corners.
     */
    public ActivityRcmd8Component() {
        this.spacing = DisplayUtils.dpToPx(10);
    }

    @Override
    public View createView(ViewGroup parent, int viewType) {

        return LayoutInflater.from(context).inflate(R.layout.lego_activitrcmd8, parent, false);
    }

    @Override
    public int getItemCount2() {

        // The second group counts only when cList has at least two entries and the second entry
        // has elements.
        boolean isfirstOne = componentData != null && CollectionUtils.isNotEmpty(componentData.cList)
                && componentData.cList.size() > 1
                && componentData.cList.get(1) != null
                && componentData.cList.get(1).eList != null
                && componentData.cList.get(1).eList.size() > 0;

        boolean isHotImage = componentData != null
                && CollectionUtils.isNotEmpty(componentData.cList)
                && componentData.cList.get(0) != null
                && CollectionUtils.isNotEmpty(componentData.cList.get(0).eList);
        // Either part alone is enough to show the block. For example, an empty first group plus a
        // second group with one element still returns 1.
        if (isfirstOne || isHotImage) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void bindItemView(View view, int position, ViewGroup parent) {
        // These checks repeat those in getItemCount2, so binding reads only the parts that were
        // counted.
        boolean isfirstOne = componentData != null && CollectionUtils.isNotEmpty(componentData.cList)
                && componentData.cList.size() > 1
                && componentData.cList.get(1) != null
                && componentData.cList.get(1).eList != null
                && componentData.cList.get(1).eList.size() > 0;

        boolean isHotImage = componentData != null
                && CollectionUtils.isNotEmpty(componentData.cList)
                && componentData.cList.get(0) != null
                && CollectionUtils.isNotEmpty(componentData.cList.get(0).eList);

        TemplateBean.TemplateDataBean.ComponentData.ElementData.Data hotImage = null;
        List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> list = null;

        if (isHotImage) {
            hotImage = componentData.cList.get(0).eList.get(0);
        }
        if (isfirstOne) {
            list = componentData.cList.get(1).eList;
        }

        CroppedImageView hotView = (CroppedImageView) findView(view, R.id.hot_view);
        CroppedImageView firstView = (CroppedImageView) findView(view, R.id.first_view);
        CroppedImageView secondView = (CroppedImageView) findView(view, R.id.second_view);
        CroppedImageView threeView = (CroppedImageView) findView(view, R.id.third_view);
        CroppedImageView fourView = (CroppedImageView) findView(view, R.id.four_view);
        View horizontalLineView = findView(view, R.id.horizontal_line);
        View verticalView = findView(view, R.id.vertical_line);
        //先隐藏全部子 view
        verticalView.setVisibility(View.GONE);
        horizontalLineView.setVisibility(View.GONE);
        firstView.setVisibility(View.GONE);
        secondView.setVisibility(View.GONE);
        threeView.setVisibility(View.GONE);
        fourView.setVisibility(View.GONE);

        // imageCount yields consecutive indexes across the block. With the large image, it takes 0
        // and the smaller images take 1 to 4; without it, the smaller images take 0 to 3.
        int imageCount = 0;
        if (hotImage != null) {
            hotView.setVisibility(View.VISIBLE);
            imageCount++;
            bindImage(hotImage, hotView, 0);
        } else {
            hotView.setVisibility(View.GONE);
        }

        if (!CollectionUtils.isEmpty(list)) {
            horizontalLineView.setVisibility(View.VISIBLE);
            verticalView.setVisibility(View.VISIBLE);

            int elementListCount = list.size();
            if (hotImage == null) {
                //没有显示热门总图，根据 组合个数,设置 firstView、secondView 的圆角
                firstView.setLeftTopCorner(spacing);
                secondView.setRightTopCorner(spacing);
            } else {
                // 显示热门总图，根据 组合个数,设置 firstView、secondView 的圆角
                firstView.setLeftTopCorner(0.0F);
                secondView.setRightTopCorner(0.0F);
            }
            // Fewer than three elements means there is no second row, so the first row's bottom
            // corners take the radius; with three or more, those corners are square.
            if (elementListCount < 3) {
                firstView.setLeftBottomCorner(spacing);
                secondView.setRightBottomCorner(spacing);
            } else {
                firstView.setLeftBottomCorner(0.0F);
                secondView.setRightBottomCorner(0.0F);
            }
            TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data = list.get(0);
            imageCount++;
            bindImage(data, firstView, imageCount - 1);

            if (elementListCount > 1) {
                data = list.get(1);
                imageCount++;
                bindImage(data, secondView, imageCount - 1);
            }
            // Here the index is passed before incrementing, which still continues the sequence.
            // Without the large image, the third image gets 2 and the fourth gets 3.
            if (elementListCount > 2) {
                data = list.get(2);
                bindImage(data, threeView, imageCount);
                imageCount++;
            }
            if (elementListCount > 3) {
                data = list.get(3);
                bindImage(data, fourView, imageCount);
            }
        }
    }


    private void bindImage(final TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data, ImageView imageView, final int index) {


        // Making the view visible here is what brings the smaller images back after they were
        // hidden in bindItemView.
        imageView.setVisibility(View.VISIBLE);
        ImageLoaders.loadImage(data.image, imageView, R.drawable.comm_coverdefault_any);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrumbInfoModel.Info crumb = LegoCrumbMapper.toCrumbInfo(data);
                //加入  itemIndex
                crumb.itemIndex = index;
                LegoTracker.trackModuleClick(componentData,crumb);
                HybridNavigator.startActivityWithInfo(context, crumb, "", componentData.tTitle);
            }
        });
    }

}
