package com.alsaria.android.main.travelHome.bizViews

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.google.android.material.appbar.AppBarLayout
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.business.AppState
import com.alsaria.android.foundation.business.navigation.SchemaRouter
import com.alsaria.android.foundation.framework.FrameworkConfig
import com.alsaria.android.foundation.location.LocationStore
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.EasyPermissionHelper
import com.alsaria.android.foundation.utils.SharedPrefsUtil
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.main.R
import com.alsaria.android.main.extensions.BlurHelper
import com.alsaria.android.main.message.MessageCenterActivity
import com.alsaria.android.main.model.CoverModel
import com.alsaria.android.main.model.HomeMainInfo
import com.alsaria.android.main.pullToRefresh.BasePullToRefresh
import com.alsaria.android.main.pullToRefresh.FooterLoadingLayout
import com.alsaria.android.main.pullToRefresh.HeaderLoadingLayout
import com.alsaria.android.main.travelHome.util.HomeConfig
import com.alsaria.android.main.travelHome.util.HomeTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 首页下拉刷新布局
 */
class HomePullToRefreshLayout(context: Context, attrs: AttributeSet) :
    BasePullToRefresh<FrameLayout>(context, attrs, HeaderLoadingLayout(context), FooterLoadingLayout(context)) {

    /**
     * Last offset reported by the app bar listener: 0 when the bar is fully expanded and negative
     * while it collapses, which is how isTopReached decides that a pull may start.
     */
    private var verticalOffset = 0
    /**
     * Holds the search layout's measured height in pixels, not a ratio, and doubles as the setup
     * flag: while it is 0 the first-callback setup runs again.
     */
    private var scaleRatio = 0f
    /**
     * Resolved on the first offset callback and left at 0 when the display reports no status bar,
     * so all status bar shifts then add nothing.
     */
    private var statusBarHeight = 0
    /**
     * Maps app bar offset to search box travel: scrollDistance over the collapsible range (app bar
     * height minus toolbar height); e.g. 100 / (300 - 150) ≈ 0.667, so an offset of -150 moves it
     * by -100.
     */
    private var offsetFactor = 0f
    /**
     * Fraction of the initial search box height kept when fully collapsed, equal to toolbar height
     * over search height; e.g. 150 / 200 = 0.75.
     */
    private var minScale = 0f
    /**
     * First non-empty keyword from the search list, passed to the search screen; stays null until
     * data supplies one.
     */
    private var searchKeyword: String? = null
    /**
     * First non-null backList entry; later data without entries keeps the previous value.
     */
    var backInfo: CrumbInfoModel.Info? = null
        private set

    /**
     * Base class hook that supplies the refreshable content view.
     */
    override fun createView(context: Context, attrs: AttributeSet): FrameLayout {
        return inflateLayout(context, attrs)
    }

    protected fun inflateLayout(context: Context, attrs: AttributeSet): FrameLayout {
        // Inflated without a parent; the city text, message button, collapse listener and search
        // clicks are all wired here before the view is returned.
        val frameLayout = View.inflate(context, R.layout.travel_home_sub_layout, null) as FrameLayout

        val appBarLayout: AppBarLayout = frameLayout.findViewById(R.id.bar_layout)!!
        val cityView: TextView = frameLayout.findViewById(R.id.city_view)!!
        val messageView: ImageView = frameLayout.findViewById(R.id.message_view2)!!

        cityView.text = cityName()
        messageView.setOnClickListener(MessageBoxClickListener(context))

        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
                this@HomePullToRefreshLayout.verticalOffset = offset
                // If a status bar is reported but its height still reads 0, the callback returns
                // before setup so a later callback can retry.
                if (statusBarHeight == 0 && DisplayUtils.hasStatusBar()) {
                    statusBarHeight = DisplayUtils.getStatusBarHeight(context)
                    if (statusBarHeight == 0) return
                }

                // 首次回调时记录搜索框初始高度，并为状态栏预留空间
                if (scaleRatio == 0f) {
                    scaleRatio = (findViewById<ConstraintLayout>(R.id.search_layout)!!).measuredHeight.toFloat()
                    // The app bar grows by the status bar height and is padded by it, and the
                    // search and right layouts are pushed down the same amount, so content starts
                    // below the status bar.
                    appBarLayout.layoutParams.height += statusBarHeight
                    appBarLayout.setPadding(0, statusBarHeight, 0, 0)
                    // scrollDistance is lazy and first read in the next statement, so it captures
                    // this top margin after the status bar shift has been added.
                    searchLayoutParams.topMargin += statusBarHeight
                    (findViewById<ConstraintLayout>(R.id.right_layout)!!.layoutParams as FrameLayout.LayoutParams).topMargin += statusBarHeight

                    // Uses measured heights taken after the status bar height was added to the
                    // layout params, so they hold whatever the last layout pass produced.
                    offsetFactor = scrollDistance / (appBarLayout.measuredHeight - findViewById<Toolbar>(R.id.toolBar)!!.measuredHeight)

                    // Example: toolbar 150 px and search box 200 px give 0.75, so a collapsed
                    // search box is exactly toolbar height.
                    minScale = findViewById<Toolbar>(R.id.toolBar)!!.measuredHeight / scaleRatio
                }

                // 按折叠进度缩放搜索框，并调整边距与遮罩透明度
                val scrollRatio = (offset * offsetFactor + scrollDistance) / scrollDistance
                // scrollRatio is 1 at offset 0 and 0 once offset × offsetFactor reaches
                // -scrollDistance; with height 200 and minScale 0.75 the height goes 200 expanded,
                // 175 halfway, 150 collapsed.
                searchLayoutParams.height = (scaleRatio * (minScale + (1 - minScale) * scrollRatio)).toInt()
                // rightMarginOffset is lazy and first read here before any assignment, so it keeps
                // the original right margin; the margin then grows by the right layout's width
                // times the collapse fraction to make room for it.
                searchLayoutParams.rightMargin = (rightMarginOffset + (findViewById<ConstraintLayout>(R.id.right_layout)!!.measuredWidth * (1 - scrollRatio))).toInt()
                val alphaView: View = findViewById(R.id.alpha_view)!!
                // The mask goes from fully transparent when expanded to opaque when collapsed.
                alphaView.alpha = (1 - scrollRatio)
                // At offset 0 this is scrollDistance; fully collapsed it falls to just the status
                // bar height, so the box slides up into the toolbar row.
                searchLayoutParams.topMargin = (offset * offsetFactor + scrollDistance + statusBarHeight * (1 - scrollRatio)).toInt()
                // The layout params were changed in place, so a new layout pass is needed for them
                // to take effect.
                findViewById<View>(R.id.search_layout)!!.requestLayout()
            }
        })

        bindSearchClicks(frameLayout)
        return frameLayout
    }

    private fun bindSearchClicks(view: View) {
        view.findViewById<TextView>(R.id.search_view)!!.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                // Every tap on the search box is tracked before the search screen opens.
                SensorsFacade.track(SensorsEventName.SearchClick.name, mapOf("current_page" to "首页"))
                AppState.searchFrom = 4
                val intent = Intent()
                val bundle = Bundle()
                // The keyword is added only once data has supplied one; the bundle is always
                // attached under "bundle", empty or not.
                if (searchKeyword != null) {
                    bundle.putString("keyword", searchKeyword)
                }
                intent.putExtra("bundle", bundle)
                SchemaRouter.openSchemaWithIntent(context, "search/V7IndexSearchActivity", intent)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
        view.findViewById<TextView>(R.id.qiandao_view)!!.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                HomeTracker.instance.trackModuleClick("签到")
                val intent = Intent()
                // The web view is opened with the URL that HomeConfig returns.
                intent.putExtra("url", HomeConfig.instance.getRegisterUrl())
                SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
        view.findViewById<ImageView>(R.id.erweima_view)!!.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                // The context is cast to FragmentActivity, so this view must be hosted by one or
                // the cast throws on tap; the listener passed here holds the scan action.
                val easyPer = EasyPermissionHelper(context as FragmentActivity, context.getString(R.string.rationale_camera),
                    object : View.OnClickListener {
                        @SensorsDataInstrumented
                        override fun onClick(clickedView: View?) {
                            HomeTracker.instance.trackModuleClick("二维码扫描")
                            try {
                                // An empty "FirstCode" preference opens one scanner screen and
                                // stores a marker, so each later tap opens the capture screen with
                                // a slide-in transition instead.
                                if (StringUtils.isEmpty(SharedPrefsUtil.getStringValue(context, "FirstCode"))) {
                                    SchemaRouter.openSchema(context, "qrcode/AQRCodeActivity")
                                    SharedPrefsUtil.putStringValue(context, "FirstCode", "First")
                                } else {
                                    SchemaRouter.openSchema(context, "qrcode/AQRCaptureActivity")
                                    (context as Activity).overridePendingTransition(
                                        R.anim.dt_in_from_right,
                                        R.anim.dt_out_to_left
                                    )
                                }
                            } catch (t: Throwable) {
                                // Routing or cast failures are caught and printed so the tap does
                                // not crash the page.
                                t.printStackTrace()
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
                        }
                    })
                // Camera permission is the one checked before the scan action.
                easyPer.checkPermissions("android.permission.CAMERA")
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
        view.findViewById<TextView>(R.id.city_view)!!.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                // Outside debug config the long press does nothing but is still consumed, since
                // true is returned either way.
                if (FrameworkConfig.DebugConfig.enabled) {
                    val cityEditText = EditText(context)
                    cityEditText.hint = "请输入城市名"
                    cityEditText.setHintTextColor(Color.parseColor("#c9c9c9"))
                    AlertDialog.Builder(context)
                        .setTitle("DEBUG模式长按时弹出该对话框")
                        .setView(cityEditText)
                        .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                            @SensorsDataInstrumented
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                // Blank input is ignored; otherwise the text is stored under
                                // "testCity".
                                if (!StringUtils.isEmpty(cityEditText.text.toString())) {
                                    SharedPrefsUtil.putString(context, "testCity", cityEditText.text.toString())
                                }
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                            }
                        }).create().show()
                }
                return true
            }
        })
    }

    private fun cityName(): String {
        // Uses !! on the stored city, so a location without a city throws while the layout is
        // inflated.
        return LocationStore.loadLocation(context).city!!
    }

    fun applyCover(cover: CoverModel) {
        // Only a non-empty image URL triggers loading; relative paths get the image server prefix
        // first.
        if (!StringUtils.isEmpty(cover.imgUrl)) {
            Glide.with(context).load(toFullImageUrl(cover.imgUrl!!))
                .asBitmap()
                .error(R.drawable.new_home_header_bg)
                .placeholder(R.drawable.new_home_header_bg)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                        resource?.let {
                            // The loaded cover is blurred with the app bar passed in and set as
                            // the app bar background; a null bitmap leaves the placeholder or
                            // error drawable in place.
                            val blurBitmap = BlurHelper.getInstance()
                                .blur(context, resource, 8, findViewById(R.id.bar_layout))
                            ViewCompat.setBackground(findViewById(R.id.bar_layout)!!, BitmapDrawable(resources, blurBitmap))
                        }
                    }
                })
        }
        // Today's weather is shown only when its white icon URL is non-empty; otherwise its views
        // keep their current visibility.
        cover.weather?.today?.takeIf { !StringUtils.isEmpty(it.wap_weather_white_Img) }
            ?.let { bindWeather(findViewById(R.id.today_view)!!, findViewById(R.id.today_weather_view)!!, it) }

        // Tomorrow's block also reveals the temperature text, so temperature appears only when
        // tomorrow has an icon.
        cover.weather?.tomorrow?.takeIf { !StringUtils.isEmpty(it.wap_weather_white_Img) }
            ?.let {
                bindWeather(findViewById(R.id.tomorrow_view)!!, findViewById(R.id.tomorrow_weather_view)!!, it)
                (findViewById<TextView>(R.id.temperate_view)!!).visibility = View.VISIBLE
                (findViewById<TextView>(R.id.temperate_view)!!).text = it.temperate
            }
    }

    /**
     * Both listener callbacks return true, which in this Glide API means the target is not
     * notified; EmptyBitmapTarget only satisfies into() while the listener does the work.
     */
    private fun bindWeather(view: TextView, weatherView: TextView, it: CoverModel.WeatherInfo) {
        view.visibility = View.VISIBLE
        weatherView.visibility = View.VISIBLE
        weatherView.text = it.weather
        Glide.with(context)
            .load(it.wap_weather_white_Img)
            .asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.RESULT)
            .listener(object : RequestListener<String, Bitmap> {
                override fun onException(
                    throwable: Exception?,
                    s: String?,
                    target: Target<Bitmap>?,
                    b: Boolean
                ): Boolean {
                    // On load failure the weather text stays and any old icon background is
                    // removed.
                    weatherView.text = it.weather
                    weatherView.background = null
                    return true
                }

                override fun onResourceReady(
                    resource: Bitmap?,
                    s: String?,
                    target: Target<Bitmap>?,
                    b: Boolean,
                    b1: Boolean
                ): Boolean {
                    // On success the text is cleared and the icon is shown as the background
                    // instead.
                    weatherView.text = ""
                    weatherView.background = BitmapDrawable(resources, resource)
                    return true
                }
            }).dontAnimate().into(EmptyBitmapTarget())
    }

    fun bindHomeData(data: HomeMainInfo.Data) {
        // Each binder reads its own part of the data and leaves the view unchanged when that part
        // is null or empty.
        bindBackList(data)
        bindSearchList(data)
        bindExtraData(data)
    }

    fun setRedDotVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the dot takes no space when hidden.
        findViewById<View>(R.id.red_dot_view)!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun bindBackList(data: HomeMainInfo.Data) {
        // Null entries are dropped and an all-null or empty list leaves backInfo unchanged.
        data.backList?.takeIf { it.isNotEmpty() }
            ?.filterNotNull()?.takeIf { it.isNotEmpty() }
            ?.let { backInfo = it[0] }

        // Runs whenever any backInfo exists, including one kept from earlier data, so the base
        // class receives it again on each bind.
        backInfo?.let { super.updateInfo(it, false) }
    }

    private fun bindSearchList(data: HomeMainInfo.Data) {
        data.searchList?.takeIf { it.isNotEmpty() }
            ?.filterNotNull()?.takeIf { it.isNotEmpty() }
            ?.let {
                // Only the first non-null entry is used; an empty keyword keeps the previous
                // keyword and hint.
                if (!StringUtils.isEmpty(it[0].keyword)) {
                    searchKeyword = it[0].keyword
                    findViewById<TextView>(R.id.search_view)!!.hint = it[0].keyword
                }
            }
    }

    private fun bindExtraData(data: HomeMainInfo.Data) {
    }

    // 相对路径补全为图片服务器地址
    private fun toFullImageUrl(url: String): String {
        return if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://")) {
            "https://pics.images.example/pics/$url"
        } else url
    }

    class EmptyBitmapTarget : SimpleTarget<Bitmap>() {
        /**
         * Deliberately does nothing; results are handled in the request listener.
         */
        override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {}
    }

    private class MessageBoxClickListener(private val context: Context) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            HomeTracker.instance.trackModuleClick("消息盒子")
            // Opens the message center with "from" set to "HOME".
            val intent = Intent(context, MessageCenterActivity::class.java)
            intent.putExtra("from", "HOME")
            context.startActivity(intent)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Lazily caches the search layout's params object; it is mutated in place by the collapse
     * listener, so every change needs a requestLayout.
     */
    private val searchLayoutParams: FrameLayout.LayoutParams by lazy {
        findViewById<ConstraintLayout>(R.id.search_layout)!!.layoutParams as FrameLayout.LayoutParams
    }

    private val scrollDistance: Float by lazy {
        // Read once, on first access inside the setup block after the status bar shift, and never
        // refreshed.
        searchLayoutParams.topMargin.toFloat()
    }

    private val rightMarginOffset: Int by lazy {
        // Read once, on first access, before the listener changes the right margin, so it keeps
        // the layout's original margin.
        searchLayoutParams.rightMargin
    }

    init {
        // Only pulls from the start are enabled, so refresh comes from the top and not from
        // loading at the bottom.
        this.mode = Mode.PULL_FROM_START
    }

    /**
     * A pull can begin only while the app bar is fully expanded.
     */
    override fun isTopReached(): Boolean = verticalOffset == 0

    /**
     * True once the home RecyclerView cannot scroll further down.
     */
    override fun isBottomReached(): Boolean = !(findViewById<RecyclerView>(R.id.home_layout)!!).canScrollVertically(1)

    override fun getOrientation(): Orientation = Orientation.VERTICAL
}
