/*
 * Renders a recommendation block with a header title, an optional vice title and up to five image
 * slots. Each slot has two text lines and a shadow layout. createView inflates the fixed layout.
 * bindItemView collects the slot views into four parallel lists and sets up the header from
 * componentData. It then binds the first five elements of the first element list through
 * bindImage, bindTitle and bindSubTitle. Tapping an image records a tracking event and opens the
 * element's target through HybridNavigator.
 */
package com.alsaria.android.lego.activityrcmd3;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.LegoCrumbMapper;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.ImageLoaders;
import com.alsaria.android.lego.common.LegoTracker;
import com.alsaria.android.lego.prodrcmd1.ChannelCircleRatioImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动推荐模块，最多显示五张图片
 * 每张图片显示两级标题，超出部分用省略号
 * 点击每个图片区域，根据跳转链接跳转相应地址
 */
public class ActivityRcmd3View extends LegoBaseComponent {


    @Override
    public View createView(ViewGroup parent, int viewType) {
        // Passing false inflates the view without attaching it, so the list container can add it
        // itself while still using the parent's layout params.
        return LayoutInflater.from(context).inflate(R.layout.lego_activitrcmd3, parent, false);
    }

    @Override
    public void bindItemView(View itemView, int position, ViewGroup parent) {
        RelativeLayout title = (RelativeLayout) findView(itemView, R.id.lego_title_layout);
        TextView primaryTitleBox = (TextView) findView(itemView, R.id.sep_common_title);
        TextView viceTitleBox = (TextView) findView(itemView, R.id.cmd3_etitle);

        ChannelCircleRatioImageView image1 = (ChannelCircleRatioImageView) findView(itemView, R.id.cmd3_img1);
        ChannelCircleRatioImageView image2 = (ChannelCircleRatioImageView) findView(itemView, R.id.cmd3_img2);
        ChannelCircleRatioImageView image3 = (ChannelCircleRatioImageView) findView(itemView, R.id.cmd3_img3);
        ChannelCircleRatioImageView image4 = (ChannelCircleRatioImageView) findView(itemView, R.id.cmd3_img4);
        ChannelCircleRatioImageView image5 = (ChannelCircleRatioImageView) findView(itemView, R.id.cmd3_img5);
        // Index i in images, tv1, tv2 and subTitleLayouts must refer to the same slot, so the five
        // add calls in each list have to stay in matching order.
        List<ChannelCircleRatioImageView> images = new ArrayList<>();
        images.add(image1);
        images.add(image2);
        images.add(image3);
        images.add(image4);
        images.add(image5);

        TextView tv1_1 = (TextView) findView(itemView, R.id.cmd3_img1_tv1);
        TextView tv2_1 = (TextView) findView(itemView, R.id.cmd3_img2_tv1);
        TextView tv3_1 = (TextView) findView(itemView, R.id.cmd3_img3_tv1);
        TextView tv4_1 = (TextView) findView(itemView, R.id.cmd3_img4_tv1);
        TextView tv5_1 = (TextView) findView(itemView, R.id.cmd3_img5_tv1);
        List<TextView> tv1 = new ArrayList<>();
        tv1.add(tv1_1);
        tv1.add(tv2_1);
        tv1.add(tv3_1);
        tv1.add(tv4_1);
        tv1.add(tv5_1);


        TextView tv1_2 = (TextView) findView(itemView, R.id.cmd3_img1_tv2);
        TextView tv2_2 = (TextView) findView(itemView, R.id.cmd3_img2_tv2);
        TextView tv3_2 = (TextView) findView(itemView, R.id.cmd3_img3_tv2);
        TextView tv4_2 = (TextView) findView(itemView, R.id.cmd3_img4_tv2);
        TextView tv5_2 = (TextView) findView(itemView, R.id.cmd3_img5_tv2);
        List<TextView> tv2 = new ArrayList<>();
        tv2.add(tv1_2);
        tv2.add(tv2_2);
        tv2.add(tv3_2);
        tv2.add(tv4_2);
        tv2.add(tv5_2);

        LinearLayout subTitleLayout1= (LinearLayout) findView(itemView, R.id.lego_shadow_img1);
        LinearLayout subTitleLayout2= (LinearLayout) findView(itemView, R.id.lego_shadow_img2);
        LinearLayout subTitleLayout3= (LinearLayout) findView(itemView, R.id.lego_shadow_img3);
        LinearLayout subTitleLayout4= (LinearLayout) findView(itemView, R.id.lego_shadow_img4);
        LinearLayout subTitleLayout5= (LinearLayout) findView(itemView, R.id.lego_shadow_img5);
        List<LinearLayout> subTitleLayouts = new ArrayList<>();
        subTitleLayouts.add(subTitleLayout1);
        subTitleLayouts.add(subTitleLayout2);
        subTitleLayouts.add(subTitleLayout3);
        subTitleLayouts.add(subTitleLayout4);
        subTitleLayouts.add(subTitleLayout5);

        // The whole header row is hidden when there is no primary title. The vice title is toggled
        // separately, so the header can show without it.
        if (StringUtils.isNotEmpty(componentData.cPrimaryTitle)) {
            title.setVisibility(View.VISIBLE);
            primaryTitleBox.setText(componentData.cPrimaryTitle);
        } else {
            title.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(componentData.cViceTitle)) {
            viceTitleBox.setVisibility(View.VISIBLE);
            viceTitleBox.setText(componentData.cViceTitle);
        } else {
            viceTitleBox.setVisibility(View.GONE);
        }

        // With no element list the method stops after the header. The five slots then keep
        // whatever they showed before.
        if (componentData.cList == null || componentData.cList.size() < 1
                || componentData.cList.get(0).eList == null) {
            return;
        }
        List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> items = componentData.cList.get(0).eList;
        // Only the first five elements fill slots and any extra elements are skipped. With fewer
        // than five, the remaining slots are not touched. For example, eight elements fill slots
        // 0–4, and three fill slots 0–2.
        for (int i = 0; i < items.size(); i++) {
            if (i < 5) {
                final TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data = items.get(i);
                // Stores the slot position on the element itself before binding, so later uses of
                // this element, such as the click handler's tracking call, see its position.
                data.index = i;
                bindImage(data, images.get(i));
                bindTitle(data, tv1.get(i));
                bindSubTitle(data, tv2.get(i), subTitleLayouts.get(i));

            }
        }

    }

    /**
     * Limits the first line to six ems on one line with a trailing ellipsis. The title goes here
     * only when the element also has content. Without content, bindSubTitle shows the title on the
     * second line instead, so this line is blanked to avoid showing it twice.
     */
    private void bindTitle(TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data, TextView textView) {
        textView.setMaxEms(6);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        if (StringUtils.isNotEmpty(data.content)) {
            textView.setText(data.title);
        } else {
            textView.setText("");
        }
    }

    /**
     * Shows the slot's shadow layout when a title exists, and this method never hides it. The
     * second line shows the content if present. Otherwise it falls back to the title in 16dp bold,
     * so a title-only element reads as a single heading.
     */
    private void bindSubTitle(TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data, TextView textView, LinearLayout shadows) {
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        if(StringUtils.isNotEmpty(data.title)){
            shadows.setVisibility(View.VISIBLE);
        }
//如果content为空，那么资源位是一个标题，字号16，加粗
        if (StringUtils.isNotEmpty(data.content)) {
            textView.setText(data.content );
        } else {
            textView.setText(data.title);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        }
    }

    /**
     * Binds one slot's image and click target. data is final because the anonymous listener
     * captures it.
     */
    private void bindImage (final TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data, ChannelCircleRatioImageView imageView) {
        ImageLoaders.loadImage(data.image, imageView, R.drawable.comm_coverdefault_any);

        // Each click records a tracking event for this component and element, converts the element
        // to crumb info, and opens it through HybridNavigator with two empty extra arguments.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LegoTracker.trackElementClick(componentData, data);
                CrumbInfoModel.Info info = LegoCrumbMapper.toCrumbInfo(data);
                HybridNavigator.startActivityWithInfo(context, info, "", "");
            }
        });
    }
}
