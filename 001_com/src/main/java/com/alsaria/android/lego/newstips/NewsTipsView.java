/*
 * Renders one news-ticker card: a title, an optional icon and background image loaded through
 * Glide, and a ViewFlipper holding one single-line headline per element of the first cList entry.
 * createView inflates the card layout, and bindItemView fills it from componentData, which must be
 * set before binding. Tapping a headline opens that headline's url, and tapping the card opens the
 * component's cUrl; both paths log an element click first. With more than one headline the flipper
 * rotates them automatically.
 */
package com.alsaria.android.lego.newstips;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.LegoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NewsTipsView extends LegoBaseComponent {
    @Override
    public View createView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(com.alsaria.android.lego.R.layout.lego_newstips11, parent, false);
    }

    @Override
    public void bindItemView(View view, int position, ViewGroup parent) {
        // Views are looked up again on every bind, so a recycled card view is filled afresh from
        // the current componentData.
        final LinearLayout newsLayout = (LinearLayout) findView(view, com.alsaria.android.lego.R.id.lego_news1_lyout);
        TextView textView = (TextView) findView(view, com.alsaria.android.lego.R.id.lego_news_1);
        final ViewFlipper viewFlipper = (ViewFlipper) findView(view, com.alsaria.android.lego.R.id.lego_news_2);
        final ImageView imageView = (ImageView) findView(view, com.alsaria.android.lego.R.id.lego_news_3);
        // Without a first cList entry holding an eList there is nothing to show, so the whole card
        // is hidden and no listeners or images are set up.
        if (componentData == null || CollectionUtils.isEmpty(componentData.cList)|| componentData.cList.get(0) ==null||componentData.cList.get(0).eList==null) {
            newsLayout.setVisibility(View.GONE);
            return;
        }
        // An empty primary title leaves whatever text the layout or an earlier bind put in the
        // TextView.
        if(!StringUtils.isEmpty(componentData.cPrimaryTitle)){
            textView.setText(componentData.cPrimaryTitle);
        }
        // Adds the empty-list case to the guard above, so an empty eList keeps the title but
        // builds no headlines and attaches no click handler.
        if (componentData.cList==null||componentData.cList.get(0)==null||componentData.cList.get(0).eList==null||componentData.cList.get(0).eList.size()<1) {
            return;
        }

        // The background arrives asynchronously and is applied only when Glide delivers the
        // bitmap. DiskCacheStrategy.SOURCE caches the downloaded source data rather than the
        // resized result.
        if (componentData.cImage != null) {
            Glide.with(context)
                    .load(componentData.cImage)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                            newsLayout.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                        }
                    });
        }
        if (componentData.cIcon != null) {
            Glide.with(context)
                    .load(componentData.cIcon)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                            imageView.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
                        }
                    });
        } else {
            // With no icon URL the icon view is collapsed, so the headlines take up its space.
            imageView.setVisibility(View.GONE);
        }

        // Clears headlines from a previous bind so rebinding a recycled view does not stack
        // duplicates.
        viewFlipper.removeAllViews();
        for (final TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data : componentData.cList.get(0).eList) {
            TextView textView1 = new TextView(context);
            textView1.setText(data.title);
            textView1.setTextSize(15);
            textView1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView1.setMaxLines(1);
            // Padding values are raw pixels, not dp, so the spacing varies with screen density.
            textView1.setPadding(0, 15, 15, 25);
            if (!(TextUtils.isEmpty(data.titleColor))) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // such as one without a leading '#'.
                textView1.setTextColor(Color.parseColor(data.titleColor));
            }
            textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    LegoTracker.trackElementClick(componentData, componentData.cList.get(0).eList.get(0));
                    // Each headline's listener captures its own data element, so the navigation
                    // target is the tapped headline's url.
                    HybridNavigator.startActivityWithUrl(NewsTipsView.this.context, data.url, null, false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            viewFlipper.addView(textView1);
        }
        // A single headline stays still; with two or more, the flipper shows the next one every
        // 5000 ms.
        if (componentData.cList.get(0).eList.size() > 1) {
            viewFlipper.setFlipInterval(5000);
            viewFlipper.startFlipping();
        }
        newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // The card-level click is tracked against the first element only when that element
                // is not null; navigation to cUrl happens either way.
                if (componentData.cList.get(0).eList.get(0) != null)
                    LegoTracker.trackElementClick(componentData, componentData.cList.get(0).eList.get(0));
                HybridNavigator.startActivityWithUrl(NewsTipsView.this.context, componentData.cUrl, null, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Style "3" with a style value sets 10 dp side margins and a top margin of cStyleValue dp;
        // for example "8" gives a top margin of toPx(8). Integer.parseInt throws
        // NumberFormatException for non-numeric cStyle or cStyleValue, and the cast requires the
        // card to sit directly in a RecyclerView.
        if (componentData != null && componentData.cStyle != null && Integer.parseInt(componentData.cStyle) == 3 && componentData.cStyleValue != null && !"".equals(componentData.cStyleValue)) {
            ViewGroup.LayoutParams params = newsLayout.getLayoutParams();
            int marginValue = DisplayUtils.toPx(Integer.parseInt("10"));
            ((RecyclerView.LayoutParams) params).setMargins(marginValue, DisplayUtils.toPx(Integer.parseInt(componentData.cStyleValue)), marginValue, 0);
        } else if (componentData.cStyle != null && Integer.parseInt(componentData.cStyle) == 2) {
                TextView textView1 = (TextView) LayoutInflater.from(context).inflate(com.alsaria.android.lego.R.layout.lego_line, null);
        }

    }

}
