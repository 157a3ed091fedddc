/*
 * Reads the product and its scenic entries from the "bundle" extra, then lists every ticket of
 * every entry in one list with a confirm button below. The adapter edits the ticket objects in
 * place: counts, checked dates, show sessions and the expanded state. The flattened list holds the
 * same objects as the scenic entries, so 确定 returns those edited entries under "on_result" in a
 * "bundle" extra. After each edit, onDateSelected, toggleDates and refreshCircusActs redraw the
 * ticket's row with notifyItemChanged.
 */
package com.alsaria.route.ns.detail.hotelScene.exchange

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity
import com.alsaria.android.foundation.uikit.view.ActionBarView
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.route.R
import com.alsaria.route.http.RouteUrls
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.bean.ScenicTicketResourceDTO
import com.alsaria.route.ns.bean.TicketResourceDTO
import java.io.Serializable

/**
 * 更多玩乐和服务: the optional tickets of a hotel+scenic product, each with its count, its use dates
 * (the first four until expanded) and, for a show, the sessions of the chosen date. 确定 hands the
 * tickets back under "on_result".
 */
class HsPlayServiceExchangeActivity : LvmmBaseActivity() {
    private var productInfo: NsProductMainInfo? = null
    private var scenics: ArrayList<ScenicTicketResourceDTO> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = intent.getBundleExtra("bundle")
        productInfo = bundle?.getSerializable("ns_detail") as? NsProductMainInfo
        (bundle?.getSerializable("on_result") as? List<*>)?.filterIsInstance<ScenicTicketResourceDTO>()?.let { scenics.addAll(it) }
        val actionBar = ActionBarView(this, true)
        actionBar.showBackIcon()
        actionBar.showBoldTitle().text = "更多玩乐和服务"
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        // Scenic entries with no tickets add no rows.
        list.adapter = TicketDateAdapter(this, scenics.flatMap { it.ticketResourceDTOS ?: emptyList() })
        root.addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        val sure = TextView(this)
        sure.text = "确定"
        sure.gravity = Gravity.CENTER
        sure.setOnClickListener {
            val result = Bundle()
            // The scenics list is an ArrayList, which is Serializable; leaving by back sets no
            // result.
            result.putSerializable("on_result", scenics as Serializable)
            setResult(RESULT_OK, Intent().putExtra("bundle", result))
            finish()
        }
        root.addView(sure, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        setContentView(root)
    }

    /**
     * An inner class, so it can reach the activity's state.
     */
    inner class TicketDateAdapter(private val context: Context, private val goods: List<TicketResourceDTO>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        fun contextOf(): Context = context

        override fun getItemCount(): Int = goods.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.ns_hs_play_service_ticket, parent, false)) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val ticket = goods[position]
            val view = holder.itemView
            view.findViewById<TextView>(R.id.play_ticket_name).text = ticket.scenicName + (ticket.name ?: "")
            view.findViewById<TextView>(R.id.play_ticket_name).setOnClickListener(TicketDetailClickListener(this, ticket))
            view.findViewById<TextView>(R.id.play_ticket_info).setOnClickListener(TicketInfoClickListener(this, ticket))
            view.findViewById<TextView>(R.id.play_ticket_count).text = ticket.addNumber.toString()
            view.findViewById<TextView>(R.id.play_ticket_minus).setOnClickListener {
                // Keeps the count within 0..maxBookPerson. For example, with a maximum of 2 and a
                // count of 2, plus does nothing.
                if (ticket.addNumber > 0) {
                    // Changes the ticket itself, so the returned scenic entries carry the new
                    // count.
                    ticket.addNumber--
                    notifyItemChanged(position)
                }
            }
            view.findViewById<TextView>(R.id.play_ticket_plus).setOnClickListener {
                if (ticket.addNumber < ticket.maxBookPerson) {
                    ticket.addNumber++
                    notifyItemChanged(position)
                }
            }
            val dates = ticket.ticketUseDates ?: emptyList()
            val datesLayout = view.findViewById<FlexboxLayout>(R.id.play_ticket_dates)
            // Rows are reused, so the old chips are cleared before rebuilding.
            datesLayout.removeAllViews()
            // Collapsed, only the first four dates show. For example, six dates show four chips
            // and a "展开" button.
            for (date in if (ticket.isShowAll) dates else dates.take(4)) {
                val dateView = LayoutInflater.from(context).inflate(R.layout.ns_hs_play_service_date, datesLayout, false) as CheckedTextView
                dateView.text = date.useDate
                dateView.isChecked = date.isChecked
                dateView.setOnClickListener(DateClickListener(DateSelectListener(this, ticket, datesLayout, position), datesLayout))
                datesLayout.addView(dateView)
            }
            val expand = view.findViewById<TextView>(R.id.play_ticket_expand)
            // The button appears only when there are more than four dates; exactly four hides it.
            expand.visibility = if (dates.size > 4) View.VISIBLE else View.GONE
            expand.text = if (ticket.isShowAll) "收起" else "展开"
            // The listener is chosen from the current state, so one tap flips it, and the rebind
            // then swaps in the other listener.
            expand.setOnClickListener(if (ticket.isShowAll) DatesCollapseClickListener(this, ticket, expand, position)
                else DatesExpandClickListener(this, ticket, expand, position))
            bindCircusActs(ticket, position, view.findViewById(R.id.play_ticket_circus_loading))
        }

        /** The chosen date's sessions of a show, the checked one marked. */
        private fun bindCircusActs(ticket: TicketResourceDTO, position: Int, changCiLayout: LoadingLayout1) {
            val circusLayout = changCiLayout.findViewById<FlexboxLayout>(R.id.play_ticket_circus)
            circusLayout.removeAllViews()
            // Sessions come from the first checked date; with no checked date, acts is null and
            // the block hides.
            val acts = ticket.ticketUseDates?.firstOrNull { it.isChecked }?.circusActInfoDTOS
            // Shown only for a show ticket whose checked date has sessions.
            changCiLayout.visibility = if (ticket.isCircusGoods && !acts.isNullOrEmpty()) View.VISIBLE else View.GONE
            acts?.forEach { act ->
                val actView = LayoutInflater.from(context).inflate(R.layout.ns_hs_play_service_date, circusLayout, false) as CheckedTextView
                actView.text = "${act.circusActStartTime}-${act.circusActEndTime}"
                actView.isChecked = act.isChecked
                actView.setOnClickListener(DateClickListener(CircusActSelector(act, this, acts, circusLayout, position), circusLayout))
                circusLayout.addView(actView)
            }
        }

        /** Checks the date at index alone; a show then asks for that date's sessions. */
        fun onDateSelected(ticket: TicketResourceDTO, index: Int, position: Int) {
            val dates = ticket.ticketUseDates ?: return
            // Single choice: only the date at index stays checked. For example, index 2 of three
            // dates gives [false, false, true].
            dates.forEachIndexed { i, date -> date.isChecked = i == index }
            // Price-calendar entries are checked when their specDate matches the chosen date.
            ticket.dockTicketPriceCalendarResultDTO?.forEach { it.isChecked = it.specDate == dates[index].useDate }
            if (ticket.isCircusGoods) {
                val params = HttpRequestParams()
                params.addParam("useDate", dates[index].useDate)
                params.addListParam("goodsIds", listOf(ticket.productId))
                // The request runs through a LoadingLayout1 made here, not the one in the row;
                // null ids and dates are sent as "".
                val changCiLayout = LoadingLayout1(context)
                changCiLayout.postData(RouteUrls.HOLIDAY_NS_CIRCUS, params, CircusActsCallback(ticket.productId ?: "", dates[index].useDate ?: "",
                    changCiLayout, CircusActsLoadedListener(this, ticket, index, position, changCiLayout), ticket.productId ?: ""))
            }
            // Redraws at once with the new date checked; the sessions shown are whatever that date
            // holds at this point.
            notifyItemChanged(position)
        }

        fun toggleDates(expand: Boolean, ticket: TicketResourceDTO, anchor: View, position: Int) {
            // Stored on the ticket so the state survives rebinding; the row then draws all dates
            // or only the first four.
            ticket.isShowAll = expand
            notifyItemChanged(position)
        }

        fun refreshCircusActs(goods: TicketResourceDTO, position: Int, changCiLayout: LoadingLayout1) {
            // Rebinding makes bindCircusActs read the sessions now held by the ticket's checked
            // date.
            notifyItemChanged(position)
        }
    }
}
