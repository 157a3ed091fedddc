/*
 * Browses the pictures picked for a comment, with a thumbnail row in views_layout, a large preview
 * in big_view and a stroked rectangle framing the selected thumbnail. The marks list and the start
 * index come from the Bundle, and each tab's file URL comes from CommentImageUtil.pendingPaths.
 * Clicking a tab loads the preview and centers the row; when the selection changes, the Scroller
 * slides the rectangle, which dispatchDraw paints on every frame. removeCurrentPicture shrinks the
 * shared selectedPaths list and the marks, then either reselects a neighbour or returns the
 * remaining marks to the calling activity.
 */
package com.alsaria.comment.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Scroller
import android.widget.TextView
import com.bumptech.glide.Glide
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.main.widget.ScrollDistanceHorizontalScrollView
import com.alsaria.comment.R
import com.alsaria.comment.util.CommentImageUtil
import com.alsaria.comment.writeComment.MineCommentWriteActivity
import com.alsaria.storage.model.CmtPictureMarkVo

class BrowseBigPictureView(context:Context,bundle: Bundle):FrameLayout(context){
    /**
     * Its currX is the horizontal offset added to the base tab's left edge when the rectangle is
     * drawn.
     */
    private val scroller =  Scroller(context)
    private val selectionRect = Rect()
    /**
     * The tab the rectangle is measured from. A value of -1 means there is none yet, so drawing
     * uses selectedIndex directly.
     */
    private var lastIndex = -1
    var selectedIndex = -1
        private set
    private val selectionPaint = Paint().apply {
        color = Color.parseColor("#29C93C")
        strokeWidth = DisplayUtils.dpToPx(2).toFloat()
        style = Paint.Style.STROKE
    }
    private val pictureMarks=bundle.getSerializable("tags_map") as ArrayList<CmtPictureMarkVo>
    val dataList: ArrayList<String>? = bundle.getSerializable("data_list") as ArrayList<String>

    init{
        View.inflate(context, R.layout.browse_big_pic_layout, this)
        for (pictureMark in pictureMarks) {
            val tab = ImageView(context).apply{
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            setTabClickListener(tab)
            val size = DisplayUtils.dpToPx(50)
            val params = LinearLayout.LayoutParams(size, size).apply {
                // Margins are computed before the tab is added. The first tab gets 15dp on the
                // left and the others 10dp, and only the last tab gets 15dp on the right. With 3
                // marks the left/right pairs are 15/0, 10/0 and 10/15.
                leftMargin = DisplayUtils.dpToPx(if (findViewById<LinearLayout>(R.id.views_layout).childCount == 0) 15 else 10)
                rightMargin = DisplayUtils.dpToPx(if (findViewById<LinearLayout>(R.id.views_layout).childCount + 1 >= pictureMarks.size) 15 else 0)
            }
            findViewById<LinearLayout>(R.id.views_layout).addView(tab, params)
            val lastIndex = findViewById<LinearLayout>(R.id.views_layout).childCount - 1
            var picUrl = CommentImageUtil.pendingPaths[lastIndex]
            if (!StringUtils.isEmpty(picUrl)&&!picUrl.startsWith("file://")) {
                picUrl = "file://$picUrl"
            }
            tab.tag = picUrl
            Glide.with(context).load(picUrl).override(size,size).into(tab)
        }
        selectedIndex = bundle.getInt("selected_index")
        // selectedIndex already equals this tab's index, so the click only loads the preview and
        // scrolls. lastIndex stays -1, and the rectangle frames this tab without animating.
        findViewById<LinearLayout>(R.id.views_layout).getChildAt(selectedIndex).callOnClick()
        findViewById<TextView>(R.id.count_view).text = "完成 (${pictureMarks.size})"
    }

    private fun setTabClickListener(tab: View) {
        tab.setOnClickListener {
            Glide.with(this@BrowseBigPictureView.context).load(it.tag).into(findViewById<ImageView>(R.id.big_view))
            // Additive operators bind tighter than shr, so the target is left + (width -
            // screenWidth) / 2, which centers the tab. For example, left 1000, width 150 and
            // screen 1080 give 1000 - 465 = 535.
            findViewById<ScrollDistanceHorizontalScrollView>(R.id.scroll_view).smoothScrollTo(tab.left + (tab.width - DisplayUtils.getScreenWidth(this@BrowseBigPictureView.context) shr 1 ), 0)
            if (selectedIndex!= findViewById<LinearLayout>(R.id.views_layout).indexOfChild(it)) {
                lastIndex = selectedIndex
                selectedIndex  = findViewById<LinearLayout>(R.id.views_layout).indexOfChild(it)
                scrollToSelectedTab()
            }
        }
    }

    /**
     * Runs the Scroller from 0 to the distance between the previous and current tab over 800 ms.
     * dispatchDraw adds currX to the previous tab's left edge, so the rectangle glides onto the
     * new tab.
     */
    private fun scrollToSelectedTab() {
        if (lastIndex == selectedIndex) {
            return
        }
        val lastTab = findViewById<LinearLayout>(R.id.views_layout).getChildAt(if (lastIndex == -1) selectedIndex else lastIndex)
        val curTab = findViewById<LinearLayout>(R.id.views_layout).getChildAt(selectedIndex)
        val dstX = curTab.left - lastTab.left
        scroller.startScroll(0, 0, dstX, 0, 800)
        invalidate()
    }

    override fun computeScroll() {
        // Invalidating while the scroller is still running repaints each step of the animation.
        if (scroller.computeScrollOffset()) {
            postInvalidate()
        }
    }


    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (selectedIndex == -1) return
        if (findViewById<LinearLayout>(R.id.views_layout).childCount == 0) return
        val view = findViewById<LinearLayout>(R.id.views_layout).getChildAt(if (lastIndex == -1) selectedIndex else lastIndex)
        // Subtracting the scroll view's getScrollDistance() keeps the rectangle over its tab while
        // the row scrolls. The top adds the tab's offset inside the scroll view.
        val left = view.left + scroller.currX - findViewById<ScrollDistanceHorizontalScrollView>(R.id.scroll_view).getScrollDistance()
        val right = left + view.width
        val top = findViewById<ScrollDistanceHorizontalScrollView>(R.id.scroll_view).top + view.top
        val bottom = top + view.height
        selectionRect.set(left, top, right, bottom)
        canvas.drawRect(selectionRect, selectionPaint)
    }

    fun removeCurrentPicture() {
        // The removed path is matched against the marks by imagePath. Without a match, the tab row
        // and the marks stay unchanged.
        val path = CommentImageUtil.selectedPaths.removeAt(selectedIndex)
        val mark = pictureMarks.firstOrNull { it.imagePath==path }
        if (mark != null) {
            pictureMarks.remove(mark)
            findViewById<LinearLayout>(R.id.views_layout).removeViewAt(selectedIndex)
            if (findViewById<LinearLayout>(R.id.views_layout).childCount == 0) {
                returnToWriteActivity()
            } else {
                val oldSelected = selectedIndex
                // Removing the last tab moves the selection to the new last tab; otherwise the
                // same index now holds the next picture. With 4 marks, removing index 3 leaves
                // selectedIndex 2 and lastIndex 1, and removing index 1 leaves selectedIndex 1 and
                // lastIndex 0.
                if (selectedIndex >= pictureMarks.size) {
                    selectedIndex  = pictureMarks.size - 1
                    lastIndex = selectedIndex
                    scroller.startScroll(0, 0, 0, 0, 0)
                }
                selectedIndex  %= pictureMarks.size
                lastIndex = selectedIndex  - 1
                lastIndex = if (lastIndex < 0) 0 else lastIndex

                Glide.with(context).load(findViewById<LinearLayout>(R.id.views_layout).getChildAt(selectedIndex).getTag()).into(findViewById<ImageView>(R.id.big_view))
                findViewById<TextView>(R.id.count_view).text = "完成 (${pictureMarks.size})"
                startScrollBetween(oldSelected, selectedIndex)
                invalidate()
            }
        }
    }

    /**
     * A zero duration makes the scroller jump straight to the distance. Each tab step is 60dp
     * (50dp wide plus a 10dp left margin), and the base tab is lastIndex, one to the left of the
     * selection. So index 0 needs 0, a backward move needs one step, and a forward move needs
     * (selectedIndex - oldSelected + 1) steps. For example, old 1 and new 1 give 60dp, moving from
     * tab 0 onto tab 1.
     */
    private fun startScrollBetween(oldSelected: Int, selectedIndex: Int) {
        val distance = when{
            selectedIndex == 0 -> 0
            selectedIndex < oldSelected -> DisplayUtils.dpToPx(60)
            else -> DisplayUtils.dpToPx(60) * (selectedIndex - oldSelected+1)
        }
        scroller.startScroll(0, 0, distance, 0, 0)
        invalidate()
    }


    /**
     * Sends the remaining marks back under tags_map inside a bundle extra with RESULT_OK, then
     * finishes the host, which must be an Activity.
     */
    fun returnToWriteActivity(){
        val act = context as Activity
        val intent = Intent(act, MineCommentWriteActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("tags_map",pictureMarks)
        intent.putExtra("bundle",bundle)
        act.setResult(Activity.RESULT_OK,intent)
        act.finish()
    }
}
