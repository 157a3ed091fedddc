/*
 * Renders search-completion suggestions as rows of a RecyclerView, fed by the entry list and
 * category fields of a HomeSearchAutoListModel plus the user's typed keyword. getItemViewType
 * sorts each entry into one of three row kinds by its subEntryDataType. onCreateViewHolder
 * inflates the layout for that kind, and onBindViewHolder fills the header row, tag chips and
 * nested child items. Clicks on headers, word chips and product items first send an analytics
 * event through trackModuleClick or trackProductClick and then call openSearchTarget, which saves
 * a history record and routes to an H5 page or the search list screen. The ad image is the
 * exception and opens its forwardUrl directly. The field maxTagCount is state shared between a
 * bind and addTagView, so the price check in a bind must run before its tags are added.
 */
package com.alsaria.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.search.R;
import com.alsaria.search.bean.ClientSearchCompletionBean;
import com.alsaria.search.bean.HistorySearchBean;
import com.alsaria.search.bean.HomeSearchAutoListModel;
import com.alsaria.search.util.SearchHistoryStore;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 *  存放搜索补全数据
 */
public class SearchComplementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Backing list taken directly from the model. Every bind and every click callback indexes into
     * it by adapter position, and getItemCount returns its size.
     */
    private List<ClientSearchCompletionBean> searchEntries;
    private Context context;
    /**
     * Cap on tag chips per row, read by addTagView. Because the field outlives a single bind,
     * onBindViewHolder resets it to 3 each time, and a type-0 row that shows a price lowers it to
     * 2.
     */
    private int maxTagCount=3;
    /**
     * The three public strings are copied from the model once and sent with every analytics event
     * as SearchCA_first_category, SearchCA_second_category and SearchCA_type.
     */
    public  String firstCategory;
    public  String secondCategory;
    public  String suggestType;
    /**
     * The user's typed text. It is used for keyword highlighting in titles, for building history
     * titles in openSearchTarget, and as current_keyword in both tracking methods.
     */
    private String keyword;

    /**
     * Caches the model's list and category fields. Later changes to the model's fields are not
     * picked up, but the list is held by reference.
     */
    public SearchComplementAdapter(Context context, @NotNull HomeSearchAutoListModel model, String keyword) {
        this.context = context;
        this.keyword=keyword;
        searchEntries = model.searchCompletionEntries;
        firstCategory =model.suggestFirstCategory;
        secondCategory =model.suggestSecondCategory;
        suggestType =model.suggestType;
    }

    @Override
    public int getItemViewType(int position) {
        // A null subEntryDataType falls back to "SEARCH". Like any value other than PRODUCT or
        // PRODUCT_GROUP, that gives type 0. Example: "PRODUCT" gives 1, "PRODUCT_GROUP" gives 2,
        // and null or "SEARCH" gives 0.
        int type = 0;
        String subEntryDataType = searchEntries.get(position).subEntryDataType!=null?searchEntries.get(position).subEntryDataType:"SEARCH";
        switch (subEntryDataType) {
            case "PRODUCT": {
                type = 1;
                break;
            }
            case "PRODUCT_GROUP": {
                type = 2;
                break;
            }
        }
        return type;
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Types 1 and 2 share ProductHolder but inflate different layouts. getItemViewType only
        // ever yields 0, 1 or 2, so every branch it can produce gets a holder.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            holder = new RecommendHolder(LayoutInflater.from(context).inflate(R.layout.new_search_list_type0_item, parent, false));
        } else if (viewType == 1) {
            holder = new ProductHolder(LayoutInflater.from(context).inflate(R.layout.new_search_list_type1_item, parent, false));
        } else if (viewType == 2) {
            holder = new ProductHolder(LayoutInflater.from(context).inflate(R.layout.new_search_list_type2_item, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, final int position) {
        // The type is computed again from the entry rather than read from the holder, so holder
        // and entry must agree. The tag cap is reset here because a previous bind may have lowered
        // it to 2.
        int viewType = getItemViewType(position);
        maxTagCount=3;
        if (viewType == 0) {
            RecommendHolder recommendHolder = (RecommendHolder) holder;
            // Sets the header's arrow and click listener before the row content. For entries that
            // carry an ad picture, this leaves the header unclickable.
            bindEntryRow(recommendHolder.titleCountLayout, recommendHolder.arrow, searchEntries.get(position));
            setEntryIcon(recommendHolder.typeIcon,searchEntries.get(position));
            // The ad image shows only when searchEntryData has a non-empty picUrl. Its click
            // records a module event titled with searchEntryData.title, then opens forwardUrl
            // directly. It bypasses openSearchTarget, so no history record is saved for it.
            if (searchEntries.get(position).searchEntryData != null && StringUtils.isNotEmpty(searchEntries.get(position).searchEntryData.picUrl)) {
                recommendHolder.adImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(searchEntries.get(position).searchEntryData.picUrl).diskCacheStrategy(DiskCacheStrategy.RESULT).into(recommendHolder.adImage);
                recommendHolder.adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrumbInfoModel.Info info = new CrumbInfoModel.Info();
                        info.setTitle(searchEntries.get(position).searchEntryData.title);
                        trackModuleClick(searchEntries.get(position), info);
                        HybridNavigator.startActivityWithUrl(context, searchEntries.get(position).searchEntryData.forwardUrl, null,false);
                    }
                });
            } else {
                // Holders are recycled, so the image must be hidden explicitly or a previous row's
                // ad would remain visible.
                recommendHolder.adImage.setVisibility(View.GONE);
            }
            // NO_SUGGEST rows prefix "搜索" to the entry name. Both branches pass the text, the
            // color_FE686C resource and the current keyword to highlightKeyword.
            if (searchEntries.get(position).entryType != null && searchEntries.get(position).entryType.equals("NO_SUGGEST")) {
                recommendHolder.title.setText(StringUtils.highlightKeyword(context, R.color.color_FE686C, "搜索" + searchEntries.get(position).entryName, keyword));
            } else {
                recommendHolder.title.setText(StringUtils.highlightKeyword(context, R.color.color_FE686C, searchEntries.get(position).entryName, keyword));
            }
            // The count view is reused to show the parent district name, not a number.
            recommendHolder.count.setText(searchEntries.get(position).entryFatherDistrictName);
            if (searchEntries.get(position).productEntryData != null) {
                recommendHolder.subTitle.setVisibility(View.VISIBLE);
                // The subtitle joins the first-level district name, the second-level district name
                // and the distance description, each separated by a single space.
                recommendHolder.subTitle.setText(searchEntries.get(position).productEntryData.firstLvlDistrictName + " " + searchEntries.get(position).productEntryData.secondLvlDistrictName + " " + searchEntries.get(position).productEntryData.distanceDesc);
                // When a sell price is present, the price and its two label views appear and the
                // header arrow is hidden. The cap drops to 2 before the tag loops below run, which
                // is why this check comes first.
                if (StringUtils.isNotEmpty(searchEntries.get(position).productEntryData.sellPrice)) {
                    recommendHolder.price.setVisibility(View.VISIBLE);
                    recommendHolder.priceQi.setVisibility(View.VISIBLE);
                    recommendHolder.priceQian.setVisibility(View.VISIBLE);
                    recommendHolder.price.setText(searchEntries.get(position).productEntryData.sellPrice);
                    recommendHolder.arrow.setVisibility(View.GONE);
                    maxTagCount=2;//如果有价格的话只显示两个标签
                } else {
                    // Both price branches set all three price views explicitly, so a recycled row
                    // never keeps a previous entry's price.
                    recommendHolder.price.setVisibility(View.GONE);
                    recommendHolder.priceQi.setVisibility(View.GONE);
                    recommendHolder.priceQian.setVisibility(View.GONE);
                }
            } else {
                recommendHolder.subTitle.setVisibility(View.GONE);
                recommendHolder.price.setVisibility(View.GONE);
                recommendHolder.priceQi.setVisibility(View.GONE);
                recommendHolder.priceQian.setVisibility(View.GONE);
            }
            // Old chips are cleared first. Entry tags are added before product tags, so under the
            // cap the entry tags win. Example: with 2 entry tags, 3 product tags and a cap of 3,
            // the chips are both entry tags and the first product tag.
            recommendHolder.tagLayout.removeAllViews();
            if (searchEntries.get(position).entryTags != null) {
                for (String tag : searchEntries.get(position).entryTags) {
                    addTagView(tag, recommendHolder.tagLayout);
                }
            }
            if (searchEntries.get(position).productEntryData != null && searchEntries.get(position).productEntryData.tags != null) {
                for (String tag:searchEntries.get(position).productEntryData.tags) {
                    addTagView(tag, recommendHolder.tagLayout);
                }
            }
            // Sub entries become tappable word chips in the recommendProductLayout flow layout.
            List<ClientSearchCompletionBean.ClientSearchSubEntry> searchSubEntryDataList = searchEntries.get(position).searchSubEntryDataList;

            if (searchSubEntryDataList != null && searchSubEntryDataList.size() > 0) {
                // A local flag ensures at most one chip per row receives the hot icon.
                boolean isHotTagNeedSet=true;//只给第一个热门词加热门图标
                // The layout is cleared only when there are sub entries to show. Otherwise it is
                // hidden below, so stale chips never appear.
                recommendHolder.recommendProductLayout.removeAllViews();
                for (final ClientSearchCompletionBean.ClientSearchSubEntry subEntry : searchSubEntryDataList) {
                    recommendHolder.recommendProductLayout.setVisibility(View.VISIBLE);
                    // View.inflate with a root attaches the new chip to the layout and returns the
                    // root, not the chip. The chip is therefore fetched as the layout's last
                    // child.
                    View.inflate(context, R.layout.searchword_item, recommendHolder.recommendProductLayout);
                    TextView titleWord = (TextView) recommendHolder.recommendProductLayout.getChildAt(recommendHolder.recommendProductLayout.getChildCount() - 1);
                    titleWord.setText(subEntry.title);

                    // The hot icon goes on the first chip only, and only when the row is not at
                    // position 0 and entryType contains "HOT" but not "DEST". entryType is
                    // dereferenced here without a null check, so rows with sub entries must carry
                    // one.
                    if(position != 0 && searchEntries.get(position).entryType.contains("HOT") && isHotTagNeedSet
                        && !searchEntries.get(position).entryType.contains("DEST")){//目的地类型不加icon
                        // Padding of 5 is passed to setCompoundDrawablePadding, which takes raw
                        // pixels rather than dp.
                        Drawable hotIcon=context.getResources().getDrawable(R.drawable.search_hot_icon);
                        titleWord.setCompoundDrawablesWithIntrinsicBounds(hotIcon,null,null,null);
                        titleWord.setCompoundDrawablePadding(5);
                        isHotTagNeedSet=false;
                    }
                    if (searchEntries.get(position).entryType.contains("HOT")) {

                        // For HOT rows each chip wraps its own text width and gets 3dp horizontal
                        // and 8dp vertical padding. The chip layout's own sizing applies for other
                        // types.
                        ViewGroup.LayoutParams lp = titleWord.getLayoutParams();
                        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        titleWord.setPadding(DisplayUtils.dpToPx(3), DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(3), DisplayUtils.dpToPx(8));
                        titleWord.setLayoutParams(lp);
                    }
                    // The listener captures its own subEntry, so each chip tracks and routes with
                    // that chip's info.
                    titleWord.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackModuleClick(searchEntries.get(position), subEntry.toCmsInfo());
                            openSearchTarget(subEntry.toCmsInfo());
                        }
                    });
                }
            } else {
                recommendHolder.recommendProductLayout.setVisibility(View.GONE);
            }
        } else if (viewType == 1) {
            // Type 1 is a header plus a flat list of product items.
            ProductHolder productHolder = (ProductHolder) holder;
            bindEntryRow(productHolder.titleCountLayout, productHolder.arrow, searchEntries.get(position));
            setEntryIcon(productHolder.typeIcon,searchEntries.get(position));
            // Unlike type 0, there is no NO_SUGGEST prefix here, because entry names are always
            // shown as they are.
            productHolder.title.setText(StringUtils.highlightKeyword(context, R.color.color_FE686C, searchEntries.get(position).entryName, keyword));
            productHolder.count.setText(searchEntries.get(position).entryFatherDistrictName);
            if (searchEntries.get(position).productEntryData != null) {
                productHolder.subTitle.setVisibility(View.VISIBLE);
                productHolder.subTitle.setText(searchEntries.get(position).productEntryData.firstLvlDistrictName + " " + searchEntries.get(position).productEntryData.secondLvlDistrictName + " " + searchEntries.get(position).productEntryData.distanceDesc);
            } else {
                productHolder.subTitle.setVisibility(View.GONE);
            }
            // The tag handling matches type 0, except that maxTagCount stays at 3 because this
            // branch never lowers it.
            productHolder.tagLayout.removeAllViews();
            if (searchEntries.get(position).entryTags != null) {
                for (String tag : searchEntries.get(position).entryTags) {
                    addTagView(tag, productHolder.tagLayout);
                }
            }
            if (searchEntries.get(position).productEntryData != null && searchEntries.get(position).productEntryData.tags != null) {
                for (String tag : searchEntries.get(position).productEntryData.tags) {
                    addTagView(tag, productHolder.tagLayout);
                }
            }
            List<ClientSearchCompletionBean.ClientProductSubEntry> productSubEntryDataList = searchEntries.get(position).productSubEntryDataList;
            // The product list is cleared on every bind, before the emptiness check, unlike the
            // type-0 chip layout.
            productHolder.productListLayout.removeAllViews();
            if (productSubEntryDataList != null && productSubEntryDataList.size() > 0) {
                productHolder.productListLayout.setVisibility(View.VISIBLE);
                for (final ClientSearchCompletionBean.ClientProductSubEntry entry : productSubEntryDataList) {
                    // Inflating with a null parent means the item's root layout attributes are not
                    // applied. addView then gives it default LinearLayout params.
                    final View productView = LayoutInflater.from(context).inflate(R.layout.search_new_product_type1_item, null);
                    productHolder.productListLayout.addView(productView);
                    // Title format: with a subTitle, the text is mainTitle followed by a space and
                    // the subtitle. The span covers the space and the subtitle, colored #555555 at
                    // 12dp (the true flag means dip). Example: mainTitle "AB" and subTitle "cd"
                    // give "AB cd" with spans on 2..5. Without a subTitle, distanceDesc is
                    // appended to productName in #888888, and otherwise productName is shown
                    // alone.
                    if (StringUtils.isNotEmpty(entry.subTitle)) {
                        String subTitleText = " " + entry.subTitle;
                        SpannableString spannableString = new SpannableString(entry.mainTitle + subTitleText);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#555555")), entry.mainTitle.length(), entry.mainTitle.length() + subTitleText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spannableString.setSpan(new AbsoluteSizeSpan(12, true), entry.mainTitle.length(), entry.mainTitle.length() + subTitleText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        ((TextView) productView.findViewById(R.id.tvProductTitle)).setText(spannableString);
                    } else if (StringUtils.isNotEmpty(entry.distanceDesc)) {
                        String distanceText = " " + entry.distanceDesc;
                        SpannableString spannableString = new SpannableString(entry.productName + distanceText);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), entry.productName.length(), entry.productName.length() + distanceText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spannableString.setSpan(new AbsoluteSizeSpan(12, true), entry.productName.length(), entry.productName.length() + distanceText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        ((TextView) productView.findViewById(R.id.tvProductTitle)).setText(spannableString);
                    } else
                        ((TextView) productView.findViewById(R.id.tvProductTitle)).setText(entry.productName);
                    // Entry types containing "HOTEL" keep product titles to one line. All others
                    // allow two.
                    if (searchEntries.get(position).entryType.contains("HOTEL"))
                        ((TextView) productView.findViewById(R.id.tvProductTitle)).setSingleLine();
                    else
                        ((TextView) productView.findViewById(R.id.tvProductTitle)).setMaxLines(2);

                    ((TextView) productView.findViewById(R.id.tvProductPrice)).setText(entry.sellPrice);
                    // The two price label views show only when spflag is set, and are forced
                    // INVISIBLE when sellPrice is empty. INVISIBLE keeps the space they occupy,
                    // unlike GONE.
                    productView.findViewById(R.id.tvProductPriceQi).setVisibility(entry.spflag ? View.VISIBLE : View.INVISIBLE);
                    productView.findViewById(R.id.tvProductPriceQian).setVisibility(entry.spflag ? View.VISIBLE : View.INVISIBLE);
                    if (StringUtils.isEmpty(entry.sellPrice)) {
                        productView.findViewById(R.id.tvProductPriceQi).setVisibility(View.INVISIBLE);
                        productView.findViewById(R.id.tvProductPriceQian).setVisibility(View.INVISIBLE);
                    }

                    // This layout's icon and divider are not used for flat product lists, so both
                    // are hidden on every item.
                    productView.findViewById(R.id.ivSearchIcon).setVisibility(View.GONE);
                    productView.findViewById(R.id.line).setVisibility(View.GONE);
                    // The place-of-use line appears only for a non-empty value, and is hidden
                    // otherwise.
                    if (!TextUtils.isEmpty(entry.placeOfUse)) {
                        productView.findViewById(R.id.placeOfUse).setVisibility(View.VISIBLE);
                        ((TextView) productView.findViewById(R.id.placeOfUse)).setText(entry.placeOfUse);
                    } else {
                        productView.findViewById(R.id.placeOfUse).setVisibility(View.GONE);
                    }
                    // Product items send a ProductClick event rather than a ModuleClick, then
                    // route with the item's info.
                    productView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackProductClick(searchEntries.get(position), entry.toCmsInfo());
                            openSearchTarget(entry.toCmsInfo());
                        }
                    });
                }
            } else {
                productHolder.productListLayout.setVisibility(View.GONE);
            }
        } else if (viewType == 2) {
            // Type 2 is a header plus products grouped under group names. Each group expands to
            // one view per product.
            ProductHolder productHolder = (ProductHolder) holder;
            bindEntryRow(productHolder.titleCountLayout, productHolder.arrow, searchEntries.get(position));
            setEntryIcon(productHolder.typeIcon,searchEntries.get(position));
            productHolder.title.setText(StringUtils.highlightKeyword(context, R.color.color_FE686C, searchEntries.get(position).entryName, keyword));
            productHolder.count.setText(searchEntries.get(position).entryFatherDistrictName);
            productHolder.tagLayout.removeAllViews();
            if (searchEntries.get(position).entryTags != null) {
                for (String tag : searchEntries.get(position).entryTags) {
                    addTagView(tag, productHolder.tagLayout);
                }
            }
            if (searchEntries.get(position).productEntryData != null && searchEntries.get(position).productEntryData.tags != null) {
                for (String tag : searchEntries.get(position).productEntryData.tags) {
                    addTagView(tag, productHolder.tagLayout);
                }
            }
            if (searchEntries.get(position).productEntryData != null) {
                productHolder.subTitle.setVisibility(View.VISIBLE);
                productHolder.subTitle.setText(searchEntries.get(position).productEntryData.firstLvlDistrictName + " " + searchEntries.get(position).productEntryData.secondLvlDistrictName + " " + searchEntries.get(position).productEntryData.distanceDesc);
            } else {
                productHolder.subTitle.setVisibility(View.GONE);
            }
            List<ClientSearchCompletionBean.ClientGroupProductSubEntry> productGroupSubEntryDataList = searchEntries.get(position).productGroupSubEntryDataList;
            productHolder.productListLayout.removeAllViews();
            if (productGroupSubEntryDataList != null && productGroupSubEntryDataList.size() > 0) {
                productHolder.productListLayout.setVisibility(View.VISIBLE);
                for (final ClientSearchCompletionBean.ClientGroupProductSubEntry entry : productGroupSubEntryDataList) {
                    // The size is read once per group. An empty inner list adds nothing, so that
                    // group's name is never shown.
                    final int size = entry.clientProductSubEntryList.size();
                    for (int i = 0; i < size; i++) {
                        final View groupItem = LayoutInflater.from(context).inflate(R.layout.search_new_product_type2_item, null);

                        // Background by index: the first item gets the top drawable, the last gets
                        // the bottom drawable on its inner llProduct, and the rest get the middle
                        // drawable. A single-item group matches i == 0 first, so it gets the top
                        // drawable. Example for size 3: top, mid, bottom.
                        if (i == 0) {
                            groupItem.setBackgroundResource(R.drawable.search_type2_top_tag_10);
                        } else if (i + 1 == entry.clientProductSubEntryList.size()) {
                            groupItem.findViewById(R.id.llProduct).setBackgroundResource(R.drawable.search_type2_btm_tag_10);
                        } else {
                            groupItem.setBackgroundResource(R.drawable.search_type2_mid_tag_10);
                        }
                        // The divider shows only under the last product of each group, including a
                        // single-item group.
                        if (i + 1 == entry.clientProductSubEntryList.size()) {
                            groupItem.findViewById(R.id.line).setVisibility(View.VISIBLE);
                        } else {
                            groupItem.findViewById(R.id.line).setVisibility(View.GONE);
                        }
                        // The group name and rank icon 1 appear on the first item. The two checks
                        // below set icons 2 and 3, and items past the third get no rank drawable
                        // set here.
                        if (i == 0) {
                            groupItem.findViewById(R.id.tvGroupName).setVisibility(View.VISIBLE);
                            ((TextView) groupItem.findViewById(R.id.tvGroupName)).setText(entry.groupName);
                            ((ImageView) groupItem.findViewById(R.id.ivSearchIcon)).setImageDrawable(context.getResources().getDrawable(R.drawable.ns_num1));

                        } else {
                            groupItem.findViewById(R.id.tvGroupName).setVisibility(View.GONE);
                        }

                        if (i == 1) {
                            ((ImageView) groupItem.findViewById(R.id.ivSearchIcon)).setImageDrawable(context.getResources().getDrawable(R.drawable.ns_num2));
                        }
                        if (i == 2) {
                            ((ImageView) groupItem.findViewById(R.id.ivSearchIcon)).setImageDrawable(context.getResources().getDrawable(R.drawable.ns_num3));
                        }


                        // The title uses the same mainTitle and subTitle span rule as type 1, but
                        // there is no distance branch. Without a subTitle, productName is shown
                        // plain.
                        final ClientSearchCompletionBean.ClientProductSubEntry subEntry = entry.clientProductSubEntryList.get(i);
                        if (StringUtils.isNotEmpty(subEntry.subTitle)) {
                            String subTitleText = " " + subEntry.subTitle;
                            SpannableString spannableString = new SpannableString(subEntry.mainTitle + subTitleText);
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#555555")), subEntry.mainTitle.length(), subEntry.mainTitle.length() + subTitleText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            spannableString.setSpan(new AbsoluteSizeSpan(12, true), subEntry.mainTitle.length(), subEntry.mainTitle.length() + subTitleText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            ((TextView) groupItem.findViewById(R.id.tvProductTitle)).setText(spannableString);
                        } else
                            ((TextView) groupItem.findViewById(R.id.tvProductTitle)).setText(subEntry.productName);
                        ((TextView) groupItem.findViewById(R.id.tvProductPrice)).setText(subEntry.sellPrice);
                        // Price label visibility follows the same spflag and empty-price rules as
                        // type 1.
                        groupItem.findViewById(R.id.tvProductPriceQi).setVisibility(subEntry.spflag ? View.VISIBLE : View.INVISIBLE);
                        groupItem.findViewById(R.id.tvProductPriceQian).setVisibility(subEntry.spflag ? View.VISIBLE : View.INVISIBLE);
                        if (StringUtils.isEmpty(subEntry.sellPrice)) {
                            groupItem.findViewById(R.id.tvProductPriceQi).setVisibility(View.INVISIBLE);
                            groupItem.findViewById(R.id.tvProductPriceQian).setVisibility(View.INVISIBLE);
                        }
                        if (!TextUtils.isEmpty(subEntry.placeOfUse)) {
                            groupItem.findViewById(R.id.placeOfUse).setVisibility(View.VISIBLE);
                            ((TextView) groupItem.findViewById(R.id.placeOfUse)).setText(subEntry.placeOfUse);
                        } else {
                            groupItem.findViewById(R.id.placeOfUse).setVisibility(View.GONE);
                        }

                        // Each listener captures its own subEntry, so a tap routes to that
                        // product, not to the group.
                        groupItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                trackProductClick(searchEntries.get(position), subEntry.toCmsInfo());
                                openSearchTarget(subEntry.toCmsInfo());
                            }
                        });
                        // The item is added only after it is fully configured, unlike type 1,
                        // which adds first and fills in afterwards.
                        productHolder.productListLayout.addView(groupItem);
                    }
                }
            } else {
                productHolder.productListLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return searchEntries.size();
    }

    /**
     * Chooses the header icon from entryType. A switch on a null String throws
     * NullPointerException, so entryType must be set.
     */
    private void setEntryIcon(ImageView imageView, ClientSearchCompletionBean entry) {
        int iconRes;
        switch (entry.entryType) {
                case "HOT_COUNTRY":
                case "HOT_DEST":
                    iconRes= R.drawable.search_mdd_ic;
                    break;
                case "NEAR_HOTEL":
                case "HOTEL_PRODUCT":
                case  "HOT_HOTEL_LOCATION":
                    iconRes= R.drawable.search_auto_jd_ic;
                    break;
                case "CITY_CATEGORY_ENTRANCE":
                case "DISTRICT_GROUP":
                    iconRes= R.drawable.search_auto_gty_ic;
                    break;
                case "GLOBAL_SPECIALTY":
                case "GLOBAL_SPECIALTY_PRODUCT":
                case "GLOBAL_SPECIALTY_ENTRANCE":
                    iconRes= R.drawable.search_auto_specialty_ic;
                    break;
                case "NEAR_SCENICTOUR":
                case "DISTRICT_HOTEL_ENTRANCE":
                    iconRes= R.drawable.search_auto_jjj_ic;
                    break;
                case  "HOT_SCENIC_SPOT":
                case "SCENIC_PRODUCT":
                    iconRes= R.drawable.search_auto_jdmp_ic;
                    break;
                case "HOT_ACTIVITY":
                    iconRes= R.drawable.search_auto_cx_ic;
                    break;
                case "PRODUCT_CATEGORY":
                case "RECOMMENDED_PRODUCT"://产品推荐icon和lycp一样
                case "CUSTOM_WORD_ENTRANCE":
                case "CUSTOM_WORD_AD":
                case "CUSTOM_WORD_RECOMMENDED_PRODUCT":
                // The default label sits in the middle of the switch. Java matches every case
                // label regardless of order, so only unlisted types reach it, and they share the
                // lycp icon with the product-category group above.
                default:
                    iconRes= R.drawable.search_auto_lycp_ic;
                    break;
                case "HOLIDAY_TAG":
                    iconRes= R.drawable.search_auto_jr_ic;
                    break;
                case "N_DAY_TRAVEL_TAG":
                case "CITY_NDAY_ENTRANCE":
                    iconRes= R.drawable.search_auto_nday_ic;
                    break;
                case "SUBJECT_TAG":
                    iconRes= R.drawable.search_auto_dstb_ic;
                    break;
                case "TRAFFIC":
                    iconRes= R.drawable.search_auto_jp_ic;
                    break;
                case "TRAVEL_GUIDE":
                    iconRes= R.drawable.search_auto_gl_ic;
                    break;
                case "DISTRICT_SCENICTOUR":
                    iconRes=R.drawable.search_auto_scenictour;
                    break;
                case "DISTRICT_VISA":
                    iconRes=R.drawable.search_auto_visa;
                    break;
                case "DISTRICT_FREETOUR":
                    iconRes=R.drawable.search_auto_free;
                    break;
                case "DISTRICT_LOCAL":
                    iconRes=R.drawable.search_auto_local;
                    break;
                case "SAME_DISTRICT":
                    iconRes= R.drawable.search_auto_xzq_ic;
                    break;
                case "NO_SUGGEST":
                    iconRes= R.drawable.search_auto_search_ic;
                    break;
                case  "LIFESERVICE_PRODUCT":
                    iconRes=R.drawable.search_auto_piao_ic;
                    break;
        }

        // Every case path assigns iconRes before reaching this line, which the compiler requires.
        imageView.setImageResource(iconRes);
    }


    /**
     * Builds a 10-size tag chip with a grey border and 3dp side padding. The chip is attached only
     * while the layout holds fewer than maxTagCount children. The layout is made visible on every
     * call, even when the chip is dropped by the cap.
     */
    private void addTagView(String text, FlowLayout tagLayout) {
        TextView tagTv = (TextView) LayoutInflater.from(context).inflate(R.layout.single_textview_wrap, tagLayout, false);
        tagTv.setText(text);
        TextViewUtils.setTextSize(tagTv, 10.0f);
        tagTv.setTextColor(ContextCompat.getColor(context, R.color.color_555555));
        tagTv.setPadding(DisplayUtils.dpToPx(3), 0, DisplayUtils.dpToPx(3),0);
        tagTv.setGravity(Gravity.CENTER);
        tagTv.setBackgroundResource(R.drawable.search_border_aaaaaa_corner);
        if(tagLayout.getChildCount()<maxTagCount)
         tagLayout.addView(tagTv);
        tagLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Decides whether the header row shows an arrow and what a tap on it does. It prepares the
     * info for the click from the entry's search or product data.
     */
    private void bindEntryRow(RelativeLayout titleCountLayout, ImageView arrow, final ClientSearchCompletionBean bean) {
        // A null entryDataType is treated as "DEFAULT", meaning the header has no entry point.
        String entryDataType = bean.entryDataType!=null?bean.entryDataType:"DEFAULT";
        CrumbInfoModel.Info info = new CrumbInfoModel.Info();
        //有一二排数据又是品牌入口的时候不展示入口ICON
        if(!entryDataType.equals("DEFAULT")&&bean.searchEntryData!=null&&StringUtils.isNotEmpty(bean.searchEntryData.picUrl)){
            arrow.setVisibility(View.GONE);
            titleCountLayout.setOnClickListener(null);
            return;
        }
        // SEARCH reads searchEntryData, while PRODUCT and PRODUCT_GROUP read productEntryData.
        // That object must be present for those types. For other types the info stays a fresh
        // empty Info.
        switch (entryDataType) {
            case "SEARCH":
                arrow.setVisibility(View.VISIBLE);
                info = bean.searchEntryData.toCmsInfo();
                break;
            case "PRODUCT":
            case "PRODUCT_GROUP":
                arrow.setVisibility(View.VISIBLE);
                info = bean.productEntryData.toCmsInfo();
                break;
            default:
                //没有入口
                arrow.setVisibility(View.GONE);
                break;
        }
        // Final copies are needed so the anonymous listener can capture the chosen type and info.
        final String type = entryDataType;
        final CrumbInfoModel.Info clickInfo = info;
        // A listener is always installed, replacing any recycled one. For DEFAULT the tap does
        // nothing. PRODUCT sends a product event, and SEARCH, PRODUCT_GROUP and any other
        // non-default value send a module event.
        titleCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //有入口并且入口类型为产品
                if ("PRODUCT".equals(type)) {
                    trackProductClick(bean, clickInfo);
                    openSearchTarget(clickInfo);
                }else if (!"DEFAULT".equals(type)){
                    trackModuleClick(bean, clickInfo);
                    openSearchTarget(clickInfo);
                }
            }
        });
    }

    /**
     * 保存搜索历史并跳转：url类型打开H5，其余打开搜索列表页
     */
    public void openSearchTarget(CrumbInfoModel.Info info) {

        // The type check ignores case, so "URL" and "url" both take the H5 branch. That branch
        // stores the url in history and uses the title, falling back to the keyword when the title
        // is null.
        if (info.getType() != null && "url".equals(info.getType().toLowerCase())) {
            HistorySearchBean bean = new HistorySearchBean();
            bean.keyword = info.getKeyword();
            bean.title = info.getTitle() != null ? info.getTitle() : info.getKeyword();
            bean.h5Url = info.getUrl();
            SearchHistoryStore.saveSearchHistory(context, bean);
            HybridNavigator.startActivityWithInfoSimple(context, info,"");
        } else {
            HistorySearchBean bean = new HistorySearchBean();
            bean.keyword = info.getKeyword();
            // The history title keeps info's title when it already contains the typed keyword, and
            // otherwise prefixes the keyword. Example: keyword "Tokyo" with title "hotels" gives
            // "Tokyohotels". A null title falls back to info's keyword. String.contains throws on
            // a null argument, so keyword must be non-null here.
            if (info.getTitle()!=null&&info.getTitle().contains(keyword)) {
                bean.title=info.getTitle();
            } else {
                bean.title = info.getTitle() != null ? keyword + info.getTitle() : info.getKeyword();
            }
            bean.type = info.getType();
            // The stored schema is the same route opened below, so a history tap can reopen the
            // list page.
            bean.schema = "search/HolidayAbroadListActivity";
            SearchHistoryStore.saveSearchHistory(context, bean);
            Intent intent = new Intent();
            // Extras for the list page go in a Bundle under the "bundle" key. They carry info's
            // keyword, type, same-name-district flag and source destination id, plus fixed tab,
            // home-search and hot-search flags.
            Bundle bundle = new Bundle();
            bundle.putBoolean("needTabs", true);
            bundle.putString("keyword", info.getKeyword());
            bundle.putBoolean("homeSearch", true);
            bundle.putString("auto_search_type", info.getType());
            bundle.putBoolean("isHotSearch", true);
            bundle.putBoolean("hasSameNameDistrict",info.hasSameNameDistrict);
            bundle.putString("dest_id",info.getFromDestId());
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(context, "search/HolidayAbroadListActivity", intent);
        }
    }
    /**
     * Maps entryType to the module_name sent with analytics events, and unlisted types fall back
     * to "补全产品卡片". A null entryType would throw on the String switch. SCENIC_PRODUCT maps to the
     * nearby-hotel label here, but trackModuleClick overrides that case.
     */
    private String getModuleLabel(String entryType){
        String label;
        switch (entryType) {
            case "HOT_COUNTRY":{
                label="热门国家";
                break;
            }
            case "HOT_DEST":{
                label="补全目的地";
                break;
            }
            case "HOT_SCENIC_SPOT":{
                label="补全热门景点";
                break;
            }
            case "HOT_HOTEL_LOCATION":{
                label="补全热门酒店位置";
                break;
            }
            case "PRODUCT_CATEGORY":{
                label="搜索补全tag";
                break;
            }
            case "TRAVEL_GUIDE":{
                label="补全攻略";
                break;
            }
            case "SUBJECT_TAG":
            case "HOLIDAY_TAG":
            case "N_DAY_TRAVEL_TAG":
            case "CITY_CATEGORY_ENTRANCE":
            case "CITY_NDAY_ENTRANCE":{
                label="特殊词";
                break;
            }
            case "TRAFFIC":{
                label="补全交通";
                break;
            }
            case "CUSTOM_WORD_ENTRANCE":
                label="补全自定义词";
                break;
            case "CUSTOM_WORD_AD":
                label="补全自定义—广告位";
                break;
            case "CUSTOM_WORD_RECOMMENDED_PRODUCT":
            case "RECOMMENDED_PRODUCT":
                label="旅游产品推荐";
                break;
            case "SCENIC_PRODUCT":
            case "NEAR_HOTEL":
                label="附近酒店推荐";
                break;
            case "NEAR_SCENICTOUR":
                label="附近酒店+景点推荐坑位";
                break;
            case "NO_SUGGEST":
                label="未命中";
                break;
            case "SAME_DISTRICT":
                label="同名词";
                break;
            case "DISTRICT_SCENICTOUR":
                label="线路玩法";
                break;
            case "DISTRICT_VISA":
                label="签证";
                break;
            case "DISTRICT_GROUP":
                label="跟团游";
                break;
            case "DISTRICT_FREETOUR":
                label="自由行";
                break;
            case "DISTRICT_LOCAL":
                label="当地游";
                break;
            case "LIFESERVICE_PRODUCT":
                label="玩乐票券";
                break;
            case "GLOBAL_SPECIALTY":
            case "GLOBAL_SPECIALTY_PRODUCT":
            case "GLOBAL_SPECIALTY_ENTRANCE":
                label="旅游特产";
                break;
            default:
                label="补全产品卡片";
                break;
        }
        return label;
    }
    /**
     * 点击产品触发埋点
     * @param entry 当前产品
     * @param info 产品跳转对应的对象
     */
    public void trackProductClick(ClientSearchCompletionBean entry, CrumbInfoModel.Info info) {
        // Sends a ProductClick event with the keyword, a fixed page name, the product title, the
        // three SearchCA fields and the module label. Id, categories and price are added only when
        // non-empty, so absent values are omitted rather than sent as blanks.
        HashMap<String, Object> params = new HashMap<>();
        params.put("current_keyword",keyword);
        params.put("current_page","搜索补全页");
        params.put("product_name", info.getTitle());
        params.put("SearchCA_type", suggestType);
        params.put("SearchCA_first_category", firstCategory);
        params.put("SearchCA_second_category", secondCategory);
        params.put("module_name",getModuleLabel(entry.entryType));
        if (StringUtils.isNotEmpty(info.getProductId())) {
            params.put("product_id", info.getProductId());
        }
        if(StringUtils.isNotEmpty(info.firstCategoryName)){
            params.put("product_first_category",info.firstCategoryName);
        }
        if(StringUtils.isNotEmpty(info.secondCategoryName)){
            params.put("product_second_category",info.secondCategoryName);
        }
        if(StringUtils.isNotEmpty(info.getPrice())){
            params.put("product_price",info.getPrice());
        }

        SensorsFacade.track(SensorsEventName.ProductClick.name(), params);
    }

    /**
     * 点击二排数据触发埋点
     * @param entry 当前模块
     * @param info 二排数据跳转对应的对象
     */
    public void trackModuleClick(ClientSearchCompletionBean entry, CrumbInfoModel.Info info){
        HashMap<String, Object> params = new HashMap<>();
        params.put("current_keyword",keyword);
        params.put("current_page","搜索补全页");
        // The button name is info's title, or the entry name when the title is null. When it
        // equals the typed keyword on an entry that has a subEntryDataType, it is reported as
        // "更多推荐" instead.
        String btnName=info.getTitle()!=null?info.getTitle():entry.entryName;
        if(btnName.equals(keyword) && !StringUtils.isEmpty(entry.subEntryDataType)){//标题就是关键词时标注为更多推荐
            btnName="更多推荐";
        }
        params.put("button_name",btnName);
        params.put("SearchCA_type", suggestType);
        params.put("SearchCA_first_category", firstCategory);
        params.put("SearchCA_second_category", secondCategory);
        // Three entry types get fixed module names. NEAR_HOTEL and NEAR_SCENICTOUR also overwrite
        // button_name with "更多推荐点击". Every other type uses getModuleLabel.
        switch (entry.entryType) {
            case "SCENIC_PRODUCT":
                params.put("module_name","补全产品卡片");
                break;
            case "NEAR_HOTEL":
                params.put("module_name","附近酒店模块点击");
                params.put("button_name","更多推荐点击");
                break;
            case "NEAR_SCENICTOUR":
                params.put("module_name","附近酒店+景点模块点击");
                params.put("button_name","更多推荐点击");
                break;
            default:
                params.put("module_name",getModuleLabel(entry.entryType));
                break;
        }
        SensorsFacade.track(SensorsEventName.ModuleClick.name(), params);
    }

    /**
     * View references for the type-0 layout, looked up once per holder. Only this holder has the
     * ad image and the word-chip flow layout.
     */
    public static class RecommendHolder extends RecyclerView.ViewHolder {
        public RelativeLayout titleCountLayout;
        public FlowLayout tagLayout, recommendProductLayout;
        public TextView title, subTitle, count, priceQian, priceQi, price;
        public ImageView arrow;
        public ImageView typeIcon;
        public ImageView adImage;

        public RecommendHolder(View itemView) {
            super(itemView);
            typeIcon = (ImageView) itemView.findViewById(R.id.ivTypeIcon);
            titleCountLayout = (RelativeLayout) itemView.findViewById(R.id.rlTitleCount);
            title = (TextView) itemView.findViewById(R.id.tvTitle);
            subTitle = (TextView) itemView.findViewById(R.id.subTitle);
            count = (TextView) itemView.findViewById(R.id.tvCount);
            arrow = (ImageView) itemView.findViewById(R.id.ivArrow);
            adImage = (ImageView) itemView.findViewById(R.id.ad_image);
            recommendProductLayout = (FlowLayout) itemView.findViewById(R.id.flRecommendProduct);
            priceQian = (TextView) itemView.findViewById(R.id.tvPriceQian);
            priceQi = (TextView) itemView.findViewById(R.id.tvPriceQi);
            price = (TextView) itemView.findViewById(R.id.tvPrice);
            tagLayout = (FlowLayout) itemView.findViewById(R.id.titleTagType);

        }
    }

    /**
     * Shared by types 1 and 2, whose layouts must both define these ids. Instead of word chips,
     * this holder uses a LinearLayout list of product views.
     */
    public static class ProductHolder extends RecyclerView.ViewHolder {
        public RelativeLayout titleCountLayout;
        public TextView title, subTitle, count, priceQian, priceQi, price;
        public ImageView arrow;
        public LinearLayout productListLayout;
        public FlowLayout tagLayout;
        public ImageView typeIcon;

        public ProductHolder(View itemView) {
            super(itemView);
            typeIcon = (ImageView) itemView.findViewById(R.id.ivTypeIcon);
            titleCountLayout = (RelativeLayout) itemView.findViewById(R.id.rlTitleCount);
            title = (TextView) itemView.findViewById(R.id.tvTitle);
            subTitle = (TextView) itemView.findViewById(R.id.subTitle);
            count = (TextView) itemView.findViewById(R.id.tvCount);
            priceQian = (TextView) itemView.findViewById(R.id.tvPriceQian);
            priceQi = (TextView) itemView.findViewById(R.id.tvPriceQi);
            price = (TextView) itemView.findViewById(R.id.tvPrice);
            arrow = (ImageView) itemView.findViewById(R.id.ivArrow);
            productListLayout = (LinearLayout) itemView.findViewById(R.id.product_list_ly);
            tagLayout = (FlowLayout) itemView.findViewById(R.id.titleTagType);
        }
    }
}
