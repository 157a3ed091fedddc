/*
 * Adds a travel insurance card with a single on/off switch for one cancellation insurance and
 * records the choice as booking parameters. getView2 builds a titled container and then bindView
 * fills in the first supplementary goods entry: the name, the unit price and a reminder text taken
 * from the fragment. Turning the switch on stores one copy through saveParams, and turning it off
 * empties paramsMap. The result is exposed through getParamsMap.
 */
package com.tellevio.android.holiday.business;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 取消保险的购买信息
 */
public class HolidayOrderItemCancelInsuranceNew implements HolidayOrderItem {
    HolidayFillOrderFragment fragment;
    private Activity activity;

    /**
     * Holds at most one Params keyed by suppGoodsId; empty means the switch is off or there are no
     * goods to buy.
     */
    private HashMap<String, Params> paramsMap = new HashMap<String, Params>();
    private long categoryId;

    private String visitDate;

    List<SuppGoodsSaleReVo> suppGoodsSaleReVos;// 附加服务

    private int adultQuantity;

    private int childQuantity;

    private RelationSaleVo relationSaleVo;
    // 是否显示 divideLine
    private boolean showDivider;

    /**
     * Visit date and traveller counts are copied once here and reused by every later saveParams
     * call.
     */
    public HolidayOrderItemCancelInsuranceNew(HolidayFillOrderFragment fragment, RelationSaleVo relationSaleVo, boolean showDivider) {
        this.fragment = fragment;
        activity = fragment.getActivity();
        this.relationSaleVo = relationSaleVo;
        visitDate = fragment.getVisitDate();
        categoryId = relationSaleVo.categoryId;
        adultQuantity = fragment.getAdultCount();
        childQuantity = fragment.getChildCount();
        this.showDivider = showDivider;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public View getView2() {
        // Returns null when the relation has no supplementary goods, so callers must handle a
        // missing card.
        LayoutInflater inflater = LayoutInflater.from(activity);
        View mainView = inflater.inflate(R.layout.holiday_order_module_title_item, null);
        LinearLayout llContainer = (LinearLayout) mainView.findViewById(R.id.llContainer);
        ImageView ivIcon = (ImageView) mainView.findViewById(R.id.ivIcon);
        TextView tvTitle = (TextView) mainView.findViewById(R.id.tvTitle);
        View divideLine = mainView.findViewById(R.id.divideLine);

        // The divider is visible by default and is hidden only when the caller passes showDivider
        // false.
        if (!showDivider) {
            divideLine.setVisibility(View.GONE);
        }

        ivIcon.setImageResource(R.drawable.holiday_wine_scene_insurance);
        tvTitle.setText("出行保险");

        suppGoodsSaleReVos = relationSaleVo.suppGoodsSaleReVos;
        if (!CollectionUtils.isNotEmpty(suppGoodsSaleReVos)) {
            return null;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.holiday_order_wine_scene_cancel_insurance_item, null);
        bindView(view);
        llContainer.addView(view);

        return mainView;


    }

    /**
     * Only the first supplementary goods entry is bound; the switch starts without any saved
     * params.
     */
    private void bindView(View view) {
        TextView tvCancelInsuranceName = (TextView) view.findViewById(R.id.tvCancelInsuranceName);
        TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        ToggleButton cancelCheck = (ToggleButton) view.findViewById(R.id.cancelCheck);
        TextView tvDesc =  (TextView) view.findViewById(R.id.tvDesc);

        final SuppGoodsSaleReVo saleReVo = suppGoodsSaleReVos.get(0);

        if (saleReVo != null) {
            if (saleReVo.reProduct != null) {
                String productName = saleReVo.reProduct.productName;
                // The branch's Chinese price is appended to the product name only when branch data
                // is present.
                if (saleReVo.reProductBranchBaseVo != null) {
                    productName = saleReVo.reProduct.productName + " " + StringUtils.formatChinesePrice(saleReVo.reProductBranchBaseVo.chinesePrice);
                }
                tvCancelInsuranceName.setText(productName);
            }

            // The unit price is shown as it is, because the switch can book at most one copy.
            tvPrice.setText("￥" + StringUtils.formatPrice("" + getUnitPrice(saleReVo)));

            // 取消保险描述
            String mCategoryKey = fragment.categoryKey;
            // The first five characters, the fixed prefix, are coloured; with no text, the
            // description view keeps its layout default.
            if (!StringUtils.isEmpty(mCategoryKey)) {
                String text = "小驴提醒：" + mCategoryKey;
                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                //第一个参数：颜色
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(0xffd30775);
                //第二、三个参数：起始位置
                ssb.setSpan(colorSpan1, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvDesc.setText(ssb);
            }


            // The category id is copied onto the sale object before the switch can pass it to
            // saveParams.
            saleReVo.categoryId = categoryId;
            cancelCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // On books a count of 1; off passes 0, which leaves the map empty.
                    if (isChecked) {
                        saveParams(1, saleReVo);
                    } else {
                        saveParams(0, saleReVo);
                    }
                }
            });

        }
    }


    /**
     * Takes the priceYuan of the first time-price entry of the first goods, or 0.0 when any level
     * is null or empty.
     */
    private double getUnitPrice(SuppGoodsSaleReVo suppGoodsSaleReVo) {
        if (suppGoodsSaleReVo != null) {
            if (suppGoodsSaleReVo.goodsVOList != null
                    && suppGoodsSaleReVo.goodsVOList.size() > 0
                    && suppGoodsSaleReVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList != null
                    && suppGoodsSaleReVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList
                    .size() > 0) {
                return suppGoodsSaleReVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList
                        .get(0).priceYuan;
            } else {
                return 0.0;
            }
        } else {
            return 0.0;
        }
    }


    final void saveParams(int q, SuppGoodsSaleReVo suppGoodsSaleReVo) {
        if (suppGoodsSaleReVo != null) {
            // The map is cleared before the goods list is checked, so an empty list also leaves
            // nothing selected.
            paramsMap.clear();
            if (CollectionUtils.isEmpty(suppGoodsSaleReVo.goodsVOList)) {
                return;
            }
            String suppGoodsId = suppGoodsSaleReVo.goodsVOList.get(0).suppGoodsId;

            // After the clear this lookup always misses, so q 0 returns with an empty map and any
            // other q builds a fresh Params.
            Params params = paramsMap.get(suppGoodsId);
            if (params == null) {
                if (q == 0) {
                    return;
                }
                params = new Params(q, suppGoodsSaleReVo);
                paramsMap.put(suppGoodsId, params);
            }
            params.setVisitDate(visitDate);
            if (q != -1) {
                params.setCount(q);
            }
            params.setAdultQuantitie(adultQuantity);
            params.setChildQuantitie(childQuantity);
            params.setEndDate(visitDate);
        }

    }


    /**
     * Returns the live map that the switch listener rewrites.
     */
    @Override
    public Map<String, Params> getParamsMap() {
        return paramsMap;
    }

}
