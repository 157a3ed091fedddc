/*
 * Shows a flash-sale countdown for a product and drives an external sale button. `bind` and window
 * attach both call `loadSaleStatus`. That method stops early while a request is pending or a
 * timing result is held, and it hides the view for products that aren't SECKILL. A status response
 * updates the sale button through `applyButtonState`, then either hides this view or starts
 * `SaleCountdownTimer`. When the timer finishes it clears `timingVo` and queries again, so the
 * status keeps refreshing until the view is detached, which cancels the timer and clears the
 * result.
 */
package com.alsaria.ticket.ticketDetailMvp.view

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.network.ApiProvider
import com.alsaria.android.foundation.statistic.cm.EventIdsVo
import com.alsaria.android.foundation.statistic.cm.EventTracker
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.ClientTicketCombProductVo
import com.alsaria.ticket.bean.TicketTimingVo
import com.alsaria.ticket.http.TicketUrlEnum
import java.text.DecimalFormat

class LimitTimeView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {
    /**
     * Blocks overlapping status requests; both the success and failure callbacks clear it.
     */
    private var requestInFlight = false
    /**
     * Lets a response that arrives after detach be ignored.
     */
    private var detached = false
    private var saleView: TextView? = null
    private var detailView: TextView? = null
    private var bookListener: OnClickListener? = null
    private var countdownTimer: SaleCountdownTimer? = null
    /**
     * While non-null, `loadSaleStatus` returns early; the timer's finish and detach clear it to
     * allow a new query.
     */
    private var timingVo: TicketTimingVo? = null
    private var productVo: ClientTicketCombProductVo? = null

    /**
     * Must run before any status loads, since a null `productVo` stops `loadSaleStatus`; the two
     * views are dereferenced with `!!` when a response arrives.
     */
    fun bind(productVo: ClientTicketCombProductVo, saleView: TextView, detailView: TextView, bookListener: OnClickListener){
        this.productVo = productVo
        this.saleView = saleView
        this.detailView = detailView
        this.bookListener = bookListener
        loadSaleStatus()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reset before loading, so the response to this attach's request is applied.
        detached = false
        loadSaleStatus()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detached = true
        // Stops ticks from updating a detached view and clears the timing so the next attach
        // queries again.
        countdownTimer?.cancel()
        countdownTimer = null
        timingVo = null
    }

    private inner class SaleCountdownTimer(private val timeState: String, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval){
        /**
         * Pads to at least two digits: 5 becomes "05" and 123 stays "123".
         */
        private val formatter = DecimalFormat("#00")
        override fun onTick(millisUntilFinished: Long) {
            // Splits the remaining time into days, hours, minutes and seconds; for example,
            // 90061000 ms is 90061 s, which gives 1 day, 1 hour, 1 minute and 1 second.
            val second = (millisUntilFinished / 1000 % 60).toInt()
            val minute = (millisUntilFinished / 1000 / 60 % 60).toInt()
            val hour = (millisUntilFinished / 1000 / 3600 % 24).toInt()
            updateDisplay((millisUntilFinished / 1000 / 86400).toInt(), hour, minute, second)
        }

        /**
         * Shows all zeros, then clears `timingVo` so the follow-up query isn't blocked.
         */
        override fun onFinish() {
            updateDisplay(0, 0, 0, 0)
            timingVo = null
            loadSaleStatus()
        }

        private fun appendColored(builder: SpannableStringBuilder, s: String) : SpannableStringBuilder{
            builder.append(s)
            // The span starts at `length - s.length`, so only the segment just appended gets the
            // dark colour.
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), builder.length - s.length,
            builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return builder
        }

        /**
         * Layout is the raw status string, then a day part only when day > 0, then hours, minutes
         * and seconds with coloured digits; for example, 0 days, 2 h, 5 min and 9 s shows the
         * status, then "02", "05" and "09".
         */
        private fun updateDisplay(day: Int, hour: Int, minute: Int, second: Int){
            SpannableStringBuilder().apply {
                append(timeState)
                if (day > 0){
                    appendColored(this, formatter.format(day.toLong())).append("天")
                }
                appendColored(this, formatter.format(hour.toLong())).append("：")
                appendColored(this, formatter.format(minute.toLong())).append("：")
                appendColored(this, formatter.format(second.toLong()))
            }.let{text = it}
        }

    }

    private fun loadSaleStatus(){
        if (requestInFlight)
            return

        if (timingVo != null)
            return

        if (productVo == null)
            return

        // Only SECKILL products query the server; any other type just hides this view.
        if ("SECKILL" == productVo?.clientGoodType){
            requestInFlight = true
            val params = HttpRequestParams().apply {
                // ALSARIA packages are queried by combProductId; everything else uses goodsId.
                if (!TextUtils.isEmpty(productVo?.packageType) && "ALSARIA" == productVo?.packageType) {
                    addParam("combProductId", productVo?.productId)
                } else {
                    addParam("goodsId", productVo?.suppGoodsId)
                }
                addParam("promType", productVo?.clientGoodType)
            }
            ApiProvider.request(context, TicketUrlEnum.TICKET_SALE_STATUS, params, object : ApiCallback(false) {
                override fun onFailure(status: Int, error: Throwable) {
                    requestInFlight = false
                }

                override fun onSuccess(response: String) {
                    requestInFlight = false
                    // A response that arrives after detach must not restart the timer or touch the
                    // views.
                    if (detached)
                        return

                    JsonUtils.fromJsonType<CommonModel<TicketTimingVo>>(response, object : TypeToken<CommonModel<TicketTimingVo>>() {}.type)?.apply{
                        if (isDataExist){

                            timingVo = data.apply{

                                // Seconds are made non-negative before days and the timer are
                                // derived from them.
                                seconds = Math.abs(seconds)
                                val days = (seconds / 86400).toInt()
                                // The sale button is updated for every status, before this view's
                                // own visibility is chosen.
                                applyButtonState(this, saleView!!, detailView!!)
                                // ING with a day or more left, or END, hides the countdown;
                                // anything else counts down. For example, ING with 3600 seconds
                                // gives 0 days, so a one-hour countdown is shown.
                                if ("ING" == status && days >= 1){
                                    visibility = View.GONE
                                }else if("END" == status){
                                    visibility = View.GONE
                                } else{
                                    visibility = View.VISIBLE
                                    startCountdown(this)
                                }
                            }
                        }
                    }

                }
            })
        }else
            visibility = View.GONE

    }

    private fun startCountdown(vo: TicketTimingVo){
        // Cancels the previous timer so only one is ever ticking.
        if(countdownTimer != null){
            countdownTimer?.cancel()
            countdownTimer = null
        }
        // Seconds are converted to milliseconds, with one tick per second.
        countdownTimer = SaleCountdownTimer(vo.status, vo.seconds * 1000L, 1000L)
        countdownTimer?.start()
    }

    /**
     * `view` is the sale button and `view1` the detail view. Opacity is reset first so an ING
     * state after a dimmed one appears fully opaque. A status matching none of the three cases
     * leaves the text and listener as they were.
     */
    private fun applyButtonState(vo: TicketTimingVo, view: TextView, view1: TextView) {
        view.alpha = 1f
        if ("BEGINING" == vo.status){
            view.setOnClickListener(null)
            view.text = "未开始"
            view.alpha = 0.5f
        }

        if ("ING" == vo.status){
            view.text = "立即抢"
            // Taps are forwarded only when a book listener exists; the event is tracked first and
            // then delegated.
            view.setOnClickListener{
                if (bookListener != null){
                    EventTracker.trackEvent(null, EventIdsVo.MP038)
                    bookListener?.onClick(view)
                }
            }
        }

        if ("END" == vo.status){
            view.setOnClickListener(null)
            view.text = "抢光了"
            view.alpha = 0.5f
            // Marks the detail view under the `third_tag` key when stock has run out.
            view1.setTag(R.id.third_tag, "sold out")
        }

    }

}
