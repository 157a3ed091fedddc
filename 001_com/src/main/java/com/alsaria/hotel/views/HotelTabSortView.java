/*
 * A four-tab hotel filter bar (sort, location, price and star, filter) where each tab opens its
 * own popup panel and is drawn as the selected tab. Clicks land in onClick, which logs the tab
 * through onTabClicked, opens or toggles the matching popup and restyles every tab through
 * updateTabStyle. A small dot beside each of the three panel tabs shows when that panel has a
 * selection. A pick in the sort list reaches the listener installed by setOnSortListener as a
 * code, while the other panels keep their own selections, which the getSelected methods split into
 * comma-joined code strings by group type. The panels are built in initView, so the condition
 * setters and setOnDismissListener need it to have run.
 */
package com.alsaria.hotel.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.search.pbc.view.filter.View.BaseDynamicTabSortView;
import com.alsaria.hotel.R;
import com.alsaria.hotel.adapter.HotelFilterAdapter;
import com.alsaria.base.bean.hotel.HotelListModel;
import com.alsaria.base.filter.View.BaseTabSortView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class HotelTabSortView extends BaseDynamicTabSortView implements View.OnClickListener{

    private View sortLayout;
    private View locationLayout;
    private View priceStarLayout;
    private View filterLayout;
    private TextView sortText;
    private TextView locationText;
    private TextView priceStarText;
    private TextView filterText;

    private ImageView locationDot;
    private ImageView priceStarDot;
    private ImageView filterDot;

    private HotelPriceAndStarSelectView priceStarView;
    private HotelFilterView locationView;
    private HotelFilterView filterView2;

    /**
     * Sort options from setSortConditions; the sort popup's adapter is built from the list passed
     * on its first showing.
     */
    private List<HotelListModel.HotelFilter> sortFilters;
    /**
     * Position of the current sort in the sort list; starts at 0 to match the adapter's initial
     * selected position.
     */
    private int selectedSortIndex = 0;

    private CommonListViewPopupWindow sortPopup;

    private PopupWindow priceStarPopup;
    /**
     * Screen position of this view, taken when the price and star popup is first shown and reused
     * for every later showing; the location and filter arrays work the same way.
     */
    private int[] priceStarPopupPos;

    private PopupWindow locationPopup;
    private int[] locationPopupPos;

    private PopupWindow filterPopup;
    private int[] filterPopupPos;

    /**
     * These lists and arrays are parallel by tab: tab i uses both icon arrays at i and, for i from
     * 1 to 3, dot i-1, so the sort tab at 0 has no dot.
     */
    private List<ImageView> dotViews;
    private List<TextView> tabTexts;
    private int[] unselectedIcons;
    private int[] selectedIcons;

    public HotelTabSortView(Context context) {
        super(context);
    }

    public HotelTabSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();
        // Inflating into this view must come first, because the lookups below search this view's
        // children.
        LayoutInflater.from(context).inflate(R.layout.hotel_tab_sort_layout, this, true);
        sortLayout = findViewById(R.id.llSort);
        locationLayout = findViewById(R.id.llLocation);
        priceStarLayout = findViewById(R.id.llPriceAndStar);
        filterLayout = findViewById(R.id.llFilter);
        sortText = (TextView) findViewById(R.id.txtSort);
        locationText = (TextView) findViewById(R.id.txtLocationArea);
        priceStarText = (TextView) findViewById(R.id.txtPriceAndStar);
        filterText = (TextView) findViewById(R.id.txtFilter);

        locationDot = (ImageView) findViewById(R.id.imgLocationDot);
        priceStarDot = (ImageView) findViewById(R.id.imgPriceStarDot);
        filterDot = (ImageView) findViewById(R.id.imgFilterDot);

        // Listeners sit on the text views, so onClick receives the text views' ids.
        sortText.setOnClickListener(this);
        locationText.setOnClickListener(this);
        priceStarText.setOnClickListener(this);
        filterText.setOnClickListener(this);

        // initTabData must follow the lookups because it captures the found views. updateTabStyle
        // then marks the sort tab as selected. The three panels are still null at this point, so
        // the has-selection checks return false and no dot is shown.
        initTabData();
        updateTabStyle(sortText);

        // Each panel carries its tab's dot logic. The price and star panel reports every selection
        // change, the two filter panels report when dismissed, and the dot is then shown or hidden
        // by whether the panel now has a selection.
        priceStarView = new HotelPriceAndStarSelectView(context,true) {
            @Override
            public void onSelectionChanged() {
                if(hasPriceStarFilter()){
                    priceStarDot.setVisibility(VISIBLE);
                }else{
                    priceStarDot.setVisibility(GONE);
                }
            }
        };

        locationView = new HotelFilterView(context,true) {
            @Override
            public void onFilterDismissed() {
                if(hasLocationFilter()){
                    locationDot.setVisibility(VISIBLE);
                }else{
                    locationDot.setVisibility(GONE);
                }
            }
        };

        filterView2 = new HotelFilterView(context, false) {
            @Override
            public void onFilterDismissed() {
                if(hasFilterSelected()){
                    filterDot.setVisibility(VISIBLE);
                }else{
                    filterDot.setVisibility(GONE);
                }
            }
        };
    }

    /**
     * True only when the location panel exists and reports a non-empty selection; a null list
     * counts as no selection.
     */
    private boolean hasLocationFilter(){
        if(locationView == null){
            return false;
        }

        ArrayList<HotelListModel.HotelFilter> filters = locationView.getSelectedFilters();
        return !(filters == null || filters.size() == 0);
    }

    /**
     * Same rule, applied to the price and star panel.
     */
    private boolean hasPriceStarFilter(){
        if(priceStarView == null){
            return false;
        }

        ArrayList<HotelListModel.HotelFilter> filters = priceStarView.getSelectedFilters();
        return (filters != null && filters.size() != 0);
    }

    /**
     * Same rule, applied to the general filter panel.
     */
    private boolean hasFilterSelected(){
        if(filterView2 == null){
            return false;
        }

        ArrayList<HotelListModel.HotelFilter> filters = filterView2.getSelectedFilters();
        return !(filters == null || filters.size() == 0);
    }

    /**
     * Builds the per-tab lists in tab order; updateTabStyle indexes these lists by tab, so the
     * order of the dot, text and icon entries must not change.
     */
    private void initTabData(){
        dotViews = new ArrayList<>();
        dotViews.add(locationDot);
        dotViews.add(priceStarDot);
        dotViews.add(filterDot);

        tabTexts = new ArrayList<>();
        tabTexts.add(sortText);
        tabTexts.add(locationText);
        tabTexts.add(priceStarText);
        tabTexts.add(filterText);

        unselectedIcons = new int[]{R.drawable.comm_unselected_price_sort, R.drawable.unselected_location,
                R.drawable.unselecter_price_star, R.drawable.comm_unselected_filter_sort};
        selectedIcons = new int[]{R.drawable.v7_selected_price_sort, R.drawable.selected_location,
                R.drawable.selecter_price_star, R.drawable.v7_selected_filter_sort};
    }

    /**
     * Restyles all four tabs so that only showText looks selected, with the darker background,
     * accent text colour and selected icon. This method only turns dots on when a panel has a
     * selection; the panels' callbacks turn them off.
     */
    private void updateTabStyle(TextView showText){
        for(int i=0; i<tabTexts.size(); i++) {
            TextView view = tabTexts.get(i);
            ImageView dotView = null;
            // The sort tab at index 0 has no dot, so dotView stays null and only indices 1 to 3
            // read it.
            if(i > 0){
                dotView = dotViews.get(i-1);
            }

            if(i ==1){
                if(hasLocationFilter()){
                    dotView.setVisibility(VISIBLE);
                }
            }else if(i == 2){
                if(hasPriceStarFilter()){
                    dotView.setVisibility(VISIBLE);
                }
            }else if(i == 3){
                if(hasFilterSelected()){
                    dotView.setVisibility(VISIBLE);
                }
            }

            // This is an identity comparison, so showText must be one of the instances held in
            // tabTexts.
            if (showText == view) {
                view.setBackgroundColor(getResources().getColor(R.color.color_313131));
                view.setTextColor(getResources().getColor(R.color.color_d20674));
                view.setCompoundDrawablesWithIntrinsicBounds(0, selectedIcons[i], 0, 0);
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.color_3b3b3b));
                view.setTextColor(getResources().getColor(R.color.color_ffffff));
                view.setCompoundDrawablesWithIntrinsicBounds(0, unselectedIcons[i], 0, 0);
            }
        }

    }

    /**
     * The popup, its adapter and its click listener are built on the first call only, capturing
     * that call's filters; later calls just show the existing popup again.
     */
    private void showSortPopup(final List<HotelListModel.HotelFilter> filters) {
        if (sortPopup == null) {
            sortPopup = new CommonListViewPopupWindow(context) {
                @Override
                public int getPopupHeight() {
                    return HotelTabSortView.this.getPopupHeight();
                }
            };
            sortPopup.setAdapter(new HotelFilterAdapter(context,filters));
            ((HotelFilterAdapter) sortPopup.getAdapter()).setSelectedPosition(0);
            sortPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Choosing the current sort again only closes the popup, so the listener fires
                    // only when the position changes. For example, with index 0 and a tap on
                    // position 2, the listener gets the code of the option at 2, the tab text
                    // becomes that option's value and the adapter marks position 2.
                    if (selectedSortIndex == position) {
                        sortPopup.dismiss();
                        // The tap is tracked on both paths, so tracking must come before this
                        // early return.
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                        return;
                    }
                    selectedSortIndex = position;
                    if (listener != null) {
                        // Only the code carries the choice; the wrapper from setOnSortListener
                        // passes both arguments on to the sort listener unchanged.
                        listener.onConditionChanged(getFilterCode(position), "");
                    }

                    setSortLabel(position);
                    ((HotelFilterAdapter) sortPopup.getAdapter()).setSelectedPosition(position);
                    sortPopup.dismiss();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }

                private String getFilterCode(int position) {
                    return filters.get(position).getCode();
                }

                private void setSortLabel(int position) {
                    sortText.setText(filters.get(position).getValue());
                }
            });
            sortPopup.setAnchorView(this);
        }

        sortPopup.showInDirection(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP);
    }

    /**
     * Logs an analytics event for each of the four tabs; onClick calls this before it acts on the
     * click.
     */
    @Override
    protected void onTabClicked(View tab) {
        if(tab.getId() == R.id.txtSort){
            Analytics.logEvent(context, "");
        }else if(tab.getId() == R.id.txtLocationArea){
            Analytics.logEvent(context, "");
        }else if(tab.getId() == R.id.txtPriceAndStar){
            Analytics.logEvent(context, "");
        }else if(tab.getId() == R.id.txtFilter){
            Analytics.logEvent(context, "");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        onTabClicked(v);
        if (v.getId() == R.id.txtSort) {
            // The sort tab always shows its popup, while the three panel tabs toggle theirs, so a
            // second tap on a panel tab closes its open panel.
            this.updateTabStyle(this.sortText);
            this.showSortPopup(this.sortFilters);
        } else if (v.getId() == R.id.txtLocationArea) {
            this.toggleLocationPopup();
            this.updateTabStyle(this.locationText);
        } else if (v.getId() == R.id.txtPriceAndStar) {
            this.togglePriceStarPopup();
            this.updateTabStyle(this.priceStarText);
        } else if (v.getId() == R.id.llFilter || v.getId() == R.id.txtFilter) {
            // This branch also accepts the filter layout's id, so it fires whether the click comes
            // from the layout or from the text.
            this.toggleFilterPopup();
            this.updateTabStyle(this.filterText);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds the location popup on first use, then shows it if hidden or dismisses it if showing.
     */
    private void toggleLocationPopup(){

        if (locationPopup == null) {
            locationPopup = new PopupWindow(locationView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getPopupHeight());
            // Because the popup is focusable, has a background drawable and allows outside
            // touches, a tap outside it or the back key dismisses it.
            locationPopup.setFocusable(true);
            locationPopup.setTouchable(true);
            locationPopup.setBackgroundDrawable(new BitmapDrawable());
            locationPopup.setOutsideTouchable(true);
            locationPopup.setAnimationStyle(R.style.AnimBottom);
        }
        // Hands the panel its popup on the first toggle, so the panel holds the window it is shown
        // in.
        if(locationView.getPopupWindow() == null){
            locationView.setPopupWindow(locationPopup);
        }

        if(locationPopup.isShowing()){
            locationPopup.dismiss();
        }else{
            // The popup fills the space between the top of the visible frame and this view, shown above it
            if(locationPopupPos == null){
                // Measured only on the first showing. For example, with this view's top at y 1200
                // and the visible frame's top at 60, the height is 1140 and the popup is placed at
                // y 1200 - 1140 = 60. If this view later moves, the cached position and height
                // stay as they are.
                locationPopupPos  = new int[2];
                getLocationOnScreen(locationPopupPos);
                locationPopup.setHeight(locationPopupPos[1] - DisplayUtils.getWindowVisibleFrame(context).top);
                locationPopup.update();
            }
            locationPopup.showAtLocation(this, Gravity.NO_GRAVITY, locationPopupPos[0], locationPopupPos[1] - locationPopup.getHeight());
        }
    }

    /**
     * Same lazy build and toggle as the location popup, but for the price and star panel and its
     * own cached position.
     */
    private void togglePriceStarPopup(){
        if (priceStarPopup == null) {
            priceStarPopup = new PopupWindow(priceStarView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getPopupHeight());
            priceStarPopup.setFocusable(true);
            priceStarPopup.setTouchable(true);
            priceStarPopup.setBackgroundDrawable(new BitmapDrawable());
            priceStarPopup.setOutsideTouchable(true);
            priceStarPopup.setAnimationStyle(R.style.AnimBottom);
        }
        if(priceStarView.getPopupWindow() == null){
            priceStarView.setPopupWindow(priceStarPopup);
        }

        if(priceStarPopup.isShowing()){
            priceStarPopup.dismiss();
        }else{
            // The popup fills the space between the top of the visible frame and this view, shown above it
            if(priceStarPopupPos == null){
                priceStarPopupPos  = new int[2];
                getLocationOnScreen(priceStarPopupPos);
                priceStarPopup.setHeight(priceStarPopupPos[1] - DisplayUtils.getWindowVisibleFrame(context).top);
                priceStarPopup.update();
            }
            priceStarPopup.showAtLocation(this, Gravity.NO_GRAVITY, priceStarPopupPos[0], priceStarPopupPos[1] - priceStarPopup.getHeight());
        }
    }

    /**
     * Same lazy build and toggle as the location popup, but for the general filter panel and its
     * own cached position.
     */
    private void toggleFilterPopup(){
        if (filterPopup == null) {
            filterPopup = new PopupWindow(filterView2,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getPopupHeight());
            filterPopup.setFocusable(true);
            filterPopup.setTouchable(true);
            filterPopup.setBackgroundDrawable(new BitmapDrawable());
            filterPopup.setOutsideTouchable(true);
            filterPopup.setAnimationStyle(R.style.AnimBottom);
        }
        if(filterView2.getPopupWindow() == null){
            filterView2.setPopupWindow(filterPopup);
        }

        if(filterPopup.isShowing()){
            filterPopup.dismiss();
        }else{
            // The popup fills the space between the top of the visible frame and this view, shown above it
            if(filterPopupPos == null){
                filterPopupPos  = new int[2];
                getLocationOnScreen(filterPopupPos);
                filterPopup.setHeight(filterPopupPos[1] - DisplayUtils.getWindowVisibleFrame(context).top);
                filterPopup.update();
            }
            filterPopup.showAtLocation(this, Gravity.NO_GRAVITY, filterPopupPos[0], filterPopupPos[1] - filterPopup.getHeight());
        }
    }


    @Override
    public void setExpanded(boolean isExpanded) {
    }

    /**
     * Sets one dismiss listener on all three panels: the price and star panel takes it through
     * setOnDismissListener, and the two filter panels take it through setDismissListener.
     */
    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        priceStarView.setOnDismissListener(listener);
        locationView.setDismissListener(listener);
        filterView2.setDismissListener(listener);
    }


    /**
     * Condition lists last passed to the setters; the getters return these lists, not the panels'
     * current selections.
     */
    private List<HotelListModel.HotelFilter> locationFilters;
    private List<HotelListModel.HotelFilter> priceStarFilters;
    private List<HotelListModel.HotelFilter> filterFilters;

    /** The sort chosen in the sort tab's list goes to the listener as its code. */
    public void setOnSortListener(final BaseTabSortView.OnSortListener sortListener) {
        // Replaces any earlier listener; because the sort popup calls it, the OnSortListener
        // receives the chosen option's code as its key.
        listener = new OnConditionChangeListener() {
            @Override
            public void onConditionChanged(String key, String conditions) {
                sortListener.onSort(key, conditions);
            }
        };
    }

    public View getSortTab() {
        return sortLayout;
    }

    public View getLocationTab() {
        return locationLayout;
    }

    public View getPriceStarTab() {
        return priceStarLayout;
    }

    public View getFilterTab() {
        return filterLayout;
    }

    public void setSortConditions(List<HotelListModel.HotelFilter> conditions) {
        sortFilters = conditions;
    }

    public List<HotelListModel.HotelFilter> getLocationConditions() {
        return locationFilters;
    }

    /**
     * Stores the list and hands the same list to the location panel.
     */
    public void setLocationConditions(List<HotelListModel.HotelFilter> conditions) {
        locationFilters = conditions;
        locationView.setFilters(conditions);
    }

    public List<HotelListModel.HotelFilter> getPriceStarConditions() {
        return priceStarFilters;
    }

    /** The price group and the star group, each with its options, for the price and star panel. */
    public void setPriceStarConditions(List<HotelListModel.HotelFilter> conditions) {
        priceStarFilters = conditions;
        priceStarView.setFilters(conditions);
    }

    public List<HotelListModel.HotelFilter> getFilterConditions() {
        return filterFilters;
    }

    public void setFilterConditions(List<HotelListModel.HotelFilter> conditions) {
        filterFilters = conditions;
        filterView2.setFilters(conditions);
    }

    /**
     * Star codes come from groups whose type contains the word passed here, and price codes from
     * all the other price and star groups. The location pair and the filter pair below split their
     * groups the same way.
     */
    public String getSelectedHotelStar() {
        return selectedCodes(priceStarView.getSelectedFilters(), priceStarFilters, "星", true);
    }

    public String getSelectedPrice() {
        return selectedCodes(priceStarView.getSelectedFilters(), priceStarFilters, "星", false);
    }

    public String getSelectedDistance() {
        return selectedCodes(locationView.getSelectedFilters(), locationFilters, "距离", true);
    }

    public String getSelectedLandMarkIds() {
        return selectedCodes(locationView.getSelectedFilters(), locationFilters, "距离", false);
    }

    public String getSelectedBrand() {
        return selectedCodes(filterView2.getSelectedFilters(), filterFilters, "品牌", true);
    }

    public String getSelectedFacilities() {
        return selectedCodes(filterView2.getSelectedFilters(), filterFilters, "品牌", false);
    }

    /**
     * The codes, joined by commas, of the chosen options that belong to a group whose type holds
     * the word (or, with inGroup false, to the other groups).
     */
    private static String selectedCodes(List<HotelListModel.HotelFilter> selected, List<HotelListModel.HotelFilter> groups,
                                        String word, boolean inGroup) {
        // Example: take selected options A (code 3) and B (code 12), group G1 whose type contains
        // the word and which lists A, and group G2 which lists B. With inGroup true the result is
        // "3", and with false it is "12". Codes follow the selection's order, an option listed in
        // two matching groups is appended once per group, and when nothing matches the result is
        // an empty string.
        StringBuilder codes = new StringBuilder();
        for (HotelListModel.HotelFilter option : selected) {
            // A null group list is treated as empty, so no code is appended.
            for (HotelListModel.HotelFilter group : groups == null ? new ArrayList<HotelListModel.HotelFilter>() : groups) {
                // A group with a null type counts as not containing the word, so its options go to
                // the inGroup-false side.
                boolean named = group.getConditionsType() != null && group.getConditionsType().contains(word);
                // Membership uses the list's contains, so a match depends on how HotelFilter
                // defines equality.
                if (named == inGroup && group.getConditionsList() != null && group.getConditionsList().contains(option)) {
                    // A comma goes before every code except the first.
                    codes.append(codes.length() == 0 ? "" : ",").append(option.getCode());
                }
            }
        }
        return codes.toString();
    }
}
