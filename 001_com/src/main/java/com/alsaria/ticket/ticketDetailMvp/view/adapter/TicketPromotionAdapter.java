/*
 * Binds each promotion to a recycled row showing an optional numbered title, an optional
 * description and a column of photos, and hides whichever part has no data. Rows are inflated from
 * one layout and their parts are found by child index, so the layout's children at 0, 2 and 3 must
 * stay the title, description and photo container in that order. Each photo carries the full URL
 * array and its own index as view tags. One shared click listener reads those tags back to open
 * ImageGalleryActivity at the tapped photo.
 */
package com.alsaria.ticket.ticketDetailMvp.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.imagegallery.ImageGalleryActivity;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.ClientTicketProductVo;
import com.alsaria.ticket.holdView.SimpleRecyclerHolder;
import com.alsaria.ticket.view.RoundCornerImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TicketPromotionAdapter extends RecyclerView.Adapter<SimpleRecyclerHolder> {

    /**
     * Kept as the same list passed to the constructor; item count and binding both read it
     * directly.
     */
    private List<ClientTicketProductVo.PromotionActivityVo> promotions;

    private Context context;

    public TicketPromotionAdapter(Context context, List<ClientTicketProductVo.PromotionActivityVo> promotionActivityVos) {
        this.context = context;
        this.promotions = promotionActivityVos;
    }

    @NonNull
    @Override
    public SimpleRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPromotionHolder(parent, viewType);
    }

    /**
     * The second argument actually receives the view type and is ignored, so every row uses the
     * same layout.
     */
    public SimpleRecyclerHolder createPromotionHolder(ViewGroup parent, int position) {
        return new SimpleRecyclerHolder(context, R.layout.picture_text_content_layout, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleRecyclerHolder holder, int position) {
        bindPromotionHolder(holder, position);
    }

    public void bindPromotionHolder(SimpleRecyclerHolder holder, int position) {
        bindPromotionItem(holder, position);
    }

    private void bindPromotionItem(SimpleRecyclerHolder holder, int position) {
        TextView titleView = (TextView) holder.getChild(0);
        TextView descView = (TextView) holder.getChild(2);
        LinearLayout photoLayout = (LinearLayout) holder.getChild(3);
        ClientTicketProductVo.PromotionActivityVo promotionActivityVo = promotions.get(position);
        if (!TextUtils.isEmpty(promotionActivityVo.name)) {
            titleView.setVisibility(View.VISIBLE);
            StringBuffer stringBuffer = new StringBuffer();
            // A lone promotion gets an unnumbered title; with several, the number is position + 1,
            // so the third row reads "活动3：" followed by the name.
            if (getItemCount() == 1) {
                stringBuffer.append(String.format("活动：%s", promotionActivityVo.name));
            } else {
                stringBuffer.append(String.format("活动%s：%s", position + 1, promotionActivityVo.name));
            }
            titleView.setText(stringBuffer.toString());
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(promotionActivityVo.desc)) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(promotionActivityVo.desc);
        } else {
            descView.setVisibility(View.GONE);
        }
        if (promotionActivityVo.photoUrls != null && !promotionActivityVo.photoUrls.isEmpty()) {
            photoLayout.setVisibility(View.VISIBLE);
            // Rows are recycled, so photos from an earlier binding are removed before the new ones
            // are added.
            photoLayout.removeAllViews();
            addPhotos(promotionActivityVo.photoUrls, photoLayout);
        } else {
            photoLayout.setVisibility(View.GONE);
        }
    }

    private void addPhotos(List<String> photoUrls, LinearLayout photoLayout) {
        for (int i = 0; i < photoUrls.size(); i++) {
            RoundCornerImageView cornerImageView = new RoundCornerImageView(context);
            // The width only feeds the height, since the params use MATCH_PARENT: screen width
            // less 30dp, then two thirds of it, so a 1080px screen where dp2px(30) is 90px gives
            // 990px and a height of 660px.
            int w = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(15 + 15);
            int h = w * 2 / 3;
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
            ll.topMargin = DisplayUtils.dp2px(10);
            cornerImageView.setLayoutParams(ll);
            cornerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.display(photoUrls.get(i), cornerImageView, R.drawable.comm_coverdefault_comment_2);
            photoLayout.addView(cornerImageView);
            // Each view carries the whole URL list and its own index, so the gallery can open on
            // the tapped photo and still page through the rest.
            cornerImageView.setTag(R.id.first_tag, photoUrls.toArray(new String[]{}));
            cornerImageView.setTag(R.id.second_tag, i);
            cornerImageView.setOnClickListener(imageClickListener);
        }
    }

    /**
     * Shared by all photo views; it relies on both tags set in addPhotos, and its casts fail on a
     * view without them.
     */
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            Intent intent = new Intent(context, ImageGalleryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArray("images", (String[]) v.getTag(R.id.first_tag));
            bundle.putInt("position", (int) v.getTag(R.id.second_tag)); // 该处要指定点击的位置
            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    public int getItemCount() {
        // Counts every promotion, including ones whose title, description and photos are all
        // empty; such an item still takes a row and its spacing.
        return promotions.size();
    }
}
