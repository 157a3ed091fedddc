/*
 * Lists the insurances of the order form's first client relation by branch name and returns the
 * tapped one as the serializable extra "data" with RESULT_OK. The sales list is filled once in
 * onCreate, and the click handler indexes it by the tapped position. Names and sales must
 * therefore stay in the same order.
 */
package com.alsaria.ship.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.resource.other.SuppGoodsSaleReVo;
import com.alsaria.ship.bean.ShipOrderFillModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The insurances a cruise's order form offers ("fillOrder": its first relation's sales); the one
 * tapped goes back to the form as "data".
 */
public class ShipInsuranceSelectActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new TopBarHelper(this, true).getTitleView().setText("选择保险");
        ShipOrderFillModel fill = (ShipOrderFillModel) getIntent().getSerializableExtra("fillOrder");
        final List<SuppGoodsSaleReVo> sales = new ArrayList<>();
        // Every link of the chain is checked, so a missing form, data, relation list, empty
        // relation list or null sales list leaves an empty screen instead of failing.
        if (fill != null && fill.getData() != null && fill.getData().getClientRelationSales() != null
                && !fill.getData().getClientRelationSales().isEmpty()
                && fill.getData().getClientRelationSales().get(0).suppGoodsSaleReVos != null) {
            sales.addAll(fill.getData().getClientRelationSales().get(0).suppGoodsSaleReVos);
        }
        List<String> names = new ArrayList<>();
        for (SuppGoodsSaleReVo sale : sales) {
            // A sale without a branch base still gets a row, with empty text, so that row
            // positions stay equal to indexes into sales.
            names.add(sale.reProductBranchBaseVo == null ? "" : sale.reProductBranchBaseVo.branchName);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("data", sales.get(position)));
            finish();
        });
        setContentView(list);
    }
}
