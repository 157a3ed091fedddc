/*
 * Models one search-autocomplete row and holds the code that draws it and acts on a tap.
 * getSearchType maps a type string to an AutoSearchType constant, whose fillViewsData passes its
 * icon to a shared helper that sets title and count, inflates one tag view per sub-word and
 * attaches a listener built with the constant's target schema. On a tap the listener copies the
 * row into a HistorySearchBean and passes it to historyAndAssociationClick, which saves history
 * and opens the H5 page or the schema route, using resultListBundle for list parameters. Tag views
 * must stay in subWords order.
 */
package com.alsaria.search.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.search.R;
import com.tellevio.android.search.V7IndexSearchActivity;
import com.alsaria.search.adapter.SearchAutoAdapter.ListHolder;
import com.alsaria.search.helper.HomeSearchHelper;
import com.alsaria.search.util.SearchHistoryStore;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自动补齐的bean
 */
public class HomeSearchAutoBean {

    public String productName = "";
    /**
     * 前5类别中的目的地,,景点
     */
    public String firstCategoryName = "";
    /**
     * 前5类别中的跟团,自由行
     */
    public String secondCategoryName = "";
    /**
     * 最优类别的键值,前3匹配,跟团,自由行取其一匹配
     */
    public String suggestFirstCategory = "";
    /**
     * 最优类别的键值,后2匹配,景点,目的地取其一匹配
     */
    public String suggestSecondCategory = "";
    /**
     * 最佳匹配类型,景点匹配1,目的地匹配2
     */
    public String suggestType = "";
    /**
     * 返回的输入的完全匹配项的关键字名称
     */
    public String inputWords = "";


    public HomeSearchAutoBean() {
    }

    /**
     * Treats the click as a history entry: isRelevance false makes the target bundle carry
     * isHistorySearch true and isRelevance false.
     */
    public static void historyAndAssociationClick(Context context, HistorySearchBean info) {
        historyAndAssociationClick(context, info, false);
    }

    /**
     * Records the entry in search history, then opens its target: an H5 page when h5Url is set,
     * otherwise the schema route with a bundle of list parameters. When both h5Url and schema are
     * empty nothing opens, but the history entry has already been saved.
     */
    public static void historyAndAssociationClick(Context context,HistorySearchBean info,boolean isRelevance){
        // Saving happens before any target check, so every call stores the entry, including calls
        // that end up opening nothing.
        SearchHistoryStore.saveSearchHistory(context, info);

        Intent intent = new Intent();
        // This bundle is only handed on by the schema route; the H5 branch below returns before
        // using it.
        Bundle bundle = new Bundle();
        bundle.putBoolean("hasSameNameDistrict", info.hasSameNameDistrict);
        bundle.putString("dest_id", info.destId);

        String h5Url = info.h5Url;
        if (!StringUtils.isEmpty(h5Url)) {
            // An H5 link takes precedence: returning here skips sort, brand and list fields and
            // the schema, even when a schema is also set.
            HybridNavigator.startActivityWithUrl(context, h5Url, info.keyword, false);
            return;
        }
        // Sort is forwarded only for clickType 0, which the autocomplete listener sets for title
        // and sub-word taps.
        if(0 == info.clickType && !StringUtils.isEmpty(info.sort)){
            bundle.putString("sort", info.sort);
        }
        // A non-blank brandId replaces the whole list parameter set, so keyword, type and district
        // from resultListBundle are not put in that case.
        if(!StringUtils.isBlank(info.brandId)){// 品牌列表不用单独跳入搜索品牌列表
            bundle.putString("brandId", info.brandId);
        }else{
            // Without a brand, the entry's type, keyword and district details become the list
            // query.
            resultListBundle(bundle, info);
        }

        //查询结果展示产品列表
        bundle.putBoolean("isHistorySearch", !isRelevance);
        // The two flags are always opposite: from the autocomplete listener (isRelevance true) the
        // bundle gets isHistorySearch false and isRelevance true; from the two-argument overload
        // it is the reverse.
        bundle.putBoolean("isRelevance", isRelevance);

        String schema = info.schema;
        // Without a schema the bundle is discarded and no screen opens; for VISA, STRATEGY,
        // FLIGHT, TRAIN and PROMOTION rows that is the outcome unless the tapped view swaps in the
        // list schema or the row has an h5Url.
        if (!StringUtils.isEmpty(schema) ) {
            // The target screen receives all parameters nested under the single extra "bundle",
            // not as top-level extras.
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(context, schema, intent);
        }
    }

    /**
     * Fills the result-list parameters for a history or suggestion entry. Two type names are
     * folded into broader ones before sending, type and keyword attribute are added only when
     * non-empty, and the remaining fields are put as they are, including null values.
     */
    public static void resultListBundle(Bundle bundle,HistorySearchBean info){

        /*结果列表传入字段*/
        String autoSearchType = info.type;
        if (!StringUtils.isEmpty(autoSearchType)) {
            // Example: a type of ROUTE_PLAY_METHOD is sent as ROUTE and FREESCENICTOUR as
            // FREETOUR; any other name, including one with no matching constant, passes through
            // unchanged.
            if (AutoSearchType.ROUTE_PLAY_METHOD.name().equals(autoSearchType)){
                autoSearchType = AutoSearchType.ROUTE.toString();
            }else if(AutoSearchType.FREESCENICTOUR.name().equals(autoSearchType)){
                autoSearchType = AutoSearchType.FREETOUR.toString();
            }
            bundle.putString("auto_search_type", autoSearchType);
        }
        String keywordAttr = info.keyWordAttr;
        // An empty attribute leaves the key out entirely rather than sending an empty string.
        if (!StringUtils.isEmpty(keywordAttr)) {
            bundle.putString("keyword_attr", keywordAttr);
        }
        // These are written without an emptiness check, so a missing field still creates its key
        // with a null value.
        bundle.putString("word_belong", info.wordBelong);
        bundle.putString("districtId", info.districtId);
        bundle.putString("pinYin", info.pinyin);
        bundle.putString("filter", info.filter);
        bundle.putBoolean("isCity", info.cityFlag);

        bundle.putString("keyword",info.keyword);
        // homeSearch reflects whether the bundle already holds a non-empty "from" value; the
        // bundle built in historyAndAssociationClick never has one put.
        bundle.putBoolean("homeSearch",StringUtils.isEmpty(bundle.getString("from")));
    }

    /**
     * 完成台返回空字符串不应该崩溃
     */
    public enum AutoSearchType {
        //顶部全部旅游选项
        ALL("全部旅游") {
            // Most constants pair an icon for fillViewsData with a target schema for
            // setOnClickListener and delegate both to the shared helpers below, so only icon and
            // schema differ between them; KEYWORD and CHANNEL do neither.
            @Override
            public void fillViewsData(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                fillViewsData(mContext, mHolder, searchAutoBean, R.drawable.search_auto_lycp_ic, searchBiz);
            }

            @Override
            View.OnClickListener setOnClickListener(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                // ALL, ROUTE, DEST, LIFESERVICE, the three GLOBAL_SPECIALTY constants and UNKNOWN
                // all target the list page "search/HolidayAbroadListActivity".
                return setOnClickListener(mContext, mHolder, searchAutoBean, "search/HolidayAbroadListActivity", searchBiz);
            }
        },
        //旅游产品
        ROUTE("旅游推荐") {
            @Override
            public void fillViewsData(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                fillViewsData(mContext, mHolder, searchAutoBean, R.drawable.search_auto_lycp_ic, searchBiz);
            }

            @Override
            View.OnClickListener setOnClickListener(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                return setOnClickListener(mContext, mHolder, searchAutoBean, "search/HolidayAbroadListActivity", searchBiz);
            }
        },
        //景点门票
        TICKET("门票") {
            @Override
            public void fillViewsData(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                fillViewsData(mContext, mHolder, searchAutoBean, R.drawable.search_auto_jdmp_ic, searchBiz);
            }

            @Override
            View.OnClickListener setOnClickListener(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                // Ticket rows default to the ticket detail route; a tap on a view with id
                // rlTitleCount or subword_view is sent to the list page instead.
                return setOnClickListener(mContext, mHolder, searchAutoBean, "ticket/TicketDetailActivity", searchBiz);
            }
        },
        //散起散组
        SCENICTOUR("景+酒") {
            @Override
            public void fillViewsData(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                fillViewsData(mContext, mHolder, searchAutoBean, R.drawable.search_auto_jjj_ic, searchBiz);
            }

            @Override
            View.OnClickListener setOnClickListener(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                // SCENICTOUR, FREETOUR, FREESCENICTOUR, GROUP, LOCAL and ROUTE_PLAY_METHOD share
                // this holiday detail route.
                return setOnClickListener(mContext, mHolder, searchAutoBean, "route/HolidayDetailActivity", searchBiz);
            }
        },
        //酒店
        HOTEL("酒店") {
            @Override
            public void fillViewsData(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                fillViewsData(mContext, mHolder, searchAutoBean, R.drawable.search_auto_jd_ic, searchBiz);
            }

            @Override
            View.OnClickListener setOnClickListener(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                return setOnClickListener(mContext, mHolder, searchAutoBean, "hotel/HotelDetailActivity", searchBiz);
            }
        },
        // 自由行的跳转
        FREETOUR("自由行") {
            @Override
            public void fillViewsData(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                fillViewsData(mContext, mHolder, searchAutoBean, R.drawable.search_auto_free, searchBiz);
            }

            @Override
            View.OnClickListener setOnClickListener(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                return setOnClickListener(mContext, mHolder, searchAutoBean, "route/HolidayDetailActivity", searchBiz);
            }
        },
        // 景酒自由行
        FREESCENICTOUR("自由行") {
            @Override
            public void fillViewsData(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                fillViewsData(mContext, mHolder, searchAutoBean, R.drawable.search_auto_free, searchBiz);
            }

            @Override
            View.OnClickListener setOnClickListener(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                return setOnClickListener(mContext, mHolder, searchAutoBean, "route/HolidayDetailActivity", searchBiz);
            }
        },
        //跟团游
        GROUP("跟团游") {
            @Override
            public void fillViewsData(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                fillViewsData(mContext, mHolder, searchAutoBean, R.drawable.search_auto_gty_ic, searchBiz);
            }

            @Override
            View.OnClickListener setOnClickListener(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                return setOnClickListener(mContext, mHolder, searchAutoBean, "route/HolidayDetailActivity", searchBiz);
            }
        },
        //当地游
        LOCAL("当地游") {
            @Override
            public void fillViewsData(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                fillViewsData(mContext, mHolder, searchAutoBean, R.drawable.search_auto_local, searchBiz);
            }

            @Override
            View.OnClickListener setOnClickListener(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                return setOnClickListener(mContext, mHolder, searchAutoBean, "route/HolidayDetailActivity", searchBiz);
            }
        },
        //邮轮
        SHIP("邮轮") {
            @Override
            public void fillViewsData(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                fillViewsData(mContext, mHolder, searchAutoBean, R.drawable.search_auto_yl_ic, searchBiz);
            }

            @Override
            View.OnClickListener setOnClickListener(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                return setOnClickListener(mContext, mHolder, searchAutoBean, "ship/ShipDetailActivity", searchBiz);
            }
        },
        // 签证
        VISA("签证") {
            @Override
            public void fillViewsData(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                fillViewsData(mContext, mHolder, searchAutoBean, R.drawable.search_auto_visa, searchBiz);
            }

            @Override
            View.OnClickListener setOnClickListener(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                // An empty schema here means a tap navigates only through h5Url or through the
                // list schema set for rlTitleCount and subword_view taps.
                return setOnClickListener(mContext, mHolder, searchAutoBean, "", searchBiz);
            }
        },
        //攻略
        STRATEGY("攻略") {
            @Override
            public void fillViewsData(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                fillViewsData(mContext, mHolder, searchAutoBean, R.drawable.search_auto_gl_ic, searchBiz);
            }

            @Override
            View.OnClickListener setOnClickListener(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                return setOnClickListener(mContext, mHolder, searchAutoBean, "", searchBiz);
            }
        },
        // 机票
        FLIGHT("机票") {
            @Override
            public void fillViewsData(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                fillViewsData(mContext, mHolder, searchAutoBean, R.drawable.search_auto_jp_ic, searchBiz);
            }

            @Override
            View.OnClickListener setOnClickListener(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                return setOnClickListener(mContext, mHolder, searchAutoBean, "", searchBiz);
            }
        },
        //火车票
        TRAIN("火车票") {
            @Override
            public void fillViewsData(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                fillViewsData(mContext, mHolder, searchAutoBean, R.drawable.search_auto_hcp_ic, searchBiz);
            }

            @Override
            View.OnClickListener setOnClickListener(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                return setOnClickListener(mContext, mHolder, searchAutoBean, "", searchBiz);
            }
        },
        //促销活动
        PROMOTION("促销活动") {
            @Override
            public void fillViewsData(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                fillViewsData(mContext, mHolder, searchAutoBean, R.drawable.search_auto_cx_ic, searchBiz);
            }

            @Override
            View.OnClickListener setOnClickListener(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                return setOnClickListener(mContext, mHolder, searchAutoBean, "", searchBiz);
            }
        },
        //玩法
        ROUTE_PLAY_METHOD("玩法") {
            @Override
            public void fillViewsData(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                fillViewsData(mContext, mHolder, searchAutoBean, R.drawable.search_auto_scenictour, searchBiz);
            }

            @Override
            View.OnClickListener setOnClickListener(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                return setOnClickListener(mContext, mHolder, searchAutoBean, "route/HolidayDetailActivity", searchBiz);
            }
        },
        //目的地城市
        DEST("目的地城市") {
            @Override
            public void fillViewsData(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                fillViewsData(mContext, mHolder, searchAutoBean, R.drawable.search_auto_xzq_ic, searchBiz);
            }

            @Override
            View.OnClickListener setOnClickListener(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                return setOnClickListener(mContext, mHolder, searchAutoBean, "search/HolidayAbroadListActivity", searchBiz);
            }
        },
        // 关键字
        KEYWORD("KEYWORD") {
            // KEYWORD leaves the holder untouched, so no icon, text or tags are set for such a row
            // by this enum.
            @Override
            public void fillViewsData(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
            }

            @Override
            View.OnClickListener setOnClickListener(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                // No listener is built or attached for KEYWORD or CHANNEL rows.
                return null;
            }
        },
        // 频道页
        CHANNEL("频道页") {
            @Override
            public void fillViewsData(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
            }

            @Override
            View.OnClickListener setOnClickListener(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                return null;
            }
        },
        //玩乐 门票
        LIFESERVICE("玩乐票券") {
            @Override
            public void fillViewsData(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                fillViewsData(mContext, mHolder, searchAutoBean, R.drawable.search_auto_piao_ic, searchBiz);
            }

            @Override
            View.OnClickListener setOnClickListener(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                return setOnClickListener(mContext, mHolder, searchAutoBean, "search/HolidayAbroadListActivity", searchBiz);
            }
        },
        //全球特产
        GLOBAL_SPECIALTY("旅游特产") {
            @Override
            public void fillViewsData(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                fillViewsData(mContext, mHolder, searchAutoBean, R.drawable.search_auto_specialty_ic, searchBiz);
            }

            @Override
            View.OnClickListener setOnClickListener(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                return setOnClickListener(mContext, mHolder, searchAutoBean, "search/HolidayAbroadListActivity", searchBiz);
            }
        },
        //全球特产类目列表页
        GLOBAL_SPECIALTY_PRODUCT("旅游特产") {
            @Override
            public void fillViewsData(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                fillViewsData(mContext, mHolder, searchAutoBean, R.drawable.search_auto_specialty_ic, searchBiz);
            }

            @Override
            View.OnClickListener setOnClickListener(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                return setOnClickListener(mContext, mHolder, searchAutoBean, "search/HolidayAbroadListActivity", searchBiz);
            }
        },
        //全球特产临时入口
        GLOBAL_SPECIALTY_ENTRANCE("旅游特产") {
            @Override
            public void fillViewsData(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                fillViewsData(mContext, mHolder, searchAutoBean, R.drawable.search_auto_specialty_ic, searchBiz);
            }

            @Override
            View.OnClickListener setOnClickListener(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                return setOnClickListener(mContext, mHolder, searchAutoBean, "search/HolidayAbroadListActivity", searchBiz);
            }
        },
        /**
         * Fallback for unrecognised type strings: drawn with the same icon as TICKET and sent to
         * the list page.
         */
        UNKNOWN("未知") {
            @Override
            public void fillViewsData(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                fillViewsData(mContext, mHolder, searchAutoBean, R.drawable.search_auto_jdmp_ic, searchBiz);
            }

            @Override
            View.OnClickListener setOnClickListener(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz) {
                return setOnClickListener(mContext, mHolder, searchAutoBean, "search/HolidayAbroadListActivity", searchBiz);
            }
        };

        /**
         * Stores the display label; several constants share one, for example FREETOUR and
         * FREESCENICTOUR, so a label cannot be mapped back to a single constant.
         */
        AutoSearchType(String type) {
            this.type = type;
        }

        AutoSearchType(String type, String label, String extra) {
        }

        //类型的显示名称
        private String type;

        /**
         * Returns the display label, not the constant name; getSearchType and resultListBundle
         * work with name() instead.
         */
        public String getType() {
            return this.type;
        }

        /**
         * Maps a type string to its constant by exact name. valueOf throws for null and for any
         * unmatched string, including an empty or lower-case one; both are caught and turned into
         * UNKNOWN.
         */
        public static AutoSearchType getSearchType(String value) {
            try {
                return AutoSearchType.valueOf(value);
            } catch (Exception e) {
                return UNKNOWN;
            }
        }
        /**
         * Draws one row into the holder; each constant supplies its own icon or does nothing.
         */
        public abstract void fillViewsData(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz);

        /**
         * Shared drawing path: title and count first, then sub-word tags, then listeners. The tags
         * must exist before the listener step, because it attaches the listener to the tag
         * container's current children; the listener it returns is not used here.
         */
        void fillViewsData(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, int typeDrawable,
                           HomeSearchHelper searchBiz) {
            // A null holder or bean leaves the row as it was, without touching the views.
            if (mHolder == null || searchAutoBean == null) {
                return;
            }
            //填充标题,及其后的补全
            fillTitleData(mContext, mHolder, searchAutoBean, typeDrawable);
            //填充下面对应搜索的属性
            fillSubwordData(mContext, mHolder, searchAutoBean);
            //设置点击事件
            setOnClickListener(mContext, mHolder, searchAutoBean, searchBiz);
        }

        /**
         * 填充标题
         */
        private void fillTitleData(Context mContext, final ListHolder mHolder, final HomeSearchAutoBean searchAutoBean, int typeDrawable) {
            //填充左侧匹配图标
            mHolder.typeIcon.setImageResource(typeDrawable);
            mHolder.titleView.setText(StringUtils.highlightKeyword(mContext, R.color.color_FE686C, searchAutoBean.title, searchAutoBean.searchKeyword));
            //填充右侧数量还是目的地
            if (!TextUtils.isEmpty(searchAutoBean.count)) {
                // count takes priority: a row with both a count and a fatherDistrictName shows
                // only the count.
                mHolder.countView.setText(searchAutoBean.count);
                mHolder.countView.setVisibility(View.VISIBLE);
            }else if(!TextUtils.isEmpty(searchAutoBean.fatherDistrictName)){
                mHolder.countView.setText(searchAutoBean.fatherDistrictName);
                mHolder.countView.setVisibility(View.VISIBLE);
            } else {
                // Both text and visibility are reset, so a holder drawn earlier for a row with a
                // count does not keep that value.
                mHolder.countView.setText("");
                mHolder.countView.setVisibility(View.GONE);
            }
        }

        /**
         * 根据参数,填充补全下面的补全标签
         */
        private void fillSubwordData(Context context, ListHolder listHolder, HomeSearchAutoBean searchAutoBean) {
            // With no sub-words the tag container is hidden and the arrow shown; with any, the
            // reverse.
            if (searchAutoBean.subWords == null || searchAutoBean.subWords.isEmpty()) {
                listHolder.tagTypes.setVisibility(View.GONE);
                listHolder.arrowIcon.setVisibility(View.VISIBLE);
            } else {
                listHolder.tagTypes.setVisibility(View.VISIBLE);
                listHolder.arrowIcon.setVisibility(View.GONE);
                // Clearing first keeps the child count equal to subWords.size() when the holder is
                // drawn again; without it tags would pile up and the listener's index lookup would
                // point at the wrong sub-word.
                listHolder.tagTypes.removeAllViews();
                for (SubWordBean subWord : searchAutoBean.subWords) {
                    // Inflating with the container as root attaches the new view to it, so it
                    // becomes the last child; the cast below assumes the layout's root is a
                    // TextView.
                    View.inflate(context, R.layout.subword_item, listHolder.tagTypes);
                    TextView view = (TextView) listHolder.tagTypes.getChildAt(listHolder.tagTypes.getChildCount() - 1);
                    view.setText(new SpannableStringBuilder(subWord.subName));
                }
            }
        }

        /**
         * 各类型的点击事件,底部标签的点击事件
         */
        abstract View.OnClickListener setOnClickListener(Context mContext, ListHolder mHolder, HomeSearchAutoBean searchAutoBean, HomeSearchHelper searchBiz);

        /**
         * @param schema         跳转的schema
         */
        View.OnClickListener setOnClickListener(final Context mContext, final ListHolder mHolder, final HomeSearchAutoBean searchAutoBean, final String schema, final HomeSearchHelper searchBiz) {
            // One listener serves the title area and every visible tag; it tells them apart by the
            // tapped view's id.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    HistorySearchBean historySearchBean = new HistorySearchBean();
                    // keyword is preferred, and the user's typed searchKeyword is the fallback
                    // when it is empty.
                    String sk = StringUtils.isEmpty(searchAutoBean.keyword) ? searchAutoBean.searchKeyword : searchAutoBean
                            .keyword;
                    historySearchBean.keyword = sk;
                    // Starts as the constant's schema; taps on rlTitleCount or subword_view
                    // replace it with the list page below.
                    historySearchBean.schema = schema;
                    historySearchBean.h5Url = searchAutoBean.h5Url;
                    historySearchBean.wordBelong = searchAutoBean.wordBelong;
                    historySearchBean.districtId = searchAutoBean.districtId;
                    historySearchBean.pinyin = searchAutoBean.pinyin;
                    historySearchBean.filter = searchAutoBean.filter;
                    historySearchBean.cityFlag = searchAutoBean.cityFlag;
                    historySearchBean.title = searchAutoBean.title;
                    historySearchBean.hasSameNameDistrict = searchAutoBean.hasSameNameDistrict;
                    historySearchBean.destId = searchAutoBean.destId;

                    //收集行为数据
                    AutoSearchType.this.collector(sk, "cc");

                    int viewId = v.getId();
                    // Title tap: forwards the row's sort and type, and sets clickType 0 so
                    // historyAndAssociationClick passes sort on when it is non-empty.
                    if (viewId == R.id.rlTitleCount) {
                        historySearchBean.clickType = 0;
                        historySearchBean.sort = searchAutoBean.sort;
                        historySearchBean.type = searchAutoBean.type;
                        historySearchBean.schema = "search/HolidayAbroadListActivity";
                    } else if (viewId == R.id.subword_view) {
                        // Tag tap: the sub-word is found by the view's position among the
                        // container's children, which matches its index in subWords because
                        // fillSubwordData inflates one child per sub-word in order.
                        historySearchBean.clickType = 0;
                        historySearchBean.schema = "search/HolidayAbroadListActivity";
                        for (int i = 0; i < mHolder.tagTypes.getChildCount(); i++) {
                            if (mHolder.tagTypes.getChildAt(i) == v) {
                                // If the container holds more children than subWords, the click is
                                // tracked and dropped without saving history or navigating.
                                if (searchAutoBean.subWords.size() <= i) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                                SubWordBean subWordBean = searchAutoBean.subWords.get(i);
                                historySearchBean.type = subWordBean.subType;
                                historySearchBean.keyWordAttr = searchAutoBean.keyWordAttr;
                                // The stored title joins keyword and sub-word with no separator,
                                // for example sk "abc" and subName "xyz" give "abcxyz".
                                historySearchBean.title = sk + subWordBean.subName;
                            }
                        }
                    }
                    // isRelevance true marks the entry as a suggestion pick rather than a history
                    // pick in the target bundle.
                    HomeSearchAutoBean.historyAndAssociationClick(mContext, historySearchBean, true);

                    //当搜索结果页展示后，关闭此页面
                    if (!StringUtils.isEmpty(historySearchBean.schema) && mContext instanceof V7IndexSearchActivity) {
                        V7IndexSearchActivity activity = (V7IndexSearchActivity) mContext;
                        Bundle bundle = activity.getIntent().getBundleExtra("bundle");
                        // The search screen closes itself only when a schema was set and its own
                        // launch bundle has isSearch true; with a null launch bundle it stays
                        // open.
                        boolean iss = bundle != null && bundle.getBoolean("isSearch");

                        if (iss) {
                            ((Activity) mContext).finish();
                        }
                    }
                    //搜索点击统计
                    searchBiz.reportClick(searchAutoBean, 0);
                    // Every exit from onClick, including the early return above, passes the view
                    // to trackViewOnClick.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            };
            //无子选项词时标题可点击，有子选项词时取消标题点击
            if (searchAutoBean.subWords == null || searchAutoBean.subWords.isEmpty()) {
                // When sub-words exist the title area loses its listener, so only the tags respond
                // to taps.
                mHolder.titleCountLayout.setOnClickListener(listener);
            } else {
                mHolder.titleCountLayout.setOnClickListener(null);
            }
            //根据标签是不是显示,设置有无效果
            for (int i = 0; i < mHolder.tagTypes.getChildCount(); i++) {
                View childView = mHolder.tagTypes.getChildAt(i);
                // Only visible children get the listener; a hidden child keeps whatever listener
                // it already had.
                if (childView.getVisibility() == View.VISIBLE) {
                    childView.setOnClickListener(listener);
                }
            }
            // Returned to the constant override; the shared drawing path ignores it.
            return listener;
        }

        /**
         * 统计点击和展示所需要的基本参数
         */
        private void collector(String sk, String kt) {
            // Builds the analytics payload: sk only when non-empty, kt always, for example sk
            // "abc" and kt "cc" give two entries while an empty sk gives just kt.
            Map<String, String> map = new HashMap();
            if (!StringUtils.isEmpty(sk)) {
                map.put("sk", sk);
            }
            map.put("kt", kt);
            // Sent as a "click" event under a fixed tag in the "search" group.
            StatisticFacade.logEventWithTag(map, "click", "3SouSb9c", "search");
        }


        /**
         * Stores a typed keyword as an autocomplete history entry with an empty type; an empty
         * keyword is ignored.
         */
        public static void saveHistory(Context context, String keyword) {
            if (StringUtils.isEmpty(keyword)) {
                return;
            }
            AutoSearchBean searchBean = new AutoSearchBean();
            searchBean.setKeyword(keyword);
            searchBean.setType("");
            SearchHistoryStore.saveAutoSearchHistory(context, searchBean, keyword);
        }
    }

    /**
     * Kinds of completion entry; getCompletionType maps an arbitrary string onto them.
     */
    public enum CompletionType {
        // 搜索
        SEARCH,
        // 产品
        PRODUCT,
        // url
        URL,
        // keyword
        KEYWORD,
        // brand Ticket
        BRAND_TICKET,
        // 未知
        UNKNOWN;

        /**
         * Same lookup as getSearchType: exact constant name, with null and unmatched strings, such
         * as "url" in lower case, falling back to UNKNOWN.
         */
        public static CompletionType getCompletionType(String value) {
            try {
                return CompletionType.valueOf(value);
            } catch (Exception e) {
                return UNKNOWN;
            }
        }
    }

    /**
     * Sent to the result list as "word_belong", unchecked and possibly null.
     */
    public String wordBelong;
    public String completionType;
    //产品id
    public String productId;
    public String filter;
    //词标题
    public String title;
    //词标签剩余部分
    public String count;
    //词标签类型
    public String type;
    /**
     * Forwarded only for tag taps; a title tap does not copy it into the history entry.
     */
    public String keyWordAttr;
    //该词所属的目的地
    public String fatherDistrictName;
    //是否是城市
    public boolean cityFlag;
    //关联项城市名字
    public String keyword;
    //用户输入的词
    public String searchKeyword;
    //补全组带回来的生成Id
    public String generateId;
    //目的地中有同名城市
    public boolean hasSameNameDistrict;
    //目的地id
    public String destId;
    //产品对应的价格
    public String sellPrice;
    //点击事件跳转的H5
    public String h5Url;
    //目的地id
    public String districtId;
    //目的地拼音
    public String pinyin;
    //子选项词
    public List<SubWordBean> subWords;

    //距离
    public String distance;
    //品牌id
    public String brandId;

    //门票独加---->
    /**产品名称**/
    public String placeOfUseName;
    /**星级**/
    public String starDesc;
    /**促销**/
    public String promotionDesc;

    /**
     * Forwarded to the result list only on a title tap, and only when non-empty.
     */
    public String sort;
    /** The kind of suggestion a row shows (ticket product, destination, ...), as its analytics report it. */
    public String keyType;

    /**
     * Wraps the row as a crumb info of type "url", carrying only h5Url and title.
     */
    public CrumbInfoModel.Info toCmsInfo() {
        CrumbInfoModel.Info info = new CrumbInfoModel.Info();
        info.setUrl(h5Url);
        info.setTitle(title);
        info.setType("url");
        return info;
    }

    /**
     * Inner, not static, class: each instance belongs to an enclosing HomeSearchAutoBean. subName
     * becomes a tag's text and is appended to the keyword for the stored title; subType becomes
     * the result list type.
     */
    public class SubWordBean {
        public String subName;
        public String subType;
        public String subNum;
    }
}
