/*
 * Fills a vertical layout that holds a five-column theme grid and three tag rows, using lists of
 * CrumbInfoModel.Info. bindThemes builds a new adapter on each call. It shows at most itemLimit
 * cells, and when the list reaches that size the last cell becomes a "more" entry that opens
 * LvmmTjActivity. bindTags sends each list to bindTagView, which hides rows whose list is null or
 * empty and wires tag and auto-cube callbacks to navigation and statistics. Until setCmHelper is
 * called, the cmHelper stat calls are skipped by the safe calls.
 */
package com.alsaria.android.main.home.view

import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.business.navigation.Navigator
import com.alsaria.android.foundation.statistic.cm.CmStatistics
import com.alsaria.android.foundation.statistic.cm.CmViews
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter
import com.alsaria.android.foundation.uikit.adapter.BaseViewHolder
import com.alsaria.util.LogUtil
import com.alsaria.android.main.R
import com.alsaria.android.main.home.biz.HomeCmHelper
import com.alsaria.android.main.home.biz.TrackerHolder
import com.alsaria.android.main.lvmmtj.LvmmTjActivity

class CtripView : LinearLayout {
    private var cmHelper: HomeCmHelper? = null
    /**
     * Cap on the theme grid's cells; once the list reaches this size, the last slot is given to
     * the "more" entry instead of an item.
     */
    private val itemLimit = 10

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        orientation = LinearLayout.VERTICAL
        inflate(context, R.layout.layout_grid_channel, this)
        val themeView = findViewById<RecyclerView>(R.id.id_home_ctrip_theme)!!
        // With five columns, a full grid of ten cells lays out as two rows.
        themeView.layoutManager = GridLayoutManager(context, 5)
    }

    fun bindThemes(efList: List<CrumbInfoModel.Info>?) {
        if (efList != null && !efList.isEmpty()) {
            findViewById<RecyclerView>(R.id.id_home_ctrip_theme)!!.visibility = View.VISIBLE
            // For example, 14 items give e = true and d = 10, so cells 0–8 show items 0–8 and cell
            // 9 is "more". With 6 items, e = false and d = 6, so every item gets its own cell.
            val e = efList.size >= itemLimit
            val d = if (e) itemLimit else efList.size
            val adapter = object : BaseRVAdapter<CrumbInfoModel.Info>(context, efList, R.layout.layout_ctrip_theme_item) {
                // This overrides the adapter's own count, so only the first d entries of efList
                // are ever bound or clicked.
                override fun getItemCount(): Int {
                    return d
                }

                override fun onBindItem(vh: BaseViewHolder, i: Int, model: CrumbInfoModel.Info) {
                    if (e && i == itemLimit - 1) {
                        vh.setImageResource(R.id.iv_main, R.drawable.icon_ctrip_more)
                    } else {
                        vh.setImageUrl(R.id.iv_main, model.large_image)
                        // The overlay is hidden explicitly when there is no ipad_image, so a
                        // recycled holder does not keep a tag from an earlier item.
                        if (TextUtils.isEmpty(model.ipad_image)) {
                            vh.getView<View>(R.id.iv_tag_stub).visibility = View.GONE
                        } else {
                            vh.getView<View>(R.id.iv_tag_stub).visibility = View.VISIBLE
                            vh.setImageUrl(R.id.iv_tag, model.ipad_image)
                        }
                    }
                    // The "more" cell gets a blank label; every other cell shows its item's title.
                    vh.setText(R.id.tv, if (e && i == itemLimit - 1) "" else model.title)
                }
            }
            adapter.setOnItemClickListener(object : BaseRVAdapter.OnItemClickListener {
                override fun onItemClick(holder: RecyclerView.ViewHolder?, view: View?, i: Int) {
                    // This uses the same test as binding, so the last cell of a full grid leaves
                    // early and never navigates to efList[itemLimit - 1].
                    if (e && i == itemLimit - 1) {
                        context.startActivity(Intent(context, LvmmTjActivity::class.java))
                        cmHelper?.sendStat("", "010", "")
                        TrackerHolder.getInstance().trackEvent(mapOf("" to "",
                                "" to "category",
                                "" to "",
                                "" to "more"))
                        return
                    }
                    // i stays below d, and d is at most efList.size, so this index is always in
                    // range.
                    Navigator.open(context, efList[i])
                    cmHelper?.sendStat("", String.format("", i + 1), efList[i].title)
                    TrackerHolder.getInstance().trackItemClick(efList[i], "", i + 1)
                }
            })
            findViewById<RecyclerView>(R.id.id_home_ctrip_theme)!!.adapter = adapter
        } else {
            findViewById<RecyclerView>(R.id.id_home_ctrip_theme)!!.visibility = View.GONE
        }
    }

    private fun bindTagView(view: CtripTagView, efList: List<CrumbInfoModel.Info>?, seq: Int) {
        if (efList != null && !efList.isEmpty()) {
            // Tags from an earlier bind are removed before fillTags adds the new ones, so they do
            // not pile up.
            view.removeAllViews()
            view.visibility = View.VISIBLE
            // The auto cube plays if the view was never shown (lastShowTime 0) or was shown less
            // than 8000 ms ago. For example, a show 5000 ms ago plays it, while one 9000 ms ago
            // does not.
            val playAutoCube = view.lastShowTime == 0L ||
                System.currentTimeMillis() - view.lastShowTime < 8000

            view.fillTags(efList, playAutoCube, seq)
            view.setListener(object : CtripTagView.Listener {
                override fun onAutoCubeClick(parent: CtripTagView, position: Int) {
                    // position indexes the same efList given to fillTags, so callbacks rely on the
                    // tag view reporting positions within that list.
                    val eventMgtId = efList[position].active_url
                    Navigator.openUrl(context, eventMgtId, "", false)
                    val actionId = efList[position].title + "" + (position + 1) + ""
                    CmStatistics.sendEvent(context, CmViews.HOME_COLOR_BLOCKS_BTNEID, actionId)
                }

                override fun onTagClick(parent: CtripTagView, child: View, position: Int, titleStr: String) {
                    // The clicked row is found by comparing parent with each row view looked up
                    // from this layout.
                    val str = when (parent) {
                        this@CtripView.findViewById<CtripTagView>(R.id.id_home_ctrip_1) -> ""
                        this@CtripView.findViewById<CtripTagView>(R.id.id_home_ctrip_2) -> ""
                        else -> ""
                    }
                    cmHelper?.sendStat(str, String.format("", position + 1), titleStr)
                    TrackerHolder.getInstance().trackItemClick(efList[position], (str[0] + 2).toString(), position + 1)
                    Navigator.open(context, efList[position])
                }

                override fun onAutoCubeClosed(parent: CtripTagView, position: Int) {
                    val titleStr = efList[position].title
                    LogUtil.d("CtripView", "onAnimationEnd() called with: parent = [$parent], position = [$position], titleStr = [$titleStr")
                    // The category is null whenever cmHelper has not been set.
                    CmStatistics.sendPageView(context, CmViews.HOME_COLOR_BLOCKS_PAV, null, null, "",
                            cmHelper?.toCmCategory(titleStr))
                }
            })
        } else {
            view.visibility = View.GONE
        }
    }

    fun bindTags(efList1: List<CrumbInfoModel.Info>?, efList2: List<CrumbInfoModel.Info>?, efList3: List<CrumbInfoModel.Info>?) {
        bindTagView(findViewById(R.id.id_home_ctrip_1), efList1, 1)
        bindTagView(findViewById(R.id.id_home_ctrip_2), efList2, 2)
        if (efList3 != null && efList3.size == 5) {// a list of exactly five items uses tag style 3
            bindTagView(findViewById(R.id.id_home_ctrip_3), efList3, 3)
        } else {
            // Any other size, including null, passes seq 4. A null or empty list then hides the
            // row inside bindTagView.
            bindTagView(findViewById(R.id.id_home_ctrip_3), efList3, 4)
        }
    }

    fun setCmHelper(cmHelper: HomeCmHelper) {
        this.cmHelper = cmHelper
    }
}
