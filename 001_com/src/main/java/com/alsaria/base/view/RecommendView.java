/*
 * Lays out up to six promotional image cells in a fixed grid: one large cell on the left, two
 * stacked cells on its right, and a row of three cells below. bindImages fills the child
 * ImageViews by index (0 top, 1–2 middle, 3–5 bottom), records the bound URLs and sends each
 * cell's click to openInfo. onMeasure and onLayout read those URL fields to decide which rows take
 * space. The children must exist before binding, either as the six loading placeholders added in
 * init or as the ones onFinishInflate adds to reach six. dispatchDraw draws one-pixel separators
 * over the laid-out cells, and the inHome attribute changes both the bottom row height and the
 * tracking labels.
 */
package com.alsaria.base.view;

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

import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.R;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.resource.other.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// 广告位置
public class RecommendView extends ViewGroup {

    /**
     * Read from the isInHome attribute, default true. When false, the bottom cells are 1.478 times
     * taller and click tracking builds its label from the area name and page name.
     */
    private boolean inHome = true;

    /**
     * One-pixel stroke used for every separator line in dispatchDraw. Its colour comes from the
     * separatorColor attribute, default #D9D9D9.
     */
    private Paint separatorPaint;
    /**
     * Null or empty means there is no top cell. onLayout then skips child 0, and if the middle
     * list is also empty the bottom row moves up to y = 0.
     */
    private String topImageUrl;
    /**
     * Image URLs bound to the middle cells. Measure and layout read only its size, to decide
     * whether the upper block takes height.
     */
    private List<String> middleImageUrls;
    /**
     * Same role for the bottom row: when empty, the row adds no height and its cells are not laid
     * out.
     */
    private List<String> bottomImageUrls;
    /**
     * Event ids in the order of the middle cells (children 1 and 2). The next list holds those of
     * the bottom cells (children 3 to 5).
     */
    List<EventIdsVo> secondaryEventIds;
    List<EventIdsVo> bottomEventIds;
    private String areaName;//区域名 用于统计记录不同区域

    public RecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    public RecommendView(Context context) {
        this(context, null);
    }

    public RecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context ctx, AttributeSet attrs) {
        secondaryEventIds = Arrays.asList(EventIdsVo.HOMED002, EventIdsVo.HOMED003);
        bottomEventIds = Arrays.asList(EventIdsVo.HOMED004, EventIdsVo.HOMED005, EventIdsVo.HOMED006);

        separatorPaint = new Paint();
        separatorPaint.setStyle(Paint.Style.STROKE);
        separatorPaint.setStrokeWidth(1);
        // The TypedArray is recycled right after the two reads; the colour is kept in a local and
        // applied to the paint afterwards.
        TypedArray ta = ctx.obtainStyledAttributes(attrs,
                R.styleable.RecommendView);
        int color = ta.getColor(R.styleable.RecommendView_separatorColor, Color.parseColor("#D9D9D9"));
        inHome = ta.getBoolean(R.styleable.RecommendView_isInHome, true);
        ta.recycle();
        separatorPaint.setColor(color);
        // Empty lists rather than null, so measure and layout can call size() before anything is
        // bound.
        middleImageUrls = new ArrayList<>();
        bottomImageUrls = new ArrayList<>();

        // Adds six placeholder children so that getChildAt(0) to getChildAt(5) resolve before
        // bindImages runs. Children declared in XML would come after these six, and only indices 0
        // to 5 are used.
        if (isEnabled()) {
            addPlaceholderViews();
        }
    }

    private void addPlaceholderViews() {
        for (int i = 0; i < 6; i++) {
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(R.drawable.yyp_loading);
            this.addView(iv);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // top
        if (!TextUtils.isEmpty(topImageUrl)) {
            View topView = getChildAt(0);
            topView.layout(0, 0, topView.getMeasuredWidth(), topView.getMeasuredHeight());
        }

        // middle
        if (middleImageUrls.size() > 0) {
            // Middle cells sit in the right half: x starts at the cell's own measured width (half
            // the view), and cell i spans rows i-1 to i. With width 1080 each cell is 540 by 194,
            // so child 1 covers y 0–194 and child 2 covers y 194–388.
            for (int i = 1; i < 3; i++) {
                View middleView = getChildAt(i);
                middleView.layout(middleView.getMeasuredWidth(),
                        middleView.getMeasuredHeight() * (i - 1),
                        getMeasuredWidth(),
                        middleView.getMeasuredHeight() * i);
            }
        }

        // bottom
        if (bottomImageUrls.size() > 0) {
            for (int i = 3; i < 6; i++) {
                View bottomView = getChildAt(i);

                // With neither top nor middle content the bottom row starts at y = 0. Otherwise it
                // sits under child 0's measured height (388 for width 1080), even when only middle
                // cells are bound. Its x positions are 0, 360 and 720 for width 1080.
                if (TextUtils.isEmpty(topImageUrl) && middleImageUrls.size() <= 0) {
                    bottomView.layout(bottomView.getMeasuredWidth() * (i - 3),
                            0,
                            bottomView.getMeasuredWidth() * (i - 2),
                            bottomView.getMeasuredHeight());
                } else {
                    bottomView.layout(bottomView.getMeasuredWidth() * (i - 3),
                            getChildAt(0).getMeasuredHeight(),
                            bottomView.getMeasuredWidth() * (i - 2),
                            getChildAt(0).getMeasuredHeight() + bottomView.getMeasuredHeight());
                }
            }
        }
        // In the layout editor no URLs are bound, so none of the steps above places anything;
        // every cell is placed in the full grid instead.
        if (isInEditMode()) {
            layoutEditMode();
        }
    }

    private void layoutEditMode() {
        for (int i = 0; i < 6; i++) {
            View itemView = getChildAt(i);
            if (i == 0) {
                itemView.layout(0, 0, itemView.getMeasuredWidth(), itemView.getMeasuredHeight());
            } else if (i <= 2) {
                itemView.layout(itemView.getMeasuredWidth(), itemView.getMeasuredHeight() * (i - 1),
                        getMeasuredWidth(), itemView.getMeasuredHeight() * i);
            } else {
                itemView.layout(itemView.getMeasuredWidth() * (i - 3),
                        getChildAt(0).getMeasuredHeight(),
                        itemView.getMeasuredWidth() * (i - 2),
                        getChildAt(0).getMeasuredHeight() + itemView.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child gets an exact size derived from the width alone: top 1/2 by 1/2.78, middle
        // 1/2 by 1/5.56, bottom 1/3 by 1/5.56, or 1.478 times that height outside home. For width
        // 1080: top 540×388, middle 540×194, bottom 360×194 or 360×287.
        int childCount = getChildCount();
        int width = MeasureSpec.getSize(widthMeasureSpec);

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (i == 0) {
                childView.measure(MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int) (width / 2.78), MeasureSpec.EXACTLY));
            } else if (i <= 2) {
                int height = (int) (width / 5.56);
                childView.measure(MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                int height = inHome ? (int) (width / 5.56) : (int) (width /5.56 *1.478);
                childView.measure(MeasureSpec.makeMeasureSpec(width / 3, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }

        // The upper block counts child 0's height, which matches two middle cells, whenever top or
        // middle content exists. One bottom cell's height is added when bottom content exists: 388
        // + 194 = 582 for width 1080 in home, or 0 when nothing is bound.
        int finalHeight = 0;
        if (!TextUtils.isEmpty(topImageUrl) || middleImageUrls.size() > 0) {
            finalHeight += getChildAt(0).getMeasuredHeight();
        }
        if (bottomImageUrls.size() > 0) {
            finalHeight += getChildAt(3).getMeasuredHeight();
        }
        // The view's own measured size comes from these specs, with the computed height forced as
        // exact.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY));
        if (isInEditMode()) {
            measureEditMode(widthMeasureSpec);
        }
    }

    /**
     * Re-measures the editor preview with home-sized bottom cells and a fixed total height of
     * width * 3 / 5.56. For width 1080 that is 3240 / 5.56 = 582, the upper block plus the bottom
     * row.
     */
    private void measureEditMode(int widthMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        for (int i = 0; i < 6; i++) {
            View itemView = getChildAt(i);

            if (i == 0) {
                itemView.measure(MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int) (width / 2.78), MeasureSpec.EXACTLY));
            } else if (i <= 2) {
                itemView.measure(MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int) (width / 5.56), MeasureSpec.EXACTLY));
            } else {
                itemView.measure(MeasureSpec.makeMeasureSpec(width / 3, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int) (width / 5.56), MeasureSpec.EXACTLY));
            }

        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (width * 3 / 5.56), MeasureSpec.EXACTLY));
    }

    /**
     * Ensures six ImageView children with FIT_XY scaling. Existing children up to index 5 are cast
     * to ImageView, and new ones are appended until there are six.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < 6; i++) {
            ImageView img = i < getChildCount() ? (ImageView) getChildAt(i) : new ImageView(getContext());
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            if (img.getParent() == null) {
                this.addView(img, new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Calling super first draws the lines on top of the cell images.
        super.dispatchDraw(canvas);

        // Top and bottom edges span the full width. The bottom line is drawn at measured height -
        // 1 so it stays inside the drawn area.
        if ((this.getChildAt(0)) != null) {
            canvas.drawLine(getLeft(), 0, getRight(), 0, separatorPaint);//top edge

            canvas.drawLine(getLeft(), getMeasuredHeight() - 1, getRight(), getMeasuredHeight() - 1, separatorPaint);//bottom edge

            int childCount = getChildCount();
            int startIndex = 0;
            int endIndex = childCount;
            //skip the top and middle cells when they are hidden
            if (getChildAt(0).getVisibility() == GONE && getChildAt(1).getVisibility() == GONE) {
                startIndex = 3;
            }
            // Cells from index 3 on are skipped when child 3 is GONE. This class never changes
            // child visibility itself, so both checks depend on visibility set on the children
            // from elsewhere.
            if (getChildAt(3).getVisibility() == GONE) {
                endIndex = 3;
            }

            // Each cell in range gets a line down its right edge and one along its bottom, which
            // together form the grid between cells.
            for (int i = startIndex; i < endIndex; i++) {
                View childView = getChildAt(i);
                canvas.drawLine(childView.getRight(), childView.getTop(), childView.getRight(), childView.getBottom(), separatorPaint);
                canvas.drawLine(childView.getLeft(), childView.getBottom(), childView.getRight(), childView.getBottom(), separatorPaint);
            }
        }
    }

    /**
     * Resets the bound URLs and images but keeps the click listeners. Every child must be an
     * ImageView or the cast fails.
     */
    public void clear() {
        topImageUrl = null;
        middleImageUrls.clear();
        bottomImageUrls.clear();
        for (int position = 0; position < getChildCount(); position++) {
            ((ImageView) getChildAt(position)).setImageBitmap(null);
        }
    }

    /**
     * Maps the six event ids to cell positions 0 to 5 in child order; any other id reports
     * nothing.
     */
    private void reportEventClick(EventIdsVo eventId, String pageName) {
        if (EventIdsVo.HOMED001.equals(eventId)) {
            reportAreaClick(0, pageName);
        } else if (EventIdsVo.HOMED002.equals(eventId)) {
            reportAreaClick(1, pageName);
        } else if (EventIdsVo.HOMED003.equals(eventId)) {
            reportAreaClick(2, pageName);
        } else if (EventIdsVo.HOMED004.equals(eventId)) {
            reportAreaClick(3, pageName);
        } else if (EventIdsVo.HOMED005.equals(eventId)) {
            reportAreaClick(4, pageName);
        } else if (EventIdsVo.HOMED006.equals(eventId)) {
            reportAreaClick(5, pageName);
        }
    }

    /**
     * pos indexes six-entry label arrays, so it must be 0 to 5. In home the label is fixed;
     * otherwise it is the area name, then the label, then pageName, so a null area name becomes
     * the text null.
     */
    private void reportAreaClick(int pos, String pageName) {
        if (inHome) {
            String eid[] = new String[]{"F区-001", "F区-002", "F区-003",
                    "F区-004", "F区-005", "F区-006"};
            CmViewTracker.trackEvent(getContext(), CmViews.INDEXFRAGMENT_AREAS_BTNEID, "-首页", eid[pos]);
        } else {
            String eids[] = new String[]{"_D区_011_", "_D区_012_", "_D区_013_", "_D区_021_", "_D区_022_", "_D区_023_"};
            CmViewTracker.trackEvent(getContext(), CmViews.NEARBY_HOMEPAGE793, "_周边游新频道页_", getAreaName() + eids[pos] + pageName);
        }
    }

    /**
     * Each call first clears the previous binding. Only the first top entry is used, and up to two
     * middle entries fill children 1 and 2. Bottom entries fill children 3 onward with the index
     * capped at 5, so a fourth entry rebinds child 5 over the third and adds a fourth URL.
     * Children 0 to 5 must already exist.
     */
    public void bindImages(List<CrumbInfoModel.Info> topData, List<CrumbInfoModel.Info> middleData, List<CrumbInfoModel.Info> bottomData) {

        clear();

        if (topData != null && topData.size() > 0) {

            final CrumbInfoModel.Info topInfo = topData.get(0);
            // Stored so that measure and layout treat the top cell as present. A null or empty URL
            // from the entry leaves the top cell treated as absent.
            topImageUrl = topInfo.getLarge_image();
            ImageView imageView = (ImageView) getChildAt(0);
            ImageLoader.displayImage(topImageUrl, imageView, R.drawable.yyp_loading);
            // Each listener captures its own entry, so a click opens whatever entry was bound to
            // that cell at the time.
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    openInfo(topInfo);
                }
            });
        }

        if (middleData != null) {
            for (int i = 0; i < middleData.size() && i < 2; i++) {
                final CrumbInfoModel.Info info = middleData.get(i);
                String imgUrl = info.getLarge_image();
                middleImageUrls.add(imgUrl);

                int imgIndex = i + 1;

                if (imgIndex > 2) {
                    imgIndex = 2;
                }
                ImageView imageView = (ImageView) getChildAt(imgIndex);
                ImageLoader.displayImage(imgUrl, imageView, R.drawable.yyp_loading);
                imageView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openInfo(info);
                    }
                });
            }
        }

        if (bottomData != null) {
            for (int i = 0; i < bottomData.size() && i < 4; i++) {
                final CrumbInfoModel.Info info = bottomData.get(i);
                String imgUrl = info.getLarge_image();
                bottomImageUrls.add(imgUrl);

                int imgIndex = i + 3;
                if (imgIndex > 5) {
                    imgIndex = 5;
                }
                ImageView imageView = (ImageView) getChildAt(imgIndex);

                ImageLoader.displayImage(imgUrl, imageView, R.drawable.yyp_loading);
                imageView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openInfo(info);
                    }
                });
            }
        }
    }

    private void openInfo(CrumbInfoModel.Info info) {
        // Every cell opens its entry the same way, whatever inHome is.
        HybridNavigator.startActivityWithInfoSimple(getContext(), info, "");
    }

    public String getAreaName() {
        return areaName;
    }

    /**
     * 区域名 用于统计存储不同区域
     *
     * @param areaName
     */
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
