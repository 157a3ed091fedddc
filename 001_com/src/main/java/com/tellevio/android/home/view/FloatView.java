/*
 * Draggable floating ad image shown on the home screen. attachToParent must run first: it stores
 * the parent that touch handling blocks from intercepting, sets a starting top margin and posts a
 * layout runnable. loadAd requests the tray ad and hands the response to a BootTrayAdCallback
 * built with this view. onTouchEvent moves the view by changing its FrameLayout margins while
 * dragging. On a release with little movement it reports the tap and opens the ad link held in
 * adData.
 */
package com.tellevio.android.home.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tellevio.android.model.BootTrayAdModel;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.ApiPaths.RequestType;
import com.alsaria.base.navigation.WebNavigator;
import com.alsaria.base.util.EventTracker;
import com.alsaria.android.foundation.utils.DisplayUtils;

public class FloatView extends ImageView {

    /**
     * Its link url and title are read on a tap, so it must be set before a tap can be handled.
     */
    BootTrayAdModel adData;
    private float downRawX;
    private float downRawY;
    /**
     * Total absolute distance moved since the last down, summed over every move, so back-and-forth
     * motion still counts toward it.
     */
    private float movedX;
    private float movedY;
    private ViewParent parent;
    boolean adReady;
    boolean adVisible;

    public FloatView(Context context) {
        super(context);
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event asks the parent not to intercept, and only up or cancel lets it intercept
        // again; parent stays null until attachToParent has run.
        parent.requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://按下
                movedX = movedY = 0.0f;//记录移动位置
                downRawX = event.getRawX();//按下位置
                downRawY = event.getRawY();
                break;
            // CANCEL releases the parent like UP, but only UP can count as a tap.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP://抬起
                parent.requestDisallowInterceptTouchEvent(false);
                // Compares the squared totals with the squared touch slop. For example, with a
                // slop of 8px, totals of 5 and 5 give 50, which is under 64, so it counts as a
                // tap; totals of 6 and 6 give 72, so it does not.
                if (event.getAction() == MotionEvent.ACTION_UP && Math.pow(movedX, 2) + Math.pow(movedY, 2) < Math.pow(ViewConfiguration.get(getContext()).getScaledTouchSlop(), 2)) {//移动小于TOUCH_SLOP，击中
                    EventTracker.trackEvent(getContext(), EventIdsVo.HOME008);
                    EventTracker.trackCmEvent(getContext(), CmViews.INDEXFRAGMENT_AREAS_BTNEID, "-首页", "悬浮专题");
                    WebNavigator.openUrl(getContext(), adData.linkUrl, adData.likeName, false);
                }
                break;
            case MotionEvent.ACTION_MOVE://移动
                // The deltas run from the previous event, not from the down point, because the
                // stored raw position moves forward at the end of each move.
                int deltaX = (int) (downRawX - event.getRawX());//移动位置
                int deltaY = (int) (downRawY - event.getRawY());//移动位置
                // The margins are changed on the view's own layout params, which must be
                // FrameLayout params; requestLayout below applies them.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                //向左为正
                params.rightMargin += deltaX;
                // Dragging left gives a positive deltaX and a larger right margin, and dragging
                // down gives a negative deltaY and a larger top margin, so the view follows the
                // finger.
                params.topMargin -= deltaY;
                movedX += Math.abs(deltaX);
                movedY += Math.abs(deltaY);
                // The horizontal and vertical bounds are corrected separately on each move.
                if (params.topMargin < 0) {
                    params.topMargin = 0;
                }
                if (params.rightMargin < 0) {
                    params.rightMargin = 0;
                } else if (params.rightMargin > DisplayUtils.getScreenWidth((Activity) getContext()) - getMeasuredWidth()) {
                    params.rightMargin = DisplayUtils.getScreenWidth((Activity) getContext()) - getMeasuredWidth();
                }
                if (params.topMargin > DisplayUtils.getScreenHeight((Activity) getContext()) - getMeasuredHeight()) {
                    params.topMargin = DisplayUtils.getScreenHeight((Activity) getContext()) - getMeasuredHeight();
                } else if (params.topMargin >= DisplayUtils.getScreenHeight((Activity) getContext()) - DisplayUtils.dipToPx(getContext(), 98.0F) - params.height - DisplayUtils.getVisibleFrame(getContext()).top) {
                    params.topMargin = DisplayUtils.getScreenHeight((Activity) getContext()) - DisplayUtils.dipToPx(getContext(), 98.0F) - params.height - DisplayUtils.getVisibleFrame(getContext()).top;
                }
                requestLayout();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                break;
        }
        //返回 true,当前view获取touch事件
        return true;
    }

    /**
     * Stores the parent and sets the top margin to 70% of the screen height minus 100dp; for
     * example, 1920px at density 3 gives (1920 − 300) × 0.7 = 1134px. Each screen-size call casts
     * the context to Activity, so the view must live in an Activity.
     */
    public void attachToParent(ViewParent parent) {
        this.parent = parent;
        ((FrameLayout.LayoutParams) getLayoutParams()).topMargin = (int) ((DisplayUtils.getScreenHeight((Activity) getContext()) - DisplayUtils.dipToPx(getContext(), 100)) * 0.7);
        // post queues the runnable on the UI thread, so it runs after this call returns rather
        // than inside it.
        post(new FloatViewLayoutRunnable(this));
    }

    //加载广告图
    public void loadAd() {
        // Always asks for the ANDROID platform; the result reaches this view only through the
        // callback built with it.
        RequestManager.request(getContext(), RequestType.CMS_BOOT_TRAY_AD, new RequestParams("platform", "ANDROID"), new BootTrayAdCallback(this));
    }
}
