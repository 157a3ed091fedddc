/*
 * Shows one submitted comment, read from the intent's "bundle" extra under "commentModel".
 * onCreate sets the layout and calls one bind step per area: category, order number, satisfaction,
 * audit state, text, pictures, time, and the points/useful bar. Each bind step reads only
 * commentData, and the steps share no state except the bottom-bar flag inside bindScoreAndBottom.
 * Tapping a picture opens the shared image gallery at that position.
 */
package com.alsaria.comment.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.alsaria.android.comment.pbc.bean.CommentDetailVo
import com.alsaria.android.foundation.business.imagegallery.ImageGalleryActivity
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity
import com.alsaria.android.foundation.uikit.view.CustomGridView
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.comment.R
import com.alsaria.comment.bean.COMMENT_CATEGORY_CODE
import com.alsaria.comment.view.CommentedPhotoView
import com.alsaria.comment.writeComment.WriteCommentConfig

import kotlinx.android.synthetic.main.comment_detail.*

/**
 * 评价详情
 */

class CommentDetailActivity : LvmmBaseActivity() {
    // Resolved on first access. If the bundle or the model is missing, the non-null casts throw.
    private val commentData: CommentDetailVo by lazy {
        (intent.getBundleExtra("bundle") as Bundle)
            .getSerializable("commentModel") as CommentDetailVo
    }

    // Used here only for stateLabels, which bindSatisfaction reads at indices 0 to 3.
    private val writeHelper = WriteCommentConfig()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.comment_detail)
        initToolBar()
        initViews()
    }

    private fun initToolBar() {
        toolBar.setTitle("评价详情")
        toolBar.setBottomLineVisibility(View.VISIBLE)
    }

    private fun initViews() {
        bindOrderType()
        bindOrderNum()
        bindSatisfaction()
        bindVerifyState()
        bindCommentText()
        bindPictures()
        bindOrderTime()
        bindScoreAndBottom()
    }

    private fun bindOrderType() {
        var commentType = COMMENT_CATEGORY_CODE.getCommentType(commentData, true)
        // A nameRes of 0 means there is no label, so the text is cleared instead of calling
        // setText with a missing resource.
        if (commentType.nameRes!=0) {
            order_type.setText(commentType.nameRes)
        } else {
            order_type.text = ""
        }
        // An icRes of 0 shows no left icon.
        order_type.setCompoundDrawablesWithIntrinsicBounds(commentType.icRes,0,0,0)
    }

    private fun bindOrderNum() {
        if ("COMMON" == commentData.cmtType) {
            // INVISIBLE keeps the space, so the row layout does not shift for COMMON comments.
            vertical_line.visibility = View.INVISIBLE
            ordernum.visibility = View.INVISIBLE
        } else {
            vertical_line.visibility = View.VISIBLE
            ordernum.visibility = View.VISIBLE
            ordernum.text = "订单号：${commentData.orderId}"
        }
    }

    private fun bindSatisfaction() {
        // Scores 0 to 2 all map to state1 and label 0. Scores 3, 4 and 5 map to state2 to state4
        // and labels 1 to 3. Any other value leaves the view as the layout set it.
        if (commentData.score < 0 || commentData.score > 2) {
            if (commentData.score == 3) {
                satisfaction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.state2,0,0,0)
                satisfaction.text = writeHelper.stateLabels[1]
            } else if (commentData.score == 4) {
                satisfaction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.state3,0,0,0)
                satisfaction.text = writeHelper.stateLabels[2]
            } else if (commentData.score == 5) {
                satisfaction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.state4,0,0,0)
                satisfaction.text = writeHelper.stateLabels[3]
            }
        } else {
            satisfaction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.state1,0,0,0)
            satisfaction.text = writeHelper.stateLabels[0]
        }
    }

    private fun bindVerifyState() {
        // The label comes as-is from the model. Only the colour is chosen here.
        verify_state.text = commentData.zhAuditStatu
        // AUDIT_GOING and AUDIT_SUCCESS share color_ff8800. Every other status uses color_666666.
        if ("AUDIT_GOING" == commentData.isAudit) { // 审核中
            verify_state.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_ff8800
                )
            )
        } else if ("AUDIT_SUCCESS" == commentData.isAudit) { // 审核通过
            verify_state.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_ff8800
                )
            )
        } else {
            verify_state.setTextColor(
                ContextCompat.getColor(
                    this, R.color.color_666666
                )
            )
        }
    }

    private fun bindCommentText() {
        comment_texts.text = commentData.cmtContent
    }

    private fun bindPictures() {
        // The grid is shown only for a non-null, non-empty picture list, and otherwise set to
        // GONE.
        if (commentData.cmtPictures != null && commentData.cmtPictures.size > 0) {
            comment_gridview.visibility = View.VISIBLE

            comment_gridview.showImages(
                commentData.cmtPictures,
                null,
                CommentedPhotoView(this)
            )

            comment_gridview.setItemClickListener(object : CustomGridView.OnItemClickListener {
                override fun onItemClick(gridView: CustomGridView, v: View, position: Int) {
                    val intent2 =
                        Intent(this@CommentDetailActivity, ImageGalleryActivity::class.java)
                    val bundle = Bundle()
                    // The gallery gets the whole list plus the tapped position, so it can page
                    // through all the pictures.
                    bundle.putStringArray(
                        "images",
                        commentData.cmtPictures.toTypedArray()
                    )
                    bundle.putInt("position", position)
                    intent2.putExtra("bundle", bundle)
                    this@CommentDetailActivity.startActivity(intent2)
                }
            })
        } else {
            comment_gridview.visibility = View.GONE
        }
    }

    private fun bindOrderTime() {
        if (!StringUtils.isEmpty(commentData.cmtCreateTime)) {
            val timeLong = commentData.cmtCreateTime.length
            // Only the first 16 characters are kept. For example, a 19-character timestamp loses
            // its last 3; shorter strings are shown whole.
            if (timeLong > 16) {
                order_time.text = commentData.cmtCreateTime.substring(0, 16)
            } else {
                order_time.text = commentData.cmtCreateTime
            }
        } else {
            order_time.text = ""
        }
    }

    private fun bindScoreAndBottom() {
        // The bar becomes visible if either points exist or the comment has passed audit.
        var showBottomView: Boolean
        if (!StringUtils.isEmpty(commentData.point)) {
            showBottomView = true
            score_view.visibility = View.VISIBLE
            score_view.text = "获得" + commentData.point + "驴镑"
        } else {
            showBottomView = false
            score_view.visibility = View.GONE
        }

        if ("AUDIT_SUCCESS" == commentData.isAudit) { //已通过审核显示有用
            showBottomView = true
            usefull_view.visibility = View.VISIBLE
            usefull_view.text = "有用 " + commentData.usefulCount
            usefull_view.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.default_praise,
                0,
                0,
                0
            )
        } else {
            usefull_view.visibility = View.GONE
        }

        // For example, with empty points and an AUDIT_GOING status, both items are GONE, so the
        // bar hides and the margin below becomes 0.
        bottom_layout.visibility =
            (if (showBottomView) View.VISIBLE else View.GONE)
        val params = content_layout.layoutParams as FrameLayout.LayoutParams
        // The 50dp bottom margin keeps the bottom bar from covering the end of the content.
        params.bottomMargin = if (showBottomView) DisplayUtils.dpToPx(50) else 0
    }


}
