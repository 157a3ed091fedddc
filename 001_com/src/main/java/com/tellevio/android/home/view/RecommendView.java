/*
 * Lays out up to six ad images in fixed slots: slot 0 is the large top-left image, slots 1 and 2
 * stack on its right, and slots 3 to 5 form a bottom row. Callers fill slots with addImage and
 * empty a group with clearImages. Both record URLs in the header, side and bottom fields, which
 * onMeasure and onLayout then read to decide which rows take height and get positioned. Child
 * sizes come only from the width the parent gives, so the width spec must carry a real size.
 * dispatchDraw paints one-pixel divider lines over the children.
 */
package com.tellevio.android.home.view;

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

import com.tellevio.android.R;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.bean.ImageInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐板块广告图片：左上一张、右上两张、下方三张
 */
public class RecommendView extends ViewGroup {

    /**
     * Non-empty only while a header image is set; its emptiness, together with sideImageUrls,
     * decides whether the top row is measured and laid out.
     */
    private String headerImageUrl;
    /**
     * Grows by one on each side addImage call and is emptied by clearImages; its size picks the
     * slot for the next side image and tells layout whether the side group exists.
     */
    private List<String> sideImageUrls;
    private List<String> bottomImageUrls;
    private Paint dividerPaint;

    public RecommendView(Context context) {
        this(context, null);
    }

    public RecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // One stroke paint is shared by all divider lines; its color comes from attribute index 5
        // of the ChannelView styleable, with the given hex color as fallback.
        dividerPaint = new Paint();
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(1);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChannelView);
        int color = typedArray.getColor(5, Color.parseColor("#D9D9D9"));
        // The typed array is recycled as soon as the color is read, since it must not be used
        // after recycling.
        typedArray.recycle();
        dividerPaint.setColor(color);
        sideImageUrls = new ArrayList<>();
        bottomImageUrls = new ArrayList<>();
        // Only an enabled view gets six loading placeholders, which onFinishInflate makes the
        // slots.
        if (isEnabled()) {
            addPlaceholderViews();
        }
    }

    /**
     * Each placeholder shows the loading drawable until addImage hands that slot to ImageLoader;
     * when the view is inflated, they sit at indexes 0 to 5, so onFinishInflate uses them as the
     * slots instead of creating new views.
     */
    private void addPlaceholderViews() {
        for (int i = 0; i < 6; i++) {
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(R.drawable.yyp_loading);
            addView(iv); // placeholder
        }
    }

    /**
     * Positions slots by their measured sizes and skips any group with no URL. With width 1080,
     * side slot 2 spans x 540 to 1080 and y 194 to 388, and bottom slot 4 spans x 360 to 720 under
     * the 388-pixel header height.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // 左上角
        if (!TextUtils.isEmpty(headerImageUrl)) {
            View headerImage = getChildAt(0);
            headerImage.layout(0, 0, headerImage.getMeasuredWidth(), headerImage.getMeasuredHeight());
        }
        // 右上角
        if (sideImageUrls.size() > 0) {
            for (int i = 1; i < 3; i++) {
                View sideImage = getChildAt(i);
                // The left edge is the side image's own width, which equals the header's width
                // (both are half the view), so the side column starts where the header ends.
                sideImage.layout(sideImage.getMeasuredWidth(), sideImage.getMeasuredHeight() * (i - 1), getMeasuredWidth(), sideImage.getMeasuredHeight() * i);
            }
        }
        // 下方
        if (bottomImageUrls.size() > 0) {
            for (int i = 3; i < 6; i++) {
                View bottomImage = getChildAt(i);
                // The bottom row moves to the top only when both header and side groups are empty,
                // matching the height onMeasure summed; otherwise it sits under the header's
                // measured height even when only side images exist.
                if (TextUtils.isEmpty(headerImageUrl) && sideImageUrls.size() <= 0) {
                    //只有下方栏
                    bottomImage.layout(bottomImage.getMeasuredWidth() * (i - 3), 0, bottomImage.getMeasuredWidth() * (i - 2), bottomImage.getMeasuredHeight());
                } else {
                    //上方栏+下方栏
                    bottomImage.layout(bottomImage.getMeasuredWidth() * (i - 3), getChildAt(0).getMeasuredHeight(), bottomImage.getMeasuredWidth() * (i - 2), getChildAt(0).getMeasuredHeight() + bottomImage.getMeasuredHeight());
                }
            }
        }
        // In the layout editor every slot is laid out regardless of URL state, overriding the
        // positions above.
        if (isInEditMode()) {
            layoutPlaceholders();
        }
    }

    /**
     * Uses the same geometry as the full top-plus-bottom case of onLayout, applied to all six
     * slots.
     */
    private void layoutPlaceholders() {
        for (int i = 0; i < 6; i++) {
            View placeholder = getChildAt(i);
            if (i == 0) {
                placeholder.layout(0, 0, placeholder.getMeasuredWidth(), placeholder.getMeasuredHeight());
            } else if (i <= 2) {
                placeholder.layout(placeholder.getMeasuredWidth(), placeholder.getMeasuredHeight() * (i - 1), getMeasuredWidth(), placeholder.getMeasuredHeight() * i);
            } else {
                placeholder.layout(placeholder.getMeasuredWidth() * (i - 3), getChildAt(0).getMeasuredHeight(), placeholder.getMeasuredWidth() * (i - 2), getChildAt(0).getMeasuredHeight() + placeholder.getMeasuredHeight());

            }
        }
    }

    /**
     * Each child is sized from the parent width alone: with width 1080 the header is 540 by 388,
     * the side slots 540 by 194 (two of them fill the header height), and the bottom slots 360 by
     * 194.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int count = getChildCount();
        //必须是确定值，不能WRAP_CONTENT，所以从XML里面获取widthMeasureSpec
        int width = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (i == 0) { //左上角
                child.measure(MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int) (width / 2.78), MeasureSpec.EXACTLY));
            } else if (i <= 2) {//右上角
                child.measure(MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int) (width / 5.56), MeasureSpec.EXACTLY));
            } else {//下方
                child.measure(MeasureSpec.makeMeasureSpec(width / 3, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int) (width / 5.56), MeasureSpec.EXACTLY));
            }
        }
        int childMeasureHeight = 0;
        // The view's height adds the header height when a header or side image exists and the
        // bottom height when a bottom image exists, giving 582, 388 or 194, or 0 when nothing is
        // set.
        boolean onlyDownImageVisable = TextUtils.isEmpty(headerImageUrl) && sideImageUrls.size() <= 0;
        if (!onlyDownImageVisable) {
            // Reading slots 0 and 3 relies on those children existing, as provided by the
            // placeholders or by onFinishInflate.
            childMeasureHeight += getChildAt(0).getMeasuredHeight();
        }
        if (bottomImageUrls.size() > 0) {
            childMeasureHeight += getChildAt(3).getMeasuredHeight();
        }
        // The summed height is passed as an exact spec, so this view's measured size is the spec
        // width by that height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(childMeasureHeight, MeasureSpec.EXACTLY));

        if (isInEditMode()) {
            measureInEditMode(widthMeasureSpec);
        }
    }

    /**
     * Gives the full three-row height for editor previews: width 1080 yields 3240 / 5.56,
     * truncated to 582.
     */
    private void measureInEditMode(int widthMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < 6; i++) {
            View placeholder = getChildAt(i);
            if (i == 0) { //左上角
                placeholder.measure(MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int) (width / 2.78), MeasureSpec.EXACTLY));
            } else if (i <= 2) {
                placeholder.measure(MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int) (width / 5.56), MeasureSpec.EXACTLY));
            } else {
                placeholder.measure(MeasureSpec.makeMeasureSpec(width / 3, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int) (width / 5.56), MeasureSpec.EXACTLY));
            }
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) ((width * 3) / 5.56), MeasureSpec.EXACTLY));
    }

    /**
     * Ensures six FIT_XY image views after inflation. Their order matches the slot indexes used in
     * addImage, clearImages and layout.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        for (int i = 0; i < 6; i++) {
            // Children at indexes 0 to 5 must be ImageViews, because they are cast here.
            ImageView imageView = i < getChildCount() ? (ImageView) getChildAt(i) : new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Only newly created views have no parent, so only they are added, appended after the
            // existing children until six exist.
            if (imageView.getParent() == null) {
                addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * Picks the slot from the group and how many URLs that group now holds: the first bottom image
     * goes to slot 3, the second to 4, and the third and any later ones to 5. A header always
     * replaces slot 0. The URL is recorded before the view is filled, so the next measure pass
     * includes that group's row.
     */
    public void addImage(boolean isHeader, boolean isSide, ImageInfoModel imageInfoModel) {
        String url = imageInfoModel.getImageUrl();
        int defaultResId = imageInfoModel.getDefaultResId();
        View.OnClickListener onClickListener = imageInfoModel.getClickListener();
        int index = 2;
        if (isHeader) {
            headerImageUrl = url;
            index = 0;
        } else if (isSide) {
            sideImageUrls.add(url);
            // Any side image past the second lands in slot 2, replacing what was there.
            index = sideImageUrls.size();
            if (index > 2) {
                index = 2;
            }
        } else {
            bottomImageUrls.add(url);
            index = bottomImageUrls.size() + 2;
            if (index > 5) {
                index = 5;
            }
        }
        ImageView dstView = (ImageView) getChildAt(index);
        // onMeasure does not read these params; it sizes each slot from its index.
        dstView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageLoader.displayImage(url, dstView, defaultResId);
        // The model's listener replaces any earlier one on that slot.
        dstView.setOnClickListener(onClickListener);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Dividers are drawn after the children so they sit on top of the images. Top and bottom
        // lines span the view, then each child in range gets a right and a bottom edge line. The
        // range drops slots 0 to 2 when slots 0 and 1 are GONE, and drops slot 3 onward when slot
        // 3 is GONE; this class never changes visibility, so these cases depend on callers hiding
        // slots.
        super.dispatchDraw(canvas);
        if (getChildAt(0) != null) {
            canvas.drawLine(getLeft(), 0, getRight(), 0, dividerPaint);
            canvas.drawLine(getLeft(), getMeasuredHeight() - 1, getRight(), getMeasuredHeight() - 1, dividerPaint);
            int count = getChildCount();
            int childCountStart = 0;
            int childCountEnd = count;
            if (getChildAt(0).getVisibility() == View.GONE && getChildAt(1).getVisibility() == View.GONE) {
                childCountStart = 3;
            }
            if (getChildAt(3).getVisibility() == View.GONE) {
                childCountEnd = 3;
            }
            for (int i = childCountStart; i < childCountEnd; i++) {
                View child = getChildAt(i);
                canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), dividerPaint);
                canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), dividerPaint);
            }
        }
    }

    /**
     * Resets one group's URL state, so the next measure leaves out its row unless others remain,
     * and clears its bitmaps; click listeners set by addImage stay attached. After a side or
     * bottom clear, the next addImage of that group starts again at its first slot.
     */
    public void clearImages(boolean isHeader, boolean isSide) {
        if (isHeader) {
            headerImageUrl = null;
            ImageView iv = (ImageView) getChildAt(0);
            iv.setImageBitmap(null);
        } else if (isSide) {
            sideImageUrls.clear();
            for (int i = 1; i < 3; i++) {
                ImageView iv = (ImageView) getChildAt(i);
                iv.setImageBitmap(null);
            }
        } else {
            bottomImageUrls.clear();
            for (int i = 3; i < 6; i++) {
                ImageView iv = (ImageView) getChildAt(i);
                iv.setImageBitmap(null);
            }
        }
    }
}
