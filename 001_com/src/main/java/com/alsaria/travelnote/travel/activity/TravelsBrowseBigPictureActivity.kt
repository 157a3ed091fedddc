/*
 * A full-screen activity shows the picked travel pictures in a TravelsBrowseBigPictureView built
 * from the "bundle" intent extra. The action bar is found inside that view's hierarchy. Back
 * presses, whether from the key or the bar icon, go to returnToGrid. Delete opens a bottom popup
 * that is built once and then reused. Confirming the popup removes the selected path from the
 * shared TravelBitmapUtils lists, lowers pickedCount and notifies the view. A result bundle
 * returned from a launched activity is passed on to this activity's caller, and this activity then
 * finishes.
 */
package com.alsaria.travelnote.travel.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity
import com.alsaria.android.foundation.uikit.popup.SlideAnimPopupWindow
import com.alsaria.android.foundation.utils.AppLogger
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.travelnote.R
import com.alsaria.travelnote.travel.text.TravelBitmapUtils
import com.alsaria.travelnote.travel.view.TravelsBrowseBigPictureView

class TravelsBrowseBigPictureActivity : LvmmBaseActivity(){
    private lateinit var browseView: TravelsBrowseBigPictureView
    private var popupWindow: SlideAnimPopupWindow? = null

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        val bundle = getIntent().getBundleExtra("bundle")
        browseView = TravelsBrowseBigPictureView(this, bundle)
        setContentView(browseView)
        // Must run after setContentView, because bar_view is looked up in the content set from
        // browseView; before that the lookup yields null and the cast throws.
        bindActionBarListeners()
    }

    private fun bindActionBarListeners() {
        val bar = findViewById<TravelsBigPictureActionBar>(R.id.bar_view) as TravelsBigPictureActionBar
        // After returnToGrid, the action bar itself also calls onBackPressed.
        bar.setBackListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                browseView.returnToGrid()
            }
        })
        bar.setDeleteListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                togglePopup()
            }
        })
    }

    // Closes the popup; uses the immediate close when no upload paths are left
    private fun createPopupClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(view: View) {
                // This checks uploadPaths, not the selectedPaths list that deleteCurrentPicture
                // shrinks.
                if (TravelBitmapUtils.uploadPaths.size == 0) {
                    if (popupWindow != null) {
                        popupWindow!!.dismissNow()
                    }
                } else {
                    if (popupWindow != null) {
                        popupWindow!!.dismiss()
                    }
                }
            }
        }
    }

    private fun togglePopup() {
        // The popup and its listeners are built only on the first toggle; later calls reuse the
        // same window.
        if (popupWindow == null) {
            val contentView = View.inflate(this@TravelsBrowseBigPictureActivity, R.layout.travels_common_click_pop_layout, null)
            popupWindow = SlideAnimPopupWindow(this@TravelsBrowseBigPictureActivity, contentView)

            // Setting even a null listener makes the panel clickable, so taps inside it are
            // consumed and never reach the root's dismissing listener below.
            contentView.findViewById<View>(R.id.content_layout).setOnClickListener(null)
            DisplayUtils.setViewBackground(
                contentView.findViewById(R.id.content_layout),
                DisplayUtils.createRoundDrawable(-0x262627, Color.WHITE, -1, 5f)
            )
            DisplayUtils.setViewBackground(
                contentView.findViewById(R.id.cancel_view),
                DisplayUtils.createRoundDrawable(-0x262627, Color.WHITE, -1, 5f)
            )


            contentView.findViewById<View>(R.id.click_view).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The deletion happens first; then the popup closes the same way the cancel
                    // button closes it.
                    deleteCurrentPicture()
                    createPopupClickListener().onClick(view)
                }
            })

            contentView.findViewById<View>(R.id.cancel_view).setOnClickListener(createPopupClickListener())
            // Tapping the root, outside the panel, dismisses the popup.
            contentView.setOnClickListener(createPopupClickListener())
        }

        // Nothing is shown or dismissed once the activity is finishing.
        if (!isFinishing) {
            if (popupWindow!!.isShowing()) {
                popupWindow!!.dismiss()
            } else {
                popupWindow!!.showAtLocation(browseView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
            }
        }
    }

    private fun deleteCurrentPicture() {
        // Both guards leave everything unchanged on bad input. With 3 paths only indices 0..2
        // pass, so an index of -1 or 3 simply returns.
        if (TravelBitmapUtils.selectedPaths.size <= 0) return
        if (browseView.getSelectedIndex() !in  0..TravelBitmapUtils.selectedPaths.size-1) return

        // removeAt returns the removed path, which is handed to the view so it can update its
        // display.
        val deletedPath = TravelBitmapUtils.selectedPaths.removeAt(browseView.getSelectedIndex())
        // Kept in step with the removal so the shared count matches the shrunken list.
        TravelBitmapUtils.pickedCount--
        var max = TravelBitmapUtils.pickedCount
        AppLogger.logInfo("max .... " + TravelBitmapUtils.pickedCount)

        browseView.onImageDeleted(deletedPath)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consumes the key, so the default back handling does not run here, unlike the bar icon,
        // which also calls onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            browseView.returnToGrid()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null data Intent is ignored. Any result carrying a "bundle" extra is forwarded as
        // RESULT_OK, whatever requestCode or resultCode it came with.
        if (data == null) return

        val resultBundle = data.getBundleExtra("bundle")
        if (resultBundle != null) {
            val resultData = Intent()
            resultData.putExtra("bundle", resultBundle)
            setResult(Activity.RESULT_OK, resultData)
            finish()
        }
    }
}
