/*
 * Builds the travel insurance section of the order form, with one checkable row for each insurance
 * offered in relationSale. getView2 inflates the module and returns null when nothing is offered;
 * otherwise bindInsuranceList fills the rows and hands this item to the row and toggle listeners.
 * The chosen insurance is held in selectedVo. updateParams turns it into at most one Params in
 * paramsMap, keyed by its first goods id, and the fragment reads that map through getParamsMap.
 * submitQuantity picks the copy count, then asks the fragment to recompute the price.
 */
package com.tellevio.android.holiday.business;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tellevio.android.R;
import com.tellevio.android.holiday.business.base.HolidayOrderItem;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.Params;
import com.alsaria.base.bean.RelationSaleVo;
import com.alsaria.base.bean.SuppGoodsSaleReVo;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolidayOrderItemInsuranceNew  implements HolidayOrderItem {

    /**
     * The fields below are package-visible and are shared with the listener objects built in
     * bindInsuranceList.
     */
    Activity activity ;
    HolidayFillOrderFragment fragment;
    private TextView descText;
    private RelationSaleVo relationSale;
    private ToggleButton checkToggle;
    boolean visible;
    /**
     * Once setCount2 has run, count replaces the fragment's maximum ticket count in
     * submitQuantity.
     */
    int count;
    boolean countSet;
    private String visitDate;
    private long categoryId;
    private int adultQuantity,childQuantity;
    List<View> itemViews = new ArrayList<View>();
    /**
     * Holds at most one entry, because updateParams clears it before it adds anything.
     */
    private HashMap<String, Params> paramsMap = new HashMap<String, Params>();
    List<SuppGoodsSaleReVo> saleVos;

    LinearLayout insuranceContainer;//保险内容容器
    /**
     * Set to the first row by default. It is the insurance that submitQuantity books.
     */
    SuppGoodsSaleReVo selectedVo;

    public HolidayOrderItemInsuranceNew(HolidayFillOrderFragment fragment, RelationSaleVo relationSale, boolean visible){
        this.fragment = fragment;
        activity = fragment.getActivity();
        this.relationSale = relationSale;
        // The visit date and traveller counts are read once here, so later changes in the fragment
        // are not seen by this item.
        visitDate = fragment.getVisitDate();
        categoryId = relationSale.categoryId;
        adultQuantity = fragment.getAdultCount();
        childQuantity = fragment.getChildCount();
        this.visible = visible;
    }

    @Override
    public View getView2() {

        View view = LayoutInflater.from(activity).inflate(R.layout.holiday_order_module_title_item, null);
        LinearLayout llModuleLayout = (LinearLayout) view.findViewById(R.id.llModuleLayout);
        LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.llContainer);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);

        ivIcon.setImageResource(R.drawable.holiday_wine_scene_insurance);
        tvTitle.setText("出行保险");

        // The module is still built when hidden, so its params can be filled even if the section
        // is not shown.
        if (visible){
            llModuleLayout.setVisibility(View.VISIBLE);
        }else {
            llModuleLayout.setVisibility(View.GONE);
        }

        saleVos = relationSale.suppGoodsSaleReVos;
        if (CollectionUtils.isNotEmpty(saleVos)) {
            View insuranceView =  LayoutInflater.from(activity).inflate(R.layout.holiday_order_wine_scene_insurance_item, null);
            bindInsuranceList(insuranceView);
            llContainer.addView(insuranceView);
        } else {
            // With no insurance on offer the whole module is dropped by returning null, and the
            // caller gets no view.
            view = null;
        }
        return view;
    }

    /**
     * 绑定保险内容
     * @param view 父View
     */
    private void bindInsuranceList(View view) {
        // checkToggle is assigned only here, so setCount2 relies on getView2 having run with a
        // non-empty list.
        checkToggle = (ToggleButton) view.findViewById(R.id.check);
        descText = (TextView) view.findViewById(R.id.tvDesc);
        insuranceContainer = (LinearLayout)view.findViewById(R.id.llInsuranceContainer);

        SuppGoodsSaleReVo vo;
        for (int i=0;i<saleVos.size();i++){
            vo = saleVos.get(i);

            View child = LayoutInflater.from(activity).inflate(R.layout.holiday_order_wine_scene_accident_insurance_detail_item, null);
            LinearLayout llCheck = (LinearLayout)child.findViewById(R.id.llCheck);
            CheckBox cb = (CheckBox) child.findViewById(R.id.cbCheck);
            RelativeLayout insuranceLayout = (RelativeLayout)child.findViewById(R.id.insuranceLayout);
            TextView tvInsuranceName = (TextView) child.findViewById(R.id.tvInsuranceName);
            TextView tvInsuranceAmount = (TextView) child.findViewById(R.id.tvInsuranceAmount);
            TextView tvPrice = (TextView) child.findViewById(R.id.tvPrice);

            if(vo.goodsVOList != null&&vo.goodsVOList.size()>0){
                // Caps the first goods at the total number of travellers, for example 2 adults and
                // 1 child give 3. This writes into the shared bean.
                vo.goodsVOList.get(0).maxQuantity = adultQuantity+childQuantity;
            }

            vo.categoryId = categoryId;
            tvInsuranceName.setText(vo.reProduct.productName);
            tvInsuranceAmount.setText(vo.reProductBranchBaseVo.branchName);
            String price = "￥"+StringUtils.formatPrice(java.lang.String.valueOf(getFirstPrice(vo)));
            // The span covers only the price part, so the per-person suffix keeps the default
            // colour.
            SpannableStringBuilder style = new SpannableStringBuilder(price+"元/人");
            style.setSpan(new ForegroundColorSpan(0xffd30775), 0, price.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置指定位置文字的颜色
            tvPrice.setText(style);

            llCheck.setOnClickListener(new InsuranceCheckClickListener(this,cb, vo));
            insuranceLayout.setOnClickListener(new InsuranceDetailClickListener(this, vo));
            itemViews.add(child);
            // The first row starts checked and becomes selectedVo, whatever the product type.
            if (i==0){
                cb.setChecked(true);//默认选中第一项
                selectedVo = vo;
            }

            insuranceContainer.addView(child);

            // For these three product types, the toggle is switched on and the first insurance is
            // booked for every traveller, using the maxQuantity set above. Other types start with
            // the toggle off and an empty paramsMap. No price recompute is triggered here.
            if (("FOREIGNLINE".equals(fragment.getProductType()) || "INNERLONGLINE".equals(fragment.getProductType()) || "INNERSHORTLINE".equals(fragment.getProductType())) && i==0){
                checkToggle.setChecked(true);
                insuranceContainer.setVisibility(View.VISIBLE);
                updateParams(vo!=null&&CollectionUtils.isNotEmpty(vo.goodsVOList) ? vo.goodsVOList.get(0).maxQuantity:0, vo);
            }
        }

        String extraTag = fragment.getExtraTag();
        if(!StringUtils.isEmpty(extraTag)){
            String descContent = "小驴提醒："+extraTag;
            SpannableStringBuilder style = new SpannableStringBuilder(descContent);
            // Colours the first five characters, which is the prefix label added before extraTag.
            style.setSpan(new ForegroundColorSpan(0xffd30775), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置指定位置文字的颜色
            descText.setText(style);
        }

        // The listener is attached after the initial setChecked, so switching the toggle on above
        // does not fire it.
        checkToggle.setOnCheckedChangeListener(new InsuranceToggleListener(this));
    }

    /**
     * 按选中的保险更新份数并重新计算价格
     */
    final void submitQuantity() {

        // Takes the selected insurance's first goods maximum, or 0 when nothing is selected or it
        // has no goods.
        int maxQuantity = selectedVo!=null&&CollectionUtils.isNotEmpty(selectedVo.goodsVOList) ? selectedVo.goodsVOList.get(0).maxQuantity:0;
        int maxTicketCount = fragment.getMaxTicketCount(maxQuantity);
        // A count from setCount2 wins over the fragment's figure. A result of 0 leaves paramsMap
        // empty.
        updateParams(countSet?count:maxTicketCount, selectedVo);
        fragment.computePrice();
    }

    /**返回第一个货品的第一个价格*/
    private double getFirstPrice(SuppGoodsSaleReVo vo){
        double price = 0;
        if(vo != null){
            // Returns 0 unless the first goods has at least one time price, and then uses that
            // price's yuan value.
            price = vo.goodsVOList != null && vo.goodsVOList.size()>0 && vo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList != null && vo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.size()>0?vo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.get(0).priceYuan:0;
        }
        return price;
    }

    @Override
    public Map<String, Params> getParamsMap() {
        return paramsMap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void setCount2(int count){
        countSet = true;
        this.count = count;
        // Only existing entries are changed, and only while the toggle is on; no entry is created
        // here.
        if(paramsMap != null && paramsMap.size() >0 && checkToggle.isChecked()){
            for(String key : paramsMap.keySet()){
                paramsMap.get(key).setCount(count);
            }
        }
    }

    /**
     * 保存货品产品信息
     *
     * @param count  份数
     * @param vo     SuppGoodsSaleReVo货品产品信息
     */
    final void updateParams( int count, SuppGoodsSaleReVo vo ) {
        if ( vo != null ) {
            // Clearing first means the lookup below always misses, so a fresh Params replaces any
            // earlier selection. A vo without goods books nothing, because the id of its first
            // goods is the map key.
            paramsMap.clear();
            if ( CollectionUtils.isEmpty( vo.goodsVOList ) )
                return;
            String key = vo.goodsVOList.get( 0 ).suppGoodsId;
            Params params = paramsMap.get( key );
            if ( params == null ) {
                // A zero count adds no entry, so the map stays empty and no insurance is booked.
                if ( count == 0 )
                    return;
                params = new Params( count, vo );
                paramsMap.put( key, params );
            }

            params.setVisitDate( visitDate );
            // A count of -1 keeps the count that the Params constructor set.
            if ( count != -1 )
                params.setCount( count );
            params.setAdultQuantitie( adultQuantity );
            params.setChildQuantitie( childQuantity );
            // On inbound lines the adult amount is looked up by visit date in the first goods'
            // price map. If the lookup or the parse fails, adultAmt keeps its earlier value, while
            // childAmt is always set to zero.
            if(fragment.isInboundLine()){
                if(CollectionUtils.isNotEmpty(vo.goodsVOList)) {
                    Map<String, String> selectPriceMap = vo.goodsVOList.get(0).selectPriceMap;
                    if (selectPriceMap != null&&selectPriceMap.size()>0){
                        try {
                            params.adultAmt = Long.valueOf(selectPriceMap.get(visitDate));
                        } catch (Exception e) {
                        }
                        params.childAmt = 0L;
                    }
                }
            }
            // Insurance covers a single day, so the end date equals the visit date.
            params.setEndDate( visitDate );
        }
    }
}
