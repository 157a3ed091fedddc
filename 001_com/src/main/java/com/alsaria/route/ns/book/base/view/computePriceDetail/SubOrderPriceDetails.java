/*
 * Holds an order number, order amount, one sub-order and insurance entries. getItems hands the
 * object to PriceRowBuilder.buildSubOrderRows, which builds the rows on each call.
 */
package com.alsaria.route.ns.book.base.view.computePriceDetail;

import com.alsaria.route.ns.bean.CalOrderAmount;
import com.alsaria.route.ns.bean.CalculateInsuranceDTO;
import com.alsaria.route.ns.bean.SubOrderDetailDTO;

import java.util.List;

public class SubOrderPriceDetails implements PriceDetailSource {
    public String orderNo;
    public CalOrderAmount orderAmount;
    public SubOrderDetailDTO subOrder;
    public List<CalculateInsuranceDTO> insurances;

    @Override
    public List<PriceDetailItem> getItems() {
        return PriceRowBuilder.buildSubOrderRows(this);
    }
}
