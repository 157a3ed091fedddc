/*
 * Builds and fills RecyclerView rows for hotel recommendations in search results. A caller first
 * gets a holder from createViewHolder and then passes it to bindViewHolder together with a product
 * and its list position. The holder caches the row's child views, so binding only sets text,
 * visibility and tags. Because rows are recycled, each bind clears the tag flow layout before
 * adding labels again. A click opens the product's H5 page when it has one, otherwise the hotel
 * detail screen through the router, and then reports the click along with its position.
 */
package com.alsaria.search.holdview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.business.router.ActivityRouter;
import com.alsaria.android.foundation.network.ImageUrlUtil;
import com.alsaria.android.foundation.uikit.view.TextStyleHelper;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.search.R;
import com.alsaria.search.bean.RecommendSearchBean;
import com.alsaria.search.util.SearchProductUtil;
import com.alsaria.search.util.SearchTrackUtil;
import com.alsaria.search.view.StarBarView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

public class ListHotelHolder2 {
    private Context context;
    /**
     * When true, binding makes the tag view visible; when false, binding leaves that view as the
     * layout defines it.
     */
    private boolean showTag = false;

    public ListHotelHolder2(Context context) {
        this.context = context;
    }

    /**
     * Lets the caller choose whether rows bound by this instance show the hotel tag view.
     */
    public ListHotelHolder2(Context context, boolean showTag) {
        this.context = context;
        this.showTag = showTag;
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; attaching here would
        // add it to the parent twice.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_hotel_rl, parent, false);
        return new HotelItemViewHolder(view);
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder, final RecommendSearchBean.RecommendProductBean product, final int position) {
        // A null product returns early, so a recycled row keeps whatever the previous bind put
        // into it.
        if (product == null) return;

        // The holder must come from this class's createViewHolder; any other ViewHolder type
        // throws ClassCastException here.
        HotelItemViewHolder hotelItemViewHolder = (HotelItemViewHolder) holder;
        ImageLoader.displayImage(ImageUrlUtil.format(product.imageUrl), hotelItemViewHolder.imageView, R.drawable.comm_coverdefault_170);
        hotelItemViewHolder.titleView.setText(product.productName);
        hotelItemViewHolder.businessView.setText(product.renovationDate);

        //是否显示评分，星级
        hotelItemViewHolder.typeView.setText(product.level);
        if (this.showTag) {
            hotelItemViewHolder.tagView.setVisibility(View.VISIBLE);
        }
        // A non-zero starNum shows a read-only star bar and hides the level text, so starNum 4
        // draws four stars. A zero starNum shows the level text and hides the bar.
        if (product.starNum != 0) {
            hotelItemViewHolder.starBar.setVisibility(View.VISIBLE);
            hotelItemViewHolder.starBar.setEditable(false);
            hotelItemViewHolder.starBar.setStarCount(product.starNum);
            hotelItemViewHolder.typeView.setVisibility(View.GONE);
        } else {
            hotelItemViewHolder.typeView.setVisibility(View.VISIBLE);
            hotelItemViewHolder.starBar.setVisibility(View.GONE);
        }

        hotelItemViewHolder.commentView.setText(product.commentNum);
        hotelItemViewHolder.gradeView.setText(product.commentScore);

        String nearby = product.districtName;
        // If districtName is D and searchLandmarkName is L, the text becomes D followed by a
        // comma, then L wrapped in a font tag, then the suffix. Html.fromHtml then renders L in
        // the gold color. Neither name is escaped, so any markup inside them is also interpreted.
        if (!TextUtils.isEmpty(product.searchLandmarkName)) {
            nearby += ",<font color='#BC8516'>" + product.searchLandmarkName + "</font>附近";
        }
        hotelItemViewHolder.nearbyView.setText(Html.fromHtml(nearby));

        // The flow layout may still hold tags from the row's previous product, so it is emptied
        // before any tag is added.
        if (hotelItemViewHolder.tagLayout != null) {
            hotelItemViewHolder.tagLayout.removeAllViews();
        }

        // Tags appear in the order they are added: the promotion tag first, then tagNames, then
        // hotelPromotionNames, then subjectNames in the blue style.
        if (product.promotionFlag) {
            SearchProductUtil.addTag(context, hotelItemViewHolder.tagLayout, "促销", "");
        }

        if (!StringUtils.isBlank(product.distance)) {
            hotelItemViewHolder.addressView.setText(product.distance);
            hotelItemViewHolder.addressView.setVisibility(View.VISIBLE);
        } else {
            hotelItemViewHolder.addressView.setVisibility(View.GONE);

        }
        if (product.tagNames != null && product.tagNames.size() > 0) {
            for (String tag : product.tagNames) {
                SearchProductUtil.addTag(context, hotelItemViewHolder.tagLayout, tag, "");
            }
        }
        if (product.hotelPromotionNames != null && product.hotelPromotionNames.size() > 0) {
            for (String tag : product.hotelPromotionNames) {
                SearchProductUtil.addTag(context, hotelItemViewHolder.tagLayout, tag, "");
            }
        }
        if (product.subjectNames != null && product.subjectNames.size() > 0) {
            for (String tag : product.subjectNames) {
                SearchProductUtil.addTag(context, hotelItemViewHolder.tagLayout, tag, "blue");
            }
        }
        // For a sellPrice of 299 the text is the yuan sign, then 299, then the suffix.
        // TextStyleHelper then applies grey suffix styling with the arguments 12 and 1.
        String price = "¥" + product.sellPrice + "起";
        TextStyleHelper.getInstance().setSuffixStyle(context, hotelItemViewHolder.priceView, price, R.color.color_999999, 12, 1);

        // A new listener is set on every bind, so the captured product and position always belong
        // to the row's current data.
        hotelItemViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String url = product.h5Url;
                // An empty h5Url falls back to the native detail screen, which receives hotelId
                // and hotelName inside a nested bundle under the "bundle" key.
                if (!StringUtils.isEmpty(url)) {
                    openWebView(context, url);
                } else {

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("productId", product.hotelId);
                    bundle.putString("hotel_name", product.hotelName);
                    intent.putExtra("bundle", bundle);

                    ActivityRouter.open(context, "hotel/HotelDetailActivity",
                            intent);
                }

                // The click is tracked after navigation on both branches. The url value is the
                // possibly empty h5Url, and sort is the position given at bind time.
                Map<String, String> params = new HashMap<>();
                params.put("productId", product.hotelId);
                params.put("url", url);
                params.put("sort", position + "");
                SearchTrackUtil.trackClick(context, params);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Caches the row's child views, looked up once by id when the row is inflated.
     */
    private class HotelItemViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView imageView;
        private TextView titleView;
        private TextView businessView;
        private TextView typeView;
        private StarBarView starBar;
        private TextView commentView;
        private TextView gradeView;
        private TextView nearbyView;
        private TextView addressView;
        private TextView priceView;
        private FlowLayout tagLayout;

        //酒店标签
        private TextView tagView;

        public HotelItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.ivHotelImage);
            titleView = (TextView) itemView.findViewById(R.id.tvHotelTitle);
            starBar = (StarBarView) itemView.findViewById(R.id.sbvHotelStar);
            typeView = (TextView) itemView.findViewById(R.id.tvHotelType);
            businessView = (TextView) itemView.findViewById(R.id.tvHotelBusiness);
            gradeView = (TextView) itemView.findViewById(R.id.tvHotelGrade);
            commentView = (TextView) itemView.findViewById(R.id.tvHotelComment);
            nearbyView = (TextView) itemView.findViewById(R.id.tvHotelNearby);

            addressView = (TextView) itemView.findViewById(R.id.tvHotelAddress);
            gradeView = (TextView) itemView.findViewById(R.id.tvHotelGrade);
            tagLayout = (FlowLayout) itemView.findViewById(R.id.flHotelTag);
            priceView = (TextView) itemView.findViewById(R.id.tvHotelNewMoney);
            tagView = (TextView) itemView.findViewById(R.id.tvHotelTag);
        }
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK allows the web view to be started from a Context that is not an
     * Activity; the action bar is requested visible.
     */
    private static void openWebView(Context context, String url) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("isShowActionBar", true);
        ActivityRouter.open(context, "hybrid/WebViewActivity", intent);
    }
}
