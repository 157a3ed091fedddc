/*
 * Renders a one-item title block with a main title, a subtitle and an optional icon loaded from a
 * URL through Glide. Binding reads componentData from the base class and hides the whole layout
 * when the data or the first cList entry is missing. Optional color and dp-size strings override
 * the title styling. Tapping the subtitle records a click through LegoTracker, opens
 * componentData.cUrl with HybridNavigator, and then reports the tap to Sensors Data.
 */
package com.alsaria.android.lego.headline3;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.common.LegoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 标题模块
 */
public class Headline3Adapter extends LegoBaseComponent {
    /**
     * 创建view
     */
    @Override
    public View createView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.lego_headline3, parent, false);
    }

    /**
     * 渲染view
     */
    @Override
    public void bindItemView(final View view, int position, ViewGroup viewGroup) {
        final LinearLayout headline_lyout = (LinearLayout) findView(view, R.id.lego_headline_lyout);

        if (componentData == null || CollectionUtils.isEmpty(componentData.cList) || componentData.cList.get(0) == null) {
            headline_lyout.setVisibility(View.GONE);
            return;
        }
        TextView headline31 = (TextView) findView(view, R.id.lego_headline31), headline32 = (TextView) findView(view, R.id.lego_headline32);
        final ImageView headline33 = (ImageView) findView(view, R.id.lego_headline33);
        headline31.setText(componentData.cPrimaryTitle);
        // The subtitle text is replaced only when new text exists; an empty value leaves whatever
        // the view already shows.
        if (StringUtils.isNotEmpty(componentData.cViceTitle)) {
            headline32.setText(componentData.cViceTitle);
        }
        // The icon view is made visible before the asynchronous load starts, and it is hidden
        // whenever cIcon is empty.
        if (!StringUtils.isEmpty(componentData.cIcon)) {
            headline33.setVisibility(View.VISIBLE);
            // The icon is loaded as a Bitmap with DiskCacheStrategy.SOURCE, so the downloaded
            // source is cached and later binds with the same URL can skip the network. The
            // SimpleTarget receives the bitmap later on the main thread, which is why headline33
            // is final.
            Glide.with(context).load(componentData.cIcon).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    // The bitmap is wrapped with the context's Resources so the drawable takes the
                    // display density into account.
                    headline33.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
                }
            });
        } else {
            headline33.setVisibility(View.GONE);
        }
        // 如果设置标题颜色
        if (componentData.cPrimaryTitleColor != null && !componentData.cPrimaryTitleColor.equals("")) {
            // Accepts any string Color.parseColor understands, for example "#333333".
            headline31.setTextColor(Color.parseColor(componentData.cPrimaryTitleColor));
        }
        if (componentData.cViceTitleColor != null && !componentData.cViceTitleColor.equals("")) {
            headline32.setTextColor(Color.parseColor(componentData.cViceTitleColor));
        }
        // 如果设置字体大小
        if (componentData.cPrimaryTitleFontsize != null && !componentData.cPrimaryTitleFontsize.equals("")) {
            // A value of "18" sets the main title to 18dp, and the value must parse as an int.
            headline31.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(componentData.cPrimaryTitleFontsize));
        }
        if (componentData.cViceTitleFontsize != null && !componentData.cViceTitleFontsize.equals("")) {
            headline32.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(componentData.cViceTitleFontsize));
        }
        // A new listener is set on every bind. componentData is a field read at click time, so a
        // tap uses whatever data was bound last.
        headline32.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The third argument is the one-based position of the single item, so it is always
                // 1.
                LegoTracker.trackButtonClick(componentData, headline32.getText().toString(), (0 + 1));
                HybridNavigator.startActivityWithUrl(context, componentData.cUrl, null, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount2() {
        // Always one item per component.
        return 1;
    }
}
