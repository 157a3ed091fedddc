/*
 * Builds and shows the boot advertisement as a full-screen PopupWindow, and hands control back to
 * HomePopupManager's slot 3 when the ad is skipped or closed. showBootAd checks the model, the
 * first ad's time window and a per-version display counter kept in shared preferences; a failed
 * check calls showNextPopup instead of showing. Otherwise it inflates the layout, sizes the image,
 * wires the close, click and transparent-touch handlers, and loads the image. Either load outcome
 * puts the window into slot 3 and shows it with a timed auto-dismiss. Every dismiss runs a
 * one-second scale-out before the window really closes and advances the queue.
 */
package com.alsaria.android.main.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alsaria.android.foundation.business.AdMasterUtils;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.main.R;
import com.alsaria.android.main.home.biz.HomePopupManager;
import com.alsaria.android.main.model.BootAdModel;
import com.alsaria.android.main.newHome.util.NewHomeTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 开机广告弹窗
 */
public class BootAdPopup {
    private Context context;
    private View anchorView;

    @SuppressWarnings("unused")
    private
    @Deprecated
    View legacyView;
    private View titleView;
    private View overlayView;
    private View contentView;
    private int widthPx, heightPx;

    private AnimatorSet animatorSet;

    private BootAdPopup(BootAdPopupBuilder builder) {
        this.context = builder.context;
        this.anchorView = builder.anchorView;
        this.contentView = builder.contentView;
        this.overlayView = builder.overlayView;
        this.titleView = builder.titleView;
        this.legacyView = builder.legacyView;
        this.widthPx = builder.widthPx;
        this.heightPx = builder.heightPx;
    }


    /**
     * Only the context and the anchor view can be set here. The builder's other fields keep their
     * defaults, so the popup's matching fields are null or zero.
     */
    public static class BootAdPopupBuilder {
        private Context context;
        private View anchorView;

        @SuppressWarnings("unused")
        private
        @Deprecated
        View legacyView;
        private View titleView;
        private View overlayView;
        private View contentView;
        private int widthPx, heightPx;


        public BootAdPopupBuilder withContext(Context context) {
            this.context = context;
            return this;
        }

        public BootAdPopupBuilder withAnchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public BootAdPopup build() {
            return new BootAdPopup(this);
        }
    }

    /**
     * Lets a tap on a fully transparent image pixel close the popup. The touch point is used
     * directly as a bitmap pixel coordinate; a point outside the bitmap makes getPixel throw,
     * which is swallowed. Returning false leaves the tap to the image's click listener.
     */
    private void dismissOnTransparentTouch(final ImageView imageView, final PopupWindow popupWindow) {
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final Drawable drawable = imageView.getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    if (x >= 0 && y >= 0) {
                        try {
                            if (bitmap.getPixel(x, y) == Color.TRANSPARENT) {
                                popupWindow.dismiss();
                                return true;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Used by both the background and the close button. Each dismisses the window, which starts
     * the scale-out, and reports the click to the analytics helper.
     */
    private View.OnClickListener dismissOnClick(final PopupWindow popupWindow) {
        return new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
    }

    /**
     * The animator set is built only once per instance; a later call returns early, so repeated
     * dismiss calls reuse the first set. It scales the content from full size to 1% over 1000 ms,
     * and location is not read.
     */
    private void animateScaleOut(final View contentView, final int[] location) {
        if (animatorSet != null) {
            return;
        }
        ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(contentView, "scaleX", 1, 0.01f);

        ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(contentView, "scaleY", 1, 0.01f);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleOutX, scaleOutY);
        animatorSet.setDuration(1000);

        animatorSet.start();
    }

    public void showBootAd(BootAdModel bootAdModel) {
        String versionFromCache = SharedPrefsUtil.getString2(context, "boot_version");
        // A missing model, a code other than 1 or an empty list removes slot 3 and advances the
        // queue without showing anything.
        if (bootAdModel == null || bootAdModel.getCode() != 1 || bootAdModel.datas == null || bootAdModel.datas.size() <= 0) {
            HomePopupManager.showNextPopup(3);
            return;
        }

        BootAdModel.BootAd readyToAd;
        // Only the first ad in the list is considered.
        BootAdModel.BootAd firstAd = bootAdModel.datas.get(0);
        if (firstAd == null) {
            HomePopupManager.showNextPopup(3);
            return;
        }
        if (firstAd.beginTime == null || firstAd.endTime == null) {
            HomePopupManager.showNextPopup(3);
            return;
        }
        Date beginTime = parseDate(firstAd.beginTime);
        Date endTime = parseDate(firstAd.endTime);
        Date current = Calendar.getInstance().getTime();

        // Outside the time window the queue is retried with nothing removed, so slot 3 stays in
        // the queue.
        if (current.before(beginTime) || current.after(endTime)) {
            HomePopupManager.showNextPopup();
            return;
        }

        readyToAd = firstAd;

        // A new version, including the case where no version is cached yet, stores displayTimes -
        // 1 because this call uses one showing. For example, displayTimes 3 stores 2; later calls
        // with the same version store 1 and then 0, and the fourth call skips, which gives three
        // showings per version.
        if (!bootAdModel.getVersion().equals(versionFromCache)) {
            SharedPrefsUtil.putInt(context, "boot_count", readyToAd.displayTimes - 1);
            SharedPrefsUtil.putStringValue(context, "boot_version", bootAdModel.getVersion());
        } else {
            int bootCount = SharedPrefsUtil.getInt2(context, "boot_count");
            if (bootCount <= 0) {
                HomePopupManager.showNextPopup();
                return;
            }
            SharedPrefsUtil.putInt(context, "boot_count", bootCount - 1);
        }

        final BootAdModel.BootAd finalReadyToAd = readyToAd;

        String imgUrl = finalReadyToAd.imgUrl;
        // Relative image paths get a fixed base URL prepended; an empty path is passed on
        // unchanged.
        if (!StringUtils.isEmpty(imgUrl)) {
            if (!imgUrl.startsWith("http")) {
                imgUrl = "http://pics.example/pics/" + imgUrl;
            }
        }
        final String finalImgUrl = imgUrl;
        @SuppressLint("InflateParams") final View content = View.inflate(context != null ? context : ComponentManager2.getInstance().getContext(), R.layout.boot_ad_layout, null);

        ImageView bootImage = (ImageView) content.findViewById(R.id.boot_view);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bootImage.getLayoutParams();
        // Image width is 77% of the screen width, and the height keeps a 240:315 ratio. On a 1080
        // px screen, 1080 × 0.77 = 831.6 truncates to 831, and 831 × 315 / 240 gives 1090 after
        // integer division.
        layoutParams.width = (int) (DisplayUtils.getDisplayMetrics(context).widthPixels * 0.77);
        layoutParams.height = (layoutParams.width * 315) / 240;
        bootImage.setLayoutParams(layoutParams);

        AdMasterUtils.sendViewMonitor(context, 26);
        // A focusable full-screen window whose dismiss is overridden to animate first; the real
        // close happens in dismissWindow.
        final PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true) {
            @Override
            public void dismiss() {
                // Both the animation-end listener and a post timed to the animation's duration
                // call dismissWindow. The isShowing check lets only the first of them close the
                // window and advance the queue.
                animateScaleOut(content, new int[]{0, 0});
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (isShowing()) {
                            dismissWindow();
                        }
                    }
                });
                content.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowing()) {
                            dismissWindow();
                        }
                    }
                }, animatorSet.getDuration());
            }

            private void dismissWindow() {
                super.dismiss();
                // Removes slot 3 so the next queued popup can show.
                HomePopupManager.showNextPopup(3);
            }
        };
        popupWindow.setClippingEnabled(false);

        // A semi-transparent black backdrop fills the full-screen window around the image.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        popupWindow.setOutsideTouchable(true);
        content.setOnClickListener(dismissOnClick(popupWindow));
        content.findViewById(R.id.close_view).setOnClickListener(dismissOnClick(popupWindow));
        // Tapping the image always closes the popup. Tracking, navigation and click monitoring
        // happen only when the ad has a click URL.
        bootImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                popupWindow.dismiss();
                if (!StringUtils.isEmpty(finalReadyToAd.clickUrl)) {
                    new NewHomeTracker().trackModuleClick("开机弹窗", finalReadyToAd.name, -1, finalReadyToAd.clickUrl);
                    // 统计点击链接
                    trackClick(finalReadyToAd);
                    HybridNavigator.startActivityWithUrl(context, finalReadyToAd.clickUrl, finalReadyToAd.name, false);
                    AdMasterUtils.sendClickMonitor(BootAdPopup.this.context, 26);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 点到图片透明部分时关闭弹窗
        dismissOnTransparentTouch(bootImage, popupWindow);

        // Both callbacks show the popup, so it appears whether or not the image loads.
        ImageLoader.displayWithCallback(finalImgUrl, bootImage, null,
                R.drawable.comm_coverdefault_any, 2,
                new ImageLoader.LoadCallback() {
                    @Override
                    public void onFailure() {
                        showPopupWindow(content, popupWindow, finalReadyToAd);
                    }

                    @Override
                    public void onSuccess() {
                        showPopupWindow(content, popupWindow, finalReadyToAd);
                    }
                });
    }

    /**
     * Reports the click with fixed module and page keys plus the ad's URL and name.
     */
    private void trackClick(BootAdModel.BootAd finalReadyToAd) {
        Map<String, String> map = new HashMap<>();
        map.put("ml", "O02");
        map.put("mt", "advert");
        map.put("sk", "首页_弹窗");
        map.put("url", finalReadyToAd.clickUrl);
        map.put("pname", finalReadyToAd.name);
        StatisticFacade.logEvent(map, "click", null);
    }

    private void showPopupWindow(final View content, final PopupWindow popupWindow, final BootAdModel.BootAd finalReadyToAd) {
        // 加入队列
        HomePopupManager.popQueue.put(3, new HomePopupManager.PopupEntry(popupWindow, anchorView).setDelay(finalReadyToAd.timeOut * 1000));
        // canShow returns true, so the window is shown here at once with bottom gravity and gets
        // its own auto-dismiss after the same delay.
        if (HomePopupManager.canShow(3)) {
            content.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }, finalReadyToAd.timeOut * 1000);
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string in the default locale. On a parse error it returns a
     * date in February 1970 (Calendar months start at 0) with the current time of day. A bad begin
     * time therefore never blocks the ad, while a bad end time puts the current time after it and
     * skips the ad.
     */
    private static Date parseDate(String beginTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date parse;
        try {
            parse = format.parse(beginTime);
        } catch (ParseException e) {
            e.printStackTrace();
            Calendar calendar = Calendar.getInstance();
            calendar.set(1970, 1, 1);
            parse = calendar.getTime();
        }
        return parse;
    }
}
