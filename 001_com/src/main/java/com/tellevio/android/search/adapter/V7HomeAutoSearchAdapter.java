/*
 * Feeds the home search's suggestion list. In data mode, setModel flattens a V7HomeAutoSearchModel
 * into one list of matched words, completion words, brands and hotels. getItemViewType and getView
 * then map each entry by its class to a layout and a view holder. Outside data mode, counting and
 * drawing fall back to the AutoAdapter base. Row click listeners build a Bundle and route through
 * SchemaRouter, either to the holiday result list through openResultList or to a hotel page.
 */
package com.tellevio.android.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.model.V7HomeAutoSearchModel;
import com.tellevio.android.model.V7HomeAutoSearchModel.AutoCompeletWordBean;
import com.tellevio.android.model.V7HomeAutoSearchModel.AutoSearchType;
import com.tellevio.android.model.V7HomeAutoSearchModel.RopBrandInfo;
import com.tellevio.android.model.V7HomeAutoSearchModel.RopHomeSearchWordBean;
import com.tellevio.android.model.V7HomeAutoSearchModel.RopHotelAutoCompleteInfo;
import com.alsaria.base.adapter.AutoAdapter;
import com.alsaria.base.search.HomeAutoSearchModel;
import com.alsaria.base.router.WebNavigator;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.SearchHistoryUtil;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索联想adapter
 */
public class V7HomeAutoSearchAdapter extends AutoAdapter<HomeAutoSearchModel> {
    /**
     * The last model given to setModel. getView reads its matchResult to stamp destId, districtId,
     * word and wordBelong onto each completion word before drawing it.
     */
    private V7HomeAutoSearchModel model;
    /**
     * Set to true by setModel. getCount, getItemViewType and getView use items only while it is
     * true; otherwise they use the base adapter's data.
     */
    private boolean dataMode;
    /**
     * Number of non-empty groups counted by setModel and returned by getViewTypeCount. It starts
     * at 1 because a ListView requires at least one view type.
     */
    private int viewTypeTotal = 1;
    /**
     * Flattened rows in display order, mixing the bean classes. The positions passed to getView
     * index into this list.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Passed to the AutoSearchType fill step for each completion row. It stays null until
     * setEditText is called.
     */
    EditText searchEditText;

    public void setEditText(EditText editText) {
        this.searchEditText = editText;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public Object getItem(int position) {
        return getSearchModel(position);
    }

    @Override
    public String getChannelDesc(int position) {
        // Reads the channel description from the base adapter's item, giving an empty string when
        // that item is null.
        return super.getItem(position) != null ? ((HomeAutoSearchModel) super.getItem(position)).getChannelDesc() : "";
    }

    @Override
    public SpannableStringBuilder getChannelDescSpan(int position) {
        if (!StringUtils.isEmpty(getChannelDesc(position))) {
            SpannableStringBuilder builder = new SpannableStringBuilder(getChannelDesc(position));
            return builder;
        }
        return new SpannableStringBuilder("");
    }

    protected V7HomeAutoSearchAdapter(Context context) {
        super(context);
    }

    private void mergeTrafficWords(V7HomeAutoSearchModel model) {
        // Traffic words are appended after the matched recommended words, and a missing
        // matchResult or empty word list is created first. This changes the given model in place,
        // so passing the same model to setModel again adds trafficList a second time.
        if (!AppInfoUtil.isEmpty(model.trafficList)) {
            if (model.matchResult == null)
                model.matchResult = new RopHomeSearchWordBean();
            if (AppInfoUtil.isEmpty(model.matchResult.recommendWordsList))
                model.matchResult.recommendWordsList = new ArrayList<>();
            model.matchResult.recommendWordsList.addAll(model.trafficList);
        }
    }

    /**
     * 设置列表数据, 含联想关键字, 关键字子项, 品牌, 酒店
     *
     * @param data
     */
    public void setModel(V7HomeAutoSearchModel data) {
        // Data mode turns on and old rows are cleared even when data is null. That leaves an empty
        // list and keeps the previous viewTypeTotal.
        dataMode = true;
        this.model = data;
        items.clear();
        if (data != null) {
            mergeTrafficWords(data);
            // position counts groups, not rows. For example, recommended words, completion words
            // and a brand list that has hotels give 1 + 1 + 2 = 4.
            int position = 0;
            if (data.matchResult != null && !AppInfoUtil.isEmpty(data.matchResult.recommendWordsList)) {
                items.addAll(data.matchResult.recommendWordsList);
                position++;
            }
            if (!AppInfoUtil.isEmpty(data.wordList)) {
                // Only the first entry of wordList is flagged as isFirstWord.
                data.wordList.get(0).isFirstWord = true;
                items.addAll(data.wordList);
                position++;
            }
            if (data.brandInfo != null && !AppInfoUtil.isEmpty(data.brandInfo.brandlist)) {
                position++;
                if (!AppInfoUtil.isEmpty(data.brandInfo.hotelList)) {
                    position++;
                    // When the brand info has hotels, the first brand leads, its hotels follow,
                    // then the remaining brands come after. For example, brands [A, B] and hotels
                    // [h1, h2] give A, h1, h2, B.
                    items.add(data.brandInfo.brandlist.get(0));
                    items.addAll(data.brandInfo.hotelList);
                    if (data.brandInfo.brandlist.size() > 1)
                        items.addAll(data.brandInfo.brandlist.subList(1, data.brandInfo.brandlist.size()));
                } else {
                    items.addAll(data.brandInfo.brandlist);
                }
            } else if (!AppInfoUtil.isEmpty(data.hotelList)) {
                position++;
                items.addAll(data.hotelList);
            }
            viewTypeTotal = position;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeTotal;
    }

    @Override
    public int getItemViewType(int position) {
        // The numbers 0 to 3 come from the entry's class, not from the group order counted in
        // setModel. An entry of any other class gets the base adapter's type.
        if (dataMode) {
            Object object = items.get(position);
            if (object instanceof AutoCompeletWordBean) {
                return 0;
            } else if (object instanceof RopHomeSearchWordBean) {
                return 1;
            } else if (object instanceof RopBrandInfo) {
                return 2;
            } else if (object instanceof RopHotelAutoCompleteInfo) {
                return 3;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getCount() {
        // In data mode the count is the number of flattened rows, so a null model shows no rows.
        return dataMode ? items.size() : super.getCount();
    }

    public HomeAutoSearchModel getSearchModel(int position) {
        return null;
    }

    public Object getListItem(int position) {
        // Returns null outside data mode, or for a position past the end, instead of throwing.
        if (dataMode && items.size() > position)
            return items.get(position);
        return null;
    }

    /**
     * Turning data mode off shows the base adapter's data again, but items is kept.
     */
    public void setDataMode(boolean dataMode) {
        this.dataMode = dataMode;
        notifyDataSetChanged();
    }

    @SuppressWarnings("unused")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (dataMode) {
            int type = getItemViewType(position);
            if (type == 0) {
                MatchViewHolder viewHoler = null;
                AutoCompeletWordBean item;
                // A recycled view is reused only if its tag is a MatchViewHolder. Otherwise a new
                // row is inflated, and the holder's constructor stores itself as the tag that the
                // next line reads.
                if (convertView == null || !(convertView.getTag() instanceof MatchViewHolder)) {
                    convertView = View.inflate(context, R.layout.home_search_item, null);
                    viewHoler = new MatchViewHolder(convertView);
                }
                viewHoler = (MatchViewHolder) convertView.getTag();
                item = (AutoCompeletWordBean) items.get(position);
                // Each completion word is overwritten with the match result's fields, so
                // model.matchResult must be non-null whenever such a row is drawn.
                item.destId = model.matchResult.destId;
                item.districtId = model.matchResult.districtId;
                item.word = model.matchResult.word;
                item.wordBelong = model.matchResult.wordBelong;
                // Drawing is handed to the AutoSearchType picked from the item's type, which
                // receives the holder, the item and the search box.
                AutoSearchType type1 = AutoSearchType.getSearchType(item.type);
                type1.fillViewsData(context, viewHoler, item, searchEditText);

            } else if (1 == type) {
                AutoWordViewHolder holder = null;
                RopHomeSearchWordBean item;
                if (convertView == null || !(convertView.getTag() instanceof AutoWordViewHolder)) {
                    convertView = View.inflate(context, R.layout.auto_search_word_item_layout, null);
                    holder = new AutoWordViewHolder(convertView);
                }
                item = (RopHomeSearchWordBean) items.get(position);
                holder = (AutoWordViewHolder) convertView.getTag();
                holder.wordView.setText(item.word);
                // A new listener is attached on every bind, so a recycled row always opens the
                // word it currently shows.
                holder.wordView.setOnClickListener(new AutoWordClickListener(this, item));
            } else if (2 == type) {
                BrandViewHolder holder = null;
                RopBrandInfo item;
                if (convertView == null || !(convertView.getTag() instanceof RopBrandInfo)) {
                    convertView = View.inflate(context, R.layout.auto_search_brand_item, null);
                    holder = new BrandViewHolder(convertView);
                }
                item = (RopBrandInfo) items.get(position);
                holder = (BrandViewHolder) convertView.getTag();
                holder.titleView.setText(item.displayWord);
                // The count is hotelCount followed by 家; for example, 12 becomes "12家".
                DisplayUtils.setText(holder.countView, item.hotelCount + "家");
                convertView.setOnClickListener(new BrandClickListener(this, item));
            } else if (3 == type) {
                HotelViewHolder holder = null;
                RopHotelAutoCompleteInfo item;
                if (convertView == null || !(convertView.getTag() instanceof RopHotelAutoCompleteInfo)) {
                    convertView = View.inflate(context, R.layout.auto_search_hotel_item, null);
                    holder = new HotelViewHolder(convertView);
                }
                item = (RopHotelAutoCompleteInfo) items.get(position);
                holder = (HotelViewHolder) convertView.getTag();

                holder.titleView.setText(item.hotelName);
                // The distance view shows only when distance is non-empty. Otherwise it is set to
                // GONE and takes no space.
                if (!StringUtils.isEmpty(item.distance)) {
                    holder.addressView.setVisibility(View.VISIBLE);
                    holder.addressView.setText(item.distance);
                } else
                    holder.addressView.setVisibility(View.GONE);
                holder.countView.setText("\uffe5" + item.sellPrice + "起");
                ViewGroup viewGroup = (ViewGroup) convertView;
                // Each direct child of the row gets its own listener for the same hotel, so a tap
                // on any child opens it.
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View view = viewGroup.getChildAt(i);
                    view.setOnClickListener(new HotelClickListener(this, item));
                }
            }
        } else
            convertView = super.getView(position, convertView, parent);
        return convertView;
    }

    /**
     * Finds the match row's views once and stores itself as the view's tag. The recommend arrays
     * are indexed first to second for lines and views, and first to third for buttons.
     */
    public class MatchViewHolder {
        public LinearLayout titleLayout, productListLayout, productGridLayout, recommendLayout, autoLayout;
        public TextView titleView, countView, promotionDescView;
        public TextView[] recommendButtons;
        public TextView[] recommendViews;
        public View[] recommendLines;
        public ImageView titleTagView;

        private MatchViewHolder(View view) {
            view.setTag(this);
            recommendLines = new View[2];
            recommendViews = new TextView[2];
            recommendButtons = new TextView[3];
            titleTagView = (ImageView) view.findViewById(R.id.title_tag_view);
            titleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
            titleView = (TextView) view.findViewById(R.id.title_view);
            countView = (TextView) view.findViewById(R.id.count_view);
            promotionDescView = (TextView) view.findViewById(R.id.promotion_desc_view);
            recommendLayout = (LinearLayout) view.findViewById(R.id.recommend_layout);
            productListLayout = (LinearLayout) view.findViewById(R.id.recommend_product_list_layout);
            productGridLayout = (LinearLayout) view.findViewById(R.id.recommend_product_grid_layout);
            recommendLines[0] = view.findViewById(R.id.first_recommend_line);
            recommendLines[1] = view.findViewById(R.id.second_recommend_line);
            recommendViews[0] = (TextView) view.findViewById(R.id.first_recommend_view);
            recommendViews[1] = (TextView) view.findViewById(R.id.second_recommend_view);
            recommendButtons[0] = (TextView) view.findViewById(R.id.first_recommend_btn);
            recommendButtons[1] = (TextView) view.findViewById(R.id.second_recommend_btn);
            recommendButtons[2] = (TextView) view.findViewById(R.id.third_recommend_btn);
            autoLayout = (LinearLayout) view.findViewById(R.id.auto_layout);
        }
    }

    /**
     * Building this holder also hides the word row's divider line.
     */
    private class AutoWordViewHolder {
        private TextView wordView;

        private AutoWordViewHolder(View view) {
            view.setTag(this);
            wordView = (TextView) findView(view, R.id.auto_word_view);
            findView(view, R.id.auto_word_line).setVisibility(View.GONE);
        }
    }

    /**
     * Binds the hotel row's title, distance and price views, and tags the row with itself for
     * later getTag calls.
     */
    private class HotelViewHolder {
        private TextView titleView, addressView, countView;

        HotelViewHolder(View view) {
            view.setTag(this);
            titleView = (TextView) findView(view, R.id.title_view);
            addressView = (TextView) findView(view, R.id.address_view);
            countView = (TextView) findView(view, R.id.count_view);
        }
    }

    /**
     * Binds the brand row's title and hotel-count views, and tags the row with itself.
     */
    private class BrandViewHolder {
        public TextView titleView, countView;

        BrandViewHolder(View view) {
            view.setTag(this);
            titleView = (TextView) findView(view, R.id.title_view);
            countView = (TextView) findView(view, R.id.count_view);
        }
    }

    /** Results for a suggested word: its list page, the word kept in the home search's history. */
    static class AutoWordClickListener implements View.OnClickListener {
        private final V7HomeAutoSearchAdapter adapter;
        private final RopHomeSearchWordBean item;

        AutoWordClickListener(V7HomeAutoSearchAdapter adapter, RopHomeSearchWordBean item) {
            this.adapter = adapter;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // The word is saved to search history with an empty type before the result list opens.
            HomeAutoSearchModel model = new HomeAutoSearchModel();
            model.setKeyword(item.word);
            model.setType("");
            SearchHistoryUtil.saveHistory(adapter.context, model, item.word);
            Bundle bundle = new Bundle();
            // Passes a null first type, plus the word's wordBelong, districtId and word.
            AutoSearchType.resultListBundle(bundle, null, item.wordBelong, item.districtId, item.word);
            adapter.openResultList(bundle);
        }
    }

    /** The hotels of a suggested brand, in the hotel results of the brand's city. */
    static class BrandClickListener implements View.OnClickListener {
        private final V7HomeAutoSearchAdapter adapter;
        private final RopBrandInfo item;

        BrandClickListener(V7HomeAutoSearchAdapter adapter, RopBrandInfo item) {
            this.adapter = adapter;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Unlike a word click, nothing is saved to history. The type is fixed to HOTEL,
            // wordBelong is null, and cityDistrictId and brandName take the places the word click
            // uses for districtId and word.
            Bundle bundle = new Bundle();
            AutoSearchType.resultListBundle(bundle, "HOTEL", null, item.cityDistrictId, item.brandName);
            adapter.openResultList(bundle);
        }
    }

    /** A suggested hotel: its h5 page when it has one, else the hotel's detail screen. */
    static class HotelClickListener implements View.OnClickListener {
        private final V7HomeAutoSearchAdapter adapter;
        private final RopHotelAutoCompleteInfo item;

        HotelClickListener(V7HomeAutoSearchAdapter adapter, RopHotelAutoCompleteInfo item) {
            this.adapter = adapter;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // A non-empty hotelDetailUrl is opened as a web page and the method returns. Only
            // without one is the detail screen opened with productId.
            if (!StringUtils.isEmpty(item.hotelDetailUrl)) {
                WebNavigator.openUrl(adapter.context, item.hotelDetailUrl, item.hotelName, false);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("productId", item.productId);
            Intent intent = new Intent();
            // Wrapped under the "bundle" extra, the same key the search activities here read from
            // getIntent().
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(adapter.context, "hotel/HotelDetailActivity", intent);
        }
    }

    /**
     * Shared by the word and brand listeners. It wraps the prepared Bundle under the "bundle"
     * extra and routes to search/HolidayAbroadListActivity.
     */
    void openResultList(Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(context, "search/HolidayAbroadListActivity", intent);
    }
}
