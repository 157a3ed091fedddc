/*
 * Shows the saved comment drafts in a RecyclerView, with a toolbar button that switches the list
 * between a manage mode and a done mode. Drafts come from CommentDraftModel when the adapter is
 * built and again on each resume. Both the toolbar click and the buttons inside each item call
 * DraftAdapter.setItemMode, which reaches the visible DraftItemView children through the shared
 * layout manager. Each DraftItemView reports open and close changes back through a
 * BooleanCallback, and the activity uses that to keep the toolbar label in step with the items.
 */
package com.alsaria.comment.activity

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.comment.R
import com.alsaria.comment.holdview.SimpleViewHolder
import com.alsaria.comment.service.CommentDataManager
import com.alsaria.comment.view.BooleanCallback
import com.alsaria.comment.view.DraftItemView
import com.alsaria.storage.model.CommentDraftModel
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class DraftsActivity : LvmmBaseActivity() {
    private lateinit var adapter: DraftAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.draft_layout)
        initToolBar()
        // Items built in code, such as the plain TextView and the FrameLayout, have no layout
        // params of their own, so they take these defaults: full width, wrapped height.
        findViewById<RecyclerView>(R.id.draft_layout).layoutManager = object : LinearLayoutManager(this) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        findViewById<RecyclerView>(R.id.draft_layout).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // The first row gets a 6dp top gap and every later row gets 2dp.
                if (parent.getChildAdapterPosition(view) != 0) outRect.top = DisplayUtils.dpToPx(2) else outRect.top = DisplayUtils.dpToPx(6)
            }
        })
        // The callback reads adapter, which works because DraftItemView only fires it on user
        // interaction, after this assignment has finished.
        adapter = DraftAdapter(this, findViewById<RecyclerView>(R.id.draft_layout).layoutManager as LinearLayoutManager, object : BooleanCallback {
            override fun onStateChanged(openCurrent: Boolean) {
                // With no drafts there is nothing to manage, so the right button is hidden rather
                // than relabelled.
                if (CollectionUtils.isEmpty(adapter.draftList)) {
                    findViewById<LvmmToolBarView>(R.id.toolBar).setRightVisibility(View.GONE)
                } else {
                    if (openCurrent) {
                        findViewById<LvmmToolBarView>(R.id.toolBar).setRightText("完成")
                    } else {
                        findViewById<LvmmToolBarView>(R.id.toolBar).setRightText("管理")
                        // An item has just closed, so the label is first reset to manage. It is
                        // then flipped back if any visible item is still open.
                        val recyclerView = findViewById<RecyclerView>(R.id.draft_layout)
                        val layoutManager: RecyclerView.LayoutManager? = recyclerView.getLayoutManager()
                        // Any item still open keeps the toolbar in "done" state
                        (0 until adapter.draftList!!.size).map { layoutManager!!.findViewByPosition(it) }
                                .filter { it is ViewGroup && it.getChildAt(0) is DraftItemView }
                                .map { (it as ViewGroup).getChildAt(0) as DraftItemView }
                                .forEach { if (!it.getIsClosed()) findViewById<LvmmToolBarView>(R.id.toolBar).setRightText("完成") }
                    }
                }
            }
        })
        findViewById<RecyclerView>(R.id.draft_layout).adapter = adapter
    }

    private fun initToolBar() {
        findViewById<LvmmToolBarView>(R.id.toolBar).setTitle("草稿箱")
        findViewById<LvmmToolBarView>(R.id.toolBar).rightView.setTextColor(Color.parseColor("#666666"))
        findViewById<LvmmToolBarView>(R.id.toolBar).setRightText("管理")
        findViewById<LvmmToolBarView>(R.id.toolBar).setBottomLineVisibility(View.VISIBLE)
        findViewById<LvmmToolBarView>(R.id.toolBar).setRightClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                // The mode is taken from the button's current label. Manage turns to done and
                // opens the delete icons (mode 0), and done turns back to manage and resets the
                // items (mode 1).
                if ("管理" == (v as TextView).text.toString()) {
                    v.text = "完成"
                    adapter.setItemMode(0)
                } else {
                    v.text = "管理"
                    adapter.setItemMode(1)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // A null query result leaves the list that was already loaded in place.
        val drafts = CommentDraftModel.queryForAll(this)
        if (drafts != null) {
            adapter.draftList = drafts
            adapter.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        // The "unComment" entry is cleared from the shared CommentDataManager when this screen is
        // destroyed.
        CommentDataManager.getInstance().remove("unComment")
        super.onDestroy()
    }

    /**
     * The adapter keeps the layout manager so that setItemMode can act on item views already on
     * screen without rebinding them.
     */
    private class DraftAdapter(private val context: Context, private val layoutManager: RecyclerView.LayoutManager, private val scrollListener: BooleanCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Loaded when the adapter is built, and reloaded on resume and after a delete. It may be null.
         */
        var draftList = CommentDraftModel.queryForAll(context)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindHolder(holder as SimpleViewHolder, position)
        }

        override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createHolder(group, viewType)
        }

        // Adds a bottom tip item when the drafts are taller than the screen
        override fun getItemCount(): Int {
            return if (draftList != null && !draftList!!.isEmpty()) {
                // The row height is estimated at 76dp. For example, if dpToPx(76) gives 228 and
                // the screen height is 2000, then 9 drafts give 2052, which is more than 2000, so
                // the count is 10 and the last row is the bottom tip.
                if (draftList!!.size * DisplayUtils.dpToPx(76) > DisplayUtils.getScreenHeight(context)) {
                    draftList!!.size + 1
                } else draftList!!.size
            } else 1
        }

        // 0: empty hint, 1: draft item, 2: bottom tip
        override fun getItemViewType(position: Int): Int {
            return if (draftList != null && !draftList!!.isEmpty()) {
                // Any position past the last draft can only be the extra tip row that getItemCount
                // added.
                if (position >= 0 && draftList!!.size > position) 1 else 2
            } else 0
        }

        /**
         * Draft rows wrap a DraftItemView as child 0 of a FrameLayout, and both bindHolder and
         * setItemMode depend on that layout.
         */
        fun createHolder(parent: ViewGroup, i: Int): SimpleViewHolder {
            return when (i) {
                0 -> {
                    val view = TextView(context)
                    view.text = "草稿箱暂无草稿"
                    SimpleViewHolder(view)
                }
                1 -> {
                    val layout = FrameLayout(context)
                    DisplayUtils.setBackground(layout, R.drawable.layout_border)
                    DisplayUtils.setPadding(layout, 4, 4, 4, 4, true)
                    val itemView = DraftItemView(context)
                    // Every item shares the activity's callback, so any item opening or closing
                    // updates the toolbar.
                    itemView.setScrollListener(scrollListener)
                    layout.addView(itemView)
                    SimpleViewHolder(layout)
                }
                else -> {
                    val viewInflate = LayoutInflater.from(context).inflate(R.layout.bottom_tip_layout, parent, false)
                    SimpleViewHolder(viewInflate)
                }
            }
        }

        fun bindHolder(holder: SimpleViewHolder, position: Int) {
            when (holder.itemViewType) {
                1 -> {
                    val view = (holder.itemView as ViewGroup).getChildAt(0) as DraftItemView
                    // View type 1 is only returned for positions below the list size, so this
                    // index is in range.
                    view.bindDraft(draftList!![position])
                    view.setShowLeftListener(object : View.OnClickListener {
                        @SensorsDataInstrumented
                        override fun onClick(view: View?) {
                            setItemMode(0)
                            SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        }
                    })
                    view.setRestoreListener(object : View.OnClickListener {
                        @SensorsDataInstrumented
                        override fun onClick(view: View?) {
                            setItemMode(1)
                            SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        }
                    })
                    view.setDeleteListener(object : View.OnClickListener {
                        @SensorsDataInstrumented
                        override fun onClick(view: View) {
                            // adapterPosition is read at click time, so the index is still correct
                            // after earlier removals. If it is -1, no visible row matches and
                            // nothing is deleted.
                            setItemMode(2, holder.adapterPosition)
                            SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        }
                    })
                }
                else -> {
                }
            }
        }

        // 0: show delete icons, 1: reset items, 2: delete the item at index
        fun setItemMode(type: Int, index: Int = 0) {
            // A null list makes every mode a no-op.
            val children = draftList ?: return
            (0 until children.size).forEach { resource ->
                val view = layoutManager.findViewByPosition(resource)
                if (view != null) if (view is ViewGroup) {
                    val viewGroup = view
                    if (viewGroup.getChildAt(0) is DraftItemView) {
                        val itemView = viewGroup.getChildAt(0) as DraftItemView
                        when (type) {
                            0 -> itemView.openDeleteIcon()
                            1 -> itemView.resetPosition()
                            // The delete only runs when the row at index is currently on screen.
                            2 -> if (resource == index) {
                                itemView.openDeleteView(false)
                                // The count before the delete decides how to refresh. With 10 rows
                                // (9 drafts plus the tip), deleting one gives 9 if the tip
                                // remains, so a single removal is animated. If the tip disappears
                                // and the count drops to 8, or if deleting the last draft brings
                                // back the one-row empty hint, the whole list is refreshed.
                                val oldCount = itemCount
                                CommentDraftModel.delete(context, draftList!![index].commentId)
                                draftList = CommentDraftModel.queryForAll(context)
                                if (itemCount == oldCount - 1) notifyItemRemoved(index) else notifyDataSetChanged()
                            }
                            else -> {
                            }
                        }

                    }
                }
            }
        }
    }
}
