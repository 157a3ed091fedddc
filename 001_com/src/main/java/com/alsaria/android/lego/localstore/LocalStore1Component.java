/*
 * Binds one list row: a subtitle that opens cUrl, an optional arrow image, an optional icon loaded
 * from the first sub-tip, and a ViewFlipper cycling one TextView per element of the first cList
 * entry. componentData and context come from LegoBaseComponent. The same view can be bound again
 * for other data, so each step resets or replaces what an earlier bind left. Each click logs
 * through LegoTracker and opens the target URL via HybridNavigator.
 */
package com.alsaria.android.lego.localstore;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.LegoCrumbMapper;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.LegoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class LocalStore1Component extends LegoBaseComponent {
    @Override
    public View createView(ViewGroup parent, int itemType) {
        // attachToRoot is false because the adapter adds the row to its parent.
        return LayoutInflater.from(context).inflate(R.layout.lego_local_store1, parent, false);
    }

    @Override
    public void bindItemView(View itemView, int position, ViewGroup parent) {
        ImageView icon = (ImageView) findView(itemView,R.id.iv_icon);
        TextView title = (TextView) findView(itemView,R.id.tv_sub_title);
        ImageView arrow = (ImageView) findView(itemView,R.id.iv_arrow);
        ViewFlipper flipper = (ViewFlipper) findView(itemView,R.id.view_flipper);

        // The layout's default subtitle is saved in a tag once, so a reused row whose new data
        // lacks cViceTitle falls back to it rather than to the previous item's text.
        if (title.getTag(R.id.tv_sub_title) == null) title.setTag(R.id.tv_sub_title, title.getText());
        if (!TextUtils.isEmpty(componentData.cViceTitle))
            title.setText(componentData.cViceTitle);
        else
            title.setText((CharSequence) title.getTag(R.id.tv_sub_title));


        // The subtitle click is tracked with itemIndex 0; flipper items start at 1.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                CrumbInfoModel.Info info = new CrumbInfoModel.Info();
                info.itemIndex = 0;
                info.setTitle(componentData.cViceTitle);
                LegoTracker.trackModuleClick(componentData, info);
                HybridNavigator.startActivityWithUrl(context, componentData.cUrl, null, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The arrow is replaced only when cIcon is non-empty; otherwise it is left as it is.
        if (!TextUtils.isEmpty(componentData.cIcon)) {
            ImageLoader.display(componentData.cIcon, arrow, R.drawable.icon_store_right_arrow);
        }

        // Clearing the Glide target from an earlier bind stops a late load from setting this
        // icon's background.
        Object previousTarget = icon.getTag(R.id.iv_icon);
        if (previousTarget instanceof SimpleTarget) Glide.clear((SimpleTarget<?>) previousTarget);
        // The icon shows only when the first sub-tip has a non-empty tabImage; the bitmap becomes
        // the background, and a failed load hides the icon.
        if (CollectionUtils.isNotEmpty(componentData.cSubTips) && componentData.cSubTips.get(0) != null && !TextUtils.isEmpty(componentData.cSubTips.get(0).tabImage)){
            icon.setVisibility(View.VISIBLE);
            icon.setTag(R.id.iv_icon, Glide.with(context).load(componentData.cSubTips.get(0).tabImage).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    icon.setBackground(new BitmapDrawable(context.getResources(),resource));
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    icon.setVisibility(View.GONE);
                }
            }));
        }else {
            icon.setVisibility(View.GONE);
        }

        // With no first element list, binding ends here, before the flipper is cleared or stopped.
        if (CollectionUtils.isEmpty(componentData.cList) || componentData.cList.get(0) == null || CollectionUtils.isEmpty(componentData.cList.get(0).eList)) return;
        final List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> eList = componentData.cList.get(0).eList;

        int index = 0;

        flipper.removeAllViews();
        for (final TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data : eList) {
            // Pre-increment makes the indexes 1-based: the first element tracks as 1, the second
            // as 2.
            final int itemIndex = ++index;
            TextView tv = new TextView(context);
            tv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tv.setText(data.title);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setMaxLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    CrumbInfoModel.Info info = LegoCrumbMapper.toCrumbInfo(data);
                    info.itemIndex = itemIndex;
                    LegoTracker.trackModuleClick(componentData, info);
                    HybridNavigator.startActivityWithUrl(context, data.url, null, false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            flipper.addView(tv);
        }

        // Stopping before the size check keeps a single-element flipper still after a rebind.
        flipper.stopFlipping();
        if (CollectionUtils.isNotEmpty(eList) && eList.size() > 1) {

            // cPrimaryTitleFontsize is read as seconds: "3" gives 3000 ms; null or non-numeric
            // text throws, is caught, and the 5000 ms default stays.
            int delay = 5000;
            try {
                delay = Integer.parseInt(componentData.cPrimaryTitleFontsize) * 1000;
            } catch (Exception e) {

            }

            flipper.setFlipInterval(delay);
            flipper.startFlipping();
        }
    }
}
