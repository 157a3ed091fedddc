/*
 * Shows a single banner image for the first entry of a list, and hides the whole view until a
 * non-empty list arrives. setActivities loads that entry's large image into one full-screen-width
 * image view and makes a tap open the entry through HybridNavigator. onWindowVisibilityChanged
 * then starts or stops the banner's animation when the loaded drawable is a Glide GIF, so a hidden
 * window does not keep animating.
 */
package com.alsaria.ticket.ticketChannelMvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.base.view.imageview.RatioImageView;
import com.alsaria.ticket.R;
import com.alsaria.ticket.detail.TicketImageLoader;

import java.util.List;

public class HotActivityView extends LinearLayout {
    private List<CrumbInfoModel.Info> activities;
    private RatioImageView imageView;


    public HotActivityView(Context context) {
        super(context);
        initView();
    }

    public HotActivityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Starts GONE so an empty section takes no space before data is set; the image width is fixed
     * to the screen width, and 750 and 180 (90 * 2) are passed to the ratio setting.
     */
    private void initView() {
        setVisibility(View.GONE);
        setOrientation(VERTICAL);
        imageView = new RatioImageView(getContext());
        imageView.setBackgroundColor(0xFFFFFFFF);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams params = new LayoutParams(DisplayUtils.getScreenWidth(getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(params);
        imageView.setRatio(750, 90 * 2);
        addView(imageView);
    }

    public void setActivities(List<CrumbInfoModel.Info> activities) {
        if (activities == null || activities.isEmpty()) {
            this.setVisibility(View.GONE);
            return;
        }
        // Compares list identity, not contents, so the same list object passed twice does not
        // reload the image.
        if (this.activities == activities) {
            return;
        }
        this.activities = activities;

        setVisibility(View.VISIBLE);
        // Only the first entry is shown; it is final so the click listener below captures it.
        final CrumbInfoModel.Info info = activities.get(0);
        TicketImageLoader.loadImage(info.getLarge_image(), imageView, R.drawable.img_radius50_f4f4f4_loading_bg);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HybridNavigator.startActivityWithInfoSimple(getContext(), info, null);
            }
        });
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Only a Glide GifDrawable is toggled; static images are left alone. Any visibility other
        // than VISIBLE (INVISIBLE or GONE) stops the animation.
        if (imageView.getDrawable() instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) imageView.getDrawable();

            if (visibility == VISIBLE) {
                gifDrawable.start();
            } else {
                gifDrawable.stop();
            }
        }
    }
}
