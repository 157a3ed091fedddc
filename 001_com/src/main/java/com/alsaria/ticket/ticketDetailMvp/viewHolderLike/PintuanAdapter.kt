/*
 * A RecyclerView adapter that shows one group-buy ticket row per TicketTypeVo and runs the booking
 * flow started from each row. Binding fills the name, booking deadline and prices, and wires a tap
 * handler and a book button. A tap fetches goods detail and opens a BookDetailPop. Booking first
 * needs a logged-in user, opening the login screen if not. It then collects a phone number in a
 * dialog and saves it in SharedPrefs under the user id. Next it asks the server whether the user
 * may join, creates an order, and opens the payment page. The join check and order creation read
 * the phone back from SharedPrefs, so the dialog must save it first. Later steps cast context to
 * FragmentActivity and LvmmBaseActivity, so the adapter must be built with an activity of both
 * types or those casts throw.
 */
package com.alsaria.ticket.ticketDetailMvp.viewHolderLike

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.TextAppearanceSpan
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.bean.UserInfo
import com.alsaria.android.foundation.business.UserManager
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.navigation.SchemaRouter
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.network.ApiProvider
import com.alsaria.android.foundation.network.Urls.UrlEnum
import com.alsaria.android.foundation.uikit.dialog.CommonDialog
import com.alsaria.android.foundation.uikit.toast.AppToast
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.uikit.view.editwidget.SpacedPhoneFormatWatcher
import com.alsaria.android.foundation.utils.ActivityResultRequester
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.foundation.utils.SharedPrefsUtil
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.ClientTicketCombProductVo
import com.alsaria.ticket.bean.ClientTicketGoodsVo
import com.alsaria.ticket.bean.TicketTypeVo
import com.alsaria.ticket.http.TicketUrlEnum
import com.alsaria.ticket.ticketDetailMvp.view.BookDetailPop
import com.alsaria.ticket.utils.RoundedLabelMarginSpan
import com.alsaria.share.sdk.ui.widget.DrawableTextView
import java.util.HashMap

class PintuanAdapter(private val context: Context, private val goodsList:List<TicketTypeVo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The position is used directly as an index into goodsList. Listeners are set again on every
     * bind, so a recycled row always acts on the goods it currently shows.
     */
    fun bindViewHolder(holder: SimpleHolder, datum: Int) {
        val view = holder.itemView
        val goods = goodsList[datum]
        bindGoodsName(view, goods)
        bindYuyueView(view, goods)
        bindMarketPrice(view, goods)
        bindCurPrice(view, goods)
        bindTouchListener(view, goods)
        bindBookButton(view, goods)
    }

    private fun bindGoodsName(view: View, goods: TicketTypeVo) {
        if (!TextUtils.isEmpty(goods.teamNumberLabel)) {
            val text = goods.teamNumberLabel
            // The label text comes from teamNumberLabel. The span below is attached to the first
            // character of activityName only, so activityName is expected to have at least one
            // character whenever a label is present.
            val rlp = RoundedLabelMarginSpan(text, view.findViewById(R.id.goods_name), 11, Color.parseColor("#FFFF7D6B"), Color.WHITE)
            rlp.setStroke(false)
            val ssb = SpannableStringBuilder(goods.activityName)
            ssb.setSpan(rlp, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.findViewById<TextView>(R.id.goods_name).text = ssb
        } else {
            view.findViewById<TextView>(R.id.goods_name).text = goods.activityName
        }
    }

    private fun bindYuyueView(view: View, goods: TicketTypeVo) {
        if (!TextUtils.isEmpty(goods.endDate)) {
            val yuyue = view.findViewById<TextView>(R.id.yuyue_view)
            yuyue.visibility = View.VISIBLE
            // Only the first 10 characters of endDate are kept; for example, a 19-character value
            // is cut to its first 10, while 10 or fewer characters are shown unchanged. The suffix
            // added next reads as "bookable before".
            var shownDate = if (goods.endDate.length > 10) goods.endDate.subSequence(0, 10) else goods.endDate
            shownDate = "${shownDate}前可预约"
            view.findViewById<TextView>(R.id.yuyue_view).text = shownDate
        } else {
            view.findViewById<TextView>(R.id.yuyue_view).visibility = View.GONE
        }
    }

    private fun bindMarketPrice(view: View, goods: TicketTypeVo) {
        if (TextUtils.isEmpty(goods.marketPrice)) {
            view.findViewById<TextView>(R.id.market_title).visibility = View.GONE
            view.findViewById<TextView>(R.id.market_price).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.market_title).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.market_price).visibility = View.VISIBLE
            // Assigning flags replaces whatever flags the paint had with just strike-through and
            // anti-alias.
            view.findViewById<TextView>(R.id.market_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            val price = "¥${StringUtils.format(goods.marketPrice)}"
            view.findViewById<TextView>(R.id.market_price).text = price
        }
    }

    private fun bindCurPrice(view: View, goods: TicketTypeVo) {
        // displayPrice wins when present; sellPrice is the fallback, and the price view is hidden
        // only when both are empty.
        val price = if (TextUtils.isEmpty(goods.displayPrice))goods.sellPrice else goods.displayPrice
        if (TextUtils.isEmpty(price)) {
            view.findViewById<TextView>(R.id.cur_price).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.cur_price).visibility = View.VISIBLE
            // The text is built as label, currency sign, price, suffix, with each span set right
            // after its append. After "团购" the length is 2, so the 12dp span covers 0..2. The ¥
            // covers 2..3 at 14dp. A price "99" brings the length to 5. The final "起" gets the
            // text appearance style on 5..6. The price itself carries no span.
            val ssb = SpannableStringBuilder()
            var span = AbsoluteSizeSpan(12, true)
            ssb.append("团购")
            ssb.setSpan(span, 0, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span = AbsoluteSizeSpan(14, true)
            ssb.append("¥")
            ssb.setSpan(span, ssb.length - 1, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.append(StringUtils.format(price))
            val span1 = TextAppearanceSpan(context, R.style.style_12_ff5a68)
            ssb.append("起")
            ssb.setSpan(span1, ssb.length - 1, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.findViewById<TextView>(R.id.cur_price).text = ssb
        }
    }

    /**
     * 监听触屏动作，如果是点击，则弹出详情
     */
    private fun bindTouchListener(view: View, goods: TicketTypeVo) {
        //给view添加触屏监听
        view.setOnTouchListener(object : View.OnTouchListener {
            // One listener object is created per bind, so these fields hold the down position of
            // the current gesture for this row only.
            private var startX: Float = 0.toFloat() //临时变量区
            private var startY: Float = 0.toFloat()
            private var dx: Float = 0.toFloat()
            private var dy: Float = 0.toFloat()

            override fun onTouch(v: View, event: MotionEvent):Boolean {
                // Touches whose x falls past half the display width are consumed without any
                // action, so only the left half of the row can open the detail.
                if (event.x.toDouble() > DisplayUtils.getDisplayMetrics(context).widthPixels * 0.5)
                    return true

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        startX = event.x
                        startY = event.y
                    }
                    MotionEvent.ACTION_UP -> {
                        dx = event.x - startX
                        dy = event.y - startY
                        // The squared distance is compared with the squared touch slop, so no
                        // square root is needed. With a slop of 8 px the limit is 64. dx=3, dy=4
                        // gives 25 and counts as a tap, while dx=10, dy=0 gives 100 and does not.
                        val moveDistance = dx * dx + dy * dy //取到移动的距离
                        val vc = ViewConfiguration.get(context)//取到对手机上滑动范围的要求
                        if (moveDistance <= Math.pow(vc.scaledTouchSlop.toDouble(), 2.0)) {
                            //限定的范围
                            requestGoodsDetail(view, goods) //点击时的触屏动作
                        }
                    }
                }
                // Returning true for every event, including ACTION_DOWN, keeps the later ACTION_UP
                // coming to this listener.
                return true
            }
        })
    }

    private fun bindBookButton(view: View, goods: TicketTypeVo) {
        view.findViewById<ShapedTextView>(R.id.ticket_book).setOnClickListener(createBookClickListener(goods))
    }

    override fun getItemCount(): Int {
        return goodsList.size
    }

    /**
     * 进入拼团商品详情
     */
    private fun requestGoodsDetail(view: View, goods: TicketTypeVo) {
        // The detail is looked up by product, goods and activity id taken from the tapped row.
        val params = HttpRequestParams()
        params.addParam("productId", goods.productId)
        params.addParam("prodGoodsId", goods.goodsId)
        params.addParam("activitiesId", goods.activityId)
        val callback = object : ApiCallback(false) {
            override fun onSuccess(response: String?) {
                val model = JsonUtils.fromJsonType(response, object : TypeToken<CommonModel<ClientTicketCombProductVo>>() {

                }.type) as CommonModel<ClientTicketCombProductVo>?
                if (model != null && model.data != null) {
                    // Only the three price fields of the row are copied into this goods object for
                    // the popup. The popup's book button gets the same booking listener as the
                    // row, so both start the same flow.
                    val goodsVo = ClientTicketGoodsVo()
                    goodsVo.sellPrice = goods.sellPrice
                    goodsVo.setMarketPrice(goods.getMarketPrice())
                    goodsVo.displayPrice = goods.displayPrice
                    val bdp = BookDetailPop(context)
                    bdp.setBookClickListener(createBookClickListener(goods))
                    bdp.showUnavailableDetail(goodsVo, model)
                    bdp.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0)
                }

            }

            override fun onFailure(resultCode: Int, t: Throwable?) {

            }
        }
        ApiProvider.requestWithCache(context, TicketUrlEnum.GROUP_GOODS_DETAIL, params, callback)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        bindViewHolder(holder as SimpleHolder, i)
    }

    /**
     * Every row uses the single pintuan_layout; the view type is ignored.
     */
    override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return createSimpleHolder(group, i)
    }

    fun createSimpleHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
        return SimpleHolder(context, R.layout.pintuan_layout, parent)
    }

    private fun createBookClickListener(goods: TicketTypeVo): View.OnClickListener {
        return View.OnClickListener {
            // showMobileDialog returns false only when no user is logged in. The login screen is
            // then opened with request code 10. Its result callback retries showMobileDialog
            // whatever the result code, and that retry does nothing if the user is still not
            // logged in.
            if (!showMobileDialog(goods)) {
                val rr = ActivityResultRequester(context as FragmentActivity)
                rr.startForResultBySchema(Intent(), "account/LoginActivity", 10, object : ActivityResultRequester.SimpleResultCallback {
                    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                        showMobileDialog(goods)
                    }
                })
            }
        }
    }

    /**
     * 预约，需要获取组团信息
     * @return 是否已登录
     */
    private fun showMobileDialog(goods: TicketTypeVo):Boolean {
        if(!UserManager.isLoggedIn(context)) return false
        // The two sets are handed to the dialog. The dialog's first set is cloned from the
        // inflated layout, and its second is loaded from the alternate layout. Its text watcher
        // switches between them.
        val set1 = ConstraintSet()
        val set2 = ConstraintSet()
        // Captured by the lambda below, this holds the latest unspaced number the dialog reports,
        // both its initial value and every edit.
        var currentMobile = ""

        val userInfo = UserManager.getCurrentUser(context)
        // When there is no user id, the fixed key is used instead. checkGroupPurchaseJoin and
        // createGroupOrder compute the same key, so they read the number stored here.
        val userId = userInfo?.loginData?.userId ?: "pintuanUserId"

        // The confirm listener writes the number to SharedPrefs before starting the join check,
        // because that check reads the number from SharedPrefs rather than from this variable.
        val dialog = MobileInputDialog(set1, set2, { mobile: String -> currentMobile = mobile }, userId, userInfo, context, View.OnClickListener {
            SharedPrefsUtil.putString(context, userId, currentMobile)
            checkGroupPurchaseJoin(goods)
        })
        val clearView = dialog.findViewById<View>(R.id.clear_view) as ImageView
        clearView.setOnClickListener(ClearMobileClickListener(dialog))
        // The dialog takes 70% of the screen width; for example, 1080 px gives 756.
        val width = (DisplayUtils.getScreenWidth(context) * 0.7).toInt()
        dialog.setSize(width, LayoutParams.WRAP_CONTENT)
        dialog.show()
        return true
    }

    /**
     * 检查可否参加该次团购
     */
    private fun checkGroupPurchaseJoin(goods: TicketTypeVo) {
        (context as LvmmBaseActivity).dialogShow(false)

        val userInfo = UserManager.getCurrentUser(context)
        val userId = userInfo?.loginData?.userId ?: "pintuanUserId"

        val params = HttpRequestParams()
        params.addParam("objectType", "GOODS")
        params.addParam("prodGoodsId", goods.goodsId)
        params.addParam("activitiesId", goods.activityId)
        // The join is checked as team leader, with the group size taken from teamNumber and the
        // phone read back from SharedPrefs.
        params.addBooleanParam("leaderFlag", true)
        params.addParam("groupNumber", goods.teamNumber)
        params.addParam("phoneNumber", SharedPrefsUtil.getStringValue(context, userId))

        // A loading dialog was shown just above. Each callback path dismisses it, except the one
        // that continues to createGroupOrder, whose own callback dismisses it.
        ApiProvider.request(context, UrlEnum.CHECK_GROUP_PURCHASE_JOIN, params, CheckJoinCallback(goods, userId, false))
    }

    /**
     * 检查可否参加团购的结果回调
     */
    private inner class CheckJoinCallback(private val goods: TicketTypeVo, private val userId: String, loadingDialogShowable: Boolean) : ApiCallback(loadingDialogShowable) {

        override fun onSuccess(response: String?) {
            // The response is parsed as a map of string values; a parse that yields null falls
            // through to the toast below.
            val model = JsonUtils.fromJsonType(response, object : TypeToken<CommonModel<HashMap<String,String>>>() {}.type) as CommonModel<HashMap<String,String>>?
            var handled = false
            // Only a code of 1 with non-null data counts as handled. Within that case,
            // checkResultCode "15" leads to creating the order, and any other value shows
            // checkResultDesc in a dialog.
            if (model != null && model.getCode() == 1) {
                val data = model.data
                if (data != null) {
                    if ("15" == data["checkResultCode"]) {
                        // 可以参加组团
                        createGroupOrder(goods, userId)
                    } else {
                        // 组团失败，给出失败原因
                        (context as LvmmBaseActivity).dialogDismiss()
                        val dialog = CheckResultDialog(data, context, null)
                        val width:Int = (DisplayUtils.getScreenWidth(context) * 0.7).toInt()
                        dialog.setSize(width, LayoutParams.WRAP_CONTENT)
                        dialog.show()
                    }
                    handled = true
                }
            }
            // Both an unhandled code and a missing body end here with the server message as a
            // toast; when model is null that message is null too.
            if (!handled){
                (context as LvmmBaseActivity?)!!.dialogDismiss()
                AppToast.showLong(context, model?.getMessage())
            }
        }

        override fun onFailure(resultCode: Int, t: Throwable?) {
            (context as LvmmBaseActivity).dialogDismiss()
        }

        private inner class CheckResultDialog(private val data: HashMap<String, String>, context: Context, intent: Intent?) : CommonDialog(context, intent) {
            override fun getLayoutId(): Int {
                return R.layout.group_perchase_error_dialog
            }

            override fun createContentView(): View {
                val viem = super.createContentView()
                val msgView = viem.findViewById<DrawableTextView>(R.id.msg_view)
                // checkResultDesc is wrapped between a greeting line and a closing line.
                DisplayUtils.setMessageText(msgView, "亲爱的游客：\n" + data["checkResultDesc"] + "\n敬请谅解。")
                return viem
            }
        }

    }

    /**
     * 可以组团时，创建团购订单
     */
    private fun createGroupOrder(goods: TicketTypeVo, userId: String) {
        // The order is for one ticket as team leader, with the activity id sent as groupPurchaseId
        // and the phone again read from SharedPrefs.
        val params = HttpRequestParams()
        params.addParam("productId", goods.productId)
        params.addParam("goodsId", goods.goodsId)
        params.addIntParam("quantity", 1)
        params.addParam("groupPurchaseId", goods.activityId)
        params.addBooleanParam("teamLeaderFlag", true)
        params.addParam("groupMobile", SharedPrefsUtil.getStringValue(context, userId))
        params.addParam("activityType", "NORMAL")

        ApiProvider.post(context, UrlEnum.CREATE_GROUP_ORDER, params, object : ApiCallback(false) {
            override fun onSuccess(response: String?) {
                (context as LvmmBaseActivity).dialogDismiss()
                // The values are typed Any? so orderId keeps whatever type the parser produced;
                // openOrderPay turns it into a string with toString.
                val model = JsonUtils.fromJsonType(response, object : TypeToken<CommonModel<HashMap<String,Any?>>>() {}.type) as CommonModel<HashMap<String,Any?>>?
                var handled = false
                if (model != null && model.getCode() == 1) {
                    val data = model.data
                    if (data != null) {
                        val orderId = data["orderId"]
                        if (orderId != null) {
                            openOrderPay(orderId, goods.productId)
                            handled = true
                        }
                    }
                }
                // The loading dialog was already dismissed above, so a missing orderId or a
                // failing code only adds a toast.
                if (!handled)
                    AppToast.showLong(context, model?.getMessage())
            }

            override fun onFailure(resultCode: Int, t: Throwable?) {
                (context as LvmmBaseActivity).dialogDismiss()
            }
        })
    }

    /**
     * 生成订单成功后打开订单支付页
     */
    private fun openOrderPay(orderId: Any?, productId: String?) {
        // The payment screen receives its arguments inside a Bundle stored under the extra key
        // "bundle" and is opened by its schema path.
        val intent = Intent()
        val bundle = Bundle()
        bundle.putString("queryType", "CATEGORY_PINTUAN")
        bundle.putString("from", "from_ticket")
        bundle.putString("orderId", StringUtils.format(orderId.toString()))
        bundle.putString("productId", productId)
        intent.putExtra("bundle", bundle)
        SchemaRouter.openSchemaWithIntent(context, "orderpay/BookOrderPayVSTActivity", intent)
    }

    /**
     * Clearing the field fires the text watchers. They hide the clear button, switch to the
     * empty-state layout and report an empty number back to the adapter.
     */
    private class ClearMobileClickListener() : View.OnClickListener {
        private lateinit var dialog:MobileInputDialog

        constructor(dialog:MobileInputDialog):this(){
            this.dialog = dialog
        }

        override fun onClick(v: View) {
            val mobileView = dialog.findViewById<View>(R.id.mobile_view) as EditText
            mobileView.setText("")
        }
    }


    /**
     * Here set holds the constraints of the inflated layout and set1 those of the alternate
     * empty-state layout. mobileChange pushes each unspaced number back to the adapter.
     */
    private class MobileInputDialog(private val set: ConstraintSet, private val set1: ConstraintSet, private val mobileChange: (String) -> Unit, private val userId: String, private val userInfo: UserInfo?, context: Context, listener: View.OnClickListener?) : CommonDialog(context, listener) {

        override fun getLayoutId(): Int {
            return R.layout.group_perchase_mobile_dialog
        }

        override fun setupDialog() {
            super.setupDialog()
            // Removing these flags lets the EditText take focus and bring up the soft keyboard.
            // The input mode shows the keyboard at once and pans the window so the field stays
            // visible.
            window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
        override fun createContentView(): View {
            val view = super.createContentView() as ConstraintLayout
            // Both sets must be filled before the setText below, because setText runs
            // afterTextChanged, which applies one of them.
            set.clone(view)
            set1.clone(context, R.layout.group_perchase_mobile_dialog2)
            // The starting number is chosen in order: the value saved in SharedPrefs under userId,
            // then the account's mobile number, then an empty string. It is reported at once so
            // the adapter has it even if the user never edits. The watchers are added before
            // setText, so this initial text is already spaced and laid out.
            var localMobile = SharedPrefsUtil.getStringValue(context, userId)
            if (localMobile == null)
                localMobile = userInfo?.loginData?.mobileNumber
            if (localMobile == null)
                localMobile=""
            mobileChange(localMobile)

            (view.findViewById(R.id.mobile_view) as EditText).addTextChangedListener(SpacedPhoneFormatWatcher(view.findViewById(R.id.mobile_view)))
            (view.findViewById(R.id.mobile_view) as EditText).addTextChangedListener(MobileTextWatcher(view))
            (view.findViewById(R.id.mobile_view) as EditText).setText(localMobile)
            (view.findViewById(R.id.mobile_view) as EditText).setSelection((view.findViewById(R.id.mobile_view) as EditText).text.length)

            return view
        }

        /**
         * Reacts to every edit of the phone field by animating a layout switch, toggling the clear
         * button and reporting the number.
         */
        inner class MobileTextWatcher : TextWatcher {

            private var layout: ConstraintLayout

            constructor(view :ConstraintLayout){
                layout = view
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // The transition has to begin before the constraints change so that the switch
                // below is animated.
                TransitionManager.beginDelayedTransition(layout!!.findViewById<View>(R.id.root_layout) as ConstraintLayout)
                val builder = StringBuilder()
                // The spaces added by the formatting watcher are removed; for example, "123 4567"
                // becomes "1234567".
                for (c in editable) {
                    if (!Character.isSpaceChar(c))
                        builder.append(c)
                }
                val text = builder.toString()
                // An empty number applies the alternate layout and hides the clear button; any
                // other text restores the original layout and shows it.
                if (StringUtils.isEmpty(text))
                    set1.applyTo(layout!!.findViewById<View>(R.id.root_layout) as ConstraintLayout)
                else
                    set.applyTo(layout!!.findViewById<View>(R.id.root_layout) as ConstraintLayout)

                val clearView = layout!!.findViewById<View>(R.id.clear_view) as ImageView
                clearView.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE

                // The unspaced number reported here is the value the confirm button later saves to
                // SharedPrefs.
                mobileChange(text)
            }
        }


    }

}
