/*
 * Binds ticket search results into RecyclerView rows: a caller gets a holder from createViewHolder
 * and fills it with bindViewHolder, passing a RecommendSearchBean.RecommendProductBean and its
 * position. The showDetails flag set at construction does three jobs that must stay in step: it
 * picks the layout, decides which views the holder looks up, and gates the detail block in
 * bindViewHolder. Every row shows image, title and price, and detailed rows add tags, location,
 * comment score, comment count, activity name and a today marker. Viewed state is shared through
 * ViewedProducts: binding reads it to tint the row, and a click records it, opens the ticket
 * detail route and reports the click to search analytics.
 */
package com.alsaria.search.holdview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.network.UrlHelper;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.search.R;
import com.alsaria.search.bean.RecommendSearchBean;
import com.alsaria.search.util.SearchSensorTracker;
import com.alsaria.android.lego.common.TagViews;
import com.alsaria.search.util.ViewedProducts;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

public class TicketSearchAdapter {
    private Context context;
    private boolean showDetails;//是否显示详细属性
    private String source;

    public TicketSearchAdapter(Context context, boolean showDetails, String source) {
        this.context = context;
        this.showDetails = showDetails;
        this.source = source;
    }

    /**
     * Inflates the detailed layout when showDetails is true and the compact one otherwise;
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = null;
        if (showDetails){
            view = LayoutInflater.from(context).inflate(R.layout.item_recommend_ticket_v_rl, parent, false);
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.item_recommend_ticket_rl, parent, false);
        }
        return new TicketViewHolder(view);
    }

    /**
     * The holder is cast to TicketViewHolder, so it must come from createViewHolder of this same
     * instance; position is captured in the click listener and reported there as the sort value.
     */
    public void bindViewHolder(RecyclerView.ViewHolder holder, final RecommendSearchBean.RecommendProductBean ticketBean, final int position) {
        final TicketViewHolder viewHolder = (TicketViewHolder) holder;
        ImageLoader.display(UrlHelper.getImageUrl(ticketBean.imageUrl), viewHolder.ticketImage,
                R.drawable.comm_coverdefault_170);
        viewHolder.titleView.setText(ticketBean.productName);
        TextSpanHelper.getInstance().setPriceText(context, viewHolder.priceView,
                ticketBean.sellPrice, R.color.color_ff5a68, 12, 1);
        // Detail views are only looked up in detailed rows and stay null in compact ones, so every
        // use of them is kept inside this block.
        if (showDetails){
            // Each branch sets the icon's visibility so a reused holder never keeps the state from
            // its previous item.
            if (ticketBean.videoFlag){
                viewHolder.mediaIcon.setVisibility(View.VISIBLE);
            }else {
                viewHolder.mediaIcon.setVisibility(View.GONE);
            }
            //推荐
            if (ticketBean.recommend) {
                TagViews.addTag(context, viewHolder.tagLayout, "推荐", "orange");
            }
            // Tags pile up in the FlowLayout across bindings of a reused holder, so the previous
            // item's tags are removed before the ones below are added in order.
            if (viewHolder.tagLayout != null) {
                viewHolder.tagLayout.removeAllViews();
            }
            if (ticketBean.recommendFlag){
                TagViews.addTag(context, viewHolder.tagLayout, "推荐", "");
            }
            if (ticketBean.tagNames != null && ticketBean.tagNames.size() > 0){
                for (String string : ticketBean.tagNames) {
                    TagViews.addTag(context, viewHolder.tagLayout, string, "");
                }
            }
            if (ticketBean.preferentialFlag) {
                TagViews.addTag(context, viewHolder.tagLayout, "优惠", "");
            }
            // Added only for a positive cashBack; the amount is turned into a string, formatted by
            // StringUtils.formatNumber and placed after the fixed prefix.
            if (ticketBean.cashBack > 0) {
                TagViews.addTag(context, viewHolder.tagLayout, "返¥" + StringUtils.formatNumber("" + ticketBean.cashBack), "");
            }
            // Only the first CMS subject name becomes a tag, styled blue.
            if (ticketBean.cmsSubjectNames != null && ticketBean.cmsSubjectNames.size() > 0) {
                TagViews.addTag(context, viewHolder.tagLayout, ticketBean.cmsSubjectNames.get(0), "blue");
            }

            // Builds the location line from city and province: city X with province Y gives "X,
            // Y", a blank city gives "Y", and an empty province leaves the city value as it is.
            String nearStrBuf = ticketBean.cityName;
            if (!TextUtils.isEmpty(ticketBean.provinceName)) {
                if (StringUtils.isBlank(nearStrBuf)) {
                    nearStrBuf = ticketBean.provinceName;
                } else {
                    nearStrBuf += ", " + ticketBean.provinceName;
                }
            }
            viewHolder.nearbyView.setText(nearStrBuf);
            viewHolder.scenicView.setText(ticketBean.starLevel);
            viewHolder.addressView.setText(ticketBean.distance);
            // Shows the score only when it is non-empty; the comment check below can hide it
            // again.
            if (!TextUtils.isEmpty(ticketBean.commentScore)) {
                viewHolder.gradeView.setVisibility(View.VISIBLE);
                viewHolder.gradeView.setText(ticketBean.commentScore);
                viewHolder.gradeFenView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.gradeView.setVisibility(View.GONE);
                viewHolder.gradeFenView.setVisibility(View.GONE);
            }
            // The count is shown only with a non-empty score and a count other than "0", and
            // otherwise the score views are hidden too; for example score "4.8" with count "0"
            // hides all three views.
            if (!StringUtils.isEmpty(ticketBean.commentNum) && !StringUtils.isEmpty(ticketBean.commentScore) && !"0".equals(ticketBean.commentNum)){
                viewHolder.commentView.setVisibility(View.VISIBLE);
                viewHolder.commentView.setText(ticketBean.commentNum + "条点评");
            } else {
                viewHolder.commentView.setVisibility(View.GONE);
                viewHolder.gradeFenView.setVisibility(View.GONE);
                viewHolder.gradeView.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(ticketBean.activityName)) {
                viewHolder.cmsThemeView.setVisibility(View.VISIBLE);
                viewHolder.cmsThemeView.setText(ticketBean.activityName);
            } else {
                viewHolder.cmsThemeView.setVisibility(View.GONE);
            }
            // Each branch sets both the today marker and the tag background, so a reused row is
            // fully reset for the new item.
            if (ticketBean.todayOrderableFlag){
                viewHolder.todayView.setVisibility(View.VISIBLE);
                viewHolder.tagView.setBackground(context.getResources().getDrawable(R.drawable.search_list_img_toptag1));
            }else {
                viewHolder.todayView.setVisibility(View.GONE);
                viewHolder.tagView.setBackground(context.getResources().getDrawable(R.drawable.search_list_img_top_tag));
            }

        }
        // A null productId counts as viewed and gets the grey background; both colors are set
        // explicitly because the row may be reused.
        if (ViewedProducts.isViewed(ticketBean.productId)) {
            viewHolder.rootView.setBackgroundColor(Color.parseColor("#F7F7F7"));
        } else {
            viewHolder.rootView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Tints the row at once so it looks viewed without a rebind, and markViewed makes
                // later binds keep the tint.
                viewHolder.rootView.setBackgroundColor(Color.parseColor("#F7F7F7"));
                ViewedProducts.markViewed(ticketBean.productId);
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                // Concatenation with an empty string turns a null productId into the text "null".
                bundle.putString("productId", "" + ticketBean.productId);
                intent.putExtra("bundle", bundle);
                // The productId travels in a Bundle stored under the "bundle" extra of the intent
                // handed to the route.
                SchemaRouter.openSchemaWithIntent(TicketSearchAdapter.this.context, "ticket/TicketDetailActivity", intent);
                //搜索点击事件埋点（景点）
                Map<String,String> map=new HashMap<>();
                map.put("url", ticketBean.nsDetailUrl);
                map.put("productId", ticketBean.productId);
                // sort is the position captured when the row was bound, not read at click time.
                map.put("sort","" + position);
                map.put("productName", ticketBean.productName);
                String product_first_category = "";
                String productBelong=ticketBean.productBelong;
                // Maps productBelong to the first-level category: TICKET, SHIP, HOTEL and VISA get
                // fixed Chinese labels, ROUTE takes placeType, and a blank or any other value
                // leaves it empty.
                if(!StringUtils.isBlank(productBelong)) {
                    if (productBelong.equals("TICKET")) {
                        product_first_category="门票";
                    } else if (productBelong.equals("SHIP")) {
                        product_first_category="邮轮";
                    } else if (productBelong.equals("HOTEL")) {
                        product_first_category="酒店";
                    } else if (productBelong.equals("ROUTE")) {
                        product_first_category = ticketBean.placeType;
                    } else if (productBelong.equals("VISA")) {
                        product_first_category="签证";
                    }
                }
                map.put("product_first_category", product_first_category);
                map.put("product_second_category", ticketBean.catagoryName);
                SearchSensorTracker.reportSearchClick(TicketSearchAdapter.this.context, map);

                // Passes the clicked view to the Sensors Data SDK's click tracking after the
                // search click report.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    
    /**
     * Being an inner class, the holder reads the adapter's showDetails, so it looks up the detail
     * views only when the adapter will bind them; with showDetails false those fields stay null.
     */
    private class TicketViewHolder extends RecyclerView.ViewHolder {

        private View rootView; 
        private ImageView ticketImage; 
        private TextView titleView; 
        private TextView priceView; 
        
        private TextView tagView; 
        private FlowLayout tagLayout; 
        private TextView nearbyView; 
        private TextView scenicView; 
        private TextView addressView; 
        private TextView gradeView; 
        private TextView gradeFenView; 
        private TextView commentView; 
        private TextView todayView;
        private ImageView mediaIcon;
        private TextView cmsThemeView;
        
        public TicketViewHolder(View view) {
            super(view);
            rootView = view;
            ticketImage = (ImageView) view.findViewById(R.id.ivTicketImage);
            titleView = (TextView) view.findViewById(R.id.tvTicketTitle);
            priceView = (TextView) view.findViewById(R.id.tvMoney);
            if (showDetails){
                tagView = (TextView) view.findViewById(R.id.tvTicketTag);
                tagLayout = (FlowLayout) view.findViewById(R.id.flTicketTag);
                nearbyView = (TextView) view.findViewById(R.id.tvTicketNearby);
                scenicView = (TextView) view.findViewById(R.id.tvTicketScenic);
                addressView = (TextView) view.findViewById(R.id.tvTicketAddress);
                gradeView = (TextView) view.findViewById(R.id.tvTicketGrade);
                gradeFenView = (TextView) view.findViewById(R.id.tvTicketGradeFen);
                commentView = (TextView) view.findViewById(R.id.tvTicketCommentGood_mark);
                todayView = (TextView) view.findViewById(R.id.tvTicketToday);
                mediaIcon = (ImageView) view.findViewById(R.id.icon_media);
                cmsThemeView = (TextView) view.findViewById(R.id.tvTicketCmsActTheme);
            }
        }
    }
}
