/*
 * Builds a vertical section: a clickable title row above a horizontal scroller of product cards,
 * with one card per list entry. A tap on the title refreshes the shared stationName field from
 * preferences or the saved city selection, then opens TicketSearchListActivity with that name as
 * the search keyword. setProducts rebuilds the cards when it gets a new list, and an inner holder
 * binds each card's badge, image size, title, price text and click handling. A product tap
 * navigates with the entry and sends a ProductClick event that carries the card's position.
 * setTitleMore only changes the title's right-hand label text.
 */
package com.alsaria.ticket.ticketChannelMvp.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.ticket.R;
import com.alsaria.ticket.activity.TicketSearchListActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopularityProductView extends LinearLayout {
    private List<CrumbInfoModel.Info> products;

    private TextView titleMoreView;
    private String stationName;

    public PopularityProductView(Context context) {
        super(context);
        initView();
    }

    public PopularityProductView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        // Order matters: the title is inflated before the scroll layout, so it sits above the
        // cards in this vertical layout.
        initTitle();
        inflate(getContext(), R.layout.horizontal_scroll_layout, this);
    }

    private void initTitle() {
        inflate(getContext(), R.layout.item_title_layout, this);
        findViewById(R.id.title_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // stationName is reloaded on each click, before the bundle is built, so the
                // keyword follows the current preference value and not an earlier one.
                EventTracker.trackEvent(getContext(), EventIdsVo.MP003);
               loadStationName();
                Bundle b = new Bundle();
                b.putString("keyword", stationName);
                // The keyword is nested in a Bundle stored under the extra "bundle", so the
                // receiving activity must read it at that path.
                Intent intent = new Intent(getContext(), TicketSearchListActivity.class);
                intent.putExtra("bundle", b);
                getContext().startActivity(intent);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("current_page", "门票频道页");
                map.put("module_name", "人气必玩");
                map.put("button_name", "全部景点");
                SensorsFacade.track("ModuleClick",map);
            }
        });
        // The label is looked up only after the title layout has been inflated into this view.
        titleMoreView = (TextView) findViewById(R.id.title_more_view);
    }

    public void setProducts(List<CrumbInfoModel.Info> products) {
        // Rebuilds when no products were held before or when a different list object arrives;
        // passing the same non-empty list again does nothing. The argument must be non-null,
        // because its size is read below.
        if (CollectionUtils.isEmpty(this.products) || this.products != products) {
            this.products = products;

            // The scroll layout's parent is cast to HorizontalScrollView and scrolled back to the
            // left, so a new list starts at its first card instead of the old scroll offset.
            ViewGroup scrollLayout = (ViewGroup) findViewById(R.id.scroll_layout);
            ((HorizontalScrollView) scrollLayout.getParent()).fullScroll(HorizontalScrollView.FOCUS_LEFT);
            scrollLayout.removeAllViews();
            for (int i = 0; i < products.size(); i++) {
                // inflate with scrollLayout as the root attaches the new card and returns the
                // root, so the new card is fetched as the last child.
                inflate(getContext(), R.layout.popularity_product_item, scrollLayout);
                // The loop index i becomes the card position used in click tracking.
                new ProductItemHolder(scrollLayout.getChildAt(scrollLayout.getChildCount() - 1)).bind(products.get(i), i);
            }
        }
    }

    /**
     * The lookup is repeated only if the field is still null. The label is the station name plus a
     * fixed suffix, so a null name shows as the text "null".
     */
    public void setTitleMore(String stationName) {
        if (titleMoreView == null) titleMoreView = (TextView) findViewById(R.id.title_more_view);
        DisplayUtils.setText(titleMoreView, stationName + "全部景点");
    }

    /**
     * Writes the shared stationName field. The preference key "ticketStationName" comes first; if
     * that value is empty, the name of the city selection saved under "TICKET" is used instead.
     */
    private void loadStationName() {
        // 获取选站信息
        stationName = SharedPrefsUtil.getStringValue(getContext(), "ticketStationName");
        if (StringUtils.isEmpty(stationName)) {
            stationName = LocationStore.loadCitySelection(getContext(), "TICKET").getName();
        }
    }

    /**
     * A non-static inner class, so a card's click handler can call the outer view's
     * loadStationName and getContext. A new holder is made for each card and no reference to it is
     * kept; each card's listener keeps its own info and position.
     */
    private class ProductItemHolder {
        private View itemView;
        private ImageView tagView;
        private ImageView productImage;
        private TextView nameView;
        private TextView priceView;

        private ProductItemHolder(View convertView) {
            itemView = convertView;
            tagView = (ImageView) convertView.findViewById(R.id.tag_view);
            productImage = (ImageView) convertView.findViewById(R.id.product_view);
            nameView = (TextView) convertView.findViewById(R.id.name_view);
            priceView = (TextView) convertView.findViewById(R.id.price_view);
        }

        public void bind(final CrumbInfoModel.Info info,final int position) {
            showTag(tagView, info);
            adjustImageSize(productImage);
            ImageLoader.display(info.getLarge_image(), productImage, R.drawable.comm_coverdefault_any);
            nameView.setText(info.getTitle());
            showPrice(info.getPrice());


            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadStationName();
                    // Navigates with the entry and the name of the MP007 event id.
                    HybridNavigator.startActivityWithInfo(getContext(), info, EventIdsVo.MP007.name(), "");
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("current_page", "门票频道页");
                    map.put("module_name", "人气必玩");
                    map.put("product_id", info.getProductId());
                    // Tracking uses a 1-based position: the third card (i = 2) is sent as "3".
                    map.put("product_name", Integer.toString(position + 1));
                    map.put("product_price", info.getPrice());
                    SensorsFacade.track("ProductClick",map);
                }
            });
        }

        private void adjustImageSize(ImageView productImage) {
            ViewGroup.LayoutParams params = productImage.getLayoutParams();
            // Takes the screen width minus three 10dp gaps and divides it by 2.5, so two and a
            // half cards fit across the screen; the height keeps a 140:94 shape. For example, a
            // 1080 px screen with dpToPx(10) = 30 gives 990 / 2.5 = 396 wide and 396 * 94 / 140 =
            // 265 high (integer division).
            double width = DisplayUtils.getScreenWidth(productImage.getContext()) - DisplayUtils.dpToPx(10) * 3;
            width = width / 2.5;
            int w = (int) width;
            int h = w * 94 / 140;
            params.width = w;
            params.height = h;
        }

        /**
         * At most one badge is shown, in priority order: phone-only first, then recommended, then
         * bookable today. With none of these flags the badge is removed.
         */
        private void showTag(ImageView tagView, CrumbInfoModel.Info data) {
            tagView.setVisibility(VISIBLE);
            if (data.forPhone) {
                tagView.setImageResource(R.drawable.comm_mobile_exclusive);
            } else if (data.recommend) {
                tagView.setImageResource(R.drawable.comm_recommend);
            } else if (data.orderTodayAble) {
                tagView.setImageResource(R.drawable.comm_order_today);
            } else {
                tagView.setVisibility(GONE);
            }
        }

        /**
         * For a price such as "88", the text "¥88起" gets a 9dp currency sign at index 0 and a grey
         * 10dp last character. An empty price hides the view with INVISIBLE, which keeps its space
         * so the cards stay aligned.
         */
        private void showPrice(String price) {
            if (!StringUtils.isEmpty(price)) {
                priceView.setVisibility(VISIBLE);
                SpannableStringBuilder builder = new SpannableStringBuilder("¥" + price + "起");
                builder.setSpan(new AbsoluteSizeSpan(9, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(10, true), builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceView.setText(builder);
            } else {
                priceView.setVisibility(INVISIBLE);
            }
        }
    }
}
