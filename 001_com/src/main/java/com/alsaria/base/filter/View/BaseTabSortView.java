/*
 * A base bar for sort and filter tabs. Its options live in a ConditionManager (built as a
 * SortController), which is shown inside a PopupWindow. Conditions and chosen items pass straight
 * to the controller. The bar itself keeps only the keyword, the popup and display flags read from
 * XML attributes. toggleSortPopup builds the popup on first use and then shows or hides it.
 * buildQueryString turns chosen key=value codes into a query suffix and request parameters.
 */
package com.alsaria.base.filter.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.R;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.resource.base.RopGroupbuyQueryConditions;
import com.alsaria.resource.base.RopGroupbuyQueryConditionsProd;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class BaseTabSortView extends LinearLayout {
    public Context context;
    public String sortCode;
    public boolean specType;
    public boolean ticketType;
    protected boolean fullScreen;
    public boolean localPlayType;
    protected String keyword;
    protected Set<String> selectedKeys;
    protected ConditionManager controller;
    /**
     * This is filled on the first show and never refreshed, so later shows reuse that x position
     * and height.
     */
    private int[] screenLocation;
    protected PopupWindow popupWindow;
    public LocationManager locationManager;
    public BaseTabSortView.SelectionCallback callback;

    /**
     * Unlike the attribute constructor, this leaves all four type flags false and locationManager
     * null.
     */
    public BaseTabSortView(Context context) {
        super(context);
        this.keyword = "";
        this.context = context;
        this.initController();
    }

    public BaseTabSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.keyword = "";
        if (ClassVerifier.a) {
        }

        this.context = context;
        this.locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        // Each flag falls back to false when its attribute is absent. recycle must come after the
        // last read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VSTTabSortView);
        this.specType = a.getBoolean(R.styleable.VSTTabSortView_specType, false);
        this.ticketType = a.getBoolean(R.styleable.VSTTabSortView_ticketType, false);
        this.fullScreen = a.getBoolean(R.styleable.VSTTabSortView_fullScreen, false);
        this.localPlayType = a.getBoolean(R.styleable.VSTTabSortView_localPlayType, false);
        a.recycle();
        this.initController();
    }

    /**
     * This is protected so a subclass can install another ConditionManager. Both constructors call
     * it, so it runs before any subclass field initialisers.
     */
    protected void initController() {
        this.controller = new SortController(this, this.context, this);
        this.selectedKeys = new HashSet<>();
    }

    /**
     * This applies only once. When the controller already holds a non-empty list, the call is
     * ignored. The keyword is pushed to the controller only here, so setKeyword must be called
     * first for the keyword to take effect.
     */
    public void setConditions(ArrayList<RopGroupbuyQueryConditions> conditions, RopGroupbuyQueryConditionsProd... prods) {
        if(this.getConditions() == null || this.getConditions().size() == 0) {
            this.controller.setConditions(conditions, prods);
            this.controller.setKeyword(this.keyword);
        }

    }

    /**
     * The keyword is only stored here. It reaches the controller at the next accepted
     * setConditions call.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public ArrayList<RopGroupbuyQueryConditions> getConditions() {
        return this.controller.getConditions();
    }

    public ArrayList<RopGroupbuyQueryConditionsProd> getConditionProds() {
        return this.controller.getConditionProds();
    }

    public void setConditionProds(List<RopGroupbuyQueryConditionsProd> conditions) {
        this.controller.setConditionProds(conditions);
    }

    public void reset() {
        this.controller.reset();
    }

    protected boolean hasConditionProds() {
        ArrayList<RopGroupbuyQueryConditionsProd> conditionProds = this.getConditionProds();
        return conditionProds != null && conditionProds.size() != 0;
    }

    /**
     * Full-screen mode gives MATCH_PARENT. Otherwise the height is the screen height minus the
     * bar's measured height minus the content area's top. For example, a 1920 px screen, a 150 px
     * bar and a content top of 75 give 1695 px. The 0 specs in measure are UNSPECIFIED, so this
     * works even before layout.
     */
    public int getPopupHeight() {
        int popupHeight;
        if(this.fullScreen) {
            popupHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            this.measure(0, 0);
            popupHeight = DisplayUtils.getDisplayMetrics(this.context).heightPixels - this.getMeasuredHeight() - DisplayUtils.getContentRect(this.context).top;
        }

        return popupHeight;
    }

    protected void toggleSortPopup() {
        if(this.popupWindow == null) {
            // Built only once, using the height known at that time; the width fills the
            // screen.
            this.popupWindow = new PopupWindow(this.controller, ViewGroup.LayoutParams.MATCH_PARENT, this.getPopupHeight());
            this.popupWindow.setFocusable(true);
            this.popupWindow.setTouchable(true);
            this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setAnimationStyle(R.style.AnimBottom);
            this.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // The popup is handed to the controller once, so the controller and the bar share the same
        // window.
        if(this.controller.getPopupWindow() == null) {
            this.controller.setPopupWindow(this.popupWindow);
        }

        if(this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        } else {
            if(this.screenLocation == null) {
                this.screenLocation = new int[2];
                this.getLocationOnScreen(this.screenLocation);
                // Limit the popup to the area above this view
                if(!this.fullScreen) {
                    // For example, a bar top at y=1200 and a content top of 75 give 1125 px. This
                    // replaces the height taken from getPopupHeight.
                    this.popupWindow.setHeight(this.screenLocation[1] - DisplayUtils.getContentRect(this.context).top);
                    this.popupWindow.update();
                }
            }

            // Gravity 0 with y 0 puts the popup at the top of the window, at the bar's x. Combined
            // with the height above, the popup ends at the bar's top edge.
            this.popupWindow.showAtLocation(this, 0, this.screenLocation[0], 0);
        }

    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.controller.setOnDismissListener(onDismissListener);
    }

    public void setCallback(BaseTabSortView.SelectionCallback callback) {
        this.callback = callback;
    }

    public String getSortCode() {
        return this.sortCode;
    }

    /**
     * Codes "sort=1" and "city=5" give "&sort=1&city=5" and put sort→1 and city→5 into params.
     * Codes without "=" are dropped. A code such as "a=" is appended but adds no param, because
     * split drops the trailing empty part. When a code has extra "=" signs, only its first two
     * parts are used. A null or empty list returns "".
     */
    public String buildQueryString(RequestParams params, ArrayList<RopGroupbuyQueryConditionsProd> conditionList) {
        String queryString = "";
        if(conditionList != null && conditionList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            Iterator<RopGroupbuyQueryConditionsProd> iterator = conditionList.iterator();

            // Each code is a "key=value" pair: append it to the query and put it into the params
            while(iterator.hasNext()) {
                RopGroupbuyQueryConditionsProd item = iterator.next();
                if(!StringUtils.isEmpty(item.getCode()) && item.getCode().contains("=")) {
                    sb.append("&").append(item.getCode());
                    if(item.getCode().split("=").length >= 2) {
                        params.put(item.getCode().split("=")[0], item.getCode().split("=")[1]);
                    }
                }
            }

            LogUtil.d("myTag", sb.toString());
            queryString = sb.toString();
        }

        return queryString;
    }

    public abstract void setExpanded(boolean expanded);

    protected abstract void bindContent(View view);

    /**
     * This adds the chosen item's position, and the callback field can hold either kind.
     */
    public interface IndexSelectionCallback extends BaseTabSortView.SelectionCallback {
        void onIndexSelected(String code, int index);
    }

    public interface SelectionCallback {
        void onSelected(String code, String name);
    }

    /** Told the sort chosen on a tab bar: its code and the value shown. */
    public interface OnSortListener {
        void onSort(String sortType, String sortValue);
    }
}
