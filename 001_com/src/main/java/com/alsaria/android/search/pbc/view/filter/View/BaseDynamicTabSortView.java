/*
 * Base LinearLayout for a filter tab bar whose condition panel, a CommonDynamicFilterView, appears
 * in a PopupWindow. The constructors read four boolean XML flags, then initView builds the filter
 * view and an empty key set; subclasses supply onTabClicked and setExpanded. The filter view's
 * onSelectionChanged callback calls setExpanded(true) when no products are selected and
 * setExpanded(false) otherwise. togglePopup creates the popup once, hands it to the filter view
 * and shows or dismisses it, while buildQueryParams turns the selected products' key=value codes
 * into request parameters and a query string.
 */
package com.alsaria.android.search.pbc.view.filter.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.search.pbc.R;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * tab 动态生成的筛选视图基类
 */

public abstract class BaseDynamicTabSortView extends LinearLayout {
    /**
     * xml属性，默认为false
     */
    protected boolean specType;
    /**
     * Like specType, these are read from the VSTTabSortView styleable only in the attribute-set
     * constructor; the one-argument constructor leaves all four false.
     */
    protected boolean ticketType;
    protected boolean fullScreen;
    protected boolean localPlayType;

    /**
     * Passed to filterView.filterBy whenever setConditions loads conditions; this class never
     * changes it from "".
     */
    protected String sortKey = "";
    protected String selectedCode;


    /**
     * 查询条件过滤
     */
    protected CommonDynamicFilterView filterView;
    protected Set<String> selectedKeys;
    protected OnConditionChangeListener listener;
    /**
     * Only the attribute-set constructor obtains this service, so it stays null when the view is
     * created with the one-argument constructor.
     */
    public LocationManager locationManager;

    protected Context context;

    protected abstract void onTabClicked(View view);

    public BaseDynamicTabSortView(Context context) {
        super(context);
        this.context = context;
        initView();
    }


    public BaseDynamicTabSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        // Missing attributes fall back to false, and the TypedArray is recycled right after the
        // four reads.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VSTTabSortView);
        specType = array.getBoolean(R.styleable.VSTTabSortView_specType, false);
        ticketType = array.getBoolean(R.styleable.VSTTabSortView_ticketType, false);
        fullScreen = array.getBoolean(R.styleable.VSTTabSortView_fullScreen, false);
        localPlayType = array.getBoolean(R.styleable.VSTTabSortView_localPlayType, false);
        array.recycle();
        initView();
    }

    protected void initView() {

        // Ties the filter's selection callback to this tab, so every selection change in the panel
        // recomputes the tab's expanded state.
        filterView = new CommonDynamicFilterView(context,this) {
            @Override
            public void onSelectionChanged() {
                BaseDynamicTabSortView.this.setExpanded(!BaseDynamicTabSortView.this.hasSelectedProds());
            }
        };
        selectedKeys = new HashSet<String>();
    }

    /**
     * Loads conditions only while the filter view holds none (null or empty), so a later call is
     * ignored once conditions exist; after loading, filterBy applies the current sortKey.
     */
    public void setConditions(ArrayList<RopGroupbuyQueryConditions> conditionsList, RopGroupbuyQueryConditionsProd... conditionsProd) {
        if (getSelectedConditions() == null || getSelectedConditions().size() == 0)
        {
            filterView.setConditions(conditionsList,conditionsProd);
            filterView.filterBy(sortKey);
        }

    }

    public ArrayList<RopGroupbuyQueryConditions> getSelectedConditions() {
        return filterView.getConditionsList();
    }

    public  ArrayList<RopGroupbuyQueryConditionsProd> getSelectedProds() {
        return filterView.getSelectedProducts();
    }

    /**
     * 清理选中tab
     */
    public void clearSelection() {
        filterView.reset();
    }

    /**
     * 是否有选中数据
     */
    protected boolean hasSelectedProds() {

        ArrayList<RopGroupbuyQueryConditionsProd> prods = getSelectedProds();
        return prods != null && prods.size() != 0;
    }

    // 计算popup的高度：屏幕高度减去当前view的高度和窗口顶部偏移
    protected int getPopupHeight() {
        if (fullScreen)
            return WindowManager.LayoutParams.MATCH_PARENT;

        // measure(0, 0) passes UNSPECIFIED specs, so getMeasuredHeight gives the content height
        // even before layout; the result is screen height minus that height minus the window's top
        // offset.
        measure(0, 0);
        DisplayMetrics displayMetrics = DisplayUtils.getDisplayMetrics(this.context);
        return displayMetrics.heightPixels - this.getMeasuredHeight() - DisplayUtils.getWindowRect(this.context).top;
    }

    @SuppressWarnings("deprecation")
    protected void togglePopup() {

        if (popupWindow == null) {
            // Built on the first toggle only; the empty BitmapDrawable background, together with
            // setOutsideTouchable(true), lets a touch outside the popup dismiss it.
            popupWindow = new PopupWindow(filterView, WindowManager.LayoutParams.MATCH_PARENT, getPopupHeight());
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.AnimBottom);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // The filter view receives this same popup instance, and only while it holds none.
        if (filterView.getPopupWindow() == null) {
            filterView.setPopupWindow(popupWindow);
        }

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Screen position is taken on the first show only and reused by every later show;
            // outside full-screen mode the height then becomes the distance from the window top to
            // this view's top, e.g. a view at y=400 under a window top of 50 gives 350.
            if (location == null) { // NOTE: 只做一次，以后就不用做了！
                location = new int[2];
                getLocationOnScreen(location);
                if (!fullScreen) {
                    popupWindow.setHeight(location[1] - DisplayUtils.getWindowRect(context).top);
                    popupWindow.update();
                }
            }
            // Shown at this view's x and at y 0 with NO_GRAVITY, so outside full-screen mode it
            // spans from the top down to this view.
            popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, location[0], 0);
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {

        filterView.setOnDismissListener(listener);
    }

    public abstract void setExpanded(boolean expanded);

    private int[] location;
    protected PopupWindow popupWindow;

    public interface OnTabSelectListener {
        void onTabSelected(CommonDynamicFilterView.FilterSource filterSource,ArrayList<RopGroupbuyQueryConditionsProd> selectedProdList, int focusProdIndex);
    }

    public interface OnConditionChangeListener {
        void onConditionChanged(String key, String conditions);
    }

    public void setOnConditionChangeListener(OnConditionChangeListener listener) {
        this.listener = listener;
    }

    public String getSelectedCode() {
        return selectedCode;
    }

    /**
     * For each product whose code contains '=', appends "&" plus the code and adds the first two
     * '='-separated parts as key and value: "a=1" and "b=2" give "&a=1&b=2" with params a→1 and
     * b→2. "a=" is appended but not added, since split drops the trailing empty part, and "a=1=2"
     * adds a→1. A null or empty list returns "" and leaves params untouched.
     */
    public String buildQueryParams(HttpRequestParams params,  ArrayList<RopGroupbuyQueryConditionsProd> prodList) {
        if (prodList != null && prodList.size() > 0) {
            StringBuilder paramsUrl = new StringBuilder();
            for (RopGroupbuyQueryConditionsProd prod : prodList) {
                if (!StringUtils.isEmpty(prod.getCode()) && prod.getCode().contains("=")) {
                    paramsUrl.append("&");
                    paramsUrl.append(prod.getCode());
                    if(prod.getCode().split("=").length>=2){
                        String key = prod.getCode().split("=")[0];
                        String value = prod.getCode().split("=")[1];
                        params.addParam(key,value);
                    }

                }
            }
            AppLogger.logWarnWithTag("myTag",paramsUrl.toString());
            return paramsUrl.toString();
        } else {
            return "";
        }
    }
}
