/*
 * Binds product cards for a staggered list of CrumbInfoModel.Info items. Which rows of a card show
 * depends on the item type (url, hotel, travel, place or other), its price, group-buy fields and
 * tags. Tag rows reuse TextViews through TagViewFactory, a pool that setTagCount fills when a card
 * needs fewer tags and drains when it needs more. Image height follows the item's imageRatio when
 * that parses, and a fixed default otherwise. The owner must call setComponentData and setPosition
 * before any tap, because the click handler reads the tab at that position from cSubTips for
 * tracking.
 */
package com.alsaria.android.lego.tabprdStaggered;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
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
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.view.HomeCircleRoundImageView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.ImageLoaders;
import com.alsaria.android.lego.common.LegoTracker;

import java.util.LinkedList;
import java.util.List;

public class HomeProductStaggeredAdapter extends BaseRVAdapter<CrumbInfoModel.Info> {
    /**
     * Context passed to the constructor, used here for screen width, tag colors and the location
     * lookup; Glide and the tag factory use the inherited context field instead.
     */
    private Context context4;
    /**
     * Index into componentData.cSubTips set by setPosition. It is a single value for the whole
     * adapter, not the row position passed to bind, and it becomes the itemIndex of any tapped
     * card.
     */
    private int position;
    /**
     * Subtracted from half the screen width to get the card image width when imageRatio is used.
     */
    private int itemSpacing = DisplayUtils.dpToPx(10);
    private TagViewFactory tagViewFactory;
    private TemplateBean.TemplateDataBean.ComponentData componentData;

    public HomeProductStaggeredAdapter(Context context) {
        super(context, R.layout.route_layout_home_list_item);
        tagViewFactory = new TagViewFactory(this.context, R.layout.route_layout_home_product_tag);
        context4 = context;
    }

    @Override
    public void bind(CommonViewHolder holder, int position, final CrumbInfoModel.Info model) {
        ConstraintLayout constraintLayout = (ConstraintLayout) holder.findView(R.id.cl_root);
        // The title is hidden only for url-type items with no price and a null tag list; getType()
        // must be non-null here because equals is called on it. Otherwise the title shows when it
        // is non-empty.
        if (model.getType().equals("url") && StringUtils.isEmpty(model.getPrice()) && model.tagNames == null) {
            holder.findView(R.id.tv_title).setVisibility(View.GONE);
        } else {
            holder.setText(R.id.tv_title, model.getTitle()).setVisible(R.id.tv_title, StringUtils.isNotEmpty(model.getTitle()));
        }


        String price = model.getPrice();
        TextView tvPrice = (TextView) holder.findView(R.id.tv_price);
        TextView tvTitle = (TextView) holder.findView(R.id.tv_title);
        tvTitle.setMaxLines(2);
        if (!StringUtils.isEmpty(price)) {
            tvPrice.setVisibility(View.VISIBLE);
            // For a formatted price of 199 the text is ¥199起, which setPriceText splits into a
            // small symbol, large bold digits and a small suffix.
            String cash = "¥" + StringUtils.formatPrice(price) + "起";
            setPriceText(context, tvPrice, cash);
        } else {
            tvPrice.setVisibility(View.GONE);
        }

        // The group-buy block shows only when toProductType is GROUP_PURCHASE. Within it, the team
        // size and the group price each show only when they are not blank.
        if(!StringUtils.isBlank(model.getToProductType()) && model.getToProductType().equals("GROUP_PURCHASE")){
            holder.findView(R.id.pintuanLayout).setVisibility(View.VISIBLE);

            if(!StringUtils.isBlank(model.teamNumber)){
                holder.findView(R.id.pintuan_count_tv).setVisibility(View.VISIBLE);
                ((TextView) holder.findView(R.id.pintuan_count_tv)).setText(model.teamNumber+"人成团");
            } else{
                holder.findView(R.id.pintuan_count_tv).setVisibility(View.GONE);
            }

            if(!StringUtils.isBlank(model.groupPrice)){
                holder.findView(R.id.pintuan_price_tv).setVisibility(View.VISIBLE);
                TextView pintuanPriceText = (TextView) holder.findView(R.id.pintuan_price_tv);
                setGroupPriceText(context, pintuanPriceText, model.groupPrice);
            } else{
                holder.findView(R.id.pintuan_price_tv).setVisibility(View.GONE);
            }
        } else {
            holder.findView(R.id.pintuanLayout).setVisibility(View.GONE);
        }

        // Both corner tags are hidden on every bind, and nothing in this method shows them again.
        holder.findView(R.id.tv_tag_left).setVisibility(View.GONE);
        holder.findView(R.id.tv_tag_right).setVisibility(View.GONE);

        // Distance shows only for hotel items that carry a non-empty distance string.
        if ("hotel".equals(model.getType()) && !TextUtils.isEmpty(model.getDistanceStr())) {
            holder.findView(R.id.tv_distance).setVisibility(View.VISIBLE);
            ((TextView) holder.findView(R.id.tv_distance)).setText(model.getDistanceStr());
        } else {
            holder.findView(R.id.tv_distance).setVisibility(View.GONE);
        }

        if (model.tagNames != null && model.tagNames.size() > 0) {
            bindTags((LinearLayout) holder.findView(R.id.ll_tags), model.tagNames, model.getType());
        } else {
            holder.findView(R.id.ll_tags).setVisibility(View.GONE);
        }

        // 含有%的去掉
        if (StringUtils.isNotEmpty(model.getBack_word5()) && model.getBack_word5().contains("%")) {
            // This rewrites the model itself, so the stripped value persists into later binds and
            // is seen by any other reader of this item.
            model.setBack_word5(model.getBack_word5().replace("%", ""));
        }
        // The location, user, avatar and view-count rows belong to travel items. Other types hide
        // them all first, then place items and items with a category reuse tr_loction_tv as a type
        // label.
        if ("travel".equals(model.getType())) {
            if (!StringUtils.isEmpty(model.mainDestName)) {
                holder.findView(R.id.tr_loction_tv).setVisibility(View.VISIBLE);
                ((TextView) holder.findView(R.id.tr_loction_tv)).setText("游记");
                holder.findView(R.id.tr_loction_tag).setVisibility(View.VISIBLE);
                ((TextView) holder.findView(R.id.tr_loction_tag)).setText(model.mainDestName);
            } else {
                holder.findView(R.id.tr_loction_tv).setVisibility(View.GONE);
                holder.findView(R.id.tr_loction_tag).setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(model.userName)) {
                holder.findView(R.id.tr_id).setVisibility(View.VISIBLE);
                ((TextView) holder.findView(R.id.tr_id)).setText(model.userName);
            } else {
                holder.findView(R.id.tr_id).setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(model.userAvatarImage)) {
                holder.findView(R.id.tr_img).setVisibility(View.VISIBLE);
                ImageLoaders.loadImage(model.userAvatarImage, (ImageView) holder.findView(R.id.tr_img), R.drawable.comm_coverdefault_170);
            } else {
                holder.findView(R.id.tr_img).setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(model.scanCount)) {
                holder.findView(R.id.tr_num).setVisibility(View.VISIBLE);
                ((TextView) holder.findView(R.id.tr_num)).setText(model.scanCount);
            } else {
                holder.findView(R.id.tr_num).setVisibility(View.GONE);
            }
        } else {
            holder.findView(R.id.tr_loction_tag).setVisibility(View.GONE);
            holder.findView(R.id.tr_loction_tv).setVisibility(View.GONE);
            holder.findView(R.id.tr_img).setVisibility(View.GONE);
            holder.findView(R.id.tr_id).setVisibility(View.GONE);
            holder.findView(R.id.tr_num).setVisibility(View.GONE);
            //门票 展示门票
            if ("place".equals(model.getType())) {
                holder.findView(R.id.tr_loction_tv).setVisibility(View.VISIBLE);
                // Place items read 门票, with the same-day suffix added only when orderTodayAble is
                // true.
                if (model.orderTodayAble) {
                    ((TextView) holder.findView(R.id.tr_loction_tv)).setText("门票" + ".今日订");
                } else {
                    ((TextView) holder.findView(R.id.tr_loction_tv)).setText("门票");
                }
            } else if (StringUtils.isNotEmpty(model.categoryName)) {
                holder.findView(R.id.tr_loction_tv).setVisibility(View.VISIBLE);
                // 有出发城市且不是全国时 展示"类型.出发地"，酒店类（不含机票）只展示类型
                if (StringUtils.isNotEmpty(model.getCityName()) && !"全国".equals(model.getCityName())) {
                    if (model.categoryName.contains("酒") && !model.categoryName.contains("机")) {
                        ((TextView) holder.findView(R.id.tr_loction_tv)).setText(model.categoryName);
                    } else {
                        ((TextView) holder.findView(R.id.tr_loction_tv)).setText(model.categoryName + "." + model.getCityName() + "出发");
                    }
                } else {
                    ((TextView) holder.findView(R.id.tr_loction_tv)).setText(model.categoryName);
                }
            }

        }
        //产品是否含评论信息
        holder.setText(R.id.tv_comment, model.commentScore + "分").setVisible(R.id.tv_comment, !StringUtils.isEmpty(model.commentScore));
        //产品是否含推荐信息
        holder.setVisible(R.id.tv_recommend, model.recommend);


        //图片是否动态加载
        HomeCircleRoundImageView imageView = (HomeCircleRoundImageView) holder.findView(R.id.iv_icon);
        // Defaults are 573 by 573, or 573 by 715 for travel items. They apply when imageRatio is
        // empty or "0", and whichever w and h remain also feed Glide's override size.
        int w = 3 * 191;
        int h = "travel".equals(model.getType()) ? 715 : 3 * 191;
        if (!StringUtils.isNotEmpty(model.getImageRatio()) || "0".equals(model.getImageRatio())) {
            imageView.setRatio(w, h);
        } else {
            try {
                // Example: a 1080px screen at density 3 gives 540 - 30 = 510 wide. A ratio of 0.75
                // gives 680 high. If the ratio does not parse, w has already become 510 while h
                // keeps its default, and setRatio is skipped.
                w = DisplayUtils.getScreenWidth(context4) / 2 - itemSpacing;
                h = (int) ((float) w / Float.parseFloat(model.getImageRatio()));


                imageView.setRatio(w, h);

                imageView.setBackgroundResource(R.drawable.route_shape_home_product_bg);
                imageView.setCornerRadii((float) DisplayUtils.dpToPx(3), (float) DisplayUtils.dpToPx(3));
            } catch (Exception ex) {
            }
        }

        // A non-empty URL is trimmed first. The request is resized to the final w and h and
        // center-cropped, with the loading drawable used as both placeholder and error image.
        Glide.with(context).load(!TextUtils.isEmpty(model.getLarge_image()) ? model.getLarge_image().trim() : model.getLarge_image())
                .override(w, h)
                .centerCrop()
                .placeholder(R.drawable.comm_yyp_loading)
                .error(R.drawable.comm_yyp_loading)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .crossFade()
                .into(imageView);

        constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap writes the adapter-wide position, and the tab name at that index in
                // cSubTips, onto the model before tracking. Hotel and travel items then open
                // hotelDetailUrl; every other type goes through launchChannelActivity.
                model.itemIndex = HomeProductStaggeredAdapter.this.position;
                model.tabName = componentData.cSubTips.get(HomeProductStaggeredAdapter.this.position).tabName;
                LegoTracker.trackProductClick(componentData, model, LocationStore.loadLocation(context4));
                if ("hotel".equals(model.getType()) || "travel".equals(model.getType())) {
                    HybridNavigator.startActivityWithUrl(context, model.hotelDetailUrl, model.getTitle(), false);

                } else {
                    HybridNavigator.launchChannelActivity(context, model);
                }
            }
        });


    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * setTagCount first makes the child count equal the tag count, so child i pairs with tag i.
     * Tags are prepended to a running string, and a tag whose cumulative length exceeds 10
     * characters is made invisible but keeps its space. Because the string only grows, every tag
     * after the first hidden one is hidden too. Example: tags of 6 and 5 characters give lengths 6
     * then 11, so the second is invisible.
     */
    private void bindTags(LinearLayout tags, List<String> tagNames, String type) {
        tags.setVisibility(View.VISIBLE);
        int count = tagNames.size();
        setTagCount(tags, count);
        String allTagName = "";
        for (int i = 0; i < count; i++) {
            allTagName = tagNames.get(i) + allTagName;
            if (allTagName.length() > 10) {
                ((TextView) tags.getChildAt(i)).setVisibility(View.INVISIBLE);
            } else {
                ((TextView) tags.getChildAt(i)).setVisibility(View.VISIBLE);
            }
            ((TextView) tags.getChildAt(i)).setText(tagNames.get(i));
            if ("travel".equals(type)) {
                ((TextView) tags.getChildAt(i)).setBackgroundResource(R.drawable.r_home_saletag_bg2);
                ((TextView) tags.getChildAt(i)).setTextColor(ContextCompat.getColor(context4, R.color.color_ff5465));
            } else {
                ((TextView) tags.getChildAt(i)).setBackgroundResource(R.drawable.r_home_saletag_bg);
                ((TextView) tags.getChildAt(i)).setTextColor(ContextCompat.getColor(context4, R.color.color_ff8800));
            }

        }
    }

    /**
     * Leaves the layout holding exactly count children. Surplus views are removed from the front
     * into the pool; missing ones are taken from the pool or inflated, then inserted at the front.
     * With 3 children and 1 tag, two views are pooled; with 1 child and 3 tags, two are added.
     */
    private void setTagCount(LinearLayout flowTagView, int count) {
        int countChild = flowTagView.getChildCount();
        if (countChild > count) { // 回收
            for (int i = 0; i < countChild - count; i++) {
                tagViewFactory.add(flowTagView.getChildAt(0));
                flowTagView.removeViewAt(0);
            }
        } else if (countChild < count) {
            for (int i = 0; i < count - countChild; i++) {
                flowTagView.addView((TextView) tagViewFactory.getTagView(flowTagView), 0);
            }
        }
    }

    /**
     * Sets the first and last characters to 11sp and the span between them to 18sp bold, all in
     * #FF5A68. The ranges need cash to be at least 2 characters long. For ¥199起 the ranges are
     * 0-1, 4-5 and 1-4.
     */
    private void setPriceText(Context context, TextView label, String cash) {
        SpannableString spannableString = SpannableString.valueOf(cash);
        spannableString.setSpan(new AbsoluteSizeSpan(11, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan startSpan = new AbsoluteSizeSpan(11, true);
        spannableString.setSpan(startSpan, cash.length() - 1, cash.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
        spannableString.setSpan(sizeSpan, 1, cash.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(boldSpan, 1, cash.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        label.setTextColor(Color.parseColor("#FF5A68"));
        if (label != null) {
            label.setText(spannableString);
        }
    }

    /**
     * The prefix 拼团价 ¥ is 5 characters, so indexes 0-5 and the final character get 10sp, and the
     * price between them gets 12sp bold, all in white. For a cash of 99 the text is 8 characters
     * long and the bold range is 5-7.
     */
    private void setGroupPriceText(Context context, TextView label, String cash) {
        String showText = "拼团价 ¥" + cash + "起";
        SpannableString spannableString = SpannableString.valueOf(showText);
        spannableString.setSpan(new AbsoluteSizeSpan(10, true), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan startSpan = new AbsoluteSizeSpan(10, true);
        spannableString.setSpan(startSpan, showText.length() - 1, showText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
        spannableString.setSpan(sizeSpan, 5, showText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(boldSpan, 5, showText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        label.setTextColor(Color.parseColor("#FFFFFF"));
        if (label != null) {
            label.setText(spannableString);
        }
    }

    public class TagViewFactory extends LinkedList<View> {

        private Context context;
        private int layoutId;


        public TagViewFactory(Context context, int layoutId) {
            this.context = context;
            this.layoutId = layoutId;
        }

        /**
         * Returns the oldest pooled view when the pool has one; otherwise it inflates a new view
         * against parent without attaching it, and the caller adds it to the layout.
         */
        public View getTagView(ViewGroup parent) {
            View holder;
            if (size() > 0) {
                holder = getFirst();
                removeFirst();
            } else {
                holder = LayoutInflater.from(context).inflate(layoutId, parent, false);
            }
            return holder;
        }
    }

    /**
     * Appends to the inherited item list and then refreshes the whole list.
     */
    public void addItems(List<CrumbInfoModel.Info> list, int startPosition) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setComponentData(TemplateBean.TemplateDataBean.ComponentData componentData) {
        this.componentData = componentData;
    }

    public List<CrumbInfoModel.Info> getItems(){
       return this.items;
    }

}
