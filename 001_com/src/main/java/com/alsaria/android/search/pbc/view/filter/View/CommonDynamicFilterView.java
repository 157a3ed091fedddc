/*
 * Runs a two-pane filter inside a PopupWindow. The left list picks one condition group, and the
 * right list shows that group's options. Picks are held in selectedMap, in the left adapter's
 * detail adapter and in tabAdapters. OK copies the live picks into backup fields and adapters,
 * sets confirmPending and dismisses; the dismiss handler then either forwards to dismissListener
 * or rolls the live picks back to those backups. getSelectedProducts flattens all sources into one
 * list. setPopupWindow must run before cancel or OK is tapped, since both call
 * popupWindow.dismiss().
 */
package com.alsaria.android.search.pbc.view.filter.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.search.pbc.R;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.android.search.pbc.view.filter.adapter.CategoryFilterAdapter;
import com.alsaria.android.search.pbc.view.filter.adapter.ConditionFilterAdapter;
import com.alsaria.android.search.pbc.view.filter.adapter.MultiSelectFilterAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ViewConstructor")
public abstract class CommonDynamicFilterView extends LinearLayout {
    private ListView leftListView;
    private ListView rightListView;
    private TextView clearFilterView;
    private CategoryFilterAdapter leftAdapter;
    private ConditionFilterAdapter rightAdapter;
    /**
     * Multi-select adapters keyed by string; the same map is handed to the left adapter. Here each
     * one is backed up on OK, restored on rollback, reset on clear and resetSelection-ed in
     * reset(), in step with selectedMap.
     */
    private HashMap<String, MultiSelectFilterAdapter> tabAdapters;
    /**
     * Rebuilt in place by refreshSelectedProducts; getSelectedProducts returns this same instance,
     * so a list a caller kept changes on the next rebuild.
     */
    private ArrayList<RopGroupbuyQueryConditionsProd> selectedProducts;

    private PopupWindow popupWindow;
    private PopupWindow.OnDismissListener dismissListener;
    /**
     * OK sets this just before dismissing. The dismiss listener then forwards to dismissListener
     * instead of rolling back. Every dismiss clears it.
     */
    private boolean confirmPending;
    private View contentLayout;
    private ArrayList<RopGroupbuyQueryConditions> conditionsList;

    /**
     * Maps a condition type to its chosen option, so it holds at most one option per type; both
     * list adapters receive this map by reference, so clearing or refilling it here changes what
     * they see.
     */
    private HashMap<String, RopGroupbuyQueryConditionsProd> selectedMap;

    /**
     * Snapshot of selectedMap from the last OK, or from the initial props of setConditions; cancel
     * and rollback copy it back.
     */
    private HashMap<String, RopGroupbuyQueryConditionsProd> backupMap;
    private BaseDynamicTabSortView.OnTabSelectListener resultListener;
    private int sortIndex;
    /**
     * Empty marker object passed as the first argument of each onTabSelected call.
     */
    private FilterSource filterSource;
    private View anchorView;
    private boolean fullScreen;
    private FilterChangeListener changeListener = new FilterChangeListener() {
        @Override
        public void onChanged() {
            if (resultListener != null) {
                resultListener.onTabSelected(filterSource,
                        getSelectedProducts(), sortIndex);
            }
        }
    };

    /**
     * anchorView is stored before initViews because the left list's click listener is built there
     * from it.
     */
    public CommonDynamicFilterView(Context context, View anchorView) {
        super(context);
        filterSource = new FilterSource() {
        };
        this.anchorView = anchorView;
        initViews();
    }

    /**
     * fullScreen must be set before initViews, which hands it to the right adapter; otherwise the
     * same as the two-argument constructor.
     */
    public CommonDynamicFilterView(Context context, View anchorView, boolean fullScreen) {
        super(context);
        filterSource = new FilterSource() {
        };
        this.anchorView = anchorView;
        this.fullScreen = fullScreen;
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout to this view and returns this, so
        // findViewById on view or on this searches the same tree.
        View view = inflate(getContext(), R.layout.commen_filter_layout, this);

        // The collections are created before the adapters because the adapter factories pass these
        // references into the adapter constructors.
        conditionsList = new ArrayList<>();
        selectedMap = new HashMap<>();
        backupMap = new HashMap<>();
        selectedProducts = new ArrayList<>();
        tabAdapters = new HashMap<>();

        contentLayout = view.findViewById(R.id.layout2);
        clearFilterView = (TextView) view.findViewById(R.id.clear_filter);
        leftListView = (ListView) view.findViewById(R.id.left_view);
        rightListView = (ListView) view.findViewById(R.id.right_view);

        // The left adapter is built first because the right adapter's constructor receives it.
        // Both must exist before the left click listener, which is given rightListView and
        // rightAdapter.
        leftListView.setAdapter(leftAdapter = createLeftAdapter());
        // 左侧条件列表为单选
        leftListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        rightListView.setAdapter(rightAdapter = createRightAdapter());
        leftListView.setOnItemClickListener(leftAdapter.getItemClickListener(anchorView,
                rightListView, rightAdapter));
        rightListView.setOnItemClickListener(rightAdapter.getItemClickListener());

        // Taps on the outer area act as cancel.
        view.findViewById(R.id.parentView).setOnClickListener(createCancelListener());
        // Setting even a null listener makes layout1 clickable, so taps inside the panel are
        // consumed there and do not reach the cancel on parentView.
        view.findViewById(R.id.layout1).setOnClickListener(null);
        findViewById(R.id.cancel_view).setOnClickListener(createCancelListener());
        findViewById(R.id.clear_filter).setOnClickListener(createClearListener());
        findViewById(R.id.ok_view).setOnClickListener(createOkListener());
    }

    /**
     * Sets showAll to false and installs the dismiss handler that chooses between confirm and
     * rollback; every later dismiss of this popup goes through it, whether from OK, cancel, an
     * outside tap or code.
     */
    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
        leftAdapter.showAll = false;
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // With no conditions there is nothing to restore, and onSelectionChanged is not
                // called.
                if (conditionsList.isEmpty()) {
                    confirmPending = false;
                    return;
                }

                leftAdapter.showAll = false;

                // The confirm path runs only when OK set the flag and a dismissListener exists. If
                // the flag is set but no listener exists, the rollback path runs and restores the
                // backups OK has just written.
                if (confirmPending && dismissListener != null) {
                    confirmPending = false;
                    dismissListener.onDismiss();
                } else {
                    confirmPending = false;
                    // Products are collected from the current, unconfirmed picks, so the
                    // preFilterItem chains walked below are the ones the user touched since the
                    // last OK.
                    refreshSelectedProducts();

                    // 直接将所有备份的向前 filterItem 的信息恢复
                    for (int i = 0; i < selectedProducts.size(); i++) {
                        for (RopGroupbuyQueryConditionsProd prod = selectedProducts.get(i);
                             prod.preFilterItem != null;
                             prod = prod.preFilterItem) {
                            prod.preFilterItem.nextPosition = prod.preFilterItem
                                    .backupNextPosition;
                        }
                    }

                    //恢复备份的选择内容
                    for (int i = 0; i < leftAdapter.getCount(); i++) {
                        RopGroupbuyQueryConditions queryConditions = (RopGroupbuyQueryConditions)
                                leftAdapter.getItem(i);
                        queryConditions.selectPosition = queryConditions.backupPosition;
                    }

                    selectedMap.clear();
                    selectedMap.putAll(backupMap);

                    if (leftAdapter.getDetailAdapter() != null) {
                        leftAdapter.getDetailAdapter().restoreSelection();
                    }
                    for (Map.Entry<String, MultiSelectFilterAdapter> tabAdapterEntry :
                            tabAdapters.entrySet()) {
                        tabAdapterEntry.getValue().restoreBackup();
                    }

                    // A click on row 0 is simulated with no view, so the right list shows the
                    // first group again.
                    leftListView.performItemClick(null, 0, -1);
                }
                // Runs after both paths, so subclasses see the final state whether it was
                // confirmed or rolled back.
                onSelectionChanged();
            }
        });
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Returns the index of the first group whose type equals conditionType, or 0 when
     * conditionType is empty or not found. For example, types [price, area, star] with "area" give
     * 1, and "brand" gives 0.
     */
    private int findConditionsIndex(String conditionType) {
        int index = 0;
        if (TextUtils.isEmpty(conditionType)) return index;
        for (int i = 0; i < conditionsList.size(); i++) {
            if (conditionType.equals(conditionsList.get(i).getConditionsType())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 设置筛选条件，props 为初始选中项
     */
    public void setConditions(ArrayList<RopGroupbuyQueryConditions> conditionsArray,
                              RopGroupbuyQueryConditionsProd... props) {

        // Null or empty input leaves the current conditions and selections untouched.
        if (conditionsArray == null || conditionsArray.isEmpty()) return;

        // Edits the caller's list in place. After each remove, i is decremented so the element
        // that slid into slot i is checked too: removing at i=2 sets i to 1, and the loop's
        // increment brings it back to 2.
        for (int i = 0; i < conditionsArray.size(); i++) {
            RopGroupbuyQueryConditions conditions = conditionsArray.get(i);
            if (conditions.getConditionsList() == null || conditions.getConditionsList().size() ==
                    0) {
                // 清除无选项的条件
                conditionsArray.remove(conditions);
                i--;
            } else if (conditions.getConditionsList().toString().contains("todayTicketFlag=1")) {
                // 清除“今日有票”的条件
                conditionsArray.remove(conditions);
                i--;
            } else if (conditions.getConditionsList().toString().contains("todayOrderableFlag=1")) {
                // 清除“今日可订”的条件
                conditionsArray.remove(conditions);
                i--;
            } else if (props != null && props.length > 0) {
                // 设置selectedMap
                for (RopGroupbuyQueryConditionsProd prop : props) {
                    if (prop != null) {
                        for (RopGroupbuyQueryConditionsProd p2 : conditions.getConditionsList()) {
                            if (prop.getCode().equals(p2.getCode())) {
                                // Both the selection and the backup are written, so initial picks
                                // count as already confirmed and a later rollback keeps them; when
                                // several props match one group, the last match wins.
                                conditions.selectPosition = conditions.getConditionsList()
                                        .indexOf(p2);
                                conditions.backupPosition = conditions.selectPosition;
                                selectedMap.put(conditions.getConditionsType(), p2);
                                backupMap.put(conditions.getConditionsType(), p2);
                            }
                        }
                    }
                }
            }
        }

        // showAll stays true until setPopupWindow or a dismiss sets it back to false.
        leftAdapter.showAll = true;
        // selectedMap is not cleared here, so picks from an earlier call remain unless reset() ran
        // first.
        conditionsList.clear();
        leftAdapter.replaceItems(conditionsArray);
        this.conditionsList.addAll(conditionsArray);
        // Opens the group named by the left adapter's selectedType, or the first group when that
        // type is not found.
        leftListView.performItemClick(null, findConditionsIndex(leftAdapter.selectedType), -1);
    }

    public void filterBy(String tabTitle) {
        leftAdapter.onKeywordChanged(tabTitle);
    }

    /**
     * This adapter shares selectedMap and tabAdapters. Its refreshItems highlights the clear
     * button when getSelectedProducts finds any pick and greys it otherwise.
     */
    private CategoryFilterAdapter createLeftAdapter() {
        return new CategoryFilterAdapter(getContext(), leftListView, selectedMap, tabAdapters) {
            @Override
            public void refreshItems() {
                ArrayList<RopGroupbuyQueryConditionsProd> params = getSelectedProducts();
                if (params == null || params.size() == 0) {
                    clearFilterView.setTextColor(getResources().getColor(R.color.color_666666));
                    DisplayUtils.setBackground(clearFilterView, CommonDynamicFilterView.this.getContext(),
                            R.drawable.search_c8c8c8_stroke_shape);
                } else {
                    clearFilterView.setTextColor(getResources().getColor(R.color.color_d30775));
                    DisplayUtils.setBackground(clearFilterView, CommonDynamicFilterView.this.getContext(),
                            R.drawable.d30775_stroke_shape);
                }
            }
        };
    }

    /**
     * The right adapter's group is looked up on each call as whichever row is checked in the left
     * list, not kept as a stored reference.
     */
    private ConditionFilterAdapter createRightAdapter() {
        return new ConditionFilterAdapter(getContext(),
                selectedMap, leftAdapter, fullScreen) {
            @Override
            public RopGroupbuyQueryConditions getConditions() {
                return (RopGroupbuyQueryConditions)
                        leftAdapter.getItem(leftListView.getCheckedItemPosition());
            }
        };
    }

    /**
     * Empties all lists, maps and adapters; the condition objects' selectPosition and
     * backupPosition are left as they were, and the popup is not dismissed.
     */
    public void reset() {
        conditionsList.clear();
        selectedMap.clear();
        selectedProducts.clear();
        backupMap.clear();

        if (leftAdapter.getDetailAdapter() != null) {
            leftAdapter.getDetailAdapter().clearAll();
        }
        for (Map.Entry<String, MultiSelectFilterAdapter> tabEntry : tabAdapters.entrySet()) {
            tabEntry.getValue().resetSelection();
        }

        leftAdapter.replaceItems(new ArrayList<RopGroupbuyQueryConditions>());
        rightAdapter.replaceItems(new ArrayList<RopGroupbuyQueryConditionsProd>());
    }

    /**
     * 重新收集所有选中项
     */
    private void refreshSelectedProducts() {
        selectedProducts.clear();
        for (Map.Entry<String, RopGroupbuyQueryConditionsProd> entry : selectedMap.entrySet()) {
            if (!StringUtils.isEmpty(entry.getValue().getCode()) && entry.getValue().getCode().contains
                    ("=")) {
                selectedProducts.add(entry.getValue());
            }
        }
        if (leftAdapter.getDetailAdapter() != null) {
            selectedProducts.addAll(leftAdapter.getDetailAdapter().buildQueryProds());
        }
        for (Map.Entry<String, MultiSelectFilterAdapter> tabEntry : tabAdapters.entrySet()) {
            selectedProducts.addAll(tabEntry.getValue().buildQueryProds());
        }
    }

    public interface FilterChangeListener {
        void onChanged();
    }

    public interface FilterSource {
    }

    private View.OnClickListener createCancelListener() {
        return new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                rightAdapter.dataChanged = false;
                // Dismissing first runs the handler's rollback, since confirmPending is false
                // here.
                popupWindow.dismiss();

                // selectedMap is refilled from backupMap here as well, so the products reported
                // just after are the last confirmed ones.
                selectedMap.clear();
                selectedMap.putAll(backupMap);

                if (resultListener != null) {
                    resultListener.onTabSelected(filterSource, getSelectedProducts(),
                            sortIndex);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
    }

    private View.OnClickListener createClearListener() {
        return new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clear empties the live picks but not the backups, so dismissing afterwards
                // without OK brings the earlier picks back.
                if (conditionsList == null || conditionsList.isEmpty()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                selectedMap.clear();
                leftListView.setSelection(0);
                rightAdapter.dataChanged = false;

                if (leftAdapter.getDetailAdapter() != null) {
                    leftAdapter.getDetailAdapter().clearSelection();
                }
                for (Map.Entry<String, MultiSelectFilterAdapter> tabEntry : tabAdapters.entrySet()) {
                    tabEntry.getValue().reset();
                }

                // The cleared state is reported at once, before OK.
                if (resultListener != null) {
                    resultListener.onTabSelected(filterSource, getSelectedProducts(),
                            sortIndex);
                }
                leftAdapter.notifyDataSetChanged();
                // Reopens the first group so the right list redraws with nothing picked.
                leftListView.performItemClick(null, 0, -1l);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
    }

    private View.OnClickListener createOkListener() {
        return new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                rightAdapter.dataChanged = false;
                // Set before dismiss so the dismiss handler takes the confirm path.
                confirmPending = true;
                refreshSelectedProducts();

                for (int i = 0; i < selectedProducts.size(); i++) {
                    // Mirror of the rollback walk: each ancestor's current nextPosition is saved
                    // into backupNextPosition.
                    for (RopGroupbuyQueryConditionsProd prod = selectedProducts.get(i);
                         prod.preFilterItem != null;
                         prod = prod.preFilterItem) {
                        prod.preFilterItem.backupNextPosition = prod.preFilterItem.nextPosition;
                    }
                }

                for (int i = 0; i < leftAdapter.getCount(); i++) {
                    RopGroupbuyQueryConditions queryConditions = (RopGroupbuyQueryConditions)
                            leftAdapter.getItem(i);
                    queryConditions.backupPosition = queryConditions.selectPosition;
                }

                backupMap.clear();
                backupMap.putAll(selectedMap);

                if (leftAdapter.getDetailAdapter() != null) {
                    leftAdapter.getDetailAdapter().backupSelection();
                }
                for (Map.Entry<String, MultiSelectFilterAdapter> tabAdapterEntry :
                        tabAdapters.entrySet()) {
                    tabAdapterEntry.getValue().backupSelection();
                }

                // Dismiss comes last so the handler runs only after all backups are written.
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
    }

    /**
     * 获取选中item对应的selectedProperties
     */
    public ArrayList<RopGroupbuyQueryConditionsProd> getSelectedProducts() {
        // Rebuilds the list on every call and returns the shared internal instance.
        refreshSelectedProducts();
        return selectedProducts;
    }

    /**
     * 获取已经选择对应的item对应的值
     */
    public HashMap<String, RopGroupbuyQueryConditionsProd> getSelectedMap() {
        // Returns the live map, so changes made through it reach both adapters.
        return selectedMap;
    }

    /**
     * 获取条件过滤对象列表
     */
    public ArrayList<RopGroupbuyQueryConditions> getConditionsList() {
        return conditionsList;
    }

    /**
     * Called by the dismiss handler after confirm or rollback, whenever conditions exist.
     */
    public abstract void onSelectionChanged();
}
