/*
 * Decides whether to show a boot advertisement popup on the home page and then builds, shows and
 * dismisses it. showBootAd checks the server response, the ad's date window and a per-version
 * display counter kept in SharedPreferences. If all pass, it inflates a full-screen PopupWindow,
 * sizes the ad image and loads it. Once the image load finishes, successfully or not, the window
 * is shown through HomePopupManager's queue under key 3. Every path that does not show the ad, and
 * every real dismissal, calls HomePopupManager.showNextPopup(3) so the next queued popup can run.
 */
package com.alsaria.android.main.travelHome.bizViews

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout

import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListenerAdapter

import com.alsaria.android.foundation.business.AdMasterUtils
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.statistic.core.StatisticFacade
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.SharedPrefsUtil
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.android.main.R
import com.alsaria.android.main.home.biz.HomePopupManager
import com.alsaria.android.main.model.BootAdModel
import com.alsaria.android.main.travelHome.util.HomeTracker

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * The parent view is both the anchor for showAtLocation and the source of the Context used for
 * inflation and preferences.
 */
class BootAdPresenter(parentView: View) {
    private val anchorView: View
    private val context: Context
    /**
     * Preference keys that persist across launches: the last ad version seen and how many more
     * displays remain for it.
     */
    private val versionKey = "boot_version"
    private val countKey = "boot_count"

    init {
        anchorView = parentView
        context = parentView.context
    }

    fun showBootAd(bootAdModel: BootAdModel?) {
        var poped = false
        val model: BootAdModel.BootAd

        var bootModel = bootAdModel
        // Any response code other than 1 is treated the same as a missing response, so nothing is
        // shown.
        if (null != bootModel && bootModel.code != 1) {
            bootModel = null
        }
        if (null != bootModel) {
            // Takes the first entry with both times set, since isOutOfDate parses both; later
            // valid entries are ignored.
            val ad = bootModel.datas?.find {
                it?.beginTime != null && it.endTime != null
            }
            if (null != ad) {
                model = ad
                // The date check runs first, so an expired ad never reaches shouldShow and never
                // changes the stored counter.
                val needShowAd = !isOutOfDate(model) && shouldShow(bootModel, model)
                if (needShowAd) {
                    AdMasterUtils.sendViewMonitor(context, 26)
                    showWindow(model)
                    poped = true
                }
            }
        }
        // Hands control to the popup queue whenever the ad is skipped; otherwise the dismiss path
        // does this later.
        if (!poped) {
            HomePopupManager.showNextPopup(3)
        }
    }

    private fun isOutOfDate(model: BootAdModel.BootAd): Boolean {
        val bd = parseDate(model.beginTime)
        val ed = parseDate(model.endTime)
        val today = Calendar.getInstance().time
        // If endTime fails to parse it becomes a 1970 date, so today is after it and the ad counts
        // as out of date; a bad beginTime instead never blocks.
        return today.before(bd) || today.after(ed)

    }


    /**
     * Counts displays per version. With displayTimes 3, the first launch of a new version stores 2
     * and shows, then the stored value goes 2 to 1 and 1 to 0 with a show each time, and at 0 it
     * returns false, giving 3 displays in all.
     */
    private fun shouldShow(model: BootAdModel, ad: BootAdModel.BootAd): Boolean {
        val version = SharedPrefsUtil.getString2(context, versionKey)
        if (model.version != version) {
            SharedPrefsUtil.putInt(context, countKey, ad.displayTimes - 1)
            SharedPrefsUtil.putStringValue(context, versionKey, model.version)
        } else {
            var count = SharedPrefsUtil.getInt2(context, countKey)
            if (count > 0) {
                SharedPrefsUtil.putInt(context, countKey, --count)
            } else {
                return false
            }
        }
        return true
    }

    /**
     * The anonymous subclass replaces dismiss with a shrink animation, so every close path
     * (background, X, image, touch on a transparent pixel, timeout) animates first.
     */
    private fun showWindow(model: BootAdModel.BootAd) {
        val view = View.inflate(context, R.layout.boot_ad_layout, null)

        val window = object : PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true) {

            override fun dismiss() {
                ViewCompat.animate(view)
                        .scaleX(0.01f)
                        .scaleY(0.01f)
                        .withLayer()
                        .setDuration(1000L)
                        .setListener(object : ViewPropertyAnimatorListenerAdapter() {
                            override fun onAnimationEnd(view: View) {
                                dismissIfShowing()
                            }
                        })
                        .start()
                // Fallback in case the animation end callback does not arrive; dismissIfShowing
                // keeps the two triggers from dismissing twice.
                view.postDelayed({
                    dismissIfShowing()
                }, 1000L)
            }

            // The isShowing guard makes sure super.dismiss and showNextPopup(3) run at most once
            // per window, whichever trigger comes first.
            private fun dismissIfShowing() {
                if (this.isShowing) {
                    super.dismiss()
                    HomePopupManager.showNextPopup(3)
                }
            }
        }

        bindPopup(window, view, model)

    }

    private fun bindPopup(window: PopupWindow, view: View, model: BootAdModel.BootAd) {
        // Clipping is turned off so the full-screen window may extend past the screen bounds, and
        // the translucent black background dims the page behind.
        window.isClippingEnabled = false
        window.setBackgroundDrawable(ColorDrawable(0xb0000000.toInt()))
        window.isOutsideTouchable = true

        val contentView = view.findViewById<ImageView>(R.id.boot_view)!!
        val params = contentView.layoutParams as RelativeLayout.LayoutParams
        // The width is 77% of the screen and the height keeps a 240:315 ratio; a 1080 px screen
        // gives 831 by 831*315/240 = 1090 px after integer division.
        params.width = (DisplayUtils.getScreenWidth(context) * 0.77f).toInt()
        params.height = params.width * 315 / 240
        contentView.layoutParams = params

        // 点击周边黑色区域消失
        view.setOnClickListener(DismissClickListener(window))
        // 点击X关闭
        view.findViewById<ImageView>(R.id.close_view)!!.setOnClickListener(CloseClickListener(window))
        // 点击到弹窗图片
        contentView.setOnClickListener {
            window.dismiss()
            if (!StringUtils.isEmpty(model.clickUrl)) {
                HomeTracker.factory.getInstance().trackModuleClick("开机弹窗")
                trackClick(model)
                HybridNavigator.startActivityWithUrl(context, model.clickUrl, model.name, false)
                AdMasterUtils.sendClickMonitor(context, 26)
            }
        }

        // Set after the click listener; when the touch listener returns true on a transparent
        // pixel, the image click never fires.
        bindTransparentTouch(contentView, window)

        // Both callbacks call showPopup, so the popup still appears with the default drawable when
        // the image fails to load.
        ImageLoader.displayWithCallback(model.imgUrl, contentView,
                null, R.drawable.comm_coverdefault_any, 2, object : ImageLoader.LoadCallback {
            override fun onFailure() {
                showPopup(view, window, model)
            }

            override fun onSuccess() {
                showPopup(view, window, model)
            }
        })

    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindTransparentTouch(view: ImageView, window: PopupWindow) {
        view.setOnTouchListener(TransparentTouchListener(view, window))
    }

    private class DismissClickListener(private val window: PopupWindow) : View.OnClickListener {
        override fun onClick(v: View) {
            window.dismiss()
        }
    }

    private class CloseClickListener(private val window: PopupWindow) : View.OnClickListener {
        override fun onClick(v: View) {
            window.dismiss()
        }
    }

    private class TransparentTouchListener(private val imageView: ImageView,
                                           private val window: PopupWindow) : View.OnTouchListener {
        /**
         * Event coordinates are used directly as bitmap pixel coordinates, so this only lines up
         * when the bitmap is drawn unscaled at the view's origin.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val drawable = imageView.drawable
            if (drawable is BitmapDrawable) {
                val bitmap = drawable.bitmap
                val x = event.x.toInt()
                val y = event.y.toInt()
                if (x < 0 || y < 0) {
                    return false
                } else {
                    try {
                        // getPixel throws for coordinates outside the bitmap; that exception is
                        // caught and the touch is passed on by returning false.
                        val pix = bitmap.getPixel(x, y)
                        // 点击到透明位置，dismiss窗口
                        if (pix == 0) {
                            window.dismiss()
                            return true
                        }
                    } catch (ignore: Exception) {
                    }

                }
            }
            return false
        }
    }

    private class DismissRunnable(private val window: PopupWindow) : Runnable {
        override fun run() {
            if (window.isShowing) {
                window.dismiss()
            }
        }

    }

    private fun trackClick(model: BootAdModel.BootAd) {
        val statisticsMap = HashMap<String, String>()
        statisticsMap["ml"] = "O02"
        statisticsMap["mt"] = "advert"
        statisticsMap["sk"] = "首页_弹窗"
        statisticsMap["url"] = model.clickUrl
        statisticsMap["pname"] = model.name
        StatisticFacade.logEvent(statisticsMap, "click", null)
    }

    private fun showPopup(view: View, window: PopupWindow, model: BootAdModel.BootAd) {
        // The queue entry is registered even when canShow(3) is false, with timeOut in seconds
        // converted to milliseconds (5 gives 5000).
        HomePopupManager.popQueue[3] = HomePopupManager.PopupEntry(window, anchorView).setDelay(model.timeOut * 1000L)
        if (HomePopupManager.canShow(3)) {
            // The auto-dismiss timer uses the same delay and goes through the overridden dismiss,
            // so it also animates and advances the queue.
            view.postDelayed(DismissRunnable(window), model.timeOut * 1000L)
            window.showAtLocation(anchorView, Gravity.CENTER, 0, 0)
        }
    }

    /**
     * 解析时间字符串
     * @param datetime
     * @return
     */
    private fun parseDate(datetime: String): Date {
        // A new formatter is built on each call, and the pattern requires both date and time
        // parts.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        var date = Date()
        try {
            date = sdf.parse(datetime)
        } catch (e: ParseException) {
            e.printStackTrace()
            val calendar = Calendar.getInstance()
            // Failure yields a date in 1970, which sits before any real begin or end time.
            calendar.set(1970, 1, 1)
            date = calendar.time

        }

        return date
    }
}
