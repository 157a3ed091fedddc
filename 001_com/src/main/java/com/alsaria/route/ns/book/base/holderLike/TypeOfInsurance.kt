/*
 * Drives a booking-page list item that offers one cancel-type and one accident-type insurance
 * product, each with a checkbox row. Assigning insuranceList picks the pre-selected products and
 * requests a rebind, and bindViewHolder then fills both rows once from the selection or a
 * default-shown product. Taps toggle a row, while the more button opens another screen whose
 * result is merged back through restoreSelection; both paths report to bookingListener. Checkbox
 * state is read through rootView, captured in createViewHolder, to build calculation params, order
 * DTOs and the pre-purchase web dialog; before that capture these readers return empty results or
 * false. Cancel products always count once, accident products once per traveler.
 */
package com.alsaria.route.ns.book.base.holderLike

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.adapterChain.ValueResolver
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.ActivityResultRequester
import com.alsaria.android.foundation.utils.CenteredImageSpan
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.route.R
import com.alsaria.route.ns.base.RouteSensorsTracker
import com.alsaria.route.ns.bean.CalculateInsuranceDTO
import com.alsaria.route.ns.bean.ProductInsuranceInfoDTO
import com.alsaria.route.ns.bean.RsourceInfoDTO
import com.alsaria.route.ns.bean.VstInsuranceDTO
import com.alsaria.route.ns.book.MoreInsuranceActivity
import com.alsaria.route.ns.book.base.BookLoadingView
import com.alsaria.route.ns.view.InsuranceDescDialog
import java.io.Serializable

/**
 * viewType is registered in the inherited types collection, and isHS picks between the values 2
 * and 3 used for tracking and for the travelNames lookup.
 */
class TypeOfInsurance(viewType: Int, isHS: Boolean) : AdapterChainNode() {

    /**
     * Passed to travelerInfoProvider with the key "getTraverCount" to get the traveler count that
     * sets the accident quantity and the price suffix.
     */
    var personIndex = 0
    var travelerInfoProvider: ValueResolver? = null
    var bookingListener: BookLoadingView? = null
    /**
     * Written only from the constructor argument, so it stays fixed for the node's lifetime.
     */
    var isHS: Boolean = false
        private set
    /**
     * The current cancel and accident selections. Each is null when its row is unchecked, and is
     * replaced by toggleInsurance, restoreSelection or the insuranceList setter.
     */
    private var cancelInsurance: ProductInsuranceInfoDTO? = null
    private var accidentInsurance: ProductInsuranceInfoDTO? = null
    /**
     * itemView of the most recently created holder. Every checkbox reader and restoreSelection
     * look up rows through it.
     */
    private var rootView: View? = null
    private var insuranceDescDialog: InsuranceDescDialog? = null
    private var salesPrice: String? = null
    /**
     * Set while the pre-purchase insurance web page is open, so openInsuranceDialog refuses a
     * second launch until that page's result callback clears it.
     */
    private var submitted = false

    companion object {
        /**
         * Its constant names are compared as strings against insuranceTypeEng to sort products
         * into the two rows.
         */
        enum class InsuranceType {
            CANCEL_INSURANCE,
            ACCIDENT_INSURANCE
        }
    }

    init {
        this.isHS = isHS
        types.add(viewType)
    }

    /**
     * Claims at most one adapter slot. For example, position 5 with a non-empty list records type
     * at key 5 and returns 6. An empty or null list records nothing and returns 5, so no row
     * appears.
     */
    override fun resolveItemType(position: Int, type: Int): Int {
        var next = position
        if (hasAnyItems(insuranceList)) {
            adapter.itemTypes.put(next, type)
            next++
        }
        return next
    }

    /**
     * The setter picks selections before storing the list. For each type it takes the first
     * product whose isSelected is "1", and the selection becomes null when no product matches. It
     * then sets notifyEnabled, so the next bindViewHolder rebuilds the rows.
     */
    var insuranceList: List<ProductInsuranceInfoDTO>? = null
        set(list) {
            accidentInsurance =
                list?.firstOrNull {
                    it.isSelected == "1" && InsuranceType.ACCIDENT_INSURANCE.name == it.insuranceTypeEng
                }
            cancelInsurance =
                list?.firstOrNull {
                    it.isSelected == "1" && InsuranceType.CANCEL_INSURANCE.name == it.insuranceTypeEng
                }

            field = list
            notifyEnabled = true
            notifyDataChange(list)
        }

    /**
     * Adds 4dp of horizontal spacing on both sides of the item.
     */
    override fun getItemOffsets2(outRect: Rect, position: Int, viewType: Int) {
        outRect.left = DisplayUtils.dpToPx(4)
        outRect.right = DisplayUtils.dpToPx(4)
    }

    /**
     * Adds the same list that getCalculateInsuranceDTOs builds, serialized to JSON under
     * "calculateInsuranceDTOS". Without a root view or with an empty list, no param is added.
     * Unlike getVstInsurances, row visibility is not checked; bindInsuranceRow unchecks every row
     * it hides.
     */
    fun putCalculateParams(params: HttpRequestParams) {
        if (rootView != null && hasAnyItems(insuranceList)) {
            val list = ArrayList<CalculateInsuranceDTO>()
            // cancel
            val cancelView = rootView!!.findViewById<View>(R.id.cancel_layout)
            val cancelView2 = cancelView.findViewById<CheckBox>(R.id.check_view)
            if (cancelView2.isChecked) {
                cancelInsurance?.let {
                    // A cancel product always has a quantity of 1.
                    list.add(CalculateInsuranceDTO().dateTypeConversion(it, 1))
                }
            }

            // accident
            val accidentView = rootView!!.findViewById<View>(R.id.accident_layout)
            val accidentView2 =
                accidentView.findViewById<CheckBox>(R.id.check_view)
            if (accidentView2.isChecked) {
                // The accident quantity is the traveler count, so with 3 travelers a single
                // accident DTO carries 3.
                val traveCount =
                    travelerInfoProvider?.resolve(personIndex, "getTraverCount") as Int
                accidentInsurance?.let {
                    list.add(CalculateInsuranceDTO().dateTypeConversion(it, traveCount))
                }
            }


            params.addParam("calculateInsuranceDTOS", JsonUtils.toJson(list))
        }
    }

    /**
     * Builds the same list as putCalculateParams. Entries come in a fixed order: cancel first,
     * then accident.
     */
    fun getCalculateInsuranceDTOs(): List<CalculateInsuranceDTO> {
        val list = ArrayList<CalculateInsuranceDTO>()
        if (rootView != null && hasAnyItems(insuranceList)) {
            // cancel
            val cancelView = rootView!!.findViewById<View>(R.id.cancel_layout)
            val cancelView2 = cancelView.findViewById<CheckBox>(R.id.check_view)
            if (cancelView2.isChecked) {
                cancelInsurance?.let {
                    list.add(CalculateInsuranceDTO().dateTypeConversion(it, 1))
                }
            }

            // accident
            val accidentView = rootView!!.findViewById<View>(R.id.accident_layout)
            val accidentView2 =
                accidentView.findViewById<CheckBox>(R.id.check_view)
            if (accidentView2.isChecked) {
                val traveCount =
                    travelerInfoProvider?.resolve(personIndex, "getTraverCount") as Int
                accidentInsurance?.let {
                    list.add(CalculateInsuranceDTO().dateTypeConversion(it, traveCount))
                }
            }
        }

        return list
    }

    /**
     * Only rows that are both visible and checked contribute. The cancel product gets a quantity
     * of 1 and the accident product the traveler count. hasVstInsurances and openInsuranceDialog
     * depend on this list.
     */
    fun getVstInsurances(): List<VstInsuranceDTO> {
        val list = ArrayList<VstInsuranceDTO>()
        if (rootView != null) {
            // cancel
            val cancelView = rootView!!.findViewById<View>(R.id.cancel_layout)
            if (cancelView.visibility == View.VISIBLE) {
                val cancelView2 = cancelView.findViewById<CheckBox>(R.id.check_view)
                if (cancelView2.isChecked) {
                    cancelInsurance?.let {
                        list.add(
                            it.convertToVstInsurance(1)
                        )
                    }
                }
            }

            // accident
            val accidentView = rootView!!.findViewById<View>(R.id.accident_layout)
            if (accidentView.visibility == View.VISIBLE) {
                val accidentView2 =
                    accidentView.findViewById<CheckBox>(R.id.check_view)
                if (accidentView2.isChecked) {
                    val traveCount =
                        travelerInfoProvider?.resolve(personIndex, "getTraverCount") as Int
                    accidentInsurance?.let {
                        list.add(it.convertToVstInsurance(traveCount))
                    }
                }
            }

        }

        return list
    }

    /**
     * True only when a root view exists and the cancel row is both visible and checked.
     */
    fun isCancelChecked(): Boolean {
        var checked = false
        if (rootView != null) {
            // cancel
            val cancelView = rootView!!.findViewById<View>(R.id.cancel_layout)
            if (cancelView.visibility == View.VISIBLE) {
                val cancelView2 = cancelView.findViewById<CheckBox>(R.id.check_view)
                if (cancelView2.isChecked) {
                    checked = true
                }
            }
        }

        return checked
    }

    /**
     * Same rule as isCancelChecked, applied to the accident row.
     */
    fun isAccidentChecked(): Boolean {
        var checked = false
        if (rootView != null) {
            // accident
            val accidentView = rootView!!.findViewById<View>(R.id.accident_layout)
            if (accidentView.visibility == View.VISIBLE) {
                val accidentView2 = accidentView.findViewById<CheckBox>(R.id.check_view)
                if (accidentView2.isChecked) {
                    checked = true
                }
            }
        }

        return checked
    }


    /**
     * Keeps the new itemView in rootView, the view every later lookup goes through.
     */
    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        return SimpleHolder(context, R.layout.ns_hp_order_insurance, parent).apply {
            rootView = this.itemView
        }
    }

    /**
     * isChecked holds the state before the toggle. A row that was checked becomes unchecked, its
     * selection becomes null and its tag is hidden. An unchecked row becomes selected, and its
     * hint tag is shown when the hint is non-empty. Any type other than the cancel type, including
     * a null type, goes to the accident branch. view is the row layout itself, so the tag lookups
     * search inside that row.
     */
    private fun toggleInsurance(view: View, checkBox: CheckBox, insuranceInfo: ProductInsuranceInfoDTO?) {
        val isChecked = checkBox.isChecked
        checkBox.toggle()
        val isCancelType = !StringUtils.isEmpty(insuranceInfo?.insuranceTypeEng)
                && insuranceInfo?.insuranceTypeEng.equals(InsuranceType.CANCEL_INSURANCE.name)

        if (isCancelType) {
            cancelInsurance = if (isChecked) null else insuranceInfo
            if (StringUtils.isEmpty(insuranceInfo?.hint)) {
                view.findViewById<ShapedTextView>(R.id.tag_view_cancel).visibility = View.GONE
            } else {
                if (isChecked) {
                    view.findViewById<ShapedTextView>(R.id.tag_view_cancel).visibility = View.GONE
                } else {
                    view.findViewById<ShapedTextView>(R.id.tag_view_cancel).visibility = View.VISIBLE
                }
                view.findViewById<ShapedTextView>(R.id.tag_view_cancel).text = insuranceInfo?.hint
            }
        } else {
            accidentInsurance = if (isChecked) null else insuranceInfo
            if (StringUtils.isEmpty(insuranceInfo?.hint)) {
                view.findViewById<TextView>(R.id.tag_view_accident).visibility = View.GONE
            } else {
                if (isChecked) {
                    view.findViewById<TextView>(R.id.tag_view_accident).visibility = View.GONE
                } else {
                    view.findViewById<TextView>(R.id.tag_view_accident).visibility = View.VISIBLE
                }
                view.findViewById<TextView>(R.id.tag_view_accident).text = insuranceInfo?.hint
            }
        }

        // hideLoading is called only after a cancel change, and onRetry is called after every
        // toggle.
        if (isCancelType) bookingListener?.hideLoading()
        bookingListener?.onRetry()
    }

    /**
     * Handles the result of the more screen, which sends back a "bundle" extra holding
     * "retirement" and/or "accident". For each type there are three cases. An entry equal (by
     * equals) to the current selection leaves that row untouched. A different entry becomes the
     * selection and is rebound, checked, with its name, price, click listener and tag. A missing
     * entry clears the selection and unchecks the row. bookingListener hears about it only if
     * something changed.
     */
    private fun restoreSelection(data: Intent) {
        if (data.getBundleExtra("bundle") == null) return
        val bundle = data.getBundleExtra("bundle")
        val ci = bundle.getSerializable("retirement")
        val ai = bundle.getSerializable("accident")
        var isCancelChange = false
        var isAccidentChange = false
        if (ci != null && cancelInsurance != null && ci as ProductInsuranceInfoDTO == cancelInsurance) {
        } else if (ci != null) {
            cancelInsurance = ci as ProductInsuranceInfoDTO
            val cancelView = rootView!!.findViewById<View>(R.id.cancel_layout)
            val cancelViewCheckBox = cancelView.findViewById<CheckBox>(R.id.check_view)
            cancelViewCheckBox.isChecked = true
            // The listener is rebound because each click listener captures a product, so without
            // this step a later tap would toggle the old product.
            bindInsuranceName(cancelInsurance, rootView!!.findViewById<View>(R.id.cancel_layout))
            bindPrice(cancelInsurance, rootView!!.findViewById<View>(R.id.cancel_layout).findViewById(R.id.price_view), 0)
            bindClickListeners(rootView!!.findViewById<View>(R.id.cancel_layout), cancelInsurance, 0)
            // Here any non-null hint shows the tag, while toggleInsurance also hides it for an
            // empty hint.
            if (cancelInsurance?.hint != null) {
                rootView!!.findViewById<View>(R.id.cancel_layout).findViewById<ShapedTextView>(R.id.tag_view_cancel).visibility = View.VISIBLE
                rootView!!.findViewById<View>(R.id.cancel_layout).findViewById<ShapedTextView>(R.id.tag_view_cancel).text = cancelInsurance?.hint
            } else {
                rootView!!.findViewById<View>(R.id.cancel_layout).findViewById<ShapedTextView>(R.id.tag_view_cancel).visibility = View.GONE
            }
            isCancelChange = true
        } else {
            // Counts as a change only if a cancel product had been selected before.
            isCancelChange = (cancelInsurance != null)
            cancelInsurance = null
            val cancelView = rootView!!.findViewById<View>(R.id.cancel_layout)
            val cancelViewCheckBox = cancelView.findViewById<CheckBox>(R.id.check_view)
            cancelViewCheckBox.isChecked = false
            rootView!!.findViewById<View>(R.id.cancel_layout).findViewById<ShapedTextView>(R.id.tag_view_cancel).visibility = View.GONE
        }

        // Mirrors the cancel branch, using price type 1, so the price shows the per-traveler
        // suffix and refreshes salesPrice.
        if (ai != null && accidentInsurance != null && ai as ProductInsuranceInfoDTO == accidentInsurance) {
        } else if (ai != null) {
            accidentInsurance = ai as ProductInsuranceInfoDTO
            val accidentView = rootView!!.findViewById<View>(R.id.accident_layout)
            val accidentViewCheckBox = accidentView.findViewById<CheckBox>(R.id.check_view)
            accidentViewCheckBox.isChecked = true
            bindPrice(accidentInsurance, rootView!!.findViewById<View>(R.id.accident_layout).findViewById(R.id.price_view), 1)
            bindInsuranceName(accidentInsurance, rootView!!.findViewById<View>(R.id.accident_layout))
            bindClickListeners(rootView!!.findViewById<View>(R.id.accident_layout), accidentInsurance, 1)
            if (accidentInsurance?.hint != null) {
                rootView!!.findViewById<View>(R.id.accident_layout).findViewById<TextView>(R.id.tag_view_accident).visibility = View.VISIBLE
                rootView!!.findViewById<View>(R.id.accident_layout).findViewById<TextView>(R.id.tag_view_accident).text = accidentInsurance?.hint
            } else {
                rootView!!.findViewById<View>(R.id.accident_layout).findViewById<TextView>(R.id.tag_view_accident).visibility = View.GONE
            }
            isAccidentChange = true
        } else {
            isAccidentChange = (accidentInsurance != null)

            accidentInsurance = null
            val accidentView = rootView!!.findViewById<View>(R.id.accident_layout)
            val accidentViewCheckBox = accidentView.findViewById<CheckBox>(R.id.check_view)
            accidentViewCheckBox.isChecked = false
            rootView!!.findViewById<View>(R.id.accident_layout).findViewById<TextView>(R.id.tag_view_accident).visibility = View.GONE
        }
        // As in toggleInsurance, hideLoading follows only a cancel change, and onRetry follows any
        // change.
        if (isCancelChange || isAccidentChange) {
            if (isCancelChange) bookingListener?.hideLoading()
            bookingListener?.onRetry()
        }
    }

    /**
     * Builds the title, then the product name, then "-" and the branch name when a branch name
     * exists, and ends with a 4-character "icon" placeholder. For example, with a builder 20
     * characters long, the clickable span and the image span both cover 16..20. A tap on the image
     * opens the description dialog through LinkMovementMethod.
     */
    private fun bindInsuranceName(info: ProductInsuranceInfoDTO?, view: View) {
        val nameView = view.findViewById<TextView>(R.id.name_view)
        val spannableStringBuilder = SpannableStringBuilder()
        var title = "意外险"
        if (!StringUtils.isEmpty(info?.insuranceTypeEng)
                && info?.insuranceTypeEng.equals(InsuranceType.CANCEL_INSURANCE.name)) {
            // Only an exact match with CANCEL_INSURANCE swaps the title, so any other type, or a
            // missing type, keeps the default.
            title = "取消险"
        }
        spannableStringBuilder.append(title)
        spannableStringBuilder.setSpan(
            TextAppearanceSpan(nameView.context, R.style.style_16_222222),
            0,
            title.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        info?.insuranceProductName?.let { productName ->
            if (spannableStringBuilder.isNotEmpty()) {
                spannableStringBuilder.append("  ")
            }
            spannableStringBuilder.append(productName)
            if (!StringUtils.isEmpty(info.insuranceProductBranchName)) {
                spannableStringBuilder.append("-")
                spannableStringBuilder.append(info.insuranceProductBranchName)
                spannableStringBuilder.append("  ")
            }
        }
        spannableStringBuilder.append("icon")
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                showDescDialog(info, nameView)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#5CA2F8")
            }
        }, spannableStringBuilder.length - 4, spannableStringBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 将icon标记替换为图片
        spannableStringBuilder.setSpan(
            CenteredImageSpan(nameView.context, R.drawable.insurance_help_ic, 4),
            spannableStringBuilder.length - 4,
            spannableStringBuilder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        nameView.movementMethod = LinkMovementMethod.getInstance()
        // A zero (transparent) highlight color stops the tapped span from being tinted.
        nameView.highlightColor = 0
        nameView.text = spannableStringBuilder
    }

    /**
     * type 0 means the cancel row and any other value the accident row. Only the accident price is
     * cached in salesPrice, so refreshAccidentPrice can redraw it later. The text is cleared
     * first, so an empty price leaves the view blank.
     */
    private fun bindPrice(info: ProductInsuranceInfoDTO?, priceView: TextView, type: Int) {
        priceView.text = ""
        val price = StringUtils.formatPrice(info?.salesPrice)
        if (type != 0) salesPrice = price

        bindPriceText(price, type, priceView)
    }

    /**
     * Redraws the cached accident price. The suffix asks travelerInfoProvider for the traveler
     * count again, so the suffix follows a changed count. When salesPrice is empty, bindPriceText
     * writes nothing and the view keeps its old text.
     */
    fun refreshAccidentPrice() {
        rootView?.run {
            val price = salesPrice
            val priceView = findViewById<View>(R.id.accident_layout).findViewById<TextView>(R.id.price_view)
            bindPriceText(price, 1, priceView)
        }
    }

    /**
     * Assembles the currency sign at 12sp, the price at index 1 onward, then a quantity suffix.
     * For example, price "99.00" fills 1..6 of "¥99.00". With type 1 and 3 travelers, the suffix
     * begins "×3", and index equals the length minus the suffix length, so only the suffix gets
     * the small style. An empty price writes nothing.
     */
    private fun bindPriceText(price: String?, type: Int, priceView: TextView) {
        if (!TextUtils.isEmpty(price)) {
            val spannableStringBuilder = SpannableStringBuilder()
// 添加¥符号 大小指定为12sp
            spannableStringBuilder.append("¥")
            spannableStringBuilder.setSpan(
                AbsoluteSizeSpan(12, true),
                0,
                1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableStringBuilder.append(price)
            spannableStringBuilder.setSpan(
                TextAppearanceSpan(priceView.context, R.style.style_16_ff5a68_bold),
                1,
                spannableStringBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )


            val join = if (type == 0) "×1份" else "×" + travelerInfoProvider?.resolve(personIndex, "getTraverCount") + "人"
            spannableStringBuilder.append(join)
            val index = spannableStringBuilder.length - join.length
            spannableStringBuilder.setSpan(
                TextAppearanceSpan(priceView.context, R.style.style_12_222222),
                index,
                spannableStringBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            priceView.text = spannableStringBuilder
        }
    }

    /**
     * One dialog is created lazily, with the first caller's context, and reused afterwards; each
     * call just swaps the product info before showing it.
     */
    private fun showDescDialog(info: ProductInsuranceInfoDTO?, view: TextView) {
        if (insuranceDescDialog == null) {
            insuranceDescDialog = InsuranceDescDialog(view.context)
        }
        insuranceDescDialog?.setInsuranceInfo(info)
        insuranceDescDialog?.show()
    }


    /**
     * parent is normally the row layout itself, and the lookup for cancel_layout or
     * accident_layout can match parent itself. Type 0 wires the cancel row, type 1 the accident
     * row, and any other value wires nothing. info is captured in the listener.
     */
    private fun bindClickListeners(parent: View, info: ProductInsuranceInfoDTO?, type: Int) {
        if (type == 0) {
            parent.findViewById<View>(R.id.cancel_layout).setOnClickListener { v: View? ->
                toggleInsurance(
                    parent,
                    parent.findViewById<View>(R.id.cancel_layout).findViewById<CheckBox>(R.id.check_view),
                    info
                )
            }
        }
        if (type == 1) {
            parent.findViewById<View>(R.id.accident_layout).setOnClickListener { v: View? ->
                toggleInsurance(
                    parent,
                    parent.findViewById<View>(R.id.accident_layout).findViewById<CheckBox>(R.id.check_view),
                    info
                )
            }
        }
    }

    /**
     * Sends only the checked selections, together with the full insuranceList and the traveler
     * count, to MoreInsuranceActivity with request code 10. Any result goes through
     * restoreSelection, which treats a bundle without entries as clearing both rows.
     */
    private fun bindMoreButton(parent: View) {
        parent.findViewById<TextView>(R.id.more_view).setOnClickListener { v: View? ->
            RouteSensorsTracker.instance
                .trackDetailModuleClick(if (isHS) 2 else 3, "保险服务", "查看更多保险服务")
            val mainIntent = Intent(parent.context, MoreInsuranceActivity::class.java)
            val bundle = Bundle()
            if (parent.findViewById<View>(R.id.cancel_layout).findViewById<CheckBox>(R.id.check_view).isChecked) {
                bundle.putSerializable("retirement", cancelInsurance)
            }
            if (parent.findViewById<View>(R.id.accident_layout).findViewById<CheckBox>(R.id.check_view).isChecked) {
                bundle.putSerializable("accident", accidentInsurance)
            }
            bundle.putSerializable("insurance", insuranceList as Serializable)
            bundle.putInt(
                "travelCount",
                travelerInfoProvider?.resolve(personIndex, "getTraverCount") as Int
            )

            mainIntent.putExtra("bundle", bundle)
            ActivityResultRequester(parent.context as FragmentActivity)
                .startForResult(mainIntent, 10) { requestCode, resultCode, data ->
                    restoreSelection(data!!)
                }
        }
    }

    /**
     * Resets the row to hidden and unchecked. If the type already has a selection, the row is
     * shown checked. Otherwise it falls back to the first product of that type with isDefaultShow
     * equal to 1, shown unchecked. With no candidate the row stays hidden. insuranceList must be
     * non-null here.
     */
    private fun bindInsuranceRow(view: View, type: String, priceType: Int) {
        var insuranceInfo = if ((type == InsuranceType.CANCEL_INSURANCE.name)) cancelInsurance else accidentInsurance
        view.visibility = View.GONE
        view.findViewById<CheckBox>(R.id.check_view).isChecked = false
        if (insuranceInfo == null) {
            insuranceInfo =
                insuranceList!!.firstOrNull {
                    it.isDefaultShow == 1 && type == it.insuranceTypeEng
                }
        } else {
            view.findViewById<CheckBox>(R.id.check_view).isChecked = true
        }
        if (insuranceInfo != null) {
            view.visibility = View.VISIBLE
            bindInsuranceName(insuranceInfo, view)
            bindPrice(insuranceInfo, view.findViewById<View>(R.id.price_view) as TextView, priceType)
            bindClickListeners(view, insuranceInfo, priceType)
        }
    }


    /**
     * Depends on the cancelInsurance selection rather than reading the checkbox, and adds exactly
     * one entry with fixed type values.
     */
    fun addResources(resources: ArrayList<RsourceInfoDTO>) {
        if (cancelInsurance != null) {
            val rsourceInfo = RsourceInfoDTO()
            rsourceInfo.resourceType = "3"
            rsourceInfo.subResourceType = 738
            resources.add(rsourceInfo)
        }
    }

    /**
     * Recomputed from the views on every access, not cached.
     */
    private val hasVstInsurances: Boolean
        get() = hasAnyItems(getVstInsurances())


    fun setSubmitted(submitted: Boolean) {
        this.submitted = submitted
    }

    // 购买前弹出全局保险
    fun openInsuranceDialog(context: Context): Boolean {

        if (!hasVstInsurances) return false

        // 防止二连跳
        if (submitted) return false

        val intent = Intent()
        // The resolver index comes from isHS (2 or 3), unlike the traveler count, which uses
        // personIndex.
        val names =
            travelerInfoProvider!!.resolve(
                if (isHS) 2 else 3,
                "travelNames"
            ) as ArrayList<String>
        // 保险下单
        val allInsurances = getVstInsurances()
        // Each checked product must carry a suppGoodsId, because the !! fails on a missing id.
        val suppGoodsIds = allInsurances.map { it.suppGoodsId!! } as ArrayList<String>
        intent.putStringArrayListExtra("goodsIds", suppGoodsIds)
        intent.putStringArrayListExtra("names", names)
        // 去除WEB头部
        intent.putExtra("needTitlePlugin", false)

        ActivityResultRequester(context as FragmentActivity)
            .startForResultBySchema(
                intent,
                "hybrid/InsuranceDialogWebViewActivity",
                101
            ) { requestCode, resultCode, data ->
                if (data != null && data.getBooleanExtra("toPay", false)) {
                    // onLoadFailed is called only when the result carries toPay set to true, and
                    // submitted is reset on every result.
                    bookingListener?.onLoadFailed()
                }

                // 复原提交状态，允许下次购买时再打开保险窗口
                submitted = false
            }

        // Set after the launch call returns, before any result arrives, so a repeat call is
        // refused while the page is open.
        submitted = true

        return true
    }

    /**
     * Rows are rebuilt only on the first bind after insuranceList is assigned, because the flag is
     * cleared here. Later binds keep the state left by taps and restoreSelection instead of
     * resetting the checkboxes.
     */
    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        if (notifyEnabled) {
            notifyEnabled = false
            val parent: View = holder.itemView
            bindInsuranceRow(
                parent.findViewById(R.id.cancel_layout),
                InsuranceType.CANCEL_INSURANCE.name,
                0
            )
            bindInsuranceRow(
                parent.findViewById(R.id.accident_layout),
                InsuranceType.ACCIDENT_INSURANCE.name,
                1
            )
            bindMoreButton(parent)
        }
    }

}
