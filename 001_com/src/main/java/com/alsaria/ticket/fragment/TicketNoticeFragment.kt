/*
 * Shows a ticket product's booking notice page. A collapsing app bar holds an optional weather
 * card above a RecyclerView of notice, activity and introduction sections, and its tabs both
 * follow and drive the list's scroll. The fragment arguments supply the product, optional weather
 * days and an entry source. onViewCreated sizes the bar, builds the adapter, loads weather, wires
 * listeners and tabs, then scrolls to the first section to show. The list position is kept in
 * scrollOffset and compared with section heights reported by the adapter, while the app bar offset
 * fades the toolbar colours only when some weather day is shown.
 */
package com.alsaria.ticket.fragment

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Space

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment
import com.alsaria.android.foundation.location.LocationStore
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.network.Urls
import com.alsaria.android.foundation.uikit.adapter.SimplePagerAdapter
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.foundation.utils.LiveDataBus
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.ticket.R
import com.alsaria.ticket.adapter.DetailIntroduceAdapter
import com.alsaria.ticket.bean.ClientTicketProductVo
import com.alsaria.ticket.bean.WeatherInfo
import com.alsaria.ticket.bean.WeatherInfos
import com.alsaria.ticket.customDrawable.RoundShadowDrawable
import com.alsaria.ticket.utils.ColorEvaluator
import kotlinx.android.synthetic.main.ticket_notice_layout.*

/**
 * 门票详情---预定须知
 */
class TicketNoticeFragment : LvmmBaseFragment() {

    // Read from the "ticket_detail" argument; given to the adapter and checked by setupTabs to
    // decide whether an activity tab exists.
    private var productVo: ClientTicketProductVo? = null

    // Filled from the "ticket_weather" argument or, when that is absent, from a successful weather
    // response; it stays null if neither supplies days.
    private var weatherList: ArrayList<WeatherInfo>? = null

    private var comeFrom:String? = null

    // Running list scroll in pixels, built only by summing onScrolled deltas; tab selection and
    // tab scroll distances are measured against it.
    private var scrollOffset: Int = 0

    // Scroll distance after which the back-to-top button appears; 0 means not yet computed, so it
    // is worked out on the first onScrolled call.
    private var scrollThreshold = 0

    // Set by the back-to-top tap so that the next idle scroll state restores the app bar and
    // re-adds the offset listener.
    private var offsetResetPending = false

    // Lazy so the same listener instance can be removed and added again. Progress is the collapsed
    // fraction, for example app bar height 600, toolbar height 300 and offset -150 give 150 / 300
    // = 0.5.
    private val offsetListenerHolder: Lazy<AppBarLayout.OnOffsetChangedListener> = lazy {
        object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                val totalScrollRange = appBarLayout.height
                val toolbarHeight = toolBar.layoutParams.height
                val progress =  -verticalOffset.toFloat() / (totalScrollRange - toolbarHeight)
                applyAlpha( if(!hasDisplayableWeather()) 1f else progress)
            }
        }
    }

    private fun offsetListener() = offsetListenerHolder.value

    // True while a tab-triggered scroll runs; updateTabIndicator ignores scrolls until the list
    // goes idle, so the indicator does not jump through the tabs it passes.
    private var tabScrolling = false

    // Kept so onDestroyView can detach it from the "toPolicy" live data.
    private var policyObserver: Observer<Any>? = null

    private lateinit var adapter: DetailIntroduceAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            productVo = getSerializable("ticket_detail") as ClientTicketProductVo
            weatherList = getParcelableArrayList("ticket_weather")
            comeFrom = getString("come_from")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ticket_notice_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupActionBar()
        ok_view.text = "去预订"
        // Default item params are full width and wrap-content height.
        recycler_view.layoutManager = object : LinearLayoutManager(context) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }

        // Also stored in the field because section heights are queried from it on every scroll.
        recycler_view.adapter = DetailIntroduceAdapter(context,productVo).also {
            adapter = it
        }

        loadWeather()

        setupListeners()
        setupTabs()
        setupOkButton()
        // Runs last because it may call scrollToTab, which needs the tabs and the adapter set up.
        scrollToInitialPosition()
    }

    // With immersion the bar height includes the status bar, and the toolbar is 48dp taller than
    // the action bar. The weather image height is (48dp + status) * 2 - 10dp, minus status without
    // immersion; at 3x density with status 72px this gives (144 + 72) * 2 - 30 = 402px.
    private fun setupActionBar() {
        val status = DisplayUtils.getStatusBarHeight(context)
        val screenWidth = DisplayUtils.getScreenWidth(context)
        var screenWidthDistance = (DisplayUtils.dpToPx(48) + status) * 2 - DisplayUtils.dpToPx(10)

        val toolbarLayoutParams = actionbar_layout.layoutParams as FrameLayout.LayoutParams

        if(DisplayUtils.isImmersionSupported()) {
            toolbarLayoutParams.height = DisplayUtils.dpToPx(48) + status
            // Below API 23 a spacer the height of the status bar is shown.
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
                val layoutParams = statusbar_space.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = status
                statusbar_space.visibility = View.VISIBLE
            }
            toolbar_layout.minimumHeight = DisplayUtils.dpToPx(96) + status
        } else {
            toolbarLayoutParams.height = DisplayUtils.dpToPx(48)
            screenWidthDistance -=status
            toolbar_layout.minimumHeight = DisplayUtils.dpToPx(96)
        }

        val params = toolBar.layoutParams as FrameLayout.LayoutParams
        params.height = toolbarLayoutParams.height + DisplayUtils.dpToPx(48)

        //天气
        tianqi_view.setImageSize(screenWidth, screenWidthDistance)
        val weatherLayoutParams = tianqi_layout.layoutParams as ConstraintLayout.LayoutParams
        // The weather card starts 10dp above the bottom of the action bar, so it overlaps it.
        weatherLayoutParams.topMargin = toolbarLayoutParams.height - DisplayUtils.dpToPx(10)

        back_view.setOnClickListener { activity.finish() }

        title_view.text = "景区详情"
    }

    // With no entry source the list stays at the top. From "from_act_remarks" with fap tips, it
    // waits for a "toPolicy" event carrying a pixel distance and scrolls by that minus 10dp after
    // one second; otherwise it scrolls to tab 1 once layout has run.
    private fun scrollToInitialPosition(){
        if (TextUtils.isEmpty(
                comeFrom
            )){
            return
        }

        if ("from_act_remarks"==comeFrom){
            if (adapter.hasFapTips()){
                val observer = object : Observer<Any> {
                    override fun onChanged(t: Any?) {
                        val distance = (t as Int)-DisplayUtils.dpToPx(10)
                        recycler_view.postDelayed({
                            recycler_view.smoothScrollBy(0, distance)
                        }, 1000)
                    }
                }
                policyObserver = observer
                // Tied to the activity's lifecycle and also removed explicitly in onDestroyView.
                LiveDataBus.getLiveData("toPolicy").observe(activity, observer)
                return
            }
        }
        recycler_view.post { scrollToTab(1) }
    }

    private fun updateWeather() {
        // Without a shown day the toolbar is forced opaque and the tab indicator is placed
        // directly under the action bar.
        if(weatherList == null || !hasDisplayableWeather()) {
            tianqi_view.visibility = View.GONE
            tianqi_layout.visibility = View.GONE
            applyAlpha(1f)
            val layoutParams = tab_indicator.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = (actionbar_layout.layoutParams as FrameLayout.LayoutParams).height
        } else {
            tianqi_layout.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            ViewCompat.setBackground(tianqi_layout, RoundShadowDrawable())

            weatherList?.forEach {
                // Each day fills at most one row, checked today first, then tomorrow, then
                // acquire; if several days carry the same flag, the last one wins.
                when {
                    it.isToday -> {
                        val res = it.weatherResource
                        // -1 means no local image, so the bgImg URL is loaded instead.
                        if(res != -1) {
                            tianqi_view.setImageResource(res)
                        }else{
                            ImageLoader.display(it.bgImg, tianqi_view, R.drawable.comm_coverdefault_170)
                        }
                        ImageLoader.display(it.weatherImg, today_weather, R.drawable.default_weather)
                        today_temp.text = buildWeatherText(it)
                        today_group.visibility = View.VISIBLE
                    }
                    it.isTomorrow -> {
                        tomorrow_view.text = it.date
                        ImageLoader.display(it.weatherImg, tomorrow_weather, R.drawable.default_weather)
                        tomorrow_temp.text = buildWeatherText(it)
                        tomorrow_group.visibility = View.VISIBLE
                    }
                    it.isAcquire -> {
                        acquired_view.text = it.date
                        ImageLoader.display(it.weatherImg, acquired_weather, R.drawable.default_weather)
                        acquired_temp.text = buildWeatherText(it)
                        acquired_group.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    // False both for a null list and for a list with no flagged day.
    private fun hasDisplayableWeather(): Boolean {
        return weatherList?.any { it.isToday || it.isTomorrow || it.isAcquire } ?: false
    }

    // Weather and temperature are joined with no separator, and null parts are skipped.
    private fun buildWeatherText(info: WeatherInfo): String {
        return buildString {
            info.weather?.let { append(it) }
            info.temperate?.let { append(it) }
        }
    }

    private fun loadWeather() {
        // Weather passed in arguments skips the network request.
        weatherList?.let {
            updateWeather()
            return
        }
        val selection = LocationStore.loadCitySelection(context, "TICKET")
        // Uses the saved "TICKET" city selection: its station id when it is a station, otherwise
        // its destination id.
        val stationId = if (selection.isStation) selection.stationId else selection.fromDestId
        loading_layout.setRawResponse(true)
        val requestParams = HttpRequestParams("stationId", stationId)
        loading_layout.fetchData(Urls.UrlEnum.CMS_WEATHER, requestParams, object : ApiCallback(false) {
            override fun onSuccess(content: String?) {
                val model: CommonModel<WeatherInfos>? = JsonUtils.fromJsonType(content,WeatherInfosTypeToken().type)
                // Only code 1 with a non-empty list is accepted; anything else leaves weatherList
                // as it was, and updateWeather then hides the card if nothing is shown.
                val list = model?.takeIf { it.code == 1 }?.datas?.list?.takeIf { it.isNotEmpty() }
                list?.let {
                    weatherList = it
                }
                updateWeather()
            }

            override fun onFailure(status: Int, throwable: Throwable?) {
                loading_layout.hideLoading()
                // Still called so the toolbar becomes opaque when no weather is available.
                updateWeather()
            }
        })
    }

    private fun setupListeners() {
        // AppBar偏移监听
        appbar_layout.addOnOffsetChangedListener(offsetListener())

        to_top_view.setOnClickListener {
            offsetResetPending = true
            // The offset listener is detached so the bar colours do not change during the
            // programmatic scroll to the top.
            appbar_layout.removeOnOffsetChangedListener(offsetListener())
            recycler_view.smoothScrollToPosition(0)
        }

        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    tabScrolling = false
                    if (offsetResetPending) {
                        offsetResetPending = false
                        // Only if the list really reached the top is the bar expanded (offset 0)
                        // and made transparent, or kept opaque when no weather is shown.
                        if (!recyclerView.canScrollVertically(-1)) {
                            applyAlpha(if (!hasDisplayableWeather()) 1f else 0f)
                            val params = appbar_layout.layoutParams as CoordinatorLayout.LayoutParams
                            (params.behavior as? AppBarLayout.Behavior)?.topAndBottomOffset = 0
                        }
                        appbar_layout.addOnOffsetChangedListener(offsetListener())
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollOffset += dy
                updateTabIndicator()
                if(scrollThreshold == 0) {
                    // Threshold = screen height - visible frame top - 155dp; for example 2000 - 72
                    // - 465 = 1463px.
                    scrollThreshold = DisplayUtils.getScreenHeight(activity)
                    scrollThreshold -= DisplayUtils.getVisibleDisplayFrame(activity).top
                    scrollThreshold -= DisplayUtils.dpToPx(155)
                }
                to_top_view.visibility = if (scrollOffset > scrollThreshold)
                    View.VISIBLE else View.GONE
            }
        })
    }

    // Progress 0 gives white icon and title on a transparent bar, and 1 gives dark ones on opaque
    // white. Below API 23 the icon is swapped instead of tinted, switching at 0.25.
    private fun applyAlpha(progress: Float) {
        val color = ColorEvaluator().interpolateColor(progress,
            Color.WHITE, Color.parseColor("#FF333333"))
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            back_view.imageTintList = ColorStateList.valueOf(color)
        }else{
            back_view.setImageResource(if(progress<0.25) R.drawable.ticket_white_back_ic else R.drawable.ticket_black_back_ic)
        }
        title_view.setTextColor(color)

        val bgColor = ColorEvaluator().interpolateColor(progress,
            Color.parseColor("#00FFFFFF"), Color.parseColor("#FFFFFFFF"))
        actionbar_layout.setBackgroundColor(bgColor)
    }

    private fun updateTabIndicator() {
        if(tabScrolling) return
        // Tab 0 until the offset reaches 10dp plus the notice height. Tab 2 needs three tabs and
        // an offset past 20dp plus the notice and activity heights; otherwise tab 1. With notice
        // 800 and 10dp = 30, offset 829 gives 0 and 830 gives 1.
        val type = if(scrollOffset < DisplayUtils.dpToPx(10) + adapter.getNoticeHeight())
                0 else if(tab_indicator.childCount == 3 && scrollOffset > DisplayUtils.dpToPx(20) + adapter.getNoticeHeight() + adapter.getActivityHeight())
                2 else 1
        // Avoids re-clicking the tab that is already selected.
        if(tab_indicator.getSelectedIndex() == type) return
        tab_indicator.clickTab(type)
    }

    private fun setupTabs() {
        var tabs = arrayOf("景区须知", "景区介绍").asList()
        productVo?.let {
            // The activity tab is added only when the product has a non-empty activity list.
            it.clientProdActivityVos?.takeIf { vos -> vos.isNotEmpty() }?.let {
                tabs = listOf("景区须知", "景区活动", "景区介绍")
            }
        }
        val pages = ArrayList<View>()
        // The pages are empty Space views; the pager only provides tab titles to the indicator.
        for (i in 0 until tabs.size) {
            pages.add(Space(activity));
        }
        val adapter = SimplePagerAdapter(tabs, pages)
        tab_pager.adapter = adapter
        tab_pager.currentItem = 0
        adapter.notifyDataSetChanged()

        tab_indicator.setupWithViewPager(tab_pager, false)

        for(i in 0 until tab_indicator.childCount) {
            // Each tab view scrolls the list to its section by index.
            tab_indicator.getChildAt(i).setOnClickListener { scrollToTab(i) }
        }
    }

    // Distances are relative to scrollOffset and use the same boundaries as updateTabIndicator.
    // Any index other than 0 or 1 scrolls to the activity section's end.
    private fun scrollToTab(index:Int) {
        tabScrolling = true
        tab_indicator.clickTab(index)
        when(index) {
            0 -> recycler_view.smoothScrollToPosition(0)
            1 -> {
                val dist = DisplayUtils.dpToPx(10) + adapter.getNoticeHeight() - scrollOffset
                recycler_view.smoothScrollBy(0, dist)
            }
            else -> {
                val dist = DisplayUtils.dpToPx(20) + adapter.getNoticeHeight() + adapter.getActivityHeight() - scrollOffset
                recycler_view.smoothScrollBy(0, dist)
            }
        }
    }

    private fun setupOkButton() {
        // 去预定按钮逻辑
        ok_view.setOnClickListener {
            // Returns RESULT_OK to the calling activity and closes the page.
            getActivity()?.setResult(Activity.RESULT_OK)
            getActivity()?.finish()
        }
    }

    override fun onDestroyView() {
        // Detached here because the observer is bound to the activity and could outlive this view.
        policyObserver?.let { LiveDataBus.getLiveData("toPolicy").removeObserver(it) }
        policyObserver = null
        super.onDestroyView()
    }
}
