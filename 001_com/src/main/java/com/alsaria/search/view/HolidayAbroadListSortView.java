/*
 * A four-tab sort and filter bar for holiday product lists. setConditions splits the server
 * condition list once. Sort options, day and date conditions, and either scene (viewpoint and
 * subject) or departure conditions each go to their own tab. The rest go to the inherited
 * controller, which the fourth tab opens. Each tab builds its popup on its first click and toggles
 * it after that, while selectTab repaints all tabs and sets the fourth tab's dot through
 * setExpanded. setProductType must run after initController and before setConditions, because
 * departureEnabled decides what the third tab serves.
 */
package com.alsaria.search.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.base.adapter.FilterAdapter;
import com.alsaria.base.filter.View.BaseTabSortView;
import com.alsaria.base.filter.View.ConditionManager;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.SortTracker;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.resource.base.RopGroupbuyQueryConditions;
import com.alsaria.resource.base.RopGroupbuyQueryConditionsProd;
import com.alsaria.search.R;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class HolidayAbroadListSortView extends BaseTabSortView implements View.OnClickListener {
    /**
     * Indexed like tabs. selectTab resets every tab to its icon here, and setProductType swaps
     * index 2.
     */
    private int[] tabIcons;
    //用于统计，顺序不能错
    private String[] tabLabels;
    /**
     * Layout holding the third tab. setConditions hides it when that tab has nothing to show.
     */
    private View sceneLayout;
    TextView[] tabs;
    View[] dots;
    /**
     * Its tag holds the position string passed to selectTab, which onClick reads back.
     */
    private TextView selectedTab;

    private List<RopGroupbuyQueryConditionsProd> sortOptions;
    CommonListViewPopupWindow sortPopup;

    /**
     * Each of the three groups keeps its conditions, popup and panel. showFilterPopup creates the
     * panel and popup lazily and stores them back here.
     */
    private ArrayList<RopGroupbuyQueryConditions> dayConditions;
    private PopupWindow dayPopup;
    private ConditionManager dayFilterView;

    private ArrayList<RopGroupbuyQueryConditions> sceneConditions;
    private PopupWindow scenePopup;
    private ConditionManager sceneFilterView;

    private ArrayList<RopGroupbuyQueryConditions> departureConditions;
    private PopupWindow departurePopup;
    private ConditionManager departureFilterView;
    private boolean departureEnabled;

    public void setTabLabels(String[] tabLabels) {
        this.tabLabels = tabLabels;
    }

    public HolidayAbroadListSortView(Context context) {
        super(context);
        if (ClassVerifier.ENABLED) {
        }
    }

    public HolidayAbroadListSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initController() {
        super.initController();
        // Inflated straight into this view, and the first tab starts selected with an empty tag.
        LayoutInflater.from(context).inflate(R.layout.holiday_sort_view_v7, this, true);

        sceneLayout = findViewById(R.id.scene_subject_layout);
        tabs = new TextView[]{
                (TextView) findViewById(R.id.tab_1),
                (TextView) findViewById(R.id.tab_2),
                (TextView) findViewById(R.id.tab_3),
                (TextView) findViewById(R.id.tab_4),
        };
        dots = new View[]{
                findViewById(R.id.dot1),
                findViewById(R.id.dot2),
                findViewById(R.id.dot3),
                findViewById(R.id.dot4),
        };
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        tabIcons = new int[]{
                R.drawable.v7_unselected_price_sort, R.drawable.v7_date_filter_normal,
                R.drawable.scene_subject,
                R.drawable.v7_unselected_filter_sort,
        };
        selectTab(tabs[0], "");
    }

    /**
     * Four product types switch the third tab to departure. Any other type clears the flag but
     * does not restore that tab's text or icon.
     */
    public void setProductType(String productType) {
        departureEnabled = "GROUP".equals(productType) || "FREETOUR".equals(productType)
                || "PLAY".equals(productType) || "AROUND".equals(productType);
        if(departureEnabled) {
            tabIcons[2] = R.drawable.departure;
            tabs[2].setText("出发地");
            tabs[2].setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[2], 0, 0);
        }
    }

    /**
     * Every tab gets the same dark background, white text and base icon, and only index 3 gets
     * extra handling. Tracing setExpanded, the fourth dot ends up visible exactly when
     * hasFilterSelected() is true, whichever tab was clicked. In the branch where tab 4 itself is
     * clicked, the dot is shown and then hidden again.
     */
    private void selectTab(TextView textView, String position) {
        for (int i = 0; i < tabs.length; i++) {
            TextView tab = tabs[i];
            tab.setBackgroundColor(getResources().getColor(R.color.color_3b3b3b));
            tab.setTextColor(getResources().getColor(R.color.color_ffffff));
            tab.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[i], 0, 0);
            if(textView != tab && i != 3) {
            } else {
                if(i == 3) {
                    if(hasFilterSelected()) {
                        setExpanded(false);
                    } else if(textView == tab) {
                        setExpanded(false);
                        dots[3].setVisibility(GONE);
                    } else {
                        setExpanded(true);
                    }
                }
            }
        }
        textView.setTag(position);
        selectedTab = textView;
    }

    @Override
    protected int getPopupHeight() {
        // The screen height minus the top of the visible window frame. For example, 1920 - 72 =
        // 1848 pixels.
        return DisplayUtils.getDisplayMetrics(context).heightPixels - DisplayUtils.getWindowVisibleFrame(context).top;
    }

    /**
     * Does nothing without options. Labels and codes are copied into parallel arrays by index, so
     * the selected row maps to its code. The popup is built once with the first row preselected.
     */
    private void showSortPopup() {
        if(sortOptions == null || sortOptions.size() == 0) {
            return;
        }
        if (sortPopup == null) {
            sortPopup = new SortPopupWindow(this, context);
            String[] tempOptions = new String[sortOptions.size()];
            String[] tempOptionIds = new String[sortOptions.size()];
            for(int i = 0; i < sortOptions.size(); i ++) {
                tempOptions[i] = sortOptions.get(i).getValue();
                tempOptionIds[i] = sortOptions.get(i).getCode();
            }
            sortPopup.setAdapter(new FilterAdapter(context, tempOptions));
            ((FilterAdapter) sortPopup.getAdapter()).setSelectedPosition(0);
            sortPopup.setOnItemSelectListener(new SortItemSelectListener(this, tempOptionIds));
            sortPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            sortPopup.setParentView(this);
        }
        sortPopup.showAtLocation(this, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Shared by the day, scene and departure tabs. The panel and popup arguments are local copies,
     * so freshly built objects are written back to the field chosen by isDate and
     * departureEnabled; otherwise every click would build new ones. A click while the popup is
     * open closes it.
     */
    private void showFilterPopup(ConditionManager conditionPanel, PopupWindow popup, ArrayList<RopGroupbuyQueryConditions> conditions, boolean isDate) {
        if(conditionPanel == null) {
            conditionPanel = new ConditionPanel(this, getContext(), this, isDate);
            conditionPanel.setConditions(conditions, new RopGroupbuyQueryConditionsProd[0]);
            if(isDate) {
                dayFilterView = conditionPanel;
            } else if(departureEnabled) {
                departureFilterView = conditionPanel;
                // The departure panel hides its title and relays out.
                conditionPanel.setTitleVisibility(GONE);
                conditionPanel.resetLayout();
            } else {
                sceneFilterView = conditionPanel;
            }
            conditionPanel.setOnConditionSelectListener(new ConditionSelectListener(this, conditionPanel, isDate));
        }
        if(popup == null) {
            popup = new PopupWindow(conditionPanel, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setFocusable(true);
            popup.setTouchable(true);
            // A background drawable is set together with outside touchable so touches outside the
            // popup can dismiss it.
            popup.setBackgroundDrawable(new BitmapDrawable());
            popup.setOutsideTouchable(true);
            popup.setAnimationStyle(com.alsaria.base.R.style.AnimBottom);
            popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            conditionPanel.setPopupWindow(popup);
            if(isDate) {
                dayPopup = popup;
            } else if(departureEnabled) {
                departurePopup = popup;
            } else {
                scenePopup = popup;
            }
        }
        if(popup.isShowing()) {
            popup.dismiss();
        } else {
            popup.showAtLocation(this, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * Each of these opens only when its list has entries.
     */
    private void showDayPopup() {
        if(dayConditions != null && !dayConditions.isEmpty()) {
            showFilterPopup(dayFilterView, dayPopup, dayConditions, true);
        }
    }

    private void showScenePopup() {
        if(sceneConditions != null && !sceneConditions.isEmpty()) {
            showFilterPopup(sceneFilterView, scenePopup, sceneConditions, false);
        }
    }

    private void showDeparturePopup() {
        if(departureConditions != null && !departureConditions.isEmpty()) {
            showFilterPopup(departureFilterView, departurePopup, departureConditions, false);
        }
    }

    @Override
    public void setConditions(ArrayList<RopGroupbuyQueryConditions> conditionsList, RopGroupbuyQueryConditionsProd... products) {
        if(conditionsList == null || conditionsList.isEmpty()) {
            return;
        }
        if(getConditions() == null || getConditions().size() == 0) {
            RopGroupbuyQueryConditions sortCondition = findCondition(conditionsList, "排序", "sort");
            RopGroupbuyQueryConditions dayCondition = findCondition(conditionsList, "日期天数", "routeNum");
            RopGroupbuyQueryConditions dateCondition = findCondition(conditionsList, "出发日期", "startMonths");
            RopGroupbuyQueryConditions viewPointCondition = findCondition(conditionsList, "景点", "viewPiont");
            RopGroupbuyQueryConditions sceneCondition = findCondition(conditionsList, "主题", "subjectId");
            RopGroupbuyQueryConditions departureCondition = findCondition(conditionsList, "出发地", "districtId");

            if(sortCondition != null) {
                sortOptions = sortCondition.getConditionsList();
                conditionsList.remove(sortCondition);
            }
            // Day count and start date share tab 2, in that order.
            if(dayCondition != null || dateCondition != null) {
                dayConditions = new ArrayList<>();
                if(dayCondition != null) {
                    dayConditions.add(dayCondition);
                    conditionsList.remove(dayCondition);
                }
                if(dateCondition != null) {
                    dayConditions.add(dateCondition);
                    conditionsList.remove(dateCondition);
                }
            }

            // In departure mode, viewpoint and subject conditions are not removed and stay in the
            // controller's list. With no departure condition, the third tab is hidden.
            if(departureEnabled) {
                if(departureCondition != null) {
                    departureConditions = new ArrayList<>();
                    departureConditions.add(departureCondition);
                    conditionsList.remove(departureCondition);
                } else {
                    sceneLayout.setVisibility(GONE);
                }
            } else {
                if(viewPointCondition != null || sceneCondition != null) {
                    sceneConditions = new ArrayList<>();
                    if(viewPointCondition != null) {
                        sceneConditions.add(viewPointCondition);
                        conditionsList.remove(viewPointCondition);
                    }
                    if(sceneCondition != null) {
                        sceneConditions.add(sceneCondition);
                        conditionsList.remove(sceneCondition);
                    }
                } else {
                    sceneLayout.setVisibility(GONE);
                }
            }
            controller.setConditions(conditionsList, products);
            controller.setKeyword(keyword);
        }
    }
    /**
     * Two passes: an exact match on conditionsType first, and only if none matches, a search of
     * toString() for key. It returns the first match in list order, or null.
     */
    private RopGroupbuyQueryConditions findCondition(ArrayList<RopGroupbuyQueryConditions> conditionsList, String conditionType, String key) {
        for(RopGroupbuyQueryConditions tempCondition : conditionsList) {
            if (TextUtils.equals(tempCondition.getConditionsType(), conditionType)) {
                return tempCondition;
            }
        }
        for(RopGroupbuyQueryConditions tempCondition : conditionsList) {
            if (tempCondition.toString().contains(key)) {
                return tempCondition;
            }
        }
        return null;
    }

    @Override
    protected void bindContent(View contentView) {
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The tag of the previously selected tab, read before selectTab overwrites it. Tabs 2 and
        // 3 carry it forward, while tabs 1 and 4 set "-1".
        String sort = (String) selectedTab.getTag();
        LogUtil.log("VSTTab onClick() sort: " + sort);
        if(v.getId() == R.id.tab_1) {
            // tabLabels must be set, with at least three entries, before tabs 1, 2 or 4 are
            // clicked. Tab 3 sends no track.
            SortTracker.track(getContext(), tabLabels[0]);
            selectTab(tabs[0], "-1");
            showSortPopup();
        } else if(v.getId() == R.id.tab_2) {
            SortTracker.track(getContext(), tabLabels[1]);
            selectTab(tabs[1], sort);
            showDayPopup();
        } else if(v.getId() == R.id.tab_3) {
            selectTab(tabs[2], sort);
            if(departureEnabled) {
                showDeparturePopup();
            } else {
                showScenePopup();
            }
        } else if(v.getId() == R.id.tab_4){
            //筛选统计
            SortTracker.track(getContext(), tabLabels[2]);
            // The controller popup is toggled before the tabs are repainted.
            toggleSortPopup();
            selectTab(tabs[3], "-1");
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void toggleSortPopup() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(controller, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(com.alsaria.base.R.style.AnimBottom);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (controller.getPopupWindow() == null) {
            controller.setPopupWindow(popupWindow);
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * A true first argument hides the dot. An index outside 0 to 3 is ignored.
     */
    private void setDotVisible(boolean hidden, int index) {
        if(index < 0 || index > 3) {
            return;
        }
        dots[index].setVisibility(hidden ? GONE : VISIBLE);
    }

    @Override
    public void setExpanded(boolean isExpanded) {
        setDotVisible(isExpanded, 3);
    }

}
