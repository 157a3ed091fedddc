/*
 * Builds a row of text tabs inside an inflated layout, keeps one of them checked and reports each
 * change to a single TabChangeListener. Tabs come from a title array, given in code or comma-split
 * from the tiTexts attribute, or from a list of cSubTip beans. Either path clears the old tabs,
 * sizes the new ones and then selects index 0. Clicks and selectTab both lead into onTabChange,
 * which repaints every TabView and notifies the listener only when the checked index really
 * changes. With more than four sub-tips the tabs get a fixed width, and selectTab scrolls the
 * HorizontalScrollView to the chosen tab.
 */
package com.alsaria.android.lego.tabprdlist2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.util.ViewIdGenerator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class HomeTabIndicator extends LinearLayout {
    /**
     * Single listener: a later set replaces the earlier one, and null turns notification off
     * because onTabChange checks it before calling.
     */
    private TabChangeListener onTabChangeListener;
    /**
     * Tab views in index order; onTabChange walks this list to repaint, and the listener receives
     * the entry at the new index.
     */
    private ArrayList<View> tabViews;
    private LinearLayout contentLayout;
    private HorizontalScrollView scrollView;
    private int tabCount;
    /**
     * -1 means no tab is checked yet, so the first selectTab(0, …) after building or reset is
     * never taken as a repeat and does notify.
     */
    private int checkedIndex = -1;
    /**
     * Drawable shown below a checked tab and passed to each new TabView; init reads tiIndicator
     * before it builds the tiTexts tabs, so those tabs already get the attribute value.
     */
    private int indicatorRes = R.drawable.r_home_indicator_bottom_checked;
    // 超过4个tab时可横向滚动
    private boolean scrollable = false;

    public HomeTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HomeTabIndicator(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout into this view and looks up the content row and scroll view before any
     * tab is added, since addTab and selectTab use both; the styled attributes are recycled in
     * finally even if building the tabs throws.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.r_layout_home_tab_indicator, this);
        tabViews = new ArrayList<>();
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HomeTabIndicator);
            try {
                String texts = array.getString(R.styleable.HomeTabIndicator_tiTexts);
                indicatorRes = array.getResourceId(R.styleable.HomeTabIndicator_tiIndicator,
                        R.drawable.r_home_indicator_bottom_checked);
                if (texts != null) {
                    // tiTexts "A,B,C" gives three tabs; split keeps empty middle entries, so
                    // "A,,C" still gives three tabs with an empty middle title.
                    setTabsFromTitles(texts.split(","));
                }
            } finally {
                array.recycle();
            }
        }
    }

    /**
     * Each title gets width screenWidth / count, so 1080 px across 3 titles gives 360 px each, and
     * integer division drops any remainder. The array must be non-empty. This path never scrolls,
     * so scrollable is forced back to false.
     */
    public void setTabsFromTitles(String[] titles) {
        if (getChildCount() > 0) {
            reset();
            AppLogger.logDebugWithTag("HomeTabIndicator", " setupTabs has called ,so reset");
        }
        tabCount = titles.length;
        int tabWidth = DisplayUtils.getScreenWidth(getContext()) / tabCount;
        scrollable = false;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        for (int index = 0; index < titles.length; index++) {
            addTab(titles[index], params, index);
        }
        // Selecting 0 with fromUser false fires an already set listener, because reset left
        // checkedIndex at -1.
        selectTab(0, false);
    }

    /**
     * Up to four sub-tips share the screen width equally. From five on, each tab is 22.5% of the
     * screen width: on 1080 px that is 243 px, so five tabs span 1215 px and the row must scroll.
     */
    public void setTabsFromSubTips(List<TemplateBean.TemplateDataBean.ComponentData.cSubTip> subTips) {
        if (getChildCount() > 0) {
            reset();
            AppLogger.logDebugWithTag("HomeTabIndicator", " setupTabs has called ,so reset");
        }
        tabCount = subTips.size();
        int tabWidth = DisplayUtils.getScreenWidth(getContext()) / tabCount;
        if (tabCount > 4) {
            tabWidth = (int) (DisplayUtils.getScreenWidth(getContext()) * 0.225F);
            scrollable = true;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        for (int index = 0; index < subTips.size(); index++) {
            addSubTipTab(subTips.get(index), params, index);
        }
        selectTab(0, false);
    }

    /**
     * Clears the view list and the row together, so the indices given to new TabClickListeners
     * start again at 0 and match positions in tabViews.
     */
    private void reset() {
        AppLogger.logDebugWithTag("HomeTabIndicator", "reset() called");
        checkedIndex = -1;
        tabViews.clear();
        contentLayout.removeAllViews();
    }

    /**
     * Selecting the current index again returns before repainting or notifying;
     * TabPrdContentSection relies on this to stop its two indicators from calling each other
     * without end.
     */
    private void onTabChange(int index, boolean fromUser) {
        AppLogger.logDebugWithTag("HomeTabIndicator", this + " 1onTabChange() called with: checkedIndex = [" + index + "]");
        if (this.checkedIndex == index) {
            AppLogger.logDebugWithTag("HomeTabIndicator", this + " 1onTabChanged() , mCheckedIndex == checkedIndex");
            return;
        }
        this.checkedIndex = index;
        int size = tabViews.size();
        for (int position = 0; position < size; position++) {
            View view = tabViews.get(position);
            if (view instanceof TabView) {
                ((TabView) view).setTabChecked(index == position);
            }
        }
        // The size check keeps an index past the last tab from reaching tabViews.get.
        if (onTabChangeListener != null && index < tabViews.size()) {
            onTabChangeListener.onTabChanged(this, tabViews.get(index), index, fromUser);
        }
    }

    /**
     * Adds the view at the end of the row; setTabsFromTitles calls this in order with index equal
     * to the current list size, so add(index, view) is also an append.
     */
    private void addTab(String title, LinearLayout.LayoutParams params, int index) {
        TabView view = new TabView(getContext(), params, title, indicatorRes);
        view.setId(ViewIdGenerator.generateViewId());
        view.setOnClickListener(new TabClickListener(index));
        contentLayout.addView(view);
        tabViews.add(index, view);
    }

    private void addSubTipTab(TemplateBean.TemplateDataBean.ComponentData.cSubTip subTip,
            LinearLayout.LayoutParams params, int index) {
        TabView view = new TabView(getContext(), params, subTip, indicatorRes);
        view.setId(ViewIdGenerator.generateViewId());
        view.setOnClickListener(new TabClickListener(index));
        contentLayout.addView(view);
        tabViews.add(index, view);
    }

    /**
     * Does nothing when there are no tabs. In scroll mode it scrolls to left + (tab width - half
     * the screen width): on a 1080 px screen with 243 px tabs, tab 5 has left 1215 and gives
     * scrollTo(918, 0).
     */
    public void selectTab(int index, boolean fromUser) {
        if (tabViews.isEmpty()) {
            return;
        }
        View childAt = contentLayout.getChildAt(index);
        if (scrollable) {
            scrollView.scrollTo(childAt.getLeft() + (childAt.getWidth() - DisplayUtils.getScreenWidth(getContext()) / 2), 0);
        }
        onTabChange(index, fromUser);
    }

    public void setOnTabChangeListener(TabChangeListener listener) {
        onTabChangeListener = listener;
    }

    /**
     * Holds the tab index fixed at creation, so a click always selects that position with fromUser
     * true; the Sensors call records the click after the selection.
     */
    private class TabClickListener implements View.OnClickListener {
        int index;

        TabClickListener(int index) {
            this.index = index;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            HomeTabIndicator.this.selectTab(index, true);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * Tab label: one centered line of 15 dip text, with 8 dp top padding and 4 dp between the text
     * and its compound drawable. The title-only constructor leaves indicatorRes at 0 and subTip
     * null.
     */
    private static class TabView extends AppCompatTextView {
        private int indicatorRes;
        private TemplateBean.TemplateDataBean.ComponentData.cSubTip subTip;

        public TabView(Context context, LinearLayout.LayoutParams params, String title) {
            super(context);
            setLayoutParams(params);
            setText(title);
            setMaxLines(1);
            setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
            setPadding(0, DisplayUtils.dpToPx(8), 0, 0);
            setCompoundDrawablePadding(DisplayUtils.dpToPx(4));
            setGravity(Gravity.CENTER);
        }

        public TabView(Context context, LinearLayout.LayoutParams params, String title, int indicatorRes) {
            this(context, params, title);
            this.indicatorRes = indicatorRes;
        }

        public TabView(Context context, LinearLayout.LayoutParams params,
                TemplateBean.TemplateDataBean.ComponentData.cSubTip subTip, int indicatorRes) {
            this(context, params, subTip.tabName);
            this.indicatorRes = indicatorRes;
            this.subTip = subTip;
        }

        /**
         * Checked tabs get fake bold text, unchecked tabs normal weight and 14 dip text. A sub-tip
         * whose image fields are set shows a 32 dip square bitmap above the text, loaded
         * asynchronously through Glide with the source data cached on disk; the checked image case
         * also sets the text to 16 dip. Otherwise the tab draws indicatorRes or the unchecked
         * drawable below the text.
         */
        public void setTabChecked(boolean checked) {
            TextPaint paint = getPaint();
            if (checked) {
                paint.setFakeBoldText(true);
                if (subTip != null && StringUtils.isNotEmpty(subTip.tabImage)) {
                    paint.setTextSize(DisplayUtils.dipToPx(getContext(), 16.0F));
                    Glide.with(getContext()).load(subTip.tabActiveImage).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                            // Bottom padding is added only when the bitmap arrives, so the icon
                            // layout has 8 dp above and below.
                            TabView.this.setPadding(0, DisplayUtils.dpToPx(8), 0, DisplayUtils.dpToPx(8));
                            BitmapDrawable drawable = new BitmapDrawable(TabView.this.getContext().getResources(),
                                    bitmap);
                            drawable.setBounds(0, 0, DisplayUtils.dipToPx(TabView.this.getContext(), 32.0F),
                                    DisplayUtils.dipToPx(TabView.this.getContext(), 32.0F));
                            TabView.this.setCompoundDrawables(null, drawable, null, null);
                        }
                    });
                } else {
                    // An indicatorRes of 0, as left by the title-only constructor, clears the
                    // compound drawables.
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, indicatorRes);
                }
            } else {
                paint.setFakeBoldText(false);
                paint.setTextSize(DisplayUtils.dipToPx(getContext(), 14.0F));
                if (subTip != null && StringUtils.isNotEmpty(subTip.tabActiveImage)) {
                    Glide.with(getContext()).load(subTip.tabImage).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                            TabView.this.setPadding(0, DisplayUtils.dpToPx(8), 0, DisplayUtils.dpToPx(8));
                            BitmapDrawable drawable = new BitmapDrawable(TabView.this.getContext().getResources(),
                                    bitmap);
                            drawable.setBounds(0, 0, DisplayUtils.dipToPx(TabView.this.getContext(), 32.0F),
                                    DisplayUtils.dipToPx(TabView.this.getContext(), 32.0F));
                            TabView.this.setCompoundDrawables(null, drawable, null, null);
                        }
                    });
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                            R.drawable.r_home_indicator_bottom_unchecked);
                }
            }
        }
    }

    /**
     * position is the index of tabView in the row; fromUser is the flag that selectTab received,
     * which is true for taps.
     */
    public interface TabChangeListener {
        void onTabChanged(HomeTabIndicator tabIndicator, View tabView, int position, boolean fromUser);
    }
}
