/*
 * A bar of four filter tabs and a strip of quick-filter chips above a route list, driven by
 * condition lists returned from a search endpoint. setConditions splits the server's conditions
 * among three popups and passes the rest on. Tab 1 opens a sort list, tab 2 opens the day-count
 * and start-month conditions, and tab 3 opens either the scenic-spot or the play-method
 * conditions, depending on setTourType. Tab 4 toggles the base class's general filterView. Chip
 * selections live in selectedQuickBeans and are pushed into every filter view through
 * applyQuickConditions. getSelectedProds merges the chip selections with filterView's selections
 * by code key, and the two load methods refresh result counts and roll back a chip choice that
 * returns no routes.
 */
package com.alsaria.search.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ShapedTextView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.search.pbc.bean.QuickConditionBean;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.android.search.pbc.view.filter.View.BaseSearchFilterTabView;
import com.alsaria.android.search.pbc.view.filter.View.SearchFilterCommonView;
import com.alsaria.search.R;
import com.alsaria.search.bean.RouteListModel;
import com.alsaria.search.helper.RouteFilterListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Popup views and their PopupWindows are built lazily on first use and cached in the fields below,
 * so later calls reuse them and only refresh their data.
 */
public class RouteListFilterTabView extends BaseSearchFilterTabView implements
        View.OnClickListener {
    /**
     * Anchor view under which every popup in this class is dropped.
     */
    private View filterLine;
    /**
     * Analytics event names: index 0 is used for tab 1, index 1 for tab 2 and index 2 for tab 4;
     * tab 3 logs nothing. Must be set before those tabs are clicked.
     */
    private String[] trackNames;

    /**
     * Built by showListPopup with type 0; its names and codes are fixed at that moment.
     */
    private CommonListViewPopupWindow sortPopup;
    /**
     * Comes from setSortProds, or from the first sort condition found by setConditions while this
     * is still null.
     */
    private List<RopGroupbuyQueryConditionsProd> sortProds;

    /**
     * Popup content for tab 2, created on the first showFilterPopup call with type 1.
     */
    private SearchFilterCommonView routeNumView;
    /**
     * Holds a copy of the last successful condition list; setConditions removes the entries it
     * extracts, so afterwards only the leftover conditions remain here.
     */
    private ArrayList<RopGroupbuyQueryConditions> allConditions = new ArrayList<>();
    /**
     * Refilled by every setConditions call with the day-count and start-month conditions, in that
     * order, when they are present.
     */
    private ArrayList<RopGroupbuyQueryConditions> routeNumConditions = new ArrayList<>();
    private PopupWindow routeNumPopup;

    /**
     * Popup content for tab 3, created either by showFilterPopup with type 2 or by
     * ensureScenicView.
     */
    private SearchFilterCommonView scenicView;
    /**
     * Assigned when showListPopup builds a list popup with type 2.
     */
    private CommonListViewPopupWindow optionPopup;
    private List<RopGroupbuyQueryConditionsProd> prodList = new ArrayList<>();
    /**
     * Holds the scene condition on a scenic tour, otherwise the play-method condition.
     */
    private ArrayList<RopGroupbuyQueryConditions> scenicConditions = new ArrayList<>();
    private PopupWindow scenicPopup;

    /**
     * Shared chip selection; every filter view receives this same list through
     * applyQuickConditions, and getSelectedProds reads it first.
     */
    private List<QuickConditionBean> selectedQuickBeans = new ArrayList<>(); // 选择了的快速筛选的标签
    /**
     * The bean that replaceQuickSelection displaced; loadQuickFilter restores it when the new
     * choice yields no routes.
     */
    private QuickConditionBean pendingQuick; // 延迟填充的标签
    /**
     * The most recently clicked chip bean; loadQuickFilter reads its prod code on the empty-result
     * path, so onQuickItemClick must have run before that response arrives.
     */
    private QuickConditionBean selectedQuick; // 筛选搜索时，选择了的标签的筛选条件
    /**
     * Set to true by checkQuickVisible once a condition list holds three or more prods in total.
     */
    private boolean quickVisible;
    private LinearLayout otherFilterGroup;
    /**
     * Chip views keyed by prod code; a later chip with the same code replaces the earlier entry.
     */
    private Map<String, View> quickViews = new HashMap<>();
    /**
     * True only when setTourType received exactly "SCENICTOUR".
     */
    private boolean scenicTour;

    // 添加Context实例
    private Context mContext;

    public RouteListFilterTabView(Context context) {
        super(context);
        mContext = context;
    }

    public RouteListFilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Inflates the button layout into this view and collects the four tab texts in display order,
     * so tabTexts[0] through tabTexts[3] match tabs 1 to 4. The fourth tab's container is forced
     * visible, and every tab routes clicks to onClick.
     */
    @Override
    protected void initView() {
        super.initView();
        LayoutInflater.from(context).inflate(R.layout.common_search_filter_button, this, true);
        otherFilterGroup = (LinearLayout) findViewById(R.id.other_filter_group);
        filterLine = findViewById(R.id.search_filter_line);
        tabTexts = new CheckedTextView[]{(CheckedTextView) findViewById(R.id.ctv_search_filter_1),
                (CheckedTextView) findViewById(R.id.ctv_search_filter_2),
                (CheckedTextView) findViewById(R.id.ctv_search_filter_3),
                (CheckedTextView) findViewById(R.id.ctv_search_filter_4)};
        findViewById(R.id.rr_search_filter_4).setVisibility(VISIBLE);
        for (CheckedTextView textView : tabTexts) {
            textView.setOnClickListener(this);
        }
    }

    /**
     * Must run after initView because it writes to tabTexts. It should also run before conditions
     * load, since setConditions, showFilterPopup and both load callbacks branch on scenicTour. Any
     * value other than the exact string leaves tab 3's text unchanged.
     */
    public void setTourType(String tourType) {
        scenicTour = "SCENICTOUR".equals(tourType);
        // 修改按钮名称{景点/景区}SearchFilterView
        if (scenicTour) {
            tabTexts[2].setText("景点景区");
        }
    }

    public void setTrackNames(String[] trackNames) {
        this.trackNames = trackNames;
    }

    /**
     * filterView 弹出后高度
     */
    @Override
    protected int getPopupHeight() {
        // Screen height minus the top of the visible display frame; for example, a 1920-pixel
        // screen whose frame starts at 72 gives 1848.
        return DisplayUtils.getDisplayMetrics(context).heightPixels - DisplayUtils.getVisibleDisplayFrame(context).top;
    }

    public void setSortProds(List<RopGroupbuyQueryConditionsProd> prods) {
        sortProds = prods;
    }

    /**
     * Each branch marks its tab checked and highlighted before opening the popup. Tab 3 is
     * highlighted inside showScenicFilter, and only when it has conditions. Tab 4 toggles its
     * popup first and then highlights. The auto-track call runs for every click, whichever tab it
     * was.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ctv_search_filter_1) { // 综合排序
            Analytics.logEvent(getContext(), trackNames[0]);
            tabTexts[0].setChecked(true);
            tabTexts[0].setTextColor(Color.parseColor("#ff8800"));
            showSortPopup();
        } else if (v.getId() == R.id.ctv_search_filter_2) { // 筛选
            Analytics.logEvent(getContext(), trackNames[1]);
            tabTexts[1].setChecked(true);
            tabTexts[1].setTextColor(Color.parseColor("#ff8800"));
            showRouteNumFilter();
        } else if (v.getId() == R.id.ctv_search_filter_3) { // 相关景点
            showScenicFilter();
        } else if (v.getId() == R.id.ctv_search_filter_4) {  // 默认更多
            Analytics.logEvent(getContext(), trackNames[2]);
            togglePopup();

            tabTexts[3].setChecked(true);
            tabTexts[3].setTextColor(Color.parseColor("#ff8800"));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * listPop is the cached field passed by value, so a newly built popup persists only through
     * the assignment to sortPopup or optionPopup at the end. The names and codes arrays are
     * captured once, so later changes to prods do not reach an existing popup. The first row
     * starts as the selected one.
     */
    private void showListPopup(CommonListViewPopupWindow listPop, final int type, final List<RopGroupbuyQueryConditionsProd> prods, final String key) {
        if (listPop == null) {
            listPop = new CommonListViewPopupWindow(context) {
                @Override
                public int getLayoutId() {
                    return R.layout.search_filter_pop;
                }

                @Override
                public int getPopupHeight() {
                    return LayoutParams.MATCH_PARENT;
                }
            };
            // Parallel arrays: a row's position indexes both its label and the code sent to
            // keyListener.
            final String[] names = new String[prods.size()];
            final String[] codes = new String[prods.size()];
            for (int index = 0; index < prods.size(); ++index) {
                names[index] = prods.get(index).getValue();
                codes[index] = prods.get(index).getCode();
            }
            listPop.setAdapter(new com.alsaria.route.order.group.signorder.person2.FilterListAdapter(context, names));
            ((com.alsaria.route.order.group.signorder.person2.FilterListAdapter) listPop.getAdapter()).setSelectedIndex(0);
            listPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    clearCheckedTabs();
                }
            });
            final CommonListViewPopupWindow current = listPop;
            listPop.setItemClickListener(new AdapterView.OnItemClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // With type 2 and key "destId", the row's name is appended to the key;
                    // clicking row 1 named "A" sends (codes[1], "destId_A"). Any other type sends
                    // the code with the row's name instead of the key.
                    if (keyListener != null) {
                        String filterKey = key;
                        if (type == 2) {
                            if (!StringUtils.isEmpty(key)) {
                                if (key.equals("destId")) {
                                    if (names != null && position < names.length) {
                                        filterKey += "_" + names[position];
                                    }
                                }
                            }
                            keyListener.onKeyChanged(codes[position], filterKey);
                        } else {
                            keyListener.onKeyChanged(codes[position], names[position]);
                        }
                    }
                    // Row 0 restores the default label for the type and passes false to updateTab;
                    // any other row passes its own label and true.
                    if (position == 0) {
                        updateTab(type == 0 ? "综合排序" : "包含地区", type, false);
                    } else {
                        updateTab(parent.getItemAtPosition(position).toString(), type, true);
                    }
                    ((com.alsaria.route.order.group.signorder.person2.FilterListAdapter) current.getAdapter()).setSelectedIndex(position);
                    current.dismiss();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
            listPop.adjustInnerLayoutHeight();
            listPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            listPop.setFocusable(true);
            listPop.setTouchable(true);
            listPop.setAnchorView(this);
            if (type == 0)
                sortPopup = listPop;
            else if (type == 2) {
                optionPopup = listPop;
            }

        }
        // Shown on every call with no toggle; dismissal comes from a row click or from the popup
        // itself.
        listPop.showAsDropDownCompat(filterLine);
    }

    /**
     * Here filterView and popupWindow are parameters that shadow the base fields of the same
     * names; the caller passes the cached field, and a new instance survives only through the
     * assignments to routeNumView, scenicView, routeNumPopup or scenicPopup. Type 1 builds the
     * view with arguments (false, 2), and type 2 uses (false, -1) on a scenic tour and the
     * two-argument constructor otherwise.
     */
    private void showFilterPopup(SearchFilterCommonView filterView, PopupWindow popupWindow, ArrayList<RopGroupbuyQueryConditions> conditionses, final int type) {
        if (filterView == null) {
            if (type == 1) {
                filterView = new SearchFilterCommonView(getContext(), this, false, 2) {
                    @Override
                    public void onFilterClosed() {
                        updateTab("", type, hasSelection());
                        clearCheckedTabs();
                    }
                };
                routeNumView = filterView;
            } else if (type == 2) {
                if (scenicTour) {
                    filterView = new SearchFilterCommonView(getContext(), this, false, -1) {
                        @Override
                        public void onFilterClosed() {
                            updateTab("", type, hasSelection());
                            clearCheckedTabs();
                        }
                    };
                } else {
                    filterView = new SearchFilterCommonView(getContext(), this) {
                        @Override
                        public void onFilterClosed() {
                            updateTab("", type, hasSelection());
                            clearCheckedTabs();
                        }
                    };
                }
                scenicView = filterView;
            }

            // On closing, each view reports its own hasSelection to updateTab for its type and
            // unchecks all tabs.
            filterView.bindTabListener(filterListener, type);
            filterView.setConditions(conditionses, new RopGroupbuyQueryConditionsProd[0]);

            filterView.applyQuickConditions(selectedQuickBeans);
            final SearchFilterCommonView view = filterView;
            // On dismiss, the view's current selection goes to prodListener tagged with the tab
            // type.
            filterView.setDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (prodListener != null && prodListener instanceof BaseSearchFilterTabView.OnProdSelectListener)
                        prodListener.onProdSelected(view.getSelectedProds(), type);
                }
            });
        }
        // Conditions and chip selections are reapplied on every open, so the popup reflects the
        // newest setConditions result and the current chips. The count shown comes from
        // selectedPosition.
        filterView.updateCountView(selectedPosition);
        filterView.setConditions(conditionses, new RopGroupbuyQueryConditionsProd[0]);
        filterView.applyQuickConditions(selectedQuickBeans);

        // Built once per type. The bitmap background together with outside-touchable lets a touch
        // outside the popup dismiss it.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(filterView,
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.AnimBottom);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            filterView.setPopupWindow(popupWindow);

            if (type == 1)
                routeNumPopup = popupWindow;
            else if (type == 2)
                scenicPopup = popupWindow;
        }

        // A second click on the same tab closes the popup instead of reopening it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            filterView.showPopup(filterLine);
        }
    }


    /**
     * Acts on the base class's filterView and popupWindow fields for tab 4. The popup is attached
     * to the view only if the view has none yet, and chip selections are pushed in before every
     * toggle.
     */
    @Override
    protected void togglePopup() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(filterView,
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.AnimBottom);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (filterView.getPopupWindow() == null) {
            filterView.setPopupWindow(popupWindow);
        }
        filterView.applyQuickConditions(selectedQuickBeans);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            filterView.showPopup(filterLine);
        }
    }


    private void showSortPopup() {
        // With no sort prods the click only highlights the tab and opens nothing.
        if (sortProds == null || sortProds.size() == 0) return;
        showListPopup(sortPopup, 0, sortProds, "sort");
    }

    private void showRouteNumFilter() {
        // When empty, a toast is shown instead and tab 2 stays highlighted from onClick.
        if (routeNumConditions == null || routeNumConditions.size() == 0) {
            ToastUtils.showMessage(getContext(), "无可用筛选，建议清除已筛选内容或更换关键词!", false);
            return;
        }
        showFilterPopup(routeNumView, routeNumPopup, routeNumConditions, 1);
    }

    private void showScenicFilter() {
        if (scenicConditions != null && scenicConditions.size() != 0) {
            tabTexts[2].setChecked(true);
            tabTexts[2].setTextColor(Color.parseColor("#ff8800"));
            showFilterPopup(scenicView, scenicPopup, scenicConditions, 2);
        } else {
            ToastUtils.showMessage(getContext(), "无可用筛选，建议清除已筛选内容或更换关键词!", false);
        }
    }

    /**
     * Only clears the checked state; the text colour set in onClick is left unchanged here.
     */
    private void clearCheckedTabs() {
        for (CheckedTextView textView : tabTexts) {
            textView.setChecked(false);
        }
    }

    /**
     * Mutates the caller's list: extracted conditions are removed, and only what remains goes to
     * the base filterView. For the non-scenic list [排序, 游玩天数, 出发月份, 线路玩法, X], sortProds takes 排序's
     * prods if it is still null, routeNumConditions becomes [游玩天数, 出发月份], scenicConditions becomes
     * [线路玩法], and filterView gets [X]. A null or empty list returns early and keeps all previous
     * state.
     */
    @Override
    public void setConditions(ArrayList<RopGroupbuyQueryConditions> list, RopGroupbuyQueryConditionsProd... prods) {
        if (list == null || list.isEmpty())
            return;

        // 提取出排序、游玩天数、出发日期,景点
        RopGroupbuyQueryConditions sort = findCondition(list, "排序", "sort");
        RopGroupbuyQueryConditions routeNum = findCondition(list, "游玩天数", "routeNum");
        RopGroupbuyQueryConditions month = findCondition(list, "出发月份", "startMonths");
        RopGroupbuyQueryConditions playMethod = findCondition(list, "线路玩法", "playMethod");
        // The result is discarded, so this condition stays in the list that reaches filterView.
        findCondition(list, "包含地区", "destId");
        RopGroupbuyQueryConditions scene = findCondition(list, "相关景点", "scene");

        if (sort != null) {
            if (sortProds == null) {
                sortProds = sort.getConditionsList();
            }
            list.remove(sort);
        }

        // Cleared before refilling, so a load without these conditions empties tab 2 and the next
        // click shows the toast.
        routeNumConditions.clear();
        if (routeNum != null) {
            list.remove(routeNum);
            routeNumConditions.add(routeNum);
        }

        if (month != null) {
            list.remove(month);
            routeNumConditions.add(month);
        }

        // Views that already exist are updated in place; views not built yet take these lists when
        // first shown.
        if (routeNumView != null) {
            routeNumView.setConditions(routeNumConditions, new RopGroupbuyQueryConditionsProd[0]);
        }

        scenicConditions.clear();
        // A scenic tour moves the scene condition to tab 3 and leaves play-method in the general
        // list; otherwise play-method moves and scene stays in the general list.
        if (scenicTour) {
            if (scene != null) {
                list.remove(scene);
                scenicConditions.add(scene);
            }

            if (scenicView != null) {
                scenicView.setConditions(scenicConditions, new RopGroupbuyQueryConditionsProd[0]);
            }
        } else {
            if (playMethod != null) {
                list.remove(playMethod);
                scenicConditions.add(playMethod);
            }

            if (scenicView != null) {
                scenicView.setConditions(scenicConditions, new RopGroupbuyQueryConditionsProd[0]);
            }
        }

        filterView.setConditions(list, prods);
        // Reruns the general filter's search with the base class's sortKey after its conditions
        // change.
        filterView.applySearch(sortKey);
    }

    /**
     * Matches on the exact condition type first. Only when nothing matches does it fall back to
     * the first item whose toString contains the category key. Returns null when neither pass
     * matches.
     */
    private RopGroupbuyQueryConditions findCondition(ArrayList<RopGroupbuyQueryConditions> list, String type, String category) {
        for (RopGroupbuyQueryConditions item : list) {
            if (TextUtils.equals(item.getConditionsType(), type)) return item;
        }

        for (RopGroupbuyQueryConditions item : list) {
            if (item.toString().contains(category)) return item;
        }

        return null;
    }


    /**
     * Checks the prod in the general filter, then setExpanded refreshes tab 4 from
     * hasSelectedProds.
     */
    public void selectProd(RopGroupbuyQueryConditionsProd prod) {
        filterView.syncProdChecked(prod);
        setExpanded(true);
    }

    /**
     * 相关景点，目的地conditions
     */
    public void applyScenicProds(List<RopGroupbuyQueryConditionsProd> prods) {
        // Builds the scenic view if needed so the prods can be synced before tab 3 has ever been
        // opened.
        SearchFilterCommonView view = ensureScenicView();
        view.syncProdList(prods);

        // Reports the selection as type 2, the same type the dismiss listeners use for this view.
        if (prodListener != null && prodListener instanceof BaseSearchFilterTabView.OnProdSelectListener) {
            prodListener.onProdSelected(view.getSelectedProds(), 2);
        }
        updateTab("", 2, view.hasSelection());
    }

    /**
     * Builds the scenic view with the two-argument constructor and wires it to the shared
     * listener, conditions and chip selections. Its PopupWindow is not made here; showFilterPopup
     * creates one when showScenicFilter later passes in this view.
     */
    private SearchFilterCommonView ensureScenicView() {
        if (scenicView == null) {
            scenicView = new SearchFilterCommonView(getContext(), this) {
                @Override
                public void onFilterClosed() {
                    updateTab("", 2, scenicView.hasSelection());
                    clearCheckedTabs();
                }
            };
            scenicView.bindTabListener(filterListener, 2);
            scenicView.setConditions(scenicConditions, new RopGroupbuyQueryConditionsProd[0]);
            scenicView.applyQuickConditions(selectedQuickBeans);
            // This dismiss listener updates tab 3 and unchecks the tabs, and it also reports the
            // selected prods.
            scenicView.setDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    updateTab("", 2, scenicView.hasSelection());
                    clearCheckedTabs();
                    if (prodListener != null && prodListener instanceof BaseSearchFilterTabView.OnProdSelectListener)
                        prodListener.onProdSelected(scenicView.getSelectedProds(), 2);
                }
            });
        }

        return scenicView;
    }


    /**
     * Posts the search and rebuilds the filter state from the response; failures are ignored.
     * Inside the callback, filterListener is the parameter, which shadows the base field of the
     * same name.
     */
    public void loadFilterConditions(ApiEndpoint actionSearch,
                                     HttpRequestParams params,
                                     final RouteFilterListener filterListener,
                                     final SearchFilterCommonView.Completion listener) {
        // 加载数据
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                RouteListModel model = JsonUtils.fromJson(data, RouteListModel.class);
                // An unparseable response or one without data leaves every view untouched.
                if (model == null || model.getData() == null) return;
                RouteListModel.SearchRouteData routeData = model.getData();
                List<RopGroupbuyQueryConditions> conditions = routeData.getConditionsList();
                //无筛选数据
                if (conditions == null || conditions.size() <= 0 || routeData.getRouteList() == null
                        || routeData.getRouteList().size() <= 0) {
                    //当无筛选条件且列表数据为空时，专区筛选项显示为空
                    if (filterView != null) {
                        // No conditions or no routes resets the result count to 0 on each view
                        // that exists and keeps the old conditions.
                        filterView.updateCountView(0);
                    }
                    if (routeNumView != null) {
                        routeNumView.updateCountView(0);
                    }
                    if (scenicView != null) {
                        scenicView.updateCountView(0);
                    }
                    return;
                }
                // Hands the total result count to the base class and to the two popup views, so
                // every filter popup shows the same total.
                setSelectedPosition(routeData.getTotalResultSize());
                if (routeNumView != null) {
                    routeNumView.updateCountView(routeData.getTotalResultSize());
                }
                if (scenicView != null) {
                    scenicView.updateCountView(routeData.getTotalResultSize());
                }
                // On a scenic tour only the counts refresh; the conditions are not replaced.
                if (scenicTour) return;
                // Tags every prod with its condition type so later consumers can tell which
                // condition a prod came from.
                for (int i = 0; i < conditions.size(); i++) {
                    RopGroupbuyQueryConditions item = conditions.get(i);
                    final String filterName = item.getConditionsType();
                    List<RopGroupbuyQueryConditionsProd> tempProdList = item.conditionsList;
                    if (tempProdList != null && tempProdList.size() > 0) {
                        for (int j = 0; j < tempProdList.size(); j++) {
                            tempProdList.get(j).filterName = filterName;
                        }
                    }
                }
                allConditions.clear();
                allConditions.addAll(routeData.getConditionsList());
                // allConditions is never null, so only the size check decides. Passing the
                // listener's checked products lets the rebuilt filter keep the earlier choices.
                if (allConditions != null && allConditions.size() > 0) {
                    // 获取筛选项目的同时，设置筛选条件
                    setConditions(allConditions, filterListener.getCheckedProducts());
                }
            }

            @Override
            public void onFailure(int code, Throwable throwable) {
            }
        };
        ApiProvider.post(mContext, actionSearch, params, callback);
    }

    /**
     * The argument is ignored: tab 4's state follows hasSelectedProds and all tabs are unchecked.
     */
    @Override
    public void setExpanded(boolean anchorTab) {
        updateTab("", 3, hasSelectedProds());
        clearCheckedTabs();
    }

    public ArrayList<RopGroupbuyQueryConditionsProd> getScenicSelection() {
        // Returns a new empty list when the scenic view has not been built.
        return scenicView == null ? new ArrayList<RopGroupbuyQueryConditionsProd>() : scenicView.getSelectedProds();
    }


    /**
     * 在相关景点筛选中选中传入的产品
     */
    public void selectScenicProd(RopGroupbuyQueryConditionsProd prod) {
        if (scenicView == null) {
            ensureScenicView();
        }
        scenicView.selectProd(prod);
        updateTab("", 2, true);
    }

    /**
     * 快速筛选
     */
    public void showQuickConditions(List<RopGroupbuyQueryConditions> conditionses) {
        if (conditionses == null || conditionses.size() < 1) {
            findViewById(R.id.other_filter_layout).setVisibility(GONE);
            return;
        }
        if (!checkQuickVisible(conditionses))
            return;

        findViewById(R.id.other_filter_layout).setVisibility(VISIBLE);
        for (int i = 0; i < conditionses.size(); i++) {
            RopGroupbuyQueryConditions c = conditionses.get(i);
            if (c == null)
                continue;
            List<RopGroupbuyQueryConditionsProd> conditionsProdList = c.getConditionsList();
            if (conditionsProdList == null || conditionsProdList.size() <= 0)
                continue;

            for (int j = 0; j < conditionsProdList.size(); j++) {
                RopGroupbuyQueryConditionsProd p = conditionsProdList.get(j);

                boolean first = i == 0;
                boolean last = (i == conditionses.size() - 1) && (j == conditionsProdList.size() - 1);
                // Each chip gets its own bean, which carries its condition type and multi-select
                // flag for toggleQuickItem.
                QuickConditionBean beanP = new QuickConditionBean();
                beanP.conditionType = c.getConditionsType();
                beanP.mutipleFlag = c.mutipleFlag;
                beanP.prod = p;
                addQuickItem(beanP, first, last);
            }
        }

    }

    /**
     * 判断是否快速筛选
     */
    private boolean checkQuickVisible(List<RopGroupbuyQueryConditions> c) {
        if (c == null || c.size() < 1) {
            quickVisible = false;
        }

        int tempSize = 0;

        for (int i = 0; i < c.size(); i++) {
            List<RopGroupbuyQueryConditionsProd> tempProdList = c.get(i).getConditionsList();
            if (tempProdList != null && tempProdList.size() > 0) {
                tempSize += tempProdList.size();
            }
        }
        if (tempSize >= 3)
            quickVisible = true;

        return quickVisible;
    }


    /**
     * 快速筛选
     */
    private void addQuickItem(final QuickConditionBean beanP, boolean first, boolean last) {
        inflate(mContext, R.layout.other_filter_view, otherFilterGroup);

        final ShapedTextView t = (ShapedTextView) otherFilterGroup.getChildAt(otherFilterGroup.getChildCount() - 1);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) t.getLayoutParams();
        quickViews.put(beanP.prod.getCode(), t);
        // Pushes the current chip selection into the filter views each time a chip is added.
        filterView.applyQuickConditions(selectedQuickBeans);
        if (scenicView != null) {
            scenicView.applyQuickConditions(selectedQuickBeans);
        }
        if (first) {
            params.leftMargin = DisplayUtils.dp(15);
        } else {
            params.leftMargin = DisplayUtils.dp(5);
        }
        if (last) {
            params.rightMargin = DisplayUtils.dp(15);
        }

        t.setText(beanP.prod.getValue());
        setQuickItemChecked(t, beanP.prod.isSelected());
        t.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                onQuickItemClick(beanP, t);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 快速筛选项点击
     */
    public void onQuickItemClick(QuickConditionBean beanP, View view) {
        toggleQuickItem(beanP, view);
        selectedQuick = beanP;
        filterView.applyQuickConditions(selectedQuickBeans);
        if (scenicView != null) {
            scenicView.applyQuickConditions(selectedQuickBeans);
        }
        if (filterListener != null) {
            int tab = 0;
            if (!StringUtils.isEmpty(beanP.conditionType)) {
                if (beanP.conditionType.equals("游玩天数")) {
                    tab = 1;
                }

                if (beanP.conditionType.equals("相关景点")) {
                    tab = 2;
                }
            }
            pageListener.onPageChanged(getSelectedProds(), tab);
        }
    }

    /**
     * //加载快速筛选数据
     */
    public void loadQuickFilter(ApiEndpoint actionSearch, HttpRequestParams params,
                                final RouteFilterListener routeFilterListener,
                                final BaseSearchFilterTabView.OnQuickConditionListener onQuickConditionListener) {
        // 加载数据
        ApiCallback dataListener = new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                RouteListModel model = JsonUtils.fromJson(data, RouteListModel.class);
                if (model == null || model.getData() == null) return;
                RouteListModel.SearchRouteData routeData = model.getData();
                if (routeData.getRouteList() == null || routeData.getRouteList().size() <= 0) {

                    //无数据重置筛选数据
                    ToastUtils.showMessage(getContext(), "该筛选项无数据，已恢复至默认选项!", false);
                    //返回刷新专区
                    setQuickItemChecked(quickViews.get(selectedQuick.prod.getCode()), false);
                    removeQuickSelection(selectedQuick);
                    if (filterView != null) {
                        filterView.applyQuickConditions(selectedQuickBeans);
                    }
                    if (scenicView != null) {
                        scenicView.applyQuickConditions(selectedQuickBeans);
                    }
                    if (pendingQuick != null) {
                        setQuickItemChecked(quickViews.get(pendingQuick.prod.getCode()), true);
                        selectedQuickBeans.add(pendingQuick);
                    }
                    if (onQuickConditionListener != null) {
                        // The listener receives the rejected bean, not the restored one.
                        onQuickConditionListener.onQuickConditionSelected(selectedQuick);
                    }
                    pendingQuick = null;
                    return;
                }
                // A non-empty result refreshes counts like loadFilterConditions and passes the raw
                // JSON to tabListener.
                setSelectedPosition(routeData.getTotalResultSize());
                if (routeNumView != null) {
                    routeNumView.updateCountView(routeData.getTotalResultSize());
                }
                if (scenicView != null) {
                    scenicView.updateCountView(routeData.getTotalResultSize());
                }
                if (tabListener != null) {
                    // 是否显示可搜索结果数目
                    tabListener.onTextSelected(data);
                }
                // On a scenic tour the pending bean is kept; otherwise a successful result makes
                // the replacement final.
                if (scenicTour) return;
                pendingQuick = null;
            }

            @Override
            public void onFailure(int code, Throwable throwable) {
            }
        };
        ApiProvider.post(mContext, actionSearch, params, dataListener);
    }

    /**
     * 获取所有已选中的产品
     */
    @Override
    public ArrayList<RopGroupbuyQueryConditionsProd> getSelectedProds() {
        ArrayList<RopGroupbuyQueryConditionsProd> result = new ArrayList<RopGroupbuyQueryConditionsProd>();
        // 获取快速筛选中选择的项目参数
        if (selectedQuickBeans != null && selectedQuickBeans.size() > 0) {
            for (int i = 0; i < selectedQuickBeans.size(); i++) {
                result.add(selectedQuickBeans.get(i).prod);
            }
        }

        // 获取筛选中选择的项目参数
        if (filterView.getSelectedProds() != null && filterView.getSelectedProds().size() > 0) {
            result.addAll(filterView.getSelectedProds());
        }
        //过滤相同的产品
        result = mergeProdCodes(result);
        return result;
    }

    /**
     * Keeps only codes of the form key=value with a non-empty value; other codes are dropped.
     * Prods sharing a key become one new prod whose value and selected flag come from the first,
     * and whose code joins the distinct values in order. For example, "d=1,2", "d=2,3" and "m=5"
     * give "d=1,2,3" and "m=5". The input prods themselves are not modified.
     */
    private ArrayList<RopGroupbuyQueryConditionsProd> mergeProdCodes(ArrayList<RopGroupbuyQueryConditionsProd> oldProds) {
        ArrayList<RopGroupbuyQueryConditionsProd> result = new ArrayList<>();
        if (oldProds == null || oldProds.size() < 1) {
            return result;
        }

        Map<String, RopGroupbuyQueryConditionsProd> map = new HashMap<String, RopGroupbuyQueryConditionsProd>();
        for (int i = 0; i < oldProds.size(); i++) {
            RopGroupbuyQueryConditionsProd prod = oldProds.get(i);
            String prodCode = prod.getCode();
            if (StringUtils.isEmpty(prodCode)) {
                continue;
            }
            if (!prodCode.contains("=")) {
                continue;
            }
            // A code like "a=" splits into one part and is skipped.
            if (prodCode.split("=").length < 2) {
                continue;
            }
            // 分离--key=value
            String mapKey = prodCode.substring(0, prodCode.indexOf("="));
            String mapValue = prodCode.substring(prodCode.indexOf("=") + 1);
            //处理prod
            RopGroupbuyQueryConditionsProd oldProd = map.get(mapKey);
            if (oldProd == null) {
                oldProd = new RopGroupbuyQueryConditionsProd();
                oldProd.setCode(prodCode);
                oldProd.setValue(prod.getValue());
                oldProd.setSelected(prod.isSelected());
                map.put(mapKey, oldProd);
                result.add(oldProd);
            } else {
                // 获取取当前重复的key的prod
                String mValue = oldProd.getCode();
                if (mValue.contains("=")) {
                    String tempMapKey = mValue.substring(0, mValue.indexOf("="));
                    mValue = mValue.substring(mValue.indexOf("=") + 1);
                    String[] mValues = mValue.split(",");
                    String[] rValues = mapValue.split(",");

                    String combineVal = "";
                    for (int v = 0; v < mValues.length; v++) {
                        // Prefixing combineVal with a comma lets each value be found as ",v," even
                        // when it is the first entry; ",1,2," already contains ",2," so 2 is not
                        // added twice.
                        if (!("," + combineVal).contains("," + mValues[v] + ",")) {
                            combineVal += mValues[v] + ",";
                        }
                    }
                    for (int r = 0; r < rValues.length; r++) {
                        if (!("," + combineVal).contains("," + rValues[r] + ",")) {
                            combineVal += rValues[r] + ",";
                        }
                    }
                    // Drops the trailing comma left by the loop, so "1,2,3," becomes "1,2,3".
                    if (combineVal.endsWith(",")) {
                        combineVal = combineVal.substring(0, combineVal.length() - 1);
                    }

                    prodCode = tempMapKey + "=" + combineVal;
                }
                oldProd.setCode(prodCode);
            }
        }
        return result;
    }

    /**
     * 切换清空传入的QuickItem
     */
    public void toggleQuickItem(QuickConditionBean beanP, View view) {
        if (isQuickSelected(beanP)) {
            setQuickItemChecked(view, false);
            removeQuickSelection(beanP);
        } else {
            setQuickItemChecked(view, true);
            selectedQuickBeans.add(beanP);
            if (!beanP.mutipleFlag) { // 不允许多选的话，就要择优选择一个值，即过滤之前的选择中的与之冲突的值
                replaceQuickSelection(beanP);
            }
        }
    }

    /**
     * 判断是否已经选中了传入的QuickItem，即,，在QuickBeans中有相同的prod
     */
    private boolean isQuickSelected(QuickConditionBean beanP) {
        if (selectedQuickBeans != null && selectedQuickBeans.size() >= 1) {
            for (int i = 0; i < selectedQuickBeans.size(); i++) {
                if (!StringUtils.isEmpty(selectedQuickBeans.get(i).prod.getCode())) {
                    if (selectedQuickBeans.get(i).prod.getCode().equals(beanP.prod.getCode())) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * 移除相同的QuickItem项
     */
    private void removeQuickSelection(QuickConditionBean beanP) {
        if (beanP == null)
            return;
        if (selectedQuickBeans != null) {
            for (Iterator<QuickConditionBean> iterator = selectedQuickBeans.iterator(); iterator.hasNext(); ) {
                QuickConditionBean c = iterator.next();
                // 相同
                if (c.conditionType.equals(beanP.conditionType)) {
                    if (c.prod.getCode().equals(beanP.prod.getCode())) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * 替换相同的QuickItem
     */
    private void replaceQuickSelection(QuickConditionBean beanP) {
        if (selectedQuickBeans != null && selectedQuickBeans.size() >= 1) {
            for (Iterator<QuickConditionBean> iterator = selectedQuickBeans.iterator(); iterator.hasNext(); ) {
                QuickConditionBean c = iterator.next();
                // 相同
                if (c.conditionType.equals(beanP.conditionType)
                        && !c.prod.getCode().equals(beanP.prod.getCode())) {
                    setQuickItemChecked(quickViews.get(c.prod.getCode()), false);
                    // 替换之前冲突的掉，填充新的数据
                    pendingQuick = c;
                    // 移除旧数据
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 初始化快速筛选专区状态
     */
    public void resetQuickViews() {
        if (quickViews == null || quickViews.size() < 1) {
            return;
        }
        for (Map.Entry<String, View> entry : quickViews.entrySet()) {
            setQuickItemChecked(entry.getValue(), false);
        }
        refreshQuickViews(quickViews);
    }

    /**
     * 更新快速筛选专区状态
     */
    public void refreshQuickViews(Map<String, View> views) {
        if (selectedQuickBeans != null) {
            View targetView;
            for (int i = 0; i < selectedQuickBeans.size(); i++) {
                if (selectedQuickBeans.get(i) != null &&
                        selectedQuickBeans.get(i).prod != null) {
                    String code = selectedQuickBeans.get(i).prod.getCode();
                    if (!StringUtils.isEmpty(code) && views.containsKey(code)) {
                        targetView = views.get(code);
                        setQuickItemChecked(targetView, true);
                    }
                }
            }
        }
    }

    /**
     * 设置快速筛选专区选中样式
     */
    private void setQuickItemChecked(View v, boolean checked) {
        if (v == null) {
            return;
        }
        if (v instanceof ShapedTextView) {
            ShapedTextView textView = (ShapedTextView) v;
            if (checked) {
                textView.setTextColor(Color.parseColor("#ff8800"));
                textView.setShapeColor(Color.parseColor("#fff0df"));
            } else {
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setShapeColor(Color.parseColor("#f5f5f5"));
            }
            textView.refreshBackground();
        } else {
            TextView text = (TextView) v.findViewById(R.id.quick_filter_item_tv);
            ImageView image = (ImageView) v.findViewById(R.id.quick_filter_item_iv);
            if (checked) {
                v.setBackground(v.getResources().getDrawable(R.drawable.quick_filter_holder_bg_checked));
                text.setTextColor(Color.parseColor("#ff8800"));
                image.setVisibility(VISIBLE);
            } else {
                v.setBackground(v.getResources().getDrawable(R.drawable.quick_filter_holder_bg_normal));
                text.setTextColor(Color.parseColor("#222222"));
                image.setVisibility(GONE);
            }
        }
    }

    /**
     * Lets views built elsewhere take part in chip checking under the given code; an existing
     * entry for that code is replaced.
     */
    public void putQuickView(String key, View view) {
        if (quickViews != null) {
            quickViews.put(key, view);
        }
    }

    /**
     * Left empty; tab clicks are handled in onClick.
     */
    @Override
    protected void onTabClicked(View v) {

    }
}
