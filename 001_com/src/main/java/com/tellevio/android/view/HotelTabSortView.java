/*
 * Builds a hotel list tab bar with four tabs: sort, location, price/star and more filters. Each
 * tab opens a dropdown. initView inflates the layout, wires the tab views to onClick, and creates
 * the three filter views. onClick logs an event through trackClick, opens or toggles the matching
 * popup, and restyles the tabs through selectTab. The three filter popups are built on first
 * click, sized to fill the screen from the display frame top down to this bar, and shown above it.
 * Callers push filter lists in through the setters and read the chosen codes back through the
 * getters, which delegate to the filter views.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.hotel.adapter.HotelSortAdapter;
import com.tellevio.android.hotel.model.HotelListModel.HotelFilter;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.filter.View.BaseTabSortView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class HotelTabSortView extends BaseTabSortView implements View.OnClickListener {

    /**
     * These are the outer layouts of the four tabs. selectTab recolours them together with their
     * text views.
     */
    private LinearLayout sortLayout, locationLayout, priceAndStarLayout, filterLayout;// TAB外层布局
    TextView sortText;//排序
    private TextView locationText;//位置区域
    private TextView priceAndStarText;//价格/星级
    private TextView filterText;//筛选
    /**
     * Only the last three tabs have red dots. The sort tab has none, which is why tabDots is read
     * one index behind tabTexts.
     */
    ImageView locationDot, priceStarDot, filterDot;// 红点

    private HotelFilterView moreFilterView;
    private HotelPriceAndStarSelectView priceAndStarView;
    private HotelFilterView locationFilterView;

    /**
     * Each popup is built on its first open and then kept. The matching position array holds this
     * view's on-screen x and y, captured on the first show and reused for every later show.
     */
    private PopupWindow moreFilterPopup, priceAndStarPopup, locationPopup;
    private int[] moreFilterPopupPosition, priceAndStarPopupPosition, locationPopupPosition;

    private TextView selectedTab;// 选中的TAB
    private List<TextView> tabTexts;// 4个TAB
    private List<ImageView> tabDots;// 3个红点
    private List<LinearLayout> tabLayouts;// 4个TAB外层布局
    /**
     * Icon resource ids run parallel to tabTexts: index 0 is sort, 1 location, 2 price/star and 3
     * filter.
     */
    private int[] unselectedTabIcons, selectedTabIcons;// 4个TAB的图标

    public HotelTabSortView(Context context) {
        super(context);
    }

    public HotelTabSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {

        super.initView();

        // With attachToRoot set to true, the layout's views become children of this view, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.hotel_tab_sort_layout, this, true);

        // 4个TAB的外层布局
        sortLayout = (LinearLayout)findViewById(R.id.llSort);
        locationLayout = (LinearLayout)findViewById(R.id.llLocation);
        priceAndStarLayout = (LinearLayout)findViewById(R.id.llPriceAndStar);
        filterLayout = (LinearLayout)findViewById(R.id.llFilter);

        // 【排序】、【位置区域】、【价格/星级】、【筛选】
        sortText = (TextView)findViewById(R.id.txtSort);
        locationText = (TextView)findViewById(R.id.txtLocationArea);
        priceAndStarText = (TextView)findViewById(R.id.txtPriceAndStar);
        filterText = (TextView)findViewById(R.id.txtFilter);

        // 【位置区域】、【价格/星级】、【筛选】右边的小红点
        locationDot = (ImageView)findViewById(R.id.imgLocationDot);
        priceStarDot = (ImageView)findViewById(R.id.imgPriceStarDot);
        filterDot = (ImageView)findViewById(R.id.imgFilterDot);

        // 设置各个TAB的点击监听器
        filterLayout.setOnClickListener(this);
        sortText.setOnClickListener(this);
        locationText.setOnClickListener(this);
        priceAndStarText.setOnClickListener(this);
        filterText.setOnClickListener(this);

        // 初始化各个TAB包含的布局、文字、图标等
        initTabLists();

        // Starts with the sort tab highlighted. The filter views are not created yet, so the
        // has*Filter checks return false and no dot is shown.
        selectTab(sortText);

        priceAndStarView = new PriceStarSelectView(this, context, true);
        locationFilterView = new LocationFilterView(this, context, true);
        moreFilterView = new MoreFilterView(this, context, false);
    }

    /**
     * Returns true when the location view exists and has at least one selected filter; a null or
     * empty selection counts as no filter. The null check on the view covers the selectTab call in
     * initView, which runs before the view is created.
     */
    final boolean hasLocationFilter() {
        if (locationFilterView != null) {
            ArrayList<HotelFilter> selectedLocationFilters = locationFilterView.getSelectedFilters();
            if (selectedLocationFilters != null && selectedLocationFilters.size() != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as hasLocationFilter, applied to the price/star view.
     */
    final boolean hasPriceAndStarFilter() {
        if (priceAndStarView != null) {
            ArrayList<HotelFilter> selectedPriceAndStarFilters = priceAndStarView.getSelectedFilters();
            if (selectedPriceAndStarFilters != null && selectedPriceAndStarFilters.size() != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule again, applied to the more-filter view.
     */
    final boolean hasMoreFilter() {
        if (moreFilterView != null) {
            ArrayList<HotelFilter> selectedMoreFilters = moreFilterView.getSelectedFilters();
            if (selectedMoreFilters != null && selectedMoreFilters.size() != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds lists indexed by tab position so that selectTab can style every tab in one loop.
     * tabDots has three entries and is read at i - 1.
     */
    private void initTabLists() {

        tabDots = new ArrayList<ImageView>();
        tabDots.add(locationDot);
        tabDots.add(priceStarDot);
        tabDots.add(filterDot);

        tabTexts = new ArrayList<TextView>();
        tabTexts.add(sortText);
        tabTexts.add(locationText);
        tabTexts.add(priceAndStarText);
        tabTexts.add(filterText);

        tabLayouts = new ArrayList<LinearLayout>();
        tabLayouts.add(sortLayout);
        tabLayouts.add(locationLayout);
        tabLayouts.add(priceAndStarLayout);
        tabLayouts.add(filterLayout);

        unselectedTabIcons = new int[] {R.drawable.v7_unselected_price_sort, R.drawable.unselected_location,
            R.drawable.unselecter_price_star, R.drawable.v7_unselected_filter_sort};
        selectedTabIcons = new int[] {R.drawable.v7_selected_price_sort, R.drawable.selected_location,
            R.drawable.selecter_price_star, R.drawable.v7_selected_filter_sort};
    }

    /**
     * Restyles every tab. The clicked one gets the dark background, accent text colour and
     * selected icon; all others get the lighter background, white text and unselected icon. For
     * tabs 1 to 3 it also shows the red dot when that tab's filter view has a selection. Example:
     * clicking the price/star tab gives i = 2 the icon selectedTabIcons[2] and checks
     * hasPriceAndStarFilter for tabDots[1]. Tabs are compared by reference, so clickedTab must be
     * one of the four text fields.
     */
    private void selectTab(TextView clickedTab) {

        for (int i = 0; i < tabTexts.size(); i++) {
            TextView currentTab = tabTexts.get(i);
            ImageView tabDot = null;
            // The sort tab at index 0 has no dot, so tabDot stays null there and is only used for
            // i from 1 to 3.
            if (i > 0) {
                tabDot = tabDots.get(i - 1);// 小红点
            }


            LinearLayout tabLayout = tabLayouts.get(i);
            if (i == 1){
                if (hasLocationFilter()) {
                    tabDot.setVisibility(View.VISIBLE);
                }
            } else if (i == 2){
                if (hasPriceAndStarFilter()) {
                    tabDot.setVisibility(View.VISIBLE);
                }
            } else if (i == 3){
                if (hasMoreFilter()) {
                    tabDot.setVisibility(View.VISIBLE);
                }
            }
            if (clickedTab == currentTab) {
                tabLayout.setBackgroundColor(getResources().getColor(R.color.color_313131));
                currentTab.setBackgroundColor(getResources().getColor(R.color.color_313131));
                currentTab.setTextColor(getResources().getColor(R.color.color_d20674));
                currentTab.setCompoundDrawablesWithIntrinsicBounds(0, selectedTabIcons[i], 0, 0);
           } else {
                tabLayout.setBackgroundColor(getResources().getColor(R.color.color_3b3b3b));
                currentTab.setBackgroundColor(getResources().getColor(R.color.color_3b3b3b));
                currentTab.setTextColor(getResources().getColor(R.color.color_ffffff));
                currentTab.setCompoundDrawablesWithIntrinsicBounds(0, unselectedTabIcons[i], 0, 0);
            }

        }

        selectedTab = clickedTab;
    }

    @Override
    public void onTabStateChanged(boolean state) {
    }

    /**
     * The sort dropdown is built once, on its first open.
     */
    CommonListViewPopupWindow sortPopup;
    private List<HotelFilter> filters;
    int sortIndex = 0;//默认为0，即默认排序

    /**
     * 显示排序下拉菜单
     * @param filters 排序的筛选条件
     */
    private void showSortPopup(List<HotelFilter> filters) {
        // Built on the first open only, with the list passed at that time. The adapter starts with
        // the first entry highlighted, and item clicks go to SortSelectListener with the same
        // list.
        if (sortPopup == null) {
            sortPopup = new SortPopupView(this, context);
            sortPopup.setAdapter(new HotelSortAdapter(context, filters));
            ((HotelSortAdapter)sortPopup.getAdapter()).setSelectedPosition(0);
            sortPopup.setOnItemClickListener(new SortSelectListener(this, filters));
            sortPopup.setTabSortView(this);
        }
        // Every later open reuses the same popup and adapter.
        sortPopup.show(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP);
    }

    /**
     * Sends one analytics event per tab text. A click on the filter layout itself reaches the
     * default branch and is not logged.
     */
    @Override
    protected void trackClick(View v) {

        switch (v.getId()) {
        //排序
        case R.id.txtSort:
            StatisticsUtil.onEvent(context, "HT403");
            break;
            //位置区域
        case R.id.txtLocationArea:
            StatisticsUtil.onEvent(context, "HT404");
            break;
            //价格/星级
        case R.id.txtPriceAndStar:
            StatisticsUtil.onEvent(context, "HT405");
            break;
        case R.id.txtFilter:
            StatisticsUtil.onEvent(context, "HT406");
            break;

        default:
            break;
        }

    }

    @Override
    public void onClick(View v) {
        // For every click, logging runs before any popup opens.
        trackClick(v);

        switch (v.getId()) {
        //排序
        case R.id.txtSort:
            selectTab(sortText);
            // Uses the list given to setFilters. That list only matters on the first open, when
            // the popup is created.
            showSortPopup(filters);
            break;
            //位置区域
        case R.id.txtLocationArea:
            // These tabs open their popup first and then restyle the tabs, the reverse of the sort
            // tab's order.
            showLocationPopup();
            selectTab(locationText);
            break;
            //价格/星级
        case R.id.txtPriceAndStar:
            showPriceAndStarPopup();
            selectTab(priceAndStarText);
            break;
        case R.id.llFilter:
        case R.id.txtFilter:
            showMoreFilterPopup();
            selectTab(filterText);
            break;

        default:
            break;
        }

    }

    /**
     * Opens the location dropdown, or closes it if it is already showing. The popup is created
     * once, focusable and closable by an outside touch, and is registered with its filter view. On
     * the first show, its height is reset to the distance between the display frame top and this
     * bar's top, and it is drawn so that its bottom edge meets the bar. Example: a bar at y 1700
     * and a frame top at 60 give a height of 1640 and a popup drawn from y 60.
     */
    private void showLocationPopup() {
        if (locationPopup == null) {

            locationPopup = new PopupWindow(locationFilterView, LayoutParams.MATCH_PARENT, getPopupHeight());
            locationPopup.setFocusable(true);
            locationPopup.setTouchable(true);
            // A background drawable is set together with outside-touchable so that a touch outside
            // the popup dismisses it.
            locationPopup.setBackgroundDrawable(new BitmapDrawable());
            locationPopup.setOutsideTouchable(true);
            locationPopup.setAnimationStyle(R.style.AnimBottom);
        }

        // Hands the popup to the view only once, so the view keeps the first instance.
        if (locationFilterView.getPopupWindow() == null) {
            locationFilterView.setPopupWindow(locationPopup);
        }

        if (locationPopup.isShowing()) {
            locationPopup.dismiss();
        } else {
            // Position and height are measured only on the first show and reused afterwards.
            if (locationPopupPosition == null) {
                locationPopupPosition = new int[2];
                this.getLocationOnScreen(locationPopupPosition);
                locationPopup.setHeight(locationPopupPosition[1] - DisplayUtils.getDisplayFrame(context).top);

                // update applies the new height to the popup before it is shown.
                locationPopup.update();
            }

            // The y coordinate is this bar's top minus the popup height, so the popup ends where
            // the bar starts.
            locationPopup.showAtLocation(this, Gravity.NO_GRAVITY, locationPopupPosition[0],
                    locationPopupPosition[1] - locationPopup.getHeight());
        }
    }

    /**
     * Follows the same create, toggle and placement steps as showLocationPopup, for the price/star
     * view.
     */
    private void showPriceAndStarPopup() {

        if (priceAndStarPopup == null) {

            priceAndStarPopup = new PopupWindow(priceAndStarView, LayoutParams.MATCH_PARENT, getPopupHeight());
            priceAndStarPopup.setFocusable(true);
            priceAndStarPopup.setTouchable(true);
            priceAndStarPopup.setBackgroundDrawable(new BitmapDrawable());
            priceAndStarPopup.setOutsideTouchable(true);
            priceAndStarPopup.setAnimationStyle(R.style.AnimBottom);
        }

        if (priceAndStarView.getPopupWindow() == null) {
            priceAndStarView.setPopupWindow(priceAndStarPopup);
        }

        if (priceAndStarPopup.isShowing()) {
            priceAndStarPopup.dismiss();
        } else {
            if (priceAndStarPopupPosition == null) {
                priceAndStarPopupPosition = new int[2];
                this.getLocationOnScreen(priceAndStarPopupPosition);
                priceAndStarPopup.setHeight(priceAndStarPopupPosition[1] - DisplayUtils.getDisplayFrame(context).top);

                priceAndStarPopup.update();
            }

            priceAndStarPopup.showAtLocation(this, Gravity.NO_GRAVITY, priceAndStarPopupPosition[0],
                    priceAndStarPopupPosition[1] - priceAndStarPopup.getHeight());
        }
    }

    /**
     * Follows the same steps again, for the more-filter view.
     */
    private void showMoreFilterPopup() {
        if (moreFilterPopup == null) {

            moreFilterPopup = new PopupWindow(moreFilterView, LayoutParams.MATCH_PARENT, getPopupHeight());
            moreFilterPopup.setFocusable(true);
            moreFilterPopup.setTouchable(true);
            moreFilterPopup.setBackgroundDrawable(new BitmapDrawable());
            moreFilterPopup.setOutsideTouchable(true);
            moreFilterPopup.setAnimationStyle(R.style.AnimBottom);
        }


        if (moreFilterView.getPopupWindow() == null) {
            moreFilterView.setPopupWindow(moreFilterPopup);
        }

        if (moreFilterPopup.isShowing()) {
            moreFilterPopup.dismiss();
        } else {
            if (moreFilterPopupPosition == null) {
                moreFilterPopupPosition = new int[2];
                this.getLocationOnScreen(moreFilterPopupPosition);
                moreFilterPopup.setHeight(moreFilterPopupPosition[1] - DisplayUtils.getDisplayFrame(context).top);

                moreFilterPopup.update();
            }

            moreFilterPopup.showAtLocation(this, Gravity.NO_GRAVITY, moreFilterPopupPosition[0],
                    moreFilterPopupPosition[1] - moreFilterPopup.getHeight());
        }
    }

    /**
     * Stores the sort options. showSortPopup reads them only when it first builds the sort popup.
     */
    public void setFilters(List<HotelFilter> filters) {
        this.filters = filters;
    }

    public List<HotelFilter> getPriceAndStarFilters() {
        return priceAndStarView.getFilters();
    }

    /**
     * Fills the price/star view only when it has no list yet. A call made while a non-empty list
     * is already present changes nothing.
     */
    public void setPriceAndStarFilters(ArrayList<HotelFilter> filters) {
        if (getPriceAndStarFilters() == null || getPriceAndStarFilters().size() == 0) {// 仅在尚未设置时设置
            priceAndStarView.setFilters(filters);
        }
    }

    /**
     * Both values come from the price/star view: getSelectedCode here and getSelectedCodes below.
     */
    public String getPriceAndStarKey() {
        return priceAndStarView.getSelectedCode();
    }

    public String getPriceAndStarValue() {
        return priceAndStarView.getSelectedCodes();
    }

    /**
     * These three return the more-filter view's brand code, distance code and facility code, in
     * that order.
     */
    public String getMoreFilterKey() {
        return moreFilterView.getBrandCode();
    }

    public String getMoreFilterValue() {
        return moreFilterView.getDistanceCode();
    }

    public String getMoreFilterIds() {
        return moreFilterView.getFacilityCode();
    }

    /**
     * Returns only the first selected location code.
     */
    public String getLocationFilterKey() {
        return locationFilterView.getFirstSelectedCode();
    }

    public void setMoreFilters(ArrayList<HotelFilter> filters) {
        moreFilterView.setFilters(filters);
    }

    public ArrayList<HotelFilter> getMoreFilters() {
        return moreFilterView.getFilters();
    }

    public void setLocationFilters(ArrayList<HotelFilter> filters) {
        locationFilterView.setFilters(filters);
    }

    public ArrayList<HotelFilter> getLocationFilters() {
        return locationFilterView.getFilters();
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        // One listener is forwarded to all three filter views. The price/star view takes it
        // through setDismissListener, the other two through setOnDismissListener.
        priceAndStarView.setDismissListener(dismissListener);
        locationFilterView.setOnDismissListener(dismissListener);
        moreFilterView.setOnDismissListener(dismissListener);
    }

    public LinearLayout getSortLayout() {
        return sortLayout;
    }

    public LinearLayout getLocationLayout() {
        return locationLayout;
    }

    public LinearLayout getPriceAndStarLayout() {
        return priceAndStarLayout;
    }

    public LinearLayout getFilterLayout() {
        return filterLayout;
    }
}
