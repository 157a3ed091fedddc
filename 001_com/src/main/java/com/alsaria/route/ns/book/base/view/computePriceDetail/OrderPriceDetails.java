/*
 * Carries ticket resources, the order amount, insurance entries and an order resource as public
 * fields set by the caller. getItems passes the whole object to PriceRowBuilder.buildResourceRows,
 * so the rows reflect the fields at call time.
 */
package com.alsaria.route.ns.book.base.view.computePriceDetail;

import com.alsaria.route.ns.bean.CalOrderAmount;
import com.alsaria.route.ns.bean.CalculateInsuranceDTO;
import com.alsaria.route.ns.bean.OrderResourceDTO;
import com.alsaria.route.ns.bean.ScenicTicketResourceDTO;

import java.util.List;

public class OrderPriceDetails implements PriceDetailSource {
    public List<ScenicTicketResourceDTO> ticketResources;
    public CalOrderAmount orderAmount;
    public List<CalculateInsuranceDTO> insurances;

    public OrderResourceDTO orderResource;

    @Override
    public List<PriceDetailItem> getItems() {
        return PriceRowBuilder.buildResourceRows(this);
    }
}
