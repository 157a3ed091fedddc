package com.alsaria.search.helper;

import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.search.view.RouteListFilterTabView;
import com.alsaria.search.view.SearchCheckView;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路玩法 chips above a result list: a chip checked or unchecked is checked the same way in the
 * filter panel of the tab view, and the checked chips are handed to the panel when its conditions
 * are rebuilt.
 */
public class RouteFilterListener implements SearchCheckView.OnCheckItemClickListener {

    private final RouteListFilterTabView filterTabView;
    private final List<RopGroupbuyQueryConditionsProd> checkedProducts = new ArrayList<>();

    public RouteFilterListener(SearchCheckView checkView, RouteListFilterTabView filterTabView) {
        this.filterTabView = filterTabView;
        checkView.setOnCheckItemClickListener(this);
    }

    @Override
    public void onClick(RopGroupbuyQueryConditionsProd product, boolean isChecked) {
        product.setChecked(isChecked);
        checkedProducts.remove(product);
        if (isChecked) {
            checkedProducts.add(product);
        }
        filterTabView.selectProd(product);
    }

    public RopGroupbuyQueryConditionsProd[] getCheckedProducts() {
        return checkedProducts.toArray(new RopGroupbuyQueryConditionsProd[0]);
    }
}
