/*
 * Bundles a count, name, remark, order amount, ticket resources and insurance entries as public
 * fields. getItems rebuilds the rows from them through PriceRowBuilder.buildTicketRows on every
 * call.
 */
package com.alsaria.route.ns.book.base.view.computePriceDetail;

import com.alsaria.route.ns.bean.CalOrderAmount;
import com.alsaria.route.ns.bean.CalculateInsuranceDTO;
import com.alsaria.route.ns.bean.ScenicTicketResourceDTO;

import java.util.List;

public class ScenicTicketPriceDetails implements PriceDetailSource {
    public int count;
    public String name;
    public String remark;
    public CalOrderAmount orderAmount;
    public List<ScenicTicketResourceDTO> ticketResources;
    public List<CalculateInsuranceDTO> insurances;

    @Override
    public List<PriceDetailItem> getItems() {
        return PriceRowBuilder.buildTicketRows(this);
    }
}
