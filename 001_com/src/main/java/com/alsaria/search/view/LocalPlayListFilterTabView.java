/*
 * Runs the three-tab filter bar of a local play list: sort, destination and type, each opening a
 * single-choice drop-down. setConditions pulls the three groups out of the condition list while
 * nothing is selected yet. onClick builds a drop-down through showPopup on first use and opens it
 * through selectItem at the row picked last. A pick relabels the tab and is reported to
 * keyListener as a code plus a key such as sort_Label. The pick is remembered in the popup's
 * layoutMode or, for type, in typeIndex, which selectType can also set.
 */
package com.alsaria.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;

import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.android.search.pbc.view.filter.View.BaseSearchFilterTabView;
import com.alsaria.search.R;
import com.alsaria.search.adapter.VisaFilterAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 当地玩乐
 */
public class LocalPlayListFilterTabView extends BaseSearchFilterTabView implements View.OnClickListener {
    /**
     * 排序
     */
    private List<RopGroupbuyQueryConditionsProd> sortConditions;
    /**
     * 目的地
     */
    private List<RopGroupbuyQueryConditionsProd> destConditions;
    /**
     * 类型
     */
    private List<RopGroupbuyQueryConditionsProd> typeConditions;

    /**
     * Cached drop-downs; setConditions clears them so that new data rebuilds them on the next tap.
     */
    private CommonListViewPopupWindow sortPopup;
    private CommonListViewPopupWindow destPopup;
    private CommonListViewPopupWindow typePopup;
    /**
     * Last chosen type row. It is used instead of typePopup.layoutMode to reselect the type list,
     * which lets selectType change it from outside.
     */
    private int typeIndex = 0;

    public LocalPlayListFilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalPlayListFilterTabView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        LayoutInflater.from(context).inflate(R.layout.common_search_filter_button, this, true);
        // Slots 1 to 3 of the shared layout are used; slot 1 keeps its layout text.
        tabTexts = new CheckedTextView[]{
                (CheckedTextView) findViewById(R.id.ctv_search_filter_1),
                (CheckedTextView) findViewById(R.id.ctv_search_filter_2),
                (CheckedTextView) findViewById(R.id.ctv_search_filter_3)
        };
        tabTexts[1].setText("目的地");
        tabTexts[2].setText("类型");

        for (CheckedTextView textView : tabTexts) {
            textView.setOnClickListener(this);
        }
    }

    @Override
    protected int getPopupHeight() {
        // Screen height minus the visible frame's top edge; for example, 2340 - 80 gives 2260 px.
        return DisplayUtils.getDisplayMetrics(context).heightPixels - DisplayUtils.getVisibleFrame(context).top;
    }

    /**
     * Marks the remembered row and opens the popup under the bar. window must already have been
     * built by showPopup.
     */
    private void selectItem(CommonListViewPopupWindow window, int index) {
        ((VisaFilterAdapter) window.getAdapter()).setSelectedIndex(index);
        window.showAsDropDownCompat(this);
    }

    /**
     * Only builds and caches the popup; selectItem shows it. It does nothing for null or empty
     * data, and nothing if the popup already exists, so an existing popup keeps the items it was
     * built with.
     */
    private void showPopup(final List<RopGroupbuyQueryConditionsProd> data, CommonListViewPopupWindow popup, final int index) {
        if (data == null || 0 == data.size()) {
            return;
        }
        if (popup == null) {
            popup = new CommonListViewPopupWindow(context) {
                @Override
                public int getLayoutId() {
                    return R.layout.search_filter_pop;
                }

                @Override
                public int getPopupHeight() {
                    return ViewGroup.LayoutParams.MATCH_PARENT;
                }
            };
            // The new popup is stored in its field at once, because onClick reads the field right
            // after this call returns.
            if (index == 2) {
                typePopup = popup;
            } else if (index == 1) {
                destPopup = popup;
            } else if (index == 0) {
                sortPopup = popup;
            }
            // Parallel arrays map a clicked row to its label and code.
            final String[] str = new String[data.size()];
            final String[] codes = new String[data.size()];
            for (int i = 0; i < data.size(); i++) {
                str[i] = data.get(i).getValue();
                codes[i] = data.get(i).getCode();
            }
            popup.adjustInnerLayoutHeight();
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    for (CheckedTextView tab : tabTexts) {
                        tab.setChecked(false);
                    }
                }
            });
            popup.setAdapter(new VisaFilterAdapter(context, str));
            final CommonListViewPopupWindow finalPopup = popup;

            popup.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Row 0 is the default entry: it restores the tab's default label without
                    // highlight, and any other row shows the picked label highlighted.
                    if (position != 0) {
                        updateTab(parent.getItemAtPosition(position).toString(), index, true);
                    } else {
                        String tab = 0 == index ? "综合排序"
                                : 1 == index ? "目的地" : "类型";
                        updateTab(tab, index, false);
                    }
                    // Key prefix by tab. For example, picking row 2 labelled L in the destination
                    // list gives key dest_L together with that row's code.
                    String key = 0 == index ? "sort" : 1 == index ? "dest" : "type";

                    // Remembering the position and dismissing both happen only when a key listener
                    // is set; without one the popup stays open after a pick.
                    if (null != keyListener) {
                        if (index == 2) {
                            typeIndex = position;
                            // Each popup's layoutMode stores its last picked row for selectItem.
                            typePopup.layoutMode = position;
                        } else if (index == 1) {
                            destPopup.layoutMode = position;
                        } else if (index == 0) {
                            sortPopup.layoutMode = position;
                        }
                        if (str != null && str.length > position) {
                            key = key + "_" + str[position];
                        }
                        keyListener.onKeyChanged(codes[position], key);
                        finalPopup.dismiss();
                    }

                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
            popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popup.setAnchorView(this);
        }
    }

    @Override
    public void setConditions(ArrayList<RopGroupbuyQueryConditions> conditions, RopGroupbuyQueryConditionsProd... selectedArr) {
        if (null == conditions || conditions.isEmpty()) {
            return;
        }
        // Groups are taken only while nothing is selected, so conditions refreshed after a pick
        // keep the current drop-downs.
        if (null == getSelectedConditions() || 0 == getSelectedConditions().size()) {
            RopGroupbuyQueryConditions sortCondition = findCondition(conditions, "排序", "找不到");
            RopGroupbuyQueryConditions typeCondition = findCondition(conditions, "类型", "找不到");
            RopGroupbuyQueryConditions destCondition = findCondition(conditions, "目的地", "找不到");
            // Each group found replaces its list, drops its cached popup so it is rebuilt with the
            // new items, and is removed from the caller's list.
            if (sortCondition != null) {
                sortConditions = sortCondition.getConditionsList();
                sortPopup = null;
                conditions.remove(sortCondition);
            }
            if (typeCondition != null) {
                typeConditions = typeCondition.getConditionsList();
                typePopup = null;
                conditions.remove(typeCondition);
            }
            if (destCondition != null) {
                destConditions = destCondition.getConditionsList();
                destPopup = null;
                conditions.remove(destCondition);
            }
        }
    }

    /**
     * An exact conditionsType match comes first, then the first group whose toString contains key;
     * returns null if neither matches.
     */
    private RopGroupbuyQueryConditions findCondition(ArrayList<RopGroupbuyQueryConditions> cons, String type, String key) {
        for (RopGroupbuyQueryConditions con : cons) {
            if (TextUtils.equals(con.getConditionsType(), type)) {
                return con;
            }
        }
        for (RopGroupbuyQueryConditions con : cons) {
            if (con.toString().contains(key)) {
                return con;
            }
        }
        return null;
    }

    @Override
    protected void onTabClicked(View v) {

    }

    @Override
    public void setExpanded(boolean isExpanded) {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // While the bar is not clickable, taps are only tracked.
        if (!isClickable()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.ctv_search_filter_1) {

            // An empty list shows a toast suggesting clearing filters or another keyword instead
            // of opening a popup.
            if (null == sortConditions || 0 == sortConditions.size()) {
                ToastUtils.showMessage(getContext(), "无可用筛选，建议清除已筛选内容或更换关键词!", false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            tabTexts[0].setChecked(true);
            // showPopup builds and stores sortPopup, then selectItem opens it at its last picked
            // row.
            showPopup(sortConditions, sortPopup, 0);
            selectItem(sortPopup, sortPopup.layoutMode);
        } else if (v.getId() == R.id.ctv_search_filter_2) {

            if (null == destConditions || 0 == destConditions.size()) {
                ToastUtils.showMessage(getContext(), "无可用筛选，建议清除已筛选内容或更换关键词!", false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            tabTexts[1].setChecked(true);
            showPopup(destConditions, destPopup, 1);
            selectItem(destPopup, destPopup.layoutMode);
        } else if (v.getId() == R.id.ctv_search_filter_3) {

            if (null == typeConditions || 0 == typeConditions.size()) {
                ToastUtils.showMessage(getContext(), "无可用筛选，建议清除已筛选内容或更换关键词!", false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            tabTexts[2].setChecked(true);
            showPopup(typeConditions, typePopup, 2);
            // The type list reopens at typeIndex, which selectType may have set.
            selectItem(typePopup, typeIndex);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sets the type tab from outside: row 0 restores the default label, and other rows show that
     * row's value highlighted. typeConditions must be loaded and position must be within it. The
     * next type popup opens at this row.
     */
    public void selectType(int position) {
        typeIndex = position;
        if (position == 0) {
            String tab = "类型";
            updateTab(tab, 2, false);
        } else {
            updateTab(typeConditions.get(position).value, 2, true);
        }
    }
}
