/*
 * Lays out six image slots as a recommendation grid: a large image on the left half of the top
 * row, two stacked images on the right half, and three equal images in a bottom row. bindData
 * resets the view, loads image URLs into fixed child indexes and attaches click handlers that
 * report analytics and open the item's detail page. The URL lists that bindData fills decide which
 * rows onMeasure counts toward the height and which slots onLayout positions, so the sizes follow
 * the data present at the next measure pass. After the children draw, separator lines go along
 * each slot's right and bottom edges.
 */
package com.alsaria.route.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsaria.android.foundation.bean.CrumbInfoModel.Info;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.R;
import com.alsaria.route.common.point.PointEvent;
import com.alsaria.route.common.point.RouteCollecter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendView extends ViewGroup {

    /**
     * Only the sizes of these two lists matter to measuring and layout; the URLs themselves are
     * not read back.
     */
    private List<String> topImageUrls;
    private List<String> bottomImageUrls;
    /**
     * When non-empty, slot 0 is laid out and the top row counts toward the height.
     */
    private String largeImageUrl;
    private Paint separatorPaint;
    /**
     * Indexed by a slot's position within its group: the two top-right slots and the three bottom
     * slots.
     */
    private List<EventIdsVo> leftEventIds;
    private List<EventIdsVo> rightEventIds;
    /**
     * 1 enables the advert report in reportAdvert; 2 names the current page in the point events.
     */
    private int pageType;
    private String sourceTag;
    private int placeholderResId = R.drawable.refresh_f4f4f4_bg;

    public RecommendView(Context context) {
        this(context, null);
    }

    public RecommendView(Context context,
            AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendView(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context cxt, AttributeSet attrs) {
        // Entry i of each list matches item i passed to bindData for that group.
        leftEventIds = Arrays.asList(EventIdsVo.HOMED002, EventIdsVo.HOMED003);
        rightEventIds = Arrays.asList(EventIdsVo.HOMED004, EventIdsVo.HOMED005, EventIdsVo.HOMED006);

        separatorPaint = new Paint();
        separatorPaint.setStyle(Paint.Style.STROKE);
        separatorPaint.setStrokeWidth(1);
        TypedArray typedArr = cxt.obtainStyledAttributes(attrs, R.styleable.RecommendView);

        // Falls back to a light grey when the separatorColor attribute is not set.
        int separatorColor = typedArr.getColor(R.styleable.RecommendView_separatorColor, Color.parseColor("#D9D9D9"));
        typedArr.recycle();
        separatorPaint.setColor(separatorColor);
        topImageUrls = new ArrayList<String>();
        bottomImageUrls = new ArrayList<String>();
        // isEnabled here reflects the state set up by the super constructor; bindData and reset
        // expect six ImageView children, so a view built disabled must get them from inflation.
        if (isEnabled()) {
            // 添加6个ImageView
            addPlaceholderViews();
        }
    }

    /**
     * Adds six placeholder ImageViews, one per grid slot, at indexes 0 through 5.
     */
    private void addPlaceholderViews() {
        for (int i = 0; i < 6; i++) {
            ImageView child = new ImageView(getContext());
            child.setImageResource(placeholderResId);
            addView(child);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Despite its name, this holds the number of top-right URLs, not the number of child
        // views.
        final int childCount = topImageUrls.size();
        // 大图
        if (!TextUtils.isEmpty(largeImageUrl)) {
            View childView = getChildAt(0);
            childView.layout(0, 0, childView.getMeasuredWidth(),
                    childView.getMeasuredHeight());
        }
        if (childCount > 0) {
            // Both right-hand slots are laid out once any top-right URL exists; the left edge
            // equals a child's own width, which is half of the parent width.
            for (int i = 1; i < 3; i++) {
                View childView = getChildAt(i);
                childView.layout(childView.getMeasuredWidth(),
                        (i - 1) * childView.getMeasuredHeight(),
                        getMeasuredWidth(),
                        childView.getMeasuredHeight() * i);
            }
        }
        final int lastChildCount = bottomImageUrls.size();
        if (lastChildCount > 0) {
            for (int i = 3; i < 6; i++) {
                View childView = getChildAt(i);
                // Without a top row the bottom row moves up to y = 0; otherwise it starts below
                // the large image.
                if (TextUtils.isEmpty(largeImageUrl) && topImageUrls.size() <= 0) {
                    // Example: with a width of 1080, each bottom slot is 360 wide and slot 4 spans
                    // x = 360 to 720.
                    childView.layout((i - 3)
                            * childView.getMeasuredWidth(), 0, (i
                            - 2) * childView.getMeasuredWidth(),
                            childView.getMeasuredHeight());
                }
                else {
                    childView.layout((i - 3)
                            * childView.getMeasuredWidth(),
                            getChildAt(0).getMeasuredHeight(), (i
                                    - 2)
                                    * childView.getMeasuredWidth(),
                            getChildAt(0).getMeasuredHeight()
                                    + childView.getMeasuredHeight());
                }
            }
        }
        // In the layout editor all six slots are placed, whatever data is bound.
        if (isInEditMode()) {
            layoutEditMode();
        }
    }

    private void layoutEditMode() {
        for (int i = 0; i < 6; i++) {
            View childView = getChildAt(i);
            if (i == 0) {
                childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());
            }
            else if (i <= 2) {
                childView.layout(childView.getMeasuredWidth(),
                        (i - 1) * childView.getMeasuredHeight(), getMeasuredWidth(),
                        childView.getMeasuredHeight() * i);
            }
            else {
                childView.layout((i - 3)
                                * childView.getMeasuredWidth(),
                        getChildAt(0).getMeasuredHeight(), (i
                                - 2)
                                * childView.getMeasuredWidth(),
                        getChildAt(0).getMeasuredHeight()
                                + childView.getMeasuredHeight());
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: with a width of 1080, slot 0 is 540 x 388 (1080 / 2.78), slots 1 and 2 are 540
        // x 194 (1080 / 5.56) and stack to about the same height, and bottom slots are 360 x 287
        // (194.24 x 1.478).
        int childCount = getChildCount();
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (i == 0) {
                childView.measure(MeasureSpec.makeMeasureSpec(measureWidth / 2,
                                MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int) (measureWidth / 2.78),
                                MeasureSpec.EXACTLY));
            }
            else {
                if (i <= 2) {
                    childView.measure(
                            MeasureSpec.makeMeasureSpec(measureWidth / 2,
                                    MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(
                                    (int) (measureWidth / 5.56),
                                    MeasureSpec.EXACTLY));
                }
                else {
                    childView.measure(
                            MeasureSpec.makeMeasureSpec(measureWidth / 3,
                                    MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(
                                    (int) (measureWidth / 5.56 * 1.478),
                                    MeasureSpec.EXACTLY));
                }

            }

        }
        // The top row counts when it has a large image or any top-right URL; slot 0's measured
        // height stands for the row in both cases.
        if (!TextUtils.isEmpty(largeImageUrl) || topImageUrls.size() > 0) {
            measureHeight += getChildAt(0).getMeasuredHeight();
        }

        if (bottomImageUrls.size() > 0) {
            // Example: with a width of 1080 and both rows present, the height is 388 + 287 = 675.
            measureHeight += getChildAt(3).getMeasuredHeight();
        }
        // The width spec passes through unchanged and the height is forced to the computed sum; an
        // empty view measures 0 high.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY));

        if (isInEditMode()) {
            measureEditMode(widthMeasureSpec);
        }
    }

    /**
     * Editor preview: bottom slots get the same height as the right-hand slots, and the total
     * height is three of those heights.
     */
    private void measureEditMode(int widthMeasureSpec) {
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);

        for (int i = 0; i < 6; i++) {
            View childView = getChildAt(i);
            if (i == 0) {
                childView.measure(MeasureSpec.makeMeasureSpec(measureWidth / 2,
                                MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int) (measureWidth / 2.78),
                                MeasureSpec.EXACTLY));
            }
            else if (i <= 2) {
                childView.measure(
                        MeasureSpec.makeMeasureSpec(measureWidth / 2,
                                MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(
                                (int) (measureWidth / 5.56),
                                MeasureSpec.EXACTLY));
            }
            else {
                childView.measure(
                        MeasureSpec.makeMeasureSpec(measureWidth / 3,
                                MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(
                                (int) (measureWidth / 5.56),
                                MeasureSpec.EXACTLY));
            }
        }
        // Example: with a width of 1080, the preview height is 3240 / 5.56 = 582.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (measureWidth * 3 / 5.56),
                        MeasureSpec.EXACTLY));

    }

    /**
     * Ensures six FIT_XY image slots after XML inflation.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < 6; i++) {
            // Reuses existing children, which must be ImageViews or this cast throws, and creates
            // new views only for slots that are missing.
            ImageView child = i < getChildCount() ? (ImageView) getChildAt(i) : new ImageView(getContext());
            child.setScaleType(ImageView.ScaleType.FIT_XY);
            // When the constructor already added placeholders, all six slots exist and this loop
            // only sets their scale type.
            if (child.getParent() == null) {
                addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // With no children there is nothing to separate.
        if (getChildAt(0) == null) {
            return;
        }
        int count = getChildCount();
        int start = 0;
        // If the first two slots are GONE, the top row is skipped and drawing starts at the bottom
        // row.
        if (getChildAt(0).getVisibility() == View.GONE
                && getChildAt(1).getVisibility() == View.GONE) {
            start = 3;
        }
        // If slot 3 is GONE, the bottom row is treated as absent and only slots 0 to 2 get lines.
        if (getChildAt(3).getVisibility() == View.GONE) {
            count = 3;
        }
        for (int i = start; i < count; i++) {
            View v = getChildAt(i);
            // Each slot draws only its right edge and its bottom edge.
            canvas.drawLine(v.getRight(), v.getTop(), v.getRight(),
                    v.getBottom(), separatorPaint);
            canvas.drawLine(v.getLeft(), v.getBottom(), v.getRight(),
                    v.getBottom(), separatorPaint);
        }
    }

    /**
     * Clears the bound URLs and images so that the measure and layout passes treat every row as
     * empty.
     */
    public void reset() {
        largeImageUrl = null;
        topImageUrls.clear();
        bottomImageUrls.clear();
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is cast to ImageView, so the view must hold only ImageViews.
            ImageView child = (ImageView) getChildAt(i);
            child.setImageBitmap(null);
        }
    }

    /**
     * Maps each event id to its slot: HOMED001 is slot 0, HOMED002 and HOMED003 are slots 1 and 2,
     * and HOMED004 to HOMED006 are slots 3 to 5; any other id reports nothing.
     */
    private void dispatchClick(EventIdsVo eventId, String title, Info info) {
        if (EventIdsVo.HOMED001.equals(eventId)) {
            reportAdvert(0, title, info);
        }
        else if (EventIdsVo.HOMED002.equals(eventId)) {
            reportAdvert(1, title, info);
        }
        else if (EventIdsVo.HOMED003.equals(eventId)) {
            reportAdvert(2, title, info);
        }
        else if (EventIdsVo.HOMED004.equals(eventId)) {
            reportAdvert(3, title, info);
        }
        else if (EventIdsVo.HOMED005.equals(eventId)) {
            reportAdvert(4, title, info);
        }
        else if (EventIdsVo.HOMED006.equals(eventId)) {
            reportAdvert(5, title, info);
        }
    }

    private void reportAdvert(int position, String name, Info info) {
        // Only pageType 1 reports, and it forwards the item's URL with a fixed module label and
        // pit code.
        if(pageType==1) {
            // 周边游首页广告位
            trackClick("m5","advert","","",info.getUrl(),"","zbym5adv");
        }
    }
    /**
     * Binds up to one large item, two top-right items and three bottom items; extra items are
     * ignored, and a null or empty list leaves its row empty after the reset.
     */
    public void bindData(List<Info> largeinfos,
                         List<Info> leftinfos,
                         List<Info> rightinfos,int pageType) {
        this.pageType = pageType;
        // Must come first so that the URL lists hold only this call's data.
        reset();
        /** 加载上部（大图和右侧图）的图片 */
        if (largeinfos != null && largeinfos.size() > 0) {
            // Only the first item of largeinfos is used.
            final Info info = largeinfos.get(0);
            largeImageUrl = info.getLarge_image();
            ImageView child = (ImageView) getChildAt(0);
            ImageLoader.display(largeImageUrl, child, placeholderResId);
            child.setOnClickListener(new OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    dispatchClick(EventIdsVo.HOMED001, info.getTitle(), info);
                    openDetail(info);
                    // The large image reports as button index 1 in the "热门推荐" module.
                    new PointEvent.PointEventBuilder()
                            .setEventName(RouteCollecter.Event.ModuleClick.getName())
                            .setCurrentPage(RecommendView.this.pageType == 2 ? RouteCollecter.PageName.GroupTourChannelPage.getName() : "")
                            .setButtonName(info.getTitle())
                            .setButtonIndex("1")
                            .setModuleName("热门推荐").build().send();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (null != leftinfos) {
            for (int i = 0; i < leftinfos
                    .size() && i < 2; i++) {
                // Copied to a final local so each click listener keeps its own slot index.
                final int index = i;
                final Info info = leftinfos.get(i);
                String imgUrl = info.getLarge_image();
                topImageUrls.add(imgUrl);
                int position = index + 1;
                // With the loop bound of two, position is always 1 or 2, so the clamp never
                // changes it.
                position = position <= 2 ? position
                        : 2;
                ImageView child = (ImageView) getChildAt(position);
                ImageLoader.display(imgUrl, child, placeholderResId);
                child.setOnClickListener(new OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // index is 0 or 1, which stays within the two entries of leftEventIds.
                        dispatchClick(leftEventIds.get(index), info.getTitle(), info);
                        openDetail(info);
                        new PointEvent.PointEventBuilder()
                                .setEventName(RouteCollecter.Event.ModuleClick.getName())
                                .setCurrentPage(RecommendView.this.pageType == 2 ? RouteCollecter.PageName.GroupTourChannelPage.getName() : "")
                                .setButtonName(info.getTitle())
                                .setButtonIndex((index + 2) + "")
                                .setModuleName("热门推荐右侧").build().send();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        /**
         * 加载下部
         */
        if (rightinfos != null) {
            for (int i = 0; i < rightinfos.size()
                    && i < 3; i++) {
                final int index = i;
                final Info info = rightinfos.get(i);
                String imgUrl = info.getLarge_image();
                bottomImageUrls.add(imgUrl);
                // Bottom items land in slots 3, 4 and 5; the clamp to 5 never applies with at most
                // three items.
                int position = index + 3;
                position = position <= 5 ? position
                        : 5;
                ImageView child = (ImageView) getChildAt(position);
                ImageLoader.display(imgUrl, child, placeholderResId);
                child.setOnClickListener(new OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // index runs from 0 to 2, matching the three entries of rightEventIds.
                        dispatchClick(rightEventIds.get(index),
                                info.getTitle(), info);
                        openDetail(info);
                        new PointEvent.PointEventBuilder()
                                .setEventName(RouteCollecter.Event.ModuleClick.getName())
                                .setCurrentPage(RecommendView.this.pageType == 2 ? RouteCollecter.PageName.GroupTourChannelPage.getName() : "")
                                .setButtonName(info.getTitle())
                                .setButtonIndex((index + 4) + "")
                                .setModuleName("热门推荐3列").build().send();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

    }

    /**
     * Reports a click event with the given module data.
     */
    void trackClick(String ml, String mt, String service, String sk, String url, String pname, String pitCode) {
        // The service argument is stored under the "tabName" key; the other keys match the
        // parameter names.
        Map<String, String> data = new HashMap<String, String>();
        data.put("ml", ml);
        data.put("mt", mt);
        data.put("tabName", service);
        data.put("sk", sk);
        data.put("url", url);
        data.put("pname", pname);
        // The pit code is set on the facade separately from the data map, just before the click
        // event is logged.
        StatisticFacade.setPitCode(getContext(),pitCode);
        StatisticFacade.logEvent(data, "click", "3PinDuau");
    }

    private void openDetail(Info info) {
        // Opens the item through the hybrid navigator with an empty string and the fixed value
        // "nearby".
        HybridNavigator.startActivityWithInfo(getContext(), info, "", "nearby");
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Where {
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }
}
