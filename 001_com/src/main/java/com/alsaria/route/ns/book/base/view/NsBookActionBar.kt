/*
 * Provides the booking page's top bar, which fades from transparent with white text to an opaque
 * background with dark text as the list scrolls. bindRecycler turns each reported scroll offset
 * into a 0–1 progress. setScrollProgress applies that progress to the background alpha and to a
 * blended colour for the text and back icon. The back button asks for confirmation before leaving,
 * and a login link shows only for signed-out users.
 */
package com.alsaria.route.ns.book.base.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alsaria.android.foundation.business.UserManager
import com.alsaria.android.foundation.business.navigation.SchemaRouter
import com.alsaria.android.foundation.uikit.dialog.CommonDialog
import com.alsaria.android.foundation.uikit.view.AnchorPointRecyclerView
import com.alsaria.android.foundation.uikit.view.PageSelectListener
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.route.R
import kotlinx.android.synthetic.main.ns_book_actionbar.view.*
import kotlin.math.min

/**
 * NewApi is suppressed because imageTintList is only reached inside the SDK 21-and-up branch of
 * setScrollProgress.
 */
@SuppressLint("NewApi")
class NsBookActionBar(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private val fromColor = Color.WHITE
    private val toColor = Color.parseColor("#222222")
    var backClickListener: View.OnClickListener? = null

    init {
        inflate(context, R.layout.ns_book_actionbar, this)
        bg_view.alpha = 0f
        // Opens the exit dialog and then calls backClickListener right away, without waiting for
        // the user's choice.
        iv_back.setOnClickListener {
            showExitDialog()
            backClickListener?.onClick(iv_back)
        }
        // Login visibility is read once, at construction.
        tv_login.visibility = if (UserManager.isLoggedIn(context)) View.GONE else View.VISIBLE
        tv_login.setOnClickListener {
            if (!UserManager.isLoggedIn(context)) {
                SchemaRouter.openSchemaWithIntent(context, "account/LoginActivity", Intent())
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Set here rather than in init because the parent supplies layoutParams before the bar is
        // attached.
        layoutParams.height = if (DisplayUtils.isTranslucentStatusBar()) DisplayUtils.dpToPx(64) else ViewGroup.LayoutParams.WRAP_CONTENT
    }

    fun showExitDialog() {
        // Confirming calls onBackPressed on the hosting Activity, so the context must be an
        // Activity.
        val dialog: CommonDialog = object : CommonDialog(context, "", "度假出行就差一步啦，确认要离开吗？", View.OnClickListener {
            (context as Activity).onBackPressed()
        }) {
            override fun getLayoutId(): Int = R.layout.ns_book_dialog_layout
        }
        dialog.setCancelText("继续预订")
        dialog.setOkText("狠心离开")
        dialog.setSize((DisplayUtils.getScreenWidth(context) * 0.7).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    fun bindRecycler(recycler: AnchorPointRecyclerView) {
        val maxOffset = DisplayUtils.dpToPx(28).toFloat()
        recycler.listeners.add(object : PageSelectListener {
            override fun onPageSelected(dy: Int) {
                // Progress saturates after 28 dp. If 28 dp is 84 px, dy 42 gives 0.5, dy 200 gives
                // 1, and dy 0 or less gives 0.
                val alpha = if (dy <= 0) 0f else min(maxOffset, dy.toFloat()) / maxOffset
                setScrollProgress(alpha)
            }
        })
    }

    private fun setScrollProgress(alpha: Float) {
        (bg_view as View).alpha = alpha
        val color = blendColor(alpha)
        when (Build.VERSION.SDK_INT) {
            in 21..Int.MAX_VALUE -> {
                tv_title.setTextColor(color)
                tv_login.setTextColor(color)
                iv_back.imageTintList = tv_title.textColors
            }
            else -> {
                tv_title.setTextColor(color)
                tv_login.setTextColor(color)
                // Below SDK 21 no tint is applied, so the icon swaps between the white and black
                // images at progress 0.5.
                iv_back.setImageResource(if (alpha < 0.5) R.drawable.ns_icon_white_back else R.drawable.ns_icon_black_back)
            }
        }

    }

    /**
     * Interpolates each channel from white to #222222, truncating toward zero; outside 0..1 it
     * returns the dark colour. At 0.5, red is 255 + (34 - 255) * 0.5 = 255 - 110.5, truncated to
     * 145, while alpha stays 255.
     */
    private fun blendColor(fraction: Float): Int {
        if (fraction < 0f || fraction > 1f) return toColor
        val a1 = Color.alpha(fromColor)
        val r1 = Color.red(fromColor)
        val g1 = Color.green(fromColor)
        val b1 = Color.blue(fromColor)
        val a2 = Color.alpha(toColor)
        val r2 = Color.red(toColor)
        val g2 = Color.green(toColor)
        val b2 = Color.blue(toColor)
        val a = a1 + ((a2 - a1) * fraction).toInt()
        val r = r1 + ((r2 - r1) * fraction).toInt()
        val g = g1 + ((g2 - g1) * fraction).toInt()
        val b = b1 + (fraction * (b2 - b1)).toInt()
        return Color.argb(a, r, g, b)
    }
}
