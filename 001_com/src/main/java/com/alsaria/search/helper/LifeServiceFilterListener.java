package com.alsaria.search.helper;

import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.search.view.LifeServiceListFilterTabView;
import com.alsaria.search.view.SearchCheckView;

import java.util.ArrayList;
import java.util.List;

/**
 * The chips above the life-service results: the checked ones are handed to the filter panel of the
 * tab view when its conditions are built.
 */
public class LifeServiceFilterListener implements SearchCheckView.OnCheckItemClickListener {

    private final List<RopGroupbuyQueryConditionsProd> checkedProducts = new ArrayList<>();

    public LifeServiceFilterListener(SearchCheckView checkView, LifeServiceListFilterTabView filterTabView) {
        checkView.setOnCheckItemClickListener(this);
    }

    @Override
    public void onClick(RopGroupbuyQueryConditionsProd product, boolean isChecked) {
        product.setChecked(isChecked);
        checkedProducts.remove(product);
        if (isChecked) {
            checkedProducts.add(product);
        }
    }

    public RopGroupbuyQueryConditionsProd[] getCheckedProducts() {
        return checkedProducts.toArray(new RopGroupbuyQueryConditionsProd[0]);
    }
}
