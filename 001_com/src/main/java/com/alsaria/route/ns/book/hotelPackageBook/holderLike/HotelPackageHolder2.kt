/*
 * Shows one hotel-package row in an adapter-chain list. The row takes a list slot only while a
 * package is set, and it shows the package title, a people-per-portion label and minus/plus
 * buttons that open no dialog but change the booked count. The count lives in the package's
 * addNumber. The setter, the buttons and a clamp keep it between minBookPerson and maxBookPerson,
 * and each change is followed by notifyDataChange so that bindViewHolder repaints the number and
 * the button icons. productInfo must be set before the order-building methods run, because they
 * dereference it with !!. Without refreshListener the package dialog opens but loads no content.
 * The same count and product data are turned into booking and order resource objects.
 */
package com.alsaria.route.ns.book.hotelPackageBook.holderLike

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.uikit.dialog.fragment.BaseNiceDialog
import com.alsaria.android.foundation.uikit.dialog.fragment.NiceDialog
import com.alsaria.android.foundation.uikit.dialog.fragment.ViewConvertListener
import com.alsaria.android.foundation.uikit.dialog.fragment.ViewHolder2
import com.alsaria.android.foundation.uikit.toast.AppToast
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.ArithmeticUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.route.R
import com.alsaria.route.ns.bean.NsBookResourceDTO
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.bean.OrderResourceDTO
import com.alsaria.route.ns.bean.ProductPackageHotelDTO
import com.alsaria.route.ns.book.base.LoadingView
import com.alsaria.route.ns.view.NsDetailDialogs

import java.util.ArrayList

class HotelPackageHolder2(viewType: Int) : AdapterChainNode() {
    private var productInfo: NsProductMainInfo? = null
    private var refreshListener: LoadingView? = null
    /**
     * Swapping hotels keeps the old count if it lies within the new minimum and maximum, otherwise
     * resets to the new minimum; a first assignment starts at the minimum. E.g. old count 3, new max 2,
     * min 1 gives 1.
     */
    var packageHotel: ProductPackageHotelDTO? = null
        set(value) {
            field?.let {
                val addNumber = it.addNumber
                if (value != null) {
                    if (addNumber <= value.maxBookPerson && addNumber >= value.minBookPerson) {
                        value.addNumber = addNumber
                    } else {
                        value.addNumber = value.minBookPerson
                    }
                }
            } ?: value?.let {
                it.addNumber = it.minBookPerson
            }
            field = value
            // Notification happens only after the field holds the adjusted package, so a rebind
            // reads the new count.
            notifyDataChange(value)
        }
    /**
     * Captured in createViewHolder, so getTagView returns null until the row has been created.
     */
    private var rootView: View? = null
    /**
     * Only read by getItemOffsets2, where it chooses a 25 dp or 10 dp allowance.
     */
    private var expanded = false

    init {
        types.add(viewType)
    }

    fun setExpanded(expanded: Boolean) {
        // notifyEnabled is switched on before the change notice, ahead of the offset change that
        // follows.
        this.notifyEnabled = true
        this.expanded = expanded
        notifyDataChange(1)
    }

    fun setProductInfo(productInfo: NsProductMainInfo?) {
        this.productInfo = productInfo
    }

    fun getProductInfo(): NsProductMainInfo? {
        return productInfo
    }

    fun setRefreshListener(refreshListener: LoadingView?) {
        this.refreshListener = refreshListener
    }

    fun getRefreshListener(): LoadingView? {
        return refreshListener
    }

    override fun getItemOffsets2(outRect: Rect, position: Int, count: Int) {
        // The device width, not the height, is the base for the scale.
        val mHeight = DisplayUtils.getDeviceWidth(null)
        // the item is pulled up over the header by the tag height, scaled from a 375 wide layout
        val tagHeight = 140 * mHeight / 375
        if (DisplayUtils.isStatusBarTranslucent()) {
            // The negative top pulls the row up by the tag height less an allowance of the
            // expanded or collapsed extra plus 64 dp with a translucent status bar or 44 dp
            // without one; e.g. collapsed and opaque, top = -(280 - dip2px(54)).
            outRect.top = -(tagHeight - DisplayUtils.dip2px((if (this.expanded) 25 else 10) + 64))
        } else {
            outRect.top = -(tagHeight - DisplayUtils.dip2px((if (this.expanded) 25 else 10) + 44))
        }
        outRect.left = DisplayUtils.dip2px(4)
        outRect.right = DisplayUtils.dip2px(4)
    }

    // registers this node's item at the given position and returns the next free position
    override fun resolveItemType(position: Int, viewType: Int): Int {
        var next = position
        if (this.packageHotel != null) {
            // One position is taken only while a package exists, e.g. position 5 returns 6 and
            // position 5 holds viewType; with no package it returns 5 and adds nothing.
            adapter.itemTypes.put(next, viewType)
            next++
        }
        return next
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        val simpleHolder =
            SimpleHolder(context, R.layout.ns_hp_order_product_info, parent)
        rootView = simpleHolder.itemView

        // Safe only because resolveItemType registers this row only when packageHotel is non-null.
        val hotel = packageHotel!!
        val title = rootView!!.findViewById<TextView>(R.id.title_view)
        bindResourceName(hotel, title)
        rootView?.findViewById<ShapedTextView>(R.id.tag_view)?.setOnClickListener {
            // The tag opens the dialog with editOrShow true and the adapter's context, while the
            // detail and title views pass false and the inflating context.
            showComboDialog(adapter.context, true)
        }
        rootView!!.findViewById<TextView>(R.id.detail_view).setOnClickListener {
            showComboDialog(context, false)
        }
        rootView!!.findViewById<TextView>(R.id.title_view).setOnClickListener {
            showComboDialog(context, false)
        }

        val peopleCount = rootView!!.findViewById<TextView>(R.id.fenshu_name)
        bindPeopleCount(peopleCount)

        rootView!!.findViewById<ImageView>(R.id.minus_iv).setOnClickListener {
            changeAddNumber(false)
        }
        rootView!!.findViewById<ImageView>(R.id.plus_iv).setOnClickListener {
            changeAddNumber(true)
        }
        val dateLayout = rootView!!.findViewById<LinearLayout>(R.id.date_layout)
        // The date section of this shared layout is always hidden for a hotel package.
        dateLayout.visibility = View.GONE
        return simpleHolder
    }

    fun getTagView(): ShapedTextView? {
      return  rootView?.findViewById<ShapedTextView>(R.id.tag_view)
    }

    private fun bindResourceName(dto: ProductPackageHotelDTO, view: TextView) {
        val text = SpannableStringBuilder()
        val diff = dto.packageDiffResourceName
        if (diff != null) {
            text.append(diff)
            // The differing part is bold; e.g. "A" and "B" give "A+B", with bold on [0,1) and gray
            // on [1,3).
            text.setSpan(StyleSpan(Typeface.BOLD), 0, diff.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val comm = dto.packageCommResourceName?.takeIf { it.isNotEmpty() }
        if (comm != null) {
            val start = if (text.isNotEmpty()) {
                text.append("+")
                // The gray span starts at the "+", so the separator is colored with the common
                // part.
                text.length - 1
            } else {
                0
            }
            text.append(comm)
            text.setSpan(ForegroundColorSpan(Color.parseColor("#888888")), start, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        view.text = text
    }

    private fun showComboDialog(context: Context?, editOrShow: Boolean) {
        val niceDialog = NiceDialog.newInstance()
            .setLayoutId(R.layout.ns_hotel_combine_contain_pop)
            .setConvertListener(object : ViewConvertListener() {
                override fun convert(holder: ViewHolder2, dialog: BaseNiceDialog) {
                    val view = holder.convertView

                    // Content is filled only when a refresh listener exists; otherwise the dialog
                    // shows its bare layout.
                    refreshListener?.apply {
                        val l: LoadingLayout1 = view.findViewById(R.id.goods_loading_layout)
                        loadPackageDetail(l, "") { detail ->
                            if (!dialog.isDismissed()) {
                                NsDetailDialogs.fillHotelPackagePop(
                                    context, true, "",
                                    dialog,
                                    view,
                                    packageHotel,
                                    detail,
                                    productInfo,
                                    null,
                                    editOrShow,
                                    false,
                                    null
                                )
                            }
                        }
                    }
                }
            })
            .setViewListener(DialogCloseConfigurer())
            .setWidth(DisplayUtils.getScreenWidth(context) / 5 * 4)
            .setOutCancel(true)
        // The context must be an LvmmBaseActivity, or the cast throws ClassCastException.
        niceDialog.show((context as LvmmBaseActivity).supportFragmentManager)
    }

    private fun bindPeopleCount(peopleCount: TextView) {
        peopleCount.visibility = View.GONE
        val product = productInfo ?: return
        if (product.saleType == 2) {
            val sb = StringBuilder()
            if (product.adultNum > 0) {
                sb.append(product.adultNum)
                sb.append("成人")
            }
            if (product.childNum > 0) {
                sb.append(product.childNum)
                sb.append("儿童")
            }
            sb.append("/份")
            // "/份" alone is two characters, so the label shows only if a count was appended; e.g.
            // adultNum 2, childNum 0 gives "2成人/份", while zero counts leave it hidden.
            if (sb.length > 2) {
                peopleCount.visibility = View.VISIBLE
                peopleCount.text = sb
            }
        }
    }

    private fun changeAddNumber(increase: Boolean) {
        val dto = packageHotel!!
        val minBookPerson = dto.minBookPerson
        val maxBookPerson = dto.maxBookPerson
        val addNumber = dto.addNumber

        // Out-of-range counts are left alone, so the buttons do nothing until the setter or the
        // clamp brings the count back into range.
        if (minBookPerson <= addNumber && maxBookPerson >= addNumber) {
            if (increase && dto.addNumber == dto.maxBookPerson) {
                return
            }

            if (!increase && dto.addNumber == dto.minBookPerson) {
                return
            }

            // Example: min 1, max 3, count 2: plus makes 3, and a second plus returns at the guard
            // above.
            if (increase && dto.addNumber < dto.maxBookPerson) {
                dto.addNumber = dto.addNumber + 1
            }

            if (!increase && dto.addNumber > dto.minBookPerson) {
                dto.addNumber = dto.addNumber - 1
            }

            // The clamp runs and then refreshListener.onRetry is called before the row is asked to
            // rebind.
            checkAddNumberLimit()

            notifyDataChange("data")
        }
    }

    //创建预订的资源
    fun addBookResources(params: HttpRequestParams, resources: ArrayList<NsBookResourceDTO>) {
        val resource = NsBookResourceDTO()
        // The booking resource uses the package id, whereas createOrderResource puts productId in
        // resourceId.
        resource.resourceId = packageHotel?.productPackageId
        resource.rsourceName = packageHotel?.productName
        resource.saleType = productInfo!!.saleType
        resource.num = packageHotel?.addNumber ?: 0
        // Per-portion people counts scale with portions; e.g. adultNum 2 and 3 portions give 6.
        resource.adultNum = productInfo!!.adultNum * resource.num
        resource.childNum = productInfo!!.childNum * resource.num
        // A null resourceType falls back to "72".
        resource.resourceType = packageHotel!!.resourceType ?: "72"
        val preferentialAmount = packageHotel?.preferentialAmount ?: 0.0
        // A missing preferentialAmount counts as 0.0 and is added to the parsed sale price.
        resource.adultPrice = preferentialAmount + ArithmeticUtils.parseDouble(packageHotel?.salePrice)
        resources.add(resource)
    }

    fun createOrderResource(): OrderResourceDTO {
        val dto = OrderResourceDTO()
        dto.num = packageHotel?.addNumber ?: 0
        dto.adultNum = productInfo!!.adultNum * dto.num
        dto.childNum = productInfo!!.childNum * dto.num
        dto.name = packageHotel?.productName
        dto.resourceId = packageHotel?.productId
        dto.productPackageId = packageHotel?.productPackageId
        dto.relationType = 1
        dto.resourceType = packageHotel!!.resourceType
        return dto
    }

    fun createOrderResourceWithPrice(): OrderResourceDTO {
        val resource = this.createOrderResource()
        resource.price = packageHotel?.salePrice
        // Replaces the name with the plain-text form of the title, since the spans are only for
        // display.
        resource.name = this.buildResourceName(packageHotel!!)
        resource.addNumber = packageHotel?.addNumber ?:0
        return resource
    }

    private fun buildResourceName(dto: ProductPackageHotelDTO): String {
        val name = StringBuilder()
        val diff = dto.packageDiffResourceName
        if (diff != null) {
            name.append(diff)
        }
        val comm = dto.packageCommResourceName?.takeIf { it.isNotEmpty() }
        if (comm != null) {
            // No "+" is inserted while the name built so far is empty.
            if (name.isNotEmpty()) {
                name.append("+")
            }
            name.append(comm)
        }
        return name.toString()
    }

    private fun checkAddNumberLimit() {
        // Lowers an over-max count to the maximum and shows a toast; onRetry is called in both
        // branches, and the count is never raised to the minimum here.
        if (packageHotel!!.maxBookPerson < packageHotel!!.addNumber) {
            packageHotel!!.addNumber = packageHotel!!.maxBookPerson
            AppToast.showShort(adapter.context, "已为你重新选择套餐份数")
            refreshListener?.onRetry()
        } else {
            refreshListener?.onRetry()
        }
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, realPosition: Int) {
        val itemView: View = holder.itemView
        val num = itemView.findViewById<TextView>(R.id.num_tv)
        // The displayed number is at least minBookPerson even if addNumber is lower.
        num.text = maxOf(packageHotel!!.addNumber, packageHotel!!.minBookPerson).toString()

        // Any out-of-range count grays out both buttons, in line with changeAddNumber ignoring
        // taps then.
        if (packageHotel!!.minBookPerson > packageHotel!!.addNumber || packageHotel!!.maxBookPerson < packageHotel!!.addNumber) {
            itemView.findViewById<ImageView>(R.id.minus_iv).setImageResource(R.drawable.ns_square_minus_gray)
            itemView.findViewById<ImageView>(R.id.plus_iv).setImageResource(R.drawable.ns_square_plus_gray)
        } else {
            // Example: min 1, max 3, count 1 gives an orange plus and a gray minus, and count 3
            // gives a gray plus and an orange minus.
            if (packageHotel!!.addNumber == packageHotel!!.maxBookPerson) {
                itemView.findViewById<ImageView>(R.id.plus_iv).setImageResource(R.drawable.ns_square_plus_gray)
            } else {
                itemView.findViewById<ImageView>(R.id.plus_iv).setImageResource(R.drawable.ns_square_plus_orange)
            }
            if (packageHotel!!.addNumber > packageHotel!!.minBookPerson) {
                itemView.findViewById<ImageView>(R.id.minus_iv).setImageResource(R.drawable.ns_square_minus_orange)
            } else {
                itemView.findViewById<ImageView>(R.id.minus_iv).setImageResource(R.drawable.ns_square_minus_gray)
            }
        }
    }
}
