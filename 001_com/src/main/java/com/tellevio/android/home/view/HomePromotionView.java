/*
 * Shows a promotion block: a full-size background image, a banner strip across the top, and below
 * it either up to four top thumbnails or, when there are none, up to two bottom thumbnails.
 * onFinishInflate creates all eight child ImageViews once, so the bind methods, which use them,
 * need inflation to have finished. bindBanner, bindTopThumbs and bindBottomThumbs reset and refill
 * the URL state and load images through ImageLoader with click listeners. onMeasure and onLayout
 * read that state: without a banner URL the view measures to zero height. trackClick maps an event
 * id to a label suffix and records it with trackingName as prefix.
 */
package com.tellevio.android.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellevio.android.R;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.resource.other.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomePromotionView extends ViewGroup {
    /**
     * Event ids listed in slot order, four for the top thumbnails and two for the bottom ones.
     */
    List<EventIdsVo> topEvents, bottomEvents;
    private ImageView       bannerThumb;
    private String          bannerUrl;
    private ImageView       bannerImage;
    /**
     * Left inset of the first thumbnail, also added once to the total height in onMeasure.
     */
    private int             thumbPadding = 0;
    private Paint           borderPaint;
    private String          trackingName;
    private List<ImageView> topThumbs;
    private List<ImageView> bottomThumbs;
    private List<String>    topUrls;
    private List<String>    bottomUrls;

    public HomePromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    private void initState() {
        topThumbs = new ArrayList<>();
        bottomThumbs = new ArrayList<>();
        topUrls = new ArrayList<>();
        bottomUrls = new ArrayList<>();
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#D9D9D9"));
        // A 1 px gray stroke drawn along the top and bottom edges in dispatchDraw.
        borderPaint.setStrokeWidth(1);
        topEvents = Arrays.asList(EventIdsVo.HOMEI004, EventIdsVo.HOMEI005, EventIdsVo.HOMEI006,
            EventIdsVo.HOMEI007);
        bottomEvents = Arrays.asList(EventIdsVo.HOMEI002, EventIdsVo.HOMEI003);
        thumbPadding = dpToPx(10);
    }

    private int dpToPx(int dp) {
        // The cast truncates, so fractional pixel values round toward zero.
        return (int) TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics
            ());
    }

    private int exactMeasureSpec(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // Children draw in the order added, so bannerImage, spanning the whole view, sits beneath
        // the strip and thumbnails.
        bannerImage = new ImageView(getContext());
        bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(bannerImage);
        bannerThumb = new ImageView(getContext());
        bannerThumb.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(bannerThumb);

        for (int i = 0; i < 4; i++) {
            ImageView thumb = new ImageView(getContext());
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            topThumbs.add(thumb);
            addView(thumb);
        }

        for (int i = 0; i < 2; i++) {
            ImageView thumb = new ImageView(getContext());
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bottomThumbs.add(thumb);
            addView(thumb);
        }
    }

    public void clearBanner() {
        // A null bannerUrl makes the next measure pass collapse the view to zero height.
        bannerUrl = null;
        bannerImage.setImageBitmap(null);
        bannerThumb.setImageBitmap(null);
    }

    public void clearThumbs(boolean isTop) {
        if (isTop) {
            for (ImageView iv : topThumbs) {
                iv.setImageBitmap(null);
            }
        } else {
            for (ImageView iv : bottomThumbs) {
                iv.setImageBitmap(null);
            }
        }
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (bannerUrl == null) {
            super.onMeasure(widthMeasureSpec, exactMeasureSpec(0));
            return;
        }
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Total height is padding plus the strip plus one thumbnail row; layout puts thumbnails
        // right under the strip, so the padding ends up below them.
        int thumbActiveH, thumbItemH, thumbHeight = thumbPadding;
        // The strip is shorter when there are no thumbnails; at w = 1080 it is 1080 * 310 / 1242 =
        // 269 px, or 286 px with thumbnails.
        if (topUrls.size() == 0 && bottomUrls.size() == 0) {
            bannerThumb.measure(widthMeasureSpec, exactMeasureSpec(w * 310 / 1242));
        } else {
            bannerThumb.measure(widthMeasureSpec, exactMeasureSpec(w * 330 / 1242));
        }
        thumbHeight += bannerThumb.getMeasuredHeight();

        // Top thumbnails win when both lists are filled, matching the branch order in onLayout.
        if (topUrls.size() > 0) {
            thumbActiveH = measureThumbs(w, topUrls, 4, 20, 293, 326);
            thumbHeight += thumbActiveH;
        } else {
            thumbItemH = measureThumbs(w, bottomUrls, 2, 27, 583, 326);
            thumbHeight += thumbItemH;
        }

        // The background image spans the full computed height behind the other children.
        bannerImage.measure(widthMeasureSpec, exactMeasureSpec(thumbHeight));
        super.onMeasure(widthMeasureSpec, exactMeasureSpec(thumbHeight));
    }

    private int measureThumbs(int w, List<String> urls, int count, int marginDp, int widthRatio, int heightRatio) {
        int itemW;
        int itemH;
        if (urls.size() == 0) return 0;
        // At 1080 px and 3 px per dp, the top row gives (1080 - 60) / 4 = 255 wide and 255 * 326 /
        // 293 = 283 high, and the bottom row gives (1080 - 81) / 2 = 499 wide and 279 high.
        itemW = (w - dpToPx(marginDp)) / count;
        itemH = itemW * heightRatio / widthRatio;
        for (int j = 0, len = urls.size(); j < len && j < count; j++) {
            ImageView thumb;
            // count 4 selects the top list; any other count uses the bottom list.
            if (count == 4) {
                thumb = topThumbs.get(j);
            } else {
                thumb = bottomThumbs.get(j);
            }
            thumb.measure(exactMeasureSpec(itemW), exactMeasureSpec(itemH));
        }
        // The first thumbnail of the chosen list was just measured because urls is not empty, so
        // its height is the row height.
        return (count == 4 ? topThumbs.get(0) : bottomThumbs.get(0)).getMeasuredHeight();
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (bannerUrl != null) {
            bannerImage.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
            bannerThumb.layout(0, 0, getMeasuredWidth(), bannerThumb.getMeasuredHeight());
            if (topUrls.size() > 0) {
                for (int i = 0, len = topUrls.size(); i < len && i < 4; i++) {
                    ImageView thumb = topThumbs.get(i);

                    // Top thumbnails sit edge to edge, starting at thumbPadding.
                    int x = thumb.getMeasuredWidth() * i + thumbPadding;
                    int y = bannerThumb.getMeasuredHeight();
                    thumb.layout(x, y, thumbPadding + (i + 1) * thumb.getMeasuredWidth(),
                        bannerThumb.getMeasuredHeight() + thumb.getMeasuredHeight());
                }
            } else if (bottomUrls.size() > 0) {
                for (int i = 0, len = bottomUrls.size(); i < len && i < 2; i++) {
                    ImageView thumb = bottomThumbs.get(i);
                    // Each bottom thumbnail adds a 7 dp gap per index; at 3 px per dp the second
                    // starts at 499 + 30 + 21 = 550.
                    int x = thumb.getMeasuredWidth() * i + thumbPadding + dpToPx(7) * i;
                    int y = bannerThumb.getMeasuredHeight();
                    thumb.layout(x, y, thumbPadding + (i + 1) * thumb.getMeasuredWidth() + dpToPx(7)
                        * i, bannerThumb.getMeasuredHeight() + thumb.getMeasuredHeight());
                }
            }
        }
    }

    @Override protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children keeps the border lines above them.
        super.dispatchDraw(canvas);
        canvas.drawLine(0, 1, getWidth(), 1, borderPaint);
        canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, borderPaint);
    }

    public void bindBanner(CrumbInfoModel.Datas datas) {
        // Clearing first means null or empty data leaves the view without a banner and so
        // collapsed.
        clearBanner();
        if (datas == null) return;
        List<CrumbInfoModel.Info> info = datas.getInfos();
        if (info == null || info.size() <= 0) return;
        // Only the first Info is used: its image fills the background and its large image the
        // strip.
        CrumbInfoModel.Info banner = info.get(0);
        bannerUrl = banner.getLarge_image();
        ImageLoader.displayImage(banner.getImage(), bannerImage, null);
        ImageLoader.displayImage(bannerUrl, bannerThumb, R.drawable.yyp_loading);
        bannerThumb.setOnClickListener(new PromotionBannerClickListener(this, banner));
    }

    public void bindBottomThumbs(CrumbInfoModel.Datas datas) {
        // Old URLs and images are cleared before reloading, so a shorter list empties the trailing
        // slots.
        bottomUrls.clear();
        clearThumbs(false);
        if (datas == null) return;
        List<CrumbInfoModel.Info> info = datas.getInfos();
        // A null info list counts as empty, and at most two items are bound.
        for (int i = 0, len = info == null ? 0 : info.size(); i < len && i < 2; i++) {
            CrumbInfoModel.Info item = info.get(i);
            String itemUrl = item.getLarge_image();
            bottomUrls.add(itemUrl);
            ImageView thumb = bottomThumbs.get(i);
            ImageLoader.displayImage(itemUrl, thumb, R.drawable.yyp_loading);
            thumb.setOnClickListener(new PromotionBottomClickListener(this, i, item));
        }
    }

    public void bindTopThumbs(CrumbInfoModel.Datas datas) {
        topUrls.clear();
        clearThumbs(true);
        if (datas == null) return;
        List<CrumbInfoModel.Info> info = datas.getInfos();
        // At most four items are bound, one per top slot.
        for (int i = 0, len = info == null ? 0 : info.size(); i < len && i < 4; i++) {
            CrumbInfoModel.Info item = info.get(i);
            String itemUrl = item.getLarge_image();
            topUrls.add(itemUrl);
            ImageView thumb = topThumbs.get(i);
            ImageLoader.displayImage(itemUrl, thumb, R.drawable.yyp_loading);
            thumb.setOnClickListener(new PromotionTopClickListener(this, i, item));
        }
    }

    /**
     * Any event not listed here records nothing.
     */
    final void trackClick(EventIdsVo event, String itemTitle) {
        if (EventIdsVo.HOMEI001.equals(event)) {
            trackEvent("_G区_001_" + itemTitle);
        } else if (EventIdsVo.HOMEI002.equals(event)) {
            trackEvent("_G区_002_1_" + itemTitle);
        } else if (EventIdsVo.HOMEI003.equals(event)) {
            trackEvent("_G区_002_2_" + itemTitle);
        } else if (EventIdsVo.HOMEI004.equals(event)) {
            trackEvent("_G区_004_1_" + itemTitle);
        } else if (EventIdsVo.HOMEI005.equals(event)) {
            trackEvent("_G区_004_2_" + itemTitle);
        } else if (EventIdsVo.HOMEI006.equals(event)) {
            trackEvent("_G区_004_3_" + itemTitle);
        } else if (EventIdsVo.HOMEI007.equals(event)) {
            trackEvent("_G区_004_4_" + itemTitle);
        }
    }

    private void trackEvent(String event) {
        // The label is trackingName followed by the suffix, so setTrackingName should be called
        // before clicks.
        CmViewTracker.onCmViewEvent(this.getContext(), CmViews.INDEXFRAGMENT_AREAS_BTNEID,
            "_首页_", getTrackingName() + event);
    }

    public String getTrackingName() {
        return trackingName;
    }

    public void setTrackingName(String trackingName) {
        this.trackingName = trackingName;
    }
}
