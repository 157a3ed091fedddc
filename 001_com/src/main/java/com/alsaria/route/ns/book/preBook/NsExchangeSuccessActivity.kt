/*
 * Shows the result screen after an exchange, styling a shared title bar and wiring two navigation
 * buttons. The extras read in initParams drive initViews, so initViews relies on those fields
 * already being set. The boolean flag picks one of two sets of title and message texts. The URL
 * feeds the order-detail button. The home button resets AppState.pageIndex and routes to the main
 * screen.
 */
package com.alsaria.route.ns.book.preBook

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alsaria.android.archmage.annotation.Target
import com.alsaria.android.foundation.business.AppState
import com.alsaria.android.foundation.business.navigation.SchemaRouter
import com.alsaria.android.foundation.framework.component.mvp.BaseActivity
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.route.R
import kotlinx.android.synthetic.main.ns_exchange_success_activity.*

/**
 * 兑换成功
 */
@Target(path = "/route/NsExchangeSuccessActivity")
class NsExchangeSuccessActivity : BaseActivity() {


    // True selects the pending-review texts with an empty title; false, the default, selects the
    // completed-exchange texts.
    private var exchangeFlag = false

    // Left empty when no URL is passed, and then the order-detail button does nothing.
    private  var  orderDetailUrl:String=""
    override fun initParams() {
        // Both values are read from a nested Bundle stored under the key "bundle", not from
        // top-level intent extras.
        val bundleExtra = intent.getBundleExtra("bundle")
        exchangeFlag=bundleExtra.getBoolean("ns_exchange_flag")
        orderDetailUrl= bundleExtra.getString("orderDetailUrl")
    }

    override fun getLayoutId(): Int = R.layout.ns_exchange_success_activity

    override fun initViews() {

        DisplayUtils.setLightStatusBar(this, true)
        // The shared title bar has a login entry, which is hidden on this screen.
        val viewById3 = ns_exchange_bar.findViewById<TextView>(R.id.tv_login)
        viewById3.visibility=View.GONE

        val viewById2 = ns_exchange_bar.findViewById<TextView>(R.id.tv_title)
        viewById2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18F)

        val viewById1 = ns_exchange_bar.findViewById<TextView>(R.id.tv_title)
        viewById1.setTextColor(resources.getColor(R.color.color_333333))

        // The back icon is swapped to a black variant to suit the light status bar set above.
        val viewById = ns_exchange_bar.findViewById<ImageView>(R.id.iv_back)
        viewById.setImageResource(R.drawable.ns_icon_black_back)
        val viewById4 = ns_exchange_bar.findViewById<ImageView>(R.id.iv_back)
        viewById4.setOnClickListener { finish() }

        tv_to_home_page.setOnClickListener {
            val intent = Intent()
            // With CLEAR_TOP, if the main activity already exists in the task, the activities
            // above it are finished.
            intent.flags=Intent.FLAG_ACTIVITY_CLEAR_TOP
            // The page index is reset to 0 before routing to the main screen.
            AppState.pageIndex = 0;
            SchemaRouter.openSchemaWithIntent(this,
                "app/MainActivity", intent)
        }

        tv_exchange_order_detail.setOnClickListener {
            val mIntent = Intent()
            mIntent.putExtra("url",orderDetailUrl)
            // The URL is checked only here, after the intent is built, so an empty URL starts no
            // web view.
            if (!TextUtils.isEmpty(orderDetailUrl)){
                SchemaRouter.openSchemaWithIntent(
                    this,
                    "hybrid/WebViewActivity",
                    mIntent
                )
            }

        }

        // Title, headline and hint texts are all set here, after the listeners, from the flag read
        // in initParams.
        if (exchangeFlag){
            val viewById = ns_exchange_bar.findViewById<TextView>(R.id.tv_title)
            viewById.text = ""
            val viewById1 = tv_ns_exchange_successs.findViewById<TextView>(R.id.tv_ns_exchange_successs)
            viewById1.text = "兑换申请已提交"
            val byId = tv_order_check.findViewById<TextView>(R.id.tv_order_check)
            byId.text = "审核中，我们会尽快为您处理~"
        }else{

            val viewById = ns_exchange_bar.findViewById<TextView>(R.id.tv_title)
            viewById.text = "兑换完成"
            val viewById1 = tv_ns_exchange_successs.findViewById<TextView>(R.id.tv_ns_exchange_successs)
            viewById1.text = "恭喜您，兑换成功！"
            val byId = tv_order_check.findViewById<TextView>(R.id.tv_order_check)
            byId.text = "可在我的-全部订单-对应预售订单中查看订单信息"

        }




    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
    }

    override fun loadData() {
    }

}
