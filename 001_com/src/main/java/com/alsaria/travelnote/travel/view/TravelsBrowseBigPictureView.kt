/*
 * Shows a full-screen pager of the selected images above a horizontal strip of 50dp thumbnails,
 * one page and one thumbnail per picture mark, matched by index. Swiping a page or tapping a
 * thumbnail keeps the two in step and centers that thumbnail. A green border drawn in dispatchDraw
 * sits on the thumbnail at lastIndex, shifted by the Scroller's current x, so it slides toward
 * selectedIndex. tabClicked stops onPageSelected from redoing work a tap already started, and
 * computeScroll clears it once the Scroller stops. The count button saves the selected bitmaps,
 * then either opens cropping for a cover or uploads every saved path.
 */
package com.alsaria.travelnote.travel.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Scroller

import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.storage.model.CmtPictureMarkVo
import com.alsaria.travelnote.R
import com.alsaria.travelnote.dialog.TravelLoadingDialogHelper
import com.alsaria.travelnote.travel.activity.TravelClipImageActivity
import com.alsaria.travelnote.travel.activity.TravelGridActivity
import com.alsaria.travelnote.travel.presenter.WriteTravelPresenter
import com.alsaria.travelnote.travel.text.TravelBitmapUtils
import kotlinx.android.synthetic.main.travels_browse_big_pic_layout.view.*

class TravelsBrowseBigPictureView(
    context: Context,
    bundle: Bundle
) : FrameLayout(context) {

    // Moves only the highlight: dispatchDraw adds currX to the left edge of the tab at lastIndex.
    // Nothing here scrolls the view itself.
    private val scroller = Scroller(context)

    private val highlightRect = Rect()

    // Kept aligned by index with imageViews and with the children of views_layout.
    private lateinit var pictureMarks: ArrayList<CmtPictureMarkVo>

    // The thumbnail the highlight animates from. -1 means none yet, and both scrollToSelectedTab
    // and dispatchDraw then use selectedIndex instead.
    private var lastIndex: Int = -1

    private var selectedIndex: Int = -1

    // "fromCover" sends completion to cropping. Any other value is passed on to the uploader.
    private var from: String = ""

    // 标识点击的是下方标签
    private var tabClicked: Boolean = false

    private val imageViews = ArrayList<ImageView>()

    private val imagePaths = ArrayList<String>()

    // STROKE style draws only the 2dp outline, so the thumbnail under it stays visible.
    private val borderPaint = Paint().apply {
        color = Color.parseColor("#29C93C")
        strokeWidth = DisplayUtils.dp2px(2).toFloat()
        style = Paint.Style.STROKE
    }

    // The layout must be inflated before anything else so the synthetic views exist. pictureMarks
    // must be set before the loop because addThumbnail reads its size. Each add indexes
    // selectedPaths by the current count, so selectedPaths needs at least as many entries as there
    // are marks.
    init {
        inflate(context, R.layout.travels_browse_big_pic_layout, this)
        pictureMarks = bundle.getSerializable("tags_map") as ArrayList<CmtPictureMarkVo>
        pictureMarks.forEach {
            addPageImage()
            addThumbnail()
        }
        // Must be a valid thumbnail index, because the initial click below uses getChildAt on it.
        selectedIndex = bundle.getInt("selected_index")
        // The !! throws if the bundle has no "from" entry.
        from = bundle.getString("from")!!
        image_pager.adapter = createPagerAdapter()
        image_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // A thumbnail tap has already updated the indices and started the animation. Only
                // swipes go on from here.
                if (tabClicked) return
                // 居中
                val thumbnailTab = views_layout.getChildAt(position)
                // Centers the thumbnail on screen. For example, left 600, width 150 and screen
                // 1080 give 600 + (-930 shr 1) = 135, so the thumbnail's center at 675 lands at
                // 540.
                val dx = thumbnailTab.left + ((thumbnailTab.width - DisplayUtils.getScreenWidth(context)) shr 1)
                scroll_view.smoothScrollTo(dx, 0)
                lastIndex = selectedIndex
                selectedIndex = position
                scrollToSelectedTab()
            }
        })
        // Sends the initial selection through the tap handler. Because selectedIndex already
        // equals the tapped index, no animation starts, and with lastIndex at -1 the border is
        // drawn straight on the selected tab.
        views_layout.getChildAt(selectedIndex).callOnClick()
        count_view.text = "完成 (${pictureMarks.size})"

        count_view.setOnClickListener {
            val helper = TravelLoadingDialogHelper(context)
            TravelBitmapUtils.savedPaths.clear()
            TravelBitmapUtils.currentCount = 0
            // The shared counters are reset before every save-and-upload run.
            TravelBitmapUtils.uploadedCount = TravelBitmapUtils.selectedPaths.size
            // 缓存选中图片
            TravelBitmapUtils.selectedPaths.forEach { path ->
                val start = path.lastIndexOf("/") + 1
                // Takes the file name without its extension, so "/a/b/IMG_1.jpg" gives "IMG_1". A
                // path with no dot makes end -1, and substring then throws.
                val end = path.lastIndexOf(".")
                val title = path.substring(start, end)
                TravelBitmapUtils.saveBitmap(
                    TravelBitmapUtils.decodeScaledBitmap(path),
                    title
                )
            }
            val presenter = WriteTravelPresenter(context)
            // 选择封面
            if (from == "fromCover") {
                // Crops the first saved image at 3:2 and starts with request code 2. savedPaths[0]
                // throws if nothing was saved.
                val builder = TravelClipImageActivity.newBuilder()
                    .setAspectX(3)
                    .setAspectY(2)
                    .setInputPath(TravelBitmapUtils.savedPaths[0])
                    .setFromWhere(from)

                builder.start(context as FragmentActivity, 2)
            } else {
                helper.show(false)

                // Makes one upload call per saved path, passing the total and the 1-based position
                // of that image.
                for (i in TravelBitmapUtils.savedPaths.indices) {
                    presenter.uploadImages(
                        context as FragmentActivity,
                        from,
                        TravelBitmapUtils.savedPaths.size,
                        imagePaths,
                        TravelBitmapUtils.savedPaths[i],
                        helper,
                        i + 1
                    ) // 上传图片
                }
            }
        }
    }

    fun getSelectedIndex() = selectedIndex

    // Looks up the mark by imagePath and does nothing for an unknown path. The thumbnail and the
    // page are then removed at selectedIndex, not at the mark's own position.
    fun onImageDeleted(deletedPath: String){
        val vo = pictureMarks.find { deletedPath == it.imagePath }
        if (vo != null){
            pictureMarks.remove(vo)
            views_layout.removeViewAt(selectedIndex)
            if (views_layout.childCount == 0){
                returnToGrid()
            }else {
                // The adapter is detached before imageViews shrinks, so the pager never asks for a
                // removed position.
                image_pager.adapter = null
                imageViews.removeAt(selectedIndex)
                // Blocks onPageSelected when currentItem is set below. computeScroll clears the
                // flag again once the zero-length scroll has ended.
                tabClicked = true
                // This local copy of the old index shadows the field and is passed to
                // scrollBetweenTabs.
                val lastIndex = selectedIndex
                // If the deleted thumbnail was the last one, the selection moves to the new last
                // thumbnail. For example, deleting index 2 of 3 gives selectedIndex 1.
                if (selectedIndex >= pictureMarks.size){
                    selectedIndex = pictureMarks.size - 1
                    this.lastIndex = selectedIndex
                    scroller.startScroll(0, 0, 0, 0, 0)
                }
                selectedIndex %= pictureMarks.size
                // The highlight's base becomes the tab just before the selection, clamped to 0,
                // and scrollBetweenTabs supplies the offset from there.
                this.lastIndex = selectedIndex - 1
                this.lastIndex = if (this.lastIndex < 0) 0 else this.lastIndex
                count_view.text = "完成 (${pictureMarks.size})"
                // Example: deleting index 2 of 3 calls this with (2, 1). Since 1 < 2, it offsets
                // 60dp from tab 0 (left 15dp), which lands on tab 1 (left 75dp).
                scrollBetweenTabs(lastIndex, selectedIndex)
                image_pager.adapter = createPagerAdapter()
                image_pager.currentItem = selectedIndex
            }
        }
    }

    // Assumes a 60dp step between tabs, made of a 50dp thumbnail and a 10dp margin. Example: the
    // pair (1, 1) after deleting the middle tab gives 60 × (1 − 1 + 1) = 60dp from tab 0.
    private fun scrollBetweenTabs(lastIndex: Int, selectedIndex: Int) {
        val left = if (selectedIndex == 0) {
            0
        } else if (selectedIndex < lastIndex) {
            DisplayUtils.dp2px(60)
        } else {
            DisplayUtils.dp2px(60) * (selectedIndex - lastIndex + 1)
        }
        // A duration of 0 puts the highlight in its place at once, with no animation.
        scroller.startScroll(0, 0, left, 0, 0)
        invalidate()
    }

    // Hands the remaining marks back under "bundle" as RESULT_OK and finishes. The context must be
    // an Activity.
    fun returnToGrid() {
        val activity = context as Activity
        val intent = Intent(activity, TravelGridActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("tags_map", pictureMarks)
        intent.putExtra("bundle", bundle)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    private fun addPageImage(){
        val image = ImageView(context)
        val index = imageViews.size
        var path = TravelBitmapUtils.selectedPaths[index]
        if (!StringUtils.isEmpty(path)) {
            if (!path.startsWith("file://")) path = "file://$path"
        }
        image.tag = path
        Glide.with(context)
            .load(path)
            .into(image)
        imageViews.add(image)
    }

    private fun addThumbnail(){
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        bindThumbnailClick(imageView)
        val width = DisplayUtils.dp2px(50)
        val layoutParams = LinearLayout.LayoutParams(width, width)
        // The first thumbnail gets a 15dp left margin and the rest get 10dp. Only the last gets a
        // 15dp right margin: with 3 marks, child counts 0, 1 and 2 give right margins of 0, 0 and
        // 15dp.
        val margin = DisplayUtils.dp2px(if (views_layout.childCount == 0) 15 else 10)
        layoutParams.leftMargin  = margin
        val marginRight = DisplayUtils.dp2px(if (views_layout.childCount + 1 < pictureMarks.size) 0 else 15)
        layoutParams.rightMargin = marginRight
        views_layout.addView(imageView, layoutParams)
        // After addView, childCount − 1 is the new thumbnail's own index.
        var url = TravelBitmapUtils.selectedPaths[views_layout.childCount - 1]
        if (!StringUtils.isEmpty(url)) {
            if (!url.startsWith("file://")) url = "file://$url"
        }
        imageView.tag = url
        Glide.with(context)
            .load(url)
            .override(width, width)
            .into(imageView)
    }

    // Inside the listener, it is the tapped view. tabClicked is set first so the onPageSelected
    // fired by setCurrentItem returns early.
    private fun bindThumbnailClick(it: View) {
        it.setOnClickListener {
            // 有直接点击 item 标签先执行点击事件
            tabClicked = true
            // 联动
            image_pager.setCurrentItem(views_layout.indexOfChild(it), true)
            // 居中
            val dx = it.left + ((it.width - DisplayUtils.getScreenWidth(context)) shr 1)
            scroll_view.smoothScrollTo(dx, 0)
            // 执行绘制动画
            if (selectedIndex != views_layout.indexOfChild(it)) {
                lastIndex = selectedIndex
                selectedIndex = views_layout.indexOfChild(it)
                scrollToSelectedTab()
            }
        }
    }

    // Animates the offset from 0 to the gap between the two tabs over 600ms. For example, moving
    // from tab 0 (left 15dp) to tab 2 (left 135dp) gives dx 120dp.
    private fun scrollToSelectedTab() {
        if (lastIndex == selectedIndex) return
        val lastTab = views_layout.getChildAt(if (lastIndex == -1) selectedIndex else lastIndex)
        val selectedTab = views_layout.getChildAt(selectedIndex)
        val dx = selectedTab.left - lastTab.left
        scroller.startScroll(0, 0, dx, 0, 600)
        invalidate()
    }

    private fun createPagerAdapter(): PagerAdapter {
        return object : PagerAdapter() {
            /**
             * Each page's key object is its prebuilt ImageView.
             */
            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            override fun getCount(): Int {
                return imageViews.size
            }

            override fun destroyItem(
                container: ViewGroup,
                position: Int,
                obj: Any
            ) {
                container.removeView(imageViews[position])
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(imageViews[position])
                return imageViews[position]
            }
        }
    }

    // Keeps redrawing while the Scroller is running. Once it stops, tabClicked is reset so swipes
    // sync the tabs again.
    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            postInvalidate()
        } else {
            tabClicked = false
        }
    }

    // Drawn after the children so the border sits on top of the thumbnails.
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (selectedIndex == -1) return
        if (views_layout.childCount == 0) return
        val lastTab = views_layout.getChildAt(if (lastIndex == -1) selectedIndex else lastIndex)
        // The tab's position in the strip, plus the animated offset, minus the strip's scroll,
        // gives the x position in this view.
        val x = lastTab.left + scroller.currX - scroll_view.getScrollDistance()
        val width = lastTab.width
        highlightRect.set(
            x,
            scroll_view.top + lastTab.top,
            x + width,
            scroll_view.top + lastTab.top + lastTab.height
        )
        canvas.drawRect(highlightRect, borderPaint)
    }
}
