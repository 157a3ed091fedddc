/*
 * Holds the search autocomplete response model and the logic that turns each suggestion group into
 * rows of views and click behaviour. AutoSearchType maps a group's type string to an icon and a
 * detail schema. Its fillViewsData fills the title, the recommended products and the sub-words,
 * then wires one shared click listener across the row. That listener saves history, logs the
 * click, fills a Bundle and routes to a list or detail page or to an H5 URL. ErrorSearchType does
 * the same routing for categories shown when a search has no results, and the nested beans carry
 * the server data both enums read.
 */
package com.alsaria.search.bean;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.search.R;
import com.tellevio.android.search.V7IndexSearchActivity;
import com.alsaria.search.adapter.AutoSearchListAdapter.WordItemHolder;
import com.alsaria.search.util.SearchHistoryStore;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Outer holder for the autocomplete response; the inner bean classes other than
 * RopHomeSearchWordBean and the Rop* classes are non-static, so creating them needs an enclosing
 * V7HomeAutoSearchModel instance.
 */
public class V7HomeAutoSearchModel {

    /** 搜索结果品类分组 */
    public static enum AutoSearchType {
        /**
         * Each constant does two things: it passes its own title icon to the shared fillViewsData,
         * and it passes its own detail schema to the shared setOnClickListener; the constant is
         * picked elsewhere from the bean's type string through getSearchType.
         */
        ROUTE("旅游产品") {
            @Override
            public void fillViewsData(Context context,
                    WordItemHolder wordItemHolder,
                    AutoCompeletWordBean data, EditText mEditText) {
                // The drawable becomes the row's title icon in fillTitleData; the icon's width is
                // chosen there from data.type, not from this constant.
                fillViewsData(context, wordItemHolder, data, R.drawable.search_product, mEditText);
            }

            @Override
            View.OnClickListener setOnClickListener(Context context, WordItemHolder wordItemHolder,
                    AutoCompeletWordBean data, EditText mEditText) {
                // This schema is only used for recommended-product clicks, because title and
                // sub-word clicks replace it with the list schema anyway.
                return setOnClickListener(context, wordItemHolder, data, "search/HolidayAbroadListActivity", mEditText);
            }
        },
        TICKET("景点门票") {
            @Override
            public void fillViewsData(Context context,
                    WordItemHolder wordItemHolder,
                    AutoCompeletWordBean data, EditText mEditText) {
                fillViewsData(context, wordItemHolder, data, R.drawable.search_mp, mEditText);
            }

            @Override
            View.OnClickListener setOnClickListener(Context context, WordItemHolder wordItemHolder,
                    AutoCompeletWordBean data, EditText mEditText) {
                // Ticket rows show their recommended products in the grid, so a grid tap opens
                // this detail schema with the product id in the bundle.
                return setOnClickListener(context, wordItemHolder, data, "ticket/TicketDetailActivity", mEditText);
            }
        },
        FREETOUR("机+酒") {
            @Override
            public void fillViewsData(Context context,
                    WordItemHolder wordItemHolder,
                    AutoCompeletWordBean data, EditText mEditText) {
                fillViewsData(context, wordItemHolder, data, R.drawable.air_tickets_hotel, mEditText);
            }

            @Override
            View.OnClickListener setOnClickListener(Context context, WordItemHolder wordItemHolder,
                    AutoCompeletWordBean data, EditText mEditText) {
                return setOnClickListener(context, wordItemHolder, data, "route/HolidayDetailActivity", mEditText);
            }
        },
        SCENICTOUR("景+酒") {
            @Override
            public void fillViewsData(Context context,
                    WordItemHolder wordItemHolder,
                    AutoCompeletWordBean data, EditText mEditText) {
                fillViewsData(context, wordItemHolder, data, R.drawable.attractions_hotel, mEditText);
            }

            @Override
            View.OnClickListener setOnClickListener(Context context, WordItemHolder wordItemHolder,
                    AutoCompeletWordBean data, EditText mEditText) {
                return setOnClickListener(context, wordItemHolder, data, "route/HolidayDetailActivity", mEditText);
            }
        },
        FREESCENICTOUR("自由行") {
            @Override
            public void fillViewsData(Context context,
                    WordItemHolder wordItemHolder,
                    AutoCompeletWordBean data, EditText mEditText) {
                fillViewsData(context, wordItemHolder, data, R.drawable.search_zyx, mEditText);
            }

            @Override
            View.OnClickListener setOnClickListener(Context context, WordItemHolder wordItemHolder,
                    AutoCompeletWordBean data, EditText mEditText) {
                return setOnClickListener(context, wordItemHolder, data, "route/HolidayDetailActivity", mEditText);
            }
        },
        GROUP("跟团游") {
            @Override
            public void fillViewsData(Context context,
                    WordItemHolder wordItemHolder,
                    AutoCompeletWordBean data, EditText mEditText) {
                fillViewsData(context, wordItemHolder, data, R.drawable.search_gty, mEditText);
            }

            @Override
            View.OnClickListener setOnClickListener(Context context, WordItemHolder wordItemHolder,
                    AutoCompeletWordBean data, EditText mEditText) {
                return setOnClickListener(context, wordItemHolder, data, "route/HolidayDetailActivity", mEditText);
            }
        },
        LOCAL("当地游") {
            @Override
            public void fillViewsData(Context context,
                    WordItemHolder wordItemHolder,
                    AutoCompeletWordBean data, EditText mEditText) {
                fillViewsData(context, wordItemHolder, data, R.drawable.search_ddy, mEditText);
            }

            @Override
            View.OnClickListener setOnClickListener(Context context, WordItemHolder wordItemHolder,
                    AutoCompeletWordBean data, EditText mEditText) {
                return setOnClickListener(context, wordItemHolder, data, "route/HolidayDetailActivity", mEditText);
            }
        },
        SHIP("邮轮") {
            @Override
            public void fillViewsData(Context context,
                    WordItemHolder wordItemHolder,
                    AutoCompeletWordBean data, EditText mEditText) {
                fillViewsData(context, wordItemHolder, data, R.drawable.search_yl, mEditText);
            }

            @Override
            View.OnClickListener setOnClickListener(Context context, WordItemHolder wordItemHolder,
                    AutoCompeletWordBean data, EditText mEditText) {
                return setOnClickListener(context, wordItemHolder, data, "ship/ShipDetailActivity", mEditText);
            }
        },
        HOTEL("酒店") {
            @Override
            public void fillViewsData(Context context,
                    WordItemHolder wordItemHolder,
                    AutoCompeletWordBean data, EditText mEditText) {
                fillViewsData(context, wordItemHolder, data, R.drawable.search_jd, mEditText);
            }

            @Override
            View.OnClickListener setOnClickListener(Context context, WordItemHolder wordItemHolder,
                    AutoCompeletWordBean data, EditText mEditText) {
                return setOnClickListener(context, wordItemHolder, data, "hotel/HotelDetailActivity", mEditText);
            }
        },
        VISA("签证") {
            @Override
            public void fillViewsData(Context context,
                    WordItemHolder wordItemHolder,
                    AutoCompeletWordBean data, EditText mEditText) {
                fillViewsData(context, wordItemHolder, data, R.drawable.search_qz, mEditText);
            }

            @Override
            View.OnClickListener setOnClickListener(Context context, WordItemHolder wordItemHolder,
                    AutoCompeletWordBean data, EditText mEditText) {
                // VISA, FLIGHT, TRAIN and GUIDE pass a blank schema, so only their title and
                // sub-word clicks, which set the list schema themselves, carry a destination of
                // their own.
                return setOnClickListener(context, wordItemHolder, data, "", mEditText);
            }
        },
        FLIGHT("机票") {
            @Override
            public void fillViewsData(Context context,
                    WordItemHolder wordItemHolder,
                    AutoCompeletWordBean data, EditText mEditText) {
                fillViewsData(context, wordItemHolder, data, R.drawable.search_jp, mEditText);
            }

            @Override
            View.OnClickListener setOnClickListener(Context context, WordItemHolder wordItemHolder,
                    AutoCompeletWordBean data, EditText mEditText) {
                return setOnClickListener(context, wordItemHolder, data, "", mEditText);
            }
        },
        TRAIN("火车票") {
            @Override
            public void fillViewsData(Context context,
                    WordItemHolder wordItemHolder,
                    AutoCompeletWordBean data, EditText mEditText) {
                fillViewsData(context, wordItemHolder, data, R.drawable.search_hcp, mEditText);
            }

            @Override
            View.OnClickListener setOnClickListener(Context context, WordItemHolder wordItemHolder,
                    AutoCompeletWordBean data, EditText mEditText) {
                return setOnClickListener(context, wordItemHolder, data, "", mEditText);
            }
        },
        GUIDE("攻略") {

            @Override
            public void fillViewsData(Context context, WordItemHolder wordItemHolder,
                    AutoCompeletWordBean data, EditText mEditText) {
                fillViewsData(context, wordItemHolder, data, R.drawable.search_gl, mEditText);
            }

            @Override
            View.OnClickListener setOnClickListener(Context context, WordItemHolder wordItemHolder,
                    AutoCompeletWordBean data, EditText mEditText) {
                return setOnClickListener(context, wordItemHolder, data, "", mEditText);
            }
        },
        UNKNOWN("未知") {
            @Override
            public void fillViewsData(Context context,
                    WordItemHolder wordItemHolder,
                    AutoCompeletWordBean data, EditText mEditText) {

            }

            @Override
            View.OnClickListener setOnClickListener(Context context, WordItemHolder wordItemHolder,
                    AutoCompeletWordBean data, EditText mEditText) {
                return null;
            }
        };

        /**
         * The label is accepted only to document the constant and is not stored, so no accessor
         * can return it.
         */
        AutoSearchType(String desc) {
        }

        /**
         * Entry point per constant; each non-UNKNOWN constant forwards to the five-argument
         * overload with its own icon.
         */
        public abstract void fillViewsData(Context context, WordItemHolder wordItemHolder, AutoCompeletWordBean data,
                EditText mEditText);

        /**
         * Reached from the shared fillViewsData; each constant supplies its schema to the
         * five-argument overload, and the listener returned is not kept by that caller.
         */
        abstract View.OnClickListener setOnClickListener(Context context, WordItemHolder wordItemHolder,
                AutoCompeletWordBean data, EditText mEditText);

        // 设置title行，最下面二条推荐产品点击事件，二级标题点击事件
        // 依次处理：如果包含链接，跳转H5；否则通过处理searchType进行相应跳转
        // 保存搜索词
        // 跳转搜索结果页或者打开H5页面
        View.OnClickListener setOnClickListener(final Context context, final WordItemHolder wordItemHolder,
                final AutoCompeletWordBean data, final String schema, final EditText mEditText) {
            // One listener instance serves the title, the arrow, the list and grid products and
            // the sub-words; it tells them apart by view id or by comparing against the holder's
            // children.
            View.OnClickListener clickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // History is saved first, so it is stored even when a later branch returns
                    // early or opens an H5 page.
                    saveHistory(context, mEditText);

                    // The bean's own keyword wins; only when it is empty does the search box text,
                    // or its tag, stand in.
                    String keyword = "";
                    if (!StringUtils.isEmpty(data.keyword)) {
                        keyword = data.keyword;
                    } else {
                        keyword = getKeyWord(mEditText);
                    }
                    // For one fixed keyword, a title tap with a visible, non-empty grid is turned
                    // into a tap on the first grid item; performClick re-enters this listener
                    // through the grid branch, so that second pass does the logging and routing
                    // and this pass stops before collector.
                    if ("帐篷客".equals(keyword)
                            && (v.getId() == R.id.title_tag_view || v.getId() == R.id.title_layout)
                            && wordItemHolder.productGridLayout.getVisibility() == View.VISIBLE
                            && wordItemHolder.productGridLayout.getChildCount() > 0) {
                        wordItemHolder.productGridLayout.getChildAt(0).performClick();
                        return;
                    }

                    // Logged for every click that reaches here, before knowing whether the branch
                    // below will navigate.
                    collector(keyword, "cc");// 大类点击埋点

                    // Starts as the constant's detail schema; title and sub-word branches
                    // overwrite it with the list schema.
                    String nextSchema = schema;
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();

                    // 大类标题点击
                    if (v.getId() == R.id.title_tag_view || v.getId() == R.id.title_layout) {
                        // An H5 URL on the group bean takes priority over the native list and ends
                        // the click here.
                        if (!StringUtils.isEmpty(data.h5Url)) {
                            HybridNavigator.startActivityWithUrl(context, data.h5Url, data.completedWord, false);
                            return;
                        }
                        // sort defaults to the empty string in the bean, so the key is added only
                        // when the server supplied a value.
                        if (!StringUtils.isEmpty(data.sort)) {
                            bundle.putString("sort", data.sort);
                        }
                        // Title clicks always open the list page, whatever the row's type; the
                        // bundle's search type is the group's type, with no keyword attribute.
                        nextSchema = "search/HolidayAbroadListActivity";
                        resultListBundle(bundle, data.type, null, data.wordBelong, data.districtId,
                                data.destId, data.pinYin, data.city, data.word);
                    }
                    // 二级标题点击
                    else if (v.getId() == R.id.subword_view) {
                        nextSchema = "search/HolidayAbroadListActivity";
                        // Finds the tapped sub-word's position among the layout's children; that
                        // position indexes data.subWords because fillSubwordData inflates one
                        // child per sub-word in list order.
                        for (int m = 0; m < wordItemHolder.subwordsLayout.getChildCount(); m++) {
                            if (wordItemHolder.subwordsLayout.getChildAt(m) == v) {
                                // If the layout holds more children than the list has entries, the
                                // click is dropped rather than calling get out of range.
                                if (data.subWords.size() > m) {  // 二级标题index对应list，防止出错，做安全校验
                                    resultListBundle(bundle, data.subWords.get(m).subType, data.keyWordAttr,
                                            data.wordBelong, data.districtId, data.destId, data.pinYin,
                                            data.city, data.word);
                                }else {
                                    return;
                                }
                            }
                        }
                    }
                    // 第一条推荐产品点击
                    else if (v.getId() == R.id.first_recommend_view
                            && !putRecommendBundleValue(context, bundle, data.recPRDList, 0)) {
                        // The recommend helper runs only when the id matches, since &&
                        // short-circuits; when it succeeds this condition is false and control
                        // passes through the later branches, ending in the grid loop, which finds
                        // no match and leaves the filled bundle alone.
                        return;
                    }
                    // 第二条推荐产品点击
                    else if (v.getId() == R.id.second_recommend_view
                            && !putRecommendBundleValue(context, bundle, data.recPRDList, 1)) {
                        return;
                    }
                    // 网格中的推荐产品点击，带着产品id跳转详情
                    else {
                        // A grid child's index equals its product's index in recPRDList; for a
                        // HOTEL row with 5 products the grid has 3 children, and tapping child 2
                        // reads recPRDList.get(2).
                        for (int l = 0; l < wordItemHolder.productGridLayout.getChildCount(); l++) {
                            View child = wordItemHolder.productGridLayout.getChildAt(l);
                            if (v == child) {
                                // A false result means the product opened as H5 or its index was
                                // out of range, so the native route is skipped.
                                if (!putRecommendBundleValue(context, bundle, data.recPRDList, l))
                                    return;
                            }
                        }
                    }

                    // The bundle travels under the "bundle" extra, where the result and detail
                    // pages read it.
                    if (!StringUtils.isEmpty(nextSchema)) {
                        intent.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaWithIntent(context, nextSchema, intent);
                        // When the search activity was itself opened with isSearch set in its
                        // "bundle" extra, it closes after starting the next page, so back does not
                        // return to it.
                        if(context instanceof V7IndexSearchActivity)
                        {
                            V7IndexSearchActivity mContext = (V7IndexSearchActivity) context;
                            // Both getBundleExtra calls must return the same non-null bundle; the
                            // first one guards the second against null.
                            boolean isFromSearch = mContext.getIntent().getBundleExtra("bundle") != null && mContext.getIntent()
                                    .getBundleExtra("bundle")
                                    .getBoolean("isSearch");
                            if (isFromSearch) { // 来自搜索时结束当前页面
                                mContext.finish();
                            }
                        }
                    }
                    
                }
            };

            // The title icon always gets the listener; the title layout, the title text and the
            // count view are not bound here.
            wordItemHolder.tagIcon.setOnClickListener(clickListener);
            // ROUTE rows clear the arrow's listener, so on a recycled view the arrow no longer
            // opens the list.
            if (getSearchType(data.type) != ROUTE) {
                wordItemHolder.arrowIcon.setOnClickListener(clickListener);
            } else {
                wordItemHolder.arrowIcon.setOnClickListener(null);
            }
            // Recommend views hidden by fillRecommendData lose their listener, so a recycled row
            // cannot fire a click for a product that is no longer shown.
            for (View view : wordItemHolder.recommendViews) {
                if (view.getVisibility() == View.VISIBLE) {
                    view.setOnClickListener(clickListener);
                } else {
                    view.setOnClickListener(null);
                }
            }
            // Grid children are rebuilt on each bind by fillRecommendData, so only visible ones
            // need binding.
            for (int n = 0; n < wordItemHolder.productGridLayout.getChildCount(); n++) {
                View child = wordItemHolder.productGridLayout.getChildAt(n);
                if (child.getVisibility() == View.VISIBLE) {
                    child.setOnClickListener(clickListener);
                }
            }

            // Sub-word children are also recreated per bind; invisible ones are left unbound.
            for (int i = 0; i < wordItemHolder.subwordsLayout.getChildCount(); i++) {
                View v = wordItemHolder.subwordsLayout.getChildAt(i);
                if (v.getVisibility() == View.VISIBLE)
                    v.setOnClickListener(clickListener);
            }
            // Returned for callers that want the listener; fillViewsData discards it.
            return clickListener;
        }

        /**
         * Returns null only when there is no search box; otherwise it returns the typed text or,
         * if that is empty, the box's tag, which must be a String when set or the cast throws.
         */
        public static String getKeyWord(EditText mEditText) {
            if (mEditText == null) {
                return null;
            }
            String keyword = mEditText.getText().toString();
            // 文本为空时取 tag 中保存的关键词
            if (StringUtils.isEmpty(keyword) && mEditText.getTag() != null) {
                keyword = (String) mEditText.getTag();
            }
            return keyword;
        }

        /**
         * Does nothing when neither the box text nor its tag yields a keyword.
         */
        public static void saveHistory(Context context, EditText mEditText) {
            String keyword = getKeyWord(mEditText);
            if (StringUtils.isEmpty(keyword)) {
                return;
            }
            // Stored with an empty type, so history entries saved here carry no category.
            AutoSearchBean bean = new AutoSearchBean();
            bean.setKeyword(keyword);
            bean.setType("");
            SearchHistoryStore.saveAutoSearchHistory(context, bean, keyword);
        }

        /**
         * Fills the keys the list page reads; the search type and keyword attribute are added only
         * when non-empty, while every other key is always written, even when its value is null.
         */
        public static void resultListBundle(Bundle bundle, String searchType, String keywordAttr,
                String wordBelong, String districtId, String destId, String pinYin,
                boolean city, String keyword) {
            if (!StringUtils.isEmpty(searchType)) {
                bundle.putString("auto_search_type", searchType);
            }
            if (!StringUtils.isEmpty(keywordAttr)) {
                bundle.putString("keyword_attr", keywordAttr);
            }
            // The "keyword" key below gets the bean's word field, not the keyword used for logging
            // and history.
            bundle.putString("word_belong", wordBelong);
            bundle.putString("districtId", districtId);
            bundle.putString("dest_id", destId);
            bundle.putString("pinYin", pinYin);
            bundle.putBoolean("isCity", city);
            bundle.putString("keyword", keyword);
            // homeSearch reflects whether a "from" entry is already in the bundle; the callers
            // here pass a new bundle that never gets that key.
            bundle.putBoolean("homeSearch", StringUtils.isEmpty(bundle.getString("from")));
        }

        /**
         * Returns true only when the product exists and has no H5 URL and its ids were put into
         * the bundle; it returns false both when it opened an H5 page and when the index is out of
         * range or the list is null.
         */
        private boolean putRecommendBundleValue(Context context, Bundle bundle, List<RecommendPrdBean> prdList,
                int childIndex) {
            if (prdList != null && prdList.size() > childIndex) {
                RecommendPrdBean bean = prdList.get(childIndex);
                // An H5 link on the product wins over the native detail page and is opened right
                // here.
                if (!StringUtils.isEmpty(bean.h5Url)) {
                    HybridNavigator.startActivityWithUrl(context, bean.h5Url, bean.prdName, false);
                    return false;
                } else {
                    // The same product id is written under both productId and goodsId.
                    bundle.putString("productId", bean.prdId);
                    bundle.putString("hotel_name", bean.prdName);
                    bundle.putString("goodsId", bean.prdId);
                    return true;
                }
            }
            return false;
        }

        /**
         * 填充收敛式搜索数据
         *
         * @param context 环境变量
         * @param wordItemHolder 搜索项各个数据的承载体
         * @param data 要填充的数据
         * @param resource 标题图标资源
         * @param mEditText 搜索框
         */
        void fillViewsData(Context context, WordItemHolder wordItemHolder,
                AutoCompeletWordBean data, int resource, EditText mEditText) {
            // A null holder or bean skips the whole bind, including listener wiring.
            if (wordItemHolder == null || data == null) {
                return;
            }
            // 填充收敛式的 title 数据
            fillTitleData(wordItemHolder, data, resource);
            // 填充板块式的 product 数据
            fillRecommendData(context, wordItemHolder, data);
            // 填充子词数据
            fillSubwordData(context, wordItemHolder, data);
            // title 点击事件
            setOnClickListener(context, wordItemHolder, data, mEditText);
        }

        /**
         * Builds the tracking attributes: "sk" is added only when a keyword exists, and "kt"
         * carries the caller's key, which is "cc" in the click listener.
         */
        private void collector(String keyword, String key) {
            Map<String, String> additionalAttr_sk = new HashMap<String, String>();
            if (!StringUtils.isEmpty(keyword)) {
                additionalAttr_sk.put("sk", keyword);
            }
            additionalAttr_sk.put("kt", key);
            StatisticFacade.logEventWithTag(additionalAttr_sk, "click", "3SouSb9c",
                    "search");
        }

        /**
         * 填充 title 数据
         *
         * @param wordItemHolder 搜索项各个数据的承载体
         * @param data 要填充的数据
         * @param resource 标题图标资源
         */
        private void fillTitleData(WordItemHolder wordItemHolder, AutoCompeletWordBean data,
                int resource) {
            // The cast needs tagIcon to be a direct child of a ConstraintLayout.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) wordItemHolder.tagIcon.getLayoutParams();
            // The two combined-product types get a 50dp-wide icon; every other type gets 20dp.
            if ((AutoSearchType.FREETOUR.name()).equals(data.type) || AutoSearchType.SCENICTOUR.name().equals(data.type)) {
                layoutParams.width = DisplayUtils.dpToPx(50);
            } else {
                layoutParams.width = DisplayUtils.dpToPx(20);
            }
            wordItemHolder.tagIcon.setLayoutParams(layoutParams);
            wordItemHolder.tagIcon.setImageResource(resource);
            wordItemHolder.titleView.setText(data.completedWord);
            // num is a String, so it is set as text; it is hidden whenever a promotion text is
            // present.
            wordItemHolder.countView.setText(data.num);
            // Promotion text replaces the count; both visibilities are set in every case so a
            // recycled row never shows both.
            if (!StringUtils.isEmpty(data.promotionDesc)) {
                wordItemHolder.countView.setVisibility(View.GONE);
                wordItemHolder.promotionView.setVisibility(View.VISIBLE);
                wordItemHolder.promotionView.setText(data.promotionDesc);
            } else {
                wordItemHolder.countView.setVisibility(View.VISIBLE);
                wordItemHolder.promotionView.setVisibility(View.GONE);
            }
        }

        /**
         * 填充 产品推荐 数据
         *
         * @param context 环境变量
         * @param wordItemHolder 搜索项各个数据的承载体
         * @param data 要填充的数据
         */
        private void fillRecommendData(Context context, WordItemHolder wordItemHolder, AutoCompeletWordBean data) {
            // With no products, both product containers are hidden and no recommend listener is
            // bound for visible items later.
            if (data.recPRDList == null || data.recPRDList.isEmpty()) {
                wordItemHolder.productListLayout.setVisibility(View.GONE);
                wordItemHolder.productGridLayout.setVisibility(View.GONE);
                return;
            }
            // 门票、酒店、签证以网格展示推荐产品
            if ((AutoSearchType.TICKET.name()).equals(data.type)
                    || AutoSearchType.HOTEL.name().equals(data.type)
                    || AutoSearchType.VISA.name().equals(data.type)) {
                // TICKET, HOTEL and VISA use the grid: at most 3 products, and the list layout is
                // hidden.
                wordItemHolder.productListLayout.setVisibility(View.GONE);
                wordItemHolder.productGridLayout.setVisibility(View.VISIBLE);
                // Clearing first makes child k the view inflated on pass k, which getChildAt(k)
                // depends on.
                wordItemHolder.productGridLayout.removeAllViews();
                for (int k = 0; k < data.recPRDList.size() && k < 3; k++) {
                    View.inflate(context, R.layout.recommend_search_item, wordItemHolder.productGridLayout);
                    // The inflated layout's root must be a TextView, since View.inflate with a
                    // parent returns the parent and the child is fetched by index.
                    TextView textView =
                            (TextView) wordItemHolder.productGridLayout.getChildAt(k);
                    textView.setText(data.recPRDList.get(k).prdName);
                }
            }
            // 处理推荐产品
            else {
                // Other types use the fixed list of recommend views: at most 2 products, and
                // recommendLines must be at least as long as recommendViews.
                wordItemHolder.productListLayout.setVisibility(View.VISIBLE);
                wordItemHolder.productGridLayout.setVisibility(View.GONE);
                // Hide all slots first, so a bean with 1 product leaves the second slot hidden
                // after a recycled bind that showed 2.
                for (int k = 0; k < wordItemHolder.recommendViews.length; k++) {
                    wordItemHolder.recommendLines[k].setVisibility(View.GONE);
                    wordItemHolder.recommendViews[k].setVisibility(View.GONE);
                }
                // With 3 or more products, only the first 2 are shown, and the click handler reads
                // the same indices 0 and 1.
                for (int k = 0; k < data.recPRDList.size() && k < 2; k++) {
                    wordItemHolder.recommendLines[k].setVisibility(View.VISIBLE);
                    wordItemHolder.recommendViews[k].setVisibility(View.VISIBLE);
                    wordItemHolder.recommendViews[k].setText(data.recPRDList.get(k).prdName);
                }
            }
        }

        /**
         * 填充 子词 数据
         *
         * @param context 环境变量
         * @param wordItemHolder 搜索项各个数据的承载体
         * @param data 要填充的数据
         */
        private void fillSubwordData(Context context, WordItemHolder wordItemHolder, AutoCompeletWordBean data) {
            // An empty or null list hides the layout and leaves its old children in place, which
            // are then left unbound while hidden.
            if (data.subWords == null || data.subWords.isEmpty()) {
                wordItemHolder.subwordsLayout.setVisibility(View.GONE);
                return;
            }
            wordItemHolder.subwordsLayout.setVisibility(View.VISIBLE);
            // Rebuilt on each bind, so the child at index m always matches subWords.get(m) in the
            // click handler.
            wordItemHolder.subwordsLayout.removeAllViews();

            for (SubWord subword : data.subWords) {
                View.inflate(context, R.layout.subword_item, wordItemHolder.subwordsLayout);
                // The newest child is the last index, because inflate with a parent appends to it.
                TextView textView = (TextView) wordItemHolder.subwordsLayout.getChildAt(wordItemHolder.subwordsLayout.getChildCount() - 1);
                // Two lines: the name, then the count; subName must be non-null or the span
                // offsets below throw.
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder(subword.subName + "\n" + subword.subNum);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(9, true);
                // Gray colour and 9dp size cover the newline and the count; for name "Abc" and
                // count 12, the text "Abc\n12" has length 6 and the span covers [3, 6).
                spanBuilder.setSpan(colorSpan, subword.subName.length(), spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanBuilder.setSpan(sizeSpan, subword.subName.length(), spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spanBuilder);
            }
        }

        /**
         * Maps a type string to a constant; a name no constant has and a null both throw inside
         * valueOf and fall back to UNKNOWN, so this never returns null.
         */
        public static AutoSearchType getSearchType(String searchType) {
            AutoSearchType type = null;
            try {
                type = AutoSearchType.valueOf(searchType);
            } catch (Exception e) {
                type = UNKNOWN;
            }
            return type;
        }

    }

    // 搜索无结果品类分组
    public static enum ErrorSearchType {
        /**
         * Each constant opens the group's H5 URL if present, otherwise its native channel page;
         * TICKET also sets the shared AppState ticket flag on both paths.
         */
        TICKET("景点门票") {
            @Override
            public void errorSearchIntent(Context context, AutoCompeletWordBean data) {
                if (null == data) {
                    return;
                }
                if (!StringUtils.isEmpty(data.h5Url)) {
                    HybridNavigator.startActivityWithUrl(context, data.h5Url, data.title, false);
                } else {
                    SchemaRouter.openSchema(context, "ticket/TicketChannelActivity");
                    AppState.ticketSearchJumped = true;
                }
                AppState.ticketSearchJumped = true;
            }

        },
        /**
         * AROUND, INLAND and ABROAD repeat the shared helper's logic inline, each with its own
         * schema.
         */
        AROUND("周边游") {
            @Override
            public void errorSearchIntent(Context context, AutoCompeletWordBean data) {
                if (null == data) {
                    return;
                }
                if (!StringUtils.isEmpty(data.h5Url)) {
                    HybridNavigator.startActivityWithUrl(context, data.h5Url, data.title, false);
                } else {
                    SchemaRouter.openSchema(context, "route/HolidayNearByActivityNew");
                }
            }
        },
        HOTEL("度假酒店") {
            @Override
            public void errorSearchIntent(Context context, AutoCompeletWordBean data) {
                // HOTEL delegates with no schema, so without an H5 URL the router receives null.
                errorSearchIntent(context, data, null);
            }

        },
        INLAND("国内游") {
            @Override
            public void errorSearchIntent(Context context, AutoCompeletWordBean data) {
                if (null == data) {
                    return;
                }
                if (!StringUtils.isEmpty(data.h5Url)) {
                    HybridNavigator.startActivityWithUrl(context, data.h5Url, data.title, false);
                } else {
                    SchemaRouter.openSchema(context, "route/HolidayDomesticActivity");
                }
            }

        },
        ABROAD("出境游") {
            @Override
            public void errorSearchIntent(Context context, AutoCompeletWordBean data) {
                if (null == data) {
                    return;
                }
                if (!StringUtils.isEmpty(data.h5Url)) {
                    HybridNavigator.startActivityWithUrl(context, data.h5Url, data.title, false);
                } else {
                    SchemaRouter.openSchema(context, "route/HolidayAbroadActivity");
                }
            }

        },
        SHIP("邮轮") {
            @Override
            public void errorSearchIntent(Context context, AutoCompeletWordBean data) {
                // SHIP uses the shared helper with its channel schema.
                errorSearchIntent(context, data, "ship/YouLunActivity");
            }

        },
        // 其他
        UNKNOWN("未知") {
            @Override
            public void errorSearchIntent(Context context, AutoCompeletWordBean data) {

            }

        };

        /**
         * As in AutoSearchType, the label is not stored.
         */
        ErrorSearchType(String desc) {
        }

        /**
         * Called with the no-result group's bean; a null bean makes every constant except UNKNOWN
         * return at once.
         */
        public abstract void errorSearchIntent(Context context, AutoCompeletWordBean data);

        // 依次处理：如果包含链接，跳转H5；否则通过处理searchType进行相应跳转
        void errorSearchIntent(Context context, AutoCompeletWordBean data, String schema) {
            // Shared path: an H5 URL has priority over the schema, and the bean's title is passed
            // as the page title.
            if (null == data) {
                return;
            }
            if (!StringUtils.isEmpty(data.h5Url)) {
                HybridNavigator.startActivityWithUrl(context, data.h5Url, data.title, false);
            } else {
                SchemaRouter.openSchema(context, schema);
            }
        }

        /**
         * Also returns UNKNOWN when data itself is null, because the NullPointerException from
         * reading data.type is caught too.
         */
        public static ErrorSearchType getSearchType(AutoCompeletWordBean data) {
            ErrorSearchType type = null;
            try {
                type = ErrorSearchType.valueOf(data.type);
            } catch (Exception e) {
                type = UNKNOWN;
            }
            return type;
        }

    }

    // 搜索结果品类分组dto层所需

    // 子词bean
    public class SubWord {
        /**
         * Display name shown on the first line of the sub-word view.
         */
        public String subName;
        /**
         * Count shown under the name in smaller gray text.
         */
        public int subNum;
        /**
         * Sent as the list page's search type when this sub-word is tapped, instead of the group's
         * type.
         */
        public String subType;
    }

    // 产品推荐
    private class RecommendPrdBean {
        /**
         * Sent as both productId and goodsId when the product is tapped.
         */
        private String prdId;
        /**
         * Shown as the product's text, also sent as hotel_name, and used as the page title for its
         * H5 link.
         */
        private String prdName;
        private String h5Url;
    }

    // 按品类分组bean
    public class AutoCompeletWordBean implements Serializable {
        /**
         * When set, title taps open this page instead of the list, and no-result taps open it
         * instead of the channel.
         */
        public String h5Url;
        /**
         * Constant name matched against AutoSearchType or ErrorSearchType; it also decides icon
         * width, grid versus list, and the ROUTE arrow rule.
         */
        public String type;
        public String num;
        public String promotionDesc;
        public String completedWord;
        public String title;
        public String url;
        /**
         * Defaults to empty so the title click adds "sort" only when the server supplied one.
         */
        public String sort = "";
        public String districtId;
        public String destId;
        public String keyWordAttr;
        public String pinYin;
        public boolean city;
        /**
         * Used for click logging and the fixed-keyword check; when empty, the search box text is
         * used instead.
         */
        public String keyword;
        public String wordBelong;
        /**
         * Sent to the list page as its "keyword" entry.
         */
        public String word;
        /**
         * Each entry becomes one child of subwordsLayout, in list order.
         */
        public List<SubWord> subWords;
        /**
         * Read by index from both the grid and the list, so its order decides which product each
         * view opens.
         */
        public List<RecommendPrdBean> recPRDList;
    }

    // 搜索补全高频次搜索词
    public static class RopHomeSearchWordBean implements Serializable {
        /**
         * Entry in the high-frequency word list, with location fields that parallel those of the
         * group bean.
         */
        public String word;
        public boolean isFirstWord; // true代表是本子项的第一个词
        public String districtId;
        public String wordBelong;
        public String pinYin;
        public boolean city;
        public String destId;
        public String keyWordAttr;
        /**
         * Groups suggested under this word.
         */
        public List<AutoCompeletWordBean> recommendWordsList;
    }

    // 搜索结果品类分组
    public RopHomeSearchWordBean matchResult;
    public List<RopHomeSearchWordBean> wordList;
    public List<AutoCompeletWordBean> activities;
    public List<AutoCompeletWordBean> businesses;
    public List<AutoCompeletWordBean> trafficList;
    public List<AutoCompeletWordBean> suggestList;

    // 搜索无结果品类
    public List<RopHotelAutoCompleteInfo> hotelList;
    public List<TicketSearchBean> brandTicketList;
    public RopHotelBrandResponse brandInfo;
    public List<RopTicketAutoCompleteInfo> ticketList;

    /**
     * Brand block in the no-result response, with its own hotel list next to the top-level one.
     */
    public static class RopHotelBrandResponse {
        public List<RopBrandInfo> brandlist;
        public List<RopHotelAutoCompleteInfo> hotelList;
    }

    // 品牌信息
    public static class RopBrandInfo {
        /**
         * Brand entry tied to a city by district id and pinyin.
         */
        public String brandId;
        public String displayWord;
        public String brandName;
        public String cityPinyin;
        public String cityDistrictName;
        public String cityDistrictId;
        public String hotelCount;
    }

    // 酒店产品
    public static class RopHotelAutoCompleteInfo {
        /**
         * Hotel suggestion; price and distance are kept as strings exactly as received.
         */
        public String productId;
        public String cityDistrictId;
        public String distance;
        public String hotelName;
        public String sellPrice;
        public String hotelDetailUrl;
    }

    // 景点门票
    public static class RopTicketAutoCompleteInfo {
        /**
         * Ticket suggestion, shaped like the hotel one but with ticket-specific name and URL
         * fields.
         */
        public String productId;
        public String cityDistrictId;
        public String distance;
        public String ticketName;
        public String sellPrice;
        public String ticketDetailUrl;
    }
}
