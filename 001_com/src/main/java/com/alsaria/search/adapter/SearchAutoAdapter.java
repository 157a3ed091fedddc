/*
 * Feeds a dropdown of search autocomplete suggestions. setModel flattens the model's completion
 * list and brand-ticket list into one list of rows. Each row's completion type picks one of five
 * view types, and getView binds a recycled row view for that type. Before binding, getView stamps
 * the row with the current keyword and with the model's report id and suggestion fields. Search
 * and URL rows share one layout and hand binding to the row's search type; product and
 * brand-ticket rows are bound here and open a web page on click. Each holder stores itself as its
 * view's tag, which is how getView tells whether a recycled view fits the row.
 */
package com.alsaria.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.search.R;
import com.alsaria.search.bean.AutoSearchBean;
import com.alsaria.search.bean.HistorySearchBean;
import com.alsaria.search.bean.HomeSearchAutoBean;
import com.alsaria.search.bean.HomeSearchAutoListModel;
import com.alsaria.search.bean.TicketSearchBean;
import com.alsaria.search.helper.HomeSearchHelper;
import com.alsaria.search.util.SearchHistoryStore;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动补全列表适配器
 */
public class SearchAutoAdapter extends AutoAdapter<AutoSearchBean> {
    /**
     * Rows the list shows. It is rebuilt on every setModel call and is never null.
     */
    private List<HomeSearchAutoBean> items = new ArrayList<>();
    /**
     * Text highlighted in product titles and copied into each row as searchKeyword when that row
     * is bound.
     */
    private String keyword;
    /**
     * Passed to the search-type binders for list rows, and told about product-row clicks; those
     * clicks call it without a null check.
     */
    private HomeSearchHelper listener;
    /**
     * Source of the report id and suggestion fields copied into each row in getView, which reads
     * it without a null check; rows exist only while a non-null model is set, because
     * setModel(null) empties items.
     */
    private HomeSearchAutoListModel model;

    protected SearchAutoAdapter(Context context) {
        super(context);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setListener(HomeSearchHelper listener) {
        this.listener = listener;
    }

    /**
     * Builds the rows with completions first and brand tickets after, one synthetic row per
     * ticket. For example, 3 completions and 2 brand tickets give 5 rows, with positions 3 and 4
     * as brand tickets. A null model, or one with both lists empty, leaves no rows.
     */
    public void setModel(HomeSearchAutoListModel model) {
        this.model = model;
        items.clear();
        if (model != null) {
            // items holds its own copy of model.completionList, so the brand-ticket rows added below
            // do not go into the model's list, and the next setModel call leaves that list intact.
            if (model.completionList != null && model.completionList.size() > 0) items.addAll(model.completionList);
            if (model.brandTicketList != null && model.brandTicketList.size() > 0) {
                for (TicketSearchBean bean : model.brandTicketList) {
                    HomeSearchAutoBean autoSearchBean = new HomeSearchAutoBean();
                    // getItemViewType maps this string to view type 4, so these rows get the tag
                    // layout.
                    autoSearchBean.completionType = "BRAND_TICKET";
                    autoSearchBean.title = bean.brandTicketName;
                    autoSearchBean.brandId = bean.brandStoreId;
                    autoSearchBean.h5Url = bean.h5Url;
                    items.add(autoSearchBean);
                }
            }
        }
        // Makes the list reread getCount and rebind its visible rows after the swap.
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // The list keeps a separate recycle pool for each type index, so this must stay above the
        // largest index getItemViewType returns, which is 4.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Any completion type not matched below falls back to index 0 and so gets the shared list
        // layout.
        HomeSearchAutoBean.CompletionType type = HomeSearchAutoBean.CompletionType.getCompletionType(items.get(position).completionType);
        if (HomeSearchAutoBean.CompletionType.SEARCH == type) {
            return 0;
        } else if (HomeSearchAutoBean.CompletionType.PRODUCT == type) {
            return 1;
        } else if (HomeSearchAutoBean.CompletionType.URL == type) {
            return 2;
        } else if (HomeSearchAutoBean.CompletionType.KEYWORD == type) {
            return 3;
        } else if (HomeSearchAutoBean.CompletionType.BRAND_TICKET == type) {
            return 4;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        //生成数据上报id和搜索关键字
        items.get(position).generateId = model.generateId;
        items.get(position).searchKeyword = keyword;
        final HomeSearchAutoBean item = items.get(position);

        // The model's suggestion fields are copied onto the row object, so the item passed to the
        // binders and to reportClick carries them.
        item.suggestFirstCategory = model.suggestFirstCategory;
        item.suggestSecondCategory = model.suggestSecondCategory;
        item.suggestType = model.suggestType;
        item.inputWords = model.inputWords;

        //下面 2 种布局相同
        if ((0 == type || 2 == type) &&
                ((convertView == null) || !(convertView.getTag() instanceof ListHolder))) {
            convertView = View.inflate(context, R.layout.auto_search_list_type0_item, null);
            new ListHolder(convertView);
        }
        if (0 == type || 2 == type) {
            ListHolder holder = (ListHolder) convertView.getTag();
            // The enum constant chosen by the item's type string fills the holder, including any
            // click handling through the listener.
            HomeSearchAutoBean.AutoSearchType.getSearchType(item.type).fillViewsData(context, holder, item, listener);
        } else if (1 == type) {
            if ((convertView == null) || !(convertView.getTag() instanceof ProductHolder)) {
                convertView = View.inflate(context, R.layout.auto_search_product_type0_item, null);
                new ProductHolder(convertView);
            }
            final ProductHolder holder = (ProductHolder) convertView.getTag();
            // getIconResId returns 0 for ticket, hotel, life-service and global-specialty types,
            // which leaves the icon empty for those rows.
            holder.searchIcon.setImageResource(getIconResId(item.type));

            // The trailing space separates the title from a place name that may be appended below.
            String title = item.title + " ";
            final HistorySearchBean bean = new HistorySearchBean();
            bean.title = item.title;
            bean.h5Url = item.h5Url;
            bean.keyword = item.title;

            // For non-hotel products that are not global-specialty, with a place name, the place
            // is appended to the title and its length is passed so it can be styled grey at size
            // 12. For example, "Park " plus "Beijing" gives a 12-character text whose last 7
            // characters are the place.
            if (isNotHotelProduct(item.type) && !TextUtils.isEmpty(item.placeOfUseName)
                    && !"GLOBAL_SPECIALTY_PRODUCT".equals(item.type)
                    && !"GLOBAL_SPECIALTY_ENTRANCE".equals(item.type)) {
                int districtNameLength = item.placeOfUseName.length();
                String title1 = title + item.placeOfUseName;
                TextSpanHelper.getInstance().setTrailingSpans(context, holder.productTitle,
                        StringUtils.highlightKeyword(context, R.color.color_FE686C, title1, keyword),
                        R.color.color_999999, 12, districtNameLength);
            } else {
                holder.productTitle.setText(StringUtils.highlightKeyword(context, R.color.color_FE686C, title, keyword));
            }

            TextSpanHelper.getInstance().setPriceText(context, holder.productPrice, item.sellPrice, R.color.color_ff5a68, 12, 1);
            String tagStr = "";
            // Hotels show the place, then the distance, so "Sanya" and "2km" give "Sanya 2km".
            // Ticket products show only the distance, and other types get no tag.
            if (!isNotHotelProduct(item.type)) {
                if (!TextUtils.isEmpty(item.placeOfUseName))
                    tagStr = item.placeOfUseName + " ";
                if (!TextUtils.isEmpty(item.distance))
                    tagStr = tagStr + item.distance;
            } else if ("TICKET_PRODUCT".equals(item.type)) {
                tagStr = item.distance;
            }

            // An empty or null tag, such as a hotel with neither place nor distance, hides the tag
            // view.
            if (!TextUtils.isEmpty(tagStr)) {
                holder.productTag.setText(tagStr);
                holder.productTag.setVisibility(View.VISIBLE);
            } else {
                holder.productTag.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.placeOfUseName)) {
                holder.placeOfUse.setVisibility(View.VISIBLE);
                holder.placeOfUse.setText(item.placeOfUseName);
            } else
                holder.placeOfUse.setVisibility(View.GONE);

            // Global-specialty rows also show the place in the second place field. Every other
            // type keeps that field hidden.
            if ("GLOBAL_SPECIALTY_PRODUCT".equals(item.type)
                    || "GLOBAL_SPECIALTY_ENTRANCE".equals(item.type)) {
                if (!TextUtils.isEmpty(item.placeOfUseName)) {
                    holder.placeOfUse2.setVisibility(View.VISIBLE);
                    holder.placeOfUse2.setText(item.placeOfUseName);
                } else {
                    holder.placeOfUse2.setVisibility(View.GONE);
                }
            } else {
                holder.placeOfUse2.setVisibility(View.GONE);
            }

            // A new listener replaces the one left by the view's previous row, so a click always
            // acts on the current item. Only rows with an h5Url save history and open the page,
            // but the click is reported either way.
            holder.productLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.h5Url)) {
                        // The history entry records the title as both title and keyword, with the
                        // page URL.
                        SearchHistoryStore.saveSearchHistory(context, bean);
                        HybridNavigator.startActivityWithUrl(context, item.h5Url, item.title, false);
                    }
                    listener.reportClick(item, 1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (4 == type) {
            if ((convertView == null) || !(convertView.getTag() instanceof TagHolder)) {
                convertView = View.inflate(context, R.layout.auto_search_tag_type_item, null);
                new TagHolder(convertView);
            }
            final TagHolder holder = (TagHolder) convertView.getTag();
            holder.tagIcon.setImageResource(R.drawable.search_brand_new);
            holder.tagTitle.setText(item.title);
            // 品牌标签
            holder.tagLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // History is keyed by brand id and the brand hall schema, while the page
                    // actually opened is the item's h5Url in a web view with its action bar shown.
                    HistorySearchBean historySearchBean = new HistorySearchBean();
                    historySearchBean.brandId = item.brandId;
                    historySearchBean.schema = "ticket/BrandHallActivity";
                    SearchHistoryStore.saveSearchHistory(context, historySearchBean);

                    Intent intent = new Intent();
                    intent.putExtra("url", item.h5Url);
                    intent.putExtra("isShowActionBar", true);
                    SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return convertView;
    }

    /**
     * Returns true for every type string except "HOTEL_PRODUCT", including null.
     */
    private boolean isNotHotelProduct(String type) {
        return !"HOTEL_PRODUCT".equals(type);
    }

    /**
     * A switch on a null string throws NullPointerException, so type must be non-null. Route,
     * free-tour and free-scenic-tour products share one icon, and unlisted types get the generic
     * icon.
     */
    private int getIconResId(String type) {
        switch (type) {
            case "TICKET_PRODUCT":
            case "HOTEL_PRODUCT":
            case "LIFESERVICE_PRODUCT":
            case "GLOBAL_SPECIALTY":
            case "GLOBAL_SPECIALTY_ENTRANCE":
            case "GLOBAL_SPECIALTY_PRODUCT":
                return 0;
            case "ROUTE_PRODUCT":
                return R.drawable.search_auto_free;
            case "GROUP_PRODUCT":
                return R.drawable.search_auto_gty_ic;
            case "FREETOUR_PRODUCT":
                return R.drawable.search_auto_free;
            case "FREESCENICTOUR_PRODUCT":
                return R.drawable.search_auto_free;
            case "LOCAL_PRODUCT":
                return R.drawable.search_auto_local;
            case "SCENICTOUR_PRODUCT":
                return R.drawable.search_auto_jjj_ic;
            case "VISA_PRODUCT":
                return R.drawable.search_auto_visa;
            default:
                return R.drawable.search_auto_item_ic;
        }
    }

    /**
     * Returns null for a position at or past the end of the rows.
     */
    public Object getItemAt(int position) {
        if (items == null || items.size() <= position) return null;
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public SpannableStringBuilder getItemLabel(int position) {
        // getItemName here always returns "", so both branches produce an empty builder.
        String temp = getItemName(position);
        if (!StringUtils.isEmpty(temp)) {
            return new SpannableStringBuilder(getItemName(position));
        }
        return new SpannableStringBuilder("");
    }

    @Override
    public String getItemName(int position) {
        return "";
    }

    /**
     * Public, so the search-type binders outside this adapter can receive and fill it.
     */
    public static class ListHolder {
        public ImageView typeIcon;
        public RelativeLayout titleCountLayout;
        public TextView titleView;
        public TextView countView;
        public ImageView arrowIcon;
        public FlowLayout recommendProducts;
        public FlowLayout tagTypes;

        public ListHolder(View view) {
            // The tag is set first, so getView can recover this holder from a recycled view.
            view.setTag(this);
            typeIcon = (ImageView) view.findViewById(R.id.ivTypeIcon);
            titleCountLayout = (RelativeLayout) view.findViewById(R.id.rlTitleCount);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            countView = (TextView) view.findViewById(R.id.tvCount);
            arrowIcon = (ImageView) view.findViewById(R.id.ivArrow);
            recommendProducts = (FlowLayout) view.findViewById(R.id.flRecommendProduct);
            tagTypes = (FlowLayout) view.findViewById(R.id.flTagType);
        }
    }

    private static class ProductHolder {
        public LinearLayout productLayout;
        public ImageView searchIcon;
        public TextView productTitle;
        public TextView productTag;
        public TextView productPrice;
        public TextView placeOfUse;
        public TextView placeOfUse2;

        /**
         * Caches the product layout's child views so rebinding a recycled row skips the lookups.
         */
        public ProductHolder(View view) {
            view.setTag(this);
            productLayout = (LinearLayout) view.findViewById(R.id.llProduct);
            searchIcon = (ImageView) view.findViewById(R.id.ivSearchIcon);
            productTitle = (TextView) view.findViewById(R.id.tvProductTitle);
            productTag = (TextView) view.findViewById(R.id.tvProductTag);
            productPrice = (TextView) view.findViewById(R.id.tvProductPrice);
            placeOfUse = (TextView) view.findViewById(R.id.placeOfUse);
            placeOfUse2 = (TextView) view.findViewById(R.id.placeOfUse2);
        }
    }

    /*标签类型holder(用于品牌门票类型)*/
    private class TagHolder {

        public LinearLayout tagLayout;
        private ImageView tagIcon;
        public TextView tagTitle;
        public TextView countView;

        /**
         * An inner class, so it can call the adapter's findView helper while caching the
         * brand-ticket row's views.
         */
        TagHolder(View convertView) {
            convertView.setTag(this);
            tagLayout = (LinearLayout) findView(convertView, R.id.llTag);
            tagIcon = (ImageView) findView(convertView, R.id.ivTagIcon);
            tagTitle = (TextView) findView(convertView, R.id.tvTagTitle);
            countView = (TextView) findView(convertView, R.id.count_view);
        }
    }
}
