/*
 * Shows a list of hotel packages passed in through the intent, each row holding a nested list of
 * hotel options, and lets the user switch the chosen option. Both adapters read the shared
 * `packageList`, whose element objects are the same ones held in `nsGoods`. When an unchecked
 * option's checkbox is tapped, the checked flag moves to it across every package and `nsGoods` is
 * returned as the result. Any checkbox tap then finishes the screen. Tapping an option's name
 * block opens a bottom dialog that posts a detail request and fills the dialog from the response.
 * Each option's price label shows its difference from the currently checked option.
 */
package com.alsaria.route.ns.detail.hotelScene.exchange

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.uikit.dialog.fragment.BaseNiceDialog
import com.alsaria.android.foundation.uikit.dialog.fragment.NiceDialog
import com.alsaria.android.foundation.uikit.dialog.fragment.OnViewClickListener
import com.alsaria.android.foundation.uikit.dialog.fragment.ViewConvertListener
import com.alsaria.android.foundation.uikit.dialog.fragment.ViewHolder2
import com.alsaria.android.foundation.uikit.view.ActionBarView
import com.alsaria.android.foundation.utils.ArithmeticUtils
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.route.R
import com.alsaria.route.http.RouteUrls
import com.alsaria.route.ns.bean.HotelPackageResourceDTO
import com.alsaria.route.ns.bean.NsHotelPackageDetailInfo
import com.alsaria.route.ns.bean.ProductPackageHotelInfoDTO
import com.alsaria.route.ns.view.NsDetailDialogs
import com.alsaria.route.share.genericSetText

class HsHPExchangeActivity : LvmmBaseActivity() {
    /**
     * The full package list from the intent, including packages with no hotel options. It is sent
     * back unchanged in shape as the result, so flags changed through `packageList` elements show
     * up in it.
     */
    private var nsGoods:ArrayList<HotelPackageResourceDTO>?=null
    /**
     * Only the packages that have hotel options, or null when the intent had no list. Both
     * adapters index into this with `!!`.
     */
    private var packageList: List<HotelPackageResourceDTO>? = null
    /**
     * Sent as the sale date of the detail request in `showDetailDialog`.
     */
    private var choiceDate: String? = ""
    /**
     * Shown after the "更换" prefix in the title.
     */
    private var exchangeTitle: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A bare RecyclerView is the whole content view, so the outer list and its padding are set
        // up in code rather than in a layout.
        val rootView= RecyclerView(this)
        setContentView(rootView)
        // Must run before `initView`, which reads `exchangeTitle` and `packageList` to build the
        // title and to decide whether to attach an adapter.
        loadIntentData()
        initView(rootView)
    }

    private fun loadIntentData() {
        val bundle = this.intent
                .getBundleExtra("bundle")
        // `as?` gives null when the extra is missing or not an ArrayList. The element type is not
        // checked at runtime.
        nsGoods = bundle.getSerializable("ns_goods") as? ArrayList<HotelPackageResourceDTO>
        // The filter keeps the same element objects, so every outer row has at least one option.
        // For example, three packages where one has an empty option list give a `packageList` of
        // size 2.
        packageList = if(nsGoods!=null){
            nsGoods!!.filter {
                CollectionUtils.isNotEmpty(it.productPackageHotelDTOS)
            }
        } else{
            null
        }
        choiceDate = bundle.getString("choiceDate")
        exchangeTitle = bundle.getString("exchangeTitle")
    }

    private fun initView(rootView: RecyclerView) {
            //创建标题视图
            val actionbar = ActionBarView(this, true)
            actionbar.showBackIcon()
            val titleView = actionbar.showBoldTitle()
            titleView.text = "更换$exchangeTitle"
            rootView.setPadding(DisplayUtils.dip2px(5), 0, DisplayUtils.dip2px(5), 0)
            // The default layout params are overridden so rows fill the list width instead of
            // wrapping their content.
            rootView.layoutManager = object : LinearLayoutManager(this) {

                override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                    return RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }
            rootView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                // Every row gets a 6dp gap above it. Only the row at the last adapter position
                // also gets 30dp below. With 3 packages, only position 2 gets that bottom space.
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    outRect.top = DisplayUtils.dip2px(6)
                    val viewHolder = parent.getChildViewHolder(view)
                    if (viewHolder != null) {
                        val position = viewHolder.adapterPosition
                        if (position == parent.adapter!!.itemCount - 1) {
                            //footer
                            outRect.bottom = DisplayUtils.dip2px(30)
                        }
                    }
                }
            })
            // No adapter is attached for an empty or missing list, so the `!!` in `getItemCount`
            // is only reached once `packageList` holds at least one package.
            if (CollectionUtils.isNotEmpty(this.packageList)) {
                val adapter = ProductAdapter(this)
                rootView.adapter = adapter

        }
    }

    /**
     * Builds one row per package. Each row carries its own nested option list driven by a
     * `GoodsAdapter`.
     */
    private inner class ProductAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createPackageHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindPackage(holder as SimpleHolder, position)
        }

        override fun getItemCount(): Int {
            return packageList!!.size
        }

        /**
         * The nested adapter is created once per holder. Binding only swaps its items, so recycled
         * rows keep the same `GoodsAdapter`.
         */
        fun createPackageHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
            val holder = SimpleHolder(context, R.layout.ns_hs_hp_exchange_item, parent)
            val itemView = holder.itemView
            // Nested scrolling is off, so the outer list handles all scrolling while the inner
            // list lays out at full height.
            itemView.findViewById<RecyclerView>(R.id.hp_item_layout).isNestedScrollingEnabled = false
            itemView.findViewById<RecyclerView>(R.id.hp_item_layout).layoutManager = object : LinearLayoutManager(context) {
                override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                    return RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }
            itemView.findViewById<RecyclerView>(R.id.hp_item_layout).adapter = GoodsAdapter(this, context)
            return holder
        }

        /**
         * The cast below holds because `createPackageHolder` is the only place holders are made,
         * and it always installs a `GoodsAdapter`.
         */
        fun bindPackage(holder: SimpleHolder, position: Int) {
            val itemView = holder.itemView
            val productPackageInfoDTO = packageList!![position]
            itemView.findViewById<TextView>(R.id.hp_name).text = productPackageInfoDTO.productName
            (itemView.findViewById<RecyclerView>(R.id.hp_item_layout).adapter as GoodsAdapter).setItems(productPackageInfoDTO.productPackageHotelDTOS)

        }
    }

        /**
         * Lists the hotel options of one package. It keeps the outer adapter so a selection change
         * can refresh every package row, since the checked state spans all packages.
         */
        private inner class GoodsAdapter(private val productAdapter: ProductAdapter, private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            private var items: List<ProductPackageHotelInfoDTO>? = null
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return createGoodsHolder(parent, viewType)
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                bindGoods(holder as SimpleHolder, position)
            }

            /**
             * Replaces the list and redraws all option rows of this package.
             */
            fun setItems(items: List<ProductPackageHotelInfoDTO>?) {
                this.items = items
                notifyDataSetChanged()
            }

            fun createGoodsHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
                return SimpleHolder(context, R.layout.ns_hs_hp_exchange_goods, parent)
            }

            override fun getItemCount(): Int {
                return items!!.size
            }

            fun bindGoods(holder: SimpleHolder, position: Int) {
                val itemView = holder.itemView
                val dto = items!![position]

                //名称
                val name = StringBuilder()
                // The name joins the two resource names with "+" only when both are non-blank. A
                // "Deluxe room" and "breakfast" pair gives "Deluxe room+breakfast". A blank first
                // name gives just "breakfast".
                if (dto.packageDiffResourceName.isNullOrBlank().not()) {
                    name.append(dto.packageDiffResourceName)
                }
                if (dto.packageCommResourceName.isNullOrBlank().not()) {
                    if (name.isNotEmpty()) name.append("+")
                    name.append(dto.packageCommResourceName)
                }
                itemView.findViewById<TextView>(R.id.goods_name).text = name

                //退改政策
                itemView.findViewById<TextView>(R.id.uncancle_view).genericSetText(dto.refundPolicyType)
                // Tapping the name and policy block opens the detail dialog for this option.
                itemView.findViewById<LinearLayout>(R.id.name_cancel_layout).setOnClickListener { v ->
                    //展示详情
                    showDetailDialog(dto)
                }

                // 价格
                updatePriceView(dto.salePrice, dto.isChecked, itemView.findViewById(R.id.goods_price))

                //选中
                itemView.findViewById<CheckBox>(R.id.checked_view).isChecked =dto.isChecked
                // Tapping an already checked option only finishes the screen. No result is set
                // then, so the caller gets the default `RESULT_CANCELED`.
                itemView.findViewById<CheckBox>(R.id.checked_view).setOnClickListener(View.OnClickListener { v ->
                    if (!dto.isChecked) {
                        // Options from every package are collected, so exactly one option is
                        // checked across the whole screen.
                        val itemAll=ArrayList<ProductPackageHotelInfoDTO>()
                        for( item in packageList!!) itemAll.addAll(item.productPackageHotelDTOS!!)
                        for (goods in itemAll ) {
                            // The addNumber of the previously checked hotel item is carried over
                            // to the tapped item.
                            if (goods.isChecked) {
                                dto.addNumber = goods.addNumber
                            }
                            // All flags are cleared first, including this option's own, and then
                            // this option is set. That order leaves it as the only checked option.
                            // If several were checked, the `addNumber` of the last one in list
                            // order is the one kept.
                            goods.isChecked = false
                        }
                        dto.isChecked = true

                        // With the flag now set, `updatePriceView` hides this row's price label.
                        updatePriceView(dto.salePrice, dto.isChecked, itemView.findViewById(R.id.goods_price))
                        productAdapter.notifyDataSetChanged()
                        val intent=Intent()
                        val bundle = Bundle()
                        // `nsGoods` is returned rather than `packageList`, so the caller also gets
                        // back the packages that had no options. The screen finishes right after
                        // the result is set.
                        bundle.putSerializable("on_result", nsGoods!!)
                        intent.putExtra("bundle",bundle)
                        (context as FragmentActivity).setResult(Activity.RESULT_OK,intent)
                    }
                    (context as FragmentActivity).finish()
                })
            }

            /**
             * Opens a bottom dialog at 4/5 of the screen height. Its convert callback posts the
             * detail request through the dialog's loading layout whenever the dialog view is
             * built.
             */
            private fun showDetailDialog(dto: ProductPackageHotelInfoDTO) {
                NiceDialog.newInstance()
                        .setLayoutId(R.layout.ns_hotel_combine_contain_pop)
                        .setConvertListener(object : ViewConvertListener() {
                            override fun convert(holder: ViewHolder2, dialog: BaseNiceDialog) {
                                val itemView = holder.convertView
                                // The request identifies the product and package and the chosen
                                // date, and passes the option's two resource names and its price.
                                val params = HttpRequestParams()
                                params.addParam("productId", dto.productId)
                                params.addParam("productPackageId", dto.productPackageId)
                                params.addParam("saleDate", choiceDate)

                                params.addParam("commResourceName", dto.packageCommResourceName)
                                params.addParam("diffResourceName", dto.packageDiffResourceName)
                                params.addParam("salePrice", dto.salePrice)
                                (itemView.findViewById<View>(R.id.goods_loading_layout) as LoadingLayout1)
                                        .postData(RouteUrls.HOLIDAY_NS_HOTEL_PACKAGE_DETAIL_INFO, params, object : ApiCallback() {
                                            override fun onSuccess(response: String?) {
                                                // When `isStop` is set, the response is dropped
                                                // before parsing.
                                                if (isStop) {
                                                    return
                                                }
                                                // A TypeToken keeps the generic
                                                // `CommonModel<NsHotelPackageDetailInfo>` type for
                                                // the JSON parse.
                                                val model = (JsonUtils.fromJsonType(response, object : TypeToken<CommonModel<NsHotelPackageDetailInfo>>() {

                                                }.type) as CommonModel<NsHotelPackageDetailInfo>?)

                                                // The dialog is only filled while it is still
                                                // showing. A parsed model that arrives after
                                                // dismissal is ignored.
                                                if (model != null && !dialog.isDismissed()) {
                                                    NsDetailDialogs.fillHotelPackagePop(context, true,
                                                            dto.packageDiffResourceName + "+"
                                                                    + dto.packageCommResourceName,
                                                            dialog, itemView, null, model.data, null, null, false, false, null)
                                                }
                                                // Only a null parse result shows the failure text in
                                                // the loading layout.
                                                if (null == model) {
                                                    (itemView.findViewById<View>(R.id.goods_loading_layout) as LoadingLayout1)
                                                            .showMessage("请求数据失败")
                                                }
                                            }

                                            override fun onFailure(status: Int, error: Throwable?) {

                                            }
                                        })
                            }
                        })
                        .setViewListener(PopupConvertListener())
                        .setHeight(DisplayUtils.getScreenHeight(context) / 5 * 4)
                        .setShowBottom(true)
                        .show((context as LvmmBaseActivity).supportFragmentManager)
            }

            /**
             * 更新酒店价格
             * @param salePrice 售价
             * @param isChecked 是否选中
             * @param view 价格布局
             */
            private fun updatePriceView(salePrice: String?, isChecked: Boolean, view: TextView) {
                // Looks up the checked option across all packages. If more than one is checked,
                // the last one in list order sets `tempPrice`.
                val itemAll=ArrayList<ProductPackageHotelInfoDTO>()
                for( item in packageList!!) itemAll.addAll(item.productPackageHotelDTOS!!)
                var tempPrice="";
                val bean=itemAll.filter {
                    it.isChecked
                }
                for (goods in bean) {
                    tempPrice=goods.salePrice ?: ""
                }
                // The label shows this option's price minus the checked option's price. Its sign
                // is chosen by comparing the two values, and its size comes from the absolute
                // difference. A price of 580 against a checked 500 gives a difference of 80 behind
                // "+¥". A price of 450 gives 50 behind "-¥".
                val value1Double = ArithmeticUtils.parseDouble(salePrice)
                val value2Double = ArithmeticUtils.parseDouble(tempPrice)
                val price = ArithmeticUtils.subtractValues(value1Double, value2Double)
                val absPrice = Math.abs(price)
                val priceStr = ArithmeticUtils.formatPrice(absPrice)
                val builder = SpannableStringBuilder()
                if (value1Double < value2Double) {
                    builder.append("-").append("¥")
                    // Indexes 0 to 2 cover the sign and "¥", drawn at 12dp. The `true` flag makes
                    // the size device-independent.
                    builder.setSpan(AbsoluteSizeSpan(12, true), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    builder.append(priceStr)
                } else {
                    builder.append("+").append("¥")
                    builder.setSpan(AbsoluteSizeSpan(12, true), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    builder.append(priceStr)
                }
                // The bold span is set before "/份" is appended, so it covers only the formatted
                // number after the sign and currency mark.
                builder.setSpan(StyleSpan(Typeface.BOLD), 2, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append("/份")
                // The last two characters are the "/份" suffix, also drawn at 12dp.
                builder.setSpan(AbsoluteSizeSpan(12, true), builder.length - 2, builder.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                view.text = builder

                // `INVISIBLE` rather than `GONE` keeps the label's space, so rows without a shown
                // price keep the same layout. The label is hidden on the checked option and on
                // options with no price.
                if (TextUtils.isEmpty(salePrice) || isChecked) {
                    view.visibility = View.INVISIBLE
                } else {
                    view.visibility = View.VISIBLE
                }
            }

            /**
             * Makes both the close icon and the close text of the dialog dismiss it.
             */
            inner class PopupConvertListener : OnViewClickListener() {
                override fun onViewClick(view: View, dialog: BaseNiceDialog) {
                    //关闭弹窗
                    view.findViewById<ImageView>(R.id.ns_image_close).setOnClickListener {
                        dialog.dismiss()
                    }
                    view.findViewById<TextView>(R.id.tv_ns_pop_close).setOnClickListener(View.OnClickListener{
                        dialog.dismiss()
                    })

                }

            }
        }
}
