/*
 * A list row that slides sideways to reveal a delete button on its right edge, and a separate icon
 * off its left edge; tapping the edit area opens the comment writer for the stored draft. Drags
 * move scrollX between 0 and the delete button's width. On release, the Scroller animates the row
 * open or closed, and computeScroll applies each frame. bindDraft must run before the edit area
 * reacts, because its click handler reads the stored draft. Open and close calls report to the
 * scroll listener, and a restore listener, when set, takes over taps.
 */
package com.alsaria.comment.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Scroller
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.alsaria.android.comment.pbc.bean.CommentDetailVo
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.comment.R
import com.alsaria.comment.util.CommentBundleUtil
import com.alsaria.comment.writeComment.MineCommentWriteActivity
import com.alsaria.storage.model.CommentDraftModel

import kotlin.math.abs

/**
 * 可滑动显示删除按钮的草稿 item
 */
class DraftItemView constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    private var showLeftListener: View.OnClickListener? = null
    private var restoreListener: View.OnClickListener? = null
    /**
     * Receives true when an open animation starts and false when a reset starts.
     */
    private var scrollListener: BooleanCallback? = null
    private val scroller = Scroller(context)
    /**
     * Created on first use, cleared on every ACTION_DOWN and fed only MOVE events, so release
     * velocity reflects the drag alone.
     */
    private val velocityTracker by lazy { VelocityTracker.obtain() }
    /**
     * On MOVE both deltas are down minus current; on UP they are current minus down, so their sign
     * flips between phases.
     */
    private var deltaY: Float = 0f
    private var deltaX: Float = 0f
    /**
     * A finished gesture shorter than this many pixels counts as a tap.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Flips as soon as an open or reset animation starts, not when it ends.
     */
    fun getIsClosed() = isClosed

    private var isClosed: Boolean = true

    init {
        // Inflated children become direct children of this ViewGroup, which measures and lays them
        // out itself below.
        View.inflate(context, R.layout.draft_item, this)
        // Reveals the delete button without notifying the restore listener.
        findViewById<View>(R.id.del_ic).setOnClickListener {
            openDeleteView(false)
        }
        findViewById<View>(R.id.edit_view).setOnClickListener {
            // Does nothing until bindDraft has stored a draft.
            draft?.let {
                val activity = context as FragmentActivity
                val bundle = Bundle()

                // POI drafts pass their ids and URL directly; other drafts pass the order id plus
                // a detail bundle built from a rebuilt CommentDetailVo.
                if (it.isPoiComment) {
                    bundle.putString("poiId", it.commentId)
                    bundle.putString("productURL", it.poiDetailUrl)
                    bundle.putString("title", it.productName)
                    // Prefers placeType from the product detail and falls back to the draft's
                    // categoryType.
                    bundle.putString("categoryId",
                            if (it.productDetail != null) it.productDetail.placeType else it.categoryType)

                } else {
                    bundle.putString("orderId", it.commentId)
                    bundle.putAll(CommentBundleUtil.buildDetailBundle(buildCommentVo(it)))
                }

                val intent = Intent(activity, MineCommentWriteActivity::class.java)
                // The whole bundle travels nested under the single extra "bundle".
                intent.putExtra("bundle", bundle)
                activity.startActivity(intent)
            }
        }
    }

    private var draft: CommentDraftModel? = null

    /**
     * Rebuilds a CommentDetailVo from draft fields so CommentBundleUtil can build its extras.
     * commentId goes to orderId or placeId depending on isPoiComment, and the other id is left as
     * "". In the shown code this is only called for non-POI drafts.
     */
    private fun buildCommentVo(commentDraft: CommentDraftModel): CommentDetailVo {
        return CommentDetailVo().let {
            it.orderId = if (commentDraft.isPoiComment) "" else commentDraft.commentId
            it.placeId = if (commentDraft.isPoiComment) commentDraft.commentId else ""
            it.poiUrl = commentDraft.poiDetailUrl
            it.bizType = "BIZ_VST"
            it.productName = commentDraft.productName
            // The product name fills both the product and the place name.
            it.placeName = commentDraft.productName
            it.visitTime = commentDraft.playTime
            it.fatherCategoryCode = commentDraft.categoryType

            val mainProductVo = CommentDetailVo.MainProductVo()
            mainProductVo.productType = commentDraft.productType
            // isAperiodic is an int flag; only the value 1 counts as true.
            mainProductVo.setHasTicketAperiodic(commentDraft.isAperiodic == 1)
            it.mainClientOrderItemBaseVo = mainProductVo
            it.oughtAmountYuan = commentDraft.sumMoney

            val productDetail = commentDraft.productDetail
            // Without a product detail these fields keep CommentDetailVo's defaults.
            if (productDetail != null) {
                it.cmtType = productDetail.cmtType
                it.placeType = productDetail.placeType
                it.productDestId = productDetail.productDestId
                it.hotelDetailUrl = productDetail.hotelDetailUrl
                mainProductVo.productId = productDetail.productId
                mainProductVo.mainProductId = productDetail.mainProductId
                mainProductVo.suppGoodsId = productDetail.suppGoodsId
                mainProductVo.categoryId = productDetail.categoryId
            }

            it
        }
    }

    fun bindDraft(draftModel: CommentDraftModel) {
        draft = draftModel
        findViewById<TextView>(R.id.name_view).text = draftModel.productName
        // When createTime is null, the date text is left as it was.
        draftModel.createTime?.let {
            // Longer values keep only their first 10 characters, so a 19-character timestamp shows
            // its first 10.
            if (it.length > 10) {
                findViewById<TextView>(R.id.date_view).text = "${it.substring(0, 10)} 写点评保存草稿"
            } else {
                findViewById<TextView>(R.id.date_view).text = "${it} 写点评保存草稿"
            }

        }
    }

    /**
     * Scrolls to minus the icon's width, bringing the icon laid out at negative x into view.
     * Duration is 3 ms per pixel: from scrollX 0 with a 60 px icon, dx is -60 and the duration is
     * 180 ms.
     */
    fun openDeleteIcon() {
        scroller.startScroll(scrollX, 0, -findViewById<ImageView>(R.id.del_ic).measuredWidth - scrollX, 0, abs(findViewById<ImageView>(R.id.del_ic).measuredWidth + scrollX) * 3)
        invalidate()
        scrollListener?.onStateChanged(true)
        isClosed = false
    }

    /**
     * Scrolls to the delete button's width, sliding in the button laid out past the right edge.
     * Only direct=true notifies the restore listener first. Example: width 200 and scrollX 80 give
     * dx 120 and 360 ms.
     */
    fun openDeleteView(direct: Boolean) {
        if (restoreListener != null && direct) {
            restoreListener?.onClick(null)
        }
        scroller.startScroll(scrollX, 0, findViewById<ShapedTextView>(R.id.del_view).measuredWidth - scrollX, 0, abs(findViewById<ShapedTextView>(R.id.del_view).measuredWidth - scrollX) * 3)
        invalidate()
        scrollListener?.onStateChanged(true)
        isClosed = false
    }

    /**
     * Unlike the open methods, this sets isClosed before notifying the scroll listener.
     */
    fun resetPosition() {
        scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX) * 3)
        invalidate()
        isClosed = true
        scrollListener?.onStateChanged(false)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The content width is fixed to the screen width minus 40 dp, whatever the parent allows.
        val widthSpec = MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(40), MeasureSpec.EXACTLY)
        measureChild(findViewById<ConstraintLayout>(R.id.draft_layout), widthSpec, heightMeasureSpec)
        measureChild(findViewById<ImageView>(R.id.del_ic), widthMeasureSpec, heightMeasureSpec)
        // del_view is measured after draft_layout so that it takes the content's height.
        val childHeightSpec = MeasureSpec.makeMeasureSpec(findViewById<ConstraintLayout>(R.id.draft_layout).measuredHeight, MeasureSpec.EXACTLY)
        measureChild(findViewById<ShapedTextView>(R.id.del_view), widthMeasureSpec, childHeightSpec)
        // The row's height is forced to the content height, while its width follows the parent's
        // spec.
        super.onMeasure(widthMeasureSpec, childHeightSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Centers the content horizontally: a 1080 px row with 1000 px content gives an offset of
        // 40.
        val offset = (measuredWidth - findViewById<ConstraintLayout>(R.id.draft_layout).measuredWidth) shr 1
        findViewById<ConstraintLayout>(R.id.draft_layout).layout(offset, 0, offset + findViewById<ConstraintLayout>(R.id.draft_layout).measuredWidth, measuredHeight)
        // The icon sits just left of x=0 and del_view just past the right edge, so each shows only
        // when scrollX moves it in.
        findViewById<ImageView>(R.id.del_ic).layout(-findViewById<ImageView>(R.id.del_ic).measuredWidth, 0, 0, measuredHeight)
        findViewById<ShapedTextView>(R.id.del_view).layout(measuredWidth, 0, measuredWidth + findViewById<ShapedTextView>(R.id.del_view).measuredWidth, measuredHeight)
    }

    override fun computeScroll() {
        super.computeScroll()
        // While an animation runs, each draw applies the current x and schedules another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, 0)
            postInvalidate()
        }
    }

    /**
     * Raw screen coordinates keep the measurements unaffected by this view's own scrolling.
     */
    private var downRawX: Float = 0f
    private var downRawY: Float = 0f
    private var lastRawX: Float = 0f

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                lastRawX = event.rawX
                velocityTracker.clear()
            }
            MotionEvent.ACTION_MOVE -> {
                velocityTracker.addMovement(event)
                deltaX = downRawX - event.rawX
                deltaY = downRawY - event.rawY
                // stepX is the movement since the previous MOVE, and a leftward finger gives a
                // positive step.
                val stepX = lastRawX - event.rawX
                lastRawX = event.rawX

                // Mostly vertical movement goes to the base class instead of scrolling the row.
                if (abs(deltaY) >= abs(deltaX)) {
                    return super.onTouchEvent(event)
                }

                when {
                    // Drags are clamped to [0, delete width], so a drag can never reveal the left
                    // icon; scrollX 190, step 20 and width 200 give 200.
                    scrollX + stepX < 0 -> {
                        scrollTo(0, 0)
                        return true
                    }
                    scrollX + stepX > findViewById<ShapedTextView>(R.id.del_view).measuredWidth -> {
                        scrollTo(findViewById<ShapedTextView>(R.id.del_view).measuredWidth, 0)
                        return true
                    }
                    else -> {
                        scrollTo((scrollX + stepX).toInt(), 0)
                        return true
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                deltaX = event.rawX - downRawX
                deltaY = event.rawY - downRawY
                downRawX = event.rawX
                downRawY = event.rawY
                // Velocity is in pixels per 100 ms.
                velocityTracker.computeCurrentVelocity(100)

                // Squared distances avoid a square root: with slop 16, a move of (10,10) gives 200
                // < 256, so it is a tap. The tap goes to the restore listener if set, otherwise
                // the row closes.
                if (Math.pow(deltaX.toDouble(), 2.0) + Math.pow(deltaY.toDouble(), 2.0) < Math.pow(touchSlop.toDouble(), 2.0)) {
                    if (restoreListener != null) {
                        restoreListener?.onClick(null)
                    } else {
                        resetPosition()
                    }
                    return true
                }

                // A mostly vertical release notifies the restore listener and leaves the event to
                // the base class.
                if (abs(deltaY) >= abs(deltaX)) {
                    restoreListener?.onClick(null)
                    return super.onTouchEvent(event)
                }

                // Leftward or zero horizontal velocity opens the delete button; rightward velocity
                // closes the row.
                if (velocityTracker.xVelocity <= 0)
                    openDeleteView(false)
                else {
                    resetPosition()
                }

                return true
            }
        }
        // DOWN and any other action are consumed, so the row keeps receiving the gesture.
        return true

    }

    fun setShowLeftListener(showLeftListener: View.OnClickListener) {
        this.showLeftListener = showLeftListener
    }

    /**
     * Every call from this class passes null as the view argument.
     */
    fun setRestoreListener(restoreListener: View.OnClickListener) {
        this.restoreListener = restoreListener
    }

    fun setDeleteListener(deleteListener: View.OnClickListener) {
        // The row is closed first, then the click is forwarded with the delete view.
        findViewById<ShapedTextView>(R.id.del_view).setOnClickListener {
            resetPosition()
            deleteListener.onClick(it)
        }
    }

    fun setScrollListener(scrollListener: BooleanCallback) {
        this.scrollListener = scrollListener
    }

}
