/*
 * Shows a ticket product's activities as a white vertical block. bindProduct inflates one
 * picture-text item per activity into the container that initViews found, then fills in the item's
 * title and description. It passes each activity to addActivityImages, which appends images sized
 * to the screen width. Every image is tagged with its activity's whole image list and its own
 * index, so the shared click listener can open the gallery at that image. The view binds at most
 * one product and stays hidden when that product has no activities.
 */
package com.alsaria.ticket.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.business.imagegallery.ImageGalleryActivity;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.ClientImageBaseVo;
import com.alsaria.ticket.bean.ClientProdActivityVo;
import com.alsaria.ticket.bean.ClientTicketProductVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class DetailActivityView extends LinearLayout {

    private TextView activityTitle;

    /**
     * The third child of the inflated header layout; each activity's item views are appended to
     * it.
     */
    private ViewGroup activityContainer;

    /**
     * The first product bound; once it is non-null, later bindProduct calls are ignored.
     */
    private ClientTicketProductVo ticketProduct;

    public DetailActivityView(Context context) {
        this(context, null);
    }

    public DetailActivityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);
        DisplayUtils.setPadding(this, 15, 0, 15, 0, true);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.picture_text_layout, this);
        // Relies on picture_text_layout placing the title at child index 0 and the activity
        // container at index 2 of this view.
        activityTitle = (TextView) getChildAt(0);
        activityContainer = (ViewGroup) getChildAt(2);
    }

    public void bindProduct(ClientTicketProductVo ticketProduct) {
        // Binding happens once; a second product is dropped and the views built for the first are
        // kept.
        if (this.ticketProduct != null) {
            return;
        }
        this.ticketProduct = ticketProduct;
        // The view is hidden first, so a null or empty activity list leaves the whole block
        // hidden.
        setVisibility(GONE);
        if (ticketProduct.getClientProdActivityVos() == null) {
            return;
        }
        if (ticketProduct.getClientProdActivityVos().isEmpty()) {
            return;
        }
        setVisibility(VISIBLE);
        activityTitle.setText("景区活动");

        for (int i = 0; i < ticketProduct.getClientProdActivityVos().size(); i++) {
            ClientProdActivityVo activityVo = (ClientProdActivityVo) ticketProduct.getClientProdActivityVos().get(i);
            // Inflating into the container appends the item's views at its end, so the four views
            // just added are read back by their distance from the last child. This depends on the
            // item layout adding exactly the title, time, content and image views, in that order.
            inflate(getContext(), R.layout.picture_text_item, activityContainer);
            TextView mTitleView = (TextView) activityContainer.getChildAt(activityContainer.getChildCount() - 4);
            TextView mTimeView = (TextView) activityContainer.getChildAt(activityContainer.getChildCount() - 3);
            TextView mContentView = (TextView) activityContainer.getChildAt(activityContainer.getChildCount() - 2);
            LinearLayout mImagesLayout = (LinearLayout) activityContainer.getChildAt(activityContainer.getChildCount() - 1);

            // A lone activity gets an unnumbered title; with several, each is numbered from 1, so
            // the third one shows 3 before the colon.
            if (ticketProduct.getClientProdActivityVos().size() == 1) {
                mTitleView.setText(String.format("活动：%s",  activityVo.getActTheme()));
            } else {
                mTitleView.setText(String.format("活动%s：%s", i + 1, activityVo.getActTheme()));
            }
            // Activities show no time in this block.
            mTimeView.setVisibility(GONE);
            mContentView.setText(activityVo.getActDesc());
            addActivityImages(activityVo, mImagesLayout);
        }
    }

    /**
     * One listener serves every activity image. It reads the list and index tags set in
     * addActivityImages, converts the list to compressed URLs and passes them with the index in a
     * bundle under "bundle", so the gallery can start at the tapped image.
     */
    private OnClickListener imageClickListener = new OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            Intent intent = new Intent(getContext(), ImageGalleryActivity.class);
            Bundle bundle = new Bundle();
            List<ClientImageBaseVo> imageList = (List<ClientImageBaseVo>) view.getTag(R.id.first_tag);
            List<String> urls = new ArrayList<>();
            for (ClientImageBaseVo image : imageList) {
                // The gallery receives compressed URLs, while the inline images load getPhotoUrl.
                urls.add(image.getCompressPicUrl());
            }
            bundle.putStringArray("images", urls.toArray(new String[urls.size()]));
            bundle.putInt("position", (Integer) view.getTag(R.id.second_tag));
            intent.putExtra("bundle", bundle);
            getContext().startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    private void addActivityImages(ClientProdActivityVo activityVo, LinearLayout mImagesLayout) {
        // An activity with a null list keeps an empty image layout.
        if (activityVo.getImageList() == null) {
            return;
        }
        for (int i = 0; i < activityVo.getImageList().size(); i++) {
            ClientImageBaseVo image = (ClientImageBaseVo) activityVo.getImageList().get(i);
            RoundCornerImageView imageView = new RoundCornerImageView(getContext());

            // Scale the image to the screen width minus the 15dp side paddings, keeping its aspect ratio
            int width = (DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dpToPx(30));
            // Keeps the source aspect ratio: for example, a 990px width with an 800x600 source
            // gives 990*600/800 = 742px. A zero source width falls back to wrap content, which
            // avoids a division by zero.
            int height = image.sourceImgWidth != 0
                    ? width * image.sourceImgHeight / image.sourceImgWidth
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.topMargin = DisplayUtils.dpToPx(10);
            imageView.setLayoutParams(params);
            // FIT_XY stretches the image into the computed box, so the box's height alone sets its
            // shape.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.display(image.getPhotoUrl(), imageView, R.drawable.comm_coverdefault_comment_2);
            mImagesLayout.addView(imageView);
            // These tags give the click listener the full list and this image's position within
            // it.
            imageView.setTag(R.id.first_tag, activityVo.getImageList());
            imageView.setTag(R.id.second_tag, i);
            imageView.setOnClickListener(imageClickListener);
        }
    }
}
