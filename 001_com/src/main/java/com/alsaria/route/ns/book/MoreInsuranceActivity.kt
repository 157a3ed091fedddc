/*
 * Lets the user pick one cancellation-type insurance and one other insurance from a list passed in
 * the launching intent, then returns the picks. loadIntentData must run first: it reads the
 * "bundle" extra, splits the items into two lists and creates one InsuranceAdapter per list.
 * onCreate then adds a title header to each non-empty list view, and bindListView fills each
 * adapter and restores any earlier pick. The confirm button turns each adapter's selectedPosition
 * back into an item and returns the items with result code 10, under the same keys that are read
 * as input.
 */
package com.alsaria.route.ns.book

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity
import com.alsaria.android.foundation.uikit.view.ActionBarView
import com.alsaria.base.view.WrapHeightListView
import com.alsaria.route.R
import com.alsaria.route.ns.bean.ProductInsuranceInfoDTO
import com.alsaria.route.ns.book.adapter.InsuranceAdapter

class MoreInsuranceActivity : LvmmBaseActivity() {

    private var insuranceList: List<ProductInsuranceInfoDTO>? = null
    /**
     * Holds the items whose insuranceTypeEng is exactly "CANCEL_INSURANCE"; accidentList holds
     * every other item, null types included, so each input item lands in exactly one of the two
     * lists.
     */
    private var retirementList: List<ProductInsuranceInfoDTO>? = null
    private var accidentList: List<ProductInsuranceInfoDTO>? = null
    /**
     * Earlier picks from the intent, matched to list items by suppGoodsId in bindListView.
     */
    private var selectedRetirement: ProductInsuranceInfoDTO? = null
    private var selectedAccident: ProductInsuranceInfoDTO? = null

    private var retirementAdapter: InsuranceAdapter? = null
    private var accidentAdapter: InsuranceAdapter? = null
    private var travelCount = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ns_choose_insurance_layout)

        loadIntentData()
        initActionBar()

        // Headers are added before bindListView sets the adapter, because older ListView versions
        // reject headers added after setAdapter; passing false keeps the title row unselectable.
        retirementList?.let {
            if (it.isNotEmpty()) {
                val titleLayout = View.inflate(this, R.layout.insurance_title_layout, null) as ViewGroup
                (titleLayout.getChildAt(0) as TextView).text = "取消险"
                findViewById<WrapHeightListView>(R.id.retirement_list_view).addHeaderView(titleLayout, null, false)
            }
        }

        accidentList?.let {
            if (it.isNotEmpty()) {
                val titleLayout = View.inflate(this, R.layout.insurance_title_layout, null) as ViewGroup
                (titleLayout.getChildAt(0) as TextView).text = "意外险"
                findViewById<WrapHeightListView>(R.id.accident_list_view).addHeaderView(titleLayout, null, false)
            }
        }

        val retirementView = findViewById<WrapHeightListView>(R.id.retirement_list_view) as ListView
        bindListView(retirementView, retirementAdapter, retirementList, selectedRetirement)
        val accidentView = findViewById<WrapHeightListView>(R.id.accident_list_view) as ListView
        bindListView(accidentView, accidentAdapter, accidentList, selectedAccident)

        findViewById<View>(R.id.ok_view).setOnClickListener {
            // If getInsurance gives null for a list, that list's key is left out of the result
            // bundle.
            val retirementPosition: Int = retirementAdapter!!.selectedPosition
            val accidentPosition: Int = accidentAdapter!!.selectedPosition

            val intent = Intent()
            val bundle = Bundle()
            intent.putExtra("bundle", bundle)
            retirementAdapter!!.getInsurance(retirementPosition)?.let { bundle.putSerializable("retirement", it) }
            accidentAdapter!!.getInsurance(accidentPosition)?.let { bundle.putSerializable("accident", it) }
            setResult(10, intent)
            finish()
        }
    }

    private fun bindListView(
        view: ListView,
        insuranceAdapter: InsuranceAdapter?,
        list: List<ProductInsuranceInfoDTO>?,
        dto: ProductInsuranceInfoDTO?
    ) {
        if (list == null || list.isEmpty()) {
            view.visibility = View.GONE
            return
        }

        view.adapter = insuranceAdapter
        insuranceAdapter!!.insurances.addAll(list)
        // The first item whose suppGoodsId equals dto's non-empty one becomes selected; for
        // example, ids 5 and 7 with a dto id of 7 give selectedPosition 1, and with no match the
        // adapter keeps its default.
        if (dto != null) {
            for (i in 0 until insuranceAdapter.insurances.size) {
                if (!TextUtils.isEmpty(dto.suppGoodsId) && dto.suppGoodsId == insuranceAdapter.getInsurance(i).suppGoodsId) {
                    insuranceAdapter.selectedPosition = i
                    return
                }
            }
        }
    }

    private fun loadIntentData() {
        val bundle = intent.getBundleExtra("bundle")
        // onCreate still continues after this finish with null lists, so both list views end up
        // hidden.
        if (bundle == null) {
            finish()
            return
        }
        travelCount = bundle.getInt("travelCount", 1)

        insuranceList = bundle.getSerializable("insurance") as? List<ProductInsuranceInfoDTO>
        retirementList = insuranceList?.filter { "CANCEL_INSURANCE" == it.insuranceTypeEng }
        accidentList = insuranceList?.filter { "CANCEL_INSURANCE" != it.insuranceTypeEng }
        selectedRetirement = bundle.getSerializable("retirement") as? ProductInsuranceInfoDTO
        selectedAccident = bundle.getSerializable("accident") as? ProductInsuranceInfoDTO

        retirementAdapter = InsuranceAdapter(this, true, 1)
        // travelCount, which defaults to 1, reaches only the accident adapter; the retirement
        // adapter always gets 1.
        accidentAdapter = InsuranceAdapter(this, false, travelCount)
    }

    private fun initActionBar() {
        val ab = ActionBarView(this, true)
        ab.showIcon()
        ab.titleView.text = "保险选择"
        ab.rightButton.visibility = View.INVISIBLE
    }
}
