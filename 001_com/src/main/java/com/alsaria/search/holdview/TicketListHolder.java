/*
 * Renders ticket search results in a RecyclerView, either as the normal list row or as a
 * recommendation row, and handles taps on them. The two-argument createViewHolder picks the layout
 * and stores the mode that bindTopTag and bindTags read later. bindViewHolder fills image, tags,
 * price, comments, distance and viewed state, and attaches a listener that opens the ticket detail
 * screen and reports analytics. The object keeps state across binds: the mode flag, the fixed
 * showDistance choice, and two fields that choose the single row showing the other-recommendation
 * header, reset when position 0 is bound.
 */
package com.alsaria.search.holdview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.search.R;
import com.alsaria.search.bean.TicketSearchBean;
import com.alsaria.search.util.SearchSensorTracker;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.search.util.ViewedProducts;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

public class TicketListHolder {
    private Context context;
    /**
     * These two fields persist across binds. otherRecommendShown turns true once a recommended
     * item is seen after a reset. otherRecommendPosition holds the position whose row shows the
     * header, and 0 means no row does.
     */
    private Boolean otherRecommendShown = false;
    private int otherRecommendPosition = 0;
    private boolean showDistance;

    /**
     * Set only by the two-argument createViewHolder and read while binding. One value is shared by
     * every holder this object creates, so the most recent call decides it.
     */
    private boolean isRecommendMode;

    public TicketListHolder(Context context, boolean showDistance) {
        this.context = context;
        this.showDistance = showDistance;

    }

    /**
     * Uses the normal layout and leaves isRecommendMode as it was: false until the other overload
     * sets it.
     */
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View item = LayoutInflater.from(context).inflate(R.layout.list_ticket_item, parent, false);
        return new TicketViewHolder(item);
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, boolean isRecommendMode) {
        this.isRecommendMode = isRecommendMode;
        View item = isRecommendMode ? LayoutInflater.from(context).inflate(R.layout.list_recommend_ticket_item, parent, false) :
                LayoutInflater.from(context).inflate(R.layout.list_ticket_item, parent, false);
        return new TicketViewHolder(item);
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder, final TicketSearchBean bean, final int position) {
        if (bean == null) {
            return;
        }
        final TicketViewHolder viewHolder = (TicketViewHolder) holder;
        ImageLoader2.displayImage(bean.getImageUrl(), viewHolder.ticketImage, R.drawable.comm_coverdefault_170);
        bindTopTag(bean, viewHolder.recommendImage);
        viewHolder.titleView.setText(bean.getProductName());
        bindTags(viewHolder.otherTagsLayout, bean);

        viewHolder.recommendText.setVisibility(View.GONE);
        // Binding position 0 with a non-recommended item starts a fresh list, so the header state
        // is cleared. Example: items 0 to 2 are normal and 3 and 4 are recommended. Binding 3
        // records position 3 and shows the header. Binding 4 finds it already shown and hides it.
        // Scrolling back to 3 shows it again because the stored position matches.
        if (position == 0 && !Boolean.TRUE.equals(bean.otherRecommend)) {
            otherRecommendShown = false;
            otherRecommendPosition = 0;
        }
        if (bean.videoFlag) {
            viewHolder.mediaIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mediaIcon.setVisibility(View.GONE);
        }

        // the recommendation header is shown only above the first recommended item
        if (bean.otherRecommend != null && bean.otherRecommend && !otherRecommendShown) {
            viewHolder.recommendText.setVisibility(View.VISIBLE);
            otherRecommendShown = true;

            otherRecommendPosition = position;
        }

        // A stored position of 0 never shows the header, so if the recommended items start at
        // position 0, no header appears.
        if (otherRecommendPosition != 0 && otherRecommendPosition == position) {
            viewHolder.recommendText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.recommendText.setVisibility(View.GONE);
        }

        // A recommended first item marks the header as shown at position 0, so no later row shows
        // it.
        if (position == 0 && Boolean.TRUE.equals(bean.otherRecommend)) {
            otherRecommendShown = true;
            otherRecommendPosition = 0;
        }

        // Only the first cmsSubjectNames entry is shown, as a blue tag.
        viewHolder.lastTagsLayout.removeAllViews();
        if (bean.cmsSubjectNames != null && bean.cmsSubjectNames.length > 0) {
            addTag(viewHolder.lastTagsLayout, bean.cmsSubjectNames[0], "blue");
        }

        // The marker appears when the bean has any ticket product type, a preferential flag or a
        // buy-present gift.
        final boolean bool = !StringUtils.isEmpty(bean.getTicketProductType()) || bean.isPreferentialFlag() || bean.isHasBuyPresent();
        viewHolder.huiView.setVisibility(bool ? View.VISIBLE : View.GONE);

        // getCashBack is expected to be a numeric string. "0" or below hides the view, while a
        // value formatted as "5" shows "返¥5".
        if (!StringUtils.isEmpty(bean.getCashBack()) && Double.parseDouble(bean.getCashBack()) > 0) {
            viewHolder.fanView.setVisibility(View.VISIBLE);
            viewHolder.fanView.setText("返¥" + StringUtils.formatPrice(bean.getCashBack()));
        } else {
            viewHolder.fanView.setVisibility(View.GONE);
        }

        viewHolder.addressStarView.setText(bean.getAddressAndStar());
        viewHolder.priceView.setText("" + bean.getSellPrice());

        if (bean.commentScore == null) {
            viewHolder.commentScoreView.setVisibility(View.GONE);
        } else {
            viewHolder.commentScoreView.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(bean.getApplauseRate()) || "0%".equals(bean.getApplauseRate())) {
            viewHolder.commentGoodView.setVisibility(View.GONE);
        } else {
            viewHolder.commentGoodView.setVisibility(View.VISIBLE);
            viewHolder.commentGoodView.setText(bean.commentScore);
        }
        // This check runs last and overrides the two above. A missing count, a missing score or a
        // count of "0" hides all three comment views. With commentNum "12" the mark reads "12条点评".
        if (StringUtils.isEmpty(bean.commentNum) || StringUtils.isEmpty(bean.commentScore) || "0".equals(bean.commentNum)) {
            viewHolder.commentGoodMarkView.setVisibility(View.GONE);
            viewHolder.commentGoodView.setVisibility(View.GONE);
            viewHolder.commentScoreView.setVisibility(View.GONE);
        } else {
            viewHolder.commentGoodMarkView.setVisibility(View.VISIBLE);
            viewHolder.commentGoodMarkView.setText(bean.commentNum + "条点评");
        }
        if (showDistance) {
            viewHolder.distanceView.setText(bean.getDistance());
            viewHolder.distanceView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.distanceView.setVisibility(View.GONE);
        }


        // Both branches set a background because a recycled holder may still be grey from another
        // product.
        if (ViewedProducts.isViewed(bean.getProductId())) {
            viewHolder.rootView.setBackgroundColor(Color.parseColor("#F7F7F7"));
        } else {
            viewHolder.rootView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        if (!StringUtils.isEmpty(bean.activityName)){
            viewHolder.activityView.setVisibility(View.VISIBLE);
            viewHolder.activityView.setText(bean.activityName);
        }else {
            viewHolder.activityView.setVisibility(View.GONE);
        }



        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The row turns grey and the id is recorded on every tap, even when productId is
                // empty and nothing opens.
                viewHolder.rootView.setBackgroundColor(Color.parseColor("#F7F7F7"));

                String productId = bean.getProductId();
                ViewedProducts.markViewed(productId);
                Analytics.recordEvent(context, "search_ticket");

                // Navigation and the search-click report run only for a non-empty productId. The
                // Sensors click tracking at the end runs either way.
                if (!StringUtils.isEmpty(productId)) {
                    EventTracker.trackFormattedEvent(context, EventIdsVo.MP019, bean.getProductName());
                    Bundle bundle = new Bundle();
                    bundle.putString("productId", "" + productId);
                    Intent intent = new Intent();
                    intent.putExtra("bundle", bundle);
                    com.alsaria.android.foundation.business.navigation.SchemaRouter.openSchemaWithIntent(context, "ticket/TicketDetailActivity", intent);

                    Map<String, String> mapCs = new HashMap<>(4);
                    mapCs.put("productId", productId);
                    mapCs.put("sort", "" + position);
                    mapCs.put("productName", bean.productName);
                    mapCs.put("recommendLabel", bean.recommendLabel);
                    SearchSensorTracker.reportSearchClick(context, mapCs);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Shows at most one top badge. Outside recommend mode, phone-only wins over today-orderable.
     * In recommend mode only today-orderable can appear. In every other case the badge is hidden.
     */
    private void bindTopTag(TicketSearchBean bean, TextView imageView) {
        imageView.setVisibility(View.VISIBLE);
        if (!isRecommendMode && bean.isForPhone()) {
            imageView.setText(R.string.phone_own);
            imageView.setBackgroundResource(R.drawable.search_list_img_top_tag_blue);
        } else if (bean.isTodayOrderableFlag()) {
            imageView.setText(R.string.today_order);
            imageView.setBackgroundResource(R.drawable.search_list_img_top_tag_orange);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Tags are added in this order: the recommend label (normal mode only), the grade as "N钻" when
     * it parses to a positive int, then the first tag name.
     */
    private void bindTags(LinearLayout tagsLayout, TicketSearchBean bean) {
        tagsLayout.removeAllViews();
        if (!isRecommendMode && bean.recommendLabel != null) {
            addTag(tagsLayout, bean.recommendLabel, "branch");
        }
        if (!StringUtils.isEmpty(bean.productGrade) && Integer.parseInt(bean.productGrade) > 0) {
            addTag(tagsLayout, bean.productGrade + "钻");
        }
        if (bean.getTagNames() != null) {
            int size = bean.getTagNames().length;
            // i < 1 limits the loop to the first tag name whatever the array length. The "" type
            // falls into addTag's default orange style.
            for (int i = 0; i < size && i < 1; i++) {
                addTag(tagsLayout, bean.getTagNames()[i], "");
            }
        }
    }

    private void addTag(LinearLayout lytTag, String str) {
        addTag(lytTag, str, null);
    }

    /**
     * A null type gives color_FE686C text on the d30775 border. "branch" gives white text on a
     * gradient and "blue" the blue border. "orange" or any other value gives the orange border.
     */
    public void addTag(LinearLayout lytTag, String str, String type) {
        TextView tagView = (TextView) LayoutInflater.from(context).inflate(R.layout.single_textview_wrap, lytTag, false);
        tagView.setText(str);
        // The cast holds because inflating with lytTag as root, even unattached, gives
        // LinearLayout params. The right margin of 10 is in raw pixels, while the padding goes
        // through dpToPx.
        LinearLayout.LayoutParams lpTag = (LinearLayout.LayoutParams) tagView.getLayoutParams();
        lpTag.setMargins(0, 0, 10, 0);
        TextViewUtils.setTextSize(tagView, 10.0f);
        tagView.setPadding(DisplayUtils.dpToPx(3), 0, DisplayUtils.dpToPx(3), 0);
        tagView.setGravity(Gravity.CENTER);
        if (type != null) {
            if ("branch".equals(type)) {
                tagView.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                tagView.setBackgroundResource(R.drawable.gradient_tag_bg);
            } else if ("orange".equals(type)) {
                tagView.setTextColor(ContextCompat.getColor(context, R.color.color_ff740d));
                tagView.setBackgroundResource(R.drawable.border_ff740d_corner);
            } else if ("blue".equals(type)) {
                tagView.setTextColor(ContextCompat.getColor(context, R.color.color_5ca2f8));
                tagView.setBackgroundResource(R.drawable.search_border_5ca2f8_corner);
            } else {
                tagView.setTextColor(ContextCompat.getColor(context, R.color.color_ff740d));
                tagView.setBackgroundResource(R.drawable.border_ff740d_corner);
            }
        } else {
            tagView.setTextColor(ContextCompat.getColor(context, R.color.color_FE686C));
            tagView.setBackgroundResource(R.drawable.search_border_d30775_corner);
        }
        lytTag.addView(tagView);
    }

    /**
     * Caches each child view once per inflated row, for both ticket layouts. The casts assume
     * those ids name these widget types in each layout.
     */
    private class TicketViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView ticketImage;
        private View tagsLayout;
        private TextView recommendImage;
        private TextView recommendText;
        private ImageView mediaIcon;
        private TextView titleView;
        private LinearLayout otherTagsLayout;
        private LinearLayout lastTagsLayout;
        private TextView huiView;
        private TextView fanView;
        private TextView commentGoodMarkView;
        private TextView priceView;
        private TextView addressStarView;
        private TextView commentGoodView;
        private TextView commentScoreView;
        private TextView distanceView;
        private TextView activityView;


        public TicketViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ticketImage = (ImageView) itemView.findViewById(R.id.ivTicketImage);
            tagsLayout = itemView.findViewById(R.id.tags_layout);
            recommendImage = (TextView) itemView.findViewById(R.id.ivTicketRecommendImage);
            recommendText = (TextView) itemView.findViewById(R.id.recommend_tv);
            mediaIcon = (ImageView) itemView.findViewById(R.id.icon_media);
            titleView = (TextView) itemView.findViewById(R.id.tvTicketTitle);
            otherTagsLayout = (LinearLayout) itemView.findViewById(R.id.llOtherTags);
            lastTagsLayout = (LinearLayout) itemView.findViewById(R.id.llLastTags);
            huiView = (TextView) itemView.findViewById(R.id.tvTicketHui);
            fanView = (TextView) itemView.findViewById(R.id.tvTicketFan);
            commentGoodMarkView = (TextView) itemView.findViewById(R.id.tvTicketCommentGood_mark);
            priceView = (TextView) itemView.findViewById(R.id.tvMoney);
            addressStarView = (TextView) itemView.findViewById(R.id.tvTicketAddressStar);
            commentGoodView = (TextView) itemView.findViewById(R.id.tvTicketCommentGood);
            commentScoreView = (TextView) itemView.findViewById(R.id.tvTicketCommentGood_fen);
            distanceView = (TextView) itemView.findViewById(R.id.tvTicketDistance);
            activityView = (TextView)itemView.findViewById(R.id.tvTicketCmsActTheme);
        }
    }


}
