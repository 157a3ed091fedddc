/*
 * Shows a popup that lists product tags from NsProductMainInfo, picked by type: 0 lists cmsTag
 * entries, and any other value lists endorseTagInfoDTOS. The constructor builds the whole view
 * once through buildContent, adding one row to tags_layout for each tag whose tagName is
 * non-empty. Tapping the backdrop, the confirm button or the close icon dismisses the popup. Taps
 * on the title or the tag list do not dismiss it.
 */
package com.alsaria.route.ns.detail.hotelPackage.popups

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alsaria.android.foundation.uikit.view.BaseAnimPopupWindow
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.route.R
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.share.genericSetText
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class GuaranteePopup(context: Context, type: Int, mainInfo: NsProductMainInfo) : BaseAnimPopupWindow(context) {
    init{
        buildContent(mainInfo,type)
    }

    override fun getAnimHeight(): Int {
        // Screen height minus 65dp plus the visible window's top offset. For example, 2000px −
        // 195px (65dp at density 3) + 75px = 1880px.
        return DisplayUtils.getScreenHeight(context) - DisplayUtils.dp2px(65) + DisplayUtils.getWindowVisibleRect(context).top
    }

    private fun buildContent(mainInfo:NsProductMainInfo,type: Int) {
        rootView = View.inflate(context,R.layout.ns_guarantee_dialog_layout,null)
        contentView = rootView

        // One fifth of the screen height, by integer division (2000px gives 400px), applied as top
        // padding to the first child so the content sits below a tappable backdrop.
        var paddingTop = DisplayUtils.getScreenHeight(context)/5

        (rootView as ViewGroup).getChildAt(0).setPadding(0,paddingTop,0,0)

        rootView.findViewById<View>(R.id.gradient_view).visibility = View.GONE
        val tagsLayout = rootView.findViewById<LinearLayout>(R.id.tags_layout)
        val titleView = rootView.findViewById<View>(R.id.title_view) as TextView

        if (type == 0) {
            titleView.text = "标签说明"
            // A null list adds no rows, leaving only the title and the buttons.
            val items = mainInfo.cmsTag
            items?.also { list ->
                list.filter { !TextUtils.isEmpty(it.tagName)}
                        .forEach { item ->
                            View.inflate(context,R.layout.ns_guarantee_item_layout,tagsLayout)
                            // inflate with a parent attaches the row and returns that parent, so
                            // the new row is fetched as its last child.
                            val itemView = tagsLayout.getChildAt(tagsLayout.childCount-1) as ViewGroup
                            val tagName = itemView.getChildAt(0) as TextView
                            val tagDesc = itemView.getChildAt(1) as TextView
                            // In this branch child 0 holds the name, child 1 the remark and child
                            // 2 a title view that is hidden.
                            val title = itemView.getChildAt(2) as TextView
                            tagName.text = item.tagName
                            tagName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ns_category_ic,0,0,0)
                            tagDesc.text = item.remark
                            title.visibility = View.GONE
                        }
            }
        } else {
            titleView.text = "服务保障"
            val items = mainInfo.endorseTagInfoDTOS
            items?.also { list ->
                list.filter { !TextUtils.isEmpty(it.tagName)}
                        .forEach { item ->
                            View.inflate(context,R.layout.ns_guarantee_item_layout,tagsLayout)
                            val itemView = tagsLayout.getChildAt(tagsLayout.childCount-1) as ViewGroup
                            val tagName = itemView.getChildAt(0) as TextView
                            // The same item layout is read in a different order here: child 1
                            // takes the title and child 2 the description.
                            val title = itemView.getChildAt(1) as TextView
                            val tagDesc = itemView.getChildAt(2) as TextView
                            tagName.text = item.tagName
                            title.text = item.title
                            tagDesc.genericSetText(item.description)
                        }
            }
        }

        // Setting even a null listener makes these views clickable, so taps on the title or list
        // are consumed and never reach rootView's dismiss handler.
        titleView.setOnClickListener(null)
        tagsLayout.setOnClickListener(null)
        // Any other tap on the full-screen root, including the top padding area, closes the popup.
        rootView.setOnClickListener(object: View.OnClickListener{
            @SensorsDataInstrumented
            override fun onClick(p0: View?) {
                this@GuaranteePopup.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(p0)
            }
        })

        (rootView.findViewById<View>(R.id.ok_view) as ShapedTextView).setText("我知道了")
        // This handler and the close icon's both dismiss first and then report the click to
        // Sensors Data.
        rootView.findViewById<ShapedTextView>(R.id.ok_view).setOnClickListener(object:View.OnClickListener{
            @SensorsDataInstrumented
            override fun onClick(p0: View?) {
                this@GuaranteePopup.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(p0)
            }
        })

        rootView.findViewById<ImageView>(R.id.close_view).setOnClickListener(object:View.OnClickListener{
            @SensorsDataInstrumented
            override fun onClick(p0: View?) {
                this@GuaranteePopup.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(p0)
            }
        })
    }

}
