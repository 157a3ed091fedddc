/*
 * Shows a boot advertisement as a full-screen popup over the home screen. A Builder collects the
 * context and anchor views. handleResponse parses the ad JSON, and showBootAd decides whether to
 * show it from a per-day counter and an ad version kept in shared preferences. It then builds the
 * popup and registers it with SortHomePopModel under key 3 alongside other home popups.
 * computeOffset and startAnimation find the distance from the ad image to the home block the ad
 * names and play a shrink-and-move animation toward it.
 */
package com.tellevio.android.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tellevio.android.R;
import com.tellevio.android.model.BootAdModel;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.util.AppInfo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.ContextUtil;
import com.alsaria.mine.qrcode.bean.SortHomePopModel;
import com.alsaria.resource.other.CmViews;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

public class BootAdPopupWindow {
    /**
     * Only the context and the recommend, banner and tray views have setters; the channel and icon
     * views and counts keep their defaults of null and 0.
     */
    public static class Builder {
        private Context context;
        private View recommendView;
        private View bannerView;
        private View channelView;
        private View iconView;
        private View trayView;
        private int channelCount;
        private int iconCount;
        
        public Builder() {
        }
        
        public BootAdPopupWindow build() {
            return new BootAdPopupWindow(this);
        }
        
        public Builder setBannerView(View view) {
            bannerView = view;
            return this;
        }
        
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }
        
        public Builder setRecommendView(View view) {
            recommendView = view;
            return this;
        }
        
        public Builder setTrayView(View view) {
            trayView = view;
            return this;
        }
    }
    
    private View recommendView;
    private View bannerView;
    private View channelView;
    private View iconView;
    private View trayView;
    private int channelCount;
    private int iconCount;
    
    /**
     * Null until the first animation; startAnimation checks it so the animation plays at most once
     * per instance.
     */
    AnimatorSet animatorSet;
    Context context;
    
    private BootAdPopupWindow(Builder builder) {
        if (ClassVerifier.PREVENT_VERIFY) {}
        context = builder.context;
        recommendView = builder.recommendView;
        bannerView = builder.bannerView;
        channelView = builder.channelView;
        iconView = builder.iconView;
        trayView = builder.trayView;
        channelCount = builder.channelCount;
        iconCount = builder.iconCount;
    }
    
    private View.OnClickListener createClickListener(PopupWindow popupWindow) {
        return new BootAdCloseListener(this, popupWindow);
    }
    
    public void handleResponse(String responseData) {
        LogUtil.info("initBootAdData() response:" + responseData);
        LogUtil.debug("myTag", "广告 response = " + responseData);
        // BootAdTypeToken supplies the target type for the parse; showBootAd treats a null model
        // as no ad.
        BootAdModel model = (BootAdModel)JsonUtils.fromJson(responseData, new BootAdTypeToken(this)
                .getType());
        showBootAd(model);
    }
    
    private void showBootAd(BootAdModel model) {
        String version = SharedPrefsUtil.getString(context, "boot_version");
        // With no usable ad, the turn passes on through SortHomePopModel.showNext(3) and nothing
        // is shown; otherwise only the first ad in the list is used.
        if (model == null || model.getCode() != 1 || model.datas == null || model.datas.size() <= 0) {
            SortHomePopModel.showNext(3);
            return;
        }
        
        final BootAdModel.BootAd datas = model.datas.get(0);
        
        // A new day or a new ad version resets the counter to displayTimes - 1, counting this
        // show; otherwise each launch takes one from it. With displayTimes 3, the first launch
        // stores 2, the next two store 1 and 0, and the fourth finds 0 and skips, so the ad shows
        // three times that day.
        if (!AppInfo.getCurrentDate("yyyy-MM-dd").equals(SharedPrefsUtil.getSavedString(context, "boot_date")) || !model.getVersion().equals(version)) {
            SharedPrefsUtil.putInt(context, "boot_count", datas.displayTimes - 1);
            SharedPrefsUtil.saveString(context, "boot_date", AppInfo.getCurrentDate("yyyy-MM-dd"));
        } else {
            int tempCount = SharedPrefsUtil.getInt(context, "boot_count");
            if (tempCount <= 0) {
                SortHomePopModel.showNext();
                return;
            }
            SharedPrefsUtil.putInt(context, "boot_count", tempCount - 1);
        }
        
        // Stored after the check so the next launch compares against this ad's version.
        SharedPrefsUtil.putString(context, "boot_version", model.getVersion());
        
        View view = View.inflate(context, R.layout.boot_ad_layout, null);
        final ImageView sdvBootAd = (ImageView)view.findViewById(R.id.boot_view);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)sdvBootAd.getLayoutParams();
        // The image takes 77% of the screen width and keeps a 240:315 width-to-height ratio; on a
        // 1080 px wide screen that is 831 by 1090 px.
        params.width = (int)(DisplayUtils.getDisplayMetrics(context).widthPixels * 0.77);
        params.height = (int)(params.width * 315 / 240.0);
        sdvBootAd.setLayoutParams(params);
        String imgUrl = datas.imgUrl;
        // A non-empty url that does not start with http is treated as relative and prefixed with
        // the picture host.
        if (!StringUtils.isEmpty(imgUrl) && !imgUrl.startsWith("http"))
            imgUrl = Urls.picsHost + imgUrl;
        ImageLoader.displayImage(imgUrl, sdvBootAd, R.drawable.coverdefault_any);
        ContextUtil.mark(context, 26);
        
        // 冷启动弹屏展示
        CmViewTracker.trackShow(context, CmViews.APPBOOTADPOPUPWINDOW, "1", "10", new Object[] {datas.name});
        
        // The dimmed backdrop covers the whole screen.
        final PopupWindow preWindow = new BootAdPopup(this, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true, view, sdvBootAd, datas);
        
        preWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        preWindow.setOutsideTouchable(true);
        
        // Tapping the backdrop or the close view closes the popup through the same listener type;
        // the image gets its own listener with the popup and the ad.
        view.setOnClickListener(createClickListener(preWindow));
        view.findViewById(R.id.close_view).setOnClickListener(
                createClickListener(preWindow));
        
        sdvBootAd.setOnClickListener(new BootAdImageClickListener(this, preWindow, datas));
        
        // Registered under key 3 with its timeout in milliseconds, since timeOut is in seconds, so
        // SortHomePopModel holds the popup even when it is not shown now.
        SortHomePopModel.popMap.put(3,
                new SortHomePopModel.PopObject(preWindow, recommendView)
                .setBootAdTimeOut(datas.timeOut * 1000));
        
        // Shown at once only when isPrePopClosed(3) is true; the timeout runnable is posted first
        // and fires timeOut seconds later.
        if (SortHomePopModel.isPrePopClosed(3)) {
            view.postDelayed(new BootAdTimeoutRunnable(this, preWindow),
                             datas.timeOut * 1000);
            preWindow.showAtLocation(recommendView, Gravity.BOTTOM, 0, 0);
        }
    }
    
    // 弹层的动画前往
    private int[] computeOffset(ImageView sdvBootAd, BootAdModel.BootAd ad) {
        // Returns the {x, y} translation from the ad image to the block named by ad.block. When no
        // branch matches, both values stay 0 and startAnimation only shrinks in place. Each branch
        // reads the target's screen position into result and adjusts it; wl[1] + height / 2 is the
        // image's centre line.
        int[] result = new int[2];
        DisplayMetrics dm = DisplayUtils.getDisplayMetrics(context);
        int[] wl = new int[2];
        sdvBootAd.getLocationOnScreen(wl);
        int height = sdvBootAd.getLayoutParams().height;
        if ("banner".equals(ad.block) && bannerView.getVisibility() != View.GONE) {
            bannerView.getLocationOnScreen(result);
            // Banner: y is the point 50dp below the banner top, measured from mid-screen.
            result[1] = result[1] + DisplayUtils.dpToPx(context, 50) - dm.heightPixels / 2;
        } else if ("channel".equals(ad.block) && channelCount >= ad.location) {
            channelView.getLocationOnScreen(result);
            // The channel grid has 3 columns. dex counts half-rows down to the centre of the
            // entry's row, and dex3 is its column centre as a fraction of the width from
            // mid-screen. For location 4, the row is 1, dex is 3 and dex3 = 7/6 - 1 - 0.5 = -1/3,
            // the left column's centre.
            int iconHeight = (int)((dm.widthPixels - DisplayUtils.dpToPx(context, 16)) / 5.56 + 0.5);
            int gridY = DisplayUtils.dpToPx(context, 5);
            int dex = (ad.location - 1) / 3 * 2 + 1;
            int dex2 = (ad.location - 1) / 3;
            float dex3 = (float)(((ad.location - 1) * 2 + 1) / 6.0 - dex2 - 0.5);
            result[0] = (int)(dm.widthPixels * dex3);
            result[1] = result[1] + (int)((iconHeight / 2.0 + gridY) * dex) - (wl[1] + height / 2);
        } else if ("icon".equals(ad.block) && iconCount >= ad.location) {
            iconView.getLocationOnScreen(result);
            // The icon grid has 4 columns and is worked out the same way; location 1 gives dex 1
            // and dex3 = 1/8 - 0.5 = -0.375.
            int iconHeight = (int)(dm.widthPixels / 5.52 + 0.5);
            int gridY = DisplayUtils.dpToPx(context, 5);
            int dex = (ad.location - 1) / 4 * 2 + 1;
            int dex2 = (ad.location - 1) / 4;
            float dex3 = (float)(((ad.location - 1) * 2 + 1) / 8.0 - dex2 - 0.5);
            result[0] = (int)(dm.widthPixels * dex3);
            result[1] = result[1] + (int)((iconHeight / 2.0 + gridY) * dex) - (wl[1] + height / 2);
        } else if ("recommend".equals(ad.block) && recommendView.getVisibility() != View.GONE) {
            recommendView.getLocationOnScreen(result);
            // measure(0, 0) measures with unspecified size so getMeasuredHeight has a value.
            recommendView.measure(0, 0);
            // Location 1 is the left half at mid-height; other locations sit in the right half at
            // quarter-height steps, location 2 at one quarter and 3 at three quarters.
            if (ad.location == 1) {
                result[0] = -dm.widthPixels / 4;
                result[1] = result[1] + recommendView.getMeasuredHeight() / 2 - (wl[1] + height / 2);
            } else {
                result[0] = dm.widthPixels / 4;
                int h = recommendView.getMeasuredHeight() / 4;
                result[1] = result[1] + h * ((ad.location - 2) * 2 + 1) - (wl[1] + height / 2);
            }
        } else if ("tray".equals(ad.block) && trayView.getVisibility() != View.GONE) {
            trayView.getLocationOnScreen(result);
            // Tray: offset from the screen centre to the tray's centre, using its last measured
            // size.
            result[0] = (int)(result[0] + trayView.getMeasuredWidth() / 2 - dm.widthPixels / 2 + 0.5);
            result[1] = (int)(result[1] + trayView.getMeasuredHeight() / 2 - wl[1] - height / 2 + 0.5);
        }
        return result;
    }
    
    /**
     * Shrinks v to 1% over 1000 ms and also moves it by animateValues when either value is
     * non-zero; later calls do nothing once animatorSet exists.
     */
    private void startAnimation(View v, int[] animateValues) {
        if (animatorSet == null) {
            ObjectAnimator translatX;
            ObjectAnimator translatY;
            ObjectAnimator scaleX =ObjectAnimator.ofFloat(v, "scaleX", new float[] { 1.0f, 0.01f});
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", new float[] {1.0f, 0.01f});
            animatorSet = new AnimatorSet();
            if (animateValues[0] == 0 && animateValues[1] == 0) {
                animatorSet.playTogether(scaleX, scaleY);
            } else {
                translatX = ObjectAnimator.ofFloat(v, "translationX", new float[] {0f, animateValues[0]});
                translatY = ObjectAnimator.ofFloat(v, "translationY", new float[] {0f, animateValues[1]});
                animatorSet.playTogether(translatX, translatY, scaleX, scaleY);
            }
            animatorSet.setDuration(1000);
            animatorSet.start();
        }
    }
}
