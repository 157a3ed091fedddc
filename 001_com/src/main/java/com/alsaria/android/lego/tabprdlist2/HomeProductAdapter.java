/*
 * Fills each product row from a crumb entry: title, a price made of sized spans, category and city
 * tags, distance for hotels, a row of tag chips, a comment score, a recommend mark and an image
 * loaded through Glide. Clicking a row records the selected tab index and tab name on the entry,
 * sends a tracking event and opens either a hotel URL or a channel page. Before any row can be
 * clicked, the owner must set the component data through setTabInfo and the tab index through
 * setSelectedIndex. Tag chip views are shared across rows through one pooled list: adjustTagCount
 * moves surplus chips into the pool and takes missing ones out of it, inflating new chips when it
 * is empty. markBlankTags runs before each bind and flags pairs of entries that both have no tags,
 * so their tag area can collapse.
 */
package com.alsaria.android.lego.tabprdlist2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.LegoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.LinkedList;
import java.util.List;

/**
 * Items are crumb entries, and every row is inflated from route_layout_home_list_item.
 */
public class HomeProductAdapter extends BaseRVAdapter<CrumbInfoModel.Info> {
    private int largeGap = DisplayUtils.dp2px(10);
    /**
     * Margin on one outer side of each row, 5dp converted to pixels.
     */
    private int smallGap = DisplayUtils.dp2px(5);

    private String pageSource;
    /**
     * Tab index written onto an entry when it is clicked; it is also used to look up the tab name.
     */
    private int selectedIndex;
    private TemplateBean.TemplateDataBean.ComponentData componentData;
    /**
     * Kept apart from the base class context and used only to load the location for click
     * tracking.
     */
    private Context context5;

    public HomeProductAdapter(Context context) {
        super(context, R.layout.route_layout_home_list_item);
        this.context5 = context;
    }

    @Override
    public void bind(CommonViewHolder holder, final int position, final CrumbInfoModel.Info info) {
        // Must run before the tag area is bound, because it sets the blankTag values read further
        // down.
        markBlankTags(position);
        final ConstraintLayout cl_root = (ConstraintLayout) holder.findView(R.id.cl_root);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) cl_root.getLayoutParams();
        // Even positions get the small gap on the left and odd positions get it on the right, so
        // neighbouring items in a pair get opposite outer margins.
        if (position % 2 == 0) {
            params.setMargins(smallGap, 0, 0, 0);
        } else {
            params.setMargins(0, 0, smallGap, 0);
        }
        cl_root.setLayoutParams(params);
        holder.setText(R.id.tv_title, info.getTitle());

        ((TextView) holder.findView(R.id.tv_title)).setLines(2);
        // A non-empty price is formatted and styled. An empty one is hidden with INVISIBLE, so the
        // row keeps its height.
        String price = info.getPrice();
        TextView tv_price = (TextView) holder.findView(R.id.tv_price);
        if (!StringUtils.isEmpty(price)) {
            tv_price.setVisibility(View.VISIBLE);
            price = "" + StringUtils.formatPrice(price) + "";
            setPriceText(context, tv_price, price);
        } else {
            tv_price.setVisibility(View.INVISIBLE);
        }

        bindCategoryTag((TextView) holder.findView(R.id.tv_tag_left), (TextView) holder.findView(R.id.tv_tag_right), info);


        // Distance is shown only for hotel entries that have a distance string.
        if (("hotel".equals(info.getType())) && !TextUtils.isEmpty(info.getDistanceStr())) {
            holder.findView(R.id.tv_distance).setVisibility(View.VISIBLE);
            ((TextView) holder.findView(R.id.tv_distance)).setText(info.getDistanceStr());
        } else {
            holder.findView(R.id.tv_distance).setVisibility(View.GONE);
        }

        // Because && binds tighter than ||, hotel entries always get a one-line title, while place
        // entries get one line only when they have tag names.
        if ("hotel".equals(info.getType()) || "place".equals(info.getType()) &&
                info.tagNames != null && info.tagNames.size() > 0) {
            ((TextView) holder.findView(R.id.tv_title)).setLines(1);
        } else {
            ((TextView) holder.findView(R.id.tv_title)).setLines(2);
        }

        // Chips are built only for hotel or place entries with tag names. Otherwise a blank-tag
        // pair collapses the area with GONE, and any other row hides it with INVISIBLE to keep its
        // place.
        if (("hotel".equals(info.getType()) || "place".equals(info.getType())) &&
                info.tagNames != null && info.tagNames.size() > 0) {
            bindTagNames((LinearLayout) holder.findView(R.id.ll_tags), info.tagNames);
        } else {
            if (info.blankTag) {
                holder.findView(R.id.ll_tags).setVisibility(View.GONE);
            } else {
                holder.findView(R.id.ll_tags).setVisibility(View.INVISIBLE);
            }
        }

        // When the text contains a percent sign anywhere, its last character is dropped, so "98%"
        // becomes "98".
        String comment = info.getBack_word5();
        if (!TextUtils.isEmpty(comment)) {
            if (comment.contains("%")) {
                comment = comment.substring(0, comment.length() - 1);
            }

        }
        // Visibility depends on the raw value, not on the trimmed text.
        holder.setText(R.id.tv_comment, StringUtils.formatPrice(comment) + "")
                .setVisible(R.id.tv_comment, !StringUtils.isEmpty(info.getBack_word5()));

        holder.setVisible(R.id.tv_recommend, info.recommend);

        ImageView imageView = (ImageView) holder.findView(R.id.iv_icon);
        // The loading image is used both while loading and on error. DiskCacheStrategy.RESULT
        // caches the decoded result.
        Glide.with(context).load(info.getLarge_image())
                .placeholder(R.drawable.comm_yyp_loading)
                .error(R.drawable.comm_yyp_loading)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .crossFade()
                .into(imageView);

        // On click, the selected tab index and name are written onto the entry before tracking.
        // Hotel entries open their detail URL and all other entries open a channel page.
        cl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                info.itemIndex = selectedIndex;
                info.tabName = componentData.cSubTips.get(selectedIndex).tabName;
                LegoTracker.trackProductClick(componentData, info, LocationStore.loadLocation(context5));

                if ("hotel".equals(info.getType())) {
                    HybridNavigator.startActivityWithUrl(context, info.hotelDetailUrl, info.getTitle(), false);
                } else {
                    HybridNavigator.launchChannelActivity(context, info);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Pairing is decided at even positions only. If this entry and the next both have an empty or
     * null tagName list, both get blankTag set to true. Nothing here sets the flag back to false.
     */
    private void markBlankTags(int position) {
        if (getItem(position) == null) return;

        if (position % 2 == 0 && (((CrumbInfoModel.Info) getItem(position)).tagName == null || ((CrumbInfoModel.Info) getItem(position)).tagName.size() == 0)) {
            if (getItem(position + 1) == null) {
                return;
            }
            if (((CrumbInfoModel.Info) getItem(position + 1)).tagName == null || ((CrumbInfoModel.Info) getItem(position + 1)).tagName.size() == 0) {
                ((CrumbInfoModel.Info) getItem(position)).blankTag = true;
                ((CrumbInfoModel.Info) getItem(position + 1)).blankTag = true;
            }
        }
    }

    /**
     * Sets the left and right tag views. The right tag shows the city name with its own background
     * when a city is present and is hidden otherwise, except in the place and yellow-tag branches,
     * where it is always hidden.
     */
    private void bindCategoryTag(TextView tv_tag_left, TextView tv_tag_right, CrumbInfoModel.Info info) {
        tv_tag_left.setVisibility(View.VISIBLE);
        String categoryName = info.categoryName;
        if ("".equals(categoryName)) {
            tv_tag_left.setText("");
            tv_tag_left.setBackgroundResource(R.drawable.lego_green_tag);
            if (StringUtils.isNotEmpty(info.getCityName())) {
                tv_tag_right.setVisibility(View.VISIBLE);
                tv_tag_right.setText(info.getCityName() + "");
                tv_tag_right.setBackgroundResource(R.drawable.route_icon_home_tag_right);
            } else {
                tv_tag_right.setVisibility(View.INVISIBLE);
            }
        } else if ("".equals(categoryName) || "".equals(categoryName) || "".equals(categoryName)) {
            tv_tag_left.setText(categoryName);
            tv_tag_left.setBackgroundResource(R.drawable.lego_blue_tag);
            if (StringUtils.isNotEmpty(info.getCityName())) {
                tv_tag_right.setVisibility(View.VISIBLE);
                tv_tag_right.setText(info.getCityName() + "");
                tv_tag_right.setBackgroundResource(R.drawable.route_icon_home_tag_right);
            } else {
                tv_tag_right.setVisibility(View.INVISIBLE);
            }
        } else if ("place".equals(info.getType())) {
            if (info.orderTodayAble) {
                tv_tag_left.setText("");
                tv_tag_left.setBackgroundResource(R.drawable.lego_dark_tag_round);
                tv_tag_left.setVisibility(View.VISIBLE);
            } else {
                tv_tag_left.setVisibility(View.INVISIBLE);
            }
            tv_tag_right.setVisibility(View.INVISIBLE);
        } else {
            if (!TextUtils.isEmpty(categoryName) && categoryName.contains("")) {
                tv_tag_left.setText(categoryName);
                tv_tag_left.setBackgroundResource(R.drawable.lego_yellow_tag_round);
                tv_tag_right.setText(null);
                tv_tag_right.setVisibility(View.INVISIBLE);
            } else if ("hotel".equals(info.getType()) && !TextUtils.isEmpty(info.level)) {
                //当tv_tag_left的标题为type =hotel的时候,拼接城市名字
                tv_tag_left.setText(LocationStore.loadRootCitySelection(tv_tag_left.getContext()).getName() + " | " + info.level);
                tv_tag_left.setBackgroundResource(R.drawable.route_icon_home_tag_right);
                tv_tag_right.setVisibility(View.INVISIBLE);
            } else if (!TextUtils.isEmpty(categoryName)) {
                tv_tag_left.setText(categoryName);
                tv_tag_left.setBackgroundResource(R.drawable.lego_red_tag_round);
                if (StringUtils.isNotEmpty(info.getCityName())) {
                    tv_tag_right.setVisibility(View.VISIBLE);
                    tv_tag_right.setText(info.getCityName() + "");
                    tv_tag_right.setBackgroundResource(R.drawable.route_icon_home_tag_right);
                } else {
                    tv_tag_right.setVisibility(View.INVISIBLE);
                }
            } else {
                // With no category, both tags are hidden and keep their space.
                tv_tag_left.setVisibility(View.INVISIBLE);
                tv_tag_right.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Names are added in front of a running string. Once its length passes 10, that chip and every
     * later chip are hidden. For names of length 4, 4 and 3, the totals are 4, 8 and 11, so the
     * third chip is hidden.
     */
    private void bindTagNames(LinearLayout layout, List<String> tagNames) {
        layout.setVisibility(View.VISIBLE);
        int tagCount = tagNames.size();
        adjustTagCount(layout, tagCount);
        String checkLength = "";
        for (int i = 0; i < tagCount; i++) {
            checkLength = tagNames.get(i) + checkLength;
            if (checkLength.length() > 10) {
                ((TextView) layout.getChildAt(i)).setVisibility(View.INVISIBLE);
            } else {
                ((TextView) layout.getChildAt(i)).setVisibility(View.VISIBLE);
            }
            ((TextView) layout.getChildAt(i)).setText(tagNames.get(i));
        }
    }

    ///回收一个用不到的标签条目
    private TagViewFactory tagViewFactory = new TagViewFactory(context, R.layout.route_layout_home_product_tag);

    /**
     * Chips are removed from the front and parked in the shared pool when there are too many.
     * Missing chips are added at the front when there are too few. Afterwards the layout has
     * exactly size children, which bindTagNames indexes from 0.
     */
    private void adjustTagCount(LinearLayout layout, int size) {
        int childCount = layout.getChildCount();
        if (childCount > size) {
            for (int i = 0; i < childCount - size; i++) {
                tagViewFactory.add(layout.getChildAt(0));
                layout.removeViewAt(0);
            }
        } else if (childCount < size) {
            for (int i = 0; i < size - childCount; i++) {
                TextView child = (TextView) tagViewFactory.getTagView(layout);
                layout.addView(child, 0);

            }
        }
    }

    ///维护一组需要被重用的view。
    public class TagViewFactory extends LinkedList<View> {
        private Context context;
        private int layoutId;

        public TagViewFactory(Context context, int layoutId) {
            this.context = context;
            this.layoutId = layoutId;
        }

        /**
         * Reuses the first pooled view when the pool is not empty and removes it from the pool.
         * Otherwise it inflates a new one without attaching it.
         */
        public View getTagView(ViewGroup container) {
            View item;
            if (size() > 0) {
                item = this.getFirst();
                this.removeFirst();
            } else {
                item = LayoutInflater.from(context).inflate(layoutId, container, false);
            }

            return item;
        }
    }

    /**
     * Text must be at least two characters long. For a 5-character text, indices 0 and 4 are 11dp,
     * and indices 1 to 3 are 18dp and bold.
     */
    private void setPriceText(Context context, TextView tv_price, String text) {
        SpannableString ss = SpannableString.valueOf(text);
        ss.setSpan(new AbsoluteSizeSpan(11, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(11, true), text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(18, true), 1, text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 1, text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_price.setTextColor(Color.parseColor("#FF5A68"));
        if (tv_price != null) {
            tv_price.setText(ss);
        }
    }

    /**
     * Must be called before any row is clicked, since the click handler reads cSubTips from this
     * component data.
     */
    public void setTabInfo(String pageSource, TemplateBean.TemplateDataBean.ComponentData componentData) {
        this.pageSource = pageSource;
        this.componentData = componentData;
    }

    /**
     * Index of the tab whose items are shown, read when a row is clicked.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

}
