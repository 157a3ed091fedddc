/*
 * Base for hotel-scene items that plug into the choose-resource presenter flow and read prices out
 * of package detail data. getRootView inflates the item view and hands it to initViews, so
 * subclasses bind their widgets there before the view is returned. Subclasses also take their data
 * through configure and report display rows and purchase bounds. The shared helpers look prices up
 * in the first product branch's price map, which stores values in hundredths, and count goods
 * nested in a package group.
 */
package com.alsaria.route.detail.hotelscene.item;

import android.view.View;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.HolidayHSProductShowVo;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.order.group.chooseres.base.BaseChooseResPresenter;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseHotelSceneItem<T> extends BaseChooseResPresenter {

    public BaseHotelSceneItem(ChooseResHostView hostView) {
        super(hostView);
    }

    @Override
    public View getRootView() {
        // Inflation must come first because initViews binds widgets from this exact view.
        View itemView = inflateItemView();
        initViews(itemView);
        return itemView;
    }

    public abstract BaseHotelSceneItem configure(T data, HashMap<String, String> params);

    abstract void initViews(View itemView);

    public abstract List<HolidayHSProductShowVo> getShowVos();

    public abstract int getMinCount();

    public abstract int getMaxCount();

    /**
     * 按数量取价格; 无对应数量时按最小购买数量的价格折算, 结果除以100
     */
    protected double getPriceByQuantity(ProdPackageDetailVo detailVo, int quantity) {
        double price = 0;
        if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0) {
            Map<String, String> selectPriceMap = detailVo.productBranchList.get(0).selectPriceMap;
            try {
                // Map keys are decimal strings, so the int is turned into a string before lookup.
                if (selectPriceMap.containsKey("" + quantity)) {
                    price = Double.parseDouble(selectPriceMap.get("" + quantity));
                } else if (CollectionUtils.isNotEmpty(detailVo.productBranchList)
                        && CollectionUtils.isNotEmpty(detailVo.productBranchList.get(0).goodsBaseVoList)) {
                    int minQuantity = detailVo.productBranchList.get(0).goodsBaseVoList.get(0).minQuantity;
                    price = Double.parseDouble(selectPriceMap.get("" + minQuantity)) / minQuantity * quantity;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return price / 100;
    }

    /**
     * 按价格表的key取价格, 结果除以100
     */
    protected double getPriceByKey(ProdPackageDetailVo detailVo, String key) {
        // Only the first branch's price map is consulted; null detail, no branches or a null map
        // all give 0.
        if (detailVo != null && CollectionUtils.isNotEmpty(detailVo.productBranchList)) {
            Map<String, String> selectPriceMap = detailVo.productBranchList.get(0).selectPriceMap;
            if (selectPriceMap != null) {
                for (Map.Entry<String, String> entry : selectPriceMap.entrySet()) {
                    if (entry.getKey().equals(key)) {
                        double price = 0;
                        try {
                            price = Double.parseDouble(entry.getValue());
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An unparsable value skips to the next entry instead of returning;
                            // map keys are unique, so this ends the loop with 0.
                            continue;
                        }
                        return price / 100;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Counts every goods entry across all details and branches. Empty or null lists at any level
     * add nothing, so a null group gives 0.
     */
    protected int countGoods(ProdPackageGroupVo showVos) {
        int goodsCount = 0;
        if (showVos != null && CollectionUtils.isNotEmpty(showVos.prodPackageDetails)) {
            for (ProdPackageDetailVo prodPackageDetailVo : showVos.prodPackageDetails) {
                if (CollectionUtils.isNotEmpty(prodPackageDetailVo.productBranchList)) {
                    for (ProductBranchBaseVo productBranchBaseVo : prodPackageDetailVo.productBranchList) {
                        if (CollectionUtils.isNotEmpty(productBranchBaseVo.goodsBaseVoList)) {
                            for (GoodsBaseVo goodsBaseVo : productBranchBaseVo.goodsBaseVoList) {
                                goodsCount++;
                            }
                        }
                    }
                }
            }
        }
        return goodsCount;
    }
}
