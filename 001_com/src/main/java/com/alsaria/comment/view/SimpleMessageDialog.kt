/*
 * Shows a titled message with cancel and OK buttons. The constructor runs setupDialog from
 * BaseDialog, and createContentView inflates the layout and keeps references to the message and
 * button views; the setters then restyle those views. Each button dismisses the dialog, then calls
 * the listener stored at click time, then reports the click to Sensors analytics. Because the
 * listener is read at click time, listeners may be set at any point before the click.
 */
package com.alsaria.comment.view

import android.content.Context
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alsaria.android.foundation.uikit.dialog.BaseDialog
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.comment.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class SimpleMessageDialog constructor(context: Context, private var title: String? = null,
                                      private var message: String? = null)
    : BaseDialog(context, R.style.COMMON_SIMPLE_DIALOG_THEME){

    private var cancelListener: View.OnClickListener? = null
    private var okListener: View.OnClickListener? = null

    /**
     * These view fields are declared above the init block, so their null initializers run before
     * setupDialog and do not wipe out values it assigns.
     */
    private var msgView: TextView? = null
    private var cancelView: TextView? = null
    private var okView: TextView? = null

    init {
        setupDialog()
    }

    open fun getLayoutId(): Int {
        return R.layout.common_dialog_layout
    }

    override fun createContentView(): View {
        val view = View.inflate(context, getLayoutId(), null)
        // The title view is shown only when title is not empty. Otherwise it keeps the
        // layout's own visibility.
        if (!StringUtils.isEmpty(title)) {
            val msgTitleView = view.findViewById<View>(R.id.msg_title_view) as TextView
            msgTitleView.visibility = View.VISIBLE
            msgTitleView.text = title
        }

        msgView = view.findViewById<View>(R.id.msg_view) as TextView
        // Lets a message longer than the view's height scroll inside the TextView.
        msgView?.movementMethod = ScrollingMovementMethod.getInstance()
        if (!TextUtils.isEmpty(message)) {
            msgView?.text = message
        }

        cancelView = view.findViewById<View>(R.id.cancel) as TextView
        cancelView?.setOnClickListener {
            dismiss()
            cancelListener?.onClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        okView = view.findViewById<View>(R.id.ok) as TextView
        okView?.setOnClickListener {
            dismiss()
            okListener?.onClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        return view
    }

    /**
     * color is a color resource id resolved through ContextCompat. Before the content view exists
     * msgView is null, and the call does nothing.
     */
    fun setMessage(msgValue: String, color:Int){
        msgView?.text = msgValue
        msgView?.setTextColor(ContextCompat.getColor(context, color))
    }

    fun setCancelText(text:String?, color:Int) {
        // Null or empty text hides the button instead of blanking it; the color is applied either
        // way.
        if (!StringUtils.isEmpty(text)) {
            cancelView?.text = text
        } else {
            cancelView?.visibility = View.GONE
        }
        cancelView?.setTextColor(ContextCompat.getColor(context, color))
    }

    fun setOkText(text:String?, color:Int) {
        if (!StringUtils.isEmpty(text)) {
            okView?.text = text
        } else {
            okView?.visibility = View.GONE
        }
        okView?.setTextColor(ContextCompat.getColor(context, color))
    }

    fun setCancelListener(cancelListener: View.OnClickListener) {
        this.cancelListener = cancelListener
    }

    fun setOkListener(okListener: View.OnClickListener) {
        this.okListener = okListener
    }
}
