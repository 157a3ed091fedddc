/*
 * Binds a headline row from componentData: a primary title, plus an optional secondary title and
 * an optional icon. Colors and font sizes are applied only when their strings are non-empty. When
 * componentData or its first cList entry is missing, the headline layout is hidden and nothing
 * else is bound. Tapping the secondary title records a button click with its text and opens the
 * component's cUrl through HybridNavigator.
 */
package com.alsaria.android.lego.headline;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.common.LegoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collection;

public class HeadlineComponent extends LegoBaseComponent {


    @Override
    public View createView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.lego_headline1, parent, false);
    }

    @Override
    public void bindItemView(View view, int itemType, ViewGroup parent) {
        final FrameLayout headlineLayout = (FrameLayout) findView(view, R.id.lego_headline_lyout);
        // The guard requires cList to exist, be non-empty and have a non-null first entry. If any
        // check fails, the whole FrameLayout is hidden and the method returns before any title
        // view is touched.
        if (componentData == null || CollectionUtils.isEmpty((Collection<?>) componentData.cList) || componentData.cList.get(0) == null) {
            headlineLayout.setVisibility(View.GONE);
            return;
        }
        TextView primaryTitleTextView = (TextView) findView(view, R.id.lego_headline1);
        final TextView viceTitleTextView = (TextView) findView(view, R.id.lego_headline12);
        final ImageView iconView = (ImageView) findView(view, R.id.lego_headline13);

        primaryTitleTextView.setText(componentData.cPrimaryTitle);
        // The secondary text is only replaced when cViceTitle is non-empty; otherwise the view
        // keeps the text it already has.
        if (StringUtils.isNotEmpty(componentData.cViceTitle)) {
            viceTitleTextView.setText(componentData.cViceTitle);
        }

        if (componentData.cPrimaryTitleColor != null && !componentData.cPrimaryTitleColor.equals(""))
            primaryTitleTextView.setTextColor(Color.parseColor(componentData.cPrimaryTitleColor));
        // Font size strings are parsed as whole numbers and applied in dip, so "16" yields 16dip
        // text.
        if (componentData.cPrimaryTitleFontsize != null && !componentData.cPrimaryTitleFontsize.equals(""))
            primaryTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(componentData.cPrimaryTitleFontsize));
        if (componentData.cViceTitleColor != null && !componentData.cViceTitleColor.equals(""))
            viceTitleTextView.setTextColor(Color.parseColor(componentData.cViceTitleColor));

        // With an icon URL, Glide fetches it as a Bitmap with its source cached on disk, and the
        // SimpleTarget sets it as a BitmapDrawable once ready; the secondary title also gets 12dp
        // of right padding. With no icon, the icon slot is made invisible so it keeps its space,
        // and the padding is set back to zero.
        if (!StringUtils.isBlank(componentData.cIcon)) {
            Glide.with(context).load(componentData.cIcon).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    iconView.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
                }
            });
            viceTitleTextView.setPadding(0, 0, DisplayUtils.dpToPx(12), 0);
        } else {
            iconView.setVisibility(View.INVISIBLE);
            viceTitleTextView.setPadding(0, 0, 0, 0);
        }

        if (componentData.cViceTitleFontsize != null && !componentData.cViceTitleFontsize.equals(""))
            viceTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(componentData.cViceTitleFontsize));

        // The handler reads the title text at tap time, so the tracked label matches what is shown
        // then; the final SensorsDataAutoTrackHelper call reports the view click to the Sensors
        // Data SDK.
        viceTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                LegoTracker.trackButtonClick(componentData, viceTitleTextView.getText().toString(), 1);
                HybridNavigator.startActivityWithUrl(context, componentData.cUrl, null, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * This component always reports a single item.
     */
    @Override
    public int getItemCount2() {
        return 1;
    }

}
