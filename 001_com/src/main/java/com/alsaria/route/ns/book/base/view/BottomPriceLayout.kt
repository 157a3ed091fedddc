/*
 * Shows the booking price bar: a styled total line, a second line for savings or payment notes,
 * and a pay button whose alpha doubles as its enabled state. The bar starts in the loading state.
 * updatePrice first runs bindAmount, which either fills in the total and discount and enables
 * paying or, for a null amount, shows a tappable retry message. It then overwrites both lines by
 * how the amount splits between online and at-store payment. The LoadingView callback receives pay
 * taps and retries, and PriceSelectable supplies the price line's selected state.
 */
package com.alsaria.route.ns.book.base.view

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.route.R
import com.alsaria.route.ns.bean.CalOrderAmount
import com.alsaria.route.ns.book.base.LoadingView
import kotlinx.android.synthetic.main.ns_hp_order_bottom_bar.view.*

class BottomPriceLayout constructor(
        context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    // Receives onLoadFailed when pay is tapped while enabled, and onRetry from the error message's
    // link.
    var callback: LoadingView? = null
    // True from showLoading until bindAmount gets a non-null amount; while true, taps on the price
    // line are ignored.
    private var loading = false
    var selector: PriceSelectable? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.ns_hp_order_bottom_bar, this)
        bindActions()
    }

    private fun bindActions() {
        // Alpha 1 is set only by bindAmount with a real amount; the loading and error states leave
        // it at 0.5, so those taps do nothing.
        pay_view.setOnClickListener {
            if (pay_view.alpha == 1f) callback?.onLoadFailed()
        }

        showLoading()
    }

    interface PriceSelectable {
        fun isSelected(): Boolean
    }

    fun showLoading() {
        loading = true
        price_view.text = "加载中..."
        price_view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        price_view.setOnClickListener(null)
        saved_view.visibility = View.GONE
        pay_view.alpha = 0.5f
    }

    fun isLoading() = loading

    fun updatePrice(orderAmount: CalOrderAmount?, mustDirectOrder: Boolean, supplement: String?, contains: Boolean, insurance: Boolean, appPrice: Boolean) {
        val constraintSet = ConstraintSet()
        val dstL = this@BottomPriceLayout
        // Copies the current constraints, rewires saved_view's right side and applies them before
        // the text is set.
        constraintSet.clone(dstL)
        val srcRightID = saved_view.id
        constraintSet.connect(srcRightID, ConstraintSet.RIGHT, ConstraintSet.UNSET, ConstraintSet.RIGHT)
        constraintSet.applyTo(dstL)
        // mustDirectOrder becomes bindAmount's priceError flag, which picks the error text shown
        // when the amount is null.
        bindAmount(orderAmount, mustDirectOrder)
        orderAmount?.let {
           // Any positive online amount labels the button as exchange-and-pay; zero or less labels
           // it exchange only.
           if(orderAmount!=null && orderAmount!!.orderAmount > 0)
               pay_view.text = "兑换并支付"
            else pay_view.text = "立即兑换"
            // These branches replace the lines bindAmount just drew. Example: orderAmount 0 with
            // fillAmount null gives a plain total; 0 and 80 gives an at-store line of 80; 300 and
            // 0 gives an online line; 300 and 50 falls to the last branch.
            if (it.orderAmount == 0.0 && (it.fillAmount == null || it.fillAmount == 0.0)) {
                //总价0元，无到店支付
                val amount = StringUtils.subZeroAndDot(it.orderAmount.toString())
                showPriceLine("总价", amount)
                saved_view.visibility = View.GONE
            } else if (it.orderAmount == 0.0 && it.fillAmount != null && it.fillAmount!! > 0) {
                //在线0元，到店支付fillAmount
                val fill = StringUtils.subZeroAndDot(it.fillAmount.toString())
                showPriceLine("到店支付", fill)
                showSavedLine("(套餐${supplement}入住加价)", 0.0)

            } else if (it.orderAmount != 0.0 && (it.fillAmount == null || it.fillAmount == 0.0)) {
                //在线支付，无到店支付
                val amount = StringUtils.subZeroAndDot(it.orderAmount.toString())
                showPriceLine("在线支付", amount)
                if (!appPrice && !insurance) {
                    showSavedLine("(套餐${supplement}入住加价)", 0.0)
                } else {
                    // Lists the included extras; contains only appears when appPrice or insurance
                    // is set. contains and appPrice alone build (包含套餐加价、加购、 and the trailing 、 is
                    // cut, giving (包含套餐加价、加购).
                    val builder = StringBuilder("(包含")
                    if (contains) builder.append("套餐加价、")
                    if (appPrice) builder.append("加购、")
                    if (insurance) builder.append("保险")

                    val info = if (builder.lastIndexOf("、") == builder.length - 1) {
                        StringBuilder(builder.substring(0, builder.length - 1))
                    } else builder
                    val title = info.append(")").toString()
                    showSavedLine(title, 0.0)
                }

            } else {
                //在线支付+到店支付
                val amount = StringUtils.subZeroAndDot(it.orderAmount.toString())
                showPriceLine("在线支付", amount)
                showSavedLine("还需到店支付", it.fillAmount ?: 0.0)
            }


        }

    }

    // Shows only the title when amount is 0 or less; otherwise appends ¥ and the amount and styles
    // both. With a two-character amount, the span starts three characters from the end.
    private fun showSavedLine(title: String, amount: Double) {
        saved_view.visibility = View.VISIBLE
        saved_view.setTextColor(Color.parseColor("#888888"))
        val builder = SpannableStringBuilder()
        val amountStr = StringUtils.subZeroAndDot(amount.toString())
        builder.append(title)
        if (amount > 0) {
            builder.append("¥").append(amountStr)
            builder.setSpan(TextAppearanceSpan(context, R.style.style_12_ff5a68), builder.length - amountStr.length - 1,
                    builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        saved_view.text = builder


    }

    fun bindAmount(orderAmount: CalOrderAmount?, priceError: Boolean) {
        if (orderAmount != null) {
            loading = false
            val amount = StringUtils.subZeroAndDot(orderAmount.orderAmount.toString())
            showPriceLine("总价", amount)
            showSavedAmount(orderAmount.disCountAmount)
            pay_view.alpha = 1f

            // Replaced on each bind; the price line's selected state mirrors what selector
            // reports.
            price_view.setOnClickListener {
                if (isLoading()) {
                    return@setOnClickListener
                }
                val opened = selector?.isSelected()
                price_view.isSelected = opened!!
            }

        } else {
            showPriceError(priceError)
        }
    }


    private fun showPriceLine(title: String, amount: String) {
        val builder = SpannableStringBuilder()
        builder.append(title)
                .append("  ")
                .append("¥")
        // Example: title 总价 plus two spaces and ¥ has length 5, so ¥ gets the small style over
        // [4,5). An amount of 300 then gets the large bold style over [5,8).
        builder.setSpan(TextAppearanceSpan(context, R.style.style_12_ff5a68), builder.length - 1, builder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        builder.append(amount)
        builder.setSpan(TextAppearanceSpan(context, R.style.style_22_ff5a68_bold), builder.length - amount.length,
                builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        price_view.text = builder
        price_view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ns_price_detail_switch_bg, 0)

    }

    private fun showSavedAmount(amount: Double) {
        // A zero discount hides the line; any other value shows 已省 with ¥ and the amount styled.
        if (amount == 0.0) {
            saved_view.visibility = View.GONE
        } else {
            saved_view.visibility = View.VISIBLE

            val builder = SpannableStringBuilder()
            val amountStr = StringUtils.subZeroAndDot(amount.toString())
            builder.append("已省")
                    .append("¥")
                    .append(amountStr)

            builder.setSpan(TextAppearanceSpan(context, R.style.style_12_ff5a68), builder.length - amountStr.length - 1,
                    builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            saved_view.text = builder
        }
    }

    private fun showPriceError(priceError: Boolean) {
        val builder = SpannableStringBuilder()
        when (priceError) {
            true -> {
                builder.append("计算价格失败，刷新")
            }
            else -> {
                builder.append("网络异常，刷新")
            }
        }
        // Only the last two characters, 刷新, form the tappable link that calls onRetry. Not calling
        // super in updateDrawState keeps them coloured but not underlined.
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                callback?.onRetry()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#5CA2F8")
            }
        }, builder.length - 2, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // ClickableSpan receives taps only with LinkMovementMethod. highlightColor 0 hides the
        // press highlight, and removing the click listener keeps bindAmount's toggle from firing.
        price_view.movementMethod = LinkMovementMethod.getInstance()
        price_view.highlightColor = 0
        price_view.setOnClickListener(null)

        price_view.text = builder
        price_view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        saved_view.visibility = View.GONE
        // Dimming the pay button also disables it through the alpha check in bindActions.
        pay_view.alpha = 0.5f
    }

}
