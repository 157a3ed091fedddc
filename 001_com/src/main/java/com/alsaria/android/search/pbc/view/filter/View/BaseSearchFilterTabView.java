/*
 * Base LinearLayout for a search filter tab bar that pairs CheckedTextView tabs with a
 * SearchFilterCommonView panel shown through a PopupWindow. As in BaseDynamicTabSortView, the
 * constructors read four boolean XML flags and initView builds the filter view and an empty key
 * set. The filter view's onFilterClosed callback calls setExpanded(true) when the filter view has
 * no selected products. Callers register listeners and set the sort key, title and position, and
 * most of these calls reach the filter view. togglePopup creates the popup once and asks the
 * filter view to show it, buildQueryParams splits the selected codes into request parameters, and
 * updateTab restyles one tab.
 */
package com.alsaria.android.search.pbc.view.filter.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.search.pbc.R;
import com.alsaria.android.search.pbc.bean.QuickConditionBean;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 搜索筛选 tab 视图基类
 */

public abstract class BaseSearchFilterTabView extends LinearLayout {
    /**
     * xml属性，默认为false
     */
    protected boolean specType;
    /**
     * Like specType, these come from the VSTTabSortView styleable only in the attribute-set
     * constructor; otherwise all four stay false.
     */
    protected boolean ticketType;
    protected boolean fullScreen;
    protected boolean localPlayType;

    protected String tabTitle;//tab项目名字
    protected int selectedPosition;//选择的tab项

    protected String sortKey = "";
    protected PopupWindow popupWindow;

    /**
     * 查询条件过滤
     */
    protected SearchFilterCommonView filterView;
    /**
     * updateTab indexes this array, which this class never assigns, so it must be set before
     * updateTab is called.
     */
    protected CheckedTextView[] tabTexts;
    protected Set<String> selectedKeys;

    /**
     * Only filterListener also goes to the filter view, through setOnFilterSelectListener; the
     * other four are only stored here, in protected fields.
     */
    protected OnTextSelectListener tabListener;
    protected OnKeyChangeListener keyListener;
    protected OnPageChangeListener pageListener;
    protected OnFilterSelectListener filterListener;
    protected OnProdSelectListener prodListener;

    public LocationManager locationManager;
    protected Context context;

    protected abstract void onTabClicked(View view);

    public BaseSearchFilterTabView(Context context) {
        super(context);
        this.context = context;
        initView();
    }


    public BaseSearchFilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VSTTabSortView);
        specType = array.getBoolean(R.styleable.VSTTabSortView_specType, false);
        ticketType = array.getBoolean(R.styleable.VSTTabSortView_ticketType, false);
        fullScreen = array.getBoolean(R.styleable.VSTTabSortView_fullScreen, false);
        localPlayType = array.getBoolean(R.styleable.VSTTabSortView_localPlayType, false);
        array.recycle();
        initView();
    }

    protected void initView() {
        // When the panel closes, the tab is expanded only if the filter view has no selected
        // products.
        filterView = new SearchFilterCommonView(context, this,false,2) {
            @Override
            public void onFilterClosed() {
                // 使用筛选视图自身的选中状态
                BaseSearchFilterTabView.this.setExpanded(getSelectedProds().isEmpty());
            }
        };
        selectedKeys = new HashSet<String>();
    }

    /**
     * Loads conditions only while the filter view holds none, then applies the current sortKey
     * through applySearch, the same call setPageTitle makes with a title.
     */
    public void setConditions(ArrayList<RopGroupbuyQueryConditions> conditionsList, RopGroupbuyQueryConditionsProd... conditionsProd) {
        if (getSelectedConditions() == null || getSelectedConditions().size() == 0)
        {
            filterView.setConditions(conditionsList,conditionsProd);
            filterView.applySearch(sortKey);
        }

    }

    /** The page the filter belongs to (its title in the filter panel). */
    public void setPageTitle(String title) {
        filterView.applySearch(title);
    }

    /**
     * Read only by setConditions, so a new key affects later loads and is not applied to
     * conditions already held.
     */
    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public ArrayList<RopGroupbuyQueryConditions> getSelectedConditions() {
        return filterView.getConditions();
    }

    /**
     * 选择的条件
     */
    public  ArrayList<RopGroupbuyQueryConditionsProd> getSelectedProds() {

        return filterView.getSelectedProds();
    }

    /**
     * 是否有选中数据
     */
    protected boolean hasSelectedProds() {

        // A null list from the filter view counts as no selection.
        ArrayList<RopGroupbuyQueryConditionsProd> prods = getSelectedProds();
        return prods != null && prods.size() != 0;
    }

    // 计算popup的高度：屏幕高度减去当前view的高度和窗口顶部偏移
    protected int getPopupHeight() {
        if (fullScreen)
            return WindowManager.LayoutParams.MATCH_PARENT;

        // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the content height
        // even before layout.
        measure(0, 0);
        DisplayMetrics displayMetrics = DisplayUtils.getDisplayMetrics(this.context);

        return displayMetrics.heightPixels - this.getMeasuredHeight() - DisplayUtils.getWindowRect(this.context).top;
    }

    private int[] location;

    @SuppressWarnings("deprecation")
    protected void togglePopup() {

        if (popupWindow == null) {
            // Built on the first toggle only; the empty BitmapDrawable background with
            // setOutsideTouchable(true) lets an outside touch dismiss it.
            popupWindow = new PopupWindow(filterView, WindowManager.LayoutParams.MATCH_PARENT, getPopupHeight());
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.AnimBottom);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        if (filterView.getPopupWindow() == null) {
            filterView.setPopupWindow(popupWindow);
        }

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Position is captured on the first show only; outside full-screen mode the height
            // becomes the gap from the window top to this view's top, e.g. view y=400 and window
            // top 50 give 350.
            if (location == null) { // NOTE: 只做一次，以后就不用做了！
                location = new int[2];
                getLocationOnScreen(location);

                if (!fullScreen) {
                    popupWindow.setHeight(location[1] - DisplayUtils.getWindowRect(context).top);
                    popupWindow.update();
                }
            }

            // Showing is delegated to the filter view, which holds the popup sized above.
            filterView.showPopup(this);
        }
    }

    /**
     * Returns the set itself, not a copy; initView starts it empty and this class never adds to
     * it.
     */
    public Set<String> getSelectedKeys() {
        return this.selectedKeys;
    }

    public void setOnFilterSelectListener(OnFilterSelectListener listener) {

        // The listener goes to the filter view with index 0 and is also kept in filterListener.
        filterView.bindTabListener(listener,0);
        this.filterListener = listener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {

        filterView.setDismissListener(listener);
    }


    /**
     * 数据变化接口
     * */
    public void setOnKeyChangeListener(OnKeyChangeListener listener) {

        this.keyListener = listener;
    }
    public void setOnPageChangeListener(OnPageChangeListener listener) {

        this.pageListener = listener;
    }
    public void setOnTabChangeListener(OnTextSelectListener listener) {

        this.tabListener = listener;
    }
    public void setOnProdSelectListener(OnProdSelectListener listener) {

        this.prodListener = listener;
    }

    /**
     * Each code containing '=' is appended whole after "&"; for params it is split on '&' and each
     * piece is cut at its first '=', so "a=1&b=x=y" adds a→1 and b→x=y, and "a=" adds a→"". Each
     * '&' piece must contain '=', as substring(0, -1) throws StringIndexOutOfBoundsException. A
     * null or empty list returns "" and adds nothing.
     */
    public String buildQueryParams(HttpRequestParams params,  ArrayList<RopGroupbuyQueryConditionsProd> prodList) {
        if (prodList != null && prodList.size() > 0) {
            StringBuilder paramsUrl = new StringBuilder();
            for (RopGroupbuyQueryConditionsProd prod : prodList) {
                if (!StringUtils.isEmpty(prod.getCode()) && prod.getCode().contains("=")) {
                    paramsUrl.append("&");
                    paramsUrl.append(prod.getCode());
                    String code = prod.getCode();
                    int start = code.indexOf("=");
                    if(code.contains("&")){
                        String[] split = code.split("&");
                        for (String s : split) {
                            String key = s.substring(0,s.indexOf("="));
                            String value =s.substring(s.indexOf("=")+1);
                            params.addParam(key,value);
                        }
                    }else {
                        String key = code.substring(0,code.indexOf("="));
                        String value =code.substring(code.indexOf("=")+1);
                        params.addParam(key,value);
                    }
                }
            }
            return paramsUrl.toString();
        } else {
            return "";
        }
    }

    /**
     * Stores the position and has the filter view refresh its count for it.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        filterView.updateCountView(position);
    }
    /**
     * Restyles the tab at index: a non-empty title replaces its text, a selected tab gets
     * color_ff8800 and the red triangle selector, and any other gets color_333333 and the orange
     * selector; index must lie within tabTexts.
     */
    public void updateTab(String title,int index,boolean isSelect){
        if(!TextUtils.isEmpty(title)){
            tabTexts[index].setText(title);
        }
        Drawable drawable;
        if(isSelect){
            tabTexts[index].setTextColor(getResources().getColor(R.color.color_ff8800));
            drawable = getResources().getDrawable(R.drawable.search_filter_tab_triangle_red_selector);
        }else {
            tabTexts[index].setTextColor(getResources().getColor(R.color.color_333333));
            drawable = getResources().getDrawable(R.drawable.search_filter_tab_orange_selector);
        }

        // setCompoundDrawables draws nothing without bounds, unlike the WithIntrinsicBounds
        // variant, so the bounds are set to the drawable's minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tabTexts[index].setCompoundDrawables(null,null,drawable,null);
    }

    public abstract void setExpanded(boolean expanded);

    public interface OnTextSelectListener {
        void onTextSelected(String text);
    }
    public interface OnKeyChangeListener {
        void onKeyChanged(String key, String morekey);
    }
    public interface OnProdSelectListener {
        void onProdSelected(ArrayList<RopGroupbuyQueryConditionsProd> selectedProdList, int focusProdIndex);
    }
    public interface OnPageChangeListener {
        void onPageChanged(ArrayList<RopGroupbuyQueryConditionsProd> selectedProdList, int focusProdIndex);
    }
    public interface OnFilterSelectListener {
        void onFilterSelected(SearchFilterCommonView.Completion completion,ArrayList<RopGroupbuyQueryConditionsProd> selectedProdList, int focusProdIndex);
    }
    public interface OnQuickConditionListener {
        void onQuickConditionSelected(QuickConditionBean key);
    }
}
