/*
 * A pull-to-refresh header for the home list, built on SpringHeader, that inflates a layout
 * holding a text, an arrow, a logo and a progress bar and updates them from the spring callbacks.
 * After bind sets activity mode, a pull past triggerDistance switches the text to an open prompt
 * and makes isReadyToEnter true. Without an activity it acts as a plain refresh header with a
 * flipping arrow. createView must run before bind and before any callback, because they all use
 * the views it looks up. The HeaderCallback fires on every pull step and on release.
 */
package com.alsaria.android.main.home.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.main.R;
import com.alsaria.android.ui.ptr.spring.SpringHeader;
import com.alsaria.base.util.ClassVerifier;

public class HomeSpringHeader extends SpringHeader {

    /**
     * 下拉或松手时的回调
     */
    public interface HeaderCallback {
        void onTrigger();
    }

    private Context context;
    private ProgressBar progressBar;
    private ImageView arrowView;
    private TextView titleText;
    private ImageView logoView;
    private RotateAnimation rotateUpAnim;
    private RotateAnimation rotateDownAnim;
    private HeaderCallback callback;

    private int arrowSrc;
    private int logoSrc;
    private int rotationSrc;
    private int headerHeight; //触发刷新时头部的高度
    private boolean showText;//是否有刷新文字提示
    private int triggerDistance;  //80dp 下拉距离大于此值时可进入活动
    private boolean hasActivities = false; //是否有活动

    private int pullDistance; //下拉的距离

    private CrumbInfoModel.Info info; //活动信息

    public HomeSpringHeader(Context context) {
        // Passes 0 as rotationSrc, so createView keeps the layout's own progress drawable, and
        // uses the default arrow and logo with the text shown.
        this(context, 0, R.drawable.default_ptr_flip, R.drawable.pull_ptr_desc, true);
        if (ClassVerifier.PREVENT_VERIFY) {}
    }

    private HomeSpringHeader(Context context, int rotationSrc, int arrowSrc, int logoSrc, boolean isShowText) {
        this.context = context;
        this.rotationSrc = rotationSrc;
        this.arrowSrc = arrowSrc;
        this.logoSrc = logoSrc;
        this.showText = isShowText;

        //初始化动画
        rotateUpAnim = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Both animations rotate about the arrow's centre for 180 ms, and fillAfter keeps the
        // arrow at the end angle rather than snapping back.
        rotateUpAnim.setDuration(180);
        rotateUpAnim.setFillAfter(true);

        // Rotates back from the flipped angle, so running the up and then the down animation
        // returns the arrow to its start.
        rotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnim.setDuration(180);
        rotateDownAnim.setFillAfter(true);

        // With 60dp to refresh and 80dp to open: a 70dp pull shows release-to-refresh, a 90dp pull
        // shows release-to-open.
        headerHeight = DisplayUtils.dpToPx(60);
        triggerDistance = DisplayUtils.dpToPx(80);
    }

    public void setCallback(HeaderCallback callBack) {
        this.callback = callBack;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is true, so inflate returns parent itself and the lookups below search the
        // whole parent.
        View view = inflater.inflate(R.layout.main_layout_home_spring_header, parent, true);
        titleText = (TextView) view.findViewById(R.id.ali_header_text);
        arrowView = (ImageView) view.findViewById(R.id.ali_header_arrow);
        logoView = (ImageView)view.findViewById(R.id.ali_header_logo);
        progressBar = (ProgressBar) view.findViewById(R.id.ali_header_progressbar);
        //设置图标
        if (logoSrc != 0) {
            logoView.setImageResource(logoSrc);
        }
        if (!showText) {
            titleText.setVisibility(View.GONE);
        }
        if (rotationSrc != 0) {
            progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(context, rotationSrc));
        }
        arrowView.setImageResource(arrowSrc);

        return view;
    }

    @Override
    public int getHeaderHeight(View view) {
        // Computed again on each call and equal to headerHeight.
        return DisplayUtils.dpToPx(60);
    }

    /**
     * 触发刷新时头部的高
     */
    @Override
    public int getTriggerHeight(View view) {
        return headerHeight;
    }

    @Override
    public void onRelease(View view) {
        if (callback != null) callback.onTrigger();
    }

    /**
     * 下拉过程改变时
     *
     * @param distance 下拉距离
     */
    @Override
    public void onPull(View view, int distance) {
        // Runs before the activity check, so the callback fires on every pull update in both
        // modes.
        if (callback != null) callback.onTrigger();
        // pullDistance is updated only in activity mode, so isReadyToEnter reads the last
        // activity-mode pull. A 50dp pull changes neither text.
        if (this.hasActivities) {
            pullDistance = distance;
            if (distance > triggerDistance) {
                titleText.setText(R.string.main_str_home_release_open);
            } else if (distance > headerHeight) {
                titleText.setText(R.string.main_str_home_release_refresh);
            }
        }
    }

    /**
     * 箭头状态改变时显示文本
     */
    @Override
    public void onStateChanged(View view, boolean isUpState) {
        // The arrow is hidden by bind in activity mode, so only the text changes here; a true
        // isUpState shows the activity title, which needs a non-null info.
        if (hasActivities){
            if (!isUpState) {
                titleText.setText(R.string.main_str_home_release_refresh);
            } else {
                titleText.setText(info.getTitle());
            }
        } else {
            if (!isUpState) {
                titleText.setText(R.string.main_str_home_release_refresh);
                // Animates only a visible arrow, so an arrow hidden while loading is not rotated.
                if (arrowView.getVisibility() == View.VISIBLE) arrowView.startAnimation(rotateUpAnim);
            } else {
                titleText.setText(R.string.main_str_home_pulldown_refresh);
                if (arrowView.getVisibility() == View.VISIBLE) arrowView.startAnimation(rotateDownAnim);
            }
        }
    }

    @Override
    public void onStartAnim2() {
        LogUtil.debug("HomeSpringHeader", "onStartAnim() called");
        // In the enter case only the text changes, and the method returns before the loading views
        // are shown.
        if (isReadyToEnter()) {
            titleText.setText("进入活动");
            return;
        }

        titleText.setText(R.string.main_str_home_loading);
        arrowView.setVisibility(View.INVISIBLE);
        // clearAnimation drops the fillAfter rotation, so the arrow is unflipped when
        // onFinishAnim2 shows it again.
        arrowView.clearAnimation();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinishAnim2() {
        LogUtil.debug("HomeSpringHeader", "onFinishAnim() called");
        // Both branches hide the progress bar; only plain mode brings the arrow back.
        if (hasActivities) {
            titleText.setText(info.getTitle());
            arrowView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            titleText.setText(R.string.main_str_home_pulldown_refresh);
            arrowView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 是否准备加载好了，触发加载新页面（活动页）
     */
    public boolean isReadyToEnter() {
        return hasActivities && pullDistance > triggerDistance;
    }

    /**
     * Must follow createView. When hasActivities is true, info must be non-null because its title
     * is read at once.
     */
    public void bind(CrumbInfoModel.Info info, boolean hasActivities) {
        this.hasActivities = hasActivities;
        if (hasActivities) {
            this.info = info;
            titleText.setText(info.getTitle());
            arrowView.setVisibility(View.INVISIBLE);
        }

        // 设置活动大图
        if (info != null) {
            String imageUrl = info.getLarge_image();
            //StringUtils.isEmpty判断是否为空字符串
            if (!StringUtils.isEmpty(imageUrl)) ImageLoader.displayImage(imageUrl, logoView, R.drawable.pull_ptr_desc);
        }
    }

    /**
     * Null until bind is called with hasActivities true.
     */
    public CrumbInfoModel.Info getInfo() {
        return info;
    }
}
