/*
 * Shows a single tappable bottom image taken from the first element of the first element list, and
 * hides the whole bar when there is no such element or its image is empty. The image is fetched as
 * a bitmap with Glide and set on the image view when ready. A tap records the click and opens the
 * element's url in the hybrid web view route with the action bar turned off.
 */
package com.alsaria.android.lego.bottombar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.LegoTracker;
import com.alsaria.android.lego.prodrcmd1.ChannelCircleRatioImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BottomBar1Component extends LegoBaseComponent {

    @Override
    public View createView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.lego_bottom1, parent, false);
    }

    @Override
    public void bindItemView(View itemView, int position, ViewGroup parent) {
        final RelativeLayout layout = (RelativeLayout) findView(itemView, R.id.lego_bottom1_lyout);
        // Visibility is reset to visible on every bind because a recycled view may have been
        // hidden by an earlier bind with missing data.
        layout.setVisibility(View.VISIBLE);
        if (!(componentData == null)
                && !CollectionUtils.isEmpty(componentData.cList)
                && !(componentData.cList.get(0) == null)
                && !(componentData.cList.get(0).eList == null)
                && !(componentData.cList.get(0).eList.size() == 0)) {
            final TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data = componentData.cList.get(0).eList.get(0);
            final ChannelCircleRatioImageView image = (ChannelCircleRatioImageView) findView(itemView, R.id.lego_bottom1);

            // The bitmap goes through a SimpleTarget, so the image view is filled only in
            // onResourceReady; DiskCacheStrategy.SOURCE caches the downloaded source data on disk.
            if (!StringUtils.isEmpty(data.image))
                Glide.with(context)
                        .load(data.image)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                image.setImageDrawable(new BitmapDrawable(context.getResources(), resource));
                            }
                        });
            else layout.setVisibility(View.GONE);
            // The listener is attached even when the bar was just hidden for an empty image, and
            // it reads the data captured at this bind.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("url", data.url);
                    intent.putExtra("isShowActionBar", false);//底部按钮跳转显示没有actionBar
                    LegoTracker.trackElementClickWithUrl(componentData, data);
                    SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);


                    // The Sensors auto-track helper is called after the route is opened, recording
                    // the click on the tapped view.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else layout.setVisibility(View.GONE);
    }
}
