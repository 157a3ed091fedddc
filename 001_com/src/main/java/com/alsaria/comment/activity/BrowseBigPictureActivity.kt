/*
 * Shows pending comment pictures full screen and lets the user delete the current one. onCreate
 * builds a BrowseBigPictureView from the intent's "bundle" extra and hooks the action bar's back
 * and delete buttons. Delete opens a popup, built once on first use. Confirming it calls
 * deleteSelected, which changes the shared CommentImageUtil lists at browseView.selectedIndex and
 * then tells the view to drop the shown picture. The back button and the back key both hand
 * control to browseView.returnToWriteActivity.
 */
package com.alsaria.comment.activity

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity
import com.alsaria.android.foundation.uikit.popup.SlideAnimPopupWindow
import com.alsaria.android.foundation.utils.AppLogger
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.comment.R
import com.alsaria.comment.util.CommentImageCache
import com.alsaria.comment.util.CommentImageUtil
import com.alsaria.comment.util.iconToast
import com.alsaria.comment.view.BigPictureActionBar
import com.alsaria.comment.view.BrowseBigPictureView

/**
 * 图片大图浏览
 */
class BrowseBigPictureActivity : LvmmBaseActivity() {

    private lateinit var browseView: BrowseBigPictureView
    /**
     * Stays null until the first delete tap; togglePopup creates it once and reuses it afterwards.
     */
    private var popupWindow: SlideAnimPopupWindow? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        this.browseView = BrowseBigPictureView(this, this.intent.getBundleExtra("bundle"))
        this.setContentView(this.browseView)
        this.bindActionBar()
    }

    private fun bindActionBar() {
        this.findViewById<BigPictureActionBar>(R.id.bar_view).setBackClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    browseView.returnToWriteActivity()
                }
            })
        this.findViewById<BigPictureActionBar>(R.id.bar_view).setDeleteClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    togglePopup()
                }
            })
    }

    /**
     * A fresh listener is made for each use; each one reads selectedNames at click time, not when
     * it is created.
     */
    private fun createDismissListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View) {
                // After the last selected picture is removed this chooses dismissNow instead of
                // dismiss.
                if (CommentImageUtil.selectedNames.size == 0) {
                    popupWindow?.dismissNow()
                } else {
                    popupWindow?.dismiss()
                }
            }
        }
    }

    /**
     * The first call inflates and wires the popup. Every later call reuses it and only switches it
     * between shown and hidden.
     */
    private fun togglePopup() {
        if (this.popupWindow == null) {
            val view = View.inflate(this, R.layout.common_click_pop_layout, null)
            this.popupWindow = SlideAnimPopupWindow(this, view)
            // Even with a null listener, Android marks the view clickable, so taps inside the
            // content area are consumed and do not reach the root view's dismiss listener.
            view.findViewById<View>(R.id.content_layout).setOnClickListener(null)
            DisplayUtils.setBackground(
                view.findViewById(R.id.content_layout),
                DisplayUtils.createShapeDrawable(-0x262627, -0x1, -0x1, 5.0f)
            )
            DisplayUtils.setBackground(
                view.findViewById(R.id.cancel_view),
                DisplayUtils.createShapeDrawable(-0x262627, -0x1, -0x1, 5.0f)
            )
            view.findViewById<View>(R.id.click_view).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Deletion must run first so that the dismiss listener sees the list size
                    // after the removal.
                    deleteSelected()
                    createDismissListener().onClick(v)
                }
            })
            view.findViewById<View>(R.id.cancel_view).setOnClickListener(createDismissListener())
            view.setOnClickListener(createDismissListener())
        }
        if (!isFinishing) {
            if (popupWindow?.isShowing!!) {
                popupWindow?.dismiss()
            } else {
                // The popup is anchored to the bottom centre of the browse view.
                popupWindow?.showAtLocation(browseView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
            }
        }
    }

    /**
     * 删除选中的图片
     */
    private fun deleteSelected() {
        if (CommentImageUtil.pendingPaths.size <= 0) {
            return
        }
        // The index is checked only against selectedNames.
        if (!(0 until CommentImageUtil.selectedNames.size).contains(browseView.selectedIndex)) {
            return
        }
        // If any entry in dataList contains the selected name, the picture is treated as already
        // submitted and is kept.
        var hasFind = false
        val list = browseView.dataList
        if (list != null) {
            for (`object` in list) {
                if (`object`.contains(CommentImageUtil.selectedNames[browseView.selectedIndex])) {
                    hasFind = true
                    break
                }
            }
        }
        if (!hasFind) {
            // For example, with selectedIndex 1 and selectedNames ["a","b"], when no dataList
            // entry contains "b", the cache file for "b" is deleted and index 1 is removed from
            // all three lists.
            AppLogger.logInfo("删除未上传图片：" + CommentImageUtil.selectedNames[browseView.selectedIndex])
            // The name must be read before the removeAt calls below, or the wrong file would be
            // deleted.
            CommentImageCache.deleteCacheFile(CommentImageUtil.selectedNames[browseView.selectedIndex])
            CommentImageUtil.selectedNames.removeAt(browseView.selectedIndex)
            // The three lists are removed at the same index so that they stay aligned position by
            // position.
            CommentImageUtil.pendingPaths.removeAt(browseView.selectedIndex)
            CommentImageUtil.cachedPaths.removeAt(browseView.selectedIndex)
            //将输出最多的图片的上限减1;刷新界面View
            CommentImageUtil.selectionMode--
            AppLogger.logInfo("max .... " + CommentImageUtil.selectionMode)
            browseView.removeCurrentPicture()
        } else {
            iconToast(
                "恭喜，此张图片提交成功" + "\n" + "请选择其他图片删除哦"
            )
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            browseView.returnToWriteActivity()
            // Returning true consumes the back key, so the default handling does not also run.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
