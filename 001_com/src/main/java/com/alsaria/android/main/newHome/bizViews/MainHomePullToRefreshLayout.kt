package com.alsaria.android.main.newHome.bizViews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.uikit.view.AnchorPointRecyclerView
import com.alsaria.android.main.R
import com.alsaria.android.main.model.HomeMainInfo
import com.alsaria.android.main.newHome.adapter.HomeAdapter
import com.alsaria.android.main.newHome.adapter.HomeTabsAdapter
import com.alsaria.android.main.pullToRefresh.BasePullToRefresh

/**
 * The home page's pull-to-refresh list: the feed's sections (HomeAdapter) in a two-column
 * staggered grid. A pull from the top reloads the page; the feed's tabs are pinned under the
 * action bar once their item has scrolled up to it.
 */
class MainHomePullToRefreshLayout(context: Context, attrs: AttributeSet) :
    BasePullToRefresh<AnchorPointRecyclerView>(context, attrs) {

    private var actionBar: View? = null
    private var tabIndicator: ViewGroup? = null
    private var secondFloor: CrumbInfoModel.Info? = null

    override val pullOrientation: Orientation
        get() = Orientation.VERTICAL

    override val isReadyForPullStart: Boolean
        get() = !getRefreshableView().canScrollVertically(-1)

    override val isReadyForPullEnd: Boolean
        get() = false

    // Runs from the base constructor, before this class's fields are set.
    override fun createRefreshableView(context: Context, attrs: AttributeSet): AnchorPointRecyclerView {
        val list = AnchorPointRecyclerView(context)
        list.id = R.id.home_layout
        list.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        list.adapter = HomeAdapter(context)
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateTabIndicator()
            }
        })
        return list
    }

    fun bindActionBar(bar: View) {
        actionBar = bar
    }

    fun bindTabIndicator(indicator: ViewGroup) {
        tabIndicator = indicator
        indicator.visibility = View.GONE
    }

    /** The second floor is the first back item of the home data: the page a pull past the header opens. */
    fun setHomeData(data: HomeMainInfo.Data) {
        secondFloor = data.backList?.firstOrNull()
    }

    fun getSecondFloorUrl(): CrumbInfoModel.Info? = secondFloor

    fun onRefreshComplete() {
        resetIfRefreshing()
    }

    /** Tells the tabs item how far the list has scrolled under the action bar (0 at the top, 1 from its height on). */
    private fun updateTabIndicator() {
        val indicator = tabIndicator ?: return
        val list = getRefreshableView()
        val barHeight = actionBar?.height ?: 0
        val scrolled = list.computeVerticalScrollOffset()
        val percentage = if (barHeight <= 0) (if (scrolled > 0) 1f else 0f) else minOf(1f, scrolled.toFloat() / barHeight)
        HomeTabsAdapter.getInstance().updateTopIndicator(list, indicator, percentage)
    }
}
